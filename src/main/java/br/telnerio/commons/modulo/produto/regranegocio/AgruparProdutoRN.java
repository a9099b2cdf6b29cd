/*
 * Merges the equal items of a DAV into one. agrupaProdutosDav walks the items in order and keeps
 * the items that must not merge as they are. For the rest it builds a key from the fields that
 * make items equal: the first item with a given key is cloned into the output, and each later one
 * adds its amounts, serial numbers and lots to that clone.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Groups the equal items of a DAV into one. */
public class AgruparProdutoRN {

    public static AgruparProdutoRN getInstance() {
        return (AgruparProdutoRN) PoolRegraNegocio.getInstance().getRegraNegocio(AgruparProdutoRN.class);
    }

    /**
     * The items, with each group of equal ones made one item, at the place of the first: equal items have the same
     * product, price, unit, packaging, dimensions, promotion, gift flag, withdrawal and additional information. The
     * grouped item is a copy of the first whose quantities, discounts and total are the group's sums and
     * whose serial numbers and lots are the group's. Cancelled items, kit items and items with variations are kept
     * as they are.
     */
    public List<DavItem> agrupaProdutosDav(List<DavItem> itens) {
        List<DavItem> agrupados = new ArrayList<>();
        // Lists from Arrays.asList compare and hash element by element, so two items with equal
        // fields reach the same map entry, and null fields are allowed in the key.
        Map<List<Object>, DavItem> porChave = new HashMap<>();
        for (DavItem item : itens) {
            if (item.isCancelado() || item.getTipoKit() != TipoKit.SEM_KIT.getId() || !Util.stringNullOrEmpty(item.getVariacoes())) {
                agrupados.add(item);
                continue;
            }
            // Decimals go through numero, so a price of 10.0 and one of 10.00 make the same key.
            List<Object> chave = Arrays.asList(item.getIdproduto(), numero(item.getPreco()), item.getIdUnidadeMedida(),
                    item.getIdEmbalagem(), numero(item.getFatorConversao()), numero(item.getAltura()), numero(item.getLargura()),
                    numero(item.getComprimento()), item.getIdPromocao(), item.getBrinde(), item.getIdFilialRetirada(),
                    item.getTipoRetiradaEntregaItem(), item.getInformacaoAdicional());
            DavItem grupo = porChave.get(chave);
            if (grupo == null) {
                // The first item's clone stands for the group and takes its place in the output;
                // later items only add to it.
                grupo = item.clonar();
                porChave.put(chave, grupo);
                agrupados.add(grupo);
                continue;
            }
            // Quantity is added directly, while the other amounts go through soma, which treats
            // null as zero.
            grupo.setQuantidade(grupo.getQuantidade().add(item.getQuantidade()));
            grupo.setQuantidadepeca(soma(grupo.getQuantidadepeca(), item.getQuantidadepeca()));
            grupo.setDesconto(soma(grupo.getDesconto(), item.getDesconto()));
            grupo.setDescontoSubTotal(soma(grupo.getDescontoSubTotal(), item.getDescontoSubTotal()));
            grupo.setDescontoPromocao(soma(grupo.getDescontoPromocao(), item.getDescontoPromocao()));
            grupo.setTotal(soma(grupo.getTotal(), item.getTotal()));
            // The percentage is recomputed from the summed discount against price times the summed
            // quantity: at a price of 10, items of 2 and 3 with discounts of 2 and 1 give a
            // discount of 3 against 50.
            grupo.setPercentualdesconto(Util.percentual(grupo.getDesconto(), grupo.getPreco().multiply(grupo.getQuantidade())));
            grupo.getItensNumeroSerie().addAll(item.getItensNumeroSerie());
            grupo.getLotes().addAll(item.getLotes());
        }
        return agrupados;
    }

    /** The value without trailing zeros, so that equal amounts at different scales compare equal. */
    private static BigDecimal numero(BigDecimal valor) {
        return valor == null ? null : valor.stripTrailingZeros();
    }

    private static BigDecimal soma(BigDecimal a, BigDecimal b) {
        return (a == null ? BigDecimal.ZERO : a).add(b == null ? BigDecimal.ZERO : b);
    }
}
