/*
 * Carries one serial number of a DAV item, adding to the inherited fields the id of the item it
 * belongs to.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.AbstractDavItemSerie;

/** A serial number of an item of a DAV, table davitemserie. */
public class DavItemSerie extends AbstractDavItemSerie {

    private Long iddavitem;

    public Long getIddavitem() {
        return iddavitem;
    }

    public void setIddavitem(Long iddavitem) {
        this.iddavitem = iddavitem;
    }
}
