/*
 * Builds and runs the query behind a list window's grid. Default references, conditions and orders
 * are appended once and last for the grid's life. The filter's references and conditions are
 * swapped out each time the window filters again. getSelect merges both into one USelect.
 * atualizarDados runs that select, limited to one page when paging is on, and keeps the rows for
 * getDados2. getTotalRegistros counts over the same select. Set the filter and page before calling
 * atualizarDados, because each call reads the state as it stands then.
 */
package br.telnerio.commons.core;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.regranegocio.GenericRN;

import java.util.ArrayList;
import java.util.List;

/**
 * The query behind a list window's grid: the columns it shows over the table of a business-rule class, the
 * references, conditions and order that always hold (the defaults), the references and conditions of the
 * window's current filter, and the rows last read, one page at a time where the grid is paged.
 */
public class GridControler<R extends GenericRN<?>> {

    /**
     * Rows per page when paging is on, and also the offset step, so page n starts after n*100
     * rows.
     */
    private static final int TAMANHO_PAGINA = 100;

    private final Sessao sessao;
    private final R regraNegocio;
    private final List<ColunaSQL> colunas;
    private final String nomeGrid;
    private final List<Referencia> referenciasDefault = new ArrayList<>();
    private final List<Condicao> condicoesDefault = new ArrayList<>();
    private final List<Ordem> ordensDefault = new ArrayList<>();
    /**
     * Not final, because setReferencias and setCondicoes replace these lists with fresh copies
     * instead of clearing them.
     */
    private List<Referencia> referencias = new ArrayList<>();
    private List<Condicao> condicoes = new ArrayList<>();
    private boolean usarCheckbox;
    private boolean paginado;
    /**
     * Zero-based, and setPagina stores any value as given; a page past the last row reads an empty
     * list.
     */
    private int pagina;
    /**
     * Replaced whole by each atualizarDados and never edited in place; it is empty until the first
     * read.
     */
    private List<Object[]> dados = new ArrayList<>();

    /** A grid whose user layout is kept under {@code nomeGrid}. */
    public GridControler(Sessao sessao, R regraNegocio, List<ColunaSQL> colunas, String nomeGrid) {
        this.sessao = sessao;
        this.regraNegocio = regraNegocio;
        this.colunas = colunas;
        this.nomeGrid = nomeGrid;
    }

    /** A grid with no name, paged or not. */
    public GridControler(Sessao sessao, R regraNegocio, List<ColunaSQL> colunas, boolean paginado) {
        // Chains with a null nomeGrid; the other constructor leaves paginado false.
        this(sessao, regraNegocio, colunas, null);
        this.paginado = paginado;
    }

    public Sessao getSessao() {
        return sessao;
    }

    public R getRegraNegocio() {
        return regraNegocio;
    }

    public String getNomeGrid() {
        return nomeGrid;
    }

    public String getTabela() {
        return regraNegocio.getDao().getTabela();
    }

    public List<ColunaSQL> getColunas() {
        return colunas;
    }

    public String getTitulo(int coluna) {
        return colunas.get(coluna).getTitulo();
    }

    public int getLargura(int coluna) {
        return colunas.get(coluna).getLargura();
    }

    public boolean isVisivel(int coluna) {
        return colunas.get(coluna).isVisivel();
    }

    public boolean isUsarCheckbox() {
        return usarCheckbox;
    }

    public void setUsarCheckbox(boolean usarCheckbox) {
        this.usarCheckbox = usarCheckbox;
    }

    public boolean isPaginado() {
        return paginado;
    }

    public void setPaginado(boolean paginado) {
        this.paginado = paginado;
    }

    public int getTamanhoPagina() {
        return TAMANHO_PAGINA;
    }

    /** The page the next {@link #atualizarDados()} reads, from 0. */
    public int getPagina() {
        return pagina;
    }

    public void setPagina(int pagina) {
        this.pagina = pagina;
    }

    public void addReferenciaDefault(Referencia referencia) {
        referenciasDefault.add(referencia);
    }

    public void addCodicaoDefault(Condicao condicao) {
        condicoesDefault.add(condicao);
    }

    public void addOrdemDefault(Ordem ordem) {
        ordensDefault.add(ordem);
    }

    /** Adds a reference to the current filter's; {@link #setReferencias} replaces them. */
    public void addReferencia(Referencia referencia) {
        referencias.add(referencia);
    }

    /** The references of the window's current filter, in place of the former filter's. */
    public void setReferencias(List<Referencia> referencias) {
        // Copies the caller's list, so later changes to it don't reach the grid, and addReferencia
        // appends to this copy.
        this.referencias = new ArrayList<>(referencias);
    }

    /** The conditions of the window's current filter, in place of the former filter's. */
    public void setCondicoes(List<Condicao> condicoes) {
        this.condicoes = new ArrayList<>(condicoes);
    }

    /**
     * The select of the whole grid, unpaged: the columns over the table, the default and filter references, the
     * default conditions and then the filter's, each group in parentheses and joined by AND, and the default order.
     */
    public USelect getSelect() {
        USelect select = new USelect(getTabela());
        colunas.forEach(select::add);
        referenciasDefault.forEach(select::add);
        referencias.forEach(select::add);
        // Each group gets its own parentheses, so an OR inside the filter stays inside it:
        // defaults a and filter b OR c give (a) then (b OR c).
        addGrupo(select, condicoesDefault);
        addGrupo(select, condicoes);
        ordensDefault.forEach(select::add);
        return select;
    }

    private static void addGrupo(USelect select, List<Condicao> grupo) {
        // An empty group adds nothing, not even a pair of parentheses.
        if (!grupo.isEmpty()) {
            select.add(new Condicao(Separador.ABRE_PARENTESIS));
            grupo.forEach(select::add);
            select.add(new Condicao(Separador.FECHA_PARENTESIS));
        }
    }

    /** Reads the rows again (the current page where the grid is paged); each row holds a value per column. */
    public void atualizarDados() {
        USelect select = getSelect();
        if (paginado) {
            // Example: pagina 2 sets limit 100 and offset 200, which reads rows 201 to 300 of the
            // ordered result.
            select.setLimit(TAMANHO_PAGINA);
            select.setOffset(pagina * TAMANHO_PAGINA);
        }
        List<Object[]> linhas = new ArrayList<>();
        Sql sql = new Sql(select);
        sql.executaQuery();
        while (sql.next()) {
            Object[] linha = new Object[colunas.size()];
            for (int i = 0; i < linha.length; i++) {
                // Values are read by each column's alias, so index i of the array matches the
                // index used by getTitulo, getLargura and isVisivel.
                linha[i] = sql.getObject(colunas.get(i).getAlias());
            }
            linhas.add(linha);
        }
        sql.close();
        // The new list is assigned only after every row is read, so a query that throws leaves the
        // previous rows in place.
        dados = linhas;
    }

    /** How many rows the whole grid has, over all its pages. */
    public long getTotalRegistros() {
        USelect select = getSelect();
        // Wraps the unpaged select as a subquery and passes its parameters in the same order, so
        // the count sees the same joins and conditions as the grid.
        Sql sql = new Sql("SELECT COUNT(*) AS total FROM (" + select.getSql() + ") grid", select.getParametros().toArray());
        sql.executaQuery();
        long total = sql.next() ? sql.getLong("total") : 0L;
        sql.close();
        return total;
    }

    /** The rows last read by {@link #atualizarDados()}. */
    public List<Object[]> getDados2() {
        // Returns the stored list itself, not a copy.
        return dados;
    }
}
