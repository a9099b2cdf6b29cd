/*
 * Menu item that stores an action name and copies it into its action command, so the ActionEvent
 * it fires carries that name in getActionCommand.
 */
package br.telnerio.desktop;

import javax.swing.JMenuItem;

/** An item of a menu (such as a split button's), with the name of the action it runs. */
public class UnicoMenuItem extends JMenuItem {

    private static final long serialVersionUID = 1L;

    private String nomeAcao;

    /** An item with the text. */
    public UnicoMenuItem(String texto) {
        super(texto);
    }

    /** Names the action the item runs (also its action command). */
    public void setNomeAcao(String nomeAcao) {
        this.nomeAcao = nomeAcao;
        setActionCommand(nomeAcao);
    }
}
