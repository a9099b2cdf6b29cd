/*
 * Links one client id to one product id with a discount, stored both as an optional percentage and
 * an optional absolute value.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** A discount a client has on a product: a percentage or a value. */
public class EntidadeDesconto extends AbstractPojo {

    private Long idCliente;
    private Long idProduto;
    /**
     * Both fields may be set, or both left null; nothing here enforces that exactly one is used or
     * bounds the percentage.
     */
    private BigDecimal percentualDesconto;
    private BigDecimal valorDesconto;

    public Long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public BigDecimal getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(BigDecimal percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public BigDecimal getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(BigDecimal valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }
}
