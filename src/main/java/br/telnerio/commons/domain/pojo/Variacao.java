/*
 * Holds one product variation, linked to its product by idProduto, as plain accessors over
 * nullable fields.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;

import java.math.BigDecimal;

/** A variation (grid) of a product: its kind, its place (ordem) in the product's grid and its stock balance. */
public class Variacao extends AbstractPojo {

    private String descricao;
    private Long idProduto;
    private TipoVariacao tipo;
    /**
     * Position within the product's grid. It is a nullable Integer, so sorting by it must handle
     * unset values.
     */
    private Integer ordem;
    /**
     * Stock balance as a BigDecimal to keep exact quantities. It is carried with the variation,
     * not computed here.
     */
    private BigDecimal saldoEstoque;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public TipoVariacao getTipo() {
        return tipo;
    }

    public void setTipo(TipoVariacao tipo) {
        this.tipo = tipo;
    }

    public Integer getOrdem() {
        return ordem;
    }

    public void setOrdem(Integer ordem) {
        this.ordem = ordem;
    }

    public BigDecimal getSaldoEstoque() {
        return saldoEstoque;
    }

    public void setSaldoEstoque(BigDecimal saldoEstoque) {
        this.saldoEstoque = saldoEstoque;
    }
}
