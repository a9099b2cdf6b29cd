/*
 * A read-only dialog that lists the documents linked to a DAV in a table, one
 * RastreabilidadeDocumento per row. The constructor copies the list it receives. criarContentPanel
 * builds eight columns over that copy, formats the date and value cells with their own renderers,
 * and adds a notice above the table when the list is empty.
 */
package br.telnerio.desktop.modulo.vendas.ww;

import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.RastreabilidadeDocumento;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableCellRenderer;

/** The window that shows the trace of a DAV: the documents tied to it (origin, merges, orders, PDV sale) and how. */
public class JanelaRastreabilidade extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    private final List<RastreabilidadeDocumento> rastreabilidades;

    /** The trace given, one row per document (null or empty: none). */
    public JanelaRastreabilidade(List<RastreabilidadeDocumento> rastreabilidades) {
        super("Rastreabilidade");
        // Copying keeps later changes to the caller's list out of the window, and turning null
        // into an empty list lets criarContentPanel test isEmpty without a null check.
        this.rastreabilidades = rastreabilidades == null ? new ArrayList<>() : new ArrayList<>(rastreabilidades);
    }

    @Override
    protected JPanel criarContentPanel() {
        List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
        colunas.add(new UnicoTableModelTwoColuna("Vínculo", "tipo.descricao", 160));
        colunas.add(new UnicoTableModelTwoColuna("Documento", "dav.tipodocumento.descricao", 120));
        colunas.add(new UnicoTableModelTwoColuna("Número", "dav.codigo", 80));
        colunas.add(new UnicoTableModelTwoColuna("Data", "dav.data", 90, new DataCellRenderer()));
        colunas.add(new UnicoTableModelTwoColuna("Situação", "dav.status.descricao", 120));
        colunas.add(new UnicoTableModelTwoColuna("Valor", "dav.valor", 90, new BigDecimalCellRenderer()));
        colunas.add(new UnicoTableModelTwoColuna("PDV", "operacao.pdv", 60));
        colunas.add(new UnicoTableModelTwoColuna("COO", "operacao.coo", 70));
        UnicoTableTwo<RastreabilidadeDocumento> tabela = new UnicoTableTwo<>(colunas);
        tabela.setFonteDados(rastreabilidades);

        JScrollPane rolagem = new JScrollPane(tabela);
        rolagem.setPreferredSize(new Dimension(800, 220));
        JPanel painel = new JPanel(new BorderLayout(4, 4));
        painel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        // With no documents the label sits above an empty table rather than replacing it, so the
        // layout stays the same.
        if (rastreabilidades.isEmpty()) {
            painel.add(new UnicoLabel("Nenhum documento vinculado."), BorderLayout.NORTH);
        }
        painel.add(rolagem, BorderLayout.CENTER);
        return painel;
    }

    /** Shows a date as dd/MM/yyyy. */
    private static final class DataCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        protected void setValue(Object valor) {
            // Temporal values go through Util.formataData, null shows as an empty cell and any
            // other value as its toString, so an unexpected type still shows something.
            setText(valor instanceof Temporal ? Util.formataData((Temporal) valor, null) : valor == null ? "" : valor.toString());
        }
    }
}
