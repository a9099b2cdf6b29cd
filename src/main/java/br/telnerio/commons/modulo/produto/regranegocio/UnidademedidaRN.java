/*
 * Resolves units of measure. Decimals come from the shared CacheSistema, while buscarComCache
 * fills a map the caller owns.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.util.Map;

/** The units of measure. */
public class UnidademedidaRN extends GenericRN<Unidademedida> {

    public UnidademedidaRN() {
        super(new GenericDAO<>(Unidademedida.class));
    }

    public static UnidademedidaRN getInstance() {
        return (UnidademedidaRN) PoolRegraNegocio.getInstance().getRegraNegocio(UnidademedidaRN.class);
    }

    /** The decimals of quantities in the unit; 2 where there is no unit or it gives none. */
    public int getCasasDecimais(Long idUnidadeMedida) {
        Unidademedida unidade = CacheSistema.getInstance().getUnidadeMedida(idUnidadeMedida);
        // A null unit or a null field gives 2, but a stored 0 is kept as 0, unlike ProdutoRN's
        // decimals, where 0 also falls back to 2.
        return unidade == null || unidade.getCasasdecimais() == null ? 2 : unidade.getCasasdecimais();
    }

    /** The unit of the id, read once and then kept in the cache given. */
    public Unidademedida buscarComCache(Map<Long, Unidademedida> cache, Long id) {
        // computeIfAbsent records nothing when the read returns null, so a missing id is read
        // again each time.
        return cache.computeIfAbsent(id, this::buscarPorId);
    }
}
