/*
 * Reads the promocaovariacao rows directly with Sql, with no DAO of its own. It tells whether a
 * promotion covers a product's chosen variations and builds a gift's variations text. Both public
 * methods go through buscarOrdens, which returns the ordem values named for one promotion and
 * product, smallest first.
 */
package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The variations of the products that a promotion names (table promocaovariacao: idpromocao, idproduto, ordem);
 * a promotion that names none of a product's covers all of them.
 */
public class PromocaoVariacaoRN {

    public static PromocaoVariacaoRN getInstance() {
        return (PromocaoVariacaoRN) PoolRegraNegocio.getInstance().getRegraNegocio(PromocaoVariacaoRN.class);
    }

    /**
     * Whether the promotion covers the variations chosen of the product (a map whose keys are the variations'
     * ordem, see VariacaoRN.stringToMap): it names none of the product's, none is chosen, or it names one chosen.
     */
    public boolean verificaPromocaoVariacao(Long idProduto, Long idPromocao, Map<?, ?> variacoes) {
        // The map keys must be Numbers (Integer or Long both work); any other key type throws
        // ClassCastException. Example: with ordens [2, 5], keys {5} give true and keys {3} give
        // false.
        List<Integer> ordens = buscarOrdens(idPromocao, idProduto);
        if (ordens.isEmpty() || Util.mapNullOrEmpty(variacoes)) {
            return true;
        }
        for (Object ordem : variacoes.keySet()) {
            if (ordens.contains(((Number) ordem).intValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The variations text of a gift of the promotion: the whole quantity in the first variation of the product that
     * the promotion names, in VariacaoRN's format {@code ordem:quantidade}; empty where it names none.
     */
    public String getVariacoesString(Long idPromocao, Long idProduto, BigDecimal quantidade) {
        List<Integer> ordens = buscarOrdens(idPromocao, idProduto);
        // Because ordens is sorted, the smallest ordem is used. The quantity is rounded half-even
        // to whole units: ordens [3, 7] with 2.5 gives "3:2", and with 3.5 gives "3:4".
        return ordens.isEmpty() ? "" : ordens.get(0) + ":" + quantidade.setScale(0, RoundingMode.HALF_EVEN).toPlainString();
    }

    private List<Integer> buscarOrdens(Long idPromocao, Long idProduto) {
        USelect select = new USelect("promocaovariacao", new Condicao("idpromocao", Operador.IGUAL, idPromocao),
                new Condicao("idproduto", Operador.IGUAL, idProduto));
        select.add(new ColunaSQL("ordem"));
        select.add(new Ordem("ordem"));
        List<Integer> ordens = new ArrayList<>();
        // The Sql is closed in the finally block, so a failure while reading the rows still
        // releases it.
        Sql sql = new Sql(select);
        sql.executaQuery();
        try {
            while (sql.next()) {
                ordens.add(sql.getInt("ordem"));
            }
        } finally {
            sql.close();
        }
        return ordens;
    }
}
