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

public class DavView extends UnicoFormPanel<Dav> {

	private RegistroD4PafEcf registroD4 = new RegistroD4PafEcf();

	public static final String TAB_FINANCIAMENTO = "";

	private BigDecimal totalQuantidade = BigDecimal.ZERO;

	private BigDecimal totalProdutos = BigDecimal.ZERO;

	private BigDecimal baseDescontoSubTotal = BigDecimal.ZERO;

	private BigDecimal descontoProdutos = BigDecimal.ZERO;

	private List<DavItem> itensExcluidos = new ArrayList<>();

	private boolean isHabilitaAtacarejo;

	boolean isHabilitadoPautaPrecoItem;

	private UnicoComboBox comboTipoValorDescontoProduto;

	private final BigDecimal UM_CENTAVO = new BigDecimal(Textos.texto(""));

	private Long idDavOriginal;

	int idItem = -1;

	private DavItem itemBackup;

	DavItem itemDav;

	private DavItem itemDavCliente;

	TipoDocumentoDAV tipoDocumento;

	private Long idTabelaFinanciamentoAtual;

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

	private Boolean isDavOsVeiculoAutomotor;

	boolean isFilialAplicaRegraPaf;

	private FormTransportadora formTransportadora;

	private DavViewFinanceiro formFinanceiro;

	private UnicoTextField txtInformacaoAdicionalProduto;

	private UnicoButton btnDetalhe;

	private UnicoNumberField editTotalQuantidadeItens;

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

	private boolean logouUsuarioSupervisor = false;

	private int opcaoAplicaValorMenorPrecoMinimo = -1;

	private Long idSupervisorVenda = null;

	private KeyListener listenerCalculaPreco;

	private UnicoFormPanel panelTab = null;
	private UnicoFormPanel panelGeral = null;
	private UnicoForm formEntrega;

	private Entidade entidadeAnterior;

	private InformarDimensoesView viewInformarDimensoes;

	private UnicoEnumComboBox<TipoRetiradaEntregaItem> comboTipoRetiradaEntregaItem;

	private UnicoAutoCompletionComboBox comboFilialRetirada;

	private UnicoFilialCDMTableComboBox comboFilialCDM;

	private UnicoFilialCDMTableComboBox comboFilialCDMItem;

	private SubTotalFocusListener subTotalFocusListener;

	private UnicoButton btnVariacoes;

	private UnicoButton btnNumeroSerie;

	public DavView(TipoDocumentoDAV tipo) {
		super();
		this.isHabilitaAtacarejo = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO);
		this.isHabilitadoPautaPrecoItem = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PAUTA_PRECO_ITEM);
		this.isFilialAplicaRegraPaf = FilialRN.getInstance().aplicaRegrasDoPafEcf(Contexto.getInstance()
				.getSessao());
		this.recalcularProdutos = true;
		this.tipoDocumento = tipo;

		initComponents();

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

		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F2, 0, getBtnInserir().getActionPerformed());
		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F3, 0, getBtnAlterar().getActionPerformed());// item
		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F4, 0, getBtnExcluir().getActionPerformed());// item
		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F9, 0, getBtnDescontoItem().getActionPerformed());

		if (LicencaManager.getInstance().isMateriaisConstrucao()) {
			Janela.configuraTeclaAtalho(this, KeyEvent.VK_F7, 0, getBtnImportarOrcamentoSistemaTintas().getActionPerformed());
		}

		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.IMPORTAR_COLETOR_DADOS)) {
			Janela.configuraTeclaAtalho(this, KeyEvent.VK_F5, 0, this.importarItensColetor());
		}

		Janela.configuraTeclaAtalho(this, KeyEvent.VK_F12, 0, getBtnCancelar().getActionPerformed());

		// Ao selecionar a aba de financiamento, atualiza a base de cálculo e as opções de financiamento
		if (isUtilizaTabelaFinanciamento()) {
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
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				DavView.this.getTxtPercDescontoSubTotal().setEnabled(false);
				DavView.this.getTxtDescontoSubTotal().setEnabled(false);
				DavView.this.getTxtValorLiquido().setEnabled(false);
			}
		});
	}

	private void showTotais(BigDecimal percDescontoSubTotal, BigDecimal descontoSubTotal, BigDecimal valorLiquido) {
		getTxtPercDescontoSubTotal().setValor(percDescontoSubTotal);
		getTxtDescontoSubTotal().setValor(descontoSubTotal);
		getTxtValorLiquido().setValor(valorLiquido);

		atualizaFinanceiro();
	}

	private void calculaPreco() {
		BigDecimal qtde = getTxtQtde().getValor();
		BigDecimal precoUnit = getTxtPrecoUnit().getValor();
		BigDecimal desconto = getTxtDesconto().getValor();
		BigDecimal valorTotal = precoUnit.multiply(qtde);

		// Índice 0: desconto informado em percentual
		if (getComboTipoValorDescontoProduto().getSelectedIndex() == 0) {
			desconto = Util.valorDesconto(valorTotal, desconto, 2);
		}
		valorTotal = valorTotal.subtract(desconto);
		getTxtTotal().setValor(valorTotal);
	}

	private void atualizaDesconto() {
		BigDecimal desconto = Desconto.getInstance().atualizaDesconto(itemDav, getTxtQtde().getValor(), getTxtDesconto().getValor(),
				getComboTipoValorDescontoProduto());
		txtDesconto.setValor(desconto);
	}

	@Override
	public void eventoMostraFormPanel(Janela janela) {
		super.eventoMostraFormPanel(janela);

		getBtnCancelar().setVisible(tipoDocumento == TipoDocumentoDAV.PREVENDA);

		if (getTransacao().getModo() != 4) {

			boolean habilita = Contexto.getInstance().getUsuario().getPreferenciaUsuario().isPermiteAlterarPreco();
			getTxtPrecoUnit().setEnabled(habilita);
			limpaCamposItem(false);

			if (isVendaProgramadaEntregaFutura() && !Util.longNullOuZero(Contexto.getInstance().getFilial().getIdFilialCdm())) {
				setFilialCombo(Contexto.getInstance().getFilial().getIdFilialCdm());
			}

			if ((getTransacao().getModo() == 1 || getTransacao().getModo() == 7)
					&& this.isVendaProgramadaEntregaFutura()) {
				this.getCbxTipoVenda().setEnabled(false);
				this.getComboFilialCDM().setEnabled(false);
			}

		}

		if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 425)
				&& !Contexto.getInstance().getUsuario().isAdministrador()) {

			if (getTransacao().getModo() == 0) {
				getTxtVendedor().setValor(Contexto.getInstance().getUsuario().getPreferenciaUsuario().getIdVendedorDav());
			}

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					DavView.this.getTxtVendedor().setEnabled(false);
				}
			});
		}

		getFormTransportadora().setTransacao(getTransacao().getModo());
	}

	public BigDecimal getDescontoTotal() {
		return descontoProdutos;
	}

	public BigDecimal getValorLiquido() {
		return txtValorLiquido.getValor();
	}

	public BigDecimal getDescontoSubTotal() {
		return txtDescontoSubTotal.getValor();
	}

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

	public Boolean podeDarBrinde() {
		return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.BRINDE)
				&& Contexto.getInstance().getUsuario().getPreferenciaUsuario().isPermiteDarBrindes();
	}

	public UnicoDateTimeField getEditDataEntrega() {
		if (editDataEntrega == null) {
			editDataEntrega = new UnicoDateTimeField(Textos.texto(""));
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
			editDataEmissao.setValorDefault(DataHoraFactory.getData());
		}

		return editDataEmissao;
	}
}
