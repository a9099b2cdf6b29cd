package br.telnerio.commons.domain.pojo;

/** An item of a billing document (a DAV's item, an order's item). */
public abstract class AbstractFaturamentoItem extends AbstractPojo {
}
