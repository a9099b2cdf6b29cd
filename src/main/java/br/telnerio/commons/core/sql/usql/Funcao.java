/*
 * ColunaSQL wraps the column's expression in the constant's name, e.g. SUM(item.valor).
 */
package br.telnerio.commons.core.sql.usql;

/** Aggregate functions a column can apply. */
public enum Funcao {
    COUNT, SUM
}
