/*
 * Generic table that adds nothing to UnicoTableTwo; it only passes the column list on to that
 * constructor.
 */
package br.telnerio.desktop;

import java.util.List;

/** A table of objects, one per row, whose columns show properties of the row's object (see UnicoTableTwo). */
public class UnicoTable<T> extends UnicoTableTwo<T> {

    private static final long serialVersionUID = 1L;

    public UnicoTable(List<UnicoTableModelTwoColuna> colunas) {
        super(colunas);
    }
}
