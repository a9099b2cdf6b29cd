/*
 * Button that sends each click either to a drop-down menu or to its own action, depending on where
 * the mouse was pressed. A mouse listener records whether the press fell in the arrow strip at the
 * right edge. fireActionPerformed then reads and clears that flag, and either opens the popup
 * below the button or passes the event on to the listeners. The right margin is widened by the
 * arrow's width so the text doesn't run under the triangle that paintComponent draws.
 */
package br.telnerio.desktop;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A button with a drop-down menu: a click on the arrow (or anywhere, when always drop-down) opens the menu of items;
 * a click elsewhere runs the button's own action.
 */
public class UnicoSplitButton extends UnicoButton {

    private static final long serialVersionUID = 1L;
    private static final int LARGURA_SETA = 14;
    private static final int MARGEM_SETA = 4;

    private final JPopupMenu menu = new JPopupMenu();
    private boolean alwaysDropdown;
    private boolean cliqueNaSeta;

    /** A split button with the text. */
    public UnicoSplitButton(String texto) {
        super(texto);
        Insets margem = getMargin();
        setMargin(new Insets(margem.top, margem.left, margem.bottom, margem.right + LARGURA_SETA));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evento) {
                // The arrow zone is the rightmost MARGEM_SETA + LARGURA_SETA = 18 pixels: on a
                // 100-pixel-wide button, a press at x 82 or more counts as on the arrow.
                cliqueNaSeta = evento.getX() >= getWidth() - MARGEM_SETA - LARGURA_SETA;
            }
        });
    }

    /** Adds the item to the drop-down menu. */
    public JMenuItem add(JMenuItem item) {
        return menu.add(item);
    }

    /** How many items the drop-down menu has. */
    public int getItemCount() {
        return menu.getComponentCount();
    }

    /** Whether any click opens the menu (the button then has no action of its own). */
    public void setAlwaysDropdown(boolean alwaysDropdown) {
        this.alwaysDropdown = alwaysDropdown;
    }

    @Override
    protected void fireActionPerformed(ActionEvent evento) {
        boolean abrirMenu = alwaysDropdown || cliqueNaSeta;
        // Cleared on every action so an activation without a mouse press runs the button's action
        // instead of reusing an old arrow press.
        cliqueNaSeta = false;
        if (abrirMenu) {
            // With no items, a click meant for the menu does nothing.
            if (menu.getComponentCount() > 0) {
                menu.show(this, 0, getHeight());
            }
        } else {
            super.fireActionPerformed(evento);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The triangle is centred in the arrow zone, 11 pixels from the right edge (4 + 14 / 2).
        // It is 8 pixels wide and 5 tall around the vertical middle.
        int x = getWidth() - MARGEM_SETA - LARGURA_SETA / 2;
        int y = getHeight() / 2;
        // When disabled, the arrow is drawn in a darker shade of the background instead of the
        // foreground colour.
        g.setColor(isEnabled() ? getForeground() : getBackground().darker());
        g.fillPolygon(new int[] {x - 4, x + 4, x}, new int[] {y - 2, y - 2, y + 3}, 3);
    }
}
