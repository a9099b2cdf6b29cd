/*
 * Records one operation's kind, fiscal counters, PDV number, model, cancellation flag and
 * originating DAV reference in one mutable holder. Numeric fields are wrappers that start null, so
 * a counter not yet assigned can be told apart from zero.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.pafecf.TipoOperacao;

/** A PDV operation (sale, cancellation, pre-sale download ...) with the fiscal numbers it got. */
public class Operacao extends AbstractPojo {

    private TipoOperacao tipo;
    private Integer coo;
    private Integer ccfgnf;
    private Integer pdv;
    /**
     * The model is kept as a bare Long code, matching the Long ids of the ModeloNotaFiscal
     * constants (65 or 59), not as a ModeloNotaFiscal reference.
     */
    private Long modeloNfce;
    /**
     * Defaults to false, so a new operation reads as not cancelled until set.
     */
    private boolean cancelado;
    /**
     * The DAV is identified by its code together with its document type; nothing here requires
     * both to be set together.
     */
    private Long codigoDav;
    private TipoDocumentoDAV tipoDocumentoDav;

    public TipoOperacao getTipo() {
        return tipo;
    }

    public void setTipo(TipoOperacao tipo) {
        this.tipo = tipo;
    }

    public Integer getCoo() {
        return coo;
    }

    public void setCoo(Integer coo) {
        this.coo = coo;
    }

    public Integer getCcfgnf() {
        return ccfgnf;
    }

    public void setCcfgnf(Integer ccfgnf) {
        this.ccfgnf = ccfgnf;
    }

    public Integer getPdv() {
        return pdv;
    }

    public void setPdv(Integer pdv) {
        this.pdv = pdv;
    }

    public Long getModeloNfce() {
        return modeloNfce;
    }

    public void setModeloNfce(Long modeloNfce) {
        this.modeloNfce = modeloNfce;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }

    public Long getCodigoDav() {
        return codigoDav;
    }

    public void setCodigoDav(Long codigoDav) {
        this.codigoDav = codigoDav;
    }

    public TipoDocumentoDAV getTipoDocumentoDav() {
        return tipoDocumentoDav;
    }

    public void setTipoDocumentoDav(TipoDocumentoDAV tipoDocumentoDav) {
        this.tipoDocumentoDav = tipoDocumentoDav;
    }
}
