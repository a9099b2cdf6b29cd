/*
 * A plain record of two phone texts that GenericDAO stores in table contatoentidade as telefone
 * and celular, beside id.
 */
package br.telnerio.commons.domain.pojo;

/** The phones of a contact of a person (entidade), such as the delivery contact. */
public class ContatoEntidade extends AbstractPojo {

    private String telefone;
    private String celular;

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }
}
