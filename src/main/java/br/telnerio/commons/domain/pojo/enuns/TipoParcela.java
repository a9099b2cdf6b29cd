/*
 * Chooses among a plan with no down payment, one with a down payment, and one whose down payment
 * the user enters, stored as ids 0 to 2.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** How a payment plan treats its down payment. */
public enum TipoParcela implements AbstractEnum {

    SEM_ENTRADA(0, "Sem entrada"),
    COM_ENTRADA(1, "Com entrada"),
    ENTRADA_INFORMADA(2, "Entrada informada");

    private final Integer id;
    private final String descricao;

    TipoParcela(Integer id, String descricao) {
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
