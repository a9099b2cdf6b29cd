/*
 * Carries a base price, a promotional price and the promotion's id for one lookup result.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** The price found for a product, with the promotional price (zero when there is none) and its promotion. */
public class ProdutoPreco extends AbstractPojo {

    private BigDecimal preco;
    /**
     * Only the initial value is ZERO: setPrecoPromocao(null) leaves null. Use compareTo when
     * testing for zero, since BigDecimal.ZERO.equals(new BigDecimal("0.00")) is false.
     */
    private BigDecimal precoPromocao = BigDecimal.ZERO;
    /**
     * Null when no promotion was set.
     */
    private Long idPromocao;

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public BigDecimal getPrecoPromocao() {
        return precoPromocao;
    }

    public void setPrecoPromocao(BigDecimal precoPromocao) {
        this.precoPromocao = precoPromocao;
    }

    public Long getIdPromocao() {
        return idPromocao;
    }

    public void setIdPromocao(Long idPromocao) {
        this.idPromocao = idPromocao;
    }
}
