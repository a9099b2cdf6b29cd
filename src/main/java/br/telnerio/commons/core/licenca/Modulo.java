/*
 * Keys that InterfaceModulo.getModulo returns and that ModuloManager matches on.
 */
package br.telnerio.commons.core.licenca;

/** The ERP's modules. */
public enum Modulo {
    PVDAV, DOCUMENTO_AUXILIAR_FATURAMENTO, EXPEDICAO, PRODUCAO, R2D2REST
}
