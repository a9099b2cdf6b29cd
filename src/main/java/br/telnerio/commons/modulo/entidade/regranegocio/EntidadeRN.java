/*
 * Decides whether a client may be sold to and whether a sale would pass its credit limit.
 * permiteVender runs the cheap checks on the register first and only then asks FinanceiroDadoRN
 * for overdue receivables. verificaSeEstourouLimiteCreditoCliente loads the client by id and sums
 * its open receivables from the same FinanceiroDadoRN query. A refusal reaches the caller as an
 * exception carrying a message for the user.
 */
package br.telnerio.commons.modulo.entidade.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.execoes.UnicoPerguntaUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.financeiro.TipoFinanceiro;
import br.telnerio.commons.domain.regranegocio.EntidadeCommonRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;
import br.telnerio.commons.modulo.financeiro.regranegocio.FinanceiroDadoRN;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/** The rules of people and companies (entidades) of the entidade module, over those every module shares. */
public class EntidadeRN extends EntidadeCommonRN {

    public static EntidadeRN getInstance() {
        return (EntidadeRN) PoolRegraNegocio.getInstance().getRegraNegocio(EntidadeRN.class);
    }

    /**
     * Refuses a sale to the client where it is inactive, where its credit is restricted (when
     * {@code verificaCreditoRestrito}) or where it is blocked by overdue receivables and not released from that
     * (when {@code verificaAtraso}). No client: nothing to refuse.
     */
    public void permiteVender(Sessao sessao, Entidade cliente, boolean verificaAtraso, boolean verificaCreditoRestrito)
            throws UnicoMensagemUsuarioException {
        // A null client, such as a sale with no client chosen, passes every check.
        if (cliente == null) {
            return;
        }
        if (cliente.isInativo()) {
            throw new UnicoMensagemUsuarioException("", "O cliente está inativo.");
        }
        // The null test comes first because the flag is unboxed to compare it with 1; any other
        // value leaves credit unrestricted.
        if (verificaCreditoRestrito && cliente.getCreditoRestrito() != null && cliente.getCreditoRestrito() == 1) {
            throw new UnicoMensagemUsuarioException("", "O cliente está com crédito restrito.");
        }
        // The release flag is tested before the overdue lookup, and the && chain stops at the
        // first false, so a released client never costs a query.
        if (verificaAtraso && !isLiberaVendaClienteAtrasado(cliente) && isEntidadeBloqueadaPorAtraso(sessao, cliente.getId())) {
            throw new UnicoMensagemUsuarioException("", "O cliente possui contas a receber em atraso.");
        }
    }

    /** Whether the client may buy even with overdue receivables, as its register says. */
    public boolean isLiberaVendaClienteAtrasado(Entidade entidade) {
        return entidade.isLiberaVendaClienteAtrasado();
    }

    /** Whether the entity has an open receivable whose due date has passed. */
    public boolean isEntidadeBloqueadaPorAtraso(Sessao sessao, Long idEntidade) {
        // Due dates up to yesterday count, so a receivable due today is not yet overdue: run on
        // the 10th, only documents due on the 9th or before block. A null branch and a null start
        // date search every branch and all earlier dates.
        return !FinanceiroDadoRN.getInstance().buscaListaDocumento(idEntidade, null, TipoFinanceiro.RECEBER, true, null,
                DataHoraFactory.getData().minusDays(1)).isEmpty();
    }

    /**
     * Asks whether to go on where the client's open receivables (those of DAV {@code idDav} left out, as the sale
     * replaces them) plus the sale's value pass its credit limit; a client with no limit has none to pass.
     */
    public void verificaSeEstourouLimiteCreditoCliente(Sessao sessao, Long idCliente, Long idTipoDocumentoFinanceiro,
            BigDecimal valorVenda, Long idDav) throws UnicoMensagemUsuarioException {
        Entidade cliente = buscarPorId(idCliente);
        // A null or zero limit means the client has no limit, so no sale is asked about.
        if (cliente == null || Util.bigDecimalNullOrZero(cliente.getLimiteCredito())) {
            return;
        }
        BigDecimal utilizado = valorVenda;
        for (Map<String, Object> documento : FinanceiroDadoRN.getInstance().buscaListaDocumento(idCliente, null, TipoFinanceiro.RECEBER,
                true, null, null)) {
            Object iddav = documento.get("iddav");
            Object valor = documento.get("valor");
            // A document counts when it has a value and no DAV is being replaced, or the document
            // has no DAV, or its DAV differs. With a limit of 1000, a sale of 300 and open
            // documents of 500 on DAV 7 and 400 elsewhere, passing DAV 7 sums 700 and goes on,
            // while passing no DAV sums 1200 and asks.
            if (valor != null && (idDav == null || iddav == null || ((Number) iddav).longValue() != idDav)) {
                utilizado = utilizado.add(new BigDecimal(valor.toString()));
            }
        }
        // Only a total strictly above the limit asks; reaching it exactly goes through.
        if (utilizado.compareTo(cliente.getLimiteCredito()) > 0) {
            throw new UnicoPerguntaUsuarioException("", "Com esta venda o cliente passa do seu limite de crédito de "
                    + cliente.getLimiteCredito().setScale(2, RoundingMode.HALF_UP) + " (em aberto: " + utilizado.setScale(2, RoundingMode.HALF_UP)
                    + "). Deseja continuar?");
        }
    }
}
