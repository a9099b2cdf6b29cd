/*
 * Records one trace link as an immutable pair. Each constructor fills either the Dav or the
 * Operacao, together with the link type, and no setters exist to change them afterwards.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoRastreabilidadeDocumento;
import br.telnerio.commons.domain.pojo.pvdav.Dav;

/** A document tied to a DAV (its origin, a merge, the PDV operation ...) and how it is tied: a row of its trace. */
public class RastreabilidadeDocumento extends AbstractPojo {

    private Dav dav;
    private Operacao operacao;
    private TipoRastreabilidadeDocumento tipo;

    /**
     * Leaves operacao null, so readers must check which side is set.
     */
    public RastreabilidadeDocumento(Dav dav, TipoRastreabilidadeDocumento tipo) {
        this.dav = dav;
        this.tipo = tipo;
    }

    /**
     * Here dav stays null instead.
     */
    public RastreabilidadeDocumento(Operacao operacao, TipoRastreabilidadeDocumento tipo) {
        this.operacao = operacao;
        this.tipo = tipo;
    }

    public Dav getDav() {
        return dav;
    }

    public Operacao getOperacao() {
        return operacao;
    }

    public TipoRastreabilidadeDocumento getTipo() {
        return tipo;
    }
}
