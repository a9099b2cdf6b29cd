/*
 * The contract each module implements for the desktop menu. It names its Modulo, contributes
 * database patches and maps program codes to ChamadaMenu objects, with getChamadaMenu as a shared
 * helper that wraps a window into a menu call.
 */
package br.telnerio.desktop.sistema;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.patch.PatchModel;

import java.util.List;

/** The desktop side of a module: the windows of its menu programs and its database patches. */
public interface InterfaceModuloDesktop {

    Modulo getModulo();

    /** Adds the module's database patches to the list. */
    void carregarPatchs(List<PatchModel> patchs);

    /** The menu call of the program of this code; null when the module has no such program. */
    ChamadaMenu getPrograma(int codigo) throws UnicoMensagemUsuarioException;

    /** The menu call that shows the window for the program; null when there is no window. */
    default ChamadaMenu getChamadaMenu(int codigo, Janela janela, String titulo) {
        // A null window gives null rather than a ChamadaMenu without a window, which matches the
        // null that getPrograma answers for a code it does not have.
        return janela == null ? null : new ChamadaMenu(codigo, janela, titulo);
    }
}
