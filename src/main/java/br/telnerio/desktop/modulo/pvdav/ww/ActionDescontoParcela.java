/*
 * Lets the user change the instalment value of the chosen financing row. The action reads the
 * selected row from the parcel table and opens a discount dialog filled with that row's instalment
 * value. If the user confirms, it works out a new sale total and passes the row, the new
 * instalment value and that total back to the view for recalculation. Rows not marked as selected
 * only bring up an attention message.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.domain.pojo.enuns.TipoParcela;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import unnamed.IIiIiiiiiIIII;

class ActionDescontoParcela implements ActionListener {

    final DavView davView;

    ActionDescontoParcela(final DavView davView) {
        this.davView = davView;
    }

    @Override
    public void actionPerformed(final ActionEvent evento) {
        // getSelectedRow gives -1 when no row is selected, so the action then does nothing.
        final int linha = davView.getTableParcelas().getSelectedRow();
        if (linha >= 0) {
            final TabelaFinanciamentoParcelas parcelas = davView.getTableParcelas()
                    .getFonteDados().get(linha);
            if (parcelas != null) {
                if (parcelas.isSelecionado()) {
                    final JanelaDescontoPrestacao descontoPrestacao = new JanelaDescontoPrestacao(parcelas);
                    descontoPrestacao.setVisible(true);
                    // isOk is checked as soon as setVisible returns, and when it is false nothing
                    // is recalculated.
                    if (descontoPrestacao.isOk()) {
                        // The total starts as the new instalment times the instalment count, and
                        // the type then decides the entry part. For example, 150 × 4 = 600.
                        // COM_ENTRADA adds one more 150, giving 750. ENTRADA_INFORMADA adds the
                        // original entry, so an entry of 200 gives 800. Other types stay at 600.
                        BigDecimal total = descontoPrestacao.getEditValorPrestacao().getValor().multiply(
                                new BigDecimal(parcelas.getParcela()));
                        if (parcelas.getTipo() == TipoParcela.COM_ENTRADA) {
                            total = total.add(descontoPrestacao.getEditValorPrestacao().getValor());
                        } else if (parcelas.getTipo() == TipoParcela.ENTRADA_INFORMADA) {
                            total = total.add(parcelas.getValorEntradaOriginal());
                        }
                        davView.calculaDescontoPrestacaoParaVenda(parcelas, descontoPrestacao.getEditValorPrestacao().getValor(), total);
                    }
                } else {
                    MensagemSistema.showMensagemAtencao(
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                }
            }
        }
    }
}
