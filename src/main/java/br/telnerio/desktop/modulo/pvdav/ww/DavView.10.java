package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.UnicoCarregarComboboxListener;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.EscopoCondicaoPagamento;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.vendas.regranegocio.CondicaoPagamentoRN;
import br.telnerio.desktop.UnicoAutoCompletionComboBox;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormComponent;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoTableBotoesPanel;
import br.telnerio.desktop.UnicoValidadorListener;
import br.telnerio.desktop.domain.prompt.UnicoPromptTextFieldProduto;
import br.telnerio.desktop.domain.ww.ConsultaSaldoProdutoPorFilial;
import br.telnerio.desktop.modulo.cadastros.componentes.FormTransportadora;
import br.telnerio.desktop.modulo.maquinatinta.ww.JanelaEscolhaItensOrcamentoTintasView;
import br.telnerio.desktop.sistema.Janela;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.JComponent;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {
	
	private boolean isHabilitaAtacarejo;
	TipoDocumentoDAV tipoDocumento;
	
	private UnicoButton btnAlterar;
	private UnicoButton btnCancelar;
	private UnicoButton btnExcluir;
	private UnicoButton btnImportarOrcamentoSistemaTintas;
	private UnicoAutoCompletionComboBox comboCondPagto;
	
	UnicoPromptTextFieldProduto txtProduto;
	private UnicoNumberField txtTotalProdutos;
	private UnicoNumberField txtDescontoItens;
	
	private FormTransportadora formTransportadora;
	private DavViewFinanceiro formFinanceiro;
	private UnicoNumberField editTotalQuantidadeItens;
	private Boolean recalcularProdutos;
	
	private UnicoButton botaoVisualizarSaldoEstoquePorLoja;
	
	private UnicoButton btnEditarKit;
	
	private UnicoFormPanel panelFinanciamento;
	
	UnicoTableBotoesPanel tablePanelParcelas;
	
	private UnicoButton getBtnAlterar() {
		if (btnAlterar == null) {
			btnAlterar = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.ALTERAR);
			btnAlterar.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
			btnAlterar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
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
					Long produto = (txtProduto.getValor() != null) ? ((Produto) txtProduto.getValor()).getId() : null;
					if (produto != null) {
						ConsultaSaldoProdutoPorFilial janelaTodasFiliais = new ConsultaSaldoProdutoPorFilial(produto, false);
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
			formFinanceiro = new DavViewFinanceiro(this);
		}
		return formFinanceiro;
	}
	
}
