/*
 * Checks one serial number against the davitemserie rows, joined through davitem up to dav. It
 * throws a user message naming the DAV when the number is held by an uncancelled item of the same
 * product, in a DAV whose status still allows changes.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;

import java.util.stream.Stream;

/** The serial numbers of the products. */
public class ProdutoNumeroSerieCommonRN {

    public static ProdutoNumeroSerieCommonRN getInstance() {
        return (ProdutoNumeroSerieCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(ProdutoNumeroSerieCommonRN.class);
    }

    /**
     * Refuses a serial number of the product that a live item of a DAV still open (open, closed or included by the
     * customer: the states in which a DAV may still change) already holds.
     */
    public void verificarSeNumeroSerieUtilizadoEmVendaEmAberto(Long idProduto, String numeroSerie) throws UnicoMensagemUsuarioException {
        // The open states are read from StatusDAV itself, so any status whose isPodeAlterar is
        // true is covered without changing this query.
        Integer[] statusEmAberto = Stream.of(StatusDAV.values()).filter(StatusDAV::isPodeAlterar).map(StatusDAV::getId).toArray(Integer[]::new);
        USelect select = new USelect("davitemserie");
        // The references set the path from the serial row through davitem to dav. The aliases
        // given here are the names the conditions below filter on.
        select.add(new ColunaSQL("codigo", "codigodav", "davitem", "dav"));
        select.add(new Referencia("idproduto", "idprodutoitem", "davitem"));
        select.add(new Referencia("cancelado", "itemcancelado", "davitem"));
        select.add(new Referencia("status", "statusdav", "davitem", "dav"));
        select.add(new Condicao("numeroserie", Operador.IGUAL, numeroSerie));
        select.add(new Condicao("idprodutoitem", Operador.IGUAL, idProduto));
        select.add(new Condicao("itemcancelado", Operador.IGUAL, false));
        select.add(new Condicao("statusdav", Operador.CONTIDO_EM, statusEmAberto));
        // One row is enough to refuse, so the query stops at the first match.
        select.setLimit(1);
        Sql sql = new Sql(select);
        sql.executaQuery();
        Long codigoDav = sql.next() ? sql.getLong("codigodav") : null;
        sql.close();
        // The same product with another serial, or the same serial under another product, passes
        // the check.
        if (codigoDav != null) {
            throw new UnicoMensagemUsuarioException("", "O número de série " + numeroSerie + " já está no DAV " + codigoDav + ", em aberto.");
        }
    }
}
