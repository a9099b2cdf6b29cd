/*
 * Reads the component rows of kit products through the DAO of the GenericRN base, and tells
 * through PropriedadeRN whether kits are on for the context's branch.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Kit;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.util.List;

/** The components of the kit products. */
public class KitRN extends GenericRN<Kit> {

    /** Setting: the system sells kits (the DAV can edit a kit's components). */
    private static final int KIT_ATIVO = 1000103;

    /**
     * The GenericDAO bound to Kit is passed to GenericRN, which returns it from getDao() below.
     */
    public KitRN() {
        super(new GenericDAO<>(Kit.class));
    }

    public static KitRN getInstance() {
        return (KitRN) PoolRegraNegocio.getInstance().getRegraNegocio(KitRN.class);
    }

    /** The components of the kit product, as stored, in the order they were registered. */
    public List<Kit> buscarListaPorIdProdutoKit(Sessao sessao, Long idProdutoKit) {
        // Rows are ordered by id. The sessao parameter is not used by the query, so any session,
        // including null, gives the same list.
        return getDao().buscarLista(new Ordem("id"), new Condicao("idprodutokit", Operador.IGUAL, idProdutoKit));
    }

    /** Whether kits are in use (a setting of the current branch, else of the system). */
    public boolean isKitAtivoSistema() {
        return PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), KIT_ATIVO);
    }
}
