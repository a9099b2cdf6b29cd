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
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Extras;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.regranegocio.ExtrasCommonRN;
import java.math.BigDecimal;

import unnamed.iIIiiiiiiIIiiI;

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
}
