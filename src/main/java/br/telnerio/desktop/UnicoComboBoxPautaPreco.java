/*
 * Fills a UnicoComboBox once, at construction, with the price lists 0 to 4. Each item's value and
 * object are its number, and its description is read from PautaPreco for the current session.
 * getValor narrows the inherited value to Integer.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.domain.regranegocio.PautaPreco;

/** A combo box of the price lists (pautas) 0 to 4, each shown by its name; its value is the list's number. */
public class UnicoComboBoxPautaPreco extends UnicoComboBox {

    private static final long serialVersionUID = 1L;

    private static final int ULTIMA_PAUTA = 4;

    public UnicoComboBoxPautaPreco() {
        super("");
        for (int pauta = 0; pauta <= ULTIMA_PAUTA; pauta++) {
            addOpcao(new Opcao(pauta, PautaPreco.getInstance().getDescricaoPautaPreco(Contexto.getInstance().getSessao(), pauta),
                    pauta));
        }
    }

    /** The number of the selected price list, or null. */
    @Override
    public Integer getValor() {
        return (Integer) super.getValor();
    }
}
