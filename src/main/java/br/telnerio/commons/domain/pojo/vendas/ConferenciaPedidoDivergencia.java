/*
 * Holds one line of an order check as plain data: the DAV, the item and its variation, and the two
 * quantities recorded for it. No rule or comparison runs here, so whatever fills it must also set
 * idDav, contador and ordemVariacao together to point at one item.
 */
package br.telnerio.commons.domain.pojo.vendas;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.math.BigDecimal;

/**
 * A divergence found checking an order: an item (counter, variation) with its ordered and adjusted quantity; stored,
 * per order, as the quantities counted in the order's conference.
 */
public class ConferenciaPedidoDivergencia extends AbstractPojo {

    private Long idDav;
    /**
     * Together with idDav it picks the item within its DAV, as DavItem numbers its items by
     * contador.
     */
    private Integer contador;
    private Long idProduto;
    private String descricaoProduto;
    /**
     * Tells apart the variations of the same item, so one item with two variations yields two
     * divergences.
     */
    private Integer ordemVariacao;
    /**
     * The quantity on the order when it was checked, kept beside quantidadeAjustada rather than
     * overwritten, so both can be shown side by side.
     */
    private BigDecimal quantidadePedido;
    private BigDecimal quantidadeAjustada;

    public Long getIdDav() {
        return idDav;
    }

    public void setIdDav(Long idDav) {
        this.idDav = idDav;
    }

    public Integer getContador() {
        return contador;
    }

    public void setContador(Integer contador) {
        this.contador = contador;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public String getDescricaoProduto() {
        return descricaoProduto;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }

    public Integer getOrdemVariacao() {
        return ordemVariacao;
    }

    public void setOrdemVariacao(Integer ordemVariacao) {
        this.ordemVariacao = ordemVariacao;
    }

    public BigDecimal getQuantidadePedido() {
        return quantidadePedido;
    }

    public void setQuantidadePedido(BigDecimal quantidadePedido) {
        this.quantidadePedido = quantidadePedido;
    }

    /**
     * May equal quantidadePedido; nothing here requires the two to differ.
     */
    public BigDecimal getQuantidadeAjustada() {
        return quantidadeAjustada;
    }

    public void setQuantidadeAjustada(BigDecimal quantidadeAjustada) {
        this.quantidadeAjustada = quantidadeAjustada;
    }
}
