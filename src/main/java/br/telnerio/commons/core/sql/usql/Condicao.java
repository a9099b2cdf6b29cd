/*
 * A condition is one of three kinds, told apart by which field is set. montar turns it into text
 * against its select and appends any value to the Montagem in the order its ? appear. Column names
 * resolve through the select, so the aliases of selected columns and of references both work.
 */
package br.telnerio.commons.core.sql.usql;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.StringJoiner;

/**
 * One piece of a WHERE clause: a comparison of a named column with a value (passed as a parameter), a logical
 * operator or a parenthesis.
 */
public class Condicao {

    final String nome;
    final Operador operador;
    final Object valor;
    final OperadorLogico operadorLogico;
    final Separador separador;

    public Condicao(String nome, Operador operador, Object valor) {
        this.nome = nome;
        this.operador = operador;
        this.valor = valor;
        this.operadorLogico = null;
        this.separador = null;
    }

    public Condicao(String nome, Operador operador) {
        this(nome, operador, null);
    }

    public Condicao(OperadorLogico operadorLogico) {
        this.nome = null;
        this.operador = null;
        this.valor = null;
        this.operadorLogico = operadorLogico;
        this.separador = null;
    }

    public Condicao(Separador separador) {
        this.nome = null;
        this.operador = null;
        this.valor = null;
        this.operadorLogico = null;
        this.separador = separador;
    }

    boolean isComparacao() {
        return operador != null;
    }

    String montar(USelect select, Montagem montagem) {
        if (operadorLogico != null) {
            return operadorLogico.simbolo;
        }
        if (separador != null) {
            return separador.simbolo;
        }
        // Resolving may add joins to the select even when the condition then needs no column.
        String coluna = select.resolver(nome, montagem);
        switch (operador) {
            case IS_NULL:
            case IS_NOT_NULL:
                return coluna + " " + operador.simbolo;
            case IGUAL_REFERENCIA_EXTERNA:
                // valor is a name in the enclosing select, not a parameter, and only a select
                // being built as a sub-select has one.
                return coluna + " = " + select.resolverExterno((String) valor, montagem);
            case CONTIDO_EM:
            case NAO_CONTIDO_EM:
                StringJoiner lista = new StringJoiner(", ", "(", ")");
                // Accepts a Collection or any array, primitive ones included through reflection,
                // so new int[]{3, 5} gives IN (?, ?) with 3 and 5 bound.
                Object[] valores = valor instanceof Collection ? ((Collection<?>) valor).toArray() : paraArray(valor);
                for (Object item : valores) {
                    lista.add("?");
                    montagem.parametros.add(item);
                }
                if (valores.length == 0) {
                    // An empty list would give IN (), so it becomes a constant: nothing is in an
                    // empty list and everything is outside it.
                    return operador == Operador.CONTIDO_EM ? "FALSE" : "TRUE";
                }
                return coluna + " " + operador.simbolo + " " + lista;
            default:
                montagem.parametros.add(valor);
                return coluna + " " + operador.simbolo + " ?";
        }
    }

    private static Object[] paraArray(Object valor) {
        Object[] valores = new Object[Array.getLength(valor)];
        for (int i = 0; i < valores.length; i++) {
            valores[i] = Array.get(valor, i);
        }
        return valores;
    }
}
