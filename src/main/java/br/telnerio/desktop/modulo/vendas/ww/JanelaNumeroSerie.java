/*
 * A dialog that keeps a list of serial numbers for one product. The caller may fill the table with
 * setListaNumeroSeries, register validators, and read the result with getListaNumeroSeries once
 * the dialog is confirmed. Typing a number and pressing Enter or Incluir goes through incluir,
 * which refuses duplicates ignoring case and then asks every validator in turn before adding a
 * row. Excluir and Pesquisar act on the same single-column table, whose model is the only store of
 * the numbers until gravarObjeto copies them into listaNumeroSeries.
 */
package br.telnerio.desktop.modulo.vendas.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.enuns.TipoMovimento;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/** Shows and edits the serial numbers of an item: typed one by one, each checked by the validators given. */
public class JanelaNumeroSerie extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    private final Long idProduto;
    private final String descricaoProduto;
    /**
     * Validators are kept in the order they were added; incluir calls them one after another and
     * stops at the first refusal, so later ones are not asked.
     */
    private final List<ValidadorNumeroSerieListener> validadores = new ArrayList<>();
    private final UnicoTextField txtNumeroSerie = new UnicoTextField(60, "");
    private JTable table;
    private UnicoButton btnIncluir;
    private UnicoButton btnExcluir;
    private UnicoButton btnPesquisar;
    /**
     * Stays null until gravarObjeto runs; setListaNumeroSeries fills only the table, never this
     * field.
     */
    private List<String> listaNumeroSeries;

    /** The serial numbers of the product in a movement of that direction (shown in the title). */
    public JanelaNumeroSerie(TipoMovimento tipoMovimento, Long idProduto, String descricaoProduto) {
        // Any other movement type, null included, gets the saída title.
        super(tipoMovimento == TipoMovimento.ENTRADA ? "Números de série - entrada" : "Números de série - saída");
        this.idProduto = idProduto;
        this.descricaoProduto = descricaoProduto;
        // Enter in the field adds the number the same way as the Incluir button, so both paths
        // share the checks in incluir.
        txtNumeroSerie.addActionListener(evento -> incluir());
    }

    /** A check of a serial number before it is added; it tells the user why it refuses. */
    public interface ValidadorNumeroSerieListener {

        boolean numeroSerieValido(String numeroSerie, Long idProduto);
    }

    public void addValidadorNumeroSerie(ValidadorNumeroSerieListener validador) {
        if (validador != null) {
            validadores.add(validador);
        }
    }

    /** Shows these serial numbers in the table (null: none). */
    public void setListaNumeroSeries(List<String> numerosSerie) {
        DefaultTableModel modelo = (DefaultTableModel) getTable().getModel();
        // Clearing first makes each call replace the rows instead of appending to them.
        modelo.setRowCount(0);
        if (numerosSerie != null) {
            for (String numero : numerosSerie) {
                modelo.addRow(new Object[] {numero});
            }
        }
    }

    /** The serial numbers of the table as confirmed with OK; null when the window was not confirmed. */
    public List<String> getListaNumeroSeries() {
        return listaNumeroSeries;
    }

    /** The table of the serial numbers, one column, on a DefaultTableModel. */
    public JTable getTable() {
        if (table == null) {
            DefaultTableModel modelo = new DefaultTableModel(new Object[] {"Número de série"}, 0) {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(int linha, int coluna) {
                    // No cell is editable, so numbers enter only through incluir, which puts the
                    // duplicate check and the validators in front of every addition.
                    return false;
                }
            };
            table = new JTable(modelo);
            table.getTableHeader().setReorderingAllowed(false);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            table.setPreferredScrollableViewportSize(new Dimension(320, 180));
        }
        return table;
    }

    /** Adds the serial number typed, once checked. */
    public UnicoButton getBtnIncluir() {
        if (btnIncluir == null) {
            btnIncluir = new UnicoButton("Incluir", "Incluir o número de série digitado", IconesFactory.Botoes.INCLUIR);
            btnIncluir.addActionListener(evento -> incluir());
        }
        return btnIncluir;
    }

    /** Removes the selected serial number. */
    public UnicoButton getBtnExcluir() {
        if (btnExcluir == null) {
            btnExcluir = new UnicoButton("Excluir", "Excluir o número de série selecionado", IconesFactory.Botoes.EXCLUIR);
            btnExcluir.addActionListener(evento -> excluir());
        }
        return btnExcluir;
    }

    /** Finds the serial number typed in the table and selects it. */
    public UnicoButton getBtnPesquisar() {
        if (btnPesquisar == null) {
            btnPesquisar = new UnicoButton("Pesquisar", "Procurar o número de série digitado na lista", IconesFactory.Botoes.FILTRO);
            btnPesquisar.addActionListener(evento -> pesquisar());
        }
        return btnPesquisar;
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoForm form = new UnicoForm();
        form.addFormComponente("Produto", new UnicoLabel(descricaoProduto), 40, true);
        form.addFormComponente("Número de série", txtNumeroSerie, 25, true);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        botoes.add(getBtnIncluir());
        botoes.add(getBtnExcluir());
        botoes.add(getBtnPesquisar());
        JPanel centro = new JPanel(new BorderLayout(0, 4));
        centro.add(botoes, BorderLayout.NORTH);
        centro.add(new JScrollPane(getTable()), BorderLayout.CENTER);
        JPanel painel = new JPanel(new BorderLayout(0, 4));
        painel.add(form, BorderLayout.NORTH);
        painel.add(centro, BorderLayout.CENTER);
        return painel;
    }

    /** Keeps the serial numbers of the table. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        // A new list is built from the model, so later changes to the table do not alter what a
        // caller already read.
        listaNumeroSeries = numerosDaTabela();
    }

    private void incluir() {
        // Enter in the text field also lands here, so a hidden or disabled Incluir button blocks
        // that route too.
        if (!getBtnIncluir().isEnabled() || !getBtnIncluir().isVisible()) {
            return;
        }
        String numero = txtNumeroSerie.getValor();
        if (numero == null) {
            return;
        }
        // Surrounding spaces are dropped before both the duplicate check and the validators, so "
        // A1 " is stored as "A1".
        numero = numero.trim();
        // The duplicate check runs before any validator, so a validator never sees a number
        // already listed; "a1" is refused when "A1" is present.
        if (indiceDe(numero) > -1) {
            MensagemSistema.showMensagemAtencao("Número de série", "O número de série " + numero + " já está na lista.");
            return;
        }
        // A validator that answers false ends the inclusion without adding a row or clearing the
        // field, so the user can correct the text.
        for (ValidadorNumeroSerieListener validador : validadores) {
            if (!validador.numeroSerieValido(numero, idProduto)) {
                return;
            }
        }
        ((DefaultTableModel) getTable().getModel()).addRow(new Object[] {numero});
        // Clearing the field and taking focus back lets the next number be typed straight away.
        txtNumeroSerie.setValor(null);
        txtNumeroSerie.requestFocusInWindow();
    }

    private void excluir() {
        int linha = getTable().getSelectedRow();
        if (linha > -1) {
            ((DefaultTableModel) getTable().getModel()).removeRow(getTable().convertRowIndexToModel(linha));
        }
    }

    private void pesquisar() {
        String numero = txtNumeroSerie.getValor();
        // A null field is treated as not found and gives the same warning as a missing number.
        int indice = numero == null ? -1 : indiceDe(numero.trim());
        if (indice < 0) {
            MensagemSistema.showMensagemAtencao("Número de série", "Número de série não encontrado na lista.");
            return;
        }
        // indiceDe counts in model order, so the index is converted to the view before it is
        // selected and scrolled into view.
        int linha = getTable().convertRowIndexToView(indice);
        getTable().setRowSelectionInterval(linha, linha);
        getTable().scrollRectToVisible(getTable().getCellRect(linha, 0, true));
    }

    /** The row of the serial number in the table (case ignored), or -1. */
    private int indiceDe(String numero) {
        // Each lookup reads the whole model again and scans it, so the cost grows with the number
        // of rows.
        List<String> numeros = numerosDaTabela();
        for (int i = 0; i < numeros.size(); i++) {
            if (numero.equalsIgnoreCase(numeros.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private List<String> numerosDaTabela() {
        DefaultTableModel modelo = (DefaultTableModel) getTable().getModel();
        List<String> numeros = new ArrayList<>();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            Object valor = modelo.getValueAt(i, 0);
            if (valor != null) {
                numeros.add(valor.toString());
            }
        }
        return numeros;
    }
}
