package br.telnerio.commons.modulo.estoque.regranegocio;

import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the stock locations. */
public class LocalEstoqueRN {

    public static LocalEstoqueRN getInstance() {
        return (LocalEstoqueRN) PoolRegraNegocio.getInstance().getRegraNegocio(LocalEstoqueRN.class);
    }
}
