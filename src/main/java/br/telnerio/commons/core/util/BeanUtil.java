/*
 * Looks up a getter by JavaBeans naming through reflection and calls it on the bean. A null bean
 * or a missing getter becomes an IllegalArgumentException that names the property. get finds the
 * method through getter, which tries the get prefix and then is, and invokes it with no arguments.
 * An exception thrown inside the getter reaches the caller unwrapped when it is unchecked.
 */
package br.telnerio.commons.core.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Reads a bean's property by name through its public getter. */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * The value of the property: {@code getXxx()} (or {@code isXxx()}) of the bean for property {@code xxx}.
     * A property the bean has no getter for is an error.
     */
    public static Object get(Object bean, String propriedade) {
        if (bean == null) {
            throw new IllegalArgumentException("bean nulo ao ler a propriedade '" + propriedade + "'");
        }
        // getMethod sees only public methods, inherited ones included, so a getter that is not
        // public counts as missing.
        Method getter = getter(bean.getClass(), propriedade);
        if (getter == null) {
            throw new IllegalArgumentException("propriedade '" + propriedade + "' inexistente em " + bean.getClass().getName());
        }
        try {
            return getter.invoke(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            Throwable causa = e.getCause();
            // Unchecked exceptions from the getter are rethrown as they are; checked ones arrive
            // wrapped in IllegalStateException with the getter's own message.
            if (causa instanceof RuntimeException) {
                throw (RuntimeException) causa;
            }
            throw new IllegalStateException(causa == null ? e.getMessage() : causa.getMessage(), causa == null ? e : causa);
        }
    }

    private static Method getter(Class<?> classe, String propriedade) {
        if (propriedade == null || propriedade.isEmpty()) {
            return null;
        }
        // Only the first letter is raised, so property "ativo" looks up getAtivo first and then
        // isAtivo.
        String nome = Character.toUpperCase(propriedade.charAt(0)) + propriedade.substring(1);
        for (String prefixo : new String[] {"get", "is"}) {
            try {
                Method metodo = classe.getMethod(prefixo + nome);
                // A get method may return any non-void type; an is method counts only when it
                // returns boolean or Boolean, otherwise the next prefix is tried and finally null
                // is answered.
                if (metodo.getReturnType() != void.class && (prefixo.equals("get") || metodo.getReturnType() == boolean.class
                        || metodo.getReturnType() == Boolean.class)) {
                    return metodo;
                }
            } catch (NoSuchMethodException e) {
                // try the next prefix
            }
        }
        return null;
    }
}
