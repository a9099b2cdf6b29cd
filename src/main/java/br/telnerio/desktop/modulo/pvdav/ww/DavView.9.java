package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import br.telnerio.desktop.view.InformarDimensoesView;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {

	private BigDecimal baseDescontoSubTotal = BigDecimal.ZERO;
	private UnicoButton btnDescontoItem, btnInserir;
	private UnicoNumberField txtDescontoSubTotal;
	private boolean logouUsuarioSupervisor = false;
	private int opcaoAplicaValorMenorPrecoMinimo = -1;
	private Long idSupervisorVenda = null;
	private InformarDimensoesView viewInformarDimensoes;


	public void calcularItensPorPauta() throws UnicoMensagemUsuarioException {

		BigDecimal preco = null;				// Preço do produto pela formação de preço da filial ou pelo cadastro do produto
		BigDecimal precoMinimoVenda = null;		// Preço mínimo de venda do produto pela formação de preço da filial ou pelo cadastro do produto
		boolean alterouPrecoItem;

		for (DavItem item : getItens()) {

			alterouPrecoItem = false;

			this.buscarPreco(item);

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
				item.setPrecoMinimoVenda(precoMinimoVenda);
			}
			if (item.getEntidadeDesconto() != null) {
				alterouPrecoItem = true;
			}
			BigDecimal precoCondicao = this.calcularPrecoPorCondicaoPagamento(item.getPreco());
			
			if(isFuncionalidadePrecoMinimoHabilitada() && item.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) > 0 && precoCondicao.compareTo(item.getPrecoMinimoVenda()) < 0 && item.getIdPromocao() == null && !alterouPrecoItem){
				if(this.opcaoAplicaValorMenorPrecoMinimo == -1){
					this.opcaoAplicaValorMenorPrecoMinimo = MensagemSistema.showMensagemPerguntaYESNO(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
				}
				if(this.opcaoAplicaValorMenorPrecoMinimo == 0){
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
				} else if(this.opcaoAplicaValorMenorPrecoMinimo == 1){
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

			calculaTotalItem(item);
			//Atualiza o preço original do item
			item.setPrecoOriginal(item.getPreco());
		}

		getTableItens().fireTableDataChanged();
		this.opcaoAplicaValorMenorPrecoMinimo = -1;
		this.logouUsuarioSupervisor = false;
		this.idSupervisorVenda = null;
	}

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

	public void zerarDescontoSubTotal() {
		for(DavItem item : getItens()) {
			item.setDescontoSubTotal(BigDecimal.ZERO);
			calculaTotalItem(item);
		}
		getTableItens().getModelo().fireTableDataChanged();
	}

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

	public void rateioDescontoSubTotal() {
		BigDecimal descontoSubTotal = txtDescontoSubTotal.getValor();
		if (descontoSubTotal.compareTo(BigDecimal.ZERO) <= 0) {
			zerarDescontoSubTotal();
			return;
		}

		DavItem itemMaiorValor = null;
		BigDecimal acumulado = BigDecimal.ZERO;

		for (DavItem item : getItens()) {
			if (!item.isCancelado() && item.getBrinde() != 1 && item.getTipoKit() != TipoKit.KIT_PAI.getId()) {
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

		getTableItens().getModelo().fireTableDataChanged();
	}

	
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
		if(itemDavMaiorValor != null && resto.compareTo(BigDecimal.ZERO) != 0) {
			itemDavMaiorValor.setDesconto(itemDavMaiorValor.getDesconto().add(resto).setScale(2,RoundingMode.HALF_EVEN));
			calculaTotalItem(itemDavMaiorValor);
		}
		
		//ajusta o preço unitário de cada componente pelo total do item
		if(PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 205)){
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
		BigDecimal totalSemDesconto = item.getTotalSemDecontoSubTotal();
		BigDecimal totalComDesconto = totalSemDesconto.subtract(item.getDescontoSubTotal()).setScale(2, RoundingMode.HALF_EVEN);
		item.setTotal(totalComDesconto);
	}
	
	public boolean existeProduto(Long idProduto, int indice){

		for(int i = 0; i < getItens().size(); i++){
			DavItem itemTemp = (DavItem) getItens().get(i);
			if(!itemTemp.isCancelado() && itemTemp.getIdproduto() != null && itemTemp.getIdproduto().equals(idProduto) && indice != i){
				return true;
			}
		}

		return false;
	}

	public boolean existeNumeroSerie(Long idProduto, String numeroSerie, int indice){
		if(!Util.stringNullOrEmpty(numeroSerie)){
			for(int i = 0; i < getTableItens().getFonteDados().size(); i++){
				DavItem itemDavTemp = (DavItem) getTableItens().getFonteDados().get(i);
				if(itemDavTemp.getIdProduto().equals(idProduto)){
					for(DavItemSerie itemSerie : (List<DavItemSerie>) (List) itemDavTemp.getItensNumeroSerie()){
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
					limpaCamposItem(true);
					viewInformarDimensoes = null; // Força que seja reinstanciado o view ao adicionar um novo item
				}
			});
		}
		return btnInserir;
	}
}
