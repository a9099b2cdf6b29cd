/*
 * Resolution happens only when the select is built: expressao asks the select for the column,
 * which adds the needed joins and returns the qualified name.
 */
package br.telnerio.commons.core.sql.usql;

/**
 * A column that the select can name in its conditions, order and grouping without selecting it. The column is
 * {@code nome} of the select's table, or of the last of {@code tabelas}, each joined to the one before it by
 * {@code id<tabela>}; {@code alias} is the name the rest of the select uses for it.
 */
public class Referencia {

    final String nome;
    final String alias;
    final String[] tabelas;

    public Referencia(String nome) {
        this(nome, null);
    }

    public Referencia(String nome, String alias, String... tabelas) {
        this.nome = nome;
        // A null alias falls back to nome, so Referencia("idfilial") is found under the name
        // idfilial.
        this.alias = alias == null ? nome : alias;
        this.tabelas = tabelas == null ? new String[0] : tabelas;
    }

    public String getAlias() {
        return alias;
    }

    String expressao(USelect select, Montagem montagem) {
        return select.coluna(nome, tabelas);
    }
}
