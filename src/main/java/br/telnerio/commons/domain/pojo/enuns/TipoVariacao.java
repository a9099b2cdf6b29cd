/*
 * Enumerates kinds of product variation; the single constant pairs a fixed numeric id with a
 * description, both read through AbstractEnum's getId and getDescricao.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The kind of a product's variation. */
public enum TipoVariacao implements AbstractEnum {

    TIPO_VARIACAO(0, "Variação");

    private final Integer id;
    private final String descricao;

    TipoVariacao(Integer id, String descricao) {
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
