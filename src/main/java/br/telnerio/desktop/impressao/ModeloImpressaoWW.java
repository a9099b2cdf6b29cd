/*
 * Lists the print models of one document kind and edits them. The grid is restricted to that kind
 * and ordered by description. Editing goes through Transacao, which stamps the kind, stores the
 * header through the grid's rule, then asks ModeloView.gravarLayout to store the layout and
 * replace its variables. Deletion goes through ModeloImpressaoDAO, which removes variables, then
 * layouts, then the model. A layout is found by its model's id and its variables by the layout's
 * id. VariavelDialog changes one variable in memory; nothing is stored until the transaction
 * saves.
 */
package br.telnerio.desktop.impressao;

import br.telnerio.commons.core.GridControler;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.impressao.ImpressaoDocumentoConfigurado;
import br.telnerio.commons.core.impressao.ImpressaoDocumentoConfigurado.Variavel;
import br.telnerio.commons.core.impressao.TipoImpressao;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.Layout;
import br.telnerio.commons.domain.pojo.ModeloImpressaoCabecalho;
import br.telnerio.commons.domain.pojo.VariavelLayout;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.desktop.UnicoComboBox;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.sistema.JanelaTrabalharCom;
import br.telnerio.desktop.sistema.JanelaTransacao;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableCellRenderer;

/** The print models of one kind of document (programs 77, 32 and 80): their list and the editing of each model and its layout. */
public class ModeloImpressaoWW extends JanelaTrabalharCom<GenericRN<ModeloImpressaoCabecalho>> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared by every window, so all models read and store layouts and variables through the same
     * two DAOs.
     */
    private static final GenericDAO<Layout> LAYOUTS = new GenericDAO<>(Layout.class);
    private static final GenericDAO<VariavelLayout> VARIAVEIS = new GenericDAO<>(VariavelLayout.class);

    private final TipoModelo tipoModelo;

    /** The list of the print models of the kind. */
    public ModeloImpressaoWW(TipoModelo tipoModelo) {
        super(null, "Modelos de impressão - " + tipoModelo.getDescricao());
        this.tipoModelo = tipoModelo;
        List<ColunaSQL> colunas = new ArrayList<>();
        colunas.add(new ColunaSQL("id", "Código", 70, true));
        colunas.add(new ColunaSQL("descricao", "Descrição", 350, true));
        colunas.add(new ColunaSQL("tipoimpressao", "Tipo de impressão", 180, true));
        GridControler<GenericRN<ModeloImpressaoCabecalho>> grid = new GridControler<>(Contexto.getInstance().getSessao(),
                new GenericRN<>(new ModeloImpressaoDAO()), colunas, false);
        // This default condition keeps models of other kinds out of the window.
        grid.addCodicaoDefault(new Condicao("tipomodelo", Operador.IGUAL, tipoModelo.name()));
        grid.addOrdemDefault(new Ordem("descricao"));
        getTablePanel().setGridControler(grid);
        setColunaDescricao("descricao");
        montaJanela();
    }

    /** The kind of document whose models the window lists. */
    public TipoModelo getTipoModelo() {
        return tipoModelo;
    }

    @Override
    protected JanelaTransacao<?> criaTransacaoFilha() {
        // Each edit window gets the kind and the grid's own rule, so what it saves is the data
        // this grid lists.
        return new Transacao(tipoModelo, getTablePanel().getGridControler().getRegraNegocio());
    }

    private static Layout buscarLayout(Long idModelo) {
        // Reads a single layout per model. A null id (a model not yet stored) returns null without
        // a query.
        return idModelo == null ? null : LAYOUTS.buscarPor(new Condicao("idmodeloimpressaocabecalho", Operador.IGUAL, idModelo));
    }

    private static List<VariavelLayout> buscarVariaveis(Long idLayout) {
        return VARIAVEIS.buscarLista(new Condicao("idlayout", Operador.IGUAL, idLayout));
    }

    private static String descricao(TipoImpressao tipo) {
        // Any type other than the three named is shown as "Impressora não fiscal".
        switch (tipo) {
            case DEFAULT:
                return "Padrão do documento";
            case MATRICIAL:
                return "Matricial";
            case GRAFICO:
                return "Gráfica";
            default:
                return "Impressora não fiscal";
        }
    }

    /** The models' storage: deleting a model deletes its layout and the layout's variables. */
    private static final class ModeloImpressaoDAO extends GenericDAO<ModeloImpressaoCabecalho> {

        ModeloImpressaoDAO() {
            super(ModeloImpressaoCabecalho.class);
        }

        @Override
        public void excluir(Long id) {
            // Every layout of the model is removed, each after its variables, and the model last,
            // so no variable is left pointing to a layout that is gone.
            for (Layout layout : LAYOUTS.buscarLista(new Condicao("idmodeloimpressaocabecalho", Operador.IGUAL, id))) {
                for (VariavelLayout variavel : buscarVariaveis(layout.getId())) {
                    VARIAVEIS.excluir(variavel.getId());
                }
                LAYOUTS.excluir(layout.getId());
            }
            super.excluir(id);
        }
    }

    /** The edit window of a model: stores the model of the window's kind, then its layout and variables. */
    private static final class Transacao extends JanelaTransacao<ModeloView> {

        private static final long serialVersionUID = 1L;

        private final TipoModelo tipoModelo;

        Transacao(TipoModelo tipoModelo, GenericRN<ModeloImpressaoCabecalho> regra) {
            super(null, "Modelo de impressão - " + tipoModelo.getDescricao());
            this.tipoModelo = tipoModelo;
            setRegraNegocio(regra);
            // The document built for the kind supplies the variables and print types that the view
            // offers.
            setFormPanel(new ModeloView(tipoModelo.novaImpressao(Contexto.getInstance().getSessao())));
        }

        @Override
        protected void gravarObjeto(int modo, AbstractPojo objeto, Sessao sessao) throws UnicoMensagemUsuarioException {
            ModeloImpressaoCabecalho modelo = (ModeloImpressaoCabecalho) objeto;
            // The kind is set before storing, so a model is always saved under the window's kind.
            modelo.setTipoModelo(tipoModelo);
            super.gravarObjeto(modo, modelo, sessao);
            // Runs after the header is stored, because the layout is looked up and linked by the
            // model's id.
            getFormPanel().gravarLayout(modelo);
        }
    }

    /** The view of a model: its description and print type, the line where items start and the placed variables. */
    private static final class ModeloView extends UnicoFormPanel<ModeloImpressaoCabecalho> {

        private static final long serialVersionUID = 1L;

        private final ImpressaoDocumentoConfigurado documento;
        /**
         * Maps a variable's identifier to its name. With putIfAbsent, the first name found wins
         * when an identifier appears in several subdivisions.
         */
        private final Map<String, String> nomes = new HashMap<>();
        private final UnicoTextField txtDescricao = new UnicoTextField(100, "descricao");
        private final UnicoComboBox comboTipoImpressao = new UnicoComboBox("tipoImpressao");
        private final UnicoNumberField txtLinhaItens = new UnicoNumberField("", "Linha dos itens");
        private final UnicoTableTwo<VariavelLayout> tabela;
        /**
         * Variable edits do not pass through form fields, so this flag is what reports them to
         * isAlterado.
         */
        private boolean variaveisAlteradas;

        ModeloView(ImpressaoDocumentoConfigurado documento) {
            this.documento = documento;
            documento.getSubdivisoes().values().forEach(variaveis -> variaveis.forEach(
                    variavel -> nomes.putIfAbsent(variavel.getIdentificador(), variavel.getNome())));
            // Only the print types this document offers can be chosen.
            for (TipoImpressao tipo : documento.getListTiposImpressao()) {
                comboTipoImpressao.addItem(new UnicoComboboxControler.Item(tipo, descricao(tipo)));
            }
            // No decimals are allowed, since a line number is a whole number.
            txtLinhaItens.setCasasDecimais(0);

            UnicoForm form = new UnicoForm();
            form.addFormComponente("Descrição", null, txtDescricao, 40, true, true);
            form.addFormComponente("Tipo de impressão", null, comboTipoImpressao, 22, true, false);
            form.addFormComponente("Linha dos itens", "Linha da página onde começam os itens", txtLinhaItens, 6, true);
            add("Modelo", form, true);

            List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
            colunas.add(new UnicoTableModelTwoColuna("Variável", "variavel", 220, new NomeVariavelRenderer()));
            colunas.add(new UnicoTableModelTwoColuna("Linha", "linha", 50));
            colunas.add(new UnicoTableModelTwoColuna("Coluna", "coluna", 50));
            colunas.add(new UnicoTableModelTwoColuna("Tamanho", "tamanho", 60));
            colunas.add(new UnicoTableModelTwoColuna("Máscara", "mascara", 100));
            colunas.add(new UnicoTableModelTwoColuna("Texto", "texto", 160));
            tabela = new UnicoTableTwo<>(colunas);
            tabela.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evento) {
                    // Only while the table is enabled, so a model that is not being edited cannot
                    // be changed this way.
                    if (evento.getClickCount() == 2 && tabela.isEnabled()) {
                        alterarVariavel();
                    }
                }
            });
            JButton btnIncluir = new JButton("Incluir variável");
            JButton btnAlterar = new JButton("Alterar variável");
            JButton btnExcluir = new JButton("Excluir variável");
            btnIncluir.addActionListener(evento -> incluirVariavel());
            btnAlterar.addActionListener(evento -> alterarVariavel());
            btnExcluir.addActionListener(evento -> excluirVariavel());
            JPanel botoes = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
            botoes.add(btnIncluir);
            botoes.add(btnAlterar);
            botoes.add(btnExcluir);
            JScrollPane rolagem = new JScrollPane(tabela);
            rolagem.setPreferredSize(new Dimension(640, 240));
            JPanel painel = new JPanel(new BorderLayout());
            painel.add(botoes, BorderLayout.NORTH);
            painel.add(rolagem, BorderLayout.CENTER);
            add("Variáveis", painel, true);
            setComponentDefault(txtDescricao);
        }

        /** Shows the model with its layout's first item line and variables (none for a new model). */
        @Override
        public void populaView(ModeloImpressaoCabecalho modelo) throws UnicoMensagemUsuarioException {
            Layout layout = buscarLayout(modelo == null ? null : modelo.getId());
            txtLinhaItens.setValor(layout == null ? 0 : layout.getLinhaItens());
            // The table works on its own list, which later edits add to, remove from and sort.
            tabela.setFonteDados(layout == null ? new ArrayList<>() : new ArrayList<>(buscarVariaveis(layout.getId())));
            ordenar();
            // The layout data is loaded before the model's own fields.
            super.populaView(modelo);
        }

        @Override
        public void validaForm() throws UnicoMensagemUsuarioException {
            super.validaForm();
            // Zero is accepted; only negative lines are refused.
            if (txtLinhaItens.getValor().signum() < 0) {
                throw new UnicoMensagemUsuarioException("", "A linha dos itens não pode ser negativa.");
            }
        }

        @Override
        public boolean isAlterado() {
            return variaveisAlteradas || super.isAlterado();
        }

        @Override
        public void marcarSemAlteracoes() {
            // Cleared together with the form's own changes, so a saved or reloaded model no longer
            // counts as changed.
            variaveisAlteradas = false;
            super.marcarSemAlteracoes();
        }

        /** Stores the model's layout (made where it has none) and puts the view's variables in place of the stored ones. */
        void gravarLayout(ModeloImpressaoCabecalho modelo) {
            // Reuses the model's layout where one exists, so the model keeps a single layout.
            Layout layout = buscarLayout(modelo.getId());
            if (layout == null) {
                layout = new Layout();
                layout.setIdModeloImpressaoCabecalho(modelo.getId());
            }
            layout.setLinhaItens(txtLinhaItens.getValor().intValue());
            // Stored first; each variable then takes layout.getId().
            LAYOUTS.gravar(layout);
            // The stored variables are replaced rather than merged. For example, with three stored
            // and two left in the table, three are deleted and two are inserted.
            for (VariavelLayout antiga : buscarVariaveis(layout.getId())) {
                VARIAVEIS.excluir(antiga.getId());
            }
            for (VariavelLayout variavel : tabela.getFonteDados()) {
                // Clearing the id makes each one a new insert; this also changes the objects the
                // table holds.
                variavel.setId(null);
                variavel.setIdLayout(layout.getId());
                VARIAVEIS.incluir(variavel);
            }
        }

        private void incluirVariavel() {
            VariavelLayout variavel = new VariavelLayout();
            // The variable is added only if the dialog was confirmed, then the list is sorted into
            // place.
            if (editar(variavel)) {
                tabela.getFonteDados().add(variavel);
                ordenar();
            }
        }

        private void alterarVariavel() {
            VariavelLayout variavel = tabela.getObjetoSelecionado();
            // The dialog edits the selected object itself, so only the order needs redoing.
            if (variavel != null && editar(variavel)) {
                ordenar();
            }
        }

        private void excluirVariavel() {
            VariavelLayout variavel = tabela.getObjetoSelecionado();
            if (variavel != null) {
                tabela.getFonteDados().remove(variavel);
                // No dialog is involved in a deletion, so the change is flagged here.
                variaveisAlteradas = true;
                tabela.fireTableDataChanged();
            }
        }

        private boolean editar(VariavelLayout variavel) {
            VariavelDialog dialogo = new VariavelDialog(documento, variavel);
            dialogo.setVisible(true);
            // The |= keeps an earlier change flagged when a later dialog is cancelled.
            variaveisAlteradas |= dialogo.isOk();
            return dialogo.isOk();
        }

        private void ordenar() {
            // Sorted by line, then by column: (2,10), (1,40), (2,5) becomes (1,40), (2,5), (2,10).
            tabela.getFonteDados().sort(Comparator.comparingInt(VariavelLayout::getLinha).thenComparingInt(VariavelLayout::getColuna));
            tabela.fireTableDataChanged();
        }

        /** Shows a placed variable by the name the document gives it (its identifier where the name is blank). */
        private final class NomeVariavelRenderer extends DefaultTableCellRenderer {

            private static final long serialVersionUID = 1L;

            @Override
            protected void setValue(Object valor) {
                // The value is the identifier; an identifier the document does not know is shown
                // as it is.
                String nome = nomes.get(valor);
                super.setValue(nome == null || nome.isBlank() ? valor : nome);
            }
        }
    }

    /** Places one variable: which of the document's variables, its line, column, width, mask and free text. */
    private static final class VariavelDialog extends UnicoDialog {

        private static final long serialVersionUID = 1L;

        private final VariavelLayout variavel;
        private final UnicoComboBox comboVariavel = new UnicoComboBox("");
        private final UnicoNumberField txtLinha = new UnicoNumberField("", "Linha");
        private final UnicoNumberField txtColuna = new UnicoNumberField("", "Coluna");
        private final UnicoNumberField txtTamanho = new UnicoNumberField("", "Tamanho");
        private final UnicoTextField txtMascara = new UnicoTextField("");
        private final UnicoTextField txtTexto = new UnicoTextField("");

        VariavelDialog(ImpressaoDocumentoConfigurado documento, VariavelLayout variavel) {
            super("Variável do modelo");
            this.variavel = variavel;
            // One option per document variable, with the identifier as its value. The label is
            // "subdivision - name", or the name alone where the subdivision is blank; for example
            // "Cliente - Nome".
            documento.getSubdivisoes().forEach((subdivisao, variaveis) -> {
                for (Variavel opcao : variaveis) {
                    String nome = opcao.getNome() == null || opcao.getNome().isBlank() ? opcao.getIdentificador() : opcao.getNome();
                    comboVariavel.addItem(new UnicoComboboxControler.Item(opcao.getIdentificador(),
                            subdivisao == null || subdivisao.isBlank() ? nome : subdivisao + " - " + nome));
                }
            });
            for (UnicoNumberField campo : new UnicoNumberField[] {txtLinha, txtColuna, txtTamanho}) {
                campo.setCasasDecimais(0);
            }
            // An existing variable is reselected by its identifier; a new one starts on the first
            // option.
            if (variavel.getVariavel() != null) {
                comboVariavel.setValor(variavel.getVariavel());
            } else if (comboVariavel.getItemCount() > 0) {
                comboVariavel.setSelectedIndex(0);
            }
            txtLinha.setValor(variavel.getLinha());
            txtColuna.setValor(variavel.getColuna());
            txtTamanho.setValor(variavel.getTamanho());
            txtMascara.setValor(variavel.getMascara());
            txtTexto.setValor(variavel.getTexto());
        }

        @Override
        protected JPanel criarContentPanel() {
            UnicoForm form = new UnicoForm();
            form.addFormComponente("Variável", null, comboVariavel, 35, true);
            form.addFormComponente("Linha", "Nas variáveis de item, conta a partir da linha do item", txtLinha, 6, false);
            form.addFormComponente("Coluna", null, txtColuna, 6, false);
            form.addFormComponente("Tamanho", "Quantos caracteres imprimir (0: todos)", txtTamanho, 6, true);
            form.addFormComponente("Máscara", null, txtMascara, 20, true);
            form.addFormComponente("Texto", "Texto a imprimir numa variável de texto livre", txtTexto, 35, true);
            return form;
        }

        /** Gives the fields to the variable, refusing a missing variable or a negative position or width. */
        @Override
        protected void gravarObjeto() throws UnicoMensagemUsuarioException {
            // A combo with no options, or with nothing selected, leaves no variable to place.
            if (comboVariavel.getSelectedIndex() < 0) {
                throw new UnicoMensagemUsuarioException("", "Escolha a variável.");
            }
            int linha = txtLinha.getValor().intValue();
            int coluna = txtColuna.getValor().intValue();
            int tamanho = txtTamanho.getValor().intValue();
            // All three values are checked before anything is written, so a refusal leaves the
            // variable as it was.
            if (linha < 0 || coluna < 0 || tamanho < 0) {
                throw new UnicoMensagemUsuarioException("", "Linha, coluna e tamanho não podem ser negativos.");
            }
            Object identificador = comboVariavel.getValor();
            // A null choice is stored as an empty identifier.
            variavel.setVariavel(identificador == null ? "" : identificador.toString());
            variavel.setLinha(linha);
            variavel.setColuna(coluna);
            variavel.setTamanho(tamanho);
            variavel.setMascara(txtMascara.getValor());
            variavel.setTexto(txtTexto.getValor());
        }
    }
}
