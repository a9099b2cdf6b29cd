/*
 * Holds a description, a model kind and a print kind, and shows itself by its description.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.core.impressao.TipoImpressao;
import br.telnerio.commons.core.impressao.TipoModelo;

/** A print model of one kind of document (TipoModelo): its name and how it prints; its layout holds the variables. */
public class ModeloImpressaoCabecalho extends AbstractPojo {

    private String descricao;
    private TipoModelo tipoModelo;
    private TipoImpressao tipoImpressao;

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public TipoModelo getTipoModelo() {
        return tipoModelo;
    }

    public void setTipoModelo(TipoModelo tipoModelo) {
        this.tipoModelo = tipoModelo;
    }

    public TipoImpressao getTipoImpressao() {
        return tipoImpressao;
    }

    public void setTipoImpressao(TipoImpressao tipoImpressao) {
        this.tipoImpressao = tipoImpressao;
    }

    @Override
    public String toString() {
        // Returns descricao unchanged, so any list or combo that renders the object through
        // toString shows its description. An unset description makes toString return null rather
        // than a string.
        return descricao;
    }
}
