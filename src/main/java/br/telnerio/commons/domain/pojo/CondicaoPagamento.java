/*
 * A plain record that GenericDAO stores in table condicaopagamento with one column per field; the
 * scope enum and the financial document type key are stored as values, not objects.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.EscopoCondicaoPagamento;

import java.math.BigDecimal;

/** A payment condition; its factor raises (above 1) or lowers (below 1) the price. */
public class CondicaoPagamento extends AbstractPojo {

    private String descricao;
    /**
     * A factor of exactly 1 leaves the price unchanged; GenericDAO reads the factor into a
     * BigDecimal through toString, keeping the column's decimal digits.
     */
    private BigDecimal fator;
    /**
     * A primitive, so a NULL column reads back as false.
     */
    private boolean avista;
    /**
     * Stored as its id if EscopoCondicaoPagamento is an AbstractEnum, and otherwise as its
     * constant name.
     */
    private EscopoCondicaoPagamento escopo;
    private Long idTipoDocumentoFinanceiro;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BigDecimal getFator() {
        return fator;
    }

    public void setFator(BigDecimal fator) {
        this.fator = fator;
    }

    public boolean isAvista() {
        return avista;
    }

    public void setAvista(boolean avista) {
        this.avista = avista;
    }

    public EscopoCondicaoPagamento getEscopo() {
        return escopo;
    }

    public void setEscopo(EscopoCondicaoPagamento escopo) {
        this.escopo = escopo;
    }

    public Long getIdTipoDocumentoFinanceiro() {
        return idTipoDocumentoFinanceiro;
    }

    public void setIdTipoDocumentoFinanceiro(Long idTipoDocumentoFinanceiro) {
        this.idTipoDocumentoFinanceiro = idTipoDocumentoFinanceiro;
    }
}
