package br.telnerio.commons.domain.pojo;

import java.math.BigDecimal;

/** A payment condition; its factor raises (above 1) or lowers (below 1) the price. */
public class CondicaoPagamento extends AbstractPojo {

    private String descricao;
    private BigDecimal fator;
    private boolean avista;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public BigDecimal getFator() {
        return fator;
    }

    public void setFator(BigDecimal fator) {
        this.fator = fator;
    }

    public boolean isAvista() {
        return avista;
    }

    public void setAvista(boolean avista) {
        this.avista = avista;
    }
}
