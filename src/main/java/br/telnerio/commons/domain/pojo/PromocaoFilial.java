package br.telnerio.commons.domain.pojo;

/** The settings of a promotion for one branch. */
public class PromocaoFilial extends AbstractPojo {

    private Long idTabelaFinanciamento;

    public Long getIdTabelaFinanciamento() {
        return idTabelaFinanciamento;
    }

    public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
        this.idTabelaFinanciamento = idTabelaFinanciamento;
    }
}
