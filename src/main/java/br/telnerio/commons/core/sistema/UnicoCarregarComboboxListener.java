package br.telnerio.commons.core.sistema;

/** Gives a combo box its items each time it (re)loads them. */
@FunctionalInterface
public interface UnicoCarregarComboboxListener {

    /** The items to show; null for none. */
    UnicoComboboxControler getCombo();
}
