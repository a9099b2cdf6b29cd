/*
 * Names the three bases for a promotion's gift: quantity of the product, value of the product, and
 * total of the purchase, with ids 0 to 2. Promocao keeps one of them in tipoBrinde.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** What the gift of a promotion depends on. */
public enum TipoBrinde implements AbstractEnum {

    QUANTIDADE_PRODUTO_COMPRADO(0, "Quantidade do produto comprado"),
    VALOR_PRODUTO_COMPRADO(1, "Valor do produto comprado"),
    VALOR_TOTAL_COMPRA(2, "Valor total da compra");

    private final Integer id;
    private final String descricao;

    TipoBrinde(Integer id, String descricao) {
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
