/*
 * Lays out radio buttons row by row on a GridBagLayout grid and ties them into one ButtonGroup, so
 * selecting one clears the others. linha and coluna hold the next free cell, which addRadioButton
 * advances.
 */
package br.telnerio.desktop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;

/** A panel of radio buttons of which only one is selected, laid out in rows like a form. */
public class UnicoButtonGroup extends UnicoPanel {

    private static final long serialVersionUID = 1L;

    private final ButtonGroup grupo = new ButtonGroup();
    private int linha;
    private int coluna;

    /** A group with the title (shown in its border when not empty). */
    public UnicoButtonGroup(String titulo) {
        super(new GridBagLayout());
        if (titulo != null && !titulo.isEmpty()) {
            setBorder(BorderFactory.createTitledBorder(titulo));
        }
    }

    /**
     * Adds a radio button to the group, the way UnicoForm adds a field. titulo: a label put before it (none when
     * empty); largura and obrigatorio: kept for the form's signature (the button stretches across its line, and a
     * group always holds its choice); pularLinha: the next button starts a new line.
     */
    public void addRadioButton(String titulo, UnicoRadioButton botao, int largura, boolean obrigatorio,
            boolean pularLinha) {
        // Example: adding "A" with a button and no line break puts the label at column 0 and the
        // button at column 1. A following button with pularLinha goes to column 2, and the one
        // after it starts at row 1, column 0.
        GridBagConstraints restricoes = new GridBagConstraints();
        restricoes.gridy = linha;
        restricoes.anchor = GridBagConstraints.WEST;
        restricoes.insets = new Insets(1, 2, 1, 2);
        if (titulo != null && !titulo.isEmpty()) {
            JLabel rotulo = new JLabel(titulo);
            rotulo.setLabelFor(botao);
            restricoes.gridx = coluna++;
            add(rotulo, restricoes);
        }
        restricoes.gridx = coluna++;
        // The buttons share the extra width, while the labels keep their own size.
        restricoes.weightx = 1.0;
        restricoes.fill = GridBagConstraints.HORIZONTAL;
        add(botao, restricoes);
        // The ButtonGroup handles only the selection, not the layout.
        grupo.add(botao);
        if (pularLinha) {
            linha++;
            coluna = 0;
        }
    }

    /** Shows or hides the group. */
    public void setVisivel(boolean visivel) {
        setVisible(visivel);
    }

    /** Lays the group and its container out again (after buttons changed text or visibility). */
    public void repack() {
        revalidate();
        repaint();
        // The parent is revalidated as well, because the group's preferred size may have changed.
        if (getParent() != null) {
            getParent().revalidate();
        }
    }
}
