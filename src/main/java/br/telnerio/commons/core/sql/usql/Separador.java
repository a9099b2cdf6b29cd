/*
 * USelect puts AND before an opening parenthesis that follows a comparison or a closed group.
 */
package br.telnerio.commons.core.sql.usql;

/** Groups conditions. */
public enum Separador {
    ABRE_PARENTESIS("("), FECHA_PARENTESIS(")");

    final String simbolo;

    Separador(String simbolo) {
        this.simbolo = simbolo;
    }
}
