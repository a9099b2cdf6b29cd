package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.enuns.QuantidadeCampoExtra;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoExtraComponente;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.modulo.produto.ww.GradeManager;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {

	private BigDecimal totalProdutos = BigDecimal.ZERO;
	private BigDecimal baseDescontoSubTotal = BigDecimal.ZERO;
	
	TipoDocumentoDAV tipoDocumento;

	private UnicoNumberField txtValorLiquido;
	private UnicoNumberField txtPercDescontoSubTotal;
	private UnicoNumberField txtDescontoSubTotal;

	private SubTotalFocusListener subTotalFocusListener;

	private UnicoButton btnVariacoes;

	private UnicoButton btnNumeroSerie;


	private UnicoForm getFormCamposExtras() {
	
		String tipoCampoExtra = IIiIiiiiiIIII.IiiIIiiiiiiii("tpeO");
		
		// tipoDocumento must not be null here. Types other than these two get no suffix.
		if ( tipoDocumento.equals( TipoDocumentoDAV.ORCAMENTO ) ) {
			tipoCampoExtra += IIiIiiiiiIIII.IiiIIiiiiiiii("wkxyq|ql\u007f");
		} else if ( tipoDocumento.equals( TipoDocumentoDAV.PEDIDO ) ) {
			tipoCampoExtra += IIiIiiiiiIIII.IiiIIiiiiiiii("k\u007f|r{uj~}~q");
		}

		// Campos 1 a 5 ficam no primeiro formulário, os demais no segundo.
		Map<String, UnicoForm> componentes = new LinkedHashMap<String, UnicoForm>( 2 );
		
		UnicoForm dav;
		for ( int i = 1; i <= QuantidadeCampoExtra.DAV.getQuantidade(); i++ ) {
		
			String nomeForm = IIiIiiiiiIIII.IiiIIiiiiiiii("v~a}") + ( i <= 5 ? IIiIiiiiiIIII.IiiIIiiiiiiii("!") : IIiIiiiiiIIII.IiiIIiiiiiiii("\"") );

			if ( ( dav = componentes.get( nomeForm ) ) == null ) {
				dav = new UnicoForm();
				dav.setMargem( 0, 0, 0, 0 );
				componentes.put( nomeForm, dav );
			}

			UnicoExtraComponente campoExtra = new UnicoExtraComponente( IIiIiiiiiIIII.IiiIIiiiiiiii("qmcfq") + i, tipoCampoExtra, IIiIiiiiiIIII.IiiIIiiiiiiii("Sp~`{1vtqrr\u007frps0") + i );
			dav.addFormComponente( IIiIiiiiiIIII.IiiIIiiiiiiii("qmcfq") + i, campoExtra, true );

		}
		
		UnicoForm formCampoExtra = new UnicoForm( IIiIiiiiiIIII.IiiIIiiiiiiii("C`npkr'alhhiconic") );
		
		for ( Iterator<Map.Entry<String, UnicoForm>> it = componentes.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, UnicoForm> next = it.next();
		
			formCampoExtra.addFormComponente( next.getKey(), next.getValue(), false  );
		
		}

		return formCampoExtra;

	}
	
	/**
	 * One shared instance, so all three fields use the same map of previous values.
	 */
	public SubTotalFocusListener getSubTotalFocusListener() {
		if ( subTotalFocusListener == null ) {
			subTotalFocusListener = new SubTotalFocusListener();
		}
		return subTotalFocusListener;
	}

	
	/**
	 * Runs the focus-lost logic for whichever subtotal field holds focus, so an edit still being
	 * typed is applied without the field really losing focus. Only the first focused field, in
	 * this order, is handled.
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
		 * Keyed by field, so each field is compared against the value it had when it last gained
		 * focus.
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
			// If focusLost arrives without a prior focusGained, as with the event built in
			// executarPerdeFocoComponentesSubtotal, the previous value counts as zero.
			final BigDecimal valorAnterior = mapValoresAnteriores.getOrDefault( un, BigDecimal.ZERO );
		
			if ( un.equals( txtPercDescontoSubTotal ) ) {
			
				final BigDecimal desconto = txtPercDescontoSubTotal.getValor();
			
				// This branch has no early return and no permission check. It always recalculates
				// and only marks the field to be validated on save when the percentage changed.
				if ( desconto.compareTo( valorAnterior ) != 0 ) {
					un.setValidaComponenteAoGravar( true );
				}
			
				final BigDecimal valor = Util.valorDesconto( baseDescontoSubTotal, desconto, 2 );
				// ROUND_HALF_DOWN rounds a tie toward zero, so 100 - 10.005 = 89.995 becomes
				// 89.99.
				final BigDecimal liquido = totalProdutos.subtract( valor ).setScale( 2, BigDecimal.ROUND_HALF_DOWN );
				showTotais( desconto, valor, liquido );
				rateioDescontoSubTotal();
			
				if ( isUtilizaTabelaFinanciamento() ) {
					limparDadosFinanciamento();
				}
			
			} else if ( un.equals( txtDescontoSubTotal ) ) {
			
				final BigDecimal valor = un.getValor();
				final BigDecimal liquido = totalProdutos.subtract( valor ).setScale( 2, BigDecimal.ROUND_HALF_DOWN );
				final BigDecimal desconto = Util.percentual( valor, baseDescontoSubTotal );
			
				try {
				
					// An unchanged value returns here, before the permission check, so an amount
					// that was already accepted is not checked again.
					if ( valorAnterior.compareTo( un.getValor() ) == 0 ) {
						return;
					}
				
					// Must run before showTotais. When the discount is not allowed it throws, so
					// the totals and the apportionment are never touched.
					Desconto.getInstance().getDescontoPermitido( Contexto.getInstance().getSessao(), desconto, getTxtCliente().getEntidade() );
				
					getTxtPercDescontoSubTotal().setValidaComponenteAoGravar( false );
					showTotais( desconto, valor, liquido );
					rateioDescontoSubTotal();
				
					if ( isUtilizaTabelaFinanciamento() ) {
						limparDadosFinanciamento();
					}
				
				} catch (final UnicoMensagemUsuarioException ex ) {
				
					// This restores the value from before the edit. Marking the percentage field
					// for validation again keeps the rejected discount from counting as approved.
					un.setValor( valorAnterior );
				
					getTxtPercDescontoSubTotal().setValidaComponenteAoGravar( true );
					un.grabFocus();
				
					UnicoTratamentoExcecao.tratarErro( ex );
				
				}
			
			} else if ( un.equals( txtValorLiquido ) ) {
			
				final BigDecimal valor = un.getValor();
				// The discount is what the entered net value leaves off the product total. With a
				// total of 100 and a net of 90, the discount is 10.
				final BigDecimal valorDesconto = totalProdutos.subtract( valor );
				// The percentage is taken against baseDescontoSubTotal, not totalProdutos.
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
				
					// Reverts and refocuses the same way as the discount-amount branch.
					un.setValor( valorAnterior );
				
					getTxtPercDescontoSubTotal().setValidaComponenteAoGravar( true );
					un.grabFocus();
				
				}
			
			}
		
		}
	
	}

	public UnicoButton getBtnVariacoes() {
	
		// Created once, so the listener is attached only once.
		if ( btnVariacoes == null ) {
			btnVariacoes = new UnicoButton( IIiIiiiiiIIII.IiiIIiiiiiiii("Nxiq}\u00fe\u00ea}c"), IIiIiiiiiIIII.IiiIIiiiiiiii("\\x`duc7Fycrq\u00fb\u00e4zc"), IconesFactory.Botoes.VISUALIZAR );
			btnVariacoes.addActionListener( new AbstractAction() {
			
				@Override
				public void actionPerformed( ActionEvent e ) {
	
					// Requires a selected row and a product with variations. Otherwise the click
					// does nothing.
					if ( ( getTableItens().getSelectedRow() > -1 )
							&& ProdutoRN.getInstance().buscarPorId( getTableItens().getObjetoSelecionado().getIdProduto() ).isPossuiVariacao() ) {
					
						final DavItem davItem = getTableItens().getObjetoSelecionado();
					
						// intValue drops any fractional part of the quantity. The grid opens
						// view-only and without a stock check.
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
			btnNumeroSerie.addActionListener( new AbstractAction() {

				@Override
				public void actionPerformed( ActionEvent e ) {
					if ( getTableItens().getSelectedRow() > -1 ) {
						
						DavItem davItem = getTableItens().getObjetoSelecionado();
						
						// Uses the selected item's id and product serial type. The quantity is
						// truncated by intValue.
						DavItemSerial davItemSerial = new DavItemSerial(
								davItem.getId(), 
								davItem.getProduto().getCodigoProduto(), davItem.getProduto().getTipoSerial(), 
								null,
								davItem.getQuantidade().intValue(), true );

						davItemSerial.setarVisualizar( true );
						davItemSerial.setObjeto( davItem );
						davItemSerial.setVisible( true );
						
					}
				}
			
			} );
		}
		return btnNumeroSerie;
	
	}

}
