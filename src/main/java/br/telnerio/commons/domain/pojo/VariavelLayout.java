/*
 * Describes one placement on a print layout, tied to its layout by idLayout, through plain
 * accessors. Line, column and width are primitive ints, so unset values read as 0.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.core.impressao.Tratamento;

/** A variable placed on a print layout: which one, at which line and column, in how many characters, with its mask; a free text carries its text. Its treatment comes from the document's definition of the variable. */
public class VariavelLayout extends AbstractPojo {

    private Long idLayout;
    private String variavel;
    private int linha;
    private int coluna;
    /**
     * Width in characters; together with linha and coluna it fixes the printed area.
     */
    private int tamanho;
    private String texto;
    /**
     * Mask used to format the value; a nullable String, so a variable without a mask carries null.
     */
    private String mascara;
    /**
     * Marked transient, so Java serialization skips it. After deserializing, tratamento is null
     * and must be set again by whoever uses it.
     */
    private transient Tratamento tratamento;

    public Long getIdLayout() {
        return idLayout;
    }

    public void setIdLayout(Long idLayout) {
        this.idLayout = idLayout;
    }

    public String getVariavel() {
        return variavel;
    }

    public void setVariavel(String variavel) {
        this.variavel = variavel;
    }

    public int getLinha() {
        return linha;
    }

    public void setLinha(int linha) {
        this.linha = linha;
    }

    public int getColuna() {
        return coluna;
    }

    public void setColuna(int coluna) {
        this.coluna = coluna;
    }

    public int getTamanho() {
        return tamanho;
    }

    public void setTamanho(int tamanho) {
        this.tamanho = tamanho;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    public Tratamento getTratamento() {
        return tratamento;
    }

    public void setTratamento(Tratamento tratamento) {
        this.tratamento = tratamento;
    }
}
