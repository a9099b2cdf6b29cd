/*
 * Queues a DAV's printed report in filapdv for a PDV of the session's branch to pick up.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.util.List;

/** The queue of what the PDVs of a branch are to print on their fiscal printer (table {@code filapdv}). */
public class FilaPDVRN {

    public static FilaPDVRN getInstance() {
        return (FilaPDVRN) PoolRegraNegocio.getInstance().getRegraNegocio(FilaPDVRN.class);
    }

    /** Queues the DAV's report, its lines joined by line breaks, for a PDV of the session's branch to print. */
    public void incluirFilaParaImpressao(Sessao sessao, Dav dav, List<String> relatorio) {
        // The branch comes from the session rather than the DAV, and the time from
        // DataHoraFactory. The lines are joined with line breaks and no trailing one, so an empty
        // list stores an empty string.
        new Sql("INSERT INTO filapdv (idfilial, iddav, relatorio, datahora) VALUES (?, ?, ?, ?)",
                sessao.getIdFilial(), dav.getId(), String.join("\n", relatorio), DataHoraFactory.getDataHora()).executaUpdate();
    }
}
