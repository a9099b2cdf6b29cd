/*
 * Numeric input that keeps its value as a BigDecimal. A document filter lets through only digits,
 * separators and minus. A focus listener selects everything on entry and reformats the text on
 * exit. exibir stores the value it shows next to its formatted text, so lerTexto returns that
 * exact value while the text is unchanged and only parses text the user has edited. Parsing always
 * goes through ler. validar works out the empty flag and any format message and passes them with
 * the text to ValidacaoComponente, which decides the result.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.util.Util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/** A number field of a form in pt-BR format ("1.234,56"); its value is a BigDecimal, zero when empty. */
public class UnicoNumberField extends JTextField implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private final String titulo;
    private final ValidacaoComponente validacao;
    private int casasDecimais = 2;
    private int tamanho;
    private int comportamentoAtual;
    /**
     * The last value given to exibir and the text it produced; together they let lerTexto return
     * the full value (say, one with more places than casasDecimais) until the user edits the text.
     */
    private BigDecimal valorExibido;
    private String textoExibido;

    /** A field bound to the property (null or empty: not bound). */
    public UnicoNumberField(String propriedade) {
        this(propriedade, null);
    }

    /** A field bound to the property (null or empty: not bound), with its title. */
    public UnicoNumberField(String propriedade, String titulo) {
        this.titulo = titulo;
        this.validacao = new ValidacaoComponente(this, this, propriedade);
        setHorizontalAlignment(RIGHT);
        ((AbstractDocument) getDocument()).setDocumentFilter(new FiltroNumero());
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evento) {
                // Deferred to the event queue so the selection is made after the focus event
                // itself has been processed.
                SwingUtilities.invokeLater(UnicoNumberField.this::selectAll);
            }

            @Override
            public void focusLost(FocusEvent evento) {
                // Temporary focus losses, such as to a popup or another window, leave the typed
                // text alone; only a real move to another component reformats it.
                if (!evento.isTemporary()) {
                    reformatar();
                }
            }
        });
        validacao.acompanharTexto();
    }

    /** The number shown; zero when the field is empty (or its text is not a number). */
    @Override
    public BigDecimal getValor() {
        BigDecimal valor = lerTexto();
        return valor == null ? BigDecimal.ZERO : valor;
    }

    /** Shows the number (any Number, or a text in pt-BR or plain format); null empties the field. */
    @Override
    public void setValor(Object valor) {
        exibir(paraBigDecimal(valor));
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    @Override
    public String getTitulo() {
        return validacao.titulo(titulo);
    }

    /** How many decimal places the field shows (the value is rounded half-even to show it). */
    public void setCasasDecimais(int casasDecimais) {
        // Read before casasDecimais changes so a shown value is redisplayed at the new count from
        // its kept exact value, not reparsed from the old formatted text.
        BigDecimal valor = lerTexto();
        // Negative counts become 0.
        this.casasDecimais = Math.max(casasDecimais, 0);
        if (valor != null) {
            exibir(valor);
        }
    }

    /** The most digits the whole part of the number may have (0: no limit); more makes the field invalid. */
    public void setTamanho(int tamanho) {
        // Negative sizes become 0, which turns the size check in validar off.
        this.tamanho = Math.max(tamanho, 0);
    }

    /** Sets how the field behaves (a code of the ERP; kept, the field works the same for every code). */
    public void setComportamentoAtual(int comportamentoAtual) {
        this.comportamentoAtual = comportamentoAtual;
    }

    /** The tip shown over the field. */
    public void setDica(String dica) {
        validacao.setDica(dica);
    }

    /** Marks the field as invalid (red border, the message as its tip) until its value changes. */
    public void marcarInvalido(String mensagem) {
        validacao.marcarInvalido(mensagem);
    }

    /**
     * Checks the value (see UnicoFormComponent.validar()): a text that is not a number, or whose whole part has more
     * digits than the field's size, is refused with a message; then the required flag and the validators.
     */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        String texto = getText() == null ? "" : getText().trim();
        BigDecimal valor = lerTexto();
        String formatoInvalido = null;
        // Non-blank text that ler can't read, such as "-,", is a format error. A readable value is
        // then checked by counting the digits of its whole part after dropping the sign: with
        // tamanho 3, -1234.5 gives "1234", four digits, so it is refused.
        if (!texto.isEmpty() && valor == null) {
            formatoInvalido = validacao.mensagem("Número inválido");
        } else if (valor != null && tamanho > 0 && valor.abs().toBigInteger().toString().length() > tamanho) {
            formatoInvalido = validacao.mensagem("Número grande demais");
        }
        // The flag is true both for empty text and for text ler couldn't read; the trimmed text
        // and the message, null when there is none, go with it.
        return validacao.validar(texto.isEmpty() || valor == null, texto, formatoInvalido);
    }

    public void setObrigatorio(boolean obrigatorio) {
        validacao.setObrigatorio(obrigatorio);
    }

    public void setValidaComponenteAoGravar(boolean validaComponenteAoGravar) {
        validacao.setValidaComponenteAoGravar(validaComponenteAoGravar);
    }

    /** Whether the focus may leave the field while its value is refused (true unless set otherwise). */
    public void setPermiteSairCampoQuandoInvalido(boolean permiteSairCampoQuandoInvalido) {
        validacao.setPermiteSairCampoQuandoInvalido(permiteSairCampoQuandoInvalido);
    }

    /** Shows the value in the field's format; the exact value is kept until the text is edited. */
    void exibir(BigDecimal valor) {
        if (valor == null) {
            valorExibido = null;
            textoExibido = "";
        } else {
            valorExibido = valor;
            // The mask is built from the current casasDecimais, so the same value shows
            // differently after setCasasDecimais.
            textoExibido = Util.formataNumero(valor, Util.getMascaraQuantidade(casasDecimais));
        }
        setText(textoExibido);
    }

    /** The number in the text: the value set if the text wasn't edited since; null for empty or not a number. */
    private BigDecimal lerTexto() {
        String texto = getText();
        if (texto == null || texto.isBlank()) {
            return null;
        }
        // A match means the text hasn't been edited since exibir, so the kept value is returned
        // instead of reparsing the formatted one.
        if (valorExibido != null && texto.equals(textoExibido)) {
            return valorExibido;
        }
        return ler(texto);
    }

    /** Rewrites a typed number in the field's format. */
    private void reformatar() {
        String texto = getText();
        // Unchanged text is skipped so a value set from code with more places than casasDecimais
        // isn't rounded just because the focus passed through the field.
        if (texto != null && !texto.equals(textoExibido)) {
            BigDecimal valor = ler(texto);
            // Unreadable text stays as typed for validar to report.
            if (valor != null) {
                // A readable number is rounded half-even to the field's places: with 2 places,
                // 1.125 becomes 1.12 and 1.135 becomes 1.14.
                exibir(valor.setScale(casasDecimais, java.math.RoundingMode.HALF_EVEN));
            }
        }
    }

    private static BigDecimal ler(String texto) {
        String limpo = texto.trim();
        // Text with no digit at all, such as "-" or ",", is null without reaching the parser.
        if (limpo.isEmpty() || limpo.replaceAll("[^0-9]", "").isEmpty()) {
            return null;
        }
        try {
            // Util.string2BigDecimal decides the format; only a NumberFormatException from it is
            // turned into null.
            return Util.string2BigDecimal(limpo);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Double and Float go through BigDecimal.valueOf, so a Double 0.1 becomes 0.1 and not its
     * binary expansion. Other Numbers are built from their toString. Anything else is read like
     * typed text, so an unreadable text becomes null and setValor then empties the field.
     */
    static BigDecimal paraBigDecimal(Object valor) {
        if (valor == null) {
            return null;
        }
        if (valor instanceof BigDecimal) {
            return (BigDecimal) valor;
        }
        if (valor instanceof Double || valor instanceof Float) {
            return BigDecimal.valueOf(((Number) valor).doubleValue());
        }
        if (valor instanceof Number) {
            return new BigDecimal(valor.toString());
        }
        return ler(valor.toString());
    }

    /** Lets through only what a number is typed with: digits, separators and the sign. */
    private static final class FiltroNumero extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr)
                throws BadLocationException {
            // Insertions go through replace with a zero-length range, so typing and pasting share
            // one filter.
            replace(fb, offset, 0, texto, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attrs)
                throws BadLocationException {
            // Characters other than digits, comma, period and minus are dropped from typed or
            // pasted text: pasting "R$ 1.234,56" inserts "1.234,56". Order isn't checked, so
            // "1-2,,3" still gets in and is left to ler and validar. A null text becomes "", which
            // only removes the range.
            fb.replace(offset, length, texto == null ? "" : texto.replaceAll("[^0-9,.\\-]", ""), attrs);
        }
    }
}
