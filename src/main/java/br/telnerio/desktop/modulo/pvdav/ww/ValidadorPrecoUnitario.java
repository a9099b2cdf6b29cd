/*
 * Checks the unit price typed for the current DAV item and sets the item's original price. When
 * PAF rules are off, the typed price simply becomes the original price. When they are on, it
 * fetches the product price for the chosen price table, variations and unit, and takes the
 * promotional price if positive or the regular price otherwise. A typed price at or above that
 * base times a multiplier is rejected; otherwise the base becomes the original price.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.UnicoFormComponent;
import br.telnerio.desktop.UnicoValidadorListener;

import java.math.BigDecimal;

import unnamed.IIiIiiiiiIIII;

class ValidadorPrecoUnitario implements UnicoValidadorListener {

    private final DavView davView;

    ValidadorPrecoUnitario(final DavView davView) {
        this.davView = davView;
    }

    @Override
    public void validaCampo(final UnicoFormComponent componente, final String nomePropriedade)
            throws UnicoMensagemUsuarioException {
        // With no current item there is nothing to check, and the field is accepted.
        if (davView.itemDav != null) {
            if (!this.davView.isFilialAplicaRegraPaf) {
                davView.itemDav.setPrecoOriginal(davView.txtPrecoUnit.getValor());
            } else {
                // The price table comes from the item-level combo when isHabilitadoPautaPrecoItem
                // is set, and from the document-level combo otherwise.
                final ProdutoPreco precoProduto = ProdutoRN.getInstance().getPreco(
                        Contexto.getInstance().getSessao(),
                        davView.itemDav.getIdproduto(),
                        (davView.isHabilitadoPautaPrecoItem) ? davView.getComboPautaPrecoItem().getValor()
                                : davView.getComboPautaPreco().getValor(),
                        davView.itemDav.getVariacoes(),
                        davView.getComboUnidadeMedida().getValorLong());
                BigDecimal valorParaCalcularMinimoPreco = BigDecimal.ZERO;
                // For example, promotion 8.00 with regular 10.00 gives a base of 8.00, while a
                // promotion of 0 gives 10.00.
                if (precoProduto.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
                    valorParaCalcularMinimoPreco = precoProduto.getPrecoPromocao();
                } else {
                    valorParaCalcularMinimoPreco = precoProduto.getPreco();
                }
                final BigDecimal xDezMultiplicador =
                        valorParaCalcularMinimoPreco.multiply(new BigDecimal(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
                // Rejeita o preço unitário maior ou igual ao preço base multiplicado
                if (davView.txtPrecoUnit.getValor().compareTo(xDezMultiplicador) >= 0) {
                    throw new UnicoMensagemUsuarioException(
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                } else {
                    // On acceptance the item's original price is the base price, not the typed
                    // one, so the typed value stays only in the field.
                    davView.itemDav.setPrecoOriginal(valorParaCalcularMinimoPreco);
                }
            }
        }
    }
}
