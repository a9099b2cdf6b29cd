/*
 * Works out how much of an order item is still open. It reads the item's davitem quantity and, in
 * a correlated subquery, the sum of its davitembaixa rows.
 */
package br.telnerio.commons.modulo.documentoauxiliarfaturamento.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.AbstractFaturamentoItem;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;

/** The partial write-offs (baixas) of order items, table davitembaixa: quantity written off per item. */
public class DavItemBaixaRN {

    public static DavItemBaixaRN getInstance() {
        return (DavItemBaixaRN) PoolRegraNegocio.getInstance().getRegraNegocio(DavItemBaixaRN.class);
    }

    /** The item's quantity less what its write-offs took. */
    public BigDecimal buscaSaldoPorItemPedido(AbstractFaturamentoItem item) {
        USelect baixas = new USelect("davitembaixa", "baixa");
        baixas.add(new ColunaSQL(Funcao.SUM, "quantidade", "baixado"));
        // IGUAL_REFERENCIA_EXTERNA ties each write-off's iddavitem to the id of the outer davitem
        // row, so only that item's write-offs are summed.
        baixas.add(new Condicao("iddavitem", Operador.IGUAL_REFERENCIA_EXTERNA, "id"));
        USelect select = new USelect("davitem");
        select.add(new ColunaSQL("quantidade"));
        select.add(new ColunaSQL(baixas));
        select.add(new Condicao("id", Operador.IGUAL, item.getId()));
        Sql sql = new Sql(select);
        sql.executaQuery();
        // An item id with no davitem row gives a balance of zero.
        BigDecimal saldo = BigDecimal.ZERO;
        if (sql.next()) {
            BigDecimal baixado = sql.getBigDecimal("baixado");
            // With no write-offs the sum comes back null and counts as zero. Quantity 10 with
            // write-offs of 3 and 2 leaves 5; with no write-offs it leaves 10.
            saldo = sql.getBigDecimal("quantidade").subtract(baixado == null ? BigDecimal.ZERO : baixado);
        }
        sql.close();
        return saldo;
    }
}
