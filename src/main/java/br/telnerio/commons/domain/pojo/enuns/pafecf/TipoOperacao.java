/*
 * Enumerates PAF-ECF operation kinds; the one constant, the pre-sale download, carries a fixed
 * numeric id and a description that callers read through AbstractEnum's getId and getDescricao.
 */
package br.telnerio.commons.domain.pojo.enuns.pafecf;

import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

/** The kind of an operation of the PAF-ECF point of sale. */
public enum TipoOperacao implements AbstractEnum {

    DESCARGA_PREVENDAS(0, "Descarga de pré-vendas");

    private final Integer id;
    private final String descricao;

    TipoOperacao(Integer id, String descricao) {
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
