/*
 * Reads the price formed for a product at a branch by looking up FormacaoPrecoProduto rows by
 * product and branch through a generic DAO.
 */
package br.telnerio.commons.modulo.preco.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;

/** The prices of the products formed for each branch. */
public class FormacaoPrecoProdutoRN extends GenericRN<FormacaoPrecoProduto> {

    public FormacaoPrecoProdutoRN() {
        super(new GenericDAO<>(FormacaoPrecoProduto.class));
    }

    public static FormacaoPrecoProdutoRN getInstance() {
        return (FormacaoPrecoProdutoRN) PoolRegraNegocio.getInstance().getRegraNegocio(FormacaoPrecoProdutoRN.class);
    }

    public FormacaoPrecoProduto buscarFormacaoPrecoPorProdutoFilial(Long idProduto, Long idFilial) {
        // Both the product and the branch must match, and the arguments go product first.
        return getDao().buscarPor(new Condicao("idproduto", Operador.IGUAL, idProduto), new Condicao("idfilial", Operador.IGUAL, idFilial));
    }

    /** The price of the product formed for the branch; null where the branch has none. */
    public BigDecimal getPrecoProduto(Long idFilial, Long idProduto) {
        // getPrecoProduto takes the branch first but the lookup takes the product first, so the
        // ids are given in reverse order here; passing them in the caller's order would query the
        // wrong row.
        FormacaoPrecoProduto formacao = buscarFormacaoPrecoPorProdutoFilial(idProduto, idFilial);
        return formacao == null ? null : formacao.getPreco();
    }
}
