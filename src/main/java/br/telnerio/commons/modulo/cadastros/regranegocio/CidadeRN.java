/*
 * Builds the combo-box data for cities. It selects id and name from the city table, filtered by
 * state and sorted by name, and hands the select to UnicoComboboxControler.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Cidade;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the cities. */
public class CidadeRN extends GenericRN<Cidade> {

    public CidadeRN() {
        super(new GenericDAO<>(Cidade.class));
    }

    public static CidadeRN getInstance() {
        return (CidadeRN) PoolRegraNegocio.getInstance().getRegraNegocio(CidadeRN.class);
    }

    /** The cities of the state, by name: id and name. */
    public UnicoComboboxControler getComboPorEstado(Long idEstado) {
        // Columns are added id first, then name, which is the order the combo controller receives
        // them in.
        USelect select = new USelect(getDao().getTabela());
        select.add(new ColunaSQL("id"));
        select.add(new ColunaSQL("nome"));
        // The state id goes into an equality condition as given; what a null id matches is left to
        // the SQL layer.
        select.add(new Condicao("idestado", Operador.IGUAL, idEstado));
        select.add(new Ordem("nome"));
        return new UnicoComboboxControler(select);
    }
}
