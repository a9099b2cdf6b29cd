/*
 * Enumerates the states of a DAV, each with a stored id, a label, whether the DAV may still be
 * edited, and what deleting it does. Callers decide on edits and deletions by asking the constant
 * rather than testing states one by one.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The state of a DAV (pre-sale, quote, order or service-order document) along its life. */
public enum StatusDAV implements AbstractEnum {

    /**
     * Every constant built with podeAlterar true also gets EXCLUIR, and every false one gets null.
     * A caller that checks getTipoAcaoExcluir against null therefore gets the same answer as
     * isPodeAlterar.
     */
    ABERTO(0, "Aberto", true, TipoAcaoExcluir.EXCLUIR),
    FECHADO(1, "Fechado", true, TipoAcaoExcluir.EXCLUIR),
    CANCELADO(2, "Cancelado", false, null),
    PDV(3, "Faturado no PDV", false, null),
    NOTAFISCAL_GERADA(4, "Nota fiscal gerada", false, null),
    PARCIAL(5, "Faturado parcialmente", false, null),
    PEDIDO_GERADO(6, "Pedido gerado", false, null),
    PREVENDA_GERADO(7, "Pré-venda gerada", false, null),
    ORDEM_SERVICO_GERADA(8, "Ordem de serviço gerada", false, null),
    CANCELADO_PDV(9, "Cancelado no PDV", false, null),
    INCLUIDO_POR_CLIENTE(10, "Incluído pelo cliente", true, TipoAcaoExcluir.EXCLUIR),
    MESCLADO(11, "Mesclado", false, null),
    DUPLICADO(12, "Duplicado", false, null),
    /**
     * Ids run from 0 to 13 without gaps, in declaration order.
     */
    TRANSFORMADO(13, "Transformado", false, null);

    private final Integer id;
    private final String descricao;
    private final boolean podeAlterar;
    private final TipoAcaoExcluir tipoAcaoExcluir;

    StatusDAV(Integer id, String descricao, boolean podeAlterar, TipoAcaoExcluir tipoAcaoExcluir) {
        this.id = id;
        this.descricao = descricao;
        this.podeAlterar = podeAlterar;
        this.tipoAcaoExcluir = tipoAcaoExcluir;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }

    /** Whether a DAV in this state may still be edited: only while open, closed or included by the customer. */
    public boolean isPodeAlterar() {
        return podeAlterar;
    }

    /** What the delete action does to a DAV in this state; null where the state allows no deletion. */
    public TipoAcaoExcluir getTipoAcaoExcluir() {
        return tipoAcaoExcluir;
    }

    /** The description, which is what a message to the user shows. */
    @Override
    public String toString() {
        return descricao;
    }
}
