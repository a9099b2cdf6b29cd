/*
 * Each simbolo is written between the resolved column and its value. CONTIDO_EM and NAO_CONTIDO_EM
 * take a list, IS_NULL and IS_NOT_NULL take no value, and IGUAL_REFERENCIA_EXTERNA takes a column
 * name.
 */
package br.telnerio.commons.core.sql.usql;

/** Comparison of a condition. IGUAL_REFERENCIA_EXTERNA compares with a column of the enclosing select. */
public enum Operador {
    IGUAL("="), DIFERENTE("<>"), MAIOR_QUE(">"), MAIOR_IGUAL_QUE(">="), MENOR_QUE("<"), MENOR_IGUAL_QUE("<="),
    CONTIDO_EM("IN"), NAO_CONTIDO_EM("NOT IN"), IS_NULL("IS NULL"), IS_NOT_NULL("IS NOT NULL"),
    IGUAL_REFERENCIA_EXTERNA("=");

    final String simbolo;

    Operador(String simbolo) {
        this.simbolo = simbolo;
    }
}
