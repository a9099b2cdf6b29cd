/*
 * Each simbolo is written as-is between the conditions around it, separated by single spaces.
 */
package br.telnerio.commons.core.sql.usql;

/** Joins two conditions; where none is given, conditions are joined with E. */
public enum OperadorLogico {
    E("AND"), OU("OR");

    final String simbolo;

    OperadorLogico(String simbolo) {
        this.simbolo = simbolo;
    }
}
