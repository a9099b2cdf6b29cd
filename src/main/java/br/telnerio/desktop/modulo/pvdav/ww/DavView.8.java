package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.FormacaoPrecoProduto;
import br.telnerio.commons.domain.pojo.Kit;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoTinta;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.tooltip.MensagemSistema;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import unnamed.StringCipher;

public class DavView extends UnicoFormPanel<Dav> {

    private BigDecimal totalQuantidade = BigDecimal.ZERO;
    private BigDecimal totalProdutos = BigDecimal.ZERO;
    private BigDecimal baseDescontoSubTotal = BigDecimal.ZERO;
    private BigDecimal descontoProdutos = BigDecimal.ZERO;
    private List<DavItem> itensExcluidos = new ArrayList<>();
    private boolean isHabilitaAtacarejo ;
    boolean isHabilitadoPautaPrecoItem;
    int idItem = -1;
    DavItem itemDav;
    TipoDocumentoDAV tipoDocumento;
    private UnicoNumberField txtPercDescontoSubTotal;
    private UnicoNumberField txtDescontoSubTotal;
	
	private boolean logouUsuarioSupervisor = false;
	private int opcaoAplicaValorMenorPrecoMinimo = -1;
	private Long idSupervisorVenda = null;
	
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
		
		if(index < getItens().size()-1){
			getTableItens().getFonteDados().addAll(index + 1, itens);
		}else{
			getTableItens().getFonteDados().addAll(itens);
		}
		getTableItens().fireTableDataChanged();
		limpaCamposItem(true);
	}
	    
	public void updateItem(DavItem item, int index) throws UnicoMensagemUsuarioException {
    	if(index > -1){
    		if(item.getTipoKit() == TipoKit.KIT_PAI.getId()){
    			idItem = -1;
    			removeRow(index);
    			this.addItem(item);
    		}else{
    			this.getTableItens().getFonteDados().set(index, item);
		    	this.getTableItens().fireTableDataChanged();
    		}
    	}
    }
	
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
	
	public BigDecimal getTotalBrinde(){
		BigDecimal total = BigDecimal.ZERO;
		for (DavItem i : getItens()) {
			if(i.isCancelado()){
				continue ;
			}
			if (i.getTipoKit() == TipoKit.KIT_COMPONENTE.getId())
				continue;
			if(i.getBrinde() == 1)
				total = total.add(i.getTotal());
		}
		return total;
	}

    private void calcularTotais() {
        totalQuantidade = BigDecimal.ZERO;
        totalProdutos = BigDecimal.ZERO;
        descontoProdutos = BigDecimal.ZERO;
        baseDescontoSubTotal = BigDecimal.ZERO;

        for (DavItem i : getItens()) {
            if(i.isCancelado()){
                continue;
            }
            if (i.getBrinde()!=0)
                continue;
            if (TipoKit.KIT_PAI.getId().equals(i.getTipoKit()))
                continue;
            totalQuantidade = totalQuantidade.add(i.getQuantidade());
            totalProdutos = totalProdutos.add(i.getTotalSemDecontoSubTotal());

            if (!DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), i, null))
                continue;
            descontoProdutos = descontoProdutos.add(i.getDesconto());
            if(i.getDesconto().compareTo(BigDecimal.ZERO)==0)baseDescontoSubTotal = baseDescontoSubTotal.add(i.getTotalBruto());
        }
        BigDecimal desconto;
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
        
        if(isAcessoUsuario()){
	        getTxtPercDescontoSubTotal().setEnabled(baseDescontoSubTotal.compareTo(BigDecimal.ZERO)==1);
	        getTxtDescontoSubTotal().setEnabled(baseDescontoSubTotal.compareTo(BigDecimal.ZERO)==1);
	        getTxtValorLiquido().setEnabled(baseDescontoSubTotal.compareTo(BigDecimal.ZERO)==1);
        }
        rateioDescontoSubTotal();
        
        //Verifica se deve controlar financiamento.
        if(this.isUtilizaTabelaFinanciamento()){
        	this.limparDadosFinanciamento();
        }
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
        
        Iterator<DavItem> iterItens = getItens().iterator();
        
        while(iterItens.hasNext()){
        	DavItem itemDavView = iterItens.next();
        	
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
            
            if(isFuncionalidadePrecoMinimoHabilitada() && itemDavView.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO) > 0 
					&& precoPadrao.compareTo(itemDavView.getPrecoMinimoVenda()) < 0
					&& itemDavView.getIdPromocao() == null && !achouPreco) {
				if(opcaoAplicaValorMenorPrecoMinimo == -1){
					opcaoAplicaValorMenorPrecoMinimo = MensagemSistema.showMensagemPerguntaYESNO(StringCipher.decipher(""),
						StringCipher.decipher(""));
				}
					
					if(opcaoAplicaValorMenorPrecoMinimo == 0){
						if (verificaUsuarioSupervisor() || logouUsuarioSupervisor && !Util.longNullOuZero(idSupervisorVenda)) {
							itemDavView.setIdSupervisorVenda(idSupervisorVenda);
							itemDavView.setPrecoComAcrecimo(precoPadrao);
							itemDavView.setPreco(itemDavView.getPrecoComAcrecimo());
						}else{
							continue;
						}
					}else if(opcaoAplicaValorMenorPrecoMinimo == 1){
						continue;
					}
			}else{
				itemDavView.setPrecoComAcrecimo(calcularPrecoPorCondicaoPagamento(itemDavView.getPreco()));
                itemDavView.setPreco(itemDavView.getPrecoComAcrecimo());
				itemDavView.setPrecoMinimoVenda(BigDecimal.ZERO);
				itemDavView.setIdSupervisorVenda(null);
			}
            this.calculaTotalItem(itemDavView);
            
            //Kit deve re-calcular o total em todos os componentes
            if(itemDavView.getTipoKit() == TipoKit.KIT_PAI.getId()){
            	this.calculaRateioTotalKit(this.getItens().indexOf(itemDavView));
            }
        }
        getTableItens().fireTableDataChanged();
        opcaoAplicaValorMenorPrecoMinimo = -1;
		logouUsuarioSupervisor = false;
		idSupervisorVenda = null;
    }
    
    private void zeraPrecosMap(Map<Integer, BigDecimal> map) {
    	if(Util.mapNullOrEmpty(map)) return;
		Set<Entry<Integer, BigDecimal>> set = map.entrySet();
		for (Iterator<Entry<Integer, BigDecimal>> iterator = set.iterator(); iterator.hasNext();) {
			Entry<Integer, BigDecimal> entry = iterator.next();
			Integer idPauta = entry.getKey();
			map.put(idPauta, BigDecimal.ZERO);
		}
	}
    
    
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

    	if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
    		davItemKit.setPreco(produtoPreco.getPrecoPromocao());
    		davItemKit.setDescontoPromocao(produtoPreco.getPreco().subtract(produtoPreco.getPrecoPromocao()));
    	} else {                      
    		davItemKit.setPreco(produtoPreco.getPreco());
    	}
    	davItemKit.setIdPromocao(produtoPreco.getIdPromocao());
    }
    
}
