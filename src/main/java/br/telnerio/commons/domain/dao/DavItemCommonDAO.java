package br.telnerio.commons.domain.dao;

import br.telnerio.commons.domain.pojo.pvdav.DavItem;

/** The items of the DAVs, table davitem. */
public class DavItemCommonDAO extends GenericDAO<DavItem> {

    public DavItemCommonDAO() {
        super(DavItem.class);
    }
}
