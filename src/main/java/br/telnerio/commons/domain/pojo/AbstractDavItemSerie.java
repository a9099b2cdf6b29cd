/*
 * Holds the serial number text for concrete serial records; GenericDAO stores it in column
 * numeroserie, next to the inherited id.
 */
package br.telnerio.commons.domain.pojo;

/** A serial number of an item of a sales document. */
public abstract class AbstractDavItemSerie extends AbstractPojo {

    private String numeroSerie;

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(String numeroSerie) {
        this.numeroSerie = numeroSerie;
    }
}
