/*
 * Reads a product's complement at one branch through a GenericDAO it builds itself, and never
 * returns null. Where no row matches both the branch and the product, it returns a new, unsaved
 * object that carries only those two ids, so callers can read its fields without checking for
 * null.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.ComplementoProdutoFilial;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** What a product has of its own at each branch: its stock configuration there. */
public class ComplementoProdutoFilialRN {

    /**
     * This class keeps its own DAO because, unlike the other classes here, it does not extend
     * GenericRN.
     */
    private final GenericDAO<ComplementoProdutoFilial> dao = new GenericDAO<>(ComplementoProdutoFilial.class);

    public static ComplementoProdutoFilialRN getInstance() {
        return (ComplementoProdutoFilialRN) PoolRegraNegocio.getInstance().getRegraNegocio(ComplementoProdutoFilialRN.class);
    }

    /** The stock configuration of the product at the branch; an empty one (no address) where the branch has none. */
    public ComplementoProdutoFilial buscarConfiguracaoEstoque(Long idFilial, Long idProduto) {
        ComplementoProdutoFilial complemento = dao.buscarPor(new Condicao("idfilial", Operador.IGUAL, idFilial),
                new Condicao("idproduto", Operador.IGUAL, idProduto));
        // The placeholder is not saved, so a caller must not assume that it has a stored id.
        if (complemento == null) {
            complemento = new ComplementoProdutoFilial();
            complemento.setIdFilial(idFilial);
            complemento.setIdProduto(idProduto);
        }
        return complemento;
    }
}
