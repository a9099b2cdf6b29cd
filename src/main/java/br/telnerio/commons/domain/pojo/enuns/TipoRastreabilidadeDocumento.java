/*
 * Names nine ways a document enters a DAV's trace, by ids 0 to 8: the source kinds, the PDV and
 * fiscal outputs, and both ends of a merge. RastreabilidadeDocumento stores one beside its Dav or
 * Operacao.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** How a document is linked to another one in the trace of a document. */
public enum TipoRastreabilidadeDocumento implements AbstractEnum {

    PRE_VENDA(0, "Pré-venda"),
    ORCAMENTO(1, "Orçamento"),
    ORCAMENTO_FATURAMENTO(2, "Orçamento de faturamento"),
    PEDIDO(3, "Pedido"),
    PDV(4, "PDV"),
    NFC_E(5, "NFC-e"),
    SAT(6, "SAT"),
    MESCLAGEM_ORIGEM(7, "Origem da mesclagem"),
    MESCLAGEM_DESTINO(8, "Destino da mesclagem");

    private final Integer id;
    private final String descricao;

    TipoRastreabilidadeDocumento(Integer id, String descricao) {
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
}
