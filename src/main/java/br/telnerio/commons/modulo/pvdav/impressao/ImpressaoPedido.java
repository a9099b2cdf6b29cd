/*
 * Wires the DAV printing base class to the PEDIDO document type, with the session, a decoded
 * string and the pedido report path.
 */
package br.telnerio.commons.modulo.pvdav.impressao;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import unnamed.DecodificadorStrings;

public class ImpressaoPedido extends ImpressaoDAV {

  public ImpressaoPedido(Sessao sessao) {
    super(sessao, DecodificadorStrings.decodificar("uable+"), "/relatorios/pvdav/pedido", TipoDocumentoDAV.PEDIDO);
  }

}
