/*
 * An immutable pair of user and branch, kept by Contexto. getIdFilial gives null when there is no
 * branch, and PropriedadeRN.setPropriedade writes that as the row's idfilial.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;

/** Who is logged in, at which branch. */
public class Sessao {

    private final Usuario usuario;
    private final Filial filial;

    public Sessao(Usuario usuario, Filial filial) {
        this.usuario = usuario;
        this.filial = filial;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public Filial getFilial() {
        return filial;
    }

    public Long getIdFilial() {
        return filial == null ? null : filial.getId();
    }
}
