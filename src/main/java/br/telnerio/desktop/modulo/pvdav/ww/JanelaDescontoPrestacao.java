/*
 * Small dialog with a single number field holding an instalment value. The constructor fills the
 * field with the given row's current instalment value, and callers read the edited value back
 * through getEditValorPrestacao after the dialog closes.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;

import javax.swing.JPanel;

import unnamed.IIiIiiiiiIIII;

public class JanelaDescontoPrestacao extends UnicoDialog {

    public static final long serialVersionUID = -3654696624346102802L;

    private UnicoNumberField editValorPrestacao;

    public JanelaDescontoPrestacao(final TabelaFinanciamentoParcelas parcelas) {
        super(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        // The field is created on first use, so the constructor and criarContentPanel share one
        // instance whichever reaches it first.
        this.getEditValorPrestacao().setValor(parcelas.getValorPrestacao());
    }

    @Override
    protected JPanel criarContentPanel() {
        final UnicoFormPanel formPanel = new UnicoFormPanel();
        final UnicoForm form = new UnicoForm();
        // The field is added 20 wide with the two trailing flags false then true, inside a single
        // titled form.
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getEditValorPrestacao(), 20, false, true);

        formPanel.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), form, true);
        return formPanel;
    }

    public UnicoNumberField getEditValorPrestacao() {
        if (editValorPrestacao == null) {
            editValorPrestacao = new UnicoNumberField("",
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        return editValorPrestacao;
    }

}
