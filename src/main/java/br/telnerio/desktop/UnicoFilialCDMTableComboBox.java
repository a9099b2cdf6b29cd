/*
 * Fills an auto-completion combo with branch ids and names from a grid query ordered by code,
 * restricted by default to the company of the branch in the context. carregar is the combo's
 * loader: it refreshes the query and adds each row. setGrid swaps in the extra conditions on sale
 * kinds and reloads.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.GridControler;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.sql.usql.ColunaSQL;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A combo box of the branches of the logged-in company, offered as distribution centre (CDM), read through a grid
 * query (id and name, by code); {@link #setGrid} narrows them to those serving programmed or future-delivery sales.
 */
public class UnicoFilialCDMTableComboBox extends UnicoAutoCompletionComboBox {

    private static final long serialVersionUID = 1L;

    private final GridControler<FilialRN> gridControler;

    public UnicoFilialCDMTableComboBox() {
        super("", null);
        this.gridControler = new GridControler<>(Contexto.getInstance().getSessao(), FilialRN.getInstance(),
                Arrays.asList(new ColunaSQL("id"), new ColunaSQL("nome")), false);
        Filial filial = Contexto.getInstance().getFilial();
        // Without a context branch or its company id, no company condition is added and branches
        // of every company are offered.
        if (filial != null && filial.getIdEmpresa() != null) {
            gridControler.addCodicaoDefault(new Condicao("idempresa", Operador.IGUAL, filial.getIdEmpresa()));
        }
        gridControler.addOrdemDefault(new Ordem("codigo"));
        setCarregarComboboxListener(this::carregar);
    }

    private UnicoComboboxControler carregar() {
        gridControler.atualizarDados();
        UnicoComboboxControler controler = new UnicoComboboxControler();
        for (Object[] linha : gridControler.getDados2()) {
            // Numeric ids become Long, e.g. an Integer 4 gives the key 4L.
            Object id = linha[0] instanceof Number ? ((Number) linha[0]).longValue() : linha[0];
            controler.addItem(id, linha[1] == null ? "" : linha[1].toString());
        }
        return controler;
    }

    /**
     * Offers only the branches serving programmed sales (vendaProgramada true) and/or future-delivery sales
     * (vendaEntregaFutura true); null leaves that out of the filter. Reads the items again.
     */
    public void setGrid(Boolean vendaProgramada, Boolean vendaEntregaFutura) {
        // A fresh list replaces the conditions set before, so filters don't pile up across calls.
        // setGrid(true, null) keeps only vendaprogramada = true, and (null, null) leaves just the
        // default conditions.
        List<Condicao> condicoes = new ArrayList<>();
        if (vendaProgramada != null) {
            condicoes.add(new Condicao("vendaprogramada", Operador.IGUAL, vendaProgramada));
        }
        if (vendaEntregaFutura != null) {
            condicoes.add(new Condicao("vendaentregafutura", Operador.IGUAL, vendaEntregaFutura));
        }
        gridControler.setCondicoes(condicoes);
        atualizaDados();
    }
}
