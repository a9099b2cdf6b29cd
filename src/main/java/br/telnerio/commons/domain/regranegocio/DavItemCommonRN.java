/*
 * Holds the shared rules for DAV items, reached through the pool. It keeps each item's serial
 * numbers and lots in step with it through DavItemSerieCommonRN and DavItemLoteCommonRN. Storing
 * writes the item first and then its serials and lots under its id, while deleting goes the other
 * way. DavCommonRN calls incluir, alterar, excluir and clonar when it saves, deletes or copies a
 * DAV.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.dao.DavItemCommonDAO;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.math.BigDecimal;
import java.util.List;

/** The rules of the items of the DAVs that every module shares. */
public class DavItemCommonRN extends GenericRN<DavItem> {

    DavItemCommonRN() {
        this(new DavItemCommonDAO());
    }

    public DavItemCommonRN(DavItemCommonDAO dao) {
        super(dao);
    }

    @Override
    public DavItemCommonDAO getDao() {
        return (DavItemCommonDAO) super.getDao();
    }

    public String getTabela() {
        return getDao().getTabela();
    }

    /** The items of the DAV in the order they were stored, each with its serial numbers and lots. */
    public List<DavItem> buscarListaPorIdDav(Long idDav) {
        // Two further lookups run per item, one for serials and one for lots.
        List<DavItem> itens = getDao().buscarListaPorIdDav(idDav);
        for (DavItem item : itens) {
            item.setItensNumeroSerie(DavItemSerieCommonRN.getInstance().buscarListaPorIdDavItem(item.getId()));
            item.setLotes(DavItemLoteCommonRN.getInstance().buscarListaPorIdDavItem(item.getId()));
        }
        return itens;
    }

    /**
     * Stores the item (its iddav already set) with its serial numbers and lots; an item without a number
     * (contador) takes the one after the DAV's highest.
     */
    public void incluir(DavItem item, Sessao sessao) {
        // For example, a DAV whose highest item counter is 3 gives the new item 4.
        // DavCommonRN.gravar numbers items itself on include, so in that path this fills only
        // items added during an alter.
        if (item.getContador() == null) {
            item.setContador(getDao().buscarUltimoContador(item.getIddav()) + 1);
        }
        // The item is stored before its serials and lots, so its id exists for them.
        getDao().incluir(item);
        gravarSeriesELotes(item);
    }

    /** Stores the item's changes; its serial numbers and lots are replaced by the ones it holds. */
    public void alterar(DavItem item, Sessao sessao) {
        getDao().alterar(item);
        gravarSeriesELotes(item);
    }

    private void gravarSeriesELotes(DavItem item) {
        DavItemSerieCommonRN.getInstance().gravar(item.getId(), item.getItensNumeroSerie());
        DavItemLoteCommonRN.getInstance().gravar(item.getId(), item.getLotes());
    }

    /** Deletes the stored item with its serial numbers and lots. */
    void excluir(Long idDavItem) {
        // Serials and lots are deleted before the item they belong to.
        DavItemSerieCommonRN.getInstance().excluirPorIdDavItem(idDavItem);
        DavItemLoteCommonRN.getInstance().excluirPorIdDavItem(idDavItem);
        getDao().excluir(idDavItem);
    }

    /** A copy of the item to be stored as a new one: no id, its own lists. */
    public DavItem clonar(DavItem item) {
        DavItem copia = item.clonar();
        copia.setId(null);
        return copia;
    }

    /**
     * Whether the item may still be changed or removed: an item not stored yet always may, a stored one while its
     * DAV is in a state that allows changes (open, closed, included by the customer).
     */
    public boolean isPodeAlterarExcluir(Long idDavItem) {
        DavItem item = buscarPorId(idDavItem);
        // An id with no stored item answers true.
        if (item == null) {
            return true;
        }
        Dav dav = DavCommonRN.getInstance().buscarPorId(item.getIddav());
        // A stored item whose DAV is not found also answers true.
        return dav == null || dav.getStatus().isPodeAlterar();
    }

    /** The price the customer last paid for the product (see DavItemCommonDAO); null when never sold to them. */
    public BigDecimal getPrecoUltimaVendaPorCliente(Long idCliente, Long idProduto) {
        return getDao().buscarPrecoUltimaVenda(idCliente, idProduto);
    }
}
