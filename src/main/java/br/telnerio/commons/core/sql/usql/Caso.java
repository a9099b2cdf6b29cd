/*
 * ColunaSQL builds the condition against its own select and binds the result as a parameter.
 */
package br.telnerio.commons.core.sql.usql;

/** WHEN condition THEN value of a CASE expression. */
public class Caso {

    final Condicao condicao;
    final Constante resultado;

    public Caso(Condicao condicao, Constante resultado) {
        this.condicao = condicao;
        this.resultado = resultado;
    }
}
