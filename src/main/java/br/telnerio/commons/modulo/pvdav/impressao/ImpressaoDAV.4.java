package br.telnerio.commons.modulo.pvdav.impressao;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.impressao.ImpressaoDocumentoConfigurado;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Agrupamento;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Layout;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import unnamed.Decodificador;

public class ImpressaoDAV extends ImpressaoDocumentoConfigurado {
	private String resumoPorUnidades;
	
	private String arquivoDefault;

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
		Dav dav = (Dav) DavRN.getInstance().buscarPorId(sqlParametros.getLong(Decodificador.decodificar("L\0")));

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
	
	private BigDecimal totalPesoLiquido;
	
	private BigDecimal totalPesoBruto;
}
