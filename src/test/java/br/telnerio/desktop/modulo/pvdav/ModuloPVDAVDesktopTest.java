/*
 * Tests the PV/DAV desktop module against the test database opened by BancoTeste. The menu
 * programs must open the right list windows, a print-model list must insert a row through its edit
 * dialog, and DAV printing must queue a report for the PDV or print nothing when no model exists.
 * Swing work goes through naEdt, which runs a task on the event dispatch thread with invokeAndWait
 * and rethrows its failure on the test thread. esperar polls from the test thread until windows
 * that open or close later reach the expected state. componente and procurar walk a container tree
 * depth first to find form fields and the edit window.
 */
package br.telnerio.desktop.modulo.pvdav;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.core.impressao.TipoImpressao;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavSaidaImpressao;
import br.telnerio.commons.modulo.pvdav.BancoTeste;
import br.telnerio.commons.modulo.pvdav.DadosTeste;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.UnicoComboBox;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.impressao.ModeloImpressaoWW;
import br.telnerio.desktop.modulo.pvdav.impressao.ImpressaoDAVUtil;
import br.telnerio.desktop.modulo.pvdav.ww.DavWW;
import br.telnerio.desktop.sistema.ChamadaMenu;
import br.telnerio.desktop.sistema.JanelaTrabalharCom;
import br.telnerio.desktop.sistema.JanelaTransacao;
import br.telnerio.desktop.sistema.TrabalharComFrame;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModuloPVDAVDesktopTest {

    /**
     * Opened once before any test runs and shared by all of them; relatorioNaFila reads its branch
     * id, so it must be set before that helper is used.
     */
    private static Sessao sessao;

    @BeforeAll
    static void entrar() {
        // Set before BancoTeste.entrar so that it is already in place when the session opens and
        // for every window built by the tests of this class.
        System.setProperty("unico.mensagens.naoBloquear", "true");
        sessao = BancoTeste.entrar();
    }

    @Test
    void programasDosDavsAbremAListaDoTipo() throws Exception {
        ModuloPVDAVDesktop modulo = new ModuloPVDAVDesktop();
        // Each of these program codes must give a DavWW list; the duplicate button must be visible
        // for all of them except 105.
        for (int codigo : new int[] {102, 103, 111, 105}) {
            DavWW janela = assertInstanceOf(DavWW.class, programa(modulo, codigo).getJanela(), "programa " + codigo);
            // the DAV-OS list only shows; the others also duplicate
            assertEquals(codigo != 105, naEdt(() -> janela.getBtnDuplicar().isVisible()), "programa " + codigo);
            // addDocument and the lookup of the window ancestor run in one EDT task; a null
            // ancestor means the list was not placed in any window.
            Window moldura = naEdt(() -> {
                TrabalharComFrame.addDocument(janela);
                return SwingUtilities.getWindowAncestor(janela);
            });
            try {
                assertNotNull(moldura, "programa " + codigo);
                assertTrue(naEdt(moldura::isVisible), "programa " + codigo);
            } finally {
                // Disposed in finally, on the EDT, so that a failed assertion does not leave a
                // frame open while the loop and later tests run.
                naEdt(() -> {
                    moldura.dispose();
                    return null;
                });
            }
        }
    }

    @Test
    void programasDosModelosDeImpressaoListamOTipoEIncluemPelaJanela() throws Exception {
        ModuloPVDAVDesktop modulo = new ModuloPVDAVDesktop();
        // Map.of gives no fixed iteration order, which does not matter here because each entry is
        // checked on its own.
        for (Map.Entry<Integer, TipoModelo> programa : Map.of(77, TipoModelo.ORCAMENTO, 32, TipoModelo.PEDIDO,
                80, TipoModelo.DAVOS).entrySet()) {
            ModeloImpressaoWW janela = assertInstanceOf(ModeloImpressaoWW.class, programa(modulo, programa.getKey()).getJanela());
            assertEquals(programa.getValue(), janela.getTipoModelo());
        }

        // Program 77 is the ORCAMENTO list checked above; it is reused to insert a model through
        // its window.
        ModeloImpressaoWW lista = (ModeloImpressaoWW) programa(modulo, 77).getJanela();
        // nanoTime makes the description unique, so the new row can be found in the grid even if
        // earlier runs left rows in the database.
        String descricao = "Modelo " + System.nanoTime();
        // Collects every window this test opens so that finally can dispose them even when an
        // assertion fails midway.
        List<Window> abertas = new ArrayList<>();
        try {
            // Snapshot of the windows taken before Incluir is clicked, so transacaoAberta can tell
            // the new edit dialog apart from windows that were already open.
            List<Window> antes = naEdt(() -> Arrays.asList(Window.getWindows()));
            // The edit dialog may show up only after this EDT task ends, so it is not looked for
            // here; the code below polls for it with esperar.
            abertas.add(naEdt(() -> {
                TrabalharComFrame.addDocument(lista);
                lista.getBtnIncluir().doClick();
                return SwingUtilities.getWindowAncestor(lista);
            }));
            // Polls for up to about 10 s and fails with the last system message if no new showing
            // window holds a JanelaTransacao.
            JanelaTransacao<?> transacao = esperar(() -> transacaoAberta(antes), "a janela de inclusão");
            Window dialogo = naEdt(() -> SwingUtilities.getWindowAncestor(transacao));
            abertas.add(dialogo);
            // The fields are found by their bound property. The last item of the print-type combo
            // is chosen, and its value is returned, so the grid can be checked against whatever
            // type that item holds without fixing one in the test.
            TipoImpressao tipo = naEdt(() -> {
                componente(transacao, UnicoTextField.class, "descricao").setValor(descricao);
                UnicoComboBox combo = componente(transacao, UnicoComboBox.class, "tipoImpressao");
                combo.setSelectedIndex(combo.getItemCount() - 1);
                transacao.getBtnGravar().doClick();
                return (TipoImpressao) combo.getValor();
            });
            // esperar stops only on a non-null value, so the task answers null while the dialog
            // still shows and TRUE once it has closed. If saving fails and the dialog stays open,
            // the error carries the last system message.
            esperar(() -> naEdt(() -> dialogo.isShowing() ? null : Boolean.TRUE), "o fecho da janela de inclusão");

            // Scans the grid rows for the unique description and returns that row's id and
            // tipoimpressao; it returns null when no row matches.
            Object[] linha = naEdt(() -> {
                JanelaTrabalharCom.Tabela tabela = lista.getTable();
                for (int i = 0; i < tabela.getRowCount(); i++) {
                    if (descricao.equals(tabela.getValorPorIdColuna("descricao", i))) {
                        return new Object[] {tabela.getValorPorIdColuna("id", i), tabela.getValorPorIdColuna("tipoimpressao", i)};
                    }
                }
                return null;
            });
            assertNotNull(linha, "o modelo incluído na grade; última mensagem: " + MensagemSistema.getUltimaMensagem());
            assertNotNull(linha[0]);
            // The grid value is compared as text with the enum's name, so any object whose string
            // form is that name passes.
            assertEquals(tipo.name(), String.valueOf(linha[1]));
        } finally {
            // Disposes the frame and then the dialog, skipping a null entry, which is what
            // getWindowAncestor gives for a component that is not in a window.
            naEdt(() -> {
                abertas.forEach(janela -> {
                    if (janela != null) {
                        janela.dispose();
                    }
                });
                return null;
            });
        }
    }

    @Test
    void impressaoDoPedidoVaiParaAFilaDoPdvNoEcfESemModeloNaoImprime() throws Exception {
        // Two fresh closed orders. The first is printed through ECF and has a total of 12.50 × 2.
        // The second is used to show that nothing is queued or stamped when there is no PEDIDO
        // model.
        Dav pedido = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO,
                DadosTeste.item(DadosTeste.produto("Tinta", "12.50"), "2"));
        Dav semModelo = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO,
                DadosTeste.item(DadosTeste.produto("Cola", "3.00"), "1"));
        try {
            // Setting 202 takes a DavSaidaImpressao id, and imprimirDav is expected to answer that
            // same output.
            PropriedadeRN.getInstance().setPropriedade(sessao, 202, DavSaidaImpressao.ECF.getId());
            assertEquals(DavSaidaImpressao.ECF, ImpressaoDAVUtil.getInstance().imprimirDav(sessao, pedido.getId()));
            String relatorio = relatorioNaFila(pedido.getId());
            assertNotNull(relatorio, "o relatório do pedido na fila do PDV");
            // The queued report must contain the order's formatted code, which ties the row in the
            // PDV queue to this DAV.
            assertTrue(relatorio.contains(DavRN.getInstance().getCodigoDavFormatado(pedido.getCodigo())), relatorio);

            PropriedadeRN.getInstance().setPropriedade(sessao, 202, DavSaidaImpressao.NAO_FISCAL.getId());
            // With every PEDIDO model header deleted and the output set to NAO_FISCAL, imprimirDav
            // still answers that output. It must show the no-model message, queue nothing and
            // leave the print time null.
            new Sql("DELETE FROM modeloimpressaocabecalho WHERE tipomodelo = ?", TipoModelo.PEDIDO.name()).executaUpdate();
            assertEquals(DavSaidaImpressao.NAO_FISCAL, ImpressaoDAVUtil.getInstance().imprimirDav(sessao, semModelo.getId()));
            assertTrue(MensagemSistema.getUltimaMensagem().contains("Não há modelo de impressão de " + TipoModelo.PEDIDO.getDescricao()),
                    MensagemSistema.getUltimaMensagem());
            assertNull(relatorioNaFila(semModelo.getId()));
            assertNull(DavRN.getInstance().buscarPorId(semModelo.getId()).getDataHoraImpressao());
        } finally {
            // Setting 202 is put back to 0 in finally, so later tests do not start with the output
            // chosen here.
            PropriedadeRN.getInstance().setPropriedade(sessao, 202, 0);
        }
    }

    /** The report queued for the PDVs of the session's branch for the DAV; null when none is. */
    private static String relatorioNaFila(Long idDav) {
        // The query filters on the session's branch as well as the DAV, and only the first row
        // found is read.
        Sql sql = new Sql("SELECT relatorio FROM filapdv WHERE iddav = ? AND idfilial = ?", idDav, sessao.getIdFilial());
        sql.executaQuery();
        String relatorio = sql.next() ? sql.getString("relatorio") : null;
        sql.close();
        return relatorio;
    }

    /** The menu call of the program, made on the EDT as the menu makes it. */
    private static ChamadaMenu programa(ModuloPVDAVDesktop modulo, int codigo) throws Exception {
        // The program is fetched on the EDT because getPrograma may build Swing windows; the call
        // must report the same code that was asked for.
        ChamadaMenu chamada = naEdt(() -> modulo.getPrograma(codigo));
        assertNotNull(chamada, "programa " + codigo);
        assertEquals(codigo, chamada.getCodigo());
        return chamada;
    }

    /** The edit window showing on screen in a window not among those given, or null. Called off the EDT. */
    private static JanelaTransacao<?> transacaoAberta(List<Window> antes) throws Exception {
        // Runs on the EDT. It returns the first JanelaTransacao found in a showing window that is
        // not in the snapshot, or null so that esperar keeps polling.
        return naEdt(() -> {
            for (Window janela : Window.getWindows()) {
                if (janela.isShowing() && !antes.contains(janela)) {
                    JanelaTransacao<?> transacao = procurar(janela, JanelaTransacao.class);
                    if (transacao != null) {
                        return transacao;
                    }
                }
            }
            return null;
        });
    }

    /** The bound form component of the type and property in the container. */
    private static <C extends Component> C componente(Container container, Class<C> tipo, String propriedade) {
        // Pre-order depth-first search: each child is tested, then searched into, before its next
        // sibling, and the first match wins. A child whose property does not match is still
        // searched.
        for (Component filho : container.getComponents()) {
            if (tipo.isInstance(filho) && propriedade.equals(propriedade(filho))) {
                return tipo.cast(filho);
            }
            if (filho instanceof Container) {
                C achado = componente((Container) filho, tipo, propriedade);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /**
     * Only UnicoTextField and UnicoComboBox report a property; any other component gives null,
     * which never equals the property name asked for.
     */
    private static String propriedade(Component componente) {
        if (componente instanceof UnicoTextField) {
            return ((UnicoTextField) componente).getPropriedade();
        }
        return componente instanceof UnicoComboBox ? ((UnicoComboBox) componente).getPropriedade() : null;
    }

    @SuppressWarnings("unchecked")
    private static <C> C procurar(Container container, Class<?> tipo) {
        for (Component filho : container.getComponents()) {
            if (tipo.isInstance(filho)) {
                return (C) filho;
            }
            if (filho instanceof Container) {
                C achado = procurar((Container) filho, tipo);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Waits (at most 10 s) until the supplier gives a value. */
    private static <T> T esperar(Callable<T> condicao, String oQue) throws Exception {
        // 100 attempts with 100 ms sleeps, about 10 s plus the time of the calls. The condition
        // runs on the test thread, so callers wrap Swing reads in naEdt.
        for (int i = 0; i < 100; i++) {
            T valor = condicao.call();
            if (valor != null) {
                return valor;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("esperou em vão por " + oQue + "; última mensagem: " + MensagemSistema.getUltimaMensagem());
    }

    /** Runs on the EDT and hands back the result (a failure there is thrown here). */
    private static <T> T naEdt(Callable<T> tarefa) throws Exception {
        // The result and the failure are carried out of the EDT task in these references.
        // Exceptions, runtime ones included, are rethrown here unwrapped. An Error such as
        // AssertionError is not caught and reaches the caller wrapped by invokeAndWait in an
        // InvocationTargetException. invokeAndWait refuses to run on the EDT itself, so naEdt must
        // only be called from other threads.
        AtomicReference<T> resultado = new AtomicReference<>();
        AtomicReference<Exception> falha = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultado.set(tarefa.call());
            } catch (Exception e) {
                falha.set(e);
            }
        });
        if (falha.get() != null) {
            throw falha.get();
        }
        return resultado.get();
    }
}
