/*
 * Round-trips a DAV and its items through DavDAO and DavItemDAO directly, without the business
 * rules. It stores them, reads them back by id and by code, lists the items, then deletes and
 * confirms both are gone.
 */
package br.telnerio.commons.modulo.pvdav.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pvdav.BancoTeste;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

class DavDAOTest {

    private final DavDAO davDAO = new DavDAO();
    private final DavItemDAO davItemDAO = new DavItemDAO();

    /**
     * Stores an item straight under the given DAV id with a fixed price of 2.50 and no total.
     */
    private DavItem item(Long idDav, String produto, String quantidade) {
        DavItem item = new DavItem();
        item.setIddav(idDav);
        item.setProduto(produto);
        item.setQuantidade(new BigDecimal(quantidade));
        item.setPreco(new BigDecimal("2.50"));
        return davItemDAO.incluir(item);
    }

    @Test
    void davComDoisItensEGravadoLidoEExcluidoComOsItens() {
        BancoTeste.entrar();
        // A nanoTime code avoids clashing with DAVs left by earlier runs.
        long codigo = System.nanoTime();
        Dav dav = new Dav();
        dav.setCodigo(codigo);
        dav.setTipodocumento(TipoDocumentoDAV.PEDIDO);
        dav.setStatus(StatusDAV.ABERTO);
        dav.setData(LocalDate.of(2026, 12, 1));
        // Matches the items' 1 and 4 units at 2.50 each (12.50), though nothing here computes it.
        dav.setValor(new BigDecimal("12.50"));
        Long id = davDAO.incluir(dav).getId();
        item(id, "A", "1");
        item(id, "B", "4");

        Dav lido = davDAO.buscarPorId(id);
        assertEquals(codigo, lido.getCodigo());
        assertEquals(TipoDocumentoDAV.PEDIDO, lido.getTipodocumento());
        assertEquals(StatusDAV.ABERTO, lido.getStatus());
        assertEquals(LocalDate.of(2026, 12, 1), lido.getData());
        // compareTo ignores scale, so 12.50 read back as 12.5 or 12.500 still passes.
        assertEquals(0, new BigDecimal("12.50").compareTo(lido.getValor()));
        assertEquals(id, davDAO.buscarPorCodigoLong(codigo).getId());

        List<DavItem> itens = davItemDAO.buscarLista(new Condicao("iddav", Operador.IGUAL, id));
        // Items must come back in the order they were inserted.
        assertEquals(List.of("A", "B"), itens.stream().map(DavItem::getProduto).toList());
        assertEquals(0, new BigDecimal("4").compareTo(itens.get(1).getQuantidade()));

        davDAO.excluir(id);
        assertNull(davDAO.buscarPorId(id));
        // Deleting the DAV also leaves no items under its id.
        assertEquals(List.of(), davItemDAO.buscarLista(new Condicao("iddav", Operador.IGUAL, id)));
    }
}
