/*
 * Form components get their bound property, title, validators and save flag through default
 * methods that forward to a ValidacaoComponente each component holds. That object runs the checks
 * in a fixed order and marks a refused component with a red border and the message as its tip. It
 * restores both when the value passes or the text is edited. Components can wire it to focus loss
 * so that leaving a field validates it and shows the refusal, and they can be kept from leaving an
 * invalid field.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/** A component of a form: it holds a value and checks it with validators and the required flag. */
public interface UnicoFormComponent extends UnicoComponent {

    /**
     * The validation state of a form component of this package, which the default methods use; a component that has
     * none (null) implements those methods itself.
     */
    default ValidacaoComponente validacao() {
        // Every default below dereferences this result, so a component returning null here must
        // override them or they throw NullPointerException.
        return null;
    }

    @Override
    default String getPropriedade() {
        return validacao().propriedade;
    }

    @Override
    default String getTitulo() {
        // With null given, the title is the text of the label bound with setLabelFor, when there
        // is one.
        return validacao().titulo(null);
    }

    /** Adds a check that receives the component and its value as text; it refuses by throwing. */
    default void addValidador(UnicoValidadorListener validador) {
        validacao().addValidador(validador);
    }

    /**
     * Checks the value: a text the component can't read (a malformed date or number, an unfilled mask), a required
     * component without a value and a refusing UnicoValidadorListener throw the message for the user; a refusing
     * UnicoComponenteValidador (which has no message) makes it return false. A refused component is marked as
     * invalid. True when the value passed every check.
     */
    boolean validar() throws UnicoMensagemUsuarioException;

    /** Adds a check that refuses the value when validaValor(getValor()) is false (then validar() gives false). */
    default void addValidador(UnicoComponenteValidador validador) {
        validacao().addValidador(validador);
    }

    /** Whether the window checks the component when it saves (true unless the component says otherwise). */
    default boolean isValidaComponenteAoGravar() {
        return validacao().isValidaComponenteAoGravar();
    }
}

/**
 * The state shared by the form components: the bound property, validators, flags, the invalid mark and the focus
 * check.
 */
final class ValidacaoComponente {

    private static final Border BORDA_INVALIDO = BorderFactory.createLineBorder(Color.RED);

    private final UnicoFormComponent componente;
    private final JComponent campo;
    /**
     * Package-visible so getPropriedade can read it directly.
     */
    final String propriedade;
    private final List<UnicoValidadorListener> validadores = new ArrayList<>();
    private final List<UnicoComponenteValidador> verificadores = new ArrayList<>();
    private boolean obrigatorio;
    private boolean validaComponenteAoGravar = true;
    private boolean permiteSairCampoQuandoInvalido = true;
    /**
     * Guards against a second validation while one is running, e.g. when showing the error moves
     * the focus and fires focusLost again.
     */
    private boolean validandoFoco;
    private boolean marcado;
    private Border bordaOriginal;
    private String dicaOriginal;
    /**
     * The message of the last refusal by a UnicoComponenteValidador. It is reset at each validar
     * and read by the focus check.
     */
    private String motivo;

    ValidacaoComponente(UnicoFormComponent componente, JComponent campo, String propriedade) {
        this.componente = componente;
        this.campo = campo;
        this.propriedade = propriedade;
    }

    void addValidador(UnicoValidadorListener validador) {
        if (validador != null) {
            validadores.add(validador);
        }
    }

    void addValidador(UnicoComponenteValidador validador) {
        if (validador != null) {
            verificadores.add(validador);
        }
    }

    /**
     * Runs the checks (see UnicoFormComponent.validar()). vazio: the component holds no value; texto: its value as
     * text; formatoInvalido: the message of the component's own refusal of the text (null when it is well formed).
     */
    boolean validar(boolean vazio, String texto, String formatoInvalido) throws UnicoMensagemUsuarioException {
        // Reset first so a message from an earlier run never reaches the focus check.
        motivo = null;
        if (formatoInvalido != null) {
            throw recusa(formatoInvalido);
        }
        // The required check runs after the format check, so an unreadable text is reported as
        // such even on a required field.
        if (obrigatorio && vazio) {
            throw recusa(mensagem("Informe um valor"));
        }
        // Copies are iterated so a validator may add validators without breaking the loop; the new
        // ones run from the next call.
        for (UnicoValidadorListener validador : new ArrayList<>(validadores)) {
            try {
                validador.validaCampo(componente, texto);
            } catch (UnicoMensagemUsuarioException e) {
                // Marked here because the listener throws its own exception, which never passes
                // through recusa.
                marcarInvalido(e.getMensagemSemCodigoDeErro());
                throw e;
            }
        }
        for (UnicoComponenteValidador verificador : new ArrayList<>(verificadores)) {
            if (!verificador.validaValor(componente.getValor())) {
                motivo = mensagem("Valor inválido");
                marcarInvalido(motivo);
                return false;
            }
        }
        // Reached only when every check passed, so any mark left by an earlier refusal goes away.
        limparInvalido();
        return true;
    }

    /** validar() of a text field: a text that is neither empty nor legivel is refused with the message (and title). */
    boolean validarTexto(Predicate<String> legivel, String mensagem) throws UnicoMensagemUsuarioException {
        String texto = Objects.toString(((JTextComponent) campo).getText(), "");
        // Empty text is never a format error, only a required one. An unreadable text with the
        // title "Data" is refused with the given message followed by ": Data.".
        return validar(texto.isEmpty(), texto, texto.isEmpty() || legivel.test(texto) ? null : mensagem(mensagem));
    }

    private UnicoMensagemUsuarioException recusa(String mensagem) {
        marcarInvalido(mensagem);
        return new UnicoMensagemUsuarioException("", mensagem);
    }

    /** The text with the component's title, when it has one. */
    String mensagem(String texto) {
        String titulo = componente.getTitulo();
        // E.g. "Informe um valor" with the title "Nome" gives "Informe um valor: Nome.", and
        // without a title it gives "Informe um valor.".
        return titulo == null || titulo.isBlank() ? texto + "." : texto + ": " + titulo + ".";
    }

    /** The title given, or else the text of the label the form put for the component (JLabel.setLabelFor). */
    String titulo(String titulo) {
        if (titulo != null && !titulo.isBlank()) {
            return titulo;
        }
        // JLabel.setLabelFor stores the label on its component under this client property key.
        Object rotulo = campo.getClientProperty("labeledBy");
        return rotulo instanceof JLabel ? ((JLabel) rotulo).getText() : titulo;
    }

    /** Marks the component as invalid: red border, the message as its tip. */
    void marcarInvalido(String mensagem) {
        // The original border and tip are saved only on the first mark. A second refusal then
        // rebuilds the border from the original instead of nesting red borders.
        if (!marcado) {
            bordaOriginal = campo.getBorder();
            dicaOriginal = campo.getToolTipText();
            marcado = true;
        }
        // The red line goes outside the original border, which stays inside it.
        campo.setBorder(bordaOriginal == null ? BORDA_INVALIDO
                : BorderFactory.createCompoundBorder(BORDA_INVALIDO, bordaOriginal));
        campo.setToolTipText(mensagem);
    }

    /** Takes the invalid mark off. */
    void limparInvalido() {
        // Doing nothing when unmarked keeps a border or tip set in the meantime from being
        // overwritten.
        if (marcado) {
            marcado = false;
            campo.setBorder(bordaOriginal);
            campo.setToolTipText(dicaOriginal);
        }
    }

    /** Sets the tip, also the one kept while the component is marked invalid. */
    void setDica(String dica) {
        // While marked, the new tip is kept for limparInvalido to restore instead of replacing the
        // message shown.
        if (marcado) {
            dicaOriginal = dica;
        } else {
            campo.setToolTipText(dica);
        }
    }

    /** Validates the component when it loses the focus for good; a refusal is shown to the user. */
    void validarAoPerderFoco() {
        campo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                // Skips temporary losses (another window taking the focus), a validation already
                // under way, and a disabled or read-only field.
                if (evento.isTemporary() || validandoFoco || !campo.isEnabled()
                        || (campo instanceof JTextComponent && !((JTextComponent) campo).isEditable())) {
                    return;
                }
                validandoFoco = true;
                try {
                    if (!componente.validar()) {
                        // validar returned false without throwing, so the message comes from the
                        // verifier's refusal or a generic text.
                        erro(new UnicoMensagemUsuarioException("", motivo == null ? mensagem("Valor inválido") : motivo));
                    }
                } catch (UnicoMensagemUsuarioException e) {
                    erro(e);
                } finally {
                    // Cleared in finally so a thrown error doesn't leave focus validation switched
                    // off for good.
                    validandoFoco = false;
                }
            }
        });
    }

    /** Takes the invalid mark off as the text is edited; validates when the focus leaves for good. */
    void acompanharTexto() {
        ((JTextComponent) campo).getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Editing the text takes the red mark off at once; the value is checked again when
                // the focus leaves.
                limparInvalido();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                limparInvalido();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // attributes only
            }
        });
        // Adds a focus listener of its own, so also calling validarAoPerderFoco would validate
        // twice on each focus loss.
        validarAoPerderFoco();
    }

    private void erro(UnicoMensagemUsuarioException e) {
        UnicoTratamentoExcecao.tratarErro(e);
        if (!permiteSairCampoQuandoInvalido) {
            // Queued so the focus returns after the current focus change has finished instead of
            // being lost to it.
            SwingUtilities.invokeLater(campo::requestFocusInWindow);
        }
    }

    void setObrigatorio(boolean obrigatorio) {
        this.obrigatorio = obrigatorio;
    }

    boolean isValidaComponenteAoGravar() {
        return validaComponenteAoGravar;
    }

    void setValidaComponenteAoGravar(boolean validaComponenteAoGravar) {
        this.validaComponenteAoGravar = validaComponenteAoGravar;
    }

    void setPermiteSairCampoQuandoInvalido(boolean permiteSairCampoQuandoInvalido) {
        this.permiteSairCampoQuandoInvalido = permiteSairCampoQuandoInvalido;
    }
}
