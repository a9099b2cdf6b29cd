package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** A packaging of a product, with its conversion factor to the unit and its own price. */
public class Embalagem extends AbstractPojo {

    private BigDecimal fatorConversao;
    private BigDecimal preco;

    public BigDecimal getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(BigDecimal fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }
}
