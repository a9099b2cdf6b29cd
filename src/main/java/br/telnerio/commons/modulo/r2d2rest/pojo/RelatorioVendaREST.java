/*
 * Turns raw query rows into report objects by position, not by column name. Each row map's values
 * are copied into a list, and slots 0 to 5 are converted one by one by helpers that accept
 * numbers, text, or the usual JDBC and java.time date types. The rest of the class is plain
 * getters and setters for the six fields.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A row of the sales-by-seller report (not stored): one sale document of the seller, with its date, the sum of its
 * items, its status and its client.
 */
public class RelatorioVendaREST {

    private Long idDav;
    private LocalDate data;
    private BigDecimal valorTotal;
    private Integer status;
    private String nomeCliente;
    private Long codigoCliente;

    /**
     * The report rows of the select's rows (column alias to value). The values are read by their position in the
     * select's column order: the document's id, its date, the sum of its items, its status, then the client's
     * name and code.
     */
    public static List<RelatorioVendaREST> getRelatorioVendaRESTT(List<Map<String, Object>> linhas) {
        // A null input gives an empty list, never null.
        List<RelatorioVendaREST> relatorio = new ArrayList<>();
        if (linhas == null) {
            return relatorio;
        }
        for (Map<String, Object> linha : linhas) {
            // Reading by position works only if each map iterates in the select's column order, as
            // a LinkedHashMap does. Columns after the sixth are ignored.
            List<Object> valores = new ArrayList<>(linha.values());
            RelatorioVendaREST venda = new RelatorioVendaREST();
            venda.setIdDav(paraLong(valor(valores, 0)));
            venda.setData(paraLocalDate(valor(valores, 1)));
            venda.setValorTotal(paraBigDecimal(valor(valores, 2)));
            venda.setStatus(paraInteger(valor(valores, 3)));
            venda.setNomeCliente(valor(valores, 4) == null ? null : valor(valores, 4).toString());
            venda.setCodigoCliente(paraLong(valor(valores, 5)));
            relatorio.add(venda);
        }
        return relatorio;
    }

    private static Object valor(List<Object> valores, int posicao) {
        // A short row gives null for the missing slots instead of failing, so a row with four
        // columns leaves the client name and code null.
        return posicao < valores.size() ? valores.get(posicao) : null;
    }

    /**
     * Numbers are narrowed with longValue, which drops any fraction. Text is trimmed, then parsed,
     * so " 42 " gives 42, while non-numeric text throws NumberFormatException.
     */
    private static Long paraLong(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).longValue();
        }
        return valor == null ? null : Long.valueOf(valor.toString().trim());
    }

    private static Integer paraInteger(Object valor) {
        if (valor instanceof Number) {
            return ((Number) valor).intValue();
        }
        return valor == null ? null : Integer.valueOf(valor.toString().trim());
    }

    private static BigDecimal paraBigDecimal(Object valor) {
        // A BigDecimal is returned as it is. Anything else is parsed from its text, so a Double
        // 1.1 becomes 1.1.
        if (valor instanceof BigDecimal) {
            return (BigDecimal) valor;
        }
        return valor == null ? null : new BigDecimal(valor.toString());
    }

    private static LocalDate paraLocalDate(Object valor) {
        if (valor instanceof LocalDate) {
            return (LocalDate) valor;
        }
        if (valor instanceof LocalDateTime) {
            return ((LocalDateTime) valor).toLocalDate();
        }
        // java.sql.Date and Timestamp are tested before java.util.Date, because both extend it and
        // would otherwise take the generic branch.
        if (valor instanceof java.sql.Date) {
            return ((java.sql.Date) valor).toLocalDate();
        }
        if (valor instanceof Timestamp) {
            return ((Timestamp) valor).toLocalDateTime().toLocalDate();
        }
        if (valor instanceof Date) {
            // Other Date values are wrapped in java.sql.Date to reach toLocalDate, which uses the
            // default time zone. Text must be an ISO date such as 2020-01-31.
            return new java.sql.Date(((Date) valor).getTime()).toLocalDate();
        }
        return valor == null ? null : LocalDate.parse(valor.toString());
    }

    public Long getIdDav() {
        return idDav;
    }

    public void setIdDav(Long idDav) {
        this.idDav = idDav;
    }

    public LocalDate getData() {
        return data;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }

    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public Long getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(Long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
