/*
 * Tells a person's main address from the buyer's address, stored as ids 0 and 1 and turned back
 * into constants by EnumUtils.getPorId.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The purpose of an e-mail address of a person (entidade). */
public enum TipoEmailEntidade implements AbstractEnum {

    PRINCIPAL(0, "Principal"),
    COMPRADOR(1, "Comprador");

    private final Integer id;
    private final String descricao;

    TipoEmailEntidade(Integer id, String descricao) {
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
