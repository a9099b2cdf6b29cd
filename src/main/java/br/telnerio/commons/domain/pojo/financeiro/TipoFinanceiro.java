/*
 * Tells payable from receivable financial documents: PAGAR carries id 0 and RECEBER id 1, each
 * with its description, and both values come back through AbstractEnum's getId and getDescricao.
 */
package br.telnerio.commons.domain.pojo.financeiro;

import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

/** Whether a financial document is payable or receivable. */
public enum TipoFinanceiro implements AbstractEnum {

    PAGAR(0, "A pagar"),
    RECEBER(1, "A receber");

    private final Integer id;
    private final String descricao;

    TipoFinanceiro(Integer id, String descricao) {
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
