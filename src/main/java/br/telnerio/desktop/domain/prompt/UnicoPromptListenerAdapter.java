/*
 * Adapts the field's typed prompt callback into an event-style callback that subclasses override.
 */
package br.telnerio.desktop.domain.prompt;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.desktop.UnicoPromptListener;

/** A prompt listener that receives the record as an event: override valorPromptSelecionado. */
public class UnicoPromptListenerAdapter implements UnicoPromptListener<Object> {

    /** Hands the record to {@link #valorPromptSelecionado}. */
    @Override
    public void carregarDados(Object valor) throws UnicoMensagemUsuarioException {
        // The adapter itself is the event source, so the event does not tell which field sent the
        // record.
        valorPromptSelecionado(new UnicoEntidadeEvent(this, valor));
    }

    /** Does nothing; receives the record the field handed over. */
    public void valorPromptSelecionado(UnicoEntidadeEvent event) {
    }
}
