/*
 * Builds the DAV financial summary form by adding seven value fields inherited from
 * FormFinanceiro, each 15 wide, in a fixed top-to-bottom order. All labels come from the same
 * string lookup. The fields themselves are created and owned by the parent class; this subclass
 * only decides which ones appear and in what order.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.modulo.financeiro.componentes.FormFinanceiro;

import unnamed.IIiIiiiiiIIII;

public class DavViewFinanceiro extends FormFinanceiro {
    public DavViewFinanceiro(final UnicoFormPanel formPanel) {
        super(formPanel);
    }

    @Override
    protected void adicionarComponentes() {
        // Only this first field goes through the overload with two trailing flags, false then
        // true. The other six pass a single true flag, so a change here affects this field alone.
        this.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                this.getTxtValorFinanceiro(), 15, false, true);

        // The following fields share the same width and flag, so adding another field means
        // repeating this pattern in the wanted position.
        this.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                this.getTxtValorAVista(), 15, true);

        this.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                this.getTxtValorAPrazo(), 15, true);

        this.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                this.getTxtValorDinheiro(), 15, true);

        this.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                this.getTxtValorCheque(), 15, true);

        this.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                this.getTxtValorDevolucao(), 15, true);

        this.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                this.getTxtValorOutros(), 15, true);
    }
}
