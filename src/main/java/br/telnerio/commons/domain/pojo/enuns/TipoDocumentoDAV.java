/*
 * Classifies a DAV into six kinds with ids 1 to 6, starting at 1 rather than 0. Besides the id and
 * label, it gives the printed title, which is the label itself, and chooses the print model for
 * the kind.
 */
package br.telnerio.commons.domain.pojo.enuns;

import br.telnerio.commons.core.impressao.TipoModelo;

/**
 * The kind of a DAV: pre-sale, quote, order, service order, or an order or quote for invoicing. Pre-sales are 1
 * and service orders 5, as DavDAO's queries for them compare.
 */
public enum TipoDocumentoDAV implements AbstractEnum {

    PREVENDA(1, "Pré-venda"),
    ORCAMENTO(2, "Orçamento"),
    PEDIDO(3, "Pedido"),
    PEDIDO_FATURAMENTO(4, "Pedido de faturamento"),
    DAV_OS(5, "DAV-OS"),
    ORCAMENTO_FATURAMENTO(6, "Orçamento de faturamento");

    private final Integer id;
    private final String descricao;

    TipoDocumentoDAV(Integer id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    /** The document's title as printed and as named in messages about it. */
    public String getTituloImpressao() {
        return descricao;
    }

    /** The print model of this kind of document: order, quote, or the DAV-OS model for every other kind. */
    public TipoModelo getTipoModelo() {
        // Only PEDIDO and ORCAMENTO have their own model. PREVENDA, PEDIDO_FATURAMENTO, DAV_OS and
        // ORCAMENTO_FATURAMENTO all fall to DAVOS, so an ORCAMENTO_FATURAMENTO prints with the
        // DAV-OS model, not the quote one.
        switch (this) {
            case PEDIDO:
                return TipoModelo.PEDIDO;
            case ORCAMENTO:
                return TipoModelo.ORCAMENTO;
            default:
                return TipoModelo.DAVOS;
        }
    }
}
