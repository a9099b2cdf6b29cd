/*
 * Prints a stored DAV by id, picking the route from the output DavRN configures for its document
 * type. The DAV is loaded through DavRN. For ECF output its report lines are queued on the PDV
 * print queue. Otherwise it goes to a non-fiscal printer through the configured print model, and
 * after a successful print it is reloaded and saved as printed. The single shared instance has no
 * fields of its own, so each call works only on its arguments.
 */
package br.telnerio.desktop.modulo.pvdav.impressao;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavSaidaImpressao;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.pdv.regranegocio.FilaPDVRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.impressao.ImprimirModeloConfigurado;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.time.LocalDateTime;
import java.util.List;

import unipaf.PerfilPafEcf;

import unnamed.IIiIiiiiiIIII;

public class ImpressaoDAVUtil {

    private static final ImpressaoDAVUtil instance = new ImpressaoDAVUtil();

    public static ImpressaoDAVUtil getInstance() {
        return instance;
    }

    public DavSaidaImpressao imprimirDav(Sessao sessao, Long idDav) throws UnicoMensagemUsuarioException {
        return impressaoDavChamadoNoRetaguarda(sessao, buscarDav(idDav));
    }

    /**
     * Throws a user-facing exception instead of returning null, so callers can use the result
     * directly.
     */
    private Dav buscarDav(Long id) throws UnicoMensagemUsuarioException {
        Dav dav = DavRN.getInstance().buscarPorId(id);
        if (dav == null) {
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        return dav;
    }

    /**
     * Returns the output DavRN chose whichever branch runs. The ECF branch only builds and
     * enqueues the report lines and prints nothing here.
     */
    private DavSaidaImpressao impressaoDavChamadoNoRetaguarda(Sessao sessao, Dav dav) throws UnicoMensagemUsuarioException {
        DavSaidaImpressao saida = DavRN.getInstance().getSaidaImpressao(sessao, dav.getTipodocumento());
        if (saida == DavSaidaImpressao.ECF) {
            List<String> relatorio = DavRN.getInstance().getRelatorioImpressaoDavEmECF(sessao, dav);
            FilaPDVRN.getInstance().incluirFilaParaImpressao(sessao, dav, relatorio);
        } else {
            // Non-fiscal printing is refused when the branch applies PAF-ECF rules and the session
            // has profile Y.
            if (FilialRN.getInstance().aplicaRegrasDoPafEcf(sessao) && PerfilPafEcf.isPerfilY(sessao)) {
                throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            }
            imprimeImpressoraNaoFiscal(sessao, dav);
        }
        return saida;
    }

    private void imprimeImpressoraNaoFiscal(Sessao sessao, Dav dav) throws UnicoMensagemUsuarioException {
        // A DAV whose getCooGer is above zero is rejected before any printing. This throw sits
        // outside the try below, so it reaches the caller.
        if (dav.getCooGer().intValue() > 0) {
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        try {
            TipoModelo tipoModelo;
            // PEDIDO and ORCAMENTO map to their own models. Every other type, including PREVENDA
            // and DAV_OS, falls back to DAVOS.
            if (dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO)) {
                tipoModelo = TipoModelo.PEDIDO;
            } else if (dav.getTipodocumento().equals(TipoDocumentoDAV.ORCAMENTO)) {
                tipoModelo = TipoModelo.ORCAMENTO;
            } else {
                tipoModelo = TipoModelo.DAVOS;
            }

            // A false result leaves the DAV unmarked and returns quietly.
            if (!ImprimirModeloConfigurado.imprimir(sessao, tipoModelo, new Long[]{dav.getId()})) {
                return;
            }
            // Reloads by id so the printed flag and timestamp go onto the stored record rather
            // than the instance passed in.
            dav = buscarDav(dav.getId());
            dav.setImpresso(true);
            dav.setDataHoraImpressao(LocalDateTime.now());
            // Orders are saved through DavRN.impressao with the Contexto session. Other types are
            // saved through alterar with the given session.
            if (dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO)) {
                DavRN.getInstance().impressao(Contexto.getInstance().getSessao(), dav);
            } else {
                DavRN.getInstance().alterar(dav, sessao);
            }
        } catch (UnicoMensagemUsuarioException ex) {
            MensagemSistema.showMensagemErro(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    IIiIiiiiiIIII.IiiIIiiiiiiii("") + ex.getMessage());
            UnicoTratamentoExcecao.logar(ex);
        }
    }

}
