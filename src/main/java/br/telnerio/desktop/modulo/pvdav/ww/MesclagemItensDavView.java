/*
 * Shows a dialog that lists DAV items with a check box per row, so the user can mark items and
 * choose a seller for the merge. The constructor loads the items, filters the seller combo and
 * then shows the dialog. Editing the check-box column narrows the seller combo to the
 * representatives of the DAVs owning the marked items, enabling it only when there is more than
 * one choice. The caller then reads getItensSelecionados and getVendedor, and gravarObjeto throws
 * a user message when no seller is chosen.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.enuns.ComportamentoComponenteRegistroInativo;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoEntidadeTableComboBox;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoPanel;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import unnamed.IIiIiiiiiIIII;

public class MesclagemItensDavView extends UnicoDialog {

    public static final long serialVersionUID = -7636246506168824001L;

    private UnicoButton botaoMarcar;
    private UnicoButton botaoDesmarcar;
    private UnicoEntidadeTableComboBox comboVendedor;
    private UnicoTableTwo<DavItem> table;

    /**
     * Items are set as the table data before configurarComboVendedor, because that method reads
     * the selected items; setVisible comes last, after sizing and centring.
     */
    public MesclagemItensDavView(List<DavItem> itens) {
        super(IIiIiiiiiIIII.IiiIIiiiiiiii("")); //$NON-NLS-1$
        getTable().setFonteDados(itens);
        configurarComboVendedor();
        pack();
        setLocationRelativeTo(null);

        setVisible(true);
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoPanel pnlTopo = new UnicoPanel(new FlowLayout(FlowLayout.LEFT));
        pnlTopo.setTitulo(""); //$NON-NLS-1$
        pnlTopo.add(new UnicoLabel(IIiIiiiiiIIII.IiiIIiiiiiiii(""))); //$NON-NLS-1$
        pnlTopo.add(getComboVendedor());

        UnicoPanel pnlBotao = new UnicoPanel(new FlowLayout(FlowLayout.LEFT));
        pnlBotao.add(getBotaoMarcar());
        pnlBotao.add(getBotaoDesmarcar());

        UnicoPanel content = new UnicoPanel(new BorderLayout());
        content.add(pnlTopo, IIiIiiiiiIIII.IiiIIiiiiiiii("")); //$NON-NLS-1$
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(new JScrollPane(getTable()), IIiIiiiiiIIII.IiiIIiiiiiiii("")); //$NON-NLS-1$
        content.add(pnlBotao, IIiIiiiiiIIII.IiiIIiiiiiiii("")); //$NON-NLS-1$
        content.setPreferredSize(new Dimension(800, 400));
        return content;
    }

    public List<DavItem> getItensSelecionados() {
        // Selection lives in each item's own flag, which the check-box column edits, so the result
        // follows the table data rather than the row selection.
        return getTable().getFonteDados().stream().filter(item -> item.isSelecionado()).collect(Collectors.toList());
    }

    private UnicoTableTwo<DavItem> getTable() {
        if (table == null) {
            // After the value is stored, an edit to column 0, the check-box column, re-filters the
            // seller combo so it follows the new selection.
            table = new UnicoTableTwo<DavItem>(getColunas()) {
                @Override
                public void setValueAt(Object valor, int row, int column) {
                    super.setValueAt(valor, row, column);
                    if (column == 0) {
                        configurarComboVendedor();
                    }
                }
            };
        }
        
        return table;
    }

    private List<UnicoTableModelTwoColuna> getColunas() {
        // Price-like columns share a renderer with 2 decimals; quantity uses 3.
        BigDecimalCellRenderer precoCellRenderer = new BigDecimalCellRenderer(2, 2);
        BigDecimalCellRenderer qtdCellRenderer = new BigDecimalCellRenderer(3, 3);

        List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
        // This check-box column must stay first, because setValueAt treats column index 0 as the
        // selection column.
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "", 10, //$NON-NLS-1$ //$NON-NLS-2$
                new BooleanCheckBoxCellRenderer(), new BooleanCheckBoxCellEditor()));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 70)); //$NON-NLS-1$ //$NON-NLS-2$
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 90)); //$NON-NLS-1$ //$NON-NLS-2$
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 250)); //$NON-NLS-1$ //$NON-NLS-2$
        colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), precoCellRenderer)); //$NON-NLS-1$ //$NON-NLS-2$
        colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), qtdCellRenderer)); //$NON-NLS-1$ //$NON-NLS-2$
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), precoCellRenderer)); //$NON-NLS-1$ //$NON-NLS-2$
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), precoCellRenderer)); //$NON-NLS-1$ //$NON-NLS-2$

        return colunas;
    }

    private UnicoButton getBotaoMarcar() {
        if (botaoMarcar == null) {
            botaoMarcar = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.ATIVAR_SISTEMA); //$NON-NLS-1$
            botaoMarcar.addActionListener((e) -> {
                marcarDesmarcar(true);
            });
        }

        return botaoMarcar;
    }

    private UnicoButton getBotaoDesmarcar() {
        if (botaoDesmarcar == null) {
            botaoDesmarcar = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.LIMPAR); //$NON-NLS-1$
            botaoDesmarcar.addActionListener((e) -> {
                marcarDesmarcar(false);
            });
        }

        return botaoDesmarcar;
    }

    private void marcarDesmarcar(boolean marcar) {
        // Sets the flag on every item and fires a data change so all check boxes repaint.
        getTable().getModelo().getFonteDados().forEach((dav) -> dav.setSelecionado(marcar));
        getTable().fireTableDataChanged();
    }

    public UnicoEntidadeTableComboBox getComboVendedor() {
        if(comboVendedor == null){
            comboVendedor = new UnicoEntidadeTableComboBox(TipoEntidade.REPRESENTANTE);
            comboVendedor.setPreferredSize(new Dimension(300, 20));
        }
        
        return comboVendedor;
    }
    
    /**
     * Remembers the current seller, then finds the distinct DAV ids of the selected items. It
     * loads each DAV, keeps its representative id, drops null or zero ids and removes repeats. For
     * example, items from DAVs 5, 5 and 7 whose representative is 3 in both give [3], so the combo
     * shows only seller 3 and is disabled. With no selected items or no valid ids, the filter from
     * the previous call is left in place.
     */
    private void configurarComboVendedor(){
        Long ultimoVendedorEscolhido = getComboVendedor().getValorLong();
        List<DavItem> itensSelecionados = getItensSelecionados();
        
        
        // Inactive representatives cannot be chosen, and the combo is re-enabled here before the
        // checks below may disable it.
        getComboVendedor().setComportamentoComponenteInativo(ComportamentoComponenteRegistroInativo.NAO_PERMITIR);        
        getComboVendedor().setEnabled(true);
        if(!Util.listNullOrEmpty(itensSelecionados)) {
            Long[] idsVendedoresParaExibir = itensSelecionados.stream()
                    .map(DavItem::getIddav)
                    .distinct()
                    .map(idDav -> {
                        Dav dav = DavRN.getInstance().buscarPorId(idDav);
                        return dav.getIdRepresentante();
                    }).filter(idVendedor -> {
                        if(Util.longNullOuZero(idVendedor)){
                            return false;
                        }else{
                            return true;
                        }
                    }).distinct()
                    .toArray(Long[]::new);
            
            if(idsVendedoresParaExibir.length > 0){
                getComboVendedor().getGridControler().setCondicoes(List.of(
                        new Condicao("", Operador.CONTIDO_EM, idsVendedoresParaExibir)
                ));
                
                getComboVendedor().atualizaCombo();
                
                getComboVendedor().setEnabled(idsVendedoresParaExibir.length > 1);
            }
        }
        
        // Restores the previous seller if it is still among the rows; otherwise the value is null
        // and the first row's column 0 value is chosen.
        if(getComboVendedor().getTable().getRowCount() > 0){
            getComboVendedor().setValor(ultimoVendedorEscolhido);

            if(getComboVendedor().getValor() == null){
                getComboVendedor().setValor(getComboVendedor().getTable().getValueAt(0, 0));
            }
        }
    }
    
    /**
     * This method only validates: it throws when the seller combo has no value and saves nothing
     * itself.
     */
    public void gravarObjeto() throws UnicoMensagemUsuarioException {
        boolean camposObrigatoriosVazios = getVendedor() == null;

        if (camposObrigatoriosVazios) {
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), //$NON-NLS-1$
                    IIiIiiiiiIIII.IiiIIiiiiiiii("")); //$NON-NLS-1$
        }
    }

    public Long getVendedor() {
        return getComboVendedor().getValorLong();
    }
}
