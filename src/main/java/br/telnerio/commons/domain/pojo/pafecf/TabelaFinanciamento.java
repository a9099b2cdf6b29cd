/*
 * Holds a financing table's code and name as a plain bean. Its identity comes from AbstractPojo,
 * and the setters accept any value, null included.
 */
package br.telnerio.commons.domain.pojo.pafecf;

import br.telnerio.commons.domain.pojo.AbstractPojo;

/** A financing (instalment) table. */
public class TabelaFinanciamento extends AbstractPojo {

    private Long codigo;
    private String nome;

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }
}
