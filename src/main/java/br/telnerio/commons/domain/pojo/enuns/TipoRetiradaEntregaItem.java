/*
 * Lists the ways an item can leave the store, each constant holding an id and a description read
 * through AbstractEnum. Because toString prints the description, Enum.valueOf can't parse what it
 * prints.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** How a document item is taken away by or delivered to the customer. */
public enum TipoRetiradaEntregaItem implements AbstractEnum {

    ;

    private final Integer id;
    private final String descricao;

    TipoRetiradaEntregaItem(Integer id, String descricao) {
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
        return descricao;
    }
}
