/*
 * Builds the grid where the counted quantity of each order item or variation is typed. It also
 * holds static helpers that the divergence window shares: loading the order, reading, replacing
 * and deleting the stored counts, building rows by matching the stored counts to the order's
 * items, the scroll pane, stopping a cell edit, and the quantity editor. Each row is a
 * ConferenciaPedidoDivergencia, used as both table data and stored record, and here its
 * quantidadeAjustada holds the counted quantity. Saving sets empty counts to zero. Then, in one
 * transaction, it deletes the order's earlier rows and inserts the current ones.
 */
package br.telnerio.desktop.modulo.vendas.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.vendas.ConferenciaPedidoDivergencia;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;
import br.telnerio.desktop.sistema.JanelaTransacao;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/** The window where the quantities counted in an order's conference are typed in, one row per item (or variation). */
public class ConferenciaPedidoIncluirItensTransacao extends JanelaTransacao<UnicoFormPanel<Dav>> {

    private static final long serialVersionUID = 1L;

    /**
     * The order whose counts are read and replaced.
     */
    private final Long idDav;
    /**
     * Its data source is the list built by montarLinhas, and edits change those objects directly.
     */
    private final UnicoTableTwo<ConferenciaPedidoDivergencia> tabela;

    /**
     * The conference of the order {@code idDav}, opened from the window {@code classe}; with {@code apenasVisualizar}
     * the counted quantities are only shown. Refused when the order isn't found.
     */
    public ConferenciaPedidoIncluirItensTransacao(String classe, String titulo, Long idDav, boolean apenasVisualizar)
            throws UnicoMensagemUsuarioException {
        super(classe, titulo);
        this.idDav = idDav;
        Dav dav = buscarPedido(idDav);
        // The mode follows apenasVisualizar, matching the editor that is left out below.
        setModo(apenasVisualizar ? 4 : 0);

        List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
        colunas.add(new UnicoTableModelTwoColuna("Item", "contador", 50));
        colunas.add(new UnicoTableModelTwoColuna("Produto", "descricaoProduto", 320));
        colunas.add(new UnicoTableModelTwoColuna("Qtd. pedida", "quantidadePedido", 100, new BigDecimalCellRenderer(0, 4)));
        // The count goes into quantidadeAjustada, the same field the divergence window later shows
        // and edits as the adjusted quantity.
        colunas.add(new UnicoTableModelTwoColuna("Qtd. conferida", "quantidadeAjustada", 100, new BigDecimalCellRenderer(0, 4),
                apenasVisualizar ? null : new EditorQuantidade()));
        tabela = new UnicoTableTwo<>(colunas);
        // Counts stored earlier fill the column; on a first opening the column is empty.
        tabela.setFonteDados(montarLinhas(idDav, buscarItensConferidos(idDav)));

        UnicoFormPanel<Dav> painel = new UnicoFormPanel<>();
        painel.add("", new UnicoLabel("Pedido " + dav.getCodigo() + ": informe a quantidade conferida de cada item."), true);
        painel.add("Itens", rolagem(tabela), true);
        setFormPanel(painel);
        painel.eventoMostraFormPanel(this);
        eventoExibirTransacao();
        setVerificaAlteracoesRegistro(false);
    }

    /** Stores the counted quantities of the order (a quantity left empty counts as zero) and closes. */
    @Override
    protected void verificaGravar() throws UnicoMensagemUsuarioException {
        // Moves a value still being typed into its row before saving, or drops it when the editor
        // refuses it.
        pararEdicao(tabela);
        List<ConferenciaPedidoDivergencia> linhas = tabela.getFonteDados();
        // Every row is stored with a quantity, so items that were never counted are saved as
        // counted zero.
        for (ConferenciaPedidoDivergencia linha : linhas) {
            if (linha.getQuantidadeAjustada() == null) {
                linha.setQuantidadeAjustada(BigDecimal.ZERO);
            }
        }
        // The delete and the inserts in gravarItensConferidos both run before the single commit.
        ConnectionSql.inicioTransacao();
        gravarItensConferidos(idDav, linhas);
        ConnectionSql.commit();
        MensagemSistema.showMensagemInformacao(getTitulo(), "Itens da conferência gravados.");
        fecharJanela();
    }

    /** The order of the id; refused when there is none. */
    static Dav buscarPedido(Long idDav) throws UnicoMensagemUsuarioException {
        // An id that Util.longNullOuZero accepts is not looked up, and it is refused like an
        // unknown one.
        Dav dav = Util.longNullOuZero(idDav) ? null : DavRN.getInstance().buscarPorId(idDav);
        if (dav == null) {
            throw new UnicoMensagemUsuarioException("", "Pedido não encontrado.");
        }
        return dav;
    }

    /** The quantities counted and stored for the order. */
    static List<ConferenciaPedidoDivergencia> buscarItensConferidos(Long idDav) {
        // Matches on the iddav column; when nothing was stored the list is empty, and the
        // divergence window then refuses to open.
        return new GenericDAO<>(ConferenciaPedidoDivergencia.class)
                .buscarLista(new Condicao("iddav", Operador.IGUAL, idDav));
    }

    /** Replaces the quantities counted for the order by these rows (inside the caller's transaction). */
    static void gravarItensConferidos(Long idDav, List<ConferenciaPedidoDivergencia> linhas) {
        // The earlier rows are deleted first, so saving twice never leaves two counts for the same
        // item.
        excluirItensConferidos(idDav);
        GenericDAO<ConferenciaPedidoDivergencia> dao = new GenericDAO<>(ConferenciaPedidoDivergencia.class);
        for (ConferenciaPedidoDivergencia linha : linhas) {
            // The id is cleared because the records it pointed to were just deleted, and the order
            // id is set on every row.
            linha.setId(null);
            linha.setIdDav(idDav);
            dao.incluir(linha);
        }
    }

    /** Deletes the quantities counted for the order (inside the caller's transaction). */
    static void excluirItensConferidos(Long idDav) {
        // The table name comes from the DAO's mapping of the row class, and the id is passed as a
        // bound parameter.
        new Sql("DELETE FROM " + new GenericDAO<>(ConferenciaPedidoDivergencia.class).getTabela() + " WHERE iddav = ?", idDav)
                .executaUpdate();
    }

    /**
     * One row per item of the order that isn't cancelled, or per variation of an item with variations: its counter,
     * product, variation and ordered quantity, and the quantity counted where a stored row of the same item and
     * variation has one (else none).
     */
    static List<ConferenciaPedidoDivergencia> montarLinhas(Long idDav, List<ConferenciaPedidoDivergencia> conferidos) {
        List<ConferenciaPedidoDivergencia> linhas = new ArrayList<>();
        // Rows follow the order in which DavItemRN returns the items.
        for (DavItem item : DavItemRN.getInstance().buscarListaPorIdDav(idDav)) {
            if (item.isCancelado()) {
                continue;
            }
            // An item with no variation string gives one row with the item's quantity and a null
            // variation order.
            if (Util.stringNullOrEmpty(item.getVariacoes())) {
                linhas.add(novaLinha(idDav, item, null, item.getNomeProduto(), item.getQuantidade(), conferidos));
                continue;
            }
            @SuppressWarnings("unchecked")
            Map<Integer, Integer> variacoes = VariacaoRN.getInstance().stringToMap(item.getVariacoes());
            for (Map.Entry<Integer, Integer> variacao : variacoes.entrySet()) {
                // When the variation has no register, the description falls back to "variação"
                // followed by its order.
                Variacao cadastro = VariacaoRN.getInstance().buscarObjectoPorIdProdutoTipoOrdem(item.getIdproduto(),
                        TipoVariacao.TIPO_VARIACAO, variacao.getKey());
                // A null product name becomes empty, so the description never starts with "null".
                String descricao = item.getNomeProduto() == null ? "" : item.getNomeProduto();
                descricao += " - " + (cadastro == null ? "variação " + variacao.getKey() : cadastro.getDescricao());
                linhas.add(novaLinha(idDav, item, variacao.getKey(), descricao, new BigDecimal(variacao.getValue()), conferidos));
            }
        }
        return linhas;
    }

    /**
     * A stored count matches on counter, product and variation order. Objects.equals lets a null
     * order match a null order, so plain items match too. The first match wins, and with no match
     * the counted quantity stays null.
     */
    private static ConferenciaPedidoDivergencia novaLinha(Long idDav, DavItem item, Integer ordemVariacao, String descricao,
            BigDecimal quantidadePedido, List<ConferenciaPedidoDivergencia> conferidos) {
        ConferenciaPedidoDivergencia linha = new ConferenciaPedidoDivergencia();
        linha.setIdDav(idDav);
        linha.setContador(item.getContador());
        linha.setIdProduto(item.getIdproduto());
        linha.setDescricaoProduto(descricao);
        linha.setOrdemVariacao(ordemVariacao);
        linha.setQuantidadePedido(quantidadePedido);
        for (ConferenciaPedidoDivergencia conferido : conferidos) {
            if (Objects.equals(conferido.getContador(), item.getContador())
                    && Objects.equals(conferido.getIdProduto(), item.getIdproduto())
                    && Objects.equals(conferido.getOrdemVariacao(), ordemVariacao)) {
                linha.setQuantidadeAjustada(conferido.getQuantidadeAjustada());
                break;
            }
        }
        return linha;
    }

    /** The table in a scroll pane of a fixed height. */
    static JScrollPane rolagem(JTable tabela) {
        JScrollPane rolagem = new JScrollPane(tabela);
        // Only the preferred size is fixed (600 by 300), so the table scrolls once it has more
        // rows than fit.
        rolagem.setPreferredSize(new Dimension(600, 300));
        return rolagem;
    }

    /** Ends the edit of a cell, keeping the value typed (or dropping it, when it is refused). */
    static void pararEdicao(JTable tabela) {
        // With no cell being edited there is no editor, and nothing happens.
        TableCellEditor editor = tabela.getCellEditor();
        // stopCellEditing returns false when the value is refused (EditorQuantidade refuses
        // negatives), and cancelling then ends the edit and keeps the cell's previous value.
        if (editor != null && !editor.stopCellEditing()) {
            editor.cancelCellEditing();
        }
    }

    /** Edits a quantity cell: a number (pt-BR or plain) not below zero; an empty cell holds none. */
    static final class EditorQuantidade extends DefaultCellEditor {

        private static final long serialVersionUID = 1L;

        EditorQuantidade() {
            // A single click starts editing.
            super(new UnicoNumberField(null));
            setClickCountToStart(1);
        }

        @Override
        public Component getTableCellEditorComponent(JTable tabela, Object valor, boolean selecionado, int linha, int coluna) {
            UnicoNumberField campo = (UnicoNumberField) getComponent();
            // Four decimals, the same as the quantity column's renderer.
            campo.setCasasDecimais(4);
            campo.setValor(valor);
            return campo;
        }

        @Override
        public Object getCellEditorValue() {
            UnicoNumberField campo = (UnicoNumberField) getComponent();
            String texto = campo.getText();
            // Blank text gives null, so the cell holds no quantity; saving later turns it into
            // zero.
            return texto == null || texto.isBlank() ? null : campo.getValor();
        }

        @Override
        public boolean stopCellEditing() {
            Object valor = getCellEditorValue();
            // Returning false keeps the editor open on a negative value, and pararEdicao then
            // cancels it.
            if (valor instanceof BigDecimal && ((BigDecimal) valor).signum() < 0) {
                return false;
            }
            return super.stopCellEditing();
        }
    }
}
