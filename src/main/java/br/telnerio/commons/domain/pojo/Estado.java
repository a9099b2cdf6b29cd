/*
 * A bare holder of the code string beyond AbstractPojo's own data, set and read without
 * validation.
 */
package br.telnerio.commons.domain.pojo;

/** A state of the country; {@code codigo} is its abbreviation. */
public class Estado extends AbstractPojo {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
