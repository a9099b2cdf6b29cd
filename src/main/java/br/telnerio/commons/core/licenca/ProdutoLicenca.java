/*
 * Values attached to menu entries and to getLicencas lists for licence checks.
 */
package br.telnerio.commons.core.licenca;

/** The products a licence can be for. */
public enum ProdutoLicenca {
    TODOS, START, MANAGER, UNIPLUS_START, UNIPLUS, GNIO, OS
}
