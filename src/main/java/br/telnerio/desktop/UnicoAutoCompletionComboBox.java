/*
 * An editable combo box whose items come from a loader and whose text completes as the user types.
 * setCarregarComboboxListener and setRegraNegocio store a loader and run atualizaDados, which
 * fetches a UnicoComboboxControler and passes it to UnicoComboBox.setItens. After each key, a
 * listener on the editor calls completar, which matches the typed text against the item
 * descriptions in model order.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.sistema.UnicoCarregarComboboxListener;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;

import javax.swing.JList;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

/**
 * An editable combo box whose items a {@link UnicoCarregarComboboxListener} (or a business-rule class) loads:
 * typing completes the text with the first item that starts with it, and leaving the field selects the item of
 * that text (none where no item has it).
 */
public class UnicoAutoCompletionComboBox extends UnicoComboBox {

    private static final long serialVersionUID = 1L;

    private final Integer codigoPrograma;
    private UnicoCarregarComboboxListener carregarComboboxListener;

    /**
     * A combo bound to the property (null or empty: not bound); {@code codigoPrograma}: the code of the program
     * that registers the items (kept; null for none).
     */
    public UnicoAutoCompletionComboBox(String propriedade, Integer codigoPrograma) {
        super(propriedade);
        this.codigoPrograma = codigoPrograma;
        setEditable(true);
        // The listener sits on the editor component, which receives the key events. keyReleased
        // sees the text after the key has taken effect.
        getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evento) {
                completar(evento);
            }
        });
    }

    /** Sets where the items come from and loads them now. */
    public void setCarregarComboboxListener(UnicoCarregarComboboxListener carregarComboboxListener) {
        this.carregarComboboxListener = carregarComboboxListener;
        atualizaDados();
    }

    /**
     * Loads every record of the business-rule class, its id as value and its name (else its description, else its
     * code) as description.
     */
    public void setRegraNegocio(GenericRN<? extends AbstractPojo> regraNegocio) {
        // The loader captures regraNegocio, so every atualizaDados reads all its records again.
        setCarregarComboboxListener(() -> new UnicoComboboxControler(regraNegocio.getDao().buscarLista(),
                AbstractPojo::getId, UnicoAutoCompletionComboBox::descricao));
    }

    private static String descricao(Object registro) {
        // The getters are tried in order and must be public with no arguments. A missing getter,
        // or one that throws, is skipped, and a null result moves on to the next. A record with
        // none of them, or only null values, shows its id.
        for (String nome : new String[] {"getNome", "getDescricao", "getCodigo"}) {
            try {
                Method metodo = registro.getClass().getMethod(nome);
                Object valor = metodo.invoke(registro);
                if (valor != null) {
                    return valor.toString();
                }
            } catch (ReflectiveOperationException e) {
                // the record has no such property: try the next
            }
        }
        return String.valueOf(((AbstractPojo) registro).getId());
    }

    /** Loads the items again, keeping the value where its item is still there; an error is shown to the user. */
    public void atualizaDados() {
        if (carregarComboboxListener == null) {
            return;
        }
        UnicoComboboxControler controler;
        try {
            // When loading fails, the error goes to UnicoTratamentoExcecao and the items already
            // loaded stay as they were.
            controler = carregarComboboxListener.getCombo();
        } catch (RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
            return;
        }
        setItens(controler);
    }

    private void completar(KeyEvent evento) {
        char tecla = evento.getKeyChar();
        // Control keys such as Backspace, Delete or Enter, and keys with no character, never
        // complete, so deleted text stays as the user left it.
        if (tecla == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(tecla)) {
            return;
        }
        JTextComponent campo = (JTextComponent) getEditor().getEditorComponent();
        // Only the text before the caret counts as typed; the selected completion after it is
        // ignored.
        String digitado = campo.getText().substring(0, Math.min(campo.getCaretPosition(), campo.getText().length()));
        if (digitado.isEmpty()) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            String descricao = getModel().getElementAt(i).toString();
            if (descricao.toLowerCase().startsWith(digitado.toLowerCase())) {
                campo.setText(descricao);
                campo.setCaretPosition(campo.getText().length());
                // The caret goes to the end and is then dragged back to the typed length, which
                // selects the completed part so the next key replaces it. Typing "ca" with items
                // "Banco" and "Caixa" shows "Caixa" with "ixa" selected.
                campo.moveCaretPosition(digitado.length());
                // The popup opens only while the combo is on screen. The matching row is
                // highlighted only where the UI's first accessible child is a ComboPopup, as in
                // the basic look and feel.
                if (isShowing()) {
                    setPopupVisible(true);
                    Object popup = getUI().getAccessibleChild(this, 0);
                    if (popup instanceof ComboPopup) {
                        JList<?> lista = ((ComboPopup) popup).getList();
                        lista.setSelectedIndex(i);
                        lista.ensureIndexIsVisible(i);
                    }
                }
                return;
            }
        }
    }
}
