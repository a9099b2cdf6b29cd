/*
 * Binds GenericRN to Ncm records through a GenericDAO. Callers get the instance kept by
 * PoolRegraNegocio through getInstance().
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Ncm;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The NCM fiscal classifications. */
public class NcmRN extends GenericRN<Ncm> {

    public NcmRN() {
        super(new GenericDAO<>(Ncm.class));
    }

    public static NcmRN getInstance() {
        return (NcmRN) PoolRegraNegocio.getInstance().getRegraNegocio(NcmRN.class);
    }
}
