/*
 * Lists what deleting a record may do. Removal, id 0, is the only action, and StatusDAV uses it
 * for its editable states.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** What the delete action does to a record in its current state. */
public enum TipoAcaoExcluir implements AbstractEnum {

    EXCLUIR(0, "Excluir");

    private final Integer id;
    private final String descricao;

    TipoAcaoExcluir(Integer id, String descricao) {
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
