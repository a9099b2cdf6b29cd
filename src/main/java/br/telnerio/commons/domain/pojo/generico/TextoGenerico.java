package br.telnerio.commons.domain.pojo.generico;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/** A configured text (e.g. the body of an e-mail). */
public class TextoGenerico extends AbstractPojo {

    private String texto;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}
