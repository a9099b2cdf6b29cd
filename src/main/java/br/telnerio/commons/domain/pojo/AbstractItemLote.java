/*
 * Carries the lot reference for concrete item-lot records as both a key and a code, which
 * GenericDAO stores as idlote and codigolote after the inherited id.
 */
package br.telnerio.commons.domain.pojo;

/** A lot that an item of a document takes its quantity from. */
public abstract class AbstractItemLote extends AbstractPojo {

    private Long idLote;
    private String codigoLote;

    public Long getIdLote() {
        return idLote;
    }

    public void setIdLote(Long idLote) {
        this.idLote = idLote;
    }

    public String getCodigoLote() {
        return codigoLote;
    }

    public void setCodigoLote(String codigoLote) {
        this.codigoLote = codigoLote;
    }
}
