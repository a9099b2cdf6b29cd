/*
 * Builds a modal OK/Cancelar dialog lazily: the content from criarContentPanel and the button bar
 * are assembled on the first pack, which setVisible triggers. OK runs gravarObjeto and closes only
 * if that does not fail, while Cancelar, Escape and the window's close box leave isOk false. When
 * MensagemSistema says not to block, setVisible returns without showing anything, confirming or
 * not.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** A modal dialog with OK and Cancelar around the content of {@link #criarContentPanel()}. */
public abstract class UnicoDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JButton btnOk = new JButton("OK");
    private final JButton btnCancelar = new JButton("Cancelar");
    private boolean ok;
    private boolean montado;

    protected UnicoDialog() {
        this(null);
    }

    public UnicoDialog(String titulo) {
        // The owner is whichever window is active at construction, possibly none;
        // APPLICATION_MODAL blocks every other window of the application.
        super(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), titulo, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        btnOk.addActionListener(evento -> confirmar());
        btnCancelar.addActionListener(evento -> cancelar());
    }

    /** The dialog's content. */
    protected abstract JPanel criarContentPanel();

    /** Runs when the user confirms, before the dialog closes; refusing (an exception) keeps it open. */
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
    }

    /** The OK button (a window that only shows its data may hide it). */
    public JButton getBotaoOk() {
        return btnOk;
    }

    /** Whether the user closed the dialog with OK. */
    public boolean isOk() {
        return ok;
    }

    @Override
    public void pack() {
        // Building here rather than in the constructor lets criarContentPanel run after the
        // subclass's own fields are initialized.
        montar();
        super.pack();
    }

    /**
     * Shows the dialog (modal). With {@code unico.mensagens.naoBloquear} nothing is shown: the dialog confirms when
     * {@code unico.mensagens.resposta} is YES (the default) and stays cancelled when it is NO.
     */
    @Override
    public void setVisible(boolean visivel) {
        if (visivel) {
            // Reset on each showing, so closing the window with its close box after an earlier OK
            // still reads as not confirmed.
            ok = false;
            if (!montado) {
                pack();
                // The dialog is centered only when this call built it; a dialog the caller packed
                // earlier keeps its location.
                setLocationRelativeTo(getOwner());
            }
            if (MensagemSistema.isNaoBloquear()) {
                if (MensagemSistema.isRespostaSim()) {
                    confirmar();
                }
                return;
            }
        }
        super.setVisible(visivel);
    }

    private void montar() {
        if (montado) {
            return;
        }
        montado = true;
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
        botoes.add(btnOk);
        botoes.add(btnCancelar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(criarContentPanel(), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        // Enter anywhere in the dialog presses OK, and Escape in the focused window runs cancelar.
        getRootPane().setDefaultButton(btnOk);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancelar");
        getRootPane().getActionMap().put("cancelar", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent evento) {
                cancelar();
            }
        });
    }

    private void confirmar() {
        try {
            gravarObjeto();
        } catch (UnicoMensagemUsuarioException | RuntimeException e) {
            // A refusal is reported and the dialog stays open, with ok still false.
            UnicoTratamentoExcecao.tratarErro(e);
            return;
        }
        ok = true;
        // dispose closes the dialog and ends the wait of the modal setVisible call.
        dispose();
    }

    private void cancelar() {
        ok = false;
        dispose();
    }
}
