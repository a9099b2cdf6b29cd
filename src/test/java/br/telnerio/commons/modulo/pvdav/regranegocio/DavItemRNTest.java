/*
 * Tests DavItemRN's item rules against stored products: promotion gifts triggered by the quantity
 * bought, and spotting documents made only of gifts. It also covers what differs between a
 * pre-order's original and current items, and reading back lots and serial numbers. Each test gets
 * two fresh products, tinta at 50.00 and pincel at 8.00.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.DavItemLote;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.PromocaoProduto;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoBrinde;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.modulo.pvdav.BancoTeste;
import br.telnerio.commons.modulo.pvdav.DadosTeste;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DavItemRNTest {

    private final DavItemRN davItemRN = DavItemRN.getInstance();
    private Sessao sessao;
    private Produto tinta;
    private Produto pincel;

    @BeforeEach
    void dados() {
        sessao = BancoTeste.entrar();
        tinta = DadosTeste.produto("Tinta", "50.00");
        pincel = DadosTeste.produto("Pincel", "8.00");
    }

    /**
     * Links a product to the promotion; brinde 1 marks the gift side, 0 the product bought, and
     * quantidade is stored as given.
     */
    private PromocaoProduto promocaoProduto(Promocao promocao, Produto produto, int brinde, String quantidade) {
        PromocaoProduto promocaoProduto = new PromocaoProduto();
        promocaoProduto.setIdPromocao(promocao.getId());
        promocaoProduto.setIdProduto(produto.getId());
        promocaoProduto.setBrinde(brinde);
        promocaoProduto.setQuantidade(new BigDecimal(quantidade));
        return new GenericDAO<>(PromocaoProduto.class).incluir(promocaoProduto);
    }

    @Test
    void brindesDaPromocaoPorQuantidadeComprada() {
        Promocao promocao = new Promocao();
        promocao.setNome("Leve um pincel");
        promocao.setTipoBrinde(TipoBrinde.QUANTIDADE_PRODUTO_COMPRADO);
        new GenericDAO<>(Promocao.class).incluir(promocao);
        // Buying 2 tinta is what earns the pincel.
        promocaoProduto(promocao, tinta, 0, "2");
        PromocaoProduto brinde = promocaoProduto(promocao, pincel, 1, "1");

        DavItem item = DadosTeste.item(tinta, "1");
        item.setIdPromocao(promocao.getId());
        // With 1 tinta, below the 2 required, no gift is due and the result is null, not an empty
        // list.
        assertNull(davItemRN.verificaProdutoBrinde(item, item.getTotal()));

        // Only the quantity changes; the total passed stays 50.00 from the first build, and 2
        // tinta now yields one pincel line marked brinde 1.
        item.setQuantidade(new BigDecimal("2"));
        List<DavItem> brindes = davItemRN.verificaProdutoBrinde(item, item.getTotal());
        assertEquals(1, brindes.size());
        assertEquals(pincel.getId(), brindes.get(0).getIdproduto());
        assertEquals(1, brindes.get(0).getBrinde());

        assertEquals(1, davItemRN.adicionaProdutoBrindePorValorTotal(List.of(brinde), List.of(), item).size());
        // With pincel's id in the second list, no gift line is returned.
        assertEquals(0, davItemRN.adicionaProdutoBrindePorValorTotal(List.of(brinde), List.of(pincel.getId()), item).size());
    }

    @Test
    void documentoSoComBrindesEDiferencaDoPrePedido() throws Exception {
        DavItem brinde = DadosTeste.item(pincel, "1");
        brinde.setBrinde(1);
        DavItem vendido = DadosTeste.item(tinta, "5");
        // A list holding only gift lines gives true; adding one sold line makes it false.
        assertTrue(davItemRN.isDavPossuiSomenteBrinde(List.of(brinde)));
        assertFalse(davItemRN.isDavPossuiSomenteBrinde(List.of(brinde, vendido)));

        Dav dav = new Dav();
        // The originals hold 5 tinta and a gift pincel; the current list holds 3 tinta.
        dav.setItensOriginais(new ArrayList<>(List.of(vendido, brinde)));
        dav.setItens(new ArrayList<>(List.of(DadosTeste.item(tinta, "3"))));
        List<DavItem> diferenca = davItemRN.getItensPrePedidoDiferenca(dav);
        // The difference holds tinta with 5 - 3 = 2 first, then the pincel, which is missing from
        // the current list.
        assertEquals(2, diferenca.size());
        assertEquals(0, new BigDecimal("2").compareTo(diferenca.get(0).getQuantidade()));
        assertEquals(pincel.getId(), diferenca.get(1).getIdproduto());
    }

    @Test
    void lotesENumerosDeSerieDoItem() throws Exception {
        DavItem item = DadosTeste.item(tinta, "2");
        for (String codigo : new String[]{"L1", "L2"}) {
            DavItemLote lote = new DavItemLote();
            lote.setCodigoLote(codigo);
            item.getLotes().add(lote);
        }
        for (String numero : new String[]{"S1", "S2"}) {
            DavItemSerie serie = new DavItemSerie();
            serie.setNumeroSerie(numero);
            item.getItensNumeroSerie().add(serie);
        }
        DavItem semSerie = DadosTeste.item(pincel, "1");
        // Saving the DAV stores the items with their lots and serials, and the reads below use the
        // item ids it sets.
        Dav dav = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.ABERTO, item, semSerie);

        String lotes = DavItemLoteRN.getInstance().buscarDadosParaImpressao(item.getId(), false);
        assertTrue(lotes.contains("L1") && lotes.contains("L2"), lotes);
        // Serial numbers are joined with ", "; an item without any gives back the placeholder
        // passed, here "-".
        assertEquals("S1, S2", DavItemSerieRN.getInstance().buscarNumerosSerieParaImpressao(item.getId(), "-"));
        assertEquals("-", DavItemSerieRN.getInstance().buscarNumerosSerieParaImpressao(semSerie.getId(), "-"));
        // The first item read back is the one with serials, and both serials come with it.
        assertEquals(2, davItemRN.buscarListaPorIdDav(dav.getId()).get(0).getItensNumeroSerie().size());
    }
}
