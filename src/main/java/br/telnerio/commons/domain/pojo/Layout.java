/*
 * Ties a layout to its print model through the Long id idModeloImpressaoCabecalho, and holds the
 * line where the items start.
 */
package br.telnerio.commons.domain.pojo;

/** The page of a print model: its variables (VariavelLayout) and the line where the items start. */
public class Layout extends AbstractPojo {

    private Long idModeloImpressaoCabecalho;
    /**
     * A primitive int, so an unset value reads as 0 rather than null; no range is enforced.
     */
    private int linhaItens;

    public Long getIdModeloImpressaoCabecalho() {
        return idModeloImpressaoCabecalho;
    }

    public void setIdModeloImpressaoCabecalho(Long idModeloImpressaoCabecalho) {
        this.idModeloImpressaoCabecalho = idModeloImpressaoCabecalho;
    }

    public int getLinhaItens() {
        return linhaItens;
    }

    public void setLinhaItens(int linhaItens) {
        this.linhaItens = linhaItens;
    }
}
