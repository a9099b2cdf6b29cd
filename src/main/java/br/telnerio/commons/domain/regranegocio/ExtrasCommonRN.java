/*
 * Finds the extra-field configuration of a table by matching the nometabela column against the
 * table name given.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Extras;

/** The extra fields of the records. */
public class ExtrasCommonRN extends GenericRN<Extras> {

    public ExtrasCommonRN() {
        super(new GenericDAO<>(Extras.class));
    }

    public static ExtrasCommonRN getInstance() {
        return (ExtrasCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(ExtrasCommonRN.class);
    }

    /** The extra fields configured for the named table, or null where none are. */
    public Extras buscarPorNomeTabela(String nomeTabela) {
        // The name is compared for equality exactly as given, with no trimming or case folding
        // here.
        return getDao().buscarPor(new Condicao("nometabela", Operador.IGUAL, nomeTabela));
    }
}
