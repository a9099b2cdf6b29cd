package br.telnerio.commons.modulo.pvdav.impressao;

import br.telnerio.commons.core.impressao.ImpressaoDocumentoConfigurado;
import br.telnerio.commons.core.impressao.TipoImpressao;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import java.util.Arrays;
import java.util.List;

import unnamed.StringDecoder;

public class ImpressaoDAV extends ImpressaoDocumentoConfigurado {

	private boolean imprimirKitPai;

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

}
