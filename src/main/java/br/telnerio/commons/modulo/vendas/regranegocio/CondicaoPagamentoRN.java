package br.telnerio.commons.modulo.vendas.regranegocio;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The payment conditions. */
public class CondicaoPagamentoRN extends GenericRN<CondicaoPagamento> {

    public CondicaoPagamentoRN() {
        super(new GenericDAO<>(CondicaoPagamento.class));
    }

    public static CondicaoPagamentoRN getInstance() {
        return (CondicaoPagamentoRN) PoolRegraNegocio.getInstance().getRegraNegocio(CondicaoPagamentoRN.class);
    }

    /** Whether the payment condition is cash (à vista); false where none is given or found. */
    public boolean isCondicaoPagamentoAVista(Long idCondicaoPagamento) {
        CondicaoPagamento condicao = buscarPorId(idCondicaoPagamento);
        return condicao != null && condicao.isAvista();
    }
}
