/*
 * Carries one sales document between screens, rules and storage as a mutable bean. The header
 * holds the branch, user, customer, status and dates, and the document also holds discount and
 * value totals, freight and the delivery address, the chosen financing option with its entry,
 * instalment and total amounts, fiscal printer data, links to other documents, vehicle details and
 * a signature. Callers read and change the items in place, through getItens and addItem, and fill
 * separate snapshot lists of original, removed and pre-order difference items themselves. The only
 * derived value is getValorBruto, which adds the sub-total discount back onto valor.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.Consignacao;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoFrete;
import br.telnerio.commons.domain.pojo.enuns.TipoParcela;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.regranegocio.pvdav.RegistroD4PafEcf;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** A DAV (pre-sale, quote, order or service-order document) with its items, customer, delivery and payment terms. */
public class Dav extends AbstractDav {

    /**
     * idFilial ties the document to a branch; like the other id fields, it holds only a key, not
     * the loaded entity.
     */
    private Long idFilial;
    private Long idUsuario;
    /**
     * The document type and the status are separate enums and are set independently of each other.
     */
    private TipoDocumentoDAV tipodocumento;
    private String tituloDav;
    private StatusDAV status;
    /**
     * data is the document's business date, a LocalDate with no time. The inclusion and alteration
     * stamps below are LocalDateTime values set by the caller.
     */
    private LocalDate data;
    private LocalDateTime dataInclusao;
    private LocalDateTime dataAlteracao;
    /**
     * The customer is kept as an id plus a person type and a CNPJ/CPF held on the document, so
     * these can be read without loading the customer. Nothing here refreshes them from the
     * customer record.
     */
    private Long idCliente;
    private TipoPessoa tipoPessoa;
    private String cnpjCpfCliente;
    private String pedidoCliente;
    private Long idRepresentante;
    /**
     * The payment condition id, pautaPreco and tipoVenda have no default, so a new document has
     * all three null.
     */
    private Long idcondicaopagamento;
    private Integer pautaPreco;
    private TipoVenda tipoVenda;
    private String observacao;
    /**
     * The money fields start at BigDecimal.ZERO rather than null, so sums such as getValorBruto
     * work on a fresh document; a setter given null breaks that.
     */
    private BigDecimal desconto = BigDecimal.ZERO;
    /**
     * descontoSubTotal is the amount taken off the sub-total, and percentualDescontoSubtotal is
     * the same discount as a percentage. No code here keeps the two consistent, so they should be
     * set together.
     */
    private BigDecimal descontoSubTotal = BigDecimal.ZERO;
    private BigDecimal percentualDescontoSubtotal = BigDecimal.ZERO;
    /**
     * valor is the document value net of the sub-total discount; getValorBruto adds
     * descontoSubTotal back onto it.
     */
    private BigDecimal valor = BigDecimal.ZERO;
    /**
     * Freight is held as a mode, a carrier id and an amount. valorFrete starts at zero and is kept
     * apart from valor, so nothing here adds it to the document value.
     */
    private TipoFrete tipoFrete;
    private Long idTransportadora;
    private BigDecimal valorFrete = BigDecimal.ZERO;
    /**
     * The delivery address is held inline as text and ids, apart from the customer record, so it
     * can differ from one document to the next.
     */
    private String enderecoEntrega;
    private String numeroEnderecoEntrega;
    private String complementoEntrega;
    private String bairroEntrega;
    private String cepentrega;
    private Long idCidadeEntrega;
    private Long idEstadoEntrega;
    private String telefoneEntrega;
    private String celularEntrega;
    /**
     * The financing choice is stored as three ids: the table, the chosen parcel row and its
     * condition. The amounts below mirror the fields of TabelaFinanciamentoParcelas, with an
     * Original field beside most current ones.
     */
    private Long idTabelaFinanciamento;
    private Long idTabelaFinanciamentoParcela;
    private Long idTabelaFinanParcelaCond;
    /**
     * temFinanciamento is a separate flag; setting the financing ids does not set it.
     */
    private boolean temFinanciamento;
    private String plano;
    private Integer numeroParcelas;
    private TipoParcela tipoParcela;
    /**
     * All financing amounts start at zero, so reading them never returns null unless a setter
     * stored null.
     */
    private BigDecimal taxa = BigDecimal.ZERO;
    private LocalDate dataPrimeiroVencimento;
    private BigDecimal valorEntradaOriginal = BigDecimal.ZERO;
    private BigDecimal valorEntrada = BigDecimal.ZERO;
    private BigDecimal valorPrestacaoOriginal = BigDecimal.ZERO;
    private BigDecimal valorPrestacao = BigDecimal.ZERO;
    private BigDecimal valorTotalParcelasOriginal = BigDecimal.ZERO;
    private BigDecimal valorTotalParcelas = BigDecimal.ZERO;
    private BigDecimal valorAcrescimo = BigDecimal.ZERO;
    private BigDecimal valorDesconto = BigDecimal.ZERO;
    private BigDecimal valorDescontoUsuario = BigDecimal.ZERO;
    private BigDecimal diferencaFianciamento = BigDecimal.ZERO;
    private Long idUsuarioDescontoFin;
    /**
     * Printing state: impresso and dataHoraImpressao are set separately, so one can be true while
     * the other is null.
     */
    private boolean impresso;
    private LocalDateTime dataHoraImpressao;
    private Integer cupomemitido;
    /**
     * coo and cooGer start at 0 while ccf and pdv start null, so code that reads them has to
     * handle both a zero and a missing value.
     */
    private Integer coo = 0;
    private Integer cooGer = 0;
    private Integer ccf;
    private Integer pdv;
    /**
     * The ecf fields are plain strings, and no format is checked here.
     */
    private String ecfmarca;
    private String ecfmodelo;
    private String ecfserie;
    private String ecftipo;
    private String ecfmfadicional;
    /**
     * Links to other records are held as ids: the invoice and the related DAVs. All start null,
     * and listaDavOriginal below can name several source DAVs where idDavOriginal names one.
     */
    private Long idNotaFiscal;
    private Long idDavOriginal;
    private Long idDavMesclada;
    /**
     * The boolean flags default to false, so a new document is neither duplicated, checked,
     * entered by the customer nor a pre-order.
     */
    private boolean duplicada;
    private boolean conferido;
    private boolean incluidoPorCliente;
    private boolean prePedido;
    private boolean naoValidarEstoqueAoGravar;
    private String marca;
    private String modelo;
    private String numeroSerie;
    private Integer anoFabricacao;
    private String placa;
    private String renavam;
    private byte[] assinatura;
    private Consignacao consignacao;
    private RegistroD4PafEcf registroD4;
    /**
     * itens starts as an empty list, so a new document can take items at once; the other item
     * lists start null until a caller supplies them.
     */
    private List<DavItem> itens = new ArrayList<>();
    /**
     * itensOriginais, itensExcluidos and itensPrePedidoDiferenca are snapshots supplied by the
     * caller; nothing here keeps them in step with itens.
     */
    private List<DavItem> itensOriginais;
    private List<DavItem> itensExcluidos;
    private List<DavItem> itensPrePedidoDiferenca;
    /**
     * listaDavOriginal holds ids, not documents.
     */
    private List<Long> listaDavOriginal;

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public TipoDocumentoDAV getTipodocumento() {
        return tipodocumento;
    }

    public void setTipodocumento(TipoDocumentoDAV tipodocumento) {
        this.tipodocumento = tipodocumento;
    }

    public void setTituloDav(String tituloDav) {
        this.tituloDav = tituloDav;
    }

    public StatusDAV getStatus() {
        return status;
    }

    public void setStatus(StatusDAV status) {
        this.status = status;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public void setDataInclusao(LocalDateTime dataInclusao) {
        this.dataInclusao = dataInclusao;
    }

    public void setDataAlteracao(LocalDateTime dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public Long getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(Long idCliente) {
        this.idCliente = idCliente;
    }

    public TipoPessoa getTipoPessoa() {
        return tipoPessoa;
    }

    public String getCnpjCpfCliente() {
        return cnpjCpfCliente;
    }

    public void setCnpjCpfCliente(String cnpjCpfCliente) {
        this.cnpjCpfCliente = cnpjCpfCliente;
    }

    public String getPedidoCliente() {
        return pedidoCliente;
    }

    public Long getIdRepresentante() {
        return idRepresentante;
    }

    public void setIdRepresentante(Long idRepresentante) {
        this.idRepresentante = idRepresentante;
    }

    public Long getIdcondicaopagamento() {
        return idcondicaopagamento;
    }

    public void setIdcondicaopagamento(Long idcondicaopagamento) {
        this.idcondicaopagamento = idcondicaopagamento;
    }

    public Integer getPautaPreco() {
        return pautaPreco;
    }

    public TipoVenda getTipoVenda() {
        return tipoVenda;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /** The value before the sub-total discount. */
    public BigDecimal getValorBruto() {
        // Example: a valor of 90.00 and a descontoSubTotal of 10.00 give 100.00. Both fields start
        // at zero, but if either was set to null this throws NullPointerException. The result's
        // scale is the larger of the two scales, as add gives it.
        return valor.add(descontoSubTotal);
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getDescontoSubTotal() {
        return descontoSubTotal;
    }

    public void setDescontoSubTotal(BigDecimal descontoSubTotal) {
        this.descontoSubTotal = descontoSubTotal;
    }

    public BigDecimal getPercentualDescontoSubtotal() {
        return percentualDescontoSubtotal;
    }

    public void setPercentualDescontoSubtotal(BigDecimal percentualDescontoSubtotal) {
        this.percentualDescontoSubtotal = percentualDescontoSubtotal;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public TipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(TipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public Long getIdTransportadora() {
        return idTransportadora;
    }

    public void setIdTransportadora(Long idTransportadora) {
        this.idTransportadora = idTransportadora;
    }

    public BigDecimal getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(BigDecimal valorFrete) {
        this.valorFrete = valorFrete;
    }

    public String getEnderecoEntrega() {
        return enderecoEntrega;
    }

    public void setEnderecoEntrega(String enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    public String getNumeroEnderecoEntrega() {
        return numeroEnderecoEntrega;
    }

    public void setNumeroEnderecoEntrega(String numeroEnderecoEntrega) {
        this.numeroEnderecoEntrega = numeroEnderecoEntrega;
    }

    public String getComplementoEntrega() {
        return complementoEntrega;
    }

    public void setComplementoEntrega(String complementoEntrega) {
        this.complementoEntrega = complementoEntrega;
    }

    public String getBairroEntrega() {
        return bairroEntrega;
    }

    public void setBairroEntrega(String bairroEntrega) {
        this.bairroEntrega = bairroEntrega;
    }

    public String getCepentrega() {
        return cepentrega;
    }

    public void setCepentrega(String cepentrega) {
        this.cepentrega = cepentrega;
    }

    public Long getIdCidadeEntrega() {
        return idCidadeEntrega;
    }

    public void setIdCidadeEntrega(Long idCidadeEntrega) {
        this.idCidadeEntrega = idCidadeEntrega;
    }

    public Long getIdEstadoEntrega() {
        return idEstadoEntrega;
    }

    public void setIdEstadoEntrega(Long idEstadoEntrega) {
        this.idEstadoEntrega = idEstadoEntrega;
    }

    public String getTelefoneEntrega() {
        return telefoneEntrega;
    }

    public void setTelefoneEntrega(String telefoneEntrega) {
        this.telefoneEntrega = telefoneEntrega;
    }

    public String getCelularEntrega() {
        return celularEntrega;
    }

    public void setCelularEntrega(String celularEntrega) {
        this.celularEntrega = celularEntrega;
    }

    public Long getIdTabelaFinanciamento() {
        return idTabelaFinanciamento;
    }

    public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
        this.idTabelaFinanciamento = idTabelaFinanciamento;
    }

    public Long getIdTabelaFinanciamentoParcela() {
        return idTabelaFinanciamentoParcela;
    }

    public void setIdTabelaFinanciamentoParcela(Long idTabelaFinanciamentoParcela) {
        this.idTabelaFinanciamentoParcela = idTabelaFinanciamentoParcela;
    }

    public Long getIdTabelaFinanParcelaCond() {
        return idTabelaFinanParcelaCond;
    }

    public void setIdTabelaFinanParcelaCond(Long idTabelaFinanParcelaCond) {
        this.idTabelaFinanParcelaCond = idTabelaFinanParcelaCond;
    }

    public void setTemFinanciamento(boolean temFinanciamento) {
        this.temFinanciamento = temFinanciamento;
    }

    public void setPlano(String plano) {
        this.plano = plano;
    }

    public void setNumeroParcelas(Integer numeroParcelas) {
        this.numeroParcelas = numeroParcelas;
    }

    public TipoParcela getTipoParcela() {
        return tipoParcela;
    }

    public void setTipoParcela(TipoParcela tipoParcela) {
        this.tipoParcela = tipoParcela;
    }

    public void setTaxa(BigDecimal taxa) {
        this.taxa = taxa;
    }

    public void setDataPrimeiroVencimento(LocalDate dataPrimeiroVencimento) {
        this.dataPrimeiroVencimento = dataPrimeiroVencimento;
    }

    public void setValorEntradaOriginal(BigDecimal valorEntradaOriginal) {
        this.valorEntradaOriginal = valorEntradaOriginal;
    }

    public BigDecimal getValorEntrada() {
        return valorEntrada;
    }

    public void setValorEntrada(BigDecimal valorEntrada) {
        this.valorEntrada = valorEntrada;
    }

    public void setValorPrestacaoOriginal(BigDecimal valorPrestacaoOriginal) {
        this.valorPrestacaoOriginal = valorPrestacaoOriginal;
    }

    public BigDecimal getValorPrestacao() {
        return valorPrestacao;
    }

    public void setValorPrestacao(BigDecimal valorPrestacao) {
        this.valorPrestacao = valorPrestacao;
    }

    public void setValorTotalParcelasOriginal(BigDecimal valorTotalParcelasOriginal) {
        this.valorTotalParcelasOriginal = valorTotalParcelasOriginal;
    }

    public BigDecimal getValorTotalParcelas() {
        return valorTotalParcelas;
    }

    public void setValorTotalParcelas(BigDecimal valorTotalParcelas) {
        this.valorTotalParcelas = valorTotalParcelas;
    }

    public void setValorAcrescimo(BigDecimal valorAcrescimo) {
        this.valorAcrescimo = valorAcrescimo;
    }

    public void setValorDesconto(BigDecimal valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public BigDecimal getValorDescontoUsuario() {
        return valorDescontoUsuario;
    }

    public void setValorDescontoUsuario(BigDecimal valorDescontoUsuario) {
        this.valorDescontoUsuario = valorDescontoUsuario;
    }

    public void setDiferencaFianciamento(BigDecimal diferencaFianciamento) {
        this.diferencaFianciamento = diferencaFianciamento;
    }

    public void setIdUsuarioDescontoFin(Long idUsuarioDescontoFin) {
        this.idUsuarioDescontoFin = idUsuarioDescontoFin;
    }

    public void setImpresso(boolean impresso) {
        this.impresso = impresso;
    }

    public LocalDateTime getDataHoraImpressao() {
        return dataHoraImpressao;
    }

    public void setDataHoraImpressao(LocalDateTime dataHoraImpressao) {
        this.dataHoraImpressao = dataHoraImpressao;
    }

    public void setCupomemitido(Integer cupomemitido) {
        this.cupomemitido = cupomemitido;
    }

    public Integer getCoo() {
        return coo;
    }

    public void setCoo(Integer coo) {
        this.coo = coo;
    }

    public Integer getCooGer() {
        return cooGer;
    }

    public void setCooGer(Integer cooGer) {
        this.cooGer = cooGer;
    }

    public void setCcf(Integer ccf) {
        this.ccf = ccf;
    }

    public void setPdv(Integer pdv) {
        this.pdv = pdv;
    }

    public void setEcfmarca(String ecfmarca) {
        this.ecfmarca = ecfmarca;
    }

    public void setEcfmodelo(String ecfmodelo) {
        this.ecfmodelo = ecfmodelo;
    }

    public void setEcfserie(String ecfserie) {
        this.ecfserie = ecfserie;
    }

    public void setEcftipo(String ecftipo) {
        this.ecftipo = ecftipo;
    }

    public void setEcfmfadicional(String ecfmfadicional) {
        this.ecfmfadicional = ecfmfadicional;
    }

    public Long getIdNotaFiscal() {
        return idNotaFiscal;
    }

    public void setIdNotaFiscal(Long idNotaFiscal) {
        this.idNotaFiscal = idNotaFiscal;
    }

    public Long getIdDavOriginal() {
        return idDavOriginal;
    }

    public void setIdDavOriginal(Long idDavOriginal) {
        this.idDavOriginal = idDavOriginal;
    }

    public Long getIdDavMesclada() {
        return idDavMesclada;
    }

    public void setIdDavMesclada(Long idDavMesclada) {
        this.idDavMesclada = idDavMesclada;
    }

    public void setDuplicada(boolean duplicada) {
        this.duplicada = duplicada;
    }

    public boolean isConferido() {
        return conferido;
    }

    public void setConferido(boolean conferido) {
        this.conferido = conferido;
    }

    public boolean isIncluidoPorCliente() {
        return incluidoPorCliente;
    }

    public void setIncluidoPorCliente(boolean incluidoPorCliente) {
        this.incluidoPorCliente = incluidoPorCliente;
    }

    public boolean isPrePedido() {
        return prePedido;
    }

    public void setPrePedido(boolean prePedido) {
        this.prePedido = prePedido;
    }

    public void setNaoValidarEstoqueAoGravar(boolean naoValidarEstoqueAoGravar) {
        this.naoValidarEstoqueAoGravar = naoValidarEstoqueAoGravar;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public String getNumeroSerie() {
        return numeroSerie;
    }

    public Integer getAnoFabricacao() {
        return anoFabricacao;
    }

    public String getPlaca() {
        return placa;
    }

    public String getRenavam() {
        return renavam;
    }

    public byte[] getAssinatura() {
        // Returns the stored array itself, not a copy, so writing into it alters this document's
        // signature bytes.
        return assinatura;
    }

    public void setConsignacao(Consignacao consignacao) {
        this.consignacao = consignacao;
    }

    public void setRegistroD4(RegistroD4PafEcf registroD4) {
        this.registroD4 = registroD4;
    }

    public List<DavItem> getItens() {
        // Returns the live list, so adding or removing through it changes the document's items; it
        // is null if setItens(null) was called.
        return itens;
    }

    public void setItens(List<DavItem> itens) {
        // Keeps the given list, not a copy. A later addItem appends to that list, which fails if
        // the list is unmodifiable.
        this.itens = itens;
    }

    /** Appends an item to the document's items. */
    public void addItem(DavItem item) {
        // Recreates the list when setItens left it null, so addItem works even then.
        if (itens == null) {
            itens = new ArrayList<>();
        }
        // There is no check for null or duplicates: the same item added twice appears twice.
        itens.add(item);
    }

    public List<DavItem> getItensOriginais() {
        // Null until setItensOriginais is called; unlike itens, it is never created on demand.
        return itensOriginais;
    }

    public void setItensOriginais(List<DavItem> itensOriginais) {
        this.itensOriginais = itensOriginais;
    }

    public void setItensExcluidos(List<DavItem> itensExcluidos) {
        this.itensExcluidos = itensExcluidos;
    }

    public void setItensPrePedidoDiferenca(List<DavItem> itensPrePedidoDiferenca) {
        this.itensPrePedidoDiferenca = itensPrePedidoDiferenca;
    }

    public void setListaDavOriginal(List<Long> listaDavOriginal) {
        this.listaDavOriginal = listaDavOriginal;
    }
}
