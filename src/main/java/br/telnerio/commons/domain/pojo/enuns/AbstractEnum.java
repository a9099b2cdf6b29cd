/*
 * Lets enums expose a stored integer id and a display description, with a membership test shared
 * by all of them.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** An enum whose constants are stored by their id. */
public interface AbstractEnum {

    Integer getId();

    String getDescricao();

    /**
     * Compares by identity, which is enough because enum constants are singletons. Called with no
     * arguments, it returns false.
     */
    default boolean in(AbstractEnum... valores) {
        for (AbstractEnum valor : valores) {
            if (this == valor) {
                return true;
            }
        }
        return false;
    }
}
