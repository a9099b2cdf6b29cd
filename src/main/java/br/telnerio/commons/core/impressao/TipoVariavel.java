/*
 * Decides which select a variable's column is added to and whether it repeats on each item line.
 */
package br.telnerio.commons.core.impressao;

/** Where a print variable's value comes from: the document's body, each of its items, or a free text. */
public enum TipoVariavel {
    CORPO, ITEM, TEXTOLIVRE
}
