/*
 * Text field for one configured extra field of a record, bound to a property through its own
 * ValidacaoComponente. That object gets this field as both the component to read and the Swing
 * field to mark.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import javax.swing.JTextField;

/** A text field for one of the extra fields of a record: bound to its property, of a kind of extra field. */
public class UnicoExtraComponente extends JTextField implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private static final int COLUNAS = 20;

    private final String tipoCampoExtra;
    private final String campo;
    private final ValidacaoComponente validacao;

    /**
     * A field bound to the property; {@code tipoCampoExtra} (the kind of extra field: which record's) and
     * {@code campo} (the name of the configured extra field) are kept.
     */
    public UnicoExtraComponente(String propriedade, String tipoCampoExtra, String campo) {
        super(COLUNAS);
        this.validacao = new ValidacaoComponente(this, this, propriedade);
        this.tipoCampoExtra = tipoCampoExtra;
        this.campo = campo;
    }

    /** The text; null when empty. */
    @Override
    public String getValor() {
        String texto = getText();
        // Returning null for "" lets the required check and validar treat an empty field as having
        // no value.
        return texto == null || texto.isEmpty() ? null : texto;
    }

    @Override
    public void setValor(Object valor) {
        setText(valor == null ? "" : valor.toString());
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        // No format check applies to free text, so only the required flag and the added validators
        // can refuse it.
        return validacao.validar(getValor() == null, getValor(), null);
    }
}
