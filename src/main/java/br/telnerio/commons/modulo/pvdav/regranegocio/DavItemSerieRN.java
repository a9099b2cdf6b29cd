/*
 * Business rules for DAV item serial numbers, binding the common serie rules to a DavItemSerieDAO
 * and handing out the instance kept by PoolRegraNegocio.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.domain.regranegocio.DavItemSerieCommonRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;
import br.telnerio.commons.modulo.pvdav.dao.DavItemSerieDAO;

public class DavItemSerieRN extends DavItemSerieCommonRN {

  public DavItemSerieRN() {
    super(new DavItemSerieDAO());
  }

  /**
   * Looks the instance up in the pool by this class and casts it to DavItemSerieRN.
   */
  public static DavItemSerieRN getInstance() {
    return (DavItemSerieRN) PoolRegraNegocio.getInstance()
        .getRegraNegocio(DavItemSerieRN.class);
  }

  @Override
  public DavItemSerieDAO getDao() {
    // The cast matches the DAO the constructor passes to the superclass.
    return (DavItemSerieDAO) super.getDao();
  }
}
