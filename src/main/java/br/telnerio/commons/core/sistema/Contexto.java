package br.telnerio.commons.core.sistema;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;

/** The desktop's one session, set when the user logs in. */
public final class Contexto {

    private static final Contexto INSTANCE = new Contexto();

    private Sessao sessao;

    private Contexto() {
    }

    public static Contexto getInstance() {
        return INSTANCE;
    }

    public Sessao getSessao() {
        return sessao;
    }

    public void setSessao(Sessao sessao) {
        this.sessao = sessao;
    }

    public Filial getFilial() {
        return sessao == null ? null : sessao.getFilial();
    }

    public Usuario getUsuario() {
        return sessao == null ? null : sessao.getUsuario();
    }
}
