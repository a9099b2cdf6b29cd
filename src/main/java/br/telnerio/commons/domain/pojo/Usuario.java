package br.telnerio.commons.domain.pojo;

/** A user of the system, tied to the person (entidade) that he is. */
public class Usuario extends AbstractPojo {

    private String nome;
    private Long idEntidade;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Long getIdEntidade() {
        return idEntidade;
    }

    public void setIdEntidade(Long idEntidade) {
        this.idEntidade = idEntidade;
    }
}
