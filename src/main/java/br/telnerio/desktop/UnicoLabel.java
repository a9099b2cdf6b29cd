/*
 * A plain Swing label built from its text, with no added behavior.
 */
package br.telnerio.desktop;

import javax.swing.JLabel;

/** A text label of a screen. */
public class UnicoLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    /** A label with the text. */
    public UnicoLabel(String texto) {
        super(texto);
    }
}
