/*
 * Answers, through the pooled instance, whether the audit log is on. It reads a boolean branch
 * setting keyed by the constant below.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;

/** The audit log of the records. */
public class AuditoriaRegistroCommonRN {

    /** The setting that turns the audit log on at a branch. */
    private static final int HABILITAR_AUDITORIA_REGISTRO = 1000106;

    public static AuditoriaRegistroCommonRN getInstance() {
        return (AuditoriaRegistroCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(AuditoriaRegistroCommonRN.class);
    }

    /** Whether changes to the records are written to the audit log, as the branch's setting says. */
    public boolean isHabilitarAuditoriaRegistro() {
        // The branch comes from Contexto at call time, not from a session, so the answer follows
        // whatever branch the context holds when this is called.
        return PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), HABILITAR_AUDITORIA_REGISTRO);
    }
}
