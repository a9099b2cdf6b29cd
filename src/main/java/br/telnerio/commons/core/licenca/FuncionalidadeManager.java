/*
 * Finds feature implementations once through ServiceLoader and answers isAtiva from that fixed
 * map. A feature that has an implementation still answers only what its isAtivado returns.
 */
package br.telnerio.commons.core.licenca;

import java.util.EnumMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * Answers whether a feature is on by asking the class that implements it; a feature that no class implements is
 * off. The classes are those listed as services of {@link InterfaceFuncionalidade}.
 */
public final class FuncionalidadeManager {

    /**
     * Created eagerly, so the service scan runs once, when the class initialises.
     */
    private static final FuncionalidadeManager INSTANCE = new FuncionalidadeManager();

    private final Map<Funcionalidade, InterfaceFuncionalidade> funcionalidades = new EnumMap<>(Funcionalidade.class);

    private FuncionalidadeManager() {
        for (InterfaceFuncionalidade funcionalidade : ServiceLoader.load(InterfaceFuncionalidade.class)) {
            // If two implementations report the same feature, the one loaded later replaces the
            // earlier in the map.
            funcionalidades.put(funcionalidade.getFuncionalidade(), funcionalidade);
        }
    }

    public static FuncionalidadeManager getInstance() {
        return INSTANCE;
    }

    public boolean isAtiva(Funcionalidade funcionalidade) {
        InterfaceFuncionalidade implementacao = funcionalidades.get(funcionalidade);
        return implementacao != null && implementacao.isAtivado();
    }
}
