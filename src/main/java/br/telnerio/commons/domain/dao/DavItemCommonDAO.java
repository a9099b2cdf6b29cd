/*
 * Reads davitem rows through GenericDAO and adds two hand-built single-row queries: the last item
 * counter of a DAV and the price the customer last paid for a product. Both build a USelect with
 * one column, conditions, an order and a limit of one, then run it through Sql, read at most one
 * row and close it. The price query also brings in columns of the item's parent dav through
 * Referencia aliases, so its conditions can filter on the document as well as the item.
 */
package br.telnerio.commons.domain.dao;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.math.BigDecimal;
import java.util.List;

/** The items of the DAVs, table davitem. */
public class DavItemCommonDAO extends GenericDAO<DavItem> {

    public DavItemCommonDAO() {
        super(DavItem.class);
    }

    /** The items of the DAV in the order they were stored. */
    public List<DavItem> buscarListaPorIdDav(Long idDav) {
        return buscarLista(new Ordem("id"), new Condicao("iddav", Operador.IGUAL, idDav));
    }

    /** The highest item number (contador) of the DAV, 0 when it has no numbered item. */
    public int buscarUltimoContador(Long idDav) {
        USelect select = new USelect(getTabela());
        select.add(new ColunaSQL("contador"));
        select.add(new Condicao("iddav", Operador.IGUAL, idDav));
        // Rows with a null contador are excluded so the top row always carries a number.
        select.add(new Condicao("contador", Operador.IS_NOT_NULL));
        select.add(new Ordem("contador", true));
        select.setLimit(1);
        Sql sql = new Sql(select);
        sql.executaQuery();
        // Example: items numbered 1, 2 and 5 give 5; a DAV whose items all lack a counter gives 0.
        int contador = sql.next() ? sql.getInt("contador") : 0;
        sql.close();
        return contador;
    }

    /**
     * The price of the product in the customer's latest sale: the newest item, not cancelled, of a DAV of the
     * customer that is a sale (not a quote) and was not cancelled; null when there is none.
     */
    public BigDecimal buscarPrecoUltimaVenda(Long idCliente, Long idProduto) {
        USelect select = new USelect(getTabela());
        select.add(new ColunaSQL("preco"));
        // Each Referencia brings a column of the item's dav under an alias (idclientedav,
        // tipodocumentodav, statusdav, datadav), which the conditions and orders below use.
        select.add(new Referencia("idcliente", "idclientedav", "dav"));
        select.add(new Referencia("tipodocumento", "tipodocumentodav", "dav"));
        select.add(new Referencia("status", "statusdav", "dav"));
        select.add(new Referencia("data", "datadav", "dav"));
        select.add(new Condicao("idclientedav", Operador.IGUAL, idCliente));
        select.add(new Condicao("idproduto", Operador.IGUAL, idProduto));
        select.add(new Condicao("cancelado", Operador.IGUAL, false));
        // Both kinds of quote are excluded, so a quoted price never counts as a sale.
        select.add(new Condicao("tipodocumentodav", Operador.NAO_CONTIDO_EM,
                new TipoDocumentoDAV[]{TipoDocumentoDAV.ORCAMENTO, TipoDocumentoDAV.ORCAMENTO_FATURAMENTO}));
        select.add(new Condicao("statusdav", Operador.NAO_CONTIDO_EM,
                new StatusDAV[]{StatusDAV.CANCELADO, StatusDAV.CANCELADO_PDV}));
        // Newest DAV date first, then the highest item id, so two items on the same date resolve
        // to the one stored last.
        select.add(new Ordem("datadav", true));
        select.add(new Ordem("id", true));
        select.setLimit(1);
        Sql sql = new Sql(select);
        sql.executaQuery();
        // No matching sale gives null, not zero, so a zero price and no sale stay distinguishable.
        BigDecimal preco = sql.next() ? sql.getBigDecimal("preco") : null;
        sql.close();
        return preco;
    }
}
