package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.UnicoCarregarComboboxListener;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.estoque.regranegocio.LocalEstoqueRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.UnicoAutoCompletionComboBox;
import br.telnerio.desktop.UnicoEnumComboBox;
import br.telnerio.desktop.UnicoFilialCDMTableComboBox;
import br.telnerio.desktop.UnicoFormItem;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.domain.prompt.UnicoPromptTextFieldProduto;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import br.telnerio.desktop.util.UtilDesktop;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {

	DavItem itemDav;
	TipoDocumentoDAV tipoDocumento;
	private Long idTabelaFinanciamentoAtual;
	private Long idTabelaFinanciamentoAPrazo;
	UnicoPromptTextFieldProduto txtProduto;

	private UnicoEnumComboBox<TipoVenda> cbxTipoVenda;
	private UnicoAutoCompletionComboBox comboLocalEstoque;
	private UnicoAutoCompletionComboBox comboFilialRetirada;
	private UnicoFilialCDMTableComboBox comboFilialCDM;
	private UnicoFilialCDMTableComboBox comboFilialCDMItem;

	public UnicoAutoCompletionComboBox getComboFilialRetirada() {
		if (comboFilialRetirada == null) {
			comboFilialRetirada = new UnicoAutoCompletionComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null);
			comboFilialRetirada.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {

				@Override
				public UnicoComboboxControler getCombo() {
					return FilialRN.getInstance().getCombo(Contexto.getInstance().getFilial().getIdEmpresa(), Contexto.getInstance().getUsuario().getIdPerfil());
				}
			});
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
			comboFilialCDM.setVisible(false);
			comboFilialCDM.getEditor().getEditorComponent().addFocusListener(new FocusAdapter() {

				private Long idFilial;

				@Override
				public void focusGained(final FocusEvent e) {

					idFilial = comboFilialCDM.getValorLong();
				}

				@Override
				public void focusLost(final FocusEvent e) {

					if (idFilial == null || comboFilialCDM.getValorLong() == null || (comboFilialCDM.getValorLong() != null && comboFilialCDM.getValorLong().compareTo(idFilial) != 0)) {
						//transferindo o valor de uma combo Component para outra
						getComboFilialCDMItem().setValor(comboFilialCDM.getValorLong());
					}
				}
			});
		}
		return comboFilialCDM;
	}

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
			cbxTipoVenda.setValorDefault(TipoVenda.DIRETA);
			if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_ENTREGA_FUTURA)) {
				cbxTipoVenda.removeItem(TipoVenda.ENTREGA_FUTURA);
			}
			if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_PROGRAMADA)) {
				cbxTipoVenda.removeItem(TipoVenda.PROGRAMADA);
			}
			cbxTipoVenda.addItemListener(e -> {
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
					return LocalEstoqueRN.getInstance().getComboPorFilial(Contexto.getInstance().getSessao(), Contexto.getInstance().getFilial().getId());
				}
			});
		}
		return comboLocalEstoque;
	}

	public boolean isVendaProgramadaEntregaFutura() {
		if (tipoDocumento == TipoDocumentoDAV.PREVENDA
				&& (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_ENTREGA_FUTURA)
						|| FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_PROGRAMADA))) {
			return true;
		} else {
			return false;
		}
	}

	private void verificaAcaoCancelamentoExclusao() {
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
		if (!idTabelaFinanciamentoAtual.equals(item.getIdTabelaFinanciamento())) {
			throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("") + item.getProduto() + IIiIiiiiiIIII.IiiIIiiiiiiii("") + item.getNomeProduto()
					+ IIiIiiiiiIIII.IiiIIiiiiiiii(""));
		}
	}

	public boolean isUtilizaTabelaFinanciamento() {
		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TABELA_FINANCIAMENTO) && tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)) {
			return true;
		} else {
			return false;
		}
	}

	private void enableDisableComponentsEntregaFutura(final boolean b) {

		getTxtNomeCliente().setEnabled(b);
		getComboTipoPessoa().setEnabled(b);
		getTxtCPF().setEnabled(b);
		getTxtCNPJ().setEnabled(b);
		getTxtIE().setEnabled(b);
	}

	private boolean isHabilitaCancelar() {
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
			final Integer itensKit = Integer.valueOf(String.valueOf(davItens.stream().filter(item -> {
				if (item.getItemKitPai() != null && item.getItemKitPai().equals(optKit.get())) {
					return true;
				}
				return false;
			}).count()));

			if (1 + itensKit.intValue() < size) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	private void validaVendaProduto(final Produto produto) throws UnicoMensagemUsuarioException {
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

		getTxtCliente().configurarComportamentoInativo(getTransacao().getModo());
		getTxtVendedor().configurarComportamentoInativo(getTransacao().getModo());
		super.populaView(pojo);
		if (getTransacao().isTranscaoEditavel()) {
			limpaCamposItem(false);
		}
		if (pojo != null) {
			SwingUtilities.invokeLater(() -> {
				if (!Util.bigDecimalNullOrZero(pojo.getDescontoSubTotal())) {
					getTxtDescontoSubTotal().setValor(pojo.getDescontoSubTotal());
					getTxtPercDescontoSubTotal().setValor(pojo.getPercentualDescontoSubtotal());
					getTxtValorLiquido().setValor(pojo.getValor());
					getEditTotalDocumento().setValor(pojo.getValor());
				}
			});
		}
		carregarCpfCnpjCliente(getTxtCliente().getEntidade());
	}
}
