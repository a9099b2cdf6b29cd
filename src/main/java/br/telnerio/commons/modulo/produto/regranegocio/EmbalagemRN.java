/*
 * Looks up packagings through the GenericRN base. It also answers two questions about them:
 * whether packaging sales are on for the context's branch, read through PropriedadeRN, and whether
 * a quantity is a whole number of a packaging.
 */
package br.telnerio.commons.modulo.produto.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;

/** The packagings of the products. */
public class EmbalagemRN extends GenericRN<Embalagem> {

    /** Setting: products are sold in packagings. */
    private static final int EMBALAGEM_ATIVA = 1000104;

    public EmbalagemRN() {
        super(new GenericDAO<>(Embalagem.class));
    }

    public static EmbalagemRN getInstance() {
        return (EmbalagemRN) PoolRegraNegocio.getInstance().getRegraNegocio(EmbalagemRN.class);
    }

    /** Whether products are sold in packagings (a setting of the current branch, else of the system). */
    public boolean isEmbalagemAtivaSistema() {
        return PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), EMBALAGEM_ATIVA);
    }

    /** Refuses a quantity that is not a whole number of packagings, where a packaging is given. */
    public void verificaSePermiteUsarEmbalagem(Long idEmbalagem, BigDecimal quantidade) throws UnicoMensagemUsuarioException {
        // stripTrailingZeros drops zeros that only pad the scale, so 2.000 gets scale 0 and
        // passes, while 2.5 keeps scale 1 and is refused. A null quantity, or an id for which no
        // packaging is found, returns without any check.
        if (buscarPorId(idEmbalagem) != null && quantidade != null && quantidade.stripTrailingZeros().scale() > 0) {
            throw new UnicoMensagemUsuarioException("", "Na venda por embalagem a quantidade deve ser um número inteiro de embalagens.");
        }
    }
}
