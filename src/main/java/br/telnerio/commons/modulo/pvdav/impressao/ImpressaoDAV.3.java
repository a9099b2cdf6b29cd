package br.telnerio.commons.modulo.pvdav.impressao;
import br.telnerio.commons.core.impressao.ImpressaoDocumentoConfigurado;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.VariavelLayout;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoFrete;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoRetiradaEntregaItem;
import br.telnerio.commons.domain.pojo.enuns.TipoVariacao;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DavItemLoteCommonRN;
import br.telnerio.commons.domain.regranegocio.DavItemSerieCommonRN;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.modulo.produto.regranegocio.VariacaoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.iIIiiiiiiIIiiI;

public class ImpressaoDAV extends ImpressaoDocumentoConfigurado
{
    private String resumoPorUnidades;
    private boolean imprimirKitPai;
    private BigDecimal totalPesoBruto;
    private BigDecimal totalPesoLiquido;

    @Override
    public Object trataValor(final Sessao sessao, final VariavelLayout variavelLayout, Object valor, final Sql sql)
    {
        switch (variavelLayout.getTratamento())
        {
            case PRECO:
                int casasDecimais = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("FEUDR@GFDIOLZTX@V\u000b"));
                if (casasDecimais == 0)
                    casasDecimais = 2;
                return((BigDecimal)valor).setScale(casasDecimais, BigDecimal.ROUND_HALF_EVEN);
            case QUANTIDADE:
                casasDecimais = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("GDTESAFGEHNM[PEMPDS\u0001"));
                return((BigDecimal)valor).setScale(casasDecimais, RoundingMode.HALF_EVEN);
            case QTD_PECA:
                valor = new BigDecimal((Long)valor);
                casasDecimais = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("GDTESAFGEHNM[PEMPDS\u0001"));
                valor = ((BigDecimal)valor).setScale(casasDecimais, RoundingMode.HALF_EVEN);
                if (((Util.bigDecimalNullOrZero((BigDecimal)valor) )))
                {
                    valor = sql.getBigDecimal("quantidade");
                    //Sem quantidade de peças, usa a quantidade do item
                    casasDecimais = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("GDTESAFGEHNM[PEMPDS\u0001"));
                    return((BigDecimal)valor).setScale(casasDecimais, RoundingMode.HALF_EVEN);
                }
                break;
            case UNIDADE_MEDIDA:
                return Util.getUnidadeMedidaEmbalagem((String)valor, sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("CERJSGMK[A\\VH\u000b")), sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("GDTESAFGEHNM[PEMPDS\u0001")));
            case CODIGO_PRODUTO:
                if (this.imprimirKitPai)
                {
                    int tipoKit = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WKPLLK\u0010"));
                    if (TipoKit.KIT_COMPONENTE.getId().equals(tipoKit))
                    {
                        valor = new StringBuilder().insert(0,iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("\u0005D")).append(valor).toString();
                    }
                }
                break;
            case DESCRICAO_PRODUTO:
                //Adicionando a descrição complementar à descrição principal do produto
                String descComplementar = sql.getString(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("^XRXA[QT^Y]SRUQXIW\b"));
                valor = Util.stringNullOrEmpty(descComplementar) || valor == null ? valor : (variavelLayout.getMascara().contains(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("H")) ? 
                         (valor.toString().length() <= Util.string2int(variavelLayout.getMascara().substring(1, variavelLayout.getMascara().indexOf(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("H"))))
                                ? valor + " " + Util.replicate(" ", Util.string2int(variavelLayout.getMascara().substring(1, variavelLayout.getMascara().indexOf(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("H")))) - valor.toString().length()) + descComplementar : valor + " " + descComplementar) :
                         (valor.toString().length() <= Util.string2int(variavelLayout.getMascara().substring(1))
                                ? valor + " " + Util.replicate(" ", Util.string2int(variavelLayout.getMascara().substring(1)) - valor.toString().length()) + descComplementar : valor + " " + descComplementar));
				String valorLoteInformadoNoItem =
                    DavItemLoteCommonRN.getInstance().buscarDadosParaImpressao(sql.getLong(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("EIKM^D_I\t")), false);
                if (!Util.stringNullOrEmpty(valorLoteInformadoNoItem))
                    valor = valor + " " + valorLoteInformadoNoItem;
                //Buscando os preços anteriores quando a propriedade estiver ativa
                if (PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), 318))
                {
                	BigDecimal valorDoDesconto = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("TQGKUMFDIA^@J\u0005"));
                	if (valorDoDesconto.compareTo(BigDecimal.ZERO) > 0)
                	{
                		//Disponibilização de 2, 3 e 4 preço anterior
    	                BigDecimal preco2 = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("OCRDRP\u0005"));
    	                BigDecimal preco3 = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("DHRPS\u0005"));
    	                BigDecimal preco4 = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("LAA_YGEJIZ\u000b"));
    	                                                
    	                if (preco2.compareTo(BigDecimal.ZERO) > 0)
                            valor = valor + iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("\u0007j^") + preco2;
                        if (preco3.compareTo(BigDecimal.ZERO) > 0)
                            valor = valor + iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("\u0007g^") + preco3;
                        if (preco4.compareTo(BigDecimal.ZERO) > 0)
                            valor = valor + iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("\u0007e^") + preco4;
                	}
                }
                if (this.imprimirKitPai)
                {
                    int tipoKit = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WKPLLK\u0010"));
                    if (TipoKit.KIT_COMPONENTE.getId().equals(tipoKit))
                    {
                        valor = new StringBuilder().insert(0,iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("\u0005D")).append(valor).toString();
                    }
                }
                break;
            case GRADE_VARIACAO:
                Map mapVariacoes = VariacaoRN.getInstance().stringToMap(sql.getString(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("ZL]EINDI\u0017")));
                String descrGrade = "";
                Variacao variacao;
                for (Iterator it = mapVariacoes.keySet().iterator(); it.hasNext();)
                {
                    Integer ordem = (Integer)it.next();
                    variacao = VariacaoRN.getInstance().buscarObjectoPorIdProdutoTipoOrdem(sql.getLong(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("EI_^GI^X\u000b")),
                                                                                           TipoVariacao.TIPO_VARIACAO.getId(), ordem,
                                                                                           null, true);
                    if (variacao != null)
                        descrGrade = new StringBuilder().insert(0,  descrGrade).append(variacao.getDescricao()).append(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("Y")).append(mapVariacoes.get(ordem)).append("|").toString();                                                                   
                }
                return(valor = descrGrade);                
            case PRECO_UNITARIO_LIQUIDO:
                BigDecimal desconto = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("UATFDJVPLHJ@ZGEKA\u000b"));
                return (valor = Util.valorComDesconto((BigDecimal)sql.getBigDecimal("preco"), desconto, 2)); 
            case TOTAL_BRUTO:
                int i = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WKPLLK\u0010"));
                //Se o item é componente de kit e a impressão é somente do kit pai
                //Então o total bruto deve ser ZERO
                if (i == TipoKit.KIT_COMPONENTE.getId().intValue() && this.imprimirKitPai)
                    return (valor = BigDecimal.ZERO);
                                
                valor = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("TNWA\b"), 2)  
                    .add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKW\u000b"), 2))  
                    .add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKWK_PMPGQJ\b"), 2));
                return (valor);
            case TOTAL_LIQUIDO:
                i = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WKPLLK\u0010"));
                //Se o item é componente de kit e a impressão é somente do kit pai
                //Então o total líquido deve ser ZERO
                if (i == TipoKit.KIT_COMPONENTE.getId().intValue() && this.imprimirKitPai)
                    return (valor = BigDecimal.ZERO);
                
                if (sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("GVOKE\u0001")) == 1)
                {
                    return (valor = BigDecimal.ZERO);
                }   

                valor = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("TNWA\b"), 2)  
                    .add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKWK_PMPGQJ\b"), 2));
                return (valor);
            case HORA_IMPRESSAO:
                valor = DataHoraFactory.getDataHora();
                return(valor);    
            case DATA_IMPRESSAO:
                valor = DataHoraFactory.getData();               
                return(valor);
            case DOCUMENTOS_REFERENCIADOS:
                valor = DavRN.getInstance().getDavsReferenciados(sql.getLong(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("L\0")));
                return(valor);
            case VALOR_PRODUTOS:
                valor = ((BigDecimal)(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WPJU")).
                                      add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WPJV")))));
                return(valor);                          
            case CODIGO:
                valor = DavRN.getInstance().getCodigoDavFormatado((Long)valor);
                return (valor); 
            case RESUMO_UNIDADES_MEDIDA:
                valor = this.resumoPorUnidades;
                break;
            case EMAIL:
                valor = Util.stringNullOrEmpty(Contexto.getInstance().getUsuario().getPreferenciaUsuario().getEmailPadrao())  
                        ? PropriedadeRN.getInstance().getPropriedadeString(sessao.getFilial(), 41) : Contexto.getInstance().getUsuario().getPreferenciaUsuario().getEmailPadrao();
                break;
            case NCM:                
                valor = sql.getString(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("JFJ\u0014")).isEmpty() ? 
                        sql.getString(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("JFJ\f")) : sql.getString(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("JFJ\u0014"));
                break;
            case TIPO_FRETE:
                TipoFrete tipoFrete = EnumUtils.getPorId(TipoFrete.class, sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("XD_CN_NX\u0001")));
                return (valor = (tipoFrete));
            case PAUTA_PRECO:
                String descricao = PautaPreco.getInstance().getDescricaoPautaPreco(sessao, sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("UESQ@TP@N\u000b")));
                return (valor = (descricao));
            case RAZAO_SOCIAL_CLIENTE:
                if(Util.stringNullOrEmpty((String)valor))
                    return (valor = sql.getString(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("AAAJHBAJIZ\u0001")));
                break;
            case TOTAL_BRUTO_DOCUMENTO:
            	valor = sql.getBigDecimal("valor").
                add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKW\u000b"))).
                add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKWK_PMPGQJ\b"))).
                subtract(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("SEJJSBP@Y\u0001")));
            	return(valor);            	
            case TOTAL_DESCONTOS:
            	valor = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKWK_PMPGQJ\b")).
                add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKW\u000b")));
            	return(valor);            	
            case TIPO_RETIRADA_ENTREGA:
                TipoRetiradaEntregaItem tipoRetirada = EnumUtils.getPorId(TipoRetiradaEntregaItem.class, sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("G[@\\EW@ZIS\\RZ\\HAFUAZSW\t")));
                valor = (tipoRetirada != null ? tipoRetirada.getDescricao() : "");
                break;
            case PERCENTUAL_DESCONTO_SUBTOTAL:
                BigDecimal descontoSub = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKWK_PMPGQJ\b"));
                if (!Util.bigDecimalNullOrZero(descontoSub))
                {
	                BigDecimal valorSubSemDesconto = BigDecimal.ZERO;
	                List<DavItem> listaItens = DavItemRN.getInstance().buscarListaPorIdDav(sql.getLong(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("L\0")));
	                for (DavItem item : listaItens)
	                {
	                    if (item.isCancelado() || item.getBrinde() != 0)
	                        continue;
	                    if (TipoKit.KIT_COMPONENTE.getId().equals(item.getTipoKit()))
	                        continue;
	                    
                        if (DescontoRN.getInstance().isItemPermiteDesconto(sessao.getFilial(), item, null) && item.getDesconto().compareTo(BigDecimal.ZERO) == 0)
                            valorSubSemDesconto = valorSubSemDesconto.add(item.getTotalBruto());
	                }
	                return (valor = (Util.percentual(descontoSub, valorSubSemDesconto)));
                }
                break;
            case NUMERO_SERIE:
                return (valor = (DavItemSerieCommonRN.getInstance().buscarNumerosSerieParaImpressao(
                        sql.getLong(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("EIKM^D_I\t")), sql.getString(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("A[AJYA[JUG\u0001")))));
            case PESO_BRUTO_ITEM:
                return (valor = (sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("T@T\u000b")).multiply(sql.getBigDecimal("quantidade"))));
            case PESO_LIQUIDO_ITEM:
                return (valor = (sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("_K_@GGYZNJ\u000b")).multiply(sql.getBigDecimal("quantidade"))));
            case TOTAL_PESO_BRUTO_ITEM:
                return (valor = this.totalPesoBruto);
            case TOTAL_PESO_LIQUIDO_ITEM:
                return (valor = this.totalPesoLiquido);
            default:
        }
        return valor;
    }
}
