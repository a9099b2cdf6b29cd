package br.telnerio.commons.core.sql.usql;

/** The program's own column functions: a template over the column and the names given as its parameters. */
public enum FuncaoUnico {
    SOMA_COM_FATOR_CONVERSAO("SUM(%s * COALESCE(%s, 1))");

    private final String modelo;

    FuncaoUnico(String modelo) {
        this.modelo = modelo;
    }

    /**
     * The column's expression fills the first %s and the names fill the rest, in order. Over
     * item.quantidade with item.fator this gives SUM(item.quantidade * COALESCE(item.fator, 1)),
     * where a null factor counts as 1.
     */
    String aplicar(String expressao, String... nomes) {
        Object[] argumentos = new Object[nomes.length + 1];
        argumentos[0] = expressao;
        System.arraycopy(nomes, 0, argumentos, 1, nomes.length);
        return String.format(modelo, argumentos);
    }
}
