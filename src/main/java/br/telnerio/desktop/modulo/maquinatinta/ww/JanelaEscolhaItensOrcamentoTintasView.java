/*
 * Lists the tinted, not-cancelled items of quotes that can still be changed, lets the user tick
 * them, and returns copies of the ticked ones as new document items. The constructor calls
 * buscarItensOrcamentos once. It loads every item with a dispenser colour code and drops those
 * whose quote is missing, isn't a quote, or has a status that forbids changes. It then builds one
 * ItemOrcamento row per remaining item, with display texts looked up through caches kept for that
 * call. The table reads rows through the ItemOrcamento getters, and the check-box column writes
 * selecionado back. gravarObjeto only refuses an empty choice; buscaItensOrcamentosSelecionados
 * turns the ticked rows into detached copies.
 */
package br.telnerio.desktop.modulo.maquinatinta.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.dispenser.DispenserBase;
import br.telnerio.commons.domain.pojo.dispenser.DispenserCor;
import br.telnerio.commons.domain.pojo.dispenser.DispenserEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserBaseRN;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserCorRN;
import br.telnerio.commons.modulo.maquinatinta.regranegocio.DispenserEmbalagemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Chooses items of the paint-machine quotes to bring into a document: the tinted items (those with a dispenser
 * colour) of the quotes (orçamentos) still open, shown with the dispenser's colour, packaging and base.
 */
public class JanelaEscolhaItensOrcamentoTintasView extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Created lazily by getTableItens, so the constructor and criarContentPanel share one table
     * whichever asks first.
     */
    private UnicoTableTwo<ItemOrcamento> tableItens;

    /** The window over the tinted items of the open quotes, none chosen. */
    public JanelaEscolhaItensOrcamentoTintasView() {
        super("Importar orçamentos de tintas");
        // Rows are loaded only here, so quotes changed while the window is open aren't reflected.
        getTableItens().setFonteDados(buscarItensOrcamentos());
    }

    /** Copies, to be stored as new items of the document, of the items chosen; empty when none is. */
    public List<DavItem> buscaItensOrcamentosSelecionados() {
        List<DavItem> itens = new ArrayList<>();
        // Rows keep the order buscarItensOrcamentos gave them, so the copies come out in that
        // order too.
        for (ItemOrcamento linha : getTableItens().getFonteDados()) {
            if (linha.isSelecionado()) {
                // The quote's item is only read here; every change below is made on the copy.
                DavItem copia = DavItemRN.getInstance().clonar(linha.item);
                // Clearing the document id and counter means nothing of the quote's identity is
                // carried over to the copy.
                copia.setIddav(null);
                copia.setContador(null);
                copia.setSelecionado(false);
                // Fresh empty lists, so the copy carries none of the quote's serial numbers or
                // lots and shares no list with it.
                copia.setItensNumeroSerie(new ArrayList<>());
                copia.setLotes(new ArrayList<>());
                itens.add(copia);
            }
        }
        return itens;
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoButton btnMarcar = new UnicoButton("Marcar todos", IconesFactory.Botoes.ATIVAR_SISTEMA);
        // Both buttons go through marcar, which changes the rows directly and then refreshes the
        // table.
        btnMarcar.addActionListener(evento -> marcar(true));
        UnicoButton btnDesmarcar = new UnicoButton("Desmarcar todos", IconesFactory.Botoes.LIMPAR);
        btnDesmarcar.addActionListener(evento -> marcar(false));
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        botoes.add(btnMarcar);
        botoes.add(btnDesmarcar);

        JPanel conteudo = new JPanel(new BorderLayout(0, 4));
        conteudo.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        conteudo.add(new JScrollPane(getTableItens()), BorderLayout.CENTER);
        conteudo.add(botoes, BorderLayout.SOUTH);
        conteudo.setPreferredSize(new Dimension(980, 420));
        return conteudo;
    }

    /** Refuses confirming without a chosen item. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        // Only checks; nothing is stored here, and the chosen items are obtained through
        // buscaItensOrcamentosSelecionados.
        if (getTableItens().getFonteDados().stream().noneMatch(ItemOrcamento::isSelecionado)) {
            throw new UnicoMensagemUsuarioException("", "Marque os itens dos orçamentos que deseja importar.");
        }
    }

    private UnicoTableTwo<ItemOrcamento> getTableItens() {
        if (tableItens == null) {
            BigDecimalCellRenderer valor = new BigDecimalCellRenderer(2, 4);
            BigDecimalCellRenderer quantidade = new BigDecimalCellRenderer(0, 4);
            List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
            // Each property name matches a getter of ItemOrcamento. Only this first column has an
            // editor, and selecionado is the only property with a setter, so the check box is the
            // only editable cell.
            colunas.add(new UnicoTableModelTwoColuna("", "selecionado", 25, new BooleanCheckBoxCellRenderer(),
                    new BooleanCheckBoxCellEditor()));
            colunas.add(new UnicoTableModelTwoColuna("Orçamento", "orcamento", 80));
            colunas.add(new UnicoTableModelTwoColuna("Data", "data", 80));
            colunas.add(new UnicoTableModelTwoColuna("Cliente", "cliente", 160));
            colunas.add(new UnicoTableModelTwoColuna("Código", "produto", 80));
            colunas.add(new UnicoTableModelTwoColuna("Produto", "nomeProduto", 200));
            colunas.add(new UnicoTableModelTwoColuna("Cor", "cor", 110));
            colunas.add(new UnicoTableModelTwoColuna("Embalagem", "embalagem", 90));
            colunas.add(new UnicoTableModelTwoColuna("Base", "base", 90));
            colunas.add(new UnicoTableModelTwoColuna("Quantidade", "quantidade", 80, quantidade));
            colunas.add(new UnicoTableModelTwoColuna("Preço", "preco", 80, valor));
            colunas.add(new UnicoTableModelTwoColuna("Total", "total", 80, valor));
            tableItens = new UnicoTableTwo<>(colunas);
        }
        return tableItens;
    }

    private void marcar(boolean marcado) {
        for (ItemOrcamento linha : getTableItens().getFonteDados()) {
            linha.setSelecionado(marcado);
        }
        // The rows were changed directly rather than through the table, so this event is what
        // makes the check boxes repaint.
        getTableItens().fireTableDataChanged();
    }

    /** The tinted items, not cancelled, of the quotes whose state still allows changes; the newest quotes first. */
    private static List<ItemOrcamento> buscarItensOrcamentos() {
        // Only the colour-code condition is applied in the query. The quote's type and state are
        // checked afterwards, item by item, in memory.
        List<DavItem> itens = DavItemRN.getInstance().getDao().buscarLista(new Ordem("iddav", true),
                new Condicao("codigocordispenser", Operador.IS_NOT_NULL));
        // These caches live only for this call, so each customer, colour, packaging, base and
        // found quote is fetched once per load. A quote lookup that returns null isn't stored by
        // computeIfAbsent, so it is fetched again for each of that quote's items.
        Map<Long, Dav> davs = new HashMap<>();
        Map<Long, String> clientes = new HashMap<>();
        Map<String, String> cores = new HashMap<>();
        Map<String, String> embalagens = new HashMap<>();
        Map<String, String> bases = new HashMap<>();
        List<ItemOrcamento> linhas = new ArrayList<>();
        for (DavItem item : itens) {
            // Items without a document id can't be tied to a quote, so they are skipped along with
            // the cancelled ones.
            if (item.isCancelado() || item.getIddav() == null) {
                continue;
            }
            Dav dav = davs.computeIfAbsent(item.getIddav(), id -> DavRN.getInstance().buscarPorId(id));
            // A null status is treated like a status that forbids changes.
            if (dav == null || dav.getTipodocumento() != TipoDocumentoDAV.ORCAMENTO || dav.getStatus() == null
                    || !dav.getStatus().isPodeAlterar()) {
                continue;
            }
            ItemOrcamento linha = new ItemOrcamento(item);
            // A quote without a code shows an empty cell rather than null.
            linha.orcamento = dav.getCodigo() == null ? "" : DavRN.getInstance().getCodigoDavFormatado(dav.getCodigo());
            linha.data = Util.formataData(dav.getData(), "");
            // A customer that isn't found is cached as empty text, so it isn't fetched again.
            linha.cliente = dav.getIdCliente() == null ? "" : clientes.computeIfAbsent(dav.getIdCliente(), id -> {
                Entidade cliente = EntidadeRN.getInstance().buscarPorId(id);
                return cliente == null ? "" : cliente.getNome();
            });
            // Each lookup returns null for a missing record and leaves the fallback to nome.
            linha.cor = nome(cores, item.getCodigoCorDispenser(), codigo -> {
                DispenserCor cor = DispenserCorRN.getInstance().buscarPorCodigo(codigo);
                return cor == null ? null : cor.getNomeCor();
            });
            linha.embalagem = nome(embalagens, item.getCodigoEmbalagemDispenser(), codigo -> {
                DispenserEmbalagem embalagem = DispenserEmbalagemRN.getInstance().buscarPorCodigo(codigo);
                return embalagem == null ? null : embalagem.getDescricao();
            });
            linha.base = nome(bases, item.getCodigoBaseDispenser(), codigo -> {
                DispenserBase base = DispenserBaseRN.getInstance().buscarPorCodigo(codigo);
                return base == null ? null : base.getDescricao();
            });
            linhas.add(linha);
        }
        return linhas;
    }

    /** The dispenser's name of the code (the code itself where the dispenser has no such record); "" for none. */
    private static String nome(Map<String, String> cache, String codigo, Function<String, String> busca) {
        if (Util.stringNullOrEmpty(codigo)) {
            return "";
        }
        // The lambda never returns null, because a missing name is replaced by the code. Every
        // code is therefore stored after its first lookup, and a code with no record shows as the
        // code itself on every row that uses it.
        return cache.computeIfAbsent(codigo, chave -> {
            String nome = busca.apply(chave);
            return Util.stringNullOrEmpty(nome) ? chave : nome;
        });
    }

    /** A row of the window: a tinted item of a quote, with what the dispenser calls its colour, packaging and base. */
    public static final class ItemOrcamento {

        /**
         * The quote's item. The product, quantity, price and total columns read through it, and
         * buscaItensOrcamentosSelecionados clones it.
         */
        private final DavItem item;
        /**
         * The only state the table writes; every row starts unticked.
         */
        private boolean selecionado;
        /**
         * This and the display texts below are set only by buscarItensOrcamentos, once per row.
         */
        private String orcamento;
        private String data;
        private String cliente;
        private String cor;
        private String embalagem;
        private String base;

        ItemOrcamento(DavItem item) {
            this.item = item;
        }

        public boolean isSelecionado() {
            return selecionado;
        }

        public void setSelecionado(boolean selecionado) {
            this.selecionado = selecionado;
        }

        public String getOrcamento() {
            return orcamento;
        }

        public String getData() {
            return data;
        }

        public String getCliente() {
            return cliente;
        }

        public String getProduto() {
            return item.getProduto();
        }

        public String getNomeProduto() {
            return item.getNomeProduto();
        }

        public String getCor() {
            return cor;
        }

        public String getEmbalagem() {
            return embalagem;
        }

        public String getBase() {
            return base;
        }

        public BigDecimal getQuantidade() {
            return item.getQuantidade();
        }

        public BigDecimal getPreco() {
            return item.getPreco();
        }

        public BigDecimal getTotal() {
            return item.getTotal();
        }
    }
}
