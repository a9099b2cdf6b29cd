/*
 * Exposes two shared constant instances built through a private constructor that sets only the id.
 */
package br.telnerio.commons.domain.pojo;

/** A fiscal document model; its id is the model's code, and the models the PDV emits are constants here. */
public class ModeloNotaFiscal extends AbstractPojo {

    /** Model 65: NFC-e, the electronic consumer invoice. */
    public static final ModeloNotaFiscal NOTA_FISCAL_CONSUMIDOR_ELETRONICA = new ModeloNotaFiscal(65L);

    /** Model 59: CF-e SAT, the electronic fiscal coupon of the SAT device. */
    public static final ModeloNotaFiscal CUPOM_FISCAL_SAT = new ModeloNotaFiscal(59L);

    /**
     * Leaves the id unset, for instances whose id is assigned later through setId.
     */
    public ModeloNotaFiscal() {
    }

    private ModeloNotaFiscal(Long id) {
        setId(id);
    }
}
