/*
 * setProdutoKit and setItensKit fill the dialog, and each component is wrapped in a Linha that
 * holds its working quantity and price, shown through ModeloKit in a table. Changing the kit
 * quantity rescales every component's quantity, and a cell edit changes one component. Both mark
 * the window as altered and refresh the total. gravarObjeto copies the working values into the
 * same Kit objects the caller passed, and works out the kit's price, discount percentage and total
 * from the components' sums. Those objects are left untouched until saving, and they change only
 * if something was edited.
 */
package br.telnerio.desktop.modulo.vendas.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Kit;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * Edits the components of a kit item: the kit's quantity and each component's quantity and price. A component keeps
 * the share of discount it had; the kit's total is the sum of the components' totals.
 */
public class JanelaEditorKit extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Used only for the limit of twice the original price.
     */
    private static final BigDecimal DOIS = new BigDecimal(2);

    /**
     * Same order as itensKit, one Linha per component, and the table rows index into it.
     */
    private final List<Linha> linhas = new ArrayList<>();
    private final ModeloKit modelo = new ModeloKit();
    private final UnicoLabel lblProduto = new UnicoLabel("");
    private final UnicoNumberField txtQuantidade = new UnicoNumberField("", "Quantidade");
    private final UnicoNumberField txtTotal = new UnicoNumberField("", "Total");
    private Kit produtoKit;
    private List<Kit> itensKit = new ArrayList<>();
    /**
     * The base for rescaling: a new kit quantity is divided by it.
     */
    private BigDecimal quantidadeKit = BigDecimal.ZERO;
    private boolean validarPrecoDobroOriginal;
    private boolean permiteAlterarQuantidade = true;
    /**
     * Set by every accepted edit. Without it, saving leaves the kit and the components as they
     * were received.
     */
    private boolean alterado;

    public JanelaEditorKit() {
        super("Componentes do kit");
        txtTotal.setEnabled(false);
        txtQuantidade.setCasasDecimais(3);
        txtQuantidade.addActionListener(evento -> aplicarQuantidadeKit());
        txtQuantidade.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                aplicarQuantidadeKit();
            }
        });
    }

    /** Whether a component's price may not go above twice the price it had when the window opened. */
    public void setValidarPrecoDobroOriginal(boolean validarPrecoDobroOriginal) {
        this.validarPrecoDobroOriginal = validarPrecoDobroOriginal;
    }

    /** Whether the quantities (the kit's and the components') may change. */
    public void setPermiteAlterarQuantidade(boolean permiteAlterarQuantidade) {
        this.permiteAlterarQuantidade = permiteAlterarQuantidade;
        txtQuantidade.setEnabled(permiteAlterarQuantidade);
    }

    /** The kit: its product, quantity, price, discount percentage and total. */
    public void setProdutoKit(Kit produtoKit) {
        this.produtoKit = produtoKit;
        // A null quantity is taken as zero. A first typed quantity then rescales nothing (see
        // aplicarQuantidadeKit) and only becomes the new base.
        quantidadeKit = valor(produtoKit.getQuantidade());
        lblProduto.setText(produtoKit.getCodigoProduto() + " - " + produtoKit.getDescricaoProduto());
        txtQuantidade.setValor(quantidadeKit);
        atualizarTotal();
    }

    /** The kit, with what was confirmed. */
    public Kit getProdutoKit() {
        return produtoKit;
    }

    /** The components: each one's product, quantity (for the whole kit quantity), price, discount value and total. */
    public void setItensKit(List<Kit> itensKit) {
        // A null list becomes an empty one, and the rows are rebuilt, so edits to an earlier list
        // are discarded.
        this.itensKit = itensKit == null ? new ArrayList<>() : itensKit;
        linhas.clear();
        for (Kit componente : this.itensKit) {
            linhas.add(new Linha(componente));
        }
        modelo.fireTableDataChanged();
        atualizarTotal();
    }

    /** The components, with what was confirmed. */
    public List<Kit> getItensKit() {
        return itensKit;
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoForm form = new UnicoForm();
        form.addFormComponente("Kit", lblProduto, 40, false);
        form.addFormComponente("Quantidade", txtQuantidade, 10, false);
        form.addFormComponente("Total", txtTotal, 12, true);
        JTable tabela = new JTable(modelo);
        tabela.getTableHeader().setReorderingAllowed(false);
        tabela.setPreferredScrollableViewportSize(new Dimension(640, 200));
        // Column indexes follow ModeloKit's column order: 3 is the quantity (3 decimals), 4 is the
        // price, and 4 to 6 use the default number renderer.
        tabela.getColumnModel().getColumn(1).setPreferredWidth(220);
        tabela.getColumnModel().getColumn(3).setCellRenderer(new BigDecimalCellRenderer(0, 3));
        for (int coluna = 4; coluna < modelo.getColumnCount(); coluna++) {
            tabela.getColumnModel().getColumn(coluna).setCellRenderer(new BigDecimalCellRenderer());
        }
        tabela.getColumnModel().getColumn(3).setCellEditor(new EditorNumero());
        tabela.getColumnModel().getColumn(4).setCellEditor(new EditorNumero());
        JPanel painel = new JPanel(new BorderLayout(0, 4));
        painel.add(form, BorderLayout.NORTH);
        painel.add(new JScrollPane(tabela), BorderLayout.CENTER);
        return painel;
    }

    /** Writes the quantities, prices and totals to the components and the kit; nothing changes where nothing was edited. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        aplicarQuantidadeKit();
        // The quantity is required even when nothing was edited.
        if (quantidadeKit.signum() <= 0) {
            throw new UnicoMensagemUsuarioException("", "Informe a quantidade do kit.");
        }
        if (!alterado) {
            return;
        }
        BigDecimal bruto = BigDecimal.ZERO;
        BigDecimal desconto = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (Linha linha : linhas) {
            linha.componente.setQuantidade(linha.quantidade);
            linha.componente.setPrecoProduto(linha.preco);
            linha.componente.setDescontoProduto(linha.getDesconto());
            linha.componente.setTotalProduto(linha.getTotal());
            bruto = bruto.add(linha.getBruto());
            desconto = desconto.add(linha.getDesconto());
            total = total.add(linha.getTotal());
        }
        if (produtoKit != null) {
            produtoKit.setQuantidade(quantidadeKit);
            // The kit price is the components' gross sum divided by the kit quantity: a gross sum
            // of 30.00 for a quantity of 4 gives 7.50.
            produtoKit.setPrecoProduto(bruto.divide(quantidadeKit, 2, RoundingMode.HALF_EVEN));
            // The kit keeps its discount as a percentage of the gross sum, while each component
            // keeps a value.
            produtoKit.setDescontoProduto(Util.percentual(desconto, bruto));
            produtoKit.setTotalProduto(total);
        }
    }

    /** Takes the kit quantity typed: every component's quantity changes in the same proportion. */
    private void aplicarQuantidadeKit() {
        BigDecimal nova = txtQuantidade.getValor();
        // Input that is refused, zero, negative or unchanged puts the current quantity back into
        // the field and changes nothing, so saving does not count it as an edit.
        if (!permiteAlterarQuantidade || nova.signum() <= 0 || nova.compareTo(quantidadeKit) == 0) {
            txtQuantidade.setValor(quantidadeKit);
            return;
        }
        // Quantities scale by new over old, to 3 places. With the kit going from 2 to 3, a
        // component of 5 becomes 7.500. From a base of zero nothing is rescaled.
        if (quantidadeKit.signum() > 0) {
            for (Linha linha : linhas) {
                linha.quantidade = linha.quantidade.multiply(nova).divide(quantidadeKit, 3, RoundingMode.HALF_EVEN);
            }
        }
        quantidadeKit = nova;
        alterado = true;
        modelo.fireTableDataChanged();
        atualizarTotal();
    }

    private void atualizarTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (Linha linha : linhas) {
            total = total.add(linha.getTotal());
        }
        // With no components the field shows the kit's own stored total instead of zero.
        txtTotal.setValor(linhas.isEmpty() && produtoKit != null ? produtoKit.getTotalProduto() : total);
    }

    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }

    /** A component being edited; its discount is kept as the percentage of its gross value it was. */
    private static final class Linha {

        private final Kit componente;
        private final BigDecimal precoOriginal;
        private final BigDecimal percentualDesconto;
        private BigDecimal quantidade;
        private BigDecimal preco;

        Linha(Kit componente) {
            this.componente = componente;
            this.quantidade = valor(componente.getQuantidade());
            this.preco = valor(componente.getPrecoProduto());
            this.precoOriginal = preco;
            // The percentage is taken once, from the discount and gross value the component had on
            // opening. Later quantity or price edits recompute the discount value with that same
            // percentage.
            this.percentualDesconto = Util.percentual(valor(componente.getDescontoProduto()), getBruto());
        }

        BigDecimal getBruto() {
            // Quantity times price, rounded to 2 places. Discount and total are derived from it on
            // every call.
            return quantidade.multiply(preco).setScale(2, RoundingMode.HALF_EVEN);
        }

        BigDecimal getDesconto() {
            return Util.valorDesconto(getBruto(), percentualDesconto, 2);
        }

        BigDecimal getTotal() {
            return getBruto().subtract(getDesconto());
        }
    }

    /** The components: code, description, unit, quantity and price (editable), discount and total. */
    private final class ModeloKit extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final String[] colunas = {"Código", "Descrição", "Unid.", "Quantidade", "Preço", "Desconto", "Total"};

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
            // The price can always be edited and the quantity only when allowed; the other columns
            // are derived or fixed.
            return (coluna == 3 && permiteAlterarQuantidade) || coluna == 4;
        }

        @Override
        public Object getValueAt(int indice, int coluna) {
            Linha linha = linhas.get(indice);
            switch (coluna) {
                case 0:
                    return linha.componente.getCodigoProduto();
                case 1:
                    return linha.componente.getDescricaoProduto();
                case 2:
                    return linha.componente.getUnidadeProduto();
                case 3:
                    return linha.quantidade;
                case 4:
                    return linha.preco;
                case 5:
                    return linha.getDesconto();
                default:
                    return linha.getTotal();
            }
        }

        /** Takes a quantity or price above zero; a price above twice the original is refused where that is checked. */
        @Override
        public void setValueAt(Object valor, int indice, int coluna) {
            if (!isCellEditable(indice, coluna)) {
                return;
            }
            BigDecimal numero = Util.string2BigDecimal(valor == null ? null : valor.toString());
            Linha linha = linhas.get(indice);
            // A refused value shows a warning and leaves the row unchanged.
            if (numero.signum() <= 0) {
                MensagemSistema.showMensagemAtencao("Kit", "Informe um valor maior que zero.");
                return;
            }
            // With an original price of 10.00, a price of 20.00 is accepted and 20.01 is refused.
            if (coluna == 4 && validarPrecoDobroOriginal && numero.compareTo(linha.precoOriginal.multiply(DOIS)) > 0) {
                MensagemSistema.showMensagemAtencao("Kit", "O preço não pode passar do dobro do preço original ("
                        + Util.formataNumero(linha.precoOriginal, null) + ").");
                return;
            }
            if (coluna == 3) {
                linha.quantidade = numero;
            } else {
                linha.preco = numero;
            }
            alterado = true;
            // Only this row is redrawn, because the other components do not depend on it.
            fireTableRowsUpdated(indice, indice);
            atualizarTotal();
        }
    }

    /** Edits a number in pt-BR format ("1.234,56"). */
    private static final class EditorNumero extends DefaultCellEditor {

        private static final long serialVersionUID = 1L;

        EditorNumero() {
            super(new JTextField());
        }

        @Override
        public Component getTableCellEditorComponent(JTable tabela, Object valor, boolean selecionado, int linha, int coluna) {
            // The number goes to the editor as text with at most 3 decimals, and setValueAt parses
            // that text back with Util.string2BigDecimal.
            Object texto = valor instanceof BigDecimal ? Util.formataNumero((BigDecimal) valor, "#,##0.###") : valor;
            return super.getTableCellEditorComponent(tabela, texto, selecionado, linha, coluna);
        }
    }
}
