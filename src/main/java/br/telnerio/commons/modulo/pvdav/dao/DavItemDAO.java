/*
 * Data-access queries over DAV items, built on the inherited table and lookups: simple filtered
 * lists, items sold to a client over an optional date range, the open quantity per product grouped
 * by originating document, and the first document linked to a reserve. Each query builds a USelect
 * by adding columns, joins, conditions and groupings in sequence, wraps it in Sql, runs it, reads
 * the rows and closes it. The open-quantity query changes its filters and its balance source
 * according to which modules and features ModuloManager and FuncionalidadeManager report as
 * active.
 */
package br.telnerio.commons.modulo.pvdav.dao;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Agrupamento;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.FuncaoUnico;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.DavItemCommonDAO;
import br.telnerio.commons.domain.pojo.AbstractFaturamentoItem;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.documentoauxiliarfaturamento.regranegocio.DavItemBaixaRN;
import br.telnerio.commons.modulo.documentoauxiliarfaturamento.regranegocio.PedidoItemRN;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.Textos;

public class DavItemDAO extends DavItemCommonDAO {
	
	/**
	 * Delegates to the inherited buscarLista with one ordering and two equality conditions, so
	 * only items matching both the DAV id and the product id are returned, in that order.
	 */
	public List<DavItem> buscarListaPorIdDavProduto(Long idDav, Long idProduto){
		return buscarLista(
			new Ordem(Textos.decodificar("")), 
			new Condicao(Textos.decodificar(""), Operador.IGUAL, idDav),
			new Condicao(Textos.decodificar(""), Operador.IGUAL, idProduto)
		);
	}
	
	/**
	 * Same as the previous lookup but filtered only by product, so items from every DAV holding
	 * the product come back.
	 */
	public List<DavItem> buscarListaPorIdProduto(Long idProduto){
		return buscarLista(
			new Ordem(Textos.decodificar("")), 
			new Condicao(Textos.decodificar(""), Operador.IGUAL, idProduto)
		);
	}

	/**
	 * Selects only an id column over joined tables, then loads each full DavItem through
	 * buscarPorId, so each result row costs one extra lookup.
	 */
	public List<DavItem> buscarTintasVendidasPorClientePeriodo(Long clienteId, LocalDate dataInicio, LocalDate dataFim) {
		List<DavItem> lista = new ArrayList<DavItem>();
		USelect select = new USelect(getTabela());
		select.add(new ColunaSQL(Textos.decodificar("")));
		select.add(new Referencia(Textos.decodificar("")));
		select.add(new Referencia(Textos.decodificar(""), Textos.decodificar(""), new String[]{ Textos.decodificar("") }));
		select.add(new Referencia("", "", new String[]{ Textos.decodificar("") }));
		// The IS_NOT_NULL condition drops rows where the joined column is empty, before the client
		// filter applies.
		select.add(new Condicao(Textos.decodificar(""), Operador.IS_NOT_NULL));
		select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, clienteId));
		// A null bound leaves that side of the range open; with both dates null, every matching
		// item of the client is returned.
		if (dataInicio != null)
			select.add(new Condicao("", Operador.MAIOR_IGUAL_QUE, dataInicio));
		if (dataFim != null)
			select.add(new Condicao("", Operador.MENOR_IGUAL_QUE, dataFim));
			
		
		Sql sql = new Sql(select);
		sql.executaQuery();
		while (sql.next()) {
			lista.add(buscarPorId(sql.getLong(Textos.decodificar(""))));
		}
		sql.close();
		return lista;
	}

	/**
	 * 
	 * @param idProduto
	 * @param idReserva
	 * @param idEmpresa
	 * @return Quantidade em aberto para o produto em questão por alguma movimentação
	 */
	@SuppressWarnings("deprecation")
	public List<HashMap<String, Object>> buscaVendasEmAbertoPorProduto(Long idProduto, Long idReserva, Long idEmpresa, int casasDecimais, 
																	   boolean apenasPedidos, TipoVenda tipoVenda) {
		// Each map in the result describes one grouped row: the rounded open balance, the document
		// type, a label, a date, a text column and the sale-type description.
		List<HashMap<String, Object>> lista = new ArrayList<HashMap<String, Object>>();
		USelect select = new USelect(getTabela());
		// The only aggregated column is a sum adjusted by a conversion factor; every other
		// selected column must appear in the groupings added at the end.
		select.add(new ColunaSQL(FuncaoUnico.SOMA_COM_FATOR_CONVERSAO, "", "", new Object[]{Textos.decodificar("")}));
		select.add(new Referencia("", ""));
		select.add(new Referencia(Textos.decodificar(""), Textos.decodificar("")));
		select.add(new ColunaSQL(Textos.decodificar(""), Textos.decodificar("")));
		select.add(new ColunaSQL("", Textos.decodificar(""), new String[]{ Textos.decodificar("") }));
		select.add(new ColunaSQL("", "", new String[]{ Textos.decodificar("") }));
		select.add(new ColunaSQL(Textos.decodificar(""),
														  Textos.decodificar(""),
														  new String[]{ Textos.decodificar(""), Textos.decodificar("") }));
		select.add(new ColunaSQL(Textos.decodificar(""), Textos.decodificar(""), new String[]{ Textos.decodificar("") }));
		select.add(new ColunaSQL(Textos.decodificar(""), Textos.decodificar(""), new String[]{ Textos.decodificar("") }));
		// This column is added only when the billing-auxiliary module is active, which is the same
		// check the row loop uses before reading the status to pick the balance source.
		if (ModuloManager.getInstance().isAtivo(Modulo.DOCUMENTO_AUXILIAR_FATURAMENTO))
			select.add(new ColunaSQL(Textos.decodificar(""), 
							Textos.decodificar(""), 
							new String[]{ Textos.decodificar("") }));
		
		select.add(new Referencia(Textos.decodificar(""), Textos.decodificar("")));
		select.add(new Referencia(Textos.decodificar(""), Textos.decodificar("")));
		select.add(new Referencia(Textos.decodificar(""), Textos.decodificar(""), new String[]{ Textos.decodificar("") }));
		
		select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, idEmpresa));
		select.add(new Condicao(Textos.decodificar(""), Operador.DIFERENTE, EnumSimNao.SIM.getId().intValue()));
		
		// Worked cases: with apenasPedidos false, the module off and tipoVenda null, status is
		// {FECHADO} and types are {PREVENDA, PEDIDO, DAV_OS}; with apenasPedidos true, status is
		// {FECHADO, PARCIAL, ABERTO} and the types list holds only PEDIDO_FATURAMENTO.
		List<StatusDAV> statusPermitidos = new ArrayList<>();
		statusPermitidos.add(StatusDAV.FECHADO);
		
		List<TipoDocumentoDAV> tiposPermitidos = new ArrayList<>();
		if (!apenasPedidos) {
			tiposPermitidos.add(TipoDocumentoDAV.PREVENDA);
			tiposPermitidos.add(TipoDocumentoDAV.PEDIDO);
			tiposPermitidos.add(TipoDocumentoDAV.DAV_OS);
			
			if (ModuloManager.getInstance().isAtivo(Modulo.DOCUMENTO_AUXILIAR_FATURAMENTO)){
				statusPermitidos.add(StatusDAV.PARCIAL);
				tiposPermitidos.add(TipoDocumentoDAV.PEDIDO_FATURAMENTO);
			}
			
		}else {
			statusPermitidos.add(StatusDAV.PARCIAL);
			statusPermitidos.add(StatusDAV.ABERTO);
			tiposPermitidos.add(TipoDocumentoDAV.PEDIDO_FATURAMENTO);
		}
		
		// Any non-null sale type also admits open documents, and ABERTO is appended even if the
		// apenasPedidos branch already added it.
		if(tipoVenda !=  null)
			statusPermitidos.add(StatusDAV.ABERTO);
		
		select.add(new Condicao(Textos.decodificar(""), Operador.CONTIDO_EM, statusPermitidos));
		select.add(new Condicao(Textos.decodificar(""), Operador.CONTIDO_EM, tiposPermitidos));
		
		select.add(new Referencia(Textos.decodificar(""), Textos.decodificar(""), new String[]{ Textos.decodificar("") }));
		// With expedition, future delivery or programmed sales enabled, the product match becomes
		// a grouped OR: either the first product column equals idProduto while a companion column
		// is 0 or null, or a second column equals idProduto. Otherwise the plain equality further
		// down is used.
		if (ModuloManager.getInstance().isAtivo(Modulo.EXPEDICAO) || 
			FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_ENTREGA_FUTURA) ||
			FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_PROGRAMADA)) {
			select.add(new Referencia(Textos.decodificar(""), Textos.decodificar("")));
			select.add(new Condicao(OperadorLogico.E));
			select.add(new Condicao(Separador.ABRE_PARENTESIS));
			
				select.add(new Condicao(Separador.ABRE_PARENTESIS));
					select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, idProduto));
					select.add(new Condicao(OperadorLogico.E));
					select.add(new Condicao(Separador.ABRE_PARENTESIS));
						select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, 0L));
						select.add(new Condicao(OperadorLogico.OU));
						select.add(new Condicao(Textos.decodificar(""), Operador.IS_NULL));
					select.add(new Condicao(Separador.FECHA_PARENTESIS));
				select.add(new Condicao(Separador.FECHA_PARENTESIS));
				select.add(new Condicao(OperadorLogico.OU));
				select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, idProduto));
				
			select.add(new Condicao(Separador.FECHA_PARENTESIS));
			
			// For ENTREGA_FUTURA the rows are limited to that sale type, to billing orders or
			// pre-sales, and to a date equal to today from DataHoraFactory. For PROGRAMADA they
			// are limited to that sale type and to billing orders. Any other sale type adds no
			// filter here.
			if (tipoVenda != null) {
				
				if (tipoVenda == TipoVenda.ENTREGA_FUTURA){
					select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, tipoVenda.getId().intValue()));
					select.add(new Condicao(OperadorLogico.E));
						select.add(new Condicao(Separador.ABRE_PARENTESIS));
							
							select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId().intValue()));
							select.add(new Condicao(OperadorLogico.OU));
							select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, TipoDocumentoDAV.PREVENDA.getId().intValue()));
							
							select.add(new Referencia("", "", new String[]{ Textos.decodificar("") }));
							select.add(new Condicao("", Operador.IGUAL, DataHoraFactory.getData()));
							
						select.add(new Condicao(Separador.FECHA_PARENTESIS));
				}else if (tipoVenda == TipoVenda.PROGRAMADA){
					select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, tipoVenda.getId().intValue()));
					//comparacao de tipo documento
					select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId().intValue()));
				}
				
			}else{
				// With no sale type given, rows whose sale type is null are kept, and so is any
				// sale type except future delivery and programmed.
				select.add(new Condicao(OperadorLogico.E));
				select.add(new Condicao(Separador.ABRE_PARENTESIS));
					select.add(new Condicao(Textos.decodificar(""), Operador.IS_NULL));
					select.add(new Condicao(OperadorLogico.OU));
					// qualquer tipo de venda, menos o que estiver nessa lista de tipos (lista de tipos q nao deveriam entrar)
					select.add(new Condicao(Textos.decodificar(""), Operador.NAO_CONTIDO_EM, 
						new Integer[]{ TipoVenda.ENTREGA_FUTURA.getId(), TipoVenda.PROGRAMADA.getId() })); 
				select.add(new Condicao(Separador.FECHA_PARENTESIS));
			}
		} else {
			select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, idProduto));
		}
		
		// When tax calculation for orders and quotes is on, two more tables are joined and a row
		// is kept if its link column is 0 or null, or if its flag is NAO or null.
		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.CALCULAR_IMPOSTOS_PEDIDO_ORCAMENTO_FATURAMENTO)) {
			select.add(new Referencia(Textos.decodificar(""), Textos.decodificar("")));
			select.add(new Referencia(Textos.decodificar(""), Textos.decodificar(""), new String[]{ Textos.decodificar("") }));
			
			select.add(new Condicao(OperadorLogico.E));
			select.add(new Condicao(Separador.ABRE_PARENTESIS));
				select.add(new Condicao(Separador.ABRE_PARENTESIS));
					select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, 0L));
					select.add(new Condicao(OperadorLogico.OU));
					select.add(new Condicao(Textos.decodificar(""), Operador.IS_NULL));
				select.add(new Condicao(Separador.FECHA_PARENTESIS));
				select.add(new Condicao(OperadorLogico.OU));
				select.add(new Condicao(Separador.ABRE_PARENTESIS));
				select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, EnumSimNao.NAO.getId().intValue()));
					select.add(new Condicao(OperadorLogico.OU));
					select.add(new Condicao(Textos.decodificar(""), Operador.IS_NULL));
				select.add(new Condicao(Separador.FECHA_PARENTESIS));
			select.add(new Condicao(Separador.FECHA_PARENTESIS));
		}
		
		// A null or zero idReserva skips this filter. Otherwise a row is kept if it has no reserve
		// (0 or null) or belongs to the given reserve.
		if (!Util.longNullOuZero(idReserva)){
			select.add(new Referencia(Textos.decodificar("")));
			select.add(new Condicao(OperadorLogico.E));
			select.add(new Condicao(Separador.ABRE_PARENTESIS));
			select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, 0L));
			select.add(new Condicao(OperadorLogico.OU));
			select.add(new Condicao(Textos.decodificar(""), Operador.IS_NULL));
			select.add(new Condicao(OperadorLogico.OU));
			select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, idReserva));
			select.add(new Condicao(Separador.FECHA_PARENTESIS));
		}
		
		// One grouping per non-aggregated output column, so the sum is taken per document and sale
		// type rather than over all rows.
		select.add(new Agrupamento(Textos.decodificar("")));
		select.add(new Agrupamento(""));
		select.add(new Agrupamento(Textos.decodificar("")));
		select.add(new Agrupamento(Textos.decodificar("")));
		select.add(new Agrupamento(Textos.decodificar("")));
		select.add(new Agrupamento(Textos.decodificar("")));
		
		select.add(new Agrupamento(Textos.decodificar("")));
		Sql sql = new Sql(select);
		sql.executaQuery();
		idReserva = null;
		
		while (sql.next()) {
			HashMap<String, Object> item = new HashMap<String, Object>();  
			int tipoDocumento = sql.getInt(Textos.decodificar(""));
			BigDecimal saldoEmAberto = BigDecimal.ZERO;
			
			// When the module is active and the row's status is PARCIAL, the balance comes from
			// DavItemBaixaRN for the order item loaded by id. compareTo(...) != 1 skips rows whose
			// balance is zero or negative. Every other row uses the summed column.
			if (ModuloManager.getInstance().isAtivo(Modulo.DOCUMENTO_AUXILIAR_FATURAMENTO)) {
				//se a situação do DAV for Parcial, o saldo é buscado na tebela de item da baixa do DAV
				if (sql.getInt(Textos.decodificar("")) == StatusDAV.PARCIAL.getId().intValue()) {
					saldoEmAberto = DavItemBaixaRN.getInstance().buscaSaldoPorItemPedido((AbstractFaturamentoItem) PedidoItemRN.getInstance().buscarPorId(sql.getLong(Textos.decodificar(""))));
					if (saldoEmAberto.compareTo(BigDecimal.ZERO)!=1) {
						continue;
					}else{
						saldoEmAberto=saldoEmAberto.setScale(casasDecimais, RoundingMode.HALF_EVEN);
					}
				}else
					saldoEmAberto= sql.getBigDecimal("").setScale(casasDecimais, RoundingMode.HALF_EVEN);
			}else
				saldoEmAberto= sql.getBigDecimal("").setScale(casasDecimais, RoundingMode.HALF_EVEN);
				
			// Rescaling an already-scaled value to the same scale leaves it unchanged, so each
			// branch above yields the same scale here.
			item.put("", saldoEmAberto.setScale(casasDecimais, RoundingMode.HALF_EVEN));
			item.put(Textos.decodificar(""), tipoDocumento);
			// The label joins the document id, a separator text and the movement name from
			// getNomeMovimentacao for this row's document type.
			item.put(Textos.decodificar(""), sql.getLong(Textos.decodificar("")) + Textos.decodificar("") + getNomeMovimentacao(tipoDocumento));
			item.put("", sql.getDate(""));
			item.put(Textos.decodificar(""), sql.getString(Textos.decodificar("")));
			// The sale-type id from the row is resolved to its enum through EnumUtils, and its
			// description is stored.
			item.put(Textos.decodificar(""), EnumUtils.getPorId(TipoVenda.class, sql.getInt(Textos.decodificar(""))).getDescricao());
			
			lista.add(item);
		}
		sql.close();
		return lista;
	}
	
	/**
	 * Converts a document-type id to a display name, one text per known DAV type. Any other enum
	 * value falls to the default text.
	 */
	private String getNomeMovimentacao(int idTipoMovimentacao) {
		TipoDocumentoDAV tipoDav = EnumUtils.getPorId(TipoDocumentoDAV.class, idTipoMovimentacao);
		switch (tipoDav) {
			case PREVENDA:
				return Textos.decodificar("");
			case PEDIDO:
				return Textos.decodificar("");
			case DAV_OS:
				return Textos.decodificar("");	
			case PEDIDO_FATURAMENTO:
				return Textos.decodificar("");
			default:
				return Textos.decodificar("");

		}
	}

	/**
	 * Returns the id from the first row linked to the reserve, or 0L (never null) when no row
	 * matches. Any further rows are ignored.
	 */
	public Long buscaPedidoPorIdReserva(Long idReserva) {
		Long id=0L;
		
		USelect select = new USelect(getTabela());
		select.add(new ColunaSQL(Textos.decodificar("")));
		select.add(new Referencia(Textos.decodificar("")));
		select.add(new Condicao(Textos.decodificar(""), Operador.IGUAL, idReserva));
		Sql sql = new Sql(select);
		sql.executaQuery();
		
		if (sql.next()) {
			id=sql.getLong(Textos.decodificar(""));
		}
		sql.close();
		return id;
	}

}
