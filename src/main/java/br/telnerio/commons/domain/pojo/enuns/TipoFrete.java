/*
 * Gives the freight payer an id and a description in the AbstractEnum shape, both fixed at
 * construction and returned as they are.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** Who pays the freight of a document. */
public enum TipoFrete implements AbstractEnum {

    ;

    private final Integer id;
    private final String descricao;

    TipoFrete(Integer id, String descricao) {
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
