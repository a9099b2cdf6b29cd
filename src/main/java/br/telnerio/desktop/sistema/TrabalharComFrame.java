/*
 * Puts each program window (`Janela`) into a new top-level window. A `JanelaTransacao` goes into a
 * modeless dialog owned by the currently active window; anything else goes into an independent
 * frame. The window is then sized, centred and shown, and the call returns at once.
 */
package br.telnerio.desktop.sistema;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Shows the program's windows ("documents"), each in a window of its own, without blocking the caller. */
public final class TrabalharComFrame {

    private TrabalharComFrame() {
    }

    /** Shows the window. */
    public static void addDocument(Janela janela) {
        if (janela == null) {
            return;
        }
        // The active window is read before the new one appears; it owns the dialog and is the
        // centring reference. When it is null the dialog has no owner and the window is centred on
        // the screen.
        Window janelaAtiva = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        Window moldura;
        if (janela instanceof JanelaTransacao) {
            JDialog dialogo = new JDialog(janelaAtiva, janela.getTitulo(), Dialog.ModalityType.MODELESS);
            dialogo.getContentPane().add(janela, BorderLayout.CENTER);
            // The close button alone does nothing; the listener below hands closing to
            // `janela.fecharJanela()`, which decides.
            dialogo.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            moldura = dialogo;
        } else {
            JFrame frame = new JFrame(janela.getTitulo());
            frame.getContentPane().add(janela, BorderLayout.CENTER);
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            moldura = frame;
        }
        moldura.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evento) {
                janela.fecharJanela();
            }
        });
        moldura.pack();
        Rectangle tela = moldura.getGraphicsConfiguration().getBounds();
        // The packed preferred size is capped at 90% of the screen the window is on; on a
        // 1920x1080 screen the window is at most 1728x972.
        moldura.setSize(Math.min(moldura.getWidth(), tela.width * 9 / 10), Math.min(moldura.getHeight(), tela.height * 9 / 10));
        moldura.setLocationRelativeTo(janelaAtiva);
        moldura.setVisible(true);
    }
}
