/*
 * A freight panel with three fields: who pays, the carrier and the freight value, bound to the
 * properties tipoFrete, idTransportadora and valorFrete. Each field is built on the first call to
 * its getter, so every method reaches the fields through the getters. setValores loads a document,
 * and setTransacao decides whether the fields can be edited. That editable flag is shared with
 * setIdTransportadoraPreferencial, which replaces the carrier shown only when the carrier is empty
 * or is still the last preferred one.
 */
package br.telnerio.desktop.modulo.cadastros.componentes;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.enuns.TipoFrete;
import br.telnerio.desktop.UnicoEntidadeComponente;
import br.telnerio.desktop.UnicoEnumComboBox;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoNumberField;

import java.math.BigDecimal;

/** The carrier part of a document: who pays the freight, the carrier and the freight value. */
public class FormTransportadora extends UnicoForm {

    private static final long serialVersionUID = 1L;

    private UnicoEnumComboBox<TipoFrete> comboTipoFrete;
    private UnicoEntidadeComponente txtTransportadora;
    private UnicoNumberField txtValorFrete;
    /**
     * The last preferred carrier, kept so that a carrier filled in automatically can be told apart
     * from one the user picked.
     */
    private Long idTransportadoraPreferencial;
    /**
     * Starts as true, so a preferred carrier is applied before setTransacao is ever called.
     */
    private boolean editavel = true;

    public FormTransportadora() {
        // The getters create the components on their first call, so this call both builds the
        // fields and adds them to the form.
        addFormComponente("Tipo de frete", "Quem paga o frete", getComboTipoFrete(), 25, true);
        addFormComponente("Transportadora", "A transportadora que leva a mercadoria", getTxtTransportadora(), 40, true);
        addFormComponente("Valor do frete", "O valor do frete, somado ao total do documento", getTxtValorFrete(), 15,
                true);
    }

    /** Who pays the freight; bound to the property tipoFrete. Required when a carrier is chosen. */
    public UnicoEnumComboBox<TipoFrete> getComboTipoFrete() {
        if (comboTipoFrete == null) {
            comboTipoFrete = new UnicoEnumComboBox<>(TipoFrete.class, "tipoFrete");
            comboTipoFrete.addValidador((componente, texto) -> {
                // The check sits on the combo but reads the carrier field, and it runs only when
                // the combo is validated. A freight type with no carrier passes.
                if (getTxtTransportadora().getValor() != null && getComboTipoFrete().getValor() == null) {
                    throw new UnicoMensagemUsuarioException("", "Informe o tipo de frete da transportadora.");
                }
            });
        }
        return comboTipoFrete;
    }

    /** The carrier (a person chosen by code or search); bound to the property idTransportadora. */
    public UnicoEntidadeComponente getTxtTransportadora() {
        if (txtTransportadora == null) {
            txtTransportadora = new CampoTransportadora();
        }
        return txtTransportadora;
    }

    /** The freight value; bound to the property valorFrete; never negative. */
    public UnicoNumberField getTxtValorFrete() {
        if (txtValorFrete == null) {
            txtValorFrete = new UnicoNumberField("valorFrete", "Valor do frete");
            txtValorFrete.addValidador((componente, texto) -> {
                // A value of zero passes and -0.01 is refused.
                if (getTxtValorFrete().getValor().signum() < 0) {
                    throw new UnicoMensagemUsuarioException("", "O valor do frete não pode ser negativo.");
                }
            });
        }
        return txtValorFrete;
    }

    /** Shows the freight of a document. */
    public void setValores(TipoFrete tipoFrete, Long idTransportadora, BigDecimal valorFrete) {
        getComboTipoFrete().setValor(tipoFrete);
        getTxtTransportadora().setValor(idTransportadora);
        // A document with no freight value shows 0 instead of an empty field.
        getTxtValorFrete().setValor(valorFrete == null ? BigDecimal.ZERO : valorFrete);
    }

    /**
     * The mode of the window showing the form (0 include, 1 alter, 2 delete, 4 show, 7 duplicate): the fields can
     * only be changed while including, altering or duplicating, and inactive carriers are refused when including.
     */
    public void setTransacao(int modo) {
        // Only modes 2 and 4 make the fields read-only; 0, 1, 7 and any other number leave them
        // editable.
        editavel = modo != 2 && modo != 4;
        getTxtTransportadora().configurarComportamentoInativo(modo);
        getComboTipoFrete().setEnabled(editavel);
        getTxtTransportadora().setEnabled(editavel);
        getTxtValorFrete().setEnabled(editavel);
    }

    /**
     * The carrier the customer prefers (null: none): it takes the place of the carrier shown when none is chosen or
     * the one shown is the previous customer's preferred one; a carrier the user chose is kept.
     */
    public void setIdTransportadoraPreferencial(Long idTransportadoraPreferencial) {
        Long atual = getTxtTransportadora().getValor();
        // Worked case: the last preferred carrier is 5. If the field shows 5 and the new preferred
        // is 8, the field becomes 8. If the user had picked 3, the 3 stays. If the new preferred
        // is null and the field shows 5, the field is cleared.
        if (editavel && (atual == null || atual.equals(this.idTransportadoraPreferencial))) {
            getTxtTransportadora().setValor(idTransportadoraPreferencial);
        }
        // The preferred carrier is stored even when the fields are read-only, so a later call
        // compares against it.
        this.idTransportadoraPreferencial = idTransportadoraPreferencial;
    }

    /** The carrier field, bound to idTransportadora (no role of a person names it). */
    private static final class CampoTransportadora extends UnicoEntidadeComponente {

        private static final long serialVersionUID = 1L;

        CampoTransportadora() {
            super(null);
        }

        @Override
        public String getPropriedade() {
            // Gives the bound property name that the superclass, built with null, does not
            // provide.
            return "idTransportadora";
        }
    }
}
