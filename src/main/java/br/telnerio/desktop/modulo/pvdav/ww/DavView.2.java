package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractItemLote;
import br.telnerio.commons.domain.pojo.DavItemLote;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Ncm;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.ApresentacaoSaldoEstoque;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoMovimento;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.domain.regranegocio.EntidadeCommonRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeDescontoRN;
import br.telnerio.commons.modulo.produto.regranegocio.NcmRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoRN;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.domain.prompt.UnicoPromptTextFieldProduto;
import br.telnerio.desktop.modulo.produto.ww.GradeManager;
import br.telnerio.desktop.modulo.produto.ww.JanelaLote;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UtilDesktop;
import br.telnerio.desktop.view.InformarDimensoesView;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import javax.swing.JComponent;

import unnamed.Textos;

public class DavView
		extends UnicoFormPanel<Dav> {

	private boolean isHabilitaAtacarejo;
	boolean isHabilitadoPautaPrecoItem = false;
	int idItem = -1;
	DavItem itemDav;
	TipoDocumentoDAV tipoDocumento;
	private Long idTabelaFinanciamentoAtual;
	UnicoPromptTextFieldProduto txtProduto;
	private InformarDimensoesView viewInformarDimensoes;

	final boolean carregaItem(Produto produto, boolean mostraJanelaGrade, boolean mostraJanelaDimensoes) throws UnicoMensagemUsuarioException {
		boolean certo = true;
		if (produto != null) {
			boolean novoProduto = true;
			if (idItem > -1) {
				// Verifica se a janela de dimensoes realmente foi chamada para o mesmo produto que sera carregado
				if (viewInformarDimensoes != null && viewInformarDimensoes.getIndiceItem() > -1 && viewInformarDimensoes.getIndiceItem() == idItem) {
					itemDav.setLargura(viewInformarDimensoes.getLargura());
					itemDav.setComprimento(viewInformarDimensoes.getComprimento());
					itemDav.setAltura(viewInformarDimensoes.getAltura());
					itemDav.setQuantidadepeca(viewInformarDimensoes.getQuantidade());
				}

				// Mesmo produto do item em edicao
				if (itemDav.getIdproduto().equals(produto.getId())) {
					novoProduto = false;
				}
			} else {
				itemDav = new DavItem();
			}

			if (produto.isPodeSerBrinde()) {
				getChkBrinde().setEnabled(podeDarBrinde());
			} else {
				getChkBrinde().setEnabled(false);
				getChkBrinde().setSelected(false);
			}

			Unidademedida unidadeMedida = null;
			if (novoProduto) {
				unidadeMedida = CacheSistema.getInstance().getUnidadeMedida(produto.getIdUnidadeMedida());
			} else {
				unidadeMedida = CacheSistema.getInstance().getUnidadeMedida(itemDav.getIdUnidadeMedida());
			}

			int casasDecimaisQtd = unidadeMedida != null ? unidadeMedida.getCasasdecimais().intValue() : 2;
			getTxtPrecoUnit().setCasasDecimais(produto.getCasasDecimais());
			getTxtPrecoUltimaVenda().setCasasDecimais(produto.getCasasDecimais());
			getTxtQtde().setCasasDecimais(casasDecimaisQtd);
			getTxtSaldo().setCasasDecimais(casasDecimaisQtd);

			ApresentacaoSaldoEstoque apresentacaoSaldoEstoque = Contexto.getInstance().getUsuario().getPreferenciaUsuario().getApresentacaoSaldoEstoque();

			BigDecimal qtdSaldo = null;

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

			getTxtPrecoUltimaVenda().setValor(DavItemRN.getInstance().getPrecoUltimaVendaPorCliente(getTxtCliente().getValor(), produto.getId()));

			getTxtQtde().setPesavel(produto.isPesavel());

			if (novoProduto
					&& PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 37)
			) {
				getTxtInformacaoAdicionalProduto().setValor(produto.getInformacaoAdicionalFormatado());
			}

			if (novoProduto) {
				getComboUnidadeMedida().setIdProduto(produto.getId(), null, new TipoEmbalagem[0]);
			} else {
				getComboUnidadeMedida().setIdProduto(produto.getId(), itemDav.getIdEmbalagem(), new TipoEmbalagem[0]);
			}

			itemDav.setIdproduto(produto.getId());
			itemDav.setTipoKit(produto.isKit() ? TipoKit.KIT_PAI.getId() : TipoKit.SEM_KIT.getId());
			itemDav.setProduto(produto.getCodigo());
			itemDav.setNomeProduto(produto.getNome());
			itemDav.setIdUnidadeMedida(getComboUnidadeMedida().getIdUnidadeMedida());
			itemDav.setNomeFabricante((String) EntidadeCommonRN.getInstance()
					.buscarValoresPorID(produto.getIdFabricante(), new String[]{Textos.texto("")})
					.getOrDefault(Textos.texto(""), ""));

			Ncm ncm = (Ncm) NcmRN.getInstance().buscarPorId(produto.getIdNcm());
			if (ncm != null) {
				itemDav.setNcm(ncm.getCodigo());
			}

			if (!txtProduto.getVariacoes().isEmpty()) {
				itemDav.setVariacoes(getTxtProduto().getVariacoesString());
				itemDav.setVariacaoJaConfigurada(true);
			} else {
				itemDav.setVariacaoJaConfigurada(false);
			}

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
				if (viewInformarDimensoes.isOk()) {
					BigDecimal tmpQtd = viewInformarDimensoes.getValorConvertido().setScale(casasDecimaisQtd, RoundingMode.HALF_EVEN);
					if (tmpQtd.compareTo(BigDecimal.ZERO) > 0) {
						getTxtQtde().setValor(tmpQtd);
					} else {
						viewInformarDimensoes.clearVariaveis();
						MensagemSistema.showMensagemInformacao(Textos.texto(""), Textos.texto(""));
					}
				}
				itemDav.setQuantidadepeca(viewInformarDimensoes.getQuantidade());
				itemDav.setComprimento(viewInformarDimensoes.getComprimento());
				itemDav.setLargura(viewInformarDimensoes.getLargura());
				itemDav.setAltura(viewInformarDimensoes.getAltura());
			}

			boolean variacaoAlterada = false;
			if ((isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) && LicencaManager.getInstance().isEnterprise()) {
				mostraJanelaGrade = false;
			}

			if (mostraJanelaGrade) {
				if (novoProduto) {
					itemDav.setVariacoes(null);
				}
				variacaoAlterada = chamaJanelaGrade(produto, getTxtProduto());
			}

			if (!novoProduto && !variacaoAlterada && isAcessoUsuario()) {
				if (isAcessoUsuario()) {
					getTxtDesconto().setEnabled(DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), itemDav, null));
				} else {
					getTxtDesconto().setEnabled(true);
				}
			} else {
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

				if (isUtilizaTabelaFinanciamento()) {
					itemDav.setIdTabelaFinanciamento(
							ProdutoRN.getInstance().buscaTabelaFinanciamento(Contexto.getInstance().getSessao(), produto, itemDav.getIdPromocao())
					);
					if (idTabelaFinanciamentoAtual == null) {
						idTabelaFinanciamentoAtual = itemDav.getIdTabelaFinanciamento();
					}
				}
			}

			if ((itemDav.getDescontoPromocao() == null || itemDav.getDescontoPromocao().compareTo(BigDecimal.ZERO) == 0)) {
				//Só Verifica se tem algum desconto de Entidade se não foi encontrado alguma Promoção
				Entidade entidade = CacheSistema.getInstance().getEntidade(getTxtCliente().getValor());
				if (entidade != null) {
					itemDav.setEntidadeDesconto(EntidadeDescontoRN.getInstance().buscaDescontoProduto(entidade, produto));
				}
			}

			if (getTxtDesconto().isEnabled()) {
				getTxtDesconto().setEnabled(DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), itemDav, null));
			}
		} else {
			getChkBrinde().setEnabled(false);
			getChkBrinde().setSelected(false);
		}
		return certo;
	}

	final boolean chamaJanelaLote(Produto produto, DavItem item) {
		boolean alterouQtd = false;

		if (isUtilizaLote(produto)) {
			boolean isPermiteLoteVencido = Contexto.getInstance().getFilial().isPermitirBaixarLoteVencido();

			List<String> lotesJaAdicionados = getTableItens().getFonteDados().stream()
							.filter(i -> i.getIdProduto().equals(produto.getId()))
							.map(i -> i.getLotes().stream().map(AbstractItemLote::getCodigoLote))
							.flatMap(Function.identity()).collect(Collectors.toList());

			Long idEmbalagem = null;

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

	private boolean chamaJanelaGrade(Produto produto, JComponent componenteEstilo) {
		boolean variacaoAlterada = false;

		if (VariacaoRN.getInstance().isVariacao(itemDav.getIdproduto()) && VariacaoRN.getInstance().isVariacaoAtiva(itemDav.getIdproduto()) && !itemDav.isVariacaoJaConfigurada()) {
			int baseNumSerie = -1;

			if (produto.isNumeroSerie()) {
				baseNumSerie = 1;
			}
			Long idFilial = Contexto.getInstance().getFilial().getId();
			if ((isExpedicaoAtiva() || isVendaProgramadaEntregaFutura()) && LicencaManager.getInstance().isEnterprise()) {
				idFilial = getFilialCombo();
			}
			GradeManager gm = new GradeManager(itemDav.getIdproduto(), baseNumSerie, false);
			gm.setVariacoes(itemDav.getVariacoes());
			gm.setIdFilial(idFilial);
			gm.setValidador((idProduto, idGrade) -> getQuantidadePorIdProduto(idProduto, idGrade, idItem));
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
}
