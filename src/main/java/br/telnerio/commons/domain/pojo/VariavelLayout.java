package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.core.impressao.Tratamento;

/** A variable of a print layout: its mask and the treatment its value gets. */
public class VariavelLayout extends AbstractPojo {

    private String mascara;
    private Tratamento tratamento;

    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    public Tratamento getTratamento() {
        return tratamento;
    }

    public void setTratamento(Tratamento tratamento) {
        this.tratamento = tratamento;
    }
}
