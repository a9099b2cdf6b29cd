/*
 * An in-memory list searched linearly: buscar returns the first declaration with the code, so a
 * later duplicate is never found, and it returns null when none matches.
 */
package br.telnerio.commons.core.sistema;

import java.util.ArrayList;
import java.util.List;

/** The settings the modules declare. */
public class Propriedades {

    private final List<Propriedade> lista = new ArrayList<>();

    public void add(Propriedade propriedade) {
        lista.add(propriedade);
    }

    public Propriedade buscar(int codigo) {
        return lista.stream().filter(propriedade -> propriedade.getCodigo() == codigo).findFirst().orElse(null);
    }
}
