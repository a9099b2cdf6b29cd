/*
 * Gives the generic business rule over DAV items, built on a DavItemCommonDAO, so the items of
 * orders for invoicing are read and written as DAV items; getInstance casts what the business-rule
 * pool returns for this class.
 */
package br.telnerio.commons.modulo.documentoauxiliarfaturamento.regranegocio;

import br.telnerio.commons.domain.dao.DavItemCommonDAO;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The items of the orders for invoicing, which are the items of DAVs of that kind. */
public class PedidoItemRN extends GenericRN<DavItem> {

    public PedidoItemRN() {
        super(new DavItemCommonDAO());
    }

    public static PedidoItemRN getInstance() {
        return (PedidoItemRN) PoolRegraNegocio.getInstance().getRegraNegocio(PedidoItemRN.class);
    }
}
