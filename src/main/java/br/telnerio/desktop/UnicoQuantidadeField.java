/*
 * Number field with a default quantity: setValor(null) and aplicaValorDefault both show
 * valorDefault, and a default set while the field is empty is shown at once.
 */
package br.telnerio.desktop;

import java.math.BigDecimal;

/** A quantity field of a form: a number field with a default value that it takes when cleared. */
public class UnicoQuantidadeField extends UnicoNumberField {

    private static final long serialVersionUID = 1L;

    private BigDecimal valorDefault;
    private boolean pesavel;

    /** A field bound to the property (null or empty: not bound), with its title. */
    public UnicoQuantidadeField(String propriedade, String titulo) {
        super(propriedade, titulo);
    }

    /** Shows the quantity; null shows the default value (empty when there is none). */
    @Override
    public void setValor(Object valor) {
        // Only a null argument takes the default; a text that doesn't parse reaches exibir as null
        // and still empties the field.
        super.setValor(valor == null ? valorDefault : valor);
    }

    /** The value the field takes when cleared; shown at once if the field is empty. */
    public void setValorDefault(BigDecimal valorDefault) {
        this.valorDefault = valorDefault;
        // A field already showing text keeps it; the new default appears only at the next
        // setValor(null) or aplicaValorDefault.
        if (getText() == null || getText().isBlank()) {
            aplicaValorDefault();
        }
    }

    /** Shows the default value (empties the field when there is none). */
    public void aplicaValorDefault() {
        exibir(valorDefault);
    }

    /** Whether the quantity is of a product sold by weight (kept; the field is typed the same way). */
    public void setPesavel(boolean pesavel) {
        this.pesavel = pesavel;
    }
}
