/*
 * Reads and writes the dav table through GenericDAO, adding lookups that the one-column-per-field
 * mapping cannot express: the DAVs merged into another, the last code used for a branch and
 * document kind, and a set-based insert of production records. The two select helpers build a
 * USelect by hand, run it through Sql and close it themselves. The insert is a single INSERT ...
 * SELECT, so the database copies the items without loading them into objects.
 */
package br.telnerio.commons.domain.dao;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;

import java.time.LocalDate;
import java.util.List;

/** The DAVs (pre-sales, quotes, orders, service-order documents), table dav. */
public class DavCommonDAO extends GenericDAO<Dav> {

    public DavCommonDAO() {
        // Binds the DAO to Dav, so GenericDAO uses table dav and Dav's fields as its columns.
        super(Dav.class);
    }

    /** The DAVs that were merged into the DAV given. */
    public List<Dav> buscarDavsMescladas(Long idDav) {
        return buscarLista(new Condicao("iddavmesclada", Operador.IGUAL, idDav));
    }

    /** The highest code of the DAVs of the kind at the branch, 0 when there is none. */
    public long buscarUltimoCodigo(Long idFilial, TipoDocumentoDAV tipoDocumento) {
        USelect select = new USelect(getTabela());
        select.add(new ColunaSQL("codigo"));
        select.add(new Condicao("idfilial", Operador.IGUAL, idFilial));
        select.add(new Condicao("tipodocumento", Operador.IGUAL, tipoDocumento));
        select.add(new Condicao("codigo", Operador.IS_NOT_NULL));
        // Sorting on codigo with the flag set and limiting to one row yields the top code; the IS
        // NOT NULL condition keeps rows without a code from being picked.
        select.add(new Ordem("codigo", true));
        select.setLimit(1);
        Sql sql = new Sql(select);
        sql.executaQuery();
        // With no matching row the result is 0, as for the first DAV of that kind at a branch.
        long codigo = sql.next() ? sql.getLong("codigo") : 0L;
        sql.close();
        return codigo;
    }

    /**
     * Writes a production record (table registroproducao) for each item of the DAV that is not cancelled and has
     * none yet; answers how many were written.
     */
    public int incluirRegistroProducao(Long idDav, Long idFilial, LocalDate data) {
        // The NOT EXISTS check makes a repeat call write nothing for items already recorded, so
        // the count covers only new rows; binding false to cancelado leaves cancelled items out.
        return new Sql("INSERT INTO registroproducao (iddav, iddavitem, idproduto, quantidade, idfilial, data)"
                + " SELECT i.iddav, i.id, i.idproduto, i.quantidade, ?, ? FROM davitem i"
                + " WHERE i.iddav = ? AND i.cancelado = ?"
                + " AND NOT EXISTS (SELECT 1 FROM registroproducao r WHERE r.iddavitem = i.id)",
                idFilial, data, idDav, false).executaUpdate();
    }
}
