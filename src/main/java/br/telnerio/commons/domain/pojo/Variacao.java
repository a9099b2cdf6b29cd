package br.telnerio.commons.domain.pojo;

/** A variation (grid) of a product. */
public class Variacao extends AbstractPojo {

    private String descricao;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
