/*
 * Enumerates product record kinds, each constant pairing a fixed numeric id with a display
 * description that it returns through AbstractEnum's getId and getDescricao.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The kind of a product record. */
public enum TipoRegistroProduto implements AbstractEnum {

    PRODUTO(0, "Produto");

    private final Integer id;
    private final String descricao;

    TipoRegistroProduto(Integer id, String descricao) {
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
