/*
 * A checked exception that carries a user message and keeps it apart from an optional code.
 */
package br.telnerio.commons.core.execoes;

/** A rule refused what the user asked: the error's code and the message shown to the user. */
public class UnicoMensagemUsuarioException extends Exception {

    private final String mensagem;

    public UnicoMensagemUsuarioException(String codigo, String mensagem) {
        // With code E1 and message X, getMessage gives E1 - X; a null or empty code gives just X.
        super(codigo == null || codigo.isEmpty() ? mensagem : codigo + " - " + mensagem);
        this.mensagem = mensagem;
    }

    public String getMensagemSemCodigoDeErro() {
        return mensagem;
    }
}
