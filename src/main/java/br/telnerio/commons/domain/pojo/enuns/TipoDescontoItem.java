/*
 * Declares how an item's discount is expressed. Percentage is the only kind, and its id 0 is also
 * the first entry of the window's combo.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** How the discount of a document item is given; the id is the index of the discount type combo of the DAV window. */
public enum TipoDescontoItem implements AbstractEnum {

    PERCENTUAL(0, "Percentual");

    private final Integer id;
    private final String descricao;

    TipoDescontoItem(Integer id, String descricao) {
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
