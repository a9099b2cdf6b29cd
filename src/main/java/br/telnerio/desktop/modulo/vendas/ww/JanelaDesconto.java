/*
 * Edits the discount of one item in a dialog. setItem loads the gross total and the stored
 * discount, and the item's tipoValorDesconto picks the type. The total with discount is
 * recalculated when the type changes, when the discount field fires an action, and when it loses
 * focus. On confirmation, gravarObjeto turns what was typed into a value and a percentage, checks
 * them, gets the authorising user from Desconto when needed, and only then writes to the item. The
 * item object belongs to the caller, which reads it back through getItem.
 */
package br.telnerio.desktop.modulo.vendas.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.UnicoComboBox;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JPanel;

/** The discount of a document item, as a percentage or a value, within what the user may give (see Desconto). */
public class JanelaDesconto extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    /**
     * These match the combo's indexes in the order the entries are added (Percentual 0, Valor 1),
     * and they are also the values stored in the item's tipoValorDesconto.
     */
    private static final int TIPO_PERCENTUAL = 0;
    private static final int TIPO_VALOR = 1;
    private static final BigDecimal UM_CENTAVO = new BigDecimal("0.01");

    /**
     * Passed to Desconto when the user's permission to give a discount is checked.
     */
    private final Entidade cliente;
    private final UnicoLabel lblProduto = new UnicoLabel("");
    private final UnicoNumberField txtTotalBruto = new UnicoNumberField("", "Total sem desconto");
    private final UnicoComboBox comboTipo = new UnicoComboBox("");
    private final UnicoNumberField txtDesconto = new UnicoNumberField("", "Desconto");
    private final UnicoNumberField txtTotal = new UnicoNumberField("", "Total com desconto");
    /**
     * Null until setItem. Until then atualizarTotal does nothing and getValorDesconto uses a gross
     * total of zero.
     */
    private DavItem item;

    /** The discount window for an item sold to the client (null: no client). */
    public JanelaDesconto(Entidade cliente) {
        super("Desconto do item");
        this.cliente = cliente;
        comboTipo.addItem("Percentual");
        comboTipo.addItem("Valor");
        comboTipo.setSelectedIndex(TIPO_PERCENTUAL);
        txtTotalBruto.setEnabled(false);
        txtTotal.setEnabled(false);
        // Switching the type sets the discount back to zero, so a typed 10 meant as 10% is never
        // read as a value of 10.
        comboTipo.addItemListener(evento -> {
            if (evento.getStateChange() == ItemEvent.SELECTED) {
                txtDesconto.setValor(BigDecimal.ZERO);
                atualizarTotal();
            }
        });
        txtDesconto.addActionListener(evento -> atualizarTotal());
        txtDesconto.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                atualizarTotal();
            }
        });
    }

    /** The item whose discount is edited; it is changed only when the user confirms. */
    public void setItem(DavItem item) {
        this.item = item;
        lblProduto.setText(item.getProduto() + " - " + item.getNomeProduto());
        txtTotalBruto.setValor(item.getTotalBruto());
        // Any type other than TIPO_VALOR, including one never set, opens as a percentage.
        if (item.getTipoValorDesconto() == TIPO_VALOR) {
            comboTipo.setSelectedIndex(TIPO_VALOR);
            txtDesconto.setValor(item.getDesconto());
        } else {
            comboTipo.setSelectedIndex(TIPO_PERCENTUAL);
            txtDesconto.setValor(item.getPercentualdesconto());
        }
        atualizarTotal();
    }

    /** The item, with the discount confirmed. */
    public DavItem getItem() {
        return item;
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoForm form = new UnicoForm();
        form.addFormComponente("Produto", lblProduto, 40, true);
        form.addFormComponente("Total sem desconto", txtTotalBruto, 12, true);
        form.addFormComponente("Tipo do desconto", comboTipo, 14, false);
        form.addFormComponente("Desconto", txtDesconto, 10, true);
        form.addFormComponente("Total com desconto", txtTotal, 12, true);
        return form;
    }

    /**
     * Refuses a discount that leaves less than a cent, a discount on an item that takes none, and one the user may
     * not give without a supervisor who authorises it (a discount no larger than the one already authorised for the
     * item is not asked again); then writes the discount and the total to the item.
     */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        BigDecimal bruto = item.getTotalBruto();
        BigDecimal valor = getValorDesconto();
        BigDecimal percentual = Util.percentual(valor, bruto);
        // The total subtracts both this discount and the item's descontoSubTotal (null as zero),
        // rounded to 2 places. Example with the value type: gross 100.00, discount 10 and subtotal
        // discount 5.00 give 85.00.
        BigDecimal total = bruto.subtract(valor).subtract(valor(item.getDescontoSubTotal())).setScale(2, RoundingMode.HALF_EVEN);
        if (valor.signum() < 0) {
            throw new UnicoMensagemUsuarioException("", "O desconto não pode ser negativo.");
        }
        if (valor.signum() > 0 && !DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), item, null)) {
            throw new UnicoMensagemUsuarioException("", "Este item não aceita desconto.");
        }
        // For example, gross 10.00 with a discount value of 10.00 gives a total of 0.00, which is
        // refused.
        if (total.compareTo(UM_CENTAVO) < 0) {
            throw new UnicoMensagemUsuarioException("", "O total do item com desconto deve ser de pelo menos um centavo.");
        }
        Long idUsuarioDesconto = null;
        // The check uses the percentage derived from the value, whatever type was typed. If 8% was
        // authorised before, 5% keeps the earlier authoriser and 12% asks again.
        boolean jaAutorizado = item.getIdUsuarioDesconto() != null && item.getPercentualdesconto() != null
                && percentual.compareTo(item.getPercentualdesconto()) <= 0;
        // A zero discount leaves idUsuarioDesconto null, so any earlier authoriser is cleared from
        // the item.
        if (valor.signum() > 0 && jaAutorizado) {
            idUsuarioDesconto = item.getIdUsuarioDesconto();
        } else if (valor.signum() > 0) {
            Produto produto = ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
            Usuario usuario = Desconto.getInstance().getDescontoPermitido(Contexto.getInstance().getSessao(), percentual, produto,
                    item.getEntidadeDesconto(), cliente);
            idUsuarioDesconto = usuario.getId();
        }
        // Nothing is written to the item before all the checks above have passed.
        item.setTipoValorDesconto(comboTipo.getSelectedIndex() == TIPO_VALOR ? TIPO_VALOR : TIPO_PERCENTUAL);
        // With the value type the stored percentage is the derived one; with the percentage type
        // it is the number typed.
        item.setPercentualdesconto(comboTipo.getSelectedIndex() == TIPO_VALOR ? percentual : getDescontoInformado());
        item.setDesconto(valor);
        item.setIdUsuarioDesconto(idUsuarioDesconto);
        item.setTotal(total);
    }

    /** The discount typed, as a value: a percentage is taken of the total without discount (2 decimals). */
    private BigDecimal getValorDesconto() {
        BigDecimal bruto = item == null ? BigDecimal.ZERO : item.getTotalBruto();
        if (comboTipo.getSelectedIndex() == TIPO_VALOR) {
            // A typed value is rounded to 2 places with HALF_EVEN.
            return getDescontoInformado().setScale(2, RoundingMode.HALF_EVEN);
        }
        return Util.valorDesconto(bruto, getDescontoInformado(), 2);
    }

    private BigDecimal getDescontoInformado() {
        return txtDesconto.getValor();
    }

    private void atualizarTotal() {
        if (item != null) {
            // Uses the same formula as gravarObjeto without the final rounding, so the total can
            // be previewed before confirming.
            txtTotal.setValor(item.getTotalBruto().subtract(getValorDesconto()).subtract(valor(item.getDescontoSubTotal())));
        }
    }

    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }
}
