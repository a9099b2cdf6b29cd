/*
 * Offers a single behaviour, not allowing the inactive record, with id 0 and its label. Lookups by
 * id go through EnumUtils.getPorId.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** What a lookup component does when the record chosen in it is inactive. */
public enum ComportamentoComponenteRegistroInativo implements AbstractEnum {

    NAO_PERMITIR(0, "Não permitir");

    private final Integer id;
    private final String descricao;

    ComportamentoComponenteRegistroInativo(Integer id, String descricao) {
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
