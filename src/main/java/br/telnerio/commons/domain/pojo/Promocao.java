/*
 * Carries one promotion's header as a mutable bean whose accessors read and write fields directly,
 * with no checks or derived values. Related records are referenced only by numeric id. The
 * products a promotion lists and its per-branch settings live in PromocaoProduto and
 * PromocaoFilial rows that point back through their idPromocao.
 */
package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoBrinde;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * A promotion: its gift rule, its instalment table, its discount percentage, and the hierarchy, supplier, family or
 * manufacturer whose products it covers besides those it lists.
 */
public class Promocao extends AbstractPojo {

    /**
     * Numeric code of the promotion; a wrapper type, so it stays null until set.
     */
    private Long codigo;
    private String nome;
    private LocalDateTime dataFinal;
    /**
     * Chooses what the gift depends on: quantity bought, value of the product, or total of the
     * purchase. valorbrinde is the value that goes with that choice, so the two are set together.
     */
    private TipoBrinde tipoBrinde;
    private BigDecimal valorbrinde;
    /**
     * Primitive boolean, so a new promotion starts as false rather than unset.
     */
    private boolean aplicaPromocaoPrazo;
    /**
     * Only the id of the instalment table is kept, and callers load the table themselves.
     * PromocaoFilial carries its own idTabelaFinanciamento for the branch level.
     */
    private Long idTabelaFinanciamento;
    private BigDecimal percentualDesconto;
    /**
     * Each of the four ids below names one scope of covered products. All are nullable Longs, and
     * nothing here requires that only one of them is filled.
     */
    private Long idHierarquia;
    private Long idFornecedor;
    private Long idFamilia;
    private Long idFabricante;

    public Long getCodigo() {
        return codigo;
    }

    public void setCodigo(Long codigo) {
        this.codigo = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public LocalDateTime getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(LocalDateTime dataFinal) {
        this.dataFinal = dataFinal;
    }

    public TipoBrinde getTipoBrinde() {
        return tipoBrinde;
    }

    public void setTipoBrinde(TipoBrinde tipoBrinde) {
        this.tipoBrinde = tipoBrinde;
    }

    public BigDecimal getValorbrinde() {
        return valorbrinde;
    }

    public void setValorbrinde(BigDecimal valorbrinde) {
        this.valorbrinde = valorbrinde;
    }

    public boolean isAplicaPromocaoPrazo() {
        return aplicaPromocaoPrazo;
    }

    public void setAplicaPromocaoPrazo(boolean aplicaPromocaoPrazo) {
        this.aplicaPromocaoPrazo = aplicaPromocaoPrazo;
    }

    public Long getIdTabelaFinanciamento() {
        return idTabelaFinanciamento;
    }

    public void setIdTabelaFinanciamento(Long idTabelaFinanciamento) {
        this.idTabelaFinanciamento = idTabelaFinanciamento;
    }

    public BigDecimal getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(BigDecimal percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public Long getIdHierarquia() {
        return idHierarquia;
    }

    public void setIdHierarquia(Long idHierarquia) {
        this.idHierarquia = idHierarquia;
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

    public Long getIdFabricante() {
        return idFabricante;
    }

    public void setIdFabricante(Long idFabricante) {
        this.idFabricante = idFabricante;
    }
}
