/*
 * Fills one DAV item through setters: product data is copied from the system cache, and the price
 * fields are set in pairs. The item object is created lazily from the subclass's supplier, and the
 * DAV builder reads it back through getItem().
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.math.BigDecimal;
import java.util.function.Supplier;

/** Builds one item of a DAV from outside data: product, quantity, price and discount; the DAV's builder totals it. */
public abstract class GeradorAbstractDavItem<I extends DavItem> {

    private I item;

    protected abstract Supplier<I> getNovoItem();

    /** The item being built, made from getNovoItem() on first use. */
    protected I getItem() {
        // Because creation is lazy, the supplier runs once per builder, on whichever setter or
        // read comes first. Every later call returns that same item.
        if (item == null) {
            item = getNovoItem().get();
        }
        return item;
    }

    /** The product of the item, with its code, name and unit. */
    public void setProduto(Long idProduto) throws UnicoMensagemUsuarioException {
        Produto produto = CacheSistema.getInstance().getProduto(idProduto);
        // An id the cache does not know refuses with a user message and leaves the item untouched.
        if (produto == null) {
            throw new UnicoMensagemUsuarioException("", "Produto " + idProduto + " não encontrado.");
        }
        getItem().setIdproduto(produto.getId());
        // The item stores the code and name as its own string values, so a later change to the
        // cached product does not reach it.
        getItem().setProduto(produto.getCodigo());
        getItem().setNomeProduto(produto.getNome());
        getItem().setIdUnidadeMedida(produto.getIdUnidadeMedida());
        getItem().setUnidadeMedida(produto.getUnidadeMedida());
    }

    public void setQuantidade(BigDecimal quantidade) {
        getItem().setQuantidade(quantidade);
    }

    /** The unit price sold at, which is also the item's original price. */
    public void setPreco(BigDecimal preco) {
        getItem().setPreco(preco);
        // Setting both prices means an item built here starts with no difference between its sold
        // price and its original price.
        getItem().setPrecoOriginal(preco);
    }

    /** The item's own discount, in value. */
    public void setDesconto(BigDecimal desconto) {
        getItem().setDesconto(desconto);
    }
}
