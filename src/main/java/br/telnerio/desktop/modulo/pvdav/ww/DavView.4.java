package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.UnicoCarregarComboboxListener;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.ELogItemTipo;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoTinta;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.financeiro.regranegocio.TipoDocumentoFinanceiroRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.desktop.UnicoAutoCompletionComboBox;
import br.telnerio.desktop.UnicoEntidadeComponente;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.domain.prompt.UnicoPromptTextFieldProduto;
import br.telnerio.desktop.modulo.vendas.ww.JanelaDesconto;
import br.telnerio.desktop.util.UtilDesktop;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import unipaf.PerfilPafEcf;

import unnamed.IIiIiiiiiIIII;

@SuppressWarnings("serial")
public class DavView extends UnicoFormPanel<Dav> {

	private UnicoForm formItens;

	UnicoPromptTextFieldProduto txtProduto;

	boolean isHabilitadoPautaPrecoItem;

	int idItem = -1;

	private DavItem itemBackup;

	DavItem itemDav;

	TipoDocumentoDAV tipoDocumento;

	private Long idTabelaFinanciamentoAtual;

	private UnicoEntidadeComponente txtVendedor;

	private UnicoEntidadeComponente txtVendedor2;

	private UnicoAutoCompletionComboBox comboTipoDocumentoFinanceiro;

	boolean isFilialAplicaRegraPaf;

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
		idItem = -1;
		itemDav = null;

		getTxtProduto().setValor((Long) null);
		getTxtProduto().marcarValido();
		getComboTipoValorDescontoProduto().setSelectedIndex(PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(),496));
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
		formItens.setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		if (setarFoco) {
			UtilDesktop.setFocoNoComponente(txtProduto);
		}
		getChkBrinde().setEnabled(podeDarBrinde());
		
		if(isUtilizaTabelaFinanciamento() || isVendaProgramadaEntregaFutura()){
			verificaAcaoCancelamentoExclusao();
		}
		
    	getBtnCancelar().setEnabled(isHabilitaCancelar());
	}

	/**
	 * Atualiza o valor do item da tabela no objeto DavItem.
	 * 
	 * @throws UnicoMensagemUsuarioException
	 */
	@SuppressWarnings("static-access")
	private void updateItemVenda() throws UnicoMensagemUsuarioException {
		limpaCamposItem(true);

		if (getTableItens().getSelectedRow() > -1) {
			idItem = getTableItens().getSelectedRow();
			DavItem davItem = getItem(idItem);
			itemBackup = (DavItem) davItem.clonar();
			if (podeAlterarExcluirItem(davItem.getId())) {
				itemDav = (DavItem) DavItemRN.getInstance().clonar(davItem);
				if (itemDav != null) {
					itemDav.setId(davItem.getId());
					if (itemDav.isCancelado()) {
						throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					}

					if (itemDav.getTipoKit() != TipoKit.KIT_COMPONENTE.getId()) {

						if (itemDav.getTipoTinta() == null || itemDav.getTipoTinta() == TipoTinta.NAO_E_TINTA) {
							if(isUtilizaTabelaFinanciamento() && this.idTabelaFinanciamentoAtual == null){
								this.idTabelaFinanciamentoAtual = itemDav.getIdTabelaFinanciamento();
							}
							
							if (!isAcessoUsuario() && !Util.longNullOuZero(itemDav.getIdPromocao())) {
								excluiBrindes(itemDav.getIdPromocao());
							}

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

							getTxtPrecoUnit().setValor(itemDav.getPrecoComAcrecimo());
							getTxtInformacaoAdicionalProduto().setValor(itemDav.getInformacaoAdicional());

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

							getComboTipoValorDescontoProduto().setValor(itemDav.getTipoValorDesconto());

							if (getComboTipoValorDescontoProduto().getSelectedIndex() == 0) {
								// Desconto Percentual
								getTxtDesconto().setValor(itemDav.getPercentualdesconto());
							} else if (getComboTipoValorDescontoProduto().getSelectedIndex() == 1) {
								getTxtDesconto().setValor(itemDav.getDesconto());
							}

							if(getChkBrinde().isVisible())
								getChkBrinde().setValor(itemDav.getBrinde());

							formItens.setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));

							calculaPreco();

						} else if (itemDav.getTipoTinta() == TipoTinta.TINTA_BASE) {
							throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
						} else {
							throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
						}
					}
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
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}

		int selectedRow = getTableItens().getSelectedRow();
		if (selectedRow > -1) {
			DavItem itemSelecionado = getItem(selectedRow);
			registraLogItem(itemSelecionado, ELogItemTipo.EXCLUSAO);
			removeRow(selectedRow);

			if (!isAcessoUsuario() && !Util.longNullOuZero(itemSelecionado.getIdPromocao())) {
				processaBrinde(itemSelecionado);
			}

			limpaCamposItem(true);
			this.getTransacao().preGravarDAV(true);
		}
	}

	/**
	 * Chama a janela de desconto para o item do dav.
	 * 
	 * @throws UnicoMensagemUsuarioException
	 */
	private void chamaJanelaDesconto() throws UnicoMensagemUsuarioException {

		int selectedRow = getTableItens().getSelectedRow();

		if (selectedRow > -1) {

			DavItem davItem = getItem(selectedRow);

			if(davItem.getTipoKit() == TipoKit.KIT_COMPONENTE.getId())
				return;
			
			JanelaDesconto janela = new JanelaDesconto(getTxtCliente().getEntidade());
			janela.setItem(davItem);

			idItem = selectedRow;

			janela.setVisible(true);

			if (janela.isOk()) {
				updateItem((DavItem) janela.getItem(), idItem);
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
		if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
			itemDav.setPreco(produtoPreco.getPrecoPromocao());
			itemDav.setDescontoPromocao(produtoPreco.getPreco().subtract(produtoPreco.getPrecoPromocao()));
		} else {
			itemDav.setPreco(produtoPreco.getPreco());
		}

		if (!Util.bigDecimalNullOrZero(this.txtProduto.getPrecoUnitario())) {
			BigDecimal qtdeItem = getTxtProduto().getQuantidadePorPrecoTotal(itemDav.getPreco());
			this.getTxtQtde().setValor(qtdeItem);
		}

		itemDav.setPrecoOriginal(produtoPreco.getPreco());

		itemDav.setIdPromocao(produtoPreco.getIdPromocao());
		itemDav.setPrecoComAcrecimo(calcularPrecoPorCondicaoPagamento(itemDav.getPreco()));
		itemDav.setPreco(itemDav.getPrecoComAcrecimo());
		this.getTxtPrecoUnit().setValor(itemDav.getPreco());
	}

	private void carregaComboCidadeEntrega() {
		if (getComboEstadoEntrega().getValor() != null) {
			getComboCidadeEntrega().atualizaDados();
		}
	}

	public UnicoEntidadeComponente getTxtVendedor() {
		if (txtVendedor == null) {
			txtVendedor = new UnicoEntidadeComponente(TipoEntidade.REPRESENTANTE);
		}
		return txtVendedor;
	}

	/**
	 * @return Returns the txtVendedor2.
	 */
	public UnicoEntidadeComponente getTxtVendedor2() {
		if (txtVendedor2 == null) {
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
					return TipoDocumentoFinanceiroRN.getInstance().getComboTipoDocumentoReceber(Contexto.getInstance().getSessao());
				}
			});

			this.comboTipoDocumentoFinanceiro.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					getComboCondPagto().atualizaDados();
				}
			});
		}
		return this.comboTipoDocumentoFinanceiro;
	}
}
