/*
 * Edits a date and time as masked dd/MM/yyyy HH:mm text. getValor accepts a bare date as midnight
 * and otherwise parses the whole text strictly. setValor turns the usual date and time types into
 * that text, relying on UnicoDateField.paraLocalDate for date-only values.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * A date and time field of a form, typed as dd/MM/yyyy HH:mm (the punctuation is put in); its value is a
 * LocalDateTime (a date typed without the time is midnight), null when empty.
 */
public class UnicoDateTimeField extends JTextField implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;
    /**
     * uuuu is needed here rather than yyyy, because the STRICT style would require an era for
     * yyyy. STRICT also refuses dates such as 31/02 and hours above 23.
     */
    private static final DateTimeFormatter FORMATO =
            DateTimeFormatter.ofPattern("dd/MM/uuuu HH:mm").withResolverStyle(ResolverStyle.STRICT);

    private final ValidacaoComponente validacao;

    /** A field bound to the property (null or empty: not bound). */
    public UnicoDateTimeField(String propriedade) {
        // Sixteen columns, the length of dd/MM/yyyy HH:mm.
        super(16);
        this.validacao = new ValidacaoComponente(this, this, propriedade);
        ((AbstractDocument) getDocument()).setDocumentFilter(new UnicoMaskField.Mascara(this, "##/##/#### ##:##"));
        validacao.acompanharTexto();
    }

    /** The date and time typed; null when the field is empty or the text is not a valid date (and time). */
    @Override
    public LocalDateTime getValor() {
        String texto = getText() == null ? "" : getText().trim();
        // Example: "05/03/2024" gives 2024-03-05T00:00. A half-typed "05/03/2024 1" is neither ten
        // characters nor a full match, so it gives null.
        if (texto.length() == 10) {
            LocalDate data = Util.string2LocalDate(texto, "");
            return data == null ? null : data.atStartOfDay();
        }
        try {
            return LocalDateTime.parse(texto, FORMATO);
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** Shows the value (LocalDateTime, LocalDate, java.util.Date or a text); null empties the field. */
    @Override
    public void setValor(Object valor) {
        LocalDateTime dataHora = null;
        if (valor instanceof LocalDateTime) {
            dataHora = (LocalDateTime) valor;
        } else if (valor instanceof java.sql.Timestamp) {
            // Timestamp is tested before Date because it is a subclass, and toLocalDateTime keeps
            // its wall-clock fields.
            dataHora = ((java.sql.Timestamp) valor).toLocalDateTime();
        } else if (valor instanceof Date && !(valor instanceof java.sql.Date)) {
            dataHora = ((Date) valor).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        } else if (valor != null) {
            // java.sql.Date, kept out of the Date branch since its toInstant is unsupported, lands
            // here together with LocalDate and texts, and becomes midnight.
            LocalDate data = UnicoDateField.paraLocalDate(valor);
            dataHora = data == null ? null : data.atStartOfDay();
        }
        // The format has no seconds, so 10:15:30 is shown as 10:15 and reads back as 10:15.
        setText(dataHora == null ? "" : FORMATO.format(dataHora));
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    /** A text that is not a valid date (and time) is refused with a message; then the required flag and validators. */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        return validacao.validarTexto(texto -> getValor() != null, "Data inválida");
    }
}
