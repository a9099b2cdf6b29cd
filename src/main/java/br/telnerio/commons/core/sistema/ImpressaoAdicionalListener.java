/*
 * Three callbacks with no shared state; imprimir is the only one declared to fail, with
 * UnicoMensagemUsuarioException.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

/** A print that a list window offers besides its own: its label, its icon and the printing. */
public interface ImpressaoAdicionalListener {

    void imprimir() throws UnicoMensagemUsuarioException;

    String getIcone();

    String getDescricao();
}
