/*
 * Panel that adds a title setter; each call replaces the whole border, so any other border set
 * earlier is lost, and null leaves the panel without a border.
 */
package br.telnerio.desktop;

import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A panel of a screen that can show a title in its border. */
public class UnicoPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** A panel with the layout. */
    public UnicoPanel(LayoutManager layout) {
        super(layout);
    }

    /** Shows the title in a titled border (an empty title shows the border without text); null takes it off. */
    public void setTitulo(String titulo) {
        setBorder(titulo == null ? null : BorderFactory.createTitledBorder(titulo));
    }
}
