/*
 * Every message and question goes through here. The text is recorded in `ultimaMensagem` first,
 * then either shown as a modal dialog over the active window or, when
 * `unico.mensagens.naoBloquear` is true, skipped with a fixed answer. The system properties are
 * read on every call, so a test can switch modes or answers between calls and then check
 * `getUltimaMensagem()`.
 */
package br.telnerio.desktop.tooltip;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JOptionPane;

/** The messages and questions shown to the user (JOptionPane), or only recorded under tests. */
public final class MensagemSistema {

    /**
     * `volatile` lets a thread other than the one that showed the message, such as a test thread,
     * read the latest text.
     */
    private static volatile String ultimaMensagem;

    private MensagemSistema() {
    }

    /** Whether the messages are only recorded, not shown (system property {@code unico.mensagens.naoBloquear}). */
    public static boolean isNaoBloquear() {
        // `parseBoolean` is true only for `true` in any case; an absent or other value shows the
        // dialogs.
        return Boolean.parseBoolean(System.getProperty("unico.mensagens.naoBloquear"));
    }

    /** Whether an unshown question is answered yes (system property {@code unico.mensagens.resposta}, YES by default). */
    public static boolean isRespostaSim() {
        // Only `NO` in any case, ignoring surrounding spaces, answers no; an empty or any other
        // value answers yes.
        return !"NO".equalsIgnoreCase(System.getProperty("unico.mensagens.resposta", "YES").trim());
    }

    /** The last message given to the user. */
    public static String getUltimaMensagem() {
        return ultimaMensagem;
    }

    public static void showMensagemInformacao(String titulo, String mensagem) {
        mostrar(titulo, mensagem, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMensagemAtencao(String titulo, String mensagem) {
        mostrar(titulo, mensagem, JOptionPane.WARNING_MESSAGE);
    }

    public static void showMensagemErro(String titulo, String mensagem) {
        mostrar(titulo, mensagem, JOptionPane.ERROR_MESSAGE);
    }

    /** Asks yes or no: {@link JOptionPane#YES_OPTION} (0) or {@link JOptionPane#NO_OPTION} (1). */
    public static int showMensagemPerguntaYESNO(String titulo, String mensagem) {
        // The text is recorded before the mode check, so it is kept whether or not the dialog
        // appears.
        ultimaMensagem = mensagem;
        if (isNaoBloquear()) {
            return isRespostaSim() ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
        }
        int resposta = JOptionPane.showConfirmDialog(getJanelaAtiva(), mensagem, titulo, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        // Closing the dialog (`CLOSED_OPTION`, -1) counts as a no, so callers only ever see 0 or
        // 1.
        return resposta == JOptionPane.YES_OPTION ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
    }

    /**
     * Asks the user to pick one of the options; answers the index picked, or {@code opcaoPadrao} when the window is
     * closed (and when nothing is shown).
     */
    public static int showMensagemEscolha(String titulo, String mensagem, int opcaoPadrao, String[] opcoes) {
        ultimaMensagem = mensagem;
        if (isNaoBloquear()) {
            return opcaoPadrao;
        }
        // The default option is highlighted only when `opcaoPadrao` indexes `opcoes`; with 3
        // options, index 3 or -1 gives no preselected button.
        Object padrao = opcoes != null && opcaoPadrao >= 0 && opcaoPadrao < opcoes.length ? opcoes[opcaoPadrao] : null;
        int resposta = JOptionPane.showOptionDialog(getJanelaAtiva(), mensagem, titulo, JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, opcoes, padrao);
        // Closing maps -1 back to `opcaoPadrao`, which is returned as given even when it is out of
        // range.
        return resposta == JOptionPane.CLOSED_OPTION ? opcaoPadrao : resposta;
    }

    private static void mostrar(String titulo, String mensagem, int tipo) {
        ultimaMensagem = mensagem;
        if (!isNaoBloquear()) {
            JOptionPane.showMessageDialog(getJanelaAtiva(), mensagem, titulo, tipo);
        }
    }

    private static Window getJanelaAtiva() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    }
}
