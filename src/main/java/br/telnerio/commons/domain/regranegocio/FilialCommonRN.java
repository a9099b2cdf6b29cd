/*
 * Provides the branch lookups that every module shares, over a GenericDAO of Filial. The cadastros
 * FilialRN extends this class with rules of its own.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Filial;

/** The rules of the branches that every module shares. */
public class FilialCommonRN extends GenericRN<Filial> {

    public FilialCommonRN() {
        super(new GenericDAO<>(Filial.class));
    }

    public static FilialCommonRN getInstance() {
        return (FilialCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(FilialCommonRN.class);
    }

    /**
     * Finds the branch whose codigo column equals the text given, through the DAO's single-record
     * lookup.
     */
    public Filial buscarPorCodigo(String codigo) {
        return getDao().buscarPor(new Condicao("codigo", Operador.IGUAL, codigo));
    }
}
