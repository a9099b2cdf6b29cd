/*
 * Keeps a document's payment fields consistent. The document's value is split into a credit part
 * and the cash rest, and the cash rest is split into money and the other means. The getters create
 * each field on first use, so the subclass's adicionarComponentes, run from the constructor, can
 * place whichever fields it wants, and the recalculation still works with the others left at zero.
 * Leaving the credit, cheque, return or other field, or setting the document's value, runs
 * atualizarCondicaoPagamentoAVista. That recalculation clamps values rather than refusing them, so
 * validarValores is the separate check that refuses a bad split.
 */
package br.telnerio.desktop.modulo.financeiro.componentes;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

/**
 * The payment part of a document: its value split into cash (à vista) and credit (a prazo), the cash part split
 * into money, cheque, return credit and other means. The values are shown and checked, not stored.
 */
public abstract class FormFinanceiro extends UnicoForm {

    private static final long serialVersionUID = 1L;

    /**
     * Only held here to be handed to subclasses through getFormPanel.
     */
    private final UnicoFormPanel<?> formPanel;
    private UnicoNumberField txtValorFinanceiro;
    private UnicoNumberField txtValorAVista;
    private UnicoNumberField txtValorAPrazo;
    private UnicoNumberField txtValorDinheiro;
    private UnicoNumberField txtValorCheque;
    private UnicoNumberField txtValorDevolucao;
    private UnicoNumberField txtValorOutros;

    /** The payment part of the document shown in the view. */
    protected FormFinanceiro(UnicoFormPanel<?> formPanel) {
        this.formPanel = formPanel;
        // This runs before any subclass constructor body or subclass field initializer, so an
        // override must not rely on subclass fields. The fields here have no initializers, so they
        // keep what the getters create during this call.
        adicionarComponentes();
    }

    /** Puts the fields on the form (the subclass chooses which and where). */
    protected abstract void adicionarComponentes();

    /** The view the form is part of. */
    protected UnicoFormPanel<?> getFormPanel() {
        return formPanel;
    }

    /** The value of the document to be paid; set by the document, not typed. */
    public UnicoNumberField getTxtValorFinanceiro() {
        if (txtValorFinanceiro == null) {
            txtValorFinanceiro = novoCampo("Valor do documento");
            txtValorFinanceiro.setEnabled(false);
        }
        return txtValorFinanceiro;
    }

    /** The part paid in cash: the document's value less the credit part. */
    public UnicoNumberField getTxtValorAVista() {
        if (txtValorAVista == null) {
            txtValorAVista = novoCampo("Valor à vista");
            txtValorAVista.setEnabled(false);
        }
        return txtValorAVista;
    }

    /** The part paid on credit; typing it recomputes the cash part. */
    public UnicoNumberField getTxtValorAPrazo() {
        if (txtValorAPrazo == null) {
            txtValorAPrazo = novoCampo("Valor a prazo");
            // Only the typed fields get the listener; the disabled fields are outputs of the
            // recalculation and are rewritten each time it runs.
            recalcularAoSair(txtValorAPrazo);
        }
        return txtValorAPrazo;
    }

    /** The money of the cash part: what cheque, return credit and other means leave. */
    public UnicoNumberField getTxtValorDinheiro() {
        if (txtValorDinheiro == null) {
            txtValorDinheiro = novoCampo("Valor em dinheiro");
            txtValorDinheiro.setEnabled(false);
        }
        return txtValorDinheiro;
    }

    /** The cheques of the cash part. */
    public UnicoNumberField getTxtValorCheque() {
        if (txtValorCheque == null) {
            txtValorCheque = novoCampo("Valor em cheque");
            recalcularAoSair(txtValorCheque);
        }
        return txtValorCheque;
    }

    /** The return credit (devolução) used in the cash part. */
    public UnicoNumberField getTxtValorDevolucao() {
        if (txtValorDevolucao == null) {
            txtValorDevolucao = novoCampo("Valor em devolução");
            recalcularAoSair(txtValorDevolucao);
        }
        return txtValorDevolucao;
    }

    /** Other means of the cash part (cards and the like). */
    public UnicoNumberField getTxtValorOutros() {
        if (txtValorOutros == null) {
            txtValorOutros = novoCampo("Outros valores");
            recalcularAoSair(txtValorOutros);
        }
        return txtValorOutros;
    }

    /** Sets the document's value (null: zero) and splits it again. */
    public void setValorFinanceiro(BigDecimal valor) {
        // Zero instead of null keeps compareTo and subtract in the recalculation from throwing on
        // a missing value.
        getTxtValorFinanceiro().setValor(valor == null ? BigDecimal.ZERO : valor);
        atualizarCondicaoPagamentoAVista();
    }

    /**
     * Splits the value again: cash = document's value less the credit part (a credit part above the value is cut
     * to it), money = cash less cheque, return credit and other means (never below zero).
     */
    public void atualizarCondicaoPagamentoAVista() {
        BigDecimal valor = getTxtValorFinanceiro().getValor();
        BigDecimal aPrazo = getTxtValorAPrazo().getValor();
        // Example: a value of 100 with 120 typed as credit writes 100 back into the credit field,
        // leaving cash 0 and money 0.
        if (aPrazo.compareTo(valor) > 0) {
            aPrazo = valor;
            getTxtValorAPrazo().setValor(aPrazo);
        }
        // After the cap this difference can't be negative. A negative credit part instead gives
        // cash above the value (100 - (-10) = 110), which validarValores refuses.
        BigDecimal aVista = valor.subtract(aPrazo).max(BigDecimal.ZERO);
        getTxtValorAVista().setValor(aVista);
        BigDecimal outrosMeios = getTxtValorCheque().getValor().add(getTxtValorDevolucao().getValor())
                .add(getTxtValorOutros().getValor());
        // Example: cash 70 with cheque 20, return 10 and other 5 leaves money 35. Other means
        // above the cash part leave money at 0, so the sum no longer matches the cash part and
        // validarValores reports it.
        getTxtValorDinheiro().setValor(aVista.subtract(outrosMeios).max(BigDecimal.ZERO));
    }

    /**
     * Refuses a negative value, a split whose cash and credit parts don't make the document's value, or a cash part
     * that money, cheque, return credit and other means don't make.
     */
    public void validarValores() throws UnicoMensagemUsuarioException {
        // Only the typed fields are checked for sign, because the recalculation clamps the cash
        // and money fields at zero.
        UnicoNumberField[] campos = {getTxtValorAPrazo(), getTxtValorCheque(), getTxtValorDevolucao(),
                getTxtValorOutros()};
        for (UnicoNumberField campo : campos) {
            if (campo.getValor().signum() < 0) {
                throw new UnicoMensagemUsuarioException("", "O valor não pode ser negativo: " + campo.getTitulo() + ".");
            }
        }
        BigDecimal aVista = getTxtValorAVista().getValor();
        // compareTo, not equals, so 100 and 100.00 count as equal. This also catches a field
        // changed without a recalculation since.
        if (aVista.add(getTxtValorAPrazo().getValor()).compareTo(getTxtValorFinanceiro().getValor()) != 0) {
            throw new UnicoMensagemUsuarioException("",
                    "Os valores à vista e a prazo não fecham com o valor do documento.");
        }
        BigDecimal meios = getTxtValorDinheiro().getValor().add(getTxtValorCheque().getValor())
                .add(getTxtValorDevolucao().getValor()).add(getTxtValorOutros().getValor());
        // Fails when the other means exceed the cash part, since money was held at zero rather
        // than made negative.
        if (meios.compareTo(aVista) != 0) {
            throw new UnicoMensagemUsuarioException("",
                    "Dinheiro, cheque, devolução e outros não fecham com o valor à vista.");
        }
    }

    private static UnicoNumberField novoCampo(String titulo) {
        // Every field starts at zero, so the sums in the recalculation and the checks have a
        // number from the first call.
        UnicoNumberField campo = new UnicoNumberField(null, titulo);
        campo.setValor(BigDecimal.ZERO);
        return campo;
    }

    private void recalcularAoSair(UnicoNumberField campo) {
        campo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                // A temporary loss, such as the window losing focus, doesn't recompute; only focus
                // moving to another component does.
                if (!evento.isTemporary()) {
                    atualizarCondicaoPagamentoAVista();
                }
            }
        });
    }
}
