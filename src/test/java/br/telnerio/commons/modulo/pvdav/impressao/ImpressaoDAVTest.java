/*
 * Tests the pedido printing: how trataValor turns a raw value into a printed value for each
 * Tratamento, and which printing class each model type creates. It also checks that a model
 * without layout is refused and that ImpressaoDocumentoResultado writes its text to a file.
 */
package br.telnerio.commons.modulo.pvdav.impressao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.ImpressaoDocumentoResultado;
import br.telnerio.commons.core.impressao.TipoImpressao;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.impressao.Tratamento;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.ModeloImpressaoCabecalho;
import br.telnerio.commons.domain.pojo.VariavelLayout;
import br.telnerio.commons.modulo.pvdav.BancoTeste;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImpressaoDAVTest {

    private Sessao sessao;
    private ImpressaoPedido impressao;

    @BeforeEach
    void entrar() {
        sessao = BancoTeste.entrar();
        impressao = new ImpressaoPedido(sessao);
    }

    /** A row of values: the plain column names given, and one value for every other column. */
    private static Sql linha(Object outraColuna, Map<String, Object> colunas) {
        // Overrides only getObject, answering from the map and otherwise with outraColuna;
        // linha(3, Map.of()) answers 3 for every column.
        return new Sql("") {
            @Override
            public Object getObject(String coluna) {
                return colunas.getOrDefault(coluna, outraColuna);
            }
        };
    }

    /**
     * The layout variable carries nothing but the treatment under test.
     */
    private Object trata(Tratamento tratamento, Object valor, Sql sql) {
        VariavelLayout variavel = new VariavelLayout();
        variavel.setTratamento(tratamento);
        return impressao.trataValor(sessao, variavel, valor, sql);
    }

    @Test
    void trataValorAjustaCasasDecimaisEQuantidadeDePecas() {
        // The same price 2.5 prints as 2.50 when every column answers 0, and as 2.500 when every
        // column answers 3.
        assertEquals(new BigDecimal("2.50"), trata(Tratamento.PRECO, new BigDecimal("2.5"), linha(0, Map.of())));
        assertEquals(new BigDecimal("2.500"), trata(Tratamento.PRECO, new BigDecimal("2.5"), linha(3, Map.of())));
        assertEquals(new BigDecimal("1.000"), trata(Tratamento.QUANTIDADE, BigDecimal.ONE, linha(3, Map.of())));
        // For QTD_PECA a value of 2 gives 2.000, while 0 gives 4.000, the row's quantidade.
        assertEquals(new BigDecimal("2.000"), trata(Tratamento.QTD_PECA, 2L, linha(3, Map.of("quantidade", 4))));
        assertEquals(new BigDecimal("4.000"), trata(Tratamento.QTD_PECA, 0L, linha(3, Map.of("quantidade", 4))));
    }

    @Test
    void trataValorDoCorpo() {
        assertEquals(DavRN.getInstance().getCodigoDavFormatado(7L), trata(Tratamento.CODIGO, 7L, linha(0, Map.of())));
        // An empty razão social is replaced by the row's value; a non-empty one is kept.
        assertEquals("Cliente SA", trata(Tratamento.RAZAO_SOCIAL_CLIENTE, "", linha("Cliente SA", Map.of())));
        assertEquals("Razao", trata(Tratamento.RAZAO_SOCIAL_CLIENTE, "Razao", linha("Cliente SA", Map.of())));
        // The print date is today's date as DataHoraFactory gives it.
        assertEquals(DataHoraFactory.getData(), trata(Tratamento.DATA_IMPRESSAO, null, linha(0, Map.of())));
        // With every column answering 0.60, the discount total comes out as 1.20.
        assertEquals(new BigDecimal("1.20"), trata(Tratamento.TOTAL_DESCONTOS, null, linha(new BigDecimal("0.60"), Map.of())));
    }

    @Test
    void cadaTipoDeModeloImprimeComSuaClasseEUmModeloSemLayoutERecusado() {
        // Each model type creates its own printing class for the session.
        assertInstanceOf(ImpressaoPedido.class, TipoModelo.PEDIDO.novaImpressao(sessao));
        assertInstanceOf(ImpressaoOrcamento.class, TipoModelo.ORCAMENTO.novaImpressao(sessao));
        assertInstanceOf(ImpressaoDAVOS.class, TipoModelo.DAVOS.novaImpressao(sessao));

        ModeloImpressaoCabecalho modelo = new ModeloImpressaoCabecalho();
        modelo.setDescricao("Sem layout");
        modelo.setTipoModelo(TipoModelo.PEDIDO);
        modelo.setTipoImpressao(TipoImpressao.MATRICIAL);
        new GenericDAO<>(ModeloImpressaoCabecalho.class).incluir(modelo);
        // The model is stored with a description and types but no layout, and printing it is
        // refused with a user message.
        assertThrows(UnicoMensagemUsuarioException.class, () -> impressao.imprimir(modelo, new Long[]{1L}));
    }

    @Test
    void resultadoGravaODocumentoNoArquivo(@TempDir File pasta) throws Exception {
        File arquivo = new File(pasta, "pedido1.txt");
        // The constructor alone writes the text; the file holds exactly that text, line breaks
        // included.
        new ImpressaoDocumentoResultado("PEDIDO 1\nCaneta  2,50\n", arquivo);
        assertEquals("PEDIDO 1\nCaneta  2,50\n", Files.readString(arquivo.toPath()));
    }
}
