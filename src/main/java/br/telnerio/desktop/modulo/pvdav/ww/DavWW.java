/*
 * Shows and acts on the list of DAV documents of one TipoDocumentoDAV (pre-sale, quote, order or
 * service-order DAV) as a JanelaTrabalharCom backed by DavRN. The constructor picks title and
 * visible buttons from the document type, the filial's PAF rule and the user's access type, then
 * wires the grid, the optional filter header, a row-selection listener and action buttons that
 * getters create lazily on first call. Each action reads the selected or checked ids from the
 * grid, runs DavRN or related calls between ConnectionSql.inicioTransacao and commit, and
 * refreshes the table. Filter values live in the header components, and filtrarDavs turns them
 * into grid references and conditions. tipoDocumento and isFilialAplicaRegraPaf are set once in
 * the constructor and read by most methods.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.licenca.MicroFuncionalidade;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.ImpressaoAdicionalListener;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Referencia;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.OrdemServico;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.ComportamentoComponenteRegistroInativo;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoAcaoExcluir;
import br.telnerio.commons.domain.pojo.enuns.TipoAcesso;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoPermissao;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavSaidaImpressao;
import br.telnerio.commons.domain.regranegocio.DavCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.FilialRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.ordemservico.regranegocio.OrdemServicoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoComboBox;
import br.telnerio.desktop.UnicoDateField;
import br.telnerio.desktop.UnicoEntidadeTableComboBox;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoMenuItem;
import br.telnerio.desktop.UnicoSplitButton;
import br.telnerio.desktop.modulo.ordemservico.ww.OrdemServicoTransacao;
import br.telnerio.desktop.modulo.preco.ww.JanelaConsultaMarkup;
import br.telnerio.desktop.modulo.pvdav.impressao.ImpressaoDAVUtil;
import br.telnerio.desktop.modulo.vendas.ww.ConferenciaPedidoDivergenciaTransacao;
import br.telnerio.desktop.modulo.vendas.ww.ConferenciaPedidoIncluirItensTransacao;
import br.telnerio.desktop.modulo.vendas.ww.JanelaRastreabilidade;
import br.telnerio.desktop.sistema.JanelaTrabalharCom;
import br.telnerio.desktop.sistema.JanelaTransacao;
import br.telnerio.desktop.sistema.TrabalharComFrame;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.IIiIiiiiiIIII;

public class DavWW extends JanelaTrabalharCom<DavRN> {

    /**
     * These constants are positions in comboStatusFiltro, not status ids: filtrarDavs compares
     * them with getSelectedIndex, so the order of the addItem calls in getComboSituacaoFiltro must
     * match them. Position 0 has no constant and adds no status condition, so every status is
     * listed. Position 7 exists only when getComboSituacaoFiltro adds its eighth item.
     */
    private static final int EM_ABERTO = 1;
    private static final int FATURADO = 2;
    private static final int CANCELADO = 3;
    private static final int MESCLADO = 4;
    private static final int DUPLICADO = 5;
    private static final int TRANSFORMADO = 6;
    private static final int INCLUIDO_CLIENTE = 7;

    /**
     * Set once in the constructor. It decides the title, which buttons and menu items exist, the
     * text of the cancel confirmation, the print description and the type passed to the child
     * DavTransacao.
     */
    private TipoDocumentoDAV tipoDocumento;
    private UnicoButton btnEmail;
    private UnicoButton btnAssinatura;
    private UnicoMenuItem btnMesclar;
    private UnicoMenuItem btnEstornarMesclado;
    private UnicoMenuItem btnGerarPedido;
    private UnicoMenuItem btnRastreabilidade;
    private UnicoMenuItem btnGerarOrdemServico;
    private UnicoMenuItem btnGerarRegistroProducao;
    private UnicoSplitButton btnMenu;
    private String tituloTransacao;
    private UnicoComboBox comboStatusFiltro;
    private UnicoEntidadeTableComboBox txtVendedor;
    private UnicoComboBox comboPeriodoFiltro;
    private UnicoDateField dataInicialFiltro;
    private UnicoDateField dataFinalFiltro;
    private UnicoButton btnFiltrar;
    /**
     * Built on first use by getImpressaoDav and registered as an extra print option for orders,
     * quotes and service-order DAVs.
     */
    private ImpressaoAdicionalListener impressaoDav;
    /**
     * Read once in the constructor from FilialRN for the session. When true, the delete button is
     * hidden, duplicar asks for confirmation, and alterar and excluirDav refuse DAVs that DavRN
     * reports as printed on ECF.
     */
    private boolean isFilialAplicaRegraPaf;
    private UnicoButton btnMargemBruta;
    private UnicoSplitButton botaoMenuConferencia;
    private UnicoMenuItem botaoIncluirItensConferencia;
    private UnicoMenuItem botaoCompararConferencia;

    /**
     * The order of steps matters: tipoDocumento and the PAF flag are set before anything reads
     * them, and the grid controller and ID column are set before montaJanela builds the window.
     * Filters, listeners and buttons are attached after that.
     */
    public DavWW(TipoDocumentoDAV tipoDocumento) throws UnicoMensagemUsuarioException {
        super(null, "");

        this.tipoDocumento = tipoDocumento;

        setTamanhoTodasFontes();

        isFilialAplicaRegraPaf = FilialRN.getInstance().aplicaRegrasDoPafEcf(Contexto.getInstance().getSessao());

        // Each branch sets the window title and the child transaction title. DAV_OS also hides
        // include, alter, duplicate and delete, so that list is only viewed, printed, e-mailed or
        // turned into a service order. The first test uses == and the later ones use equals; both
        // work for enum constants.
        if (tipoDocumento == TipoDocumentoDAV.PREVENDA) {
            setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));                // Criando o nome do titulo da janela
            tituloTransacao = "";
            setBtnDuplicarVisible(true);
        } else if (tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
            setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            tituloTransacao = "";
            setBtnDuplicarVisible(true);
        } else if (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
            setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            tituloTransacao = "";
            setBtnDuplicarVisible(true);
        } else if (tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            setBtnAlterarVisible(false);
            setBtnIncluirVisible(false);
            setBtnDuplicarVisible(false);
            setBtnExcluirVisible(false);
            setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            tituloTransacao = "";
        }

        // Runs after the type branches, so with the PAF rule active the delete button stays hidden
        // for every document type.
        if (isFilialAplicaRegraPaf) {
            setBtnExcluirVisible(false);
        }

        // The id is taken from the title just set. getId later passes it to DavTransacao and to
        // the conference transactions.
        setId(getTitulo());

        // The grid definition depends on the document type. It must be in place before montaJanela
        // and before filtrarDavs sets references and conditions on this same controller.
        getTablePanel().setGridControler(DavRN.getInstance().getGridPorTipoDocumento(Contexto.getInstance().getSessao(), tipoDocumento));
        // Only for users with client access. Their own Entidade is loaded, and include and
        // duplicate are hidden when it is inactive, blocked for overdue payment, or has
        // credit-restriction flag 1. When no entity is found, both flags stay false and the
        // buttons stay visible.
        if (!isAcessoUsuario()) {
            //verificar se o client esta bloqueado ou não
            Entidade entidadeUsuario = null;
            boolean inativo = false;
            boolean isBloqueado = false;

            entidadeUsuario = EntidadeRN.getInstance().buscarPorId(Contexto.getInstance().getUsuario().getIdEntidade());

            if (entidadeUsuario != null) {
                inativo = entidadeUsuario.isInativo();
                isBloqueado = EntidadeRN.getInstance().isEntidadeBloqueadaPorAtraso(Contexto.getInstance().getSessao(), entidadeUsuario.getId())
                        || entidadeUsuario.getCreditoRestrito().intValue() == 1;
            }

            if (isBloqueado || inativo) {
                setBtnIncluirVisible(false);
                setBtnDuplicarVisible(false);
            }
        }

        setColunaID("");
        setColunaDescricao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        montaJanela();

        //atualiza os registros do GRID
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FILTROS_AVANCADO_DAV)) {
            montarBarraFerramentas();
            filtrarDavs();
        }

        // On every selection change, the enabled state of alter, unmerge and delete is worked out
        // again for the new row, using a status lookup through DavRN and a merge-origin lookup
        // through DavCommonRN. The isLinhaSelecionada guard keeps statusDav non-null for the two
        // can-do checks. In view-only mode the buttons are left as they are.
        getTable().getSelectionModel().addListSelectionListener(evento -> {
            if (isLinhaSelecionada() && !isApenasVisualizar()) {
                StatusDAV statusDav = getStatusDav();

                getBtnAlterar().setEnabled(podeAlterarDav(statusDav));
                getBtnEstornarMesclado().setEnabled(podeEstornarMesclado(getValorFromLinhaSelecionadaLong("")));
                getBtnExcluir().setEnabled(podeExcluirDav(statusDav));
            }
        });

        // The delete button is relabelled because in this window excluirDav cancels the DAV by
        // changing its status rather than removing it.
        getBtnExcluir().setText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        getBtnExcluir().setToolTipText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));

        // The actions depend on the type. Orders get e-mail (F6), signature when the R2D2REST
        // module is active, merge/unmerge and the extra print. Service-order DAVs get e-mail,
        // service-order generation and the extra print. Quotes get e-mail, order generation when
        // permission 111 is not denied, signature, merge/unmerge and the extra print. Pre-sales
        // get none of these.
        if (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ENVIAR_EMAIL_DAV)) {
                addButtonAcao(getBtnEmail());
                configuraTeclaAtalho(KeyEvent.VK_F6, getBtnEmail().getActionPerformed());
            }

            if (ModuloManager.getInstance().isAtivo(Modulo.R2D2REST)) {
                addButtonAcao(getBtnAssinatura());
            }

            getBtnMenu().add(getBtnMesclar());
            getBtnMenu().add(getBtnEstornarMesclado());
            addImpressaoAdicional(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getImpressaoDav());
        } else if (tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ENVIAR_EMAIL_DAV)) {
                addButtonAcao(getBtnEmail());
                configuraTeclaAtalho(KeyEvent.VK_F6, getBtnEmail().getActionPerformed());
            }

            getBtnMenu().add(getBtnGerarOrdemServico());
            addImpressaoAdicional(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getImpressaoDav());
        } else if (tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ENVIAR_EMAIL_DAV)) {
                addButtonAcao(getBtnEmail());
                configuraTeclaAtalho(KeyEvent.VK_F6, getBtnEmail().getActionPerformed());
            }

            if (Contexto.getInstance().getPermissao(111) != TipoPermissao.ACESSO_NEGADO) {
                getBtnMenu().add(getBtnGerarPedido());
            }

            if (ModuloManager.getInstance().isAtivo(Modulo.R2D2REST)) {
                addButtonAcao(getBtnAssinatura());
            }

            getBtnMenu().add(getBtnMesclar());
            getBtnMenu().add(getBtnEstornarMesclado());
            addImpressaoAdicional(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getImpressaoDav());
        }

        // The production-record menu item is added only for quotes and orders, and only when the
        // PRODUCAO module is active.
        if ((tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO) || tipoDocumento.equals(TipoDocumentoDAV.PEDIDO))
                && ModuloManager.getInstance().isAtivo(Modulo.PRODUCAO)) {
            getBtnMenu().add(getBtnGerarRegistroProducao());
        }

        // The margin button needs the MARKUP_DAVS micro-functionality, a type other than DAV_OS,
        // and a value other than 2 in filial property 203.
        if (ModuloManager.getInstance().isMicroFuncionalidadeAtiva(MicroFuncionalidade.MARKUP_DAVS) && !tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            if (PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(), 203) != 2) {
                addButtonAcao(getBtnMargemBruta());
            }
        }

        // configurarTable adds the mouse listener that clears the check box on rows that are not
        // FECHADO.
        configurarTable();

        // rastreabilidade
        getBtnMenu().add(getBtnRastreabilidade());

        // The split button joins the action bar only after every conditional menu item has been
        // appended, so its contents are final when it is shown.
        if (getBtnMenu().getItemCount() > 0) {
            addButtonAcao(getBtnMenu());
        }

        // The conference menu exists only for orders, and only when CONFERENCIA_PEDIDOS is active.
        if (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.CONFERENCIA_PEDIDOS)) {
            addButtonAcao(getBotaoMenuConferencia());
        }
        // For quotes, marking a row is refused unless its DAV is FECHADO. The id comes from the
        // raw grid data row at the id column, and the status is looked up through DavRN on each
        // mark. An empty table always allows the mark.
        if (tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
            getTablePanel().setMarcaLinhaListener((linha) -> {
                if (getTable().getRowCount() > 0) {
                    Object[] objetos = getTablePanel().getGridControler().getDados2().get(linha);
                    Long id = (Long) objetos[getTablePanel().getTable().getIndexColuna("")];
                    StatusDAV status = DavRN.getInstance().getStatusDav(id);
                    if (!StatusDAV.FECHADO.equals(status)) {
                        return false;
                    }
                }
                return true;
            });
        }
        // Propriedade que define se o total dos Davs deve ser exibido ao usuário.
        if (PropriedadeRN.getInstance().getPropriedadeBoolean(
                Contexto.getInstance().getFilial(),
                594
        )) {
            getTablePanel().doUseTotalizador(true);
        }
    }

    /**
     * Gera um pedido a partir do orçamento selecionado.
     */
    private void gerarPedido() throws UnicoMensagemUsuarioException {
        // Does nothing when no row is selected. The order is created and committed first, then
        // loaded again only to show its code. When the lookup returns null, no message is shown
        // but the list is still refreshed. Exceptions go to the caller, which is the
        // btnGerarPedido listener.
        if (isLinhaSelecionada()) {
            Long idDav = getValorFromLinhaSelecionadaLong("");
            ConnectionSql.inicioTransacao();
            Long idPedido = DavRN.getInstance().criarPedidoAPartirDeOrcamento(Contexto.getInstance().getSessao(), idDav);
            ConnectionSql.commit();

            Dav pedido = DavRN.getInstance().buscarPorId(idPedido);
            if (pedido != null) {
                MensagemSistema.showMensagemInformacao(
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii("") + pedido.getCodigo() + IIiIiiiiiIIII.IiiIIiiiiiiii("")
                );
            }

            atualizaTabela();
        }
    }

    /**
     * Together with the mark-row listener and getDocumentosSelecionados, this listener keeps only
     * FECHADO DAVs checked.
     */
    private void configurarTable() {
        // On click, when the clicked row's DAV is not FECHADO and the check column exists, the
        // listener sets that cell back to false and consumes the event. mouseReleased runs the
        // same logic, so a check that a release would set is cleared as well.
        getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evento) {
                if (getTable().getSelectedRow() > -1) {
                    StatusDAV status = getStatusDav();
                    int indexColuna = getTable().getIndexColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                    if (!StatusDAV.FECHADO.equals(status) && indexColuna > -1) {
                        getTable().setValueAt(false, getTable().getSelectedRow(), indexColuna);
                        evento.consume();
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent evento) {
                mouseClicked(evento);
            }

        });
    }

    /**
     * Nothing is saved when the item is clicked. The service order is built in memory from the
     * DAV, then opened for editing in a transaction document. Only when the user saves does
     * depoisGravar mark the DAV ORDEM_SERVICO_GERADA, link the service order back to the DAV and
     * refresh this list. A cancelled edit leaves both records unchanged.
     */
    public UnicoMenuItem getBtnGerarOrdemServico() {
        if (btnGerarOrdemServico == null) {
            btnGerarOrdemServico = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnGerarOrdemServico.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnGerarOrdemServico.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evento) {
                    if (isLinhaSelecionada()) {
                        try {
                            // Final so that the anonymous transaction below can capture the DAV id
                            // and use it after the save.
                            final Long idDavOS = getValorFromLinhaSelecionadaLong("");
                            OrdemServico ordemServico = OrdemServicoRN.getInstance().gerarOrdemServicoPorDavOS(idDavOS);

                            OrdemServicoTransacao transacao = new OrdemServicoTransacao(null, "") {

                                @Override
                                protected void depoisGravar() throws UnicoMensagemUsuarioException {
                                    // The base save logic runs first, so getObjetoGravado holds
                                    // the stored service order before it is reloaded below.
                                    super.depoisGravar();

                                    Dav davOS = DavRN.getInstance().buscarPorId(idDavOS);
                                    davOS.setStatus(StatusDAV.ORDEM_SERVICO_GERADA);
                                    DavRN.getInstance().alterar(davOS, Contexto.getInstance().getSessao());

                                    // The saved service order is reloaded by id, so the DAV link
                                    // is written onto the stored version and not onto the object
                                    // built from the DAV.
                                    OrdemServico ordemServico = OrdemServicoRN.getInstance().buscarPorId(getObjetoGravado().getId());
                                    ordemServico.setIdDavOS(idDavOS);
                                    OrdemServicoRN.getInstance().alterar(ordemServico, Contexto.getInstance().getSessao());

                                    // Qualified with DavWW.this so that the list window refreshes,
                                    // not the transaction.
                                    DavWW.this.atualizaTabela();
                                }
                            };
                            transacao.criarTransacaoPorObjeto(ordemServico);

                            TrabalharComFrame.addDocument(transacao);
                        } catch (UnicoMensagemUsuarioException ex) {
                            UnicoTratamentoExcecao.tratarErro(ex);
                        }
                    }
                }

            });
        }
        return btnGerarOrdemServico;
    }

    public UnicoMenuItem getBtnGerarRegistroProducao() {
        if (btnGerarRegistroProducao == null) {
            btnGerarRegistroProducao = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnGerarRegistroProducao.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnGerarRegistroProducao.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evento) {
                    // Ids come from the checked rows when the grid uses check boxes, otherwise
                    // from the selected row; with neither, nothing happens. For example, three
                    // checked rows send three ids, and no checked rows with row id 42 selected
                    // send [42]. Only a YES answer (0) runs incluirRegistroProducao with flag true
                    // in one transaction. A false result shows a warning that names the document
                    // type.
                    try {
                        List<Long> idsDavs = null;
                        if(getTablePanel().getGridControler().isUsarCheckbox()){
                            idsDavs = getTablePanel().getIdsSelecionados("");
                        }
                        // Falls back to the single selected row when the check boxes gave nothing
                        // or are not in use.
                        if (Util.listNullOrEmpty(idsDavs) && getValorFromLinhaSelecionadaLong("") != null) {
                            idsDavs = Arrays.asList(getValorFromLinhaSelecionadaLong(""));
                        }
                        if (!Util.listNullOrEmpty(idsDavs)) {
                            int opcao = MensagemSistema.showMensagemPerguntaYESNO(
                                    IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                    IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                    + tipoDocumento.getTituloImpressao()
                                    + IIiIiiiiiIIII.IiiIIiiiiiiii("")
                            );
                            if (opcao == 0) {
                                ConnectionSql.inicioTransacao();
                                boolean resultado = DavRN.getInstance().incluirRegistroProducao(Contexto.getInstance().getSessao(), idsDavs, true);
                                ConnectionSql.commit();
                                if (resultado) {
                                    MensagemSistema.showMensagemInformacao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                                } else {
                                    MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                            + tipoDocumento.getTituloImpressao()
                                            + IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                    );
                                }
                            }
                        }
                    } catch (UnicoMensagemUsuarioException ex) {
                        UnicoTratamentoExcecao.tratarErro(ex);
                    }
                }
            });
        }
        return btnGerarRegistroProducao;
    }

    private UnicoMenuItem getBtnMesclar() {
        if (btnMesclar == null) {
            btnMesclar = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnMesclar.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Merging needs more than one checked DAV. getDocumentosSelecionados throws if any
            // checked row is not FECHADO, so the merge is abandoned. The items of all DAVs are
            // gathered and pre-marked as selected. For quotes and orders the user picks items and
            // seller in MesclagemItensDavView, and closing it without OK ends the action before
            // any transaction starts. For other types all items are merged with no seller. One or
            // zero checked rows only show a warning.
            btnMesclar.addActionListener(evento -> {
                try {
                    List<Long> idsDavs = getDocumentosSelecionados();

                    if (idsDavs.size() > 1) {
                        List<DavItem> itensDocumentoOriginal = new ArrayList<>();
                        for (Long id : idsDavs) {
                            itensDocumentoOriginal.addAll(DavItemRN.getInstance().buscarListaPorIdDav(id));
                        }
                        // Stays null for pre-sales and service-order DAVs, which skip the
                        // item-picking dialog.
                        Long idVendedor = null;
                        for (DavItem item : itensDocumentoOriginal) {
                            item.setSelecionado(true);
                        }

                        if (tipoDocumento.in(TipoDocumentoDAV.ORCAMENTO, TipoDocumentoDAV.PEDIDO)) {
                            MesclagemItensDavView mesclagemItensDavView = new MesclagemItensDavView(itensDocumentoOriginal);
                            if (!mesclagemItensDavView.isOk()) {
                                return;
                            }
                            itensDocumentoOriginal = mesclagemItensDavView.getItensSelecionados();
                            idVendedor = mesclagemItensDavView.getVendedor();
                        }

                        ConnectionSql.inicioTransacao();
                        Long idDocumentoMesclado = DavRN.getInstance().mesclarDocumentos(Contexto.getInstance().getSessao(), idVendedor, idsDavs, itensDocumentoOriginal);
                        ConnectionSql.commit();
                        atualizaTabela();
                        MensagemSistema.showMensagemInformacao(
                                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("") + DavRN.getInstance().getCodigoDavFormatado(idDocumentoMesclado) + IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        );

                    } else {
                        MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                    }

                } catch (UnicoMensagemUsuarioException ex) {
                    UnicoTratamentoExcecao.tratarErro(ex);
                }

            });
        }
        return btnMesclar;
    }

    public UnicoMenuItem getBtnEstornarMesclado() {
        if (btnEstornarMesclado == null) {
            btnEstornarMesclado = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Enabled only when the selection listener finds that the row came from a merge. A
            // null or zero id shows an error and returns before a transaction is opened. Otherwise
            // the merge is reversed with flag true in one transaction, and the list is refreshed
            // before the confirmation message.
            btnEstornarMesclado.addActionListener(evento -> {
                try {
                    Long idOrcamento = getValorFromLinhaSelecionadaLong("");
                    if (Util.longNullOuZero(idOrcamento)) {
                        MensagemSistema.showMensagemErro(
                                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        );
                        return;
                    }
                    ConnectionSql.inicioTransacao();
                    DavRN.getInstance().estornarMesclagem(Contexto.getInstance().getSessao(), idOrcamento, true);
                    ConnectionSql.commit();
                    atualizaTabela();
                    MensagemSistema.showMensagemInformacao(
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                            IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    );
                } catch (UnicoMensagemUsuarioException ex) {
                    UnicoTratamentoExcecao.tratarErro(ex);
                }
            });
        }
        return btnEstornarMesclado;
    }

    private UnicoMenuItem getBtnGerarPedido() {
        if (btnGerarPedido == null) {
            btnGerarPedido = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnGerarPedido.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnGerarPedido.setText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // The listener only passes errors from gerarPedido to the shared handler, so the
            // method itself can throw.
            btnGerarPedido.addActionListener(evento -> {
                try {
                    gerarPedido();
                } catch (UnicoMensagemUsuarioException ex) {
                    UnicoTratamentoExcecao.tratarErro(ex);
                }
            });
        }
        return btnGerarPedido;
    }

    /**
     * Shared container for the optional menu items that the constructor appends. It is set to
     * always drop down, so a click opens the list instead of running a default action.
     */
    private UnicoSplitButton getBtnMenu() {
        if (btnMenu == null) {
            btnMenu = new UnicoSplitButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnMenu.setToolTipText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnMenu.setIcon(IconesFactory.getImageIcon(IconesFactory.Botoes.INCLUIR));
            btnMenu.setAlwaysDropdown(true);
        }
        return btnMenu;
    }

    private UnicoButton getBtnEmail() {
        if (btnEmail == null) {
            btnEmail = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.EMAIL);
            btnEmail.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnEmail.setText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // The button and the F6 shortcut that the constructor registers run the same
            // enviarDavPorEmail.
            btnEmail.addActionListener(evento -> {
                try {
                    enviarDavPorEmail();
                } catch (UnicoMensagemUsuarioException ex) {
                    UnicoTratamentoExcecao.tratarErro(ex);
                }
            });
        }
        return btnEmail;
    }

    private UnicoButton getBtnAssinatura() {
        if (btnAssinatura == null) {
            btnAssinatura = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.INCLUIR);
            btnAssinatura.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnAssinatura.setText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // abrirTelaAssinatura ignores the click when no row is selected.
            btnAssinatura.addActionListener(evento -> {
                try {
                    abrirTelaAssinatura();
                } catch (UnicoMensagemUsuarioException ex) {
                    UnicoTratamentoExcecao.tratarErro(ex);
                }
            });
        }
        return btnAssinatura;
    }

    @Override
    protected void duplicar() throws UnicoMensagemUsuarioException {
        // With the PAF rule the user must confirm. An answer of 1 (NO) stops, and any other value
        // goes on to the base duplicate.
        if (isFilialAplicaRegraPaf) {
            int opcao = MensagemSistema.showMensagemPerguntaYESNO(
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    IIiIiiiiiIIII.IiiIIiiiiiiii("")
            );

            if (opcao == 1) {
                return;
            }
        }
        super.duplicar();
    }

    @Override
    protected boolean podeAlterarDuploClickGrid() throws UnicoMensagemUsuarioException {
        // Double-click editing needs both the base permission and a type other than DAV_OS,
        // matching the alter button being hidden for that type.
        if (super.podeAlterarDuploClickGrid()) {
            return !tipoDocumento.equals(TipoDocumentoDAV.DAV_OS);
        }
        return false;

    }

    /**
     * statusDav must not be null. Every caller first checks that a row is selected, which is the
     * only case where getStatusDav returns a status.
     */
    private boolean podeAlterarDav(StatusDAV statusDav) {
        return statusDav.isPodeAlterar() && tipoDocumento != TipoDocumentoDAV.DAV_OS;
    }

    /**
     * The merge-origin check through DavCommonRN runs first, on every selection change, even when
     * the type is DAV_OS.
     */
    private boolean podeEstornarMesclado(Long idOrcamento) {
        return DavCommonRN.getInstance().isDocumentoOriginadoMesclagem(idOrcamento) && tipoDocumento != TipoDocumentoDAV.DAV_OS;
    }

    /**
     * Unlike podeAlterarDav, this depends only on the status's delete action and not on the
     * document type.
     */
    private boolean podeExcluirDav(StatusDAV statusDav) {
        return statusDav.getTipoAcaoExcluir().equals(TipoAcaoExcluir.EXCLUIR);
    }

    private void enviarDavPorEmail() throws UnicoMensagemUsuarioException {
        // Checked ids take priority over the selected row. When several are checked, they must all
        // belong to the same client, or an exception stops the action before the window opens.
        // Their codes are joined with a separator in list order; for example, codes 10 and 11 of
        // one client produce "10", the separator, then "11". With nothing checked, the single
        // selected DAV is sent. The e-mail window receives both the Dav list and the code text.
        List<Long> idsSelecionados = getTablePanel().getIdsSelecionados("");
        if (isLinhaSelecionada() || idsSelecionados.size() > 0) {
            JanelaEnviarEmailDAV janelaEmail = new JanelaEnviarEmailDAV(tipoDocumento.getTipoModelo());
            List<Dav> listaDoc;
            Long idCliente = null;
            String codigos = "";

            if (idsSelecionados.size() > 0) {
                listaDoc = DavRN.getInstance().buscarListaPorIds(idsSelecionados);
                for (Dav dav : listaDoc) {
                    if (idCliente == null) {
                        idCliente = dav.getIdCliente();
                        codigos = dav.getCodigo().toString();
                    } else {
                        codigos += IIiIiiiiiIIII.IiiIIiiiiiiii("") + dav.getCodigo();
                        if (!idCliente.equals(dav.getIdCliente())) {
                            throw new UnicoMensagemUsuarioException(
                                    IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                    IIiIiiiiiIIII.IiiIIiiiiiiii("")
                            );
                        }
                    }
                }
            } else {
                Dav dav = DavRN.getInstance().buscarPorId(getValorFromLinhaSelecionadaLong(""));
                codigos = dav.getCodigo().toString();
                listaDoc = new ArrayList<>();
                listaDoc.add(dav);
            }

            janelaEmail.setId(listaDoc, codigos);
            janelaEmail.setVisible(true);
        }
    }

    private void abrirTelaAssinatura() throws UnicoMensagemUsuarioException {
        // Opens the signature window for the selected DAV and does nothing without a selection.
        if (isLinhaSelecionada()) {
            JanelaAssinaturaPedido janelaAssinatura = new JanelaAssinaturaPedido();
            janelaAssinatura.setId(getValorFromLinhaSelecionadaLong(""));
            janelaAssinatura.setVisible(true);
        }
    }

    /**
     * Returns null when no row is selected. The status is read from DavRN each time, not from the
     * grid cell, so it reflects the stored DAV.
     */
    private StatusDAV getStatusDav() {
        if (isLinhaSelecionada()) {
            return DavRN.getInstance().getStatusDav(getValorFromLinhaSelecionadaLong(""));
        }
        return null;
    }

    @Override
    protected void incluir() throws UnicoMensagemUsuarioException {
        // When filial property 425 is on, the same property getTxtVendedor reads as
        // isVendedorDisparaPreAutorizacao, a non-administrator must have preferences with a
        // non-zero DAV seller id. Otherwise the exception stops inclusion before the base class
        // opens anything.
        if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 425)
                && !Contexto.getInstance().getUsuario().isAdministrador()
                && (Contexto.getInstance().getUsuario().getPreferenciaUsuario() == null
                || Util.longNullOuZero(Contexto.getInstance().getUsuario().getPreferenciaUsuario().getIdVendedorDav()))) {
            throw new UnicoMensagemUsuarioException(
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    IIiIiiiiiIIII.IiiIIiiiiiiii("")
            );
        }
        super.incluir();
    }

    @Override
    protected void alterar() throws UnicoMensagemUsuarioException {
        // Without a selection, or when the status does not allow changes, the method returns
        // silently. With the PAF rule, a DAV printed on ECF raises an error instead of opening for
        // editing.
        if (isLinhaSelecionada()) {
            if (podeAlterarDav(getStatusDav())) {
                if (isFilialAplicaRegraPaf) {
                    Long idDavAlterar = getValorFromLinhaSelecionadaLong("");
                    boolean isImpressoEmEcf = DavRN.getInstance().isImpressoEmEcf(idDavAlterar);

                    if (isImpressoEmEcf) {
                        throw new UnicoMensagemUsuarioException(
                                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        );
                    }
                }

                super.alterar();
            }
        }
    }

    /**
     * Delete is routed to excluirDav, so the base class never removes the record.
     */
    protected void excluir() throws UnicoMensagemUsuarioException {
        excluirDav();
    }

    private void excluirDav() throws UnicoMensagemUsuarioException {
        // The status must allow EXCLUIR. With the PAF rule, DAVs printed on ECF raise an error.
        // The confirmation block below also requires the PAF rule to be off, so with the rule on,
        // the method ends after the ECF check without cancelling.
        if (isLinhaSelecionada() && podeExcluirDav(getStatusDav())) {
            if (isFilialAplicaRegraPaf) {
                Long idDavExcluir = getValorFromLinhaSelecionadaLong("");
                boolean isImpressoEmEcf = DavRN.getInstance().isImpressoEmEcf(idDavExcluir);

                if (isImpressoEmEcf) {
                    throw new UnicoMensagemUsuarioException(
                            IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                            IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    );
                }
            }

            if (isLinhaSelecionada() && !isApenasVisualizar() && !isFilialAplicaRegraPaf) {
                // The confirmation text is built from a shared opening, a part for each document
                // type and a shared ending. A type with no branch gets only the opening and the
                // ending.
                String mensagem = IIiIiiiiiIIII.IiiIIiiiiiiii("");
                if (tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
                    mensagem += IIiIiiiiiIIII.IiiIIiiiiiiii("");
                } else if (tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
                    mensagem += IIiIiiiiiIIII.IiiIIiiiiiiii("");
                } else if (tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)) {
                    mensagem += IIiIiiiiiIIII.IiiIIiiiiiiii("");
                } else if (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
                    mensagem += IIiIiiiiiIIII.IiiIIiiiiiiii("");
                }

                mensagem += IIiIiiiiiIIII.IiiIIiiiiiiii("");

                int opcao = MensagemSistema.showMensagemPerguntaYESNO(IIiIiiiiiIIII.IiiIIiiiiiiii(""), mensagem);

                // YES (0) changes the DAV's status to CANCELADO in one transaction and refreshes.
                // The record stays in the database and shows up under the cancelled filter.
                if (opcao == 0) {
                    ConnectionSql.inicioTransacao();
                    DavRN.getInstance().alterarStatusDav(
                            Contexto.getInstance().getSessao(),
                            getValorFromLinhaSelecionadaLong(""),
                            StatusDAV.CANCELADO);
                    ConnectionSql.commit();
                    atualizaTabela();
                }
            }
        }
    }

    /**
     * Scans only when the check column is in the column model. Rows are taken in order, and each
     * checked row must show the FECHADO description in its status column. One checked row in any
     * other status throws and drops the whole list. For example, closed rows 0 and 2 checked give
     * [id0, id2]; no checked rows give an empty list.
     */
    public List<Long> getDocumentosSelecionados() throws UnicoMensagemUsuarioException {
        final List<Long> list = new ArrayList<>();
        if (getTable().getColumnModel().getColumnIndex(IIiIiiiiiIIII.IiiIIiiiiiiii("")) > -1) {
            for (int i = 0; i < getTablePanel().getTable().getRowCount(); i++) {
                if (getTable().getValorPorIdColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), i).equals(true)) {
                    if (!getTable().getValorPorIdColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), i).equals(StatusDAV.FECHADO.getDescricao())) {
                        throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                    } else {
                        list.add((Long) getTable().getValorPorIdColuna("", i));
                    }
                }
            }
        }
        return list;
    }

    /**
     * The edit transaction receives the window id, the transaction title picked in the constructor
     * and the document type, so one DavTransacao class serves every type.
     */
    protected JanelaTransacao criaTransacaoFilha() {
        return new DavTransacao(getId(), tituloTransacao, tipoDocumento);
    }

    /**
     * Header order: status, optional seller, period type, start date, end date, then the filter
     * button. The seller field is added only for users who are not client-access. filtrarDavs
     * creates it lazily anyway, and client users are filtered by their own entity instead.
     */
    private void montarBarraFerramentas() {
        addComponenteCabecalho(new UnicoLabel(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
        addComponenteCabecalho(getComboSituacaoFiltro());

        if (isAcessoUsuario()) {
            addComponenteCabecalho(new UnicoLabel(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
            addComponenteCabecalho(getTxtVendedor());
        }

        addComponenteCabecalho(getComboPeriodoFiltro());
        addComponenteCabecalho(getDataInicialFiltro());
        addComponenteCabecalho(new UnicoLabel(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
        addComponenteCabecalho(getDataFinalFiltro());
        addComponenteCabecalho(getBtnFiltrar());
    }

    /**
     * For a non-administrator with preferences, when any of the three filial properties is on, the
     * field is preset to the preferred DAV seller. When the serial-sales or pre-authorization
     * property is on and that seller exists, the list is filtered at once and the field is locked.
     * With only the shared-cash property, the value is preset but stays editable.
     */
    public UnicoEntidadeTableComboBox getTxtVendedor() {
        if (txtVendedor == null) {
            txtVendedor = new UnicoEntidadeTableComboBox(TipoEntidade.REPRESENTANTE);
            txtVendedor.setComportamentoComponenteInativo(ComportamentoComponenteRegistroInativo.NAO_PERMITIR);
            txtVendedor.setPreferredSize(new Dimension(200, 20));
            txtVendedor.setIdTrabalharCom(null);

            boolean isCaixaCompartilhado = PropriedadeRN.getInstance().getPropriedadeBoolean(
                    Contexto.getInstance().getFilial(), 161);
            boolean isControleVendasSerie = PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 317);
            boolean isVendedorDisparaPreAutorizacao = PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 425);

            if ((isCaixaCompartilhado || isControleVendasSerie || isVendedorDisparaPreAutorizacao)) {
                Usuario usuario = Contexto.getInstance().getUsuario();
                if (usuario.getPreferenciaUsuario() != null && !usuario.isAdministrador()) {
                    txtVendedor.setValor(usuario.getPreferenciaUsuario().getIdVendedorDav());

                    if (isControleVendasSerie || isVendedorDisparaPreAutorizacao) {
                        Long idVendedor = usuario.getPreferenciaUsuario().getIdVendedorDav();
                        if (idVendedor != null) {
                            // txtVendedor is already assigned here, so the nested getTxtVendedor
                            // call inside filtrarDavs returns this same instance instead of
                            // building another. The status combo already exists, because
                            // montarBarraFerramentas creates it first.
                            filtrarDavs();
                            txtVendedor.setEditable(false);
                            txtVendedor.setEnabled(false);
                        }
                    }
                }
            }
        }
        return txtVendedor;
    }

    /**
     * Index 0 makes filtrarDavs compare plain dates; index 1 makes it compare date-times covering
     * whole days.
     */
    private UnicoComboBox getComboPeriodoFiltro() {
        if (comboPeriodoFiltro == null) {
            comboPeriodoFiltro = new UnicoComboBox("");
            comboPeriodoFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboPeriodoFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboPeriodoFiltro.setSelectedIndex(0);

        }
        return comboPeriodoFiltro;
    }

    /**
     * When filial property 161 (read as isCaixaCompartilhado in getTxtVendedor) is on, both date
     * fields start at today, so the first filter shows only the current day.
     */
    private UnicoDateField getDataInicialFiltro() {
        if (dataInicialFiltro == null) {
            dataInicialFiltro = new UnicoDateField("");
            if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 161)) {
                dataInicialFiltro.setValor(DataHoraFactory.getData());
            }
        }
        return dataInicialFiltro;
    }

    /**
     * Seven fixed items match positions 0 to 6 of the constants. The eighth item, with a label
     * that depends on the license, is added only when TIPO_ACESSO or the mobile-sales license is
     * active. isAcessoUsuario returns false only when TIPO_ACESSO is active, so the
     * INCLUIDO_CLIENTE default always points at an item that exists.
     */
    private UnicoComboBox getComboSituacaoFiltro() {
        if (comboStatusFiltro == null) {
            comboStatusFiltro = new UnicoComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));

            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO) && LicencaManager.getInstance().isUniMobileVendas()) {
                comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            } else if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO)) {
                comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            } else if (LicencaManager.getInstance().isUniMobileVendas()) {
                comboStatusFiltro.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            }

            comboStatusFiltro.setSelectedIndex(isAcessoUsuario() ? EM_ABERTO : INCLUIDO_CLIENTE);

            // Registered after the default selection, so building the combo does not run a filter;
            // later changes do.
            comboStatusFiltro.addItemListener((ItemEvent evento) -> {
                filtrarDavs();
            });
        }
        return comboStatusFiltro;
    }

    private UnicoDateField getDataFinalFiltro() {
        if (dataFinalFiltro == null) {
            dataFinalFiltro = new UnicoDateField("");
            if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 161)) {
                dataFinalFiltro.setValor(DataHoraFactory.getData());
            }
        }
        return dataFinalFiltro;
    }

    private UnicoButton getBtnFiltrar() {
        if (btnFiltrar == null) {
            btnFiltrar = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.FILTRO);
            btnFiltrar.setText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnFiltrar.addActionListener(evento -> {
                filtrarDavs();
            });
        }
        return btnFiltrar;
    }

    /**
     * Rebuilds the references and conditions from scratch on each call and replaces what the grid
     * controller held, so earlier filters never pile up. The first reference is always present.
     * Further references are added only with the conditions that need them: seller, dates and
     * client entity.
     */
    private void filtrarDavs() {
        List<Condicao> condicoes = new ArrayList<>();
        List<Referencia> referencias = new ArrayList<>();
        referencias.add(new Referencia(IIiIiiiiiIIII.IiiIIiiiiiiii("")));

        // Open means ABERTO or FECHADO, and invoiced means PDV or NOTAFISCAL_GERADA, both matched
        // with CONTIDO_EM. The other positions match a single status. Position 0 adds nothing.
        if (getComboSituacaoFiltro().getSelectedIndex() == EM_ABERTO) {
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.CONTIDO_EM,
                    new Integer[]{StatusDAV.ABERTO.getId(),
                    StatusDAV.FECHADO.getId()}));
        } else if (getComboSituacaoFiltro().getSelectedIndex() == FATURADO) {
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.CONTIDO_EM,
                    new Integer[]{StatusDAV.PDV.getId(),
                    StatusDAV.NOTAFISCAL_GERADA.getId()}));
        } else if (getComboSituacaoFiltro().getSelectedIndex() == CANCELADO) {
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.IGUAL, StatusDAV.CANCELADO.getId()));
        } else if (getComboSituacaoFiltro().getSelectedIndex() == INCLUIDO_CLIENTE) {
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.IGUAL, StatusDAV.INCLUIDO_POR_CLIENTE.getId()));
        } else if (getComboSituacaoFiltro().getSelectedIndex() == MESCLADO) {
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.IGUAL, StatusDAV.MESCLADO.getId()));
        } else if (getComboSituacaoFiltro().getSelectedIndex() == DUPLICADO) {
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.IGUAL, StatusDAV.DUPLICADO.getId()));
        } else if (getComboSituacaoFiltro().getSelectedIndex() == TRANSFORMADO) {
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.IGUAL, StatusDAV.TRANSFORMADO.getId()));
        }

        int intervaloData = getComboPeriodoFiltro().getSelectedIndex();
        LocalDate dataInicial = getDataInicialFiltro().getLocalDate();
        LocalDate dataFinal = getDataFinalFiltro().getLocalDate();

        Long idVendedor = getTxtVendedor().getValorLong();
        // A null or zero seller adds no condition, so the field left empty lists every seller.
        if (!Util.longNullOuZero(idVendedor)) {
            referencias.add(new Referencia(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.IGUAL, idVendedor));
        }

        // With period type 0 the bounds are plain dates and each side is optional. One date
        // reference is added when either date is present.
        if (intervaloData == 0) {
            if (dataInicial != null || dataFinal != null) {
                referencias.add(new Referencia(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
            }

            if (dataInicial != null) {
                condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.MAIOR_IGUAL_QUE, dataInicial));
            }

            if (dataFinal != null) {
                condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.MENOR_IGUAL_QUE, dataFinal));
            }
        } else {
            // Here the bounds become date-times: the start at the start of the day, and the end at
            // LocalTime.MAX, so a range ending on day D covers D up to 23:59:59.999999999 and the
            // last day is fully included.
            LocalDateTime dataHoraInicial = dataInicial == null ? null : dataInicial.atStartOfDay();
            LocalDateTime dataHoraFinal = dataFinal == null ? null : LocalDateTime.of(dataFinal, LocalTime.MAX);

            if (dataHoraInicial != null || dataHoraFinal != null) {
                referencias.add(new Referencia(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
            }

            if (dataHoraInicial != null) {
                condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.MAIOR_IGUAL_QUE, dataHoraInicial));
            }

            if (dataHoraFinal != null) {
                condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.MENOR_IGUAL_QUE, dataHoraFinal));
            }
        }
        // Client-access users only see DAVs of their own entity, whatever else the filters hold.
        if (!isAcessoUsuario()) {
            referencias.add(new Referencia(IIiIiiiiiIIII.IiiIIiiiiiiii("")));
            condicoes.add(new Condicao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), Operador.IGUAL, Contexto.getInstance().getUsuario().getIdEntidade()));
        }

        getTablePanel().getGridControler().setReferencias(referencias);
        getTablePanel().getGridControler().setCondicoes(condicoes);
        getTablePanel().atualizaTabela();
    }

    /**
     * getIcone returns null. The description depends on the document type, and the default branch
     * covers orders.
     */
    private ImpressaoAdicionalListener getImpressaoDav() {
        if (impressaoDav == null) {
            impressaoDav = new ImpressaoAdicionalListener() {

                @Override
                public void imprimir() throws UnicoMensagemUsuarioException {
                    imprimirDav();
                }

                @Override
                public String getIcone() {
                    return null;
                }

                @Override
                public String getDescricao() {
                    if (tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
                        return "";
                    } else if (tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
                        return "";
                    }
                    return IIiIiiiiiIIII.IiiIIiiiiiiii("");
                }
            };
        }
        return impressaoDav;
    }

    private void imprimirDav() throws UnicoMensagemUsuarioException {
        // Without a selected row the user gets an error message. Printing goes through
        // ImpressaoDAVUtil, which returns where it printed. An ECF output adds a warning, and the
        // list is refreshed in every case, since printing may change the row.
        if (!isLinhaSelecionada()) {
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        Long idDav = getValorFromLinhaSelecionadaLong("");
        DavSaidaImpressao saida = ImpressaoDAVUtil.getInstance().imprimirDav(Contexto.getInstance().getSessao(), idDav);
        if (saida == DavSaidaImpressao.ECF) {
            MensagemSistema.showMensagemAtencao(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        atualizaTabela();
    }

    /**
     * True for every user unless TIPO_ACESSO is active and the current user's access type is
     * CLIENTE. The user is read from Contexto on each call.
     */
    private boolean isAcessoUsuario() {
        boolean acessoUsuario = true;
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO)) {
            Usuario usuario = Contexto.getInstance().getUsuario();
            if (usuario.getTipoAcesso() != null && usuario.getTipoAcesso() == TipoAcesso.CLIENTE) {
                acessoUsuario = false;
            }
        }
        return acessoUsuario;
    }

    private UnicoButton getBtnMargemBruta() {
        if (btnMargemBruta == null) {
            btnMargemBruta = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.CALCULA_PRECO_VENDA);
            btnMargemBruta.setNomeAcao(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Opens the markup query with the items of the selected DAV, loaded through DavItemRN.
            // Nothing happens without a selection.
            btnMargemBruta.addActionListener(evento -> {
                if (isLinhaSelecionada()) {
                    new JanelaConsultaMarkup(DavItemRN.getInstance().buscarListaPorIdDav(getValorFromLinhaSelecionadaLong("")));
                }
            });
        }
        return btnMargemBruta;
    }

    private UnicoMenuItem getBtnRastreabilidade() {
        if (btnRastreabilidade == null) {
            btnRastreabilidade = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            btnRastreabilidade.setToolTipText(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            // Loads the selected DAV's traceability list through DavRN and shows it in
            // JanelaRastreabilidade. Nothing happens without a selection.
            btnRastreabilidade.addActionListener(evento -> {
                if (isLinhaSelecionada()) {
                    Long idDav = getValorFromLinhaSelecionadaLong("");

                    List rastreabilidades = DavRN.getInstance().buscarListaRastreabilidade(idDav);

                    JanelaRastreabilidade janela = new JanelaRastreabilidade(rastreabilidades);
                    janela.setVisible(true);

                }
            });
        }
        return btnRastreabilidade;
    }

    /**
     * Groups the two conference actions. Both apply the same checks on the selected order before
     * opening their transaction.
     */
    public UnicoSplitButton getBotaoMenuConferencia() {
        if (botaoMenuConferencia == null) {
            botaoMenuConferencia = new UnicoSplitButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            botaoMenuConferencia.add(getBotaoIncluirItensConferencia());
            botaoMenuConferencia.add(getBotaoCompararConferencia());
        }
        return botaoMenuConferencia;
    }

    public UnicoMenuItem getBotaoIncluirItensConferencia() {
        if (botaoIncluirItensConferencia == null) {
            botaoIncluirItensConferencia = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            botaoIncluirItensConferencia.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evento) {
                    // The id is read through the table panel. Null or zero ids and DAVs that are
                    // not found are ignored without a message. Orders already checked, or that are
                    // CANCELADO, NOTAFISCAL_GERADA or PARCIAL, get a warning. Only the others open
                    // the item-inclusion conference, titled with a prefix plus the DAV code, with
                    // flag false.
                    Long idDav = getTablePanel().getValorFromLinhaSelecionadaLong("");
                    if (!Util.longNullOuZero(idDav)) {
                        Dav dav = DavCommonRN.getInstance().buscarPorId(idDav);
                        if (dav != null) {
                            if (dav.isConferido()) {
                                MensagemSistema.showMensagemAtencao(
                                        IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                        IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                );
                            } else if (StatusDAV.CANCELADO.equals(dav.getStatus()) || StatusDAV.NOTAFISCAL_GERADA.equals(dav.getStatus()) || StatusDAV.PARCIAL.equals(dav.getStatus())) {
                                MensagemSistema.showMensagemAtencao(
                                        IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                        IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                );
                            } else {
                                try {
                                    ConferenciaPedidoIncluirItensTransacao transacao = new ConferenciaPedidoIncluirItensTransacao(getId(), IIiIiiiiiIIII.IiiIIiiiiiiii("") + dav.getCodigo(), idDav, false);
                                    TrabalharComFrame.addDocument(transacao);
                                } catch (UnicoMensagemUsuarioException ex) {
                                    UnicoTratamentoExcecao.tratarErro(ex);
                                }
                            }
                        }
                    }
                }

            });

        }
        return botaoIncluirItensConferencia;
    }

    public UnicoMenuItem getBotaoCompararConferencia() {
        if (botaoCompararConferencia == null) {
            botaoCompararConferencia = new UnicoMenuItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            botaoCompararConferencia.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evento) {
                    // Uses the same checks as the item-inclusion action, then opens the divergence
                    // comparison for the order. Changing the checks in one place without the other
                    // would let the two conference paths accept different orders.
                    Long idDav = getTablePanel().getValorFromLinhaSelecionadaLong("");
                    if (!Util.longNullOuZero(idDav)) {
                        Dav dav = DavCommonRN.getInstance().buscarPorId(idDav);
                        if (dav != null) {
                            if (dav.isConferido()) {
                                MensagemSistema.showMensagemAtencao(
                                        IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                        IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                );
                            } else if (StatusDAV.CANCELADO.equals(dav.getStatus()) || StatusDAV.NOTAFISCAL_GERADA.equals(dav.getStatus()) || StatusDAV.PARCIAL.equals(dav.getStatus())) {
                                MensagemSistema.showMensagemAtencao(
                                        IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                        IIiIiiiiiIIII.IiiIIiiiiiiii("")
                                );
                            } else {
                                try {
                                    ConferenciaPedidoDivergenciaTransacao transacao = new ConferenciaPedidoDivergenciaTransacao(getId(), IIiIiiiiiIIII.IiiIIiiiiiiii("") + dav.getCodigo(), idDav, false);
                                    TrabalharComFrame.addDocument(transacao);
                                } catch (UnicoMensagemUsuarioException ex) {
                                    UnicoTratamentoExcecao.tratarErro(ex);
                                }
                            }
                        }
                    }
                }

            });

        }
        return botaoCompararConferencia;
    }
}
