/*
 * Decides whether a discount may be applied to an item, from the item's own flags and the
 * promotion passed in. The branch argument is not consulted.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.math.BigDecimal;

/** Discount rules. */
public class DescontoRN {

    public static DescontoRN getInstance() {
        return (DescontoRN) PoolRegraNegocio.getInstance().getRegraNegocio(DescontoRN.class);
    }

    /**
     * Whether the item may take a discount (its own or a share of the subtotal's): not a gift, and not sold under a
     * promotion, neither the one given nor one whose discount the item already carries.
     */
    public boolean isItemPermiteDesconto(Filial filial, DavItem item, Promocao promocao) {
        // Any non-zero gift flag, or any promotion given, refuses at once, before the item's
        // stored promotion discount is read.
        if (item.getBrinde() != 0 || promocao != null) {
            return false;
        }
        // A promotion discount that is null, or zero at any scale (0.00 compares equal to 0),
        // still allows a discount.
        return item.getDescontoPromocao() == null || item.getDescontoPromocao().compareTo(BigDecimal.ZERO) == 0;
    }
}
