/*
 * Names the two kinds of value a RendererTextViewDav cell shows.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

/** What a {@link RendererTextViewDav} cell shows: the product's stock address or the gift flag. */
public enum EnumCampoRenderer {
    ENDERECO,
    BRINDE
}
