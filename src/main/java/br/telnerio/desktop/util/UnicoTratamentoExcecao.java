/*
 * Single place where windows report an error: it rolls back the open transaction, then shows a
 * warning for a `UnicoMensagemUsuarioException` or a logged error dialog for anything else.
 */
package br.telnerio.desktop.util;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.util.logging.Level;
import java.util.logging.Logger;

/** How the windows handle an error: the open transaction is rolled back and the user is told why. */
public final class UnicoTratamentoExcecao {

    private static final Logger LOG = Logger.getLogger(UnicoTratamentoExcecao.class.getName());

    private UnicoTratamentoExcecao() {
    }

    /**
     * Rolls the open transaction back and shows the error: a rule's refusal as a warning with its message, anything
     * else as an error with the exception's message (and in the log).
     */
    public static void tratarErro(Throwable erro) {
        try {
            // The rollback comes first; if it fails, that failure is only logged so the user still
            // gets the original message.
            ConnectionSql.rollback();
        } catch (RuntimeException e) {
            logar(e);
        }
        if (erro instanceof UnicoMensagemUsuarioException) {
            // A user-rule refusal is not logged and is shown with its own text, with no title.
            MensagemSistema.showMensagemAtencao(null, erro.getMessage());
        } else {
            logar(erro);
            String mensagem = erro == null ? null : erro.getMessage();
            // With no usable message the class name is shown: a `NullPointerException` without
            // text shows `java.lang.NullPointerException`. A null error shows empty text.
            if (mensagem == null || mensagem.isBlank()) {
                mensagem = erro == null ? "" : erro.getClass().getName();
            }
            MensagemSistema.showMensagemErro(null, mensagem);
        }
    }

    /** Writes the error to the log. */
    public static void logar(Throwable erro) {
        // A null error is logged with a null message and no stack trace.
        LOG.log(Level.WARNING, erro == null ? null : erro.getMessage(), erro);
    }
}
