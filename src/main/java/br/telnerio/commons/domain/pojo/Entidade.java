/*
 * Gathers a register entry's identity, contact, address, commercial and credit data in one mutable
 * holder. The main address, delivery address and delivery contact are created eagerly with the
 * object, so a fresh instance can be filled through getEndereco().setCep(...) and similar calls
 * without first creating them. The other reference and wrapper fields start null, and the
 * primitive flags start false. Setters store what they are given with no validation.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;

import java.math.BigDecimal;

/** A person or company (client, seller, carrier ...) of the register. */
public class Entidade extends AbstractPojo {

    private String nome;
    private String razaoSocial;
    private TipoPessoa tipoPessoa;
    /**
     * A single String serves for either document number; nothing here checks it against tipoPessoa
     * or validates its digits or mask.
     */
    private String cnpjCpf;
    private String inscricaoEstadual;
    private String telefone;
    private String celular;
    private String email;
    private String emailComprador;
    /**
     * Eager initialisation means these getters never return null unless a setter was handed null.
     * getEndereco and its siblings return the live nested object, so changes made through it alter
     * this Entidade directly.
     */
    private EnderecoEntidade endereco = new EnderecoEntidade();
    private EnderecoEntidade enderecoEntrega = new EnderecoEntidade();
    private ContatoEntidade contatoEntrega = new ContatoEntidade();
    /**
     * Related records are referenced by Long id, not by object; null means none is set, and
     * nothing here checks that the id exists.
     */
    private Long idRepresentante;
    private Long idTransportadora;
    private Long idCondicaoPagamento;
    private Long idTipoDocumentoFinanceiro;
    /**
     * Integer wrappers, so null (unset) stays distinct from zero; neither value is range-checked
     * here.
     */
    private Integer pautaPreco;
    private Integer creditoRestrito;
    /**
     * Primitive flags default to false, so a new instance reads as not clienteAtacarejo, not
     * inativo and without liberaVendaClienteAtrasado until a setter says otherwise.
     */
    private boolean clienteAtacarejo;
    private boolean inativo;
    private boolean liberaVendaClienteAtrasado;
    /**
     * Null until set, which differs from a zero limit. Compare values with compareTo, because
     * BigDecimal.equals also compares scale, so 1000 and 1000.00 are not equal.
     */
    private BigDecimal limiteCredito;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public TipoPessoa getTipoPessoa() {
        return tipoPessoa;
    }

    public void setTipoPessoa(TipoPessoa tipoPessoa) {
        this.tipoPessoa = tipoPessoa;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public String getInscricaoEstadual() {
        return inscricaoEstadual;
    }

    public void setInscricaoEstadual(String inscricaoEstadual) {
        this.inscricaoEstadual = inscricaoEstadual;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailComprador() {
        return emailComprador;
    }

    public void setEmailComprador(String emailComprador) {
        this.emailComprador = emailComprador;
    }

    public EnderecoEntidade getEndereco() {
        return endereco;
    }

    /**
     * Replaces the nested address by reference with no copy, so the caller's object and this
     * Entidade share it afterwards. Passing null undoes the eager default and makes getEndereco
     * return null.
     */
    public void setEndereco(EnderecoEntidade endereco) {
        this.endereco = endereco;
    }

    public EnderecoEntidade getEnderecoEntrega() {
        return enderecoEntrega;
    }

    /**
     * Same sharing and null behaviour as setEndereco, for the delivery address.
     */
    public void setEnderecoEntrega(EnderecoEntidade enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    public ContatoEntidade getContatoEntrega() {
        return contatoEntrega;
    }

    /**
     * Same sharing and null behaviour, for the delivery contact.
     */
    public void setContatoEntrega(ContatoEntidade contatoEntrega) {
        this.contatoEntrega = contatoEntrega;
    }

    public Long getIdRepresentante() {
        return idRepresentante;
    }

    public void setIdRepresentante(Long idRepresentante) {
        this.idRepresentante = idRepresentante;
    }

    public Long getIdTransportadora() {
        return idTransportadora;
    }

    public void setIdTransportadora(Long idTransportadora) {
        this.idTransportadora = idTransportadora;
    }

    public Long getIdCondicaoPagamento() {
        return idCondicaoPagamento;
    }

    public void setIdCondicaoPagamento(Long idCondicaoPagamento) {
        this.idCondicaoPagamento = idCondicaoPagamento;
    }

    public Long getIdTipoDocumentoFinanceiro() {
        return idTipoDocumentoFinanceiro;
    }

    public void setIdTipoDocumentoFinanceiro(Long idTipoDocumentoFinanceiro) {
        this.idTipoDocumentoFinanceiro = idTipoDocumentoFinanceiro;
    }

    public Integer getPautaPreco() {
        return pautaPreco;
    }

    public void setPautaPreco(Integer pautaPreco) {
        this.pautaPreco = pautaPreco;
    }

    public Integer getCreditoRestrito() {
        return creditoRestrito;
    }

    public void setCreditoRestrito(Integer creditoRestrito) {
        this.creditoRestrito = creditoRestrito;
    }

    public boolean isClienteAtacarejo() {
        return clienteAtacarejo;
    }

    public void setClienteAtacarejo(boolean clienteAtacarejo) {
        this.clienteAtacarejo = clienteAtacarejo;
    }

    public boolean isInativo() {
        return inativo;
    }

    public void setInativo(boolean inativo) {
        this.inativo = inativo;
    }

    public boolean isLiberaVendaClienteAtrasado() {
        return liberaVendaClienteAtrasado;
    }

    public void setLiberaVendaClienteAtrasado(boolean liberaVendaClienteAtrasado) {
        this.liberaVendaClienteAtrasado = liberaVendaClienteAtrasado;
    }

    public BigDecimal getLimiteCredito() {
        return limiteCredito;
    }

    public void setLimiteCredito(BigDecimal limiteCredito) {
        this.limiteCredito = limiteCredito;
    }
}
