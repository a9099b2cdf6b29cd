package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.generico.TextoGenerico;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the configured (generic) texts. */
public class TextoGenericoRN extends GenericRN<TextoGenerico> {

    public TextoGenericoRN() {
        super(new GenericDAO<>(TextoGenerico.class));
    }

    public static TextoGenericoRN getInstance() {
        return (TextoGenericoRN) PoolRegraNegocio.getInstance().getRegraNegocio(TextoGenericoRN.class);
    }
}
