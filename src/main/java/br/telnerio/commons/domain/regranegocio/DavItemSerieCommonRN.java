/*
 * Reads and rewrites the serial-number rows of one DAV item, keyed by iddavitem, and joins them
 * into print text. gravar() deletes all of the item's rows before inserting the given ones, so a
 * save replaces the stored set. A null list leaves the item with none.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;

import java.util.List;
import java.util.stream.Collectors;

/** The serial numbers of the items of the DAVs. */
public class DavItemSerieCommonRN extends GenericRN<DavItemSerie> {

    /**
     * This no-argument form is the one PoolRegraNegocio builds by reflection.
     */
    public DavItemSerieCommonRN() {
        this(new GenericDAO<>(DavItemSerie.class));
    }

    public DavItemSerieCommonRN(GenericDAO<DavItemSerie> dao) {
        super(dao);
    }

    public static DavItemSerieCommonRN getInstance() {
        return (DavItemSerieCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(DavItemSerieCommonRN.class);
    }

    /**
     * The item's serial numbers as printed, separated by commas; when the item has none stored, the text given
     * (what the printed row already holds for it).
     */
    public String buscarNumerosSerieParaImpressao(Long idDavItem, String textoSemSerie) {
        List<DavItemSerie> series = buscarListaPorIdDavItem(idDavItem);
        if (series.isEmpty()) {
            // Unlike the lot text, no prefix is added here. When the item has no serials, the
            // caller's own text comes back unchanged, even if it is null or empty.
            return textoSemSerie;
        }
        // Serials S1 and S2 print as "S1, S2", in the order the DAO returns them.
        return series.stream().map(DavItemSerie::getNumeroSerie).collect(Collectors.joining(", "));
    }

    List<DavItemSerie> buscarListaPorIdDavItem(Long idDavItem) {
        return getDao().buscarLista(new Condicao("iddavitem", Operador.IGUAL, idDavItem));
    }

    /** Replaces the item's stored serial numbers by the ones given. */
    void gravar(Long idDavItem, List<DavItemSerie> series) {
        excluirPorIdDavItem(idDavItem);
        if (series != null) {
            for (DavItemSerie serie : series) {
                // Each serial is re-keyed to this item with its id cleared before incluir(). The
                // delete above has already removed every earlier row of the item.
                serie.setId(null);
                serie.setIddavitem(idDavItem);
                getDao().incluir(serie);
            }
        }
    }

    void excluirPorIdDavItem(Long idDavItem) {
        new Sql("DELETE FROM " + getDao().getTabela() + " WHERE iddavitem = ?", idDavItem).executaUpdate();
    }
}
