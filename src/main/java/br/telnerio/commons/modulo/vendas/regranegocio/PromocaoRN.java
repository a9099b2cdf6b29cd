/*
 * Finds the promotion that sets a product's price. buscaPromocaoProduto takes its candidates from
 * buscarPromocoesVigentes, which reads the product's non-gift rows through PromocaoProdutoRN and
 * then queries this table. It drops the candidates that fail the instalment, branch or variation
 * test and writes the best one into the given ProdutoPreco. The branch and variation tests query
 * PromocaoFilialRN and PromocaoVariacaoRN once for each candidate.
 */
package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.PromocaoFilial;
import br.telnerio.commons.domain.pojo.PromocaoProduto;
import br.telnerio.commons.domain.pojo.enuns.TipoPromocao;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The promotions. A promotion covers the products it lists (not as gifts) and those of the hierarchy, supplier,
 * family or manufacturer it names; it is in force until its final date, at the branches it names (every branch
 * where it names none), and gives its discount percentage on their price.
 */
public class PromocaoRN extends GenericRN<Promocao> {

    public PromocaoRN() {
        super(new GenericDAO<>(Promocao.class));
    }

    public static PromocaoRN getInstance() {
        return (PromocaoRN) PoolRegraNegocio.getInstance().getRegraNegocio(PromocaoRN.class);
    }

    /** The promotion of the id; with {@code somenteVigente}, null where its final date has passed. */
    public Promocao buscarPorId(Long id, boolean somenteVigente) {
        Promocao promocao = buscarPorId(id);
        // A promotion with no final date never expires. One whose final date is before the current
        // date and time from DataHoraFactory is treated as missing.
        if (promocao != null && somenteVigente && promocao.getDataFinal() != null
                && promocao.getDataFinal().isBefore(DataHoraFactory.getDataHora())) {
            return null;
        }
        return promocao;
    }

    /**
     * Puts in {@code produtoPreco} the promotion in force that covers the product and gives it the lowest price,
     * with that price (the discount on {@code precoBase}, at {@code casasDecimais}) where it is below
     * {@code precoVenda}; a promotion with no discount (a gift's) counts where no other gives a lower price. The
     * promotion must be at the branch (the session's where none is given), cover one of the variations chosen
     * (a map whose keys are their ordem), and, for {@link TipoPromocao#PRAZO}, apply to instalment sales.
     */
    public void buscaPromocaoProduto(Sessao sessao, ProdutoPreco produtoPreco, Long idProduto, Long idFilial, Map<?, ?> variacoes,
            Long idHierarquia, Long idFornecedor, Long idFamilia, Long idFabricante, BigDecimal precoBase, BigDecimal precoVenda,
            Integer casasDecimais, TipoPromocao tipoPromocao) {
        // With no idFilial and no session branch, filial is null. Promotions that name no branch
        // still pass, and a promotion that names branches passes only through a branch row whose
        // idFilial is null.
        Long filial = idFilial != null ? idFilial : sessao.getIdFilial();
        Promocao escolhida = null;
        BigDecimal precoEscolhido = null;
        for (Promocao promocao : buscarPromocoesVigentes(idProduto, idHierarquia, idFornecedor, idFamilia, idFabricante)) {
            // A PRAZO lookup skips promotions not marked for instalment sales. Any other
            // tipoPromocao, null included, ignores that flag.
            if ((tipoPromocao == TipoPromocao.PRAZO && !promocao.isAplicaPromocaoPrazo()) || !isPromocaoDaFilial(promocao.getId(), filial)
                    || !PromocaoVariacaoRN.getInstance().verificaPromocaoVariacao(idProduto, promocao.getId(), variacoes)) {
                continue;
            }
            BigDecimal preco = null;
            // A null or zero percentage leaves preco null: the promotion offers no price of its
            // own, as a gift's does.
            if (!Util.bigDecimalNullOrZero(promocao.getPercentualDesconto())) {
                preco = Util.valorComDesconto(precoBase, promocao.getPercentualDesconto(), casasDecimais);
                // A discount that does not bring the price below precoVenda drops the promotion
                // altogether, even as a no-discount fallback. For example, if the discounted price
                // comes out 95 and precoVenda is 95, the promotion is rejected.
                if (preco.compareTo(precoVenda) >= 0) {
                    continue;
                }
            }
            // The first promotion that passes is taken even without a price. A priced promotion
            // replaces a price-less choice, and among priced ones only a strictly lower price
            // wins. Candidates come in id order, so ties keep the earlier one. Example: A (no
            // discount), B (price 90) and C (price 85) end with C at 85; if C were also 90, B
            // would stay.
            if (escolhida == null || (preco != null && (precoEscolhido == null || preco.compareTo(precoEscolhido) < 0))) {
                escolhida = promocao;
                precoEscolhido = preco;
            }
        }
        if (escolhida != null) {
            produtoPreco.setIdPromocao(escolhida.getId());
            // When the chosen promotion has no price, only its id is set, and any price already in
            // produtoPreco stays as it was.
            if (precoEscolhido != null) {
                produtoPreco.setPrecoPromocao(precoEscolhido);
            }
        }
    }

    /** The promotions not past their final date that list the product (not as a gift) or name one of its classes. */
    private List<Promocao> buscarPromocoesVigentes(Long idProduto, Long idHierarquia, Long idFornecedor, Long idFamilia,
            Long idFabricante) {
        List<Long> idsPromocoes = new ArrayList<>();
        for (PromocaoProduto promocaoProduto : PromocaoProdutoRN.getInstance().getDao().buscarLista(
                new Condicao("idproduto", Operador.IGUAL, idProduto), new Condicao(Separador.ABRE_PARENTESIS),
                new Condicao("brinde", Operador.IS_NULL), new Condicao(OperadorLogico.OU),
                new Condicao("brinde", Operador.DIFERENTE, EnumSimNao.SIM.getId()), new Condicao(Separador.FECHA_PARENTESIS))) {
            idsPromocoes.add(promocaoProduto.getIdPromocao());
        }
        USelect select = new USelect(getDao().getTabela());
        // Builds (id IN (ids) OR idhierarquia = ? OR idfornecedor = ? OR idfamilia = ? OR
        // idfabricante = ?), leaving out each class whose id is null. A promotion qualifies
        // through any one of these.
        select.add(new Condicao(Separador.ABRE_PARENTESIS));
        select.add(new Condicao("id", Operador.CONTIDO_EM, idsPromocoes));
        adicionaClasse(select, "idhierarquia", idHierarquia);
        adicionaClasse(select, "idfornecedor", idFornecedor);
        adicionaClasse(select, "idfamilia", idFamilia);
        adicionaClasse(select, "idfabricante", idFabricante);
        select.add(new Condicao(Separador.FECHA_PARENTESIS));
        // Separately, the final date must be missing or not before now, the same cut-off that
        // buscarPorId applies with somenteVigente.
        select.add(new Condicao(Separador.ABRE_PARENTESIS));
        select.add(new Condicao("datafinal", Operador.IS_NULL));
        select.add(new Condicao(OperadorLogico.OU));
        select.add(new Condicao("datafinal", Operador.MAIOR_IGUAL_QUE, DataHoraFactory.getDataHora()));
        select.add(new Condicao(Separador.FECHA_PARENTESIS));
        select.add(new Ordem("id"));
        return getDao().buscarLista(select);
    }

    private static void adicionaClasse(USelect select, String coluna, Long id) {
        // Appends OR coluna = id. It must run between the parentheses that buscarPromocoesVigentes
        // opens and closes, or the OR would escape the group.
        if (id != null) {
            select.add(new Condicao(OperadorLogico.OU));
            select.add(new Condicao(coluna, Operador.IGUAL, id));
        }
    }

    /** Whether the promotion is for the branch: it names the branch, or names none. */
    private static boolean isPromocaoDaFilial(Long idPromocao, Long idFilial) {
        List<PromocaoFilial> filiais = PromocaoFilialRN.getInstance().getDao().buscarLista(new Condicao("idpromocao", Operador.IGUAL, idPromocao));
        // Objects.equals lets a null idFilial match a row whose idFilial is also null.
        return filiais.isEmpty() || filiais.stream().anyMatch(promocaoFilial -> Objects.equals(promocaoFilial.getIdFilial(), idFilial));
    }
}
