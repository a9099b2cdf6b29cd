/*
 * A Swing transaction window for creating, editing, duplicating and viewing Dav documents of one
 * TipoDocumentoDAV, backed by a DavView form and DavRN. setIdBinding fills the form for the
 * current mode, and verificaGravar runs validarGravacao before the inherited save. getObjeto turns
 * the form into a Dav, gravarObjeto stores it, and depoisGravar shows the code and may print. When
 * the branch applies PAF rules, preGravarDAV can save the document early in its own SQL
 * transaction. It keeps a clone in davPreGravada so that later saves update that same record by id
 * and code instead of inserting again.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.execoes.UnicoPerguntaUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.GravarAuditoriaUsuario;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.Consignacao;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoAcesso;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoParcela;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.TipoRetiradaEntregaItem;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavSaidaImpressao;
import br.telnerio.commons.domain.regranegocio.AuditoriaRegistroCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.commons.modulo.vendas.regranegocio.CondicaoPagamentoRN;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.modulo.pvdav.impressao.ImpressaoDAVUtil;
import br.telnerio.desktop.sistema.JanelaTransacao;
import br.telnerio.desktop.sistema.TrabalharComFrame;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.IIiIiiiiiIIII;

/**
 * The mode values tested throughout (0, 1, 2, 4, 7) come from getModo(); each branch below notes
 * what it does for those values.
 */
public class DavTransacao extends JanelaTransacao<DavView> {

    /**
     * Id received by setIdBinding. It is used to load the stored Dav, for the credit-limit check,
     * and as the original id when mode 7 duplicates a document.
     */
    private Long idDav;
    private TipoDocumentoDAV tipoDocumento;
    /**
     * Read once in the constructor from FilialRN for the session. It turns off change tracking,
     * replaces the close button, enables preGravarDAV and enables the auto-save in
     * eventoAntesDeFecharJanela.
     */
    private boolean isFilialAplicaRegraPaf;
    private UnicoButton botaoImportar;
    /**
     * Set by preGravarDAV. Once it is non-null, gravarObjeto forces update mode with its id and
     * code.
     */
    private Dav davPreGravada;//copia do que foi gravado, para gravar outras vezes
    /**
     * Copied onto every Dav built by getObjeto. It is set by criaDav through setConsignacao.
     */
    private Consignacao consignacao;

    /**
     * Builds the window for one fixed document type. The type later selects validations, the title
     * text, printing and PAF pre-saving.
     */
    public DavTransacao(String classe, String titulo, TipoDocumentoDAV tipoDocumento) {
        super(classe, titulo);
        this.tipoDocumento = tipoDocumento;
        isFilialAplicaRegraPaf = FilialRN.getInstance().aplicaRegrasDoPafEcf(Contexto.getInstance().getSessao());
        // Change tracking is off whenever PAF rules apply, and on otherwise.
        setVerificaAlteracoesRegistro(!isFilialAplicaRegraPaf);
        if (isFilialAplicaRegraPaf) {
            configurarBotaoFechar(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.FECHAR);
        }
        // The form panel must exist before getBotaoImportar runs, because that method wires its
        // listener from getFormPanel().
        setFormPanel(new DavView(tipoDocumento));
        setRegraNegocio(DavRN.getInstance());
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.IMPORTAR_COLETOR_DADOS)) {
            addButtonAcao(getBotaoImportar());
        }
    }

    /**
     * Binds the window to a Dav id and fills the form. In mode 0 it applies defaults from the user
     * and branch. In every other mode it loads the stored Dav and restores items, financing,
     * CPF/CNPJ and freight from it.
     */
    @Override
    public void setIdBinding(Object o) throws UnicoMensagemUsuarioException {
        super.setIdBinding(o);
        this.idDav = (Long) o;
        // Mode 0 starts blank: no document number, an empty item list, and the vendor from the
        // user's DAV preference.
        if (getModo() == 0) {
            getFormPanel().getTxtDocumento().setValor(null);
            getFormPanel().carregaItensDav(null, 0);
            getFormPanel().getTxtVendedor().setValor(Contexto.getInstance().getUsuario().getPreferenciaUsuario().getIdVendedorDav());
            // Branch property 399 gates reusing the user's last payment condition and financial
            // document type.
            if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 399)) {
                getFormPanel().getComboCondPagto().setValor(Contexto.getInstance().getUsuario().getPreferenciaUsuario().getIdUltimoCondicaoPagamentoDav());
                getFormPanel().getComboTipoDocumentoFinanceiro().setValor(Contexto.getInstance().getUsuario().getPreferenciaUsuario().getIdUltimoTipoDocumentoDav());
            }
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PAUTA_PRECO_USUARIO)) {
                Usuario u = Contexto.getInstance().getUsuario();
                // A price list is only preselected when the user has one greater than zero.
                if (u != null && u.getPautaPreco() > 0) {
                    getFormPanel().getComboPautaPreco().setValor(u.getPautaPreco());
                }
            }
            getFormPanel().getComboLocalEstoque().setValor(Contexto.getInstance().getUsuario().getIdLocalEstoqueTrabalho());

        } else {
            // The lookup may return null, so each block that reads dav checks it first.
            Dav dav = DavRN.getInstance().buscarPorId(idDav);
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_ENTREGA_FUTURA) && dav != null) {
                // Products are recalculated only when the customer order field is null or blank.
                getFormPanel().setRecalcularProdutos(dav.getPedidoCliente() == null || dav.getPedidoCliente().trim().equals(""));
            }

            if (getFormPanel().isVendaProgramadaEntregaFutura() && dav != null) {

                // Any person type other than FISICA puts the stored document number in the CNPJ
                // field.
                if (dav.getTipoPessoa() == TipoPessoa.FISICA) {
                    getFormPanel().getTxtCPF().setValor(dav.getCnpjCpfCliente());
                } else {
                    getFormPanel().getTxtCNPJ().setValor(dav.getCnpjCpfCliente());
                }

            }

            // Mode 7 duplicates: it keeps idDav as the original, clears the document number and
            // sets today's emission date. Modes 1 and 7 both apply the customer's preferred vendor
            // before items load.
            if (getModo() == 1 || getModo() == 7) {
                if (getModo() == 7) {
                    getFormPanel().setIdDavOriginal(idDav);
                    getFormPanel().getTxtDocumento().setValor(null);
                    getFormPanel().getEditDataEmissao().setValor(DataHoraFactory.getData());
                }
                getFormPanel().utilizarVendedorPreferencialDoCliente();
            }
            getFormPanel().carregaItensDav(idDav, getModo());
            // Mode 4 locks the three subtotal discount and net value fields.
            if (getModo() == 4) {
                getFormPanel().getTxtPercDescontoSubTotal().setEnabled(false);
                getFormPanel().getTxtValorLiquido().setEnabled(false);
                getFormPanel().getTxtDescontoSubTotal().setEnabled(false);
            }

            // Financing is restored only when the form uses financing tables and the stored Dav
            // has a non-zero table id.
            if (getFormPanel().isUtilizaTabelaFinanciamento()
                    && dav != null && !Util.longNullOuZero(dav.getIdTabelaFinanciamento())) {

                // Takes the first non-cancelled item. If every item is cancelled or the list is
                // empty, a new DavItem is used, so both table ids below come from an empty item.
                DavItem davItemComFinanciamento = getFormPanel().getItens().stream().filter(i -> {
                    if (i.isCancelado()) {
                        return false;
                    } else {
                        return true;
                    }
                }).findFirst().orElse(new DavItem());

                getFormPanel().setIdTabelaFinanciamentoAtual(davItemComFinanciamento.getIdTabelaFinanciamento());
                getFormPanel().setIdTabelaFinanciamentoAPrazo(davItemComFinanciamento.getIdTabelaFinanciamentoPrazo());
                getFormPanel().atualizaGroupFinanciamento();
                if (!Util.longNullOuZero(davItemComFinanciamento.getIdTabelaFinanciamentoPrazo())) {
                    // A term table id on the item means the promotional option was used, so that
                    // radio button is reselected.
                    getFormPanel().getRbTabelaFinanciamentoPromocao().setSelected(true);
                }
                if (dav.getTipoParcela() == TipoParcela.ENTRADA_INFORMADA) {
                    getFormPanel().getEditValorEntrada().setValor(dav.getValorEntrada());
                }
                getFormPanel().atualizarTabelaFinanciamento();
                // If the saved installment is not among those shown, it shows all installments,
                // rebuilds the table and tries once more. The second result is not checked.
                if (!getFormPanel().setParcelaEscolhida(dav)) {
                    getFormPanel().getCheckMostrarTodasParcelas().setSelected(true);
                    getFormPanel().atualizarTabelaFinanciamento();
                    getFormPanel().setParcelaEscolhida(dav);
                }

            }

            // Freight data is restored only for quotes and orders.
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TRANSPORTADORA_DAV)) {
                if ((getModo() != 0)
                        && dav != null) {
                    if ((tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)
                            || tipoDocumento.equals(TipoDocumentoDAV.PEDIDO))) {
                        getFormPanel().getFormTransportadora().setValores(dav.getTipoFrete(), dav.getIdTransportadora(), dav.getValorFrete());
                        // The document total is copied from the stored value unless all three
                        // hold: the financial feature is active, the type is PEDIDO, and
                        // isAcessoUsuario() is true.
                        if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FINANCEIRO_DAV)
                                || !tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)
                                || !getFormPanel().isAcessoUsuario()) {
                            getFormPanel().getEditTotalDocumento().setValor(dav.getValor());
                        }
                    }
                }
            }
        }
    }

    /**
     * Lazily creates the import button, so that repeated calls return the same instance. Its
     * action comes from the form panel, so the panel must already be set.
     */
    public UnicoButton getBotaoImportar() {
        if (botaoImportar == null) {
            botaoImportar = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.IMPORTAR);
            botaoImportar.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            botaoImportar.setText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            botaoImportar.addActionListener(getFormPanel().importarItensColetor());
        }
        return botaoImportar;
    }

    /**
     * Runs before the inherited save. Subtotal fields first commit their pending focus-loss edits,
     * so the checks below read current values.
     */
    @Override
    protected void verificaGravar() throws UnicoMensagemUsuarioException {
        getFormPanel().executarPerdeFocoComponentesSubtotal();
        if (getFormPanel().isUtilizaTabelaFinanciamento()) {
            if (!getFormPanel().isFinanciamentoEscolhido()) {
                // With financing on but no plan chosen, a No answer returns without calling
                // validarGravacao or super, so nothing is saved and no error is raised.
                if (MensagemSistema.showMensagemPerguntaYESNO(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")) != JOptionPane.YES_OPTION) {
                    return;
                }
            } else if (getFormPanel().getTxtCliente().getValor() == null) {
                throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            }
        }

        validarGravacao(true, true);
        super.verificaGravar();
    }

    /**
     * Checks the form before saving, but only in modes 0, 1 and 7; other modes pass without any
     * check. validarItens controls the empty-item check and emGravacao controls the credit-limit
     * check.
     */
    public void validarGravacao(boolean validarItens, boolean emGravacao) throws UnicoMensagemUsuarioException {

        if (getModo() == 1 || getModo() == 0
                || getModo() == 7) {

            BigDecimal totalProdutos = getFormPanel().getTxtTotalProdutos().getValor();
            BigDecimal valorLiquido = getFormPanel().getValorLiquido();
            // The net value must equal total products minus the subtotal discount. compareTo
            // ignores scale. Example: 150.00 total with 15 discount needs a net of 135.00; 135.01
            // fails.
            BigDecimal valorLiquidoCalculo = totalProdutos.subtract(getFormPanel().getDescontoSubTotal());
            if (valorLiquido.compareTo(valorLiquidoCalculo) != 0) {
                throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            }

            // Status is only set here to exempt client-access users from the credit check below.
            StatusDAV status = null;

            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO)) {
                Usuario u = Contexto.getInstance().getUsuario();
                if (u.getTipoAcesso() != null && u.getTipoAcesso().equals(TipoAcesso.CLIENTE)) {
                    status = StatusDAV.INCLUIDO_POR_CLIENTE;
                }
            }

            //checar se estourou o limite de crédito.
            if (emGravacao && (!getTipoDocumento().equals(TipoDocumentoDAV.ORCAMENTO)
                    || PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 501))
                    && !StatusDAV.INCLUIDO_POR_CLIENTE.equals(status)) {

                // It also requires property 479, plus either a payment condition that is not cash
                // or property 711.
                if ((!CondicaoPagamentoRN.getInstance().isCondicaoPagamentoAVista(getFormPanel().getComboCondPagto().getValorLong())
                        || PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 711))
                        && PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 479)) {
                    try {
                        EntidadeRN.getInstance().verificaSeEstourouLimiteCreditoCliente(Contexto.getInstance().getSessao(),
                                getFormPanel().getTxtCliente().getValor(), //idCliente
                                getFormPanel().getComboTipoDocumentoFinanceiro().getValorLong(), //idTipoDocumentoFinanceiro
                                valorLiquido, //valorVenda
                                idDav);
                    } catch (UnicoPerguntaUsuarioException e) {
                        if (MensagemSistema.showMensagemPerguntaYESNO(null, e.getMensagemSemCodigoDeErro())
                                != JOptionPane.YES_OPTION) {
                            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                        }
                    }//fim try/catch limite de credito
                }
            }//fim se estourou o limite de crédito

            List itensDav = null;
            if (getFormPanel() != null) {
                itensDav = getFormPanel().getItens();
            }

            // An empty or missing item list blocks the save only when validarItens is true.
            if ((itensDav == null || itensDav.size() <= 0) && validarItens) {
                throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            }

            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FINANCEIRO_DAV)
                    && tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
                getFormPanel().getFormFinanceiro().validarValores();
            }

            // The status is re-read from the database, so a document that was cancelled, invoiced
            // or sent to the PDV elsewhere cannot be saved over. The message includes the window
            // title in lower case.
            if (getModo() == 2 || getModo() == 1) {
                Dav davBanco = DavRN.getInstance().buscarPorId(idDav);
                StatusDAV statusBanco = davBanco.getStatus();
                if (statusBanco != null) {
                    if (statusBanco.equals(StatusDAV.CANCELADO)) {
                        throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                + getTitulo().toLowerCase()
                                + IIiIiiiiiIIII.IiiIIiiiiiiii(""));

                    } else if (statusBanco.equals(StatusDAV.NOTAFISCAL_GERADA)) {
                        throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                + getTitulo().toLowerCase()
                                + IIiIiiiiiIIII.IiiIIiiiiiiii(""));

                    } else if (statusBanco.equals(StatusDAV.PDV)) {
                        throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                + getTitulo().toLowerCase()
                                + IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                    }
                }
            }

            // Branch property 1000030 is a value cap for pre-sales and orders without a customer
            // id; zero or less disables it. Example: with a cap of 1000, a value of 1000.01 is
            // refused and 1000.00 passes.
            BigDecimal valorMaximoEmitirVendaSemCpfCnpj = PropriedadeRN.getInstance().getPropriedadeBigDecimal(
                    Contexto.getInstance().getFilial(),
                    1000030);
            // getObjeto builds the full Dav from the form here, including its item defaults and
            // database lookups, not just a read.
            Dav dav = getObjeto();
            if ((dav.getTipodocumento().equals(TipoDocumentoDAV.PREVENDA)
                    || dav.getTipodocumento().equals(TipoDocumentoDAV.PEDIDO))
                    && valorMaximoEmitirVendaSemCpfCnpj.compareTo(BigDecimal.ZERO) > 0
                    && dav.getValor().compareTo(valorMaximoEmitirVendaSemCpfCnpj) > 0
                    && Util.longNullOuZero(dav.getIdCliente())) {

                throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii("") + Util.formataNumero(valorMaximoEmitirVendaSemCpfCnpj, IIiIiiiiiIIII.IiiIIiiiiiiii(""), 2));
            }

            // In mode 1 on a pre-order not in client status, if the items that differ from the
            // pre-order are all gifts, the user must confirm. The wording depends on whether there
            // is one such item or more.
            if (getModo() == 1 && dav.isPrePedido() && dav.getStatus() != StatusDAV.INCLUIDO_POR_CLIENTE) {
                List<DavItem> itensDiferenca = DavItemRN.getInstance().getItensPrePedidoDiferenca(dav);
                if (!Util.listNullOrEmpty(itensDiferenca) && DavItemRN.getInstance().isDavPossuiSomenteBrinde(itensDiferenca)) {
                    String item = itensDiferenca.size() > 1 ? IIiIiiiiiIIII.IiiIIiiiiiiii("") : IIiIiiiiiIIII.IiiIIiiiiiiii("");
                    int resp = MensagemSistema.showMensagemPerguntaYESNO(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("") + item + IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                    if (resp != JOptionPane.YES_OPTION) {
                        throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                    }
                }
            }

            // Future-delivery and scheduled sales get an extra session-level validation from
            // DavRN.
            if (dav.getTipoVenda() == TipoVenda.ENTREGA_FUTURA
                    || dav.getTipoVenda() == TipoVenda.PROGRAMADA) {
                DavRN.getInstance().validarVendaEntregaFuturaProgramada(Contexto.getInstance().getSessao());
            }
        }
    }

    /**
     * Builds the Dav to save from the inherited form binding, then overrides its status, totals,
     * items, financing, consignment and client-access fields for the current mode.
     */
    @Override
    protected Dav getObjeto() throws UnicoMensagemUsuarioException {
        Dav dav = (Dav) super.getObjeto();

        // New records (modes 0 and 7) get the branch, an inclusion timestamp, conferido false, and
        // today's date if none was entered.
        if (getModo() == 0 || getModo() == 7) {
            dav.setIdFilial(Contexto.getInstance().getFilial().getId());
            dav.setDataInclusao(DataHoraFactory.getDataHora());
            dav.setConferido(false);
            if (dav.getData() == null) {
                dav.setData(DataHoraFactory.getData());
            }
            // Mode 7 clears the id so the copy is stored as a new record, linked to idDav and
            // flagged as a duplicate.
            if (getModo() == 7) {
                dav.setIdDavOriginal(idDav);
                dav.setId(null);
                dav.setDuplicada(true);
            }
        } else if (getModo() == 1) {
            dav.setDataAlteracao(DataHoraFactory.getDataHora());
        }

        dav.setDesconto(getFormPanel().getDescontoTotal());
        // FECHADO is the default here. Client-access users get INCLUIDO_POR_CLIENTE below, and
        // preGravarDAV replaces the status with ABERTO.
        dav.setStatus(StatusDAV.FECHADO);
        dav.setIdUsuario(Contexto.getInstance().getUsuario().getId());
        dav.setTipodocumento(tipoDocumento);
        dav.setCupomemitido(0);

        // Only these four types get a title here; any other type keeps the title from the binding.
        if (this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)) {
            dav.setTituloDav(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        } else if (this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
            dav.setTituloDav(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        } else if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
            dav.setTituloDav(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        } else if (this.tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            dav.setTituloDav(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        dav.setItens(getFormPanel().getItens());
        // Branch property 724 is the default pickup/delivery type. Items without one receive it;
        // items that have one keep theirs.
        TipoRetiradaEntregaItem tipoRetirada = EnumUtils.getPorId(TipoRetiradaEntregaItem.class, PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(), 724));
        //itens sem tipo de retirada recebem o padrao da filial
        for (DavItem item : dav.getItens()) {
            if (item.getTipoRetiradaEntregaItem() == null) {
                item.setTipoRetiradaEntregaItem(tipoRetirada);
            }
        }
        dav.setItensExcluidos(getFormPanel().getItensExcluidos());
        // The stored value is the document total field when DavRN enables it for this type, and
        // the net value otherwise.
        if (DavRN.getInstance().habilitarTotalDocumento(tipoDocumento)) {
            dav.setValor(getFormPanel().getEditTotalDocumento().getValor());
        } else {
            dav.setValor(getFormPanel().getTxtValorLiquido().getValor());
        }

        if (getFormPanel().isUtilizaTabelaFinanciamento()) {
            TabelaFinanciamentoParcelas parcelaSelecionada = getFormPanel().getParcelaSelecionada();

            // A selected installment copies every financing figure onto the Dav and marks it as
            // financed.
            if (parcelaSelecionada != null) {
                dav.setIdTabelaFinanciamento(getFormPanel().getIdTabelaFinanciamento());
                dav.setIdTabelaFinanciamentoParcela(parcelaSelecionada.getId());
                dav.setIdTabelaFinanParcelaCond(parcelaSelecionada.getIdTabelaCondicaoPgmto());
                dav.setValorEntradaOriginal(parcelaSelecionada.getValorEntradaOriginal());
                dav.setValorEntrada(parcelaSelecionada.getValorEntrada());
                dav.setValorPrestacaoOriginal(parcelaSelecionada.getValorPrestacaoOriginal());
                dav.setValorPrestacao(parcelaSelecionada.getValorPrestacao());
                dav.setValorTotalParcelasOriginal(parcelaSelecionada.getValorTotalOriginal());
                dav.setValorTotalParcelas(parcelaSelecionada.getValorTotal());
                dav.setValorAcrescimo(parcelaSelecionada.getAcrescimo());
                dav.setValorDesconto(parcelaSelecionada.getDesconto());
                dav.setValorDescontoUsuario(parcelaSelecionada.getValorDescontoUsuario());
                dav.setDiferencaFianciamento(parcelaSelecionada.getDiferenca());
                dav.setNumeroParcelas(parcelaSelecionada.getParcela());
                dav.setPlano(parcelaSelecionada.getDescricao());
                dav.setTaxa(parcelaSelecionada.getTaxa());
                dav.setTemFinanciamento(true);
                dav.setDataPrimeiroVencimento(getFormPanel().getEditDataPrimeiroVencimento().getLocalDate());
                dav.setTipoParcela(parcelaSelecionada.getTipo());
                dav.setIdUsuarioDescontoFin(parcelaSelecionada.getIdUsuarioDesconto());

                // Without the promotional option, the term table id is cleared on every item.
                if (!getFormPanel().getRbTabelaFinanciamentoPromocao().isSelected()) {
                    dav.getItens().forEach(davItem -> {
                        davItem.setIdTabelaFinanciamentoPrazo(null);
                    });
                }
            } else {
                // With no installment chosen, financing is switched off and every amount is
                // zeroed, but the table id is still kept.
                dav.setTemFinanciamento(false);
                dav.setIdTabelaFinanciamento(getFormPanel().getIdTabelaFinanciamento());
                dav.setIdTabelaFinanciamentoParcela(null);
                dav.setIdTabelaFinanParcelaCond(null);
                dav.setValorEntradaOriginal(BigDecimal.ZERO);
                dav.setValorEntrada(BigDecimal.ZERO);
                dav.setValorPrestacaoOriginal(BigDecimal.ZERO);
                dav.setValorPrestacao(BigDecimal.ZERO);
                dav.setValorTotalParcelasOriginal(BigDecimal.ZERO);
                dav.setValorTotalParcelas(BigDecimal.ZERO);
                dav.setValorAcrescimo(BigDecimal.ZERO);
                dav.setValorDesconto(BigDecimal.ZERO);
                dav.setValorDescontoUsuario(BigDecimal.ZERO);
                dav.setDiferencaFianciamento(BigDecimal.ZERO);
                dav.setNumeroParcelas(0);
                dav.setPlano(null);
                dav.setTaxa(BigDecimal.ZERO);
                dav.setDataPrimeiroVencimento(null);
                dav.setTipoParcela(null);
                dav.setIdUsuarioDescontoFin(null);
            }

        }//fim se usa tabela de financiamento


        dav.setConsignacao(this.consignacao);

        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO)) {
            Usuario u = Contexto.getInstance().getUsuario();
            if (u.getTipoAcesso() != null && u.getTipoAcesso().equals(TipoAcesso.CLIENTE)) {
                dav.setIncluidoPorCliente(true);
                dav.setStatus(StatusDAV.INCLUIDO_POR_CLIENTE);
                // The representative and customer come from the form when both fields are filled.
                // Otherwise they come from the user's own entity, and nothing is set if that
                // entity is not found.
                if (getFormPanel().getTxtVendedor().getValorDefault() != null
                        && getFormPanel().getTxtCliente().getValor() != null) {
                    dav.setIdRepresentante(getFormPanel().getTxtVendedor().getValorDefault());
                    dav.setIdCliente(getFormPanel().getTxtCliente().getValor());
                } else {
                    Entidade entidade = EntidadeRN.getInstance().buscarPorId(u.getIdEntidade());
                    if (entidade != null) {
                        if (entidade.getIdRepresentante() != null) {
                            dav.setIdRepresentante(entidade.getIdRepresentante());
                        }
                        dav.setIdCliente(u.getIdEntidade());
                    }
                }

            } else {
                dav.setIncluidoPorCliente(false);
            }
        }

        // When editing a document that was not entered by a client, the stored copy decides
        // whether it is a pre-order. If the stored copy was entered by a client, the original
        // items are loaded once, only when the list is still empty.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO) && getModo() == 1) {
            if (dav.getStatus() != StatusDAV.INCLUIDO_POR_CLIENTE) {
                Dav davBanco = DavRN.getInstance().buscarPorId(dav.getId());
                if (davBanco != null) {
                    if (davBanco.isIncluidoPorCliente()) {
                        if (Util.listNullOrEmpty(dav.getItensOriginais())) {
                            dav.setItensOriginais(DavItemRN.getInstance().buscarListaPorIdDav(dav.getId()));
                        }
                    }
                    dav.setPrePedido(davBanco.isIncluidoPorCliente());
                }
            }
        }

        // The CPF or CNPJ field is chosen by person type, as in setIdBinding.
        if (getFormPanel().isVendaProgramadaEntregaFutura()) {

            if (dav.getTipoPessoa() == TipoPessoa.FISICA) {
                dav.setCnpjCpfCliente(getFormPanel().getTxtCPF().getValorString());
            } else {
                dav.setCnpjCpfCliente(getFormPanel().getTxtCNPJ().getValorString());
            }

        }
        dav.setRegistroD4(getFormPanel().getRegistroD4());
        return dav;
    }

    /**
     * Saves the document early as ABERTO, only for branches applying PAF rules and the four listed
     * types; otherwise it returns null. The first call inserts, and later calls update the same
     * record.
     */
    public Dav preGravarDAV(boolean inclusao) throws UnicoMensagemUsuarioException {

        if (isFilialAplicaRegraPaf && (tipoDocumento == TipoDocumentoDAV.PEDIDO
                || tipoDocumento == TipoDocumentoDAV.DAV_OS
                || tipoDocumento == TipoDocumentoDAV.ORCAMENTO
                || tipoDocumento == TipoDocumentoDAV.PREVENDA)) {

            // The argument only sets emGravacao for validation. It is then replaced: saving
            // inserts unless davPreGravada is set.
            validarGravacao(true, inclusao);
            Dav dav = null;

            inclusao = true;
            // The save and audit share one SQL transaction. Only UnicoMensagemUsuarioException and
            // RuntimeException trigger a rollback before being rethrown.
            ConnectionSql.inicioTransacao();
            try {
                // In mode 1 the form's original object serves as the prior save, so editing an
                // existing document always updates it.
                if (getModo() == 1) {
                    this.davPreGravada = this.getFormPanel().getObjetoOriginal();
                }
                if (davPreGravada != null) {
                    inclusao = false;
                }
                dav = getObjeto();

                // An update keeps the id and code of the prior save; an insert draws a new code
                // for this document type.
                if (!inclusao) {
                    dav.setId(davPreGravada.getId());
                    dav.setCodigo(davPreGravada.getCodigo());
                } else {
                    dav.setCodigo(DavRN.getInstance().getCodigoDav(Contexto.getInstance().getSessao(), tipoDocumento));
                }

                dav.setStatus(StatusDAV.ABERTO);
                // Stock validation is off only for this save and is restored right after it.
                dav.setNaoValidarEstoqueAoGravar(true);

                getRegraNegocio().gravar(inclusao ? 0 : 1, dav, Contexto.getInstance().getSessao());

                dav.setNaoValidarEstoqueAoGravar(false);

                if (getRegraNegocio() != null && AuditoriaRegistroCommonRN.getInstance().isHabilitarAuditoriaRegistro()) {
                    // The audit compares the previous snapshot with the new Dav; on the first
                    // insert the previous snapshot is null.
                    GravarAuditoriaUsuario.getInstance().gravar(
                            Contexto.getInstance().getSessao(),
                            getRegraNegocio().getTabela(),
                            inclusao ? 0 : 1,
                            this.davPreGravada,
                            dav);
                }
                // The snapshot is a clone with the id and code set explicitly, so later saves and
                // audits refer to the stored record.
                davPreGravada = DavRN.getInstance().clonar(dav);
                davPreGravada.setId(dav.getId());
                davPreGravada.setCodigo(dav.getCodigo());
                ConnectionSql.commit();
            } catch (UnicoMensagemUsuarioException | RuntimeException e) {
                ConnectionSql.rollback();
                throw e;
            }
            // D4 items and excluded items are cleared only after a commit; after a rollback they
            // remain for the next attempt.
            if (getFormPanel().isRegistraD4()) {
                getFormPanel().getRegistroD4().getItens().clear();
            }
            getFormPanel().getItensExcluidos().clear();
            return dav;
        }
        return null;
    }

    /**
     * In PAF branches, closing a quote or order that still has items triggers the save button's
     * action.
     */
    protected void eventoAntesDeFecharJanela() throws UnicoMensagemUsuarioException {
        if (this.isFilialAplicaRegraPaf && !Util.collectionNullOrEmpty(getFormPanel().getItens())
                && (tipoDocumento == TipoDocumentoDAV.ORCAMENTO || tipoDocumento == TipoDocumentoDAV.PEDIDO)) {
            getBtnGravar().doClick();
        }
    }

    /**
     * After a pre-save, the final save is forced into mode 1 with the pre-saved id and code, so
     * the record is updated instead of inserted a second time.
     */
    @Override
    protected void gravarObjeto(int modo, AbstractPojo objeto, Sessao sessao) throws UnicoMensagemUsuarioException {
        if (this.davPreGravada != null) {
            ((Dav) objeto).setId(davPreGravada.getId());
            ((Dav) objeto).setCodigo(davPreGravada.getCodigo());
            modo = 1;
        }
        super.gravarObjeto(modo, objeto, sessao);
    }

    /**
     * Runs after the inherited post-save step. It remembers the chosen pickup type, then in every
     * mode except 2 reports the new code and prints.
     */
    @Override
    protected void depoisGravar() throws UnicoMensagemUsuarioException {
        super.depoisGravar();

        TipoRetiradaEntregaItem tipoRetiradaEntregaItem
                = getFormPanel().getComboTipoRetiradaEntregaItem().getValor();
        if (tipoRetiradaEntregaItem != null) {
            // Writing property 724 makes this choice the default that getObjeto gives to items
            // without a type.
            PropriedadeRN.getInstance().setPropriedade(Contexto.getInstance().getSessao(), 724, tipoRetiradaEntregaItem.getId());
        }

        if (getModo() != 2) {

            Dav dav = (Dav) getObjetoGravado();

            // Only new documents (modes 0 and 7) show the code message. Pre-sales use an empty
            // prefix and the raw code left-padded with zeros to 10 digits; other types use the
            // formatted code.
            if (getModo() == 0 || getModo() == 7) {
                String codigoDav = DavRN.getInstance().getCodigoDavFormatado(dav.getCodigo());
                String tipoDocumento = null;
                if (this.tipoDocumento == TipoDocumentoDAV.DAV_OS) {
                    tipoDocumento = IIiIiiiiiIIII.IiiIIiiiiiiii("");
                } else if (this.tipoDocumento == TipoDocumentoDAV.PREVENDA) {
                    tipoDocumento = "";
                    codigoDav = Util.zeroEsquerda(dav.getCodigo(), 10);
                } else {
                    tipoDocumento = IIiIiiiiiIIII.IiiIIiiiiiiii("");
                }
                MensagemSistema.showMensagemInformacao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), tipoDocumento + IIiIiiiiiIIII.IiiIIiiiiiiii("") + codigoDav + IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            }
            imprimirDav(dav);
        }
    }

    /**
     * Pre-sales are never printed here. Other types print only when property 167 is on, and an ECF
     * output produces an extra notice.
     */
    private void imprimirDav(Dav dav) throws UnicoMensagemUsuarioException {
        if (!this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)) {
            if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 167)) {
                DavSaidaImpressao op = ImpressaoDAVUtil.getInstance().imprimirDav(Contexto.getInstance().getSessao(), dav.getId());
                if (op == DavSaidaImpressao.ECF) {
                    MensagemSistema.showMensagemInformacao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                }
            }
        }
    }

    public TipoDocumentoDAV getTipoDocumento() {
        return tipoDocumento;
    }

    public void setConsignacao(Consignacao consignacao) {
        this.consignacao = consignacao;
    }

    /**
     * Opens a new pre-sale window from a consignment, which must not be null and must carry a
     * pre-sale. setIdBinding(null) applies the mode-0 defaults first; the pre-sale view data and
     * items are filled in afterwards, so they are not overwritten by those defaults.
     */
    public static void criaDav(Consignacao consignacao) throws UnicoMensagemUsuarioException {
        DavTransacao tr = new DavTransacao(null, "", TipoDocumentoDAV.PREVENDA);
        tr.setModo(0);
        tr.getFormPanel().eventoMostraFormPanel(tr);
        tr.eventoExibirTransacao();
        tr.setIdBinding(null);
        tr.setConsignacao(consignacao);
        tr.getFormPanel().populaView(consignacao.getPreVenda());
        tr.getFormPanel().setItens(consignacao.getPreVenda().getItens());
        TrabalharComFrame.addDocument(tr);
    }

    /**
     * Only checks whether a fixed file exists on the local disk.
     */
    public boolean isEcfAutorizada() {
        return new File(IIiIiiiiiIIII.IiiIIiiiiiiii("")).exists();
    }

    protected void atribuirFontesPersonalizadas(Container container) {
    }
}
