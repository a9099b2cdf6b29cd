/*
 * Models one instalment option of a financing table for a payment condition: the parcel count and
 * type, the rate, and the entry, instalment and total amounts, each held in an original and a
 * current form. It also records the added charge, the discount, the difference and the user who
 * granted a discount. Only equals and hashCode carry logic. They identify a row by its id,
 * condition, parcel count and type alone, so lists and sets can still find a row after its amounts
 * change.
 */
package br.telnerio.commons.domain.pojo.pafecf;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.TipoParcela;

import java.math.BigDecimal;
import java.util.Objects;

/** An instalment option of a financing table: original and negotiated values, and whether it is chosen. */
public class TabelaFinanciamentoParcelas extends AbstractPojo {

    /**
     * idTabelaCondicaoPgmto and idTabelaFinanciamento link the option to its payment condition and
     * its table; only the first takes part in equals.
     */
    private Long idTabelaCondicaoPgmto;
    private Long idTabelaFinanciamento;
    private String descricao;
    private TipoParcela tipo;
    private Integer parcela;
    private BigDecimal taxa;
    /**
     * Each amount comes as a pair, the Original field beside the current one. Nothing in this
     * class copies or compares them, so setting one never changes the other.
     */
    private BigDecimal valorEntradaOriginal;
    private BigDecimal valorEntrada;
    private BigDecimal valorPrestacaoOriginal;
    private BigDecimal valorPrestacao;
    private BigDecimal valorTotalOriginal;
    private BigDecimal valorTotal;
    private BigDecimal acrescimo;
    private BigDecimal desconto;
    private BigDecimal diferenca;
    /**
     * valorDescontoUsuario and idUsuarioDesconto are set separately; nothing here ties the
     * discount amount to the user id.
     */
    private BigDecimal valorDescontoUsuario;
    private Long idUsuarioDesconto;
    /**
     * Java serialization skips this transient field, so a deserialized option comes back
     * unselected. It is also outside equals and hashCode, so selecting a row never changes its
     * identity.
     */
    private transient boolean selecionado;

    public Long getIdTabelaCondicaoPgmto() {
        return idTabelaCondicaoPgmto;
    }

    public void setIdTabelaCondicaoPgmto(Long idTabelaCondicaoPgmto) {
        this.idTabelaCondicaoPgmto = idTabelaCondicaoPgmto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public TipoParcela getTipo() {
        return tipo;
    }

    public void setTipo(TipoParcela tipo) {
        this.tipo = tipo;
    }

    public Integer getParcela() {
        return parcela;
    }

    public void setParcela(Integer parcela) {
        this.parcela = parcela;
    }

    public BigDecimal getTaxa() {
        return taxa;
    }

    public void setTaxa(BigDecimal taxa) {
        this.taxa = taxa;
    }

    public BigDecimal getValorEntradaOriginal() {
        return valorEntradaOriginal;
    }

    public void setValorEntradaOriginal(BigDecimal valorEntradaOriginal) {
        this.valorEntradaOriginal = valorEntradaOriginal;
    }

    public BigDecimal getValorEntrada() {
        return valorEntrada;
    }

    public void setValorEntrada(BigDecimal valorEntrada) {
        this.valorEntrada = valorEntrada;
    }

    public BigDecimal getValorPrestacaoOriginal() {
        return valorPrestacaoOriginal;
    }

    public void setValorPrestacaoOriginal(BigDecimal valorPrestacaoOriginal) {
        this.valorPrestacaoOriginal = valorPrestacaoOriginal;
    }

    public BigDecimal getValorPrestacao() {
        return valorPrestacao;
    }

    public void setValorPrestacao(BigDecimal valorPrestacao) {
        this.valorPrestacao = valorPrestacao;
    }

    public BigDecimal getValorTotalOriginal() {
        return valorTotalOriginal;
    }

    public void setValorTotalOriginal(BigDecimal valorTotalOriginal) {
        this.valorTotalOriginal = valorTotalOriginal;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public void setAcrescimo(BigDecimal acrescimo) {
        this.acrescimo = acrescimo;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getDiferenca() {
        return diferenca;
    }

    public void setDiferenca(BigDecimal diferenca) {
        this.diferenca = diferenca;
    }

    public BigDecimal getValorDescontoUsuario() {
        return valorDescontoUsuario;
    }

    public void setValorDescontoUsuario(BigDecimal valorDescontoUsuario) {
        this.valorDescontoUsuario = valorDescontoUsuario;
    }

    public Long getIdUsuarioDesconto() {
        return idUsuarioDesconto;
    }

    public void setIdUsuarioDesconto(Long idUsuarioDesconto) {
        this.idUsuarioDesconto = idUsuarioDesconto;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public Long getIdTabelaFinanciamento() {
        return idTabelaFinanciamento;
    }

    public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
        this.idTabelaFinanciamento = idTabelaFinanciamento;
    }

    /** Two options are the same when they are the same parcel row, condition, number of parcels and type. */
    @Override
    public boolean equals(Object outro) {
        // A same-reference check returns before any field is read.
        if (this == outro) {
            return true;
        }
        // instanceof also rejects null, and it lets a subclass instance compare equal on these
        // same four fields.
        if (!(outro instanceof TabelaFinanciamentoParcelas)) {
            return false;
        }
        // This local named parcela hides the field of the same name, which is why the next
        // statement writes this.parcela for this object's field.
        TabelaFinanciamentoParcelas parcela = (TabelaFinanciamentoParcelas) outro;
        // Amounts, rate, description and selection are ignored. Two rows with the same id,
        // condition, parcel count and type are equal even if one totals 300 and the other 310, and
        // two unsaved rows with null ids are equal when the other three match. tipo is an enum, so
        // == is enough.
        return Objects.equals(getId(), parcela.getId())
                && Objects.equals(idTabelaCondicaoPgmto, parcela.idTabelaCondicaoPgmto)
                && Objects.equals(this.parcela, parcela.parcela)
                && tipo == parcela.tipo;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal rows share a hash. Changing the
        // id, condition, parcela or tipo after a row is put in a HashSet, or used as a HashMap
        // key, leaves it in the wrong bucket.
        return Objects.hash(getId(), idTabelaCondicaoPgmto, parcela, tipo);
    }
}
