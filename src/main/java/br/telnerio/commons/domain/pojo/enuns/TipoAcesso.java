/*
 * Declares the access kinds a user may have. Customer access, id 0, is the only one, and it is
 * looked up by id through EnumUtils.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The kind of access a user has to the system. */
public enum TipoAcesso implements AbstractEnum {

    CLIENTE(0, "Cliente");

    private final Integer id;
    private final String descricao;

    TipoAcesso(Integer id, String descricao) {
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
