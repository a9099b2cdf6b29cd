/*
 * Queries the lote table directly with USelect and Sql, not through a DAO, to total or list a
 * product's lot balances. Both methods follow the same steps: build the select, add the branch
 * condition only when a branch is given, run it, then read the rows inside try/finally so the Sql
 * is closed even if reading throws. A null balance is read as zero in both.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The lots of the products (table lote: idproduto, idfilial, saldo). */
public class LoteRN {

    /** Setting: the system controls the products' lots. */
    private static final int CONTROLA_LOTE = 1000105;

    public static LoteRN getInstance() {
        return (LoteRN) PoolRegraNegocio.getInstance().getRegraNegocio(LoteRN.class);
    }

    /** Whether the system controls lots (a setting of the current branch, else of the system). */
    public boolean isSistemaControlaLote() {
        return PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), CONTROLA_LOTE);
    }

    /**
     * The expected balance of the product's lots given, at the branch (every branch without one): the sum of their
     * balances. The DAVs and items given are not deducted from it, since no quantity of a lot is kept for a DAV item.
     */
    public BigDecimal getSaldoPrevisto(Long idFilial, Long idProduto, List<Long> idsLotes, List<Long> idsDavsIgnorados,
            List<Long> idsItensIgnorados) {
        // Only the lots whose id is in idsLotes and that belong to the product are summed.
        USelect select = new USelect("lote", new Condicao("idproduto", Operador.IGUAL, idProduto),
                new Condicao("id", Operador.CONTIDO_EM, idsLotes));
        if (idFilial != null) {
            select.add(new Condicao("idfilial", Operador.IGUAL, idFilial));
        }
        // An aggregate with no grouping always returns exactly one row, so one call to next() is
        // enough. SUM over no matching rows gives null, which becomes zero below. For example,
        // lots with balances 3 and 4.5 give 7.5.
        select.add(new ColunaSQL(Funcao.SUM, "saldo", "saldo"));
        Sql sql = new Sql(select);
        sql.executaQuery();
        try {
            sql.next();
            BigDecimal saldo = sql.getBigDecimal("saldo");
            return saldo == null ? BigDecimal.ZERO : saldo;
        } finally {
            sql.close();
        }
    }

    /** The balance of each lot of the product at the branch (every branch where none is given), by lot id, in id order. */
    public Map<Long, BigDecimal> getSaldosLotes(Long idProduto, Long idFilial) {
        USelect select = new USelect("lote", new Condicao("idproduto", Operador.IGUAL, idProduto));
        if (idFilial != null) {
            select.add(new Condicao("idfilial", Operador.IGUAL, idFilial));
        }
        select.add(new ColunaSQL("id"));
        select.add(new ColunaSQL("saldo"));
        select.add(new Ordem("id"));
        // A LinkedHashMap keeps the ORDER BY id of the query when the caller iterates the result;
        // a plain HashMap would lose that order.
        Map<Long, BigDecimal> saldos = new LinkedHashMap<>();
        Sql sql = new Sql(select);
        sql.executaQuery();
        try {
            while (sql.next()) {
                BigDecimal saldo = sql.getBigDecimal("saldo");
                saldos.put(sql.getLong("id"), saldo == null ? BigDecimal.ZERO : saldo);
            }
        } finally {
            sql.close();
        }
        return saldos;
    }
}
