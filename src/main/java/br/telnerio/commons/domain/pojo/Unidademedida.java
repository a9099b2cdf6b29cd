/*
 * Describes a unit of measure as a code plus its decimal count, read and written through plain
 * accessors.
 */
package br.telnerio.commons.domain.pojo;

/** A unit of measure; {@code casasdecimais} is the decimals of quantities in it. */
public class Unidademedida extends AbstractPojo {

    private String codigo;
    /**
     * Nullable Integer, so a unit never given a value returns null, not zero.
     */
    private Integer casasdecimais;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Integer getCasasdecimais() {
        return casasdecimais;
    }

    public void setCasasdecimais(Integer casasdecimais) {
        this.casasdecimais = casasdecimais;
    }
}
