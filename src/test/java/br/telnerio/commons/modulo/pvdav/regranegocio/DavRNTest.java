/*
 * Tests DavRN's document flows on stored data: saving and changing a DAV and its status, and
 * merging closed pre-sales into one document with traceable origins. It also covers refusing what
 * the status or list forbids, building the print data, and correcting an order from conference
 * differences. Each test starts with two fresh products, caneta at 2.50 and lapis at 1.00, and the
 * transaction is rolled back afterwards.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.RastreabilidadeDocumento;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.vendas.ConferenciaPedidoDivergencia;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoRastreabilidadeDocumento;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pvdav.BancoTeste;
import br.telnerio.commons.modulo.pvdav.DadosTeste;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DavRNTest {

    private final DavRN davRN = DavRN.getInstance();
    private Sessao sessao;
    private Produto caneta;
    private Produto lapis;

    @BeforeEach
    void dados() {
        sessao = BancoTeste.entrar();
        caneta = DadosTeste.produto("Caneta", "2.50");
        lapis = DadosTeste.produto("Lapis", "1.00");
    }

    @AfterEach
    void desfazer() {
        // Rolls back whatever the current transaction still holds, so work a test left uncommitted
        // does not reach the next one.
        ConnectionSql.rollback();
    }

    @Test
    void gravaAlteraEMudaStatusDeUmDav() throws Exception {
        // getCodigoDav gives the code the next PEDIDO will get; after one is saved, it moves on by
        // one.
        Long codigo = davRN.getCodigoDav(sessao, TipoDocumentoDAV.PEDIDO);
        Dav dav = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.ABERTO,
                DadosTeste.item(caneta, "2"), DadosTeste.item(lapis, "3"));
        assertEquals(codigo, dav.getCodigo());
        assertEquals(codigo + 1, davRN.getCodigoDav(sessao, TipoDocumentoDAV.PEDIDO));

        dav.setObservacao("entregar cedo");
        // Drops the lapis line from the object; saving with 1 instead of 0 then leaves only caneta
        // stored.
        dav.getItens().remove(1);
        davRN.gravar(1, dav, sessao);
        davRN.alterarStatusDav(sessao, dav.getId(), StatusDAV.FECHADO);

        Dav lido = davRN.buscarPorId(dav.getId());
        assertEquals("entregar cedo", lido.getObservacao());
        assertEquals(StatusDAV.FECHADO, lido.getStatus());
        List<DavItem> itens = DavItemRN.getInstance().buscarListaPorIdDav(dav.getId());
        assertEquals(List.of(caneta.getId()), itens.stream().map(DavItem::getIdproduto).toList());
    }

    @Test
    void mesclaPreVendasNumDocumentoERastreiaAsOrigens() throws Exception {
        Dav primeira = DadosTeste.dav(sessao, TipoDocumentoDAV.PREVENDA, StatusDAV.FECHADO, DadosTeste.item(caneta, "1"));
        Dav segunda = DadosTeste.dav(sessao, TipoDocumentoDAV.PREVENDA, StatusDAV.FECHADO, DadosTeste.item(lapis, "4"));
        // The merged list repeats both lines and adds a borracha; the lapis line carries a
        // subtotal discount of 1.
        DavItem comDescontoNoSubtotal = DadosTeste.item(lapis, "4");
        comDescontoNoSubtotal.setDescontoSubTotal(BigDecimal.ONE);
        List<DavItem> itens = List.of(DadosTeste.item(caneta, "1"), comDescontoNoSubtotal,
                DadosTeste.item(DadosTeste.produto("Borracha", "1.00"), "1"));

        // mesclarDocumentos runs inside an explicit transaction that is committed, so the reads
        // below see its result.
        ConnectionSql.inicioTransacao();
        davRN.mesclarDocumentos(sessao, null, List.of(primeira.getId(), segunda.getId()), new java.util.ArrayList<>(itens));
        ConnectionSql.commit();

        // The first pre-sale now points at the merged document through idDavMesclada.
        Dav mesclada = davRN.buscarPorId(davRN.buscarPorId(primeira.getId()).getIdDavMesclada());
        assertEquals(StatusDAV.MESCLADO, davRN.buscarPorId(segunda.getId()).getStatus());
        // Expected value: 2.50 + 4 × 1.00 + 1.00 = 7.50, less the subtotal discount of 1, gives
        // 6.50.
        assertEquals(0, new BigDecimal("6.50").compareTo(mesclada.getValor()));
        List<DavItem> itensMesclados = DavItemRN.getInstance().buscarListaPorIdDav(mesclada.getId());
        assertEquals(3, itensMesclados.size());
        // The stored value equals the sum of the item totals as saved.
        assertEquals(0, mesclada.getValor().compareTo(itensMesclados.stream().map(DavItem::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add)));
        List<RastreabilidadeDocumento> origens = davRN.buscarListaRastreabilidade(mesclada.getId());
        assertEquals(2, origens.size());
        // There is one traceability record per origin, both of kind MESCLAGEM_ORIGEM.
        assertTrue(origens.stream().allMatch(r -> r.getTipo() == TipoRastreabilidadeDocumento.MESCLAGEM_ORIGEM));
    }

    @Test
    void recusaOQueOStatusOuAListaNaoPermitem() throws Exception {
        Dav orcamentoAberto = DadosTeste.dav(sessao, TipoDocumentoDAV.ORCAMENTO, StatusDAV.ABERTO, DadosTeste.item(caneta, "1"));
        // An open ORCAMENTO can't become an order, a single document can't be merged, and an empty
        // list fails verification.
        assertThrows(UnicoMensagemUsuarioException.class, () -> davRN.criarPedidoAPartirDeOrcamento(sessao, orcamentoAberto.getId()));
        assertThrows(UnicoMensagemUsuarioException.class, () -> davRN.mesclarDocumentos(sessao, null, List.of(orcamentoAberto.getId()), List.of()));
        assertThrows(UnicoMensagemUsuarioException.class, () -> davRN.verificarDAVs(List.of()));

        Dav cancelado = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.CANCELADO, DadosTeste.item(lapis, "1"));
        // A list holding a CANCELADO DAV is refused, while the open orcamento alone passes.
        assertThrows(UnicoMensagemUsuarioException.class, () -> davRN.verificarDAVs(List.of(orcamentoAberto.getId(), cancelado.getId())));
        davRN.verificarDAVs(List.of(orcamentoAberto.getId()));
    }

    @Test
    void dadosDeImpressaoDoDav() throws Exception {
        DavItem kitPai = DadosTeste.item(caneta, "1");
        kitPai.setTipoKit(TipoKit.KIT_PAI.getId());
        Dav dav = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO,
                DadosTeste.item(caneta, "2"), DadosTeste.item(lapis, "3"), kitPai);
        // Set after saving, so the freight lives only on the object that the print parameters
        // read.
        dav.setValorFrete(new BigDecimal("4.00"));

        assertEquals(new BigDecimal("4.00"), davRN.getParametrosImpressaoDav(sessao, dav, "").get(""));
        // Three lines were saved but only two come back for printing; the kit parent line is left
        // out.
        assertEquals(2, davRN.getItensDavParaImpressao(sessao, dav).size());

        Variacao azul = new Variacao();
        azul.setIdProduto(caneta.getId());
        azul.setTipo(TipoVariacao.TIPO_VARIACAO);
        azul.setOrdem(1);
        azul.setDescricao("Azul");
        new GenericDAO<>(Variacao.class).incluir(azul);
        DavItem comVariacao = DadosTeste.item(caneta, "2");
        comVariacao.setIdUnidadeMedida(null);
        comVariacao.setVariacoes("1:2");
        Dav davVariacao = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO, comVariacao);
        // With caneta variation Azul at ordem 1, variacoes "1:2" and no unit id, the printed
        // description becomes "Caneta Azul2 ".
        assertEquals("Caneta Azul2 ", davRN.getItensDavParaImpressao(sessao, davVariacao).get(0).get(""));
        List<String> linhas = davRN.getRelatorioImpressaoDavEmECF(sessao, dav);
        // The branch name is centred in 48 columns.
        assertTrue(linhas.contains(Util.padc(sessao.getFilial().getRazaoSocialCompleta(), 48)));
        assertTrue(linhas.contains(davRN.getCodigoDavFormatado(dav.getCodigo())));
        // Fourth line from the end: 2 × 2.50 + 3 × 1.00 + 1 × 2.50 = 10.50, the items' total
        // without the 4.00 freight, formatted in 11 columns.
        assertEquals(Util.formataNumero(new BigDecimal("10.50"), "", 11), linhas.get(linhas.size() - 4));
    }

    @Test
    void corrigeOPedidoPelasDivergenciasDaConferencia() throws Exception {
        DavItem lapisComDesconto = DadosTeste.item(lapis, "3");
        lapisComDesconto.setDesconto(new BigDecimal("0.50"));
        // 3 × 1.00 less 0.50 gives 2.50, set by hand because item() ignores the discount.
        lapisComDesconto.setTotal(new BigDecimal("2.50"));
        Dav dav = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO,
                DadosTeste.item(caneta, "2"), lapisComDesconto);
        ConferenciaPedidoDivergencia divergencia = new ConferenciaPedidoDivergencia();
        divergencia.setContador(1);
        divergencia.setIdProduto(caneta.getId());
        divergencia.setQuantidadePedido(new BigDecimal("2"));
        // The conference found 1 caneta where the order had 2.
        divergencia.setQuantidadeAjustada(new BigDecimal("1"));

        davRN.corrigirDavPorDivergencias(sessao, dav.getId(), List.of(divergencia));

        Dav corrigido = davRN.buscarPorId(dav.getId());
        assertTrue(corrigido.isConferido());
        // Corrected value: 1 × 2.50 for caneta plus 2.50 for lapis = 5.00, and the DAV is marked
        // as conferred.
        assertEquals(0, new BigDecimal("5.00").compareTo(corrigido.getValor()));
        assertEquals(0, BigDecimal.ONE.compareTo(DavItemRN.getInstance().buscarListaPorIdDav(dav.getId()).get(0).getQuantidade()));

        divergencia.setIdProduto(lapis.getId());
        // The same divergence pointed at lapis is refused, and so is a call with a null DAV id and
        // no divergences.
        assertThrows(UnicoMensagemUsuarioException.class, () -> davRN.corrigirDavPorDivergencias(sessao, dav.getId(), List.of(divergencia)));
        assertThrows(UnicoMensagemUsuarioException.class, () -> davRN.corrigirDavPorDivergencias(sessao, null, List.of()));
    }
}
