/*
 * Both methods read the system clock in the JVM's default time zone on every call; nothing is
 * cached.
 */
package br.telnerio.commons.core.util;

import java.time.LocalDate;
import java.time.LocalDateTime;

/** The program's clock: today's date and the current date and time. */
public final class DataHoraFactory {

    private DataHoraFactory() {
    }

    public static LocalDate getData() {
        return LocalDate.now();
    }

    public static LocalDateTime getDataHora() {
        return LocalDateTime.now();
    }
}
