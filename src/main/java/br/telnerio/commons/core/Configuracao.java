/*
 * Reads one setting by key: JVM system properties first, then the process environment, then the
 * caller's fallback.
 */
package br.telnerio.commons.core;

/**
 * The program's settings: a system property of the key's name, then an environment variable of the key in upper
 * case with dots as underscores ({@code db.url} -> {@code DB_URL}), then the default given.
 */
public final class Configuracao {

    private Configuracao() {
    }

    public static String get(String chave, String padrao) {
        String valor = System.getProperty(chave);
        if (valor == null) {
            valor = System.getenv(chave.toUpperCase().replace('.', '_'));
        }
        // Only null falls back to padrao, so a setting that is present but empty wins over the
        // default.
        return valor == null ? padrao : valor;
    }
}
