/*
 * Declares the TIPO_ACESSO feature listed by ModuloPVDAV. All hooks are empty, so the class
 * contributes only licensing, activation and identity.
 */
package br.telnerio.commons.modulo.pvdav.funcionalidades;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.InterfaceFuncionalidade;
import br.telnerio.commons.core.licenca.ProdutoLicenca;
import br.telnerio.commons.core.sistema.BaseUnicoMenu;
import br.telnerio.commons.core.sistema.Propriedades;
import br.telnerio.commons.core.sistema.Sessao;

import java.util.Arrays;
import java.util.List;

public class FuncionalidadeTipoAcesso implements InterfaceFuncionalidade {
    public FuncionalidadeTipoAcesso() {
    }

    public List<ProdutoLicenca> getLicencas() {
        // Only UNIPLUS and GNIO license this feature, the narrowest list after the single-product
        // one.
        return Arrays.asList(ProdutoLicenca.UNIPLUS, ProdutoLicenca.GNIO);
    }

    public void carregarMenu(BaseUnicoMenu baseUnicoMenu) {
    }

    public void carregarAtalhoMenu(BaseUnicoMenu baseUnicoMenu) {
    }

    public void carregarPreferencias(Propriedades propriedades) {
    }

    public void carregarPreferenciasInvisiveis(Propriedades propriedades) {
    }

    public void executarTarefas(Sessao sessao) throws UnicoMensagemUsuarioException {
    }

    /**
     * Active only when licensed and switched on; isFuncionalidadeAtivo runs only after
     * isLicenciado returns true.
     */
    public boolean isAtivado() {
        return this.isLicenciado() && this.isFuncionalidadeAtivo();
    }

    public Funcionalidade getFuncionalidade() {
        return Funcionalidade.TIPO_ACESSO;
    }

    /**
     * No aggregated features; callers get null.
     */
    public List<Funcionalidade> getFuncionalidadesAgregadas() {
        return null;
    }
}
