/*
 * A plain record that GenericDAO stores in table embalagem: the product and unit of measure as
 * keys, the conversion factor and price as BigDecimal, and the packaging kind as an enum.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;

import java.math.BigDecimal;

/** A packaging of a product, with its conversion factor to the unit and its own price. */
public class Embalagem extends AbstractPojo {

    /**
     * BigDecimal keeps the factor exact; because the field is an object, a NULL column reads back
     * as null, not zero.
     */
    private BigDecimal fatorConversao;
    private BigDecimal preco;
    private Long idProduto;
    private Long idUnidadeMedida;
    /**
     * Written by id when TipoEmbalagem is an AbstractEnum and by name otherwise, and read back by
     * converter the same way.
     */
    private TipoEmbalagem tipoEmbalagem;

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

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Long getIdUnidadeMedida() {
        return idUnidadeMedida;
    }

    public void setIdUnidadeMedida(Long idUnidadeMedida) {
        this.idUnidadeMedida = idUnidadeMedida;
    }

    public TipoEmbalagem getTipoEmbalagem() {
        return tipoEmbalagem;
    }

    public void setTipoEmbalagem(TipoEmbalagem tipoEmbalagem) {
        this.tipoEmbalagem = tipoEmbalagem;
    }
}
