/*
 * The keys given to ModuloManager.isMicroFuncionalidadeAtiva.
 */
package br.telnerio.commons.core.licenca;

/** Small features that the licence turns on one by one. */
public enum MicroFuncionalidade {
    MARKUP_DAVS
}
