/*
 * Names the three logged item changes, inclusion, alteration and deletion, with ids 0 to 2 that
 * are stored in place of the constant.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The kind of change to a document item that is logged. */
public enum ELogItemTipo implements AbstractEnum {

    INCLUSAO(0, "Inclusão"),
    ALTERACAO(1, "Alteração"),
    EXCLUSAO(2, "Exclusão");

    private final Integer id;
    private final String descricao;

    ELogItemTipo(Integer id, String descricao) {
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
