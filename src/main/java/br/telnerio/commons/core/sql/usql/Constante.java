/*
 * Bound after USelect.valorParametro, so an enum or record goes as its id.
 */
package br.telnerio.commons.core.sql.usql;

/** A value in a CASE expression, passed as a parameter. */
public class Constante {

    final Object valor;

    public Constante(Object valor) {
        this.valor = valor;
    }
}
