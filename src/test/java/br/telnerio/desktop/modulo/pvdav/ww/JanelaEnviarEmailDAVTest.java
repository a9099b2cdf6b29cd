/*
 * Tests the DAV e-mail window and the mail sending behind it. The window must refuse to open when
 * no print model of its type exists. It must fill in the recipient and subject, and the chosen
 * generic text with its bracketed placeholders replaced from the DAV, the client, the salesperson
 * and the branch. Email.enviarPadrao must deliver the subject, body and attachment to an
 * in-process GreenMail SMTP server. Data goes into the shared test database through GenericDAO and
 * DadosTeste, and only the first test rolls its change back.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.impressao.TipoImpressao;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Email;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.ModeloImpressaoCabecalho;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.generico.LocalUsoTextoGenerico;
import br.telnerio.commons.domain.pojo.generico.TextoGenerico;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.pvdav.BancoTeste;
import br.telnerio.commons.modulo.pvdav.DadosTeste;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

class JanelaEnviarEmailDAVTest {

    /**
     * Port 0 lets GreenMail pick a free port; the test reads the real port from
     * SMTP.getSmtp().getPort().
     */
    @RegisterExtension
    static final GreenMailExtension SMTP = new GreenMailExtension(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    private static Sessao sessao;

    @BeforeAll
    static void entrar() {
        System.setProperty("unico.mensagens.naoBloquear", "true");
        sessao = BancoTeste.entrar();
    }

    /**
     * Inserts the entity and returns what the DAO returns, so its id can be used as a client or
     * salesperson id; the e-mail may be null.
     */
    private static Entidade entidade(String nome, String email) {
        Entidade entidade = new Entidade();
        entidade.setNome(nome);
        entidade.setEmail(email);
        return new GenericDAO<>(Entidade.class).incluir(entidade);
    }

    @Test
    void recusaAbrirSemModeloDeImpressaoDoTipo() {
        // Opens a transaction so that the rollback in finally undoes the delete, leaving the DAVOS
        // models in place for the rest of the run.
        ConnectionSql.inicioTransacao();
        try {
            new Sql("DELETE FROM modeloimpressaocabecalho WHERE tipomodelo = ?", TipoModelo.DAVOS.name()).executaUpdate();
            assertThrows(UnicoMensagemUsuarioException.class, () -> new JanelaEnviarEmailDAV(TipoModelo.DAVOS));
        } finally {
            ConnectionSql.rollback();
        }
    }

    @Test
    void preencheDestinatarioAssuntoEOTextoGenericoDoPedido() throws Exception {
        // Makes sure a PEDIDO model exists, since the window refuses to open without one, as the
        // first test shows for DAVOS.
        ModeloImpressaoCabecalho modelo = new ModeloImpressaoCabecalho();
        modelo.setDescricao("Pedido padrão");
        modelo.setTipoModelo(TipoModelo.PEDIDO);
        modelo.setTipoImpressao(TipoImpressao.MATRICIAL);
        new GenericDAO<>(ModeloImpressaoCabecalho.class).incluir(modelo);
        Entidade cliente = entidade("Maria", "maria@cliente.test");
        // The salesperson has no address, and the recipient field is expected to hold only the
        // client's address.
        Entidade vendedor = entidade("João", null);
        Dav dav = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO, DadosTeste.item(DadosTeste.produto("Tinta", "12.50"), "2"));
        dav.setIdCliente(cliente.getId());
        dav.setIdRepresentante(vendedor.getId());
        DavRN.getInstance().alterar(dav, sessao);
        // The branch's CNPJ is saved so that the [CNPJ_EMPRESA] placeholder has a known value in
        // the expected text.
        sessao.getFilial().setCnpj("12.345.678/0001-95");
        new GenericDAO<>(Filial.class).alterar(sessao.getFilial());
        TextoGenerico texto = new TextoGenerico();
        texto.setDescricao("Envio " + System.nanoTime());
        texto.setLocalUso(LocalUsoTextoGenerico.EMAIL_PEDIDO_OU_ORCAMENTO);
        // Each bracketed token is expected to be replaced when the text is chosen in the combo.
        texto.setTexto("[NOME_CLIENTE], segue o pedido [CODIGO_DOCUMENTOS] de [RAZAO_SOCIAL] ([CNPJ_EMPRESA]), total [VALOR_TOTAL_DOCUMENTOS]. [VENDEDOR]");
        new GenericDAO<>(TextoGenerico.class).incluir(texto);

        JanelaEnviarEmailDAV janela = new JanelaEnviarEmailDAV(TipoModelo.PEDIDO);
        // The second argument ends the subject, as the next check expects.
        janela.setId(List.of(dav), "nº " + dav.getCodigo());
        assertEquals("maria@cliente.test", janela.getTxtPara().getText());
        assertTrue(janela.getEditAssunto().getValorString().endsWith("nº " + dav.getCodigo()));

        // Reloads the combo so the text just inserted is among its items before it is selected by
        // id.
        janela.getComboTextoGenerico().atualizaDados();
        janela.getComboTextoGenerico().setValor(texto.getId());
        // The total is 12.50 × 2 = 25,00, written with a comma; [VENDEDOR] becomes the
        // salesperson's name.
        assertEquals("Maria, segue o pedido " + dav.getCodigo() + " de " + sessao.getFilial().getRazaoSocialCompleta() + " (12.345.678/0001-95), total 25,00. João",
                janela.getEditTextoEmail().getText());

        // The salesperson is removed only on the in-memory object, not saved. Setting the combo to
        // 0 before choosing the text again makes the text be rebuilt, and [VENDEDOR] must then
        // become empty.
        dav.setIdRepresentante(null);
        janela.getComboTextoGenerico().setValor(0);
        janela.setId(List.of(dav), "nº " + dav.getCodigo());
        janela.getComboTextoGenerico().setValor(texto.getId());
        assertTrue(janela.getEditTextoEmail().getText().endsWith("total 25,00. "));
    }

    @Test
    void emailEntregaAssuntoTextoEAnexo(@TempDir File pasta) throws Exception {
        // Points Email at the GreenMail server; these system properties stay set for the rest of
        // the JVM run.
        System.setProperty("smtp.host", "127.0.0.1");
        System.setProperty("smtp.port", String.valueOf(SMTP.getSmtp().getPort()));
        File anexo = new File(pasta, "pedido1.txt");
        Files.writeString(anexo.toPath(), "PEDIDO 1");

        assertTrue(Email.enviarPadrao(sessao, "maria@cliente.test", "", "Pedido 1", "Segue o pedido.", new String[]{anexo.getPath()}));

        MimeMessage[] recebidas = SMTP.getReceivedMessages();
        assertEquals(1, recebidas.length);
        assertEquals("Pedido 1", recebidas[0].getSubject());
        // The message must be multipart: part 0 holds the body text and part 1 the attachment,
        // named after the file.
        Multipart partes = (Multipart) recebidas[0].getContent();
        assertEquals("Segue o pedido.", GreenMailUtil.getBody(partes.getBodyPart(0)).trim());
        assertEquals("pedido1.txt", partes.getBodyPart(1).getFileName());
        assertEquals("PEDIDO 1", GreenMailUtil.getBody(partes.getBodyPart(1)).trim());
    }
}
