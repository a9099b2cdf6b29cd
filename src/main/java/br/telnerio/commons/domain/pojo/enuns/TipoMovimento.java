/*
 * Tells stock entries, id 0, from exits, id 1, each with a label; the id is what gets stored.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The direction of a stock movement. */
public enum TipoMovimento implements AbstractEnum {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saída");

    private final Integer id;
    private final String descricao;

    TipoMovimento(Integer id, String descricao) {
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
