/*
 * Radio button that adds setDica, which sets the standard Swing tooltip text.
 */
package br.telnerio.desktop;

import javax.swing.JRadioButton;

/** A radio button of a screen (one choice of a UnicoButtonGroup). */
public class UnicoRadioButton extends JRadioButton {

    private static final long serialVersionUID = 1L;

    /** A radio button with the text. */
    public UnicoRadioButton(String texto) {
        super(texto);
    }

    /** The tip shown over the button. */
    public void setDica(String dica) {
        setToolTipText(dica);
    }
}
