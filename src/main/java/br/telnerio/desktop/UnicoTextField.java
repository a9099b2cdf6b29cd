/*
 * Single-line form input with an optional length limit, enforced while typing by a document
 * filter, so over-long pasted text is cut rather than refused. getValor reads blank text as null,
 * while getValorString keeps the raw text, with "" for empty. validar passes both to
 * ValidacaoComponente, which makes the decision.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A text field of a form; its value is the typed text (null when empty). */
public class UnicoTextField extends JTextField implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private final ValidacaoComponente validacao;
    /**
     * Fixed at construction; 0 or less means no limit, since the filter acts only for positive
     * values.
     */
    private final int tamanho;
    private int comportamentoDigitacao;

    /** A field bound to the property (null or empty: not bound), of any length. */
    public UnicoTextField(String propriedade) {
        this(0, propriedade);
    }

    /** A field bound to the property that takes at most tamanho characters (0: no limit). */
    public UnicoTextField(int tamanho, String propriedade) {
        this.tamanho = tamanho;
        this.validacao = new ValidacaoComponente(this, this, propriedade);
        ((AbstractDocument) getDocument()).setDocumentFilter(new LimiteTamanho());
        validacao.acompanharTexto();
    }

    /** The typed text; null when the field is empty or blank. */
    @Override
    public String getValor() {
        String texto = getText();
        return texto == null || texto.isBlank() ? null : texto;
    }

    /** The typed text, "" when empty. */
    public String getValorString() {
        String texto = getText();
        return texto == null ? "" : texto;
    }

    @Override
    public void setValor(Object valor) {
        setText(valor == null ? "" : valor.toString());
        // The caret goes to the start so a text longer than the field shows from its beginning.
        setCaretPosition(0);
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        // Blank text counts as empty while the untrimmed text is passed on; there is no format
        // check.
        return validacao.validar(getValor() == null, getValorString(), null);
    }

    public void setObrigatorio(boolean obrigatorio) {
        validacao.setObrigatorio(obrigatorio);
    }

    public void setValidaComponenteAoGravar(boolean validaComponenteAoGravar) {
        validacao.setValidaComponenteAoGravar(validaComponenteAoGravar);
    }

    /** Sets how typing behaves (a code of the ERP; kept, the field types the same for every code). */
    public void setComportamentoDigitacao(int comportamentoDigitacao) {
        this.comportamentoDigitacao = comportamentoDigitacao;
    }

    /** Refuses the characters past the field's length. */
    private final class LimiteTamanho extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr)
                throws BadLocationException {
            // Insertions go through replace with a zero-length range, so the limit covers both
            // typing and pasting.
            replace(fb, offset, 0, texto, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attrs)
                throws BadLocationException {
            String novo = texto == null ? "" : texto;
            if (tamanho > 0) {
                // Free room is the limit minus what stays after the replaced range is removed:
                // with tamanho 10, 8 characters present and 2 selected, livre is 10 - (8 - 2) = 4,
                // so pasting "abcdef" inserts "abcd".
                int livre = tamanho - (fb.getDocument().getLength() - length);
                if (novo.length() > livre) {
                    // Negative room is clamped to 0 so substring gets a valid end; then only the
                    // removal of the selected range takes effect.
                    novo = novo.substring(0, Math.max(livre, 0));
                }
            }
            fb.replace(offset, length, novo, attrs);
        }
    }
}
