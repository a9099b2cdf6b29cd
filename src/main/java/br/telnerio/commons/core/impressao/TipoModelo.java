package br.telnerio.commons.core.impressao;

/** The kinds of print model: one per kind of document printed through a configured model. */
public enum TipoModelo {
    ORCAMENTO("Orçamento"), PEDIDO("Pedido"), DAVOS("DAV-OS");

    private final String descricao;

    TipoModelo(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
