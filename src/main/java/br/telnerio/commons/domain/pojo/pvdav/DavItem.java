/*
 * Carries one line of a DAV as a mutable bean. It holds the owning document, the product with its
 * unit, packaging and variations, the quantities and dimensions, the prices, discounts and
 * additions, promotion and financing links, kit and gift ties, paint tinting codes, and the serial
 * numbers and lots the line draws on. Money and quantity fields start at zero, so the derived
 * totals can be read on a fresh item. getTotalBruto and getTotalSemDecontoSubTotal derive totals
 * from preco, quantidade and desconto, and getIdLotes lists the lot ids. clonar copies the item so
 * that the copy's collections can change independently.
 */
package br.telnerio.commons.domain.pojo.pvdav;

import br.telnerio.commons.domain.pojo.AbstractFaturamentoItem;
import br.telnerio.commons.domain.pojo.DavItemLote;
import br.telnerio.commons.domain.pojo.EntidadeDesconto;
import br.telnerio.commons.domain.pojo.enuns.TipoRetiradaEntregaItem;
import br.telnerio.commons.domain.pojo.enuns.TipoTinta;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An item of a DAV: the product, its quantity, prices, discounts, kit, promotion, serial numbers and lots. */
public class DavItem extends AbstractFaturamentoItem implements Cloneable {

    /**
     * iddav, codigoDav, dataDav and tipoDocumento repeat data of the owning DAV so the item can be
     * handled on its own; nothing here updates them when that DAV changes.
     */
    private Long iddav;
    private Long codigoDav;
    private LocalDate dataDav;
    private String tipoDocumento;
    /**
     * contador is an Integer with no default, so it is null until the caller numbers the item.
     */
    private Integer contador;
    private Long idproduto;
    /**
     * produto and nomeProduto are separate strings; no code here derives one from the other.
     */
    private String produto;
    private String nomeProduto;
    private String nomeFabricante;
    private String ncm;
    private Long idProdutoBase;
    private Long idProdutoKit;
    private Long idProdutoBrindePai;
    /**
     * tipoKit is a plain int that defaults to 0, and brinde, further down, is an int with the same
     * default.
     */
    private int tipoKit;
    /**
     * This is a direct reference to the parent item, not an id, and clonar does not reassign it.
     */
    private DavItem itemKitPai;
    private Long idUnidadeMedida;
    private String unidadeMedida;
    private Long idEmbalagem;
    /**
     * Unlike the other numbers here, this defaults to 1 rather than 0, so an item with no
     * packaging conversion keeps a neutral factor.
     */
    private BigDecimal fatorConversao = BigDecimal.ONE;
    private Long idFilialRetirada;
    private TipoRetiradaEntregaItem tipoRetiradaEntregaItem;
    /**
     * variacoes is stored as one string, and variacaoJaConfigurada is a separate flag that
     * setVariacoes does not change.
     */
    private String variacoes;
    private boolean variacaoJaConfigurada;
    private String informacaoAdicional;
    /**
     * Quantity, piece count and dimensions start at zero. getTotalBruto multiplies only
     * quantidade, so the dimensions and piece count do not enter it.
     */
    private BigDecimal quantidade = BigDecimal.ZERO;
    private BigDecimal quantidadepeca = BigDecimal.ZERO;
    private BigDecimal altura = BigDecimal.ZERO;
    private BigDecimal largura = BigDecimal.ZERO;
    private BigDecimal comprimento = BigDecimal.ZERO;
    /**
     * pautaPreco is an Integer that is null until set, and it is the kind of key that
     * mapPrecoUnitarioInformadoPorPauta uses.
     */
    private Integer pautaPreco;
    private int decimaisPreco;
    /**
     * preco drives getPrecoUnitario and both totals. precoOriginal, precoProdutoOriginal,
     * precoComAcrecimo and precoMinimoVenda are kept alongside it, and none of them is compared
     * with preco here.
     */
    private BigDecimal preco = BigDecimal.ZERO;
    private BigDecimal precoOriginal = BigDecimal.ZERO;
    private BigDecimal precoProdutoOriginal = BigDecimal.ZERO;
    private BigDecimal precoComAcrecimo = BigDecimal.ZERO;
    private BigDecimal precoMinimoVenda = BigDecimal.ZERO;
    private Long idSupervisorVenda;
    /**
     * tipoValorDesconto is a plain int code. percentualdesconto and desconto are stored
     * independently, and only desconto enters getTotalSemDecontoSubTotal.
     */
    private int tipoValorDesconto;
    private BigDecimal percentualdesconto = BigDecimal.ZERO;
    private BigDecimal desconto = BigDecimal.ZERO;
    /**
     * descontoSubTotal and descontoPromocao are kept apart from desconto and enter neither of the
     * totals computed here.
     */
    private BigDecimal descontoSubTotal = BigDecimal.ZERO;
    private BigDecimal descontoPromocao = BigDecimal.ZERO;
    private BigDecimal acrescimo = BigDecimal.ZERO;
    /**
     * total is a value the caller stores; it is not recomputed from getTotalBruto or
     * getTotalSemDecontoSubTotal.
     */
    private BigDecimal total = BigDecimal.ZERO;
    private Long idUsuarioDesconto;
    /**
     * entidadeDesconto is held by reference, and clonar does not reassign it.
     */
    private EntidadeDesconto entidadeDesconto;
    private boolean descontoClienteProdutoAplicado;
    /**
     * The promotion and financing links are ids only, each null until set, and this
     * idTabelaFinanciamento belongs to the item, apart from the one on Dav.
     */
    private Long idPromocao;
    private Long idPromocaoPrazo;
    private Long idTabelaFinanciamento;
    private Long idTabelaFinanciamentoPrazo;
    /**
     * cancelado and selecionado default to false.
     */
    private int brinde;
    private boolean cancelado;
    private boolean selecionado;
    /**
     * tipoTinta takes its values from TipoTinta. The Dispenser fields carry code and name pairs
     * for the color, packaging, group, product and base, each stored as given.
     */
    private TipoTinta tipoTinta;
    private String codigoCorDispenser;
    private String nomeCorDispenser;
    private String codigoEmbalagemDispenser;
    private String nomeEmbalagemDispenser;
    private String codigoGrupoDispenser;
    private String nomeGrupoDispenser;
    private String codigoProdutoDispenser;
    private String nomeProdutoDispenser;
    private String codigoBaseDispenser;
    private String nomeBaseDispenser;
    /**
     * The serial numbers and lots start as empty lists, but the setters accept null; getIdLotes
     * copes with null lots, and clonar keeps a null as null.
     */
    private List<DavItemSerie> itensNumeroSerie = new ArrayList<>();
    private List<DavItemLote> lotes = new ArrayList<>();
    /**
     * Unit prices entered by the user, keyed by price list. There is no setter, so callers change
     * the map through its getter.
     */
    private Map<Integer, BigDecimal> mapPrecoUnitarioInformadoPorPauta = new HashMap<>();

    public Long getIddav() {
        return iddav;
    }

    public void setIddav(Long iddav) {
        this.iddav = iddav;
    }

    public Long getCodigoDav() {
        return codigoDav;
    }

    public void setCodigoDav(Long codigoDav) {
        this.codigoDav = codigoDav;
    }

    public void setDataDav(LocalDate dataDav) {
        this.dataDav = dataDav;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public Integer getContador() {
        return contador;
    }

    public void setContador(Integer contador) {
        this.contador = contador;
    }

    public Long getIdproduto() {
        return idproduto;
    }

    public void setIdproduto(Long idproduto) {
        this.idproduto = idproduto;
    }

    /** The product's id: the same value as {@link #getIdproduto()}. */
    public Long getIdProduto() {
        return idproduto;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getNomeProduto() {
        return nomeProduto;
    }

    public void setNomeProduto(String nomeProduto) {
        this.nomeProduto = nomeProduto;
    }

    public void setNomeFabricante(String nomeFabricante) {
        this.nomeFabricante = nomeFabricante;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public Long getIdProdutoBase() {
        return idProdutoBase;
    }

    public void setIdProdutoKit(Long idProdutoKit) {
        this.idProdutoKit = idProdutoKit;
    }

    public void setIdProdutoBrindePai(Long idProdutoBrindePai) {
        this.idProdutoBrindePai = idProdutoBrindePai;
    }

    public int getTipoKit() {
        return tipoKit;
    }

    public void setTipoKit(int tipoKit) {
        this.tipoKit = tipoKit;
    }

    public DavItem getItemKitPai() {
        return itemKitPai;
    }

    public void setItemKitPai(DavItem itemKitPai) {
        this.itemKitPai = itemKitPai;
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

    public Long getIdEmbalagem() {
        return idEmbalagem;
    }

    public void setIdEmbalagem(Long idEmbalagem) {
        this.idEmbalagem = idEmbalagem;
    }

    public BigDecimal getFatorConversao() {
        return fatorConversao;
    }

    public void setFatorConversao(BigDecimal fatorConversao) {
        this.fatorConversao = fatorConversao;
    }

    public Long getIdFilialRetirada() {
        return idFilialRetirada;
    }

    public void setIdFilialRetirada(Long idFilialRetirada) {
        this.idFilialRetirada = idFilialRetirada;
    }

    public TipoRetiradaEntregaItem getTipoRetiradaEntregaItem() {
        return tipoRetiradaEntregaItem;
    }

    public void setTipoRetiradaEntregaItem(TipoRetiradaEntregaItem tipoRetiradaEntregaItem) {
        this.tipoRetiradaEntregaItem = tipoRetiradaEntregaItem;
    }

    public String getVariacoes() {
        return variacoes;
    }

    public void setVariacoes(String variacoes) {
        this.variacoes = variacoes;
    }

    public boolean isVariacaoJaConfigurada() {
        return variacaoJaConfigurada;
    }

    public void setVariacaoJaConfigurada(boolean variacaoJaConfigurada) {
        this.variacaoJaConfigurada = variacaoJaConfigurada;
    }

    public String getInformacaoAdicional() {
        return informacaoAdicional;
    }

    public void setInformacaoAdicional(String informacaoAdicional) {
        this.informacaoAdicional = informacaoAdicional;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getQuantidadepeca() {
        return quantidadepeca;
    }

    public void setQuantidadepeca(BigDecimal quantidadepeca) {
        this.quantidadepeca = quantidadepeca;
    }

    public BigDecimal getAltura() {
        return altura;
    }

    public void setAltura(BigDecimal altura) {
        this.altura = altura;
    }

    public BigDecimal getLargura() {
        return largura;
    }

    public void setLargura(BigDecimal largura) {
        this.largura = largura;
    }

    public BigDecimal getComprimento() {
        return comprimento;
    }

    public void setComprimento(BigDecimal comprimento) {
        this.comprimento = comprimento;
    }

    public Integer getPautaPreco() {
        return pautaPreco;
    }

    public void setPautaPreco(Integer pautaPreco) {
        this.pautaPreco = pautaPreco;
    }

    public void setDecimaisPreco(int decimaisPreco) {
        this.decimaisPreco = decimaisPreco;
    }

    public BigDecimal getPreco() {
        return preco;
    }

    public void setPreco(BigDecimal preco) {
        this.preco = preco;
    }

    /** The unit price: the item's price. */
    public BigDecimal getPrecoUnitario() {
        // Always returns the same value as getPreco, and getTotalBruto reads preco directly, so
        // the unit price and the gross total always use the same figure.
        return preco;
    }

    public BigDecimal getPrecoOriginal() {
        return precoOriginal;
    }

    public void setPrecoOriginal(BigDecimal precoOriginal) {
        this.precoOriginal = precoOriginal;
    }

    public BigDecimal getPrecoProdutoOriginal() {
        return precoProdutoOriginal;
    }

    public void setPrecoProdutoOriginal(BigDecimal precoProdutoOriginal) {
        this.precoProdutoOriginal = precoProdutoOriginal;
    }

    public BigDecimal getPrecoComAcrecimo() {
        return precoComAcrecimo;
    }

    public void setPrecoComAcrecimo(BigDecimal precoComAcrecimo) {
        this.precoComAcrecimo = precoComAcrecimo;
    }

    public BigDecimal getPrecoMinimoVenda() {
        return precoMinimoVenda;
    }

    public void setPrecoMinimoVenda(BigDecimal precoMinimoVenda) {
        this.precoMinimoVenda = precoMinimoVenda;
    }

    public Long getIdSupervisorVenda() {
        return idSupervisorVenda;
    }

    public void setIdSupervisorVenda(Long idSupervisorVenda) {
        this.idSupervisorVenda = idSupervisorVenda;
    }

    public int getTipoValorDesconto() {
        return tipoValorDesconto;
    }

    public void setTipoValorDesconto(int tipoValorDesconto) {
        this.tipoValorDesconto = tipoValorDesconto;
    }

    public BigDecimal getPercentualdesconto() {
        return percentualdesconto;
    }

    public void setPercentualdesconto(BigDecimal percentualdesconto) {
        this.percentualdesconto = percentualdesconto;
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

    public BigDecimal getDescontoPromocao() {
        return descontoPromocao;
    }

    public void setDescontoPromocao(BigDecimal descontoPromocao) {
        this.descontoPromocao = descontoPromocao;
    }

    public BigDecimal getAcrescimo() {
        return acrescimo;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /** The gross total: price times quantity, rounded to cents, before any discount. */
    public BigDecimal getTotalBruto() {
        // A null preco or quantidade counts as zero. Example: a preco of 1.675 times a quantidade
        // of 3 is 5.025, which HALF_EVEN rounds to 5.02 because 2 is even, where HALF_UP would
        // give 5.03.
        return valor(preco).multiply(valor(quantidade)).setScale(2, RoundingMode.HALF_EVEN);
    }

    /** The total after the item's own discount but before its share of the subtotal discount. */
    public BigDecimal getTotalSemDecontoSubTotal() {
        // A null desconto counts as zero, and the result is not floored, so a discount above the
        // gross total gives a negative value. Example: a gross of 5.02 minus a desconto of 0.50 is
        // 4.52.
        return getTotalBruto().subtract(valor(desconto)).setScale(2, RoundingMode.HALF_EVEN);
    }

    public Long getIdUsuarioDesconto() {
        return idUsuarioDesconto;
    }

    public void setIdUsuarioDesconto(Long idUsuarioDesconto) {
        this.idUsuarioDesconto = idUsuarioDesconto;
    }

    public EntidadeDesconto getEntidadeDesconto() {
        return entidadeDesconto;
    }

    public void setEntidadeDesconto(EntidadeDesconto entidadeDesconto) {
        this.entidadeDesconto = entidadeDesconto;
    }

    public void setDescontoClienteProdutoAplicado(boolean descontoClienteProdutoAplicado) {
        this.descontoClienteProdutoAplicado = descontoClienteProdutoAplicado;
    }

    public Long getIdPromocao() {
        return idPromocao;
    }

    public void setIdPromocao(Long idPromocao) {
        this.idPromocao = idPromocao;
    }

    public Long getIdPromocaoPrazo() {
        return idPromocaoPrazo;
    }

    public void setIdPromocaoPrazo(Long idPromocaoPrazo) {
        this.idPromocaoPrazo = idPromocaoPrazo;
    }

    public Long getIdTabelaFinanciamento() {
        return idTabelaFinanciamento;
    }

    public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
        this.idTabelaFinanciamento = idTabelaFinanciamento;
    }

    public Long getIdTabelaFinanciamentoPrazo() {
        return idTabelaFinanciamentoPrazo;
    }

    public void setIdTabelaFinanciamentoPrazo(Long idTabelaFinanciamentoPrazo) {
        this.idTabelaFinanciamentoPrazo = idTabelaFinanciamentoPrazo;
    }

    public int getBrinde() {
        return brinde;
    }

    public void setBrinde(int brinde) {
        this.brinde = brinde;
    }

    public boolean isCancelado() {
        return cancelado;
    }

    public void setCancelado(boolean cancelado) {
        this.cancelado = cancelado;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public TipoTinta getTipoTinta() {
        return tipoTinta;
    }

    public String getCodigoCorDispenser() {
        return codigoCorDispenser;
    }

    public void setNomeCorDispenser(String nomeCorDispenser) {
        this.nomeCorDispenser = nomeCorDispenser;
    }

    public String getCodigoEmbalagemDispenser() {
        return codigoEmbalagemDispenser;
    }

    public void setNomeEmbalagemDispenser(String nomeEmbalagemDispenser) {
        this.nomeEmbalagemDispenser = nomeEmbalagemDispenser;
    }

    public String getCodigoGrupoDispenser() {
        return codigoGrupoDispenser;
    }

    public void setNomeGrupoDispenser(String nomeGrupoDispenser) {
        this.nomeGrupoDispenser = nomeGrupoDispenser;
    }

    public String getCodigoProdutoDispenser() {
        return codigoProdutoDispenser;
    }

    public void setNomeProdutoDispenser(String nomeProdutoDispenser) {
        this.nomeProdutoDispenser = nomeProdutoDispenser;
    }

    public String getCodigoBaseDispenser() {
        return codigoBaseDispenser;
    }

    public void setNomeBaseDispenser(String nomeBaseDispenser) {
        this.nomeBaseDispenser = nomeBaseDispenser;
    }

    public List<DavItemSerie> getItensNumeroSerie() {
        // Returns the live list, so adding serial numbers through it changes the item.
        return itensNumeroSerie;
    }

    public void setItensNumeroSerie(List<DavItemSerie> itensNumeroSerie) {
        this.itensNumeroSerie = itensNumeroSerie;
    }

    public List<DavItemLote> getLotes() {
        // Also a live list; getIdLotes reads it afresh on each call.
        return lotes;
    }

    public void setLotes(List<DavItemLote> lotes) {
        this.lotes = lotes;
    }

    /** The ids of the lots the item takes its quantity from. */
    public List<Long> getIdLotes() {
        // Builds a new list on every call, so callers may change it freely; a null lots list gives
        // an empty result.
        List<Long> ids = new ArrayList<>();
        if (lotes != null) {
            for (DavItemLote lote : lotes) {
                // Order and duplicates follow lotes, and a null element in lotes throws
                // NullPointerException here.
                ids.add(lote.getIdLote());
            }
        }
        return ids;
    }

    public Map<Integer, BigDecimal> getMapPrecoUnitarioInformadoPorPauta() {
        // Returns the map itself, not a copy, so puts through it change this item; clonar gives
        // the copy its own map.
        return mapPrecoUnitarioInformadoPorPauta;
    }

    /**
     * A copy of the item: every field copied, the serial numbers, lots and prices by price list in new
     * collections (holding the same elements), so that changing the copy's lists leaves this item's alone.
     */
    public DavItem clonar() {
        DavItem copia;
        try {
            // The checked exception is rethrown as an unchecked IllegalStateException, so callers
            // of clonar need no try block.
            copia = (DavItem) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        // Without these three replacements the copy would share the original's lists and map, so
        // adding a lot to one would add it to both. The elements themselves, such as each
        // DavItemLote, stay shared, so changing a lot's fields still shows in both items.
        copia.itensNumeroSerie = itensNumeroSerie == null ? null : new ArrayList<>(itensNumeroSerie);
        copia.lotes = lotes == null ? null : new ArrayList<>(lotes);
        copia.mapPrecoUnitarioInformadoPorPauta = mapPrecoUnitarioInformadoPorPauta == null ? null
                : new HashMap<>(mapPrecoUnitarioInformadoPorPauta);
        return copia;
    }

    /**
     * Treats null as zero so that the totals never throw on an unset field.
     */
    private static BigDecimal valor(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }
}
