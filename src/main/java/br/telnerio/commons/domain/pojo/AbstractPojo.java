/*
 * Supplies the id that GenericDAO relies on: null means the record is not yet stored, so gravar
 * inserts it instead of updating.
 */
package br.telnerio.commons.domain.pojo;

import java.io.Serializable;

/** A stored record: its table is the class's simple name in lower case, and {@code id} its key. */
public abstract class AbstractPojo implements Serializable {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
