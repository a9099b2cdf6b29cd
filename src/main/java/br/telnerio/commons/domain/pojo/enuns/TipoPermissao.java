/*
 * Declares the permission levels a user may have on a program. Access denied, id 0, is the only
 * one here.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The permission a user has on a program. */
public enum TipoPermissao implements AbstractEnum {

    ACESSO_NEGADO(0, "Acesso negado");

    private final Integer id;
    private final String descricao;

    TipoPermissao(Integer id, String descricao) {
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
