package br.telnerio.commons.modulo.pvdav.impressao;

import br.telnerio.commons.core.impressao.ComandoImpressao;
import br.telnerio.commons.core.impressao.ImpressaoDocumentoConfigurado;
import br.telnerio.commons.core.impressao.TipoVariavel;
import br.telnerio.commons.core.impressao.Tratamento;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Caso;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Constante;
import br.telnerio.commons.core.sql.usql.Escolha;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Extras;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.regranegocio.ExtrasCommonRN;
import java.math.BigDecimal;

import unnamed.iIIiiiiiiIIiiI;
import br.telnerio.commons.core.impressao.TipoImpressao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import java.util.Arrays;
import java.util.List;
import unnamed.StringDecoder;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.Variacao;
import br.telnerio.commons.domain.pojo.VariavelLayout;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoFrete;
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
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.Map;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Agrupamento;
import br.telnerio.commons.domain.pojo.Layout;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import java.io.ByteArrayOutputStream;
import unnamed.Decodificador;

public class ImpressaoDAV extends ImpressaoDocumentoConfigurado {
    private String arquivoDefault;

    private boolean imprimirKitPai;

    private String resumoPorUnidades;

    private BigDecimal totalPesoBruto;

    private BigDecimal totalPesoLiquido;

    public ImpressaoDAV(Sessao sessao, String logoDAV, String documentoArquivo, TipoDocumentoDAV tipoDocumentoDAV) {
        super(sessao);
        this.arquivoDefault = documentoArquivo;

        this.imprimirKitPai = PropriedadeRN.getInstance().getPropriedadeBoolean(sessao == null ? null : sessao.getFilial(),
                387);

        adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);

        if (tipoDocumentoDAV.equals(TipoDocumentoDAV.PEDIDO) || tipoDocumentoDAV.equals(TipoDocumentoDAV.ORCAMENTO)) {
            adicionaVariavel(TipoVariavel.TEXTOLIVRE, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, null, false, false, true, true, true);
        }
        adicionaVariavel(TipoVariavel.TEXTOLIVRE, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("") + logoDAV, "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, null, false, true, true);
        adicionaVariavel(TipoVariavel.TEXTOLIVRE, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, null, false, true, true);
        adicionaVariavel(TipoVariavel.TEXTOLIVRE, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, null, false, true, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", new ColunaSQL("", null), Tratamento.CODIGO, false, true, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), Tratamento.PAUTA_PRECO, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", new ColunaSQL("", null), null, false, false, true);
        if (TipoDocumentoDAV.PEDIDO.equals(tipoDocumentoDAV) || TipoDocumentoDAV.ORCAMENTO.equals(tipoDocumentoDAV)) {
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")), null, false, false, true);
        }
        if (tipoDocumentoDAV.equals(TipoDocumentoDAV.ORCAMENTO)) {
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")), null, false, false, true);
        }
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.HORA_IMPRESSAO, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.DATA_IMPRESSAO, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), getColunaSQLQuantidadeTotalItens(), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.TOTAL_BRUTO_DOCUMENTO, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.VALOR_PRODUTOS, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.PERCENTUAL_DESCONTO_SUBTOTAL, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.TOTAL_DESCONTOS, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", new ColunaSQL("", null), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.TOTAL_PESO_BRUTO_ITEM, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.TOTAL_PESO_LIQUIDO_ITEM, false, false, true);

        if (tipoDocumentoDAV.equals(TipoDocumentoDAV.DAV_OS)) {
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        }

        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.DOCUMENTOS_REFERENCIADOS, false, false, true);

        if (tipoDocumentoDAV.in(new AbstractEnum[]{TipoDocumentoDAV.ORCAMENTO, TipoDocumentoDAV.PEDIDO})) {
            String fullNomeArquivoExtras = iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("") + (tipoDocumentoDAV.equals(TipoDocumentoDAV.ORCAMENTO) ? iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("") : iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""));

            // one variable per extra field filled in for the document type
            Extras extras;
            if ((extras = ExtrasCommonRN.getInstance().buscarPorNomeTabela(fullNomeArquivoExtras)) != null) {
                for (int ext = 1; ext <= 10; ext++) {
                    String tituloExtra;

                    if (!Util.stringNullOrEmpty(tituloExtra = (String) BeanUtil.get(extras, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("") + ext)) && !tituloExtra.contains(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""))) {
                        adicionaVariavel(TipoVariavel.CORPO, tituloExtra, "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("") + ext, new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("") + ext), null, false, false, true);
                    }
                }
            }
        }

        if (ModuloManager.getInstance().isAtivo(Modulo.R2D2REST)) {
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""),
                    ComandoImpressao.COMANDO_IMPRIMIR_IMG.getId() + iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        }

        adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, true, false, true, false);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, true, false, true, false);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);

        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.EMAIL, false, false, true);
        adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL("", null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), Tratamento.RAZAO_SOCIAL_CLIENTE, false, true, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL("", null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, true, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        if (!tipoDocumentoDAV.equals(TipoDocumentoDAV.DAV_OS)) {

            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TRANSPORTADORA_DAV)) {
                adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL("", null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL("", null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")), Tratamento.TIPO_FRETE, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            }

            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FINANCEIRO_DAV)) {
                adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
                adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            }
            adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), !tipoDocumentoDAV.equals(TipoDocumentoDAV.ORCAMENTO));
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL("", null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
            adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);

        }

        adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", new ColunaSQL("", null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), Tratamento.CODIGO_PRODUTO, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), Tratamento.DESCRICAO_PRODUTO, false, true, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.NUMERO_SERIE, false, tipoDocumentoDAV.equals(TipoDocumentoDAV.DAV_OS), true);
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VARIACAO)) {
            adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.GRADE_VARIACAO, false, tipoDocumentoDAV.equals(TipoDocumentoDAV.DAV_OS), true);
        }
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.NCM, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(new Escolha(new Caso(new Condicao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), Operador.IGUAL, 1), new Constante("")), new Constante("")), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(new Escolha(new Caso(new Condicao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), Operador.MAIOR_QUE, 0), new Constante("")), new Constante("")), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL("", null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), Tratamento.UNIDADE_MEDIDA, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", new ColunaSQL("", null), Tratamento.QUANTIDADE, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), Tratamento.QTD_PECA, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", new ColunaSQL("", null), Tratamento.PRECO, false, true, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.PRECO_UNITARIO_LIQUIDO, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.TOTAL_BRUTO, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, "", "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.TOTAL_LIQUIDO, false, true, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), Tratamento.PESO_BRUTO_ITEM, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), Tratamento.PESO_LIQUIDO_ITEM, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);

        if (ModuloManager.getInstance().isAtivo(Modulo.EXPEDICAO) && (tipoDocumentoDAV.equals(TipoDocumentoDAV.PEDIDO) || tipoDocumentoDAV.equals(TipoDocumentoDAV.PREVENDA))) {
            adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.TIPO_RETIRADA_ENTREGA, false, false, true);
            if (LicencaManager.getInstance().isEnterprise()) {
                adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
            }
        }

        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);
        adicionaVariavel(TipoVariavel.ITEM, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), new ColunaSQL(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, new String[]{iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("")}), null, false, false, true);

        adicionaTextosLivresItem(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), 5);

        adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
        adicionaVariavel(TipoVariavel.CORPO, iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), "", iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), null, Tratamento.RESUMO_UNIDADES_MEDIDA, false, false, true);

        adicionaSubdivisao(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi(""), true);
        adicionaTextosLivres(50);
    }

    @Override
    public List<TipoImpressao> getListTiposImpressao() {
        return Arrays.asList(TipoImpressao.DEFAULT, TipoImpressao.MATRICIAL, TipoImpressao.GRAFICO,
                TipoImpressao.IMPRESSORA_NAO_FISCAL);
    }

    @Override
    public boolean isProdutos() {
        return true;
    }

    @Override
    public int getNumeroMinimoLinhasDocumento() {
        return 33;
    }

    public USelect getUSelectCorpo(Long... codigos) {
    	USelect selectVenda = new USelect(StringDecoder.decode("CG\u0012"));

    	selectVenda.add(new ColunaSQL(StringDecoder.decode("L\0")));
    	selectVenda.add(new ColunaSQL(StringDecoder.decode("XD_CN_NX\u0001")));
    	selectVenda.add(new ColunaSQL("valor"));
    	selectVenda.add(new ColunaSQL(StringDecoder.decode("@@TGOKW\u000b")));
    	selectVenda.add(new ColunaSQL(StringDecoder.decode("@@TGOKWK_PMPGQJ\b")));
  
    	Condicao condVenda = new Condicao(StringDecoder.decode("L\0"), Operador.IGUAL, codigos[0]);
        selectVenda.add(condVenda);

        // Correlated subquery with a SUM, tied to the outer query's key
        USelect selectVendaItem = new USelect(StringDecoder.decode("GCVJSG\t"), StringDecoder.decode("WPJU"));
        selectVendaItem.add(new Referencia(StringDecoder.decode("IEGA\u0012")));
        selectVendaItem.add(new Referencia(StringDecoder.decode("OLAOMAJH\u000b")));
        selectVendaItem.add(new Referencia(StringDecoder.decode("WKPLLK\u0010")));
        selectVendaItem.add(new ColunaSQL(Funcao.SUM, StringDecoder.decode("TNWA\b"), StringDecoder.decode("PJSU")));

        Condicao condicaoItem = new Condicao(StringDecoder.decode("IEGA\u0012"), Operador.IGUAL_REFERENCIA_EXTERNA,
                StringDecoder.decode("L\0"));
        selectVendaItem.add(condicaoItem);
        selectVendaItem.add(new Condicao(StringDecoder.decode("OLAOMAJH\u000b"), Operador.DIFERENTE, 1));
        selectVendaItem.add(new Condicao(StringDecoder.decode("WKPLLK\u0010"), Operador.DIFERENTE,
                TipoKit.KIT_PAI.getId().intValue()));

        selectVenda.add(new ColunaSQL(selectVendaItem));

        // Second correlated subquery with a SUM over another column
        USelect selectDevolucaoItem = new USelect(StringDecoder.decode("GCVJSG\t"), StringDecoder.decode("WPJV"));
        selectDevolucaoItem.add(new Referencia(StringDecoder.decode("IEGA\u0012")));
        selectDevolucaoItem.add(new Referencia(StringDecoder.decode("OLAOMAJH\u000b")));
        selectDevolucaoItem.add(new Referencia(StringDecoder.decode("WKPLLK\u0010")));
        selectDevolucaoItem.add(new ColunaSQL(Funcao.SUM, StringDecoder.decode("@@TGOKWK_PMPGQJ\b"),
                StringDecoder.decode("PJSV")));

        Condicao condicaoDevolucaoItem = new Condicao(StringDecoder.decode("IEGA\u0012"),
                Operador.IGUAL_REFERENCIA_EXTERNA, StringDecoder.decode("L\0"));
        selectDevolucaoItem.add(condicaoDevolucaoItem);
        selectDevolucaoItem.add(new Condicao(StringDecoder.decode("OLAOMAJH\u000b"), Operador.DIFERENTE, 1));
        selectDevolucaoItem.add(new Condicao(StringDecoder.decode("WKPLLK\u0010"), Operador.DIFERENTE,
                TipoKit.KIT_PAI.getId().intValue()));

        selectVenda.add(new ColunaSQL(selectDevolucaoItem));
        
        return selectVenda;
    }

    public USelect getUSelectItem(Long codigoVenda) {
    	USelect selectVenda = new USelect(StringDecoder.decode("GCVJSG\t"));
    	selectVenda.add(new Referencia(StringDecoder.decode("OLAOMAJH\u000b")));
    	selectVenda.add(new Referencia(StringDecoder.decode("GJIPAAL\u0016")));
    	selectVenda.add(new Referencia(StringDecoder.decode("IEGA\u0012")));
        selectVenda.add(new Referencia(StringDecoder.decode("AKCAR@@\u000b"),
                StringDecoder.decode("NDLN]OODSXOOR^\u000b"),
                new String[]{StringDecoder.decode("COyA@RKQHIqU[KNPA\u000b")}));

        selectVenda.add(new ColunaSQL(StringDecoder.decode("L\0"), StringDecoder.decode("EIKM^D_I\t")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("WKPLLK\u0010")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("G[@\\EW@ZIS\\RZ\\HAFUAZSW\t")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("GVOKE\u0001")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("L@VWNIMFL\u000b")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("^XRXA[QT^Y]SRUQXIW\b")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("L@GUNJVD@A@QFTXJQQUD^@[VMAPV\\\u0016")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("TNWA\b")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("IE\t"), StringDecoder.decode("JFJ\u0014"),
                new String[]{StringDecoder.decode("COyA@RKQHIqU[KNPA\u000b")}));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("IE\t"), StringDecoder.decode("JFJ\f"),
                new String[]{StringDecoder.decode("COyA@RKQHIqU[KNPA\u000b"),
                StringDecoder.decode("VZl@F^SEL^dXUTMQR@VY\u0005")}));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("@@TGOKWK_PMPGQJ\b")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("ZL]EINDI\u0017")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("A[AJYA[JUG\u0001")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("EI_^GI^X\u000b")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("TQGKUMFDIA^@J\u0005")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("LAA_YGEJIZ\u000b")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("OCRDRP\u0005")));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("DHRPS\u0005")));

        selectVenda.add(new ColunaSQL(StringDecoder.decode("KHXI_MJKIDBA\u0017"),
                StringDecoder.decode("FEUDR@GFDIOLZTX@V\u000b"),
                new String[]{StringDecoder.decode("COyA@RKQHIqU[KNPA\u000b")}));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("KHXI_MJKIDBA\u0017"),
                StringDecoder.decode("GDTESAFGEHNM[PEMPDS\u0001"),
                new String[]{StringDecoder.decode("BNx@ASJPIHpQFLOEP@ZATLW\u0005")}));
        selectVenda.add(new ColunaSQL(StringDecoder.decode("CERJSGMK[A\\VH\u000b"),
                StringDecoder.decode("CERJSGMK[A\\VH\u000b"),
                new String[]{StringDecoder.decode("BNx@ASJPIHpAEGJHUBR\t")}));
        
        selectVenda.add(new Condicao(StringDecoder.decode("IEGA\u0012"), Operador.IGUAL, codigoVenda));
        selectVenda.add(new Condicao(StringDecoder.decode("OLAOMAJH\u000b"), Operador.DIFERENTE, 1));
        if (!imprimirKitPai) {
            selectVenda.add(new Condicao(StringDecoder.decode("WKPLLK\u0010"), Operador.DIFERENTE,
                    TipoKit.KIT_PAI.getId().intValue()));
        }
        selectVenda.add(new Ordem(StringDecoder.decode("GJIPAAL\u0016")));
        return selectVenda;
    }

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
                if (Util.bigDecimalNullOrZero((BigDecimal)valor))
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
                        valor = iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("\u0005D") + valor;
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
                        valor = iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("\u0005D") + valor;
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
                        descrGrade += variacao.getDescricao() + iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("Y") + mapVariacoes.get(ordem) + "|";
                }
                return(valor = descrGrade);                
            case PRECO_UNITARIO_LIQUIDO:
                BigDecimal desconto = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("UATFDJVPLHJ@ZGEKA\u000b"));
                return (valor = Util.valorComDesconto(sql.getBigDecimal("preco"), desconto, 2)); 
            case TOTAL_BRUTO:
                int tipoKit = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WKPLLK\u0010"));
                //Se o item é componente de kit e a impressão é somente do kit pai
                //Então o total bruto deve ser ZERO
                if (tipoKit == TipoKit.KIT_COMPONENTE.getId().intValue() && this.imprimirKitPai)
                    return (valor = BigDecimal.ZERO);
                                
                valor = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("TNWA\b"), 2)  
                    .add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKW\u000b"), 2))  
                    .add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("@@TGOKWK_PMPGQJ\b"), 2));
                return (valor);
            case TOTAL_LIQUIDO:
                tipoKit = sql.getInt(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WKPLLK\u0010"));
                //Se o item é componente de kit e a impressão é somente do kit pai
                //Então o total líquido deve ser ZERO
                if (tipoKit == TipoKit.KIT_COMPONENTE.getId().intValue() && this.imprimirKitPai)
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
                valor = sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WPJU")).
                                      add(sql.getBigDecimal(iIIiiiiiiIIiiI.IiiIiiiiiIiIIi("WPJV")));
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
	                    if (item.isCancelado() || item.getBrinde() != EnumSimNao.NAO.getId())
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

	public void inicializaCorpo(Layout layout, Sql sqlParametros) {
		/* Inicializando resumo */
		USelect select = new USelect(Decodificador.decodificar("GCVJSG\t"));
		select.add(new Referencia(Decodificador.decodificar("OLAOMAJH\u000b")));
		select.add(new Referencia(Decodificador.decodificar("IEGA\u0012")));
		select.add(new ColunaSQL(Decodificador.decodificar("L\0"), Decodificador.decodificar("L\0"), new String[]{Decodificador.decodificar("BNx@ASJPIHpQFLOEP@ZATLW\u0005")}));
		select.add(new ColunaSQL("codigo", "codigo", new String[]{Decodificador.decodificar("BNx@ASJPIHpQFLOEP@ZATLW\u0005")}));
		select.add(new ColunaSQL(Decodificador.decodificar("KHXI_MJKIDBA\u0017"), Decodificador.decodificar("KHXI_MJKIDBA\u0017"), new String[]{Decodificador.decodificar("BNx@ASJPIHpQFLOEP@ZATLW\u0005")}));
		select.add(new ColunaSQL(Funcao.SUM, "quantidade", "quantidade"));
		select.add(new Condicao(Decodificador.decodificar("IEGA\u0012"), Operador.IGUAL, sqlParametros.getLong(Decodificador.decodificar("L\0"))));
		select.add(new Condicao(Decodificador.decodificar("OLAOMAJH\u000b"), Operador.DIFERENTE, 1));
		select.add(new Agrupamento(Decodificador.decodificar("L\0")));
		select.add(new Agrupamento("codigo"));
		select.add(new Agrupamento(Decodificador.decodificar("KHXI_MJKIDBA\u0017")));

		Sql sql = new Sql(select);

		sql.executaQuery();

		resumoPorUnidades = "";
		while (sql.next()) {
			if (!resumoPorUnidades.isEmpty())
				resumoPorUnidades += Decodificador.decodificar("\u0007\tD");
			resumoPorUnidades += sql.getString("codigo") +
										Decodificador.decodificar("\u001fD") +
										Util.bigDecimal2String(sql.getBigDecimal("quantidade", sql.getInt(Decodificador.decodificar("KHXI_MJKIDBA\u0017"))), Util.getMascaraQuantidade(sql.getInt(Decodificador.decodificar("KHXI_MJKIDBA\u0017"))));
		}

		sql.close();

		/* Totais de peso bruto e líquido dos itens */
		totalPesoBruto = BigDecimal.ZERO;
		totalPesoLiquido = BigDecimal.ZERO;

		select = new USelect(Decodificador.decodificar("GCVJSG\t"));
		select.add(new Referencia(Decodificador.decodificar("OLAOMAJH\u000b")));
		select.add(new Referencia(Decodificador.decodificar("IEGA\u0012")));
		select.add(new ColunaSQL("quantidade"));
		select.add(new ColunaSQL(Decodificador.decodificar("T@T\u000b"), Decodificador.decodificar("T@T\u000b"), new String[]{Decodificador.decodificar("COyA@RKQHIqU[KNPA\u000b")}));
		select.add(new ColunaSQL(Decodificador.decodificar("_K_@GGYZNJ\u000b"), Decodificador.decodificar("_K_@GGYZNJ\u000b"), new String[]{Decodificador.decodificar("COyA@RKQHIqU[KNPA\u000b")}));
		select.add(new Condicao(Decodificador.decodificar("IEGA\u0012"), Operador.IGUAL, sqlParametros.getLong(Decodificador.decodificar("L\0"))));
		select.add(new Condicao(Decodificador.decodificar("OLAOMAJH\u000b"), Operador.DIFERENTE, 1));

		sql = new Sql(select);
		sql.executaQuery();

		while (sql.next()) {
			totalPesoBruto = totalPesoBruto.add(sql.getBigDecimal("quantidade").multiply(sql.getBigDecimal(Decodificador.decodificar("T@T\u000b"))));
			totalPesoLiquido = totalPesoLiquido.add(sql.getBigDecimal("quantidade").multiply(sql.getBigDecimal(Decodificador.decodificar("_K_@GGYZNJ\u000b"))));
		}

		sql.close();
	}

	public ByteArrayOutputStream executaRelatorioDefault(Sessao sessao, Sql sqlParametros, int tipoDestino) throws  UnicoMensagemUsuarioException {
		Dav dav = DavRN.getInstance().buscarPorId(sqlParametros.getLong(Decodificador.decodificar("L\0")));

		super.getParametrosJasper().putAll(DavRN.getInstance().getParametrosImpressaoDav(sessao, dav, resumoPorUnidades));
	
		List itensDavParaImpressao = DavRN.getInstance().getItensDavParaImpressao(sessao, dav);
		
		return Util.executaRelatorioEmPDF(arquivoDefault, super.getParametrosJasper(), itensDavParaImpressao, tipoDestino);
	}

	private ColunaSQL getColunaSQLQuantidadeTotalItens() {
		USelect select = new USelect(Decodificador.decodificar("GCVJSG\t"), Decodificador.decodificar("UPFJTLGEH@[K\\DGM@@Y\u0017"));
		select.add(new Referencia(Decodificador.decodificar("IEGA\u0012")));
		select.add(new Referencia(Decodificador.decodificar("OLAOMAJH\u000b")));
		select.add(new Referencia(Decodificador.decodificar("WKPLLK\u0010")));
		select.add(new ColunaSQL(Funcao.SUM, "quantidade", Decodificador.decodificar("VR\0")));
		select.add(new Condicao(Decodificador.decodificar("IEGA\u0012"), Operador.IGUAL_REFERENCIA_EXTERNA, Decodificador.decodificar("L\0")));
		select.add(new Condicao(Decodificador.decodificar("OLAOMAJH\u000b"), Operador.DIFERENTE, 1));
		select.add(new Condicao(Decodificador.decodificar("WKPLLK\u0010"), Operador.DIFERENTE, TipoKit.KIT_PAI.getId().intValue()));

		return new ColunaSQL(select);
	}

	private ColunaSQL getColunaSQLTotalBrutoItens() {
		USelect select = new USelect(Decodificador.decodificar("GCVJSG\t"), Decodificador.decodificar("_E\\JCH^^WEI_BD\u0017"));
		select.add(new Referencia(Decodificador.decodificar("IEGA\u0012")));
		select.add(new Referencia(Decodificador.decodificar("OLAOMAJH\u000b")));
		select.add(new Referencia(Decodificador.decodificar("WKPLLK\u0010")));
		select.add(new ColunaSQL(Funcao.SUM, "quantidade", Decodificador.decodificar("VR\0")));
		select.add(new Condicao(Decodificador.decodificar("IEGA\u0012"), Operador.IGUAL_REFERENCIA_EXTERNA, Decodificador.decodificar("L\0")));
		select.add(new Condicao(Decodificador.decodificar("OLAOMAJH\u000b"), Operador.DIFERENTE, 1));
		select.add(new Condicao(Decodificador.decodificar("WKPLLK\u0010"), Operador.DIFERENTE, TipoKit.KIT_PAI.getId().intValue()));

		return new ColunaSQL(select);
	}
}
