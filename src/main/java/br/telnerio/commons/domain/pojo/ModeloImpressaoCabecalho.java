package br.telnerio.commons.domain.pojo;

/** A print model (header) chosen to print or e-mail documents. */
public class ModeloImpressaoCabecalho extends AbstractPojo {
}
