/*
 * An immutable pair of code and default value, looked up by code in Propriedades; a null
 * valorPadrao makes PropriedadeRN answer an empty string.
 */
package br.telnerio.commons.core.sistema;

/** A setting a module declares: its code and the value it has where a branch stores none. */
public class Propriedade {

    private final int codigo;
    private final String valorPadrao;

    public Propriedade(int codigo, String valorPadrao) {
        this.codigo = codigo;
        this.valorPadrao = valorPadrao;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getValorPadrao() {
        return valorPadrao;
    }
}
