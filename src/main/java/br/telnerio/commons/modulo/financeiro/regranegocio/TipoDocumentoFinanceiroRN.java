package br.telnerio.commons.modulo.financeiro.regranegocio;

import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the kinds of financial document. */
public class TipoDocumentoFinanceiroRN {

    public static TipoDocumentoFinanceiroRN getInstance() {
        return (TipoDocumentoFinanceiroRN) PoolRegraNegocio.getInstance().getRegraNegocio(TipoDocumentoFinanceiroRN.class);
    }
}
