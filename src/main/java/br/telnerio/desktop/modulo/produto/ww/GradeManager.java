/*
 * Lets the user spread a product's quantity over its variations and returns the choice as the
 * variations text. The constructor loads the product's variations of type TIPO_VARIACAO, ordered
 * by "ordem", into one Linha each, and setVariacoes fills in the earlier quantities. ModeloGrade
 * reads and writes those same rows, and every change refreshes the total label. criarContentPanel
 * reads the stock flag, the view-only flag and the packaging combo, so those setters belong before
 * it. On confirm, gravarObjeto checks the total and the stock, then sets stringVariacoes and
 * variacaoAlterada for the caller to read.
 */
package br.telnerio.desktop.modulo.produto.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.pojo.enuns.estoque.TipoConfiguracaoEstoqueNegativo;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoUnidadeMedidaEmbalagemComboBox;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The grid of a product's variations, where the quantity of each variation is chosen; it gives back the variations
 * text that VariacaoRN.stringToMap reads ("ordem:quantidade;ordem:quantidade").
 */
public class GradeManager extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    private final Long idProduto;
    private final int quantidade;
    private final boolean quantidadeExata;
    private final List<Linha> linhas = new ArrayList<>();
    private final ModeloGrade modelo = new ModeloGrade();
    private final UnicoLabel lblTotal = new UnicoLabel("");
    /**
     * The text given to setVariacoes, kept only so that gravarObjeto can tell whether the
     * confirmed quantities differ from it.
     */
    private String variacoesOriginais;
    private Long idFilial;
    /**
     * Transient because the dialog is Serializable through Swing while the validator is any
     * lambda. It may stay null, and then no other item's use is subtracted.
     */
    private transient ValidadorGrade validador;
    private boolean verificarEstoque;
    private boolean apenasVisualizar;
    /**
     * Stays null unless setEmbalagens is called; then there is no unit row, and quantities count
     * in the product's own unit (factor 1).
     */
    private UnicoUnidadeMedidaEmbalagemComboBox comboEmbalagem;
    /**
     * Null until gravarObjeto succeeds; also left null when the grid is view-only, since
     * gravarObjeto returns at once.
     */
    private String stringVariacoes;
    private boolean variacaoAlterada;

    /**
     * The grid of the product. quantidade: the total to distribute among the variations (0 or less: any total);
     * quantidadeExata: the total must be exactly that quantity, else it may not pass it.
     */
    public GradeManager(Long idProduto, int quantidade, boolean quantidadeExata) {
        super("Grade de variações");
        this.idProduto = idProduto;
        this.quantidade = quantidade;
        this.quantidadeExata = quantidadeExata;
        // The rows keep this "ordem" order, which is both the display order and the order the
        // variations text is written in.
        List<Variacao> variacoes = VariacaoRN.getInstance().getDao().buscarLista(new Ordem("ordem"),
                new Condicao("idproduto", Operador.IGUAL, idProduto),
                new Condicao("tipo", Operador.IGUAL, TipoVariacao.TIPO_VARIACAO));
        for (Variacao variacao : variacoes) {
            linhas.add(new Linha(variacao.getOrdem(), variacao.getDescricao()));
        }
    }

    /** The quantities chosen before, in the variations text; null or empty: none. */
    @SuppressWarnings("unchecked")
    public void setVariacoes(String variacoes) {
        this.variacoesOriginais = variacoes;
        Map<Integer, Integer> mapa = VariacaoRN.getInstance().stringToMap(variacoes);
        for (Linha linha : linhas) {
            // Rows whose ordem is missing from the text get 0, and entries of the text with no
            // matching row are dropped. For example, "1:3;4:2" over rows 1, 2, 3 gives 3, 0, 0.
            Integer valor = mapa.get(linha.ordem);
            linha.quantidade = valor == null ? 0 : valor;
        }
        // The model is told that every row changed, and the label is updated directly, because the
        // listener in criarContentPanel may not be added yet.
        modelo.fireTableDataChanged();
        atualizarTotal();
    }

    /** The branch whose stock the grid checks (the current branch where none is given). */
    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    /** What tells the quantity of each variation the other items of the document already take. */
    public void setValidador(ValidadorGrade validador) {
        this.validador = validador;
    }

    /** Whether the quantities are checked against the stock of each variation (see the branch's negative stock setting). */
    public void setVerificarEstoque(boolean verificarEstoque) {
        this.verificarEstoque = verificarEstoque;
    }

    /** Whether the grid only shows the quantities, without letting them change. */
    public void setApenasVisualizar(boolean apenasVisualizar) {
        this.apenasVisualizar = apenasVisualizar;
        modelo.fireTableDataChanged();
    }

    /**
     * Shows the unit the quantities are given in: the product's packagings of those kinds (null: every kind), the
     * packaging selected (null: the product's own unit), and whether the user may not change it.
     */
    public void setEmbalagens(TipoEmbalagem[] tipos, Long idEmbalagem, boolean bloqueada) {
        if (comboEmbalagem == null) {
            comboEmbalagem = new UnicoUnidadeMedidaEmbalagemComboBox();
        }
        // A null array of kinds is passed as an empty array.
        comboEmbalagem.setIdProduto(idProduto, idEmbalagem, tipos == null ? new TipoEmbalagem[0] : tipos);
        // The combo stays disabled when it is blocked or when it offers only one unit, because
        // there is nothing to choose.
        comboEmbalagem.setEnabled(!bloqueada && comboEmbalagem.getItemCount() > 1);
    }

    /** The variations text of the quantities confirmed ("ordem:quantidade;..."; only the variations taken). */
    public String getStringVariacoes() {
        return stringVariacoes;
    }

    /** The total of the quantities of the variations. */
    public Integer getQuantidadeDistribuida() {
        // Plain int sum of the rows. Each quantity is zero or more because setValueAt refuses
        // negatives.
        int total = 0;
        for (Linha linha : linhas) {
            total += linha.quantidade;
        }
        return total;
    }

    /** Whether the quantities confirmed differ from those given by setVariacoes. */
    public boolean isVariacaoAlterada() {
        return variacaoAlterada;
    }

    @Override
    protected JPanel criarContentPanel() {
        // The free stock must be filled in before the table is built, because column 2 shows it in
        // this mode.
        if (verificarEstoque && !apenasVisualizar) {
            calcularDisponiveis();
        }
        UnicoForm form = new UnicoForm();
        Produto produto = ProdutoRN.getInstance().buscarPorId(idProduto);
        String descricao = produto == null ? "" : produto.getCodigo() + " - " + produto.getNome();
        form.addFormComponente("Produto", new UnicoLabel(descricao), 40, comboEmbalagem == null);
        if (comboEmbalagem != null) {
            form.addFormComponente("Unidade", comboEmbalagem, 8, true);
        }
        JTable tabela = new JTable(modelo);
        tabela.getTableHeader().setReorderingAllowed(false);
        tabela.setPreferredScrollableViewportSize(new Dimension(420, 200));
        if (verificarEstoque && !apenasVisualizar) {
            // Column 2 is the BigDecimal "Disponível" column only with stock checking; otherwise
            // it is the Integer quantity and keeps JTable's default renderer.
            tabela.getColumnModel().getColumn(2).setCellRenderer(new BigDecimalCellRenderer(0, 3));
        }
        tabela.setEnabled(!apenasVisualizar);
        // Every setValueAt fires a row update, so the total label follows each edit.
        modelo.addTableModelListener(evento -> atualizarTotal());
        atualizarTotal();

        JPanel painel = new JPanel(new BorderLayout(0, 4));
        painel.add(form, BorderLayout.NORTH);
        painel.add(new JScrollPane(tabela), BorderLayout.CENTER);
        painel.add(lblTotal, BorderLayout.SOUTH);
        return painel;
    }

    /** Refuses a total that doesn't fit the quantity to distribute, and quantities above the stock where it is checked. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        if (apenasVisualizar) {
            return;
        }
        // All rows at zero are refused in every mode, even when quantidade is 0 or less.
        int total = getQuantidadeDistribuida();
        if (total <= 0) {
            throw new UnicoMensagemUsuarioException("", "Informe a quantidade de pelo menos uma variação.");
        }
        // With quantidade 10 and an exact total, a total of 8 is refused. Without the exact rule,
        // 8 passes and 12 is refused.
        if (quantidade > 0 && quantidadeExata && total != quantidade) {
            throw new UnicoMensagemUsuarioException("", "Distribua exatamente " + quantidade + " entre as variações.");
        }
        if (quantidade > 0 && !quantidadeExata && total > quantidade) {
            throw new UnicoMensagemUsuarioException("", "O total das variações não pode passar de " + quantidade + ".");
        }
        // The stock check comes after the total checks. It may throw, warn, or ask the user for
        // each variation that passes its stock.
        if (verificarEstoque) {
            verificarEstoque();
        }
        StringJoiner texto = new StringJoiner(";");
        for (Linha linha : linhas) {
            if (linha.quantidade > 0) {
                texto.add(linha.ordem + ":" + linha.quantidade);
            }
        }
        stringVariacoes = texto.toString();
        // Both sides go through the same form, so the order and the zero entries of the original
        // text don't count. "3:2;2:0;1:3" equals "1:3;3:2", and a null original becomes "", which
        // differs from any accepted text.
        variacaoAlterada = !stringVariacoes.equals(normalizar(variacoesOriginais));
    }

    /** The stock still free of each variation: its expected balance less what the other items take. */
    private void calcularDisponiveis() {
        // The current branch of the Contexto is used only when setIdFilial gave none.
        Long filial = idFilial != null ? idFilial : Contexto.getInstance().getFilial().getId();
        for (Linha linha : linhas) {
            BigDecimal saldo;
            // A balance that can't be read counts as zero, so every quantity above zero then
            // passes the free stock.
            try {
                saldo = ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), filial, idProduto,
                        linha.ordem, null, null);
            } catch (UnicoMensagemUsuarioException e) {
                saldo = BigDecimal.ZERO;
            }
            BigDecimal usada = validador == null ? null : validador.getQuantidadeUtilizada(idProduto, linha.ordem);
            // A balance of 10 with 4 taken by other items leaves 6. A null answer from the
            // validator subtracts nothing.
            linha.disponivel = usada == null ? saldo : saldo.subtract(usada);
        }
    }

    /** Applies the branch's negative stock setting to each variation whose quantity passes its free stock. */
    private void verificarEstoque() throws UnicoMensagemUsuarioException {
        // disponivel is still null when the panel was built in view-only mode or without stock
        // checking, so it is computed here.
        if (linhas.stream().anyMatch(linha -> linha.disponivel == null)) {
            calcularDisponiveis();
        }
        // Quantities are in units of the chosen packaging, and the stock is in the product's unit.
        // With a packaging factor of 12, a quantity of 2 is compared as 24.
        BigDecimal fator = BigDecimal.ONE;
        if (comboEmbalagem != null && comboEmbalagem.getValor() != null) {
            Embalagem embalagem = EmbalagemRN.getInstance().buscarPorId(comboEmbalagem.getValor());
            if (embalagem != null && !Util.bigDecimalNullOrZero(embalagem.getFatorConversao())) {
                fator = embalagem.getFatorConversao();
            }
        }
        // The negative stock setting is always read for the Contexto's branch, even when
        // setIdFilial named another one.
        Object configuracao = PropriedadeRN.getInstance().getPropriedadeEnum(Contexto.getInstance().getFilial(),
                PropriedadeRN.CONFIGURACAO_ESTOQUE_NEGATIVO);
        for (Linha linha : linhas) {
            // Rows at zero and rows within their free stock are skipped, so only variations that
            // pass the stock reach the setting below.
            if (linha.quantidade <= 0 || BigDecimal.valueOf(linha.quantidade).multiply(fator).compareTo(linha.disponivel) <= 0) {
                continue;
            }
            String aviso = "A variação " + linha.descricao + " tem " + Util.formataNumero(linha.disponivel, "#,##0.###")
                    + " em estoque.";
            // BLOQUEAR stops at the first variation over its stock. PERGUNTAR asks for each one
            // and stops at the first "no". INFORMAR only warns. Any other value lets the
            // quantities pass without a message.
            if (configuracao == TipoConfiguracaoEstoqueNegativo.BLOQUEAR) {
                throw new UnicoMensagemUsuarioException("", aviso);
            } else if (configuracao == TipoConfiguracaoEstoqueNegativo.PERGUNTAR) {
                if (MensagemSistema.showMensagemPerguntaYESNO("Estoque", aviso + " Continuar?") != JOptionPane.YES_OPTION) {
                    throw new UnicoMensagemUsuarioException("", "Ajuste a quantidade da variação " + linha.descricao + ".");
                }
            } else if (configuracao == TipoConfiguracaoEstoqueNegativo.INFORMAR) {
                MensagemSistema.showMensagemAtencao("Estoque", aviso);
            }
        }
    }

    /** The variations text in the grid's form: the variations taken, in the grid's order. */
    @SuppressWarnings("unchecked")
    private String normalizar(String variacoes) {
        // Entries whose ordem has no row in the grid, and entries at zero or below, are left out.
        Map<Integer, Integer> mapa = VariacaoRN.getInstance().stringToMap(variacoes);
        StringJoiner texto = new StringJoiner(";");
        for (Linha linha : linhas) {
            Integer valor = mapa.get(linha.ordem);
            if (valor != null && valor > 0) {
                texto.add(linha.ordem + ":" + valor);
            }
        }
        return texto.toString();
    }

    /**
     * With quantidade 10 and 7 distributed this shows "Total: 7 de 10"; with quantidade 0 or less,
     * only "Total: 7".
     */
    private void atualizarTotal() {
        String texto = "Total: " + getQuantidadeDistribuida();
        if (quantidade > 0) {
            texto += " de " + quantidade;
        }
        lblTotal.setText(texto);
    }

    /** Tells the quantity of the product's variation that the other items of the document already take. */
    @FunctionalInterface
    public interface ValidadorGrade {

        /**
         * A null answer is read as nothing taken.
         */
        BigDecimal getQuantidadeUtilizada(Long idProduto, int ordemVariacao);
    }

    /** A variation of the grid and its quantity. */
    private static final class Linha {

        private final Integer ordem;
        private final String descricao;
        private int quantidade;
        /**
         * Null until calcularDisponiveis runs; it can be negative when other items take more than
         * the balance.
         */
        private BigDecimal disponivel;

        Linha(Integer ordem, String descricao) {
            this.ordem = ordem;
            this.descricao = descricao;
        }
    }

    /** The rows of the grid: the variation, its free stock where it is checked, and its quantity (editable). */
    private final class ModeloGrade extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        /**
         * Inserts the "Disponível" column at index 2 and moves the quantity to index 3, so the
         * quantity is always the last column.
         */
        private boolean comEstoque() {
            return verificarEstoque && !apenasVisualizar;
        }

        @Override
        public int getRowCount() {
            return linhas.size();
        }

        @Override
        public int getColumnCount() {
            return comEstoque() ? 4 : 3;
        }

        @Override
        public String getColumnName(int coluna) {
            if (coluna == 0) {
                return "Ordem";
            } else if (coluna == 1) {
                return "Variação";
            }
            return coluna == 2 && comEstoque() ? "Disponível" : "Quantidade";
        }

        @Override
        public Class<?> getColumnClass(int coluna) {
            if (coluna == 1) {
                return String.class;
            }
            return coluna == 2 && comEstoque() ? BigDecimal.class : Integer.class;
        }

        @Override
        public boolean isCellEditable(int linha, int coluna) {
            // Only the last column, the quantity, can be edited, whether there are three columns
            // or four.
            return !apenasVisualizar && coluna == getColumnCount() - 1;
        }

        @Override
        public Object getValueAt(int indice, int coluna) {
            Linha linha = linhas.get(indice);
            if (coluna == 0) {
                return linha.ordem;
            } else if (coluna == 1) {
                return linha.descricao;
            }
            return coluna == 2 && comEstoque() ? linha.disponivel : linha.quantidade;
        }

        @Override
        public void setValueAt(Object valor, int indice, int coluna) {
            // Non-numbers and negatives are ignored and keep the old quantity. intValue drops any
            // fraction, so a Double 2.7 would become 2.
            if (isCellEditable(indice, coluna) && valor instanceof Number && ((Number) valor).intValue() >= 0) {
                linhas.get(indice).quantidade = ((Number) valor).intValue();
                // Fires the row update that the listener in criarContentPanel turns into a new
                // total.
                fireTableRowsUpdated(indice, indice);
            }
        }
    }
}
