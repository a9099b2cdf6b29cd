package br.telnerio.commons.domain.pojo;

/** The titles of the extra fields configured for a table. */
public class Extras extends AbstractPojo {
}
