/*
 * Renders text documents from a print model's layout. In their constructors, subclasses declare
 * named variables tied to columns of their body and item selects. Each print adds only the columns
 * the layout places to those selects. For each id, imprimir reads one body row and writes each
 * placed body variable at its line and column. It then walks the item rows from the layout's item
 * line, one line per item, and pads the result to a minimum line count. The declarations stay
 * fixed after construction, while malote is replaced by every imprimir call.
 */
package br.telnerio.commons.core.impressao;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Layout;
import br.telnerio.commons.domain.pojo.ModeloImpressaoCabecalho;
import br.telnerio.commons.domain.pojo.VariavelLayout;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The print engine of a kind of document. The document class declares its variables (each a column of its body
 * select or of its item select, or a free text) in subdivisions; a print model of the document's kind places some
 * of them on a layout. Printing renders, for each document id, the body select and then the item select, and
 * puts each placed variable's value, passed through trataValor, at its line and column: the document's text is
 * the malote. A model of TipoImpressao DEFAULT prints the document's own report instead.
 */
public abstract class ImpressaoDocumentoConfigurado {

    /** A variable the document declares. */
    public static class Variavel {

        private final TipoVariavel tipo;
        private final String nome;
        private final String texto;
        private final String mascara;
        private final String identificador;
        /**
         * Null for free texts; otherwise the column that is added to the body or item select when
         * a layout places this variable, and read back by its alias.
         */
        private final ColunaSQL coluna;
        /**
         * When not null, valor passes the column's value through trataValor; when null, the raw
         * value prints.
         */
        private final Tratamento tratamento;

        /**
         * Package-private, so subclasses create variables only through adicionaVariavel.
         */
        Variavel(TipoVariavel tipo, String nome, String texto, String mascara, String identificador, ColunaSQL coluna, Tratamento tratamento) {
            this.tipo = tipo;
            this.nome = nome;
            this.texto = texto;
            this.mascara = mascara;
            this.identificador = identificador;
            this.coluna = coluna;
            this.tratamento = tratamento;
        }

        public TipoVariavel getTipo() {
            return tipo;
        }

        public String getNome() {
            return nome;
        }

        public String getIdentificador() {
            return identificador;
        }
    }

    private final Sessao sessao;
    /**
     * Keyed by subdivision name in declaration order, for the model editor; the empty name is the
     * subdivision opened by the constructor.
     */
    private final Map<String, List<Variavel>> subdivisoes = new LinkedHashMap<>();
    /**
     * Lookup by identificador during rendering. A second variable with the same identificador
     * replaces the first here, but both stay listed in their subdivisions.
     */
    private final Map<String, Variavel> variaveis = new HashMap<>();
    private final HashMap<String, Object> parametrosJasper = new HashMap<>();
    /**
     * Where adicionaVariavel appends; it is never null, because the constructor opens a
     * subdivision first.
     */
    private List<Variavel> subdivisaoAtual;
    /**
     * Null until the first imprimir, so calling getMalote before that throws NullPointerException.
     */
    private StringBuilder malote;

    protected ImpressaoDocumentoConfigurado(Sessao sessao) {
        this.sessao = sessao;
        // Gives variables declared before any adicionaSubdivisao a subdivision to belong to.
        adicionaSubdivisao("", true);
    }

    /** Starts a subdivision: the variables declared next belong to it (the model editor lists them so). */
    protected void adicionaSubdivisao(String nome, boolean visivel) {
        // Reusing a name returns the existing list, so declaring a subdivision twice appends to it
        // rather than starting it over.
        subdivisaoAtual = subdivisoes.computeIfAbsent(nome, n -> new ArrayList<>());
    }

    /**
     * Declares a variable: its kind, name, (for a free text) its text, mask, identifier (the name a layout places
     * it by), the column that gives its value and its treatment. The flags are the model editor's display options.
     */
    protected void adicionaVariavel(TipoVariavel tipo, String nome, String grupo, String texto, String mascara, String identificador,
                                    ColunaSQL coluna, Tratamento tratamento, boolean... opcoes) {
        Variavel variavel = new Variavel(tipo, nome, texto, mascara, identificador, coluna, tratamento);
        subdivisaoAtual.add(variavel);
        variaveis.put(identificador, variavel);
    }

    /** Declares free texts of the body, textolivre1 .. textolivreN. */
    protected void adicionaTextosLivres(int quantidade) {
        for (int i = 1; i <= quantidade; i++) {
            // Example: quantidade 3 declares textolivre1, textolivre2 and textolivre3 with empty
            // text and no column; zero or less declares none.
            adicionaVariavel(TipoVariavel.TEXTOLIVRE, "Texto livre " + i, "", "", "", "textolivre" + i, null, null);
        }
    }

    /** Declares free texts printed on every item line, textolivreitem1 .. textolivreitemN. */
    protected void adicionaTextosLivresItem(String nome, int quantidade) {
        for (int i = 1; i <= quantidade; i++) {
            // These are ITEM variables with no column and no treatment. They print on every item
            // line, showing the layout's text or an empty string.
            adicionaVariavel(TipoVariavel.ITEM, nome + " " + i, "", "", "", "textolivreitem" + i, null, null);
        }
    }

    public Map<String, List<Variavel>> getSubdivisoes() {
        return subdivisoes;
    }

    public abstract List<TipoImpressao> getListTiposImpressao();

    /** Whether the document has items. */
    public boolean isProdutos() {
        // When false, renderizar never asks for an item select, so no item rows are read.
        return false;
    }

    /**
     * Rendering adds blank lines up to this count; 0 means no padding.
     */
    public int getNumeroMinimoLinhasDocumento() {
        return 0;
    }

    /**
     * renderizar adds the placed columns to the select returned here, so each call needs a new
     * select.
     */
    public abstract USelect getUSelectCorpo(Long... codigos);

    /**
     * Called only when isProdutos is true; null means no item rows.
     */
    public USelect getUSelectItem(Long codigo) {
        return null;
    }

    /** Called with the document's body row before its variables are placed. */
    public void inicializaCorpo(Layout layout, Sql sqlParametros) {
    }

    /** The value a placed variable prints, from the value of its column and the current row. */
    public Object trataValor(Sessao sessao, VariavelLayout variavelLayout, Object valor, Sql sql) {
        // Called only for variables that declare a treatment; the default returns the column value
        // unchanged.
        return valor;
    }

    public HashMap<String, Object> getParametrosJasper() {
        return parametrosJasper;
    }

    /** The document's own report, for models of TipoImpressao DEFAULT. */
    public ByteArrayOutputStream executaRelatorioDefault(Sessao sessao, Sql sqlParametros, int tipoDestino) throws UnicoMensagemUsuarioException {
        // Reached only for DEFAULT models; the exception ends the whole imprimir.
        throw new UnicoMensagemUsuarioException("", "Este documento não tem relatório padrão.");
    }

    /** The rendered text of the documents printed last. */
    public String getMalote() {
        return malote.toString();
    }

    /** Renders the documents of the ids with the model; pages are separated by a form feed. */
    public ImpressaoDocumentoConfigurado imprimir(ModeloImpressaoCabecalho modelo, Long[] codigos) throws UnicoMensagemUsuarioException {
        // Looks up the model's layout by the model's id; a model without a layout stops before any
        // document is read.
        Layout layout = new GenericDAO<>(Layout.class).buscarPor(new Condicao("idmodeloimpressaocabecalho", Operador.IGUAL, modelo.getId()));
        if (layout == null) {
            throw new UnicoMensagemUsuarioException("", "O modelo de impressão " + modelo.getDescricao() + " não tem layout.");
        }
        // The placements are loaded once and reused for every id.
        List<VariavelLayout> colocadas = new GenericDAO<>(VariavelLayout.class).buscarLista(new Condicao("idlayout", Operador.IGUAL, layout.getId()));
        // Reset on each call, so the text holds only this call's documents; with no ids it stays
        // empty.
        malote = new StringBuilder();
        for (Long codigo : codigos) {
            // A form feed goes between documents, never before the first or after the last: ids A
            // and B give A, a form feed, then B.
            if (malote.length() > 0) {
                malote.append('\f');
            }
            malote.append(renderizar(modelo, layout, colocadas, codigo));
        }
        return this;
    }

    private String renderizar(ModeloImpressaoCabecalho modelo, Layout layout, List<VariavelLayout> colocadas, Long codigo)
            throws UnicoMensagemUsuarioException {
        USelect corpo = getUSelectCorpo(codigo);
        // Fresh selects for each id; the item select is requested only when the document has
        // items.
        USelect item = isProdutos() ? getUSelectItem(codigo) : null;
        for (VariavelLayout colocada : colocadas) {
            Variavel variavel = variaveis.get(colocada.getVariavel());
            // Placements that name an undeclared identificador are skipped. Each placed column is
            // added to its variable's select, ITEM variables to the item select and all others to
            // the body, so only the columns in use are queried.
            if (variavel != null && variavel.coluna != null) {
                (variavel.tipo == TipoVariavel.ITEM ? item : corpo).add(variavel.coluna);
            }
        }
        Sql sqlCorpo = new Sql(corpo);
        sqlCorpo.executaQuery();
        try {
            // The first row is the document. A missing id stops imprimir at that id, and getMalote
            // then shows only the documents rendered before it.
            if (!sqlCorpo.next()) {
                throw new UnicoMensagemUsuarioException("", "Documento " + codigo + " não encontrado.");
            }
            if (modelo.getTipoImpressao() == TipoImpressao.DEFAULT) {
                // DEFAULT models skip the layout. ByteArrayOutputStream.toString decodes the
                // report's bytes with the platform charset, and that text becomes the document,
                // with no placement or padding.
                return executaRelatorioDefault(sessao, sqlCorpo, 0).toString();
            }
            inicializaCorpo(layout, sqlCorpo);
            // One builder per output line, indexed by layout line number and grown on demand by
            // colocar.
            List<StringBuilder> linhas = new ArrayList<>();
            for (VariavelLayout colocada : colocadas) {
                Variavel variavel = variaveis.get(colocada.getVariavel());
                if (variavel != null && variavel.tipo != TipoVariavel.ITEM) {
                    // Body and free-text variables all read the single body row, at the line the
                    // layout gives.
                    colocar(linhas, colocada, valor(variavel, colocada, sqlCorpo), colocada.getLinha());
                }
            }
            if (item != null) {
                Sql sqlItem = new Sql(item);
                sqlItem.executaQuery();
                for (int linha = layout.getLinhaItens(); sqlItem.next(); linha++) {
                    for (VariavelLayout colocada : colocadas) {
                        Variavel variavel = variaveis.get(colocada.getVariavel());
                        if (variavel != null && variavel.tipo == TipoVariavel.ITEM) {
                            colocar(linhas, colocada, valor(variavel, colocada, sqlItem), linha + colocada.getLinha());
                        }
                    }
                }
                sqlItem.close();
            }
            // Pads only up to the minimum; longer documents keep all their lines.
            while (linhas.size() < getNumeroMinimoLinhasDocumento()) {
                linhas.add(new StringBuilder());
            }
            StringBuilder texto = new StringBuilder();
            // Strips the trailing spaces left by column padding, and every line, the last
            // included, ends with a newline.
            linhas.forEach(linha -> texto.append(linha.toString().stripTrailing()).append('\n'));
            return texto.toString();
        } finally {
            sqlCorpo.close();
        }
    }

    private Object valor(Variavel variavel, VariavelLayout colocada, Sql sql) {
        // Changes the placement itself: its treatment is overwritten from the declaration each
        // time, and a missing mask is copied from it before trataValor sees the placement.
        colocada.setTratamento(variavel.tratamento);
        if (colocada.getMascara() == null) {
            colocada.setMascara(variavel.mascara);
        }
        // && binds tighter than ||, so this covers TEXTOLIVRE, or no column and no treatment.
        // These print the layout's text when it is set, otherwise the declared text.
        if (variavel.tipo == TipoVariavel.TEXTOLIVRE || variavel.coluna == null && variavel.tratamento == null) {
            return colocada.getTexto() != null ? colocada.getTexto() : variavel.texto;
        }
        // A treatment without a column still calls trataValor, with a null value, so the subclass
        // can work from the row alone.
        Object valor = variavel.coluna == null ? null : sql.getObject(variavel.coluna.getAlias());
        return variavel.tratamento == null ? valor : trataValor(sessao, colocada, valor, sql);
    }

    private static void colocar(List<StringBuilder> linhas, VariavelLayout colocada, Object valor, int linha) {
        String texto = texto(valor);
        // A positive tamanho passes the text through Util.left with that width; zero or less keeps
        // it whole.
        if (colocada.getTamanho() > 0) {
            texto = Util.left(texto, colocada.getTamanho());
        }
        // Adds blank lines up to the target, so placements can arrive in any line order.
        while (linhas.size() <= linha) {
            linhas.add(new StringBuilder());
        }
        StringBuilder destino = linhas.get(linha);
        // Pads with spaces to the end of the field, then overwrites in place. Example: coluna 5
        // and ABC on an empty line give five spaces then ABC, and a later value at the same spot
        // overwrites those characters.
        while (destino.length() < colocada.getColuna() + texto.length()) {
            destino.append(' ');
        }
        destino.replace(colocada.getColuna(), colocada.getColuna() + texto.length(), texto);
    }

    private static String texto(Object valor) {
        // Null prints as an empty string, so the line only gets padded up to the column and
        // anything already there stays.
        if (valor == null) {
            return "";
        }
        if (valor instanceof BigDecimal) {
            BigDecimal numero = (BigDecimal) valor;
            // Uses a quantity mask with as many places as the value's scale, so 2.50 gets two; a
            // negative scale, as in 1E+3, counts as zero.
            return Util.bigDecimal2String(numero, Util.getMascaraQuantidade(Math.max(numero.scale(), 0)));
        }
        if (valor instanceof LocalDateTime) {
            return Util.formataDataHora((LocalDateTime) valor, "");
        }
        if (valor instanceof LocalDate) {
            return Util.formataData((LocalDate) valor, "");
        }
        if (valor instanceof AbstractEnum) {
            // Domain enums print their description.
            return ((AbstractEnum) valor).getDescricao();
        }
        return valor.toString();
    }
}
