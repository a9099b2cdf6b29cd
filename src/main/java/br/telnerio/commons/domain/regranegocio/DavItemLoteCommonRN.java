/*
 * Reads and rewrites the lot rows of one DAV item, keyed by its iddavitem column, and formats them
 * for printing. gravar() first deletes every stored row of the item and then inserts the given
 * lots, so a save replaces the set rather than merging into it. The print text and the lookup both
 * go through buscarListaPorIdDavItem().
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.AbstractItemLote;
import br.telnerio.commons.domain.pojo.DavItemLote;

import java.util.List;
import java.util.stream.Collectors;

/** The lots of the items of the DAVs. */
public class DavItemLoteCommonRN extends GenericRN<DavItemLote> {

    /**
     * This no-argument form is the one PoolRegraNegocio calls by reflection, and it builds a DAO
     * over DavItemLote.
     */
    public DavItemLoteCommonRN() {
        this(new GenericDAO<>(DavItemLote.class));
    }

    public DavItemLoteCommonRN(GenericDAO<DavItemLote> dao) {
        super(dao);
    }

    public static DavItemLoteCommonRN getInstance() {
        return (DavItemLoteCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(DavItemLoteCommonRN.class);
    }

    /**
     * The item's lots as printed: "Lote: " and the lot codes, separated by commas or, with {@code umPorLinha},
     * one per line; empty when the item takes from no lot.
     */
    public String buscarDadosParaImpressao(Long idDavItem, boolean umPorLinha) {
        List<DavItemLote> lotes = buscarListaPorIdDavItem(idDavItem);
        if (lotes.isEmpty()) {
            return "";
        }
        // Two lots A1 and B2 print as "Lote: A1, B2". With umPorLinha they print as "Lote: A1"
        // with "B2" on the next line. The prefix is written once, not once per lot.
        return "Lote: " + lotes.stream().map(AbstractItemLote::getCodigoLote)
                .collect(Collectors.joining(umPorLinha ? "\n" : ", "));
    }

    List<DavItemLote> buscarListaPorIdDavItem(Long idDavItem) {
        return getDao().buscarLista(new Condicao("iddavitem", Operador.IGUAL, idDavItem));
    }

    /** Replaces the item's stored lots by the ones given. */
    void gravar(Long idDavItem, List<DavItemLote> lotes) {
        excluirPorIdDavItem(idDavItem);
        // A null list stores nothing, which leaves the item with no lots after the delete above.
        if (lotes != null) {
            for (DavItemLote lote : lotes) {
                // Each lot is re-keyed to this item with its id cleared before incluir(), so a lot
                // read earlier does not carry its old id into the insert.
                lote.setId(null);
                lote.setIddavitem(idDavItem);
                getDao().incluir(lote);
            }
        }
    }

    void excluirPorIdDavItem(Long idDavItem) {
        // The rows are deleted straight by SQL on the DAO's table, and every row of the item goes
        // in one statement.
        new Sql("DELETE FROM " + getDao().getTabela() + " WHERE iddavitem = ?", idDavItem).executaUpdate();
    }
}
