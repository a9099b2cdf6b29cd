/*
 * Business rules for DAV item lots, binding the common lot rules to a DavItemLoteDAO and handing
 * out the instance kept by PoolRegraNegocio.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.domain.regranegocio.DavItemLoteCommonRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;
import br.telnerio.commons.modulo.pvdav.dao.DavItemLoteDAO;

public class DavItemLoteRN extends DavItemLoteCommonRN {

  public DavItemLoteRN() {
    super(new DavItemLoteDAO());
  }

  /**
   * Looks the instance up in the pool by this class and casts it to DavItemLoteRN.
   */
  public static DavItemLoteRN getInstance() {
    return (DavItemLoteRN) PoolRegraNegocio.getInstance()
        .getRegraNegocio(DavItemLoteRN.class);
  }

  @Override
  public DavItemLoteDAO getDao() {
    // The cast matches the DAO the constructor passes to the superclass.
    return (DavItemLoteDAO) super.getDao();
  }
}
