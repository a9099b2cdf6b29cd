/*
 * Looks up dispenser colours by code through a generic DAO over DispenserCor, with the shared
 * instance obtained from the business-rule pool.
 */
package br.telnerio.commons.modulo.maquinatinta.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.dispenser.DispenserCor;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the colours of the tint dispenser. */
public class DispenserCorRN extends GenericRN<DispenserCor> {

    public DispenserCorRN() {
        super(new GenericDAO<>(DispenserCor.class));
    }

    public static DispenserCorRN getInstance() {
        return (DispenserCorRN) PoolRegraNegocio.getInstance().getRegraNegocio(DispenserCorRN.class);
    }

    /**
     * The code goes into an equality condition exactly as given, with no trimming or change of
     * case.
     */
    public DispenserCor buscarPorCodigo(String codigo) {
        return getDao().buscarPor(new Condicao("codigo", Operador.IGUAL, codigo));
    }
}
