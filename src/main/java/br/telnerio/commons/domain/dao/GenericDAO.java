/*
 * Maps a POJO to its table by reflection. getCampos picks the storable fields on each call;
 * buscarLista(USelect) turns them into the select's columns and back into objects through
 * converter, and incluir and alterar turn them into INSERT and UPDATE parameters through valor.
 * converter and valor mirror each other, so a value written and read back keeps its Java type: an
 * AbstractEnum by id, other enums by name. Every query goes through an Sql that the method opens
 * and closes itself; a subclass supplies only the class, and excluir also reads the subclass's
 * ExcluirFilhos annotation.
 */
package br.telnerio.commons.domain.dao;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.dao.annotations.ExcluirFilhos;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

/**
 * Stores a POJO class in the table of its lower-case simple name, each field in the column of its lower-case
 * name (an AbstractEnum by its id, another enum by its name, bytes as bytea); {@code id} is the key, given by the database on
 * insert. Fields of other types are not stored.
 */
public class GenericDAO<T extends AbstractPojo> {

    /**
     * The mapped class; it needs a no-argument constructor, because buscarLista creates each
     * record with it.
     */
    private final Class<T> classe;

    public GenericDAO(Class<T> classe) {
        this.classe = classe;
    }

    public String getTabela() {
        // Example: Dav gives dav and ComplementoProdutoFilial gives complementoprodutofilial; the
        // package is ignored.
        return classe.getSimpleName().toLowerCase();
    }

    /** The stored fields of the class and its superclasses, the key first. */
    protected List<Field> getCampos() {
        List<Field> campos = new ArrayList<>();
        // Walks from the class up to Object, inserting each field at position 0, so superclass
        // fields come before subclass ones and AbstractPojo's id ends up first. Example for
        // DavItemLote: id, then AbstractItemLote's two fields, then iddavitem.
        for (Class<?> tipo = classe; tipo != Object.class; tipo = tipo.getSuperclass()) {
            for (Field campo : tipo.getDeclaredFields()) {
                // Static fields such as a serialVersionUID are skipped, as are transient fields
                // and fields of types outside isPersistente, like Consignacao's Dav.
                if (!Modifier.isStatic(campo.getModifiers()) && !Modifier.isTransient(campo.getModifiers()) && isPersistente(campo.getType())) {
                    // Lets the private POJO fields be read and set without getters or setters.
                    campo.setAccessible(true);
                    campos.add(0, campo);
                }
            }
        }
        return campos;
    }

    private static boolean isPersistente(Class<?> tipo) {
        // These are the types that converter and valor know how to carry: primitives and boxed
        // numbers, String, Boolean, the two java.time types, any enum and byte arrays.
        return tipo.isPrimitive() || tipo == String.class || Number.class.isAssignableFrom(tipo) || tipo == Boolean.class
                || tipo == LocalDate.class || tipo == LocalDateTime.class || tipo.isEnum() || tipo == byte[].class;
    }

    public T buscarPorId(Long id) {
        // A null id answers null without running a query.
        return id == null ? null : buscarPor(new Condicao("id", Operador.IGUAL, id));
    }

    public T buscarPor(Condicao... condicoes) {
        List<T> lista = buscarLista(condicoes);
        // With several matches the first in id order is returned, because buscarLista sorts by id.
        return lista.isEmpty() ? null : lista.get(0);
    }

    public List<T> buscarLista(Condicao... condicoes) {
        return buscarLista(new Ordem("id"), condicoes);
    }

    public List<T> buscarLista(Ordem ordem, Condicao... condicoes) {
        USelect select = new USelect(getTabela(), condicoes);
        select.add(ordem);
        return buscarLista(select);
    }

    /** The records the select finds: its columns are replaced by the record's. */
    public List<T> buscarLista(USelect select) {
        List<T> lista = new ArrayList<>();
        // The caller's columns are dropped so the result always has exactly one column per stored
        // field, under the name converter reads it back by; the select's conditions and order are
        // left as they are.
        select.getColunas().clear();
        for (Field campo : getCampos()) {
            select.add(new ColunaSQL(campo.getName().toLowerCase()));
        }
        Sql sql = new Sql(select);
        sql.executaQuery();
        try {
            while (sql.next()) {
                // Each row gets a fresh instance from the no-argument constructor. A reflective
                // failure becomes an IllegalStateException, and the finally block closes the Sql
                // either way.
                T objeto = classe.getDeclaredConstructor().newInstance();
                for (Field campo : getCampos()) {
                    // The value is read under the same lower-case name it was selected by, then
                    // adapted to the field's type before it is set.
                    campo.set(objeto, converter(sql.getObject(campo.getName().toLowerCase()), campo.getType()));
                }
                lista.add(objeto);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            sql.close();
        }
        return lista;
    }

    private static Object converter(Object valor, Class<?> tipo) {
        // A null column leaves an object field null. A primitive field gets false or a zero of its
        // type instead: for example, null for an int goes through converter(0, int.class) and
        // becomes 0.
        if (valor == null) {
            if (!tipo.isPrimitive()) {
                return null;
            }
            return tipo == boolean.class ? Boolean.FALSE : converter(0, tipo);
        }
        if (AbstractEnum.class.isAssignableFrom(tipo)) {
            // The stored number is compared with each constant's getId; an id that matches no
            // constant gives null.
            int id = ((Number) valor).intValue();
            for (Object constante : tipo.getEnumConstants()) {
                if (((AbstractEnum) constante).getId() == id) {
                    return constante;
                }
            }
            return null;
        }
        if (tipo.isEnum()) {
            // Plain enums are stored by name, so a name with no matching constant makes
            // Enum.valueOf throw IllegalArgumentException.
            return Enum.valueOf(tipo.asSubclass(Enum.class), (String) valor);
        }
        if (tipo == LocalDate.class) {
            // The date types expect the JDBC classes java.sql.Date and java.sql.Timestamp from the
            // driver.
            return ((java.sql.Date) valor).toLocalDate();
        }
        if (tipo == LocalDateTime.class) {
            return ((java.sql.Timestamp) valor).toLocalDateTime();
        }
        // Numbers are narrowed or widened to the field's type, for example a Long column into an
        // Integer field. BigDecimal is built through toString, so a Double 0.1 becomes 0.1 rather
        // than its binary expansion.
        if (valor instanceof Number) {
            Number numero = (Number) valor;
            if (tipo == Long.class || tipo == long.class) {
                return numero.longValue();
            }
            if (tipo == Integer.class || tipo == int.class) {
                return numero.intValue();
            }
            if (tipo == Short.class || tipo == short.class) {
                return numero.shortValue();
            }
            if (tipo == Double.class || tipo == double.class) {
                return numero.doubleValue();
            }
            if (tipo == BigDecimal.class) {
                return new BigDecimal(numero.toString());
            }
        }
        // Anything else, such as String, Boolean or byte[], is set exactly as the driver returned
        // it.
        return valor;
    }

    private Object valor(Field campo, Object objeto) throws IllegalAccessException {
        Object valor = campo.get(objeto);
        // AbstractEnum is tested before Enum so that such an enum is written by id, matching how
        // converter reads it.
        if (valor instanceof AbstractEnum) {
            return ((AbstractEnum) valor).getId();
        }
        if (valor instanceof Enum) {
            return ((Enum<?>) valor).name();
        }
        return valor;
    }

    /** The rows of the select, each a map of column alias to value in the select's order. */
    public List<Map<String, Object>> transformarSqlParaListaMap(USelect select) {
        List<Map<String, Object>> linhas = new ArrayList<>();
        Sql sql = new Sql(select);
        sql.executaQuery();
        while (sql.next()) {
            Map<String, Object> linha = new LinkedHashMap<>();
            for (ColunaSQL coluna : select.getColunas()) {
                // Values are keyed by alias, with no conversion, and the LinkedHashMap keeps the
                // select's column order.
                linha.put(coluna.getAlias(), sql.getObject(coluna.getAlias()));
            }
            linhas.add(linha);
        }
        sql.close();
        return linhas;
    }

    public T incluir(T objeto) {
        StringJoiner colunas = new StringJoiner(", ");
        StringJoiner marcas = new StringJoiner(", ");
        List<Object> valores = new ArrayList<>();
        try {
            for (Field campo : getCampos()) {
                // A null id is left out so the database assigns the key; an id that is already set
                // is inserted as given.
                if (campo.getName().equals("id") && objeto.getId() == null) {
                    continue;
                }
                colunas.add(campo.getName().toLowerCase());
                marcas.add("?");
                valores.add(valor(campo, objeto));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Columns, placeholders and values are built in the same loop, so their orders match.
        // Example for a Cidade without id: INSERT INTO cidade (nome, idestado) VALUES (?, ?)
        // RETURNING id, with the column order following getCampos.
        Sql sql = new Sql("INSERT INTO " + getTabela() + " (" + colunas + ") VALUES (" + marcas + ") RETURNING id", valores.toArray());
        sql.executaQuery();
        sql.next();
        // The key read from RETURNING is written back into the same object that the method
        // returns.
        objeto.setId(sql.getLong("id"));
        sql.close();
        return objeto;
    }

    public T alterar(T objeto) {
        StringJoiner colunas = new StringJoiner(", ");
        List<Object> valores = new ArrayList<>();
        try {
            for (Field campo : getCampos()) {
                if (!campo.getName().equals("id")) {
                    // Every stored field except id is written, so a null field sets its column to
                    // NULL.
                    colunas.add(campo.getName().toLowerCase() + " = ?");
                    valores.add(valor(campo, objeto));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The id is appended last to match the WHERE placeholder, which follows all the SET
        // placeholders.
        valores.add(objeto.getId());
        new Sql("UPDATE " + getTabela() + " SET " + colunas + " WHERE id = ?", valores.toArray()).executaUpdate();
        return objeto;
    }

    public T gravar(T objeto) {
        // A null id means the record was never stored.
        return objeto.getId() == null ? incluir(objeto) : alterar(objeto);
    }

    /** Deletes the record and, where the DAO is marked {@link ExcluirFilhos}, its rows in the child tables. */
    public void excluir(Long id) {
        // The annotation is read from the runtime subclass, so a plain GenericDAO never deletes
        // any children.
        ExcluirFilhos filhos = getClass().getAnnotation(ExcluirFilhos.class);
        if (filhos != null) {
            for (int i = 0; i < filhos.tabelas().length; i++) {
                // Children are deleted before the parent row. Math.min reuses the last column when
                // campos is shorter: tabelas {a, b, c} with campos {x, y} deletes from a by x,
                // from b by y and from c by y.
                String campo = filhos.campos()[Math.min(i, filhos.campos().length - 1)];
                new Sql("DELETE FROM " + filhos.tabelas()[i] + " WHERE " + campo + " = ?", id).executaUpdate();
            }
        }
        new Sql("DELETE FROM " + getTabela() + " WHERE id = ?", id).executaUpdate();
    }
}
