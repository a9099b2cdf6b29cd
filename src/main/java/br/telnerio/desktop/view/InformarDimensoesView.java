/*
 * Dialog that turns pieces and up to three dimensions into a quantity. The committed values
 * (`quantidade`, `largura`, `altura`, `comprimento`) are kept apart from the fields. The fields
 * are loaded from them by `exibirValores()` whenever the window opens or values are cleared.
 * Typing only updates the live total label; the committed values change only when `gravarObjeto`
 * accepts the input, or when a setter is called. The live label and `getValorConvertido()` both
 * use `calcular`, so they agree on the same numbers.
 */
package br.telnerio.desktop.view;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoNumberField;

import java.awt.BorderLayout;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The window that asks the dimensions of an item (pieces, width, height, length) and gives the quantity they make:
 * the pieces times each dimension informed.
 */
public class InformarDimensoesView extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Dimensions always take four decimal places; only the pieces field follows
     * `casasDecimaisQtd`.
     */
    private static final int CASAS_DECIMAIS_DIMENSAO = 4;

    private BigDecimal quantidade = BigDecimal.ONE;
    private BigDecimal largura = BigDecimal.ZERO;
    private BigDecimal altura = BigDecimal.ZERO;
    private BigDecimal comprimento = BigDecimal.ZERO;
    /**
     * Two places until `setCasasDecimaisQtd` is called; this applies to the pieces field and the
     * label's format.
     */
    private int casasDecimaisQtd = 2;
    /**
     * Stored only for the caller, which reads it back after the dialog closes; nothing here uses
     * it.
     */
    private int indiceItem = -1;

    private UnicoNumberField txtQuantidade;
    private UnicoNumberField txtLargura;
    private UnicoNumberField txtAltura;
    private UnicoNumberField txtComprimento;
    private UnicoLabel lblTotal;

    public InformarDimensoesView() {
        super("Informar dimensões");
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoForm form = new UnicoForm();
        form.addFormComponente("Peças", getTxtQuantidade(), 10, false);
        form.addFormComponente("Largura", getTxtLargura(), 10, false);
        form.addFormComponente("Altura", getTxtAltura(), 10, false);
        form.addFormComponente("Comprimento", getTxtComprimento(), 10, true);
        // One listener serves all four fields, so any insertion, removal or change recomputes the
        // label from the current field values.
        DocumentListener calcular = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                atualizarTotal();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                atualizarTotal();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                atualizarTotal();
            }
        };
        getTxtQuantidade().getDocument().addDocumentListener(calcular);
        getTxtLargura().getDocument().addDocumentListener(calcular);
        getTxtAltura().getDocument().addDocumentListener(calcular);
        getTxtComprimento().getDocument().addDocumentListener(calcular);
        // Fills the label once before any typing, since the listeners fire only on edits.
        atualizarTotal();

        JPanel painel = new JPanel(new BorderLayout(4, 4));
        painel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        painel.add(form, BorderLayout.CENTER);
        painel.add(getLblTotal(), BorderLayout.SOUTH);
        return painel;
    }

    /** Shows the fields with the values set, each time the window opens. */
    @Override
    public void setVisible(boolean visivel) {
        if (visivel) {
            // The fields are reloaded before showing, so values typed in a previous opening and
            // never accepted by `gravarObjeto` are replaced.
            exibirValores();
        }
        super.setVisible(visivel);
    }

    /** Takes the values typed; refused when one is below zero. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        for (UnicoNumberField campo : new UnicoNumberField[] {getTxtQuantidade(), getTxtLargura(), getTxtAltura(), getTxtComprimento()}) {
            campo.validar();
            // Zero is accepted and negatives are refused. The check runs over all four fields
            // before any committed value changes, so a refusal leaves the previous values intact.
            if (campo.getValor().signum() < 0) {
                throw new UnicoMensagemUsuarioException("", "As dimensões não podem ser negativas.");
            }
        }
        quantidade = getTxtQuantidade().getValor();
        largura = getTxtLargura().getValor();
        altura = getTxtAltura().getValor();
        comprimento = getTxtComprimento().getValor();
    }

    /**
     * The quantity the dimensions make: the pieces times the width, height and length, a dimension left at zero
     * not counting; zero when no dimension is informed.
     */
    public BigDecimal getValorConvertido() {
        // `BigDecimal.multiply` adds the operands' scales, so the result can carry more decimals
        // than `casasDecimaisQtd`; only the label is formatted.
        return calcular(quantidade, largura, altura, comprimento);
    }

    /** Back to the starting values: one piece and no dimension. */
    public void clearVariaveis() {
        // Pieces go back to one, not zero, and the fields show the reset at once.
        quantidade = BigDecimal.ONE;
        largura = BigDecimal.ZERO;
        altura = BigDecimal.ZERO;
        comprimento = BigDecimal.ZERO;
        exibirValores();
    }

    /** The decimal places of the item's quantity (the pieces and the result). */
    public void setCasasDecimaisQtd(int casasDecimaisQtd) {
        // A negative count is clamped to zero; the label picks up the new format on its next
        // recompute.
        this.casasDecimaisQtd = Math.max(casasDecimaisQtd, 0);
        getTxtQuantidade().setCasasDecimais(this.casasDecimaisQtd);
    }

    /** The number of pieces. */
    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        // A null value becomes zero, for pieces too, which makes the result zero until pieces are
        // changed.
        this.quantidade = valor(quantidade);
        getTxtQuantidade().setValor(this.quantidade);
    }

    public BigDecimal getLargura() {
        return largura;
    }

    public void setLargura(BigDecimal largura) {
        this.largura = valor(largura);
        getTxtLargura().setValor(this.largura);
    }

    public BigDecimal getAltura() {
        return altura;
    }

    public void setAltura(BigDecimal altura) {
        this.altura = valor(altura);
        getTxtAltura().setValor(this.altura);
    }

    public BigDecimal getComprimento() {
        return comprimento;
    }

    public void setComprimento(BigDecimal comprimento) {
        this.comprimento = valor(comprimento);
        getTxtComprimento().setValor(this.comprimento);
    }

    /** The index of the item the dimensions are of (-1: a new item). */
    public int getIndiceItem() {
        return indiceItem;
    }

    public void setIndiceItem(int indiceItem) {
        this.indiceItem = indiceItem;
    }

    private void exibirValores() {
        getTxtQuantidade().setValor(quantidade);
        getTxtLargura().setValor(largura);
        getTxtAltura().setValor(altura);
        getTxtComprimento().setValor(comprimento);
    }

    private void atualizarTotal() {
        BigDecimal total = calcular(getTxtQuantidade().getValor(), getTxtLargura().getValor(), getTxtAltura().getValor(),
                getTxtComprimento().getValor());
        // The total is shown with the item's quantity mask, so a 4-decimal product displays
        // rounded to `casasDecimaisQtd` places.
        getLblTotal().setText("Quantidade: " + Util.formataNumero(total, Util.getMascaraQuantidade(casasDecimaisQtd)));
    }

    /**
     * The dimensions that pass the zero check multiply the pieces. With pieces 2, width 1.5,
     * height 0 and length 3, the result is 2 × 1.5 × 3 = 9, because height is skipped. With every
     * dimension zero the result is zero even for 5 pieces, and zero pieces always give zero.
     */
    private static BigDecimal calcular(BigDecimal pecas, BigDecimal... dimensoes) {
        BigDecimal total = valor(pecas);
        boolean informada = false;
        for (BigDecimal dimensao : dimensoes) {
            if (!Util.bigDecimalNullOrZero(dimensao)) {
                total = total.multiply(dimensao);
                informada = true;
            }
        }
        return informada ? total : BigDecimal.ZERO;
    }

    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }

    /**
     * The pieces field takes `casasDecimaisQtd` as it stands at creation; `setCasasDecimaisQtd`
     * updates it afterwards.
     */
    private UnicoNumberField getTxtQuantidade() {
        if (txtQuantidade == null) {
            txtQuantidade = new UnicoNumberField(null, "Peças");
            txtQuantidade.setCasasDecimais(casasDecimaisQtd);
        }
        return txtQuantidade;
    }

    private UnicoNumberField getTxtLargura() {
        if (txtLargura == null) {
            txtLargura = novoCampoDimensao("Largura");
        }
        return txtLargura;
    }

    private UnicoNumberField getTxtAltura() {
        if (txtAltura == null) {
            txtAltura = novoCampoDimensao("Altura");
        }
        return txtAltura;
    }

    private UnicoNumberField getTxtComprimento() {
        if (txtComprimento == null) {
            txtComprimento = novoCampoDimensao("Comprimento");
        }
        return txtComprimento;
    }

    private static UnicoNumberField novoCampoDimensao(String titulo) {
        UnicoNumberField campo = new UnicoNumberField(null, titulo);
        campo.setCasasDecimais(CASAS_DECIMAIS_DIMENSAO);
        return campo;
    }

    private UnicoLabel getLblTotal() {
        if (lblTotal == null) {
            lblTotal = new UnicoLabel("");
        }
        return lblTotal;
    }
}
