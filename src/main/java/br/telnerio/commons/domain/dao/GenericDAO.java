package br.telnerio.commons.domain.dao;

import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Stores a POJO class in the table of its lower-case simple name, each field in the column of its lower-case
 * name (an enum by its id); {@code id} is the key, given by the database on insert. Fields of other types are
 * not stored.
 */
public class GenericDAO<T extends AbstractPojo> {

    private final Class<T> classe;

    public GenericDAO(Class<T> classe) {
        this.classe = classe;
    }

    @SuppressWarnings("unchecked")
    protected GenericDAO() {
        this.classe = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public String getTabela() {
        return classe.getSimpleName().toLowerCase();
    }

    /** The stored fields of the class and its superclasses, the key first. */
    protected List<Field> getCampos() {
        List<Field> campos = new ArrayList<>();
        for (Class<?> tipo = classe; tipo != Object.class; tipo = tipo.getSuperclass()) {
            for (Field campo : tipo.getDeclaredFields()) {
                if (!Modifier.isStatic(campo.getModifiers()) && !Modifier.isTransient(campo.getModifiers()) && isPersistente(campo.getType())) {
                    campo.setAccessible(true);
                    campos.add(0, campo);
                }
            }
        }
        return campos;
    }

    private static boolean isPersistente(Class<?> tipo) {
        return tipo.isPrimitive() || tipo == String.class || Number.class.isAssignableFrom(tipo) || tipo == Boolean.class
                || tipo == LocalDate.class || tipo == LocalDateTime.class || AbstractEnum.class.isAssignableFrom(tipo);
    }

    public T buscarPorId(Long id) {
        return id == null ? null : buscarPor(new Condicao("id", Operador.IGUAL, id));
    }

    public T buscarPor(Condicao... condicoes) {
        List<T> lista = buscarLista(condicoes);
        return lista.isEmpty() ? null : lista.get(0);
    }

    public List<T> buscarLista(Condicao... condicoes) {
        USelect select = new USelect(getTabela(), condicoes);
        for (Field campo : getCampos()) {
            select.add(new ColunaSQL(campo.getName().toLowerCase()));
        }
        select.add(new Ordem("id"));
        return buscarLista(select);
    }

    protected List<T> buscarLista(USelect select) {
        List<T> lista = new ArrayList<>();
        Sql sql = new Sql(select);
        sql.executaQuery();
        try {
            while (sql.next()) {
                T objeto = classe.getDeclaredConstructor().newInstance();
                for (Field campo : getCampos()) {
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
        if (valor == null) {
            if (!tipo.isPrimitive()) {
                return null;
            }
            return tipo == boolean.class ? Boolean.FALSE : converter(0, tipo);
        }
        if (AbstractEnum.class.isAssignableFrom(tipo)) {
            int id = ((Number) valor).intValue();
            for (Object constante : tipo.getEnumConstants()) {
                if (((AbstractEnum) constante).getId() == id) {
                    return constante;
                }
            }
            return null;
        }
        if (tipo == LocalDate.class) {
            return ((java.sql.Date) valor).toLocalDate();
        }
        if (tipo == LocalDateTime.class) {
            return ((java.sql.Timestamp) valor).toLocalDateTime();
        }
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
        return valor;
    }

    private Object valor(Field campo, Object objeto) throws IllegalAccessException {
        Object valor = campo.get(objeto);
        if (valor instanceof AbstractEnum) {
            return ((AbstractEnum) valor).getId();
        }
        return valor;
    }

    public T incluir(T objeto) {
        StringJoiner colunas = new StringJoiner(", ");
        StringJoiner marcas = new StringJoiner(", ");
        List<Object> valores = new ArrayList<>();
        try {
            for (Field campo : getCampos()) {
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
        Sql sql = new Sql("INSERT INTO " + getTabela() + " (" + colunas + ") VALUES (" + marcas + ") RETURNING id", valores.toArray());
        sql.executaQuery();
        sql.next();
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
                    colunas.add(campo.getName().toLowerCase() + " = ?");
                    valores.add(valor(campo, objeto));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        valores.add(objeto.getId());
        new Sql("UPDATE " + getTabela() + " SET " + colunas + " WHERE id = ?", valores.toArray()).executaUpdate();
        return objeto;
    }

    public T gravar(T objeto) {
        return objeto.getId() == null ? incluir(objeto) : alterar(objeto);
    }

    public void excluir(Long id) {
        new Sql("DELETE FROM " + getTabela() + " WHERE id = ?", id).executaUpdate();
    }
}
