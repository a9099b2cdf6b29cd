/*
 * Holds a branch's identifiers, registration data, address, phone, and stock and sale flags in one
 * mutable holder. Unlike Entidade, which nests an EnderecoEntidade, this class keeps the address
 * as flat fields, so code moving an address between the two must copy each field. Primitive flags
 * start false and every other field starts null; setters store their argument without validation.
 */
package br.telnerio.commons.domain.pojo;

/** A branch of the company: the settings, documents and stock belong to one. */
public class Filial extends AbstractPojo {

    private String codigo;
    /**
     * The company and the idFilialCdm reference are plain Long ids; either may be null, and
     * nothing here checks that it exists.
     */
    private Long idEmpresa;
    private Long idFilialCdm;
    /**
     * Kept as a String, so leading zeros and any mask survive; no check-digit validation happens
     * here.
     */
    private String cnpj;
    private String razaoSocialCompleta;
    /**
     * Both default to false, so a new branch has neither permitirBaixarLoteVencido nor usarPeps
     * enabled until they are set.
     */
    private boolean permitirBaixarLoteVencido;
    private boolean usarPeps;
    private String nome;
    /**
     * These are the same street, number, complement, district and postal-code fields as
     * EnderecoEntidade, duplicated rather than shared, so a change to one class's address shape
     * must be mirrored in the other.
     */
    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    private String cep;
    private String telefone;
    /**
     * City and state are held by Long id only; nothing here checks that the city belongs to the
     * state.
     */
    private Long idCidade;
    private Long idEstado;
    /**
     * Produto carries flags with the same names. Nothing in either class combines the two, so
     * whether a sale needs both set is left to the caller.
     */
    private boolean vendaProgramada;
    private boolean vendaEntregaFutura;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Long getIdFilialCdm() {
        return idFilialCdm;
    }

    public void setIdFilialCdm(Long idFilialCdm) {
        this.idFilialCdm = idFilialCdm;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getRazaoSocialCompleta() {
        return razaoSocialCompleta;
    }

    public void setRazaoSocialCompleta(String razaoSocialCompleta) {
        this.razaoSocialCompleta = razaoSocialCompleta;
    }

    public boolean isPermitirBaixarLoteVencido() {
        return permitirBaixarLoteVencido;
    }

    public void setPermitirBaixarLoteVencido(boolean permitirBaixarLoteVencido) {
        this.permitirBaixarLoteVencido = permitirBaixarLoteVencido;
    }

    public boolean isUsarPeps() {
        return usarPeps;
    }

    public void setUsarPeps(boolean usarPeps) {
        this.usarPeps = usarPeps;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public Long getIdCidade() {
        return idCidade;
    }

    public void setIdCidade(Long idCidade) {
        this.idCidade = idCidade;
    }

    public Long getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(Long idEstado) {
        this.idEstado = idEstado;
    }

    /** Whether the branch (as a distribution centre) serves programmed sales. */
    public boolean isVendaProgramada() {
        return vendaProgramada;
    }

    public void setVendaProgramada(boolean vendaProgramada) {
        this.vendaProgramada = vendaProgramada;
    }

    /** Whether the branch (as a distribution centre) serves future-delivery sales. */
    public boolean isVendaEntregaFutura() {
        return vendaEntregaFutura;
    }

    public void setVendaEntregaFutura(boolean vendaEntregaFutura) {
        this.vendaEntregaFutura = vendaEntregaFutura;
    }
}
