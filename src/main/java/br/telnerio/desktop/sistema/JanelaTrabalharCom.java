/*
 * A list window that shows the rows of a GridControler in a table. It opens an edit window from
 * criaTransacaoFilha to include, alter, duplicate or view the selected record, or it deletes the
 * record through the grid's business rule. TabelaPanel owns the grid: setGridControler sets the
 * columns, atualizaTabela reads the rows, and the panel adds paging, a totals line and a check box
 * column when the controller asks. The nested Tabela finds columns by their alias identifier,
 * which is how the selected row's id and description are read. Every button action runs through
 * executar, so errors reach the user, and an edit window that closes reloads the grid.
 */
package br.telnerio.desktop.sistema;

import br.telnerio.commons.core.GridControler;
import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.ImpressaoAdicionalListener;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/** The list window ("trabalhar com") of a kind of record: a grid over a {@link GridControler} and its tool bar. */
public class JanelaTrabalharCom<R extends GenericRN<?>> extends Janela {

    private static final long serialVersionUID = 1L;

    /** The identifier of the grid's check box column (when the grid has one). */
    public static final String COLUNA_SELECIONADO = "selecionado";

    private final TabelaPanel<R> tablePanel = new TabelaPanel<>();
    private final JButton btnIncluir = new JButton("Incluir", IconesFactory.getImageIcon(IconesFactory.Botoes.INCLUIR));
    private final JButton btnAlterar = new JButton("Alterar", IconesFactory.getImageIcon(IconesFactory.Botoes.ALTERAR));
    private final JButton btnExcluir = new JButton("Excluir", IconesFactory.getImageIcon(IconesFactory.Botoes.EXCLUIR));
    private final JButton btnDuplicar = new JButton("Duplicar");
    private final JButton btnImprimir = new JButton("Imprimir");
    private final JPanel cabecalho = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
    /**
     * Parallel with nomesImpressoes: both grow together in addImpressaoAdicional, so index i of
     * one matches index i of the other.
     */
    private final List<ImpressaoAdicionalListener> impressoes = new ArrayList<>();
    private final List<String> nomesImpressoes = new ArrayList<>();
    /**
     * getIdSelecionado reads the record's id from this column of the selected row, so the column
     * must hold a number or numeric text.
     */
    private String colunaID = "id";
    private String colunaDescricao;
    /**
     * When true, excluir does nothing and a double click only opens the view.
     */
    private boolean apenasVisualizar;

    /** The window called from the window {@code classe} (its id), under the title. */
    public JanelaTrabalharCom(String classe, String titulo) {
        super(classe, titulo);
        setLayout(new BorderLayout());

        // Each action goes through executar, so a UnicoMensagemUsuarioException or
        // RuntimeException is shown to the user instead of escaping the listener.
        btnIncluir.addActionListener(evento -> executar(this::incluir));
        btnAlterar.addActionListener(evento -> executar(this::alterar));
        btnExcluir.addActionListener(evento -> executar(this::excluir));
        btnDuplicar.addActionListener(evento -> executar(this::duplicar));
        btnImprimir.addActionListener(evento -> mostrarImpressoes());
        // Duplicar waits for setBtnDuplicarVisible, and Imprimir waits for the first
        // addImpressaoAdicional.
        btnDuplicar.setVisible(false);
        btnImprimir.setVisible(false);

        JPanel barra = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
        barra.add(btnIncluir);
        barra.add(btnAlterar);
        barra.add(btnExcluir);
        barra.add(btnDuplicar);
        barra.add(btnImprimir);
        // The action bar from Janela sits after the standard buttons, so buttons added with
        // addButtonAcao appear on the same row.
        barra.add(getPainelAcoes());
        // The header row stays hidden until addComponenteCabecalho puts something in it.
        cabecalho.setVisible(false);
        JPanel topo = new JPanel(new BorderLayout());
        topo.add(barra, BorderLayout.NORTH);
        topo.add(cabecalho, BorderLayout.SOUTH);
        add(topo, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);

        getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evento) {
                // rowAtPoint answers -1 below the last row, where the table still takes clicks
                // because it fills the viewport, so those double clicks do nothing.
                if (evento.getClickCount() == 2 && getTable().rowAtPoint(evento.getPoint()) >= 0) {
                    executar(() -> {
                        // Example: with apenasVisualizar true, or the Alterar button hidden, the
                        // double click falls through to visualizar on the selected row.
                        if (podeAlterarDuploClickGrid()) {
                            alterar();
                        } else if (isLinhaSelecionada()) {
                            visualizar();
                        }
                    });
                }
            }
        });
    }

    /** The grid with its paging and totals. */
    public TabelaPanel<R> getTablePanel() {
        return tablePanel;
    }

    public Tabela getTable() {
        return tablePanel.getTable();
    }

    /** The grid column that holds the record's id ("id" unless set). */
    public void setColunaID(String colunaID) {
        this.colunaID = colunaID;
    }

    /** The grid column that describes the record (named when asking to delete it). */
    public void setColunaDescricao(String colunaDescricao) {
        this.colunaDescricao = colunaDescricao;
    }

    /** Lays the window out and reads the grid. */
    public void montaJanela() {
        revalidate();
        atualizaTabela();
    }

    /** Reads the grid's rows again. */
    public void atualizaTabela() {
        tablePanel.atualizaTabela();
    }

    public boolean isLinhaSelecionada() {
        return tablePanel.isLinhaSelecionada();
    }

    /** The selected row's value of the column, as a Long; null when no row is selected or there is no such column. */
    public Long getValorFromLinhaSelecionadaLong(String coluna) {
        return tablePanel.getValorFromLinhaSelecionadaLong(coluna);
    }

    /** Whether the user may only look at the records (then the grid's double click only shows). */
    public boolean isApenasVisualizar() {
        return apenasVisualizar;
    }

    protected void setApenasVisualizar(boolean apenasVisualizar) {
        this.apenasVisualizar = apenasVisualizar;
    }

    public JButton getBtnIncluir() {
        return btnIncluir;
    }

    public JButton getBtnAlterar() {
        return btnAlterar;
    }

    public JButton getBtnExcluir() {
        return btnExcluir;
    }

    public JButton getBtnDuplicar() {
        return btnDuplicar;
    }

    public void setBtnIncluirVisible(boolean visivel) {
        btnIncluir.setVisible(visivel);
    }

    public void setBtnAlterarVisible(boolean visivel) {
        btnAlterar.setVisible(visivel);
    }

    public void setBtnExcluirVisible(boolean visivel) {
        btnExcluir.setVisible(visivel);
    }

    public void setBtnDuplicarVisible(boolean visivel) {
        btnDuplicar.setVisible(visivel);
    }

    /** Adds a component (a filter field, a label, a button) to the bar over the grid. */
    public void addComponenteCabecalho(Component componente) {
        cabecalho.add(componente);
        // Revalidate lets a component added after the window is visible take its place.
        cabecalho.setVisible(true);
        cabecalho.revalidate();
    }

    /** Adds a print to the Imprimir button's menu (labelled by the listener's description, else the name). */
    public void addImpressaoAdicional(String nome, ImpressaoAdicionalListener impressao) {
        if (impressao == null) {
            return;
        }
        nomesImpressoes.add(nome);
        impressoes.add(impressao);
        btnImprimir.setVisible(true);
    }

    private void mostrarImpressoes() {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < impressoes.size(); i++) {
            ImpressaoAdicionalListener impressao = impressoes.get(i);
            String descricao = impressao.getDescricao();
            // An empty or null description falls back to the name given to addImpressaoAdicional.
            JMenuItem item = new JMenuItem(descricao == null || descricao.isEmpty() ? nomesImpressoes.get(i) : descricao);
            // A failing print is shown through executar, just like the buttons' actions.
            item.addActionListener(evento -> executar(impressao::imprimir));
            menu.add(item);
        }
        // The menu opens just under the Imprimir button.
        menu.show(btnImprimir, 0, btnImprimir.getHeight());
    }

    /** The edit window of the records; null when the list has none. */
    protected JanelaTransacao<?> criaTransacaoFilha() {
        // The default null turns include, alter, duplicate and view into no-ops, because
        // abrirTransacao returns when it gets no window.
        return null;
    }

    /** Opens the edit window to include a record. */
    protected void incluir() throws UnicoMensagemUsuarioException {
        abrirTransacao(0, null);
    }

    /** Opens the edit window on the selected record. */
    protected void alterar() throws UnicoMensagemUsuarioException {
        if (isLinhaSelecionada()) {
            // getIdSelecionado throws when the row has no usable id, and executar shows that
            // message.
            abrirTransacao(1, getIdSelecionado());
        }
    }

    /** Opens the edit window to include a copy of the selected record. */
    protected void duplicar() throws UnicoMensagemUsuarioException {
        if (isLinhaSelecionada()) {
            abrirTransacao(7, getIdSelecionado());
        }
    }

    /** Opens the edit window only showing the selected record. */
    protected void visualizar() throws UnicoMensagemUsuarioException {
        if (isLinhaSelecionada()) {
            abrirTransacao(4, getIdSelecionado());
        }
    }

    /** Deletes the selected record, when the user confirms. */
    protected void excluir() throws UnicoMensagemUsuarioException {
        // Deleting needs a selected row and is skipped in view-only mode, whether or not the
        // Excluir button is visible.
        if (!isLinhaSelecionada() || isApenasVisualizar()) {
            return;
        }
        Long id = getIdSelecionado();
        // Example: with colunaDescricao set and the row's value "Caneta azul", the question is
        // "Excluir o registro Caneta azul?"; a blank value or no column set gives "Excluir o
        // registro?".
        Object descricao = colunaDescricao == null ? null : getTable().getValorPorIdColuna(colunaDescricao, getTable().getSelectedRow());
        String pergunta = "Excluir o registro" + (descricao == null || descricao.toString().isBlank() ? "" : " " + descricao) + "?";
        if (MensagemSistema.showMensagemPerguntaYESNO(getTitulo(), pergunta) != JOptionPane.YES_OPTION) {
            return;
        }
        // The delete runs between inicioTransacao and commit; if excluir throws, commit is not
        // reached, the exception goes to executar and the grid is not reloaded.
        ConnectionSql.inicioTransacao();
        tablePanel.getGridControler().getRegraNegocio().getDao().excluir(id);
        ConnectionSql.commit();
        // Reloading drops the deleted row from the grid and clears the marks.
        atualizaTabela();
    }

    /** Whether a double click on the grid alters the record (the Alterar button is on and the user may alter). */
    protected boolean podeAlterarDuploClickGrid() throws UnicoMensagemUsuarioException {
        return btnAlterar.isVisible() && btnAlterar.isEnabled() && !isApenasVisualizar() && isLinhaSelecionada();
    }

    private Long getIdSelecionado() throws UnicoMensagemUsuarioException {
        // A missing column, non-numeric text or no selected row all come back as null and turn
        // into the message below.
        Long id = getValorFromLinhaSelecionadaLong(colunaID);
        if (id == null) {
            throw new UnicoMensagemUsuarioException("", "O registro selecionado não tem identificação na lista.");
        }
        return id;
    }

    private void abrirTransacao(int modo, Long id) throws UnicoMensagemUsuarioException {
        JanelaTransacao<?> transacao = criaTransacaoFilha();
        if (transacao == null) {
            return;
        }
        // The steps run in this order: the mode, the form's show event, the window's show event,
        // then the id, so the id is bound after both events have run; incluir passes a null id.
        transacao.setModo(modo);
        transacao.getFormPanel().eventoMostraFormPanel(transacao);
        transacao.eventoExibirTransacao();
        transacao.setIdBinding(id);
        // Closing the edit window reloads the grid, so a saved change shows in the list.
        transacao.setAoFechar(this::atualizaTabela);
        TrabalharComFrame.addDocument(transacao);
    }

    private static void executar(Acao acao) {
        try {
            acao.executar();
        } catch (UnicoMensagemUsuarioException | RuntimeException e) {
            // Only these two kinds are caught, so any Error still propagates.
            UnicoTratamentoExcecao.tratarErro(e);
        }
    }

    /** An action of the window's buttons. */
    private interface Acao {
        void executar() throws UnicoMensagemUsuarioException;
    }

    /** Says whether the user may mark (check) a row of the grid. */
    public interface MarcaLinhaListener {
        /**
         * The model asks this only when a box is being checked; unchecking is never refused.
         */
        boolean isPodeMarcar(int linha);
    }

    /**
     * The grid of a list window: the rows of a {@link GridControler} (a check box column last where it uses check
     * boxes), a page bar where it is paged and a line of totals where asked.
     */
    public static class TabelaPanel<R extends GenericRN<?>> extends JPanel {

        private static final long serialVersionUID = 1L;

        /**
         * Null until setGridControler; atualizaTabela does nothing while it is null, and the page
         * bar is shown only when it is set and paged.
         */
        private GridControler<R> gridControler;
        private final Modelo modelo = new Modelo();
        private final Tabela table = new Tabela(modelo);
        private final JLabel totalizador = new JLabel();
        private final JPanel barraPaginas = new JPanel(new FlowLayout(FlowLayout.CENTER, 4, 2));
        private final JButton btnPaginaAnterior = new JButton("<");
        private final JButton btnProximaPagina = new JButton(">");
        private final JLabel lblPagina = new JLabel();
        private MarcaLinhaListener marcaLinhaListener;
        private boolean usarTotalizador;
        /**
         * Updated only when the controller is paged, and used to count pages.
         */
        private long totalRegistros;

        public TabelaPanel() {
            super(new BorderLayout());
            add(new JScrollPane(table), BorderLayout.CENTER);
            // Page numbers are zero-based; irParaPagina ignores any page outside the range from 0
            // to the last page.
            btnPaginaAnterior.addActionListener(evento -> irParaPagina(gridControler.getPagina() - 1));
            btnProximaPagina.addActionListener(evento -> irParaPagina(gridControler.getPagina() + 1));
            barraPaginas.add(btnPaginaAnterior);
            barraPaginas.add(lblPagina);
            barraPaginas.add(btnProximaPagina);
            barraPaginas.setVisible(false);
            totalizador.setVisible(false);
            JPanel rodape = new JPanel(new BorderLayout());
            rodape.add(barraPaginas, BorderLayout.CENTER);
            rodape.add(totalizador, BorderLayout.EAST);
            add(rodape, BorderLayout.SOUTH);
            setPreferredSize(new Dimension(900, 450));
        }

        public GridControler<R> getGridControler() {
            return gridControler;
        }

        /** The query of the grid; the grid shows it at the next {@link #atualizaTabela()}. */
        public void setGridControler(GridControler<R> gridControler) {
            this.gridControler = gridControler;
            // A null controller leaves an empty grid with no columns.
            modelo.colunas = gridControler == null ? new ArrayList<>() : gridControler.getColunas();
            modelo.checkbox = gridControler != null && gridControler.isUsarCheckbox();
            modelo.linhas = new ArrayList<>();
            modelo.marcadas.clear();
            // The structure change makes the table rebuild its columns from the model, and
            // configurarColunas then names them; in the other order, the identifiers would go to
            // columns about to be thrown away.
            modelo.fireTableStructureChanged();
            configurarColunas();
            barraPaginas.setVisible(gridControler != null && gridControler.isPaginado());
        }

        public Tabela getTable() {
            return table;
        }

        /** Who says whether a row may be marked. */
        public void setMarcaLinhaListener(MarcaLinhaListener marcaLinhaListener) {
            this.marcaLinhaListener = marcaLinhaListener;
        }

        /** Whether a line under the grid shows the totals of the columns that are totalled. */
        public void doUseTotalizador(boolean usar) {
            this.usarTotalizador = usar;
            atualizarTotalizador();
        }

        /** Reads the rows again (the current page, where paged); a failure is shown to the user. */
        public void atualizaTabela() {
            if (gridControler == null) {
                return;
            }
            try {
                // The controller reloads before its rows are taken, so getDados2 answers the fresh
                // data.
                gridControler.atualizarDados();
                modelo.linhas = gridControler.getDados2();
                if (gridControler.isPaginado()) {
                    totalRegistros = gridControler.getTotalRegistros();
                }
            } catch (RuntimeException e) {
                // A failed read leaves an empty grid and shows the error, and the page bar and
                // totals are still refreshed below.
                modelo.linhas = new ArrayList<>();
                UnicoTratamentoExcecao.tratarErro(e);
            }
            // Marks are row indexes, so they are cleared whenever the rows are replaced; otherwise
            // they would point at other records.
            modelo.marcadas.clear();
            modelo.fireTableDataChanged();
            atualizarPaginas();
            atualizarTotalizador();
        }

        private void irParaPagina(int pagina) {
            // Example: on page 0 of 3, "<" asks for -1 and nothing happens, while ">" moves to
            // page 1 and reloads.
            if (gridControler != null && pagina >= 0 && pagina < getQuantidadePaginas()) {
                gridControler.setPagina(pagina);
                atualizaTabela();
            }
        }

        private int getQuantidadePaginas() {
            int tamanho = gridControler.getTamanhoPagina();
            // Ceiling division with a floor of one page: 45 records at 20 a page give (45 + 19) /
            // 20 = 3 pages, and 0 records give 1.
            return (int) Math.max(1, (totalRegistros + tamanho - 1) / tamanho);
        }

        private void atualizarPaginas() {
            boolean paginado = gridControler != null && gridControler.isPaginado();
            barraPaginas.setVisible(paginado);
            if (paginado) {
                int pagina = gridControler.getPagina();
                // The label is one-based, so page index 1 of 3 reads "2 / 3".
                lblPagina.setText((pagina + 1) + " / " + getQuantidadePaginas());
                btnPaginaAnterior.setEnabled(pagina > 0);
                btnProximaPagina.setEnabled(pagina + 1 < getQuantidadePaginas());
            }
        }

        private void atualizarTotalizador() {
            StringBuilder texto = new StringBuilder();
            // Only the rows currently loaded are summed, so a paged grid totals its current page.
            if (usarTotalizador && gridControler != null) {
                for (int coluna = 0; coluna < modelo.colunas.size(); coluna++) {
                    ColunaSQL colunaSql = modelo.colunas.get(coluna);
                    if (!colunaSql.isTotalizar()) {
                        continue;
                    }
                    BigDecimal soma = BigDecimal.ZERO;
                    for (Object[] linha : modelo.linhas) {
                        // Non-numeric cells, nulls included, are skipped; numbers go through their
                        // text into BigDecimal, so a BigDecimal keeps its exact value.
                        if (linha[coluna] instanceof Number) {
                            soma = soma.add(new BigDecimal(linha[coluna].toString()));
                        }
                    }
                    String titulo = colunaSql.getTitulo() == null ? "" : colunaSql.getTitulo();
                    // Example: a column titled "Total" holding 10.005 and 2 gives "Total: 12.00",
                    // because 12.005 rounds HALF_EVEN to the even 12.00; an untitled column shows
                    // only the number.
                    texto.append("  ").append(titulo).append(titulo.isEmpty() ? "" : ": ")
                            .append(soma.setScale(2, RoundingMode.HALF_EVEN).toPlainString());
                }
            }
            // trim removes the two leading spaces of the first total.
            totalizador.setText(texto.toString().trim());
            // The line follows the flag even when no column is totalled, and then shows empty
            // text.
            totalizador.setVisible(usarTotalizador);
        }

        private void configurarColunas() {
            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
                TableColumn coluna = table.getColumnModel().getColumn(i);
                // Any column past the grid's own is the check box column added by the model.
                if (i < modelo.colunas.size()) {
                    ColunaSQL colunaSql = modelo.colunas.get(i);
                    coluna.setIdentifier(colunaSql.getAlias());
                    coluna.setHeaderValue(colunaSql.getTitulo() == null ? "" : colunaSql.getTitulo());
                    if (colunaSql.isVisivel()) {
                        // A width of zero or less falls back to 100.
                        coluna.setPreferredWidth(colunaSql.getLargura() > 0 ? colunaSql.getLargura() : 100);
                    } else {
                        // A hidden column is squeezed to zero width but stays in the model, so
                        // getValorPorIdColuna can still read it, such as an id column nobody sees.
                        coluna.setMinWidth(0);
                        coluna.setMaxWidth(0);
                        coluna.setPreferredWidth(0);
                    }
                } else {
                    coluna.setIdentifier(COLUNA_SELECIONADO);
                    coluna.setHeaderValue("");
                    coluna.setPreferredWidth(30);
                    coluna.setMaxWidth(40);
                }
            }
        }

        public boolean isLinhaSelecionada() {
            return table.getSelectedRow() >= 0;
        }

        /** The selected row's value of the column, as a Long; null when no row is selected or there is no such column. */
        public Long getValorFromLinhaSelecionadaLong(String coluna) {
            int linha = table.getSelectedRow();
            // getSelectedRow is a view index, which getValorPorIdColuna passes to the table's own
            // getValueAt.
            return linha < 0 ? null : toLong(table.getValorPorIdColuna(coluna, linha));
        }

        /** The values of the column, as Longs, of the rows whose check box is marked. */
        public List<Long> getIdsSelecionados(String coluna) {
            List<Long> ids = new ArrayList<>();
            // The index comes from the column model but is used on the row arrays; this holds
            // because column reordering is off, so view and model indexes match.
            int indice = table.getIndexColuna(coluna);
            // The check box column or an unknown identifier gives an empty list.
            if (indice < 0 || indice >= modelo.colunas.size()) {
                return ids;
            }
            for (int linha = 0; linha < modelo.linhas.size(); linha++) {
                if (modelo.marcadas.contains(linha)) {
                    Long id = toLong(modelo.linhas.get(linha)[indice]);
                    if (id != null) {
                        ids.add(id);
                    }
                }
            }
            return ids;
        }

        private static Long toLong(Object valor) {
            if (valor instanceof Number) {
                // Numbers are truncated by longValue, so 3.7 gives 3.
                return ((Number) valor).longValue();
            }
            if (valor instanceof String && !((String) valor).isBlank()) {
                try {
                    // Text is trimmed, so " 42 " gives 42, while "abc" or a value too big for a
                    // long gives null.
                    return Long.valueOf(((String) valor).trim());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }

        /** The rows of the grid, a check box column after the grid's columns where it uses check boxes. */
        private final class Modelo extends AbstractTableModel {

            private static final long serialVersionUID = 1L;

            private List<ColunaSQL> colunas = new ArrayList<>();
            private List<Object[]> linhas = new ArrayList<>();
            private boolean checkbox;
            /**
             * Model row indexes of the checked rows; being a set, checking a row twice keeps one
             * entry.
             */
            private final Set<Integer> marcadas = new HashSet<>();

            @Override
            public int getRowCount() {
                return linhas.size();
            }

            @Override
            public int getColumnCount() {
                return colunas.size() + (checkbox ? 1 : 0);
            }

            @Override
            public String getColumnName(int coluna) {
                if (coluna >= colunas.size()) {
                    return "";
                }
                String titulo = colunas.get(coluna).getTitulo();
                return titulo == null ? "" : titulo;
            }

            @Override
            public Class<?> getColumnClass(int coluna) {
                // Boolean makes JTable draw and edit the last column as a check box, while the
                // other columns go to the Object renderer.
                return coluna >= colunas.size() ? Boolean.class : Object.class;
            }

            @Override
            public boolean isCellEditable(int linha, int coluna) {
                return coluna >= colunas.size();
            }

            @Override
            public Object getValueAt(int linha, int coluna) {
                if (coluna >= colunas.size()) {
                    return marcadas.contains(linha);
                }
                Object[] valores = linhas.get(linha);
                // A row shorter than the column list shows null in its missing cells.
                return coluna < valores.length ? valores[coluna] : null;
            }

            @Override
            public void setValueAt(Object valor, int linha, int coluna) {
                if (coluna < colunas.size()) {
                    // Edits to data columns are ignored; only the check box column changes.
                    return;
                }
                if (Boolean.TRUE.equals(valor)) {
                    // Only checking asks the listener; unchecking always succeeds.
                    if (marcaLinhaListener != null && !marcaLinhaListener.isPodeMarcar(linha)) {
                        return;
                    }
                    marcadas.add(linha);
                } else {
                    marcadas.remove(linha);
                }
                fireTableCellUpdated(linha, coluna);
            }
        }
    }

    /**
     * The table of a list window's grid. Columns are found by their identifier (the grid column's alias, or
     * {@link #COLUNA_SELECIONADO}); {@code getColumnModel().getColumnIndex} answers -1 for an unknown one.
     */
    public static class Tabela extends JTable {

        private static final long serialVersionUID = 1L;

        Tabela(AbstractTableModel modelo) {
            // Passing a column model makes JTable turn automatic column creation off, so it is
            // turned back on and the columns are built now; later structure changes then rebuild
            // them from the model.
            super(modelo, new ColunasTabela());
            setAutoCreateColumnsFromModel(true);
            createDefaultColumnsFromModel();
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            getTableHeader().setReorderingAllowed(false);
            // Filling the viewport lets clicks below the last row reach the table.
            setFillsViewportHeight(true);
            // Only Object columns use Renderizador; the check box column, of class Boolean, keeps
            // JTable's own renderer.
            setDefaultRenderer(Object.class, new Renderizador());
        }

        /** The index of the column of this identifier (case is ignored); -1 when there is none. */
        public int getIndexColuna(String identificador) {
            for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                Object id = getColumnModel().getColumn(i).getIdentifier();
                // The comparison uses the identifier's text and ignores case, so "ID" finds a
                // column named "id"; a null identifier never matches.
                if (id != null && identificador != null && id.toString().equalsIgnoreCase(identificador)) {
                    return i;
                }
            }
            return -1;
        }

        /** The row's value of the column of this identifier; null when there is no such column. */
        public Object getValorPorIdColuna(String identificador, int linha) {
            int coluna = getIndexColuna(identificador);
            // An out-of-range row gives null instead of an exception from the table.
            if (coluna < 0 || linha < 0 || linha >= getRowCount()) {
                return null;
            }
            return getValueAt(linha, coluna);
        }
    }

    /** The grid's columns; asking the index of an unknown identifier answers -1 instead of failing. */
    private static final class ColunasTabela extends DefaultTableColumnModel {

        private static final long serialVersionUID = 1L;

        /**
         * DefaultTableColumnModel throws IllegalArgumentException for an unknown identifier; this
         * override answers -1 and compares with equals, unlike getIndexColuna, which ignores case.
         */
        @Override
        public int getColumnIndex(Object identificador) {
            for (int i = 0; i < getColumnCount(); i++) {
                Object id = getColumn(i).getIdentifier();
                if (id != null && id.equals(identificador)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** Shows numbers right-aligned and dates as day/month/year. */
    private static final class Renderizador extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;
        private static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        private static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

        @Override
        protected void setValue(Object valor) {
            // Every Number is right-aligned, BigDecimal included, while number types other than
            // BigDecimal keep the default text.
            setHorizontalAlignment(valor instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
            if (valor instanceof BigDecimal) {
                // A BigDecimal always shows two decimals rounded HALF_EVEN, so 1.005 shows "1.00"
                // and 3 shows "3.00".
                setText(((BigDecimal) valor).setScale(2, RoundingMode.HALF_EVEN).toPlainString());
            } else if (valor instanceof java.sql.Timestamp) {
                // Timestamps show the date and the time to the minute; java.sql.Date and LocalDate
                // show the date alone.
                setText(DATA_HORA.format(((java.sql.Timestamp) valor).toLocalDateTime()));
            } else if (valor instanceof java.sql.Date) {
                setText(DATA.format(((java.sql.Date) valor).toLocalDate()));
            } else if (valor instanceof LocalDateTime) {
                setText(DATA_HORA.format((TemporalAccessor) valor));
            } else if (valor instanceof LocalDate) {
                setText(DATA.format((TemporalAccessor) valor));
            } else {
                // Any other value, null included, gets the default rendering.
                super.setValue(valor);
            }
        }
    }
}
