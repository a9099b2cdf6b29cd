/*
 * Enumerates a document's sale kinds, each with a fixed numeric id and a description that is
 * returned through AbstractEnum and also by toString.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The kind of sale of a document: direct, for future delivery or scheduled. */
public enum TipoVenda implements AbstractEnum {

    DIRETA(0, "Direta"),
    ENTREGA_FUTURA(1, "Entrega futura"),
    PROGRAMADA(2, "Programada");

    private final Integer id;
    private final String descricao;

    TipoVenda(Integer id, String descricao) {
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

    /** The description, which is what a combo box shows. */
    @Override
    public String toString() {
        // name() still gives the constant's name, so stored values must be parsed with
        // Enum.valueOf on that name, not on this text.
        return descricao;
    }
}
