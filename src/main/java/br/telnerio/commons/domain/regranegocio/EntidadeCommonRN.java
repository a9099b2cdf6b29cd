/*
 * Reads chosen columns of one entity row by id. It builds a select on the DAO's table and returns
 * the values in a map keyed by the requested column names.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Entidade;

import java.util.HashMap;
import java.util.Map;

/** The rules of people and companies (entidades) that every module shares. */
public class EntidadeCommonRN extends GenericRN<Entidade> {

    public EntidadeCommonRN() {
        super(new GenericDAO<>(Entidade.class));
    }

    public static EntidadeCommonRN getInstance() {
        return (EntidadeCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(EntidadeCommonRN.class);
    }

    /** The values of the named columns of the entity, by column name; empty where there is no such entity. */
    public Map<String, Object> buscarValoresPorID(Long id, String[] colunas) {
        Map<String, Object> valores = new HashMap<>();
        // A null id or an empty column array skips the query. The map comes back empty then, just
        // as it does when no row has that id.
        if (id == null || colunas.length == 0) {
            return valores;
        }
        USelect select = new USelect(getDao().getTabela());
        for (String coluna : colunas) {
            select.add(new ColunaSQL(coluna));
        }
        select.add(new Condicao("id", Operador.IGUAL, id));
        Sql sql = new Sql(select);
        sql.executaQuery();
        // Only the first row is read, and every requested name gets an entry, whatever getObject()
        // returns for it.
        if (sql.next()) {
            for (String coluna : colunas) {
                valores.put(coluna, sql.getObject(coluna));
            }
        }
        sql.close();
        return valores;
    }
}
