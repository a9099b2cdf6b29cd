/*
 * Holds a product's register data, pricing, flags, stock balance and cost in one mutable holder
 * extending AbstractPojo. Related records appear as Long ids, and prices and quantities as
 * BigDecimal values that start null; boolean flags start false. Nothing here validates a field or
 * derives one from another. Tiered pricing uses four fixed pairs of precoPautaN and
 * quantidadePautaN fields rather than a collection.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;

import java.math.BigDecimal;

/** A product of the register. */
public class Produto extends AbstractPojo {

    /**
     * A String code kept apart from the AbstractPojo id, so the two are not interchangeable and
     * nothing keeps them in step.
     */
    private String codigo;
    private String nome;
    private String descricao;
    private TipoRegistroProduto tipo;
    /**
     * The unit is held twice, as an id and as text; nothing here keeps them consistent, so setting
     * one does not update the other.
     */
    private Long idUnidadeMedida;
    private String unidadeMedida;
    /**
     * An Integer wrapper that stays null until set; this class applies no rounding to quantities
     * or prices.
     */
    private Integer casasDecimais;
    /**
     * The Ncm, manufacturer, supplier, family and hierarchy are referenced by Long id only; null
     * means none, and existence is not checked here.
     */
    private Long idNcm;
    private Long idFabricante;
    private Long idFornecedor;
    private Long idFamilia;
    private Long idHierarquia;
    /**
     * FormacaoPrecoProduto holds the same price pair per branch. Nothing here reconciles the two,
     * and a preco below precoMinimoVenda is stored without complaint.
     */
    private BigDecimal preco;
    private BigDecimal precoMinimoVenda;
    /**
     * Four fixed tiers, each price slot paired by number with a quantidadePautaN. Supporting a
     * fifth tier means new fields and accessors, and nothing orders or checks the tier values.
     */
    private BigDecimal precoPauta1;
    private BigDecimal precoPauta2;
    private BigDecimal precoPauta3;
    private BigDecimal precoPauta4;
    private BigDecimal quantidadePauta1;
    private BigDecimal quantidadePauta2;
    private BigDecimal quantidadePauta3;
    private BigDecimal quantidadePauta4;
    /**
     * A plain String, unlike the EnderecoEntidade object that Entidade holds.
     */
    private String endereco;
    private String informacaoAdicionalFormatado;
    /**
     * All these flags default to false, so a new product reads as active and without any of these
     * features until they are set.
     */
    private boolean inativo;
    /**
     * Only a flag: this class holds no component list, while Kit carries component lines with an
     * idprodutokit field.
     */
    private boolean kit;
    private boolean pesavel;
    private boolean informarDimensao;
    private boolean numeroSerie;
    private boolean possuiLote;
    private boolean possuiVariacao;
    private boolean podeSerBrinde;
    /**
     * Filial carries flags with the same names. Neither class combines them, so any rule needing
     * both is left to the caller.
     */
    private boolean vendaProgramada;
    private boolean vendaEntregaFutura;
    /**
     * Balance and cost are values captured in this object; they do not refresh themselves when
     * stock or cost changes elsewhere.
     */
    private BigDecimal saldoEstoque;
    private BigDecimal precoCusto;
    private Long idTabelaFinanciamento;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public TipoRegistroProduto getTipo() {
        return tipo;
    }

    public void setTipo(TipoRegistroProduto tipo) {
        this.tipo = tipo;
    }

    public Long getIdUnidadeMedida() {
        return idUnidadeMedida;
    }

    public void setIdUnidadeMedida(Long idUnidadeMedida) {
        this.idUnidadeMedida = idUnidadeMedida;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Integer getCasasDecimais() {
        return casasDecimais;
    }

    /**
     * Accepts null or any integer, negative values included; nothing here checks the range.
     */
    public void setCasasDecimais(Integer casasDecimais) {
        this.casasDecimais = casasDecimais;
    }

    public Long getIdNcm() {
        return idNcm;
    }

    public void setIdNcm(Long idNcm) {
        this.idNcm = idNcm;
    }

    public Long getIdFabricante() {
        return idFabricante;
    }

    public void setIdFabricante(Long idFabricante) {
        this.idFabricante = idFabricante;
    }

    public Long getIdFornecedor() {
        return idFornecedor;
    }

    public void setIdFornecedor(Long idFornecedor) {
        this.idFornecedor = idFornecedor;
    }

    public Long getIdFamilia() {
        return idFamilia;
    }

    public void setIdFamilia(Long idFamilia) {
        this.idFamilia = idFamilia;
    }

    public Long getIdHierarquia() {
        return idHierarquia;
    }

    public void setIdHierarquia(Long idHierarquia) {
        this.idHierarquia = idHierarquia;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    public BigDecimal getPrecoMinimoVenda() {
        return precoMinimoVenda;
    }

    /**
     * Stores the minimum as given, without comparing it with preco.
     */
    public void setPrecoMinimoVenda(BigDecimal precoMinimoVenda) {
        this.precoMinimoVenda = precoMinimoVenda;
    }

    public BigDecimal getPrecoPauta1() {
        return precoPauta1;
    }

    /**
     * Leaves quantidadePauta1 untouched; each half of a tier is set separately.
     */
    public void setPrecoPauta1(BigDecimal precoPauta1) {
        this.precoPauta1 = precoPauta1;
    }

    public BigDecimal getPrecoPauta2() {
        return precoPauta2;
    }

    public void setPrecoPauta2(BigDecimal precoPauta2) {
        this.precoPauta2 = precoPauta2;
    }

    public BigDecimal getPrecoPauta3() {
        return precoPauta3;
    }

    public void setPrecoPauta3(BigDecimal precoPauta3) {
        this.precoPauta3 = precoPauta3;
    }

    public BigDecimal getPrecoPauta4() {
        return precoPauta4;
    }

    public void setPrecoPauta4(BigDecimal precoPauta4) {
        this.precoPauta4 = precoPauta4;
    }

    public BigDecimal getQuantidadePauta1() {
        return quantidadePauta1;
    }

    public void setQuantidadePauta1(BigDecimal quantidadePauta1) {
        this.quantidadePauta1 = quantidadePauta1;
    }

    public BigDecimal getQuantidadePauta2() {
        return quantidadePauta2;
    }

    public void setQuantidadePauta2(BigDecimal quantidadePauta2) {
        this.quantidadePauta2 = quantidadePauta2;
    }

    public BigDecimal getQuantidadePauta3() {
        return quantidadePauta3;
    }

    public void setQuantidadePauta3(BigDecimal quantidadePauta3) {
        this.quantidadePauta3 = quantidadePauta3;
    }

    public BigDecimal getQuantidadePauta4() {
        return quantidadePauta4;
    }

    public void setQuantidadePauta4(BigDecimal quantidadePauta4) {
        this.quantidadePauta4 = quantidadePauta4;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getInformacaoAdicionalFormatado() {
        return informacaoAdicionalFormatado;
    }

    public void setInformacaoAdicionalFormatado(String informacaoAdicionalFormatado) {
        this.informacaoAdicionalFormatado = informacaoAdicionalFormatado;
    }

    public boolean isInativo() {
        return inativo;
    }

    public void setInativo(boolean inativo) {
        this.inativo = inativo;
    }

    public boolean isKit() {
        return kit;
    }

    public void setKit(boolean kit) {
        this.kit = kit;
    }

    public boolean isPesavel() {
        return pesavel;
    }

    public void setPesavel(boolean pesavel) {
        this.pesavel = pesavel;
    }

    public boolean isInformarDimensao() {
        return informarDimensao;
    }

    public void setInformarDimensao(boolean informarDimensao) {
        this.informarDimensao = informarDimensao;
    }

    public boolean isNumeroSerie() {
        return numeroSerie;
    }

    public void setNumeroSerie(boolean numeroSerie) {
        this.numeroSerie = numeroSerie;
    }

    public boolean isPossuiLote() {
        return possuiLote;
    }

    public void setPossuiLote(boolean possuiLote) {
        this.possuiLote = possuiLote;
    }

    public boolean isPossuiVariacao() {
        return possuiVariacao;
    }

    public void setPossuiVariacao(boolean possuiVariacao) {
        this.possuiVariacao = possuiVariacao;
    }

    public boolean isPodeSerBrinde() {
        return podeSerBrinde;
    }

    public void setPodeSerBrinde(boolean podeSerBrinde) {
        this.podeSerBrinde = podeSerBrinde;
    }

    public boolean isVendaProgramada() {
        return vendaProgramada;
    }

    public void setVendaProgramada(boolean vendaProgramada) {
        this.vendaProgramada = vendaProgramada;
    }

    public boolean isVendaEntregaFutura() {
        return vendaEntregaFutura;
    }

    public void setVendaEntregaFutura(boolean vendaEntregaFutura) {
        this.vendaEntregaFutura = vendaEntregaFutura;
    }

    public BigDecimal getSaldoEstoque() {
        return saldoEstoque;
    }

    /**
     * Replaces the stored balance only; this setter records no stock movement.
     */
    public void setSaldoEstoque(BigDecimal saldoEstoque) {
        this.saldoEstoque = saldoEstoque;
    }

    public BigDecimal getPrecoCusto() {
        return precoCusto;
    }

    public void setPrecoCusto(BigDecimal precoCusto) {
        this.precoCusto = precoCusto;
    }

    public Long getIdTabelaFinanciamento() {
        return idTabelaFinanciamento;
    }

    /**
     * Stores the financing table id as given; null means none, and the id is not checked for
     * existence.
     */
    public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
        this.idTabelaFinanciamento = idTabelaFinanciamento;
    }
}
