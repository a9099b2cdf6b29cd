/*
 * Checks what ModuloPVDAV offers the rest of the program: the menu programs and shortcuts it
 * registers, and the branch versus system properties that switch them on. It also covers the
 * hidden preferences it declares, and checks that neither the module nor its features activate
 * without a license. Every test starts from an empty propriedade table with the module's switches
 * turned on for the session's branch.
 */
package br.telnerio.commons.modulo.pvdav;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.InterfaceFuncionalidade;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sistema.BaseUnicoMenu;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Propriedades;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;

import java.util.List;
import java.util.ServiceLoader;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModuloPVDAVTest {

    private final ModuloPVDAV modulo = new ModuloPVDAV();
    private Sessao sessao;

    @BeforeEach
    void entrar() {
        sessao = BancoTeste.entrar();
        // Clearing the table first keeps switches changed by an earlier test from leaking into the
        // next.
        new Sql("DELETE FROM propriedade").executaUpdate();
        // The loop sets every code from HABILITA_PRE_VENDA through HABILITA_DAV_OS inclusive, so
        // it counts on those codes being consecutive.
        for (int codigo = PropriedadeRN.HABILITA_PRE_VENDA; codigo <= PropriedadeRN.HABILITA_DAV_OS; codigo++) {
            PropriedadeRN.getInstance().setPropriedade(sessao, codigo, true);
        }
    }

    private static List<Integer> codigos(List<BaseUnicoMenu.Programa> programas) {
        return programas.stream().map(BaseUnicoMenu.Programa::codigo).collect(Collectors.toList());
    }

    @Test
    void carregarMenuRegistraOsProgramasQueAsPropriedadesDaFilialHabilitam() {
        BaseUnicoMenu menu = new BaseUnicoMenu();
        modulo.carregarMenu(menu);
        // With every switch on, all six programs appear, in this order.
        assertEquals(List.of(80, 32, 111, 102, 103, 105), codigos(menu.getProgramas()));

        PropriedadeRN.getInstance().setPropriedade(sessao, PropriedadeRN.HABILITA_PEDIDO, false);
        BaseUnicoMenu semPedido = new BaseUnicoMenu();
        modulo.carregarMenu(semPedido);
        // Turning off HABILITA_PEDIDO drops only program 111, and the others keep their order.
        assertEquals(List.of(80, 32, 102, 103, 105), codigos(semPedido.getProgramas()));
    }

    @Test
    void carregarAtalhoMenuRegistraOsAtalhos() {
        BaseUnicoMenu menu = new BaseUnicoMenu();
        modulo.carregarAtalhoMenu(menu);
        assertEquals(List.of(103, 111, 102), codigos(menu.getAtalhos()));
    }

    @Test
    void propriedadeDaFilialPrevaleceSobreADoSistema() {
        new Sql("DELETE FROM propriedade").executaUpdate();
        // A row with NULL idfilial is the system-wide value, here "1"; a branch with no row of its
        // own falls back to it.
        new Sql("INSERT INTO propriedade (idfilial, codigo, valor) VALUES (NULL, ?, ?)", PropriedadeRN.HABILITA_ORCAMENTO, "1").executaUpdate();
        assertTrue(PropriedadeRN.getInstance().isHabilitaOrcamento(sessao.getFilial()));
        assertTrue(PropriedadeRN.getInstance().isHabilitaOrcamento(null));

        // After the branch gets its own 0, the branch reads false and 0, while a null branch still
        // reads the system value.
        PropriedadeRN.getInstance().setPropriedade(sessao, PropriedadeRN.HABILITA_ORCAMENTO, 0);
        assertFalse(PropriedadeRN.getInstance().isHabilitaOrcamento(sessao.getFilial()));
        assertTrue(PropriedadeRN.getInstance().isHabilitaOrcamento(null));
        assertEquals(0, PropriedadeRN.getInstance().getPropriedadeInt(sessao.getFilial(), PropriedadeRN.HABILITA_ORCAMENTO));
    }

    @Test
    void carregarPreferenciasInvisiveisDeclaraNovePropriedades() {
        Propriedades propriedades = new Propriedades();
        modulo.carregarPreferenciasInvisiveis(propriedades);
        // Each code must be found among the declared properties, whatever order they were declared
        // in.
        for (int codigo : new int[]{248, 246, 247, 249, 250, 146, 202, 178, 31}) {
            assertEquals(codigo, propriedades.buscar(codigo).getCodigo());
        }
    }

    @Test
    void moduloEFuncionalidadesNaoAtivamSemLicenca() {
        ModuloManager.getInstance().registrar(modulo);
        assertFalse(modulo.isAtivado());
        assertFalse(ModuloManager.getInstance().isAtivo(Modulo.PVDAV));

        // Collects the feature of every InterfaceFuncionalidade provider on the class path; each
        // feature the module lists must be among them yet stay inactive.
        List<Funcionalidade> implementadas = ServiceLoader.load(InterfaceFuncionalidade.class).stream()
                .map(provedor -> provedor.get().getFuncionalidade()).collect(Collectors.toList());
        for (Funcionalidade funcionalidade : modulo.getFuncionalidades()) {
            assertTrue(implementadas.contains(funcionalidade), funcionalidade.name());
            assertFalse(FuncionalidadeManager.getInstance().isAtiva(funcionalidade), funcionalidade.name());
        }
    }
}
