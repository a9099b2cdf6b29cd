/*
 * Multi-line form input that wraps lines at word boundaries, is three rows tall by default and
 * asks ValidacaoComponente to validate it when it loses focus. Its value is the text, with blank
 * text reported as null, so a required check treats whitespace as empty.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import javax.swing.JTextArea;

/** A text area of a form (several lines, wrapped by word); its value is the text (null when empty). */
public class UnicoTextArea extends JTextArea implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private final ValidacaoComponente validacao;

    /** An area bound to the property (null or empty: not bound). */
    public UnicoTextArea(String propriedade) {
        this.validacao = new ValidacaoComponente(this, this, propriedade);
        setLineWrap(true);
        setWrapStyleWord(true);
        setRows(3);
        validacao.validarAoPerderFoco();
    }

    /** The text; null when the area is empty or blank. */
    @Override
    public String getValor() {
        String texto = getText();
        return texto == null || texto.isBlank() ? null : texto;
    }

    /** The text, "" when empty (the name as the e-mail window calls it). */
    public String getValorSring() {
        String texto = getText();
        return texto == null ? "" : texto;
    }

    @Override
    public void setValor(Object valor) {
        setText(valor == null ? "" : valor.toString());
        // The caret goes to the start so a long text set from code shows from its first line.
        setCaretPosition(0);
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        String texto = getText();
        // Blank text counts as empty while the raw, untrimmed text is passed on; no format message
        // is given, since any text is valid.
        return validacao.validar(getValor() == null, texto == null ? "" : texto, null);
    }
}
