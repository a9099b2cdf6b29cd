/*
 * Merges a newly read item into an equal one already in the list, instead of adding a second row.
 * buscaItemParaAgrupar() scans the list for the first live item, other than the new one, that
 * matches on every selling attribute. agruparItens() adds the new item's amounts to that match and
 * returns it. It returns null when there is no match, and the caller then keeps the new item as a
 * row of its own.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

/** Reading a code: an item read again joins the equal item already in the document. */
public class LeitorRN {

    public static LeitorRN getInstance() {
        return (LeitorRN) PoolRegraNegocio.getInstance().getRegraNegocio(LeitorRN.class);
    }

    /**
     * The live item of the list that the new item can join: the same product, variations, unit, packing, price list,
     * price, discount rate, promotion, gift flag, dimensions, paint colour and pick-up, with no lots on either.
     */
    public DavItem buscaItemParaAgrupar(DavItem item, List<?> itens) {
        // The list is untyped, so every element must be a DavItem or the cast throws
        // ClassCastException.
        for (Object objeto : itens) {
            DavItem existente = (DavItem) objeto;
            // Identity, not equality, excludes the new item itself, so it may already be in the
            // list without matching itself. The first match in list order wins.
            if (existente != item && !existente.isCancelado() && isAgrupavel(existente, item)) {
                return existente;
            }
        }
        return null;
    }

    /** Adds the new item's quantities, discounts and serial numbers to the item it joins, and returns that one. */
    public DavItem agruparItens(DavItem item, List<?> itens) {
        DavItem existente = buscaItemParaAgrupar(item, itens);
        // Nothing is changed when no item matches.
        if (existente == null) {
            return null;
        }
        // Null amounts count as zero: reading 2 onto an item whose quantity is null gives 2.
        existente.setQuantidade(soma(existente.getQuantidade(), item.getQuantidade()));
        existente.setQuantidadepeca(soma(existente.getQuantidadepeca(), item.getQuantidadepeca()));
        existente.setDesconto(soma(existente.getDesconto(), item.getDesconto()));
        existente.setDescontoPromocao(soma(existente.getDescontoPromocao(), item.getDescontoPromocao()));
        // Both serial lists must be non-null. The new item's serials are appended to the existing
        // item's list, and the new item itself is left as it was.
        existente.getItensNumeroSerie().addAll(item.getItensNumeroSerie());
        return existente;
    }

    private static boolean isAgrupavel(DavItem a, DavItem b) {
        // Amounts are compared by value, with null counting as zero. Ids and texts use
        // Objects.equals, so two nulls match. The fields compared with == must be primitives or
        // the very same instance.
        return Objects.equals(a.getIdProduto(), b.getIdProduto())
                && Objects.equals(a.getVariacoes(), b.getVariacoes())
                && Objects.equals(a.getIdUnidadeMedida(), b.getIdUnidadeMedida())
                && Objects.equals(a.getIdEmbalagem(), b.getIdEmbalagem())
                && Objects.equals(a.getPautaPreco(), b.getPautaPreco())
                && mesmoValor(a.getPreco(), b.getPreco())
                && mesmoValor(a.getPercentualdesconto(), b.getPercentualdesconto())
                && a.getTipoValorDesconto() == b.getTipoValorDesconto()
                && Objects.equals(a.getIdPromocao(), b.getIdPromocao())
                && a.getBrinde() == b.getBrinde()
                && mesmoValor(a.getAltura(), b.getAltura())
                && mesmoValor(a.getLargura(), b.getLargura())
                && mesmoValor(a.getComprimento(), b.getComprimento())
                && a.getTipoTinta() == b.getTipoTinta()
                && Objects.equals(a.getCodigoCorDispenser(), b.getCodigoCorDispenser())
                && Objects.equals(a.getIdFilialRetirada(), b.getIdFilialRetirada())
                && a.getTipoRetiradaEntregaItem() == b.getTipoRetiradaEntregaItem()
                && Objects.equals(a.getInformacaoAdicional(), b.getInformacaoAdicional())
                && a.getLotes().isEmpty() && b.getLotes().isEmpty();
    }

    private static boolean mesmoValor(BigDecimal a, BigDecimal b) {
        // 10.00 and 10 compare equal, and null equals 0, whereas BigDecimal.equals() would tell
        // 10.00 apart from 10.
        return valor(a).compareTo(valor(b)) == 0;
    }

    private static BigDecimal soma(BigDecimal a, BigDecimal b) {
        return valor(a).add(valor(b));
    }

    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }
}
