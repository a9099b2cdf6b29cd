package br.telnerio.commons.modulo.pvdav.dao;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Agrupamento;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Funcao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.dao.DavCommonDAO;
import br.telnerio.commons.domain.dao.annotations.ExcluirFilhos;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.regranegocio.FilialCommonRN;
import br.telnerio.commons.modulo.r2d2rest.pojo.RelatorioVendaREST;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Decodificador;

@ExcluirFilhos(tabelas = {"davitem"}, campos = "iddav")
public class DavDAO extends DavCommonDAO {

    public boolean existeCodigoDav(TipoDocumentoDAV tipoDocumento, Long codigo){
        USelect select = new USelect(getTabela());
        select.add(new ColunaSQL("codigo"));
        select.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        select.add(new Condicao("codigo", Operador.IGUAL, codigo));
        select.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, tipoDocumento.getId().intValue()));
        Sql sql = new Sql(select);
        sql.executaQuery();
        boolean existe = false;
        if (sql.next()) {
            existe = true;
        }
        sql.close();
        return existe;
    }

    public Dav buscarPorCodigoLong(Long codigo) {
        return super.buscarPor(new Condicao[]{
                new Condicao("codigo", Operador.IGUAL, codigo)
        });
    }

    public Dav buscarPorPedidoCliente(String pedidoCliente) {
        return super.buscarPor(new Condicao[]{
                new Condicao(Decodificador.decodifica("XLOAHFLDILM\\\u0001"), Operador.IGUAL, pedidoCliente)
        });
    }

    public List<Dav> buscarListaPorIdNotaFiscal(Long idNotaFiscal){
        return buscarLista(new Condicao[]{
                new Condicao(Decodificador.decodifica("MAIKTDEM_FN\b"), Operador.IGUAL, idNotaFiscal)
        });
    }

    public StatusDAV getStatusDav(Long idDav) {
        USelect select = new USelect(getTabela());
        select.add(new ColunaSQL(Decodificador.decodifica("VPGQT\u0017")));
        select.add(new Referencia(Decodificador.decodifica("L\0")));
        select.add(new Condicao(Decodificador.decodifica("L\0"), Operador.IGUAL, idDav));
        StatusDAV statusDav = StatusDAV.FECHADO;
        Sql sql = new Sql(select);
        sql.executaQuery();
        if (sql.next()) {
            statusDav = EnumUtils.getPorId(StatusDAV.class, sql.getInt(Decodificador.decodifica("VPGQT\u0017")));
        }
        sql.close();
        return statusDav;
    }

    public boolean isImpresso(Long idDav) {
        USelect select = new USelect(getTabela());
        select.add(new Referencia(Decodificador.decodifica("L\0")));
        select.add(new ColunaSQL(Decodificador.decodifica("MHWVEVP\u000b")));
        select.add(new Condicao(Decodificador.decodifica("L\0"), Operador.IGUAL, idDav));
        Sql sql = new Sql(select);
        sql.executaQuery();
        boolean retorno = false;
        if (sql.next()) {
            retorno = sql.getInt(Decodificador.decodifica("MHWVEVP\u000b")) == 1;
        }
        sql.close();
        return retorno;
    }

    public boolean isImpressoEmEcf(Long idDav){
        USelect select = new USelect(getTabela());
        select.add(new Referencia(Decodificador.decodifica("L\0")));
        select.add(new ColunaSQL(Decodificador.decodifica("FKIBD\u0016")));
        select.add(new Condicao(Decodificador.decodifica("L\0"), Operador.IGUAL, idDav));
        Sql sql = new Sql(select);
        sql.executaQuery();
        boolean retorno = false;
        if (sql.next()) {
            retorno = sql.getInt(Decodificador.decodifica("FKIBD\u0016")) > 0;
        }
        sql.close();
        return retorno;
    }

    public Dav buscarPorCodigoETipoDocumento(Long codigo, TipoDocumentoDAV tipoDocumento) {
        return super.buscarPor(new Condicao[]{
                new Condicao("codigo", Operador.IGUAL, codigo),
                new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, tipoDocumento.getId().intValue())
        });
    }

    public Dav buscarUltimoPedido(Long idEntidade) {
        USelect uSelect = new USelect(getTabela());
        uSelect.add(new ColunaSQL(Decodificador.decodifica("L\0")));
        uSelect.add(new Referencia("data", "data"));
        uSelect.add(new Referencia(Decodificador.decodifica("VPGQT\u0017"), Decodificador.decodifica("VPGQT\u0017")));
        uSelect.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        uSelect.add(new Referencia(Decodificador.decodifica("EIL@AHEX\u0001"), Decodificador.decodifica("EIL@AHEX\u0001")));
        uSelect.add(new Condicao(Decodificador.decodifica("EIL@AHEX\u0001"), Operador.IGUAL, idEntidade));
        uSelect.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.CONTIDO_EM, new Integer[]{TipoDocumentoDAV.PEDIDO.getId(), TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.DIFERENTE, StatusDAV.CANCELADO.getId().intValue()));
        uSelect.add(new Ordem("data",(true)));
        uSelect.add(new Ordem(Decodificador.decodifica("L\0"),(true)));
        uSelect.setLimit(1);
        Sql sql = new Sql(uSelect);
        sql.executaQuery();
        Long idDav = null;
        if (sql.next()){
            idDav = sql.getLong(Decodificador.decodifica("L\0"));
        }
        sql.close();
        return this.buscarPorId(idDav);
    }

    public Dav buscarMaiorPedido(Long idEntidade) {
        USelect uSelect = new USelect(getTabela());
        uSelect.add(new ColunaSQL(Decodificador.decodifica("L\0")));
        uSelect.add(new Referencia("valor", "valor"));
        uSelect.add(new Referencia(Decodificador.decodifica("VPGQT\u0017"), Decodificador.decodifica("VPGQT\u0017")));
        uSelect.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        uSelect.add(new Referencia(Decodificador.decodifica("EIL@AHEX\u0001"), Decodificador.decodifica("EIL@AHEX\u0001")));
        uSelect.add(new Condicao(Decodificador.decodifica("EIL@AHEX\u0001"), Operador.IGUAL, idEntidade));
        uSelect.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.CONTIDO_EM, new Integer[]{TipoDocumentoDAV.PEDIDO.getId(), TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.DIFERENTE, StatusDAV.CANCELADO.getId().intValue()));
        uSelect.add(new Ordem("valor",(true)));
        uSelect.setLimit(1);
        Sql sql = new Sql(uSelect);
        sql.executaQuery();
        Long idDav = null;
        if (sql.next()){
            idDav = sql.getLong(Decodificador.decodifica("L\0"));
        }
        sql.close();
        return this.buscarPorId(idDav);
    }

    public Dav buscarMenorPedido(Long idEntidade) {
        USelect uSelect = new USelect(getTabela());
        uSelect.add(new ColunaSQL(Decodificador.decodifica("L\0")));
        uSelect.add(new Referencia("valor", "valor"));
        uSelect.add(new Referencia(Decodificador.decodifica("VPGQT\u0017"), Decodificador.decodifica("VPGQT\u0017")));
        uSelect.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        uSelect.add(new Referencia(Decodificador.decodifica("EIL@AHEX\u0001"), Decodificador.decodifica("EIL@AHEX\u0001")));
        uSelect.add(new Condicao(Decodificador.decodifica("EIL@AHEX\u0001"), Operador.IGUAL, idEntidade));
        uSelect.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.CONTIDO_EM, new Integer[]{TipoDocumentoDAV.PEDIDO.getId(), TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.DIFERENTE, StatusDAV.CANCELADO.getId().intValue()));
        uSelect.add(new Ordem("valor"));
        uSelect.setLimit(1);
        Sql sql = new Sql(uSelect);
        sql.executaQuery();
        Long idDav = null;
        if (sql.next()){
            idDav = sql.getLong(Decodificador.decodifica("L\0"));
        }
        sql.close();
        return this.buscarPorId(idDav);
    }

    public BigDecimal buscarQuantidadePedidos(Long idEntidade) {
        BigDecimal quantidade = BigDecimal.ZERO;
        USelect uSelect = new USelect(getTabela());
        uSelect.add(new ColunaSQL(Funcao.COUNT, Decodificador.decodifica("L\0"), "quantidade"));
        uSelect.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        uSelect.add(new Referencia(Decodificador.decodifica("VPGQT\u0017"), Decodificador.decodifica("VPGQT\u0017")));
        uSelect.add(new Referencia(Decodificador.decodifica("EIL@AHEX\u0001"), Decodificador.decodifica("EIL@AHEX\u0001")));
        uSelect.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.CONTIDO_EM, new Integer[]{TipoDocumentoDAV.PEDIDO.getId(), TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.DIFERENTE, StatusDAV.CANCELADO.getId().intValue()));
        uSelect.add(new Condicao(Decodificador.decodifica("EIL@AHEX\u0001"), Operador.IGUAL, idEntidade));
        Sql sql = new Sql(uSelect);
        sql.executaQuery();
        if(sql.next()){
            quantidade = sql.getBigDecimal("quantidade");
        }
        sql.close();
        return quantidade;
    }

    public BigDecimal buscarValorMedioPedidos(Long idEntidade) {
        BigDecimal valorMedio = BigDecimal.ZERO;
        USelect uSelect = new USelect(getTabela());
        uSelect.add(new ColunaSQL(Funcao.COUNT, Decodificador.decodifica("L\0"), "quantidade"));
        uSelect.add(new ColunaSQL(Funcao.SUM, "valor", Decodificador.decodifica("SEJJSPMQL\b")));
        uSelect.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        uSelect.add(new Referencia(Decodificador.decodifica("VPGQT\u0017"), Decodificador.decodifica("VPGQT\u0017")));
        uSelect.add(new Referencia(Decodificador.decodifica("EIL@AHEX\u0001"), Decodificador.decodifica("EIL@AHEX\u0001")));
        uSelect.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.CONTIDO_EM, new Integer[]{TipoDocumentoDAV.PEDIDO.getId(), TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.DIFERENTE, StatusDAV.CANCELADO.getId().intValue()));
        uSelect.add(new Condicao(Decodificador.decodifica("EIL@AHEX\u0001"), Operador.IGUAL, idEntidade));
        Sql sql = new Sql(uSelect);
        sql.executaQuery();
        if(sql.next() && sql.getBigDecimal("quantidade").compareTo(BigDecimal.ZERO) > 0){
            valorMedio = sql.getBigDecimal(Decodificador.decodifica("SEJJSPMQL\b"))
                    .divide(sql.getBigDecimal("quantidade"), 10, RoundingMode.HALF_EVEN)
                    .setScale(2, RoundingMode.HALF_EVEN);
        }
        sql.close();
        return valorMedio;
    }

    public Map<String, BigDecimal> getTotalDavPorTipo(List<Filial> filiais, LocalDate dataInicial, LocalDate dataFinal){
        Map<String, BigDecimal> totalPorTipo = new HashMap<>();

        USelect uSelect = new USelect(this.getTabela());
        uSelect.add(new ColunaSQL(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        uSelect.add(new ColunaSQL(Funcao.SUM, "valor", Decodificador.decodifica("SEJJSPMQL\b")));
        uSelect.add(new Referencia(Decodificador.decodifica("MAAMLLB\b")));
        uSelect.add(new Referencia(Decodificador.decodifica("VPGQT\u0017")));
        uSelect.add(new Referencia("data"));
        uSelect.add(new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.CONTIDO_EM, new Integer[]{StatusDAV.ABERTO.getId(), StatusDAV.FECHADO.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("MAAMLLB\b"), Operador.CONTIDO_EM, filiais.toArray(new Filial[filiais.size()])));
        if(dataInicial != null){
            uSelect.add(new Condicao("data", Operador.MAIOR_IGUAL_QUE, dataInicial));
        }
        if(dataFinal != null){
            uSelect.add(new Condicao("data", Operador.MENOR_IGUAL_QUE, dataFinal));
        }
        uSelect.add(new Agrupamento(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        Sql sql = new Sql(uSelect);
        sql.executaQuery();
        while(sql.next()){
            TipoDocumentoDAV tipoDocumentoDAV = EnumUtils.getPorId(TipoDocumentoDAV.class, sql.getInt(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
            BigDecimal totalValor = sql.getBigDecimal(Decodificador.decodifica("SEJJSPMQL\b"));
            totalPorTipo.put(tipoDocumentoDAV.getDescricao(), totalValor.setScale(2, RoundingMode.HALF_EVEN));
        }
        sql.close();

        return totalPorTipo;
    }

    public String buscarCodigosPorListaId(List<Long> listIdDav, TipoDocumentoDAV tipoDocumentoDav) {
        USelect uSelect = new USelect(getTabela());
        uSelect.add(new ColunaSQL("codigo"));
        uSelect.add(new Referencia(Decodificador.decodifica("L\0")));
        uSelect.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b")));
        uSelect.add(new Condicao(Decodificador.decodifica("L\0"), Operador.CONTIDO_EM, listIdDav.toArray(new Long[listIdDav.size()])));
        uSelect.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, tipoDocumentoDav.getId().intValue()));
        Sql sql = new Sql(uSelect);
        sql.executaQuery();
        StringBuilder strCodigosDav = new StringBuilder(Decodificador.decodifica("L"));
        while(sql.next()){
            if (!strCodigosDav.toString().equals(Decodificador.decodifica("L"))){
                strCodigosDav.append(Decodificador.decodifica("\tD"));
            }
            strCodigosDav.append(sql.getLong("codigo"));
        }
        strCodigosDav.append(Decodificador.decodifica("M"));
        sql.close();
        return strCodigosDav.toString();
    }

    public Dav buscarPorIdentificacao(int tipoDocumento, String identificacao, Long idFilial) {
        return super.buscarPor(new Condicao[]{
                new Condicao("data", Operador.IGUAL, DataHoraFactory.getData()),
                new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, tipoDocumento),
                new Condicao(Decodificador.decodifica("AMNFX@IACH@I\u000b"), Operador.IGUAL, identificacao),
                new Condicao(Decodificador.decodifica("MAAMLLB\b"), Operador.IGUAL, idFilial)
        });
    }

    public Dav buscarPorCodigo(int tipoDocumento, long codigo, Long idFilial) {
        return super.buscarPor(new Condicao[]{
                new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, tipoDocumento),
                new Condicao("codigo", Operador.IGUAL, codigo),
                new Condicao(Decodificador.decodifica("MAAMLLB\b"), Operador.IGUAL, idFilial)
        });
    }

    public List<Dav> buscarDavParaConsulta(Long idFilial, LocalDate dataInicial, LocalDate dataFinal, int tipo) {
        return this.buscarLista(
                new USelect(getTabela(), new Condicao[]{
                        new Condicao(Decodificador.decodifica("MAAMLLB\b"), Operador.IGUAL, idFilial),
                        new Condicao("data", Operador.MAIOR_IGUAL_QUE, dataInicial),
                        new Condicao("data", Operador.MENOR_IGUAL_QUE, dataFinal),
                        new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.CONTIDO_EM, new Integer[]{StatusDAV.ABERTO.getId(), StatusDAV.FECHADO.getId()}),
                        new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, tipo)
                })
        );
    }

    public List<Dav> buscarPrevendasPendentes(String codigoFilial, LocalDate data) {
        List<Dav> listaDav = new ArrayList<>();
        Filial filial = FilialCommonRN.getInstance().buscarPorCodigo(codigoFilial);
        if (filial != null) {
            listaDav = this.buscarLista(
                new USelect(getTabela(), new Condicao[]{
                        new Condicao(Decodificador.decodifica("MAaMLLB\b"), Operador.IGUAL, filial.getId()),
                        new Condicao(Decodificador.decodifica("GPWKM@NMXLK\u000b"), Operador.IGUAL, 0),
                        new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, TipoDocumentoDAV.PREVENDA.getId().intValue()),
                        new Condicao(Decodificador.decodifica("VPGQT\u0017"), Operador.CONTIDO_EM, new Integer[]{StatusDAV.ABERTO.getId(), StatusDAV.FECHADO.getId()}),
                        new Condicao("data", Operador.MENOR_QUE, data)
                })
            );
        }
        return listaDav;
    }

    public List<Dav> buscarListaOSEmitidas(String codigoFilial, LocalDate data) {
        List<Dav> listaDav = new ArrayList<>();

        Filial filial = FilialCommonRN.getInstance().buscarPorCodigo(codigoFilial);
        if (filial != null) {
            USelect select = new USelect(getTabela(), new Condicao[]{
                    new Condicao(Decodificador.decodifica("MAAMLLB\b"), Operador.IGUAL, filial.getId()),
                    new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.IGUAL, TipoDocumentoDAV.DAV_OS.getId().intValue()),
                    new Condicao("data", Operador.MAIOR_IGUAL_QUE, data)
            });
            select.add(new Ordem("codigo"));
            listaDav = this.buscarLista(select);

        }
        return listaDav;
    }

    public Dav buscarPorCodigoMobile(String codigoMobile){
        return this.buscarPor(new Condicao[]{
                new Condicao(Decodificador.decodifica("GJCMGJnKNLC\u0001"), Operador.IGUAL, codigoMobile)
        });
    }

    public List<RelatorioVendaREST> buscarVendasPorVendedor(Entidade vendedor, Long idEntidade, LocalDate data) {
        USelect uSelect = new USelect(Decodificador.decodifica("GCVJSG\t"));
        uSelect.add(new ColunaSQL(Decodificador.decodifica("IEGA\u0012")));
        uSelect.add(new ColunaSQL("data", Decodificador.decodifica("GCTBCC\u0012"), Decodificador.decodifica("COyA@RKQHIqAH\u0012")));
        uSelect.add(new ColunaSQL(Funcao.SUM, Decodificador.decodifica("TNWA\b"), Decodificador.decodifica("QKRDMRGKI\u0005")));
        uSelect.add(new ColunaSQL(Decodificador.decodifica("VPGQT\u0017"), Decodificador.decodifica("_YNX]^OM\u0012"), Decodificador.decodifica("COyA@RKQHIqAH\u0012")));
        uSelect.add(new ColunaSQL(Decodificador.decodifica("JJJ\u0001"), Decodificador.decodifica("AAAJHBAJIZ\u0001"), Decodificador.decodifica("COyA@RKQHIqAH\u0012"), Decodificador.decodifica("COyA@R}FAMKK]\u0001")));
        uSelect.add(new ColunaSQL("codigo", Decodificador.decodifica("KFOAKFLDILM\\\u0001"), Decodificador.decodifica("COyA@RKQHIqAH\u0012"), Decodificador.decodifica("COyA@R}FAMKK]\u0001")));
        uSelect.add(new Referencia(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Decodificador.decodifica("COyA@RKQHIqAH\u0012")));
        uSelect.add(new Referencia(Decodificador.decodifica("BNZN_XIXFDTJI^\u0001"), Decodificador.decodifica("BNZN_XIXFDTJI^\u0001"), Decodificador.decodifica("COyA@RKQHIqAH\u0012")));
        uSelect.add(new Referencia(Decodificador.decodifica("EIL@AHEX\u0001"), Decodificador.decodifica("EIL@AHEX\u0001"), Decodificador.decodifica("COyA@RKQHIqAH\u0012")));
        uSelect.add(new Referencia(Decodificador.decodifica("GVOKE\u0001")));
        uSelect.add(new Referencia(Decodificador.decodifica("OLAOMAJH\u000b")));
        uSelect.add(new Condicao(Decodificador.decodifica("\\@[GHFL]MLM\\\u000b"), Operador.CONTIDO_EM,
                new Integer[]{TipoDocumentoDAV.PEDIDO.getId(),
                              TipoDocumentoDAV.ORCAMENTO.getId(),
                              TipoDocumentoDAV.PEDIDO_FATURAMENTO.getId(),
                              TipoDocumentoDAV.ORCAMENTO_FATURAMENTO.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("_YNX]^OM\u0012"), Operador.CONTIDO_EM,
                new Integer[]{StatusDAV.ABERTO.getId(),
                              StatusDAV.FECHADO.getId(),
                              StatusDAV.NOTAFISCAL_GERADA.getId(),
                              StatusDAV.PARCIAL.getId(),
                              StatusDAV.INCLUIDO_POR_CLIENTE.getId()}));
        uSelect.add(new Condicao(Decodificador.decodifica("GCTBCC\u0012"), Operador.MAIOR_IGUAL_QUE, data));
        if (idEntidade != null && idEntidade > 0){
            uSelect.add(new Condicao(Decodificador.decodifica("EIL@AHEX\u0001"), Operador.IGUAL, idEntidade));
        }
        uSelect.add(new Condicao(Decodificador.decodifica("BNZN_XIXFDTJI^\u0001"), Operador.IGUAL, vendedor.getId()));

        uSelect.add(new Agrupamento(Decodificador.decodifica("IEGA\u0012")));
        uSelect.add(new Agrupamento(Decodificador.decodifica("GCTBCC\u0012")));
        uSelect.add(new Agrupamento(Decodificador.decodifica("_YNX]^OM\u0012")));
        uSelect.add(new Agrupamento(Decodificador.decodifica("AAAJHBAJIZ\u0001")));
        uSelect.add(new Agrupamento(Decodificador.decodifica("EIL@AHEX\u0001")));
        uSelect.add(new Agrupamento(Decodificador.decodifica("KFOAKFLDILM\\\u0001")));
        uSelect.add(new Ordem(Decodificador.decodifica("GCTBCC\u0012"), true));

        return RelatorioVendaREST.getRelatorioVendaRESTT(transformarSqlParaListaMap(uSelect));
    }

    public Dav buscaPorCodigoECommerce(String codigoECommerce) {
        return this.buscarPor(new Condicao[]{
                new Condicao(Decodificador.decodifica("HELBHEIHLGMNUI\u0001"), Operador.IGUAL, codigoECommerce)
        });
    }
}
