/*
 * Holds a tint-dispenser colour as a name and a code, both plain Strings set and returned as
 * given.
 */
package br.telnerio.commons.domain.pojo.dispenser;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/** A colour of the tint dispenser. */
public class DispenserCor extends AbstractPojo {

    private String nomeCor;
    /**
     * Kept as a String, so codes compare as text.
     */
    private String codigo;

    public String getNomeCor() {
        return nomeCor;
    }

    public void setNomeCor(String nomeCor) {
        this.nomeCor = nomeCor;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
