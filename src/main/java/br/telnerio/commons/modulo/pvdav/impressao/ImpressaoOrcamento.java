/*
 * Wires the DAV printing base class to the ORCAMENTO document type, passing the session, a string
 * decoded at construction and the report path under /relatorios/pvdav.
 */
package br.telnerio.commons.modulo.pvdav.impressao;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import unnamed.DecodificadorStrings;

/**
 * ImpressaoOrcamento
 *
 */
public class ImpressaoOrcamento extends ImpressaoDAV {

  public ImpressaoOrcamento(Sessao sessao) {
    super(sessao, DecodificadorStrings.decodificar("c\u007f\u00e8mehex+"), "/relatorios/pvdav/orcamento", TipoDocumentoDAV.ORCAMENTO);
  }

}
