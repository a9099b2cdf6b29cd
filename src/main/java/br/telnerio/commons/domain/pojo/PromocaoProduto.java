/*
 * Holds one product line of a promotion, tied to it by idPromocao, with plain accessors and no
 * checks.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** A product of a promotion: what must be bought of it, and whether it is a gift. */
public class PromocaoProduto extends AbstractPojo {

    private Long idProduto;
    /**
     * Quantity and minimum value are BigDecimal, so amounts keep exact decimals; either may be
     * null until set.
     */
    private BigDecimal quantidade;
    private BigDecimal valorMinimo;
    /**
     * The gift flag is a nullable Integer, not a boolean, so callers must compare its value and
     * handle null themselves.
     */
    private Integer brinde;
    private Long idPromocao;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getValorMinimo() {
        return valorMinimo;
    }

    public void setValorMinimo(BigDecimal valorMinimo) {
        this.valorMinimo = valorMinimo;
    }

    public Integer getBrinde() {
        return brinde;
    }

    public void setBrinde(Integer brinde) {
        this.brinde = brinde;
    }

    public Long getIdPromocao() {
        return idPromocao;
    }

    public void setIdPromocao(Long idPromocao) {
        this.idPromocao = idPromocao;
    }
}
