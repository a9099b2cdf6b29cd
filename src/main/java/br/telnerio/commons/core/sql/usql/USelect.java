/*
 * Holds the parts of one SELECT and builds its text and values on demand in montar; nothing is
 * cached, so getSql and getParametros each rebuild it. A build resets the joins and the enclosing
 * select, then produces the column list, conditions, grouping and order, and each of these may add
 * LEFT JOINs while resolving names. Only then is FROM written, with the collected joins. Values
 * reach the Montagem in the same order as the ? in the finished text.
 */
package br.telnerio.commons.core.sql.usql;

import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Builds a SELECT over one table from named parts: columns, references, conditions, grouping, order and limit.
 * Names resolve to the column or reference of that alias, else to the column of the table; every value is
 * collected as a parameter. A select added as a column becomes a sub-select that can compare with the
 * enclosing select's columns (IGUAL_REFERENCIA_EXTERNA).
 */
public class USelect {

    private final String tabela;
    private final String alias;
    private final List<ColunaSQL> colunas = new ArrayList<>();
    private final List<Referencia> referencias = new ArrayList<>();
    private final List<Condicao> condicoes = new ArrayList<>();
    private final List<Agrupamento> agrupamentos = new ArrayList<>();
    private final List<Ordem> ordens = new ArrayList<>();
    private Integer limit;
    private Integer offset;
    /**
     * Rebuilt on each montar, and a set so that a chain named by several columns is joined once,
     * in first-use order.
     */
    private Set<String> joins;
    /**
     * The select this one is nested in during the current build, or null at top level.
     */
    private USelect externo;

    public USelect(String tabela) {
        this(tabela, tabela);
    }

    public USelect(String tabela, String alias) {
        this.tabela = tabela;
        this.alias = alias;
    }

    public USelect(String tabela, Condicao... condicoes) {
        this(tabela);
        this.condicoes.addAll(Arrays.asList(condicoes));
    }

    public void add(ColunaSQL coluna) {
        colunas.add(coluna);
    }

    public void add(Referencia referencia) {
        referencias.add(referencia);
    }

    public void add(Condicao condicao) {
        condicoes.add(condicao);
    }

    public void add(Agrupamento agrupamento) {
        agrupamentos.add(agrupamento);
    }

    public void add(Ordem ordem) {
        ordens.add(ordem);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /** Skips that many rows of the result (a page of a paged grid). */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<ColunaSQL> getColunas() {
        return colunas;
    }

    public String getSql() {
        return montar(new Montagem(), null);
    }

    public List<Object> getParametros() {
        Montagem montagem = new Montagem();
        montar(montagem, null);
        return montagem.parametros;
    }

    String getAliasPrimeiraColuna() {
        return colunas.isEmpty() ? null : colunas.get(0).alias;
    }

    String montar(Montagem montagem, USelect externo) {
        this.externo = externo;
        joins = new LinkedHashSet<>();
        StringJoiner lista = new StringJoiner(", ");
        for (ColunaSQL coluna : colunas) {
            // Columns are built before the WHERE, matching their ? coming first in the text.
            lista.add(coluna.expressao(this, montagem) + " AS " + coluna.alias);
        }
        StringBuilder where = new StringBuilder();
        Condicao anterior = null;
        for (Condicao condicao : condicoes) {
            boolean abre = condicao.isComparacao() || condicao.separador == Separador.ABRE_PARENTESIS;
            boolean fechou = anterior != null && (anterior.isComparacao() || anterior.separador == Separador.FECHA_PARENTESIS);
            // AND is added only where a comparison or ( follows a comparison or ). For example,
            // [codigo =, (, idfilial =, OU, idfilial IS NULL, )] gives propriedade.codigo = ? AND
            // ( propriedade.idfilial = ? OR propriedade.idfilial IS NULL ).
            if (abre && fechou) {
                where.append(" AND ");
            } else if (anterior != null) {
                where.append(' ');
            }
            where.append(condicao.montar(this, montagem));
            anterior = condicao;
        }
        StringJoiner grupo = new StringJoiner(", ");
        for (Agrupamento agrupamento : agrupamentos) {
            grupo.add(resolver(agrupamento.nome, montagem));
        }
        StringJoiner ordem = new StringJoiner(", ");
        for (Ordem item : ordens) {
            ordem.add(resolver(item.nome, montagem) + (item.decrescente ? " DESC" : ""));
        }
        StringBuilder sql = new StringBuilder("SELECT ").append(lista).append(" FROM ").append(tabela);
        // The alias is written only when it differs, so new USelect("item") gives FROM item.
        if (!alias.equals(tabela)) {
            sql.append(' ').append(alias);
        }
        joins.forEach(join -> sql.append(join));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (grupo.length() > 0) {
            sql.append(" GROUP BY ").append(grupo);
        }
        if (ordem.length() > 0) {
            sql.append(" ORDER BY ").append(ordem);
        }
        if (limit != null) {
            // LIMIT and OFFSET are written as numbers, not parameters, so they add nothing to the
            // Montagem.
            sql.append(" LIMIT ").append(limit.intValue());
        }
        if (offset != null) {
            sql.append(" OFFSET ").append(offset.intValue());
        }
        return sql.toString();
    }

    String coluna(String nome, String[] tabelasJuncao) {
        String anterior = alias;
        for (String juncao : tabelasJuncao) {
            // Each table is joined by its id to id<table> of the previous one. On item with
            // [produto, grupo] this gives LEFT JOIN produto ON produto.id = item.idproduto and
            // LEFT JOIN grupo ON grupo.id = produto.idgrupo, and nome is then read from grupo.
            joins.add(" LEFT JOIN " + juncao + " ON " + juncao + ".id = " + anterior + ".id" + juncao);
            anterior = juncao;
        }
        // A name with a dot is taken as already qualified and left alone.
        return nome.contains(".") ? nome : anterior + "." + nome;
    }

    String resolver(String nome, Montagem montagem) {
        // Selected columns win over references, which win over the table's own column. A column
        // alias yields its whole expression, e.g. an aggregate, and adds its values again.
        for (ColunaSQL coluna : colunas) {
            if (nome.equals(coluna.alias)) {
                return coluna.expressao(this, montagem);
            }
        }
        for (Referencia referencia : referencias) {
            if (nome.equals(referencia.alias)) {
                return referencia.expressao(this, montagem);
            }
        }
        return coluna(nome, new String[0]);
    }

    String resolverExterno(String nome, Montagem montagem) {
        // Valid only while this select is built as a sub-select, because externo is set by the
        // enclosing select's build.
        return externo.resolver(nome, montagem);
    }

    /** The value bound for a parameter: an enum's id, a record's id, else the value itself. */
    public static Object valorParametro(Object valor) {
        // Sql applies this to every value when binding, so conditions can be given enums and
        // records directly.
        if (valor instanceof AbstractEnum) {
            return ((AbstractEnum) valor).getId();
        }
        if (valor instanceof AbstractPojo) {
            return ((AbstractPojo) valor).getId();
        }
        return valor;
    }
}
