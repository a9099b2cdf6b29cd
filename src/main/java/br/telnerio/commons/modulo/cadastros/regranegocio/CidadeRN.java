package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Cidade;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the cities. */
public class CidadeRN extends GenericRN<Cidade> {

    public CidadeRN() {
        super(new GenericDAO<>(Cidade.class));
    }

    public static CidadeRN getInstance() {
        return (CidadeRN) PoolRegraNegocio.getInstance().getRegraNegocio(CidadeRN.class);
    }
}
