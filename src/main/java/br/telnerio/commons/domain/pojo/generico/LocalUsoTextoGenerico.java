/*
 * Enumerates where a configured generic text can be applied. The only place defined is the e-mail
 * for an order or quote, with a fixed numeric id and a description read through AbstractEnum.
 */
package br.telnerio.commons.domain.pojo.generico;

import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

/** Where a generic text (texto genérico) may be used. */
public enum LocalUsoTextoGenerico implements AbstractEnum {

    EMAIL_PEDIDO_OU_ORCAMENTO(0, "E-mail de pedido ou orçamento");

    private final Integer id;
    private final String descricao;

    LocalUsoTextoGenerico(Integer id, String descricao) {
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
