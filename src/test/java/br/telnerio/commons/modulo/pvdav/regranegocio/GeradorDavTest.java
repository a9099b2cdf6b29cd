/*
 * Builds a PEDIDO through GeradorDav from three one-unit items. It checks how gravar spreads the
 * subtotal discount, totals the document and stores serial numbers.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.modulo.pvdav.BancoTeste;
import br.telnerio.commons.modulo.pvdav.DadosTeste;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class GeradorDavTest {

    private static BigDecimal valor(String texto) {
        return new BigDecimal(texto);
    }

    @Test
    void geraDavComDescontoNoSubtotalRateadoENumerosDeSerie() throws Exception {
        Sessao sessao = BancoTeste.entrar();
        Produto barato = DadosTeste.produto("Cabo", "100.00");
        Produto caro = DadosTeste.produto("Fonte", "200.00");
        Produto comDesconto = DadosTeste.produto("Placa", "300.00");
        // Of these arguments, the assertions rely on the type, branch and status, on the 5.00
        // added to the document value, and on the 10.00 spread over the items as subtotal
        // discount.
        GeradorDav gerador = new GeradorDav(TipoDocumentoDAV.PEDIDO, null, sessao.getIdFilial(), null, null, 1, null,
                LocalDate.of(2026, 12, 15), BigDecimal.ZERO, BigDecimal.ZERO, StatusDAV.ABERTO, valor("5.00"), sessao,
                "gerado", valor("10.00"));
        for (Produto produto : new Produto[]{barato, caro, comDesconto}) {
            // Each adicionarItem call adds a new line to the generator, filled in below; lines
            // keep this order when read back.
            GeradorDavItem item = gerador.adicionarItem();
            item.setProduto(produto.getId());
            item.setQuantidade(BigDecimal.ONE);
            item.setPreco(produto.getPreco());
            item.setDesconto(produto == comDesconto ? valor("30.00") : BigDecimal.ZERO);
            if (produto == caro) {
                item.setNumerosSerie(List.of("F-1"));
            }
        }

        Long id = gerador.gravar();

        Dav dav = DavRN.getInstance().buscarPorId(id);
        assertEquals(TipoDocumentoDAV.PEDIDO, dav.getTipodocumento());
        assertEquals(0, valor("565.00").compareTo(dav.getValor()));
        List<DavItem> itens = DavItemRN.getInstance().buscarListaPorIdDav(id);
        // The 10.00 is split only among lines without their own discount, in proportion to price:
        // 100/300 gives 3.33 and 200/300 gives 6.67.
        assertEquals(List.of(valor("3.33"), valor("6.67"), valor("0.00")), itens.stream().map(i -> i.getDescontoSubTotal().setScale(2)).toList());
        // Totals 96.67 + 193.33 + 270.00 = 560.00, plus the 5.00, give the 565.00 checked above.
        assertEquals(List.of(valor("96.67"), valor("193.33"), valor("270.00")), itens.stream().map(i -> i.getTotal().setScale(2)).toList());
        // The serial went with Fonte, the second line.
        assertEquals(List.of("F-1"), itens.get(1).getItensNumeroSerie().stream().map(DavItemSerie::getNumeroSerie).toList());
    }
}
