/*
 * A base panel for program windows that holds an id, a title and an action bar. Shortcut keys are
 * bound through the input and action maps for the focused window, and fonts are resized
 * recursively to the look and feel's label size. Closing goes through eventoAntesDeFecharJanela,
 * so subclasses can veto it before the enclosing Window is disposed. The title and close
 * operations act on whatever Window contains this panel, found at call time.
 */
package br.telnerio.desktop.sistema;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** The base of the program's windows: a panel with an id, a title and a bar of action buttons. */
public class Janela extends JPanel {

    private static final long serialVersionUID = 1L;

    private String id;
    private String titulo;
    /**
     * The bar is never added to this panel here; each subclass decides where it goes, and
     * addButtonAcao fills it wherever that is.
     */
    private final JPanel painelAcoes = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));

    public Janela() {
        this(null, null);
    }

    public Janela(String id, String titulo) {
        this.id = id;
        this.titulo = titulo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    /** The title, also of the window that shows this one. */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
        // When the panel is not yet inside a window this finds null and only the field changes.
        Window moldura = SwingUtilities.getWindowAncestor(this);
        if (moldura instanceof java.awt.Frame) {
            ((java.awt.Frame) moldura).setTitle(titulo);
        } else if (moldura instanceof java.awt.Dialog) {
            ((java.awt.Dialog) moldura).setTitle(titulo);
        }
    }

    /** Adds a button (or any component) to the window's action bar. */
    public void addButtonAcao(Component botao) {
        painelAcoes.add(botao);
        // Revalidate and repaint let a button added after the window is visible appear at once.
        painelAcoes.revalidate();
        painelAcoes.repaint();
    }

    /** The bar of action buttons, placed by each kind of window. */
    protected JPanel getPainelAcoes() {
        return painelAcoes;
    }

    /** Runs the listener when the key is pressed anywhere in this window. */
    public void configuraTeclaAtalho(int tecla, ActionListener acao) {
        configuraTeclaAtalho(this, tecla, 0, acao);
    }

    /** Runs the listener when the key (with the modifiers of {@link java.awt.event.InputEvent}) is pressed anywhere in the component's window. */
    public static void configuraTeclaAtalho(JComponent componente, int tecla, int modificadores, ActionListener acao) {
        if (componente == null || acao == null) {
            return;
        }
        KeyStroke atalho = KeyStroke.getKeyStroke(tecla, modificadores);
        // The name comes from the KeyStroke's text, so binding the same key and modifiers again on
        // the same component replaces the earlier action.
        String nome = "atalho-" + atalho;
        // WHEN_IN_FOCUSED_WINDOW fires the key whichever component of the window has focus, not
        // only when this one does.
        componente.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(atalho, nome);
        componente.getActionMap().put(nome, new AbstractAction(nome) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evento) {
                // The listener gets a fresh event whose source is the component and whose command
                // is the binding name, not the original key event.
                acao.actionPerformed(new ActionEvent(componente, ActionEvent.ACTION_PERFORMED, nome));
            }
        });
    }

    /** Gives every component of the window the same font size, the look and feel's own. */
    public void setTamanhoTodasFontes() {
        atribuirFontesPersonalizadas(this);
    }

    /** Gives the components in the container the font size of the look and feel's labels. */
    protected void atribuirFontesPersonalizadas(Container container) {
        Font padrao = UIManager.getFont("Label.font");
        // A look and feel without a label font leaves every component unchanged.
        if (padrao == null) {
            return;
        }
        for (Component componente : container.getComponents()) {
            Font fonte = componente.getFont();
            // Only the size changes: deriveFont keeps the family and style, and components already
            // at the right size are skipped.
            if (fonte != null && fonte.getSize2D() != padrao.getSize2D()) {
                componente.setFont(fonte.deriveFont(padrao.getSize2D()));
            }
            // Every Swing component is a Container, so the walk descends through the whole
            // component tree.
            if (componente instanceof Container) {
                atribuirFontesPersonalizadas((Container) componente);
            }
        }
    }

    /** Runs before the window closes; refusing (an exception) keeps it open. */
    protected void eventoAntesDeFecharJanela() throws UnicoMensagemUsuarioException {
    }

    /** Closes the window that shows this one, unless {@link #eventoAntesDeFecharJanela()} refuses. */
    protected void fecharJanela() {
        try {
            eventoAntesDeFecharJanela();
        } catch (UnicoMensagemUsuarioException e) {
            // A refusal is shown to the user and the method returns before the window is looked
            // up, so the window stays open.
            UnicoTratamentoExcecao.tratarErro(e);
            return;
        }
        Window moldura = SwingUtilities.getWindowAncestor(this);
        // A panel that is not in any window has nothing to dispose, and the call ends quietly.
        if (moldura != null) {
            moldura.dispose();
        }
    }
}
