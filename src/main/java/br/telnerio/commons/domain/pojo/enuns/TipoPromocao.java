/*
 * Declares the kinds of sale a promotional price covers. Instalment sale, id 0, is the only one.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The kind of sale that a promotional price applies to. */
public enum TipoPromocao implements AbstractEnum {

    PRAZO(0, "A prazo");

    private final Integer id;
    private final String descricao;

    TipoPromocao(Integer id, String descricao) {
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
}
