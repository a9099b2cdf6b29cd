/*
 * Holds one address as street, number, complement, district and postal-code strings plus city and
 * state ids, on top of whatever AbstractPojo supplies. Every setter stores its argument as given,
 * with no trimming, validation or null check.
 */
package br.telnerio.commons.domain.pojo;

/** An address of a person (entidade): the main one or the delivery one. */
public class EnderecoEntidade extends AbstractPojo {

    private String endereco;
    private String numero;
    private String complemento;
    private String bairro;
    /**
     * Kept as a String, so leading zeros and any mask the caller passes are preserved exactly.
     */
    private String cep;
    /**
     * City and state are Long ids rather than objects; null means unset, and nothing here checks
     * that the city lies in the state.
     */
    private Long idCidade;
    private Long idEstado;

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
}
