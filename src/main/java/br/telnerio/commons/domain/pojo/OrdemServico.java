/*
 * Beyond AbstractPojo's data, it holds only the Long id of a DAV-OS, which stays null when none
 * was set.
 */
package br.telnerio.commons.domain.pojo;

/** A service order, possibly generated from a DAV-OS. */
public class OrdemServico extends AbstractPojo {

    private Long idDavOS;

    public Long getIdDavOS() {
        return idDavOS;
    }

    public void setIdDavOS(Long idDavOS) {
        this.idDavOS = idDavOS;
    }
}
