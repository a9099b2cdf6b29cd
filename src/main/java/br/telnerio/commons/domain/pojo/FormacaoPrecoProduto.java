package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** The price of a product formed for one branch. */
public class FormacaoPrecoProduto extends AbstractPojo {

    private BigDecimal preco;
    private BigDecimal precoMinimoVenda;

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
}
