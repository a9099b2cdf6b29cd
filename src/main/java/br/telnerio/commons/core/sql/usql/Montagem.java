/*
 * A select and its sub-selects share one instance, so the values follow the placeholder order of
 * the whole text.
 */
package br.telnerio.commons.core.sql.usql;

import java.util.ArrayList;
import java.util.List;

/** The values collected, in placeholder order, while a select's text is built. */
class Montagem {

    final List<Object> parametros = new ArrayList<>();
}
