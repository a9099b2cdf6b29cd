/*
 * Links each model kind to a label and to a factory for its print engine, so code that holds only
 * a TipoModelo can build the engine with a session.
 */
package br.telnerio.commons.core.impressao;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.modulo.pvdav.impressao.ImpressaoDAVOS;
import br.telnerio.commons.modulo.pvdav.impressao.ImpressaoOrcamento;
import br.telnerio.commons.modulo.pvdav.impressao.ImpressaoPedido;

import java.util.function.Function;

/** The kinds of print model, each printed by the document class that serves it. */
public enum TipoModelo {
    ORCAMENTO("Orçamento", ImpressaoOrcamento::new),
    PEDIDO("Pedido", ImpressaoPedido::new),
    DAVOS("DAV-OS", ImpressaoDAVOS::new);

    private final String descricao;
    /**
     * A constructor reference that takes the session and returns the engine for this kind.
     */
    private final Function<Sessao, ImpressaoDocumentoConfigurado> impressao;

    TipoModelo(String descricao, Function<Sessao, ImpressaoDocumentoConfigurado> impressao) {
        this.descricao = descricao;
        this.impressao = impressao;
    }

    public String getDescricao() {
        return descricao;
    }

    /** The document class that prints models of this kind. */
    public ImpressaoDocumentoConfigurado novaImpressao(Sessao sessao) {
        // Every call builds a new engine, so each print gets its own declarations and its own
        // malote.
        return impressao.apply(sessao);
    }
}
