/*
 * Holds one session for the whole test run: the first entrar call sets the database URL and
 * connects, and later calls return the cached session.
 */
package br.telnerio.commons.modulo.pvdav;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.desktop.sistema.Principal;

/** Points the program at the test database and logs the seed user in, as the start does. */
public final class BancoTeste {

    private static Sessao sessao;

    private BancoTeste() {
    }

    public static Sessao entrar() {
        if (sessao == null) {
            // A db.url already set on the command line is kept.
            System.setProperty("db.url", System.getProperty("db.url", "jdbc:postgresql://localhost:5432/test"));
            sessao = Principal.conectar();
        }
        return sessao;
    }
}
