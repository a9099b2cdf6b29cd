/*
 * Builds DAV items for the DAV generator. It gives the shared item-builder base a way to create
 * new DavItem objects. It also turns serial-number strings into DavItemSerie entries on the item
 * being built.
 */
package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.domain.regranegocio.GeradorAbstractDavItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

public class GeradorDavItem extends GeradorAbstractDavItem<DavItem> {

  @Override
  protected Supplier<DavItem> getNovoItem() {
    // The base class calls this supplier to create each new item.
    return DavItem::new;
  }

  /**
   * Define o número de série do item.
   *
   * @param numeroSerie
   */
  public void setNumerosSerie(String numeroSerie) {
    // Wraps the value in a one-element list, so a null argument becomes a list that holds null.
    setNumerosSerie(Arrays.asList(numeroSerie));
  }

  /**
   * Define os números de série do item.
   *
   * @param numerosSerie
   */
  public void setNumerosSerie(List<String> numerosSerie) {
    // When the check holds, the item is not touched.
    if (!Util.listNullOrEmpty(numerosSerie)) {
      List<DavItemSerie> lista = new ArrayList<DavItemSerie>();

      for (String numero : numerosSerie) {
        DavItemSerie serie = new DavItemSerie();
        serie.setNumeroSerie(numero);
        lista.add(serie);
      }

      // Sets a fresh list on the item, in input order, and duplicate strings become separate
      // entries.
      getItem().setItensNumeroSerie(lista);
    }
  }
}
