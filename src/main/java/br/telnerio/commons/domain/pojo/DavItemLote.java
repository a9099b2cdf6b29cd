/*
 * Adds the owning DAV item's key to the inherited lot fields; GenericDAO maps it to column
 * iddavitem.
 */
package br.telnerio.commons.domain.pojo;

/** A lot that an item of a DAV takes its quantity from, table davitemlote. */
public class DavItemLote extends AbstractItemLote {

    private Long iddavitem;

    public Long getIddavitem() {
        return iddavitem;
    }

    public void setIddavitem(Long iddavitem) {
        this.iddavitem = iddavitem;
    }
}
