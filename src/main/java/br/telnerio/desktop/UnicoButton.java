/*
 * A JButton that takes an icon from IconesFactory and an optional tip, and offers one Action for
 * key bindings that presses it. The action command comes from setNomeAcao.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.IconesFactory;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

/** A button with the ERP's icon, a tip and the name of the action it runs. */
public class UnicoButton extends JButton {

    private static final long serialVersionUID = 1L;

    private String nomeAcao;
    private transient Action actionPerformed;

    /** A button with the text and the icon. */
    public UnicoButton(String texto, IconesFactory.Botoes icone) {
        this(texto, null, icone);
    }

    /** A button with the text, the tip shown over it and the icon. */
    public UnicoButton(String texto, String dica, IconesFactory.Botoes icone) {
        super(texto);
        if (icone != null) {
            setIcon(IconesFactory.getImageIcon(icone));
        }
        if (dica != null && !dica.isEmpty()) {
            setToolTipText(dica);
        }
    }

    /** A button with the text only. */
    protected UnicoButton(String texto) {
        super(texto);
    }

    /** Names the action the button runs (also its action command). */
    public void setNomeAcao(String nomeAcao) {
        this.nomeAcao = nomeAcao;
        setActionCommand(nomeAcao);
    }

    /** An action that clicks the button when it is enabled and visible, for shortcut keys. */
    public Action getActionPerformed() {
        // The action is built once and then reused. Its name is the nomeAcao at the first call, so
        // a later setNomeAcao does not rename it. Being transient, it is not serialized and is
        // rebuilt on the next call.
        if (actionPerformed == null) {
            actionPerformed = new AbstractAction(nomeAcao) {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent evento) {
                    // A shortcut never presses a disabled or hidden button. doClick shows the
                    // press and fires the button's action listeners, as a mouse click would.
                    if (UnicoButton.this.isEnabled() && UnicoButton.this.isVisible()) {
                        doClick();
                    }
                }
            };
        }
        return actionPerformed;
    }
}
