package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Kit;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoMascara;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.financeiro.regranegocio.FinanceiroDadoRN;
import br.telnerio.commons.modulo.produto.regranegocio.KitRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.desktop.UnicoEntidadeComponente;
import br.telnerio.desktop.UnicoFormComponent;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoMaskField;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoValidadorListener;
import br.telnerio.desktop.modulo.vendas.ww.JanelaEditorKit;
import br.telnerio.desktop.tooltip.MensagemSistema;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {

	private BigDecimal baseDescontoSubTotal = BigDecimal.ZERO;
	private UnicoEntidadeComponente txtCliente;
	private UnicoMaskField txtCnpjCpfCliente;
	private UnicoLabel labelCnpjCpfCliente;
	private UnicoNumberField txtPercDescontoSubTotal;
	private UnicoNumberField txtDescontoSubTotal;
	boolean isFilialAplicaRegraPaf;
	DavItem itemDav;
	TipoDocumentoDAV tipoDocumento;
	private Entidade entidadeAnterior;

	public UnicoEntidadeComponente getTxtCliente() {
		if (txtCliente == null) {
			txtCliente = new UnicoEntidadeComponente(TipoEntidade.CLIENTE);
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
			txtCliente.setVerificarClienteBloqueado(false);
			txtCliente.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent evento) {
					if (!getTxtCliente().isValorRetornadoDePrompt()) {
						entidadeAnterior = getTxtCliente().getEntidade();
					}
				}

				@Override
				public void focusLost(FocusEvent evento) {			
					Entidade entidade = getTxtCliente().getEntidade();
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
					
					if(FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ADIANTAMENTO)) {
						boolean clienteComAdiantamento = (entidade != null && !Util.listNullOrEmpty(FinanceiroDadoRN.getInstance().buscaListaDocumento(entidade.getId(), null, TipoFinanceiro.PAGAR, true, null, null)));
						if (entidade != null && clienteComAdiantamento) {
							MensagemSistema.showMensagemInformacao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
						}
					}
				
					verificaMudancaCliente();
					entidadeAnterior = getTxtCliente().getEntidade();
				}
			});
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

		verificaEntidadeDesconto();

		verificaDescontoUsuario();

		carregaDados(entidade);
	

		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO)) {
			atualizaTodosProdutosAtacarejo(true);
		}

		utilizarVendedorPreferencialDoCliente();

		getFormTransportadora().setIdTransportadoraPreferencial(entidade != null ? entidade.getIdTransportadora() : null);
	}

	private void verificaEntidadeDesconto() {
		Entidade entidade;
		if ((entidade = getTxtCliente().getEntidade()) != null && entidadeAnterior != null && !entidadeAnterior.getId().equals(entidade.getId())) {
			for (DavItem item : getTableItens().getFonteDados()) {
				DavItem item1;
				if ((item1 = item).getEntidadeDesconto() != null && !item1.getEntidadeDesconto().getIdCliente().equals(entidade.getId())) {
					if (MensagemSistema.showMensagemPerguntaYESNO(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")) == 0)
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
					item.setCancelado(true);
					for (DavItem item1 : getItens()) {
						DavItem item2;
						if ((item2 = item1).getItemKitPai() == item)
							item2.setCancelado(true);
					}
				} else
					item.setCancelado(true);
				if (!isAcessoUsuario() && !Util.longNullOuZero(item.getIdPromocao())) {
					excluiBrindes(item.getIdPromocao());
				}
				getTransacao().validarGravacao(false, true);
				getTableItens().fireTableDataChanged();
				getTransacao().preGravarDAV(false);
				if(isUtilizaTabelaFinanciamento() || isVendaProgramadaEntregaFutura())
					verificaAcaoCancelamentoExclusao();
			}
		
		}
	}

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
		janelaKit.setPermiteAlterarQuantidade(getTransacao().getModo() == 1 ? false : true);
		janelaKit.setProdutoKit(kit);
		janelaKit.setItensKit(getItensKit(getTableItens().getSelectedRow()));
		janelaKit.setVisible(true);
		if (janelaKit.isOk()) {
			atualizaKit(janelaKit.getProdutoKit(), janelaKit.getItensKit(), getTableItens().getSelectedRow());
		}
	}

	public List<DavItem> getDavItensKit(int linhaSelecionada) {

		List<DavItem> lista = new ArrayList<>();
		int kitPai = linhaSelecionada;

		kitPai++;
		DavItem item = getItem(linhaSelecionada);
		for (int x = kitPai; x < getItens().size(); x++) {
			DavItem item1 = getItens().get(x);
			if (item1.getTipoKit() == TipoKit.KIT_PAI.getId()) {
				break;
			} else if (item1.getItemKitPai() == item) {
				lista.add(item1);
			}
		}

		return lista;
	}

	public List<Kit> getItensKit(int linhaSelecionada) {
		List<Kit> lista = new ArrayList<>();
		DavItem item = getItem(linhaSelecionada);
		for (DavItem item1 : getDavItensKit(linhaSelecionada)) {
			Kit kit = new Kit();
			kit.setIdproduto(item1.getIdproduto());
			kit.setCodigoProduto(item1.getProduto());
			kit.setDescricaoProduto(item1.getNomeProduto());
			kit.setUnidadeProduto(item1.getUnidadeMedida());
			kit.setPrecoProduto(item1.getPreco());

			
			int casasDecimaisQtdeItem = UnidademedidaRN.getInstance().getCasasDecimais(item1.getIdUnidadeMedida());
			kit.setQuantidade(item1.getQuantidade().setScale(casasDecimaisQtdeItem, RoundingMode.HALF_EVEN));
			
			kit.setDescontoProduto(item1.getDesconto());
			kit.setTotalProduto(item1.getTotalSemDecontoSubTotal());
			kit.setIdprodutokit(item.getIdproduto());
			lista.add(kit);
		}
		return lista;
	}


	public void carregaItensDav(Long idDav, int modo) {
		List<DavItem> itens = DavItemRN.getInstance().buscarListaPorIdDav(idDav);
		if (modo == 7) {
			for (DavItem item : itens) {
				item.setId(null);
			}
		}
		getTableItens().setFonteDados(itens);
		getTableItens().fireTableDataChanged();
		txtPercDescontoSubTotal.setValor(Util.percentual(txtDescontoSubTotal.getValor(), baseDescontoSubTotal));
	}

	public void setItens(List<DavItem> lista) {
		getTableItens().setFonteDados(lista);
		getTableItens().fireTableDataChanged();
	}

	public DavItem getItem(int row) {
		if (row < 0)
			return null;
		return (DavItem) getTableItens().getFonteDados().get(row);
	}

	

	public void addItem(DavItem item) throws UnicoMensagemUsuarioException {
		if (item != null && item.getTipoKit() == TipoKit.KIT_PAI.getId()) {
			int qtdItensAntesAcrescimo = getItens().size();
			List<DavItem> list = new ArrayList<>();
			list.add(item);

			BigDecimal totalItensKit = BigDecimal.ZERO;
			List<Kit> kits = KitRN.getInstance().buscarListaPorIdProdutoKit(Contexto.getInstance().getSessao(), item.getIdproduto());
			for (Kit kit : kits) {
				Produto produto;
				Produto produto1 = produto = CacheSistema.getInstance().getProduto(kit.getIdproduto());

				itemDav = null;
				carregaItem(produto1, false, false);

				if (itemDav != null) {
					if(isUtilizaTabelaFinanciamento()) {
						validaTabelaFinanciamento(itemDav);
						limparDadosFinanciamento();
					}
										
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

				if (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 205)) {
					MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
					return;
				}
			}

			getTableItens().getFonteDados().addAll(list);
			calculaRateioTotalKit(qtdItensAntesAcrescimo);
			getTableItens().fireTableDataChanged();

		} else {
			getTableItens().getFonteDados().add(item);
			getTableItens().fireTableDataChanged();
		}

	}

	
}
