/*
 * A dialog that turns a collector text file into priced document items. The user picks the file
 * with procurarArquivo, then lerArquivo reads it through lerLinha. lerLinha looks up each code and
 * adds up its quantities in two insertion-ordered maps. If no line failed, lerArquivo builds one
 * item per code with criarItem, which prices it through the product's price list and
 * aplicarCondicaoPagamento. The table's data source is the only state between reading and saving.
 * Choosing a new file or failing a read leaves the table empty, so gravarObjeto reads the file
 * again, and getListaItensDav returns a copy of what the table holds.
 */
package br.telnerio.desktop.modulo.edi.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractFaturamentoItem;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.pojo.Ncm;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.produto.regranegocio.NcmRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Imports the items read by a data collector from a text file, one item a line as "codigo;quantidade" (the
 * product's code; the quantity in pt-BR "1,5" or plain "1.5"); lines of the same code add up. The items are priced
 * by the price list and payment condition of the document.
 */
public class JanelaImportaDadosColetor extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    /**
     * At most this many line errors are listed in the message; the rest are only counted.
     */
    private static final int MAXIMO_ERROS = 10;

    private final Class<? extends AbstractFaturamentoItem> classeItem;
    private final Long idCondicaoPagamento;
    private final Integer pautaPreco;
    private UnicoTextField txtArquivo;
    private UnicoTableTwo<DavItem> tableItens;

    /**
     * The import into items of the class (DavItem or a subclass), priced by the payment condition and the price
     * list (either may be null).
     */
    public JanelaImportaDadosColetor(Class<? extends AbstractFaturamentoItem> classeItem, Long idCondicaoPagamento,
                                     Integer pautaPreco) {
        super("Importar itens do coletor");
        // Rejects null and any class that is not a DavItem, which is why criarItem can cast the
        // new instance to DavItem.
        if (classeItem == null || !DavItem.class.isAssignableFrom(classeItem)) {
            throw new IllegalArgumentException("Tipo de item não suportado: " + classeItem);
        }
        this.classeItem = classeItem;
        this.idCondicaoPagamento = idCondicaoPagamento;
        this.pautaPreco = pautaPreco;
    }

    /** The items read (empty until a file was read). */
    public List<AbstractFaturamentoItem> getListaItensDav() {
        return new ArrayList<>(getTableItens().getFonteDados());
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoButton btnProcurar = new UnicoButton("Procurar...", "Escolher o arquivo do coletor",
                IconesFactory.Botoes.VISUALIZAR);
        btnProcurar.addActionListener(evento -> procurarArquivo());
        UnicoButton btnLer = new UnicoButton("Ler arquivo", "Ler os itens do arquivo", IconesFactory.Botoes.IMPORTAR);
        // Errors from reading are shown to the user here instead of being passed on, so a failed
        // read leaves the dialog open with an empty table.
        btnLer.addActionListener(evento -> {
            try {
                lerArquivo();
            } catch (UnicoMensagemUsuarioException e) {
                UnicoTratamentoExcecao.tratarErro(e);
            }
        });

        UnicoForm form = new UnicoForm();
        form.addFormComponente("Arquivo", "Arquivo do coletor: uma linha por item, código;quantidade", getTxtArquivo(),
                50, false);
        form.addFormComponente(null, null, btnProcurar, 0, false);
        form.addFormComponente(null, null, btnLer, 0, true);

        JPanel conteudo = new JPanel(new BorderLayout(0, 4));
        conteudo.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        conteudo.add(form, BorderLayout.NORTH);
        conteudo.add(new JScrollPane(getTableItens()), BorderLayout.CENTER);
        conteudo.setPreferredSize(new Dimension(760, 400));
        return conteudo;
    }

    /** Reads the file when it wasn't read yet; refuses when there is nothing to import. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        // An empty table means the file was not read, or its last read failed or was cleared. Any
        // error from this read passes through to the caller.
        if (getTableItens().getFonteDados().isEmpty()) {
            lerArquivo();
        }
        // This also covers a file that was read without error but held only blank lines.
        if (getTableItens().getFonteDados().isEmpty()) {
            throw new UnicoMensagemUsuarioException("", "O arquivo não tem itens para importar.");
        }
    }

    private UnicoTextField getTxtArquivo() {
        if (txtArquivo == null) {
            txtArquivo = new UnicoTextField(null);
        }
        return txtArquivo;
    }

    private UnicoTableTwo<DavItem> getTableItens() {
        if (tableItens == null) {
            BigDecimalCellRenderer valor = new BigDecimalCellRenderer(2, 4);
            BigDecimalCellRenderer quantidade = new BigDecimalCellRenderer(0, 4);
            List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
            colunas.add(new UnicoTableModelTwoColuna("Código", "produto", 90));
            colunas.add(new UnicoTableModelTwoColuna("Produto", "nomeProduto", 300));
            colunas.add(new UnicoTableModelTwoColuna("Unidade", "unidadeMedida", 60));
            colunas.add(new UnicoTableModelTwoColuna("Quantidade", "quantidade", 90, quantidade));
            colunas.add(new UnicoTableModelTwoColuna("Preço", "preco", 90, valor));
            colunas.add(new UnicoTableModelTwoColuna("Total", "total", 90, valor));
            tableItens = new UnicoTableTwo<>(colunas);
        }
        return tableItens;
    }

    private void procurarArquivo() {
        JFileChooser escolha = new JFileChooser();
        String atual = getTxtArquivo().getValorString();
        if (!Util.stringNullOrEmpty(atual)) {
            escolha.setSelectedFile(new File(atual));
        }
        if (escolha.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            getTxtArquivo().setValor(escolha.getSelectedFile().getAbsolutePath());
            // Clears the items of the previous file so that saving reads the newly chosen file.
            getTableItens().setFonteDados(new ArrayList<>());
        }
    }

    /** Reads the file into the items; a file with any bad line is refused whole, naming the lines. */
    private void lerArquivo() throws UnicoMensagemUsuarioException {
        // Cleared first so that any failure below leaves no items from an earlier read.
        getTableItens().setFonteDados(new ArrayList<>());
        String nome = getTxtArquivo().getValorString();
        if (Util.stringNullOrEmpty(nome)) {
            throw new UnicoMensagemUsuarioException("", "Informe o arquivo do coletor.");
        }
        Path arquivo = Paths.get(nome.trim());
        String texto;
        try {
            texto = new String(Files.readAllBytes(arquivo), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            throw new UnicoMensagemUsuarioException("", "Não foi possível ler o arquivo " + arquivo + ".");
        }
        // A UTF-8 byte order mark would otherwise stick to the first code and make its lookup
        // fail.
        if (texto.startsWith("\uFEFF")) {
            texto = texto.substring(1);
        }

        Map<String, BigDecimal> quantidades = new LinkedHashMap<>();
        Map<String, Produto> produtos = new LinkedHashMap<>();
        List<String> erros = new ArrayList<>();
        // Splits on CRLF, LF or lone CR. Blank lines are skipped below but still counted, so i + 1
        // is the line number as seen in the file.
        String[] linhas = texto.split("\\r?\\n|\\r");
        for (int i = 0; i < linhas.length; i++) {
            String linha = linhas[i].trim();
            if (linha.isEmpty()) {
                continue;
            }
            String erro = lerLinha(linha, quantidades, produtos);
            if (erro != null) {
                erros.add("Linha " + (i + 1) + ": " + erro);
            }
        }
        if (!erros.isEmpty()) {
            StringBuilder mensagem = new StringBuilder("O arquivo tem linhas com erro:");
            // Example: with 13 bad lines, the first 10 are listed, followed by "... e mais 3.".
            for (String erro : erros.subList(0, Math.min(erros.size(), MAXIMO_ERROS))) {
                mensagem.append(Util.newLine()).append(erro);
            }
            if (erros.size() > MAXIMO_ERROS) {
                mensagem.append(Util.newLine()).append("... e mais ").append(erros.size() - MAXIMO_ERROS).append(".");
            }
            throw new UnicoMensagemUsuarioException("", mensagem.toString());
        }

        List<DavItem> itens = new ArrayList<>();
        // Items come out in the order each code first appeared, because both maps are
        // LinkedHashMaps.
        for (Map.Entry<String, BigDecimal> entrada : quantidades.entrySet()) {
            itens.add(criarItem(produtos.get(entrada.getKey()), entrada.getValue()));
        }
        getTableItens().setFonteDados(itens);
    }

    /** Reads one line into the quantities by code; the error of the line, or null. */
    private static String lerLinha(String linha, Map<String, BigDecimal> quantidades, Map<String, Produto> produtos) {
        // The limit -1 keeps trailing empty fields, so "A;" gives an empty quantity and is
        // reported as an invalid quantity, while "A;1;" has three fields and fails the format
        // check.
        String[] campos = linha.split(";", -1);
        if (campos.length != 2) {
            return "esperado código;quantidade.";
        }
        String codigo = campos[0].trim();
        String textoQuantidade = campos[1].trim();
        if (codigo.isEmpty()) {
            return "código do produto vazio.";
        }
        BigDecimal quantidade;
        try {
            // Only digits, dots, commas and an optional leading minus reach the parser, so "1e3"
            // or "+2" count as invalid. A negative number passes this check and is refused by the
            // next one.
            quantidade = textoQuantidade.matches("-?[0-9.,]+") ? Util.string2BigDecimal(textoQuantidade) : null;
        } catch (NumberFormatException e) {
            quantidade = null;
        }
        if (quantidade == null) {
            return "quantidade inválida: " + textoQuantidade + ".";
        }
        if (quantidade.signum() <= 0) {
            return "a quantidade deve ser maior que zero.";
        }
        // The product is looked up and checked for inactivity only on the first line of its code;
        // later lines reuse the one stored in the map.
        Produto produto = produtos.get(codigo);
        if (produto == null) {
            produto = ProdutoRN.getInstance().getDao().buscarPor(new Condicao("codigo", Operador.IGUAL, codigo));
            if (produto == null) {
                return "produto " + codigo + " não encontrado.";
            }
            if (produto.isInativo()) {
                return "produto " + codigo + " está inativo.";
            }
        }
        BigDecimal total = quantidades.getOrDefault(codigo, BigDecimal.ZERO).add(quantidade);
        int casas = casasDecimaisQuantidade(produto);
        // The running total is checked, and trailing zeros do not count. With 0 decimal places,
        // "A;2,00" passes but "A;1,5" fails. The line that breaks the limit leaves the stored
        // total as it was.
        if (total.stripTrailingZeros().scale() > casas) {
            return "a unidade do produto " + codigo + " aceita " + casas + " casas decimais na quantidade.";
        }
        produtos.put(codigo, produto);
        quantidades.put(codigo, total);
        return null;
    }

    private static int casasDecimaisQuantidade(Produto produto) {
        Unidademedida unidade = CacheSistema.getInstance().getUnidadeMedida(produto.getIdUnidadeMedida());
        // Falls back to 2 decimal places when the unit is not in the cache or has no setting.
        return unidade != null && unidade.getCasasdecimais() != null ? unidade.getCasasdecimais() : 2;
    }

    /** The item of the product and quantity, priced as the document prices a product typed in. */
    private DavItem criarItem(Produto produto, BigDecimal quantidade) {
        DavItem item;
        try {
            // The item class needs an accessible no-argument constructor; if it has none, the
            // import stops with an IllegalStateException.
            item = (DavItem) classeItem.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        item.setIdproduto(produto.getId());
        item.setProduto(produto.getCodigo());
        item.setNomeProduto(produto.getNome());
        item.setTipoKit(produto.isKit() ? TipoKit.KIT_PAI.getId() : TipoKit.SEM_KIT.getId());
        item.setIdUnidadeMedida(produto.getIdUnidadeMedida());
        item.setUnidadeMedida(produto.getUnidadeMedida());
        Ncm ncm = NcmRN.getInstance().buscarPorId(produto.getIdNcm());
        if (ncm != null) {
            item.setNcm(ncm.getCodigo());
        }
        // lerLinha has already checked the total against these places, so setScale only pads it:
        // 1.5 with 3 places becomes 1.500.
        item.setQuantidade(quantidade.setScale(casasDecimaisQuantidade(produto), RoundingMode.HALF_EVEN));

        int casasPreco = ProdutoRN.getInstance().getCasasDecimais(produto.getId());
        ProdutoPreco produtoPreco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(),
                produto.getId(), pautaPreco, null);
        BigDecimal preco = produtoPreco.getPreco() == null ? BigDecimal.ZERO : produtoPreco.getPreco();
        BigDecimal precoPromocao = produtoPreco.getPrecoPromocao();
        // Worked case: list price 12 and promotion 10 give a promotional discount of 2 and a price
        // of 10. The original price stays 12 in every case.
        if (precoPromocao != null && precoPromocao.signum() > 0) {
            item.setDescontoPromocao(preco.subtract(precoPromocao));
            item.setPreco(precoPromocao);
        } else {
            item.setPreco(preco);
        }
        item.setPrecoOriginal(preco);
        item.setIdPromocao(produtoPreco.getIdPromocao());
        // The payment condition is applied to the price after the promotion, and the adjusted
        // price then becomes the item's price.
        item.setPrecoComAcrecimo(aplicarCondicaoPagamento(item.getPreco()));
        item.setPreco(item.getPrecoComAcrecimo());
        item.setDecimaisPreco(casasPreco);
        item.setPautaPreco(pautaPreco);
        item.setDesconto(BigDecimal.ZERO);
        // Example: a price of 9.500 times 1.50 is 14.25000, which becomes 14.25 with 2 price
        // places.
        item.setTotal(item.getPreco().multiply(item.getQuantidade()).setScale(casasPreco, RoundingMode.HALF_DOWN));
        return item;
    }

    /** The price with the payment condition's factor, as the document applies it to a product typed in. */
    private BigDecimal aplicarCondicaoPagamento(BigDecimal preco) {
        CondicaoPagamento condicao = CacheSistema.getInstance().getCondicaoPagamento(idCondicaoPagamento);
        // A missing condition or a factor that is null, zero or negative leaves the price
        // unchanged, and so does a factor of exactly 1.
        if (condicao == null || condicao.getFator() == null || condicao.getFator().signum() <= 0) {
            return preco;
        }
        if (condicao.getFator().compareTo(BigDecimal.ONE) > 0) {
            // A factor above 1 multiplies the price. Example: 1.10 times 10.00 is 11.0000, which
            // truncates to 11.000.
            return condicao.getFator().multiply(preco).setScale(3, RoundingMode.DOWN);
        }
        if (condicao.getFator().compareTo(BigDecimal.ONE) < 0) {
            // A factor below 1 is taken off as a fraction of the price. Example: 0.05 of 10.00 is
            // 0.500, giving 9.500.
            return preco.subtract(condicao.getFator().multiply(preco).setScale(3, RoundingMode.DOWN));
        }
        return preco;
    }
}
