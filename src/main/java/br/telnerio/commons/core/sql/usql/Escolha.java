/*
 * ColunaSQL writes it as CASE WHEN condition THEN ? ELSE ? END, binding caso's result before
 * senao.
 */
package br.telnerio.commons.core.sql.usql;

/** A CASE expression: its cases in order, then the value otherwise. */
public class Escolha {

    final Caso caso;
    final Constante senao;

    public Escolha(Caso caso, Constante senao) {
        this.caso = caso;
        this.senao = senao;
    }
}
