/*
 * Reads and writes settings in table propriedade, falling back to the declared defaults kept in
 * its Propriedades. Every typed getter goes through getPropriedadeString, which never returns
 * null, and then parses the text. The isHabilita methods are getPropriedadeBoolean on fixed codes.
 * Writes go to the row of the session's branch, updating it or inserting it when the update
 * changed nothing.
 */
package br.telnerio.commons.core.sistema;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.OperadorLogico;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.sql.usql.Separador;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.estoque.TipoConfiguracaoEstoqueNegativo;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The settings, by code, in table {@code propriedade}: a branch's own row wins over the row of no branch (the
 * whole system's), and where neither is stored the value the modules declared (see {@link #getPropriedades()})
 * holds.
 */
public class PropriedadeRN {

    public static final int HABILITA_PRE_VENDA = 246;
    public static final int HABILITA_ORCAMENTO = 247;
    public static final int HABILITA_PEDIDO = 248;
    public static final int HABILITA_DAV_OS = 249;
    public static final int CONFIGURACAO_ESTOQUE_NEGATIVO = 75;

    /** The settings whose value is the id of a constant of an enum. */
    private static final Map<Integer, Class<? extends AbstractEnum>> ENUMS = Map.of(CONFIGURACAO_ESTOQUE_NEGATIVO, TipoConfiguracaoEstoqueNegativo.class);

    /**
     * Starts empty; declarations added through getPropriedades() are the fallback for codes that
     * have no stored row.
     */
    private final Propriedades propriedades = new Propriedades();

    public static PropriedadeRN getInstance() {
        return (PropriedadeRN) PoolRegraNegocio.getInstance().getRegraNegocio(PropriedadeRN.class);
    }

    public Propriedades getPropriedades() {
        return propriedades;
    }

    public String getPropriedadeString(Filial filial, int codigo) {
        USelect select = new USelect("propriedade");
        select.add(new ColunaSQL("valor"));
        select.add(new Referencia("idfilial"));
        select.add(new Condicao("codigo", Operador.IGUAL, codigo));
        // With a branch, both its own row and the system row (idfilial NULL) match, e.g. codigo =
        // ? AND ( idfilial = ? OR idfilial IS NULL ); without a branch only the system row
        // matches.
        if (filial != null) {
            select.add(new Condicao(Separador.ABRE_PARENTESIS));
            select.add(new Condicao("idfilial", Operador.IGUAL, filial.getId()));
            select.add(new Condicao(OperadorLogico.OU));
            select.add(new Condicao("idfilial", Operador.IS_NULL));
            select.add(new Condicao(Separador.FECHA_PARENTESIS));
        } else {
            select.add(new Condicao("idfilial", Operador.IS_NULL));
        }
        // Ascending order on idfilial puts NULL last in PostgreSQL, so with limit 1 a branch's row
        // is picked before the system row.
        select.add(new Ordem("idfilial"));
        select.setLimit(1);
        Sql sql = new Sql(select);
        sql.executaQuery();
        String valor = null;
        if (sql.next()) {
            valor = sql.getString("valor");
        } else {
            // There is no stored row at all, so the declared default applies, or null when the
            // code was never declared.
            Propriedade declarada = propriedades.buscar(codigo);
            valor = declarada == null ? null : declarada.getValorPadrao();
        }
        sql.close();
        // Callers can rely on a non-null result, because a missing value or a null default becomes
        // "".
        return valor == null ? "" : valor;
    }

    public boolean getPropriedadeBoolean(Filial filial, int codigo) {
        String valor = getPropriedadeString(filial, codigo);
        // Accepts "1" or "true" in any case; "0", "" and anything else read as false.
        return "1".equals(valor) || Boolean.parseBoolean(valor);
    }

    public int getPropriedadeInt(Filial filial, int codigo) {
        String valor = getPropriedadeString(filial, codigo);
        // Empty means 0; otherwise the trimmed text must be an integer, so " 12 " gives 12 and
        // "1.5" throws NumberFormatException.
        return valor.isEmpty() ? 0 : Integer.parseInt(valor.trim());
    }

    public BigDecimal getPropriedadeBigDecimal(Filial filial, int codigo) {
        String valor = getPropriedadeString(filial, codigo);
        // Same rule as getPropriedadeInt: "" gives ZERO and " 2.50 " gives 2.50 with its scale
        // kept.
        return valor.isEmpty() ? BigDecimal.ZERO : new BigDecimal(valor.trim());
    }

    /** The constant whose id the setting holds (an unset setting holds 0). */
    public AbstractEnum getPropriedadeEnum(Filial filial, int codigo) {
        return EnumUtils.getPorId(ENUMS.get(codigo), getPropriedadeInt(filial, codigo));
    }

    /** Stores the value for the session's branch. */
    public void setPropriedade(Sessao sessao, int codigo, Object valor) {
        Long idFilial = sessao.getIdFilial();
        String texto = valor == null ? null : String.valueOf(valor);
        // A branch that already has a row for the code gets it updated, and the insert runs only
        // when the update changed nothing. A null valor is stored as SQL NULL, which
        // getPropriedadeString then reads as "" rather than as the declared default.
        int alterados = new Sql("UPDATE propriedade SET valor = ? WHERE codigo = ? AND idfilial = ?", texto, codigo, idFilial).executaUpdate();
        if (alterados == 0) {
            new Sql("INSERT INTO propriedade (idfilial, codigo, valor) VALUES (?, ?, ?)", idFilial, codigo, texto).executaUpdate();
        }
    }

    public boolean isHabilitaPreVenda(Filial filial) {
        return getPropriedadeBoolean(filial, HABILITA_PRE_VENDA);
    }

    public boolean isHabilitaOrcamento(Filial filial) {
        return getPropriedadeBoolean(filial, HABILITA_ORCAMENTO);
    }

    public boolean isHabilitaPedido(Filial filial) {
        return getPropriedadeBoolean(filial, HABILITA_PEDIDO);
    }

    public boolean isHabilitaDavOs(Filial filial) {
        return getPropriedadeBoolean(filial, HABILITA_DAV_OS);
    }
}
