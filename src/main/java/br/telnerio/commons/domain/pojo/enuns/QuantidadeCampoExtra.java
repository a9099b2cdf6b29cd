/*
 * Pairs each record kind with its count of extra fields; a DAV has 10. The count is a primitive
 * int fixed at declaration, kept beside the usual id and description.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** How many extra fields (campos extras) a kind of record has. */
public enum QuantidadeCampoExtra implements AbstractEnum {

    DAV(0, "DAV", 10);

    private final Integer id;
    private final String descricao;
    private final int quantidade;

    QuantidadeCampoExtra(Integer id, String descricao, int quantidade) {
        this.id = id;
        this.descricao = descricao;
        this.quantidade = quantidade;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    /** The number of extra fields, numbered from 1. */
    public int getQuantidade() {
        return quantidade;
    }
}
