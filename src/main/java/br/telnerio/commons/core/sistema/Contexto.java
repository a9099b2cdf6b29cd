/*
 * Holds the logged-in session in one eagerly created instance that the whole program shares.
 * getFilial and getUsuario answer null until setSessao is called. getPermissao queries the
 * database for the current user's permission on each call.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoPermissao;

/** The desktop's one session, set when the user logs in. */
public final class Contexto {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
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

    /** The user's permission on a program (table permissao), or null where none restricts it. */
    public TipoPermissao getPermissao(int programa) {
        // Needs a session with a user, because getUsuario() is dereferenced without a check.
        USelect select = new USelect("permissao");
        select.add(new ColunaSQL("tipo"));
        select.add(new Condicao("idusuario", Operador.IGUAL, getUsuario().getId()));
        select.add(new Condicao("programa", Operador.IGUAL, programa));
        Sql sql = new Sql(select);
        sql.executaQuery();
        // Only the first row counts and its tipo is mapped to the constant with that id; with no
        // row the answer is null.
        TipoPermissao permissao = sql.next() ? EnumUtils.getPorId(TipoPermissao.class, sql.getInt("tipo")) : null;
        sql.close();
        return permissao;
    }
}
