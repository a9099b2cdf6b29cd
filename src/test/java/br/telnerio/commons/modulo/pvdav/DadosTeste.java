/*
 * Builds the stored records that the DAV tests start from. produto stores a product tied to one
 * shared measure unit. item turns a product into an unsaved DAV line priced from it. dav gathers
 * such lines into a document and saves it all through DavRN.gravar.
 */
package br.telnerio.commons.modulo.pvdav;

import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Unidademedida;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;

import java.math.BigDecimal;

/** Records the tests make: products and DAVs stored through the module's rules. */
public final class DadosTeste {

    private DadosTeste() {
    }

    /**
     * Created and stored on the first produto call and then reused, so every product of the run
     * points at the same unit "UN".
     */
    private static Unidademedida unidade;

    public static Produto produto(String nome, String preco) {
        if (unidade == null) {
            unidade = new Unidademedida();
            unidade.setCodigo("UN");
            unidade.setCasasdecimais(2);
            new GenericDAO<>(Unidademedida.class).incluir(unidade);
        }
        Produto produto = new Produto();
        // The nanoTime suffix keeps codes distinct when tests create products with the same name,
        // in one run or across runs on the same database.
        produto.setCodigo(nome + System.nanoTime());
        produto.setNome(nome);
        produto.setPreco(new BigDecimal(preco));
        produto.setUnidadeMedida("UN");
        produto.setIdUnidadeMedida(unidade.getId());
        return new GenericDAO<>(Produto.class).incluir(produto);
    }

    public static DavItem item(Produto produto, String quantidade) {
        DavItem item = new DavItem();
        item.setIdproduto(produto.getId());
        item.setProduto(produto.getCodigo());
        item.setNomeProduto(produto.getNome());
        item.setIdUnidadeMedida(produto.getIdUnidadeMedida());
        item.setUnidadeMedida(produto.getUnidadeMedida());
        item.setPreco(produto.getPreco());
        item.setPrecoOriginal(produto.getPreco());
        item.setQuantidade(new BigDecimal(quantidade));
        // The line total is price times quantity: price 2.50 and quantity "2" give 5.00.
        item.setTotal(produto.getPreco().multiply(item.getQuantidade()));
        return item;
    }

    /** A DAV of the kind and status with the items given, stored through DavRN; its value is the items' total. */
    public static Dav dav(Sessao sessao, TipoDocumentoDAV tipo, StatusDAV status, DavItem... itens) throws Exception {
        Dav dav = new Dav();
        dav.setTipodocumento(tipo);
        dav.setStatus(status);
        dav.setIdFilial(sessao.getIdFilial());
        dav.setData(java.time.LocalDate.now());
        dav.setObservacao("");
        BigDecimal valor = BigDecimal.ZERO;
        for (DavItem item : itens) {
            dav.addItem(item);
            // valor is only the sum of the item totals, e.g. 5.00 and 3.00 give 8.00.
            valor = valor.add(item.getTotal());
        }
        dav.setValor(valor);
        // The tests later read id and codigo from this same object, so they rely on gravar filling
        // them in.
        DavRN.getInstance().gravar(0, dav, sessao);
        return dav;
    }
}
