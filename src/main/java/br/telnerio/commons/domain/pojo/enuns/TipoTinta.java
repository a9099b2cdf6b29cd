/*
 * Classifies a product's role in paint tinting as not paint, base paint or tinting input, each
 * constant pairing a fixed numeric id with its description, read through AbstractEnum.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The part a product plays in paint tinting. */
public enum TipoTinta implements AbstractEnum {

    NAO_E_TINTA(0, "Não é tinta"),
    TINTA_BASE(1, "Tinta base"),
    TINTA_INSUMO(2, "Insumo de tinta");

    private final Integer id;
    private final String descricao;

    TipoTinta(Integer id, String descricao) {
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
