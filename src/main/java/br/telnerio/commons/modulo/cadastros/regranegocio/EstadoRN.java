/*
 * Gives the states only the shared id lookup and DAO of GenericRN, under a single pooled instance;
 * it adds no rules of its own.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the states. */
public class EstadoRN extends GenericRN<Estado> {

    public EstadoRN() {
        super(new GenericDAO<>(Estado.class));
    }

    public static EstadoRN getInstance() {
        return (EstadoRN) PoolRegraNegocio.getInstance().getRegraNegocio(EstadoRN.class);
    }
}
