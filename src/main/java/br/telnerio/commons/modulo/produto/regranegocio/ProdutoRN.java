/*
 * Collects the product rules that sales documents need. A price is built from several sources in a
 * fixed order, each one overriding the one before: base price, branch price, price-list price,
 * then packaging. The result is rounded to the product's decimals and passed to PromocaoRN. The
 * stock estimate starts from the stored balance of the product or of one variation, then subtracts
 * what open DAV items already take, using parameterised SQL built with marcas().
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.PromocaoFilial;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoFilialRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoRN;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/** The products: their price for a price list and branch, their expected stock balance and the rules of their sale. */
public class ProdutoRN extends GenericRN<Produto> {

    /** Setting: the sales order shows the stock address of its items' products. */
    private static final int MOSTRA_ENDERECO_PRODUTO_PEDIDO_VENDA = 1000101;
    /** Setting: a price below the product's cost is refused. */
    private static final int BLOQUEIA_PRECO_ABAIXO_CUSTO = 1000102;

    public ProdutoRN() {
        super(new GenericDAO<>(Produto.class));
    }

    public static ProdutoRN getInstance() {
        return (ProdutoRN) PoolRegraNegocio.getInstance().getRegraNegocio(ProdutoRN.class);
    }

    public ProdutoPreco getPreco(Sessao sessao, Long idProduto, Integer pauta, String variacoes) {
        return getPreco(sessao, idProduto, pauta, variacoes, null);
    }

    /**
     * The price of the product: the price formed for the session's branch where prices are by branch and it has
     * one, else the product's; instead, the price of the price list (1 to 4) where the product has one; for a
     * packaging, its own price, else that price times its conversion factor. The promotional price and its
     * promotion are those of the promotions in force for the product and the variations chosen.
     */
    public ProdutoPreco getPreco(Sessao sessao, Long idProduto, Integer pauta, String variacoes, Long idEmbalagem) {
        Produto produto = buscarPorId(idProduto);
        int casasDecimais = getCasasDecimais(produto);
        BigDecimal preco = valor(produto.getPreco());
        // Branch pricing applies only when the licensed feature is on. A branch price that is
        // null, zero or negative leaves the base price in place.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRECO_POR_FILIAL)) {
            BigDecimal precoFilial = FormacaoPrecoProdutoRN.getInstance().getPrecoProduto(sessao.getIdFilial(), idProduto);
            if (precoFilial != null && precoFilial.signum() > 0) {
                preco = precoFilial;
            }
        }
        // Each step overwrites the one before, so the order sets the priority, and the packaging
        // step works from whichever price won. Example: base 10, branch 12 and list 2 at 11 give
        // 11; a packaging with factor 6 and no price of its own then gives 66.
        BigDecimal precoPauta = getPrecoPauta(produto, pauta);
        if (precoPauta.signum() > 0) {
            preco = precoPauta;
        }
        Embalagem embalagem = EmbalagemRN.getInstance().buscarPorId(idEmbalagem);
        if (embalagem != null) {
            // A packaging's own non-zero price replaces the unit price outright. Only when it has
            // none is the unit price scaled by the conversion factor.
            if (!Util.bigDecimalNullOrZero(embalagem.getPreco())) {
                preco = embalagem.getPreco();
            } else if (!Util.bigDecimalNullOrZero(embalagem.getFatorConversao())) {
                preco = preco.multiply(embalagem.getFatorConversao());
            }
        }
        ProdutoPreco produtoPreco = new ProdutoPreco();
        // Rounding happens once, after all overrides, using HALF_EVEN. With 2 decimals, 10.125
        // becomes 10.12 and 10.135 becomes 10.14.
        produtoPreco.setPreco(preco.setScale(casasDecimais, RoundingMode.HALF_EVEN));
        // produtoPreco itself is passed to PromocaoRN, with the rounded price in both price
        // arguments, the product's hierarchy, supplier, family and maker ids, and the variations
        // parsed by VariacaoRN.
        PromocaoRN.getInstance().buscaPromocaoProduto(sessao, produtoPreco, idProduto, null,
                VariacaoRN.getInstance().stringToMap(variacoes), produto.getIdHierarquia(), produto.getIdFornecedor(),
                produto.getIdFamilia(), produto.getIdFabricante(), produtoPreco.getPreco(), produtoPreco.getPreco(),
                casasDecimais, null);
        return produtoPreco;
    }

    /**
     * Price lists 1 to 4 map to the four price fields. A null list, any other number, or a null
     * field gives zero, which getPreco treats as no list price.
     */
    private static BigDecimal getPrecoPauta(Produto produto, Integer pauta) {
        if (pauta == null) {
            return BigDecimal.ZERO;
        }
        switch (pauta) {
            case 1:
                return valor(produto.getPrecoPauta1());
            case 2:
                return valor(produto.getPrecoPauta2());
            case 3:
                return valor(produto.getPrecoPauta3());
            case 4:
                return valor(produto.getPrecoPauta4());
            default:
                return BigDecimal.ZERO;
        }
    }

    /** The decimals of the product's prices; 2 where the product gives none. */
    public int getCasasDecimais(Long idProduto) {
        return getCasasDecimais(buscarPorId(idProduto));
    }

    private static int getCasasDecimais(Produto produto) {
        // Zero counts as unset, so a product stored with 0 decimals still gets 2.
        return produto == null || Util.intNullOuZero(produto.getCasasDecimais()) ? 2 : produto.getCasasDecimais();
    }

    public BigDecimal getSaldoPrevistoEstoque(Sessao sessao, Long idFilial, Long idProduto) throws UnicoMensagemUsuarioException {
        return getSaldoPrevistoEstoque(sessao, idFilial, idProduto, null, null, null);
    }

    /**
     * The expected stock balance of the product, or of its variation of that ordem (above 0): the balance its
     * record holds, less the quantity (in the product's unit) of the items of the open DAVs that take it, other
     * than quotes and other than the DAVs and items given. With a branch, only the items taken from that branch
     * count; without one, those of every branch. Refused for a product or variation that isn't stored.
     */
    public BigDecimal getSaldoPrevistoEstoque(Sessao sessao, Long idFilial, Long idProduto, Integer ordemVariacao,
            List<Long> idsDavsIgnorados, List<Long> idsItensIgnorados) throws UnicoMensagemUsuarioException {
        // An ordem of zero, negative or null means the whole product, not a variation.
        boolean porVariacao = ordemVariacao != null && ordemVariacao > 0;
        BigDecimal saldo;
        if (porVariacao) {
            // This overload passes usarCache as false, so each call reads the variation's current
            // balance and not a cached copy.
            Variacao variacao = VariacaoRN.getInstance().buscarObjectoPorIdProdutoTipoOrdem(idProduto, TipoVariacao.TIPO_VARIACAO,
                    ordemVariacao);
            if (variacao == null) {
                throw new UnicoMensagemUsuarioException("", "Variação " + ordemVariacao + " do produto não encontrada.");
            }
            saldo = valor(variacao.getSaldoEstoque());
        } else {
            Produto produto = buscarPorId(idProduto);
            if (produto == null) {
                throw new UnicoMensagemUsuarioException("", "Produto não encontrado.");
            }
            saldo = valor(produto.getSaldoEstoque());
        }

        List<Object> parametros = new ArrayList<>();
        // The text holds only fixed SQL and ? placeholders. Every value goes into parametros in
        // the same order as its placeholder is appended, so the two must always be extended
        // together.
        StringBuilder texto = new StringBuilder("SELECT davitem.quantidade, davitem.fatorconversao, davitem.variacoes FROM davitem"
                + " JOIN dav ON dav.id = davitem.iddav WHERE davitem.idproduto = ? AND davitem.cancelado IS NOT TRUE");
        parametros.add(idProduto);
        List<Object> statusAbertos = new ArrayList<>();
        // Open statuses are the ones StatusDAV marks as still changeable. The list is rebuilt from
        // the enum on each call.
        for (StatusDAV status : StatusDAV.values()) {
            if (status.isPodeAlterar()) {
                statusAbertos.add(status.getId());
            }
        }
        texto.append(" AND dav.status IN ").append(marcas(statusAbertos, parametros));
        texto.append(" AND dav.tipodocumento NOT IN ")
                .append(marcas(List.of(TipoDocumentoDAV.ORCAMENTO.getId(), TipoDocumentoDAV.ORCAMENTO_FATURAMENTO.getId()), parametros));
        if (idFilial != null) {
            // An item's pickup branch, when set, replaces the DAV's branch, so an item sold at one
            // branch but taken from another counts against the pickup branch.
            texto.append(" AND COALESCE(davitem.idfilialretirada, dav.idfilial) = ?");
            parametros.add(idFilial);
        }
        // A null or empty ignore list adds no clause, which also keeps an empty IN () out of the
        // SQL.
        if (!Util.listNullOrEmpty(idsDavsIgnorados)) {
            texto.append(" AND dav.id NOT IN ").append(marcas(idsDavsIgnorados, parametros));
        }
        if (!Util.listNullOrEmpty(idsItensIgnorados)) {
            texto.append(" AND davitem.id NOT IN ").append(marcas(idsItensIgnorados, parametros));
        }

        Sql sql = new Sql(texto.toString(), parametros.toArray());
        sql.executaQuery();
        try {
            while (sql.next()) {
                // For the product, the item's quantity column is used. For a variation, only that
                // variation's share in the item's variacoes text counts, and zero when the text
                // does not list it; for example, 1:2;3:5 with ordem 3 deducts 5.
                BigDecimal quantidade = valor(sql.getBigDecimal("quantidade"));
                if (porVariacao) {
                    Object quantidadeVariacao = VariacaoRN.getInstance().stringToMap(sql.getString("variacoes")).get(ordemVariacao);
                    quantidade = quantidadeVariacao == null ? BigDecimal.ZERO : new BigDecimal(quantidadeVariacao.toString());
                }
                BigDecimal fator = sql.getBigDecimal("fatorconversao");
                // A non-zero factor converts the quantity to the product's unit, so 3 boxes at
                // factor 12 deduct 36; a null or zero factor deducts the quantity as it is. The
                // result can go below zero.
                saldo = saldo.subtract(Util.bigDecimalNullOrZero(fator) ? quantidade : quantidade.multiply(fator));
            }
        } finally {
            sql.close();
        }
        return saldo;
    }

    /** The placeholders "(?, ?)" of the values, which are added to the parameters. */
    private static String marcas(List<?> valores, List<Object> parametros) {
        // Adds one ? per value and appends the values in list order, which keeps placeholders and
        // parameters aligned. For example, [5, 7] gives (?, ?) and adds 5, then 7.
        StringJoiner marcas = new StringJoiner(", ", "(", ")");
        for (Object valor : valores) {
            marcas.add("?");
            parametros.add(valor);
        }
        return marcas.toString();
    }

    /**
     * The financing table of the product: for an item in a promotion, the promotion's table for the session's
     * branch, else the promotion's own; otherwise (or where the promotion has none) the product's.
     */
    public Long buscaTabelaFinanciamento(Sessao sessao, Produto produto, Long idPromocao) {
        if (!Util.longNullOuZero(idPromocao)) {
            // The branch-specific row is tried first, so a branch can replace the promotion's
            // table. A null or zero table at any level falls through to the next level.
            PromocaoFilial promocaoFilial = PromocaoFilialRN.getInstance().buscaPorPromocaoFilial(idPromocao, sessao.getIdFilial());
            if (promocaoFilial != null && !Util.longNullOuZero(promocaoFilial.getIdTabelaFinanciamento())) {
                return promocaoFilial.getIdTabelaFinanciamento();
            }
            Promocao promocao = PromocaoRN.getInstance().buscarPorId(idPromocao);
            if (promocao != null && !Util.longNullOuZero(promocao.getIdTabelaFinanciamento())) {
                return promocao.getIdTabelaFinanciamento();
            }
        }
        return produto.getIdTabelaFinanciamento();
    }

    /** Refuses a price below the product's cost, where the branch's setting says so. */
    public void validarPrecoAbaixoCusto(Sessao sessao, Produto produto, BigDecimal preco) throws UnicoMensagemUsuarioException {
        // A product with a null or zero cost never blocks a price. Where the setting is on and a
        // cost exists, preco must not be null.
        if (PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), BLOQUEIA_PRECO_ABAIXO_CUSTO)
                && !Util.bigDecimalNullOrZero(produto.getPrecoCusto()) && preco.compareTo(produto.getPrecoCusto()) < 0) {
            throw new UnicoMensagemUsuarioException("", "O preço informado está abaixo do preço de custo do produto "
                    + produto.getNome() + ".");
        }
    }

    /** Whether the sales order shows the stock address of its items' products (a setting of the branch). */
    public boolean mostraEnderecoProdutoPedidoVenda(Sessao sessao) {
        return PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), MOSTRA_ENDERECO_PRODUTO_PEDIDO_VENDA);
    }

    /** The product of the id, read once and then kept in the cache given. */
    public Produto buscarComCache(Map<Long, Produto> cache, Long id) {
        // computeIfAbsent stores nothing when the lookup returns null, so an id with no product is
        // read again on every call. The map belongs to the caller.
        return cache.computeIfAbsent(id, this::buscarPorId);
    }

    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }
}
