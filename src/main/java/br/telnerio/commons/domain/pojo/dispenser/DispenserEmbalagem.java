/*
 * Holds a tint-dispenser packaging as a description and a code, both Strings with direct accessors
 * and no checks.
 */
package br.telnerio.commons.domain.pojo.dispenser;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/** A packaging of the tint dispenser. */
public class DispenserEmbalagem extends AbstractPojo {

    private String descricao;
    /**
     * Kept as a String, so codes compare as text.
     */
    private String codigo;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
