/*
 * Maps a stored id back to an enum constant by scanning the constants of the given class in
 * declaration order.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** Looks an enum constant up by its stored id. */
public final class EnumUtils {

    private EnumUtils() {
    }

    /** The constant of that id, or null where none has it. */
    public static <T extends AbstractEnum> T getPorId(Class<T> classe, Integer id) {
        for (T constante : classe.getEnumConstants()) {
            // Calls equals on the constant's id, so a null id argument matches nothing and the
            // method returns null. If two constants shared an id, the first one declared would
            // win.
            if (constante.getId().equals(id)) {
                return constante;
            }
        }
        return null;
    }
}
