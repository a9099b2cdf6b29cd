/*
 * Names a price list by its number alone; the session is not consulted.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;

/** The price lists (pautas) of the products. */
public class PautaPreco {

    public static PautaPreco getInstance() {
        return (PautaPreco) PoolRegraNegocio.getInstance().getRegraNegocio(PautaPreco.class);
    }

    /**
     * The name of a price list: 0 is the product's own price, 1 to 4 the price lists the product holds
     * (precoPauta1..4); no names are stored for them, so each is named by its number.
     */
    public String getDescricaoPautaPreco(Sessao sessao, int pautaPreco) {
        // 0 gives "Padrão" and 3 gives "Pauta 3". Any other number, negatives included, is named
        // the same way.
        return pautaPreco == 0 ? "Padrão" : "Pauta " + pautaPreco;
    }
}
