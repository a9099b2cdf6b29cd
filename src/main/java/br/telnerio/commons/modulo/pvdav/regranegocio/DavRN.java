/*
 * Business rules for DAV documents (quotes, orders, pre-sales, service orders, billing orders),
 * layered over DavCommonRN and DavDAO. It builds parameter maps and item rows for report printing,
 * and 48-column text for ECF printing. It converts a closed quote into a new order and merges
 * several documents into one, spreading the subtotal discount over the items. It defines grids,
 * traceability lists, PDV settlement and corrections from order-check divergences. Most writes go
 * through the inherited alterar, incluir and gravar. Document items are read and written through
 * DavItemRN, and many choices depend on integer branch properties read from PropriedadeRN.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.GridControler;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.CacheSistema;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Cidade;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.ModeloNotaFiscal;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.PromocaoProduto;
import br.telnerio.commons.domain.pojo.RastreabilidadeDocumento;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoBrinde;
import br.telnerio.commons.domain.pojo.enuns.TipoDescontoItem;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.TipoRastreabilidadeDocumento;
import br.telnerio.commons.domain.pojo.enuns.TipoRetiradaEntregaItem;
import br.telnerio.commons.domain.pojo.enuns.pafecf.TipoOperacao;
import br.telnerio.commons.domain.pojo.pvdav.AbstractDav;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.domain.pojo.pvdav.DavSaidaImpressao;
import br.telnerio.commons.domain.pojo.vendas.ConferenciaPedidoDivergencia;
import br.telnerio.commons.domain.regranegocio.DavCommonRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;
import br.telnerio.commons.modulo.cadastros.regranegocio.CidadeRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.EstadoRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.ferramentas.regranegocio.SemaforoRN;
import br.telnerio.commons.modulo.pdv.regranegocio.OperacaoRN;
import br.telnerio.commons.modulo.produto.regranegocio.AgruparProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.dao.DavDAO;
import br.telnerio.commons.modulo.r2d2rest.pojo.RelatorioVendaREST;
import br.telnerio.commons.modulo.vendas.regranegocio.CondicaoPagamentoRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoProdutoRN;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import unnamed.Textos;

import static br.telnerio.commons.core.licenca.Funcionalidade.TRANSPORTADORA_DAV;
import static br.telnerio.commons.core.util.Util.CEM;
import static br.telnerio.commons.core.util.Util.bigDecimalNullOrZero;
import static br.telnerio.commons.core.util.Util.collectionNullOrEmpty;
import static br.telnerio.commons.core.util.Util.formataData;
import static br.telnerio.commons.core.util.Util.formataNumero;
import static br.telnerio.commons.core.util.Util.intNullOuZero;
import static br.telnerio.commons.core.util.Util.left;
import static br.telnerio.commons.core.util.Util.listNullOrEmpty;
import static br.telnerio.commons.core.util.Util.longNullOuZero;
import static br.telnerio.commons.core.util.Util.newLine;
import static br.telnerio.commons.core.util.Util.padc;
import static br.telnerio.commons.core.util.Util.padr;
import static br.telnerio.commons.core.util.Util.quebraStringEmLinhas;
import static br.telnerio.commons.core.util.Util.stringNullOrEmpty;
import static br.telnerio.commons.core.util.Util.zeroEsquerda;
import static br.telnerio.commons.domain.pojo.enuns.TipoKit.KIT_COMPONENTE;
import static br.telnerio.commons.domain.pojo.enuns.TipoKit.KIT_PAI;
import static br.telnerio.commons.domain.pojo.enuns.TipoVariacao.TIPO_VARIACAO;
import static java.math.RoundingMode.HALF_EVEN;
import static java.util.Comparator.comparing;

public class DavRN extends DavCommonRN {

	/**
	 * Line width, in characters, of ECF text output: used to centre the branch header and as the
	 * wrap and padding limit for item lines.
	 */
	private final int tamanhoColunasEcf = 48;

	/**
	 * Hands a new DavDAO to the common base; the getDao override below casts it back so
	 * DAV-specific queries can be called.
	 */
	public DavRN() {
		super(new DavDAO());
	}

	public boolean existeCodigoDav(TipoDocumentoDAV tipoDocumentoDav, Long codigoParaVerificar) {
		return getDao().existeCodigoDav(tipoDocumentoDav, codigoParaVerificar);
	}

	public Dav buscarPorCodigoLong(Long codigo) {
		return getDao().buscarPorCodigoLong(codigo);
	}

	public Dav buscarPorPedidoCliente(String pedidoCliente) {
		return getDao().buscarPorPedidoCliente(pedidoCliente);
	}

	/**
	 * Picks the print output mode from a branch property: property 202 for PEDIDO and property 146
	 * for every other type. If the property id matches no DavSaidaImpressao constant, the result
	 * falls back to NAO_FISCAL.
	 */
	public DavSaidaImpressao getSaidaImpressao(Sessao sessao, TipoDocumentoDAV tipo) {
		Integer saidaImpressaoProp;
		if (tipo.equals(TipoDocumentoDAV.PEDIDO)) {
			saidaImpressaoProp = PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(),	202);
		} else {
			saidaImpressaoProp = PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(),  146);
		}
		DavSaidaImpressao saidaImpressao = EnumUtils.getPorId(DavSaidaImpressao.class, saidaImpressaoProp);
		return saidaImpressao != null ? saidaImpressao : DavSaidaImpressao.NAO_FISCAL;
	}

	/**
	 * Does nothing when no DAV has the id; otherwise only the status changes and the whole entity
	 * is saved through alterar.
	 */
	public void alterarStatusDav(Sessao sessao, Long idDav, StatusDAV status) throws UnicoMensagemUsuarioException {
		Dav dav = buscarPorId(idDav);
		if(dav != null){
			dav.setStatus(status);
			alterar(dav, sessao);
		}
	}


	/**
	 * Builds the parameter map for a printed DAV report: the observation text, codes, totals,
	 * dates, payment condition, representative, selling branch, client and address, freight and
	 * carrier. Optional entries are only put when their lookup finds a record, so missing keys
	 * mean missing data.
	 */
	public HashMap<String, Object> getParametrosImpressaoDav(Sessao sessao, Dav dav, String tipo) {
		StringBuilder outrasObservacoes = new StringBuilder();
		if (!dav.getObservacao().isEmpty()) {
			if (outrasObservacoes.length() > 0) {
				outrasObservacoes.append(newLine());
			}
			outrasObservacoes.append(dav.getObservacao());
		}

		// A DAV derived from another one gets its reference chain appended to the observations;
		// getDavsReferenciados starts at this DAV itself, so its own code comes first.
		if (dav.getIdDavOriginal() != null && !dav.getIdDavOriginal().equals(0L)) {
			if (outrasObservacoes.length() > 0) {
				outrasObservacoes.append(newLine());
			}
			outrasObservacoes.append(Textos.obter("")).append(getDavsReferenciados(dav.getId()));
		}

		HashMap<String, Object> params = new HashMap<>();

		// The user's preferred e-mail takes precedence; branch property 41 is only read when the
		// preference is null or empty.
		String emailPadrao = sessao.getUsuario().getPreferenciaUsuario().getEmailPadrao();
		if (stringNullOrEmpty(emailPadrao)) {
			emailPadrao = PropriedadeRN.getInstance().getPropriedadeString(sessao.getFilial(), 41);
		}

		params.put(Textos.obter(""), dav.getId());
		params.put(Textos.obter(""),
		           getCodigoDavFormatado(dav.getCodigo()));
		// COO is shown zero-padded to 6 digits only when positive; 0 maps to null rather than to
		// "000000".
		params.put(Textos.obter(""),
		           dav.getCoo().intValue() > 0 ? zeroEsquerda(dav.getCoo(), 6) : null);
		params.put(Textos.obter(""),
		           outrasObservacoes.toString());
		// Gross value shown on the report is valorBruto plus desconto, e.g. 90.00 bruto with 10.00
		// desconto gives 100.00.
		params.put(Textos.obter(""), dav.getValorBruto().add(dav.getDesconto()));
		params.put(Textos.obter(""), dav.getDesconto());
		params.put(Textos.obter(""), dav.getDescontoSubTotal());
		params.put(Textos.obter(""), dav.getValor());
		params.put(Textos.obter(""), tipo);
		params.put(Textos.obter(""), emailPadrao);
		params.put("", formataData(dav.getData(), Textos.obter("")));
		params.put(Textos.obter(""), formataData(dav.getValidade(), Textos.obter("")));
		params.put(Textos.obter(""), dav.getTipodocumento().getDescricao().toUpperCase());
		params.put(Textos.obter(""), PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), 318));

		CondicaoPagamento condicaoPgto = CondicaoPagamentoRN.getInstance().buscarPorId(dav.getIdcondicaopagamento());
		if(condicaoPgto != null){
			params.put(Textos.obter(""), condicaoPgto.getDescricao());
		}

		Entidade representante = EntidadeRN.getInstance().buscarPorId(dav.getIdRepresentante());
		if(representante != null){
			params.put(Textos.obter(""), representante.getNome());
		}


		// Seller data come from the DAV's branch record; city and state are separate lookups and
		// are each skipped when not found.
		Filial vendedor = FilialRN.getInstance().buscarPorId(dav.getIdFilial());
		if (vendedor != null) {
			params.put(Textos.obter(""), vendedor.getNome());
			params.put(Textos.obter(""), vendedor.getCnpj());
			params.put(Textos.obter(""), vendedor.getEndereco());
			params.put(Textos.obter(""), vendedor.getNumero());
			params.put(Textos.obter(""), vendedor.getComplemento());
			params.put(Textos.obter(""), vendedor.getBairro());
			params.put(Textos.obter(""), vendedor.getCep());
			params.put(Textos.obter(""), vendedor.getTelefone());
			Cidade cidade = CidadeRN.getInstance().buscarPorId(vendedor.getIdCidade());
			if(cidade != null){
				params.put(Textos.obter(""), cidade.getNome());
			}
			Estado estado = EstadoRN.getInstance().buscarPorId(vendedor.getIdEstado());
			if(estado != null){
				params.put(Textos.obter(""), estado.getCodigo());
			}
		}

		// The delivery address stored on the DAV wins over the client's registered address
		// whenever it is non-empty; city and state below follow the same choice so all address
		// fields come from one source.
		boolean enderecoEntregaDav = !Util.stringNullOrEmpty(dav.getEnderecoEntrega());
		Entidade cliente = EntidadeRN.getInstance().buscarPorId(dav.getIdCliente());
		if (cliente != null) {
			params.put(Textos.obter(""), cliente.getNome());
			params.put(Textos.obter(""), cliente.getCnpjCpf());

			if (enderecoEntregaDav) {
				params.put(Textos.obter(""), dav.getEnderecoEntrega());
				params.put(Textos.obter(""), dav.getNumeroEnderecoEntrega());
				params.put(Textos.obter(""),dav.getComplementoEntrega());
				params.put(Textos.obter(""), dav.getBairroEntrega());
				params.put(Textos.obter(""), dav.getCepentrega());
				params.put(Textos.obter(""), dav.getTelefoneEntrega());
				params.put(Textos.obter(""), dav.getCelularEntrega());
			} else {
				params.put(Textos.obter(""), cliente.getEndereco().getEndereco());
				params.put(Textos.obter(""), cliente.getEndereco().getNumero());
				params.put(Textos.obter(""), cliente.getEndereco().getComplemento());
				params.put(Textos.obter(""), cliente.getEndereco().getBairro());
				params.put(Textos.obter(""), cliente.getEndereco().getCep());
				params.put(Textos.obter(""), cliente.getTelefone());
				params.put(Textos.obter(""), cliente.getCelular());
			}

			Cidade cidade = CidadeRN.getInstance().buscarPorId(enderecoEntregaDav ? dav.getIdCidadeEntrega() : cliente.getEndereco().getIdCidade());
			if(cidade != null){
				params.put(Textos.obter(""), cidade.getNome());
			}

			Estado estado = EstadoRN.getInstance().buscarPorId(enderecoEntregaDav ? dav.getIdEstadoEntrega() : cliente.getEndereco().getIdEstado());
			if(estado != null){
				params.put(Textos.obter(""), estado.getCodigo());
			}
		}

		params.put(Textos.obter(""),  dav.getValorFrete());

	    // Carrier and freight-type entries are only added when the DAV has a non-zero carrier id;
	    // freight type is put even if the carrier record is not found.
	    if (!longNullOuZero(dav.getIdTransportadora())) {
	    	Entidade transportador = EntidadeRN.getInstance().buscarPorId(dav.getIdTransportadora());
	    	if(transportador != null){
	    		// Legal entities with a filled corporate name print that name; individuals, or
	    		// companies without one, print the plain name.
	    		params.put(Textos.obter(""), TipoPessoa.JURIDICA.equals(transportador.getTipoPessoa()) && !stringNullOrEmpty(transportador.getRazaoSocial()) ? transportador.getRazaoSocial() : transportador.getNome());
	    	}
	    	params.put(Textos.obter(""), dav.getTipoFrete().getDescricao());
	    }
		return params;
	}


	/**
	 * Produces one map per printable item for the report's detail band, using the product cache
	 * for product and unit lookups. Discounts and surcharges shown include any gap between the
	 * original and the charged unit price.
	 */
	public List<Map<String, ?>> getItensDavParaImpressao(Sessao sessao, Dav dav) {
		List<DavItem> listaDavItens = DavItemRN.getInstance().buscarListaPorIdDav(dav.getId());
		List<Map<String, ?>> listaMap = new ArrayList<>(listaDavItens.size());
		// Branch property 387 decides kit handling: when false, kit parent items are skipped; when
		// true, parents print and component items get a prefix on code and name and a zero total.
		boolean imprimirKitPai = PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), 387);

		for (DavItem item : listaDavItens) {
			if (!imprimirKitPai && KIT_PAI.getId().equals(item.getTipoKit())) {
				continue;
			}

			// The row is added before the product lookup, so an item whose product is not in the
			// cache still yields an empty row.
			Map<String, Object> row = new HashMap<>();
			listaMap.add(row);
			Produto produto = CacheSistema.getInstance().getProduto(item.getIdproduto());
			if (produto != null) {
				BigDecimal desconto = item.getDesconto();
				BigDecimal acrescimo = item.getAcrescimo();
				// A charged price below the original counts as extra discount and one above it as
				// extra surcharge, scaled by quantity: original 10, price 8, quantity 3 adds 6 to
				// the discount.
				if (item.getPreco().compareTo(item.getPrecoOriginal()) < 0) {
					desconto = desconto.add((item.getPrecoOriginal().subtract(item.getPreco())).multiply(item.getQuantidade()));
				} else if (item.getPreco().compareTo(item.getPrecoOriginal()) > 0) {
					acrescimo = acrescimo.add((item.getPreco().subtract(item.getPrecoOriginal())).multiply(item.getQuantidade()));
				}

				row.put(Textos.obter(""), item.getContador());
				String codigo = produto.getCodigo();
				if (imprimirKitPai && KIT_COMPONENTE.getId().equals(item.getTipoKit())) {
					codigo = Textos.obter("") + codigo;
				}
				row.put(Textos.obter(""), codigo);
				String serieLote = "";
				// Serial numbers are concatenated, the first with a leading label text and the
				// rest with a separator, and a trailing space is added only if at least one was
				// written.
				for (DavItemSerie serie : item.getItensNumeroSerie()) {
					if (serieLote.isEmpty()) {
						serieLote = Textos.obter("") + serie.getNumeroSerie();
					} else {
						serieLote += Textos.obter("") + serie.getNumeroSerie();
					}
				}
				serieLote += serieLote.isEmpty() ? "" : " ";

				// With branch property 318 on and a positive piece quantity, each positive
				// dimension among width, height and length is appended after the serial text.
				if (PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), 318)) {
					BigDecimal qtdePeca = item.getQuantidadepeca();
					if (qtdePeca.compareTo(BigDecimal.ZERO) > 0) {
						BigDecimal largura = item.getLargura();
						BigDecimal altura = item.getAltura();
						BigDecimal comprimento = item.getComprimento();

						if (largura.compareTo(BigDecimal.ZERO) > 0) {
							serieLote += Textos.obter("") + largura;
						}
						if (altura.compareTo(BigDecimal.ZERO) > 0) {
							serieLote += Textos.obter("") + altura;
						}
						if (comprimento.compareTo(BigDecimal.ZERO) > 0) {
							serieLote += Textos.obter("") + comprimento;
						}
					}
				}
				row.put(Textos.obter(""), serieLote);
				row.put(Textos.obter(""), (item.isCancelado() ? 1 : 0));
				// Piece quantity is shown when it is non-zero; otherwise the ordinary quantity is
				// used.
				row.put(Textos.obter(""), !bigDecimalNullOrZero(item.getQuantidadepeca()) ? item.getQuantidadepeca() : item.getQuantidade());
				row.put("", item.getQuantidade());
				row.put(Textos.obter(""), desconto);
				row.put(Textos.obter(""), acrescimo);
				row.put("", item.getPrecoOriginal());
				row.put(Textos.obter(""), item.getBrinde());
				row.put(Textos.obter(""), item.getIdPromocao());

				// The printed total adds back the item's share of the subtotal discount, so it
				// shows the value before that document-level discount.
				BigDecimal total = item.getTotal().add(item.getDescontoSubTotal());
				if (imprimirKitPai && KIT_COMPONENTE.getId().equals(item.getTipoKit())) {
					total = BigDecimal.ZERO;
				}
				row.put(Textos.obter(""), total);

				StringBuilder nomeProduto = new StringBuilder();
				if (imprimirKitPai && KIT_COMPONENTE.getId().equals(item.getTipoKit())) {
					nomeProduto.append(Textos.obter(""));
				}
				nomeProduto.append(produto.getNome());
				// Gift and promotion markers are appended to the name only for PEDIDO and
				// PEDIDO_FATURAMENTO documents.
				if (dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO) || dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO_FATURAMENTO)) {
					if (item.getBrinde() == 1) {
						nomeProduto.append(Textos.obter(""));
					}
					if (!longNullOuZero(item.getIdPromocao())) {
						nomeProduto.append(Textos.obter(""));
					}
				}
				// Each variation order in the item's variation string is resolved to its
				// description for the product; orders with no matching variation are left out of
				// the name.
				if (!Util.stringNullOrEmpty(item.getVariacoes())) {
					nomeProduto.append(" ");
					Map<Integer, Integer> variacoes = VariacaoRN.getInstance().stringToMap(item.getVariacoes());

					for (Integer i : variacoes.keySet()) {
						Variacao variacao = VariacaoRN.getInstance().buscarObjectoPorIdProdutoTipoOrdem(item.getIdproduto(), TIPO_VARIACAO.getId(), i, null, true);
						if (variacao != null) {
							nomeProduto.append(variacao.getDescricao()).append(Textos.obter("")).append(variacoes.get(i)).append(" ");
						}
					}
				}

				row.put(Textos.obter(""), nomeProduto.toString());

				Unidademedida unidadeMedida = CacheSistema.getInstance().getUnidadeMedida(item.getIdUnidadeMedida());
				if (unidadeMedida != null) {
					String unidMed = unidadeMedida.getCodigo();
					// A conversion factor above 1 is appended to the unit code, rounded half-even
					// to the unit's decimal places, e.g. factor 12 with 0 decimals appends 12.
					if (item.getFatorConversao().compareTo(BigDecimal.ONE) > 0) {
						BigDecimal fatorConversao = item.getFatorConversao();
						fatorConversao = fatorConversao.setScale(unidadeMedida.getCasasdecimais(), BigDecimal.ROUND_HALF_EVEN);

						unidMed += Textos.obter("") + fatorConversao + Textos.obter("");
					}
					row.put(Textos.obter(""), unidMed);
				}
			}
		}
		return listaMap;
	}

	/**
	 * Loads the DAV's items and delegates to the overload that formats the ECF report.
	 */
	public List<String> getRelatorioImpressaoDavEmECF(Sessao sessao, Dav dav) throws UnicoMensagemUsuarioException {
		List<DavItem> listaItens = DavItemRN.getInstance().buscarListaPorIdDav(dav.getId());
		return getRelatorioImpressaoDavEmECF(sessao, dav, listaItens);
	}
	

	
	/**
	 * Returns the ECF report as a list of lines: a header by document type, branch and client
	 * data, then one block per item with discount, surcharge and cancellation lines, then the
	 * totals. Product and unit lookups go through per-call caches.
	 */
	public List<String> getRelatorioImpressaoDavEmECF(Sessao sessao, Dav dav, List<DavItem> listaItens) throws UnicoMensagemUsuarioException {
		LocalDate dataImpressao = null;
		if (dav.getDataHoraImpressao() != null) {
			dataImpressao = dav.getDataHoraImpressao().toLocalDate();
		}

		// Under PAF-ECF rules, a DAV that already has a positive cooGer and was printed on a day
		// other than today cannot be printed again; the exception message carries the print date.
		if (FilialRN.getInstance().aplicaRegrasDoPafEcf(sessao) && dav.getCooGer().intValue() > 0 && dataImpressao != null && dataImpressao.compareTo(DataHoraFactory.getData()) != 0) {
			throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter("")
			                                                                             + formataData(dataImpressao, Textos.obter("")));
		}

		String nomeCliente = "";
		String nomeCondicaoPagamento = "";
		Filial filial = FilialRN.getInstance().buscarPorId(dav.getIdFilial());
		CondicaoPagamento condicaoPagamento = CondicaoPagamentoRN.getInstance().buscarPorId(dav.getIdcondicaopagamento());
		Entidade cliente = EntidadeRN.getInstance().buscarPorId(dav.getIdCliente());
		if (cliente != null) {
			// Client name and payment condition are cut to 34 characters so the label plus value
			// fits one ECF line.
			nomeCliente = left(cliente.getNome(), 34);
		}
		if (condicaoPagamento != null) {
			nomeCondicaoPagamento = left(condicaoPagamento.getDescricao(), 34);
		}

		List<String> listaStr = new ArrayList<>();

		listaStr.add(Textos.obter(""));
		// The second header line depends on the type: ORCAMENTO, DAV_OS and PEDIDO_FATURAMENTO
		// each have their own text, and all other types share one.
		if (dav.getTipodocumento().equals(TipoDocumentoDAV.ORCAMENTO)) {
			listaStr.add(Textos.obter(""));
		} else if (dav.getTipodocumento().equals(TipoDocumentoDAV.DAV_OS)) {
			listaStr.add(Textos.obter(""));
		} else if (dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO_FATURAMENTO)) {
			listaStr.add(Textos.obter(""));
		} else {
			listaStr.add(Textos.obter(""));
		}
		listaStr.add(Textos.obter(""));
		listaStr.add(Textos.obter(""));
		listaStr.add(Textos.obter(""));
		listaStr.add(Textos.obter(""));
		// The branch is not null-checked, so a DAV whose branch id finds no record fails here.
		listaStr.add(padc(filial.getRazaoSocialCompleta(), tamanhoColunasEcf));
		listaStr.add(padc(Textos.obter("")+filial.getCnpj(), tamanhoColunasEcf));
		listaStr.add(Textos.obter(""));	
		listaStr.add(Textos.obter("") + nomeCliente);
		listaStr.add(Textos.obter("") + (cliente != null ? cliente.getCnpjCpf() : ""));
		listaStr.add(Textos.obter("") + getCodigoDavFormatado(dav.getCodigo()));
		listaStr.add(Textos.obter("") + (dav.getCoo().intValue() > 0 ? zeroEsquerda(dav.getCoo(), 6) : ""));
		
		// Service-order DAVs also list each non-empty equipment or vehicle field; empty ones are
		// omitted instead of printed blank.
		if (dav.getTipodocumento().equals(TipoDocumentoDAV.DAV_OS)) {
			if(!stringNullOrEmpty(dav.getNumeroSerie())) listaStr.add(Textos.obter("") + dav.getNumeroSerie());
			if(!stringNullOrEmpty(dav.getMarca())) listaStr.add(Textos.obter("") + dav.getMarca());
			if(!stringNullOrEmpty(dav.getModelo())) listaStr.add(Textos.obter("") + dav.getModelo());
			if(!intNullOuZero(dav.getAnoFabricacao())) listaStr.add(Textos.obter("") + dav.getAnoFabricacao());
			if(!stringNullOrEmpty(dav.getPlaca())) listaStr.add(Textos.obter("") + dav.getPlaca());
			if(!stringNullOrEmpty(dav.getRenavam())) listaStr.add(Textos.obter("") + dav.getRenavam());
		}

		if (dav.getIdDavOriginal() != null && !dav.getIdDavOriginal().equals(0L)) {
			listaStr.add(Textos.obter("") + getDavsReferenciados(dav.getId()));
		}

		listaStr.add(
		            Textos.obter("") + nomeCondicaoPagamento);

		if (!Util.stringNullOrEmpty(dav.getObservacao())) {
			listaStr.add(Textos.obter(""));
			listaStr.add(Textos.obter(""));
			listaStr.add(dav.getObservacao());
		}

		listaStr.add(Textos.obter(""));
		listaStr.add(Textos.obter(""));
		listaStr.add(Textos.obter(""));

		// Counter numbers items from 1 in list order, ignoring each item's stored contador, and is
		// printed 3-digit zero-padded (001, 002…).
		int contador = 0;
		// Per-call caches let items that repeat a product or unit reuse the first lookup within
		// this report.
		Map<Long, Produto> cacheProdutos = new HashMap<>();
		Map<Long, Unidademedida> cacheUnidadesDeMedida = new HashMap<>();

		for (DavItem item : listaItens) {
			contador++;
			String strContador = zeroEsquerda(String.valueOf(contador), 3);

			Produto produto = ProdutoRN.getInstance().buscarComCache(cacheProdutos, item.getIdproduto());
			Unidademedida unidadeMedida = UnidademedidaRN.getInstance().buscarComCache(cacheUnidadesDeMedida, item.getIdUnidadeMedida());
			// Item total is quantity times original price, rounded half-even to 2 places;
			// discounts and surcharges are printed on their own lines below.
			BigDecimal total = item.getQuantidade().multiply(item.getPrecoOriginal()).setScale(2, BigDecimal.ROUND_HALF_EVEN);

			StringBuilder textoItem = new StringBuilder();
			StringBuilder descricaoItem = new StringBuilder(strContador).append(" ").append(produto.getCodigo()).append(" ").append(produto.getNome());
			StringBuilder valoresItem = new StringBuilder().append(item.getQuantidade().setScale(unidadeMedida.getCasasdecimais(), BigDecimal.ROUND_HALF_EVEN))
			                                         .append(" ").append(unidadeMedida.getCodigo()).append(" ").append(formataNumero(item.getPrecoOriginal(), ""))
			                                         .append(" ").append(formataNumero(total, ""));
			int nCol = 0;
			// The "code name" description is wrapped to 48 columns. After each wrapped line, a
			// space is appended if that line plus the value block fits in 48 columns, otherwise a
			// line break.
			String[] quebraString = quebraStringEmLinhas(descricaoItem.toString(), tamanhoColunasEcf).split(Textos.obter(""));
			int i = 0;
			while (i < quebraString.length) {
				String linha = quebraString[i];
				// nCol tracks the column where the values will start: for example a 20-character
				// final line gives 21 after the space, and a full 48-character line wraps to 0.
				nCol = linha.length() % tamanhoColunasEcf;
				textoItem.append(linha);
				if (linha.length() + valoresItem.length() <= tamanhoColunasEcf) {
					nCol++;
					textoItem.append(" ");
				} else {
					textoItem.append("\n");
					nCol = 0;
				}
				i++;
			}

			// Values are padded to the columns left on the current line, e.g. 48 − 21 = 27.
			textoItem.append(padr(valoresItem.toString(), tamanhoColunasEcf - nCol));

			listaStr.add(textoItem.toString());
			
			BigDecimal desconto = item.getDesconto();
			BigDecimal acrescimo = item.getAcrescimo();
			// Same price-gap rule as the report rows: the gap times quantity is added to the
			// printed discount or surcharge.
			if (item.getPreco().compareTo(item.getPrecoOriginal()) < 0) {
				desconto = desconto.add((item.getPrecoOriginal().subtract(item.getPreco())).multiply(item.getQuantidade()));
			} else if (item.getPreco().compareTo(item.getPrecoOriginal()) > 0) {
				acrescimo = acrescimo.add((item.getPreco().subtract(item.getPrecoOriginal())).multiply(item.getQuantidade()));
			}

			if (desconto.compareTo(BigDecimal.ZERO) > 0) {
				StringBuilder itemDesconto = new StringBuilder(50);
				itemDesconto.append(Textos.obter("")).append(strContador);
				itemDesconto.append(Textos.obter(""));
				itemDesconto.append(formataNumero(desconto, "", 11)).append(Textos.obter(""));
				listaStr.add(itemDesconto.toString());
			}
			if (acrescimo.compareTo(BigDecimal.ZERO) > 0) {
				StringBuilder itemAcrescimo = new StringBuilder(50);
				itemAcrescimo.append(Textos.obter("")).append(strContador);
				itemAcrescimo.append(Textos.obter(""));
				itemAcrescimo.append(formataNumero(acrescimo, "", 11)).append(Textos.obter(""));
				listaStr.add(itemAcrescimo.toString());
			}
			// Cancelled items get a deduction line for their whole total.
			if (item.isCancelado()) {
				StringBuilder outraDeducao = new StringBuilder(50);
				outraDeducao.append(Textos.obter("")).append(strContador).append(Textos.obter(""));
				outraDeducao.append(Textos.obter(""));
				outraDeducao.append(formataNumero(item.getTotal(), "", 11)).append(Textos.obter(""));
				listaStr.add(outraDeducao.toString());
			}
		}

		listaStr.add(Textos.obter(""));

		// Subtotal discount line is printed only when positive; the final value line is always
		// printed.
		if (dav.getDescontoSubTotal().compareTo(BigDecimal.ZERO) > 0) {
			listaStr.add(Textos.obter("") + formataNumero(dav.getDescontoSubTotal(), "", 11));
		}

		listaStr.add(Textos.obter("") + formataNumero(dav.getValor(), "", 11));

		listaStr.add(Textos.obter(""));
		listaStr.add(Textos.obter(""));
		listaStr.add(Textos.obter(""));	
		
		return listaStr;
	}

	/**
	 * Builds the chain of formatted codes by following idDavOriginal recursively: the DAV's own
	 * code first, then each ancestor's code joined by a separator text. Returns an empty string
	 * when the id finds no DAV.
	 */
	public String getDavsReferenciados(Long idDav) {
		String davs = "";
		Dav dav = buscarPorId(idDav);
		if (dav != null) {
			davs = getCodigoDavFormatado(dav.getCodigo());
			if (dav.getIdDavOriginal() != null && !dav.getIdDavOriginal().equals(0L)) {
				davs += Textos.obter("") + getDavsReferenciados(dav.getIdDavOriginal());
			}
		}
		return davs;
	}

	/**
	 * Undoes a DAV's link to a generated invoice: every DAV pointing to the invoice id goes back
	 * to FECHADO, with the link cleared and saved.
	 */
	public void estornarDavNotaFiscalGerada(Sessao sessao, Long idNotaFiscal) throws UnicoMensagemUsuarioException {
		List<Dav> listaDavs = this.getDao().buscarListaPorIdNotaFiscal(idNotaFiscal);
		if (listaDavs != null) {
			for (Dav dav : listaDavs) {
				if (dav != null) {
					dav.setStatus(StatusDAV.FECHADO);
					dav.setIdNotaFiscal(null);
					alterar(dav, sessao);
				}
			}
		}
	}

	/**
	 * Only entry point of the conversion routine: a quote becomes a PEDIDO.
	 */
	public Long criarPedidoAPartirDeOrcamento(Sessao sessao, Long idOrcamento) throws UnicoMensagemUsuarioException {
		return criarDavAPartirDeOutra(sessao, idOrcamento, TipoDocumentoDAV.ORCAMENTO, TipoDocumentoDAV.PEDIDO);
	}

	/**
	 * Converts a source DAV into a new document of the target type. It locks the table and checks
	 * the source: it must be FECHADO, and for quotes not printed on ECF. It then duplicates the
	 * source, checks value and item values, and inserts the new DAV and its non-cancelled items.
	 * Last, it updates the source's status. Any check that fails throws before anything is
	 * inserted.
	 */
	private Long criarDavAPartirDeOutra(Sessao sessao, Long idOriginal, TipoDocumentoDAV documentoOrigem, TipoDocumentoDAV documentoDestino) throws UnicoMensagemUsuarioException {
		String tipoDav = "";
		if (documentoOrigem.equals(TipoDocumentoDAV.ORCAMENTO)) {
			tipoDav = Textos.obter("");
		} else if (documentoOrigem.equals(TipoDocumentoDAV.PREVENDA)) {
			tipoDav = Textos.obter("");
		} else if (documentoOrigem.equals(TipoDocumentoDAV.PEDIDO)) {
			tipoDav = Textos.obter("");
		}

		// The table lock is taken before the source is read, so concurrent conversions of the same
		// document are serialised through SemaforoRN.
		SemaforoRN.getInstance().travarTabela(sessao, getTabela());

		Dav dav = buscarPorId(idOriginal);
		// Only FECHADO sources may be converted; any other status produces a message naming the
		// document type, its code and the status.
		if (!dav.getStatus().equals(StatusDAV.FECHADO)) {
			String status = dav.getStatus().toString();

			if (documentoOrigem.equals(TipoDocumentoDAV.ORCAMENTO)) {
				if (dav.getStatus().equals(StatusDAV.ABERTO)) {
					status = Textos.obter("");
				} else if (dav.getStatus().equals(StatusDAV.FECHADO)) {
					status = Textos.obter("");
				}
			}
			throw new UnicoMensagemUsuarioException(Textos.obter(""),
			                                        tipoDav + " " + dav.getCodigo() + Textos.obter("") + status + Textos.obter(""));
		}

		// A quote that has been printed on an ECF cannot be converted.
		if (documentoOrigem.equals(TipoDocumentoDAV.ORCAMENTO) && isImpressoEmEcf(dav.getId())) {
			throw new UnicoMensagemUsuarioException(Textos.obter(""),
			                                        tipoDav + " " + dav.getCodigo() + Textos.obter(""));
		}

		Dav novoDav = duplicarDav(sessao, idOriginal, documentoDestino);

		// Quotes turned into orders take the client's delivery address and delivery contact,
		// replacing whatever the duplicate carried.
		if (documentoOrigem.equals(TipoDocumentoDAV.ORCAMENTO) && ((documentoDestino.equals(TipoDocumentoDAV.PEDIDO)) || (documentoDestino.equals(TipoDocumentoDAV.PEDIDO_FATURAMENTO)))) {
			Entidade cliente = EntidadeRN.getInstance().buscarPorId(dav.getIdCliente());
			if (cliente != null) {
				novoDav.setCepentrega(cliente.getEnderecoEntrega().getCep());
				novoDav.setIdEstadoEntrega(cliente.getEnderecoEntrega().getIdEstado());
				novoDav.setIdCidadeEntrega(cliente.getEnderecoEntrega().getIdCidade());
				novoDav.setEnderecoEntrega(cliente.getEnderecoEntrega().getEndereco());
				novoDav.setNumeroEnderecoEntrega(cliente.getEnderecoEntrega().getNumero());
				novoDav.setBairroEntrega(cliente.getEnderecoEntrega().getBairro());
				novoDav.setComplementoEntrega(cliente.getEnderecoEntrega().getComplemento());
				novoDav.setTelefoneEntrega(cliente.getContatoEntrega().getTelefone());
				novoDav.setCelularEntrega(cliente.getContatoEntrega().getCelular());
			}
		}

		// A duplicate with zero or negative value is rejected; each item is then checked for
		// positive price, quantity and total, in that order.
		if (novoDav.getValor().compareTo(BigDecimal.ZERO) <= 0) {
			throw new UnicoMensagemUsuarioException(Textos.obter(""),
			                                        tipoDav + " " + dav.getCodigo() + Textos.obter(""));
		}

		for (DavItem item : novoDav.getItens()) {

			if (item.getPreco().compareTo(BigDecimal.ZERO) <= 0) {
				throw new UnicoMensagemUsuarioException(Textos.obter(""),
				                                        		Textos.obter("") + item.getProduto() + Textos.obter("") + tipoDav.toLowerCase() + " " + dav.getCodigo() + Textos.obter(""));
			} else if (item.getQuantidade().compareTo(BigDecimal.ZERO) <= 0) {
				throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter("")
				                                        		+ item.getProduto() + Textos.obter("") + tipoDav.toLowerCase() + " " + dav.getCodigo() + Textos.obter(""));
			} else if (item.getTotal().compareTo(BigDecimal.ZERO) <= 0) {
				throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter("") + item.getProduto() + Textos.obter("") + tipoDav.toLowerCase() + " " + dav.getCodigo() + Textos.obter(""));
			}
			else if (documentoDestino.equals(TipoDocumentoDAV.PREVENDA)) {
					ProdutoPreco produtoPreco = ProdutoRN.getInstance().getPreco(sessao, item.getIdproduto(), novoDav.getPautaPreco(), item.getVariacoes(), item.getIdEmbalagem());
					if (produtoPreco != null) {
						BigDecimal preco = produtoPreco.getPreco();
						if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
							preco = produtoPreco.getPrecoPromocao();
						}
						// For a pre-sale target, an item priced at twice or more the current price
						// is rejected. The current price is the promotional one when it is
						// positive: current price 10 and item price 20 is rejected, 19.99 passes.
						if (preco.multiply(new BigDecimal(2)).compareTo(item.getPreco()) <= 0) {
							throw new UnicoMensagemUsuarioException(Textos.obter(""),
							                                        		Textos.obter("") + item.getProduto() + Textos.obter("") + tipoDav.toLowerCase() + " " + dav.getCodigo() + Textos.obter(""));
						}
					}
			}
		}

		String mensagemObservacao = "";

		// Each source/target pair appends its own observation text with the source code; a PEDIDO
		// to PREVENDA conversion also marks the source as PREVENDA_GERADO right away.
		if (documentoOrigem.equals(TipoDocumentoDAV.PEDIDO) && (documentoDestino.equals(TipoDocumentoDAV.PREVENDA))) {
			dav.setStatus(StatusDAV.PREVENDA_GERADO);
			alterar(dav, sessao);
			mensagemObservacao = Textos.obter("") + dav.getCodigo();
		} else if (documentoOrigem.equals(TipoDocumentoDAV.ORCAMENTO) && (documentoDestino.equals(TipoDocumentoDAV.PEDIDO))) {
			mensagemObservacao = Textos.obter("") + dav.getCodigo();
		} else if (documentoOrigem.equals(TipoDocumentoDAV.ORCAMENTO) && (documentoDestino.equals(TipoDocumentoDAV.PEDIDO_FATURAMENTO))) {
			mensagemObservacao = Textos.obter("") + dav.getCodigo();
		}
		
		if (!mensagemObservacao.isEmpty()) {
			if (stringNullOrEmpty(novoDav.getObservacao())) {
				novoDav.setObservacao(mensagemObservacao);
			} else {
				novoDav.setObservacao(novoDav.getObservacao() + newLine() + mensagemObservacao);
			}
		}
		// The source id is kept in the idNotaFiscal field; buscarListaRastreabilidade and the
		// PEDIDO_GERADO lookup read it to link the order back to its quote.
		novoDav.setIdNotaFiscal(idOriginal);
		// A fresh code for the target type is set here, replacing the one assigned in duplicarDav,
		// and the date becomes today.
		novoDav.setCodigo(getCodigoDav(sessao, documentoDestino));
		novoDav.setData(DataHoraFactory.getData());
		Long idNovoDav = incluir(novoDav, sessao);

		TipoRetiradaEntregaItem tretiradaEntrega;
		// The default pick-up/delivery mode comes from property 724 of the context's branch, not
		// the session's, and is only applied to items that have none.
		tretiradaEntrega = EnumUtils.getPorId(TipoRetiradaEntregaItem.class,
		                                      PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(), 724));

		for (DavItem item : novoDav.getItens()) {
			// Cancelled items of the source are not copied into the new document.
			if (!item.isCancelado()) {
				item.setIddav(idNovoDav);
				item.setCodigoDav(novoDav.getCodigo());

				if (item.getTipoRetiradaEntregaItem() == null) {
					item.setTipoRetiradaEntregaItem(tretiradaEntrega);
				}

				DavItemRN.getInstance().incluir(item, sessao);
			}
		}

		// A quote source ends as PEDIDO_GERADO when the target is an order type and CANCELADO
		// otherwise.
		if (documentoOrigem.equals(TipoDocumentoDAV.ORCAMENTO)) {
			if (documentoDestino.equals(TipoDocumentoDAV.PEDIDO) || documentoDestino.equals(TipoDocumentoDAV.PEDIDO_FATURAMENTO)) {
				dav.setStatus(StatusDAV.PEDIDO_GERADO);
			} else {
				dav.setStatus(StatusDAV.CANCELADO);
			}
			alterar(dav, sessao);
		}
		return idNovoDav;
	}

	/**
	 * Loads the DAV, turns it into an unsaved copy of the given type with a new code, and attaches
	 * the original's items. Print, ECF, COO, PDV and invoice fields are reset so the copy starts
	 * unprinted. Returns null when the id finds nothing.
	 */
	private Dav duplicarDav(Sessao sessao, Long idOriginal, TipoDocumentoDAV tipoDoc) {
		Dav dav = buscarPorId(idOriginal);
		if (dav != null) {
			dav.setId(null);
			dav.setCodigo(getCodigoDav(sessao, tipoDoc));
			dav.setTipodocumento(tipoDoc);
			dav.setItens(DavItemRN.getInstance().buscarListaPorIdDav(idOriginal));
			dav.setImpresso(false);
			dav.setDataHoraImpressao(null);
			dav.setCoo(0);
			dav.setPdv(0);
			dav.setEcfmodelo("");
			dav.setEcfmarca("");
			dav.setEcfserie("");
			dav.setEcftipo("");
			dav.setEcfmfadicional("");
			dav.setIdNotaFiscal(null);
			dav.setCooGer(0);

		}
		return dav;
	}

	/**
	 * Thin public wrapper over the inherited imprimir.
	 */
	public void impressao(Sessao sessao, Dav dav) throws UnicoMensagemUsuarioException {
		super.imprimir(dav, sessao);
	}

	public List<Dav> buscarListaPorIdNotaFiscal(Long idNf) throws UnicoMensagemUsuarioException {
		return getDao().buscarListaPorIdNotaFiscal(idNf);
	}

	/**
	 * Merges several DAVs into one new FECHADO DAV built from the given items. The first id serves
	 * as the header template; its id and print/ECF data are cleared and it gets a new code of its
	 * own type. It is saved, and every source found is then marked MESCLADO and pointed at the new
	 * DAV. Returns the new DAV's code, not its id.
	 */
	public Long mesclarDocumentos(Sessao sessao, Long idRepresentante, List<Long> idsPreVendas, List<DavItem> itens) throws UnicoMensagemUsuarioException {
		// An empty item list is rejected before any change; an empty id list would fail at get(0)
		// with IndexOutOfBoundsException.
		if(collectionNullOrEmpty(itens)) throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter(""));
		// Called before any read or write, so the merge runs inside the transaction this check
		// requires.
		verificaInicioTransacao();

		Dav dav = buscarPorId(idsPreVendas.get(0));
		dav.setId(null);
		if (idRepresentante != null) dav.setIdRepresentante(idRepresentante);
		dav.setItens(new ArrayList<DavItem>());
		dav.setCodigo(getCodigoDav(sessao, dav.getTipodocumento()));
		dav.setCcf(0);
		dav.setCoo(0);
		dav.setCooGer(0);
		dav.setEcfmarca("");
		dav.setEcfmfadicional("");
		dav.setEcfmodelo("");
		dav.setEcfserie("");
		dav.setEcftipo("");
		dav.setImpresso(false);
		dav.setDataHoraImpressao(null);

		BigDecimal descontoItens = BigDecimal.ZERO;
		BigDecimal descontoSubTotal = BigDecimal.ZERO;
		BigDecimal valorBruto = BigDecimal.ZERO;
		BigDecimal valorLiquido = BigDecimal.ZERO;

		// Items are first grouped by AgruparProdutoRN, and the grouped list replaces the parameter
		// so the rateio loop below sees the same objects.
		for (DavItem item : (itens = AgruparProdutoRN.getInstance().agrupaProdutosDav(itens))){
			// Liquid total is price × quantity − discount + surcharge, rounded to 2 places, e.g. 3
			// × 10.00 − 2.00 + 0.50 = 28.50.
			BigDecimal total = item.getPreco().multiply(item.getQuantidade());
			BigDecimal totalLiquido = total.subtract(item.getDesconto()).add(item.getAcrescimo()).setScale(2, BigDecimal.ROUND_HALF_EVEN);

			// Only non-cancelled, non-gift items feed the document totals, but every item is still
			// added to the new DAV.
			if(!item.isCancelado() && item.getBrinde()==0){
				descontoItens = descontoItens.add(item.getDesconto());
				descontoSubTotal = descontoSubTotal.add(item.getDescontoSubTotal());
				valorLiquido = valorLiquido.add(totalLiquido);
				valorBruto = valorBruto.add(total);
			}

			// Clearing id and DAV id makes each item be inserted as new; its old subtotal-discount
			// share is zeroed and recomputed below.
			item.setId(null);
			item.setIddav(null);
			item.setDescontoSubTotal(BigDecimal.ZERO);
			item.setTotal(totalLiquido);
			dav.addItem(item);
		}

		// Rateia o desconto no subtotal entre os itens; a diferença de arredondamento vai para o item de maior valor
		if (descontoSubTotal.compareTo(BigDecimal.ZERO) > 0) {
			DavItem itemMaiorValor = null;
			BigDecimal descontoTotal = BigDecimal.ZERO;
			for (DavItem item : itens) {
				if(!item.isCancelado() && item.getBrinde()==0) {
					// Each eligible item's share is its fraction of valorLiquido, taken at 10
					// places, times the subtotal discount, rounded to 2 places. With 1.00 over
					// totals 33.33, 33.33 and 33.34, each share is 0.33 and the sum is 0.99.
					BigDecimal rateio = descontoSubTotal.multiply(item.getTotal().divide(valorLiquido, 10, BigDecimal.ROUND_HALF_EVEN)).setScale(2, BigDecimal.ROUND_HALF_EVEN);
					BigDecimal total = item.getTotal().subtract(rateio);
					descontoTotal = descontoTotal.add(rateio);
					item.setTotal(total);
					item.setDescontoSubTotal(rateio);
					// The largest total is compared after the share is subtracted; in the example
					// the 33.34 item (now 33.01) is chosen and receives the missing 0.01.
					if (itemMaiorValor == null || item.getTotal().compareTo(itemMaiorValor.getTotal()) > 0) {
						itemMaiorValor = item;
					}
				}
			}

			if (descontoTotal.compareTo(descontoSubTotal) != 0 && itemMaiorValor != null) {
				BigDecimal diferenca = descontoSubTotal.subtract(descontoTotal);
				itemMaiorValor.setDescontoSubTotal(itemMaiorValor.getDescontoSubTotal().add(diferenca));
				itemMaiorValor.setTotal(itemMaiorValor.getTotal().subtract(diferenca));
			}
		}

		BigDecimal percDesconto = BigDecimal.ZERO;
		if (descontoSubTotal.compareTo(BigDecimal.ZERO) > 0) {
			// Discount percentage is taken over valorBruto (before item discounts), 2 places:
			// 10.00 over 200.00 gives 5.00.
			percDesconto = descontoSubTotal.multiply(CEM).divide(valorBruto, 2, BigDecimal.ROUND_HALF_EVEN);
		}

		// Document value is the summed liquid item totals minus the subtotal discount.
		BigDecimal valor = valorLiquido.subtract(descontoSubTotal).setScale(2, BigDecimal.ROUND_HALF_EVEN);

		dav.setData(DataHoraFactory.getData());
		dav.setValor(valor);
		dav.setPercentualDescontoSubtotal(percDesconto);
		dav.setDescontoSubTotal(descontoSubTotal);
		dav.setDesconto(descontoItens);
		dav.setStatus(StatusDAV.FECHADO);
		// Source ids are stored on the merged DAV, and each source gets idDavMesclada below, so
		// traceability works both ways.
		dav.setListaDavOriginal(idsPreVendas);

		// The DAV must be saved first so that dav.getId() is set before the sources are linked to
		// it.
		gravar(0, dav, sessao);

		for (Long idDav : idsPreVendas) {
			Dav davMesclado = buscarPorId(idDav);
			if(davMesclado!=null) {
				davMesclado.setStatus(StatusDAV.MESCLADO);
				davMesclado.setIdDavMesclada(dav.getId());
				alterar(davMesclado, sessao);
			}
		}
		return dav.getCodigo();
	}

	public StatusDAV getStatusDav(Long idDav) {
		return getDao().getStatusDav(idDav);
	}


	/**
	 * Shared instance taken from the business-rule pool.
	 */
	public static DavRN getInstance(){
		return (DavRN)PoolRegraNegocio.getInstance().getRegraNegocio(DavRN.class);
	}


	/**
	 * A null code is refused with a user message instead of reaching the DAO.
	 */
	public Dav buscarPorCodigoETipoDocumento(Long codigo, TipoDocumentoDAV tipoDoc) throws UnicoMensagemUsuarioException {
		if(codigo==null) throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter(""));
		return getDao().buscarPorCodigoETipoDocumento(codigo, tipoDoc);
	}

	public boolean isImpresso(Long codigo) {
		return getDao().isImpresso(codigo);
	}

	public boolean isImpressoEmEcf(Long codigo) {
		return getDao().isImpressoEmEcf(codigo);
	}

	/**
	 * Codes are shown left-padded with zeros to 13 characters, e.g. 42 becomes 0000000000042; a
	 * null code throws NullPointerException.
	 */
	public String getCodigoDavFormatado(Long codigo) {
		return zeroEsquerda(codigo.toString(), 13);
	}

	public Dav buscarUltimoPedido(Long idCliente) {
		return getDao().buscarUltimoPedido(idCliente);
	}

	public Dav buscarMaiorPedido(Long idCliente) {
		return getDao().buscarMaiorPedido(idCliente);
	}

	public Dav buscarMenorPedido(Long idCliente) {
		return getDao().buscarMenorPedido(idCliente);
	}

	public BigDecimal buscarQuantidadePedidos(Long idCliente) {
		return getDao().buscarQuantidadePedidos(idCliente);
	}

	public BigDecimal buscarValorMedioPedidos(Long idCliente) {
		return getDao().buscarValorMedioPedidos(idCliente);
	}


	/**
	 * Grid listing one document type for the session's branch, with checkboxes, a totalled value
	 * column and paging from branch property 183. ORCAMENTO and PEDIDO add type-specific columns.
	 */
	public GridControler<DavRN> getGridPorTipoDocumento(Sessao sessao, TipoDocumentoDAV tipoDoc) {
		List<ColunaSQL> colunas = new ArrayList<>();
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 0, false));
		colunas.add(new ColunaSQL("", Textos.obter(""), 40, true));
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), Textos.obter(""), 200, true, new String[]{Textos.obter("")}));
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), "", 200, true, new String[]{Textos.obter("")}));
		colunas.add(new ColunaSQL("", Textos.obter(""), 100, true));
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 100, true));
		ColunaSQL cVal = new ColunaSQL("", Textos.obter(""), 100, true);
		cVal.setTotalizar(true);
		colunas.add(cVal);
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 50, true));

		if (tipoDoc.equals(TipoDocumentoDAV.ORCAMENTO)) {
			colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 50, true));
			colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 50, true));
		} else if (tipoDoc.equals(TipoDocumentoDAV.PEDIDO)) {
			colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 50, true));
		}

		// The grid key includes the document type id, so each type keeps separate grid settings.
		GridControler<DavRN> g = new GridControler<>(sessao, this, colunas, getTabela()+ Textos.obter("") +tipoDoc.getId());
		g.setUsarCheckbox(true);
		g.setPaginado(PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), 183));

		g.addReferenciaDefault(new Referencia(Textos.obter("")));
		g.addReferenciaDefault(new Referencia(Textos.obter("")));
		g.addReferenciaDefault(new Referencia(Textos.obter("")));
		g.addCodicaoDefault(new Condicao(Textos.obter("") , Operador.IGUAL, tipoDoc.getId().intValue()));
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, sessao.getFilial().getId()));

		// When the session is a client access, an extra reference and a filter on the user's
		// entity restrict the grid to that client's documents.
		if (isAcessoCliente(sessao)) {
			g.addReferencia(new Referencia(Textos.obter("")));
			g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, sessao.getUsuario().getIdEntidade()));
		}

		g.addOrdemDefault(new Ordem(""));

		return g;
	}

	/**
	 * Grid of orders to process: type PEDIDO, status ABERTO, FECHADO or INCLUIDO_POR_CLIENTE, for
	 * the session's branch. It is optionally narrowed by inclusive date bounds and a non-zero
	 * client id.
	 */
	public GridControler<?> getGridProcessarPedidos(Sessao sessao, LocalDate dataInicial, LocalDate dataFinal, Long idCliente) {
		List<ColunaSQL> colunas = new ArrayList<>();
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 0, false));
		colunas.add(new ColunaSQL("", Textos.obter(""), 40, true));
		colunas.add(new ColunaSQL("", Textos.obter(""), 40, true));
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 0, false));
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), Textos.obter(""), 200, true, new String[]{Textos.obter("")}));
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), "", 200, true, new String[]{Textos.obter("")}));
		colunas.add(new ColunaSQL(Textos.obter(""), Textos.obter(""),Textos.obter(""), 200, true, new String[]{Textos.obter("")}));
		colunas.add(new ColunaSQL("", Textos.obter(""), 100, true));

		GridControler<?> g = new GridControler<>(sessao, this, colunas, getTabela()+ Textos.obter(""));
		g.setPaginado(PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), 183));
		g.setUsarCheckbox(true);

		g.addReferenciaDefault(new Referencia(Textos.obter("")));
		g.addReferenciaDefault(new Referencia(Textos.obter("")));
		g.addReferenciaDefault(new Referencia(Textos.obter("")));
		// The explicit E/OU operators and the parentheses group the three status tests so that the
		// type and branch filters apply to all of them.
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, TipoDocumentoDAV.PEDIDO.getId().intValue()));
		g.addCodicaoDefault(new Condicao(OperadorLogico.E));

		g.addCodicaoDefault(new Condicao(Separador.ABRE_PARENTESIS));
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, StatusDAV.ABERTO.getId().intValue()));
		g.addCodicaoDefault(new Condicao(OperadorLogico.OU));
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, StatusDAV.FECHADO.getId().intValue()));
		g.addCodicaoDefault(new Condicao(OperadorLogico.OU));
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, StatusDAV.INCLUIDO_POR_CLIENTE.getId().intValue()));
		g.addCodicaoDefault(new Condicao(Separador.FECHA_PARENTESIS));

		g.addCodicaoDefault(new Condicao(OperadorLogico.E));
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, sessao.getFilial().getId()));

		if (dataInicial != null) {
			g.addCodicaoDefault(new Condicao("", Operador.MAIOR_IGUAL_QUE, dataInicial));
		}
		if (dataFinal != null) {
			g.addCodicaoDefault(new Condicao("", Operador.MENOR_IGUAL_QUE, dataFinal));
		}
		if (!longNullOuZero(idCliente)) {
			g.addCodicaoDefault(new Condicao(Textos.obter("") , Operador.IGUAL, idCliente));
		}

		g.addOrdemDefault(new Ordem("", true));
		g.addOrdemDefault(new Ordem("", true));

		return g;
	}

	/**
	 * Grid of open documents of the given types for the session's branch; cancelled, duplicated,
	 * transformed and merged statuses are excluded.
	 */
	public GridControler<?> getGridDavAbertas(Sessao sessao, TipoDocumentoDAV... tiposDocs){
		List<ColunaSQL> cols = new ArrayList<>();
		cols.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 0, false));
		cols.add(new ColunaSQL("", Textos.obter(""), 60, true));
		cols.add(new ColunaSQL("", Textos.obter(""), 80, true));
		cols.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), 0, false));
		cols.add(new ColunaSQL(Textos.obter(""), Textos.obter(""), Textos.obter(""), 150, true, new String[]{Textos.obter("")}));
		cols.add(new ColunaSQL(Textos.obter(""),Textos.obter(""), 100, true));
		cols.add(new ColunaSQL("", Textos.obter(""), 100, true));

		GridControler<?> g = new GridControler<>(sessao, this, cols, false);

		g.addReferenciaDefault(new Referencia(Textos.obter("")));
		g.addReferenciaDefault(new Referencia(Textos.obter("")));

		// The type filter is an IN over the ids of all types passed; passing none yields an empty
		// list.
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.CONTIDO_EM,
			                                 Stream.of(tiposDocs).map(TipoDocumentoDAV::getId).toArray(Integer[]::new)));
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.NAO_CONTIDO_EM,
			                                 new Integer[]{StatusDAV.CANCELADO.getId(), StatusDAV.DUPLICADO.getId(), StatusDAV.TRANSFORMADO.getId(), StatusDAV.MESCLADO.getId()}));
		g.addCodicaoDefault(new Condicao(Textos.obter(""), Operador.IGUAL, sessao.getFilial().getId()));

		g.addOrdemDefault(new Ordem("", true));
		g.addOrdemDefault(new Ordem("", true));

		return g;
	}

	/**
	 * Runs the open-documents grid query for PEDIDO and PEDIDO_FATURAMENTO and loads each result
	 * row by id. An optional equality filter applies the search text, and the row limit applies
	 * only when positive.
	 */
	public List<Dav> buscarListDavAbertaWeb(Sessao sessao, String campoPesquisa, int limitResultado) {
		List<Dav> retorno = new ArrayList<>();
		GridControler<?> g = getGridDavAbertas(sessao, TipoDocumentoDAV.PEDIDO, TipoDocumentoDAV.PEDIDO_FATURAMENTO);
		USelect usql = g.getSelect();

		if(!stringNullOrEmpty(campoPesquisa)){
			usql.add(new Condicao("", Operador.IGUAL, campoPesquisa));
		}

		if(limitResultado> 0){
			usql.setLimit(limitResultado);
		}

		Sql sql = new Sql(usql);
		sql.executaQuery();
		// Each row triggers a separate buscarPorId, so the cost grows with the limit.
		while(sql.next()){
			retorno.add(buscarPorId(sql.getLong(Textos.obter(""))));
		}
		sql.close();

		return retorno;
	}

	public Map<String, BigDecimal> getTotalDavPorTipo(List<Filial> listaFiliais, LocalDate dataInicial, LocalDate dataFinal) {
		return getDao().getTotalDavPorTipo(listaFiliais, dataInicial, dataFinal);
	}

	/**
	 * Checks that documents can be processed together: the list must be non-empty, and every DAV
	 * found must belong to the same client as the previous one found and have status ABERTO or
	 * FECHADO. Ids that find no DAV are skipped.
	 */
	public void verificarDAVs(List<Long> idsDavs) throws UnicoMensagemUsuarioException {
		Long idCliente = null;
		if (Util.listNullOrEmpty(idsDavs)) throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter(""));
		for (Long idDav : idsDavs) {
			Dav davTemp = buscarPorId(idDav);
			if (davTemp != null) {
				if (idCliente != null && !idCliente.equals(davTemp.getIdCliente())) {
					throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter(""));
				} else if (!(davTemp.getStatus().equals(StatusDAV.ABERTO) || davTemp.getStatus().equals(StatusDAV.FECHADO))) {
					throw new UnicoMensagemUsuarioException(Textos.obter(""), Textos.obter(""));
				}
				idCliente = davTemp.getIdCliente();
			}
		}
	}

	public String buscarCodigosPorListaId(List<Long> idsVendas, TipoDocumentoDAV tipo) {
		return getDao().buscarCodigosPorListaId(idsVendas, tipo);
	}

	/**
	 * Builds the gift-promotion message for a product. Returns null when the promotion has no gift
	 * type, the product is not part of it, or it has no gift products. Otherwise it returns the
	 * gift-type sentence followed by the gift product names.
	 */
	public String verificaPromocaoBrinde(Promocao promocao, Produto produtoBase) {
		if (promocao.getTipoBrinde() == null) {
			return null;
		}

		String mensagemBrinde = null;
		String mensagemProdutoBrinde = null;
		PromocaoProduto promoProduto = PromocaoProdutoRN.getInstance().buscaPorProdutoPromocao(produtoBase.getId(), promocao.getId());
		if (promoProduto == null) {
			return null;
		}

		List<PromocaoProduto> produtosPromocao = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(promocao.getId());
		if (Util.listNullOrEmpty(produtosPromocao)) {
			return null;
		}

		// Gift names are joined with a separator; cont picks the singular or plural wrapping texts
		// (one versus several products).
		int cont = 0;
		for (PromocaoProduto promoProdutoBrinde : produtosPromocao) {
			cont++;
			Produto produtoBrinde = ProdutoRN.getInstance().buscarPorId(promoProdutoBrinde.getIdProduto());
			if (stringNullOrEmpty(mensagemProdutoBrinde)) {
				mensagemProdutoBrinde = produtoBrinde.getNome();
			} else {
				mensagemProdutoBrinde += Textos.obter("") + produtoBrinde.getNome();
			}
		}

		if (cont == 1) {
			mensagemProdutoBrinde = Textos.obter("") + mensagemProdutoBrinde + Textos.obter("");
		} else {
			mensagemProdutoBrinde = Textos.obter("") + mensagemProdutoBrinde + Textos.obter("");
		}

		// The condition value depends on the gift type: product quantity, the product's minimum
		// value, or the promotion's overall gift value, each rounded to 2 places.
		if (promocao.getTipoBrinde() == TipoBrinde.QUANTIDADE_PRODUTO_COMPRADO) {
			mensagemBrinde = Textos.obter("") + produtoBase.getNome() + Textos.obter("") + promoProduto.getQuantidade().setScale(2, BigDecimal.ROUND_HALF_EVEN) + Textos.obter("");
		} else if (promocao.getTipoBrinde() == TipoBrinde.VALOR_PRODUTO_COMPRADO) {
			mensagemBrinde = Textos.obter("")
			                 + produtoBase.getNome() + Textos.obter("") + promoProduto.getValorMinimo().setScale(2, BigDecimal.ROUND_HALF_EVEN) + Textos.obter("");
		}else if (promocao.getTipoBrinde() == TipoBrinde.VALOR_TOTAL_COMPRA) {
			mensagemBrinde = Textos.obter("") + produtoBase.getNome() + Textos.obter("") + promocao.getValorbrinde().setScale(2, BigDecimal.ROUND_HALF_EVEN) + Textos.obter("");
		}

		return mensagemBrinde + mensagemProdutoBrinde;
	}

	/**
	 * Narrows the inherited DAO to DavDAO so the DAV-specific queries are reachable.
	 */
	@Override
	public DavDAO getDao() {
		return (DavDAO) super.getDao();
	}
	
	/**
	 * Records a PDV operation's settlement on the DAV: marks the coupon as issued, sets the status
	 * and copies COO, CCF and PDV from the operation.
	 */
	public void atualizaDadosDavBaixaPdv(Sessao sessao, Long codigoDav, TipoDocumentoDAV tipoDoc, Operacao operacao)
			throws UnicoMensagemUsuarioException {
		Operacao operacaoCodigoDav = OperacaoRN.getInstance().buscarOperacaoPorDav(codigoDav, tipoDoc);
		// If another operation is already tied to this DAV code and type, the DAV is left
		// untouched.
		if (operacaoCodigoDav != null && !operacaoCodigoDav.getId().equals(operacao.getId())) {
			return;
		}

		Dav davTmp = buscarPorCodigoETipoDocumento(codigoDav, tipoDoc);
		// Status precedence follows the order of the checks: PDV by default, CANCELADO for
		// pre-sale unloading, CANCELADO_PDV for a cancelled operation, and a MESCLADO DAV keeps
		// its status over all of these.
		StatusDAV status = StatusDAV.PDV;

		if(operacao.getTipo()==TipoOperacao.DESCARGA_PREVENDAS){
			status = StatusDAV.CANCELADO;
		}

		if (operacao.isCancelado()) {
			status = StatusDAV.CANCELADO_PDV;
		}
		
		if(davTmp.getStatus().equals(StatusDAV.MESCLADO)) {
			status = davTmp.getStatus();
		}

		davTmp.setCupomemitido(EnumSimNao.SIM.getId());
		davTmp.setStatus(status);
		davTmp.setCoo(operacao.getCoo());
		davTmp.setCcf(operacao.getCcfgnf());
		davTmp.setPdv(operacao.getPdv());
		alterar(davTmp, sessao);
	}
	

	public Dav buscarPorIdentificacao(int idFilial, String identificador, Long idClienteOrigem) {
		return getDao().buscarPorIdentificacao(idFilial, identificador, idClienteOrigem);	
	}

	public Dav buscarPorCodigo(int idFilial, long codigoDoc, Long idCliente) {
		return getDao().buscarPorCodigo(idFilial, codigoDoc, idCliente);
	}
	
	public List<Dav> buscarDavParaConsulta(Long idCliente, LocalDate dataInicio, LocalDate dataFinal, int idFilial){
		return getDao().buscarDavParaConsulta(idCliente, dataInicio, dataFinal, idFilial);
	}

	public List<Dav> buscarPrevendasPendentes(String identificador, LocalDate data) {
		return getDao().buscarPrevendasPendentes(identificador, data);
	}

	public List<Dav> buscarListaOSEmitidas(String identificador, LocalDate data) {
		return getDao().buscarListaOSEmitidas(identificador, data);
	}	
	
	public Dav buscarPorCodigoMobile(String codigoDoc) {
		return getDao().buscarPorCodigoMobile(codigoDoc);
	}
	
	/**
	 * True only when the carrier feature is licensed and the type is PEDIDO or ORCAMENTO.
	 */
	public boolean habilitarTotalDocumento(TipoDocumentoDAV tipo) {
		if (FuncionalidadeManager.getInstance().isAtiva(TRANSPORTADORA_DAV) &&
		    (tipo.equals(TipoDocumentoDAV.PEDIDO) || tipo.equals(TipoDocumentoDAV.ORCAMENTO) )) {
			return true;
		}
		return false;
	}
	
	/**
	 * Collects the documents linked to a DAV: its merge target or merge sources, its original
	 * document, the quote that generated an order, and either the orders generated from a quote or
	 * the PDV operation that settled it.
	 */
	public List<RastreabilidadeDocumento> buscarListaRastreabilidade(Long idDav){
		List<RastreabilidadeDocumento> lista = new ArrayList<>();
		Dav documento = buscarPorId(idDav);
		// A DAV merged into another lists only that target; otherwise every DAV merged into it is
		// listed, sorted by code.
		if(!longNullOuZero(documento.getIdDavMesclada())) {
			Dav mescladaDestino = buscarPorId(documento.getIdDavMesclada());
			if (mescladaDestino != null) {
				lista.add(new RastreabilidadeDocumento(mescladaDestino, TipoRastreabilidadeDocumento.MESCLAGEM_DESTINO));
			}
		}
		else {
			List<Dav> mescladas = getDao().buscarDavsMescladas(documento.getId());
			mescladas.sort(comparing(AbstractDav::getCodigo));
			mescladas.forEach(e -> lista.add(new RastreabilidadeDocumento(e, TipoRastreabilidadeDocumento.MESCLAGEM_ORIGEM)));
		}
		
		// The original document is labelled by its type: pre-sale, quote and billing quote each
		// have their own label, and any other type is labelled as an order.
		if(!longNullOuZero(documento.getIdDavOriginal())) {
			Dav documentoOrigem = buscarPorId(documento.getIdDavOriginal());
			if (documentoOrigem != null) {
				TipoRastreabilidadeDocumento tipo = TipoRastreabilidadeDocumento.PEDIDO;
				if(documentoOrigem.getTipodocumento()==TipoDocumentoDAV.PREVENDA) {
					tipo=TipoRastreabilidadeDocumento.PRE_VENDA;
				}
				else if(documentoOrigem.getTipodocumento()==TipoDocumentoDAV.ORCAMENTO) {
					tipo=TipoRastreabilidadeDocumento.ORCAMENTO;
				}
				else if(documentoOrigem.getTipodocumento()==TipoDocumentoDAV.ORCAMENTO_FATURAMENTO) {
					tipo=TipoRastreabilidadeDocumento.ORCAMENTO_FATURAMENTO;
				}
				lista.add(new RastreabilidadeDocumento(documentoOrigem, tipo));
			}
		}
		
		// For orders, idNotaFiscal holds the source quote id set during conversion; the entry is
		// added only when that DAV is a quote.
		if(!longNullOuZero(documento.getIdNotaFiscal()) && TipoDocumentoDAV.PEDIDO.equals(documento.getTipodocumento())) {
			Dav orcamentoGerador = buscarPorId(documento.getIdNotaFiscal());
			if(TipoDocumentoDAV.ORCAMENTO.equals(orcamentoGerador.getTipodocumento())){
				lista.add(new RastreabilidadeDocumento(orcamentoGerador, TipoRastreabilidadeDocumento.ORCAMENTO));
			}
		}
		
		// A quote with PEDIDO_GERADO status finds its orders by searching for its id in
		// idNotaFiscal.
		if(documento.getStatus() == StatusDAV.PEDIDO_GERADO) {
			List<Dav> pedidoDestino = getDao().buscarListaPorIdNotaFiscal(documento.getId());
			if(!listNullOrEmpty(pedidoDestino)) {
				pedidoDestino.forEach(e -> lista.add(new RastreabilidadeDocumento(e, TipoRastreabilidadeDocumento.PEDIDO)));
			}
		}
		else if(documento.getStatus() == StatusDAV.PDV) {	
			Operacao operacao = OperacaoRN.getInstance().buscarOperacaoPorDav(documento.getCodigo(), documento.getTipodocumento());
			if(operacao != null) {
				TipoRastreabilidadeDocumento tipo = TipoRastreabilidadeDocumento.PDV;
				// The PDV entry is labelled NFC-e or SAT from the operation's model id, otherwise
				// plain PDV.
				if(operacao.getModeloNfce().equals(ModeloNotaFiscal.NOTA_FISCAL_CONSUMIDOR_ELETRONICA.getId())) {
					tipo = TipoRastreabilidadeDocumento.NFC_E;
				}
				else if(operacao.getModeloNfce().equals(ModeloNotaFiscal.CUPOM_FISCAL_SAT.getId())) {
					tipo = TipoRastreabilidadeDocumento.SAT;
				}
				lista.add(new RastreabilidadeDocumento(operacao, tipo));
			}
		}
		
		return lista;
	}

	public List<RelatorioVendaREST> buscarVendasPorVendedor(Entidade representante, Long idFilial, LocalDate data) {
		return getDao().buscarVendasPorVendedor(representante, idFilial, data);
	}

	/**
	 * Applies order-check divergences to a DAV's items. It adjusts quantities, recomputes totals
	 * and percentage discounts, re-spreads the subtotal discount and recomputes the DAV value. It
	 * then marks the DAV as checked and saves it and all its items.
	 */
	public void corrigirDavPorDivergencias(Sessao sessao, Long idDav, List<ConferenciaPedidoDivergencia> divergencias) throws UnicoMensagemUsuarioException {
		// Refused while the tax-calculation feature for orders and quotes is active, since totals
		// are recomputed here without taxes.
		if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.CALCULAR_IMPOSTOS_PEDIDO_ORCAMENTO_FATURAMENTO)) {
			throw new UnicoMensagemUsuarioException(Textos.obter(""),
			                                        Textos.obter(""));
		}
		if (longNullOuZero(idDav)) {
			throw new UnicoMensagemUsuarioException(Textos.obter(""),
			                                        Textos.obter(""));
		}

		List<DavItem> dbItens = DavItemRN.getInstance().buscarListaPorIdDav(idDav);
		// Divergences with no ordered quantity are ignored; each other one must match an item by
		// contador with the same product, or the whole correction fails before anything is saved.
		for (ConferenciaPedidoDivergencia divg : divergencias) {
			if (bigDecimalNullOrZero(divg.getQuantidadePedido())) {
				continue;
			}

			DavItem itemCorrigido = null;
			for (DavItem dbItem : dbItens) {
				if (dbItem.getContador().equals(divg.getContador())) {
					itemCorrigido = dbItem;
					break;
				}
			}

			if (itemCorrigido == null || !itemCorrigido.getIdproduto().equals(divg.getIdProduto())) {
				throw new UnicoMensagemUsuarioException(Textos.obter(""),
				                                        Textos.obter("") + divg.getContador() + Textos.obter("") + divg.getDescricaoProduto() + Textos.obter(""));
			}

			// Items without variations take the adjusted quantity directly. With variations, only
			// the entry whose order equals the divergence's order gets the adjusted quantity,
			// rounded to a whole number. The item quantity becomes the sum of all entries.
			if (stringNullOrEmpty(itemCorrigido.getVariacoes())) {
				itemCorrigido.setQuantidade(divg.getQuantidadeAjustada());
			} else {
				StringBuilder vars = new StringBuilder();
				BigDecimal novaQuantidadeItem = BigDecimal.ZERO;
				for (int i = 0, l = itemCorrigido.getVariacoes().split("").length; i < l; i++) {
					if (vars.length() > 0) vars.append("");
					// Each entry is split into its order (parsed as an int) and its quantity;
					// entries for other orders are copied as they are.
					String[] tok = itemCorrigido.getVariacoes().split("")[i].split(Textos.obter(""));
					int idx = Integer.parseInt(tok[0]);
					if (idx == divg.getOrdemVariacao()) {
						vars.append(divg.getOrdemVariacao());
						vars.append(Textos.obter(""));
						vars.append(divg.getQuantidadeAjustada().setScale(0, HALF_EVEN));
						novaQuantidadeItem = novaQuantidadeItem.add(divg.getQuantidadeAjustada());
					} else {
						vars.append(itemCorrigido.getVariacoes().split("")[i]);
						novaQuantidadeItem = novaQuantidadeItem.add(new BigDecimal(tok[1]));
					}
				}

				itemCorrigido.setQuantidade(novaQuantidadeItem);
			}

			// New total is quantity × unit price, rounded half-even to 2 places; only percentage
			// discounts are recomputed on it, and fixed-value discounts stay as stored.
			BigDecimal novoTotal = itemCorrigido.getQuantidade().multiply(itemCorrigido.getPrecoUnitario()).setScale(2, HALF_EVEN);

			TipoDescontoItem tipoValorDesconto = EnumUtils.getPorId(TipoDescontoItem.class, itemCorrigido.getTipoValorDesconto());
			if (tipoValorDesconto != null && tipoValorDesconto.equals(TipoDescontoItem.PERCENTUAL)) {
				itemCorrigido.setDesconto(Util.valorDesconto(novoTotal, itemCorrigido.getPercentualdesconto(), 2));
			}

			itemCorrigido.setTotal(novoTotal.subtract(itemCorrigido.getDesconto()));
		}

		Dav dav = buscarPorId(idDav);
		// DAV value is the sum of non-cancelled item totals after the corrections.
		BigDecimal novoValorDav = dbItens.stream().filter(
		dbItem -> !dbItem.isCancelado()).map(DavItem::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
		// Only items whose own discount is null or zero add to the subtotal discount being
		// re-spread.
		BigDecimal novoDescontoSubTotalDav = dbItens.stream().filter(dbItem -> bigDecimalNullOrZero(dbItem.getDesconto())).map(
		DavItem::getDescontoSubTotal).reduce(BigDecimal.ZERO, BigDecimal::add);

		if (!bigDecimalNullOrZero(novoDescontoSubTotalDav)) {
			int k = 0;
			BigDecimal totalRateio = BigDecimal.ZERO;
			for (DavItem dbItem : dbItens) {
				k++;
				BigDecimal rateioItem = null;
				// The share follows each item's fraction of the new value, and the last item takes
				// the remainder so the shares add up exactly. With 10.00 over totals 30 and 70,
				// the first gets 3.00 and the last 10.00 − 3.00 = 7.00.
				if (k == dbItens.size()) {
					rateioItem = novoDescontoSubTotalDav.subtract(totalRateio);
				} else {
					rateioItem = novoDescontoSubTotalDav.multiply(dbItem.getTotal().divide(novoValorDav, 6, HALF_EVEN)).setScale(2, HALF_EVEN);
					totalRateio = totalRateio.add(rateioItem);
				}

				dbItem.setDescontoSubTotal(rateioItem);
			}
		}

		// The DAV is saved before its items; each item is saved with its corrected quantity, total
		// and share.
		dav.setConferido(true);
		dav.setValor(novoValorDav);
		alterar(dav, sessao);
		for (DavItem dbItem : dbItens) {
			DavItemRN.getInstance().alterar(dbItem, sessao);
		}
	}

	public Dav buscaPorCodigoECommerce(String codigoEcommerce) {
		return getDao().buscaPorCodigoECommerce(codigoEcommerce);
	}
	
}
