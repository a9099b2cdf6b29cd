/*
 * Base class for the sales documents. It holds the document code, validity date and approval flag
 * on top of AbstractPojo's identity, and subclasses such as Dav inherit these accessors instead of
 * declaring their own.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.AbstractPojo;

import java.time.LocalDate;

/** What every sales document shares: its number, validity and approval. */
public abstract class AbstractDav extends AbstractPojo {

    private Long codigo;
    private LocalDate validade;
    private boolean aprovado;

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public LocalDate getValidade() {
        return validade;
    }

    public void setValidade(LocalDate validade) {
        this.validade = validade;
    }

    public void setAprovado(boolean aprovado) {
        this.aprovado = aprovado;
    }
}
