/*
 * Offers the kinds of receivable financial document for a combobox, as a query over
 * tipodocumentofinanceiro that is handed to UnicoComboboxControler without being run here.
 */
package br.telnerio.commons.modulo.financeiro.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the kinds of financial document. */
public class TipoDocumentoFinanceiroRN {

    public static TipoDocumentoFinanceiroRN getInstance() {
        return (TipoDocumentoFinanceiroRN) PoolRegraNegocio.getInstance().getRegraNegocio(TipoDocumentoFinanceiroRN.class);
    }

    /**
     * The kinds of receivable document, by description: id and description (table
     * {@code tipodocumentofinanceiro}, whose {@code tipofinanceiro} is a {@link TipoFinanceiro} id).
     */
    public UnicoComboboxControler getComboTipoDocumentoReceber(Sessao sessao) {
        USelect select = new USelect("tipodocumentofinanceiro");
        select.add(new ColunaSQL("id"));
        select.add(new ColunaSQL("descricao"));
        // Only kinds whose tipofinanceiro matches TipoFinanceiro.RECEBER are listed, so kinds of
        // any other financial type never appear in this combobox.
        select.add(new Condicao("tipofinanceiro", Operador.IGUAL, TipoFinanceiro.RECEBER));
        select.add(new Ordem("descricao"));
        // The id column is selected first, and rows are sorted by their description.
        return new UnicoComboboxControler(select);
    }
}
