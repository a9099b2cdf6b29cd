package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

/** Receives the record the user picked in a search field (null when the field was cleared). */
@FunctionalInterface
public interface UnicoPromptListener<T> {

    /** Loads the screen with the picked record. */
    void carregarDados(T valor) throws UnicoMensagemUsuarioException;
}
