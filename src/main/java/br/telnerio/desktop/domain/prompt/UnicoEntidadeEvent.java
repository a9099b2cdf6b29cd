/*
 * Carries the record that a search field handed to its listeners, with the field or adapter as the
 * event's source.
 */
package br.telnerio.desktop.domain.prompt;

import java.util.EventObject;

/** The record a search field handed over (null when the field was cleared). */
public class UnicoEntidadeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so serializing the event drops the record, which need not be serializable.
     */
    private final transient Object entidade;

    public UnicoEntidadeEvent(Object origem, Object entidade) {
        super(origem);
        this.entidade = entidade;
    }

    /** The record (a Produto, an Entidade... as the field searches), or null. */
    public Object getEntidade() {
        return entidade;
    }
}
