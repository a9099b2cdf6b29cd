/*
 * Declares packaging uses. Sale, id 0, is the only one; its id is what gets stored and its
 * description is what gets shown.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** What a product's packaging is used for. */
public enum TipoEmbalagem implements AbstractEnum {

    VENDA(0, "Venda");

    private final Integer id;
    private final String descricao;

    TipoEmbalagem(Integer id, String descricao) {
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
