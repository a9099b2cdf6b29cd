/*
 * Panel with a table in a scroll pane at the centre and a bar of buttons at the bottom. Every
 * setter that touches the buttons calls dispor, which empties the bar and rebuilds it from the
 * botoes list. This keeps the layout in step with the current button count, width and number per
 * row.
 */
package br.telnerio.desktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A table in a scroll pane with a bar of buttons below it; the buttons are laid in rows of at most the number of
 * visible buttons set (all in one row by default).
 */
public class UnicoTableBotoesPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JScrollPane scroll = new JScrollPane();
    private final JPanel painelBotoes = new JPanel();
    private final List<UnicoButton> botoes = new ArrayList<>();
    private int larguraPadraoBotao;
    private int quantidadeBotoesVisiveis;

    public UnicoTableBotoesPanel() {
        super(new BorderLayout(0, 4));
        add(scroll, BorderLayout.CENTER);
        add(painelBotoes, BorderLayout.SOUTH);
        dispor();
    }

    public void setTable(JTable table) {
        scroll.setViewportView(table);
    }

    /** Shows the table with that row height (pixels) and header height (pixels); 0 keeps the table's own. */
    public void setTable(JTable table, int alturaLinha, int alturaCabecalho) {
        // Heights of 0 or less keep the table's own. The header keeps its preferred width and only
        // its height changes. Both are applied before the table goes into the scroll pane.
        if (alturaLinha > 0) {
            table.setRowHeight(alturaLinha);
        }
        if (alturaCabecalho > 0 && table.getTableHeader() != null) {
            Dimension tamanho = table.getTableHeader().getPreferredSize();
            table.getTableHeader().setPreferredSize(new Dimension(tamanho.width, alturaCabecalho));
        }
        setTable(table);
    }

    public void addBotao(UnicoButton botao) {
        botoes.add(botao);
        dispor();
    }

    /** The width of every button (pixels); 0 lets each take its own. */
    public void setLarguraPadraoBotao(int larguraPadraoBotao) {
        this.larguraPadraoBotao = larguraPadraoBotao;
        dispor();
    }

    /** How many buttons one row of the bar holds; 0 for all in one row. */
    public void setQuantidadeBotoesVisiveis(int quantidadeBotoesVisiveis) {
        this.quantidadeBotoesVisiveis = quantidadeBotoesVisiveis;
        dispor();
    }

    private void dispor() {
        painelBotoes.removeAll();
        // A grid is used only once the buttons overflow one row: with 3 per row and 7 buttons,
        // GridLayout(0, 3) gives rows of 3, 3 and 1, with every cell the same size. With 3 or
        // fewer buttons they stay in one left-aligned flow row.
        if (quantidadeBotoesVisiveis > 0 && botoes.size() > quantidadeBotoesVisiveis) {
            painelBotoes.setLayout(new GridLayout(0, quantidadeBotoesVisiveis, 4, 4));
        } else {
            painelBotoes.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        }
        for (UnicoButton botao : botoes) {
            if (larguraPadraoBotao > 0) {
                // Only the width is forced; the height comes from the button. Once set, the width
                // stays on the button even if the default width is later set to 0.
                botao.setPreferredSize(new Dimension(larguraPadraoBotao, botao.getPreferredSize().height));
            }
            painelBotoes.add(botao);
        }
        // Needed because the buttons were removed and added again, possibly while the panel is
        // already on screen.
        painelBotoes.revalidate();
        painelBotoes.repaint();
    }
}
