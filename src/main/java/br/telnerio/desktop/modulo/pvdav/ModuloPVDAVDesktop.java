/*
 * Registers the PVDAV module's desktop screens. getModulo names the module, and getPrograma turns
 * a numeric menu code into a window and wraps it through getChamadaMenu. The window is either a
 * DavWW editor for one DAV document type or a ModeloImpressaoWW print-model screen.
 */
package br.telnerio.desktop.modulo.pvdav;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.patch.PatchModel;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.desktop.impressao.ModeloImpressaoWW;
import br.telnerio.desktop.modulo.pvdav.ww.DavWW;
import br.telnerio.desktop.sistema.ChamadaMenu;
import br.telnerio.desktop.sistema.InterfaceModuloDesktop;
import br.telnerio.desktop.sistema.Janela;

import java.util.List;

public class ModuloPVDAVDesktop implements InterfaceModuloDesktop {

    @Override
    public Modulo getModulo() {
        return Modulo.PVDAV;
    }

    @Override
    public void carregarPatchs(List<PatchModel> patchs) {

    }

    @Override
    public ChamadaMenu getPrograma(int codigo) throws UnicoMensagemUsuarioException {
        Janela janela = null;
        // Codes 102, 103, 111 and 105 open DavWW for PREVENDA, ORCAMENTO, PEDIDO and DAV_OS. Codes
        // 77, 32 and 80 open the print-model screens for ORCAMENTO, PEDIDO and DAVOS. Any other
        // code matches no case, so janela stays null and that null is what reaches getChamadaMenu.
        switch (codigo) {
            case 102:
                janela = new DavWW(TipoDocumentoDAV.PREVENDA);
                break;
            case 103:
                janela = new DavWW(TipoDocumentoDAV.ORCAMENTO);
                break;
            case 111:
                janela = new DavWW(TipoDocumentoDAV.PEDIDO);
                break;
            case 77:
                janela = new ModeloImpressaoWW(TipoModelo.ORCAMENTO);
                break;
            case 32:
                janela = new ModeloImpressaoWW(TipoModelo.PEDIDO);
                break;
            case 105:
                janela = new DavWW(TipoDocumentoDAV.DAV_OS);
                break;
            case 80:
                janela = new ModeloImpressaoWW(TipoModelo.DAVOS);
                break;
        }
        return getChamadaMenu(codigo, janela, null);
    }
}
