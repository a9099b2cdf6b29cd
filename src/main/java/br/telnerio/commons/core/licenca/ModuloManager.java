/*
 * Keeps the registered modules in order of registration. Each module's settings hooks run against
 * the shared Propriedades at the moment it is registered. isAtivo needs both a registration and a
 * yes from the module.
 */
package br.telnerio.commons.core.licenca;

import br.telnerio.commons.core.sistema.PropriedadeRN;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules the start registers; a module is on when it is registered and answers that it is. Registering a
 * module declares its settings to {@link PropriedadeRN}.
 */
public final class ModuloManager {

    private static final ModuloManager INSTANCE = new ModuloManager();

    private final List<InterfaceModulo> modulos = new ArrayList<>();

    private ModuloManager() {
    }

    public static ModuloManager getInstance() {
        return INSTANCE;
    }

    public void registrar(InterfaceModulo modulo) {
        // Registering again under the same Modulo removes the older entry first, so each Modulo
        // appears once and the newest goes to the end.
        modulos.removeIf(registrado -> registrado.getModulo() == modulo.getModulo());
        modulos.add(modulo);
        // Visible settings load before hidden ones, on every registration, re-registration
        // included.
        modulo.carregarPreferencias(PropriedadeRN.getInstance().getPropriedades());
        modulo.carregarPreferenciasInvisiveis(PropriedadeRN.getInstance().getPropriedades());
    }

    public List<InterfaceModulo> getModulos() {
        // The live list, not a copy.
        return modulos;
    }

    public boolean isAtivo(Modulo modulo) {
        return modulos.stream().anyMatch(registrado -> registrado.getModulo() == modulo && registrado.isAtivado());
    }

    public boolean isMicroFuncionalidadeAtiva(MicroFuncionalidade microFuncionalidade) {
        // Goes straight to LicencaManager and ignores the registered modules.
        return LicencaManager.getInstance().isMicroFuncionalidadeLiberada(microFuncionalidade);
    }
}
