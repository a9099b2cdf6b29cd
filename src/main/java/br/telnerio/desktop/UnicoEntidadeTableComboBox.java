/*
 * Fills an auto-completion combo with entities read by a grid query of id, name and inactive flag
 * ordered by name, and mirrors every offered row into a read-only two-column table. carregar is
 * the loader the combo is given. Each run refreshes the query, empties the table and rebuilds both
 * the items and the table rows from the same result, so the two always hold the same rows. The
 * inactive behaviour decides whether inactive rows are dropped, and changing it reloads at once.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.GridControler;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.pojo.enuns.ComportamentoComponenteRegistroInativo;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;

import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A combo box of people or companies (entidades) read through a grid query (id and name, by name); the grid's
 * default conditions narrow them, and the rows read are also kept in a table (id, name).
 */
public class UnicoEntidadeTableComboBox extends UnicoAutoCompletionComboBox {

    private static final long serialVersionUID = 1L;

    private final TipoEntidade tipoEntidade;
    private final GridControler<EntidadeRN> gridControler;
    private final JTable table;
    /**
     * Null until set. Null keeps inactive rows, as does any behaviour other than NAO_PERMITIR.
     */
    private ComportamentoComponenteRegistroInativo comportamentoComponenteInativo;
    private Integer idTrabalharCom;

    /** The role is kept: no role of a person is stored, so every person is offered. */
    public UnicoEntidadeTableComboBox(TipoEntidade tipoEntidade) {
        super("", null);
        this.tipoEntidade = tipoEntidade;
        // The third column, inativo, is read only by the filter in carregar.
        this.gridControler = new GridControler<>(Contexto.getInstance().getSessao(), EntidadeRN.getInstance(),
                Arrays.asList(new ColunaSQL("id"), new ColunaSQL("nome"), new ColunaSQL("inativo")), false);
        this.gridControler.addOrdemDefault(new Ordem("nome"));
        // The header labels are empty and every cell refuses edits, so the table only shows what
        // carregar put there.
        this.table = new JTable(new DefaultTableModel(new Object[] {"", ""}, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int linha, int coluna) {
                return false;
            }
        });
        setCarregarComboboxListener(this::carregar);
    }

    private UnicoComboboxControler carregar() {
        gridControler.atualizarDados();
        UnicoComboboxControler controler = new UnicoComboboxControler();
        DefaultTableModel modelo = (DefaultTableModel) table.getModel();
        // Cleared before the loop so rows from an earlier load never stay beside the new ones.
        modelo.setRowCount(0);
        for (Object[] linha : gridControler.getDados2()) {
            // A null or non-Boolean flag counts as active.
            boolean inativo = Boolean.TRUE.equals(linha[2]);
            if (inativo && comportamentoComponenteInativo == ComportamentoComponenteRegistroInativo.NAO_PERMITIR) {
                continue;
            }
            // Numeric ids become Long, so an Integer 7 and a Long 7 from the query both give the
            // key 7L. Other ids pass unchanged.
            Object id = linha[0] instanceof Number ? ((Number) linha[0]).longValue() : linha[0];
            // A null name is shown as empty text in the combo, while the table row keeps the null.
            controler.addItem(id, linha[1] == null ? "" : linha[1].toString());
            modelo.addRow(new Object[] {id, linha[1]});
        }
        return controler;
    }

    /** The query of the items; its default conditions narrow them from the next {@link #atualizaCombo()} on. */
    public GridControler<EntidadeRN> getGridControler() {
        return gridControler;
    }

    /** The rows last read: the id in column 0, the name in column 1. */
    public JTable getTable() {
        return table;
    }

    /** Reads the items again. */
    public void atualizaCombo() {
        atualizaDados();
    }

    /** NAO_PERMITIR leaves the inactive people out; applied now. */
    public void setComportamentoComponenteInativo(ComportamentoComponenteRegistroInativo comportamento) {
        this.comportamentoComponenteInativo = comportamento;
        atualizaDados();
    }

    /** The code of the list window of these records (kept; null for none). */
    public void setIdTrabalharCom(Integer idTrabalharCom) {
        this.idTrabalharCom = idTrabalharCom;
    }
}
