/*
 * Checks that the main window opens on a freshly created empty database. Principal.conectar must
 * leave it with an admin user, and the menu bar and toolbar must hold as many items as the active
 * modules register in a menu built separately. db.url is switched to the new database and restored
 * in finally, together with the original session, and the database is then dropped.
 */
package br.telnerio.desktop.sistema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.core.licenca.InterfaceModulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sistema.BaseUnicoMenu;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.modulo.pvdav.BancoTeste;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PrincipalTest {

    private static void executar(String comando) throws Exception {
        // Each command gets its own auto-commit connection to the server's postgres database,
        // because PostgreSQL refuses CREATE or DROP DATABASE inside a transaction block and
        // refuses to drop the database in use.
        try (Connection conexao = DriverManager.getConnection("jdbc:postgresql://localhost:5432/postgres", "postgres", "")) {
            conexao.createStatement().execute(comando);
        }
    }

    @Test
    void janelaPrincipalAbreNumBancoNovoComOMenuDosModulosAtivos() throws Exception {
        // Entering first gives a session and a db.url that finally can restore.
        Sessao sessaoTeste = BancoTeste.entrar();
        String url = System.getProperty("db.url");
        // Dropped first in case an earlier run left the database behind.
        executar("DROP DATABASE IF EXISTS pvdav_inicio");
        executar("CREATE DATABASE pvdav_inicio");
        // The current connection is closed before db.url changes, and closed again in finally
        // before the URL is restored.
        ConnectionSql.getConnection().close();
        System.setProperty("db.url", "jdbc:postgresql://localhost:5432/pvdav_inicio");
        try {
            Sessao sessao = Principal.conectar();
            assertEquals("admin", sessao.getUsuario().getNome());
            JFrame[] janela = new JFrame[1];
            SwingUtilities.invokeAndWait(() -> {
                janela[0] = Principal.abrir(sessao);
                janela[0].setVisible(true);
            });
            assertTrue(janela[0].isShowing());

            // The expected menu is built separately from the same active modules, so the counts
            // below do not depend on a fixed module list.
            BaseUnicoMenu esperado = new BaseUnicoMenu();
            for (InterfaceModulo modulo : ModuloManager.getInstance().getModulos()) {
                if (modulo.isAtivado()) {
                    modulo.carregarMenu(esperado);
                    modulo.carregarAtalhoMenu(esperado);
                }
            }
            // Sums the items of every top-level menu; each menu bar component is cast to JMenu.
            int itens = Arrays.stream(janela[0].getJMenuBar().getComponents()).mapToInt(menu -> ((javax.swing.JMenu) menu).getItemCount()).sum();
            assertEquals(esperado.getProgramas().size(), itens);
            // The toolbar is expected to be the first component of the content pane.
            Component atalhos = janela[0].getContentPane().getComponent(0);
            assertEquals(esperado.getAtalhos().size(), ((JToolBar) atalhos).getComponentCount());
            SwingUtilities.invokeAndWait(janela[0]::dispose);
        } finally {
            ConnectionSql.getConnection().close();
            System.setProperty("db.url", url);
            Contexto.getInstance().setSessao(sessaoTeste);
            // PostgreSQL refuses to drop a database that still has connections, which is why the
            // connection is closed first.
            executar("DROP DATABASE IF EXISTS pvdav_inicio");
        }
    }
}
