/*
 * Lists the configured texts meant for one place of use, as combo-box data of id and description
 * sorted by description, over the generic text table.
 */
package br.telnerio.commons.modulo.cadastros.regranegocio;

import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.generico.LocalUsoTextoGenerico;
import br.telnerio.commons.domain.pojo.generico.TextoGenerico;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

/** The rules of the configured (generic) texts. */
public class TextoGenericoRN extends GenericRN<TextoGenerico> {

    public TextoGenericoRN() {
        super(new GenericDAO<>(TextoGenerico.class));
    }

    public static TextoGenericoRN getInstance() {
        return (TextoGenericoRN) PoolRegraNegocio.getInstance().getRegraNegocio(TextoGenericoRN.class);
    }

    /** The texts meant for that use, by description: id and description. */
    public UnicoComboboxControler getComboTextoGenericoPorLocalUso(LocalUsoTextoGenerico localUso) {
        // The select is built on the DAO's table name, so the query follows whatever table
        // TextoGenerico maps to.
        USelect select = new USelect(getDao().getTabela());
        select.add(new ColunaSQL("id"));
        select.add(new ColunaSQL("descricao"));
        // The enum value itself is passed to the condition, and how it becomes a column value is
        // left to the SQL layer.
        select.add(new Condicao("localuso", Operador.IGUAL, localUso));
        select.add(new Ordem("descricao"));
        return new UnicoComboboxControler(select);
    }
}
