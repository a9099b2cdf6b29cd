package br.telnerio.commons.domain.pojo;

/** A configured print layout. */
public class Layout extends AbstractPojo {
}
