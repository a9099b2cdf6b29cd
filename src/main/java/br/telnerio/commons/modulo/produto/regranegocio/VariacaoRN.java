/*
 * Handles product variations in three ways. It parses the ordem:quantidade text kept on DAV items
 * into an ordered map, tells whether a product has variations to choose, and looks up one
 * variation by product, kind and ordem. That lookup can store its results in a map the caller
 * passes or in a ConcurrentHashMap held by this instance.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The variations of the products, and the text in which a DAV item keeps the quantity of each variation chosen:
 * {@code ordem:quantidade} for each variation, joined by {@code ;} (for example {@code 1:2;3:5}).
 */
public class VariacaoRN extends GenericRN<Variacao> {

    private static final String SEPARADOR_VARIACOES = ";";
    private static final String SEPARADOR_QUANTIDADE = ":";

    /**
     * This cache is used by every caller of this instance that asks for caching without passing
     * its own map. It is keyed as idProduto/tipo/ordem and is never cleared here, so a cached
     * variation keeps the balance it had when it was first read.
     */
    private final Map<String, Variacao> cache = new ConcurrentHashMap<>();

    public VariacaoRN() {
        super(new GenericDAO<>(Variacao.class));
    }

    public static VariacaoRN getInstance() {
        return (VariacaoRN) PoolRegraNegocio.getInstance().getRegraNegocio(VariacaoRN.class);
    }

    /**
     * The variations of a DAV item's text: a map of each variation's ordem (Integer) to its quantity (Integer), in
     * the text's order; empty for a null or empty text.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map stringToMap(String variacoes) {
        // Example: "1:2;;3:5.0" gives {1=2, 3=5}, and the empty middle segment is skipped.
        // Quantities are parsed as BigDecimal and truncated by intValue, so 2.7 becomes 2.
        Map<Integer, Integer> mapa = new LinkedHashMap<>();
        if (!Util.stringNullOrEmpty(variacoes)) {
            for (String variacao : variacoes.split(SEPARADOR_VARIACOES)) {
                if (!variacao.isBlank()) {
                    String[] partes = variacao.split(SEPARADOR_QUANTIDADE);
                    mapa.put(Integer.valueOf(partes[0].trim()), new BigDecimal(partes[1].trim()).intValue());
                }
            }
        }
        return mapa;
    }

    /** Whether the product has variations stored. */
    public boolean isVariacao(Long idProduto) {
        USelect select = new USelect(getDao().getTabela(), new Condicao("idproduto", Operador.IGUAL, idProduto));
        // One row is enough, because only whether a row exists matters.
        select.setLimit(1);
        return !getDao().buscarLista(select).isEmpty();
    }

    /** Whether the variations are to be chosen for the product: the feature is on, and the product has variations. */
    public boolean isVariacaoAtiva(Long idProduto) {
        if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VARIACAO)) {
            return false;
        }
        Produto produto = ProdutoRN.getInstance().buscarPorId(idProduto);
        // The product's own flag and the existence of rows must both hold. The feature check runs
        // first and the row query runs last.
        return produto != null && produto.isPossuiVariacao() && isVariacao(idProduto);
    }

    public Variacao buscarObjectoPorIdProdutoTipoOrdem(Long idProduto, TipoVariacao tipo, Integer ordem) {
        return buscarObjectoPorIdProdutoTipoOrdem(idProduto, tipo.getId(), ordem, null, false);
    }

    /**
     * The variation of the product with the kind (its id) and ordem. With {@code usarCache}, it is read once and
     * then kept in {@code cache}, or in this class's own cache where none is given.
     */
    public Variacao buscarObjectoPorIdProdutoTipoOrdem(Long idProduto, Integer tipo, Integer ordem, Map<String, Variacao> cache,
            boolean usarCache) {
        // The key joins the three values as text, for example 15/1/3, so callers asking for the
        // same variation share one entry.
        String chave = idProduto + "/" + tipo + "/" + ordem;
        Map<String, Variacao> variacoes = cache != null ? cache : this.cache;
        // Without usarCache the map is neither read nor written, so any map passed in is ignored.
        Variacao variacao = usarCache ? variacoes.get(chave) : null;
        if (variacao == null) {
            List<Variacao> lista = getDao().buscarLista(new Condicao("idproduto", Operador.IGUAL, idProduto),
                    new Condicao("tipo", Operador.IGUAL, tipo), new Condicao("ordem", Operador.IGUAL, ordem));
            // If several rows match, only the first counts. A miss is not cached, so it is queried
            // again on the next call.
            variacao = lista.isEmpty() ? null : lista.get(0);
            if (usarCache && variacao != null) {
                variacoes.put(chave, variacao);
            }
        }
        return variacao;
    }
}
