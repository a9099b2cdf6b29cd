/*
 * Builds one row per counted item of a document, sums sale and cost totals, and shows the rows in
 * a table with a totals form below. LinhaMarkup derives each row from the item and from its
 * product record taken from CacheSistema. The document's markup and margin come from the summed
 * totals, not from averaging the rows' percentages. Both percentages use the same two helpers,
 * which return null instead of dividing by zero.
 */
package br.telnerio.desktop.modulo.preco.ww;

import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the markup and the gross margin of a document's items: each item's net sale value against its product's
 * cost (precoCusto, times the packaging's conversion factor), and the document's totals. Cancelled items are left
 * out, and a kit counts by its components. Markup = (sale - cost) / cost; gross margin = (sale - cost) / sale.
 */
public class JanelaConsultaMarkup extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    private static final BigDecimal CEM = BigDecimal.valueOf(100);

    private final List<LinhaMarkup> linhas = new ArrayList<>();
    /**
     * Sums of the rows' totals; only the constructor adds to them, and only criarContentPanel
     * reads them.
     */
    private BigDecimal totalVenda = BigDecimal.ZERO;
    private BigDecimal totalCusto = BigDecimal.ZERO;

    /** Shows (modal) the markup of the items. */
    public JanelaConsultaMarkup(List<DavItem> itens) {
        super("Markup e margem bruta");
        // A null list leaves no rows and zero totals, and both percentages null.
        if (itens != null) {
            for (DavItem item : itens) {
                // Kit parents are skipped so that a kit isn't counted twice, once as the parent
                // and again through its components.
                if (item.isCancelado() || item.getTipoKit() == TipoKit.KIT_PAI.getId()) {
                    continue;
                }
                // When the cache returns no product (null), the row's cost is zero and its markup
                // is null.
                LinhaMarkup linha = new LinhaMarkup(item, CacheSistema.getInstance().getProduto(item.getIdproduto()));
                linhas.add(linha);
                totalVenda = totalVenda.add(linha.getTotalVenda());
                totalCusto = totalCusto.add(linha.getTotalCusto());
            }
        }
        // Shown only after every row and total has been summed.
        setVisible(true);
    }

    @Override
    protected JPanel criarContentPanel() {
        BigDecimalCellRenderer valor = new BigDecimalCellRenderer(2, 4);
        BigDecimalCellRenderer quantidade = new BigDecimalCellRenderer(0, 4);
        BigDecimalCellRenderer percentual = new BigDecimalCellRenderer(2);
        List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
        colunas.add(new UnicoTableModelTwoColuna("Código", "produto", 80));
        colunas.add(new UnicoTableModelTwoColuna("Produto", "nomeProduto", 240));
        colunas.add(new UnicoTableModelTwoColuna("Quantidade", "quantidade", 80, quantidade));
        colunas.add(new UnicoTableModelTwoColuna("Preço", "precoVenda", 80, valor));
        colunas.add(new UnicoTableModelTwoColuna("Custo", "custo", 80, valor));
        colunas.add(new UnicoTableModelTwoColuna("Total venda", "totalVenda", 90, valor));
        colunas.add(new UnicoTableModelTwoColuna("Total custo", "totalCusto", 90, valor));
        colunas.add(new UnicoTableModelTwoColuna("Markup %", "markup", 80, percentual));
        colunas.add(new UnicoTableModelTwoColuna("Margem %", "margem", 80, percentual));
        // Property names match LinhaMarkup's getters; markup and margem are computed on each read
        // rather than stored.
        UnicoTableTwo<LinhaMarkup> table = new UnicoTableTwo<>(colunas);
        table.setFonteDados(linhas);

        UnicoForm totais = new UnicoForm("Totais");
        totais.addFormComponente("Total venda", null, campo("Total venda", totalVenda), 12, false);
        totais.addFormComponente("Total custo", null, campo("Total custo", totalCusto), 12, false);
        // The document's percentages come from the totals. Example: sale 150 against cost 100
        // gives markup 50.00 and margin 33.33.
        totais.addFormComponente("Markup %", null, campo("Markup %", markup(totalVenda, totalCusto)), 10, false);
        totais.addFormComponente("Margem bruta %", null, campo("Margem bruta %", margem(totalVenda, totalCusto)), 10,
                true);

        JPanel conteudo = new JPanel(new BorderLayout(0, 4));
        conteudo.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        conteudo.add(new JScrollPane(table), BorderLayout.CENTER);
        conteudo.add(totais, BorderLayout.SOUTH);
        conteudo.setPreferredSize(new Dimension(920, 420));
        return conteudo;
    }

    private static UnicoNumberField campo(String titulo, BigDecimal valor) {
        UnicoNumberField campo = new UnicoNumberField(null, titulo);
        campo.setValor(valor);
        campo.setEnabled(false);
        return campo;
    }

    /** (sale - cost) / cost in percent; null without a cost. */
    private static BigDecimal markup(BigDecimal venda, BigDecimal custo) {
        // Multiplying by 100 before dividing keeps two decimals of percent; sale 130 and cost 100
        // give 30 × 100 / 100 = 30.00. A zero cost returns null, which also avoids the
        // ArithmeticException that divide throws on zero.
        return custo.signum() == 0 ? null : venda.subtract(custo).multiply(CEM).divide(custo, 2, RoundingMode.HALF_EVEN);
    }

    /** (sale - cost) / sale in percent; null without a sale value. */
    private static BigDecimal margem(BigDecimal venda, BigDecimal custo) {
        // Example: sale 130 and cost 100 give 3000 / 130 = 23.0769…, rounded half-even to 23.08. A
        // loss gives a negative margin, and a zero sale returns null.
        return venda.signum() == 0 ? null : venda.subtract(custo).multiply(CEM).divide(venda, 2, RoundingMode.HALF_EVEN);
    }

    /**
     * A null value from the item or the product counts as zero, so no row fails on a missing
     * quantity, price or discount.
     */
    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }

    /** A row of the window: an item's sale and cost. */
    public static final class LinhaMarkup {

        private final String produto;
        private final String nomeProduto;
        private final BigDecimal quantidade;
        private final BigDecimal custo;
        private final BigDecimal totalVenda;
        private final BigDecimal totalCusto;

        LinhaMarkup(DavItem item, Produto cadastro) {
            produto = item.getProduto();
            nomeProduto = item.getNomeProduto();
            quantidade = valor(item.getQuantidade());
            // A null or zero conversion factor counts as 1, so a missing factor doesn't wipe out
            // the cost.
            BigDecimal fator = item.getFatorConversao() == null || item.getFatorConversao().signum() == 0
                    ? BigDecimal.ONE : item.getFatorConversao();
            // Example: a cost of 2.50 with factor 12 gives 30.00 for one packaged unit.
            custo = cadastro == null ? BigDecimal.ZERO : valor(cadastro.getPrecoCusto()).multiply(fator);
            // Net sale: the item's total without the subtotal discount, less the item's subtotal
            // discount.
            totalVenda = valor(item.getTotalSemDecontoSubTotal()).subtract(valor(item.getDescontoSubTotal()));
            // The total cost is rounded to cents while the unit cost keeps its scale; 30.00 × 3
            // units gives 90.00.
            totalCusto = custo.multiply(quantidade).setScale(2, RoundingMode.HALF_EVEN);
        }

        public String getProduto() {
            return produto;
        }

        public String getNomeProduto() {
            return nomeProduto;
        }

        public BigDecimal getQuantidade() {
            return quantidade;
        }

        /** The net sale price of one unit (after the item's and the subtotal's discounts). */
        public BigDecimal getPrecoVenda() {
            // A zero quantity gives zero instead of dividing by zero; 100 over 3 units gives
            // 33.3333.
            return quantidade.signum() == 0 ? BigDecimal.ZERO : totalVenda.divide(quantidade, 4, RoundingMode.HALF_EVEN);
        }

        public BigDecimal getCusto() {
            return custo;
        }

        public BigDecimal getTotalVenda() {
            return totalVenda;
        }

        public BigDecimal getTotalCusto() {
            return totalCusto;
        }

        /**
         * The row's percentages use its totals, so the four-decimal rounding of the unit price
         * doesn't affect them.
         */
        public BigDecimal getMarkup() {
            return markup(totalVenda, totalCusto);
        }

        public BigDecimal getMargem() {
            return margem(totalVenda, totalCusto);
        }
    }
}
