/*
 * Business rules for the rows that link a promotion to a branch, read through the GenericDAO given
 * to GenericRN. PromocaoRN uses this DAO to decide whether a promotion applies at a branch.
 */
package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.PromocaoFilial;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The branches of the promotions, with each one's settings. */
public class PromocaoFilialRN extends GenericRN<PromocaoFilial> {

    public PromocaoFilialRN() {
        super(new GenericDAO<>(PromocaoFilial.class));
    }

    public static PromocaoFilialRN getInstance() {
        return (PromocaoFilialRN) PoolRegraNegocio.getInstance().getRegraNegocio(PromocaoFilialRN.class);
    }

    public PromocaoFilial buscaPorPromocaoFilial(Long idPromocao, Long idFilial) {
        // Looks for the row that matches both the promotion and the branch, with the two
        // conditions applied together.
        return getDao().buscarPor(new Condicao("idpromocao", Operador.IGUAL, idPromocao), new Condicao("idfilial", Operador.IGUAL, idFilial));
    }
}
