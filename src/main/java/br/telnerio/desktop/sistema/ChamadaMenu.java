/*
 * An immutable value holding a program code, its window and an optional title, which falls back to
 * the window's title when read.
 */
package br.telnerio.desktop.sistema;

/** What a desktop module hands the menu for a program: the program's code, its title and the window to show. */
public class ChamadaMenu {

    private final int codigo;
    private final Janela janela;
    private final String titulo;

    public ChamadaMenu(int codigo, Janela janela, String titulo) {
        this.codigo = codigo;
        this.janela = janela;
        this.titulo = titulo;
    }

    public int getCodigo() {
        return codigo;
    }

    public Janela getJanela() {
        return janela;
    }

    /** The title given, else the window's own. */
    public String getTitulo() {
        // Example: with a null title and a window titled "Clientes" this answers "Clientes"; with
        // both null it answers null.
        return titulo != null || janela == null ? titulo : janela.getTitulo();
    }
}
