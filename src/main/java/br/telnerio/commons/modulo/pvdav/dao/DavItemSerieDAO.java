/*
 * Binds GenericDAO to the DavItemSerie class; everything it does comes from the base class.
 */
package br.telnerio.commons.modulo.pvdav.dao;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;

/** The serial numbers of an item of a DAV, table davitemserie. */
public class DavItemSerieDAO extends GenericDAO<DavItemSerie> {

    public DavItemSerieDAO() {
        super(DavItemSerie.class);
    }
}
