/*
 * Gathers a DAV's header values once, in the constructor, and its items through one builder per
 * item, then assembles and stores the record. The subclass supplies the concrete DAV, the item
 * builders, the document type and how the subtotal discount is spread. Each call of
 * getAbstractDav() copies the header onto the same DAV object and rebuilds the item list from the
 * builders. gravar() calls it and then saves through DavRN inside a transaction. An item added
 * after one assembly appears only on the next call.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Builds a DAV from outside data (the way other parts of the ERP create one): the header from the constructor,
 * the items from the item builders that adicionarItem() hands out; gravar() stores it.
 */
public abstract class GeradorAbstractDav<D extends Dav, I extends DavItem, G extends GeradorAbstractDavItem<I>> {

    private final Long idUnidade;
    private final Long idCliente;
    private final Long idVendedor;
    private final Integer numeroParcelas;
    private final Long idPlanoPagamento;
    private final LocalDate dataEmissao;
    private final BigDecimal descontoPercentual;
    private final BigDecimal descontoValor;
    private final StatusDAV status;
    private final BigDecimal valorFrete;
    private final Sessao sessao;
    private final String observacao;
    private final BigDecimal descontoSubTotal;
    /**
     * Holds one builder per item, in the order they were added; their items become the DAV's item
     * list.
     */
    private final List<G> geradoresItens = new ArrayList<>();

    /**
     * Created once in the constructor, so every call of getAbstractDav() fills and returns this
     * same object.
     */
    protected D abstractDav;

    /** The company (id_empresa) is the branch's: a DAV holds the branch (id_unidade) only. */
    protected GeradorAbstractDav(Long id_empresa, Long id_unidade, Long id_cliente, Long id_vendedor,
            Integer numero_parcelas, Long id_plano_pagamento, LocalDate data_emissao, BigDecimal desconto_percentual,
            BigDecimal desconto_valor, StatusDAV status_valores, BigDecimal valorFrete, Sessao sessao,
            String observacao, BigDecimal desconto_sub_total) {
        this.idUnidade = id_unidade;
        this.idCliente = id_cliente;
        this.idVendedor = id_vendedor;
        this.numeroParcelas = numero_parcelas;
        this.idPlanoPagamento = id_plano_pagamento;
        this.dataEmissao = data_emissao;
        this.descontoPercentual = desconto_percentual;
        this.descontoValor = desconto_valor;
        this.status = status_valores;
        this.valorFrete = valorFrete;
        this.sessao = sessao;
        this.observacao = observacao;
        this.descontoSubTotal = desconto_sub_total;
        // This calls the subclass's supplier from the superclass constructor, before any subclass
        // field is set. The supplier must therefore not depend on the subclass's own fields.
        this.abstractDav = getNovaAbstractDav().get();
    }

    protected abstract Supplier<D> getNovaAbstractDav();

    protected abstract Supplier<G> getNovoGeradorItem();

    /**
     * Receives the subtotal discount (zero when none was given) and the items in the order they
     * were added. It may refuse with a user message, which getAbstractDav() and gravar() pass on
     * to the caller.
     */
    protected abstract void ratearDescontoSubtotalParaOsItens(BigDecimal descontoSubtotal, List<I> itens)
            throws UnicoMensagemUsuarioException;

    protected abstract TipoDocumentoDAV getTipoDocumentoDAV();

    /** A new item of the DAV: fill it through the builder handed back. */
    public G adicionarItem() {
        // Every call creates a new builder, so two calls add two items even for the same product;
        // no grouping happens here.
        G gerador = getNovoGeradorItem().get();
        geradoresItens.add(gerador);
        return gerador;
    }

    /** The items built so far, in the order they were added. */
    protected List<I> getListaItens() {
        List<I> itens = new ArrayList<>();
        for (G gerador : geradoresItens) {
            // getItem() creates the item on first use, so a builder that was never filled still
            // adds an empty item.
            itens.add(gerador.getItem());
        }
        return itens;
    }

    /**
     * The DAV with the constructor's data (its code the next of its kind at the session's branch, given once) and
     * its items, the subtotal discount spread over them.
     */
    public D getAbstractDav() throws UnicoMensagemUsuarioException {
        abstractDav.setTipodocumento(getTipoDocumentoDAV());
        // DavRN is asked for a code only while the DAV has none. A second call, such as gravar()
        // after a preview, keeps the first code instead of drawing another.
        if (abstractDav.getCodigo() == null) {
            abstractDav.setCodigo(DavRN.getInstance().getCodigoDav(sessao, getTipoDocumentoDAV()));
        }
        abstractDav.setIdFilial(idUnidade);
        // The session must have a user set, because the user's id is read with no null check.
        abstractDav.setIdUsuario(sessao.getUsuario().getId());
        // The inclusion time is taken again on every call, so it reflects the last assembly, not
        // the moment the builder was created.
        abstractDav.setDataInclusao(DataHoraFactory.getDataHora());
        abstractDav.setIdCliente(idCliente);
        abstractDav.setIdRepresentante(idVendedor);
        abstractDav.setIdcondicaopagamento(idPlanoPagamento);
        abstractDav.setNumeroParcelas(numeroParcelas);
        abstractDav.setData(dataEmissao);
        abstractDav.setStatus(status);
        abstractDav.setObservacao(observacao);
        // Null amounts become zero here, so this builder never stores a null freight or discount
        // on the DAV.
        abstractDav.setValorFrete(valor(valorFrete));
        abstractDav.setDesconto(valor(descontoValor));
        abstractDav.setPercentualDescontoSubtotal(valor(descontoPercentual));
        abstractDav.setDescontoSubTotal(valor(descontoSubTotal));
        List<I> itens = getListaItens();
        // The spread runs after every header field is set and before the list is copied into the
        // DAV. That way the stored items already carry their share of the discount.
        ratearDescontoSubtotalParaOsItens(valor(descontoSubTotal), itens);
        // A fresh copy, so the DAV does not share the list that was handed to the spreading step.
        abstractDav.setItens(new ArrayList<>(itens));
        return abstractDav;
    }

    /**
     * Stores the finished DAV with its items through DavRN, in the caller's transaction or else in one of its own;
     * answers its id.
     */
    public Long gravar() throws UnicoMensagemUsuarioException {
        // The DAV is assembled before any transaction begins, so a refusal in the spread or in the
        // code lookup never opens one.
        D dav = getAbstractDav();
        // When a transaction is already open, this method neither commits nor rolls back it; the
        // caller owns the outcome.
        boolean transacaoPropria = !ConnectionSql.isEmTransacao();
        if (transacaoPropria) {
            ConnectionSql.inicioTransacao();
        }
        try {
            DavRN.getInstance().gravar(0, dav, sessao);
            if (transacaoPropria) {
                ConnectionSql.commit();
            }
        } catch (UnicoMensagemUsuarioException | RuntimeException e) {
            if (transacaoPropria) {
                ConnectionSql.rollback();
            }
            throw e;
        }
        // The id is read back from the same DAV object that was handed to DavRN.
        return dav.getId();
    }

    /**
     * Turns null into zero, so the setters and the discount spread never receive null.
     */
    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }
}
