/*
 * Marks a document item as outside any kit, as the kit's parent, or as one of its components, with
 * ids 0 to 2.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The place of a document item in a kit. */
public enum TipoKit implements AbstractEnum {

    SEM_KIT(0, "Sem kit"),
    KIT_PAI(1, "Kit pai"),
    KIT_COMPONENTE(2, "Componente de kit");

    private final Integer id;
    private final String descricao;

    TipoKit(Integer id, String descricao) {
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
