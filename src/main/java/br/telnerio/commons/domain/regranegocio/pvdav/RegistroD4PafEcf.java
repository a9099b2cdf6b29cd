/*
 * Collects item changes in call order, as pairs of an item copy and the change type. The list is
 * handed out as it is, so whoever holds it also sees later additions.
 */
package br.telnerio.commons.domain.regranegocio.pvdav;

import br.telnerio.commons.domain.pojo.enuns.ELogItemTipo;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The PAF-ECF D4 record of a DAV (the fiscal log of its changes) that the DAV window keeps for the document it
 * edits: each change of an item, with a copy of the item as it was then. Nothing in this program reads one.
 */
public class RegistroD4PafEcf {

    private final List<Map.Entry<DavItem, ELogItemTipo>> itens = new ArrayList<>();

    /** Logs the change of the item, keeping a copy of it as it is now. */
    public void addItem(DavItem item, ELogItemTipo tipo) {
        // The entry holds what clonar() returns, not the item itself. Map.entry rejects a null key
        // or value, so tipo must not be null.
        itens.add(Map.entry(item.clonar(), tipo));
    }

    public List<Map.Entry<DavItem, ELogItemTipo>> getItens() {
        return itens;
    }
}
