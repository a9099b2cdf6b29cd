package br.telnerio.commons.domain.pojo.dispenser;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/** A colour of the tint dispenser. */
public class DispenserCor extends AbstractPojo {

    private String nomeCor;

    public String getNomeCor() {
        return nomeCor;
    }

    public void setNomeCor(String nomeCor) {
        this.nomeCor = nomeCor;
    }
}
