/*
 * Finds the products of the tint dispenser by their code, reading DispenserProduto through a
 * generic DAO; the shared instance comes from the business-rule pool.
 */
package br.telnerio.commons.modulo.maquinatinta.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.dispenser.DispenserProduto;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the products of the tint dispenser. */
public class DispenserProdutoRN extends GenericRN<DispenserProduto> {

    public DispenserProdutoRN() {
        super(new GenericDAO<>(DispenserProduto.class));
    }

    public static DispenserProdutoRN getInstance() {
        return (DispenserProdutoRN) PoolRegraNegocio.getInstance().getRegraNegocio(DispenserProdutoRN.class);
    }

    /**
     * The code is matched by equality on codigo exactly as passed, with no trimming or case
     * folding before the lookup.
     */
    public DispenserProduto buscarPorCodigo(String codigo) {
        return getDao().buscarPor(new Condicao("codigo", Operador.IGUAL, codigo));
    }
}
