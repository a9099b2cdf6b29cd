/*
 * Wraps one form field in a panel that puts a label line above the component, sizes the component
 * from width units and a line count, marks required fields with an asterisk, and shows or hides
 * itself whenever the component does. The form reads the title, component, required flag and
 * line-break flag back through the package-level getters.
 */
package br.telnerio.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** A field of a {@link UnicoForm}: its label over its component, and whether the form's next field starts a new line. */
public class UnicoFormItem extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Pixels per width unit (about one character) and per line of height. */
    static final int PIXELS_POR_COLUNA = 7;
    static final int PIXELS_POR_LINHA = 18;

    private final String titulo;
    private final Component componente;
    private final JLabel label = new JLabel();
    private boolean pularLinha;
    private boolean obrigatorio;

    /**
     * Width and height are given in units. A largura of 10 gives a preferred width of 70 pixels,
     * and linhas of 3 give a height of 54. A largura of 0, or linhas of 1 or less, keeps the
     * component's own preferred size in that direction.
     */
    UnicoFormItem(String titulo, String dica, Component componente, int largura, int linhas, boolean obrigatorio,
                  boolean pularLinha) {
        super(new BorderLayout(0, 1));
        this.titulo = titulo;
        this.componente = componente;
        this.obrigatorio = obrigatorio;
        this.pularLinha = pularLinha;
        // If the component already has a tooltip, the hint does not replace it.
        if (dica != null && !dica.isEmpty() && componente instanceof JComponent
                && ((JComponent) componente).getToolTipText() == null) {
            ((JComponent) componente).setToolTipText(dica);
        }
        Component exibido = componente;
        // Only a multi-line text area gets a scroll pane. The size set below goes on the pane
        // rather than the area, so the area can grow past it and scroll.
        if (componente instanceof JTextArea && linhas > 1) {
            exibido = new JScrollPane(componente);
        }
        // Clearing the columns leaves the explicit pixel width set below as the only width the
        // field asks for.
        if (largura > 0 && componente instanceof JTextField) {
            ((JTextField) componente).setColumns(0);
        }
        if (largura > 0 || linhas > 1) {
            Dimension tamanho = exibido.getPreferredSize();
            int largPixels = largura > 0 ? largura * PIXELS_POR_COLUNA : tamanho.width;
            int altPixels = linhas > 1 ? linhas * PIXELS_POR_LINHA : tamanho.height;
            exibido.setPreferredSize(new Dimension(largPixels, altPixels));
        }
        atualizarLabel();
        add(label, BorderLayout.NORTH);
        add(exibido, BorderLayout.CENTER);
        label.setLabelFor(componente);
        // The panel starts with the component's visibility and then follows it through the
        // listener, so hiding the component also takes its label out of view.
        setVisible(componente.isVisible());
        componente.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evento) {
                setVisible(true);
            }

            @Override
            public void componentHidden(ComponentEvent evento) {
                setVisible(false);
            }
        });
    }

    /** Whether the form's next field starts a new line; the form shows the change at its next repack. */
    public void setPularLinha(boolean pularLinha) {
        this.pularLinha = pularLinha;
    }

    boolean isPularLinha() {
        return pularLinha;
    }

    String getTitulo() {
        return titulo;
    }

    Component getComponente() {
        return componente;
    }

    boolean isObrigatorio() {
        return obrigatorio;
    }

    void setObrigatorio(boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
        atualizarLabel();
    }

    private void atualizarLabel() {
        // An empty or null title still sets a one-space text, so the label keeps a line of height
        // above the component.
        String texto = titulo == null || titulo.isEmpty() ? " " : titulo;
        label.setText(obrigatorio ? texto + " *" : texto);
    }
}
