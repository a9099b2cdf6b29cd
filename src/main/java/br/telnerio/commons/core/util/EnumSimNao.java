/*
 * Each constant keeps its stored number and its shown label in final fields set by the constructor
 * and returned unchanged by the AbstractEnum getters.
 */
package br.telnerio.commons.core.util;

import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

/** A yes/no flag stored as an int: 1 yes, 0 no. */
public enum EnumSimNao implements AbstractEnum {

    SIM(1, "Sim"),
    NAO(0, "Não");

    private final Integer id;
    private final String descricao;

    EnumSimNao(Integer id, String descricao) {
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
