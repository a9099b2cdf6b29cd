/*
 * Business rules for DAV items, built on DavItemCommonRN over a DavItemDAO: plain queries go
 * straight to that DAO, and the rest adds logic on top. One path enriches paint items sold to a
 * client with their DAV data and dispenser names. Another builds a grid controller for processing
 * orders. Promotion methods decide whether gift items are due and build them as new DavItem rows.
 * Others compare a DAV's original and current items and resolve term-payment promotions per item.
 * Instances come from PoolRegraNegocio, and collaborating rule classes are reached through their
 * own getInstance; items passed in are changed in place.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.GridControler;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Ncm;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.PromocaoFilial;
import br.telnerio.commons.domain.pojo.PromocaoProduto;
import br.telnerio.commons.domain.pojo.dispenser.DispenserBase;
import br.telnerio.commons.domain.pojo.dispenser.DispenserCor;
import br.telnerio.commons.domain.pojo.dispenser.DispenserEmbalagem;
import br.telnerio.commons.domain.pojo.dispenser.DispenserGrupo;
import br.telnerio.commons.domain.pojo.dispenser.DispenserProduto;
import br.telnerio.commons.domain.pojo.enuns.TipoBrinde;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoPromocao;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DavItemCommonRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserBaseRN;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserCorRN;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserEmbalagemRN;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserGrupoRN;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.NcmRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.dao.DavItemDAO;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoFilialRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoProdutoRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoVariacaoRN;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.iIIiiiiiiIIiiI;

public class DavItemRN
        extends DavItemCommonRN {
    /**
     * Hands a fresh DavItemDAO to the parent, which is why getDao can safely cast it back to
     * DavItemDAO.
     */
    public DavItemRN() {
        super(new DavItemDAO());
    }

    public List<DavItem> buscarListaPorIdDavProduto(Long idDav, Long idProduto) {
        return getDao().buscarListaPorIdDavProduto(idDav, idProduto);
    }

    /**
     * Returns the pooled instance kept by PoolRegraNegocio rather than a new object, so callers
     * share one DavItemRN; the cast relies on the pool returning an instance of the requested
     * class.
     */
    public static DavItemRN getInstance() {
        return (DavItemRN) PoolRegraNegocio.getInstance().getRegraNegocio(DavItemRN.class);
    }

    public List<DavItem> buscarListaPorIdProduto(Long idProduto) {
        return getDao().buscarListaPorIdProduto(idProduto);
    }

    /**
     * Returns null for a null or zero client id; otherwise loads the matching items from the DAO
     * and fills each in place with its DAV date, DAV code, a document-type label, dispenser names
     * and normalized number scales before returning the same list.
     */
    public List<DavItem> buscarTintasVendidasPorClientePeriodo(Long idCliente, LocalDate dataInicial, LocalDate dataFinal) {
        if (Util.longNullOuZero(idCliente)) return null;

        // Caches to avoid repeated lookups for the same keys
        HashMap<Long, Dav> davMap = new HashMap();
        HashMap<Object, DispenserCor> corMap = new HashMap();
        HashMap<Object, DispenserEmbalagem> embalagemMap = new HashMap();
        HashMap<Object, DispenserGrupo> grupoMap = new HashMap();
        HashMap<Object, DispenserProduto> produtoMap = new HashMap();
        HashMap<Object, DispenserBase> baseMap = new HashMap();
        List<DavItem> list;
        if ((list = getDao().buscarTintasVendidasPorClientePeriodo(idCliente, dataInicial, dataFinal)) != null)
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                DavItem davItem;
                davItem = (DavItem) iterator.next();

                Dav dav;
                if ((dav = davMap.get(davItem.getIddav())) == null) {
                    dav = DavRN.getInstance().buscarPorId(davItem.getIddav());
                    davMap.put(davItem.getIddav(), dav);
                }

                DispenserCor cor;
                if ((cor = corMap.get(davItem.getCodigoCorDispenser())) == null) {
                    cor = DispenserCorRN.getInstance().buscarPorCodigo(davItem.getCodigoCorDispenser());
                    corMap.put(davItem.getCodigoCorDispenser(), cor);
                }

                DispenserEmbalagem embalagem;
                if ((embalagem = embalagemMap.get(davItem.getCodigoEmbalagemDispenser())) == null) {
                    embalagem = DispenserEmbalagemRN.getInstance().buscarPorCodigo(
                            davItem.getCodigoEmbalagemDispenser());
                    embalagemMap.put(davItem.getCodigoEmbalagemDispenser(), embalagem);
                }

                DispenserGrupo grupo;
                if ((grupo = grupoMap.get(davItem.getCodigoGrupoDispenser())) == null) {
                    grupo = DispenserGrupoRN.getInstance().buscarPorCodigo(davItem.getCodigoGrupoDispenser());
                    grupoMap.put(davItem.getCodigoGrupoDispenser(), grupo);
                }

                DispenserProduto produto;
                if ((produto = produtoMap.get(davItem.getCodigoProdutoDispenser())) == null) {
                    produto = DispenserProdutoRN.getInstance().buscarPorCodigo(
                            davItem.getCodigoProdutoDispenser());
                    produtoMap.put(davItem.getCodigoProdutoDispenser(), produto);
                }

                DispenserBase base;
                if ((base = baseMap.get(davItem.getCodigoBaseDispenser())) == null) {
                    base = DispenserBaseRN.getInstance().buscarPorCodigo(davItem.getCodigoBaseDispenser());
                    baseMap.put(davItem.getCodigoBaseDispenser(), base);
                }

                // Each item's DAV must be found: a null from buscarPorId would fail here on
                // getData, and again on getTipodocumento below.
                davItem.setDataDav(dav.getData());
                // The item's own DAV code wins; the DAV's code is copied only when the item has
                // none, either null or zero.
                if (Util.longNullOuZero(davItem.getCodigoDav())) davItem.setCodigoDav(dav.getCodigo());

                TipoDocumentoDAV tipodocumento;
                String tipoDocumento;
                tipoDocumento = iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("");
                // Starts from a default label and replaces it only for PREVENDA, ORCAMENTO and
                // DAV_OS; any other document type keeps the default.
                if ((tipodocumento = dav.getTipodocumento()).equals(TipoDocumentoDAV.PREVENDA))
                    tipoDocumento = iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("");
                else if (tipodocumento.equals(TipoDocumentoDAV.ORCAMENTO))
                    tipoDocumento = iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("");
                else if (tipodocumento.equals(TipoDocumentoDAV.DAV_OS)) tipoDocumento = iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("");

                davItem.setTipoDocumento(tipoDocumento);
                // A dispenser record that was not found leaves the matching name null instead of
                // failing.
                davItem.setNomeCorDispenser(cor != null ? cor.getNomeCor() : null);
                davItem.setNomeEmbalagemDispenser(embalagem != null ? embalagem.getDescricao() : null);
                davItem.setNomeGrupoDispenser(grupo != null ? grupo.getDescricao() : null);
                davItem.setNomeProdutoDispenser(produto != null ? produto.getDescricao() : null);
                davItem.setNomeBaseDispenser(base != null ? base.getDescricao() : null);
                int casasDecimaisPreco;
                // Prices keep at least two decimal places: if Util.getCasasDecimais reports 1 for
                // a price of 5.5, the scale is raised to 2 and the price becomes 5.50, while a
                // count of 4 keeps four places.
                if ((casasDecimaisPreco = Util.getCasasDecimais(davItem.getPreco())) < 2) casasDecimaisPreco = 2;

                // Quantity is re-scaled to its own decimal count as reported by
                // Util.getCasasDecimais, so HALF_EVEN rounding only matters if that count is lower
                // than the value's current scale.
                davItem.setQuantidade(davItem.getQuantidade().setScale(Util.getCasasDecimais(davItem.getQuantidade()), RoundingMode.HALF_EVEN));
                davItem.setPreco(davItem.getPreco().setScale(casasDecimaisPreco, RoundingMode.HALF_EVEN));
            }

        return list;
    }

    public List<HashMap<String, Object>> buscaVendasEmAbertoPorProduto(Long idProduto, Long idReserva, Long idEmpresa, int casasDecimais,
                                                                       boolean apenasPedidos, TipoVenda tipoVenda) {
        return getDao().buscaVendasEmAbertoPorProduto(idProduto, idReserva, idEmpresa, casasDecimais, apenasPedidos, tipoVenda);
    }

    /**
     * Builds a grid controller over this rule class: columns are appended in display order, then
     * the controller gets the table name with a suffix, a default reference, a default filter and
     * a default order.
     */
    public GridControler getGridItensProcessarPedidos(Sessao sessao, Long idDavItem) {
        List<ColunaSQL> colunas = new ArrayList();

        colunas.add(new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 0, true));
        colunas.add(new ColunaSQL("", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 40, true,
                new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}));

        colunas.add(new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""),
                iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 200, true, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}));

        colunas.add(new ColunaSQL("", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 40, true,
                new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}));

        colunas.add(new ColunaSQL("", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 100, true));
        colunas.add(new ColunaSQL("", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 100, true));
        colunas.add(new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", 100, true));
        colunas.add(new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 100, true));
        colunas.add(new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 50, true));
        colunas.add(new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 100, true));

        // Unlike the columns above, this last one is created with 0 and false, and is flagged with
        // setNaoAlterarValorEnum(true) before being added.
        ColunaSQL colunaProcessar = new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""),
                iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 0, false, new String[0]);
        colunaProcessar.setNaoAlterarValorEnum(true);
        colunas.add(colunaProcessar);

        GridControler ctrl = new GridControler(sessao, this, colunas, getTabela() +
                iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""));
        ctrl.addReferenciaDefault(new Referencia(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")));
        // The default condition is an equality test on idDavItem, so the grid is tied to that
        // single item id.
        ctrl.addCodicaoDefault(new Condicao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), Operador.IGUAL, idDavItem));
        ctrl.addOrdemDefault(new Ordem(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")));

        return ctrl;
    }

    /**
     * Returns false only when the item's promotion exists, is of type VALOR_TOTAL_COMPRA and its
     * gift threshold exceeds valorTotal: with a threshold of 100, a total of 80 gives false and a
     * total of 100 gives true. No promotion, or any other gift type, gives true.
     */
    public boolean verificaBrindePromocaoValorTotal(DavItem item, BigDecimal valorTotal) {
        Promocao promocao;
        if ((promocao = PromocaoRN.getInstance().buscarPorId(item.getIdPromocao())) != null && promocao.getTipoBrinde() ==
                TipoBrinde.VALOR_TOTAL_COMPRA && promocao.getValorbrinde().compareTo(valorTotal) > 0) return false;

        return true;
    }

    /**
     * Returns true only for a VALOR_TOTAL_COMPRA promotion whose threshold is reached: threshold
     * 100 and total 100 gives true, total 99.99 gives false. Unlike
     * verificaBrindePromocaoValorTotal, a missing promotion or another gift type gives false here.
     */
    public boolean geraBrinde(DavItem item, BigDecimal valorTotal) {
        Promocao promocao;
        if ((promocao = PromocaoRN.getInstance().buscarPorId(item.getIdPromocao())) != null && promocao.getTipoBrinde() ==
                TipoBrinde.VALOR_TOTAL_COMPRA &&
                valorTotal.compareTo(promocao.getValorbrinde()) >= 0) return true;

        return false;
    }

    /**
     * Builds gift items for per-product promotions; VALOR_TOTAL_COMPRA and promotions without a
     * gift type yield null. When the item has variations, gifts are only considered if
     * PromocaoVariacaoRN confirms they match the promotion. Null is also returned when the minimum
     * value or quantity is not reached, and a PromocaoProduto row must exist for the product and
     * promotion, or its getters fail.
     */
    public List<DavItem> verificaProdutoBrinde(DavItem item, BigDecimal valorTotal) {
        boolean possuiVariacao = false;
        List<DavItem> listaBrindes = null;
        Promocao promocao;
        if ((promocao = PromocaoRN.getInstance().buscarPorId(item.getIdPromocao())) != null && promocao.getTipoBrinde() !=
                null) {
            if (!Util.stringNullOrEmpty(item.getVariacoes())) {
                Map<Long, List<Long>> mapVariacoes = VariacaoRN.getInstance().stringToMap(item.getVariacoes());
                if (possuiVariacao = PromocaoVariacaoRN.getInstance().verificaPromocaoVariacao(item.getIdproduto(), promocao
                        .getId(), mapVariacoes)) {
                    if (promocao.getTipoBrinde() == TipoBrinde.VALOR_PRODUTO_COMPRADO) {
                        PromocaoProduto pp = PromocaoProdutoRN.getInstance().buscaPorProdutoPromocao(item.getIdproduto(), promocao
                                .getId());
                        if (item.getPreco().multiply(item.getQuantidade()).compareTo(pp.getValorMinimo()) >= 0) {
                            // The gift count is the whole number of times the line total covers
                            // the minimum value: price 12.50 times quantity 4 gives 50, divided by
                            // a minimum of 20 gives 2.500000, truncated to 2 gifts. The six-place
                            // HALF_UP division comes first, so a ratio such as 2.9999997 rounds to
                            // 3.000000 and then counts as 3.
                            BigDecimal qtdBrinde = item.getPreco().multiply(item.getQuantidade()).divide(pp.getValorMinimo(), 6, RoundingMode.HALF_UP)
                                    .setScale(0, RoundingMode.DOWN);
                            listaBrindes = adicionaProdutoBrinde(promocao, possuiVariacao, item.getIdproduto(), qtdBrinde);
                        }
                    } else if (promocao.getTipoBrinde() == TipoBrinde.QUANTIDADE_PRODUTO_COMPRADO) {
                        PromocaoProduto pp = PromocaoProdutoRN.getInstance().buscaPorProdutoPromocao(item.getIdproduto(), promocao
                                .getId());
                        // Reaching the required quantity always yields exactly one gift, however
                        // far the quantity goes past it.
                        if (item.getQuantidade().compareTo(pp.getQuantidade()) >= 0) {
                            BigDecimal qtdBrinde = BigDecimal.ONE;
                            listaBrindes = adicionaProdutoBrinde(promocao, possuiVariacao, item.getIdproduto(), qtdBrinde);
                        }
                    }
                }
            } else if (promocao.getTipoBrinde() == TipoBrinde.VALOR_PRODUTO_COMPRADO) {
                // Same value rule as the variation branch, except the result is returned directly
                // and possuiVariacao is still false here.
                PromocaoProduto pp = PromocaoProdutoRN.getInstance().buscaPorProdutoPromocao(item.getIdproduto(), promocao.getId());
                if (item.getPreco().multiply(item.getQuantidade()).compareTo(pp.getValorMinimo()) >= 0) {
                    BigDecimal qtdBrinde = item.getPreco().multiply(item.getQuantidade()).divide(pp.getValorMinimo(), 6, RoundingMode.HALF_UP)
                            .setScale(0, RoundingMode.DOWN);
                    return adicionaProdutoBrinde(promocao, possuiVariacao, item.getIdproduto(), qtdBrinde);
                }
            } else if (promocao.getTipoBrinde() == TipoBrinde.QUANTIDADE_PRODUTO_COMPRADO) {
                PromocaoProduto pp = PromocaoProdutoRN.getInstance().buscaPorProdutoPromocao(item.getIdproduto(), promocao.getId());
                if (item.getQuantidade().compareTo(pp.getQuantidade()) >= 0) {
                    BigDecimal qtdBrinde = BigDecimal.ONE;
                    listaBrindes = adicionaProdutoBrinde(promocao, possuiVariacao, item.getIdproduto(), qtdBrinde);
                }
            }
        }

        return listaBrindes;
    }

    /**
     * Creates one new DavItem per gift product of the promotion, each pointing back to
     * idProdutoPai, priced at the product's own price with the given quantity, zero discount and
     * total equal to price times quantity; an empty or null gift list gives an empty list. Every
     * gift product id must resolve to a Produto, or the code fails on getCodigo.
     */
    private List<DavItem> adicionaProdutoBrinde(Promocao promocao, boolean possuiVariacao, Long idProdutoPai, BigDecimal quantidade) {
        List<PromocaoProduto> listaProdutoBrinde;
        listaProdutoBrinde = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(promocao.getId());
        List<DavItem> listaAdicionar = new ArrayList();
        if (!Util.listNullOrEmpty(listaProdutoBrinde))
            for (Iterator iterator = listaProdutoBrinde.iterator(); iterator.hasNext(); ) {
                PromocaoProduto prod;
                prod = (PromocaoProduto) iterator.next();

                Produto produto = ProdutoRN.getInstance().buscarPorId(prod.getIdProduto());


                DavItem davItem = new DavItem();
                davItem.setIdProdutoBrindePai(idProdutoPai);
                davItem.setIdproduto(prod.getIdProduto());
                davItem.setProduto(produto.getCodigo());

                Ncm ncm;
                // The NCM code is filled only when the product's NCM is found; otherwise it stays
                // unset.
                if ((ncm = NcmRN.getInstance().buscarPorId(produto.getIdNcm())) != null) davItem.setNcm(ncm.getCodigo());

                davItem.setUnidadeMedida(produto.getUnidadeMedida());
                davItem.setNomeProduto(produto.getNome());
                davItem.setPreco(produto.getPreco());
                davItem.setQuantidade(quantidade);
                davItem.setDesconto(BigDecimal.ZERO);
                davItem.setTotal(produto.getPreco().multiply(davItem.getQuantidade()));
                davItem.setBrinde(prod.getBrinde());

                String variacoesString;
                // Variations are set only when PromocaoVariacaoRN returns a non-empty string for
                // this promotion, product and quantity.
                if (!Util.stringNullOrEmpty(variacoesString = PromocaoVariacaoRN.getInstance().getVariacoesString(promocao
                        .getId(), produto.getId(), davItem.getQuantidade()))) davItem.setVariacoes(variacoesString);

                listaAdicionar.add(davItem);
            }

        return listaAdicionar;
    }

    /**
     * Builds gift items for a purchase-total promotion from a list the caller already has: each
     * product whose id is in listaIdProdutoBrindeExcluidos is skipped, and every other one becomes
     * a DavItem with quantity 1, zero discount and its product price. Both lists must be non-null.
     */
    public List<DavItem> adicionaProdutoBrindePorValorTotal(List<PromocaoProduto> listaProdutoBrinde, List<Long> listaIdProdutoBrindeExcluidos, DavItem item) {
        boolean possuiVariacao = false;
        if (!Util.stringNullOrEmpty(item.getVariacoes())) {
            Map<Long, List<Long>> mapVariacoes = VariacaoRN.getInstance().stringToMap(item.getVariacoes());
            // The parent item's variations decide whether gift items may receive a variations
            // string at all; an item without variations leaves possuiVariacao false.
            possuiVariacao = PromocaoVariacaoRN.getInstance().verificaPromocaoVariacao(item.getIdproduto(), item
                    .getIdPromocao(), mapVariacoes);
        }

        List<DavItem> listaAdicionar = new ArrayList();

        for (Iterator iterator = listaProdutoBrinde.iterator(); iterator.hasNext(); ) {
            PromocaoProduto pp;
            pp = (PromocaoProduto) iterator.next();
            if (listaIdProdutoBrindeExcluidos.contains(pp.getIdProduto())) continue;

            Produto produto = ProdutoRN.getInstance().buscarPorId(pp.getIdProduto());
            DavItem davItem = new DavItem();
            davItem.setIdProdutoBrindePai(item.getIdproduto());
            davItem.setIdproduto(pp.getIdProduto());
            davItem.setProduto(produto.getCodigo());

            Ncm ncm;
            if ((ncm = NcmRN.getInstance().buscarPorId(produto.getIdNcm())) != null) davItem.setNcm(ncm.getCodigo());

            davItem.setUnidadeMedida(produto.getUnidadeMedida());
            davItem.setNomeProduto(produto.getNome());
            davItem.setPreco(produto.getPreco());
            davItem.setQuantidade(BigDecimal.ONE);
            davItem.setDesconto(BigDecimal.ZERO);
            davItem.setTotal(produto.getPreco().multiply(davItem.getQuantidade()));
            davItem.setBrinde(pp.getBrinde());

            String variacoesString;
            // Unlike adicionaProdutoBrinde, the variations string is fetched only when the parent
            // item matched the promotion's variations.
            if (possuiVariacao && !Util.stringNullOrEmpty(variacoesString = PromocaoVariacaoRN.getInstance()
                    .getVariacoesString(item.getIdPromocao(), produto.getId(), davItem.getQuantidade()))) davItem
                    .setVariacoes(variacoesString);

            listaAdicionar.add(davItem);
        }

        return listaAdicionar;
    }

    public Long buscaPedidoPorIdReserva(Long id_reserva) {
        return getDao().buscaPedidoPorIdReserva(id_reserva);
    }

    /**
     * Returns false at the first item whose brinde flag equals the NAO id; an empty list returns
     * true.
     */
    public boolean isDavPossuiSomenteBrinde(List<DavItem> itens) throws UnicoMensagemUsuarioException {
        Iterator iterator = itens.iterator();

        while (iterator.hasNext()) {
            DavItem item = (DavItem) iterator.next();
            if (item.getBrinde() == EnumSimNao.NAO.getId()) return false;
        }

        return true;
    }

    /**
     * Collects what was removed or reduced from the DAV relative to its original items, matching
     * items only by product id. Each current item with the same product is compared on its own:
     * original 10 against current 4 adds a cloned item with quantity 6, while a current quantity
     * of 10 or more adds nothing.
     */
    public List<DavItem> getItensPrePedidoDiferenca(Dav dav) throws UnicoMensagemUsuarioException {
        List<DavItem> listaItens = new ArrayList();


        for (DavItem itemOriginal : dav.getItensOriginais()) {
            boolean existProduto = false;

            for (DavItem item : dav.getItens()) {
                if (itemOriginal.getIdproduto().equals(item.getIdproduto())) {
                    existProduto = true;
                    if (itemOriginal.getQuantidade().compareTo(item.getQuantidade()) > 0) {
                        DavItem itemDiferenca = itemOriginal.clonar();
                        itemDiferenca.setQuantidade(itemDiferenca.getQuantidade().subtract(item.getQuantidade()));
                        listaItens.add(itemDiferenca);
                    }
                }
            }

            // A product that is no longer present is added as the original object itself, not a
            // clone, so later changes to it affect dav.getItensOriginais too.
            if (!existProduto) {
                listaItens.add(itemOriginal);
            }
        }

        // The DAV is updated only when there is a difference, so an empty result leaves any
        // earlier itensPrePedidoDiferenca on the DAV untouched.
        if (!Util.listNullOrEmpty(listaItens)) {
            dav.setItensPrePedidoDiferenca(listaItens);
        }

        return listaItens;
    }

    /**
     * Items without a promotion are skipped; the first promotion found that does not allow term
     * promotions returns false, and an empty list returns true.
     */
    public boolean isPermitePromocaoPrazo(List<DavItem> itens) {

        for (DavItem item : itens) {
            Promocao promocao;
            if (!Util.longNullOuZero(item.getIdPromocao())) {
                promocao = PromocaoRN.getInstance().buscarPorId(item.getIdPromocao());
                if (promocao != null && !promocao.isAplicaPromocaoPrazo()) return false;
            }
        }

        return true;
    }

    /**
     * For each item, looks up a term (PRAZO) promotion for its product into a fresh ProdutoPreco
     * and, if one is found, copies the promotion's financing table and id onto the item. Every
     * item's product id must resolve to a Produto.
     */
    public void carregaPromocaoPrazoItem(Sessao sessao, List<DavItem> itens) {
        for (DavItem item : itens) {
            Produto produto = ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
            ProdutoPreco produtoPreco = new ProdutoPreco();
            PromocaoRN.getInstance().buscaPromocaoProduto(sessao, produtoPreco, produto.getId()
                    , null
                    , VariacaoRN.getInstance().stringToMap(item.getVariacoes())
                    , produto.getIdHierarquia()
                    , produto.getIdFornecedor()
                    , produto.getIdFamilia()
                    , null
                    , produto.getPreco()
                    , produto.getPreco()
                    , produto.getCasasDecimais()
                    , TipoPromocao.PRAZO);
            // No promotion found leaves the item's term fields as they were, including values set
            // by an earlier call.
            if (!Util.longNullOuZero(produtoPreco.getIdPromocao())) {
                Promocao promocao = PromocaoRN.getInstance().buscarPorId(produtoPreco.getIdPromocao());
                if (promocao != null) {

                    if (!Util.longNullOuZero(promocao.getIdTabelaFinanciamento())) {
                        item.setIdTabelaFinanciamentoPrazo(promocao.getIdTabelaFinanciamento());
                        item.setIdPromocaoPrazo(promocao.getId());
                    }

                    PromocaoFilial promocaoFilial = PromocaoFilialRN.getInstance().buscaPorPromocaoFilial(promocao.getId(), sessao.getIdFilial());
                    // A branch-specific financing table overrides the promotion's own: if the
                    // promotion has table 5 and the session's branch row has table 8, the item
                    // ends with 8. The promotion id is set here only if the previous step did not
                    // already set it.
                    if (promocaoFilial != null && (!Util.longNullOuZero(promocaoFilial.getIdTabelaFinanciamento()))) {
                        item.setIdTabelaFinanciamentoPrazo(promocaoFilial.getIdTabelaFinanciamento());
                        if (Util.longNullOuZero(item.getIdPromocaoPrazo())) item.setIdPromocaoPrazo(promocao.getId());
                    }
                }
            }
        }
    }

    /**
     * Narrows the parent's DAO to DavItemDAO so the DAO methods defined there can be called
     * without casts.
     */
    @Override
    public DavItemDAO getDao() {
        return (DavItemDAO) super.getDao();
    }
}
