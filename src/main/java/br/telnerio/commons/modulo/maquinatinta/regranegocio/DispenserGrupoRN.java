/*
 * Looks up the groups of the tint dispenser by code, reading DispenserGrupo rows through a generic
 * DAO and taking its instance from the business-rule pool.
 */
package br.telnerio.commons.modulo.maquinatinta.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.dispenser.DispenserGrupo;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the groups of the tint dispenser. */
public class DispenserGrupoRN extends GenericRN<DispenserGrupo> {

    public DispenserGrupoRN() {
        super(new GenericDAO<>(DispenserGrupo.class));
    }

    public static DispenserGrupoRN getInstance() {
        return (DispenserGrupoRN) PoolRegraNegocio.getInstance().getRegraNegocio(DispenserGrupoRN.class);
    }

    /**
     * The given code is compared for equality with the codigo column as it stands, without
     * trimming or case change.
     */
    public DispenserGrupo buscarPorCodigo(String codigo) {
        return getDao().buscarPor(new Condicao("codigo", Operador.IGUAL, codigo));
    }
}
