/*
 * Picks the lots an item draws from and how much comes from each. The constructor copies the
 * item's lots, then builds one Linha per lot balance LoteRN gives for the product at the current
 * branch, putting the item's own lots first and filtering the rest. ModeloLotes edits each row's
 * quantity, and every change refreshes the total label. On confirm, gravarObjeto checks the
 * quantities, and for SAIDA also each lot's balance in the product's unit, then replaces lotes
 * with new objects of the given class built by reflection. The caller reads getLotes,
 * getQuantidadeTotal and getIdEmbalagem afterwards.
 */
package br.telnerio.desktop.modulo.produto.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractItemLote;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoMovimento;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.LoteRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoUnidadeMedidaEmbalagemComboBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Chooses the lots (table lote) an item takes its quantity from, and how much from each; it gives back the item's
 * lots (objects of the class given) and the total quantity.
 */
public class JanelaLote<T extends AbstractItemLote> extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    private final Class<T> classe;
    private final Produto produto;
    private final TipoMovimento tipoMovimento;
    private final boolean apenasVisualizar;
    private final List<Linha> linhas = new ArrayList<>();
    private final ModeloLotes modelo = new ModeloLotes();
    private final UnicoLabel lblTotal = new UnicoLabel("");
    private final UnicoUnidadeMedidaEmbalagemComboBox comboEmbalagem = new UnicoUnidadeMedidaEmbalagemComboBox();
    /**
     * Holds the caller's lots until gravarObjeto replaces them; linhasDoItem reads them while the
     * rows are built.
     */
    private List<T> lotes;

    /**
     * The lots of the product at the current branch. apenasVisualizar: the quantities can't be changed; lotesItem: the
     * item's lots so far (listed first); permiteLoteVencido: kept (the lots hold no expiry date); lotesJaAdicionados:
     * the codes of the lots other items of the document already take (left out unless the item's own); idEmbalagem:
     * the packaging the quantities are given in (null: the product's unit). A leaving movement offers only lots with
     * a balance and takes no more than it.
     */
    public JanelaLote(Class<T> classe, Produto produto, TipoMovimento tipoMovimento, boolean apenasVisualizar, List<T> lotesItem,
            boolean permiteLoteVencido, List<String> lotesJaAdicionados, Long idEmbalagem) {
        super("Lotes do produto");
        this.classe = classe;
        this.produto = produto;
        this.tipoMovimento = tipoMovimento;
        this.apenasVisualizar = apenasVisualizar;
        // A copy, so that neither the caller's list nor a null list is touched.
        this.lotes = lotesItem == null ? new ArrayList<>() : new ArrayList<>(lotesItem);
        List<String> doItem = new ArrayList<>();
        for (T lote : this.lotes) {
            doItem.add(lote.getCodigoLote());
        }
        // The map key is the lot id, and a lot's code is taken to be that id as text, so id 57
        // matches an item lot with code "57".
        Map<Long, BigDecimal> saldos = LoteRN.getInstance().getSaldosLotes(produto.getId(), Contexto.getInstance().getFilial().getId());
        for (Map.Entry<Long, BigDecimal> saldo : saldos.entrySet()) {
            String codigo = String.valueOf(saldo.getKey());
            boolean doProprioItem = doItem.contains(codigo);
            boolean deOutroItem = lotesJaAdicionados != null && lotesJaAdicionados.contains(codigo);
            // An empty or negative balance filters a lot only for SAIDA; other movements list
            // every lot.
            boolean semSaldo = isSaida() && saldo.getValue().signum() <= 0;
            // The item's own lots are always listed, even without balance or when another item
            // also names them. Other lots are listed only when no other item takes them and they
            // pass the balance rule.
            if (doProprioItem || (!deOutroItem && !semSaldo)) {
                Linha linha = new Linha(saldo.getKey(), codigo, saldo.getValue());
                if (doProprioItem) {
                    // Each of the item's own lots goes right after the own lots already placed.
                    // With rows [A, X, Y] where A is the item's, the next item lot B goes to index
                    // 1.
                    linhas.add(linhasDoItem(), linha);
                } else {
                    linhas.add(linha);
                }
            }
        }
        // Rows start with quantity zero; the quantities the item's lots had are not loaded into
        // the grid.
        comboEmbalagem.setIdProduto(produto.getId(), idEmbalagem);
        comboEmbalagem.setEnabled(!apenasVisualizar && comboEmbalagem.getItemCount() > 1);
    }

    /** The packaging the quantities are given in; null for the product's own unit. */
    public Long getIdEmbalagem() {
        return comboEmbalagem.getValor();
    }

    /** The lots with a quantity, as confirmed with OK; the item's lots until then. */
    public List<T> getLotes() {
        return lotes;
    }

    /** The total of the quantities taken from the lots. */
    public BigDecimal getQuantidadeTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Linha linha : linhas) {
            total = total.add(linha.quantidade);
        }
        return total;
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoForm form = new UnicoForm();
        form.addFormComponente("Produto", new UnicoLabel(produto.getCodigo() + " - " + produto.getNome()), 40, false);
        form.addFormComponente("Unidade", comboEmbalagem, 8, true);
        JTable tabela = new JTable(modelo);
        tabela.getTableHeader().setReorderingAllowed(false);
        tabela.setPreferredScrollableViewportSize(new Dimension(360, 180));
        tabela.getColumnModel().getColumn(1).setCellRenderer(new BigDecimalCellRenderer(0, 3));
        tabela.getColumnModel().getColumn(2).setCellRenderer(new BigDecimalCellRenderer(0, 3));
        // The editor shows the BigDecimal as formatted text, and setValueAt parses the text back.
        tabela.getColumnModel().getColumn(2).setCellEditor(new EditorNumero());
        tabela.setEnabled(!apenasVisualizar);
        modelo.addTableModelListener(evento -> atualizarTotal());
        atualizarTotal();

        JPanel painel = new JPanel(new BorderLayout(0, 4));
        painel.add(form, BorderLayout.NORTH);
        painel.add(new JScrollPane(tabela), BorderLayout.CENTER);
        painel.add(lblTotal, BorderLayout.SOUTH);
        return painel;
    }

    /** Refuses no quantity at all and, for a leaving movement, a quantity above a lot's balance; then keeps the lots. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        if (apenasVisualizar) {
            return;
        }
        // At least one lot must have a quantity.
        if (getQuantidadeTotal().signum() <= 0) {
            throw new UnicoMensagemUsuarioException("", "Informe a quantidade de pelo menos um lote.");
        }
        // A factor of 12 with a quantity of 2 is checked as 24 against the balance, so a lot with
        // a balance of 20 is refused.
        BigDecimal fator = getFatorConversao();
        List<T> escolhidos = new ArrayList<>();
        for (Linha linha : linhas) {
            if (linha.quantidade.signum() <= 0) {
                continue;
            }
            if (isSaida() && linha.quantidade.multiply(fator).compareTo(linha.saldo) > 0) {
                throw new UnicoMensagemUsuarioException("", "A quantidade do lote " + linha.codigo + " passa do saldo ("
                        + Util.formataNumero(linha.saldo, "#,##0.###") + ").");
            }
            // The new lot object carries only the lot's id and code.
            escolhidos.add(novoLote(linha));
        }
        // Replaced only after every row passes; an exception leaves the previous lots and
        // quantities in place.
        lotes = escolhidos;
    }

    private boolean isSaida() {
        return tipoMovimento == TipoMovimento.SAIDA;
    }

    /**
     * Counts the rows already placed whose code matches one of lotes, giving the index where the
     * next item lot goes.
     */
    private int linhasDoItem() {
        int quantas = 0;
        for (Linha linha : linhas) {
            if (lotes.stream().anyMatch(lote -> Objects.equals(lote.getCodigoLote(), linha.codigo))) {
                quantas++;
            }
        }
        return quantas;
    }

    /** How many of the product's units one unit of the chosen packaging holds. */
    private BigDecimal getFatorConversao() {
        Long idEmbalagem = comboEmbalagem.getValor();
        Embalagem embalagem = idEmbalagem == null ? null : EmbalagemRN.getInstance().buscarPorId(idEmbalagem);
        // The product's own unit, or a packaging with a null or zero factor, gives factor 1.
        return embalagem == null || Util.bigDecimalNullOrZero(embalagem.getFatorConversao()) ? BigDecimal.ONE
                : embalagem.getFatorConversao();
    }

    private T novoLote(Linha linha) {
        try {
            // Needs a no-argument constructor in the class. Any reflection failure becomes an
            // unchecked IllegalStateException.
            T lote = classe.getDeclaredConstructor().newInstance();
            lote.setIdLote(linha.id);
            lote.setCodigoLote(linha.codigo);
            return lote;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private void atualizarTotal() {
        // The total is in the packaging's units, with up to three decimals.
        lblTotal.setText("Total: " + Util.formataNumero(getQuantidadeTotal(), "#,##0.###"));
    }

    /** A lot of the product, its balance and the quantity taken from it. */
    private static final class Linha {

        private final Long id;
        private final String codigo;
        private final BigDecimal saldo;
        private BigDecimal quantidade = BigDecimal.ZERO;

        Linha(Long id, String codigo, BigDecimal saldo) {
            this.id = id;
            this.codigo = codigo;
            this.saldo = saldo;
        }
    }

    /** The rows: the lot, its balance and the quantity taken (editable). */
    private final class ModeloLotes extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final String[] colunas = {"Lote", "Saldo", "Quantidade"};

        @Override
        public int getRowCount() {
            return linhas.size();
        }

        @Override
        public int getColumnCount() {
            return colunas.length;
        }

        @Override
        public String getColumnName(int coluna) {
            return colunas[coluna];
        }

        @Override
        public boolean isCellEditable(int linha, int coluna) {
            return !apenasVisualizar && coluna == 2;
        }

        @Override
        public Object getValueAt(int indice, int coluna) {
            Linha linha = linhas.get(indice);
            if (coluna == 0) {
                return linha.codigo;
            }
            return coluna == 1 ? linha.saldo : linha.quantidade;
        }

        @Override
        public void setValueAt(Object valor, int indice, int coluna) {
            // The cell's value is turned into text and parsed; a negative number is ignored, and
            // the old quantity stays.
            BigDecimal numero = Util.string2BigDecimal(valor == null ? null : valor.toString());
            if (isCellEditable(indice, coluna) && numero.signum() >= 0) {
                linhas.get(indice).quantidade = numero;
                fireTableRowsUpdated(indice, indice);
            }
        }
    }

    /** Edits a number in pt-BR format ("1.234,5"). */
    private static final class EditorNumero extends DefaultCellEditor {

        private static final long serialVersionUID = 1L;

        EditorNumero() {
            super(new JTextField());
        }

        @Override
        public Component getTableCellEditorComponent(JTable tabela, Object valor, boolean selecionado, int linha, int coluna) {
            // Only BigDecimal values are formatted, with up to three decimals; other values go to
            // the text field unchanged.
            Object texto = valor instanceof BigDecimal ? Util.formataNumero((BigDecimal) valor, "#,##0.###") : valor;
            return super.getTableCellEditorComponent(tabela, texto, selecionado, linha, coluna);
        }
    }
}
