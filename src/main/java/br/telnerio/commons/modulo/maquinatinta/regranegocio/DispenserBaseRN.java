/*
 * Looks up the bases of the tint dispenser by their code, reading DispenserBase rows through a
 * generic DAO; the instance is taken from the business-rule pool.
 */
package br.telnerio.commons.modulo.maquinatinta.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.dispenser.DispenserBase;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the bases of the tint dispenser. */
public class DispenserBaseRN extends GenericRN<DispenserBase> {

    public DispenserBaseRN() {
        super(new GenericDAO<>(DispenserBase.class));
    }

    public static DispenserBaseRN getInstance() {
        return (DispenserBaseRN) PoolRegraNegocio.getInstance().getRegraNegocio(DispenserBaseRN.class);
    }

    /**
     * Matches the codigo column for equality against the given text; no trimming or case folding
     * is done here.
     */
    public DispenserBase buscarPorCodigo(String codigo) {
        return getDao().buscarPor(new Condicao("codigo", Operador.IGUAL, codigo));
    }
}
