/*
 * Configures GenericDAO.excluir; runtime retention lets excluir read the annotation from the DAO
 * class before it deletes the parent row.
 */
package br.telnerio.commons.domain.dao.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a DAO: deleting a record first deletes its rows in each of {@code tabelas}, found by the column of the same
 * position in {@code campos} (one column serves every table).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ExcluirFilhos {

    String[] tabelas();

    String[] campos();
}
