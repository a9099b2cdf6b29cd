/*
 * Lists the two places a DAV can be printed. Each has the number id that the branch setting stores
 * for it and the text shown for it, both answered through AbstractEnum.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

/** Where a DAV is printed (a branch setting per document type); id 0, the unset setting, is the non-fiscal printer. */
public enum DavSaidaImpressao implements AbstractEnum {

    NAO_FISCAL(0, "Impressora não fiscal"),
    ECF(1, "ECF");

    private final Integer id;
    private final String descricao;

    DavSaidaImpressao(Integer id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * The text shown to the user; the stored setting uses getId.
     */
    @Override
    public String getDescricao() {
        return descricao;
    }
}
