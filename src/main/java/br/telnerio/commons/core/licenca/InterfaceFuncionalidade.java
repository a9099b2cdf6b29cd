/*
 * The contract a feature provider fulfils: the licences it needs, its menu and shortcut entries,
 * its visible and hidden settings, its start-up tasks, and the other features it bundles.
 */
package br.telnerio.commons.core.licenca;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseUnicoMenu;
import br.telnerio.commons.core.sistema.Propriedades;
import br.telnerio.commons.core.sistema.Sessao;

import java.util.List;

/**
 * The class that implements a {@link Funcionalidade}: listed in
 * {@code META-INF/services/br.telnerio.commons.core.licenca.InterfaceFuncionalidade}, where
 * {@link FuncionalidadeManager} finds it.
 */
public interface InterfaceFuncionalidade {

    List<ProdutoLicenca> getLicencas();

    void carregarMenu(BaseUnicoMenu baseUnicoMenu);

    void carregarAtalhoMenu(BaseUnicoMenu baseUnicoMenu);

    void carregarPreferencias(Propriedades propriedades);

    void carregarPreferenciasInvisiveis(Propriedades propriedades);

    void executarTarefas(Sessao sessao) throws UnicoMensagemUsuarioException;

    /**
     * This is what FuncionalidadeManager.isAtiva asks; the licence helpers below are separate
     * checks.
     */
    boolean isAtivado();

    Funcionalidade getFuncionalidade();

    List<Funcionalidade> getFuncionalidadesAgregadas();

    /**
     * Both defaults defer to LicencaManager, which answers false to both questions, so they return
     * false unless overridden.
     */
    default boolean isLicenciado() {
        return LicencaManager.getInstance().isLicenciado(getLicencas());
    }

    default boolean isFuncionalidadeAtivo() {
        return LicencaManager.getInstance().isFuncionalidadeLiberada(getFuncionalidade());
    }
}
