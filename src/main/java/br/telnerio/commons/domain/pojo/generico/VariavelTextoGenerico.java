/*
 * Enumerates the placeholders a generic text may hold. Each constant pairs the literal bracketed
 * token with a description suited to showing users which variables are available.
 */
package br.telnerio.commons.domain.pojo.generico;

/**
 * A variable that a generic text (texto genérico) may contain: its id is the token written in the text, which is
 * replaced by the value when the text is used. Not an {@code AbstractEnum}: the id is that token, a String.
 */
public enum VariavelTextoGenerico {

    RAZAO_SOCIAL("[RAZAO_SOCIAL]", "Razão social da empresa"),
    CNPJ_EMPRESA("[CNPJ_EMPRESA]", "CNPJ da empresa"),
    DATA_ATUAL("[DATA_ATUAL]", "Data atual"),
    /**
     * The token here is shorter than the constant's name, so a variable must be found by comparing
     * getId with the text, never by name().
     */
    TOTAL_DOCUMENTOS_PEDIDO_OU_ORCAMENTO("[TOTAL_DOCUMENTOS]", "Quantidade de pedidos ou orçamentos"),
    CODIGO_DOCUMENTOS_PEDIDO_OU_ORCAMENTO("[CODIGO_DOCUMENTOS]", "Códigos dos pedidos ou orçamentos"),
    VALOR_TOTAL_DOCUMENTOS_PEDIDO_OU_ORCAMENTO("[VALOR_TOTAL_DOCUMENTOS]", "Valor total dos pedidos ou orçamentos"),
    NOME_CLIENTE_PEDIDO_OU_ORCAMENTO("[NOME_CLIENTE]", "Nome do cliente do pedido ou orçamento"),
    VENDEDOR_PEDIDO_OU_ORCAMENTO("[VENDEDOR]", "Vendedores dos pedidos ou orçamentos");

    private final String id;
    private final String descricao;

    VariavelTextoGenerico(String id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    public String getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }
}
