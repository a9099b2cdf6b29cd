/*
 * nome goes through USelect.resolver, so a column alias becomes its expression.
 */
package br.telnerio.commons.core.sql.usql;

/** GROUP BY a column. */
public class Agrupamento {

    final String nome;

    public Agrupamento(String nome) {
        this.nome = nome;
    }
}
