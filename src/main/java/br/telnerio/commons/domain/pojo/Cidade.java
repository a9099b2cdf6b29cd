/*
 * A plain record that GenericDAO stores in table cidade with columns id, nome and idestado;
 * idEstado holds the state's key, not a state object.
 */
package br.telnerio.commons.domain.pojo;

/** A city (of an address or of a branch). */
public class Cidade extends AbstractPojo {

    private String nome;
    private Long idEstado;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Long getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(Long idEstado) {
        this.idEstado = idEstado;
    }
}
