/*
 * Tests three small DAV windows directly, off the event thread. The installment discount dialog
 * must return the edited value on OK and report not OK when the confirmation answer is NO. The
 * signature window must paint the stored PNG or refuse a DAV that has none, and the table renderer
 * must show a product's location and a gift mark. It relies on the BancoTeste session and on data
 * from DadosTeste.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.pvdav.BancoTeste;
import br.telnerio.commons.modulo.pvdav.DadosTeste;

import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JanelasDavTest {

    private static Sessao sessao;

    @BeforeAll
    static void entrar() {
        System.setProperty("unico.mensagens.naoBloquear", "true");
        sessao = BancoTeste.entrar();
    }

    @Test
    void descontoDaPrestacaoDevolveONovoValorNoOk() {
        TabelaFinanciamentoParcelas parcela = new TabelaFinanciamentoParcelas();
        parcela.setValorPrestacao(new BigDecimal("100.00"));
        JanelaDescontoPrestacao janela = new JanelaDescontoPrestacao(parcela);
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 100.00 and 100.0 would differ.
        assertEquals(0, new BigDecimal("100.00").compareTo(janela.getEditValorPrestacao().getValor()));

        janela.getEditValorPrestacao().setValor(new BigDecimal("90.00"));
        // isOk is read after setVisible returns, so the dialog's outcome is expected to be settled
        // by then.
        janela.setVisible(true);
        assertTrue(janela.isOk());
        assertEquals(0, new BigDecimal("90.00").compareTo(janela.getEditValorPrestacao().getValor()));

        // With this property set to NO, the second dialog must end not OK; it is cleared in
        // finally so later tests get the default answer.
        System.setProperty("unico.mensagens.resposta", "NO");
        try {
            JanelaDescontoPrestacao cancelada = new JanelaDescontoPrestacao(parcela);
            cancelada.setVisible(true);
            assertFalse(cancelada.isOk());
        } finally {
            System.clearProperty("unico.mensagens.resposta");
        }
    }

    @Test
    void assinaturaDoPedidoMostraAImagemGravadaOuRecusa() throws Exception {
        // A solid red 20 × 10 image is encoded as PNG and written straight into the dav.assinatura
        // column by SQL.
        BufferedImage imagem = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D pincel = imagem.createGraphics();
        pincel.setColor(Color.RED);
        pincel.fillRect(0, 0, 20, 10);
        pincel.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(imagem, "png", png);
        Dav assinado = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO);
        new Sql("UPDATE dav SET assinatura = ? WHERE id = ?", png.toByteArray(), assinado.getId()).executaUpdate();
        Dav semAssinatura = DadosTeste.dav(sessao, TipoDocumentoDAV.PEDIDO, StatusDAV.FECHADO);

        JanelaAssinaturaPedido janela = new JanelaAssinaturaPedido();
        // Before setId the panel's centre must not be red, so the red seen afterwards comes from
        // the stored image.
        assertNotEquals(Color.RED.getRGB(), centro(janela.getImagePanel()));
        janela.setId(assinado.getId());
        assertEquals(Color.RED.getRGB(), centro(janela.getImagePanel()));
        // A DAV with no stored signature makes setId throw a user-message exception.
        assertThrows(UnicoMensagemUsuarioException.class, () -> new JanelaAssinaturaPedido().setId(semAssinatura.getId()));
    }

    /** The colour the panel paints at its centre. */
    private static int centro(JComponent painel) {
        // The panel is sized to its preferred size before painting off-screen. A 0 × 0 panel would
        // make the BufferedImage constructor throw, since width and height must be positive.
        painel.setSize(painel.getPreferredSize());
        BufferedImage tela = new BufferedImage(painel.getWidth(), painel.getHeight(), BufferedImage.TYPE_INT_RGB);
        painel.paint(tela.getGraphics());
        // Reads the centre pixel; for a 20 × 10 preferred size that is pixel (10, 5), inside the
        // red fill.
        return tela.getRGB(painel.getWidth() / 2, painel.getHeight() / 2);
    }

    @Test
    void rendererMostraEnderecoDoProdutoEMarcaDeBrinde() {
        Produto produto = DadosTeste.produto("Tinta", "10.00");
        produto.setEndereco("Corredor 3");
        new GenericDAO<>(Produto.class).alterar(produto);
        JTable tabela = new JTable();

        // The cell value is the product id, and the ENDERECO renderer must show the location saved
        // on that product.
        Component endereco = new RendererTextViewDav(EnumCampoRenderer.ENDERECO).getTableCellRendererComponent(tabela, produto.getId(), false, false, 0, 0);
        assertEquals("Corredor 3", ((JLabel) endereco).getText());

        RendererTextViewDav brinde = new RendererTextViewDav(EnumCampoRenderer.BRINDE);
        // Cell values 0 and 1 must render different text, and the text for 1 must not be null.
        String naoBrinde = ((JLabel) brinde.getTableCellRendererComponent(tabela, 0, false, false, 0, 0)).getText();
        String ehBrinde = ((JLabel) brinde.getTableCellRendererComponent(tabela, 1, false, false, 0, 0)).getText();
        assertNotNull(ehBrinde);
        assertNotEquals(naoBrinde, ehBrinde);
    }
}
