package br.telnerio.commons.modulo.pvdav.impressao;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;

import unnamed.DecodificadorStrings;

public class ImpressaoDAVOS extends ImpressaoDAV {

  public ImpressaoDAVOS(Sessao sessao) {
    super(sessao, DecodificadorStrings.decodificar("kwcam\u0005ga\fvjv~l\u00ec+"), "/relatorios/pvdav/davos", TipoDocumentoDAV.DAV_OS);
  }

}
