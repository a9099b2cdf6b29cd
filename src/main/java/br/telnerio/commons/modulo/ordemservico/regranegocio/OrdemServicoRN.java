/*
 * Prepares and updates service orders tied to DAV-OS documents. gerarOrdemServicoPorDavOS reads
 * the DAV through DavCommonDAO and refuses with a user message if it is not a changeable DAV-OS or
 * already has an order. Otherwise it returns a new order holding only the DAV id. alterar passes
 * an order straight on to the DAO.
 */
package br.telnerio.commons.modulo.ordemservico.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.DavCommonDAO;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.OrdemServico;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the service orders. */
public class OrdemServicoRN extends GenericRN<OrdemServico> {

    public OrdemServicoRN() {
        super(new GenericDAO<>(OrdemServico.class));
    }

    public static OrdemServicoRN getInstance() {
        return (OrdemServicoRN) PoolRegraNegocio.getInstance().getRegraNegocio(OrdemServicoRN.class);
    }

    /**
     * The service order of the DAV-OS, not yet stored (the service-order window completes and stores it);
     * refused where the DAV is no DAV-OS, its state no longer allows changes or it already has a service order.
     */
    public OrdemServico gerarOrdemServicoPorDavOS(Long idDavOS) throws UnicoMensagemUsuarioException {
        Dav dav = new DavCommonDAO().buscarPorId(idDavOS);
        // The null test must come before the kind test; a missing DAV and a DAV of another kind
        // get the same message.
        if (dav == null || dav.getTipodocumento() != TipoDocumentoDAV.DAV_OS) {
            throw new UnicoMensagemUsuarioException("", "O documento selecionado não é um DAV-OS.");
        }
        // Whether changes are allowed is decided by the status itself through isPodeAlterar, and
        // the status also goes into the refusal message.
        if (!dav.getStatus().isPodeAlterar()) {
            throw new UnicoMensagemUsuarioException("", "A situação do DAV-OS (" + dav.getStatus() + ") não permite gerar ordem de serviço.");
        }
        // There is at most one order per DAV-OS: any existing row whose iddavos equals this id
        // refuses a new one.
        if (getDao().buscarPor(new Condicao("iddavos", Operador.IGUAL, idDavOS)) != null) {
            throw new UnicoMensagemUsuarioException("", "Este DAV-OS já tem ordem de serviço.");
        }
        OrdemServico ordemServico = new OrdemServico();
        ordemServico.setIdDavOS(idDavOS);
        return ordemServico;
    }

    public OrdemServico alterar(OrdemServico ordemServico, Sessao sessao) {
        return getDao().alterar(ordemServico);
    }
}
