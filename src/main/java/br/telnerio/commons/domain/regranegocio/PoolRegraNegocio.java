/*
 * Keeps a map from each class to its single instance, so every getInstance() of a rule class
 * returns the same object for the life of the process.
 */
package br.telnerio.commons.domain.regranegocio;

import java.util.HashMap;
import java.util.Map;

/** Hands out one instance of each business-rule class, created on first use. */
public final class PoolRegraNegocio {

    private static final PoolRegraNegocio INSTANCE = new PoolRegraNegocio();

    private final Map<Class<?>, Object> regras = new HashMap<>();

    private PoolRegraNegocio() {
    }

    public static PoolRegraNegocio getInstance() {
        return INSTANCE;
    }

    public synchronized Object getRegraNegocio(Class<?> classe) {
        // Instances are keyed by the exact class, so FilialRN and FilialCommonRN each get their
        // own object. The class needs an accessible no-argument constructor; otherwise the
        // reflection failure surfaces as an IllegalStateException.
        return regras.computeIfAbsent(classe, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
