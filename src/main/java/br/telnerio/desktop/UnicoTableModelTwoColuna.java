/*
 * Fixed description of one table column. UnicoTableTwo reads it once to set up the column's width,
 * renderer and editor; its Modelo reads it on every cell for the title, the property path and
 * whether the cell is editable. The shorter constructors pass width 0 and a null renderer and
 * editor, so those columns keep the table's defaults and can't be edited.
 */
package br.telnerio.desktop;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A column of a {@link UnicoTableTwo}: its title, the property of the row object it shows (an empty or unknown
 * name shows nothing), its width (0 for the table's default), and its renderer and editor (a column is editable
 * only where it has an editor).
 */
public class UnicoTableModelTwoColuna {

    private final String titulo;
    /**
     * A property name or a dot path such as "cliente.nome", resolved by reflection on every cell
     * read or write.
     */
    private final String propriedade;
    private final int largura;
    private final TableCellRenderer renderer;
    private final TableCellEditor editor;

    public UnicoTableModelTwoColuna(String titulo, String propriedade) {
        this(titulo, propriedade, 0, null, null);
    }

    public UnicoTableModelTwoColuna(String titulo, String propriedade, int largura) {
        this(titulo, propriedade, largura, null, null);
    }

    public UnicoTableModelTwoColuna(String titulo, String propriedade, TableCellRenderer renderer) {
        this(titulo, propriedade, 0, renderer, null);
    }

    public UnicoTableModelTwoColuna(String titulo, String propriedade, int largura, TableCellRenderer renderer) {
        this(titulo, propriedade, largura, renderer, null);
    }

    public UnicoTableModelTwoColuna(String titulo, String propriedade, int largura, TableCellRenderer renderer,
            TableCellEditor editor) {
        this.titulo = titulo;
        this.propriedade = propriedade;
        this.largura = largura;
        this.renderer = renderer;
        this.editor = editor;
    }

    String getTitulo() {
        return titulo;
    }

    String getPropriedade() {
        return propriedade;
    }

    int getLargura() {
        return largura;
    }

    TableCellRenderer getRenderer() {
        return renderer;
    }

    TableCellEditor getEditor() {
        return editor;
    }
}
