/*
 * Finds the packagings of the tint dispenser by code, reading DispenserEmbalagem through a generic
 * DAO; getInstance casts what the business-rule pool returns for this class.
 */
package br.telnerio.commons.modulo.maquinatinta.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.dispenser.DispenserEmbalagem;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the packagings of the tint dispenser. */
public class DispenserEmbalagemRN extends GenericRN<DispenserEmbalagem> {

    public DispenserEmbalagemRN() {
        super(new GenericDAO<>(DispenserEmbalagem.class));
    }

    public static DispenserEmbalagemRN getInstance() {
        return (DispenserEmbalagemRN) PoolRegraNegocio.getInstance().getRegraNegocio(DispenserEmbalagemRN.class);
    }

    /**
     * An equality condition on codigo carries the code untouched, and buscarPor on the DAO gives
     * the match back.
     */
    public DispenserEmbalagem buscarPorCodigo(String codigo) {
        return getDao().buscarPor(new Condicao("codigo", Operador.IGUAL, codigo));
    }
}
