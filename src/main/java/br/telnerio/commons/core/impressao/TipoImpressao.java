/*
 * Chosen per model; renderizar checks only for DEFAULT, and every other value is rendered through
 * the layout.
 */
package br.telnerio.commons.core.impressao;

/** How a print model prints: the document's default report, or text for a dot-matrix, graphic or non-fiscal printer. */
public enum TipoImpressao {
    DEFAULT, MATRICIAL, GRAFICO, IMPRESSORA_NAO_FISCAL
}
