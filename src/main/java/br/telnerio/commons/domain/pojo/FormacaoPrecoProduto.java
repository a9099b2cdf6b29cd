/*
 * Pairs a product id and a branch id with a sale price and a minimum sale price, the same two
 * price fields Produto holds without a branch.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** The price of a product formed for one branch. */
public class FormacaoPrecoProduto extends AbstractPojo {

    /**
     * No check ties preco to precoMinimoVenda; either may be null, and a preco below the minimum
     * is stored as given.
     */
    private BigDecimal preco;
    private BigDecimal precoMinimoVenda;
    private Long idProduto;
    private Long idFilial;

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public BigDecimal getPrecoMinimoVenda() {
        return precoMinimoVenda;
    }

    public void setPrecoMinimoVenda(BigDecimal precoMinimoVenda) {
        this.precoMinimoVenda = precoMinimoVenda;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }
}
