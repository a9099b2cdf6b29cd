/*
 * Business rules for payment conditions: whether one is cash, and the query behind a selection
 * list of them. getInstance returns the instance that PoolRegraNegocio keeps for the class. The
 * rules reach the table through the GenericDAO that the constructor hands to GenericRN.
 * getSelectCombo only builds a USelect and leaves running it to UnicoComboboxControler.
 */
package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.pojo.enuns.EscopoCondicaoPagamento;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The payment conditions. */
public class CondicaoPagamentoRN extends GenericRN<CondicaoPagamento> {

    public CondicaoPagamentoRN() {
        super(new GenericDAO<>(CondicaoPagamento.class));
    }

    public static CondicaoPagamentoRN getInstance() {
        // The cast holds only while the pool returns an object of this class for
        // CondicaoPagamentoRN.class.
        return (CondicaoPagamentoRN) PoolRegraNegocio.getInstance().getRegraNegocio(CondicaoPagamentoRN.class);
    }

    /** Whether the payment condition is cash (à vista); false where none is given or found. */
    public boolean isCondicaoPagamentoAVista(Long idCondicaoPagamento) {
        CondicaoPagamento condicao = buscarPorId(idCondicaoPagamento);
        return condicao != null && condicao.isAvista();
    }

    /**
     * The payment conditions of the scope, by description: id and description. A condition with no scope
     * serves every scope; where a kind of financial document is given, only the conditions of that kind or of
     * none.
     */
    public UnicoComboboxControler getSelectCombo(Sessao sessao, EscopoCondicaoPagamento escopo, Long idTipoDocumentoFinanceiro) {
        USelect select = new USelect(getDao().getTabela());
        select.add(new ColunaSQL("id"));
        select.add(new ColunaSQL("descricao"));
        // Each filter is wrapped by addIgualOuNulo, and both groups must hold. Without a document
        // kind, idtipodocumentofinanceiro is not filtered at all, so conditions of every kind are
        // listed.
        addIgualOuNulo(select, "escopo", escopo);
        if (idTipoDocumentoFinanceiro != null) {
            addIgualOuNulo(select, "idtipodocumentofinanceiro", idTipoDocumentoFinanceiro);
        }
        select.add(new Ordem("descricao"));
        return new UnicoComboboxControler(select);
    }

    /**
     * Adds (coluna = valor OR coluna IS NULL). The parentheses keep the OR inside the group, so it
     * cannot loosen the other conditions of the select.
     */
    private static void addIgualOuNulo(USelect select, String coluna, Object valor) {
        select.add(new Condicao(Separador.ABRE_PARENTESIS));
        select.add(new Condicao(coluna, Operador.IGUAL, valor));
        select.add(new Condicao(OperadorLogico.OU));
        select.add(new Condicao(coluna, Operador.IS_NULL));
        select.add(new Condicao(Separador.FECHA_PARENTESIS));
    }
}
