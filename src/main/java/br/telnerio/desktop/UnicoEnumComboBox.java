/*
 * Offers every constant of an enum as a combo item, keyed and valued by the constant and labelled
 * by its description. setValor also accepts the constant's numeric id and turns it into the
 * constant before selecting.
 */
package br.telnerio.desktop;

import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;

/** A combo box of the constants of an enum, each shown by its description; its value is the constant. */
public class UnicoEnumComboBox<E extends Enum<E> & AbstractEnum> extends UnicoComboBox {

    private static final long serialVersionUID = 1L;

    private final Class<E> classe;

    /** The constants of the enum, bound to the property (null or empty: not bound). */
    public UnicoEnumComboBox(Class<E> classe, String propriedade) {
        super(propriedade);
        this.classe = classe;
        for (E constante : classe.getEnumConstants()) {
            addOpcao(new Opcao(constante, constante.getDescricao(), constante));
        }
    }

    /** Adds a constant of the enum. */
    @Override
    public void addItem(Object item) {
        // A value of another type makes the cast throw ClassCastException.
        E constante = classe.cast(item);
        addOpcao(new Opcao(constante, constante.getDescricao(), constante));
    }

    /** The selected constant, or null. */
    @Override
    public E getValor() {
        return classe.cast(super.getValor());
    }

    /** Selects the constant, given as itself or by its id. */
    @Override
    public void setValor(Object valor) {
        Object constanteDoValor = valor;
        // Ids compare as long, so Integer 3 and Long 3 both match a constant with id 3. A constant
        // with a null id never matches, and when nothing matches the number itself is passed on.
        if (valor instanceof Number) {
            for (E constante : classe.getEnumConstants()) {
                if (constante.getId() != null && constante.getId().longValue() == ((Number) valor).longValue()) {
                    constanteDoValor = constante;
                }
            }
        }
        super.setValor(constanteDoValor);
    }
}
