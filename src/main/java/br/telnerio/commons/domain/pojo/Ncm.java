/*
 * Carries only the code string beyond AbstractPojo's data; it is stored as given, unformatted.
 */
package br.telnerio.commons.domain.pojo;

/** A NCM fiscal classification; {@code codigo} is its code. */
public class Ncm extends AbstractPojo {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
