package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

/** A check of a form component's value; it refuses the value by throwing the message for the user. */
@FunctionalInterface
public interface UnicoValidadorListener {

    /** Checks the component, whose value comes as the text it shows. */
    void validaCampo(UnicoFormComponent componente, String valor) throws UnicoMensagemUsuarioException;
}
