/*
 * The singleton that every licence question in this code goes through: products, modules,
 * features, micro-features and edition flags.
 */
package br.telnerio.commons.core.licenca;

import java.util.List;

/**
 * The licence. This program has no licence to read and none can be made, so every question about it answers
 * no: no product, module or feature is licensed.
 */
public final class LicencaManager {

    /**
     * Created at class load; it holds no state.
     */
    private static final LicencaManager INSTANCE = new LicencaManager();

    private LicencaManager() {
    }

    public static LicencaManager getInstance() {
        return INSTANCE;
    }

    /**
     * The argument is never read, so an empty or null list also gives false.
     */
    public boolean isLicenciado(List<ProdutoLicenca> produtos) {
        return false;
    }

    public boolean isModuloLiberado(Modulo modulo) {
        return false;
    }

    public boolean isFuncionalidadeLiberada(Funcionalidade funcionalidade) {
        return false;
    }

    public boolean isMicroFuncionalidadeLiberada(MicroFuncionalidade microFuncionalidade) {
        return false;
    }

    public boolean isEnterprise() {
        return false;
    }

    public boolean isMateriaisConstrucao() {
        return false;
    }

    public boolean isPlusStart() {
        return false;
    }

    public boolean isUniMobileVendas() {
        return false;
    }
}
