/*
 * Swing form that edits one sales document (Dav) of a fixed TipoDocumentoDAV. It shows a header,
 * an item entry row, the item table and totals, plus optional financing, delivery, vehicle,
 * carrier and advanced tabs. A product picked in txtProduto is loaded by carregaItem into the
 * shared working item itemDav and priced through setaPreco or getPrecoAtacarejo. addItemDav then
 * checks quantity, discount, stock, kit and minimum-price rules and either appends a new row or
 * replaces the row at idItem, and limpaCamposItem puts idItem back to -1 and itemDav to null for
 * the next entry. The item table overrides fireTableDataChanged to call calcularTotais first, so
 * each row change recomputes the totals, spreads the subtotal discount through
 * rateioDescontoSubTotal and refreshes the financial fields; changing the client, the payment
 * condition or the price list reprices every row, and the supervisor state used for minimum prices
 * is reset after each such pass.
 */
package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.TipoRetiradaEntregaItem;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.pvdav.RegistroD4PafEcf;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.desktop.UnicoAutoCompletionComboBox;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoButtonGroup;
import br.telnerio.desktop.UnicoCepComponente;
import br.telnerio.desktop.UnicoCheckBox;
import br.telnerio.desktop.UnicoComboBox;
import br.telnerio.desktop.UnicoComboBoxPautaPreco;
import br.telnerio.desktop.UnicoDateField;
import br.telnerio.desktop.UnicoDateTimeField;
import br.telnerio.desktop.UnicoEntidadeComponente;
import br.telnerio.desktop.UnicoEnumComboBox;
import br.telnerio.desktop.UnicoFilialCDMTableComboBox;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoMaskField;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoQuantidadeField;
import br.telnerio.desktop.UnicoRadioButton;
import br.telnerio.desktop.UnicoTable;
import br.telnerio.desktop.UnicoTableBotoesPanel;
import br.telnerio.desktop.UnicoTextArea;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.UnicoUnidadeMedidaEmbalagemComboBox;
import br.telnerio.desktop.domain.prompt.UnicoPromptTextFieldProduto;
import br.telnerio.desktop.modulo.cadastros.componentes.FormTransportadora;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;
import br.telnerio.desktop.sistema.Janela;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import br.telnerio.desktop.view.InformarDimensoesView;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;

import unnamed.Textos;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.domain.pojo.AbstractItemLote;
import br.telnerio.commons.domain.pojo.DavItemLote;
import br.telnerio.commons.domain.pojo.Ncm;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.ApresentacaoSaldoEstoque;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoMovimento;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.domain.regranegocio.EntidadeCommonRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeDescontoRN;
import br.telnerio.commons.modulo.produto.regranegocio.NcmRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoRN;
import br.telnerio.desktop.modulo.produto.ww.GradeManager;
import br.telnerio.desktop.modulo.produto.ww.JanelaLote;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UtilDesktop;
import java.math.RoundingMode;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.swing.JComponent;
import javax.swing.JTable;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;
import br.telnerio.commons.domain.pojo.Kit;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.pojo.enuns.estoque.TipoConfiguracaoEstoqueNegativo;
import br.telnerio.commons.domain.regranegocio.LeitorRN;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.KitRN;
import br.telnerio.commons.modulo.produto.regranegocio.LoteRN;
import java.util.HashMap;
import java.util.Map;
import unnamed.IIiIiiiiiIIII;
import br.telnerio.commons.core.sistema.UnicoCarregarComboboxListener;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.pojo.enuns.ELogItemTipo;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoTinta;
import br.telnerio.commons.modulo.financeiro.regranegocio.TipoDocumentoFinanceiroRN;
import br.telnerio.desktop.modulo.vendas.ww.JanelaDesconto;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import unipaf.PerfilPafEcf;
import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.pojo.enuns.TipoMascara;
import br.telnerio.commons.modulo.cadastros.regranegocio.CidadeRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.EstadoRN;
import br.telnerio.desktop.UnicoFormComponent;
import br.telnerio.desktop.UnicoPanel;
import br.telnerio.desktop.UnicoValidadorListener;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.AbstractDavItemSerie;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.domain.regranegocio.ProdutoNumeroSerieCommonRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.desktop.UnicoComponenteValidador;
import br.telnerio.desktop.domain.prompt.UnicoEntidadeEvent;
import br.telnerio.desktop.domain.prompt.UnicoPromptListenerAdapter;
import br.telnerio.desktop.modulo.vendas.ww.JanelaNumeroSerie;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import unnamed.StringDecoder;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.modulo.financeiro.regranegocio.FinanceiroDadoRN;
import br.telnerio.desktop.modulo.vendas.ww.JanelaEditorKit;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import unnamed.StringCipher;
import br.telnerio.commons.domain.pojo.enuns.EscopoCondicaoPagamento;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.vendas.regranegocio.CondicaoPagamentoRN;
import br.telnerio.desktop.domain.ww.ConsultaSaldoProdutoPorFilial;
import br.telnerio.desktop.modulo.maquinatinta.ww.JanelaEscolhaItensOrcamentoTintasView;
import java.awt.Dimension;
import br.telnerio.commons.domain.pojo.enuns.TipoParcela;
import br.telnerio.commons.modulo.pdv.regranegocio.TabelaFinanciamentoParcelasRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.modulo.edi.ww.JanelaImportaDadosColetor;
import br.telnerio.desktop.view.JanelaDetalheCampo;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import java.util.Optional;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamento;
import br.telnerio.commons.modulo.pdv.regranegocio.TabelaFinanciamentoRN;
import br.telnerio.desktop.UnicoComponent;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.domain.pojo.PromocaoProduto;
import br.telnerio.commons.domain.pojo.enuns.TipoAcesso;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoProdutoRN;
import br.telnerio.desktop.modulo.vendas.regranegocio.BuscarSupervisor;
import javax.swing.JOptionPane;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoDescontoItem;
import java.util.TreeMap;
import br.telnerio.commons.modulo.estoque.regranegocio.LocalEstoqueRN;
import br.telnerio.desktop.UnicoFormItem;
import br.telnerio.commons.domain.pojo.enuns.QuantidadeCampoExtra;
import br.telnerio.desktop.UnicoExtraComponente;
import java.awt.event.FocusListener;
import java.util.LinkedHashMap;
import javax.swing.AbstractAction;

/**
 * Form panel bound to a Dav. The TipoDocumentoDAV passed to the constructor never changes
 * afterwards, and it decides which tabs, table columns, buttons, stock checks and fiscal log rules
 * apply to this panel.
 */
@SuppressWarnings("serial")
public class DavView extends UnicoFormPanel<Dav> {

	/**
	 * Collects item log entries for inclusions, alterations and exclusions through
	 * registraLogItem, but only while isRegistraD4 holds when the call is made; other code reads
	 * it through getRegistroD4.
	 */
	private RegistroD4PafEcf registroD4 = new RegistroD4PafEcf();

	/**
	 * Name compared with the name of the selected tab component in the constructor's listener, to
	 * detect when the financing tab is shown.
	 */
	public static final String TAB_FINANCIAMENTO = "";

	/**
	 * Sum of quantities of the rows calcularTotais counts (not cancelled, not gifts, not kit
	 * parents); shown in editTotalQuantidadeItens.
	 */
	private BigDecimal totalQuantidade = BigDecimal.ZERO;

	/**
	 * Sum of the counted rows' totals before the subtotal discount, from the last calcularTotais.
	 * SubTotalFocusListener subtracts the subtotal discount from it to get the net value, so it
	 * has to be current before that listener runs.
	 */
	private BigDecimal totalProdutos = BigDecimal.ZERO;

	/**
	 * Sum of gross totals of counted rows that have no item discount and whose discount DescontoRN
	 * allows. rateioDescontoSubTotal divides by it, and the subtotal fields convert between amount
	 * and percentage with it; when it is zero, calcularTotais disables those fields for internal
	 * users.
	 */
	private BigDecimal baseDescontoSubTotal = BigDecimal.ZERO;

	/**
	 * Sum of item discounts of counted rows that allow discount; returned by getDescontoTotal and
	 * shown in txtDescontoItens.
	 */
	private BigDecimal descontoProdutos = BigDecimal.ZERO;

	/**
	 * Rows taken out of the table by removeRow, excluiBrindes and
	 * excluiBrindeProdutoEmPromocaoValorTotal are kept here and exposed by getItensExcluidos; this
	 * class only appends to the list.
	 */
	private List<DavItem> itensExcluidos = new ArrayList<>();

	/**
	 * Starts from the ATACAREJO feature; carregaDados narrows it to the client's own wholesale
	 * flag when filial property 634 is set, so wholesale pricing can change when the client
	 * changes.
	 */
	private boolean isHabilitaAtacarejo;

	/**
	 * When true, prices come from comboPautaPrecoItem for each item instead of the header
	 * comboPautaPreco, and choosing a header list only copies its value into the item combo.
	 */
	boolean isHabilitadoPautaPrecoItem = false;

	/**
	 * Index 0 means a percentage and index 1 an amount; the chosen index is saved as filial
	 * property 496 by addItemDav and restored by limpaCamposItem.
	 */
	private UnicoComboBox comboTipoValorDescontoProduto;

	/**
	 * Smallest item total addItemDav accepts, built from a text resource; an item whose total is
	 * below it raises a user error before the row is stored.
	 */
	private final BigDecimal UM_CENTAVO = new BigDecimal(Textos.texto(""));

	/**
	 * Id of a source DAV set through setIdDavOriginal; addItemDav passes it, with the id of the
	 * DAV being edited, to the balance queries of non-kit items.
	 */
	private Long idDavOriginal;

	/**
	 * -1 while a new item is being entered; otherwise the index of the table row being edited, set
	 * by updateItemVenda and chamaJanelaDesconto and cleared by limpaCamposItem and after
	 * addItemDav replaces the row. Quantity and duplicate checks skip this row so an edited item
	 * is not counted twice.
	 */
	int idItem = -1;

	/**
	 * Clone of a row taken before it is edited or merged; registraLogItemAlteracao logs it as the
	 * prior state when the row has no database id yet.
	 */
	private DavItem itemBackup;

	/**
	 * Working item filled by carregaItem and read by addItemDav; null means no product is loaded.
	 * addItem and atualizaKit set it to null and refill it while building kit components, so its
	 * contents do not survive those calls.
	 */
	DavItem itemDav;

	/**
	 * Item most recently accepted by addItemDav; gravarItem passes it to processaBrinde after each
	 * save attempt.
	 */
	private DavItem itemDavCliente;

	/**
	 * Kind of document; besides the layout it switches rules such as skipping stock checks for
	 * ORCAMENTO and the fiscal item log for PEDIDO, DAV_OS and ORCAMENTO.
	 */
	TipoDocumentoDAV tipoDocumento;

	/**
	 * Financing table every item has to share, taken from the first item loaded or imported.
	 * validaTabelaFinanciamento rejects items with another table, and
	 * verificaAcaoCancelamentoExclusao clears it once no active row remains.
	 */
	private Long idTabelaFinanciamentoAtual;

	/**
	 * Term financing table of the promotion shared by all active rows, set by
	 * atualizarOpcoesFinanciamento; when set, selecting the promotion radio button makes the
	 * parcel list use it instead of idTabelaFinanciamentoAtual.
	 */
	private Long idTabelaFinanciamentoAPrazo;

	private UnicoForm formItens;

	private UnicoButton btnAlterar;

	private UnicoButton btnCancelar;

	private UnicoButton btnDescontoItem;

	private UnicoButton btnExcluir;

	private UnicoButton btnGravaProduto;

	private UnicoButton btnInserir;

	private UnicoButton btnImportarOrcamentoSistemaTintas;

	private UnicoCheckBox chkAprovado;

	private UnicoCheckBox chkBrinde;

	private UnicoAutoCompletionComboBox comboCidadeEntrega;

	private UnicoEntidadeComponente txtCliente;

	private UnicoMaskField txtCnpjCpfCliente;

	private UnicoLabel labelCnpjCpfCliente;

	private UnicoAutoCompletionComboBox comboCondPagto;

	private UnicoAutoCompletionComboBox comboEstadoEntrega;

	private UnicoEntidadeComponente txtVendedor;

	private UnicoEntidadeComponente txtVendedor2;

	private UnicoAutoCompletionComboBox comboTipoDocumentoFinanceiro;

	private UnicoTable<DavItem> tableItens;

	private UnicoButton btnLimparEnderecoEntrega;

	private UnicoTextField txtNomeCliente;

	private UnicoEnumComboBox<TipoPessoa> comboTipoPessoa;

	private UnicoMaskField txtCNPJ;

	private UnicoMaskField txtCPF;

	private UnicoTextField txtIE;

	private UnicoTextField txtBairroEntrega;

	private UnicoCepComponente txtCEPEntrega;

	private UnicoMaskField txtCelularEntrega;

	private UnicoTextField txtComplementoEntrega;

	private UnicoNumberField txtDesconto;

	private UnicoNumberField txtDocumento;

	private UnicoTextField txtEnderecoEntrega;

	private UnicoMaskField txtFoneEntrega;

	private UnicoTextField txtNumeroEnderecoEntrega;

	private UnicoTextField txtIdentificacao;

	private UnicoTextArea txtObs;

	UnicoNumberField txtPrecoUnit;

	UnicoPromptTextFieldProduto txtProduto;

	private UnicoQuantidadeField txtQtde;

	private UnicoNumberField txtSaldo;

	private UnicoNumberField txtPrecoUltimaVenda;

	private UnicoNumberField txtTotal;

	private UnicoNumberField txtBaseDescontoSubTotal;

	private UnicoNumberField txtTotalProdutos;

	private UnicoNumberField txtDescontoItens;

	private UnicoUnidadeMedidaEmbalagemComboBox comboUnidadeMedida;

	private UnicoDateField txtValidade;

	private UnicoNumberField txtValorLiquido;

	private UnicoNumberField txtValorBaseFinanciamento;

	private UnicoNumberField txtPercDescontoSubTotal;

	private UnicoNumberField txtDescontoSubTotal;

	private UnicoComboBoxPautaPreco comboPautaPreco;

	private UnicoComboBoxPautaPreco comboPautaPrecoItem;

	private UnicoTextField txtNumeroSerieOS;

	private UnicoTextField txtMarca;

	private UnicoTextField txtModelo;

	private UnicoNumberField txtAnoFabricacao;

	private UnicoMaskField txtPlaca;

	private UnicoTextField txtRenavam;

	private UnicoDateTimeField editDataEntrega;

	private UnicoDateField editDataEmissao;

	/**
	 * TRUE adds the vehicle tab in initComponents, FALSE adds the serial number field in
	 * getFormGeral, and null adds neither.
	 */
	private Boolean isDavOsVeiculoAutomotor;

	/**
	 * Read once in the constructor from FilialRN. When true, addItemDav validates the whole form
	 * first, the last row cannot be removed, and edited rows have fields locked in
	 * updateItemVenda.
	 */
	boolean isFilialAplicaRegraPaf;

	private FormTransportadora formTransportadora;

	private DavViewFinanceiro formFinanceiro;

	private UnicoTextField txtInformacaoAdicionalProduto;

	private UnicoButton btnDetalhe;

	private UnicoNumberField editTotalQuantidadeItens;

	/**
	 * Read through isRecalcularProdutos, which turns null into true; when false, changing the
	 * payment condition leaves the rows' prices alone.
	 */
	private Boolean recalcularProdutos;

	private UnicoButton botaoVisualizarSaldoEstoquePorLoja;

	private UnicoButton btnEditarKit;

	private UnicoFormPanel panelFinanciamento;

	UnicoTableBotoesPanel tablePanelParcelas;

	private UnicoTable<TabelaFinanciamentoParcelas> tableParcelas;

	private UnicoRadioButton rbTabelaFinanciamentoPadrao;

	private UnicoRadioButton rbTabelaFinanciamentoPromocao;

	private UnicoButtonGroup groupFinanciamento;

	private UnicoNumberField editValorEntrada;

	private UnicoDateField editDataPrimeiroVencimento;

	private UnicoCheckBox checkMostrarTodasParcelas;

	private UnicoButton botaoDescontoPrestacao;

	private ActionListener listenerImportacao;

	private UnicoNumberField editTotalDocumento;

	private UnicoEnumComboBox<TipoVenda> cbxTipoVenda;

	private UnicoAutoCompletionComboBox comboLocalEstoque;

	/**
	 * Becomes true once a supervisor check has been attempted in the current repricing pass, so
	 * verificaUsuarioSupervisor does not ask again; reset at the end of
	 * calcularItensPorCondicaoPagamento and calcularItensPorPauta.
	 */
	private boolean logouUsuarioSupervisor = false;

	/**
	 * -1 until the below-minimum-price question is asked in a repricing pass; then holds the
	 * JOptionPane answer so the same answer applies to every later row of that pass.
	 */
	private int opcaoAplicaValorMenorPrecoMinimo = -1;

	/**
	 * Id of the supervisor who approved prices below the minimum in the current pass; copied to
	 * each approved row and cleared at the end of the pass.
	 */
	private Long idSupervisorVenda = null;

	/**
	 * One instance is attached to the quantity, price and discount fields; see
	 * getListenerCalculaPreco.
	 */
	private KeyListener listenerCalculaPreco;

	private UnicoFormPanel panelTab = null;

	private UnicoFormPanel panelGeral = null;

	private UnicoForm formEntrega;

	/**
	 * Client held by the client field when it gained focus, unless the value came from the prompt;
	 * focusLost compares the current client with it to detect a real change, then stores the new
	 * one.
	 */
	private Entidade entidadeAnterior;

	/**
	 * Dimension dialog reused between openings for the same item; its indiceItem ties it to a row.
	 * It is set to null after a successful add and by the Inserir button, so a new item starts
	 * with a fresh dialog.
	 */
	private InformarDimensoesView viewInformarDimensoes;

	private UnicoEnumComboBox<TipoRetiradaEntregaItem> comboTipoRetiradaEntregaItem;

	private UnicoAutoCompletionComboBox comboFilialRetirada;

	private UnicoFilialCDMTableComboBox comboFilialCDM;

	private UnicoFilialCDMTableComboBox comboFilialCDMItem;

	/**
	 * One instance serves the percent, amount and net fields, so its map of values at focus gain
	 * covers all three.
	 */
	private SubTotalFocusListener subTotalFocusListener;

	private UnicoButton btnVariacoes;

	private UnicoButton btnNumeroSerie;

	/**
	 * Builds the panel for the given document kind, picks the first focused field by user type and
	 * document kind, and maps function keys to the item buttons.
	 */
	public DavView(TipoDocumentoDAV tipo) {
		super();
		// The feature and filial flags are read before initComponents because the lazy getters it
		// calls, such as getFormItens and getTxtCliente, read them while building.
		this.isHabilitaAtacarejo = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO);
		this.isHabilitadoPautaPrecoItem = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PAUTA_PRECO_ITEM);
		this.isFilialAplicaRegraPaf = FilialRN.getInstance().aplicaRegrasDoPafEcf(Contexto.getInstance()
				.getSessao());
		this.recalcularProdutos = true;
		this.tipoDocumento = tipo;

		// Must run after tipoDocumento is set, since isUtilizaTabelaFinanciamento,
		// isExpedicaoAtiva and the tab layout depend on it.
		initComponents();

		// isAcessoUsuario is false for client-access users; they cannot edit the subtotal discount
		// or net value and start on the payment condition. Other users start on the identification
		// field for PREVENDA and on the client otherwise.
		if (isAcessoUsuario()) {
			if (tipo == TipoDocumentoDAV.PREVENDA) {
				this.setComponentDefault(getTxtIdentificacao());
			} else {
				this.setComponentDefault(getTxtCliente());
			}
		} else {
			this.disableComponents();
			this.setComponentDefault(this.getComboCondPagto());
		}

		// The shortcuts reuse each button's own action, so keyboard and mouse run the same code
		// and the same error handling.
		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F2, 0, getBtnInserir().getActionPerformed());
		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F3, 0, getBtnAlterar().getActionPerformed());// item
		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F4, 0, getBtnExcluir().getActionPerformed());// item
		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F9, 0, getBtnDescontoItem().getActionPerformed());

		// F7 for the paint budget import exists only under the building-materials license, the
		// same check getTableBotoesPanel uses before adding that button.
		if (LicencaManager.getInstance().isMateriaisConstrucao()) {
			Janela.configuraTeclaAtalho(this, KeyEvent.VK_F7, 0, getBtnImportarOrcamentoSistemaTintas().getActionPerformed());
		}

		// importarItensColetor returns a cached listener, so F5 and any other caller share one
		// instance.
		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.IMPORTAR_COLETOR_DADOS)) {
			Janela.configuraTeclaAtalho(this, KeyEvent.VK_F5, 0, this.importarItensColetor());
		}

		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F12, 0, getBtnCancelar().getActionPerformed());

		// Ao selecionar a aba de financiamento, atualiza a base de cálculo e as opções de financiamento
		if (isUtilizaTabelaFinanciamento()) {
			// User errors raised while recomputing the financing options are shown here rather
			// than propagated out of the tab listener.
			this.panelTab.getTabbedPane().addChangeListener(evento -> {

				if (panelTab.getTabbedPane().getSelectedComponent().getName().equals(DavView.TAB_FINANCIAMENTO))
					try {
						getTxtValorBaseFinanciamento().setValor(getTxtValorLiquido().getValor());
						atualizarOpcoesFinanciamento();
					} catch (final UnicoMensagemUsuarioException e) {
						UnicoTratamentoExcecao.tratarErro(e);
					}
			});
		}
	}

	private void disableComponents() {
		// Deferred with invokeLater so the fields are disabled after the work already queued on
		// the event thread has run.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DavView.this.getTxtPercDescontoSubTotal().setEnabled(false);
				DavView.this.getTxtDescontoSubTotal().setEnabled(false);
				DavView.this.getTxtValorLiquido().setEnabled(false);
			}
		});
	}

	/**
	 * Used by SubTotalFocusListener after one of the three subtotal fields changes;
	 * atualizaFinanceiro then passes net plus freight to the financial form and the document total
	 * field.
	 */
	private void showTotais(BigDecimal percDescontoSubTotal, BigDecimal descontoSubTotal, BigDecimal valorLiquido) {
		getTxtPercDescontoSubTotal().setValor(percDescontoSubTotal);
		getTxtDescontoSubTotal().setValor(descontoSubTotal);
		getTxtValorLiquido().setValor(valorLiquido);

		atualizaFinanceiro();
	}

	/**
	 * Recomputes only the entry row's total field from the fields, not the item: quantity times
	 * unit price minus the discount. With the amount option, 3 × 10.00 and a discount of 5.00 give
	 * 25.00.
	 */
	private void calculaPreco() {
		BigDecimal qtde = getTxtQtde().getValor();
		BigDecimal precoUnit = getTxtPrecoUnit().getValor();
		BigDecimal desconto = getTxtDesconto().getValor();
		BigDecimal valorTotal = precoUnit.multiply(qtde);

		// Índice 0: desconto informado em percentual
		if (getComboTipoValorDescontoProduto().getSelectedIndex() == TipoDescontoItem.PERCENTUAL.getId()) {
			// A percentage is turned into an amount on the gross value by Util.valorDesconto at 2
			// decimals before it is subtracted.
			desconto = Util.valorDesconto(valorTotal, desconto, 2);
		}
		valorTotal = valorTotal.subtract(desconto);
		getTxtTotal().setValor(valorTotal);
	}

	/**
	 * Asks Desconto which discount fits the working item, the current quantity and the selected
	 * mode, and writes it back to the field; called when a quantity key is released and when the
	 * discount mode changes.
	 */
	private void atualizaDesconto() {
		BigDecimal desconto = Desconto.getInstance().atualizaDesconto(itemDav, getTxtQtde().getValor(), getTxtDesconto().getValor(),
				getComboTipoValorDescontoProduto());
		txtDesconto.setValor(desconto);
	}

	@Override
	public void eventoMostraFormPanel(Janela janela) {
		super.eventoMostraFormPanel(janela);

		// Item cancel is offered only for PREVENDA documents.
		getBtnCancelar().setVisible(tipoDocumento == TipoDocumentoDAV.PREVENDA);

		// Unless the transaction mode is 4, the entry row is cleared without moving focus and the
		// unit price is editable only when the user preference allows it.
		if (getTransacao().getModo() != 4) {

			boolean habilita = Contexto.getInstance().getUsuario().getPreferenciaUsuario().isPermiteAlterarPreco();
			getTxtPrecoUnit().setEnabled(habilita);
			limpaCamposItem(false);

			// Future or programmed sales preset the item branch to the filial's CDM when it has
			// one.
			if (isVendaProgramadaEntregaFutura() && !Util.longNullOuZero(Contexto.getInstance().getFilial().getIdFilialCdm())) {
				setFilialCombo(Contexto.getInstance().getFilial().getIdFilialCdm());
			}

			// In modes 1 and 7 the sale type and CDM of future or programmed sales cannot be
			// changed.
			if ((getTransacao().getModo() == 1 || getTransacao().getModo() == 7)
					&& this.isVendaProgramadaEntregaFutura()) {
				this.getCbxTipoVenda().setEnabled(false);
				this.getComboFilialCDM().setEnabled(false);
			}

		}

		// With filial property 425 set, non-administrators get their preferred vendor in mode 0
		// and cannot change the vendor afterwards.
		if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 425)
				&& !Contexto.getInstance().getUsuario().isAdministrador()) {

			if (getTransacao().getModo() == 0) {
				getTxtVendedor().setValor(Contexto.getInstance().getUsuario().getPreferenciaUsuario().getIdVendedorDav());
			}

			// The vendor field is disabled later through invokeLater, after the work already
			// queued on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					DavView.this.getTxtVendedor().setEnabled(false);
				}
			});
		}

		getFormTransportadora().setTransacao(getTransacao().getModo());
	}

	/**
	 * Item discounts summed by the last calcularTotais; the subtotal discount is not part of it.
	 */
	public BigDecimal getDescontoTotal() {
		return descontoProdutos;
	}

	public BigDecimal getValorLiquido() {
		return txtValorLiquido.getValor();
	}

	public BigDecimal getDescontoSubTotal() {
		return txtDescontoSubTotal.getValor();
	}

	/**
	 * Live list backing the table; code that changes it calls fireTableDataChanged on the table so
	 * totals are recomputed.
	 */
	public List<DavItem> getItens() {
		return this.getTableItens().getFonteDados();
	}

	public List<DavItem> getItensExcluidos() {
		return itensExcluidos;
	}

	public UnicoCheckBox getChkBrinde() {
		if (chkBrinde == null) {
			chkBrinde = new UnicoCheckBox(Textos.texto(""),
					Textos.texto(""));
			chkBrinde.setEnabled(this.podeDarBrinde());
			// Enter on the gift checkbox saves the item without grouping, like the save button.
			chkBrinde.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evento) {
					if (evento.getKeyCode() == KeyEvent.VK_ENTER) {
						try {
							addItemDav(false);
						} catch (final UnicoMensagemUsuarioException e) {
							UnicoTratamentoExcecao.tratarErro(e);
						}
					}
				}
			});
		}
		return chkBrinde;
	}

	/**
	 * Gifts need both the BRINDE feature and the user preference that allows giving them.
	 */
	public Boolean podeDarBrinde() {
		return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.BRINDE)
				&& Contexto.getInstance().getUsuario().getPreferenciaUsuario().isPermiteDarBrindes();
	}

	public UnicoDateTimeField getEditDataEntrega() {
		if (editDataEntrega == null) {
			editDataEntrega = new UnicoDateTimeField(Textos.texto(""));
			// For future or programmed sales a non-empty delivery date earlier than the emission
			// date is rejected; with no emission date the check is skipped.
			editDataEntrega.addValidador((componente, texto) -> {
				if (isVendaProgramadaEntregaFutura() && !Util.stringNullOrEmpty(texto) && this.getEditDataEmissao().getLocalDate() != null) {
					final LocalDate date = Util.string2LocalDate(texto, "");
					if (date != null && date.isBefore(this.getEditDataEmissao().getLocalDate())) {
						throw new UnicoMensagemUsuarioException(Textos.texto(""),
								Textos.texto(""));
					}
				}
			});
		}

		return editDataEntrega;
	}

	public UnicoDateField getEditDataEmissao() {
		if (editDataEmissao == null) {
			editDataEmissao = new UnicoDateField(Textos.texto(""));
			// Defaults to the current date from DataHoraFactory.
			editDataEmissao.setValorDefault(DataHoraFactory.getData());
		}

		return editDataEmissao;
	}

	/**
	 * Loads a product into itemDav and prepares the entry fields: decimal places, balance, last
	 * sale price, unit, variations, dimensions, grid quantities, price, promotion, financing table
	 * and client discount. With idItem above -1 the existing itemDav is updated; otherwise a new
	 * item is created. The result is always true on return because certo never changes; failures
	 * reach the caller as exceptions. addItem and atualizaKit call it with both dialogs off to
	 * build kit components.
	 */
	final boolean carregaItem(Produto produto, boolean mostraJanelaGrade, boolean mostraJanelaDimensoes) throws UnicoMensagemUsuarioException {
		boolean certo = true;
		if (produto != null) {
			boolean novoProduto = true;
			if (idItem > -1) {
				// Verifica se a janela de dimensoes realmente foi chamada para o mesmo produto que sera carregado
				if (viewInformarDimensoes != null && viewInformarDimensoes.getIndiceItem() > -1 && viewInformarDimensoes.getIndiceItem() == idItem) {
					// Dimensions typed in a dialog opened for this same row are copied to the item
					// before anything else reads them.
					itemDav.setLargura(viewInformarDimensoes.getLargura());
					itemDav.setComprimento(viewInformarDimensoes.getComprimento());
					itemDav.setAltura(viewInformarDimensoes.getAltura());
					itemDav.setQuantidadepeca(viewInformarDimensoes.getQuantidade());
				}

				// Mesmo produto do item em edicao
				if (itemDav.getIdproduto().equals(produto.getId())) {
					// Keeping the product of the edited row means its unit, package and price are
					// preserved further down instead of fetched again.
					novoProduto = false;
				}
			} else {
				itemDav = new DavItem();
			}

			// The gift checkbox follows the product: products that cannot be gifts clear and
			// disable it.
			if (produto.isPodeSerBrinde()) {
				getChkBrinde().setEnabled(podeDarBrinde());
			} else {
				getChkBrinde().setEnabled(false);
				getChkBrinde().setSelected(false);
			}

			// A new product uses its own unit; a kept product uses the unit stored on the item, so
			// a package chosen earlier still decides the decimal places.
			Unidademedida unidadeMedida = null;
			if (novoProduto) {
				unidadeMedida = CacheSistema.getInstance().getUnidadeMedida(produto.getIdUnidadeMedida());
			} else {
				unidadeMedida = CacheSistema.getInstance().getUnidadeMedida(itemDav.getIdUnidadeMedida());
			}

			// Without a unit, quantities fall back to 2 decimal places.
			int casasDecimaisQtd = unidadeMedida != null ? unidadeMedida.getCasasdecimais().intValue() : 2;
			getTxtPrecoUnit().setCasasDecimais(produto.getCasasDecimais());
			getTxtPrecoUltimaVenda().setCasasDecimais(produto.getCasasDecimais());
			getTxtQtde().setCasasDecimais(casasDecimaisQtd);
			getTxtSaldo().setCasasDecimais(casasDecimaisQtd);

			ApresentacaoSaldoEstoque apresentacaoSaldoEstoque = Contexto.getInstance().getUsuario().getPreferenciaUsuario().getApresentacaoSaldoEstoque();

			BigDecimal qtdSaldo = null;

			// Kits show no balance. A missing preference or APRESENTA_DA_LOJA_CORRENTE reads the
			// balance of the current branch, or of the branch chosen in the visible item branch
			// combo in expedition or future sales; other preferences except NAO_APRESENTA read it
			// with a null branch, and NAO_APRESENTA leaves it empty.
			if (!produto.isKit()) {
				if (apresentacaoSaldoEstoque == null || apresentacaoSaldoEstoque.equals(ApresentacaoSaldoEstoque.APRESENTA_DA_LOJA_CORRENTE)) {
					Long idFilal = Contexto.getInstance().getFilial().getId();

					if ((isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) && (getComboFilial().isVisible() || getComboFilialCDM().isVisible())) {
						if (!Util.longNullOuZero(getFilialCombo())) {
							idFilal = getFilialCombo();
						}
					}
					qtdSaldo = ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), idFilal, produto.getId());

				} else if (!apresentacaoSaldoEstoque.equals(ApresentacaoSaldoEstoque.NAO_APRESENTA)) {
					qtdSaldo = ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), null, produto.getId());
				}
			}
			getTxtSaldo().setValor(qtdSaldo);

			// Last price this client paid for the product, shown for reference.
			getTxtPrecoUltimaVenda().setValor(DavItemRN.getInstance().getPrecoUltimaVendaPorCliente(getTxtCliente().getValor(), produto.getId()));

			getTxtQtde().setPesavel(produto.isPesavel());

			// With filial property 37 on, a new product's additional information fills the field;
			// an edited item keeps what was typed.
			if (novoProduto
					&& PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 37)
			) {
				getTxtInformacaoAdicionalProduto().setValor(produto.getInformacaoAdicionalFormatado());
			}

			// A kept product reselects its stored package; a new one starts without a package.
			if (novoProduto) {
				getComboUnidadeMedida().setIdProduto(produto.getId(), null, new TipoEmbalagem[0]);
			} else {
				getComboUnidadeMedida().setIdProduto(produto.getId(), itemDav.getIdEmbalagem(), new TipoEmbalagem[0]);
			}

			itemDav.setIdproduto(produto.getId());
			// Kit products are marked as parents, which is what makes addItem expand them into
			// component rows.
			itemDav.setTipoKit(produto.isKit() ? TipoKit.KIT_PAI.getId() : TipoKit.SEM_KIT.getId());
			itemDav.setProduto(produto.getCodigo());
			itemDav.setNomeProduto(produto.getNome());
			itemDav.setIdUnidadeMedida(getComboUnidadeMedida().getIdUnidadeMedida());
			// The manufacturer name is read by id from EntidadeCommonRN and falls back to an empty
			// string when the value is absent.
			itemDav.setNomeFabricante((String) EntidadeCommonRN.getInstance()
					.buscarValoresPorID(produto.getIdFabricante(), new String[]{Textos.texto("")})
					.getOrDefault(Textos.texto(""), ""));

			Ncm ncm = NcmRN.getInstance().buscarPorId(produto.getIdNcm());
			if (ncm != null) {
				itemDav.setNcm(ncm.getCodigo());
			}

			// Variations already chosen in the product prompt mark the item as configured, so
			// chamaJanelaGrade does not open the grid again.
			if (!txtProduto.getVariacoes().isEmpty()) {
				itemDav.setVariacoes(getTxtProduto().getVariacoesString());
				itemDav.setVariacaoJaConfigurada(true);
			} else {
				itemDav.setVariacaoJaConfigurada(false);
			}

			// The dimension dialog starts from the item's stored measures when they are non-zero,
			// otherwise from its own previous values, and is tied to the edited row or to -1.
			if (produto.isInformarDimensao() && mostraJanelaDimensoes) {
				if (viewInformarDimensoes == null) {
					viewInformarDimensoes = new InformarDimensoesView();
				}

				viewInformarDimensoes.setCasasDecimaisQtd(casasDecimaisQtd);
				viewInformarDimensoes.setQuantidade(Util.bigDecimalNullOrZero(itemDav.getQuantidadepeca()) ? viewInformarDimensoes.getQuantidade() : itemDav.getQuantidadepeca());
				viewInformarDimensoes.setComprimento(Util.bigDecimalNullOrZero(itemDav.getComprimento()) ? viewInformarDimensoes.getComprimento() : itemDav.getComprimento());
				viewInformarDimensoes.setLargura(Util.bigDecimalNullOrZero(itemDav.getLargura()) ? viewInformarDimensoes.getLargura() : itemDav.getLargura());
				viewInformarDimensoes.setAltura(Util.bigDecimalNullOrZero(itemDav.getAltura()) ? viewInformarDimensoes.getAltura() : itemDav.getAltura());

				viewInformarDimensoes.setIndiceItem(idItem > -1 ? idItem : -1);
				viewInformarDimensoes.setVisible(true);
				// On OK the converted quantity is scaled to the unit's decimals with HALF_EVEN and
				// used when positive; a zero or negative result clears the dialog and informs the
				// user.
				if (viewInformarDimensoes.isOk()) {
					BigDecimal quantidadeConvertida = viewInformarDimensoes.getValorConvertido().setScale(casasDecimaisQtd, RoundingMode.HALF_EVEN);
					if (quantidadeConvertida.compareTo(BigDecimal.ZERO) > 0) {
						getTxtQtde().setValor(quantidadeConvertida);
					} else {
						viewInformarDimensoes.clearVariaveis();
						MensagemSistema.showMensagemInformacao(Textos.texto(""), Textos.texto(""));
					}
				}
				// The dialog's measures are copied back to the item whether or not OK was pressed.
				itemDav.setQuantidadepeca(viewInformarDimensoes.getQuantidade());
				itemDav.setComprimento(viewInformarDimensoes.getComprimento());
				itemDav.setLargura(viewInformarDimensoes.getLargura());
				itemDav.setAltura(viewInformarDimensoes.getAltura());
			}

			boolean variacaoAlterada = false;
			// Under the enterprise license, expedition and future sales skip the grid here; the
			// branch combos open it on focus loss, once the branch holding the stock is known.
			if ((isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) && LicencaManager.getInstance().isEnterprise()) {
				mostraJanelaGrade = false;
			}

			// For a new product earlier variations are cleared before the grid opens; a reported
			// change forces the price to be fetched again below.
			if (mostraJanelaGrade) {
				if (novoProduto) {
					itemDav.setVariacoes(null);
				}
				variacaoAlterada = chamaJanelaGrade(produto, getTxtProduto());
			}

			// Same product and same variation: the price is kept and only the discount permission
			// is re-evaluated, with client-access users keeping the discount field enabled.
			if (!novoProduto && !variacaoAlterada) {
				if (isAcessoUsuario()) {
					getTxtDesconto().setEnabled(DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), itemDav, null));
				} else {
					getTxtDesconto().setEnabled(true);
				}
			} else {
				// New product or changed variation: the wholesale price applies when wholesale is
				// on and the product's total quantity reaches a pauta; otherwise ProdutoRN gives
				// the price for the item or header price list and the item's variations. setaPreco
				// stores it with the payment condition applied.
				Integer idPautaAtacarejo = buscaPautaAtacarejo(produto);
				ProdutoPreco produtoPreco;
				if (isHabilitaAtacarejo && idPautaAtacarejo != null) {
					produtoPreco = getPrecoAtacarejo(idPautaAtacarejo, produto, null);
				} else {
					produtoPreco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), produto.getId(), (isHabilitadoPautaPrecoItem ? getComboPautaPrecoItem().getValor() : getComboPautaPreco().getValor()), itemDav.getVariacoes());
				}
				setaPreco(produtoPreco);

				// Busca a promoção aplicada ao item para avisar o usuário
				Promocao promocao = PromocaoRN.getInstance().buscarPorId(itemDav.getIdPromocao(), false);
				// The promotion id was written by setaPreco. Internal users get a notice with the
				// promotion name and end date, and a discount permission that considers the
				// promotion; client-access users only see a gift message when DavRN returns one.
				if (promocao != null) {
					if (isAcessoUsuario()) {
						getTxtDesconto().setEnabled(DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), itemDav, promocao));

						MensagemSistema.showMensagemInformacao(Textos.texto(""),
									new StringBuilder()
													.append(Textos.texto(""))
													.append(produto.getNome())
													.append(Textos.texto(""))
													.append(promocao.getNome()).append(Util.newLine())
													.append(Textos.texto(""))
													.append(Util.formataDataHora(promocao.getDataFinal(), "")).toString());
					} else {
						String mensagem = DavRN.getInstance().verificaPromocaoBrinde(promocao, produto);
						if (!Util.stringNullOrEmpty(mensagem)) {
							MensagemSistema.showMensagemInformacao(Textos.texto(""), mensagem);
						}
					}
				} else {
					getTxtDesconto().setEnabled(true);
				}

				// With financing tables each item gets the table ProdutoRN picks for the product
				// and promotion, and the first item loaded fixes idTabelaFinanciamentoAtual.
				if (isUtilizaTabelaFinanciamento()) {
					itemDav.setIdTabelaFinanciamento(
							ProdutoRN.getInstance().buscaTabelaFinanciamento(Contexto.getInstance().getSessao(), produto, itemDav.getIdPromocao())
					);
					if (idTabelaFinanciamentoAtual == null) {
						idTabelaFinanciamentoAtual = itemDav.getIdTabelaFinanciamento();
					}
				}
			}

			// A client-product discount is looked up only when the item has no promotion discount,
			// so the two are not combined at load time.
			if ((itemDav.getDescontoPromocao() == null || itemDav.getDescontoPromocao().compareTo(BigDecimal.ZERO) == 0)) {
				//Só Verifica se tem algum desconto de Entidade se não foi encontrado alguma Promoção
				Entidade entidade = CacheSistema.getInstance().getEntidade(getTxtCliente().getValor());
				if (entidade != null) {
					itemDav.setEntidadeDesconto(EntidadeDescontoRN.getInstance().buscaDescontoProduto(entidade, produto));
				}
			}

			// An enabled discount field is checked once more against DescontoRN for the final item
			// state.
			if (getTxtDesconto().isEnabled()) {
				getTxtDesconto().setEnabled(DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), itemDav, null));
			}
		} else {
			// Without a product the gift checkbox is cleared and disabled.
			getChkBrinde().setEnabled(false);
			getChkBrinde().setSelected(false);
		}
		return certo;
	}

	/**
	 * Opens the lot dialog for products under lot control and returns whether the chosen lots
	 * changed the quantity. On OK a package picked in the dialog replaces the unit, the item takes
	 * the lots and their total, and the quantity field is locked; on cancel focus returns to the
	 * product field.
	 */
	final boolean chamaJanelaLote(Produto produto, DavItem item) {
		boolean alterouQtd = false;

		if (isUtilizaLote(produto)) {
			boolean isPermiteLoteVencido = Contexto.getInstance().getFilial().isPermitirBaixarLoteVencido();

			// Lot codes already used by rows of the same product are passed so the dialog can keep
			// them apart.
			List<String> lotesJaAdicionados = getTableItens().getFonteDados().stream()
							.filter(i -> i.getIdProduto().equals(produto.getId()))
							.map(i -> i.getLotes().stream().map(AbstractItemLote::getCodigoLote))
							.flatMap(Function.identity()).collect(Collectors.toList());

			Long idEmbalagem = null;

			// The package is passed only when the unit combo is visible.
			if (getComboUnidadeMedida().isVisible()) {
				idEmbalagem = getComboUnidadeMedida().getValorLong();
			}

			JanelaLote janela = new JanelaLote(
							DavItemLote.class,
							produto,
							TipoMovimento.SAIDA,
							false,
							item.getLotes(),
							isPermiteLoteVencido,
							lotesJaAdicionados, idEmbalagem
			);
			janela.setVisible(true);
			if (janela.isOk()) {
				if (!Util.longNullOuZero(idEmbalagem = janela.getIdEmbalagem()) && getComboUnidadeMedida().isVisible()) {
					getComboUnidadeMedida().setValor(idEmbalagem);
					executaTrocaDeUnidadeMedida();
				}

				item.setLotes(janela.getLotes());
				item.setQuantidade(janela.getQuantidadeTotal());

				if (getTxtQtde().getValor().compareTo(item.getQuantidade()) != 0) {
					alterouQtd = true;
				}

				getTxtQtde().setValor(item.getQuantidade());
				getTxtQtde().setEnabled(false);
			} else {
				getTransacao().setUltimoComponenteComFoco(getTxtProduto());
				UtilDesktop.setFocoNoComponente(getTxtProduto());
			}
		}

		return alterouQtd;
	}

	/**
	 * Opens the variation grid when the product has active variations not yet configured, and
	 * returns whether the grid reported a change. On OK the item takes the variation string and
	 * the integer part of the distributed quantity, and the quantity field is locked; on cancel
	 * focus goes back to componenteEstilo.
	 */
	private boolean chamaJanelaGrade(Produto produto, JComponent componenteEstilo) {
		boolean variacaoAlterada = false;

		if (VariacaoRN.getInstance().isVariacao(itemDav.getIdproduto()) && VariacaoRN.getInstance().isVariacaoAtiva(itemDav.getIdproduto()) && !itemDav.isVariacaoJaConfigurada()) {
			int baseNumSerie = -1;

			// Serial-numbered products pass 1 to the grid, others -1.
			if (produto.isNumeroSerie()) {
				baseNumSerie = 1;
			}
			Long idFilial = Contexto.getInstance().getFilial().getId();
			// In enterprise expedition or future sales the grid reads stock of the branch chosen
			// in the item combo.
			if ((isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) && LicencaManager.getInstance().isEnterprise()) {
				idFilial = getFilialCombo();
			}
			GradeManager gm = new GradeManager(itemDav.getIdproduto(), baseNumSerie, false);
			gm.setVariacoes(itemDav.getVariacoes());
			gm.setIdFilial(idFilial);
			// The validator counts quantities of the same product and variation on other rows,
			// leaving out the row being edited.
			gm.setValidador((idProduto, idGrade) -> getQuantidadePorIdProduto(idProduto, idGrade, idItem));
			// Stock is checked in the grid for every document except ORCAMENTO.
			gm.setVerificarEstoque(tipoDocumento != TipoDocumentoDAV.ORCAMENTO);
			gm.setVisible(true);

			if (gm.isOk()) {
				itemDav.setVariacoes(gm.getStringVariacoes());
				itemDav.setQuantidade(new BigDecimal(gm.getQuantidadeDistribuida().intValue()));
				variacaoAlterada = gm.isVariacaoAlterada();
				getTxtQtde().setValor(itemDav.getQuantidade());
				getTxtQtde().setEnabled(false);
			} else {
				getTransacao().setUltimoComponenteComFoco(componenteEstilo);
				UtilDesktop.setFocoNoComponente(componenteEstilo);
				variacaoAlterada = false;
			}
		}

		return variacaoAlterada;
	}

	/**
	 * Validates the entry row and stores itemDav in the table, as a new row when idItem is -1 and
	 * otherwise replacing that row. Missing values return after moving focus, rule violations
	 * either return after a message or throw UnicoMensagemUsuarioException, and only a complete
	 * pass reaches limpaCamposItem. With parametroAgruparItem true and filial property 495 set, a
	 * plain item can be merged into an equal row instead of added.
	 */
	private void addItemDav(boolean parametroAgruparItem) throws UnicoMensagemUsuarioException {
		Produto produtoSelecionado = null;
		
		// PAF branches validate the whole form before looking at the item; a failure propagates.
		if (isFilialAplicaRegraPaf) {
			validaForm();
		}
		
		// itemDav is null after limpaCamposItem, so saving with no product loaded only moves
		// focus.
		if (itemDav == null) {
			getTxtProduto().requestFocusInWindow();
			return;
		}

		produtoSelecionado = getTxtProduto().getValor();
		
		if (produtoSelecionado == null) {
			getTxtProduto().requestFocus();
			return;
		}
		
		if (!getTxtProduto().isValido()) {
			getTxtProduto().requestFocus();
			return;
		}
		
		// When the CDM combo is shown it must hold a branch before any item can be added.
		if (getComboFilialCDM().isVisible() && getComboFilialCDM().getValorLong() == null) {
			getComboFilialCDM().requestFocus();
			return;
		}
		
		if (!getTxtQtde().validar()) {
			getTxtQtde().requestFocus();
			return;
		}
		
		// Validar tabela de financiamento.
		if (isUtilizaTabelaFinanciamento()) {
			// Every item must share idTabelaFinanciamentoAtual; when it does, the parcels are
			// cleared so they are rebuilt for the new total.
			validaTabelaFinanciamento(itemDav);
			limparDadosFinanciamento();
		}
		
		//// Valida produto.
		if (isVendaProgramadaEntregaFutura()) {
			// Programmed or future sales accept only products flagged for the selected sale type.
			validaVendaProduto(produtoSelecionado);
		}
		
		// These product decimals round the discount, the total and the effective unit price below.
		int casasDecimal = ProdutoRN.getInstance().getCasasDecimais(produtoSelecionado.getId());
		itemDav.setDecimaisPreco(casasDecimal);
		
		//// Valida desconto do produto.
		
		if (Util.longNullOuZero(itemDav.getIdUsuarioDesconto())) {
			// When no user has authorised the discount yet, a non-zero discount beyond what
			// Desconto allows for this user, product, client discount and client goes through
			// validaDesconto, which stores an authorising user or throws.
			if (!Util.bigDecimalNullOrZero(getTxtDesconto().getValor())) {
				if (!Desconto.getInstance()
						.isPermiteDesconto(Contexto.getInstance().getSessao(), getPercentualDesconto(), getTxtProduto().getValor(),
								itemDav.getEntidadeDesconto(), getTxtCliente().getEntidade())) {
					validaDesconto();					
				}				
			}			
		}
		
		//// Preco unitario.
		
		if (getTxtPrecoUnit().isEnabled()) {
			// The unit price is validated only when the user may edit it.
			if (!getTxtPrecoUnit().validar()) {
				getTxtPrecoUnit().requestFocus();
				return;
			}
		}
		
		// A total the field rejects stops the add with an error and focus on the price.
		if (!getTxtTotal().validar()) {
			getTxtPrecoUnit().requestFocus();
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}

		// With filial property 90 off, a product already on another non-cancelled row is refused;
		// the row being edited is excluded through idItem.
		if (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 90)
				&& existeProduto(itemDav.getIdproduto(), idItem)) {
			UtilDesktop.setFocoNoComponente(getTxtProduto());
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
					+ itemDav.getProduto() + IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}

		BigDecimal preco = getTxtPrecoUnit().getValor();		
	
		// When a promotion discount exists and the typed price differs from the price with
		// surcharge, the promotion discount becomes their difference: 12.00 with surcharge and
		// 11.50 typed give 0.50.
		if (itemDav.getDescontoPromocao().compareTo(BigDecimal.ZERO) > 0 && itemDav.getPrecoComAcrecimo().compareTo(preco) != 0) {
			BigDecimal descontoPromocao = itemDav.getPrecoComAcrecimo().subtract(preco);
			itemDav.setDescontoPromocao(descontoPromocao);
		}
		
		// When an edited item changes unit, prices remembered per pauta are zeroed so wholesale
		// repricing does not reuse prices of the old unit.
		if (idItem >= 0) {
			if (!(itemDav.getIdUnidadeMedida().equals(getComboUnidadeMedida().getIdUnidadeMedida()))) {
				zeraPrecosMap(itemDav.getMapPrecoUnitarioInformadoPorPauta());

			}	
		}
		
		itemDav.setPreco(preco);
		itemDav.setPrecoComAcrecimo(preco);

		// The null key holds the price for no pauta; it is written only the first time, and
		// atualizaDavItemAtacarejo reads it when no pauta applies.
		if (!itemDav.getMapPrecoUnitarioInformadoPorPauta().containsKey(null)) {
			itemDav.getMapPrecoUnitarioInformadoPorPauta().put(null, preco);
		}

		//// Quantidade.
		itemDav.setQuantidade(getTxtQtde().getValor());
		
		// Unit and package come from the combo, so a package picked in the lot dialog is stored
		// too.
		itemDav.setIdUnidadeMedida(getComboUnidadeMedida().getIdUnidadeMedida());
		itemDav.setIdEmbalagem(getComboUnidadeMedida().getValorLong());			
		
		// A package that does not allow this quantity shows the error and stops without throwing,
		// leaving the entry row as it is.
		if (EmbalagemRN.getInstance().isEmbalagemAtivaSistema()) {
			try {
				EmbalagemRN.getInstance().verificaSePermiteUsarEmbalagem(itemDav.getIdEmbalagem(), itemDav.getQuantidade());
			} catch (UnicoMensagemUsuarioException e) {
				UtilDesktop.setFocoNoComponente(getTxtQtde());
				UnicoTratamentoExcecao.tratarErro(e);
				return;
			}
		} 		
		
		// The item keeps its own price list only when item-level lists are on.
		if (isHabilitadoPautaPrecoItem) {
			itemDav.setPautaPreco(getComboPautaPrecoItem().getValor());
		}
		
		itemDav.setInformacaoAdicional(getTxtInformacaoAdicionalProduto().getValorString());
		
		// Quantity is scaled to the unit's decimals, 2 without a unit, rounding HALF_DOWN: 2.345
		// at 2 decimals becomes 2.34.
		Unidademedida unidadeMedida = CacheSistema.getInstance().getUnidadeMedida(itemDav.getIdUnidadeMedida());
		itemDav.setQuantidade(
				itemDav.getQuantidade().setScale(unidadeMedida != null ? unidadeMedida.getCasasdecimais().intValue() : 2, BigDecimal.ROUND_HALF_DOWN));
		
		//// Entrega futura.
		if (isExpedicaoAtiva()
				|| isVendaProgramadaEntregaFutura()) {
			// Expedition needs a pick-up or delivery type; under the enterprise license the branch
			// comes from the item combo and must be set, otherwise the current branch is used.
			boolean isEnterprise = LicencaManager.getInstance().isEnterprise();						
			
			//// Retirada Entrega Item.
			if (getComboTipoRetiradaEntregaItem().getValor() == null 
					&& isExpedicaoAtiva()) {
				getComboTipoRetiradaEntregaItem().requestFocus();
				return;
			}									
			
			//// FILIAL.
			if (isEnterprise) {
				if (Util.longNullOuZero(this.getFilialCombo())) {
					getComboFilial().requestFocus();
					return;
				} else {
					itemDav.setIdFilialRetirada(this.getFilialCombo());
				}
			} else {
				itemDav.setIdFilialRetirada(Contexto.getInstance().getFilial().getId());
			}				
								
			if (isExpedicaoAtiva()) {
				itemDav.setTipoRetiradaEntregaItem(getComboTipoRetiradaEntregaItem().getValor());
			}								
		}
		
		// The package's conversion factor multiplies the quantity in the stock check below.
		if (EmbalagemRN.getInstance().isEmbalagemAtivaSistema()) {
			Embalagem embalagem = EmbalagemRN.getInstance().buscarPorId(itemDav.getIdEmbalagem());
			
			if (embalagem != null) {
				this.itemDav.setFatorConversao(embalagem.getFatorConversao());
			}
		}
		
		// Stock is checked only for products of type PRODUTO, outside ORCAMENTO, when filial
		// property 75 is not PERMITIR and the sale is not PROGRAMADA. BLOQUEAR stops at the first
		// short product, PERGUNTAR asks and stops on No, and INFORMAR only warns.
		if (TipoRegistroProduto.PRODUTO.equals(produtoSelecionado.getTipo())) {
			TipoConfiguracaoEstoqueNegativo permitirEstoqueNegativo = (TipoConfiguracaoEstoqueNegativo) PropriedadeRN
					.getInstance().getPropriedadeEnum(Contexto.getInstance().getFilial(), 75);
			
			if (!tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)
					&& (!permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.PERMITIR))
					&& (getCbxTipoVenda().getSelectedItem() != TipoVenda.PROGRAMADA)) {
				
				// Balance comes from the current branch, or from the item's pick-up branch in
				// enterprise expedition or future sales.
				Long idEstoque = Contexto.getInstance().getFilial().getId();
				if ((isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) && LicencaManager.getInstance().isEnterprise()) {
					if (!Util.longNullOuZero(itemDav.getIdFilialRetirada())) {
						idEstoque = itemDav.getIdFilialRetirada();
					}
				}

				String nomeProdutoBloqueado = "";
				BigDecimal estoqueDisponivel = BigDecimal.ZERO;
				BigDecimal quantidade = BigDecimal.ZERO;
				
				// For kits each component needs its quantity per kit × the item quantity plus what
				// all non-cancelled rows already hold of it: with 2 per kit, 3 kits and 1 already
				// on the table, 7 are needed, and a balance of 5 is short.
				if (itemDav.getTipoKit() == TipoKit.KIT_PAI.getId().intValue()) {
					List<Kit> lstKits = KitRN.getInstance().buscarListaPorIdProdutoKit(Contexto.getInstance().getSessao(), itemDav.getIdproduto());
					for (Kit kit : lstKits) {
						Produto produtoKit = CacheSistema.getInstance().getProduto(kit.getIdproduto());
						estoqueDisponivel = ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), idEstoque, kit.getIdproduto());
						quantidade = kit.getQuantidade().multiply(itemDav.getQuantidade());
						quantidade = quantidade.add(getQuantidadePorIdProduto(kit.getIdproduto(), 0, -1));
						if (estoqueDisponivel.subtract(quantidade).compareTo(BigDecimal.ZERO) < 0) {
							if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.BLOQUEAR)) {
								nomeProdutoBloqueado = produtoKit.getNome();
								break;
							} else if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.PERGUNTAR)) {
								int res = MensagemSistema.showMensagemPerguntaYESNO(
										IIiIiiiiiIIII.IiiIIiiiiiiii(""),
										IIiIiiiiiIIII.IiiIIiiiiiiii("")
												+ produtoKit.getNome()
												+ IIiIiiiiiIIII.IiiIIiiiiiiii("")
												+ estoqueDisponivel
												+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
								if (res == JOptionPane.NO_OPTION) {
									nomeProdutoBloqueado = produtoKit.getNome();
									break;
								}
							} else if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.INFORMAR)) {
								if (estoqueDisponivel.compareTo(BigDecimal.ZERO) == 0) {
									MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
													IIiIiiiiiIIII.IiiIIiiiiiiii("")
															+ produtoKit.getNome()
															+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
								} else {
									MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
													IIiIiiiiiIIII.IiiIIiiiiiiii("")
															+ produtoKit.getNome()
															+ IIiIiiiiiIIII.IiiIIiiiiiiii("")
															+ estoqueDisponivel
															+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
								}
							}
						}
					}
				} else {
					// Ids of the original DAV and of the DAV being edited are passed to the
					// balance queries with the product.
					List<Long> idsDavs = new ArrayList<Long>();
					if (!Util.longNullOuZero(idDavOriginal)) {
						idsDavs.add(idDavOriginal);
					}
					if (getObjetoOriginal() != null && getObjetoOriginal().getId() != null) {
						idsDavs.add(getObjetoOriginal().getId());
					}

					Produto produtoDav = CacheSistema.getInstance().getProduto(itemDav.getIdproduto());
					Map<Integer, BigDecimal> mapQuantidadePorVariacao = new HashMap<Integer, BigDecimal>();
					
					// A variation string becomes a map of variation key to quantity; without
					// variations the whole quantity sits under key 0, which
					// getQuantidadePorIdProduto reads as no variation.
					if (!Util.stringNullOrEmpty(itemDav.getVariacoes())) {
						Map<Integer, Integer> mapVariacoesQuantidades = VariacaoRN.getInstance().stringToMap(itemDav.getVariacoes());
						for (java.util.Map.Entry<Integer, Integer> entry : mapVariacoesQuantidades.entrySet()) {
							mapQuantidadePorVariacao.put(entry.getKey(), new BigDecimal(entry.getValue()));
						}
					} else {
						mapQuantidadePorVariacao.put(0, itemDav.getQuantidade());
					}
					
					for (java.util.Map.Entry<Integer, BigDecimal> entry : mapQuantidadePorVariacao.entrySet()) {
						String nomeProduto = produtoDav.getNome();
						Variacao variacao;
						
						// Positive keys add the variation description to the product name shown in
						// messages.
						if (entry.getKey() > 0) {
							variacao = VariacaoRN.getInstance().buscarObjectoPorIdProdutoTipoOrdem(itemDav.getIdProduto(), TipoVariacao.TIPO_VARIACAO, entry.getKey());
							if (variacao != null) {
								nomeProduto += IIiIiiiiiIIII.IiiIIiiiiiiii("") + variacao.getDescricao() + IIiIiiiiiIIII.IiiIIiiiiiiii("");
							}
						}
						
						// Items with lots read the balance of those lots from LoteRN; others read
						// the product balance for the variation.
						if (!Util.listNullOrEmpty(itemDav.getLotes())) {
							estoqueDisponivel = LoteRN.getInstance().getSaldoPrevisto(idEstoque, itemDav.getIdproduto(), itemDav.getIdLotes(), idsDavs, null);							
						} else {
							estoqueDisponivel = ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), idEstoque, itemDav.getIdproduto(), entry.getKey(), idsDavs, null);
						}

						// Needed quantity is the row quantity × conversion factor plus the same
						// product and variation on other rows, the edited row excluded: 2 boxes of
						// 12 plus 6 elsewhere need 30, and a balance of 25 is short.
						quantidade = entry.getValue().multiply(itemDav.getFatorConversao());
						quantidade = quantidade.add(getQuantidadePorIdProduto(itemDav.getIdproduto(), entry.getKey(), idItem));
						if (estoqueDisponivel.subtract(quantidade).compareTo(BigDecimal.ZERO) < 0) {
							if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.BLOQUEAR)) {
								nomeProdutoBloqueado = nomeProduto;
								break;
							} else if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.PERGUNTAR)) {
								int res = MensagemSistema.showMensagemPerguntaYESNO(
										IIiIiiiiiIIII.IiiIIiiiiiiii(""),
										IIiIiiiiiIIII.IiiIIiiiiiiii("")
												+ nomeProduto
												+ IIiIiiiiiIIII.IiiIIiiiiiiii("")
												+ estoqueDisponivel
												+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
								if (res == JOptionPane.NO_OPTION) {
									nomeProdutoBloqueado = nomeProduto;
									break;
								}
							} else if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.INFORMAR)) {
								if (estoqueDisponivel.compareTo(BigDecimal.ZERO) == 0) {
									MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
											IIiIiiiiiIIII.IiiIIiiiiiiii("")
													+ nomeProduto
													+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
								} else {
									MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
											IIiIiiiiiIIII.IiiIIiiiiiiii("")
													+ nomeProduto
													+ IIiIiiiiiIIII.IiiIIiiiiiiii("")
													+ estoqueDisponivel
													+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
								}
							}
						}
					}
				}
				
				// A blocked product stops the add for internal users, with the balance and
				// required quantity shown under BLOQUEAR; for client-access users the flow goes
				// on.
				if (!Util.stringNullOrEmpty(nomeProdutoBloqueado) && isAcessoUsuario()) {
					if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.BLOQUEAR)) {
						// Amounts in the message use the unit's decimals, 2 without a unit.
						String mascara = Util.getMascaraQuantidade(unidadeMedida != null ? unidadeMedida.getCasasdecimais().intValue() : 2);
						String mensagemMostraProduto = IIiIiiiiiIIII.IiiIIiiiiiiii("")
								+ Util.bigDecimal2String(estoqueDisponivel, mascara) 
								+ IIiIiiiiiIIII.IiiIIiiiiiiii("")
								+ Util.bigDecimal2String(quantidade, mascara);
						MensagemSistema.showMensagemAtencao(
								IIiIiiiiiIIII.IiiIIiiiiiiii(""), 
								mensagemMostraProduto 
									+ IIiIiiiiiIIII.IiiIIiiiiiiii("")
									+ nomeProdutoBloqueado
									+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					}
					return;
				}
			}
			
			// A kit's total may not exceed the value of its components: each component's promotion
			// price when positive, else its price, times its quantity per kit × the kit quantity
			// plus that product's rows, rounded to the item decimals. Above that sum the add stops
			// with a warning unless filial property 205 is set.
			if (itemDav.getTipoKit() == TipoKit.KIT_PAI.getId().intValue()) {
				BigDecimal quantidade = BigDecimal.ZERO;
				List<Kit> lstKits = KitRN.getInstance().buscarListaPorIdProdutoKit(Contexto.getInstance().getSessao(), itemDav.getIdproduto());
				//valor total dos produtos que fazem parte do kit. O valor informado para o pai não deve ultrapassar este valor.
				BigDecimal valorTotal = BigDecimal.ZERO;
				for (Kit k : lstKits) {
					quantidade = k.getQuantidade().multiply(itemDav.getQuantidade());
					quantidade = quantidade.add(getQuantidadePorIdProduto(k.getIdproduto(), 0, -1));
					ProdutoPreco produtoPreco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), k.getIdproduto(), isHabilitadoPautaPrecoItem ? getComboPautaPrecoItem().getValor() : getComboPautaPreco().getValor(), "");
					if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
						valorTotal = valorTotal.add(produtoPreco.getPrecoPromocao().multiply(quantidade).setScale(casasDecimal, BigDecimal.ROUND_HALF_EVEN));
					} else {
						valorTotal = valorTotal.add(produtoPreco.getPreco().multiply(quantidade).setScale(casasDecimal, BigDecimal.ROUND_HALF_EVEN));
					}
				}
				if ((valorTotal.compareTo(txtTotal.getValor()) < 0)
						&& (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 205))) {
					MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					return;
				}
			}
		}
		
		//// Desconto.
		//p.p.=Percentual Percentage         // v.u.=Valor Unitario.
		BigDecimal desconto = getTxtDesconto().getValor();
		
		// The mode index is stored on the item; updateItemVenda and atualizaDavItemAtacarejo read
		// it back.
		itemDav.setTipoValorDesconto(getComboTipoValorDescontoProduto().getSelectedIndex());  // p.p.=0, v.u.=1
		
		// A positive discount is stored in both forms: in percent mode the percentage is kept and
		// the amount computed on price × quantity at the item decimals; in amount mode the amount
		// is kept and the percentage derived from price × quantity. The item is marked as carrying
		// no client-product discount. Zero clears both.
		if (desconto.compareTo(BigDecimal.ZERO) > 0) {
			if (itemDav.getEntidadeDesconto() == null || itemDav.getEntidadeDesconto() != null) {
				if (getComboTipoValorDescontoProduto().getSelectedIndex() == TipoDescontoItem.PERCENTUAL.getId()) {
					itemDav.setPercentualdesconto(desconto);
					itemDav.setDesconto(Util.valorDesconto(preco.multiply(itemDav.getQuantidade()), desconto, casasDecimal));
				} else if (getComboTipoValorDescontoProduto().getSelectedIndex() == 1) {
					itemDav.setDesconto(desconto);
					itemDav.setPercentualdesconto(Util.percentual(desconto, getTxtPrecoUnit().getValor().multiply(getTxtQtde().getValor())));
				}	
				itemDav.setDescontoClienteProdutoAplicado(false);
			} else if (itemDav.getEntidadeDesconto() != null) {
				itemDav.setDescontoClienteProdutoAplicado(true);
				if (itemDav.getEntidadeDesconto().getPercentualDesconto().compareTo(BigDecimal.ZERO) > 0) {						
					itemDav.setPercentualdesconto(itemDav.getEntidadeDesconto().getPercentualDesconto());
					itemDav.setDesconto(Util.valorDesconto(preco.multiply(itemDav.getQuantidade()), itemDav.getPercentualdesconto(), casasDecimal));
				} else {
					if (itemDav.getEntidadeDesconto().getValorDesconto().compareTo(BigDecimal.ZERO) > 0) {
						itemDav.setDesconto(itemDav.getEntidadeDesconto().getValorDesconto());
						itemDav.setPercentualdesconto(Util.percentual(itemDav.getEntidadeDesconto().getValorDesconto(), preco.multiply(itemDav.getQuantidade())));
					}
				}
			}
		} else {
			itemDav.setDesconto(BigDecimal.ZERO);
			itemDav.setPercentualdesconto(BigDecimal.ZERO);
		}
		
		//// Total do item.
		itemDav.setTotal(preco.multiply(itemDav.getQuantidade()).subtract(itemDav.getDesconto()).setScale(casasDecimal, BigDecimal.ROUND_HALF_DOWN));
		
		// Verifica se o valor total é maior q um centavo.
		if (itemDav.getTotal().compareTo(UM_CENTAVO) < 0) {
			// The total checked here is price × quantity minus the discount at the item decimals,
			// rounding HALF_DOWN: 3.99 × 2.5 = 9.975 becomes 9.97 at 2 decimals.
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}
		
		// Se possui todos os atributos iguais ao do cadastro, não altera.
		ProdutoPreco produtoPreco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), produtoSelecionado.getId(), (isHabilitadoPautaPrecoItem ? getComboPautaPrecoItem().getValor() : getComboPautaPreco().getValor()), itemDav.getVariacoes());
		// The list price is fetched again to decide below whether the minimum price still applies;
		// the effective unit price is the total over the quantity, so a total of 27.00 for 3 units
		// gives 9.00.
		BigDecimal precoUnitarioFinal = itemDav.getTotal().divide(itemDav.getQuantidade(), casasDecimal, BigDecimal.ROUND_HALF_EVEN);
		
		FormacaoPrecoProduto formacaoPrecoProduto;
		// With per-branch pricing, the branch's minimum and original price replace the item's
		// values when a formation exists.
		if (habilitaPrecoPorFilial()) {
			formacaoPrecoProduto = FormacaoPrecoProdutoRN.getInstance().buscarFormacaoPrecoPorProdutoFilial(produtoSelecionado.getId(), Contexto.getInstance().getFilial().getId());
			if (formacaoPrecoProduto != null) {
				itemDav.setPrecoMinimoVenda(formacaoPrecoProduto.getPrecoMinimoVenda());
				itemDav.setPrecoProdutoOriginal(formacaoPrecoProduto.getPreco());
			}	
		}	
		
		// Valida preco digitado do produto com preco de custo.					
		ProdutoRN.getInstance().validarPrecoAbaixoCusto(Contexto.getInstance().getSessao(), produtoSelecionado, precoUnitarioFinal);
		
		// After the below-cost check, which may throw, the minimum is dropped when the list price
		// differs from the item's original price, a promotion price exists or a client discount
		// applies. Otherwise, for non-gift items, a refused minimum-price check returns with focus
		// on the price.
		if (produtoPreco.getPreco().compareTo(itemDav.getPrecoProdutoOriginal()) != 0 || produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) != 0 || itemDav.getEntidadeDesconto() != null) {
			itemDav.setPrecoMinimoVenda(BigDecimal.ZERO);
		} else if (isFuncionalidadePrecoMinimoHabilitada() && (itemDav.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) > 0 && !getChkBrinde().isSelected())) {
			if (!validaPrecoMinimoVenda(itemDav.getPrecoMinimoVenda(), precoUnitarioFinal)) {
				UtilDesktop.setFocoNoComponente(getTxtPrecoUnit());
				return;
			}
		}
	
		// Preconfigured variation strings keep the text up to and including the first separator
		// and take the current integer quantity after it, so the string follows the quantity
		// finally typed.
		if (itemDav.isVariacaoJaConfigurada()) {
			String strJaConfiguradas = itemDav.getVariacoes();
			strJaConfiguradas = strJaConfiguradas.substring(0, strJaConfiguradas.indexOf(IIiIiiiiiIIII.IiiIIiiiiiiii("")) + 1) + itemDav.getQuantidade().intValue();
			itemDav.setVariacoes(strJaConfiguradas);
		}
		
		// The gift flag is stored only when the checkbox is shown.
		if (getChkBrinde().isVisible()) {
			itemDav.setBrinde((Integer) getChkBrinde().getValor());
		}
		
		// Transaction-level checks run before the table changes, so a failure leaves the rows
		// untouched.
		getTransacao().validarGravacao(false, true);
		
		if (idItem == -1) {
			// Agrupa o item com um item igual já existente na tabela, quando permitido.
			if (parametroAgruparItem && PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 495)
					&& itemDav.getTipoKit() == TipoKit.SEM_KIT.getId().intValue()) {
				// LeitorRN finds a row to merge with; the clone is taken before agruparItens
				// changes that row and is logged as its prior state.
				DavItem itemEncontrado = LeitorRN.getInstance().buscaItemParaAgrupar(itemDav, getTableItens().getFonteDados());
				if (itemEncontrado != null) {
					itemBackup = itemEncontrado.clonar();
					itemEncontrado = LeitorRN.getInstance().agruparItens(itemDav, getTableItens().getFonteDados());
					
					registraLogItemAlteracao(itemEncontrado, itemBackup);
					calculaTotalItem(itemEncontrado);
					getTableItens().fireTableDataChanged();
				} else {
					registraLogItemInclusao(itemDav);
					addItem(itemDav);
				}
			} else {
				registraLogItemInclusao(itemDav);
				addItem(itemDav);	
			}
			
			// New rows are appended, so the view scrolls to the last row.
			getTableItens().scrollRectToVisible(getTableItens().getCellRect(getItens().size() -1, 0, true));
		} else {
			// The backup taken by updateItemVenda is logged as the prior state, the row is
			// replaced in place, and idItem goes back to -1.
			registraLogItemAlteracao(itemDav, itemBackup);			
			updateItem(itemDav, idItem);
			getTableItens().scrollRectToVisible(getTableItens().getCellRect(idItem, 0, true));
			idItem = -1;			
		}
		
		// Presaving may return the Dav; its code then fills the document field.
		Dav dav = getTransacao().preGravarDAV(false);
		if (dav != null) {
			getTxtDocumento().setValor(dav.getCodigo());
		}
		
		// The dimension dialog is dropped so the next item opens a fresh one.
		viewInformarDimensoes = null;		
		itemDavCliente = itemDav;

		// After an item is added the sale type and CDM are locked;
		// verificaAcaoCancelamentoExclusao unlocks them when no active row remains.
		if (isVendaProgramadaEntregaFutura()) {
			getCbxTipoVenda().setEnabled(false);	
			getComboFilialCDM().setEnabled(false);
		}
		
		// Grava a propriedade que informa se o desconto do produto é por valor ou percentual (p.p.=0, v.u.=1).
		if (getComboTipoValorDescontoProduto().getSelectedIndex() != PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(), 
				496)) {
			// Saved only when the selection differs from property 496, so limpaCamposItem restores
			// the last choice for the next item.
			PropriedadeRN.getInstance().setPropriedade(
					Contexto.getInstance().getSessao(), 
					496, getComboTipoValorDescontoProduto().getSelectedIndex());
		}

		limpaCamposItem(true);				
		
	}

	/**
	 * True only for PAF branches on PEDIDO, DAV_OS or ORCAMENTO documents whose table already has
	 * rows; the row count is read at the moment of the call.
	 */
	public boolean isRegistraD4(){   
		boolean registra = false;
		if(FilialRN.getInstance().aplicaRegrasDoPafEcf(Contexto.getInstance().getSessao())){
			if (tipoDocumento == TipoDocumentoDAV.PEDIDO || tipoDocumento == TipoDocumentoDAV.DAV_OS || tipoDocumento == TipoDocumentoDAV.ORCAMENTO) {
				registra = getTableItens().getRowCount() > 0;
			}
		}
		return registra;
	}

	/**
	 * Limpa os campos do item do formulário.
	 */
	private void limpaCamposItem(boolean setarFoco) {
		// Resets the working item and all entry fields for a new entry; idItem and itemDav are
		// cleared first so later callbacks see no item loaded.
		idItem = -1;
		itemDav = null;

		getTxtProduto().setValor((Long) null);
		getTxtProduto().marcarValido();
		// The discount mode returns to the last saved choice in property 496.
		getComboTipoValorDescontoProduto().setSelectedIndex(PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(),496));
		// The item branch returns to the current branch or, in future and programmed sales, to the
		// header CDM when shown, else to the filial's CDM.
		setFilialCombo(Contexto.getInstance().getFilial().getId());
		
		if(isVendaProgramadaEntregaFutura()) {
			if(getComboFilialCDM().isVisible()) {
				setFilialCombo(getComboFilialCDM().getValorLong());
			} else { 
				  if(!Util.longNullOuZero(Contexto.getInstance().getFilial().getIdFilialCdm())) { 
					  setFilialCombo(Contexto.getInstance().getFilial().getIdFilialCdm()); 
				  }
			}	
		}
		
		this.getComboPautaPrecoItem().setEnabled(true);
		this.getComboPautaPrecoItem().setEnabled(true);
		getTxtInformacaoAdicionalProduto().setValor(null);
		getComboUnidadeMedida().setValor(null);
		getComboUnidadeMedida().setEnabled(false);
		getTxtProduto().setEnabled(true);
		getTxtQtde().setEnabled(true);
		getTxtDesconto().setEnabled(true);
		getTxtQtde().aplicaValorDefault();
		getTxtPrecoUnit().setEnabled(Contexto.getInstance().getUsuario().getPreferenciaUsuario().isPermiteAlterarPreco());
		getTxtPrecoUnit().setValor(BigDecimal.ZERO);
		getTxtPrecoUltimaVenda().setValor(BigDecimal.ZERO);
		getTxtDesconto().setValor(BigDecimal.ZERO);
		getTxtTotal().setValor(BigDecimal.ZERO);
		getTxtSaldo().setValor(BigDecimal.ZERO);
		getTxtProduto().setText(null);
		
		if(getChkBrinde().isVisible()) {
			getChkBrinde().setSelected(false);
		}
		// The entry form title goes back to its text for a new item.
		formItens.setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		if (setarFoco) {
			UtilDesktop.setFocoNoComponente(txtProduto);
		}
		// The gift checkbox is re-enabled from the feature and user preference, since a loaded
		// product may have disabled it.
		getChkBrinde().setEnabled(podeDarBrinde());
		
		// With financing tables or future sales, an empty table also resets financing and unlocks
		// sale type and CDM.
		if(isUtilizaTabelaFinanciamento() || isVendaProgramadaEntregaFutura()){
			verificaAcaoCancelamentoExclusao();
		}
		
    	// Cancel depends on how many active rows remain, so it is recomputed after each change.
    	getBtnCancelar().setEnabled(isHabilitaCancelar());
	}

	/**
	 * Atualiza o valor do item da tabela no objeto DavItem.
	 * 
	 * @throws UnicoMensagemUsuarioException
	 */
	@SuppressWarnings("static-access")
	private void updateItemVenda() throws UnicoMensagemUsuarioException {
		// limpaCamposItem runs first because it resets idItem; idItem is then set to the selected
		// row and a clone kept in itemBackup for the alteration log.
		limpaCamposItem(true);

		if (getTableItens().getSelectedRow() > -1) {
			idItem = getTableItens().getSelectedRow();
			DavItem davItem = getItem(idItem);
			itemBackup = davItem.clonar();
			// Rows the business rule fixes raise an error; otherwise a clone is edited, so the
			// table row changes only when addItemDav replaces it.
			if (podeAlterarExcluirItem(davItem.getId())) {
				itemDav = DavItemRN.getInstance().clonar(davItem);
				if (itemDav != null) {
					itemDav.setId(davItem.getId());
					// Cancelled rows cannot be edited.
					if (itemDav.isCancelado()) {
						throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					}

					// Kit components are not loaded into the entry row, although idItem still
					// points at the row; paint base and other paint rows raise errors.
					if (itemDav.getTipoKit() != TipoKit.KIT_COMPONENTE.getId()) {

						if (itemDav.getTipoTinta() == null || itemDav.getTipoTinta() == TipoTinta.NAO_E_TINTA) {
							// Editing the first item with financing tables fixes the current table
							// from it.
							if(isUtilizaTabelaFinanciamento() && this.idTabelaFinanciamentoAtual == null){
								this.idTabelaFinanciamentoAtual = itemDav.getIdTabelaFinanciamento();
							}
							
							// Client-access users editing a promotion item lose that promotion's
							// gifts; processaBrinde in gravarItem can add them back.
							if (!isAcessoUsuario() && !Util.longNullOuZero(itemDav.getIdPromocao())) {
								excluiBrindes(itemDav.getIdPromocao());
							}

							// With item-level price lists, the row's list is reselected before the
							// product is reloaded, so carregaItem sees it.
							if (isHabilitadoPautaPrecoItem) {
								this.getComboPautaPrecoItem().setValor(itemDav.getPautaPreco());
							}

							getTxtProduto().setValor(itemDav.getIdproduto());
							getComboUnidadeMedida().setIdProduto(itemDav.getIdproduto(), itemDav.getIdEmbalagem());
							getTxtQtde().setValor(itemDav.getQuantidade());
							getTxtPrecoUnit().setValor(itemDav.getPreco());
							getTxtTotal().setValor(itemDav.getTotal());

							Produto produto = CacheSistema.getInstance().getProduto(itemDav.getIdproduto());
							Unidademedida unidMedida = CacheSistema.getInstance().getUnidadeMedida(itemDav.getIdUnidadeMedida());

							// With idItem set and the same product, carregaItem keeps the row's
							// unit and price and opens neither the grid nor the dimension dialog.
							carregaItem(produto, false, false);
							getTxtPrecoUnit().setCasasDecimais(produto != null ? produto.getCasasDecimais() : 2);
                            getTxtPrecoUltimaVenda().setCasasDecimais(produto != null ? produto.getCasasDecimais() : 2);
							getTxtQtde().setCasasDecimais(unidMedida != null ? unidMedida.getCasasdecimais() : 2);

							if (isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) {
								setFilialCombo(itemDav.getIdFilialRetirada());
								if (isExpedicaoAtiva()) {
									getComboTipoRetiradaEntregaItem().setValor(itemDav.getTipoRetiradaEntregaItem());
								}
							}

							// The shown price is the price with surcharge, replacing the one set
							// before carregaItem.
							getTxtPrecoUnit().setValor(itemDav.getPrecoComAcrecimo());
							getTxtInformacaoAdicionalProduto().setValor(itemDav.getInformacaoAdicional());

							// Quantities fixed by serial numbers outside ORCAMENTO, by variations
							// or by lots cannot be typed; otherwise focus goes to the price when
							// editable, else to the quantity.
							if (!Util.listNullOrEmpty(itemDav.getItensNumeroSerie()) && !tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
								getTxtQtde().setEnabled(false);
								getTxtDesconto().setEnabled(false);
							} else if (!Util.stringNullOrEmpty(itemDav.getVariacoes())) {
								getTxtQtde().setEnabled(false);
								UtilDesktop.setFocoNoComponente(getTxtProduto());
							} else if (!Util.listNullOrEmpty(itemDav.getLotes())) {
								getTxtQtde().setEnabled(false);
								UtilDesktop.setFocoNoComponente(getTxtProduto());
							} else if (getTxtPrecoUnit().isEnabled()) {
								UtilDesktop.setFocoNoComponente(getTxtPrecoUnit());
							} else {
								UtilDesktop.setFocoNoComponente(getTxtQtde());
							}

							// The discount is shown in the mode stored on the row: the percentage
							// for index 0, the amount for index 1.
							getComboTipoValorDescontoProduto().setValor(itemDav.getTipoValorDesconto());

							if (getComboTipoValorDescontoProduto().getSelectedIndex() == TipoDescontoItem.PERCENTUAL.getId()) {
								// Desconto Percentual
								getTxtDesconto().setValor(itemDav.getPercentualdesconto());
							} else if (getComboTipoValorDescontoProduto().getSelectedIndex() == 1) {
								getTxtDesconto().setValor(itemDav.getDesconto());
							}

							if(getChkBrinde().isVisible())
								getChkBrinde().setValor(itemDav.getBrinde());

							formItens.setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));

							// Recomputes the entry row's total from the loaded fields.
							calculaPreco();

						} else if (itemDav.getTipoTinta() == TipoTinta.TINTA_BASE) {
							throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
						} else {
							throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
						}
					}
					// In PAF branches, documents other than PREVENDA allow only the quantity to
					// change; PREVENDA outside PAF profile Z allows only price and discount.
					if (isFilialAplicaRegraPaf) {
						if (tipoDocumento != TipoDocumentoDAV.PREVENDA) {
							getTxtProduto().setEnabled(false);
							getTxtPrecoUnit().setEnabled(false);
							getTxtDesconto().setEnabled(false);
							UtilDesktop.setFocoNoComponente(getTxtQtde());
						} else if(!PerfilPafEcf.isPerfilZ(Contexto.getInstance().getSessao())) {
							getTxtProduto().setEnabled(false);
							getTxtQtde().setEnabled(false);
							UtilDesktop.setFocoNoComponente(getTxtPrecoUnit());
						}
					}
				}
			} else {
				throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			}
		}
	}

	/**
	 * Metodo que verifica se o itemDav pode ser alterado ou excluído.
	 * 
	 * @param idItemDav - ID do Itemdav.
	 * @return - Boolean.<br>
	 *         true - pode alterar/excluir
	 *         false - não
	 */
	public boolean podeAlterarExcluirItem(Long idItemDav) {
		return DavItemRN.getInstance().isPodeAlterarExcluir(idItemDav);
	}

	/**
	 * Remove o item do tableItens no DavItem.
	 * 
	 * @throws UnicoMensagemUsuarioException
	 */
	private void removeItemDav() throws UnicoMensagemUsuarioException {

		/** verifica se é PAF-ECF **/
		if (isFilialAplicaRegraPaf && getTableItens().getRowCount() <= 1) {
			// PAF branches keep at least one row; with one row or none the removal is refused.
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}

		int selectedRow = getTableItens().getSelectedRow();
		if (selectedRow > -1) {
			DavItem itemSelecionado = getItem(selectedRow);
			// The exclusion is logged before removeRow takes the row out of the table.
			registraLogItem(itemSelecionado, ELogItemTipo.EXCLUSAO);
			removeRow(selectedRow);

			// For client-access users, gifts are recomputed after a promotion item leaves.
			if (!isAcessoUsuario() && !Util.longNullOuZero(itemSelecionado.getIdPromocao())) {
				processaBrinde(itemSelecionado);
			}

			limpaCamposItem(true);
			// Presaves with true after the removal.
			this.getTransacao().preGravarDAV(true);
		}
	}

	/**
	 * Chama a janela de desconto para o item do dav.
	 * 
	 * @throws UnicoMensagemUsuarioException
	 */
	private void chamaJanelaDesconto() throws UnicoMensagemUsuarioException {

		// Opens the discount dialog for the selected row and replaces the row with the dialog's
		// item on OK.
		int selectedRow = getTableItens().getSelectedRow();

		if (selectedRow > -1) {

			DavItem davItem = getItem(selectedRow);

			// Kit components take their discount from the kit spread, so the dialog is not offered
			// for them.
			if(davItem.getTipoKit() == TipoKit.KIT_COMPONENTE.getId())
				return;
			
			JanelaDesconto janela = new JanelaDesconto(getTxtCliente().getEntidade());
			janela.setItem(davItem);

			// idItem is set so updateItem replaces the same row; limpaCamposItem resets it
			// afterwards either way.
			idItem = selectedRow;

			janela.setVisible(true);

			if (janela.isOk()) {
				updateItem(janela.getItem(), idItem);
			}

			limpaCamposItem(true);
		}
	}

	/**
	 * Calcula o preço por condição de pagamento, ou seja, se tem acréscimo ou desconto na condição.
	 * 
	 * @param preco preço base
	 * @return preço ajustado pela condição de pagamento
	 */
	private BigDecimal calcularPrecoPorCondicaoPagamento(BigDecimal preco) {

		// Condition factors apply only without financing tables. A factor above 1 multiplies the
		// price; a factor between 0 and 1 subtracts factor × price; 0, 1 or negative leave it
		// alone. Results truncate to 3 decimals: 1.05 on 10.00 gives 10.500, and 0.10 on 10.00
		// gives 10.00 − 1.000 = 9.000.
		if(!isUtilizaTabelaFinanciamento()){
		
			CondicaoPagamento cond = CacheSistema.getInstance().getCondicaoPagamento(getComboCondPagto().getValorLong());
	
			if (cond != null) {
				if (cond.getFator().compareTo(BigDecimal.ZERO) > 0) {
					if (cond.getFator().compareTo(BigDecimal.ONE) > 0) {
						preco = cond.getFator().multiply(preco).setScale(3, BigDecimal.ROUND_DOWN);
					} else if (cond.getFator().compareTo(BigDecimal.ONE) < 0) {
						BigDecimal fatorDesconto = cond.getFator().multiply(preco).setScale(3, BigDecimal.ROUND_DOWN);
						preco = preco.subtract(fatorDesconto);
					}
				}
			}
		}

		return preco;
	}

	/**
	 * Seta o preço do produto no item, considerando o preço de promoção.
	 * 
	 * @param produtoPreco
	 */
	private void setaPreco(ProdutoPreco produtoPreco) {
		// A positive promotion price becomes the item price and the gap to the list price is
		// stored as descontoPromocao; otherwise the list price is used.
		if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
			itemDav.setPreco(produtoPreco.getPrecoPromocao());
			itemDav.setDescontoPromocao(produtoPreco.getPreco().subtract(produtoPreco.getPrecoPromocao()));
		} else {
			itemDav.setPreco(produtoPreco.getPreco());
		}

		// When the product prompt reports a non-zero getPrecoUnitario, the quantity is set from
		// getQuantidadePorPrecoTotal with the item price.
		if (!Util.bigDecimalNullOrZero(this.txtProduto.getPrecoUnitario())) {
			BigDecimal qtdeItem = getTxtProduto().getQuantidadePorPrecoTotal(itemDav.getPreco());
			this.getTxtQtde().setValor(qtdeItem);
		}

		// precoOriginal keeps the list price while price and price with surcharge receive the
		// payment-condition adjustment, and the field shows the adjusted value.
		itemDav.setPrecoOriginal(produtoPreco.getPreco());

		itemDav.setIdPromocao(produtoPreco.getIdPromocao());
		itemDav.setPrecoComAcrecimo(calcularPrecoPorCondicaoPagamento(itemDav.getPreco()));
		itemDav.setPreco(itemDav.getPrecoComAcrecimo());
		this.getTxtPrecoUnit().setValor(itemDav.getPreco());
	}

	private void carregaComboCidadeEntrega() {
		// Cities reload only with a state set; the city loader returns null without one.
		if (getComboEstadoEntrega().getValor() != null) {
			getComboCidadeEntrega().atualizaDados();
		}
	}

	public UnicoEntidadeComponente getTxtVendedor() {
		if (txtVendedor == null) {
			// Main vendor is picked among REPRESENTANTE entities.
			txtVendedor = new UnicoEntidadeComponente(TipoEntidade.REPRESENTANTE);
		}
		return txtVendedor;
	}

	/**
	 * @return Returns the txtVendedor2.
	 */
	public UnicoEntidadeComponente getTxtVendedor2() {
		if (txtVendedor2 == null) {
			// Second vendor is picked among COMISSIONADO entities; it appears only with
			// SEGUNDO_COMISSIONADO.
			txtVendedor2 = new UnicoEntidadeComponente(TipoEntidade.COMISSIONADO);
		}
		return txtVendedor2;
	}

	/**
	 * @return the comboTipoDocumentoFinanceiro
	 */
	public UnicoAutoCompletionComboBox getComboTipoDocumentoFinanceiro() {
		if (this.comboTipoDocumentoFinanceiro == null) {
			this.comboTipoDocumentoFinanceiro = new UnicoAutoCompletionComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), 24);

			this.comboTipoDocumentoFinanceiro.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {
				@Override
				public UnicoComboboxControler getCombo() {
					// Lists document types for receivables.
					return TipoDocumentoFinanceiroRN.getInstance().getComboTipoDocumentoReceber(Contexto.getInstance().getSessao());
				}
			});

			this.comboTipoDocumentoFinanceiro.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					// Changing the document type reloads the payment conditions, whose list
					// depends on it when CONDICAO_PAGAMENTO_POR_TIPO_DOCUMENTO is active.
					getComboCondPagto().atualizaDados();
				}
			});
		}
		return this.comboTipoDocumentoFinanceiro;
	}

    private void initComponents() {
        // Tabs are added in display order: general, financing for PREVENDA with financing tables,
        // delivery except for ORCAMENTO and DAV_OS, vehicle for DAV_OS when
        // isDavOsVeiculoAutomotor is TRUE, carrier for internal users on PEDIDO or ORCAMENTO with
        // TRANSPORTADORA_DAV, and advanced last.
        panelTab = getPanelTab();
        panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) getFormGeral(), true);
        if (isUtilizaTabelaFinanciamento()) {
            panelTab.addNovaTab("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) getPanelTabelaFinanciamento(), true);
        }
        if (!tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO) && !tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormEntrega(), true);
        }
        if(tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            if(isDavOsVeiculoAutomotor != null && isDavOsVeiculoAutomotor.equals(Boolean.TRUE)) {
                panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormOS(), true);
            }
        }
        if(FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TRANSPORTADORA_DAV)
                && isAcessoUsuario() && (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)
                || tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO))) {
            panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormTransportadora(), false);
        }
        panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormAvancado(), true);
        add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) panelTab, true);

        // The item panel stacks the entry form, the table with its buttons and the totals, and
        // sits inside the general tab.
        UnicoPanel panel = new UnicoPanel(new BorderLayout());
        panel.setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panel.add(getFormItens(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panel.add(getTableBotoesPanel(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panel.add(getFormTotais(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));

        //Habilitando aba para funcionalidade Visualização Financeiro do DAV
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FINANCEIRO_DAV)
                && tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && isAcessoUsuario()) {
            panel.setTitulo(null);
            UnicoFormPanel panelDetalhe = new UnicoFormPanel(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelDetalhe.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), panel, false);
            panelDetalhe.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelDetalhe.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormFinanceiro(), false);
            // When the detail tabs gain focus with the first tab selected, focus moves on to the
            // product field.
            panelDetalhe.getTabbedPane().addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent fe) {
                    if (panelDetalhe.getTabbedPane().getSelectedIndex() == 0)
                        getTxtProduto().requestFocus();
                }
            });
            getFormGeral().add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) panelDetalhe, true);
        } else {
            getFormGeral().add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), panel, true);
        }
        // The document total field, set by atualizaFinanceiro to net plus freight, is added only
        // for document kinds DavRN enables.
        if (DavRN.getInstance().habilitarTotalDocumento(tipoDocumento)) {
            UnicoForm formTotal = new UnicoForm();
            formTotal.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    getEditTotalDocumento(), 20, 1, false, false);
            this.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), formTotal, true);
        }
        // Internal users start with the logged user's own entity loaded as client.
        if (isAcessoUsuario())
            carregaCliente(Contexto.getInstance().getUsuario().getIdEntidade());

    }

    /**
     * Retorna o componente chkAprovado.
     *
     * @return o componente chkAprovado
     * @see UnicoCheckBox
     */

    public UnicoCheckBox getChkAprovado() {
        if (this.chkAprovado == null) {
            // Approval flag shown only on ORCAMENTO documents.
            this.chkAprovado = new UnicoCheckBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.chkAprovado;
    }

    /**
     * Retorna o componente txtRenavam.
     *
     * @return o componente txtRenavam
     * @see UnicoTextField
     */

    public UnicoTextField getTxtRenavam() {
        if (this.txtRenavam == null) {
            this.txtRenavam = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Vehicle fields are required; getFormOS places them on the vehicle tab.
            this.txtRenavam.setObrigatorio(true);
        }

        return this.txtRenavam;
    }

    /**
     * Retorna o componente txtPlaca.
     *
     * @return o componente txtPlaca
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtPlaca() {
        if (this.txtPlaca == null) {
            this.txtPlaca = new UnicoMaskField(TipoMascara.PLACA_VEICULO.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtPlaca.setObrigatorio(true);
        }

        return this.txtPlaca;
    }

    /**
     * Retorna o componente txtAnoFabricacao.
     *
     * @return o componente txtAnoFabricacao
     * @see UnicoNumberField
     */

    public UnicoNumberField getTxtAnoFabricacao() {
        if (this.txtAnoFabricacao == null) {
            this.txtAnoFabricacao = new UnicoNumberField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtAnoFabricacao.setObrigatorio(true);
            this.txtAnoFabricacao.setComportamentoAtual(1);
        }

        return this.txtAnoFabricacao;
    }

    /**
     * Retorna o componente txtModelo.
     *
     * @return o componente txtModelo
     * @see UnicoTextField
     */

    public UnicoTextField getTxtModelo() {
        if (this.txtModelo == null) {
            this.txtModelo = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtModelo.setObrigatorio(true);
        }

        return this.txtModelo;
    }

    /**
     * Retorna o componente txtMarca.
     *
     * @return o componente txtMarca
     * @see UnicoTextField
     */

    public UnicoTextField getTxtMarca() {
        if (this.txtMarca == null) {
            this.txtMarca = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtMarca.setObrigatorio(true);
        }

        return this.txtMarca;
    }

    /**
     * Retorna o componente txtDescontoSubTotal.
     *
     * @return o componente txtDescontoSubTotal
     * @see UnicoNumberField
     */

    public UnicoNumberField getTxtDescontoSubTotal() {
        if (this.txtDescontoSubTotal == null) {
            this.txtDescontoSubTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Shares getSubTotalFocusListener, which turns a typed amount into percentage and net
            // on focus loss.
            this.txtDescontoSubTotal.addFocusListener(getSubTotalFocusListener());
        }

        return this.txtDescontoSubTotal;
    }

    /**
     * Retorna o componente txtPercDescontoSubTotal.
     *
     * @return o componente txtPercDescontoSubTotal
     * @see UnicoNumberField
     */

    public UnicoNumberField getTxtPercDescontoSubTotal() {
        if (this.txtPercDescontoSubTotal == null) {
            this.txtPercDescontoSubTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));

            // Starts marked for validation at save. The validator clears the mark when Desconto
            // allows the percentage and sets it again with focus back on refusal;
            // SubTotalFocusListener sets it again whenever the value changes.
            this.txtPercDescontoSubTotal.setValidaComponenteAoGravar(true);
            txtPercDescontoSubTotal.addValidador(new UnicoValidadorListener() {
                @Override
                public void validaCampo(UnicoFormComponent componente, String valor) throws UnicoMensagemUsuarioException {
                    if (!Util.stringNullOrEmpty(valor)) {
                        try {
                            Desconto.getInstance().getDescontoPermitido(Contexto.getInstance().getSessao(), Util.string2BigDecimal(valor), getTxtCliente().getEntidade());
                            txtPercDescontoSubTotal.setValidaComponenteAoGravar(false);
                        } catch (UnicoMensagemUsuarioException e) {
                            txtPercDescontoSubTotal.setValidaComponenteAoGravar(true);
                            txtPercDescontoSubTotal.grabFocus();
                            throw e;
                        }
                    }
                }
            });

            this.txtPercDescontoSubTotal.addFocusListener(getSubTotalFocusListener());
        }

        return this.txtPercDescontoSubTotal;
    }

    /**
     * Retorna o componente txtObs.
     *
     * @return o componente txtObs
     * @see UnicoTextArea
     */

    public UnicoTextArea getTxtObs() {
        if (this.txtObs == null) {
            this.txtObs = new UnicoTextArea(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtObs;
    }

    public UnicoFormPanel getPanelTab() {
        // Created on first call, which happens in initComponents.
        if (this.panelTab == null)
            panelTab = new UnicoFormPanel(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));

        return panelTab;
    }

    /**
     * Retorna o componente txtCelularEntrega.
     *
     * @return o componente txtCelularEntrega
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtCelularEntrega() {
        if (this.txtCelularEntrega == null) {
            // Mobile numbers use the nine-digit phone mask, landlines the mask with complement.
            this.txtCelularEntrega = new UnicoMaskField(TipoMascara.TELEFONE_9_DIGITOS.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtCelularEntrega;
    }

    /**
     * Retorna o componente txtFoneEntrega.
     *
     * @return o componente txtFoneEntrega
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtFoneEntrega() {
        if (this.txtFoneEntrega == null) {
            this.txtFoneEntrega = new UnicoMaskField(TipoMascara.TELEFONE_COM_COMPLEMENTO.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtFoneEntrega;
    }

    /**
     * Retorna o componente txtComplementoEntrega.
     *
     * @return o componente txtComplementoEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtComplementoEntrega() {
        if (this.txtComplementoEntrega == null) {
            this.txtComplementoEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtComplementoEntrega;
    }

    /**
     * Retorna o componente txtNomeCliente.
     *
     * @return o componente txtNomeCliente
     * @see UnicoTextField
     */

    public UnicoTextField getTxtNomeCliente() {
        if (this.txtNomeCliente == null) {
            this.txtNomeCliente = new UnicoTextField(50, IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtNomeCliente;
    }

    /**
     * Retorna o componente comboTipoPessoa.
     *
     * @return o componente comboTipoPessoa
     * @see UnicoEnumComboBox
     */

    public UnicoEnumComboBox<TipoPessoa> getComboTipoPessoa() {
        if (this.comboTipoPessoa == null) {
            this.comboTipoPessoa = new UnicoEnumComboBox(TipoPessoa.class, IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Selecting a person type swaps the CPF field with the CNPJ and IE fields.
            this.comboTipoPessoa.addItemListener(evento -> atualizaOpcoesTipoPessoa());
        }

        return this.comboTipoPessoa;
    }

    private void atualizaOpcoesTipoPessoa() {
        // Natural persons show only CPF and lose IE and CNPJ; others show CNPJ and IE and lose
        // CPF; the delivery form is repacked for the new visibility.
        if (getComboTipoPessoa().getSelectedItem() == TipoPessoa.FISICA) {
            getTxtCPF().setVisible(true);
            getTxtIE().setVisible(false);
            getTxtIE().setValor(null);
            getTxtCNPJ().setVisible(false);
            getTxtCNPJ().setValor(null);
            UtilDesktop.setFocoNoComponente(getTxtCPF());
        } else {
            getTxtCPF().setVisible(false);
            getTxtCPF().setValor(null);
            getTxtCNPJ().setVisible(true);
            getTxtIE().setVisible(true);
            UtilDesktop.setFocoNoComponente(getTxtCNPJ());
        }
        getFormEntrega().repack();
    }

    /**
     * Retorna o componente txtCPF.
     *
     * @return o componente txtCPF
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtCPF() {
        if (this.txtCPF == null) {
            this.txtCPF = new UnicoMaskField(TipoMascara.CPF.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtCPF;
    }

    /**
     * Retorna o componente txtCNPJ.
     *
     * @return o componente txtCNPJ
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtCNPJ() {
        if (this.txtCNPJ == null) {
            this.txtCNPJ = new UnicoMaskField(TipoMascara.CNPJ.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtCNPJ;
    }

    /**
     * Retorna o componente txtIE.
     *
     * @return o componente txtIE
     * @see UnicoTextField
     */

    public UnicoTextField getTxtIE() {
        if (this.txtIE == null) {
            this.txtIE = new UnicoTextField(20, IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Empty IE passes. Otherwise it is checked with Util.validaIE against the code of the
            // chosen delivery state, and skipped when no state or a blank code is selected.
            this.txtIE.addValidador((componente, valor) -> {
               if(valor == null || valor.equalsIgnoreCase(""))
                   return;

               Estado estado = EstadoRN.getInstance().buscarPorId((Long) getComboEstadoEntrega().getValor());

                if (!(estado == null || estado.getCodigo().trim().isEmpty()))
                    if(!Util.validaIE(valor, estado.getCodigo(), false)) {
                        throw new UnicoMensagemUsuarioException(
                                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        );
                    }
            });
            this.txtIE.setValidaComponenteAoGravar(true);
        }
        return this.txtIE;
    }

    /**
     * Retorna o componente txtBairroEntrega.
     *
     * @return o componente txtBairroEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtBairroEntrega() {
        if (this.txtBairroEntrega == null) {
            this.txtBairroEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtBairroEntrega;
    }

    /**
     * Retorna o componente txtNumeroEnderecoEntrega.
     *
     * @return o componente txtNumeroEnderecoEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtNumeroEnderecoEntrega() {
        if (this.txtNumeroEnderecoEntrega == null) {
            this.txtNumeroEnderecoEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtNumeroEnderecoEntrega;
    }

    /**
     * Retorna o componente txtEnderecoEntrega.
     *
     * @return o componente txtEnderecoEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtEnderecoEntrega() {
        if (this.txtEnderecoEntrega == null) {
            this.txtEnderecoEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtEnderecoEntrega;
    }

    /**
     * Retorna o componente comboCidadeEntrega.
     *
     * @return o componente comboCidadeEntrega
     * @see UnicoAutoCompletionComboBox
     */

    public UnicoAutoCompletionComboBox getComboCidadeEntrega() {
        if (this.comboCidadeEntrega == null) {
            this.comboCidadeEntrega = new UnicoAutoCompletionComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), 15);
            // Cities load for the chosen delivery state; with none the loader returns null.
            this.comboCidadeEntrega.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {

                public UnicoComboboxControler getCombo() {
                    Long idEstadoEntrega = getComboEstadoEntrega().getValorLong();

                    if (!Util.longNullOuZero(idEstadoEntrega)) {
                        return CidadeRN.getInstance().getComboPorEstado(idEstadoEntrega);
                    } else {
                        return null;
                    }
                }
            });
        }
        return this.comboCidadeEntrega;
    }

    public UnicoAutoCompletionComboBox getComboEstadoEntrega() {
        if (this.comboEstadoEntrega == null) {
            // Each setValor on the state reloads the city list, so a city set afterwards finds its
            // entry.
            this.comboEstadoEntrega = new UnicoAutoCompletionComboBox(StringDecoder.decode(""), 16) {
                public void setValor(Object valor) {
                    super.setValor(valor);
                    DavView.this.carregaComboCidadeEntrega();
                }
            };
            this.comboEstadoEntrega.setRegraNegocio(EstadoRN.getInstance());
        }

        return this.comboEstadoEntrega;
    }

    public UnicoCepComponente getTxtCEPEntrega() {
        if (this.txtCEPEntrega == null) {
            this.txtCEPEntrega = new UnicoCepComponente();
            // A CEP lookup fills only empty fields unless sobrescrever is true; the state is set
            // before the city because setting it reloads the city list.
            this.txtCEPEntrega.setAcaoSelecaoCEPListener((entidadeCep, sobrescrever) -> {
                if (DavView.this.getComboEstadoEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getComboEstadoEntrega().setValor(entidadeCep.getIdEstado());
                }

                if (DavView.this.getComboCidadeEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getComboCidadeEntrega().setValor(entidadeCep.getIdCidade());
                }

                if (DavView.this.getTxtEnderecoEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getTxtEnderecoEntrega().setValor(entidadeCep.getEndereco());
                }

                if (DavView.this.getTxtBairroEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getTxtBairroEntrega().setValor(entidadeCep.getBairro());
                }
            });
        }

        return this.txtCEPEntrega;
    }

    public UnicoButton getBtnGravaProduto() {
        if (btnGravaProduto == null) {
            btnGravaProduto = new UnicoButton(StringDecoder.decode(""), StringDecoder.decode(""), IconesFactory.Botoes.GRAVAR);
            // Ctrl+F10 runs the same save action as a click.
            Janela.configuraTeclaAtalho(this, KeyEvent.VK_F10, InputEvent.CTRL_DOWN_MASK, btnGravaProduto.getActionPerformed());
            btnGravaProduto.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evento) {
                    // A click saves without grouping.
                    gravarItem(Boolean.FALSE);
                }
            });
        }
        return btnGravaProduto;
    }

    final void gravarItem(boolean forcaGravacao) {
        try {
            // The product is read before addItemDav because a successful add clears the entry row.
            // forcaGravacao is passed as the grouping flag of addItemDav.
            Produto produto = getTxtProduto().getValor();
            addItemDav(forcaGravacao);
            if (itemDavCliente != null) {
                processaBrinde(itemDavCliente);
            }
            // Every row of that product is repriced for wholesale, since its total quantity
            // decides the pauta; user errors are shown instead of propagated.
            if (isHabilitaAtacarejo && produto != null) {
                atualizaProdutosAtacarejo(produto);
            }
        } catch (UnicoMensagemUsuarioException erro) {
            UnicoTratamentoExcecao.tratarErro(erro);
        }
    }

    /**
     * Gift rules apply only to client-access users: the item's gifts are searched again,
     * total-value gifts no longer earned are dropped, and newly earned ones are added.
     */
    private void processaBrinde(DavItem itemDavCliente) throws UnicoMensagemUsuarioException {
        if (isAcessoUsuario()) {
            return;
        }

        buscaBrindes(itemDavCliente);
        verificaSeDeveExcluirBrindePromocaoValorTotal();
        verificaPromocaoValorTotal();
    }

    public UnicoNumberField getTxtDesconto() {
        if (this.txtDesconto == null) {
            this.txtDesconto = new UnicoNumberField("", StringDecoder.decode(""));
            this.txtDesconto.setValidaComponenteAoGravar(Boolean.FALSE);
            this.txtDesconto.setComportamentoAtual(2);
            this.txtDesconto.setPermiteSairCampoQuandoInvalido(Boolean.FALSE);
            // On a permanent focus loss the discount is checked. On failure the error shows now,
            // and the field is zeroed, refocused and the total recalculated later on the event
            // thread.
            this.txtDesconto.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent evento) {
                    super.focusLost(evento);
                    if (!evento.isTemporary()) {
                        try {
                            validaDesconto();
                        } catch (final UnicoMensagemUsuarioException e) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    txtDesconto.setValor(BigDecimal.ZERO);
                                    txtDesconto.grabFocus();
                                    calculaPreco();
                                }
                            });
                            UnicoTratamentoExcecao.tratarErro(e);
                        }
                    }
                }
            });
            this.txtDesconto.addKeyListener(getListenerCalculaPreco());
        }

        return this.txtDesconto;
    }

    /**
     * Percent mode returns the field; amount mode turns the amount into a percentage of price ×
     * quantity rounded to 2 decimals HALF_DOWN, so 5.00 against 3 × 10.00 is a percentage of
     * 30.00.
     */
    private BigDecimal getPercentualDesconto() {
        BigDecimal percentual = BigDecimal.ZERO;
        if (getComboTipoValorDescontoProduto().getSelectedIndex() == TipoDescontoItem.PERCENTUAL.getId()) {
            percentual = txtDesconto.getValor();
        } else {
            percentual = Util.percentual(txtDesconto.getValor(), getTxtPrecoUnit().getValor().multiply(getTxtQtde().getValor()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        }
        return percentual;
    }

    /**
     * With an item loaded, asks Desconto for the user authorising the current percentage, product,
     * client discount and client; it throws when the discount is not allowed. The stored user id
     * makes addItemDav skip its own discount check.
     */
    private void validaDesconto() throws UnicoMensagemUsuarioException {
        if (itemDav != null) {
            Desconto desconto = Desconto.getInstance();
            Sessao sessao = Contexto.getInstance().getSessao();
            Produto produto = getTxtProduto().getValor();
            Usuario usuarioDesconto = desconto.getDescontoPermitido(sessao, getPercentualDesconto(), produto,
                    itemDav.getEntidadeDesconto(), getTxtCliente().getEntidade());
            itemDav.setIdUsuarioDesconto(usuarioDesconto.getId());
        }
    }

    public UnicoNumberField getTxtPrecoUnit() {
        if (this.txtPrecoUnit == null) {
            this.txtPrecoUnit = new UnicoNumberField("", StringDecoder.decode(""));
            // Not validated on save; addItemDav calls validar itself when the field is enabled,
            // which runs the positive-price check and ValidadorPrecoUnitario.
            this.txtPrecoUnit.setValidaComponenteAoGravar(false);
            this.txtPrecoUnit.setComportamentoAtual(1);
            this.txtPrecoUnit.addKeyListener(getListenerCalculaPreco());
            txtPrecoUnit.addValidador(new UnicoComponenteValidador() {
                public boolean validaValor(Object valor) {
                    // o preço unitário precisa ser informado e maior que zero
                    return valor != null && new BigDecimal(valor.toString()).compareTo(BigDecimal.ZERO) > 0;
                }
            });
            txtPrecoUnit.addValidador(new ValidadorPrecoUnitario(this));
        }
        return this.txtPrecoUnit;
    }

    public UnicoNumberField getTxtDocumento() {
        if (this.txtDocumento == null) {
            this.txtDocumento = new UnicoNumberField(StringDecoder.decode(""));
            this.txtDocumento.setEnabled(Boolean.FALSE);
        }
        return this.txtDocumento;
    }

    public UnicoQuantidadeField getTxtQtde() {
        if (this.txtQtde == null) {
            this.txtQtde = new UnicoQuantidadeField("", StringDecoder.decode(""));
            this.txtQtde.setValidaComponenteAoGravar(Boolean.FALSE);
            // Default quantity 1, restored by limpaCamposItem through aplicaValorDefault.
            this.txtQtde.setValorDefault(BigDecimal.ONE);
            this.txtQtde.setComportamentoAtual(1);
            this.txtQtde.addKeyListener(getListenerCalculaPreco());
        }
        return this.txtQtde;
    }

    public UnicoComboBoxPautaPreco getComboPautaPreco() {
        if (this.comboPautaPreco == null) {
            this.comboPautaPreco = new UnicoComboBoxPautaPreco();
            this.comboPautaPreco.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evento) {
                    // Events while isPopulandoView reports true are ignored, so filling the form
                    // from a saved Dav does not reprice its rows.
                    if (isPopulandoView()) {
                        return;
                    }

                    if (evento.getStateChange() == ItemEvent.SELECTED) {
                        // With item-level lists the header choice is only copied to the item
                        // combo; otherwise every row is repriced by calcularItensPorPauta.
                        if (isHabilitadoPautaPrecoItem) {
                            getComboPautaPrecoItem().setValor(getComboPautaPreco().getValor());
                        } else {
                            try {
                                calcularItensPorPauta();
                            } catch (UnicoMensagemUsuarioException mue) {
                                UnicoTratamentoExcecao.tratarErro(mue);
                            }
                        }
                    }
                }
            });
        }
        return this.comboPautaPreco;
    }

    public UnicoComboBoxPautaPreco getComboPautaPrecoItem() {
        if (this.comboPautaPrecoItem == null) {
            this.comboPautaPrecoItem = new UnicoComboBoxPautaPreco();
        }
        return this.comboPautaPrecoItem;
    }

    public UnicoUnidadeMedidaEmbalagemComboBox getComboUnidadeMedida() {
        if (this.comboUnidadeMedida == null) {
            this.comboUnidadeMedida = new UnicoUnidadeMedidaEmbalagemComboBox() {
                // A disabled combo also stops taking focus, so tab traversal skips it.
                public void setEnabled(boolean enabled) {
                    super.setEnabled(enabled);
                    setFocusable(enabled);
                }
            };
            this.comboUnidadeMedida.setEnabled(Boolean.FALSE);
            this.comboUnidadeMedida.setTipoEmbalagem(TipoEmbalagem.VENDA);
            this.comboUnidadeMedida.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evento) {
                    executaTrocaDeUnidadeMedida();
                }
            });
        }
        return this.comboUnidadeMedida;
    }

    private void executaTrocaDeUnidadeMedida() {
        // Quantity and balance decimals follow the selected unit.
        int casasDecimais = UnidademedidaRN.getInstance().getCasasDecimais(this.getComboUnidadeMedida().getIdUnidadeMedida());
        this.txtQtde.setCasasDecimais(casasDecimais);
        this.getTxtSaldo().setCasasDecimais(casasDecimais);

        // For a new item with a product loaded, the price is fetched again for the selected
        // package, through wholesale pricing when a pauta applies.
        if (idItem == -1 && getTxtProduto().getValor() != null && itemDav != null) {
            ProdutoPreco preco = null;
            Integer idPauta = buscaPautaAtacarejo(getTxtProduto().getValor());
            if (isHabilitaAtacarejo && idPauta != null) {
                preco = getPrecoAtacarejo(idPauta, this.getTxtProduto().getValor(), this.getComboUnidadeMedida().getValorLong());
            } else {
                preco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), this.getTxtProduto().getValor().getId(),
                        isHabilitadoPautaPrecoItem ? getComboPautaPrecoItem().getValor() : this.getComboPautaPreco().getValor(),
                        itemDav.getVariacoes(), this.getComboUnidadeMedida().getValorLong());
            }
            if (preco != null) {
                setaPreco(preco);
            }
        }
    }

    public UnicoPromptTextFieldProduto getTxtProduto() {
        if (this.txtProduto == null) {
            TipoRegistroProduto tipoRegistroProduto = null;

            // PREVENDA without filial property 237 restricts the prompt to products of type
            // PRODUTO.
            if (this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)
                    && !PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 237)) {
                tipoRegistroProduto = TipoRegistroProduto.PRODUTO;
            }

            final boolean acessoExterno = isAcessoUsuario();
            this.txtProduto = new UnicoPromptTextFieldProduto(tipoRegistroProduto, Boolean.TRUE, true, Boolean.FALSE, acessoExterno);
            this.txtProduto.setValidaComponenteAoGravar(false);
            this.txtProduto.setPermiteSairCampoComEnterTabQuandoInvalido(Boolean.FALSE);

            // Picking a product in the prompt prices it for the current package and price list;
            // wholesale pricing is used when a pauta is reached.
            this.txtProduto.addPromptListener(new UnicoPromptListenerAdapter() {
                public void valorPromptSelecionado(UnicoEntidadeEvent event) {
                    Produto produto = (Produto) event.getEntidade();
                    ProdutoPreco preco = null;
                    if (produto != null) {
                        Integer idPauta = buscaPautaAtacarejo(produto);
                        if (isHabilitaAtacarejo && idPauta != null) {
                            preco = getPrecoAtacarejo(idPauta, produto, getComboUnidadeMedida().getValorLong());
                        } else {
                            preco = ProdutoRN.getInstance()
                                    .getPreco(Contexto.getInstance().getSessao(), produto.getId(),
                                            isHabilitadoPautaPrecoItem ?
                                                    getComboPautaPrecoItem().getValor() : getComboPautaPreco().getValor(),
                                            itemDav == null ? null : itemDav.getVariacoes(), getComboUnidadeMedida().getValorLong());
                        }
                    }
                    if (preco != null) {
                        setaPreco(preco);
                    } else if (isHabilitaAtacarejo) {
                        setaPreco(null);
                    }
                }
            });
            // CarregadorProduto is registered as a second prompt listener.
            this.txtProduto.addPromptListener(new CarregadorProduto(this));
        }
        return this.txtProduto;
    }

    final boolean isUtilizaLote(Produto produto) {
        // Lots are used only when the system controls lots, the product has lots, the user is
        // internal, the document is not ORCAMENTO and the branch's isUsarPeps is false.
        if (LoteRN.getInstance().isSistemaControlaLote() && produto.isPossuiLote() && isAcessoUsuario() && tipoDocumento != TipoDocumentoDAV.ORCAMENTO
                && !Contexto.getInstance().getFilial().isUsarPeps()) {
            return true;
        }
        return false;
    }

    /**
     * For serial-numbered products, opens the serial-number dialog preloaded with the item's
     * numbers. When the dialog returns a list, it replaces the item's numbers and the quantity
     * becomes their count.
     */
    public void chamaJanelaNumeroSerie(Produto produto, DavItem itemDavProduto, int idItem) {
        if (produto.isNumeroSerie()) {
            JanelaNumeroSerie jns = new JanelaNumeroSerie(TipoMovimento.SAIDA, itemDavProduto.getIdProduto(), produto.getDescricao());
            // In PAF branches an existing row cannot add or remove numbers.
            if (isFilialAplicaRegraPaf && idItem > -1) {
                jns.getBtnIncluir().setEnabled(false);
                jns.getBtnExcluir().setEnabled(false);
            }
            jns.setListaNumeroSeries(itemDavProduto.getItensNumeroSerie().stream()
                    .map(AbstractDavItemSerie::getNumeroSerie)
                    .collect(Collectors.toList()));

            // A number is refused when another row holds it or when ProdutoNumeroSerieCommonRN
            // finds it in an open sale.
            jns.addValidadorNumeroSerie(new JanelaNumeroSerie.ValidadorNumeroSerieListener() {
                public boolean numeroSerieValido(String numeroSerie, Long idProduto) {
                    if (existeNumeroSerie(idProduto, numeroSerie, idItem)) {
                        MensagemSistema
                                .showMensagemAtencao(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    }

                    try {
                        ProdutoNumeroSerieCommonRN.getInstance().verificarSeNumeroSerieUtilizadoEmVendaEmAberto(idProduto,
                                numeroSerie);
                    } catch (UnicoMensagemUsuarioException erro) {
                        UnicoTratamentoExcecao.tratarErro(erro);
                        return false;
                    }

                    return true;
                }
            });

            jns.setVisible(true);
            if (jns.getListaNumeroSeries() != null) {
                List<DavItemSerie> listaSeries = new ArrayList<>();
                for (String numSerie : jns.getListaNumeroSeries()) {
                    DavItemSerie itemSerie = new DavItemSerie();
                    itemSerie.setNumeroSerie(numSerie);
                    listaSeries.add(itemSerie);
                }
                itemDavProduto.setItensNumeroSerie(listaSeries);
                this.getTxtQtde().setValor(new BigDecimal(itemDavProduto.getItensNumeroSerie().size()));
            }
        }
    }

	public UnicoEntidadeComponente getTxtCliente() {
		if (txtCliente == null) {
			txtCliente = new UnicoEntidadeComponente(TipoEntidade.CLIENTE);
			// PAF branches outside PREVENDA refuse a client whose CPF/CNPJ has no digits.
			if(isFilialAplicaRegraPaf && tipoDocumento != TipoDocumentoDAV.PREVENDA){
				
				txtCliente.addValidador(new UnicoValidadorListener(){
					@Override
					public void validaCampo(UnicoFormComponent campo, String valor) throws UnicoMensagemUsuarioException {
							Entidade entidade;
							if ((entidade = txtCliente.getEntidade()) != null && Util.stringNullOrEmpty(Util.apenasNumeros(entidade.getCnpjCpf()))) {
								throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
							}
					}
				});
				
			}
			// The component does not check blocked clients; the payment-condition validator asks
			// EntidadeRN whether selling is allowed.
			txtCliente.setVerificarClienteBloqueado(false);
			txtCliente.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent evento) {
					// Values returned by the prompt do not overwrite the previous client, so a
					// prompt selection is still seen as a change on focus loss.
					if (!getTxtCliente().isValorRetornadoDePrompt()) {
						entidadeAnterior = getTxtCliente().getEntidade();
					}
				}

				@Override
				public void focusLost(FocusEvent evento) {			
					Entidade entidade = getTxtCliente().getEntidade();
					// When previous and current clients are both set and share the id, nothing
					// changed and the handler returns.
					if ((entidadeAnterior != null && !(entidade == null && entidadeAnterior != null))
							&& (entidade == null || (entidadeAnterior.getId().equals(entidade.getId())))) {
						if (entidade == null) {
							carregarCpfCnpjCliente(null);
							if(isVendaProgramadaEntregaFutura()) {
								limparEnderecoEntrega();
								enableDisableComponentsEntregaFutura(true);
							}
						}
						return;
					}
					
					// With ADIANTAMENTO active, a client with open payable documents gets a
					// notice.
					if(FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ADIANTAMENTO)) {
						boolean clienteComAdiantamento = (entidade != null && !Util.listNullOrEmpty(FinanceiroDadoRN.getInstance().buscaListaDocumento(entidade.getId(), null, TipoFinanceiro.PAGAR, true, null, null)));
						if (entidade != null && clienteComAdiantamento) {
							MensagemSistema.showMensagemInformacao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
						}
					}
				
					// Change handling runs before entidadeAnterior is updated, because
					// verificaEntidadeDesconto and verificaDescontoUsuario compare with it.
					verificaMudancaCliente();
					entidadeAnterior = getTxtCliente().getEntidade();
				}
			});
			// Selecting a client through the prompt fills the CPF/CNPJ field.
			txtCliente.setAcaoSelecaoPromptListener((componente, valor) -> carregarCpfCnpjCliente(getTxtCliente().getEntidade()));
		}
		return txtCliente;
	}

	public UnicoMaskField getTxtCnpjCpfCliente() {
		if (txtCnpjCpfCliente == null) {
			txtCnpjCpfCliente = new UnicoMaskField(TipoMascara.CNPJ.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			txtCnpjCpfCliente.setEnabled(false);
		}

		return txtCnpjCpfCliente;
	}

	public UnicoLabel getLabelCnpjCpfCliente() {
		if (labelCnpjCpfCliente == null) {
			labelCnpjCpfCliente = new UnicoLabel(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}
		return labelCnpjCpfCliente;
	}

	private void verificaMudancaCliente() {
		Entidade entidade = getTxtCliente().getEntidade();

		// The client-discount check comes first because it may put the previous client back.
		verificaEntidadeDesconto();

		verificaDescontoUsuario();

		// Client data is read from the field again, which may now hold the restored client, then
		// wholesale prices are redone with typed prices dropped.
		carregaDados(entidade = getTxtCliente().getEntidade());
	

		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO)) {
			atualizaTodosProdutosAtacarejo(true);
		}

		utilizarVendedorPreferencialDoCliente();

		getFormTransportadora().setIdTransportadoraPreferencial(entidade != null ? entidade.getIdTransportadora() : null);
	}

	private void verificaEntidadeDesconto() {
		Entidade entidade;
		// Switching clients while a row carries another client's discount asks once: Yes removes
		// those discounts, No puts the previous client back and reloads its data.
		if ((entidade = getTxtCliente().getEntidade()) != null && entidadeAnterior != null && !entidadeAnterior.getId().equals(entidade.getId())) {
			for (DavItem item : getTableItens().getFonteDados()) {
				if (item.getEntidadeDesconto() != null && !item.getEntidadeDesconto().getIdCliente().equals(entidade.getId())) {
					if (MensagemSistema.showMensagemPerguntaYESNO(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")) == JOptionPane.YES_OPTION)
						zerarEntidadeDescontoDosItens();
					else {
						getTxtCliente().setValor(entidadeAnterior.getId());
						carregaDados(entidadeAnterior);
					}
					return;
				}
			}

		}
	}

	public void verificaDescontoUsuario() {

		Entidade entidade;
		// Any change of client, including setting the first one or clearing it, zeroes every item
		// discount when at least one row has one, and informs the user.
		if (((entidade = getTxtCliente().getEntidade()) != null && entidadeAnterior != null && !entidadeAnterior.getId().equals(entidade.getId())) || (entidadeAnterior == null && entidade != null)
				|| (entidade == null && entidadeAnterior != null)) {
			for (DavItem item : getTableItens().getFonteDados()) {
				if (!Util.bigDecimalNullOrZero(item.getDesconto())) {
					zerarDescontoDosItens();
					MensagemSistema.showMensagemInformacao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					break;
				}
			}
		}

	}

	/**
	 * Applies without filial property 425 or for administrators. When the client's representative
	 * is already the vendor, property 96 decides whether the vendor is locked; otherwise the
	 * vendor stays editable.
	 */
	public void utilizarVendedorPreferencialDoCliente(){
		if (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 425)
				|| Contexto.getInstance().getUsuario().isAdministrador()) {

			Entidade entidade;
			if ((entidade = getTxtCliente().getEntidade()) != null) {
				if (!Util.longNullOuZero(entidade.getIdRepresentante()) && entidade.getIdRepresentante().equals(getTxtVendedor().getValor())) {
					if(PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 96))
						getTxtVendedor().setEnabled(false);
					else 
						getTxtVendedor().setEnabled(true);
					return;
				}
				getTxtVendedor().setEnabled(true);
			}
		}
	}

	/**
	 * Marks the selected row as cancelled instead of removing it. Already cancelled rows and kit
	 * components are refused, and nothing happens when isHabilitaCancelar is false.
	 */
	private void cancelarItem() throws UnicoMensagemUsuarioException {
		int index;
		if ((index = getTableItens().getSelectedRow()) > -1) {
			DavItem item;
			if ((item = getItem(index)).isCancelado() == true) {
				throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			}

			if (isHabilitaCancelar()) {
				if (item.getTipoKit() == TipoKit.KIT_COMPONENTE.getId()) {
					throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
				} else if (item.getTipoKit() == TipoKit.KIT_PAI.getId()) {
					// A cancelled kit parent cancels its components too; they are matched by
					// identity with the parent row.
					item.setCancelado(true);
					for (DavItem componente : getItens()) {
						if (componente.getItemKitPai() == item)
							componente.setCancelado(true);
					}
				} else
					item.setCancelado(true);
				// Client-access users lose the gifts of a cancelled promotion item.
				if (!isAcessoUsuario() && !Util.longNullOuZero(item.getIdPromocao())) {
					excluiBrindes(item.getIdPromocao());
				}
				// After validation the table refresh recomputes totals, and the DAV is presaved.
				getTransacao().validarGravacao(false, true);
				getTableItens().fireTableDataChanged();
				getTransacao().preGravarDAV(false);
				if(isUtilizaTabelaFinanciamento() || isVendaProgramadaEntregaFutura())
					verificaAcaoCancelamentoExclusao();
			}
		
		}
	}

	/**
	 * Opens the kit editor for a selected kit parent with its values and components; other rows
	 * get a warning.
	 */
	private void chamaJanelaEditorKit() throws UnicoMensagemUsuarioException {

		DavItem item;

		if ((item = getItem(getTableItens().getSelectedRow())) == null) {
			MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			return;
		}

		if (item.getTipoKit() != TipoKit.KIT_PAI.getId()) {
			MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			return;
		}

		Kit kit = new Kit();
		kit.setIdproduto(item.getIdproduto());
		kit.setCodigoProduto(item.getProduto());
		kit.setDescricaoProduto(item.getNomeProduto());
		kit.setPrecoProduto(item.getPreco());
		kit.setQuantidade(item.getQuantidade());
		kit.setDescontoProduto(item.getPercentualdesconto());
		kit.setTotalProduto(item.getTotalSemDecontoSubTotal());

		// abre o editor do kit
		JanelaEditorKit janelaKit = new JanelaEditorKit();
		janelaKit.setValidarPrecoDobroOriginal(true);
		// Quantities cannot be changed in the editor in mode 1.
		janelaKit.setPermiteAlterarQuantidade(getTransacao().getModo() == 1 ? false : true);
		janelaKit.setProdutoKit(kit);
		janelaKit.setItensKit(getItensKit(getTableItens().getSelectedRow()));
		janelaKit.setVisible(true);
		// On OK atualizaKit rewrites the parent and rebuilds its components.
		if (janelaKit.isOk()) {
			atualizaKit(janelaKit.getProdutoKit(), janelaKit.getItensKit(), getTableItens().getSelectedRow());
		}
	}

	/**
	 * Collects the components of the kit parent at linhaSelecionada: scans the rows after it until
	 * the next kit parent and keeps those whose parent reference is that same object. A parent on
	 * the last row gives an empty list.
	 */
	public List<DavItem> getDavItensKit(int linhaSelecionada) {

		List<DavItem> lista = new ArrayList<>();
		int kitPai = linhaSelecionada;

		kitPai++;
		DavItem item = getItem(linhaSelecionada);
		for (int x = kitPai; x < getItens().size(); x++) {
			DavItem componente = getItens().get(x);
			if (componente.getTipoKit() == TipoKit.KIT_PAI.getId()) {
				break;
			} else if (componente.getItemKitPai() == item) {
				lista.add(componente);
			}
		}

		return lista;
	}

	/**
	 * Converts the parent's components into Kit objects for the editor, with quantities scaled to
	 * each unit's decimals using HALF_EVEN.
	 */
	public List<Kit> getItensKit(int linhaSelecionada) {
		List<Kit> lista = new ArrayList<>();
		DavItem item = getItem(linhaSelecionada);
		for (DavItem componente : getDavItensKit(linhaSelecionada)) {
			Kit kit = new Kit();
			kit.setIdproduto(componente.getIdproduto());
			kit.setCodigoProduto(componente.getProduto());
			kit.setDescricaoProduto(componente.getNomeProduto());
			kit.setUnidadeProduto(componente.getUnidadeMedida());
			kit.setPrecoProduto(componente.getPreco());

			
			int casasDecimaisQtdeItem = UnidademedidaRN.getInstance().getCasasDecimais(componente.getIdUnidadeMedida());
			kit.setQuantidade(componente.getQuantidade().setScale(casasDecimaisQtdeItem, RoundingMode.HALF_EVEN));
			
			kit.setDescontoProduto(componente.getDesconto());
			kit.setTotalProduto(componente.getTotalSemDecontoSubTotal());
			kit.setIdprodutokit(item.getIdproduto());
			lista.add(kit);
		}
		return lista;
	}

	public void carregaItensDav(Long idDav, int modo) {
		List<DavItem> itens = DavItemRN.getInstance().buscarListaPorIdDav(idDav);
		// In mode 7 the loaded rows lose their ids, so registraLogItemAlteracao logs their backups
		// instead of reading stored rows.
		if (modo == 7) {
			for (DavItem item : itens) {
				item.setId(null);
			}
		}
		getTableItens().setFonteDados(itens);
		getTableItens().fireTableDataChanged();
		// fireTableDataChanged runs calcularTotais, so baseDescontoSubTotal is current when the
		// subtotal percentage is derived from the stored amount.
		txtPercDescontoSubTotal.setValor(Util.percentual(txtDescontoSubTotal.getValor(), baseDescontoSubTotal));
	}

	public void setItens(List<DavItem> lista) {
		getTableItens().setFonteDados(lista);
		getTableItens().fireTableDataChanged();
	}

	/**
	 * A negative row, as JTable reports with no selection, returns null.
	 */
	public DavItem getItem(int row) {
		if (row < 0)
			return null;
		return getTableItens().getFonteDados().get(row);
	}

	/**
	 * Plain rows are appended. A kit parent is expanded: each component is loaded through
	 * carregaItem, tied to the parent and given its quantity per kit × the parent quantity, then
	 * parent and components are added together and the parent total is spread over the components.
	 */
	public void addItem(DavItem item) throws UnicoMensagemUsuarioException {
		if (item != null && item.getTipoKit() == TipoKit.KIT_PAI.getId()) {
			// The parent's index is the list size before the add.
			int qtdItensAntesAcrescimo = getItens().size();
			List<DavItem> list = new ArrayList<>();
			list.add(item);

			BigDecimal totalItensKit = BigDecimal.ZERO;
			List<Kit> kits = KitRN.getInstance().buscarListaPorIdProdutoKit(Contexto.getInstance().getSessao(), item.getIdproduto());
			for (Kit kit : kits) {
				Produto produto = CacheSistema.getInstance().getProduto(kit.getIdproduto());

				// A null product leaves itemDav null, and that component is skipped.
				itemDav = null;
				carregaItem(produto, false, false);

				if (itemDav != null) {
					if(isUtilizaTabelaFinanciamento()) {
						validaTabelaFinanciamento(itemDav);
						limparDadosFinanciamento();
					}
										
					// A parent price above its original price means a condition surcharge was
					// applied, so the component keeps its surcharged price; otherwise the
					// surcharge price is set equal to the plain price.
					if (item.getPreco().compareTo(item.getPrecoOriginal()) > 0) {
						// ja houve acrescimo no pai
						itemDav.setPreco(itemDav.getPrecoComAcrecimo());
					} else {
						itemDav.setPrecoComAcrecimo(itemDav.getPreco());
					}

					itemDav.setTipoKit(TipoKit.KIT_COMPONENTE.getId());

					itemDav.setItemKitPai(item);

					itemDav.setQuantidade(kit.getQuantidade().multiply(item.getQuantidade()));

					itemDav.setTotal(itemDav.getPreco().multiply(itemDav.getQuantidade()));

					itemDav.setIdProdutoKit(item.getIdproduto());
					itemDav.setIdUnidadeMedida(produto.getIdUnidadeMedida());
					itemDav.setUnidadeMedida(produto.getUnidadeMedida());

					itemDav.setIdFilialRetirada(item.getIdFilialRetirada());

					totalItensKit = totalItensKit.add(itemDav.getTotal());
					list.add(itemDav);
				}
			}

			// se o total do pai for maior que a soma dos componentes
			// a inclusao e cancelada
			if (item.getTotal().compareTo(totalItensKit) > 0) {

				// With filial property 205 a parent total above the components' sum is accepted;
				// without it, a parent of 100.00 over components worth 90.00 is refused.
				if (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 205)) {
					MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					return;
				}
			}

			getTableItens().getFonteDados().addAll(list);
			// The parent sits at qtdItensAntesAcrescimo, the first index of the added block.
			calculaRateioTotalKit(qtdItensAntesAcrescimo);
			getTableItens().fireTableDataChanged();

		} else {
			getTableItens().getFonteDados().add(item);
			getTableItens().fireTableDataChanged();
		}

	}

	/**
	 * Writes the editor's result back: parent values from kitPai, the old components removed, and
	 * new ones built through carregaItem with the editor's quantities, prices, discounts and
	 * totals.
	 */
	public void atualizaKit(Kit kitPai, List<Kit> listaKit, int index) throws UnicoMensagemUsuarioException {
		DavItem item = this.getItem(index);
		item.setTotal(kitPai.getTotalProduto());
		item.setPreco(kitPai.getPrecoProduto());
		item.setPrecoComAcrecimo(kitPai.getPrecoProduto());
		item.setPercentualdesconto(kitPai.getDescontoProduto());
		item.setDesconto(Util.valorDesconto(item.getTotal(), kitPai.getDescontoProduto(), 2));
		item.setQuantidade(kitPai.getQuantidade());
		getTableItens().getFonteDados().removeAll(getDavItensKit(index));

		List<DavItem> itens = new ArrayList<DavItem>();
		for (Kit k : listaKit) {
			Produto p = CacheSistema.getInstance().getProduto(k.getIdproduto());
			itemDav = null;
			this.carregaItem(p, false, false);
			if (itemDav != null) {
				itemDav.setItemKitPai(item);
				itemDav.setTipoKit(TipoKit.KIT_COMPONENTE.getId());
				itemDav.setIdProdutoKit(kitPai.getIdproduto());
				itemDav.setIdUnidadeMedida(p.getIdUnidadeMedida());
				itemDav.setUnidadeMedida(p.getUnidadeMedida());
				itemDav.setQuantidade(k.getQuantidade());
				itemDav.setPreco(k.getPrecoProduto());
				itemDav.setPrecoComAcrecimo(k.getPrecoProduto());
				itemDav.setDesconto(k.getDescontoProduto());
				itemDav.setTotal(k.getTotalProduto());
				itemDav.setPercentualdesconto(Util.percentualComArredondamento(k.getTotalProduto(), kitPai.getDescontoProduto()));
				itens.add(itemDav);
			}
		}
		
		// Components go right after their parent, where getDavItensKit looks for them.
		if(index < getItens().size()-1){
			getTableItens().getFonteDados().addAll(index + 1, itens);
		}else{
			getTableItens().getFonteDados().addAll(itens);
		}
		getTableItens().fireTableDataChanged();
		// Clears the entry row; the table refresh above already recomputed totals.
		limpaCamposItem(true);
	}

	public void updateItem(DavItem item, int index) throws UnicoMensagemUsuarioException {
    	if(index > -1){
    		if(item.getTipoKit() == TipoKit.KIT_PAI.getId()){
    			// Kit parents are removed and added again so their components are rebuilt; idItem
    			// is reset because carregaItem inside addItem has to create new component items.
    			// Other rows are replaced in place.
    			idItem = -1;
    			removeRow(index);
    			this.addItem(item);
    		}else{
    			this.getTableItens().getFonteDados().set(index, item);
		    	this.getTableItens().fireTableDataChanged();
    		}
    	}
    }

	/**
	 * Removes a row only when DavItemRN allows it; every removed row goes to itensExcluidos. Plain
	 * non-paint rows go alone, kit parents take their components, and a paint base takes every row
	 * of its product or derived from it; other rows, such as kit components and paint inputs,
	 * stay.
	 */
	public void removeRow(int linha) {
		DavItem item = this.getItem(linha);
		if(item != null){
			if (podeAlterarExcluirItem(item.getId())){
				if (item.getTipoKit() == TipoKit.SEM_KIT.getId() && item.getTipoTinta() == TipoTinta.NAO_E_TINTA) {
					itensExcluidos.add(item);
					getTableItens().getFonteDados().remove(linha);
				} else if (item.getTipoKit() == TipoKit.KIT_PAI.getId()){
					itensExcluidos.add(item);
					itensExcluidos.addAll(getDavItensKit(linha));
					getTableItens().getFonteDados().removeAll(getDavItensKit(linha));
					getTableItens().getFonteDados().remove(item);
				}else{
					if (item.getTipoTinta() != TipoTinta.NAO_E_TINTA && item.getTipoTinta() == TipoTinta.TINTA_BASE) {
						List<DavItem> itens = getTableItens().getFonteDados();
						int cont = 0;
						// remove a base e os itens derivados dela
						while (cont < itens.size() && !itens.isEmpty()) {
							if(cont >= itens.size()){
								break;
							}
							DavItem davItem = itens.get(cont);
							if ((davItem.getIdProdutoBase() != null && davItem.getIdProdutoBase().equals(item.getIdproduto()))
									|| davItem.getIdproduto().equals(item.getIdproduto())) {
								itens.remove(davItem);
								// The index steps back after each removal so the element that
								// shifted into this position is checked next.
								cont--;
								itensExcluidos.add(davItem);
							}
							cont++;
						}
					}
				}
				getTableItens().fireTableDataChanged();
			}else{
				MensagemSistema.showMensagemAtencao(StringCipher.decipher(""), StringCipher.decipher(""));
			}
		}
	}

	/**
	 * Sum of totals of active gift rows, kit components excluded.
	 */
	public BigDecimal getTotalBrinde(){
		BigDecimal total = BigDecimal.ZERO;
		for (DavItem i : getItens()) {
			if(i.isCancelado()){
				continue ;
			}
			if (i.getTipoKit() == TipoKit.KIT_COMPONENTE.getId())
				continue;
			if(i.getBrinde() == EnumSimNao.SIM.getId().intValue())
				total = total.add(i.getTotal());
		}
		return total;
	}

    /**
     * Recomputes every total from the rows; the table's fireTableDataChanged calls it, so any row
     * change ends here.
     */
    private void calcularTotais() {
        totalQuantidade = BigDecimal.ZERO;
        totalProdutos = BigDecimal.ZERO;
        descontoProdutos = BigDecimal.ZERO;
        baseDescontoSubTotal = BigDecimal.ZERO;

        for (DavItem i : getItens()) {
            if(i.isCancelado()){
                continue;
            }
            if (i.getBrinde() != EnumSimNao.NAO.getId().intValue())
                continue;
            if (TipoKit.KIT_PAI.getId().equals(i.getTipoKit()))
                continue;
            totalQuantidade = totalQuantidade.add(i.getQuantidade());
            totalProdutos = totalProdutos.add(i.getTotalSemDecontoSubTotal());

            // Rows whose discount DescontoRN does not allow count in totalProdutos but not in the
            // discount or the base.
            if (!DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), i, null))
                continue;
            descontoProdutos = descontoProdutos.add(i.getDesconto());
            // Only rows without an item discount form baseDescontoSubTotal.
            if(i.getDesconto().compareTo(BigDecimal.ZERO)==0)baseDescontoSubTotal = baseDescontoSubTotal.add(i.getTotalBruto());
        }
        BigDecimal desconto;
        // A positive percentage wins and becomes an amount on the base; otherwise the typed amount
        // is used. With base 100.00 and 10 in the percent field the amount is
        // Util.valorDesconto(100.00, 10, 2), and net is totalProdutos minus it, rounded HALF_EVEN
        // to 2 decimals.
        if (txtPercDescontoSubTotal.getValor().compareTo(BigDecimal.ZERO) > 0) {
            desconto = Util.valorDesconto(baseDescontoSubTotal, txtPercDescontoSubTotal.getValor(), 2);
        } else {
            desconto = txtDescontoSubTotal.getValor();
        }
        BigDecimal liquido = totalProdutos.subtract(desconto).setScale(2, BigDecimal.ROUND_HALF_EVEN);

        getTxtTotalProdutos().setValor(totalProdutos);

        getTxtDescontoItens().setValor(descontoProdutos);

        getTxtBaseDescontoSubTotal().setValor(baseDescontoSubTotal);

        getTxtDescontoSubTotal().setValor(desconto);

        getTxtValorLiquido().setValor(liquido);

        getEditTotalQuantidadeItens().setValor(totalQuantidade);
        
        // Subtotal fields are editable only when the base is positive; client-access users keep
        // them disabled.
        if(isAcessoUsuario()){
	        getTxtPercDescontoSubTotal().setEnabled(baseDescontoSubTotal.compareTo(BigDecimal.ZERO)==1);
	        getTxtDescontoSubTotal().setEnabled(baseDescontoSubTotal.compareTo(BigDecimal.ZERO)==1);
	        getTxtValorLiquido().setEnabled(baseDescontoSubTotal.compareTo(BigDecimal.ZERO)==1);
        }
        // The spread runs after the fields are written because rateioDescontoSubTotal reads
        // txtDescontoSubTotal and baseDescontoSubTotal.
        rateioDescontoSubTotal();
        
        //Verifica se deve controlar financiamento.
        if(this.isUtilizaTabelaFinanciamento()){
        	this.limparDadosFinanciamento();
        }
        // Only PEDIDO and ORCAMENTO push the new values to the financial form here.
        if(tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) || tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)){
        	atualizaFinanceiro();
        }
    }

    /**
     * Recalcula os itens de acordo com a condicao de pagamento
     * @throws UnicoMensagemUsuarioException 
     */
    public void calcularItensPorCondicaoPagamento() throws UnicoMensagemUsuarioException{
        BigDecimal precoPadrao;
        boolean achouPreco;
        
        // Each non-component row is repriced from its list price and then adjusted by the payment
        // condition; kit parents then spread their total over the components.
        Iterator<DavItem> iterItens = getItens().iterator();
        
        while(iterItens.hasNext()){
        	DavItem itemDavView = iterItens.next();
        	
        	// Prices typed per pauta are zeroed so wholesale repricing fetches list prices again.
        	zeraPrecosMap(itemDavView.getMapPrecoUnitarioInformadoPorPauta());
            //Nao calcula para os itens filhos de kit
        	if (itemDavView.getTipoKit() == TipoKit.KIT_COMPONENTE.getId()){
        		continue;
        	}
            this.buscarPreco(itemDavView);
            
        	
            achouPreco = false;
            Produto produto = null;
            //Verifica se deve considerar o preco cadastro diretamente no produto ou por filial.
            if(this.habilitaPrecoPorFilial()){
            	// achouPreco becomes true when the reference price differs from the row's price or
            	// a client discount applies, and such rows skip the minimum-price question. The
            	// minimum is filled from the branch formation or the product only when unset and
            	// with no supervisor.
            	FormacaoPrecoProduto formacaoPrecoProduto = FormacaoPrecoProdutoRN.getInstance().buscarFormacaoPrecoPorProdutoFilial(itemDavView.getIdproduto(), Contexto.getInstance().getFilial().getId());
            	if(formacaoPrecoProduto != null){
            		if(formacaoPrecoProduto.getPreco().compareTo(itemDavView.getPreco()) != 0) achouPreco = true;
            		if(itemDavView.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) == 0 
							&& Util.longNullOuZero(itemDavView.getIdSupervisorVenda())){
            			itemDavView.setPrecoMinimoVenda(formacaoPrecoProduto.getPrecoMinimoVenda());
            		}
            	}else{
            		produto = CacheSistema.getInstance().getProduto(itemDavView.getIdproduto());
                	if(produto == null) produto = ProdutoRN.getInstance().buscarPorId(itemDavView.getIdproduto());
                	if(produto.getPreco().compareTo(itemDavView.getPreco()) != 0) achouPreco = true;
                	if(itemDavView.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) == 0 
                			&& Util.longNullOuZero(itemDavView.getIdSupervisorVenda())){
                		itemDavView.setPrecoMinimoVenda(produto.getPrecoMinimoVenda());
            		}
            	}
            } else {
            	produto = CacheSistema.getInstance().getProduto(itemDavView.getIdproduto());
            	if(produto == null) produto = ProdutoRN.getInstance().buscarPorId(itemDavView.getIdproduto());
            	if(produto.getPreco().compareTo(itemDavView.getPreco()) != 0) achouPreco = true;
            	if(itemDavView.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) == 0 
            			&& Util.longNullOuZero(itemDavView.getIdSupervisorVenda())){
            		itemDavView.setPrecoMinimoVenda(produto.getPrecoMinimoVenda());
        		}
        	}
            
            if(itemDavView.getEntidadeDesconto() != null) achouPreco = true;
            precoPadrao = calcularPrecoPorCondicaoPagamento(itemDavView.getPreco());
            
            // Below the minimum the user is asked once per pass; Yes needs a supervisor, and a row
            // without one, or a No answer, skips the rest of its update.
            if(isFuncionalidadePrecoMinimoHabilitada() && itemDavView.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) > 0 
					&& precoPadrao.compareTo(itemDavView.getPrecoMinimoVenda()) < 0
					&& itemDavView.getIdPromocao() == null && !achouPreco) {
				if(opcaoAplicaValorMenorPrecoMinimo == -1){
					opcaoAplicaValorMenorPrecoMinimo = MensagemSistema.showMensagemPerguntaYESNO(StringCipher.decipher(""),
						StringCipher.decipher(""));
				}
					
					if(opcaoAplicaValorMenorPrecoMinimo == JOptionPane.YES_OPTION){
						// verificaUsuarioSupervisor asks only once per pass; later rows reuse the
						// approval through logouUsuarioSupervisor and idSupervisorVenda.
						if (verificaUsuarioSupervisor() || logouUsuarioSupervisor && !Util.longNullOuZero(idSupervisorVenda)) {
							itemDavView.setIdSupervisorVenda(idSupervisorVenda);
							itemDavView.setPrecoComAcrecimo(precoPadrao);
							itemDavView.setPreco(itemDavView.getPrecoComAcrecimo());
						}else{
							continue;
						}
					}else if(opcaoAplicaValorMenorPrecoMinimo == JOptionPane.NO_OPTION){
						continue;
					}
			}else{
				// Rows at or above the minimum, or exempt from it, take the condition price and
				// lose their minimum and supervisor.
				itemDavView.setPrecoComAcrecimo(calcularPrecoPorCondicaoPagamento(itemDavView.getPreco()));
                itemDavView.setPreco(itemDavView.getPrecoComAcrecimo());
				itemDavView.setPrecoMinimoVenda(BigDecimal.ZERO);
				itemDavView.setIdSupervisorVenda(null);
			}
            this.calculaTotalItem(itemDavView);
            
            //Kit deve re-calcular o total em todos os componentes
            if(itemDavView.getTipoKit() == TipoKit.KIT_PAI.getId()){
            	// The kit's new parent total is spread again over its components.
            	this.calculaRateioTotalKit(this.getItens().indexOf(itemDavView));
            }
        }
        getTableItens().fireTableDataChanged();
        // Pass state is reset so the next repricing asks again.
        opcaoAplicaValorMenorPrecoMinimo = -1;
		logouUsuarioSupervisor = false;
		idSupervisorVenda = null;
    }

    private void zeraPrecosMap(Map<Integer, BigDecimal> map) {
    	// Keeps the keys and sets every value to zero; atualizaDavItemAtacarejo then treats them
    	// as no typed price. Replacing values of existing keys is not a structural change, so the
    	// iteration stays valid.
    	if(Util.mapNullOrEmpty(map)) return;
		Set<Entry<Integer, BigDecimal>> set = map.entrySet();
		for (Iterator<Entry<Integer, BigDecimal>> iterator = set.iterator(); iterator.hasNext();) {
			Entry<Integer, BigDecimal> entry = iterator.next();
			map.put(entry.getKey(), BigDecimal.ZERO);
		}
	}

    /**
     * Writes the list price into the row without the payment condition: the wholesale pauta price
     * when one applies, else ProdutoRN's price for the price list, variations and package. Callers
     * apply the condition afterwards.
     */
    private void buscarPreco(DavItem davItemKit) {
    	ProdutoPreco produtoPreco = null;

    	Produto prod = ProdutoRN.getInstance().buscarPorId(davItemKit.getIdproduto());
    	Integer idPauta = buscaPautaAtacarejo(prod);
    	ProdutoRN produtoRn = ProdutoRN.getInstance();

    	if (isHabilitaAtacarejo && idPauta != null) {
    		produtoPreco = getPrecoAtacarejo(idPauta, prod, null);
    	} else {
    		produtoPreco = produtoRn.getPreco(Contexto.getInstance().getSessao(), prod.getId(), isHabilitadoPautaPrecoItem ? getComboPautaPrecoItem().getValor() : getComboPautaPreco().getValor(), davItemKit.getVariacoes(), davItemKit.getIdEmbalagem());
    	}

    	// A positive promotion price replaces the list price and the gap becomes descontoPromocao;
    	// the promotion id is copied either way.
    	if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
    		davItemKit.setPreco(produtoPreco.getPrecoPromocao());
    		davItemKit.setDescontoPromocao(produtoPreco.getPreco().subtract(produtoPreco.getPrecoPromocao()));
    	} else {                      
    		davItemKit.setPreco(produtoPreco.getPreco());
    	}
    	davItemKit.setIdPromocao(produtoPreco.getIdPromocao());
    }

	/**
	 * Reprices every row, kit components included, after a price list change.
	 */
	public void calcularItensPorPauta() throws UnicoMensagemUsuarioException {

		BigDecimal preco = null;				// Preço do produto pela formação de preço da filial ou pelo cadastro do produto
		BigDecimal precoMinimoVenda = null;		// Preço mínimo de venda do produto pela formação de preço da filial ou pelo cadastro do produto
		boolean alterouPrecoItem;

		for (DavItem item : getItens()) {

			alterouPrecoItem = false;

			this.buscarPreco(item);

			// Reference price and minimum come from the branch formation when per-branch pricing
			// is on and one exists, otherwise from the product, read from the cache or from
			// ProdutoRN.
			if (!habilitaPrecoPorFilial()) {
				Produto produto = CacheSistema.getInstance().getProduto(item.getIdproduto());
				if(produto == null){
					produto = ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
				}
				preco = produto.getPreco();
				precoMinimoVenda = produto.getPrecoMinimoVenda();
			} else {
				FormacaoPrecoProduto formacao = FormacaoPrecoProdutoRN.getInstance().buscarFormacaoPrecoPorProdutoFilial(item.getIdproduto(), Contexto.getInstance().getFilial().getId());
				if (formacao != null) {
					preco = formacao.getPreco();
					precoMinimoVenda = formacao.getPrecoMinimoVenda();
				} else {
					Produto produto = CacheSistema.getInstance().getProduto(item.getIdproduto());
					if(produto == null){
						produto = ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
					}
					preco = produto.getPreco();
					precoMinimoVenda = produto.getPrecoMinimoVenda();
				}
			}
			if (preco.compareTo(item.getPreco()) != 0) {
				alterouPrecoItem = true;
			}
			//Se foi logado um supervisor na mudança de tabela de preços apenas mantem o mesmo preço mínimo de venda do item.
			if(item.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) == 0 && Util.longNullOuZero(item.getIdSupervisorVenda())){
				// A minimum already set, or one with a supervisor, is kept as it is.
				item.setPrecoMinimoVenda(precoMinimoVenda);
			}
			if (item.getEntidadeDesconto() != null) {
				alterouPrecoItem = true;
			}
			BigDecimal precoCondicao = this.calcularPrecoPorCondicaoPagamento(item.getPreco());
			
			// Below-minimum prices are asked once per pass: Yes with a supervisor keeps the
			// condition price, while Yes without one and No raise the price to the minimum and
			// clear it.
			if(isFuncionalidadePrecoMinimoHabilitada() && item.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) > 0 && precoCondicao.compareTo(item.getPrecoMinimoVenda()) < 0 && item.getIdPromocao() == null && !alterouPrecoItem){
				if(this.opcaoAplicaValorMenorPrecoMinimo == -1){
					this.opcaoAplicaValorMenorPrecoMinimo = MensagemSistema.showMensagemPerguntaYESNO(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
				}
				if(this.opcaoAplicaValorMenorPrecoMinimo == JOptionPane.YES_OPTION){
					if(verificaUsuarioSupervisor() || (this.logouUsuarioSupervisor && !Util.longNullOuZero(idSupervisorVenda))){
						item.setIdSupervisorVenda(idSupervisorVenda);
						item.setPrecoComAcrecimo(precoCondicao);
						item.setPreco(item.getPrecoComAcrecimo());
					} else {
						item.setPrecoComAcrecimo(item.getPrecoMinimoVenda());
						item.setPreco(item.getPrecoComAcrecimo());
						item.setPrecoMinimoVenda(BigDecimal.ZERO);
						item.setIdSupervisorVenda(null);
					}
				} else if(this.opcaoAplicaValorMenorPrecoMinimo == JOptionPane.NO_OPTION){
					item.setPrecoComAcrecimo(item.getPrecoMinimoVenda());
					item.setPreco(item.getPrecoComAcrecimo());
					item.setPrecoMinimoVenda(BigDecimal.ZERO);
					item.setIdSupervisorVenda(null);
				}
			} else {
				item.setPrecoComAcrecimo(this.calcularPrecoPorCondicaoPagamento(item.getPreco()));
				item.setPreco(item.getPrecoComAcrecimo());
				item.setPrecoMinimoVenda(BigDecimal.ZERO);
				item.setIdSupervisorVenda(null);
			}

			// The total is recomputed and precoOriginal follows the new price.
			calculaTotalItem(item);
			//Atualiza o preço original do item
			item.setPrecoOriginal(item.getPreco());
		}

		// The table refresh recomputes totals; pass state is then reset.
		getTableItens().fireTableDataChanged();
		this.opcaoAplicaValorMenorPrecoMinimo = -1;
		this.logouUsuarioSupervisor = false;
		this.idSupervisorVenda = null;
	}

	/**
	 * Sums the quantity of the product on non-cancelled rows other than indiceAtual, where -1
	 * excludes none. With variation 0 each row adds quantity × conversion factor, so two rows of 3
	 * boxes with factor 12 give 72; otherwise it adds that variation's count from the row's
	 * variation string.
	 */
	public BigDecimal getQuantidadePorIdProduto(Long idProduto, int idVariacao, int indiceAtual) {
		BigDecimal resultado = BigDecimal.ZERO;
		for (int i = 0; i < getItens().size(); i++) {
			DavItem itemTemp = getItens().get(i);
			boolean candidato = (itemTemp.getIdproduto() != null && itemTemp.getIdproduto().equals(idProduto) && !itemTemp.isCancelado()
					&& indiceAtual != i);
			if (candidato) {
				if (idVariacao == 0) {
					resultado = resultado.add(itemTemp.getQuantidade().multiply(itemTemp.getFatorConversao()));
				} else {
					if (!Util.stringNullOrEmpty(itemTemp.getVariacoes())) {
						Map<Integer, Integer> itemVariacoes = VariacaoRN.getInstance().stringToMap(itemTemp.getVariacoes());
						Integer mapValue = itemVariacoes.get(idVariacao);
						if (mapValue != null) {
							resultado = resultado.add(new BigDecimal(mapValue.intValue()));
						}
					}
				}
			}
		}
		return resultado;
	}

	/**
	 * Clears the subtotal share of every row.
	 */
	public void zerarDescontoSubTotal() {
		for(DavItem item : getItens()) {
			item.setDescontoSubTotal(BigDecimal.ZERO);
			calculaTotalItem(item);
		}
		// Refreshes the model directly: the table's own fireTableDataChanged would call
		// calcularTotais, which leads back here through rateioDescontoSubTotal.
		getTableItens().getModelo().fireTableDataChanged();
	}

	/**
	 * Removes client-product discounts from every row that has one, then refreshes the model and
	 * recomputes totals.
	 */
	public void zerarEntidadeDescontoDosItens(){
		for (DavItem item : getItens()) {
			if (item.getEntidadeDesconto() != null) {
				item.setEntidadeDesconto(null);
				item.setPercentualdesconto(BigDecimal.ZERO);
				item.setDesconto(BigDecimal.ZERO);
				calculaTotalItem(item);
			}
		}
		getTableItens().getModelo().fireTableDataChanged();
		calcularTotais();
	}

	/**
	 * Removes every non-zero item discount, client discounts included, then refreshes the model
	 * and recomputes totals.
	 */
	public void zerarDescontoDosItens(){
		for (DavItem item : getItens()) {
			if (! Util.bigDecimalNullOrZero(item.getDesconto())) {
				item.setEntidadeDesconto(null);
				item.setPercentualdesconto(BigDecimal.ZERO);
				item.setDesconto(BigDecimal.ZERO);
				calculaTotalItem(item);
			}
		}
		getTableItens().getModelo().fireTableDataChanged();
		calcularTotais();
	}

	/**
	 * Splits the subtotal discount over eligible rows in proportion to their totals over
	 * baseDescontoSubTotal. A zero or negative discount clears every share.
	 */
	public void rateioDescontoSubTotal() {
		BigDecimal descontoSubTotal = txtDescontoSubTotal.getValor();
		if (descontoSubTotal.compareTo(BigDecimal.ZERO) <= 0) {
			zerarDescontoSubTotal();
			return;
		}

		DavItem itemMaiorValor = null;
		BigDecimal acumulado = BigDecimal.ZERO;

		for (DavItem item : getItens()) {
			if (!item.isCancelado() && item.getBrinde() != EnumSimNao.SIM.getId().intValue() && item.getTipoKit() != TipoKit.KIT_PAI.getId()) {
				// Eligible rows are active, non-gift, non-parent rows without their own discount
				// that DescontoRN allows; a kit component with a discount still qualifies when its
				// parent has none, since that discount came from the kit spread.
				if (!(item.getDesconto().compareTo(BigDecimal.ZERO) > 0 && (item.getTipoKit() != TipoKit.KIT_COMPONENTE.getId() || (item.getItemKitPai() != null && item.getItemKitPai().getDesconto().compareTo(BigDecimal.ZERO) > 0)))) {
					if (DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), item, null)) {
						// Calcula o rateio de desconto para o item
						BigDecimal valor = descontoSubTotal.multiply(item.getTotalSemDecontoSubTotal().divide(baseDescontoSubTotal, 10, RoundingMode.HALF_EVEN)).setScale(2, RoundingMode.HALF_EVEN);
						item.setDescontoSubTotal(valor);
						calculaTotalItem(item);
						acumulado = acumulado.add(valor);
						if (itemMaiorValor == null || item.getTotalBruto().compareTo(itemMaiorValor.getTotalBruto()) > 0) {
							itemMaiorValor = item;
						}
					}
				} else {
					item.setDescontoSubTotal(BigDecimal.ZERO);
					this.calculaTotalItem(item);
				}
			} else {
				item.setDescontoSubTotal(BigDecimal.ZERO);
				this.calculaTotalItem(item);
			}
		}

		// The rounding remainder goes to the row with the largest gross total; a share that turns
		// negative is reported and the net field marked invalid.
		if (descontoSubTotal.compareTo(acumulado) != 0) {
			BigDecimal resto = descontoSubTotal.subtract(acumulado);
			if (itemMaiorValor != null) {
				itemMaiorValor.setDescontoSubTotal(itemMaiorValor.getDescontoSubTotal().add(resto));
				this.calculaTotalItem(itemMaiorValor);

				if (itemMaiorValor.getDescontoSubTotal().compareTo(BigDecimal.ZERO) < 0) {
					String mensagem = IIiIiiiiiIIII.IiiIIiiiiiiii("");
					MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), mensagem);
					getTxtValorLiquido().marcarInvalido(mensagem);
				}
			}
		}

		// Refreshed through the model, since the table's fireTableDataChanged would run
		// calcularTotais and come back here.
		getTableItens().getModelo().fireTableDataChanged();
	}

	/**
	 * Makes a kit's components add up to the parent total. Each component is repriced with the
	 * payment condition and loses its discounts; the gap between their sum and the parent total is
	 * then spread in proportion to each total, remainder to the largest. Components of 60.00 and
	 * 40.00 under a parent of 90.00 get 6.00 and 4.00; a parent above the sum gives negative
	 * discounts.
	 */
	public void calculaRateioTotalKit(int indiceItemKitPais) {
		DavItem itemKitPai = getItem(indiceItemKitPais);
		List<DavItem> kit = getDavItensKit(indiceItemKitPais);

		// Soma total dos componentes sem descondo
		BigDecimal totalSemDesconto = BigDecimal.ZERO;
		
		// Calcula o subtotal
		for(DavItem itemKit : kit){
			buscarPreco(itemKit);
			itemKit.setPrecoComAcrecimo(calcularPrecoPorCondicaoPagamento(itemKit.getPreco()));
			itemKit.setPreco(itemKit.getPrecoComAcrecimo());
			itemKit.setDesconto(BigDecimal.ZERO);
			itemKit.setDescontoSubTotal(BigDecimal.ZERO);
			calculaTotalItem(itemKit);
			totalSemDesconto = totalSemDesconto.add(itemKit.getTotalSemDecontoSubTotal()).setScale(2, RoundingMode.HALF_EVEN);
		}
		
		BigDecimal totalDesconto = totalSemDesconto.subtract(itemKitPai.getTotal()).setScale(2, RoundingMode.HALF_EVEN);
		BigDecimal totalRateio = BigDecimal.ZERO;
		BigDecimal valorDesconto;
		DavItem itemDavMaiorValor = null;

		for(DavItem itemKit : kit){
			// Proporção do total do item sobre o total do kit, com 30 casas para maior precisão no calculo
			valorDesconto = (itemKit.getTotal().divide(totalSemDesconto, 30, RoundingMode.HALF_EVEN)).multiply(totalDesconto).setScale(2, RoundingMode.HALF_EVEN);
			totalRateio = totalRateio.add(valorDesconto);
			itemKit.setDesconto(valorDesconto);
			calculaTotalItem(itemKit);

			if(itemDavMaiorValor == null || itemKit.getTotal().compareTo(itemDavMaiorValor.getTotal()) > 0
					){
				itemDavMaiorValor = itemKit;
			}
		}

		// Distribui valor da sobra ao item de maior total...
		BigDecimal resto = totalDesconto.subtract(totalRateio);
		// The remainder left by rounding goes to the component with the largest total.
		if(itemDavMaiorValor != null && resto.compareTo(BigDecimal.ZERO) != 0) {
			itemDavMaiorValor.setDesconto(itemDavMaiorValor.getDesconto().add(resto).setScale(2,RoundingMode.HALF_EVEN));
			calculaTotalItem(itemDavMaiorValor);
		}
		
		//ajusta o preço unitário de cada componente pelo total do item
		if(PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 205)){
			// With filial property 205 each unit price is derived from its total at the product's
			// decimals and the discount becomes the gap. 10.00 over 3 units gives 3.33, and 3.33 ×
			// 3 = 9.99 falls short, so the price is recomputed from the total before subtotal
			// discount, rounding up.
			for(DavItem itemKit : kit){
				BigDecimal precoUnitario = itemKit.getTotal().divide(itemKit.getQuantidade(), ProdutoRN.getInstance().getCasasDecimais(itemKit.getIdproduto()), RoundingMode.HALF_EVEN);
				BigDecimal totalSemDescontoTemp = precoUnitario.multiply(itemKit.getQuantidade()).setScale(2, RoundingMode.HALF_EVEN);
				BigDecimal totalDescontoTemp = totalSemDescontoTemp.subtract(itemKit.getTotal());
			
				
				if(totalDescontoTemp.compareTo(BigDecimal.ZERO)<0){
					//preço arredondado não cobre o total do item, recalcula pelo total sem desconto arredondando para cima
					precoUnitario = itemKit.getTotalSemDecontoSubTotal().divide(itemKit.getQuantidade(), ProdutoRN.getInstance().getCasasDecimais(itemKit.getIdproduto()), RoundingMode.UP);
					totalSemDescontoTemp = precoUnitario.multiply(itemKit.getQuantidade()).setScale(2, RoundingMode.HALF_EVEN);
					totalDescontoTemp = totalSemDescontoTemp.subtract(itemKit.getTotalSemDecontoSubTotal());
				}
				itemKit.setDesconto(totalDescontoTemp);
				itemKit.setPreco(precoUnitario);
				itemKit.setPrecoComAcrecimo(precoUnitario);
			}
		}
		
	}

	private void calculaTotalItem (DavItem item) {
		// Item total is the total before subtotal discount minus the subtotal share, at 2 decimals
		// HALF_EVEN.
		item.setTotal(item.getTotalSemDecontoSubTotal().subtract(item.getDescontoSubTotal()).setScale(2, RoundingMode.HALF_EVEN));
	}

	/**
	 * True when another non-cancelled row, at an index other than indice, has the product.
	 */
	public boolean existeProduto(Long idProduto, int indice){

		for(int i = 0; i < getItens().size(); i++){
			DavItem itemTemp = getItens().get(i);
			if(!itemTemp.isCancelado() && itemTemp.getIdproduto() != null && itemTemp.getIdproduto().equals(idProduto) && indice != i){
				return true;
			}
		}

		return false;
	}

	/**
	 * Case-insensitive search for a serial number on rows of the product other than indice,
	 * cancelled rows included; empty numbers match nothing.
	 */
	public boolean existeNumeroSerie(Long idProduto, String numeroSerie, int indice){
		if(!Util.stringNullOrEmpty(numeroSerie)){
			for(int i = 0; i < getTableItens().getFonteDados().size(); i++){
				DavItem itemDavTemp = getTableItens().getFonteDados().get(i);
				if(itemDavTemp.getIdProduto().equals(idProduto)){
					for(DavItemSerie itemSerie : itemDavTemp.getItensNumeroSerie()){
						if(numeroSerie.equalsIgnoreCase(itemSerie.getNumeroSerie()) 
								&& indice != i){
							return true;
						}
					}
				}
			}

		}
		return false;
	}

	private UnicoButton getBtnDescontoItem() {
		if(btnDescontoItem == null) {
			btnDescontoItem = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.DESCONTO_ITEM);
			btnDescontoItem.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			btnDescontoItem.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {				
					try{
						// Discount dialog errors are shown rather than propagated.
						chamaJanelaDesconto();
					}catch(UnicoMensagemUsuarioException ume){
						UnicoTratamentoExcecao.tratarErro(ume);
					}
				}
			});
		}
		return btnDescontoItem;
	}

	private UnicoButton getBtnInserir() {
		if(btnInserir == null) {
			btnInserir = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.INCLUIR);
			btnInserir.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			btnInserir.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Inserir only clears the entry row and drops the dimension dialog.
					limpaCamposItem(true);
					viewInformarDimensoes = null; // Força que seja reinstanciado o view ao adicionar um novo item
				}
			});
		}
		return btnInserir;
	}

	private UnicoButton getBtnAlterar() {
		if (btnAlterar == null) {
			btnAlterar = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.ALTERAR);
			btnAlterar.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			btnAlterar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A user error while loading clears the entry row so no half-loaded item stays
					// in the fields.
					try {
						updateItemVenda();
						verificaSeDeveExcluirBrindePromocaoValorTotal();
					} catch (UnicoMensagemUsuarioException e1) {
						limpaCamposItem(true);
						UnicoTratamentoExcecao.tratarErro(e1);
					}
				}
			});
		}
		return btnAlterar;
	}

	private UnicoButton getBtnCancelar() {
		if (btnCancelar == null) {
			btnCancelar = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.CANCELAR);
			btnCancelar.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			btnCancelar.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						// Cancelling marks the selected row; errors are shown.
						cancelarItem();
					} catch (UnicoMensagemUsuarioException e1) {
						UnicoTratamentoExcecao.tratarErro(e1);
					}
				}
			});
		}
		return btnCancelar;
	}

	private UnicoButton getBtnExcluir() {
		if (btnExcluir == null) {
			btnExcluir = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.EXCLUIR);
			btnExcluir.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			btnExcluir.addActionListener(e -> {
				
				try {
					// After a removal, total-value gifts are checked, wholesale prices redone
					// without dropping typed prices, and financing or sale type reset when nothing
					// remains.
					removeItemDav();
					verificaSeDeveExcluirBrindePromocaoValorTotal();
					if (isHabilitaAtacarejo) {
						atualizaTodosProdutosAtacarejo(false);
					}
					if (isUtilizaTabelaFinanciamento() || isVendaProgramadaEntregaFutura()) {
						verificaAcaoCancelamentoExclusao();
					}
				} catch (UnicoMensagemUsuarioException e1) {
					UnicoTratamentoExcecao.tratarErro(e1);
				}
			});
		}
		return btnExcluir;
	}

	public UnicoButton getBtnEditarKit() {
		if (btnEditarKit == null) {
			btnEditarKit = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.ALTERAR);
			btnEditarKit.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						chamaJanelaEditorKit();
					} catch (UnicoMensagemUsuarioException e1) {
						UnicoTratamentoExcecao.tratarErro(e1);
					}
				}
			});
			
			// F6 is registered when the button is first created.
			Janela.configuraTeclaAtalho((JComponent) this, KeyEvent.VK_F6, 0, btnEditarKit.getActionPerformed());
		}
		return btnEditarKit;
	}

	public UnicoButton getBtnImportarOrcamentoSistemaTintas() {
		if (btnImportarOrcamentoSistemaTintas == null) {
			btnImportarOrcamentoSistemaTintas = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.IMPORTAR);
			btnImportarOrcamentoSistemaTintas.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					JanelaEscolhaItensOrcamentoTintasView janela = new JanelaEscolhaItensOrcamentoTintasView();
					janela.setVisible(true);
					if (janela.isOk()) {
						List<DavItem> lista = janela.buscaItensOrcamentosSelecionados();
						if (lista != null) {
							// Items chosen in the paint budget dialog are added one by one; an
							// error on one is shown and the next is still added.
							for (DavItem item : lista) {
								try {
									addItem(item);
								} catch (UnicoMensagemUsuarioException e1) {
									UnicoTratamentoExcecao.tratarErro(e1);
								}
							}
						}
					}
				}
			});
		}
		return btnImportarOrcamentoSistemaTintas;
	}

	public UnicoNumberField getEditTotalQuantidadeItens() {
		if (editTotalQuantidadeItens == null) {
			editTotalQuantidadeItens = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			// Read-only; calcularTotais fills it.
			editTotalQuantidadeItens.setEnabled(false);
		}
		return editTotalQuantidadeItens;
	}

	/**
	 * Indica se os valores dos itens devem ser recalculados; verdadeiro quando ainda não definido.
	 */
	public Boolean isRecalcularProdutos() {
		if (this.recalcularProdutos == null) {
			this.recalcularProdutos = true;
		}
		return recalcularProdutos;
	}

	/**
	 * Define se os valores dos itens devem ser recalculados.
	 */
	public void setRecalcularProdutos(Boolean recalcularProdutos) {
		this.recalcularProdutos = recalcularProdutos;
	}

	/**
	 * Botão que abre a consulta do saldo do produto em cada filial
	 */
	public UnicoButton getBotaoVisualizarSaldoEstoquePorLoja() {
		if (botaoVisualizarSaldoEstoquePorLoja == null) {
			botaoVisualizarSaldoEstoquePorLoja = new UnicoButton("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.GRADEPRODUTO);
			botaoVisualizarSaldoEstoquePorLoja.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			botaoVisualizarSaldoEstoquePorLoja.setFocusable(false);
			botaoVisualizarSaldoEstoquePorLoja.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Without a loaded product the click does nothing.
					Long idProduto = (txtProduto.getValor() != null) ? txtProduto.getValor().getId() : null;
					if (idProduto != null) {
						ConsultaSaldoProdutoPorFilial janelaTodasFiliais = new ConsultaSaldoProdutoPorFilial(idProduto, false);
						janelaTodasFiliais.setVisible(true);
					}
				}
			});
		}
		return botaoVisualizarSaldoEstoquePorLoja;
	}

	public UnicoAutoCompletionComboBox getComboCondPagto() {
		if (comboCondPagto == null) {
			comboCondPagto = new UnicoAutoCompletionComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), 12);
			comboCondPagto.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {
				
				@Override
				public UnicoComboboxControler getCombo() {
					Long tipoDocumentoFinanceiro = null;
					
					// With CONDICAO_PAGAMENTO_POR_TIPO_DOCUMENTO the list is filtered by the
					// chosen financial document type.
					if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.CONDICAO_PAGAMENTO_POR_TIPO_DOCUMENTO)) {
						tipoDocumentoFinanceiro = getComboTipoDocumentoFinanceiro().getValorLong();
					}
					
					return CondicaoPagamentoRN.getInstance().getSelectCombo(Contexto.getInstance().getSessao(), EscopoCondicaoPagamento.VENDA, tipoDocumentoFinanceiro);
				}
			});
			comboCondPagto.addValidador(new UnicoValidadorListener() {
				@Override
				public void validaCampo(UnicoFormComponent unicoFormComponent, String comp) throws UnicoMensagemUsuarioException {
					Entidade cliente = getTxtCliente().getEntidade();
					
					// Outside ORCAMENTO, a condition that is not cash, or any condition with
					// filial property 711, requires EntidadeRN to allow selling to the client and
					// may throw. For ORCAMENTO a client blocked for arrears is refused unless
					// released for late payment.
					if (tipoDocumento != TipoDocumentoDAV.ORCAMENTO) {
						/*
						 * Verifica se a venda ao cliente é permitida
						 */
						if (!CondicaoPagamentoRN.getInstance().isCondicaoPagamentoAVista(getComboCondPagto().getValorLong())
								|| PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 711)) {
							EntidadeRN.getInstance().permiteVender(Contexto.getInstance().getSessao(), cliente, true, true);
						}
					} else if (cliente != null 
							&& !EntidadeRN.getInstance().isLiberaVendaClienteAtrasado(cliente) 
							&& EntidadeRN.getInstance().isEntidadeBloqueadaPorAtraso(Contexto.getInstance().getSessao(), cliente.getId())) {
						throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
								IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					}
				}
			});
			
			comboCondPagto.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {
				private Long ultimoID = null;
				
				@Override
				public void focusGained(FocusEvent e) {
					// The id at focus gain is the one restored when the user keeps the previous
					// condition; client-access users reload their own entity here.
					this.ultimoID = comboCondPagto.getValorLong();
					
					if (!isAcessoUsuario()) {
						carregaCliente(Contexto.getInstance().getUsuario().getIdEntidade());
					}
				}
				
				@Override
				public void focusLost(FocusEvent e) {
					Long idAtual = null;
					if ((idAtual = comboCondPagto.getValorLong()) == null ) {
						return;
					}
					
					// A changed condition with rows reprices them when isRecalcularProdutos is
					// true. Without filial property 659 option 0 is taken; with it the user
					// chooses, and any answer other than 0 or 1 leaves prices as they are.
					if (this.ultimoID == null || !idAtual.equals(ultimoID)) {
						if (isRecalcularProdutos()) {
							if(getItens().size() > 0) {
								
								// 0 recalcula os itens, 1 restaura a condição anterior
								int opcao = 0;
								if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 659)) {
									opcao = MensagemSistema.showMensagemEscolha(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
											IIiIiiiiiIIII.IiiIIiiiiiiii(""), 0,
											new String[] { IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")});
								}
								
								if (opcao == 0) {
									try {
										calcularItensPorCondicaoPagamento();
									} catch (UnicoMensagemUsuarioException e1) {
										UnicoTratamentoExcecao.tratarErro(e1);
									}
								} else if (opcao == 1) {
									comboCondPagto.setValor(this.ultimoID);
								}
							}
						}
					}
				}
			});
		}
		return comboCondPagto;
	}

	public UnicoNumberField getTxtDescontoItens() {
		if (txtDescontoItens == null) {
			txtDescontoItens = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			txtDescontoItens.setEnabled(false);
		}
		return txtDescontoItens;
	}

	public UnicoNumberField getTxtTotalProdutos() {
		if (txtTotalProdutos == null) {
			txtTotalProdutos = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			txtTotalProdutos.setEnabled(false);
		}
		return txtTotalProdutos;
	}

	private UnicoFormPanel getPanelTabelaFinanciamento() {
		// Holds the base value, the radio group, the parcel table and the entry, due-date and
		// show-all fields.
		if (panelFinanciamento == null) {
			panelFinanciamento = new UnicoFormPanel();
			UnicoForm formBase = new UnicoForm();
			formBase.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtValorBaseFinanciamento(), 20, false, false);
			panelFinanciamento.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), formBase, true);
			
			UnicoFormPanel panelParcelas = new UnicoFormPanel();
			panelParcelas.setTitulo("");
			panelParcelas.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getGroupFinanciamento(), true);
			
			UnicoForm formInfoParcela = new UnicoForm();
			formInfoParcela.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getEditValorEntrada(), 20, false, false);
			
			// The first due date is offered only with MANIPULAR_VENCIMENTO_FINANCIAMENTO.
			if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.MANIPULAR_VENCIMENTO_FINANCIAMENTO)) {
				formInfoParcela.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), 
						IIiIiiiiiIIII.IiiIIiiiiiiii(""), getEditDataPrimeiroVencimento(), 16, false);
			}
			
			formInfoParcela.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, getCheckMostrarTodasParcelas(), 30, false, false);
			
			panelParcelas.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getPanelTableParcelas(), true);
			
			panelParcelas.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), formInfoParcela, true);
			
			panelFinanciamento.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) panelParcelas , true);
		}
		return panelFinanciamento;
	}

	public UnicoTableBotoesPanel getPanelTableParcelas() {
		if (tablePanelParcelas == null) {
			tablePanelParcelas = new UnicoTableBotoesPanel();
			tablePanelParcelas.setPreferredSize(new Dimension(950, 350));
			tablePanelParcelas.setLarguraPadraoBotao(100);
			tablePanelParcelas.setTable(getTableParcelas());
			tablePanelParcelas.addBotao(getBotaoDescontoPrestacao());
		}
		return tablePanelParcelas;
	}

	public FormTransportadora getFormTransportadora() {
		if (formTransportadora == null) {
			formTransportadora = new FormTransportadora();
			
			// Freight changes reach the financial form and document total on focus loss.
			formTransportadora.getTxtValorFrete().addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					atualizaFinanceiro();
				}
			});
		}
		return formTransportadora;
	}

	public DavViewFinanceiro getFormFinanceiro() {
		if (formFinanceiro == null) {
			// Receives this view so it can read the document's values.
			formFinanceiro = new DavViewFinanceiro(this);
		}
		return formFinanceiro;
	}

    public UnicoTextField getTxtInformacaoAdicionalProduto() {
        if (txtInformacaoAdicionalProduto == null) {
            // Showing, hiding, enabling or disabling the field does the same to its detail button.
            txtInformacaoAdicionalProduto = new UnicoTextField(500, IIiIiiiiiIIII.IiiIIiiiiiiii("")) {

                public static final long serialVersionUID = -2146884745677340593L;

                @Override
                public void setVisible(boolean visible) {
                    super.setVisible(visible);
                    getBtnDetalhe().setVisible(visible);
                }

                @Override
                public void setEnabled(boolean enabled) {
                    super.setEnabled(enabled);
                    getBtnDetalhe().setEnabled(enabled);
                }

            };
        }
        return txtInformacaoAdicionalProduto;
    }

    public UnicoButton getBtnDetalhe() {
        if (btnDetalhe == null) {
            btnDetalhe = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""),IconesFactory.Botoes.DETALHAR);
            btnDetalhe.setFocusable(false);
            btnDetalhe.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // The dialog edits up to 500 characters, the field's size, and writes back
                    // only on OK.
                    JanelaDetalheCampo detalhe = new JanelaDetalheCampo(getTxtInformacaoAdicionalProduto().getText(), 500);
                    detalhe.setVisible(true);
                    if (detalhe.isOk()) {
                        getTxtInformacaoAdicionalProduto().setText(detalhe.getTextoDetalhe());
                    }
                }
            });
        }
        return btnDetalhe;
    }

    public UnicoTable<TabelaFinanciamentoParcelas> getTableParcelas() {
        if (tableParcelas == null) {
            tableParcelas = new UnicoTable<TabelaFinanciamentoParcelas>(getColunasParcelas()) {
                public static final long serialVersionUID = -6679230393696149659L;

                @Override
                public void setValueAt(Object value, int row, int col) {
                    // Checking the box in column 0 first clears every other selection, so at most
                    // one parcel stays selected, and checks the discount implied by the row's
                    // current values.
                    if (col == 0 && (Boolean)value == true) {
                        limpaSelecaoParcela();
                        TabelaFinanciamentoParcelas linha = getTableParcelas().getFonteDados().get(row);
                        calculaDescontoPrestacaoParaVenda(linha, linha.getValorPrestacao(), linha.getValorTotal());
                    }

                    super.setValueAt(value, row, col);
                }
            };
        }
        return tableParcelas;
    }

    private void limpaSelecaoParcela() {
        List<TabelaFinanciamentoParcelas> listaAtualParcela;
        if ((listaAtualParcela = getTableParcelas().getFonteDados()) != null) {
            for (TabelaFinanciamentoParcelas parcela : listaAtualParcela) {
                parcela.setSelecionado(false);
            }
        }
        getTableParcelas().fireTableDataChanged();
    }

    public List<UnicoTableModelTwoColuna> getColunasParcelas() {
        BigDecimalCellRenderer renderer = new BigDecimalCellRenderer(2);

        List<UnicoTableModelTwoColuna> colunas = new ArrayList<UnicoTableModelTwoColuna>();
        // The first column is a checkbox rendered and edited by JIDE cell classes; amounts use 2
        // decimals.
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 60, new BooleanCheckBoxCellRenderer(), new BooleanCheckBoxCellEditor()));
        colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        return colunas;
    }

    public UnicoNumberField getEditValorEntrada() {
        if (editValorEntrada == null) {
            editValorEntrada = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            editValorEntrada.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    super.focusLost(e);
                    // Only permanent focus losses rebuild the parcel list.
                    if (!e.isTemporary()) {
                        atualizarTabelaFinanciamento();
                    }
                }
            });
        }
        return editValorEntrada;
    }

    public UnicoDateField getEditDataPrimeiroVencimento() {
        if (editDataPrimeiroVencimento == null) {
            editDataPrimeiroVencimento = new UnicoDateField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            editDataPrimeiroVencimento.addValidador((field, value) -> {
                // A preference of 0 days refuses any date; otherwise a date further ahead than the
                // preference is refused, so with 30 days a date 45 days ahead fails.
                int diasVencimentoFinanciamento = Contexto.getInstance().getUsuario().getPreferenciaUsuario().getDiasVencimentoFinanciamento();
                if (diasVencimentoFinanciamento == 0) {
                    throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                }
                if (getEditDataPrimeiroVencimento().getLocalDate() != null && Util.getDiferencaEmDias(LocalDate.now(), getEditDataPrimeiroVencimento().getLocalDate()) > diasVencimentoFinanciamento) {
                    throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                }
            });
        }
        return editDataPrimeiroVencimento;
    }

    public UnicoCheckBox getCheckMostrarTodasParcelas() {
        if (checkMostrarTodasParcelas == null) {
            checkMostrarTodasParcelas = new UnicoCheckBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            checkMostrarTodasParcelas.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    atualizarTabelaFinanciamento();
                }
            });
        }
        return checkMostrarTodasParcelas;
    }

    public UnicoButton getBotaoDescontoPrestacao() {
        if (botaoDescontoPrestacao == null) {
            botaoDescontoPrestacao = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.ALTERAR);
            botaoDescontoPrestacao.addActionListener(new ActionDescontoParcela(this));
        }
        return botaoDescontoPrestacao;
    }

    /**
     * The listener is created once and reused by every caller.
     */
    public ActionListener importarItensColetor() {
        if (listenerImportacao == null) {
            listenerImportacao = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    JanelaImportaDadosColetor dlg = new JanelaImportaDadosColetor(DavItem.class, getComboCondPagto().getValorLong(),
                            getComboPautaPreco().getValor());
                    dlg.setVisible(true);
                    if (dlg.isOk()) {
                        for (DavItem item : (List<DavItem>) (List) dlg.getListaItensDav()) {
                            try {
                                // Each imported item gets its financing table from its product and
                                // promotion, the first one fixes the current table, and the rest
                                // must match it.
                                if (isUtilizaTabelaFinanciamento()) {
                                    item.setIdTabelaFinanciamento(ProdutoRN.getInstance().buscaTabelaFinanciamento(Contexto.getInstance().getSessao(), ProdutoRN
                                            .getInstance().buscarPorId(item.getIdproduto()), item.getIdPromocao()));
                                    if (idTabelaFinanciamentoAtual == null) {
                                        idTabelaFinanciamentoAtual = item.getIdTabelaFinanciamento();
                                    }
                                    validaTabelaFinanciamento(item);
                                    limparDadosFinanciamento();
                                }
                                // Each item is validated, added and presaved on its own; an error
                                // on one is shown and the loop goes on.
                                getTransacao().validarGravacao(false, false);
                                addItem(item);
                                getTransacao().preGravarDAV(true);
                            } catch (UnicoMensagemUsuarioException e1) {
                                UnicoTratamentoExcecao.tratarErro(e1);
                            }
                        }
                    }
                }
            };
        }
        return listenerImportacao;
    }

    private void atualizaFinanceiro() {
        // Document total is net plus freight: 90.00 with 15.00 freight gives 105.00.
        BigDecimal valorTotal = getValorLiquido().add(getFormTransportadora().getTxtValorFrete().getValor());
        getFormFinanceiro().setValorFinanceiro(valorTotal);
        getEditTotalDocumento().setValor(valorTotal);
    }

    private void atualizarOpcoesFinanciamento() throws UnicoMensagemUsuarioException {
        // Only active rows count; with none, the radio group is refreshed and any parcels listed
        // are rebuilt.
        List<DavItem> listaItensVenda = getItens().stream().filter(item -> !item.isCancelado()).collect(Collectors.toList());
        if (Util.listNullOrEmpty(listaItensVenda)) {
            atualizaGroupFinanciamento();
            if (!Util.listNullOrEmpty(getTableParcelas().getFonteDados())) {
                atualizarTabelaFinanciamento();
            }
            return;
        }

        // When DavItemRN does not allow term promotions for these rows, the options are left as
        // they are.
        if (!DavItemRN.getInstance().isPermitePromocaoPrazo(listaItensVenda)) {
            return;
        }

        DavItemRN.getInstance().carregaPromocaoPrazoItem(Contexto.getInstance().getSessao(), listaItensVenda);

        // All active rows must share one term promotion, with null counting as a value of its own;
        // a row that differs clears financing and raises an error.
        Long primeiraPromocao = listaItensVenda.get(0).getIdPromocaoPrazo();
        Optional<DavItem> itemDifPromocao = listaItensVenda.stream().filter(i -> {
            if (primeiraPromocao == null && i.getIdPromocaoPrazo() != null) {
                return true;
            }
            if (primeiraPromocao != null && !primeiraPromocao.equals(i.getIdPromocaoPrazo())) {
                return true;
            }
            return false;
        }).findFirst();
        if (itemDifPromocao.isPresent()) {
            limparDadosFinanciamento();
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        // The parcel list is rebuilt only when the term table changes, or when there is no
        // promotion and no parcels yet.
        boolean atualizarFinanciamento=false;
        if(!Util.longNullOuZero(primeiraPromocao)) {
            Long idTabelaFinanciamentoAPrazo = listaItensVenda.get(0).getIdTabelaFinanciamentoPrazo();
            if (!idTabelaFinanciamentoAPrazo.equals(this.idTabelaFinanciamentoAPrazo)) {
                this.idTabelaFinanciamentoAPrazo = idTabelaFinanciamentoAPrazo;
                atualizarFinanciamento = true;
            }
        } else {
            if (idTabelaFinanciamentoAPrazo != null) {
                idTabelaFinanciamentoAPrazo = null;
                atualizarFinanciamento = true;
            } else if(Util.listNullOrEmpty(getTableParcelas().getFonteDados())) {
                atualizarFinanciamento = true;
            }
        }
        if (atualizarFinanciamento) {
            atualizaGroupFinanciamento();
            atualizarTabelaFinanciamento();
        }
    }

    private void limparDadosFinanciamento() {
        idTabelaFinanciamentoAPrazo = null;
        atualizaGroupFinanciamento();
        getTableParcelas().getFonteDados().clear();
        getTableParcelas().fireTableDataChanged();
    }

    public void atualizarTabelaFinanciamento() {
        // Without a current table the parcel list is emptied.
        if (idTabelaFinanciamentoAtual == null) {
            getTableParcelas().getFonteDados().clear();
            getTableParcelas().fireTableDataChanged();
            return;
        }

        // The promotion's table is used only when it is set and its radio button is selected;
        // otherwise the current table.
        Long idTabelaFinanciamentoAtivo = Util.longNullOuZero(idTabelaFinanciamentoAPrazo) || !getRbTabelaFinanciamentoPromocao().isSelected()
                ? idTabelaFinanciamentoAtual : idTabelaFinanciamentoAPrazo;

        List<TabelaFinanciamentoParcelas> novaListaParcelas = TabelaFinanciamentoParcelasRN.getInstance()
                .buscaParcelasFinanciamento(idTabelaFinanciamentoAtivo, getEditValorEntrada().getValor(),
                        getTxtValorLiquido().getValor(), getCheckMostrarTodasParcelas().isSelected());

        //copia a parcela selecionada para a nova lista, se houver
        Optional<TabelaFinanciamentoParcelas> linhaSelecionada = getTableParcelas().getFonteDados().stream().filter(p -> p.isSelecionado()).findFirst();
        // A selected parcel stays selected when an equal parcel exists in the new list.
        if(linhaSelecionada.isPresent()){
            Optional<TabelaFinanciamentoParcelas> nLinhaSelecionada = novaListaParcelas.stream().filter(nl-> nl.equals(linhaSelecionada.get())).findFirst();
            if(nLinhaSelecionada.isPresent()){
                nLinhaSelecionada.get().setSelecionado(true);
            }
        }

        getTableParcelas().setFonteDados(novaListaParcelas);
        getTableParcelas().fireTableDataChanged();
    }

    public void calculaDescontoPrestacaoParaVenda(TabelaFinanciamentoParcelas parcelaSelecionada, BigDecimal valorPrestacao, BigDecimal valorTotal) {
        try {
            // The discount is the plan's original price minus the new total: 10 instalments of
            // 50.00 with no entrance give 500.00, and a total of 480.00 makes 20.00.
            BigDecimal valorVendaTotal = parcelaSelecionada.getValorPrestacaoOriginal().multiply(new BigDecimal(parcelaSelecionada.getParcela())).
                    add(parcelaSelecionada.getValorEntradaOriginal());

            BigDecimal valorDesconto = valorVendaTotal.subtract(valorTotal);
            BigDecimal percDesconto = Util.percentual(valorDesconto, valorVendaTotal);
            // The parcel's discount percentage plus the subtotal percentage must be allowed by
            // Desconto, which returns the authorising user or throws.
            BigDecimal percDescontoPermitido = percDesconto.add(getTxtPercDescontoSubTotal().getValor());

            Usuario usuarioDesconto = Desconto.getInstance().getDescontoPermitido(
                    Contexto.getInstance().getSessao(), percDescontoPermitido, getTxtCliente().getEntidade());

            parcelaSelecionada.setValorDescontoUsuario(valorDesconto);
            parcelaSelecionada.setValorPrestacao(valorPrestacao);
            // Plans of type COM_ENTRADA take the entrance equal to the instalment.
            if (parcelaSelecionada.getTipo() == TipoParcela.COM_ENTRADA) {
                parcelaSelecionada.setValorEntrada(valorPrestacao);
            }
            parcelaSelecionada.setValorTotal(valorTotal);
            parcelaSelecionada.setIdUsuarioDesconto(usuarioDesconto.getId());
            getTableParcelas().fireTableDataChanged();
        } catch (UnicoMensagemUsuarioException e) {
            // On refusal the parcel keeps its values and the percent field is marked for
            // validation at save.
            getTxtPercDescontoSubTotal().setValidaComponenteAoGravar(true);
            UnicoTratamentoExcecao.tratarErro(e);
        }
    }

  public boolean isFinanciamentoEscolhido() {
    // True only with a current financing table and a selected parcel.
    if (this.idTabelaFinanciamentoAtual != null) {
      Optional optional = this.getTableParcelas().getFonteDados().stream().filter((parcela) -> {
        return parcela.isSelecionado();
      }).findFirst();
      if (optional.isPresent()) {
        return true;
      }
    }

    return false;
  }

  public void setIdTabelaFinanciamentoAtual(Long idTabelaFinanciamento) {
    this.idTabelaFinanciamentoAtual = idTabelaFinanciamento;
  }

  public void setIdTabelaFinanciamentoAPrazo(Long id) {
    this.idTabelaFinanciamentoAPrazo = id;
  }

  public Long getIdTabelaFinanciamento() {
    // The term table is preferred over the current one when set.
    return this.idTabelaFinanciamentoAPrazo != null ? this.idTabelaFinanciamentoAPrazo : this.idTabelaFinanciamentoAtual;
  }

  public boolean setParcelaEscolhida(Dav dav) {
    List<TabelaFinanciamentoParcelas> parcelas;
    if ((parcelas = this.getTableParcelas().getFonteDados()) != null) {
      // Selects the parcel saved on the Dav, by condition id first and by parcel id otherwise.
      // Returns false only when an id is set and no row matches; with no id, or no list, it
      // returns true without selecting.
      if (!Util.longNullOuZero(dav.getIdTabelaFinanParcelaCond())) {
        Optional optional;
        if (!(optional = parcelas.stream().filter((parcela) -> {
          return dav.getIdTabelaFinanParcelaCond().equals(parcela.getIdTabelaCondicaoPgmto());
        }).findFirst()).isPresent()) {
          return false;
        }

        this.setDadosParcela(dav, (TabelaFinanciamentoParcelas)optional.get());
      } else if (!Util.longNullOuZero(dav.getIdTabelaFinanciamentoParcela())) {
        Optional optional;
        if (!(optional = parcelas.stream().filter((parcela) -> {
          return dav.getIdTabelaFinanciamentoParcela().equals(parcela.getId());
        }).findFirst()).isPresent()) {
          return false;
        }

        this.setDadosParcela(dav, (TabelaFinanciamentoParcelas)optional.get());
      }
    }

    return true;
  }

  private void setDadosParcela(Dav dav, TabelaFinanciamentoParcelas parcela) {
    // The saved values override the table's computed values for the selected parcel.
    parcela.setSelecionado(true);
    parcela.setValorEntrada(dav.getValorEntrada());
    parcela.setValorPrestacao(dav.getValorPrestacao());
    parcela.setValorTotal(dav.getValorTotalParcelas());
    parcela.setValorDescontoUsuario(dav.getValorDescontoUsuario());
  }

  public TabelaFinanciamentoParcelas getParcelaSelecionada() {
    Optional parcela;
    return (parcela = this.getTableParcelas().getFonteDados().stream().filter((p) -> {
      return p.isSelecionado();
    }).findFirst()).isPresent() ? (TabelaFinanciamentoParcelas)parcela.get() : null;
  }

  private UnicoTextField getTxtIdentificacao() {
    if (this.txtIdentificacao == null) {
      this.txtIdentificacao = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtIdentificacao.setComportamentoDigitacao(2);
    }

    return this.txtIdentificacao;
  }

  public UnicoNumberField getTxtValorLiquido() {
    if (this.txtValorLiquido == null) {
      this.txtValorLiquido = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      // The net value is editable; its focus loss derives the subtotal discount from it.
      this.txtValorLiquido.addFocusListener(this.getSubTotalFocusListener());
    }

    return this.txtValorLiquido;
  }

  public UnicoNumberField getTxtValorBaseFinanciamento() {
    if (this.txtValorBaseFinanciamento == null) {
      this.txtValorBaseFinanciamento = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtValorBaseFinanciamento.setEnabled(false);
    }

    return this.txtValorBaseFinanciamento;
  }

  final UnicoTable<DavItem> getTableItens() {
    if (this.tableItens == null) {
      // property 195 switches the item columns to their narrower widths
      boolean resolucao1280 = PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 195);
      // Widths below depend on filial property 195, read once when the table is built.
      this.tableItens = new UnicoTable<DavItem>(this.getColunas()) {
        // Every refresh recomputes totals first, which is why code elsewhere only changes rows and
        // calls this. Methods reached from calcularTotais refresh the model instead, to avoid
        // recursion.
        public void fireTableDataChanged() {
          DavView.this.calcularTotais();
          super.fireTableDataChanged();
        }

        public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
          Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
          DavItem item = this.getFonteDados().get(rowIndex);
          // Unselected rows are coloured by kind, first match wins: cancelled pink, kit parent
          // gray bold, kit component light gray, paint base gray bold, paint input light gray,
          // others white.
          if (!this.isRowSelected(rowIndex)) {
            if (item.isCancelado() && vColIndex == 0) {
              c.setBackground(Color.PINK);
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.isCancelado()) {
              c.setBackground(Color.PINK);
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoKit() == TipoKit.KIT_PAI.getId().intValue()) {
              c.setBackground(Color.GRAY);
              c.setFont(new Font(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Font.BOLD, 12));
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoKit() == TipoKit.KIT_COMPONENTE.getId().intValue()) {
              c.setBackground(Color.LIGHT_GRAY);
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoTinta() == TipoTinta.TINTA_BASE) {
              c.setBackground(Color.GRAY);
              c.setFont(new Font(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Font.BOLD, 12));
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoTinta() == TipoTinta.TINTA_INSUMO) {
              c.setBackground(Color.LIGHT_GRAY);
              c.setForeground(Color.BLACK);
              return c;
            }

            c.setForeground(Color.BLACK);
            c.setBackground(Color.WHITE);
          } else {
            // Selected rows keep the selection colours except the first cell of a cancelled row.
            if (item.isCancelado() && vColIndex == 0) {
              c.setBackground(Color.PINK);
              c.setForeground(Color.BLACK);
            }

            return c;
          }

          return c;
        }
      };
      this.tableItens.getTableHeader().setReorderingAllowed(false);
      this.tableItens.setPreferredScrollableViewportSize(new Dimension(870, 100));
      // Widths are assigned by column position in the order getColunas adds the columns; a column
      // added there conditionally shifts every later position.
      int column = 0;
      this.tableItens.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      TableColumn col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 125 : 145);
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(this.tipoDocumento.equals(TipoDocumentoDAV.DAV_OS) ? (resolucao1280 ? 320 : 360) : (resolucao1280 ? 270 : 320));
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 70 : 90);
      if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 318)) {
        col = this.tableItens.getColumnModel().getColumn(column);
        ++column;
        col.setPreferredWidth(resolucao1280 ? 60 : 80);
      }

      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 60 : 80);
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 60 : 85);
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 70 : 99);
      if ((this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) && (this.isPermiteBrinde() || this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO))) {
        col = this.tableItens.getColumnModel().getColumn(column);
        ++column;
        col.setPreferredWidth(this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO) ? 83 : (resolucao1280 ? 63 : 73));
      }

      if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && ProdutoRN.getInstance().mostraEnderecoProdutoPedidoVenda(Contexto.getInstance().getSessao())) {
        col = this.tableItens.getColumnModel().getColumn(column);
        ++column;
        col.setPreferredWidth(resolucao1280 ? 80 : 100);
      }

      this.tableItens.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          // A double-click edits the row when Alterar is enabled, then checks total-value gifts.
          if (e.getClickCount() >= 2) {
            try {
              if (DavView.this.isHabilitaAlterar()) {
                DavView.this.updateItemVenda();
                DavView.this.verificaSeDeveExcluirBrindePromocaoValorTotal();
              }
            } catch (UnicoMensagemUsuarioException ex) {
              DavView.this.limpaCamposItem(true);
              UnicoTratamentoExcecao.tratarErro(ex);
            }
          }

          // Any click also enables the variation and serial buttons from the selected product and
          // recomputes the cancel button.
          if (DavView.this.getTableItens().getSelectedRow() > -1) {
            Produto produto = ProdutoRN.getInstance().buscarPorId(DavView.this.getTableItens().getObjetoSelecionado().getIdProduto());
            DavView.this.getBtnVariacoes().setEnabled(produto.isPossuiVariacao());
            DavView.this.getBtnNumeroSerie().setEnabled(produto.isNumeroSerie());
          }

          DavView.this.getBtnCancelar().setEnabled(DavView.this.isHabilitaCancelar());
        }
      });
      this.tableItens.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent event) {
          // Called for its side effect of enabling or disabling Alterar.
          DavView.this.isHabilitaAlterar();
          DavView.this.getBtnCancelar().setEnabled(DavView.this.isHabilitaCancelar());
          DavItem selecionado;
          if ((selecionado = DavView.this.getTableItens().getObjetoSelecionado()) != null) {
            // The item discount button follows DescontoRN for the selected row.
            DavView.this.getBtnDescontoItem().setEnabled(DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), selecionado, null));
          }

        }
      });
    }

    return this.tableItens;
  }

  private List<UnicoTableModelTwoColuna> getColunas() {
    // Columns appear in this order; the price column depends on filial property 318, the gift or
    // approval column on the document kind, and the product address and additional information
    // columns on PEDIDO settings.
    List<UnicoTableModelTwoColuna> colunas = new ArrayList();
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), ""));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")));
    colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 318)) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    }

    colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    if (this.isPermiteBrinde()) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new RendererTextViewDav(EnumCampoRenderer.BRINDE)));
    } else if (this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")));
    }

    if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && ProdutoRN.getInstance().mostraEnderecoProdutoPedidoVenda(Contexto.getInstance().getSessao())) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new RendererTextViewDav(EnumCampoRenderer.ENDERECO)));
    }

    if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 37)) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 150));
    }

    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 150));
    return colunas;
  }

  private UnicoNumberField getTxtSaldo() {
    if (this.txtSaldo == null) {
      this.txtSaldo = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      // Read-only; carregaItem and the branch combos fill it.
      this.txtSaldo.setEnabled(false);
    }

    return this.txtSaldo;
  }

  private UnicoNumberField getTxtPrecoUltimaVenda() {
    if (this.txtPrecoUltimaVenda == null) {
      this.txtPrecoUltimaVenda = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      // Read-only reference filled from the client's last sale of the product.
      this.txtPrecoUltimaVenda.setDica(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtPrecoUltimaVenda.setEnabled(false);
    }

    return this.txtPrecoUltimaVenda;
  }

    public UnicoComboBox getComboTipoValorDescontoProduto() {
        if (comboTipoValorDescontoProduto == null) {
            comboTipoValorDescontoProduto = new UnicoComboBox(
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboTipoValorDescontoProduto.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboTipoValorDescontoProduto.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Focus skips the combo so typing goes from quantity to discount.
            comboTipoValorDescontoProduto.setFocusable(false);
            comboTipoValorDescontoProduto.setValorDefault(0);
            comboTipoValorDescontoProduto.addItemListener(new ItemListener() {

                // Changing the discount type clears the discount and adjusts the field size
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Changing the mode zeroes the discount, recomputes the row total and sizes
                    // the field for a percentage or an amount.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        getTxtDesconto().setValor(BigDecimal.ZERO);
                        atualizaDesconto();
                        calculaPreco();
                        if (getComboTipoValorDescontoProduto().getSelectedIndex() == TipoDescontoItem.PERCENTUAL.getId())
                            getTxtDesconto().setTamanho(4);
                        else if (getComboTipoValorDescontoProduto().getSelectedIndex() == 1)
                            getTxtDesconto().setTamanho(12);
                    }
                }

            });
        }
        return comboTipoValorDescontoProduto;
    }

    public UnicoDateField getTxtValidade() {
        if (txtValidade == null) {
            // Validity date shown only on ORCAMENTO documents.
            txtValidade = new UnicoDateField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        return txtValidade;
    }

    public UnicoTextField getTxtNumeroSerieOS() {
        if (txtNumeroSerieOS == null) {
            txtNumeroSerieOS = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        return txtNumeroSerieOS;
    }

    public UnicoNumberField getTxtBaseDescontoSubTotal() {
        if (txtBaseDescontoSubTotal == null) {
            txtBaseDescontoSubTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            txtBaseDescontoSubTotal.setEnabled(false);
        }
        return txtBaseDescontoSubTotal;
    }

    public UnicoNumberField getTxtTotal() {
        if (txtTotal == null) {
            txtTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            txtTotal.setEnabled(false);
        }
        return txtTotal;
    }

    public UnicoFormPanel getFormGeral() {
        // Fields depend on user type, document kind and features; payment condition and price list
        // appear only without financing tables, and the price list is also hidden with ATACAREJO.
        if (panelGeral == null) {
            panelGeral = new UnicoFormPanel();

            UnicoForm form = new UnicoForm();

            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtDocumento(), 20, false);
            }
            if (tipoDocumento == TipoDocumentoDAV.PREVENDA) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtIdentificacao(), 20, false);
            }
            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getEditDataEmissao(), 17
                        , !tipoDocumento.equals(TipoDocumentoDAV.PEDIDO));
            }
            if (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getEditDataEntrega(), 22, true);
            }
            if (tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getTxtValidade(), 20, false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, getChkAprovado(), 15, false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getEditDataEntrega(), 22, true);
            }
            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "", getTxtCliente(), 50, false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getLabelCnpjCpfCliente(), false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, getTxtCnpjCpfCliente(), 30, false, true);
            }
            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtVendedor(), 50, true);
            }
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.SEGUNDO_COMISSIONADO)) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtVendedor2(), 50, true);
            }
            if (!isUtilizaTabelaFinanciamento()) {
                if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_DOCUMENTO_FINANCEIRO_DAV)) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                            , getComboTipoDocumentoFinanceiro(), 40, false);
                }
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboCondPagto(), 40, true);
            }

            if (!isUtilizaTabelaFinanciamento() &&
                    isAcessoUsuario()) {
                if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO)) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboPautaPreco(), 30, false);
                }
            }
            if (tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
                if (isDavOsVeiculoAutomotor != null && isDavOsVeiculoAutomotor.equals(Boolean.FALSE)) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                            , getTxtNumeroSerieOS(), 20, true);
                }
            }
            // PREVENDA with future or programmed sales adds the sale type and the header CDM.
            if (tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)) {
                if (isVendaProgramadaEntregaFutura()) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getCbxTipoVenda(), 20, false);
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboFilialCDM(), 50, false, false);
                }
            }
            panelGeral.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), form, true);
        }
        return panelGeral;
    }

    public UnicoForm getFormEntrega() {
        // Future and programmed sales add name, person type, CPF, CNPJ, IE and delivery date
        // before the address fields.
        if (formEntrega == null) {
            formEntrega = new UnicoForm();

            if (isVendaProgramadaEntregaFutura()) {
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getTxtNomeCliente(), 50, true);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboTipoPessoa(), 15, false);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtCPF(), 17, false
                        , false);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtCNPJ(), 20, false, false);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getTxtIE(), 20, true);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getEditDataEntrega(), 22, true);


            }
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtCEPEntrega(), 20, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getComboEstadoEntrega(), 10, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboCidadeEntrega(), 40, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtEnderecoEntrega(), 50, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtNumeroEnderecoEntrega(), 15, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtBairroEntrega(), 50, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtComplementoEntrega(), 50, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtFoneEntrega(), 20, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtCelularEntrega(), 20, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getBtnLimparEnderecoEntrega(), 40, true);
        }
        return formEntrega;
    }

    public UnicoForm getFormOS() {
        // Builds a new form on each call, but its fields are the lazily created ones, so their
        // values are shared.
        UnicoForm form = new UnicoForm();

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtMarca(), 30, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii("")
                , IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtModelo(), 30, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtAnoFabricacao(), 18, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtPlaca(), 20, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtRenavam(), 30, true);

        return form;
    }

    public UnicoForm getFormAvancado() {
        UnicoForm form = new UnicoForm();
        // The stock location appears only with LOCAL_ESTOQUE.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.LOCAL_ESTOQUE)) {
            form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboLocalEstoque(), 40, true);
        }
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                , getTxtObs(), 105, 5, true);
        // Extra fields exist only for ORCAMENTO and PEDIDO.
        if (tipoDocumento.in(new AbstractEnum[]{TipoDocumentoDAV.ORCAMENTO, TipoDocumentoDAV.PEDIDO})) {
            form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormCamposExtras(), true);
        }
        return form;
    }

    public UnicoForm getFormItens() {
        // Built once; fields appear by feature, document kind and user type.
        if (this.formItens == null) {
            this.formItens = new UnicoForm(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.formItens.setNaoConfiguravelUsuario(true);
            // The item price list appears only without financing tables and without ATACAREJO.
            if (!this.isUtilizaTabelaFinanciamento() && this.isHabilitadoPautaPrecoItem && !FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO)) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboPautaPrecoItem(), 25, false, true);
            }
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "", this.getTxtProduto(), 25, false, false);
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getTxtProduto().getTextDisplay(), 35, false, false);
            boolean hasExpedicaoAtiva = this.isExpedicaoAtiva();
            // With filial property 37 on PEDIDO or ORCAMENTO, the additional information field and
            // its detail button follow the unit.
            if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 37) && (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO))) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboUnidadeMedida(), 8, false, false);
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtInformacaoAdicionalProduto(), 20, false, false);
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBtnDetalhe(), 3, hasExpedicaoAtiva);
            } else {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboUnidadeMedida(), 8, false, hasExpedicaoAtiva);
            }
            // True when the document is not PEDIDO; passed as the last layout flag of the balance
            // components.
            boolean hasTipoDocumentoPedido = !this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO);
            ApresentacaoSaldoEstoque apresentacaoSaldoEstoque = Contexto.getInstance().getUsuario().getPreferenciaUsuario().getApresentacaoSaldoEstoque();
            // Balance placement depends on expedition, future sales, the user's stock display
            // preference and the enterprise license.
            if (!hasExpedicaoAtiva && !this.isVendaProgramadaEntregaFutura()) {
                if ((this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) && apresentacaoSaldoEstoque != null && apresentacaoSaldoEstoque.equals(ApresentacaoSaldoEstoque.APRESENTA_POR_LOJA) && this.isAcessoUsuario()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, false);
                    if (LicencaManager.getInstance().isEnterprise()) {
                        this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBotaoVisualizarSaldoEstoquePorLoja(), 3, hasTipoDocumentoPedido);
                    }
                } else if (this.isAcessoUsuario()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, hasTipoDocumentoPedido);
                }
            }
            if (hasExpedicaoAtiva || this.isVendaProgramadaEntregaFutura()) {
                if (hasExpedicaoAtiva) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboTipoRetiradaEntregaItem(), 30, false, false);
                }
                if (LicencaManager.getInstance().isEnterprise()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), (UnicoComponent)this.getComboFilial(), 50, false, false);
                }
                if (ApresentacaoSaldoEstoque.APRESENTA_POR_LOJA.equals(apresentacaoSaldoEstoque) && LicencaManager.getInstance().isEnterprise()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, false);
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBotaoVisualizarSaldoEstoquePorLoja(), 3, hasTipoDocumentoPedido);
                } else {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, hasTipoDocumentoPedido);
                }
            }
            if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtPrecoUltimaVenda(), 12, false, true);
            }
            // Price is followed by quantity, discount mode and discount for internal users, total,
            // gift checkbox and save button.
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "", this.getTxtPrecoUnit(), 15, false, !this.isAcessoUsuario());
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtQtde(), 15, false, false);
            if (this.isAcessoUsuario()) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getComboTipoValorDescontoProduto(), 13, false, false);
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getTxtDesconto(), 15, false, false);
            }
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtTotal(), 15, false, false);
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.BRINDE) && (this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals(TipoDocumentoDAV.DAV_OS))) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getChkBrinde(), 10, false, false);
            }
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBtnGravaProduto(), 20, false, true);
        }
        return this.formItens;
    }

    private boolean isExpedicaoAtiva() {
        // Expedition applies to PREVENDA, PEDIDO and ORCAMENTO with the EXPEDICAO module active.
        return (this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) && ModuloManager.getInstance().isAtivo(Modulo.EXPEDICAO);
    }

    public UnicoTableBotoesPanel getTableBotoesPanel() {
        // Built anew on each call. Excluir is left out in PAF PREVENDA; the kit editor needs kits
        // active; paint import needs the building-materials license; variations and serials need a
        // license other than PlusStart, and serials are left out for ORCAMENTO.
        UnicoTableBotoesPanel tablePanel = new UnicoTableBotoesPanel();
        tablePanel.setLarguraPadraoBotao(100);
        tablePanel.setTable(this.getTableItens(), 22, 30);
        tablePanel.setQuantidadeBotoesVisiveis(6);
        tablePanel.addBotao(this.getBtnInserir());
        tablePanel.addBotao(this.getBtnAlterar());
        if (!this.isFilialAplicaRegraPaf || this.tipoDocumento != TipoDocumentoDAV.PREVENDA) {
            tablePanel.addBotao(this.getBtnExcluir());
        }
        tablePanel.addBotao(this.getBtnDescontoItem());
        if (KitRN.getInstance().isKitAtivoSistema()) {
            tablePanel.addBotao(this.getBtnEditarKit());
        }
        tablePanel.addBotao(this.getBtnCancelar());
        if (LicencaManager.getInstance().isMateriaisConstrucao()) {
            tablePanel.addBotao(this.getBtnImportarOrcamentoSistemaTintas());
        }
        if (!LicencaManager.getInstance().isPlusStart()) {
            tablePanel.addBotao(this.getBtnVariacoes());
            if (!this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
                tablePanel.addBotao(this.getBtnNumeroSerie());
            }
        }
        return tablePanel;
    }

    public UnicoForm getFormTotais() {
        // Built anew on each call from the lazily created total fields.
        UnicoForm formTotais = new UnicoForm();
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtTotalProdutos(), 20, false, false);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtBaseDescontoSubTotal(), 20, false, true);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtPercDescontoSubTotal(), 20, false);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtDescontoSubTotal(), 20, false);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtValorLiquido(), 20, false, false);
        return formTotais;
    }

    public KeyListener getListenerCalculaPreco() {
        if (this.listenerCalculaPreco == null) {
            this.listenerCalculaPreco = new KeyAdapter(){

                @Override
                public void keyReleased(KeyEvent evento) {
                    // A quantity key other than Enter recomputes the discount, and every key
                    // recomputes the row total.
                    if (evento.getComponent() == DavView.this.getTxtQtde() && evento.getKeyCode() != KeyEvent.VK_ENTER) {
                        DavView.this.atualizaDesconto();
                    }
                    DavView.this.calculaPreco();
                }
            };
        }
        return this.listenerCalculaPreco;
    }

    private UnicoRadioButton getRbTabelaFinanciamentoPadrao() {
        if (this.rbTabelaFinanciamentoPadrao == null) {
            this.rbTabelaFinanciamentoPadrao = new UnicoRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // The standard table starts selected, so the current table is used until the promotion
            // is chosen.
            this.rbTabelaFinanciamentoPadrao.setSelected(true);
            this.rbTabelaFinanciamentoPadrao.addActionListener(evento -> this.atualizarTabelaFinanciamento());
        }
        return this.rbTabelaFinanciamentoPadrao;
    }

    public UnicoRadioButton getRbTabelaFinanciamentoPromocao() {
        if (this.rbTabelaFinanciamentoPromocao == null) {
            this.rbTabelaFinanciamentoPromocao = new UnicoRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.rbTabelaFinanciamentoPromocao.addActionListener(evento -> this.atualizarTabelaFinanciamento());
        }
        return this.rbTabelaFinanciamentoPromocao;
    }

    public void atualizaGroupFinanciamento() {
        // Shows the radio buttons only when a term table exists, labelled with that table and the
        // promotion of the first active row, and with the current table.
        if (!Util.longNullOuZero(this.idTabelaFinanciamentoAPrazo)) {
            this.getGroupFinanciamento().setVisivel(true);
            TabelaFinanciamento tabela = TabelaFinanciamentoRN.getInstance().buscarPorId(this.idTabelaFinanciamentoAPrazo);
            Promocao promocao = PromocaoRN.getInstance().buscarPorId(this.getItens().stream().filter(i -> !i.isCancelado()).findFirst().get().getIdPromocaoPrazo());
            if (tabela != null && promocao != null) {
                String text = tabela.getCodigo() + IIiIiiiiiIIII.IiiIIiiiiiiii("") + tabela.getNome() + IIiIiiiiiIIII.IiiIIiiiiiiii("") + promocao.getCodigo() + IIiIiiiiiIIII.IiiIIiiiiiiii("") + promocao.getNome() + IIiIiiiiiIIII.IiiIIiiiiiiii("");
                this.getRbTabelaFinanciamentoPromocao().setText(text);
                this.getRbTabelaFinanciamentoPromocao().setDica(text);
            }
            TabelaFinanciamento tabelaAtual = TabelaFinanciamentoRN.getInstance().buscarPorId(this.idTabelaFinanciamentoAtual);
            if (tabelaAtual != null) {
                String text2 = tabelaAtual.getCodigo() + IIiIiiiiiIIII.IiiIIiiiiiiii("") + tabelaAtual.getNome();
                this.getRbTabelaFinanciamentoPadrao().setText(text2);
                this.getRbTabelaFinanciamentoPadrao().setDica(text2);
            }
        } else {
            this.getGroupFinanciamento().setVisivel(false);
        }
        this.getGroupFinanciamento().repack();
    }

    private UnicoButtonGroup getGroupFinanciamento() {
        if (this.groupFinanciamento == null) {
            this.groupFinanciamento = new UnicoButtonGroup(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.groupFinanciamento.addRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getRbTabelaFinanciamentoPadrao(), 100, false, true);
            this.groupFinanciamento.addRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getRbTabelaFinanciamentoPromocao(), 100, false, true);
            // Hidden until a term table is set.
            this.groupFinanciamento.setVisivel(false);
        }
        return this.groupFinanciamento;
    }

    private void carregaCliente(Long idCliente) {
        // Sets the client field, then loads its defaults.
        this.getTxtCliente().setValor(idCliente);
        this.carregaDados(this.getTxtCliente().getEntidade());
    }

    private void carregaDados(Entidade entidade) {
        // The delivery address is loaded first, even without a client.
        carregarEnderecoEntrega();
        if (entidade != null) {
            // The wholesale flag is re-read and, with filial property 634, replaced by the
            // client's own flag.
            isHabilitaAtacarejo = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO);
            if (isHabilitaAtacarejo && PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(),
                    634)) {
                isHabilitaAtacarejo = entidade.isClienteAtacarejo();
            }

            if (!isUtilizaTabelaFinanciamento() && FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_DOCUMENTO_FINANCEIRO_DAV) &&
                    !Util.longNullOuZero(entidade.getIdTipoDocumentoFinanceiro())) {
                getComboTipoDocumentoFinanceiro().setValor(entidade.getIdTipoDocumentoFinanceiro());
            }

            if (entidade.getIdCondicaoPagamento() != null && !entidade.getIdCondicaoPagamento().equals(0L)) {
                getComboCondPagto().setValor(entidade.getIdCondicaoPagamento());
            }

            // Price list: the client's when positive, else the user's when positive, else 0, set
            // in both combos.
            int pautaPreco = 0;
            if (entidade.getPautaPreco() != null && entidade.getPautaPreco().intValue() > 0) {
                pautaPreco = entidade.getPautaPreco();
            } else {
                Usuario usuario;
                if ((usuario = Contexto.getInstance().getUsuario()) != null && usuario.getPautaPreco() > 0) {
                    pautaPreco = usuario.getPautaPreco();
                }
            }

            getComboPautaPreco().setValor(pautaPreco);
            getComboPautaPrecoItem().setValor(pautaPreco);

            // The client's representative becomes the vendor unless property 425 locks the vendor
            // for non-administrators.
            if (!Util.longNullOuZero(entidade.getIdRepresentante())
                    && (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 425)
                    || Contexto.getInstance().getUsuario().isAdministrador())) {
                getTxtVendedor().setValor(entidade.getIdRepresentante());
            }
            carregarCpfCnpjCliente(entidade);
        }
    }

    private void carregarCpfCnpjCliente(Entidade entidade) {
        // Mask and label follow the person type; other types keep the previous mask. Null clears
        // the value.
        if (entidade != null) {
            if (TipoPessoa.FISICA.equals(entidade.getTipoPessoa())) {
                getLabelCnpjCpfCliente().setText(StringDecoder.decode(""));
                getTxtCnpjCpfCliente().setMascara(TipoMascara.CPF.getId());
            } else if (TipoPessoa.JURIDICA.equals(entidade.getTipoPessoa())) {
                getLabelCnpjCpfCliente().setText(StringDecoder.decode(""));
                getTxtCnpjCpfCliente().setMascara(TipoMascara.CNPJ.getId());
            }
            getTxtCnpjCpfCliente().setValor(entidade.getCnpjCpf());
        } else {
            getTxtCnpjCpfCliente().setValor(null);
        }
    }

    /**
     * Verifica controle de Acesso via Funcionalidade e se o tipo de acesso do usuario e Cliente
     *
     * @return false quando o usuario tem acesso do tipo cliente
     */
    public boolean isAcessoUsuario() {
        boolean acesso = true;

        Usuario usuario;
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO)
                && (usuario = Contexto.getInstance().getUsuario()).getTipoAcesso() != null
                && usuario.getTipoAcesso() == TipoAcesso.CLIENTE) {
            acesso = false;
        }
        return acesso;
    }

    /**
     * Removes the promotion's gifts, then for rows of the same product with a promotion asks
     * DavItemRN for gifts earned at the current products total and adds them.
     */
    private void buscaBrindes(DavItem itemDav) throws UnicoMensagemUsuarioException {
        if (itemDav != null) {
            if (!Util.longNullOuZero(itemDav.getIdPromocao())) {
                excluiBrindes(itemDav.getIdPromocao());
            }

            List<DavItem> itensPrincipais = new ArrayList<DavItem>();
            // Iterates a copy because addItem appends to the live list.
            itensPrincipais.addAll(getItens());

            for (DavItem item : itensPrincipais) {
                if (item != null && itemExiste(itemDav.getIdproduto())) {
                    if (item.getIdProduto() == itemDav.getIdproduto() && !Util.longNullOuZero(item.
                            getIdPromocao())) {
                        List<DavItem> brindes;
                        if (!Util.listNullOrEmpty(brindes = DavItemRN.getInstance()
                                .verificaProdutoBrinde(item, getTxtTotalProdutos().getValor()))) {
                            for (DavItem davItemBuscado : brindes) {
                                this.addItem(davItemBuscado);
                                getTableItens()
                                        .scrollRectToVisible(
                                                getTableItens().getCellRect(getItens().size() - 1, 0, true));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every row whose product is a gift of the promotion and whose gift flag is not NAO;
     * removed rows also go to itensExcluidos, and setItens refreshes totals.
     */
    private void excluiBrindes(Long idPromocao) {
        List<DavItem> itens = getItens();
        List<PromocaoProduto> listaPromoProduto = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(idPromocao);
        List<DavItem> itensExclusao = new ArrayList<DavItem>();
        for (DavItem item : itens) {
            for(PromocaoProduto promoProd : listaPromoProduto) {
                if(promoProd.getIdProduto().equals(item.getIdproduto())) {
                    if(item.getBrinde() != EnumSimNao.NAO.getId().intValue()) {
                        /** marca o item para exclusao **/
                        itensExclusao.add(item);
                        itensExcluidos.add(item);
                    }
                }
            }
        }

        itens.removeAll(itensExclusao);
        setItens(itens);
    }

    private void excluiBrindeProdutoEmPromocaoValorTotal(Long idPromocao) {
        // This local list shadows the field; both receive the removed rows.
        List<DavItem> itensExcluidos = new ArrayList<DavItem>();
        List<PromocaoProduto> listaPromoProduto;

        if (!Util.listNullOrEmpty(listaPromoProduto = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(idPromocao))) {
            for (DavItem item : getItens()) {
                if (item.getBrinde() == EnumSimNao.SIM.getId().intValue()) {
                    for (PromocaoProduto promoProd : listaPromoProduto) {
                        if (item.getIdproduto().equals(promoProd.getIdProduto())) {
                            itensExcluidos.add(item);
                            this.itensExcluidos.add(item);
                        }
                    }
                }
            }
        }
        getItens().removeAll(itensExcluidos);
        getTableItens().fireTableDataChanged();
    }

    /**
     * Rows that no longer earn their total-value promotion lose that promotion's gift rows.
     */
    private void verificaSeDeveExcluirBrindePromocaoValorTotal() {
        List<DavItem> itensNaoBrindes = new ArrayList<DavItem>();
        
        for (DavItem item : getItens()) {
            if (item.getBrinde() == EnumSimNao.NAO.getId().intValue() &&
                    !DavItemRN.getInstance().verificaBrindePromocaoValorTotal(item, getTxtTotalProdutos().getValor())) {
                itensNaoBrindes.add(item);
            }
        }
        
        if (!Util.listNullOrEmpty(itensNaoBrindes)) {
            for (DavItem item : itensNaoBrindes) {
                excluiBrindeProdutoEmPromocaoValorTotal(item.getIdPromocao());
            }
        }
        
    }

    /**
     * Non-gift rows that DavItemRN says now earn a gift get the promotion's gifts added.
     */
    private void verificaPromocaoValorTotal() throws UnicoMensagemUsuarioException {
        List<DavItem> itensNaoBrindes = new ArrayList<DavItem>();
        for (DavItem item : getItens()) {
            if (item.getBrinde() == EnumSimNao.NAO.getId().intValue() &&
                    DavItemRN.getInstance().geraBrinde(item, this.getTxtTotalProdutos().getValor())) {
                itensNaoBrindes.add(item);
            }
        }
        
        if (!Util.listNullOrEmpty(itensNaoBrindes)) {
            for (DavItem item : itensNaoBrindes) {
                incluirBrindePromocaoValorTotal(item);
            }

        }
    }

    private void incluirBrindePromocaoValorTotal(DavItem davItem) throws UnicoMensagemUsuarioException {
        List<PromocaoProduto> listaPromoProduto;
        if(!Util.listNullOrEmpty(listaPromoProduto = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(davItem.getIdPromocao()))) {
            List<Long> idsProduto = new ArrayList<Long>();
            List<DavItem> brindes;
            for(PromocaoProduto promoProd : listaPromoProduto) {
                // Products already present as gifts are passed so DavItemRN can leave them out.
                if(brindeExiste(promoProd.getIdProduto())) {
                    idsProduto.add(promoProd.getIdProduto());
                }
            }

            if(!Util.listNullOrEmpty(brindes = DavItemRN.getInstance()
                    .adicionaProdutoBrindePorValorTotal(listaPromoProduto, idsProduto, davItem))) {
                for(DavItem davItemBuscado: brindes) {
                    this.addItem(davItemBuscado);
                    getTableItens().scrollRectToVisible(getTableItens().getCellRect(getItens().size() - 1, 0, true));
                }
            }
        }
    }

    /**
     * Updates Alterar from the selected row and returns its state. Client-access users cannot edit
     * gift rows, and rows approved by a supervisor below the minimum whose total is below it are
     * locked; others re-enable it. With no selection the state is unchanged.
     */
    public boolean isHabilitaAlterar() {
        DavItem objeto;

        if ((objeto = getTableItens().getObjeto(getTableItens().getSelectedRow())) != null) {
            /** validacao para item de brinde **/
            if(!isAcessoUsuario() && objeto.getBrinde() == EnumSimNao.SIM.getId().intValue()) {
                getBtnAlterar().setEnabled(false);
            }else if (isFuncionalidadePrecoMinimoHabilitada() && objeto.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO)
                    > 0 && !Util.longNullOuZero(objeto.getIdSupervisorVenda()) && objeto.getTotal().compareTo(objeto.getPrecoMinimoVenda()) < 0) {
                getBtnAlterar().setEnabled(false);
            } else if (!getBtnAlterar().isEnabled()) {
                getBtnAlterar().setEnabled(true);
            }
        }
        return getBtnAlterar().isEnabled();
    }

    private boolean itemExiste(Long idProduto) {
        for(DavItem item : getItens()) {
            if(item.getIdproduto().equals(idProduto)) {
                return true;
            }
        }
        return false;
    }

    private boolean brindeExiste(Long idProduto) {
        for(DavItem item : getItens()) {
            if(item.getIdproduto().equals(idProduto) && item.getBrinde() == EnumSimNao.SIM.getId().intValue()) {
                return true;
            }
        }
        return false;
    }

    private boolean isFuncionalidadePrecoMinimoHabilitada(){
        return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRECO_MININO_VENDA);
    }

    /**
     * Handles a price below the minimum. If the price field already holds exactly the minimum and
     * there is no discount, it passes. Otherwise the user is asked: Yes with an administrator or
     * supervisor logged in, or one found by BuscarSupervisor, stores that user on the item and
     * returns true.
     */
    private boolean validaPrecoMinimoVenda(BigDecimal precoMinimoVenda, BigDecimal valorPreco) {
        if (isFuncionalidadePrecoMinimoHabilitada() && precoMinimoVenda.compareTo(BigDecimal.ZERO) > 0) {
            if (valorPreco.compareTo(precoMinimoVenda) < 0) {
                boolean isDesconto = false;
                if (getTxtDesconto().getValor().compareTo(BigDecimal.ZERO) > 0) {
                    isDesconto = true;
                }

                if (getTxtPrecoUnit().getValor().compareTo(precoMinimoVenda) != 0 || isDesconto == true) {
                    if (MensagemSistema.showMensagemPerguntaYESNO(StringDecoder.decode(""), StringDecoder.decode(""))
                            == JOptionPane.YES_OPTION) {
                        try {
                            boolean valida;
                            if (Contexto.getInstance().getUsuario().isAdministrador() || Contexto.getInstance().getUsuario().getSupervisor().intValue() == 1) {
                                this.itemDav.setIdSupervisorVenda(Contexto.getInstance().getUsuario().getId());
                                valida = true;
                            } else {
                                Usuario user;
                                if ((user = BuscarSupervisor.usuarioSupervisor()) != null) {
                                    if (user.getSupervisor() == 1 || user.isAdministrador()) {
                                        valida = true;
                                        this.itemDav.setIdSupervisorVenda(user.getId());
                                    } else {
                                        // A user found who is neither supervisor nor administrator
                                        // raises an error, which is caught below and reverts the
                                        // price or discount.
                                        throw new UnicoMensagemUsuarioException(StringDecoder.decode(""),
                                                StringDecoder.decode(""));
                                    }
                                } else {
                                    // No supervisor given: the item price becomes the minimum and
                                    // any discount is zeroed, returning false.
                                    this.itemDav.setPreco(precoMinimoVenda);
                                    getTxtPrecoUnit().setValor(itemDav.getPreco());
                                    valida = false;
                                    if (isDesconto) {
                                        getTxtDesconto().setValor(BigDecimal.ZERO);
                                        calculaPreco();
                                    }
                                }
                            }
                            return valida;

                        } catch (UnicoMensagemUsuarioException e) {
                            if (isDesconto) {
                                getTxtDesconto().setValor(BigDecimal.ZERO);
                                calculaPreco();
                            } else {
                                this.itemDav.setPreco(precoMinimoVenda);
                                getTxtPrecoUnit().setValor(itemDav.getPreco());
                                calculaPreco();
                            }
                            UnicoTratamentoExcecao.tratarErro(e);
                            return false;
                        }
                    } else {
                        // On No the discount is zeroed, or the price is set to the minimum, and
                        // false is returned.
                        if (isDesconto) {
                            getTxtDesconto().setValor(BigDecimal.ZERO);
                            calculaPreco();
                        } else {
                            this.itemDav.setPreco(precoMinimoVenda);
                            getTxtPrecoUnit().setValor(itemDav.getPreco());
                            getTxtDesconto().setValor(BigDecimal.ZERO);
                            calculaPreco();
                        }
                        return false;
                    }
                }
            }
        }

        return true;
    }

    final boolean habilitaPrecoPorFilial() {
        return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRECO_POR_FILIAL);
    }

    /**
     * Tries once per pass: the logged user when administrator or supervisor, else
     * BuscarSupervisor. After the first try logouUsuarioSupervisor is true and later calls return
     * false, so callers also check idSupervisorVenda. A user found who is neither raises an error;
     * no user returns false.
     */
    private boolean verificaUsuarioSupervisor() throws UnicoMensagemUsuarioException {
        if (!logouUsuarioSupervisor) {
            if (Contexto.getInstance().getUsuario().isAdministrador() || Contexto.getInstance().getUsuario().getSupervisor().intValue() == 1) {
                logouUsuarioSupervisor = true;
                this.idSupervisorVenda = Contexto.getInstance().getUsuario().getId();
                return true;
            }  else {
                Usuario usuario = BuscarSupervisor.usuarioSupervisor();
                if (usuario != null) {
                    logouUsuarioSupervisor = true;
                    if (usuario.getSupervisor().intValue() == 1 || usuario.isAdministrador()) {
                        this.idSupervisorVenda = usuario.getId();
                        return true;
                    }else {
                        throw new UnicoMensagemUsuarioException(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                    }
                } else {
                    logouUsuarioSupervisor = true;
                    return false;
                }
            }
        }
        return false;
    }

    public void registraLogItemAlteracao(DavItem itemAlterado, DavItem itemAnterior) {
        if (isRegistraD4()) {
            DavItem davItem = null;
            // Logs the prior state: the backup for rows not yet saved, or the stored row read by
            // id.
            if (itemAlterado.getId() == null) {
                davItem = itemAnterior;
            } else {
                davItem = DavItemRN.getInstance().buscarPorId(itemAlterado.getId());
            }
            registraLogItem(davItem, ELogItemTipo.ALTERACAO);
        }
    }

    public void registraLogItemInclusao(DavItem itemNovo) {
        if (isRegistraD4()) {
            registraLogItem(itemNovo, ELogItemTipo.INCLUSAO);
        }

    }

    public void registraLogItem(DavItem davItem, ELogItemTipo tipo) {
        if (isRegistraD4()) {
            getRegistroD4().addItem(davItem, tipo);
        }

    }

    public RegistroD4PafEcf getRegistroD4() {
        return registroD4;
    }

    /**
     * Returns the highest pauta (1 to 4) whose minimum quantity is reached by
     * the total quantity of the product in the items, or null if none is.
     */
    private Integer buscaPautaAtacarejo(Produto produto) {
        Integer pauta = null;
        if (produto != null) {
            List<DavItem> itens = getItens();
            BigDecimal quantidadeTotal = BigDecimal.ZERO;
            for (DavItem item : itens) {
                if (item.getIdproduto().equals(produto.getId())) {
                    quantidadeTotal = quantidadeTotal.add(item.getQuantidade());
                }
            }
            // Thresholds are TreeMap keys, visited in ascending order, so the last one reached
            // wins; quantities of every row of the product count. With thresholds 10, 20, 50 and 0
            // and 25 units, pauta 2 is returned. Equal thresholds share a key and keep the later
            // pauta.
            Map<BigDecimal, Integer> pautas = new TreeMap<>();
            pautas.put(produto.getQuantidadePauta1(), 1);
            pautas.put(produto.getQuantidadePauta2(), 2);
            pautas.put(produto.getQuantidadePauta3(), 3);
            pautas.put(produto.getQuantidadePauta4(), 4);
            for (Map.Entry<BigDecimal, Integer> entry : pautas.entrySet()) {
                if (entry.getKey().compareTo(BigDecimal.ZERO) > 0 && quantidadeTotal.compareTo(entry.getKey()) >= 0) {
                    pauta = entry.getValue();
                }
            }
        }
        return pauta;
    }

    /**
     * Reprices every row of the product for the pauta its total quantity reaches, then recomputes
     * totals.
     */
    private void atualizaProdutosAtacarejo(Produto produto) {
        Integer pauta = buscaPautaAtacarejo(produto);
        for (DavItem item : getItens()) {
            if (item.getIdproduto().equals(produto.getId())) {
                atualizaDavItemAtacarejo(item, pauta);
            }
        }
        calcularTotais();
    }

    /**
     * Reprices every row for wholesale; with zerarPrecos the typed per-pauta prices are dropped
     * first. With wholesale off the pauta is null.
     */
    private void atualizaTodosProdutosAtacarejo(boolean zerarPrecos) {
        for (DavItem item : getItens()) {
            if (zerarPrecos) {
                zeraPrecosMap(item.getMapPrecoUnitarioInformadoPorPauta());
            }
            Produto produto = ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
            Integer pauta = isHabilitaAtacarejo ? buscaPautaAtacarejo(produto) : null;
            atualizaDavItemAtacarejo(item, pauta);
        }
        calcularTotais();
    }

    /**
     * Price precedence: the wholesale pauta price; else, when no typed price is stored for this
     * pauta key, ProdutoRN's price for it; else the typed price, kept without the payment
     * condition.
     */
    private void atualizaDavItemAtacarejo(DavItem item, Integer pauta) {
        ProdutoPreco preco = null;
        Produto produto = ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
        BigDecimal precoInformado = item.getMapPrecoUnitarioInformadoPorPauta()
                .getOrDefault(pauta, BigDecimal.ZERO);
        if (isHabilitaAtacarejo && pauta != null) {
            preco = getPrecoAtacarejo(pauta, produto, item.getIdEmbalagem());
        } else if (Util.bigDecimalNullOrZero(precoInformado)) {
            preco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), item.getIdproduto(), pauta,
                    item.getVariacoes(), item.getIdEmbalagem());
        }
        BigDecimal precoCalculado;
        if (preco != null) {
            item.setPrecoOriginal(preco.getPreco());
            item.setIdPromocao(preco.getIdPromocao());
            if (preco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
                item.setPreco(preco.getPrecoPromocao());
                item.setDescontoPromocao(preco.getPreco().subtract(preco.getPrecoPromocao()));
            } else {
                item.setPreco(preco.getPreco());
            }
            precoCalculado = calcularPrecoPorCondicaoPagamento(item.getPreco());
        } else {
            item.setPrecoOriginal(precoInformado);
            item.setIdPromocao(null);
            item.setPreco(precoInformado);
            precoCalculado = precoInformado;
        }
        item.setPreco(precoCalculado);
        item.setPrecoComAcrecimo(precoCalculado);
        BigDecimal desconto = item.getDesconto();
        // A percentage discount is recomputed on the new price × quantity at 2 decimals; the same
        // amount is written as item discount and subtotal share.
        if (item.getTipoValorDesconto() == TipoDescontoItem.PERCENTUAL.getId().intValue()) {
            desconto = Util.valorDesconto(item.getPreco().multiply(item.getQuantidade()),
                    item.getPercentualdesconto(), 2);
        }
        item.setDescontoSubTotal(desconto);
        item.setDesconto(desconto);
        // The first price seen for a pauta is remembered, so later passes reuse it as the typed
        // price.
        if (!item.getMapPrecoUnitarioInformadoPorPauta().containsKey(pauta)) {
            item.getMapPrecoUnitarioInformadoPorPauta().put(pauta, precoCalculado);
        }
        calculaTotalItem(item);
    }

    /**
     * The packaging price wins when set; otherwise the product (or branch)
     * price, replaced by the price of the given pauta.
     */
    private ProdutoPreco getPrecoAtacarejo(Integer pauta, Produto produto, Long idEmbalagem) {
        ProdutoPreco preco = new ProdutoPreco();
        Embalagem embalagem = EmbalagemRN.getInstance().buscarPorId(idEmbalagem);
        if (embalagem != null && !Util.bigDecimalNullOrZero(embalagem.getPreco())) {
            preco.setPreco(embalagem.getPreco());
            return preco;
        }
        if (produto != null) {
            // Products with 0 decimals use 2. The branch price replaces the product price when
            // per-branch pricing is on and the branch price is positive.
            Integer casasDecimais = produto.getCasasDecimais();
            if (casasDecimais.intValue() == 0) {
                casasDecimais = 2;
            }
            BigDecimal precoProduto = produto.getPreco().setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN);
            BigDecimal precoFilial = BigDecimal.ZERO;
            BigDecimal precoFormado = FormacaoPrecoProdutoRN.getInstance()
                    .getPrecoProduto(Contexto.getInstance().getFilial().getId(), produto.getId());
            if (precoFormado != null) {
                precoFilial = precoFormado;
            }
            precoFilial = precoFilial.setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN);
            if (habilitaPrecoPorFilial() && precoFilial != null && precoFilial.compareTo(BigDecimal.ZERO) == 1) {
                preco.setPreco(precoFilial);
            } else {
                preco.setPreco(precoProduto);
            }
            // For pautas 1 to 4 the product's pauta price applies when wholesale is on and it is
            // positive; otherwise the value of the product property named by a text resource
            // followed by the pauta number is used.
            if (pauta != null && pauta.intValue() >= 1 && pauta.intValue() <= 4) {
                BigDecimal precoPauta = BigDecimal.ZERO;
                if (isHabilitaAtacarejo) {
                    if (pauta.intValue() == 1) {
                        precoPauta = produto.getPrecoPauta1();
                    } else if (pauta.intValue() == 2) {
                        precoPauta = produto.getPrecoPauta2();
                    } else if (pauta.intValue() == 3) {
                        precoPauta = produto.getPrecoPauta3();
                    } else if (pauta.intValue() == 4) {
                        precoPauta = produto.getPrecoPauta4();
                    }
                }
                if (precoPauta.compareTo(BigDecimal.ZERO) <= 0) {
                    preco.setPreco(((BigDecimal) BeanUtil.get(produto, Textos.texto("") + pauta))
                            .setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN));
                } else {
                    preco.setPreco(precoPauta.setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN));
                }
            }
        }
        return preco;
    }

    private boolean isPermiteBrinde() {
        // Gifts apply to PREVENDA, PEDIDO and DAV_OS with the BRINDE feature.
        return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.BRINDE)
                && (tipoDocumento.equals(TipoDocumentoDAV.PREVENDA) || tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)
                        || tipoDocumento.equals(TipoDocumentoDAV.DAV_OS));
    }

    public UnicoNumberField getEditTotalDocumento() {
        if (editTotalDocumento == null) {
            editTotalDocumento = new UnicoNumberField("", Textos.texto(""));
            // Read-only; atualizaFinanceiro and populaView fill it.
            editTotalDocumento.setEnabled(false);
        }
        return editTotalDocumento;
    }

    /**
     * Carregar endereço do cliente.
     */
    private void carregarEnderecoEntrega() {
        Entidade entidade = getTxtCliente().getEntidade();
        String endereco = null;
        String complemento = null;
        String cep = null;
        Long cidade = null;
        Long estado = null;
        String numero = null;
        String bairro = null;
        String telefone = null;
        String celular = null;
        if (entidade != null) {
            // The delivery address and contact are used when the delivery street is filled;
            // otherwise the main address and phones.
            if (entidade.getEnderecoEntrega().getEndereco() != null && !entidade.getEnderecoEntrega().getEndereco().isEmpty()) {
                endereco = entidade.getEnderecoEntrega().getEndereco();
                complemento = entidade.getEnderecoEntrega().getComplemento();
                cep = entidade.getEnderecoEntrega().getCep();
                cidade = entidade.getEnderecoEntrega().getIdCidade();
                estado = entidade.getEnderecoEntrega().getIdEstado();
                numero = entidade.getEnderecoEntrega().getNumero();
                bairro = entidade.getEnderecoEntrega().getBairro();
                telefone = entidade.getContatoEntrega().getTelefone();
                celular = entidade.getContatoEntrega().getCelular();
            } else {
                endereco = entidade.getEndereco().getEndereco();
                complemento = entidade.getEndereco().getComplemento();
                cep = entidade.getEndereco().getCep();
                cidade = entidade.getEndereco().getIdCidade();
                estado = entidade.getEndereco().getIdEstado();
                numero = entidade.getEndereco().getNumero();
                bairro = entidade.getEndereco().getBairro();
                telefone = entidade.getTelefone();
                celular = entidade.getCelular();
            }
            // Future and programmed sales also copy name, person type and documents, and lock
            // those fields.
            if (isVendaProgramadaEntregaFutura()) {
                this.getTxtNomeCliente().setValor(entidade.getNome());
                this.getComboTipoPessoa().setSelectedItem(entidade.getTipoPessoa());
                if (entidade.getTipoPessoa() == TipoPessoa.FISICA) {
                    this.getTxtCPF().setValor(entidade.getCnpjCpf());
                } else {
                    this.getTxtCNPJ().setValor(entidade.getCnpjCpf());
                    this.getTxtIE().setValor(entidade.getInscricaoEstadual());
                }
                this.enableDisableComponentsEntregaFutura(false);
            }
        }
        // Address fields are written unless this is a future or programmed sale of a type other
        // than DIRETA with no client, which keeps a typed address; written with no client they are
        // cleared.
        if (!isVendaProgramadaEntregaFutura() || this.getCbxTipoVenda().getSelectedItem() == TipoVenda.DIRETA || entidade != null) {
            this.getTxtCEPEntrega().setValor(cep);
            this.getTxtEnderecoEntrega().setValor(endereco);
            this.getTxtComplementoEntrega().setValor(complemento);
            this.getComboEstadoEntrega().setValor(estado);
            this.getComboCidadeEntrega().setValor(cidade);
            this.getTxtNumeroEnderecoEntrega().setValor(numero);
            this.getTxtBairroEntrega().setValor(bairro);
            this.getTxtFoneEntrega().setValor(telefone);
            this.getTxtCelularEntrega().setValor(celular);
        }
    }

    public UnicoButton getBtnLimparEnderecoEntrega() {
        if (btnLimparEnderecoEntrega == null) {
            btnLimparEnderecoEntrega = new UnicoButton(Textos.texto(""), Textos.texto(""), IconesFactory.Botoes.LIMPAR);
            btnLimparEnderecoEntrega.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evento) {
                    // Clears the delivery data on request.
                    limparEnderecoEntrega();
                }
            });
        }
        return btnLimparEnderecoEntrega;

    }

    private void limparEnderecoEntrega() {
        // Future and programmed sales also clear the customer identity and delivery date.
        if (this.isVendaProgramadaEntregaFutura()) {
            this.getTxtNomeCliente().setValor(null);
            this.getComboTipoPessoa().setSelectedItem(TipoPessoa.FISICA);
            this.getTxtCPF().setValor(null);
            this.getTxtCNPJ().setValor(null);
            this.getTxtIE().setValor(null);
            this.getEditDataEntrega().setValor(null);
        }
        this.getTxtEnderecoEntrega().setValor(null);
        this.getTxtCEPEntrega().setValor(null);
        this.getComboEstadoEntrega().setValor(null);
        this.getComboCidadeEntrega().setValor(null);
        this.getTxtNumeroEnderecoEntrega().setValor(null);
        this.getTxtComplementoEntrega().setValor(null);
        this.getTxtBairroEntrega().setValor(null);
        this.getTxtCelularEntrega().setValor(null);
        this.getTxtFoneEntrega().setValor(null);
    }

    public void setIdDavOriginal(Long idOriginal) {
        this.idDavOriginal = idOriginal;
    }

    public UnicoEnumComboBox<TipoRetiradaEntregaItem> getComboTipoRetiradaEntregaItem() {
        if (comboTipoRetiradaEntregaItem == null) {
            comboTipoRetiradaEntregaItem = new UnicoEnumComboBox<TipoRetiradaEntregaItem>(TipoRetiradaEntregaItem.class, Textos.texto(""));

            // The default type comes from filial property 724.
            int propriedadeInt = PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(), 724);

            comboTipoRetiradaEntregaItem.setValorDefault(EnumUtils.getPorId(TipoRetiradaEntregaItem.class, propriedadeInt));

            // Choosing a type fills an empty item branch with the current one.
            comboTipoRetiradaEntregaItem.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evento) {
                    if (Util.longNullOuZero(getFilialCombo())) {
                        setFilialCombo(Contexto.getInstance().getFilial().getId());
                    }
                }
            });
        }
        return comboTipoRetiradaEntregaItem;
    }

	public UnicoAutoCompletionComboBox getComboFilialRetirada() {
		if (comboFilialRetirada == null) {
			comboFilialRetirada = new UnicoAutoCompletionComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null);
			comboFilialRetirada.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {

				@Override
				public UnicoComboboxControler getCombo() {
					// Branches of the company allowed for the user's profile.
					return FilialRN.getInstance().getCombo(Contexto.getInstance().getFilial().getIdEmpresa(), Contexto.getInstance().getUsuario().getIdPerfil());
				}
			});
			// Choosing a branch reads the product's balance there.
			comboFilialRetirada.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(final ItemEvent e) {
					try {
						final Long filial = comboFilialRetirada.getValorLong();
						final Produto produto = getTxtProduto().getValor();
						if (Util.longNullOuZero(filial) || produto == null) {
							return;
						}
						getTxtSaldo().setValor(ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), filial, produto.getId()));
					} catch (final UnicoMensagemUsuarioException e1) {
						UnicoTratamentoExcecao.tratarErro(e1);
					}
				}
			});
			// Leaving the combo opens the variation grid that carregaItem skipped in enterprise
			// expedition.
			comboFilialRetirada.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(final FocusEvent e) {
					if (itemDav != null) {
						final Produto produto = getTxtProduto().getValor();
						if (produto != null) {
							chamaJanelaGrade(produto, comboFilialRetirada);
						}
					}
				}
			});
		}
		return comboFilialRetirada;
	}

	final UnicoFilialCDMTableComboBox getComboFilialCDM() {
		if (comboFilialCDM == null) {
			comboFilialCDM = new UnicoFilialCDMTableComboBox();
			// Header CDM combo, hidden until a future or programmed sale type is picked.
			comboFilialCDM.setVisible(false);
			comboFilialCDM.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {

				private Long idFilial;

				@Override
				public void focusGained(final FocusEvent e) {

					idFilial = comboFilialCDM.getValorLong();
				}

				@Override
				public void focusLost(final FocusEvent e) {

					// On focus loss a changed value, or a null before or after, is copied into the
					// item CDM combo.
					if (idFilial == null || comboFilialCDM.getValorLong() == null || (comboFilialCDM.getValorLong() != null && comboFilialCDM.getValorLong().compareTo(idFilial) != 0)) {
						//transferindo o valor de uma combo Component para outra
						getComboFilialCDMItem().setValor(comboFilialCDM.getValorLong());
					}
				}
			});
		}
		return comboFilialCDM;
	}

	/**
	 * Item CDM combo with the same balance refresh and grid opening as comboFilialRetirada, used
	 * in future and programmed sales.
	 */
	private UnicoFilialCDMTableComboBox getComboFilialCDMItem() {
		if (comboFilialCDMItem == null) {
			comboFilialCDMItem = new UnicoFilialCDMTableComboBox();
			comboFilialCDMItem.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(final ItemEvent e) {
					try {
						final Long filial = comboFilialCDMItem.getValorLong();
						final Produto produto = getTxtProduto().getValor();
						if (Util.longNullOuZero(filial) || produto == null) {
							return;
						}
						getTxtSaldo().setValor(ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), filial, produto.getId()));
					} catch (final UnicoMensagemUsuarioException e1) {
						UnicoTratamentoExcecao.tratarErro(e1);
					}
				}
			});
			comboFilialCDMItem.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {

				@Override
				public void focusLost(final FocusEvent e) {
					if (itemDav != null) {
						final Produto produto = getTxtProduto().getValor();
						if (produto != null) {
							chamaJanelaGrade(produto, comboFilialCDMItem);
						}
					}
				}
			});
		}
		return comboFilialCDMItem;
	}

	/**
	 * Future and programmed sales use the item CDM combo, other documents the pick-up combo;
	 * getFilialCombo and setFilialCombo follow the same rule.
	 */
	private JComponent getComboFilial() {
		if (isVendaProgramadaEntregaFutura()) {
			return getComboFilialCDMItem();
		} else {
			return getComboFilialRetirada();
		}
	}

	private Long getFilialCombo() {
		if (isVendaProgramadaEntregaFutura()) {
			return getComboFilialCDMItem().getValorLong();
		} else {
			return getComboFilialRetirada().getValorLong();
		}
	}

	private void setFilialCombo(final Long idFilialCombo) {
		if (isVendaProgramadaEntregaFutura()) {
			getComboFilialCDMItem().setValor(idFilialCombo);
		} else {
			getComboFilialRetirada().setValor(idFilialCombo);
		}
	}

	private UnicoEnumComboBox<TipoVenda> getCbxTipoVenda() {
		if (cbxTipoVenda == null) {

			cbxTipoVenda = new UnicoEnumComboBox<>(TipoVenda.class, IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			// Options follow the features; DIRETA is the default.
			cbxTipoVenda.setValorDefault(TipoVenda.DIRETA);
			if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_ENTREGA_FUTURA)) {
				cbxTipoVenda.removeItem(TipoVenda.ENTREGA_FUTURA);
			}
			if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_PROGRAMADA)) {
				cbxTipoVenda.removeItem(TipoVenda.PROGRAMADA);
			}
			cbxTipoVenda.addItemListener(e -> {
				// ENTREGA_FUTURA or PROGRAMADA makes delivery fields required except complement
				// and phone, filters products and CDM combos by that type, shows the header CDM
				// preset to the filial's CDM or the filial, and hides pick-up branch and type.
				if (getCbxTipoVenda().getSelectedItem() == TipoVenda.ENTREGA_FUTURA || getCbxTipoVenda().getSelectedItem() == TipoVenda.PROGRAMADA) {
					getFormEntrega().setCamposObrigatorios(true);
					getTxtComplementoEntrega().setObrigatorio(false);
					getTxtFoneEntrega().setObrigatorio(false);
					getComboFilialCDMItem().setGrid(getCbxTipoVenda().getSelectedItem() == TipoVenda.PROGRAMADA ? true : null,
							getCbxTipoVenda().getSelectedItem() == TipoVenda.ENTREGA_FUTURA ? true : null);
					getTxtProduto().setFiltroTipoVenda(getCbxTipoVenda().getSelectedItem() == TipoVenda.ENTREGA_FUTURA ? true : null,
							getCbxTipoVenda().getSelectedItem() == TipoVenda.PROGRAMADA ? true : null);
					getComboFilialCDM().setVisible(true);
					getComboFilialCDM()
							.setGrid(getCbxTipoVenda().getSelectedItem() == TipoVenda.PROGRAMADA ? true : null,
									getCbxTipoVenda().getSelectedItem() == TipoVenda.ENTREGA_FUTURA ? true : null);
					Long idFIlial = Contexto.getInstance().getFilial().getId();
					if (!Util.longNullOuZero(Contexto.getInstance().getFilial().getIdFilialCdm())) {
						idFIlial = Contexto.getInstance().getFilial().getIdFilialCdm();
					}
					getComboFilialCDM().setValor(idFIlial);
					getComboFilial().setVisible(false);
					getComboTipoRetiradaEntregaItem().setVisible(false);
					final UnicoFormItem item = getFormItens().getFormItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					if (item != null) {
						item.setPularLinha(false);
					}
					UtilDesktop.setFocoNoComponente(getComboFilialCDM());
				} else {
					// Other types undo this: delivery fields optional, filters off, header CDM
					// hidden and cleared, pick-up branch and type shown.
					getFormEntrega().setCamposObrigatorios(false);
					getComboFilialCDMItem().setGrid(null, null);
					getTxtProduto().setFiltroTipoVenda(null, null);
					getComboFilialCDM().setVisible(false);
					getComboFilialCDM().setValor(null);
					getComboFilial().setVisible(true);
					getComboTipoRetiradaEntregaItem().setVisible(true);
					final UnicoFormItem item = getFormItens().getFormItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					if (item != null) {
						item.setPularLinha(true);
					}
					UtilDesktop.setFocoNoProximoComponente(getFormItens());

				}
				// Forms are repacked for the changed visibility either way.
				getFormEntrega().repack();
				getFormItens().repack();
				getFormGeral().repackAllForms();
			});
		}
		return cbxTipoVenda;
	}

	public UnicoAutoCompletionComboBox getComboLocalEstoque() {
		if (comboLocalEstoque == null) {
			comboLocalEstoque = new UnicoAutoCompletionComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null);
			comboLocalEstoque.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {

				@Override
				public UnicoComboboxControler getCombo() {
					// Stock locations of the current branch.
					return LocalEstoqueRN.getInstance().getComboPorFilial(Contexto.getInstance().getSessao(), Contexto.getInstance().getFilial().getId());
				}
			});
		}
		return comboLocalEstoque;
	}

	public boolean isVendaProgramadaEntregaFutura() {
		// True for PREVENDA when either the future-delivery or the programmed-sale feature is
		// active, whatever sale type is selected.
		if (tipoDocumento == TipoDocumentoDAV.PREVENDA
				&& (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_ENTREGA_FUTURA)
						|| FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_PROGRAMADA))) {
			return true;
		} else {
			return false;
		}
	}

	private void verificaAcaoCancelamentoExclusao() {
			// With no active row left, financing table ids are cleared and sale type and CDM
			// unlocked for the next first item.
			final Optional<DavItem> findFirst = getTableItens().getFonteDados().stream().filter(item -> {
				if (!item.isCancelado()) {
					return true;
				}
				return false;
			}).findFirst();
			if (!findFirst.isPresent()) {
				idTabelaFinanciamentoAtual = null;
				idTabelaFinanciamentoAPrazo = null;
				getCbxTipoVenda().setEnabled(true);
				getComboFilialCDM().setEnabled(true);
			}
	}

	private void validaTabelaFinanciamento(final DavItem item) throws UnicoMensagemUsuarioException {
		// Refuses an item whose financing table differs from the current one, naming the product.
		if (!idTabelaFinanciamentoAtual.equals(item.getIdTabelaFinanciamento())) {
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("") + item.getProduto() + IIiIiiiiiIIII.IiiIIiiiiiiii("") + item.getNomeProduto()
					+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}
	}

	public boolean isUtilizaTabelaFinanciamento() {
		// Financing tables are used only for PREVENDA with TABELA_FINANCIAMENTO.
		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TABELA_FINANCIAMENTO) && tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)) {
			return true;
		} else {
			return false;
		}
	}

	private void enableDisableComponentsEntregaFutura(final boolean b) {

		// Enables or disables the customer identity fields of future sales together.
		getTxtNomeCliente().setEnabled(b);
		getComboTipoPessoa().setEnabled(b);
		getTxtCPF().setEnabled(b);
		getTxtCNPJ().setEnabled(b);
		getTxtIE().setEnabled(b);
	}

	private boolean isHabilitaCancelar() {
		// Cancelling needs an active row to remain: more than one active row, and with a kit
		// parent more active rows than that parent plus its components. A parent with 2 components
		// gives 3 rows and false; one more row makes it true.
		final List<DavItem> davItens = getTableItens().getFonteDados().stream().filter(item -> {
			if (!item.isCancelado()) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());

		final int size = davItens.size();
		if (size <= 1) {
			return false;
		}

		final Optional<DavItem> optKit = davItens.stream().filter(item -> TipoKit.KIT_PAI.getId().equals(item.getTipoKit())).findFirst();
		if (optKit.isPresent()) {
			final long itensKit = davItens.stream().filter(item -> {
				if (item.getItemKitPai() != null && item.getItemKitPai().equals(optKit.get())) {
					return true;
				}
				return false;
			}).count();

			if (1 + itensKit < size) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	private void validaVendaProduto(final Produto produto) throws UnicoMensagemUsuarioException {
		// Each sale type accepts only products flagged for it.
		if (getCbxTipoVenda().getSelectedItem() == TipoVenda.PROGRAMADA && !produto.isVendaProgramada()) {
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}
		if (getCbxTipoVenda().getSelectedItem() == TipoVenda.ENTREGA_FUTURA && !produto.isVendaEntregaFutura()) {
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}

	}

	@Override
	public DavTransacao getTransacao() {
		return (DavTransacao) super.getTransacao();
	}

	@Override
	public void populaView(final Dav pojo) throws UnicoMensagemUsuarioException {

		// Inactive-entity behaviour is set for the mode before super.populaView fills the fields.
		getTxtCliente().configurarComportamentoInativo(getTransacao().getModo());
		getTxtVendedor().configurarComportamentoInativo(getTransacao().getModo());
		super.populaView(pojo);
		// Editable transactions start with a clear entry row.
		if (getTransacao().isTranscaoEditavel()) {
			limpaCamposItem(false);
		}
		if (pojo != null) {
			// The stored subtotal discount, percentage and values are written through invokeLater,
			// after events already queued by the population, and only when a subtotal discount
			// exists.
			SwingUtilities.invokeLater(() -> {
				if (!Util.bigDecimalNullOrZero(pojo.getDescontoSubTotal())) {
					getTxtDescontoSubTotal().setValor(pojo.getDescontoSubTotal());
					getTxtPercDescontoSubTotal().setValor(pojo.getPercentualDescontoSubtotal());
					getTxtValorLiquido().setValor(pojo.getValor());
					getEditTotalDocumento().setValor(pojo.getValor());
				}
			});
		}
		// The CPF/CNPJ field follows the loaded client.
		carregarCpfCnpjCliente(getTxtCliente().getEntidade());
	}

	private UnicoForm getFormCamposExtras() {
	
		// The field type is a base name plus a suffix for ORCAMENTO or PEDIDO.
		String tipoCampoExtra = IIiIiiiiiIIII.IiiIIiiiiiiii("tpeO");
		
		if ( tipoDocumento.equals( TipoDocumentoDAV.ORCAMENTO ) ) {
			tipoCampoExtra += IIiIiiiiiIIII.IiiIIiiiiiiii("wkxyq|ql\u007f");
		} else if ( tipoDocumento.equals( TipoDocumentoDAV.PEDIDO ) ) {
			tipoCampoExtra += IIiIiiiiiIIII.IiiIIiiiiiiii("k\u007f|r{uj~}~q");
		}

		// Campos 1 a 5 ficam no primeiro formulário, os demais no segundo.
		Map<String, UnicoForm> componentes = new LinkedHashMap<String, UnicoForm>( 2 );
		
		UnicoForm form;
		for ( int i = 1; i <= QuantidadeCampoExtra.DAV.getQuantidade(); i++ ) {
		
			String nomeForm = IIiIiiiiiIIII.IiiIIiiiiiiii("v~a}") + ( i <= 5 ? IIiIiiiiiIIII.IiiIIiiiiiiii("!") : IIiIiiiiiIIII.IiiIIiiiiiiii("\"") );

			// The LinkedHashMap keeps the first form before the second when they are added below.
			if ( ( form = componentes.get( nomeForm ) ) == null ) {
				form = new UnicoForm();
				form.setMargem( 0, 0, 0, 0 );
				componentes.put( nomeForm, form );
			}

			// Each extra field gets a name and a label ending in its number i.
			UnicoExtraComponente campoExtra = new UnicoExtraComponente( IIiIiiiiiIIII.IiiIIiiiiiiii("qmcfq") + i, tipoCampoExtra, IIiIiiiiiIIII.IiiIIiiiiiiii("Sp~`{1vtqrr\u007frps0") + i );
			form.addFormComponente( IIiIiiiiiIIII.IiiIIiiiiiiii("qmcfq") + i, campoExtra, true );

		}
		
		UnicoForm formCampoExtra = new UnicoForm( IIiIiiiiiIIII.IiiIIiiiiiiii("C`npkr'alhhiconic") );
		
		for ( Iterator<Map.Entry<String, UnicoForm>> it = componentes.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, UnicoForm> next = it.next();
		
			formCampoExtra.addFormComponente( next.getKey(), next.getValue(), false  );
		
		}

		return formCampoExtra;

	}

	/**
	 * One instance shared by the three subtotal fields.
	 */
	public SubTotalFocusListener getSubTotalFocusListener() {
		if ( subTotalFocusListener == null ) {
			subTotalFocusListener = new SubTotalFocusListener();
		}
		return subTotalFocusListener;
	}

	/**
	 * Runs the listener's focus-loss logic for whichever subtotal field has focus, so a typed
	 * value is applied while the field still holds focus.
	 */
	public void executarPerdeFocoComponentesSubtotal() {
	
		UnicoNumberField c = null;
	
		if ( getTxtPercDescontoSubTotal().hasFocus() ) {
			c = getTxtPercDescontoSubTotal();
		} else if ( getTxtDescontoSubTotal().hasFocus() ) {
			c = getTxtDescontoSubTotal();
		} else if ( getTxtValorLiquido().hasFocus() ) {
			c = getTxtValorLiquido();
		}
	
		if (c != null ) {
			getSubTotalFocusListener().focusLost( new FocusEvent(c, FocusEvent.FOCUS_LOST ) );
		}
	
	}

	/**
	 *
	 * Classe responsável pelas ações de subtotal através do foco.
	 *
	 */
	private class SubTotalFocusListener implements FocusListener {
	
		/**
		 * Value of each subtotal field at focus gain; on focus loss the edited field's new value
		 * is compared with it and the other two fields are recomputed, followed by the discount
		 * spread and a financing reset.
		 */
		private Map<UnicoNumberField, BigDecimal> mapValoresAnteriores = new HashMap<UnicoNumberField, BigDecimal>();
	
		@Override
		public void focusGained( FocusEvent e ) {
		
			final UnicoNumberField un = (UnicoNumberField) e.getComponent();
			mapValoresAnteriores.put( un, un.getValor() );
		
		}
	
		@Override
		public void focusLost( FocusEvent e ) {
		
			final UnicoNumberField un = (UnicoNumberField) e.getComponent();
			final BigDecimal valorAnterior = mapValoresAnteriores.getOrDefault( un, BigDecimal.ZERO );
		
			// Percent changes mark the field for validation at save; amount and net are recomputed
			// even when the value is unchanged, with net rounded HALF_DOWN.
			if ( un.equals( txtPercDescontoSubTotal ) ) {
			
				final BigDecimal desconto = txtPercDescontoSubTotal.getValor();
			
				if ( desconto.compareTo( valorAnterior ) != 0 ) {
					un.setValidaComponenteAoGravar( true );
				}
			
				final BigDecimal valor = Util.valorDesconto( baseDescontoSubTotal, desconto, 2 );
				final BigDecimal liquido = totalProdutos.subtract( valor ).setScale( 2, BigDecimal.ROUND_HALF_DOWN );
				showTotais( desconto, valor, liquido );
				rateioDescontoSubTotal();
			
				if ( isUtilizaTabelaFinanciamento() ) {
					limparDadosFinanciamento();
				}
			
			} else if ( un.equals( txtDescontoSubTotal ) ) {
			
				// An unchanged amount returns early. Otherwise its percentage over the base is
				// checked: with totalProdutos 200.00, base 150.00 and 15.00 typed, net is 185.00
				// and the percentage is that of 15.00 in 150.00.
				final BigDecimal valor = un.getValor();
				final BigDecimal liquido = totalProdutos.subtract( valor ).setScale( 2, BigDecimal.ROUND_HALF_DOWN );
				final BigDecimal desconto = Util.percentual( valor, baseDescontoSubTotal );
			
				try {
				
					if ( valorAnterior.compareTo( un.getValor() ) == 0 ) {
						return;
					}
				
					Desconto.getInstance().getDescontoPermitido( Contexto.getInstance().getSessao(), desconto, getTxtCliente().getEntidade() );
				
					getTxtPercDescontoSubTotal().setValidaComponenteAoGravar( false );
					showTotais( desconto, valor, liquido );
					rateioDescontoSubTotal();
				
					if ( isUtilizaTabelaFinanciamento() ) {
						limparDadosFinanciamento();
					}
				
				} catch (final UnicoMensagemUsuarioException ex ) {
				
					// A refused amount goes back to the value it had at focus gain, the percent
					// field is marked for validation and focus returns.
					un.setValor( valorAnterior );
				
					getTxtPercDescontoSubTotal().setValidaComponenteAoGravar( true );
					un.grabFocus();
				
					UnicoTratamentoExcecao.tratarErro( ex );
				
				}
			
			} else if ( un.equals( txtValorLiquido ) ) {
			
				// The discount is totalProdutos minus the typed net, and its percentage over the
				// base is checked the same way, restoring the old net on refusal.
				final BigDecimal valor = un.getValor();
				final BigDecimal valorDesconto = totalProdutos.subtract( valor );
				final BigDecimal desconto = Util.percentual( valorDesconto, baseDescontoSubTotal );
			
				try {
				
					if ( valorAnterior.compareTo( un.getValor() ) == 0 ) {
						return;
					}
				
					Desconto.getInstance().getDescontoPermitido( Contexto.getInstance().getSessao(), desconto, getTxtCliente().getEntidade() );
				
					getTxtPercDescontoSubTotal().setValidaComponenteAoGravar( false );
					showTotais( desconto, valorDesconto, valor );
					rateioDescontoSubTotal();
				
					if ( isUtilizaTabelaFinanciamento() ) {
						limparDadosFinanciamento();
					}
				
				} catch (final UnicoMensagemUsuarioException ex ) {
				
					un.setValor( valorAnterior );
				
					getTxtPercDescontoSubTotal().setValidaComponenteAoGravar( true );
					un.grabFocus();
				
					UnicoTratamentoExcecao.tratarErro( ex );
				
				}
			
			}
		
		}
	
	}

	public UnicoButton getBtnVariacoes() {
	
		if ( btnVariacoes == null ) {
			btnVariacoes = new UnicoButton( IIiIiiiiiIIII.IiiIIiiiiiiii("Nxiq}\u00fe\u00ea}c"), IIiIiiiiiIIII.IiiIIiiiiiiii("\\x`duc7Fycrq\u00fb\u00e4zc"), IconesFactory.Botoes.VISUALIZAR );
			btnVariacoes.addActionListener( new AbstractAction() {
			
				@Override
				public void actionPerformed( ActionEvent e ) {
	
					// Shows the selected row's variations and package in a read-only grid without
					// checking stock, for products that have variations.
					if ( ( getTableItens().getSelectedRow() > -1 )
							&& ProdutoRN.getInstance().buscarPorId( getTableItens().getObjetoSelecionado().getIdProduto() ).isPossuiVariacao() ) {
					
						final DavItem davItem = getTableItens().getObjetoSelecionado();
					
						final GradeManager grade = new GradeManager( davItem.getIdProduto(), davItem.getQuantidade().intValue(), true );
						grade.setVerificarEstoque( false );
						if (davItem.getVariacoes() != null) {
							grade.setVariacoes( davItem.getVariacoes() );
						}
						grade.setEmbalagens( null, davItem.getIdEmbalagem(), true );
						grade.setApenasVisualizar( true );
						grade.setVisible( true );
					
					}
	
				}
			
			} );
		}
		return btnVariacoes;
	
	}

	public UnicoButton getBtnNumeroSerie() {

		if ( btnNumeroSerie == null ) {
			btnNumeroSerie = new UnicoButton( IIiIiiiiiIIII.IiiIIiiiiiiii("U\u00a08\u007fz:o\u00f2asu"), IIiIiiiiiIIII.IiiIIiiiiiiii("]yaetb6_\u00a30~t=c\u00f7chu"), IconesFactory.Botoes.VISUALIZAR );
			// ActionNumeroSerie receives this view to work on the selected row.
			btnNumeroSerie.addActionListener( new ActionNumeroSerie(this) );
		}
		return btnNumeroSerie;
	
	}
}
