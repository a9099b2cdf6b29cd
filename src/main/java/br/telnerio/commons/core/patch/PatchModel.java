/*
 * A plain mutable holder with no validation; the number starts at 0 and both texts at null until
 * they are set.
 */
package br.telnerio.commons.core.patch;

/** A change of the database that a module brings: its number, what it does and the SQL that does it. */
public class PatchModel {

    private int numero;
    private String descricao;
    /**
     * The SQL is held as one string; nothing here splits or runs it.
     */
    private String comando;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getComando() {
        return comando;
    }

    public void setComando(String comando) {
        this.comando = comando;
    }
}
