/*
 * Collects combo box items in insertion order, either added by hand through addItem or built at
 * once by one of the two loading constructors. The select constructor runs its query immediately,
 * so the items reflect the database at construction time. getItens exposes a read-only view of the
 * same list, so items added later still show in it.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.USelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** The items of a combo box: value and description pairs, read from a select or taken from a list. */
public class UnicoComboboxControler {

    private final List<Item> itens = new ArrayList<>();

    /** No items yet; {@link #addItem} adds them. */
    public UnicoComboboxControler() {
    }

    /** The rows of the select, read now: its first column is the value, its second the description. */
    public UnicoComboboxControler(USelect select) {
        // The select needs at least two columns, and their aliases, not their names, are the keys
        // used to read each row.
        String valor = select.getColunas().get(0).getAlias();
        String descricao = select.getColunas().get(1).getAlias();
        Sql sql = new Sql(select);
        sql.executaQuery();
        // The statement is closed even when reading a row throws.
        try {
            while (sql.next()) {
                // getObject keeps the driver's type for the value, while the description is the
                // column's text, or null for a SQL NULL.
                addItem(sql.getObject(valor), sql.getString(descricao));
            }
        } finally {
            sql.close();
        }
    }

    /** One item for each element of the list, its value and description taken from the element. */
    public <T> UnicoComboboxControler(List<T> lista, Function<T, ?> valor, Function<T, String> descricao) {
        for (T elemento : lista) {
            addItem(valor.apply(elemento), descricao.apply(elemento));
        }
    }

    public void addItem(Object valor, String descricao) {
        itens.add(new Item(valor, descricao));
    }

    public List<Item> getItens() {
        return Collections.unmodifiableList(itens);
    }

    /** One item: the value a combo answers when it is selected and the description the combo shows. */
    public static class Item {

        private final Object valor;
        private final String descricao;

        public Item(Object valor, String descricao) {
            this.valor = valor;
            this.descricao = descricao;
        }

        public Object getValor() {
            return valor;
        }

        public String getDescricao() {
            return descricao;
        }

        @Override
        public String toString() {
            // A combo that labels items by toString gets an empty label, not "null", for a missing
            // description.
            return descricao == null ? "" : descricao;
        }
    }
}
