package br.telnerio.commons.domain.pojo;

/** A branch of the company: the settings, documents and stock belong to one. */
public class Filial extends AbstractPojo {

    private Long idEmpresa;
    private Long idFilialCdm;
    private String cnpj;
    private String razaoSocialCompleta;
    private boolean permitirBaixarLoteVencido;
    private boolean usarPeps;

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
}
