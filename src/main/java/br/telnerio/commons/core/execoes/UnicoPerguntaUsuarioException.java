/*
 * Marks the user message as a question, and is still caught by handlers of
 * UnicoMensagemUsuarioException.
 */
package br.telnerio.commons.core.execoes;

/** A rule needs the user's yes before it goes on: the question is the message. */
public class UnicoPerguntaUsuarioException extends UnicoMensagemUsuarioException {

    public UnicoPerguntaUsuarioException(String codigo, String pergunta) {
        super(codigo, pergunta);
    }
}
