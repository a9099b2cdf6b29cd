/*
 * Handles a product picked in the DAV product prompt. It first rejects the product if it is
 * inactive and branch property 91 is off, if the CDM branch combo is visible but empty, or if the
 * product has no unit of measure. It then loads the item into the view and fills quantity, price,
 * discount and unit. It opens the serial-number and lot windows as needed, then either saves the
 * item at once or moves focus on. Last, it copies minimum and original prices onto the item. A
 * null pick clears and disables the gift checkbox.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.desktop.UnicoPromptListener;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UtilDesktop;

import java.math.BigDecimal;

import unnamed.IIiIiiiiiIIII;

class CarregadorProduto implements UnicoPromptListener<Produto> {

    private final DavView davView;

    CarregadorProduto(final DavView davView) {
        this.davView = davView;
    }

    @Override
    public void carregarDados(final Produto produtoSelecionado) throws UnicoMensagemUsuarioException {
        if (produtoSelecionado != null) {
            // An inactive product passes only when boolean property 91 of the current branch is
            // true; otherwise a user-message exception stops the load.
            if (produtoSelecionado.isInativo()) {
                final boolean habilitarItemInativo = PropriedadeRN.getInstance().getPropriedadeBoolean(
                        Contexto.getInstance().getFilial(), 91);
                if (!habilitarItemInativo) {
                    throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                }
            }
            final boolean isFilialCDMVisivel = davView.getComboFilialCDM().isVisible();
            // A visible combo must hold a value. Focus is moved to it before throwing, so the user
            // lands where the value is missing.
            if (isFilialCDMVisivel && davView.getComboFilialCDM().getValorLong() == null) {
                UtilDesktop.setFocoNoComponente(davView.getComboFilialCDM());
                throw new UnicoMensagemUsuarioException(
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            }
            // A null or zero unit id shows a warning and puts focus back on the product field,
            // recording it as the transaction's last focused component. It returns without an
            // exception, so nothing is loaded.
            if (Util.longNullOuZero(produtoSelecionado.getIdUnidadeMedida())) {
                MensagemSistema.showMensagemAtencao(
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                davView.getTransacao().setUltimoComponenteComFoco(davView.getTxtProduto());
                UtilDesktop.setFocoNoComponente(davView.getTxtProduto());
                return;
            }
            // verifica se as variações do produto já foram escolhidas
            final boolean variacaoEscolhida = !davView.getTxtProduto().getVariacoes().isEmpty();
            // carregaItem is asked to prompt for variations only when none were chosen yet. A
            // false result ends the load here.
            final boolean carregarProduto = davView.carregaItem(produtoSelecionado, !variacaoEscolhida, true);
            if (!carregarProduto) {
                return;
            }
            // A positive weight from the product field becomes the quantity, so a weight of 1.250
            // sets the quantity to 1.250.
            if (davView.txtProduto.getPeso().compareTo(BigDecimal.ZERO) > 0) {
                davView.getTxtQtde().setValor(davView.txtProduto.getPeso());
            }
            davView.getTxtPrecoUnit().setValor(davView.itemDav.getPrecoComAcrecimo());
            // Discount defaults and the unit combo are filled only when idItem is -1; for any
            // other id these fields keep their current contents.
            if (davView.idItem == -1) {
                // The external discount is worked out from the session, the DAV and the item. Its
                // type selects the combo index, its percentage fills the discount field, and any
                // non-empty message is shown to the user.
                final Desconto desconto = Desconto.getInstance().getDescontoExterno(
                        Contexto.getInstance().getSessao(),
                        davView.getObjeto(), davView.itemDav);
                davView.getComboTipoValorDescontoProduto().setSelectedIndex(desconto.getTipoDesconto());
                davView.getTxtDesconto().setValor(desconto.getPercentualDesconto());
                if (!Util.stringNullOrEmpty (desconto.getMensagemComponente())) {
                    MensagemSistema.showMensagemInformacao(
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                            desconto.getMensagemComponente());
                }

                // The unit combo takes the packaging id from the product field when one is set
                // there, and otherwise the item's own packaging id.
                if (davView.getTxtProduto().getEmbalagem() != null) {
                    davView.getComboUnidadeMedida()
                            .setIdProduto(davView.itemDav.getIdproduto(),
                                    davView.getTxtProduto().getEmbalagem().getId());
                } else {
                    davView.getComboUnidadeMedida().setIdProduto(
                            davView.itemDav.getIdproduto(),
                            davView.itemDav.getIdEmbalagem());
                }
            }
            final boolean isInformarDimensaoProduto = produtoSelecionado.isInformarDimensao();
            final boolean isPesquisaContinuada =
                    PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 113);
            final boolean isVariacaoAtiva = VariacaoRN.getInstance().isVariacaoAtiva(produtoSelecionado.getId());
            // Serial numbers are handled only for products that track them on documents other than
            // ORCAMENTO. In that case the quantity field is disabled, because the serial window is
            // opened for the item.
            final boolean isNumeroSerieAtivo = produtoSelecionado.isNumeroSerie()
                    && !davView.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO);
            if(isNumeroSerieAtivo) {
                this.davView.getTxtQtde().setEnabled(false);
                this.davView.chamaJanelaNumeroSerie(produtoSelecionado, davView.itemDav, davView.idItem);
            }
            // The lot window is called for every loaded product, whatever the earlier checks
            // decided.
            davView.chamaJanelaLote(produtoSelecionado, davView.itemDav);
            // The item is saved at once only when property 113 is true and the product needs no
            // dimensions, serial numbers or lot. Its variations must be inactive or already
            // chosen, and idItem must be -1. Otherwise focus moves to the next field for manual
            // entry.
            if (isPesquisaContinuada && !isInformarDimensaoProduto && !isNumeroSerieAtivo && !davView.isUtilizaLote(produtoSelecionado)
                    && (!isVariacaoAtiva || (isVariacaoAtiva && variacaoEscolhida)) && davView.idItem == -1) {
                // The quantity is forced to 1 only when both weight and unit price are null or
                // zero. For example, weight 0 and price 0 give quantity 1 before saving.
                if (Util.bigDecimalNullOrZero(davView.getTxtProduto().getPeso()) &&
                        Util.bigDecimalNullOrZero(davView.txtProduto.getPrecoUnitario())) {
                    davView.getTxtQtde().setValor(BigDecimal.ONE);
                }
                davView.gravarItem(true);
            } else {
                UtilDesktop.setFocoNoProximoComponente(davView.getTxtProduto());
            }

            // Without per-branch pricing, the minimum and original prices come from the product.
            // With it, they come from the branch's price formation, and if none is found the item
            // keeps its previous values.
            if (davView.itemDav != null) {
                if (!davView.habilitaPrecoPorFilial()) {
                    davView.itemDav.setPrecoMinimoVenda(produtoSelecionado.getPrecoMinimoVenda());
                    davView.itemDav.setPrecoProdutoOriginal(produtoSelecionado.getPreco());

                } else {
                    final FormacaoPrecoProduto formacaoPorProduto =
                            FormacaoPrecoProdutoRN.getInstance().buscarFormacaoPrecoPorProdutoFilial(produtoSelecionado.getId(),
                                    Contexto.getInstance().getFilial().getId());
                    if (formacaoPorProduto != null) {
                        davView.itemDav.setPrecoMinimoVenda(formacaoPorProduto.getPrecoMinimoVenda());
                        davView.itemDav.setPrecoProdutoOriginal(formacaoPorProduto.getPreco());
                    }
                }
            }
        } else {
            davView.getChkBrinde().setEnabled(false);
            davView.getChkBrinde().setSelected(false);
        }
    }
}
