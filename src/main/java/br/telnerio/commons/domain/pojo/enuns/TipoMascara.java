/*
 * Names five input masks, two tax-id formats, two phone formats and vehicle plates, by ids 0 to 4.
 * Only the id and the label are kept here.
 */
package br.telnerio.commons.domain.pojo.enuns;

/** An input mask of a text field, by id. */
public enum TipoMascara implements AbstractEnum {

    CPF(0, "CPF"),
    CNPJ(1, "CNPJ"),
    TELEFONE_9_DIGITOS(2, "Telefone com 9 dígitos"),
    TELEFONE_COM_COMPLEMENTO(3, "Telefone com complemento"),
    PLACA_VEICULO(4, "Placa de veículo");

    private final Integer id;
    private final String descricao;

    TipoMascara(Integer id, String descricao) {
        this.id = id;
        this.descricao = descricao;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getDescricao() {
        return descricao;
    }
}
