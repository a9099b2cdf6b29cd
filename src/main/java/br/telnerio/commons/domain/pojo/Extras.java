/*
 * Holds the name of the table the extras belong to, beyond AbstractPojo's data, stored as given.
 */
package br.telnerio.commons.domain.pojo;

/** The titles of the extra fields configured for a table. */
public class Extras extends AbstractPojo {

    private String nomeTabela;

    public String getNomeTabela() {
        return nomeTabela;
    }

    public void setNomeTabela(String nomeTabela) {
        this.nomeTabela = nomeTabela;
    }
}
