/*
 * nome resolves through USelect.resolver, so a column alias, a reference or a table column all
 * work.
 */
package br.telnerio.commons.core.sql.usql;

/** ORDER BY a column, descending where asked. */
public class Ordem {

    final String nome;
    final boolean decrescente;

    public Ordem(String nome) {
        this(nome, false);
    }

    public Ordem(String nome, boolean decrescente) {
        this.nome = nome;
        this.decrescente = decrescente;
    }
}
