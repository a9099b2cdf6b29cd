/*
 * Holds one kit line: the kit product id, the component product id, copies of the component's
 * code, description and unit, and the quantity, price, discount and total figures. Nothing here
 * computes any value from another, so the holder only carries what a caller sets.
 */
package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** A component of a kit: a product and its quantity in the kit product, with the values the kit editor shows. */
public class Kit extends AbstractPojo {

    /**
     * Two Long ids distinguish the kit from its component; swapping them would attach the line to
     * the wrong product, and neither is checked here.
     */
    private Long idprodutokit;
    private Long idproduto;
    /**
     * Display copies of the component's data; they are not refreshed when the Produto changes.
     */
    private String codigoProduto;
    private String descricaoProduto;
    private String unidadeProduto;
    private BigDecimal quantidade;
    private BigDecimal precoProduto;
    private BigDecimal descontoProduto;
    /**
     * Stored, not derived: setting quantidade, precoProduto or descontoProduto leaves totalProduto
     * unchanged, so whoever changes them must set the total again.
     */
    private BigDecimal totalProduto;

    public Long getIdprodutokit() {
        return idprodutokit;
    }

    public void setIdprodutokit(Long idprodutokit) {
        this.idprodutokit = idprodutokit;
    }

    public Long getIdproduto() {
        return idproduto;
    }

    public void setIdproduto(Long idproduto) {
        this.idproduto = idproduto;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }

    public String getUnidadeProduto() {
        return unidadeProduto;
    }

    public void setUnidadeProduto(String unidadeProduto) {
        this.unidadeProduto = unidadeProduto;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getPrecoProduto() {
        return precoProduto;
    }

    public void setPrecoProduto(BigDecimal precoProduto) {
        this.precoProduto = precoProduto;
    }

    public BigDecimal getDescontoProduto() {
        return descontoProduto;
    }

    public void setDescontoProduto(BigDecimal descontoProduto) {
        this.descontoProduto = descontoProduto;
    }

    public BigDecimal getTotalProduto() {
        return totalProduto;
    }

    public void setTotalProduto(BigDecimal totalProduto) {
        this.totalProduto = totalProduto;
    }
}
