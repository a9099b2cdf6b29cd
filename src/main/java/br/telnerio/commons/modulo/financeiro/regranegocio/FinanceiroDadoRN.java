/*
 * Reads one entity's financial documents from financeirodado as plain maps. buscaListaDocumento
 * builds a select from the fixed column list, adds only the filters that were given, runs it and
 * copies each row into a map keyed by the same column names. Callers such as the credit and
 * overdue checks then read values like valor and iddav by name.
 */
package br.telnerio.commons.modulo.financeiro.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules of the financial documents (payables and receivables) of table {@code financeirodado}: one row a
 * document, with its entity, branch, DAV, kind, due date, payment date (null while open) and value.
 */
public class FinanceiroDadoRN {

    /**
     * The single list of columns that is both selected and used as map keys; a column added here
     * shows up in every returned map.
     */
    private static final String[] COLUNAS = {"id", "identidade", "idfilial", "iddav", "tipo", "datavencimento", "datapagamento", "valor"};

    public static FinanceiroDadoRN getInstance() {
        return (FinanceiroDadoRN) PoolRegraNegocio.getInstance().getRegraNegocio(FinanceiroDadoRN.class);
    }

    /**
     * The documents of the entity of the given kind, each a map of column to value, by due date; a null branch
     * or date leaves that filter out, and {@code somenteEmAberto} keeps only those not yet paid.
     */
    public List<Map<String, Object>> buscaListaDocumento(Long idEntidade, Long idFilial, TipoFinanceiro tipo, boolean somenteEmAberto,
            LocalDate vencimentoInicial, LocalDate vencimentoFinal) {
        USelect select = new USelect("financeirodado");
        for (String coluna : COLUNAS) {
            select.add(new ColunaSQL(coluna));
        }
        // The entity and kind filters are added unconditionally; only the filters below depend on
        // their argument.
        select.add(new Condicao("identidade", Operador.IGUAL, idEntidade));
        select.add(new Condicao("tipo", Operador.IGUAL, tipo));
        if (idFilial != null) {
            select.add(new Condicao("idfilial", Operador.IGUAL, idFilial));
        }
        if (somenteEmAberto) {
            // A document counts as open while its payment date is null.
            select.add(new Condicao("datapagamento", Operador.IS_NULL));
        }
        if (vencimentoInicial != null) {
            // Both date bounds are inclusive: a document due on either boundary day is returned.
            select.add(new Condicao("datavencimento", Operador.MAIOR_IGUAL_QUE, vencimentoInicial));
        }
        if (vencimentoFinal != null) {
            select.add(new Condicao("datavencimento", Operador.MENOR_IGUAL_QUE, vencimentoFinal));
        }
        select.add(new Ordem("datavencimento"));
        List<Map<String, Object>> documentos = new ArrayList<>();
        Sql sql = new Sql(select);
        sql.executaQuery();
        try {
            while (sql.next()) {
                Map<String, Object> documento = new LinkedHashMap<>();
                for (String coluna : COLUNAS) {
                    // LinkedHashMap keeps the keys in COLUNAS order; the values are whatever
                    // getObject returns, so callers cast to Number or go through toString.
                    documento.put(coluna, sql.getObject(coluna));
                }
                documentos.add(documento);
            }
        } finally {
            // Closing in finally releases the statement even when reading a row fails.
            sql.close();
        }
        return documentos;
    }
}
