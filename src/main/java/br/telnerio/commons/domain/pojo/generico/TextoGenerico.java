/*
 * Holds a configured text as a plain bean: the text itself, which may carry VariavelTextoGenerico
 * tokens, a description naming it, and the LocalUsoTextoGenerico place it applies to. Identity
 * comes from AbstractPojo, and the setters store any value unchecked, null included.
 */
package br.telnerio.commons.domain.pojo.generico;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/** A configured text (e.g. the body of an e-mail). */
public class TextoGenerico extends AbstractPojo {

    private String texto;
    private String descricao;
    private LocalUsoTextoGenerico localUso;

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public LocalUsoTextoGenerico getLocalUso() {
        return localUso;
    }

    public void setLocalUso(LocalUsoTextoGenerico localUso) {
        this.localUso = localUso;
    }
}
