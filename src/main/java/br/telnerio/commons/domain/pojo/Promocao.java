package br.telnerio.commons.domain.pojo;

import br.telnerio.commons.domain.pojo.enuns.TipoBrinde;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/** A promotion: its gift rule and its instalment table. */
public class Promocao extends AbstractPojo {

    private Long codigo;
    private String nome;
    private LocalDateTime dataFinal;
    private TipoBrinde tipoBrinde;
    private BigDecimal valorbrinde;
    private boolean aplicaPromocaoPrazo;
    private Long idTabelaFinanciamento;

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
}
