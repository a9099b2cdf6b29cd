package br.telnerio.commons.domain.dao;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.pojo.pvdav.Dav;

import java.util.List;

/** The DAVs (pre-sales, quotes, orders, service-order documents), table dav. */
public class DavCommonDAO extends GenericDAO<Dav> {

    public DavCommonDAO() {
        super(Dav.class);
    }

    /** The DAVs that were merged into the DAV given. */
    public List<Dav> buscarDavsMescladas(Long idDav) {
        return buscarLista(new Condicao("iddavmesclada", Operador.IGUAL, idDav));
    }
}
