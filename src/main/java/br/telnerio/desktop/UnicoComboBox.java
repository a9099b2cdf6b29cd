/*
 * Wraps every entry in an Opcao holding the value getValor answers, the description shown and the
 * object it came from. The Swing model, renderer and editor therefore all work with Opcao, while
 * getSelectedItem hands callers the original object. Lookups go through procurar, which tries the
 * item itself, then its object, its value and, for texts, its description. setValor selects by
 * value and keeps a value that has no item as pending. setItens swaps in a new model built from a
 * UnicoComboboxControler and reapplies the old or pending value, so a value may be set before its
 * items are loaded.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of value and description items: an item added as a plain object answers its position as value
 * (its text is the description), an item of a {@link UnicoComboboxControler} its own value.
 */
public class UnicoComboBox extends JComboBox<Object> implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private Object valorDefault;
    private Object valorPendente;
    private final ValidacaoComponente validacao;

    /** A combo bound to the property (null or empty: not bound). */
    public UnicoComboBox(String propriedade) {
        this.validacao = new ValidacaoComponente(this, this, propriedade);
        setModel(new Modelo());
        setRenderer(new Renderer());
    }

    /** One item of the combo: the value it answers, the text it shows and the object it was made of. */
    static final class Opcao {

        final Object valor;
        final String descricao;
        final Object objeto;

        Opcao(Object valor, String descricao, Object objeto) {
            this.valor = valor;
            // A null description becomes empty, so the renderer and the description search never
            // see null.
            this.descricao = descricao == null ? "" : descricao;
            this.objeto = objeto;
        }

        @Override
        public String toString() {
            return descricao;
        }
    }

    /** The items; a selection given as anything but an item (the text typed in the editor) selects its item. */
    private final class Modelo extends DefaultComboBoxModel<Object> {

        private static final long serialVersionUID = 1L;

        @Override
        public void setSelectedItem(Object item) {
            if (item == null || item instanceof Opcao) {
                super.setSelectedItem(item);
            } else if (item instanceof String && ((String) item).isBlank() || getModel() != this) {
                // The && binds first, so a blank text clears the selection. Any other non-item
                // also clears it while this model is not yet the combo's, because procurar
                // searches the combo's current model and could return an item of another model.
                super.setSelectedItem(null);
            } else {
                super.setSelectedItem(procurar(item));
            }
        }
    }

    /** Shows each item's description. */
    private final class Renderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> lista, Object valor, int indice, boolean selecionado,
                boolean foco) {
            // getSelectedItem of this combo answers the object, not the Opcao. So when the display
            // area (index -1) is given anything else, the model's Opcao is used instead to get its
            // description.
            Object item = valor instanceof Opcao || indice >= 0 ? valor : getModel().getSelectedItem();
            return super.getListCellRendererComponent(lista, item == null ? "" : item.toString(), indice, selecionado, foco);
        }
    }

    /** Adds an item: a UnicoComboboxControler item as it is, any other object answering its position. */
    @Override
    public void addItem(Object item) {
        if (item instanceof UnicoComboboxControler.Item) {
            UnicoComboboxControler.Item par = (UnicoComboboxControler.Item) item;
            addOpcao(new Opcao(par.getValor(), par.getDescricao(), par.getValor()));
        } else {
            // The count is read before the add, so plain items get values 0, 1, 2... in the order
            // they are added: adding "A" then "B" gives A the value 0 and B the value 1.
            addOpcao(new Opcao(getItemCount(), item == null ? "" : item.toString(), item));
        }
    }

    void addOpcao(Opcao opcao) {
        super.addItem(opcao);
    }

    /**
     * Replaces the items by those of the controler (none where it is null), keeping the selected value where its
     * item is still there; a value given before its item was loaded is selected once the item comes.
     */
    void setItens(UnicoComboboxControler controler) {
        Object atual = getValor();
        Object valor = atual != null ? atual : valorPendente;
        Modelo modelo = new Modelo();
        if (controler != null) {
            for (UnicoComboboxControler.Item item : controler.getItens()) {
                modelo.addElement(new Opcao(item.getValor(), item.getDescricao(), item.getValor()));
            }
        }
        // DefaultComboBoxModel selects the first element added when none is selected, so the
        // selection is cleared before setValor picks the right item.
        modelo.setSelectedItem(null);
        setModel(modelo);
        setValor(valor);
        // A value that was selected but has no item in the new list is not kept pending; only a
        // value set before its item existed waits for it.
        if (atual != null && getValor() == null) {
            valorPendente = null;
        }
    }

    @Override
    public void removeItem(Object item) {
        Opcao opcao = procurar(item);
        if (opcao != null) {
            super.removeItem(opcao);
        }
    }

    /** The selected item as it was added (an enum constant, a text...), or null. */
    @Override
    public Object getSelectedItem() {
        Object selecionado = getModel().getSelectedItem();
        return selecionado instanceof Opcao ? ((Opcao) selecionado).objeto : selecionado;
    }

    /** Selects the item, given as added, by its value, or (where the combo is editable) by its text. */
    @Override
    public void setSelectedItem(Object item) {
        super.setSelectedItem(item == null ? null : procurar(item));
    }

    @Override
    public void configureEditor(ComboBoxEditor editor, Object item) {
        Object selecionado = getModel().getSelectedItem();
        // Giving the editor the Opcao makes it show the description through Opcao.toString rather
        // than the object.
        editor.setItem(selecionado instanceof Opcao ? selecionado : item);
    }

    private Opcao procurar(Object item) {
        if (item instanceof Opcao) {
            // An Opcao counts only when it is this very instance in the current model, compared by
            // identity.
            return indiceDe(item) >= 0 ? (Opcao) item : null;
        }
        for (int i = 0; i < getItemCount(); i++) {
            Opcao opcao = (Opcao) getModel().getElementAt(i);
            if (opcao.objeto == item || (opcao.objeto != null && opcao.objeto.equals(item))) {
                return opcao;
            }
        }
        // Example: with controler items of values 1 and 2, whose object is their value,
        // procurar(2L) misses the equals search (Long against Integer) but mesmoValor finds the
        // second item. procurar("Two") falls through to the description match.
        Opcao opcao = procurarValor(item);
        if (opcao == null && item instanceof String) {
            for (int i = 0; i < getItemCount(); i++) {
                Opcao candidata = (Opcao) getModel().getElementAt(i);
                if (candidata.descricao.equalsIgnoreCase(((String) item).trim())) {
                    return candidata;
                }
            }
        }
        return opcao;
    }

    private int indiceDe(Object item) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getModel().getElementAt(i) == item) {
                return i;
            }
        }
        return -1;
    }

    private Opcao procurarValor(Object valor) {
        for (int i = 0; i < getItemCount(); i++) {
            Opcao opcao = (Opcao) getModel().getElementAt(i);
            if (mesmoValor(opcao.valor, valor)) {
                return opcao;
            }
        }
        return null;
    }

    private static boolean mesmoValor(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            // Numbers of any type compare by both long and double values, so Integer 1 equals Long
            // 1. By contrast, 1.5 and 1 share longValue 1 but differ as doubles.
            return ((Number) a).longValue() == ((Number) b).longValue()
                    && ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    /** The value of the selected item, or null. */
    @Override
    public Object getValor() {
        Object selecionado = getModel().getSelectedItem();
        return selecionado instanceof Opcao ? ((Opcao) selecionado).valor : null;
    }

    /**
     * Selects the item of that value. Null selects the default value, else nothing; a value no item has selects
     * nothing and is kept until {@link #setItens} brings its item.
     */
    @Override
    public void setValor(Object valor) {
        Opcao opcao = valor == null ? null : procurarValor(valor);
        // The pending value is replaced on every call, and a value that was found, or a null,
        // clears it.
        valorPendente = valor != null && opcao == null ? valor : null;
        if (valor == null && valorDefault != null) {
            opcao = procurarValor(valorDefault);
        }
        if (opcao == null) {
            // Index -1 clears the selection, so an unknown value, or a null with no default, shows
            // an empty combo.
            setSelectedIndex(-1);
        } else {
            super.setSelectedItem(opcao);
        }
    }

    /** The value of the selected item as a Long (an enum constant by its id), or null. */
    public Long getValorLong() {
        Object valor = getValor();
        if (valor instanceof AbstractEnum) {
            valor = ((AbstractEnum) valor).getId();
        }
        if (valor instanceof Number) {
            return ((Number) valor).longValue();
        }
        // Texts are trimmed and parsed, so " 12 " gives 12; a text that is not a number makes
        // Long.valueOf throw NumberFormatException.
        return valor == null || valor.toString().isBlank() ? null : Long.valueOf(valor.toString().trim());
    }

    /** The value shown when none is given; applied now. */
    public void setValorDefault(Object valorDefault) {
        this.valorDefault = valorDefault;
        // A null default also clears the current selection.
        setValor(valorDefault);
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    /** Runs the validators with the current value as text. */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        Object valor = getValor();
        // No selected item counts as empty for the required check.
        return validacao.validar(valor == null, valor == null ? null : valor.toString(), null);
    }
}
