/*
 * Markers that print text can embed; getId gives the literal token written into the document.
 */
package br.telnerio.commons.core.impressao;

/** Commands a variable can carry to the printer; its id is the text that marks it in the document. */
public enum ComandoImpressao {
    COMANDO_IMPRIMIR_IMG("[IMG]");

    private final String id;

    ComandoImpressao(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
