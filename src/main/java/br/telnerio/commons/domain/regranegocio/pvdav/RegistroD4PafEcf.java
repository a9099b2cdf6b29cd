package br.telnerio.commons.domain.regranegocio.pvdav;

/**
 * The PAF-ECF D4 record of a DAV (the fiscal log of its changes) that the DAV window keeps for the document it
 * edits. Nothing in this program reads one.
 */
public class RegistroD4PafEcf {
}
