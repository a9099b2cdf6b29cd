/*
 * Holds the DAO of one record type and forwards id lookups to it. The rule classes reach their
 * table through getDao().
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.AbstractPojo;

/** The business rules of one kind of record, over its DAO. */
public class GenericRN<T extends AbstractPojo> {

    private final GenericDAO<T> dao;

    public GenericRN(GenericDAO<T> dao) {
        this.dao = dao;
    }

    public GenericDAO<T> getDao() {
        return dao;
    }

    public T buscarPorId(Long id) {
        return dao.buscarPorId(id);
    }
}
