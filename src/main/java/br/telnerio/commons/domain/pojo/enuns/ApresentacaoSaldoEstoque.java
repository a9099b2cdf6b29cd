/*
 * Lists the stock-balance display options, each with an id and a label. EnumUtils.getPorId turns a
 * stored id back into a constant.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** How the DAV window shows a product's stock balance (a user preference). */
public enum ApresentacaoSaldoEstoque implements AbstractEnum {

    /**
     * Ids 0 to 2 are what gets stored, so reordering the constants does no harm but changing an id
     * does.
     */
    NAO_APRESENTA(0, "Não apresenta"),
    APRESENTA_DA_LOJA_CORRENTE(1, "Apresenta da loja corrente"),
    APRESENTA_POR_LOJA(2, "Apresenta por loja");

    private final Integer id;
    private final String descricao;

    ApresentacaoSaldoEstoque(Integer id, String descricao) {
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
