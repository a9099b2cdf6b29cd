/*
 * Links one promotion to one branch through plain ids, so a branch can carry an instalment table
 * id apart from the one on Promocao. The accessors only store and return the values.
 */
package br.telnerio.commons.domain.pojo;

/** The settings of a promotion for one branch. */
public class PromocaoFilial extends AbstractPojo {

    private Long idTabelaFinanciamento;
    private Long idPromocao;
    private Long idFilial;

    public Long getIdTabelaFinanciamento() {
        return idTabelaFinanciamento;
    }

    public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
        this.idTabelaFinanciamento = idTabelaFinanciamento;
    }

    public Long getIdPromocao() {
        return idPromocao;
    }

    public void setIdPromocao(Long idPromocao) {
        this.idPromocao = idPromocao;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }
}
