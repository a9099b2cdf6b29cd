/*
 * Carries a system user as a mutable bean: identity, profile, access flags, price list and working
 * stock location, plus the user's preferences object held by reference. Accessors only store and
 * return fields.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoAcesso;

/** A user of the system, tied to the person (entidade) that he is. */
public class Usuario extends AbstractPojo {

    private String nome;
    /**
     * The person and the profile are referenced by id only; this object never loads them.
     */
    private Long idEntidade;
    private Long idPerfil;
    /**
     * Administrator is a primitive boolean that defaults to false, while supervisor is a nullable
     * Integer, so the two flags are checked differently.
     */
    private boolean administrador;
    private Integer supervisor;
    private TipoAcesso tipoAcesso;
    /**
     * Primitive int, so an unset price list reads as 0.
     */
    private int pautaPreco;
    private Long idLocalEstoqueTrabalho;
    /**
     * Held by reference: the getter returns the same instance, so changes made through it show on
     * this user.
     */
    private PreferenciaUsuario preferenciaUsuario;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Long getIdEntidade() {
        return idEntidade;
    }

    public void setIdEntidade(Long idEntidade) {
        this.idEntidade = idEntidade;
    }

    public Long getIdPerfil() {
        return idPerfil;
    }

    public void setIdPerfil(Long idPerfil) {
        this.idPerfil = idPerfil;
    }

    public boolean isAdministrador() {
        return administrador;
    }

    public void setAdministrador(boolean administrador) {
        this.administrador = administrador;
    }

    public Integer getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(Integer supervisor) {
        this.supervisor = supervisor;
    }

    public TipoAcesso getTipoAcesso() {
        return tipoAcesso;
    }

    public void setTipoAcesso(TipoAcesso tipoAcesso) {
        this.tipoAcesso = tipoAcesso;
    }

    public int getPautaPreco() {
        return pautaPreco;
    }

    public void setPautaPreco(int pautaPreco) {
        this.pautaPreco = pautaPreco;
    }

    public Long getIdLocalEstoqueTrabalho() {
        return idLocalEstoqueTrabalho;
    }

    public void setIdLocalEstoqueTrabalho(Long idLocalEstoqueTrabalho) {
        this.idLocalEstoqueTrabalho = idLocalEstoqueTrabalho;
    }

    public PreferenciaUsuario getPreferenciaUsuario() {
        return preferenciaUsuario;
    }

    public void setPreferenciaUsuario(PreferenciaUsuario preferenciaUsuario) {
        this.preferenciaUsuario = preferenciaUsuario;
    }
}
