/*
 * Serialises writers on a table by taking a PostgreSQL transaction-level advisory lock named after
 * it.
 */
package br.telnerio.commons.modulo.ferramentas.regranegocio;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** Semaphores that make concurrent writers of the same data wait for one another. */
public class SemaforoRN {

    public static SemaforoRN getInstance() {
        return (SemaforoRN) PoolRegraNegocio.getInstance().getRegraNegocio(SemaforoRN.class);
    }

    /**
     * Waits for and takes the table's semaphore (a database advisory lock keyed by the table's name), held until
     * the caller's transaction ends; others taking it meanwhile wait.
     */
    public void travarTabela(Sessao sessao, String tabela) {
        // hashtext turns the table name into the lock key, so the same name always maps to the
        // same lock.
        Sql sql = new Sql("SELECT pg_advisory_xact_lock(hashtext(?))", tabela);
        sql.executaQuery();
        // Closing the statement does not release the lock; it lasts until the transaction commits
        // or rolls back.
        sql.close();
    }
}
