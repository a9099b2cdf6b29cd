/*
 * Lists the roles a person may take, customer, representative and commissioned, with ids 0 to 2
 * that are stored instead of the constant.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** A role a person (entidade) plays. */
public enum TipoEntidade implements AbstractEnum {

    CLIENTE(0, "Cliente"),
    REPRESENTANTE(1, "Representante"),
    COMISSIONADO(2, "Comissionado");

    private final Integer id;
    private final String descricao;

    TipoEntidade(Integer id, String descricao) {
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
