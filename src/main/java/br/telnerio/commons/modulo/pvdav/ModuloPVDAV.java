/*
 * Plugs the PVDAV module into the host's licensing and menu framework through InterfaceModulo. The
 * host calls carregarMenu and carregarAtalhoMenu to register program entries and shortcuts. Most
 * of those entries depend on per-branch flags that PropriedadeRN reads for Contexto's current
 * filial, and carregarPreferenciasInvisiveis registers those same flag keys among its hidden
 * properties. The module counts as active only when it is both licensed and switched on.
 * getFuncionalidades names seven optional features, and each has a class in the funcionalidades
 * package that returns the same constant from getFuncionalidade.
 */
package br.telnerio.commons.modulo.pvdav;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.InterfaceModulo;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ProdutoLicenca;
import br.telnerio.commons.core.sistema.BaseUnicoMenu;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.Propriedade;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Propriedades;
import br.telnerio.commons.core.sistema.Sessao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.KeyStroke;

import unnamed.Decodificador;

public class ModuloPVDAV implements InterfaceModulo {
    public ModuloPVDAV() {
    }

    /**
     * Returns an immutable one-element list covering every product; the individual menu entries
     * below still carry their own, often narrower, product lists.
     */
    public List<ProdutoLicenca> getLicencas() {
        return Collections.singletonList(ProdutoLicenca.TODOS);
    }

    /**
     * Registers programs in a fixed order. The entries with first argument 80 and 32 are added on
     * every call. The 77 entry is added only while the MODELO_IMPRESSAO_ORCAMENTO feature is
     * active. The 111, 102, 103 and 105 entries are added only when their filial flag is on.
     */
    public void carregarMenu(BaseUnicoMenu baseUnicoMenu) {
        baseUnicoMenu.addPrograma(80, 43, 0, Decodificador.decodificar(""), new ProdutoLicenca[]{ProdutoLicenca.OS, ProdutoLicenca.GNIO, ProdutoLicenca.UNIPLUS});
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.MODELO_IMPRESSAO_ORCAMENTO)) {
            baseUnicoMenu.addPrograma(77, 43, 0, Decodificador.decodificar(""), new ProdutoLicenca[]{ProdutoLicenca.UNIPLUS_START, ProdutoLicenca.UNIPLUS, ProdutoLicenca.GNIO});
        }

        baseUnicoMenu.addPrograma(32, 43, 0, Decodificador.decodificar(""), new ProdutoLicenca[]{ProdutoLicenca.MANAGER, ProdutoLicenca.UNIPLUS_START, ProdutoLicenca.UNIPLUS, ProdutoLicenca.GNIO});
        // Each flag is read again for the current filial on every call, so the menu matches the
        // property values as they stand when this method runs.
        if (PropriedadeRN.getInstance().isHabilitaPedido(Contexto.getInstance().getFilial())) {
            // The KeyStroke is built from a raw key code and modifier mask through
            // getKeyStroke(int, int); this entry uses a different modifier mask from the 102 and
            // 103 entries.
            baseUnicoMenu.addPrograma(111, 101, 1, Decodificador.decodificar(""), IconesFactory.CommandBarMenu.PEDIDO, KeyStroke.getKeyStroke(86, 9), new ProdutoLicenca[]{ProdutoLicenca.TODOS});
        }

        if (PropriedadeRN.getInstance().isHabilitaPreVenda(Contexto.getInstance().getFilial())) {
            baseUnicoMenu.addPrograma(102, 101, 1, Decodificador.decodificar(""), IconesFactory.CommandBarMenu.PREVENDA, KeyStroke.getKeyStroke(82, 8), new ProdutoLicenca[]{ProdutoLicenca.TODOS});
        }

        if (PropriedadeRN.getInstance().isHabilitaOrcamento(Contexto.getInstance().getFilial())) {
            // Only this entry passes the extra boolean before the product list, so it goes to a
            // different addPrograma overload.
            baseUnicoMenu.addPrograma(103, 101, 1, Decodificador.decodificar(""), IconesFactory.CommandBarMenu.ORCAMENTO, KeyStroke.getKeyStroke(79, 8), true, new ProdutoLicenca[]{ProdutoLicenca.TODOS});
        }

        if (PropriedadeRN.getInstance().isHabilitaDavOs(Contexto.getInstance().getFilial())) {
            // This entry has no KeyStroke, and it is limited to OS, GNIO and UNIPLUS, whereas the
            // other flag-gated entries allow every product.
            baseUnicoMenu.addPrograma(105, 101, 1, Decodificador.decodificar(""), IconesFactory.CommandBarMenu.ORDEM_SERVICO, new ProdutoLicenca[]{ProdutoLicenca.OS, ProdutoLicenca.GNIO, ProdutoLicenca.UNIPLUS});
        }

    }

    /**
     * Shortcuts reuse the program numbers, icons and PropriedadeRN flags of the gated menu
     * entries, so turning a flag off removes both the entry and its shortcut; the 105 entry has no
     * shortcut.
     */
    public void carregarAtalhoMenu(BaseUnicoMenu baseUnicoMenu) {
        if (PropriedadeRN.getInstance().isHabilitaOrcamento(Contexto.getInstance().getFilial())) {
            baseUnicoMenu.addAtalho(103, Decodificador.decodificar(""), IconesFactory.CommandBarMenu.ORCAMENTO, new ProdutoLicenca[]{ProdutoLicenca.TODOS});
        }

        if (PropriedadeRN.getInstance().isHabilitaPedido(Contexto.getInstance().getFilial())) {
            // The menu entry for 111 allows every product, but its shortcut is limited to MANAGER,
            // UNIPLUS and GNIO, so some products see the entry without the shortcut.
            baseUnicoMenu.addAtalho(111, Decodificador.decodificar(""), IconesFactory.CommandBarMenu.PEDIDO, new ProdutoLicenca[]{ProdutoLicenca.MANAGER, ProdutoLicenca.UNIPLUS, ProdutoLicenca.GNIO});
        }

        if (PropriedadeRN.getInstance().isHabilitaPreVenda(Contexto.getInstance().getFilial())) {
            baseUnicoMenu.addAtalho(102, Decodificador.decodificar(""), IconesFactory.CommandBarMenu.PREVENDA, new ProdutoLicenca[]{ProdutoLicenca.START, ProdutoLicenca.MANAGER, ProdutoLicenca.UNIPLUS, ProdutoLicenca.GNIO});
        }

    }

    /**
     * Adds no user-visible preferences; this module's settings are registered only as hidden ones.
     */
    public void carregarPreferencias(Propriedades propriedades) {
    }

    /**
     * Registers nine hidden properties. The first four are the flag keys tested by carregarMenu
     * and carregarAtalhoMenu, and the other five are keyed by raw numbers.
     */
    public void carregarPreferenciasInvisiveis(Propriedades propriedades) {
        propriedades.add(new Propriedade(PropriedadeRN.HABILITA_PEDIDO, Decodificador.decodificar("")));
        propriedades.add(new Propriedade(PropriedadeRN.HABILITA_PRE_VENDA, Decodificador.decodificar("")));
        propriedades.add(new Propriedade(PropriedadeRN.HABILITA_ORCAMENTO, Decodificador.decodificar("")));
        propriedades.add(new Propriedade(PropriedadeRN.HABILITA_DAV_OS, Decodificador.decodificar("")));
        propriedades.add(new Propriedade(250, Decodificador.decodificar("")));
        // These two pass a literal string directly instead of going through Decodificador.
        propriedades.add(new Propriedade(146, ""));
        propriedades.add(new Propriedade(202, ""));
        propriedades.add(new Propriedade(178, Decodificador.decodificar("")));
        propriedades.add(new Propriedade(31, Decodificador.decodificar("")));
    }

    /**
     * Does no per-session work, so it never actually throws the declared exception.
     */
    public void executarTarefas(Sessao sessao) throws UnicoMensagemUsuarioException {
    }

    /**
     * Short-circuit: isModuloAtivo is not consulted when isLicenciado is false.
     */
    public boolean isAtivado() {
        return this.isLicenciado() && this.isModuloAtivo();
    }

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove entries;
     * CONDICAO_PAGAMENTO_POR_TIPO_DOCUMENTO is not among the seven.
     */
    public List<Funcionalidade> getFuncionalidades() {
        return Arrays.asList(new Funcionalidade[]{Funcionalidade.TIPO_ACESSO, Funcionalidade.TRANSPORTADORA_DAV, Funcionalidade.FINANCEIRO_DAV, Funcionalidade.FILTROS_AVANCADO_DAV, Funcionalidade.MODELO_IMPRESSAO_ORCAMENTO, Funcionalidade.TIPO_DOCUMENTO_FINANCEIRO_DAV, Funcionalidade.ENVIAR_EMAIL_DAV});
    }

    public Modulo getModulo() {
        return Modulo.PVDAV;
    }

    public boolean isModuloDefault() {
        return false;
    }
}
