/*
 * Gives the generic business rule over the financing tables, reading and writing
 * TabelaFinanciamento through a generic DAO; their instalment options are worked out by
 * TabelaFinanciamentoParcelasRN.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamento;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the financing (instalment) tables. */
public class TabelaFinanciamentoRN extends GenericRN<TabelaFinanciamento> {

    public TabelaFinanciamentoRN() {
        super(new GenericDAO<>(TabelaFinanciamento.class));
    }

    public static TabelaFinanciamentoRN getInstance() {
        return (TabelaFinanciamentoRN) PoolRegraNegocio.getInstance().getRegraNegocio(TabelaFinanciamentoRN.class);
    }
}
