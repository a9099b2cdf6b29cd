/*
 * Declares invoice directions. Outgoing, id 0, is the only one, with its id and description fixed
 * at construction.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** The direction of an invoice (nota fiscal). */
public enum TipoNotaFiscal implements AbstractEnum {

    SAIDA(0, "Saída");

    private final Integer id;
    private final String descricao;

    TipoNotaFiscal(Integer id, String descricao) {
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
