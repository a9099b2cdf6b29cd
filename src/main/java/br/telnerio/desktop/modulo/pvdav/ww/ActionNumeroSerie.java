/*
 * Shows the serial numbers already attached to the selected DAV item, without letting the user
 * change them. It looks up the item's product by id and continues only if that product tracks
 * serial numbers. It then opens the serial-number window with a movement direction taken from the
 * document type, hides the window's editing controls and fills its table with the item's serial
 * numbers.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoMovimento;
import br.telnerio.commons.domain.pojo.enuns.TipoNotaFiscal;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.modulo.vendas.ww.JanelaNumeroSerie;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableModel;

class ActionNumeroSerie extends AbstractAction {

    private final DavView davView;

    ActionNumeroSerie(final DavView davView) {
        super();
        this.davView = davView;
    }

    @Override
    public void actionPerformed(final ActionEvent evento) {
        // A selected row index of -1 means nothing is selected, and the action stops.
        if (davView.getTableItens().getSelectedRow() > -1) {
            // The serial-number flag is read from the stored product fetched by id, not from the
            // item row.
            final Produto produtoItemLinha = ProdutoRN.getInstance().buscarPorId(
                    davView.getTableItens().getObjetoSelecionado().getIdProduto());
            if (produtoItemLinha.isNumeroSerie()) {
                final DavItem itemSelecionado = davView.getTableItens().getObjetoSelecionado();
                // A SAIDA document maps to an outgoing movement, and every other document type is
                // treated as incoming.
                final TipoMovimento tipoMovimento = davView.tipoDocumento.equals(TipoNotaFiscal.SAIDA)
                        ? TipoMovimento.SAIDA
                        : TipoMovimento.ENTRADA;
                final JanelaNumeroSerie janelaSerie = new JanelaNumeroSerie(tipoMovimento, itemSelecionado.getIdProduto(),
                        itemSelecionado.getNomeProduto());
                // Hiding the include, delete, search and OK buttons and disabling the table leaves
                // the window for viewing only.
                janelaSerie.getBtnExcluir().setVisible(false);
                janelaSerie.getBtnIncluir().setVisible(false);
                janelaSerie.getBtnPesquisar().setVisible(false);
                janelaSerie.getBotaoOk().setVisible(false);
                janelaSerie.getTable().setEnabled(false);
                janelaSerie.getTable().removeAll();
                // A null or empty serial list leaves the table with no added rows, but the window
                // still opens.
                if(!Util.listNullOrEmpty(itemSelecionado.getItensNumeroSerie())){
                    for(final DavItemSerie item : itemSelecionado.getItensNumeroSerie()){
                        ((DefaultTableModel) janelaSerie.getTable().getModel()).addRow(new Object[]{item.getNumeroSerie()});
                    }
                }
                janelaSerie.setVisible(true);
            }
        }
    }
}
