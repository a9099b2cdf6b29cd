/*
 * The module counterpart of InterfaceFuncionalidade: the same menu, settings and task hooks, plus
 * the module's features, its Modulo key and whether it is a default module.
 */
package br.telnerio.commons.core.licenca;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.BaseUnicoMenu;
import br.telnerio.commons.core.sistema.Propriedades;
import br.telnerio.commons.core.sistema.Sessao;

import java.util.List;

/** A module of the ERP: what it adds to the menu and to the settings, and whether the licence lets it run. */
public interface InterfaceModulo {

    List<ProdutoLicenca> getLicencas();

    void carregarMenu(BaseUnicoMenu baseUnicoMenu);

    void carregarAtalhoMenu(BaseUnicoMenu baseUnicoMenu);

    void carregarPreferencias(Propriedades propriedades);

    void carregarPreferenciasInvisiveis(Propriedades propriedades);

    void executarTarefas(Sessao sessao) throws UnicoMensagemUsuarioException;

    /**
     * ModuloManager.isAtivo checks this together with getModulo.
     */
    boolean isAtivado();

    List<Funcionalidade> getFuncionalidades();

    /**
     * The key ModuloManager uses to keep one registration per module.
     */
    Modulo getModulo();

    boolean isModuloDefault();

    default boolean isLicenciado() {
        return LicencaManager.getInstance().isLicenciado(getLicencas());
    }

    /**
     * Asks LicencaManager, which answers false for every module.
     */
    default boolean isModuloAtivo() {
        return LicencaManager.getInstance().isModuloLiberado(getModulo());
    }
}
