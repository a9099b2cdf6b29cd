/*
 * A plain record pairing a product and a branch with a location text, stored by GenericDAO in
 * columns idproduto, idfilial and endereco.
 */
package br.telnerio.commons.domain.pojo;

/** The stock configuration of a product at a branch (table complementoprodutofilial): where it is kept. */
public class ComplementoProdutoFilial extends AbstractPojo {

    /**
     * Both references are plain Long keys rather than objects, so GenericDAO stores them directly.
     */
    private Long idProduto;
    private Long idFilial;
    private String endereco;

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Long getIdFilial() {
        return idFilial;
    }

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }
}
