/*
 * Holds the pre-sale Dav as an object; GenericDAO does not store a field of that type, so only id
 * reaches table consignacao.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.pvdav.Dav;

/** A consignment, whose pre-sale document (pre-venda) a new DAV is made from. */
public class Consignacao extends AbstractPojo {

    private Dav preVenda;

    public Dav getPreVenda() {
        return preVenda;
    }

    public void setPreVenda(Dav preVenda) {
        this.preVenda = preVenda;
    }
}
