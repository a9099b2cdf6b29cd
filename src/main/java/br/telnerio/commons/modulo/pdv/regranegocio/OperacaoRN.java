/*
 * Finds which PDV operation took a DAV by querying Operacao rows through a generic DAO by DAV
 * number and document kind.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Operacao;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.util.List;

/** The rules of the PDV operations. */
public class OperacaoRN extends GenericRN<Operacao> {

    public OperacaoRN() {
        super(new GenericDAO<>(Operacao.class));
    }

    public static OperacaoRN getInstance() {
        return (OperacaoRN) PoolRegraNegocio.getInstance().getRegraNegocio(OperacaoRN.class);
    }

    /** The latest operation that took the DAV of that number and kind, or null where none did. */
    public Operacao buscarOperacaoPorDav(Long codigoDav, TipoDocumentoDAV tipoDocumento) {
        // The list is ordered by id with the true flag and only its first element is kept, so that
        // ordering alone decides which of several operations on the same DAV is returned.
        List<Operacao> operacoes = getDao().buscarLista(new Ordem("id", true), new Condicao("codigodav", Operador.IGUAL, codigoDav),
                new Condicao("tipodocumentodav", Operador.IGUAL, tipoDocumento));
        // No match gives null rather than an exception.
        return operacoes.isEmpty() ? null : operacoes.get(0);
    }
}
