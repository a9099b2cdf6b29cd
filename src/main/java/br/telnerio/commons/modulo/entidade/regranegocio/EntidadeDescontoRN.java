/*
 * Finds the discount a client has on one product by reading EntidadeDesconto rows through a
 * generic DAO; the shared instance is taken from the business-rule pool.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.EntidadeDesconto;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the discounts a client has on products. */
public class EntidadeDescontoRN extends GenericRN<EntidadeDesconto> {

    public EntidadeDescontoRN() {
        super(new GenericDAO<>(EntidadeDesconto.class));
    }

    public static EntidadeDescontoRN getInstance() {
        return (EntidadeDescontoRN) PoolRegraNegocio.getInstance().getRegraNegocio(EntidadeDescontoRN.class);
    }

    /** The discount the client has on the product, or null where it has none. */
    public EntidadeDesconto buscaDescontoProduto(Entidade entidade, Produto produto) {
        // The client's and the product's ids go in as equality conditions on idcliente and
        // idproduto; a null entidade or produto throws a NullPointerException before any query,
        // because getId is called on it.
        return getDao().buscarPor(new Condicao("idcliente", Operador.IGUAL, entidade.getId()),
                new Condicao("idproduto", Operador.IGUAL, produto.getId()));
    }
}
