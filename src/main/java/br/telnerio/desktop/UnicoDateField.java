/*
 * Edits a date as masked dd/MM/yyyy text: a document filter puts in the slashes and losing focus
 * completes a two-digit year. getValor parses the text, and setValor formats a date, falling back
 * to the default. paraLocalDate turns the usual date types into a LocalDate and is shared with
 * UnicoDateTimeField.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/** A date field of a form, typed as dd/MM/yyyy (the slashes are put in); its value is a LocalDate, null when empty. */
public class UnicoDateField extends JTextField implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private final ValidacaoComponente validacao;
    private LocalDate valorDefault;

    /** A field bound to the property (null or empty: not bound). */
    public UnicoDateField(String propriedade) {
        // Ten columns, the length of dd/MM/yyyy.
        super(10);
        this.validacao = new ValidacaoComponente(this, this, propriedade);
        ((AbstractDocument) getDocument()).setDocumentFilter(new UnicoMaskField.Mascara(this, "##/##/####"));
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                // Temporary focus losses, such as another window being activated, leave the text
                // as typed.
                if (!evento.isTemporary()) {
                    completarAno();
                }
            }
        });
        validacao.acompanharTexto();
    }

    /** The date typed; null when the field is empty or the text is not a whole valid date. */
    @Override
    public LocalDate getValor() {
        return Util.string2LocalDate(getText(), "");
    }

    /** The date typed (same as getValor()). */
    public LocalDate getLocalDate() {
        return getValor();
    }

    /** Shows the date (LocalDate, LocalDateTime, java.util.Date or a dd/MM/yyyy text); null shows the default. */
    @Override
    public void setValor(Object valor) {
        LocalDate data = paraLocalDate(valor);
        setText(Util.formataData(data == null ? valorDefault : data, ""));
    }

    /** The date the field takes when cleared; shown at once if the field is empty. */
    public void setValorDefault(LocalDate valorDefault) {
        this.valorDefault = valorDefault;
        // Only an empty field takes the default, so a date already shown is not overwritten.
        if (getText() == null || getText().isEmpty()) {
            setValor(null);
        }
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    /** A text that is not a valid date is refused with a message; then the required flag and the validators. */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        return validacao.validarTexto(texto -> getValor() != null, "Data inválida");
    }

    /** A year typed with two digits (dd/MM/yy) becomes 20yy. */
    private void completarAno() {
        String texto = getText();
        if (texto != null && texto.matches("\\d{2}/\\d{2}/\\d{2}")) {
            // Example: "05/03/24" becomes "05/03/" + "20" + "24", that is "05/03/2024".
            setText(texto.substring(0, 6) + "20" + texto.substring(6));
        }
    }

    static LocalDate paraLocalDate(Object valor) {
        if (valor instanceof LocalDate) {
            return (LocalDate) valor;
        }
        if (valor instanceof LocalDateTime) {
            return ((LocalDateTime) valor).toLocalDate();
        }
        // java.sql.Date is tested before java.util.Date because it is a subclass whose toInstant
        // throws UnsupportedOperationException.
        if (valor instanceof java.sql.Date) {
            return ((java.sql.Date) valor).toLocalDate();
        }
        if (valor instanceof Date) {
            // The day is taken in the system default time zone, so the same instant may give
            // another day under a different zone.
            return ((Date) valor).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        }
        // Any other object is parsed from its toString the same way getValor parses the field's
        // text.
        return valor == null ? null : Util.string2LocalDate(valor.toString(), "");
    }
}
