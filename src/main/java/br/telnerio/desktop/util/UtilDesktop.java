/*
 * Focus helpers that queue the focus change on the event thread with `invokeLater`, so it runs
 * after the events already waiting; a null component is ignored.
 */
package br.telnerio.desktop.util;

import java.awt.Component;

import javax.swing.SwingUtilities;

/** Small helpers of the windows. */
public final class UtilDesktop {

    private UtilDesktop() {
    }

    /** Moves the focus to the component, once the events being handled are done. */
    public static void setFocoNoComponente(Component componente) {
        if (componente != null) {
            // `requestFocusInWindow` only moves focus within the window that already has it.
            SwingUtilities.invokeLater(componente::requestFocusInWindow);
        }
    }

    /** Moves the focus to the component that follows this one in the focus order. */
    public static void setFocoNoProximoComponente(Component componente) {
        if (componente != null) {
            SwingUtilities.invokeLater(componente::transferFocus);
        }
    }
}
