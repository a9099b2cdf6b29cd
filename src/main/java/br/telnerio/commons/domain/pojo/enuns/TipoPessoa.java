/*
 * Tells individuals, id 0, from companies, id 1. toString returns the label, so a combo box filled
 * with the constants lists Física and Jurídica.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** Whether a person is an individual or a company. */
public enum TipoPessoa implements AbstractEnum {

    FISICA(0, "Física"),
    JURIDICA(1, "Jurídica");

    private final Integer id;
    private final String descricao;

    TipoPessoa(Integer id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    /** The description, which is what a combo box shows. */
    @Override
    public String toString() {
        return descricao;
    }
}
