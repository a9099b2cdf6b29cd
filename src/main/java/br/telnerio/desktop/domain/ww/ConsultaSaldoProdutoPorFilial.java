/*
 * Fills a read-only table with one row per branch, ordered by branch code. Each row shows the
 * product's expected stock balance as computed by ProdutoRN for the current session. The branches
 * with a zero balance can be left out. The product's code and name head the table.
 */
package br.telnerio.desktop.domain.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** The window that shows a product's expected stock balance in each branch. */
public class ConsultaSaldoProdutoPorFilial extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    /**
     * May be null, in which case the header names no product.
     */
    private final Long idProduto;
    private final boolean somenteComSaldo;

    /** The balances of the product; with {@code somenteComSaldo} only the branches whose balance isn't zero. */
    public ConsultaSaldoProdutoPorFilial(Long idProduto, boolean somenteComSaldo) {
        super("Saldo do produto por filial");
        this.idProduto = idProduto;
        this.somenteComSaldo = somenteComSaldo;
    }

    @Override
    protected JPanel criarContentPanel() {
        // Every cell refuses editing, so the table is for viewing only.
        DefaultTableModel modelo = new DefaultTableModel(new Object[] {"Código", "Filial", "Saldo previsto"}, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int linha, int coluna) {
                return false;
            }
        };
        // Read only for the header line; the balances are asked for by id.
        Produto produto = idProduto == null ? null : ProdutoRN.getInstance().buscarPorId(idProduto);
        try {
            for (Filial filial : FilialRN.getInstance().getDao().buscarLista(new Ordem("codigo"))) {
                // One call per branch, so the number of queries grows with the number of branches.
                BigDecimal saldo = ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(),
                        filial.getId(), idProduto);
                // With somenteComSaldo a null balance is treated like zero and left out; without
                // it, every branch gets a row.
                if (!somenteComSaldo || (saldo != null && saldo.signum() != 0)) {
                    modelo.addRow(new Object[] {filial.getCodigo(), filial.getNome(), saldo});
                }
            }
        } catch (UnicoMensagemUsuarioException | RuntimeException e) {
            // A failure is shown to the user, and the table keeps the rows added before it.
            UnicoTratamentoExcecao.tratarErro(e);
        }

        JTable tabela = new JTable(modelo);
        // Fixing the column order keeps the balance renderer on the column it was set on.
        tabela.getTableHeader().setReorderingAllowed(false);
        tabela.getColumnModel().getColumn(0).setPreferredWidth(70);
        tabela.getColumnModel().getColumn(1).setPreferredWidth(280);
        tabela.getColumnModel().getColumn(2).setPreferredWidth(110);
        tabela.getColumnModel().getColumn(2).setCellRenderer(new BigDecimalCellRenderer(0, 4));
        JScrollPane rolagem = new JScrollPane(tabela);
        rolagem.setPreferredSize(new Dimension(480, 220));

        JPanel painel = new JPanel(new BorderLayout(4, 4));
        painel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        String nome = produto == null ? "" : produto.getCodigo() + " - " + produto.getNome();
        painel.add(new UnicoLabel("Produto: " + nome), BorderLayout.NORTH);
        painel.add(rolagem, BorderLayout.CENTER);
        return painel;
    }
}
