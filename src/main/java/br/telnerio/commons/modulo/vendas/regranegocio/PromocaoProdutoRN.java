/*
 * Business rules for the products of the promotions. The brinde column, compared with the id of
 * EnumSimNao.SIM, tells the products that trigger a promotion apart from its gifts. PromocaoRN
 * repeats the same non-gift filter when it collects a product's promotions.
 */
package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.PromocaoProduto;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.util.List;

/** The products of the promotions: those bought (brinde 0) and the gifts (brinde 1). */
public class PromocaoProdutoRN extends GenericRN<PromocaoProduto> {

    public PromocaoProdutoRN() {
        super(new GenericDAO<>(PromocaoProduto.class));
    }

    public static PromocaoProdutoRN getInstance() {
        return (PromocaoProdutoRN) PoolRegraNegocio.getInstance().getRegraNegocio(PromocaoProdutoRN.class);
    }

    /** The product as bought in the promotion (not as its gift); null where the promotion doesn't list it. */
    public PromocaoProduto buscaPorProdutoPromocao(Long idProduto, Long idPromocao) {
        // A row counts as not a gift when brinde is null or differs from SIM. The parentheses keep
        // that OR apart from the product and promotion conditions, which must both hold.
        return getDao().buscarPor(new Condicao("idproduto", Operador.IGUAL, idProduto),
                new Condicao("idpromocao", Operador.IGUAL, idPromocao), new Condicao(Separador.ABRE_PARENTESIS),
                new Condicao("brinde", Operador.IS_NULL), new Condicao(OperadorLogico.OU),
                new Condicao("brinde", Operador.DIFERENTE, EnumSimNao.SIM.getId()), new Condicao(Separador.FECHA_PARENTESIS));
    }

    /** The gift products of the promotion. */
    public List<PromocaoProduto> buscaProdutoBrindePorIdPromocao(Long idPromocao) {
        // Only rows whose brinde equals SIM count, so a row with a null brinde is never returned
        // as a gift here.
        return getDao().buscarLista(new Condicao("idpromocao", Operador.IGUAL, idPromocao),
                new Condicao("brinde", Operador.IGUAL, EnumSimNao.SIM.getId()));
    }
}
