/*
 * Binds GenericDAO to the DavItemLote class and adds no queries of its own.
 */
package br.telnerio.commons.modulo.pvdav.dao;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.DavItemLote;

/** The lots an item of a DAV takes its quantity from, table davitemlote. */
public class DavItemLoteDAO extends GenericDAO<DavItemLote> {

    public DavItemLoteDAO() {
        super(DavItemLote.class);
    }
}
