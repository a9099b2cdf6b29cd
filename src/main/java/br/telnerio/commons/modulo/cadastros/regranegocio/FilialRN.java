/*
 * Adds a PAF-ECF setting check and the branch combo-box data to the shared branch lookups. It
 * inherits the no-argument constructor and DAO of FilialCommonRN. The pool keeps its instance
 * apart from the FilialCommonRN one.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.regranegocio.FilialCommonRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the branches of the cadastros module, over those every module shares. */
public class FilialRN extends FilialCommonRN {

    /** The setting that makes the PAF-ECF fiscal rules apply to a branch. */
    private static final int APLICA_REGRAS_PAF_ECF = 1000031;

    public static FilialRN getInstance() {
        return (FilialRN) PoolRegraNegocio.getInstance().getRegraNegocio(FilialRN.class);
    }

    /** Whether the PAF-ECF fiscal rules apply to the session's branch, as its setting says. */
    public boolean aplicaRegrasDoPafEcf(Sessao sessao) {
        // The setting is read per branch, always for the branch the session holds.
        return PropriedadeRN.getInstance().getPropriedadeBoolean(sessao.getFilial(), APLICA_REGRAS_PAF_ECF);
    }

    /**
     * The branches of the company (every branch where no company is given), by code: id and name. The user's
     * profile ({@code idPerfil}) limits nothing: no branch access by profile is stored.
     */
    public UnicoComboboxControler getCombo(Long idEmpresa, Long idPerfil) {
        USelect select = new USelect(getDao().getTabela());
        select.add(new ColunaSQL("id"));
        select.add(new ColunaSQL("nome"));
        // The company filter is optional, while the ordering by code always applies. The combo
        // shows only id and name, not the code it is sorted by.
        if (idEmpresa != null) {
            select.add(new Condicao("idempresa", Operador.IGUAL, idEmpresa));
        }
        select.add(new Ordem("codigo"));
        return new UnicoComboboxControler(select);
    }
}
