/*
 * Keeps one user's defaults in a mutable holder: a seller, the last payment condition and document
 * type, a default e-mail, two permission flags, a due-day count and how the stock balance is
 * shown. Ids and the enum start null, the flags false and the day count zero; setters store values
 * without checks.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.ApresentacaoSaldoEstoque;

/** The preferences of a user (idUsuario) for the sale documents (DAV). */
public class PreferenciaUsuario extends AbstractPojo {

    private Long idUsuario;
    /**
     * Related records are referenced by Long id only; null means no preference is stored, and
     * nothing here checks that the id exists.
     */
    private Long idVendedorDav;
    private Long idUltimoCondicaoPagamentoDav;
    private Long idUltimoTipoDocumentoDav;
    private String emailPadrao;
    /**
     * Both default to false, so a new preference record grants neither permission until set.
     */
    private boolean permiteAlterarPreco;
    private boolean permiteDarBrindes;
    /**
     * A primitive int, so an unset value reads as 0; negative values are not rejected here.
     */
    private int diasVencimentoFinanciamento;
    /**
     * Null until set; callers reading it must handle the null case themselves.
     */
    private ApresentacaoSaldoEstoque apresentacaoSaldoEstoque;

    public Long getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public Long getIdVendedorDav() {
        return idVendedorDav;
    }

    public void setIdVendedorDav(Long idVendedorDav) {
        this.idVendedorDav = idVendedorDav;
    }

    public Long getIdUltimoCondicaoPagamentoDav() {
        return idUltimoCondicaoPagamentoDav;
    }

    public void setIdUltimoCondicaoPagamentoDav(Long idUltimoCondicaoPagamentoDav) {
        this.idUltimoCondicaoPagamentoDav = idUltimoCondicaoPagamentoDav;
    }

    public Long getIdUltimoTipoDocumentoDav() {
        return idUltimoTipoDocumentoDav;
    }

    public void setIdUltimoTipoDocumentoDav(Long idUltimoTipoDocumentoDav) {
        this.idUltimoTipoDocumentoDav = idUltimoTipoDocumentoDav;
    }

    public String getEmailPadrao() {
        return emailPadrao;
    }

    public void setEmailPadrao(String emailPadrao) {
        this.emailPadrao = emailPadrao;
    }

    public boolean isPermiteAlterarPreco() {
        return permiteAlterarPreco;
    }

    public void setPermiteAlterarPreco(boolean permiteAlterarPreco) {
        this.permiteAlterarPreco = permiteAlterarPreco;
    }

    public boolean isPermiteDarBrindes() {
        return permiteDarBrindes;
    }

    public void setPermiteDarBrindes(boolean permiteDarBrindes) {
        this.permiteDarBrindes = permiteDarBrindes;
    }

    public int getDiasVencimentoFinanciamento() {
        return diasVencimentoFinanciamento;
    }

    public void setDiasVencimentoFinanciamento(int diasVencimentoFinanciamento) {
        this.diasVencimentoFinanciamento = diasVencimentoFinanciamento;
    }

    public ApresentacaoSaldoEstoque getApresentacaoSaldoEstoque() {
        return apresentacaoSaldoEstoque;
    }

    public void setApresentacaoSaldoEstoque(ApresentacaoSaldoEstoque apresentacaoSaldoEstoque) {
        this.apresentacaoSaldoEstoque = apresentacaoSaldoEstoque;
    }
}
