/*
 * Collects menu programs and tool-bar shortcuts, in call order, into two lists that the menu
 * window reads back. The addPrograma overloads differ only in which of icon, key and separator
 * they leave at the defaults null, null and false, and all of them end in the full form. Shortcuts
 * reuse Programa with group and level 0 and no key or separator.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.licenca.ProdutoLicenca;

import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * The menu the active modules fill: the programs, each under its menu group, and the shortcuts of the tool bar.
 * The window that shows the menu reads them back.
 */
public class BaseUnicoMenu {

    /** A program of the menu: its code, group and level, name, icon, key and whether a separator goes before it. */
    public record Programa(int codigo, int grupo, int nivel, String nome, IconesFactory.CommandBarMenu icone,
                           KeyStroke atalho, boolean separador, ProdutoLicenca[] licencas) {
    }

    /**
     * The lists only grow; adding the same codigo twice keeps both entries.
     */
    private final List<Programa> programas = new ArrayList<>();
    private final List<Programa> atalhos = new ArrayList<>();

    public void addPrograma(int codigo, int grupo, int nivel, String nome, ProdutoLicenca... licencas) {
        addPrograma(codigo, grupo, nivel, nome, null, null, false, licencas);
    }

    public void addPrograma(int codigo, int grupo, int nivel, String nome, IconesFactory.CommandBarMenu icone, ProdutoLicenca... licencas) {
        addPrograma(codigo, grupo, nivel, nome, icone, null, false, licencas);
    }

    public void addPrograma(int codigo, int grupo, int nivel, String nome, IconesFactory.CommandBarMenu icone, KeyStroke atalho, ProdutoLicenca... licencas) {
        addPrograma(codigo, grupo, nivel, nome, icone, atalho, false, licencas);
    }

    public void addPrograma(int codigo, int grupo, int nivel, String nome, IconesFactory.CommandBarMenu icone, KeyStroke atalho, boolean separador, ProdutoLicenca... licencas) {
        // The licence array goes into the record as given, without a copy.
        programas.add(new Programa(codigo, grupo, nivel, nome, icone, atalho, separador, licencas));
    }

    public void addAtalho(int codigo, String nome, IconesFactory.CommandBarMenu icone, ProdutoLicenca... licencas) {
        atalhos.add(new Programa(codigo, 0, 0, nome, icone, null, false, licencas));
    }

    public List<Programa> getProgramas() {
        // Both getters return the live lists, so callers see later additions and can change them.
        return programas;
    }

    public List<Programa> getAtalhos() {
        return atalhos;
    }
}
