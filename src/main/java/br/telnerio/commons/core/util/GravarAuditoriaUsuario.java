/*
 * Compares two versions of a record by reflection and inserts their differences as one audit row.
 * gravar checks the setting through AuditoriaRegistroCommonRN, picks the record whose id is
 * logged, builds the change text with getAlteracoes and writes it through Sql. getAlteracoes walks
 * the bean properties of the newer object and reads each from both versions with ler. It keeps
 * only simple types, chosen by isSimples, and compares the two values with isIgual.
 */
package br.telnerio.commons.core.util;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.regranegocio.AuditoriaRegistroCommonRN;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.temporal.Temporal;
import java.util.Objects;

/** Writes the audit of a stored record to table {@code auditoria}, when the branch's setting turns the audit on. */
public class GravarAuditoriaUsuario {

    private static final GravarAuditoriaUsuario INSTANCE = new GravarAuditoriaUsuario();

    public static GravarAuditoriaUsuario getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the audit of the record of the table stored in the mode (0 include, 1 alter, 2 delete, 7 duplicate):
     * its simple properties that {@code anterior} (null on an include) and {@code atual} hold differently, one line
     * {@code property: old -> new} each, in a row of {@code auditoria} (tabela, idregistro, operacao, idusuario,
     * idfilial, datahora, alteracoes).
     */
    public void gravar(Sessao sessao, String tabela, int modo, AbstractPojo anterior, AbstractPojo atual) {
        // Checked first, so a disabled audit costs no reflection and no database work.
        if (!AuditoriaRegistroCommonRN.getInstance().isHabilitarAuditoriaRegistro()) {
            return;
        }
        // On a delete only anterior exists, so its id is the one logged.
        AbstractPojo registro = atual != null ? atual : anterior;
        if (registro == null) {
            return;
        }
        String alteracoes = getAlteracoes(anterior, atual);
        // An alteration with no changed property writes no row; the other modes are written even
        // when the change text is empty.
        if (modo == 1 && alteracoes.isEmpty()) {
            return;
        }
        // With no session, or a session without a user, the user and branch columns are written as
        // null.
        new Sql("INSERT INTO auditoria (tabela, idregistro, operacao, idusuario, idfilial, datahora, alteracoes) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?)",
                tabela,
                registro.getId(),
                modo,
                sessao == null || sessao.getUsuario() == null ? null : sessao.getUsuario().getId(),
                sessao == null ? null : sessao.getIdFilial(),
                Timestamp.valueOf(LocalDateTime.now()),
                alteracoes).executaUpdate();
    }

    private static String getAlteracoes(AbstractPojo anterior, AbstractPojo atual) {
        // Properties are taken from the class of atual when it exists, so on a delete they come
        // from anterior.
        Class<?> classe = (atual != null ? atual : anterior).getClass();
        StringBuilder texto = new StringBuilder();
        try {
            // Stopping introspection at Object leaves out getClass, which would otherwise show up
            // as a class property.
            for (PropertyDescriptor propriedade : Introspector.getBeanInfo(classe, Object.class).getPropertyDescriptors()) {
                // Properties without a getter and complex ones, such as nested records or
                // collections, are left out of the text.
                if (propriedade.getReadMethod() == null || !isSimples(propriedade.getPropertyType())) {
                    continue;
                }
                Object valorAnterior = ler(anterior, propriedade);
                Object valorAtual = ler(atual, propriedade);
                // On an include every non-null property differs from null, so each gives a line
                // such as preco: null -> 10.00, while properties null on both sides give none.
                if (!isIgual(valorAnterior, valorAtual)) {
                    if (texto.length() > 0) {
                        texto.append('\n');
                    }
                    texto.append(propriedade.getName()).append(": ").append(valorAnterior).append(" -> ").append(valorAtual);
                }
            }
        } catch (IntrospectionException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return texto.toString();
    }

    private static Object ler(Object objeto, PropertyDescriptor propriedade) {
        // The getter is called only on an instance of its declaring class, so a property that
        // anterior's class lacks reads as null instead of failing.
        if (objeto == null || !propriedade.getReadMethod().getDeclaringClass().isInstance(objeto)) {
            return null;
        }
        try {
            return propriedade.getReadMethod().invoke(objeto);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // A getter that throws or cannot be called reads as null, so one failing property
            // doesn't stop the audit.
            return null;
        }
    }

    private static boolean isSimples(Class<?> tipo) {
        return tipo != null && (tipo.isPrimitive() || tipo.isEnum() || Number.class.isAssignableFrom(tipo)
                || CharSequence.class.isAssignableFrom(tipo) || Boolean.class == tipo || Character.class == tipo
                || Temporal.class.isAssignableFrom(tipo) || java.util.Date.class.isAssignableFrom(tipo));
    }

    private static boolean isIgual(Object a, Object b) {
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            // compareTo ignores scale, so 10.0 and 10.00 count as equal and produce no line, where
            // equals would see them as different.
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        return Objects.equals(a, b);
    }
}
