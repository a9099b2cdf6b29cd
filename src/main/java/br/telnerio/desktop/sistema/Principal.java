/*
 * Startup runs `conectar()` on the main thread, then builds and shows the main window on the Swing
 * event thread through `abrir`. `conectar()` runs the bundled schema script and looks up the
 * configured user. It attaches that user's preferences, or an unsaved new record when none exists.
 * It then builds the session with the branch `buscarPor()` returns and publishes it in `Contexto`.
 * `abrir` registers the PVDAV module and runs the desktop module's patches. For each active module
 * it runs the tasks and collects menu entries and shortcuts, then turns them into menus and
 * tool-bar buttons. Every click goes through `abrirPrograma`, which asks the one desktop module
 * for the program's window and hands it to `TrabalharComFrame`.
 */
package br.telnerio.desktop.sistema;

import br.telnerio.commons.core.Configuracao;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.PreferenciaUsuario;
import br.telnerio.commons.domain.pojo.Usuario;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.InterfaceModulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.patch.PatchModel;
import br.telnerio.commons.core.sistema.BaseUnicoMenu;
import br.telnerio.commons.modulo.pvdav.ModuloPVDAV;
import br.telnerio.desktop.modulo.pvdav.ModuloPVDAVDesktop;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The start: connects, creates the schema and seed rows where missing, logs the seed user in, registers the modules
 * and opens the main window, whose menu holds the programs and shortcuts the active modules add.
 */
public final class Principal {

    private Principal() {
    }

    public static void main(String[] args) throws Exception {
        // Connecting happens before any Swing code, so a failure here (no user, missing schema)
        // ends `main` with the exception and no window ever opens.
        Sessao sessao = conectar();
        // `invokeAndWait` builds and shows the window on the event thread; `main` blocks until
        // that is done and rethrows whatever `abrir` throws, wrapped in an
        // `InvocationTargetException`.
        SwingUtilities.invokeAndWait(() -> abrir(sessao).setVisible(true));
    }

    /**
     * Registers the modules, runs their patches and tasks, and builds the main window: a menu per menu group with
     * the programs the active modules add, and a tool bar with their shortcuts; a program shows the window its
     * desktop module hands back.
     */
    public static JFrame abrir(Sessao sessao) {
        // This single desktop module resolves every program code clicked, whichever registered
        // module put the entry in the menu.
        InterfaceModuloDesktop desktop = new ModuloPVDAVDesktop();
        // Registration comes before the loop over `getModulos()` so the module's tasks and menu
        // entries are included.
        ModuloManager.getInstance().registrar(new ModuloPVDAV());
        List<PatchModel> patchs = new ArrayList<>();
        desktop.carregarPatchs(patchs);
        // Patches run before any module task or menu load, one update per patch, in the order
        // `carregarPatchs` added them.
        patchs.forEach(patch -> new Sql(patch.getComando()).executaUpdate());
        BaseUnicoMenu menu = new BaseUnicoMenu();
        for (InterfaceModulo modulo : ModuloManager.getInstance().getModulos()) {
            if (modulo.isAtivado()) {
                try {
                    // A `UnicoMensagemUsuarioException` from a module's tasks is shown to the user
                    // (with a rollback) and loading goes on, so the module's menu still appears;
                    // any other exception leaves `abrir`.
                    modulo.executarTarefas(sessao);
                } catch (UnicoMensagemUsuarioException e) {
                    UnicoTratamentoExcecao.tratarErro(e);
                }
                modulo.carregarMenu(menu);
                modulo.carregarAtalhoMenu(menu);
            }
        }
        JFrame janela = new JFrame("PVDAV");
        JMenuBar barra = new JMenuBar();
        // The map only finds a group's menu again. Menus join the bar inside `computeIfAbsent`
        // when first created, so the bar shows groups in the order their codes first appear,
        // titled with the bare number.
        Map<Integer, JMenu> grupos = new TreeMap<>();
        for (BaseUnicoMenu.Programa programa : menu.getProgramas()) {
            // `JMenuBar.add` returns the menu passed in, so the map stores the same menu that sits
            // on the bar.
            JMenu grupo = grupos.computeIfAbsent(programa.grupo(), codigo -> barra.add(new JMenu(String.valueOf(codigo))));
            // The separator is placed before the entry that asks for it, not after.
            if (programa.separador()) {
                grupo.addSeparator();
            }
            // A program without an icon gets a text-only item; tool-bar buttons always pass their
            // icon to `IconesFactory`.
            JMenuItem item = grupo.add(new JMenuItem(programa.nome(), programa.icone() == null ? null : IconesFactory.getImageIcon(programa.icone())));
            item.setAccelerator(programa.atalho());
            // The lambda captures only the code; the window is asked for from the desktop module
            // at click time.
            item.addActionListener(evento -> abrirPrograma(desktop, programa.codigo()));
        }
        JToolBar atalhos = new JToolBar();
        for (BaseUnicoMenu.Programa atalho : menu.getAtalhos()) {
            JButton botao = new JButton(atalho.nome(), IconesFactory.getImageIcon(atalho.icone()));
            botao.addActionListener(evento -> abrirPrograma(desktop, atalho.codigo()));
            atalhos.add(botao);
        }
        janela.setJMenuBar(barra);
        janela.getContentPane().add(atalhos, BorderLayout.NORTH);
        // Closing the main window ends the whole JVM, including any program windows still open.
        janela.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        janela.setSize(800, 600);
        return janela;
    }

    /**
     * A null `ChamadaMenu` means the code opens nothing and the click is ignored. Both user-rule
     * refusals and runtime errors are routed to `tratarErro`, which rolls back and tells the user,
     * so a failing program never reaches the event thread.
     */
    private static void abrirPrograma(InterfaceModuloDesktop desktop, int codigo) {
        try {
            ChamadaMenu chamada = desktop.getPrograma(codigo);
            if (chamada != null) {
                TrabalharComFrame.addDocument(chamada.getJanela());
            }
        } catch (UnicoMensagemUsuarioException | RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
        }
    }

    /**
     * Connects to the database of the settings, creates what is missing of the schema and logs the user of setting
     * {@code usuario} (the seed user, {@code admin}), with his preferences, in at the first branch.
     */
    public static Sessao conectar() {
        // The schema must exist before the user, preference and branch lookups below, which query
        // its tables.
        criarEsquema();
        // The user is found by name from setting `usuario`; with no setting the name is `admin`.
        Usuario usuario = new GenericDAO<>(Usuario.class).buscarPor(new Condicao("nome", Operador.IGUAL, Configuracao.get("usuario", "admin")));
        if (usuario == null) {
            // Without that user there is no session to build, so startup stops here.
            throw new IllegalStateException("usuario " + Configuracao.get("usuario", "admin"));
        }
        PreferenciaUsuario preferencia = new GenericDAO<>(PreferenciaUsuario.class).buscarPor(new Condicao("idusuario", Operador.IGUAL, usuario.getId()));
        // With no stored preference row a new one linked to the user is made in memory; nothing is
        // saved here.
        if (preferencia == null) {
            preferencia = new PreferenciaUsuario();
            preferencia.setIdUsuario(usuario.getId());
        }
        usuario.setPreferenciaUsuario(preferencia);
        Filial filial = new GenericDAO<>(Filial.class).buscarPor();
        Sessao sessao = new Sessao(usuario, filial);
        // Publishing the session in `Contexto` lets code that is not handed the session reach the
        // logged user and branch.
        Contexto.getInstance().setSessao(sessao);
        return sessao;
    }

    private static void criarEsquema() {
        try (InputStream entrada = Principal.class.getResourceAsStream("/schema.sql")) {
            // In multiline mode `^--.*$` removes whole lines starting with `--`, so a `;` inside
            // such a comment does not split a command. A comment after code on the same line is
            // kept. For example, `CREATE TABLE a(x INT); -- note` keeps `-- note`.
            String texto = new String(entrada.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
            // Splitting on every `;` leaves blank pieces, such as the text after the last command,
            // which the blank check skips.
            for (String comando : texto.split(";")) {
                if (!comando.isBlank()) {
                    new Sql(comando).executaUpdate();
                }
            }
        } catch (IOException e) {
            // The `IOException` is rethrown unchecked so `conectar` and `main` need not declare
            // it.
            throw new IllegalStateException(e);
        }
    }
}
