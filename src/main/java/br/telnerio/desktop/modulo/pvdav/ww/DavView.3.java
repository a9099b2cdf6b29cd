package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;
import br.telnerio.commons.domain.pojo.Kit;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;
import br.telnerio.commons.domain.pojo.enuns.TipoRetiradaEntregaItem;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.pojo.enuns.estoque.TipoConfiguracaoEstoqueNegativo;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.LeitorRN;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.KitRN;
import br.telnerio.commons.modulo.produto.regranegocio.LoteRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import br.telnerio.desktop.util.UtilDesktop;
import br.telnerio.desktop.view.InformarDimensoesView;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.IIiIiiiiiIIII;

@SuppressWarnings({ "serial" })
public class DavView extends UnicoFormPanel<Dav> {

	int idItem = -1;
	DavItem itemDav;	
	private DavItem itemDavCliente;
	private DavItem itemBackup;
	
	private final BigDecimal UM_CENTAVO = new BigDecimal(IIiIiiiiiIIII.IiiIIiiiiiiii("")); 
	boolean isHabilitadoPautaPrecoItem;
	
	private UnicoNumberField txtTotal;
	private InformarDimensoesView viewInformarDimensoes;
	TipoDocumentoDAV tipoDocumento;
	
	boolean isFilialAplicaRegraPaf;
	private Long idDavOriginal;
	
	private void addItemDav(boolean parametroAgruparItem) throws UnicoMensagemUsuarioException {
		Produto produtoSelecionado = null;
		
		if (isFilialAplicaRegraPaf) {
			validaForm();
		}
		
		if (itemDav == null) {
			getTxtProduto().requestFocusInWindow();
			return;
		}

		produtoSelecionado = (Produto) getTxtProduto().getValor();
		
		if (produtoSelecionado == null) {
			getTxtProduto().requestFocus();
			return;
		}
		
		if (!getTxtProduto().isValido()) {
			getTxtProduto().requestFocus();
			return;
		}
		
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
			validaTabelaFinanciamento(itemDav);
			limparDadosFinanciamento();
		}
		
		//// Valida produto.
		if (isVendaProgramadaEntregaFutura()) {
			validaVendaProduto(produtoSelecionado);
		}
		
		int casasDecimal = ProdutoRN.getInstance().getCasasDecimais(produtoSelecionado.getId());
		itemDav.setDecimaisPreco(casasDecimal);
		
		//// Valida desconto do produto.
		
		if (Util.longNullOuZero(itemDav.getIdUsuarioDesconto())) {
			if (!Util.bigDecimalNullOrZero(getTxtDesconto().getValor())) {
				if (!Desconto.getInstance()
						.isPermiteDesconto(Contexto.getInstance().getSessao(), getPercentualDesconto(), (Produto) getTxtProduto().getValor(),
								itemDav.getEntidadeDesconto(), getTxtCliente().getEntidade())) {
					validaDesconto();					
				}				
			}			
		}
		
		//// Preco unitario.
		
		if (getTxtPrecoUnit().isEnabled()) {
			if (!getTxtPrecoUnit().validar()) {
				getTxtPrecoUnit().requestFocus();
				return;
			}
		}
		
		if (!getTxtTotal().validar()) {
			getTxtPrecoUnit().requestFocus();
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}

		if (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 90)
				&& existeProduto(itemDav.getIdproduto(), idItem)) {
			UtilDesktop.setFocoNoComponente(getTxtProduto());
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
					+ itemDav.getProduto() + IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}

		BigDecimal preco = getTxtPrecoUnit().getValor();		
	
		if (itemDav.getDescontoPromocao().compareTo(BigDecimal.ZERO) > 0 && itemDav.getPrecoComAcrecimo().compareTo(preco) != 0) {
			BigDecimal descontoPromocao = itemDav.getPrecoComAcrecimo().subtract(preco);
			itemDav.setDescontoPromocao(descontoPromocao);
		}
		
		if (idItem >= 0) {
			if (!(itemDav.getIdUnidadeMedida().equals(getComboUnidadeMedida().getIdUnidadeMedida()))) {
				zeraPrecosMap(itemDav.getMapPrecoUnitarioInformadoPorPauta());

			}	
		}
		
		itemDav.setPreco(preco);
		itemDav.setPrecoComAcrecimo(preco);

		if (!itemDav.getMapPrecoUnitarioInformadoPorPauta().containsKey(null)) {
			itemDav.getMapPrecoUnitarioInformadoPorPauta().put(null, preco);
		}

		//// Quantidade.
		itemDav.setQuantidade(getTxtQtde().getValor());
		
		itemDav.setIdUnidadeMedida(getComboUnidadeMedida().getIdUnidadeMedida());
		itemDav.setIdEmbalagem(getComboUnidadeMedida().getValorLong());			
		
		if (EmbalagemRN.getInstance().isEmbalagemAtivaSistema()) {
			try {
				EmbalagemRN.getInstance().verificaSePermiteUsarEmbalagem(itemDav.getIdEmbalagem(), itemDav.getQuantidade());
			} catch (UnicoMensagemUsuarioException e) {
				UtilDesktop.setFocoNoComponente(getTxtQtde());
				UnicoTratamentoExcecao.tratarErro(e);
				return;
			}
		} 		
		
		if (isHabilitadoPautaPrecoItem) {
			itemDav.setPautaPreco(getComboPautaPrecoItem().getValor());
		}
		
		itemDav.setInformacaoAdicional(getTxtInformacaoAdicionalProduto().getValorString());
		
		Unidademedida unidadeMedida = CacheSistema.getInstance().getUnidadeMedida(itemDav.getIdUnidadeMedida());
		itemDav.setQuantidade(
				itemDav.getQuantidade().setScale(unidadeMedida != null ? unidadeMedida.getCasasdecimais().intValue() : 2, BigDecimal.ROUND_HALF_DOWN));
		
		//// Entrega futura.
		if (isExpedicaoAtiva()
				|| isVendaProgramadaEntregaFutura()) {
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
				itemDav.setTipoRetiradaEntregaItem((TipoRetiradaEntregaItem) getComboTipoRetiradaEntregaItem().getValor());
			}								
		}
		
		if (EmbalagemRN.getInstance().isEmbalagemAtivaSistema()) {
			Embalagem embalagem = (Embalagem) EmbalagemRN.getInstance().buscarPorId(itemDav.getIdEmbalagem());
			
			if (embalagem != null) {
				this.itemDav.setFatorConversao(embalagem.getFatorConversao());
			}
		}
		
		if (TipoRegistroProduto.PRODUTO.equals(produtoSelecionado.getTipo())) {
			TipoConfiguracaoEstoqueNegativo permitirEstoqueNegativo = (TipoConfiguracaoEstoqueNegativo) PropriedadeRN
					.getInstance().getPropriedadeEnum(Contexto.getInstance().getFilial(), 75);
			
			if (!tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)
					&& (!permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.PERMITIR))
					&& (getCbxTipoVenda().getSelectedItem() != TipoVenda.PROGRAMADA)) {
				
				Long idEstoque = Contexto.getInstance().getFilial().getId();
				if ((isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) && LicencaManager.getInstance().isEnterprise()) {
					if (!Util.longNullOuZero(itemDav.getIdFilialRetirada())) {
						idEstoque = itemDav.getIdFilialRetirada();
					}
				}

				String nomeProdutoBloqueado = "";
				BigDecimal estoqueDisponivel = BigDecimal.ZERO;
				BigDecimal quantidade = BigDecimal.ZERO;
				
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
								if (res == 1) {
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
					List<Long> idsDavs = new ArrayList<Long>();
					if (!Util.longNullOuZero(idDavOriginal)) {
						idsDavs.add(idDavOriginal);
					}
					if (getObjetoOriginal() != null && getObjetoOriginal().getId() != null) {
						idsDavs.add(getObjetoOriginal().getId());
					}

					Produto produtoDav = CacheSistema.getInstance().getProduto(itemDav.getIdproduto());
					Map<Integer, BigDecimal> mapQuantidadePorVariacao = new HashMap<Integer, BigDecimal>();
					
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
						
						if (entry.getKey() > 0) {
							variacao = VariacaoRN.getInstance().buscarObjectoPorIdProdutoTipoOrdem(itemDav.getIdProduto(), TipoVariacao.TIPO_VARIACAO, entry.getKey());
							if (variacao != null) {
								nomeProduto += IIiIiiiiiIIII.IiiIIiiiiiiii("") + variacao.getDescricao() + IIiIiiiiiIIII.IiiIIiiiiiiii("");
							}
						}
						
						if (!Util.listNullOrEmpty(itemDav.getLotes())) {
							estoqueDisponivel = LoteRN.getInstance().getSaldoPrevisto(idEstoque, itemDav.getIdproduto(), itemDav.getIdLotes(), idsDavs, null);							
						} else {
							estoqueDisponivel = ProdutoRN.getInstance().getSaldoPrevistoEstoque(Contexto.getInstance().getSessao(), idEstoque, itemDav.getIdproduto(), entry.getKey(), idsDavs, null);
						}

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
								if (res == 1) {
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
				
				if (!Util.stringNullOrEmpty(nomeProdutoBloqueado) && isAcessoUsuario()) {
					if (permitirEstoqueNegativo.equals(TipoConfiguracaoEstoqueNegativo.BLOQUEAR)) {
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
		
		itemDav.setTipoValorDesconto(getComboTipoValorDescontoProduto().getSelectedIndex());  // p.p.=0, v.u.=1
		
		if (desconto.compareTo(BigDecimal.ZERO) > 0) {
			if (itemDav.getEntidadeDesconto() == null || itemDav.getEntidadeDesconto() != null) {
				if (getComboTipoValorDescontoProduto().getSelectedIndex() == 0) {
					itemDav.setPercentualdesconto(desconto);
					BigDecimal	DescontoProduto = Util.valorDesconto(preco.multiply(itemDav.getQuantidade()), desconto, casasDecimal);
					itemDav.setDesconto(DescontoProduto);
				} else if (getComboTipoValorDescontoProduto().getSelectedIndex() == 1) {
					itemDav.setDesconto(desconto);
					BigDecimal PercentualDescontoProduto = Util.percentual(desconto, getTxtPrecoUnit().getValor().multiply(getTxtQtde().getValor()));
					itemDav.setPercentualdesconto(PercentualDescontoProduto);
				}	
				itemDav.setDescontoClienteProdutoAplicado(false);
			} else if (itemDav.getEntidadeDesconto() != null) {
				itemDav.setDescontoClienteProdutoAplicado(true);
				if (itemDav.getEntidadeDesconto().getPercentualDesconto().compareTo(BigDecimal.ZERO) > 0) {						
					itemDav.setPercentualdesconto(itemDav.getEntidadeDesconto().getPercentualDesconto());
					BigDecimal	DescontoProduto = Util.valorDesconto(preco.multiply(itemDav.getQuantidade()), itemDav.getPercentualdesconto(), casasDecimal);
					itemDav.setDesconto(DescontoProduto);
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
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}
		
		// Se possui todos os atributos iguais ao do cadastro, não altera.
		ProdutoPreco produtoPreco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), produtoSelecionado.getId(), (isHabilitadoPautaPrecoItem ? getComboPautaPrecoItem().getValor() : getComboPautaPreco().getValor()), itemDav.getVariacoes());
		BigDecimal precoUnitarioFinal = itemDav.getTotal().divide(itemDav.getQuantidade(), casasDecimal, BigDecimal.ROUND_HALF_EVEN);
		
		FormacaoPrecoProduto formacaoPrecoProduto;
		if (habilitaPrecoPorFilial()) {
			formacaoPrecoProduto = FormacaoPrecoProdutoRN.getInstance().buscarFormacaoPrecoPorProdutoFilial(produtoSelecionado.getId(), Contexto.getInstance().getFilial().getId());
			if (formacaoPrecoProduto != null) {
				itemDav.setPrecoMinimoVenda(formacaoPrecoProduto.getPrecoMinimoVenda());
				itemDav.setPrecoProdutoOriginal(formacaoPrecoProduto.getPreco());
			}	
		}	
		
		// Valida preco digitado do produto com preco de custo.					
		ProdutoRN.getInstance().validarPrecoAbaixoCusto(Contexto.getInstance().getSessao(), (Produto) produtoSelecionado, precoUnitarioFinal);
		
		if (produtoPreco.getPreco().compareTo(itemDav.getPrecoProdutoOriginal()) != 0 || produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) != 0 || itemDav.getEntidadeDesconto() != null) {
			itemDav.setPrecoMinimoVenda(BigDecimal.ZERO);
		} else if (isFuncionalidadePrecoMinimoHabilitada() && (itemDav.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) > 0 && !getChkBrinde().isSelected())) {
			if (!getPrecoMinimoVenda(itemDav.getPrecoMinimoVenda(), precoUnitarioFinal)) {
				UtilDesktop.setFocoNoComponente(getTxtPrecoUnit());
				return;
			}
		}
	
		if (itemDav.isVariacaoJaConfigurada()) {
			String strJaConfiguradas = itemDav.getVariacoes();
			strJaConfiguradas = strJaConfiguradas.substring(0, strJaConfiguradas.indexOf(IIiIiiiiiIIII.IiiIIiiiiiiii("")) + 1) + itemDav.getQuantidade().intValue();
			itemDav.setVariacoes(strJaConfiguradas);
		}
		
		if (getChkBrinde().isVisible()) {
			itemDav.setBrinde((Integer) getChkBrinde().getValor());
		}
		
		getTransacao().validarGravacao(false, true);
		
		if (idItem == -1) {
			// Agrupa o item com um item igual já existente na tabela, quando permitido.
			if (parametroAgruparItem && PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 495)
					&& itemDav.getTipoKit() == TipoKit.SEM_KIT.getId().intValue()) {
				DavItem itemEncontrado = (DavItem) LeitorRN.getInstance().buscaItemParaAgrupar(itemDav, getTableItens().getFonteDados());
				if (itemEncontrado != null) {
					itemBackup = (DavItem) itemEncontrado.clonar();
					itemEncontrado = (DavItem) LeitorRN.getInstance().agruparItens(itemDav, getTableItens().getFonteDados());
					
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
			
			getTableItens().scrollRectToVisible(getTableItens().getCellRect(getItens().size() -1, 0, true));
		} else {
			registraLogItemAlteracao(itemDav, itemBackup);			
			updateItem(itemDav, idItem);
			getTableItens().scrollRectToVisible(getTableItens().getCellRect(idItem, 0, true));
			idItem = -1;			
		}
		
		Dav dav = getTransacao().preGravarDAV(false);
		if (dav != null) {
			getTxtDocumento().setValor(dav.getCodigo());
		}
		
		viewInformarDimensoes = null;		
		itemDavCliente = itemDav;

		if (isVendaProgramadaEntregaFutura()) {
			getCbxTipoVenda().setEnabled(false);	
			getComboFilialCDM().setEnabled(false);
		}
		
		// Grava a propriedade que informa se o desconto do produto é por valor ou percentual (p.p.=0, v.u.=1).
		if (getComboTipoValorDescontoProduto().getSelectedIndex() != PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(), 
				496)) {
			PropriedadeRN.getInstance().setPropriedade(
					Contexto.getInstance().getSessao(), 
					496, getComboTipoValorDescontoProduto().getSelectedIndex());
		}

		limpaCamposItem(true);				
		
	}
	
}
