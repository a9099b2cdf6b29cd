/*
 * Lists the stock locations of one branch for a combobox by building a query over localestoque and
 * handing it to UnicoComboboxControler.
 */
package br.telnerio.commons.modulo.estoque.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the stock locations. */
public class LocalEstoqueRN {

    public static LocalEstoqueRN getInstance() {
        return (LocalEstoqueRN) PoolRegraNegocio.getInstance().getRegraNegocio(LocalEstoqueRN.class);
    }

    /** The stock locations of the branch, by description: id and description (table {@code localestoque}). */
    public UnicoComboboxControler getComboPorFilial(Sessao sessao, Long idFilial) {
        USelect select = new USelect("localestoque");
        select.add(new ColunaSQL("id"));
        select.add(new ColunaSQL("descricao"));
        // Only locations whose idfilial equals the given branch are listed; id is selected before
        // descricao, and rows come ordered by descricao.
        select.add(new Condicao("idfilial", Operador.IGUAL, idFilial));
        select.add(new Ordem("descricao"));
        // The query is only built here; no SQL runs in this method.
        return new UnicoComboboxControler(select);
    }
}
