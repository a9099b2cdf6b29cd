package br.telnerio.desktop;

/** A check of a form component's value that only says whether the value is acceptable. */
public interface UnicoComponenteValidador {

    /** Whether the value (as the component's getValor() gives it) is acceptable. */
    boolean validaValor(Object valor);
}
