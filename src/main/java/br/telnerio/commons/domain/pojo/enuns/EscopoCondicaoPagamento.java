/*
 * Declares the scopes in which a payment condition applies. Sale is the only one, stored as id 0
 * and shown by its description.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** Where a payment condition may be used. */
public enum EscopoCondicaoPagamento implements AbstractEnum {

    VENDA(0, "Venda");

    private final Integer id;
    private final String descricao;

    EscopoCondicaoPagamento(Integer id, String descricao) {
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
