/*
 * Builds the choice of selling unit for one product. setIdProduto reads the product through
 * ProdutoRN and its packagings through EmbalagemRN, filtered by kind, and adds one option per
 * unit. The value 0 stands for the product's own unit and each packaging's id stands for that
 * packaging. While filling the options it records each option's unit-of-measure id in
 * unidadePorItem, so getIdUnidadeMedida answers without another lookup. getValor turns the 0 back
 * into null. Nothing is offered until setIdProduto has run.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A combo box of the units a product is sold in: its own unit (value null) and its packagings of the chosen
 * kinds (value the packaging's id), each shown by its unit's code; it is enabled where there is a choice.
 */
public class UnicoUnidadeMedidaEmbalagemComboBox extends UnicoComboBox {

    private static final long serialVersionUID = 1L;

    /** The value of the product's own unit among the items (answered as null). */
    private static final Long UNIDADE_PRODUTO = 0L;

    /**
     * Maps each option's value (0 or a packaging id) to its unit-of-measure id; only setIdProduto
     * fills it, and it is emptied on every reload.
     */
    private final Map<Long, Long> unidadePorItem = new HashMap<>();
    /**
     * An empty array means no filter, so every kind of packaging is offered.
     */
    private TipoEmbalagem[] tiposEmbalagem = new TipoEmbalagem[0];

    public UnicoUnidadeMedidaEmbalagemComboBox() {
        super("");
    }

    /** The kinds of packaging offered where setIdProduto gives none. */
    public void setTipoEmbalagem(TipoEmbalagem... tiposEmbalagem) {
        // A null array is stored as an empty one, which turns the filter off.
        this.tiposEmbalagem = tiposEmbalagem == null ? new TipoEmbalagem[0] : tiposEmbalagem;
    }

    public void setIdProduto(Long idProduto, Long idEmbalagem) {
        // Passing no kinds makes the three-argument call fall back to the kinds stored by
        // setTipoEmbalagem.
        setIdProduto(idProduto, idEmbalagem, new TipoEmbalagem[0]);
    }

    /**
     * Loads the units of the product (the kinds of packaging given, else those set by setTipoEmbalagem, else all)
     * and selects the packaging, or the product's unit where none is given.
     */
    public void setIdProduto(Long idProduto, Long idEmbalagem, TipoEmbalagem... tipos) {
        // Explicit kinds win over the stored ones. For example, after setTipoEmbalagem(A),
        // setIdProduto(p, e) filters by A and setIdProduto(p, e, B) filters by B; an empty list
        // lets every packaging through.
        List<TipoEmbalagem> filtro = Arrays.asList(tipos != null && tipos.length > 0 ? tipos : tiposEmbalagem);
        // Both the map and the items are cleared together, so a previous product's packaging ids
        // can no longer answer getIdUnidadeMedida.
        unidadePorItem.clear();
        removeAllItems();
        // A null id, or an id with no product, leaves the combo empty, with no default and
        // disabled.
        Produto produto = idProduto == null ? null : ProdutoRN.getInstance().buscarPorId(idProduto);
        if (produto != null) {
            unidadePorItem.put(UNIDADE_PRODUTO, produto.getIdUnidadeMedida());
            // The code stored on the product is used where present; otherwise the unit is looked
            // up by its id.
            String codigo = produto.getUnidadeMedida() != null ? produto.getUnidadeMedida() : codigoUnidade(produto.getIdUnidadeMedida());
            addOpcao(new Opcao(UNIDADE_PRODUTO, codigo, UNIDADE_PRODUTO));
            List<Embalagem> embalagens = new ArrayList<>(EmbalagemRN.getInstance().getDao()
                    .buscarLista(new Condicao("idproduto", Operador.IGUAL, idProduto)));
            for (Embalagem embalagem : embalagens) {
                // The kind is compared with the enum's equals, so a packaging with no kind only
                // passes when the filter is empty.
                if (filtro.isEmpty() || filtro.contains(embalagem.getTipoEmbalagem())) {
                    unidadePorItem.put(embalagem.getId(), embalagem.getIdUnidadeMedida());
                    addOpcao(new Opcao(embalagem.getId(), codigoUnidade(embalagem.getIdUnidadeMedida()), embalagem.getId()));
                }
            }
        }
        // The product's own unit is the default only when a product was loaded.
        setValorDefault(produto == null ? null : UNIDADE_PRODUTO);
        setValor(idEmbalagem);
        // One option (a product without packagings that pass the filter) or none leaves nothing to
        // choose, so the combo is disabled.
        setEnabled(getItemCount() > 1);
    }

    private static String codigoUnidade(Long idUnidadeMedida) {
        // An unknown unit shows as empty text rather than failing.
        Unidademedida unidade = UnidademedidaRN.getInstance().buscarPorId(idUnidadeMedida);
        return unidade == null ? "" : unidade.getCodigo();
    }

    /** The id of the selected packaging; null for the product's own unit or where nothing is selected. */
    @Override
    public Long getValor() {
        Object valor = super.getValor();
        // Translating the 0 to null lets callers treat null as "the product's own unit" without
        // knowing the value used internally.
        return valor == null || UNIDADE_PRODUTO.equals(valor) ? null : (Long) valor;
    }

    @Override
    public Long getValorLong() {
        // Returns the same answer as getValor, so both ways of reading the value agree.
        return getValor();
    }

    /** The unit of measure of the selected item (the product's own unit or the packaging's), or null. */
    public Long getIdUnidadeMedida() {
        Object valor = super.getValor();
        // The key is rebuilt as a Long, because a value held as another Number type would not
        // match the map's Long keys.
        return valor == null ? null : unidadePorItem.get(((Number) valor).longValue());
    }
}
