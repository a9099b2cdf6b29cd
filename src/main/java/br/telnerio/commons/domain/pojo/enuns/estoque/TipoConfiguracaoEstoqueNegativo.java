/*
 * Enumerates the four reactions to stock going negative: allow, block, ask or inform. Each
 * constant pairs a fixed numeric id with a description read through AbstractEnum, and the ids run
 * 0 to 3 in declaration order, matching ordinal().
 */
package br.telnerio.commons.domain.pojo.enuns.estoque;

import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

/** What to do when a sale would leave a product's stock negative (a branch setting). */
public enum TipoConfiguracaoEstoqueNegativo implements AbstractEnum {

    PERMITIR(0, "Permitir"),
    BLOQUEAR(1, "Bloquear"),
    PERGUNTAR(2, "Perguntar"),
    INFORMAR(3, "Informar");

    private final Integer id;
    private final String descricao;

    TipoConfiguracaoEstoqueNegativo(Integer id, String descricao) {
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
