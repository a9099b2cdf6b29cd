/*
 * Table whose rows are the objects of a list and whose cells are read and written by reflection.
 * Modelo holds the column definitions and the list. getValueAt follows a dotted property path
 * through public no-argument getters; setValueAt follows getters and then calls a one-argument
 * setter. The constructor copies widths, renderers and editors onto the column model by index.
 * getObjeto converts view rows to model rows, so a sorted or filtered view still returns the right
 * object.
 */
package br.telnerio.desktop;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/** A table of objects, one per row, whose columns show properties of the row's object. */
public class UnicoTableTwo<T> extends JTable {

    private static final long serialVersionUID = 1L;

    private final Modelo<T> modelo;

    public UnicoTableTwo(List<UnicoTableModelTwoColuna> colunas) {
        this(new Modelo<>(colunas));
    }

    private UnicoTableTwo(Modelo<T> modelo) {
        super(modelo);
        this.modelo = modelo;
        getTableHeader().setReorderingAllowed(false);
        // Definitions are matched by position: the i-th definition configures the i-th column that
        // JTable created from the model's column count.
        for (int i = 0; i < modelo.colunas.size(); i++) {
            UnicoTableModelTwoColuna coluna = modelo.colunas.get(i);
            TableColumn colunaTabela = getColumnModel().getColumn(i);
            if (coluna.getLargura() > 0) {
                colunaTabela.setPreferredWidth(coluna.getLargura());
            }
            if (coluna.getRenderer() != null) {
                colunaTabela.setCellRenderer(coluna.getRenderer());
            }
            if (coluna.getEditor() != null) {
                colunaTabela.setCellEditor(coluna.getEditor());
            }
        }
    }

    public Modelo<T> getModelo() {
        return modelo;
    }

    /** The objects of the rows: the list itself, so changing it changes the rows (then fireTableDataChanged). */
    public List<T> getFonteDados() {
        return modelo.getFonteDados();
    }

    /** Shows these objects (the list itself; null for none). */
    public void setFonteDados(List<T> fonteDados) {
        modelo.setFonteDados(fonteDados);
    }

    /** Shows the rows again after their objects changed. */
    public void fireTableDataChanged() {
        modelo.fireTableDataChanged();
    }

    /** The object of the row as the table shows it; null where there is no such row. */
    public T getObjeto(int linha) {
        // The view row is checked before conversion, so the -1 that getSelectedRow returns when
        // nothing is selected gives null.
        if (linha < 0 || linha >= getRowCount()) {
            return null;
        }
        int indice = convertRowIndexToModel(linha);
        // Checked again because the list belongs to the caller and may have shrunk without a
        // fireTableDataChanged.
        return indice < modelo.getFonteDados().size() ? modelo.getFonteDados().get(indice) : null;
    }

    /** The object of the selected row, or null. */
    public T getObjetoSelecionado() {
        return getObjeto(getSelectedRow());
    }

    /** The object of the selected row, or null. */
    public T getSelectedObject() {
        return getObjetoSelecionado();
    }

    /** The rows of a {@link UnicoTableTwo}: the list of objects and the columns that read their properties. */
    public static class Modelo<T> extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final List<UnicoTableModelTwoColuna> colunas;
        /**
         * Starts empty so the row count works before any setFonteDados. The list given later is
         * kept as it is, so outside changes show only after a fire call.
         */
        private List<T> fonteDados = new ArrayList<>();

        Modelo(List<UnicoTableModelTwoColuna> colunas) {
            // Copied so later changes to the caller's list don't change the columns the table was
            // built with.
            this.colunas = new ArrayList<>(colunas);
        }

        public List<T> getFonteDados() {
            return fonteDados;
        }

        void setFonteDados(List<T> fonteDados) {
            // A null list becomes a new empty one, so the other methods never have to check
            // fonteDados for null.
            this.fonteDados = fonteDados == null ? new ArrayList<>() : fonteDados;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return fonteDados.size();
        }

        @Override
        public int getColumnCount() {
            return colunas.size();
        }

        @Override
        public String getColumnName(int coluna) {
            String titulo = colunas.get(coluna).getTitulo();
            return titulo == null ? "" : titulo;
        }

        @Override
        public boolean isCellEditable(int linha, int coluna) {
            return colunas.get(coluna).getEditor() != null;
        }

        /** The value of the column's property of the row's object; null where the property can't be read. */
        @Override
        public Object getValueAt(int linha, int coluna) {
            // A row past the end of the list, or a null object in it, makes every cell of that row
            // null.
            Object objeto = linha < fonteDados.size() ? fonteDados.get(linha) : null;
            String propriedade = colunas.get(coluna).getPropriedade();
            if (propriedade == null || propriedade.isEmpty()) {
                return null;
            }
            // Each part is resolved on the current object: for "cliente.endereco.cidade",
            // getCliente() or isCliente() on the row, then getEndereco() on the result, then
            // getCidade(). A null anywhere in the chain, or a missing getter, makes the cell null.
            for (String parte : propriedade.split("\\.")) {
                Method getter = objeto == null ? null : metodo(objeto.getClass(), parte, "get", "is");
                if (getter == null) {
                    return null;
                }
                objeto = invocar(getter, objeto);
            }
            return objeto;
        }

        /** Sets the column's property of the row's object through its setter, where it has one. */
        @Override
        public void setValueAt(Object valor, int linha, int coluna) {
            String propriedade = colunas.get(coluna).getPropriedade();
            if (propriedade == null || propriedade.isEmpty() || linha >= fonteDados.size()) {
                return;
            }
            Object objeto = fonteDados.get(linha);
            String[] partes = propriedade.split("\\.");
            // All parts but the last are read as in getValueAt; the last names the setter. For
            // "cliente.nome", getCliente() is called on the row and then setNome(valor) on the
            // result.
            for (int i = 0; i < partes.length - 1 && objeto != null; i++) {
                Method getter = metodo(objeto.getClass(), partes[i], "get", "is");
                objeto = getter == null ? null : invocar(getter, objeto);
            }
            Method setter = objeto == null ? null : metodo(objeto.getClass(), partes[partes.length - 1], "set");
            if (setter != null) {
                // A value whose type doesn't fit the setter is swallowed by invocar, so the row is
                // redrawn with its old value.
                invocar(setter, objeto, valor);
                // Only the edited row is redrawn; without a setter the cell stays unchanged and no
                // event is fired.
                fireTableRowsUpdated(linha, linha);
            }
        }

        /**
         * Searches only public methods, inherited ones included, comparing names
         * case-insensitively, so "nome" and "Nome" both find getNome. The number of parameters
         * comes from the first prefix: "set" looks for one parameter, any other prefix for none.
         * The first match in getMethods order wins, and that order isn't fixed, so overloaded
         * setters or names differing only in case may resolve to either method.
         */
        private static Method metodo(Class<?> classe, String propriedade, String... prefixos) {
            for (Method metodo : classe.getMethods()) {
                int parametros = prefixos[0].equals("set") ? 1 : 0;
                if (metodo.getParameterCount() != parametros) {
                    continue;
                }
                for (String prefixo : prefixos) {
                    if (metodo.getName().equalsIgnoreCase(prefixo + propriedade)) {
                        return metodo;
                    }
                }
            }
            return null;
        }

        /**
         * Access failures become IllegalStateException. An exception thrown inside the getter or
         * setter is rethrown as itself when unchecked and wrapped otherwise. An argument that
         * doesn't fit the parameter gives null instead of an error.
         */
        private static Object invocar(Method metodo, Object objeto, Object... argumentos) {
            try {
                return metodo.invoke(objeto, argumentos);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable causa = e.getCause();
                throw causa instanceof RuntimeException ? (RuntimeException) causa : new IllegalStateException(causa);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }
}
