package unipaf;

import br.telnerio.commons.core.Configuracao;
import br.telnerio.commons.core.sistema.Sessao;

/**
 * Stand-in for the PAF-ECF fiscal-printer profile library, which is not to be had: the profile letter is read
 * from setting {@code pafecf.perfil} (empty: no profile).
 */
public final class PerfilPafEcf {

    private PerfilPafEcf() {
    }

    private static boolean isPerfil(String letra) {
        return letra.equalsIgnoreCase(Configuracao.get("pafecf.perfil", "").trim());
    }

    public static boolean isPerfilY(Sessao sessao) {
        return isPerfil("Y");
    }

    public static boolean isPerfilZ(Sessao sessao) {
        return isPerfil("Z");
    }
}
