/*
 * Converts between the box's ticked state and form values. setValor folds Booleans, numbers and
 * texts into a single ticked or unticked state and records whether a Boolean came in, and getValor
 * reads that record to choose its answer type. validar and getTitulo defer to the shared
 * ValidacaoComponente.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import javax.swing.JCheckBox;

/**
 * A check box of a form. Its value is the Integer 1 (checked) or 0, the way the ERP keeps flags in int columns; once
 * it was given a Boolean with setValor it answers a Boolean instead.
 */
public class UnicoCheckBox extends JCheckBox implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private final ValidacaoComponente validacao;
    /**
     * Set on every setValor call, so a later Integer or text value turns the answer back to an
     * Integer.
     */
    private boolean valorBooleano;

    /** A box bound to the property (null or empty: not bound), showing the title as its text. */
    public UnicoCheckBox(String propriedade, String titulo) {
        super(titulo);
        this.validacao = new ValidacaoComponente(this, this, propriedade);
    }

    /** 1 or 0 (an Integer), or true/false (a Boolean) if the last value set was a Boolean. */
    @Override
    public Object getValor() {
        if (valorBooleano) {
            return Boolean.valueOf(isSelected());
        }
        return Integer.valueOf(isSelected() ? 1 : 0);
    }

    /** Checks the box for true, a non-zero number or the texts "true", "S", "1"; null unchecks it. */
    @Override
    public void setValor(Object valor) {
        valorBooleano = valor instanceof Boolean;
        boolean marcado;
        if (valor instanceof Boolean) {
            marcado = (Boolean) valor;
        } else if (valor instanceof Number) {
            // Decided by intValue, so 2 checks the box but 0.5 (intValue 0) leaves it unchecked.
            marcado = ((Number) valor).intValue() != 0;
        } else if (valor != null) {
            String texto = valor.toString().trim();
            // Only these three texts check the box, and case is ignored for the first two: " s "
            // checks it after the trim, while "2" or "yes" do not.
            marcado = texto.equalsIgnoreCase("true") || texto.equalsIgnoreCase("S") || texto.equals("1");
        } else {
            marcado = false;
        }
        setSelected(marcado);
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    @Override
    public String getTitulo() {
        return validacao.titulo(getText());
    }

    /** Runs the validators with "true" or "false" as the text (a box always holds a value). */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        return validacao.validar(false, String.valueOf(isSelected()), null);
    }
}
