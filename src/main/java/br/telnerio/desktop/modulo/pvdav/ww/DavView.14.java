package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.LicencaManager;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Promocao;
import br.telnerio.commons.domain.pojo.enuns.ApresentacaoSaldoEstoque;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamento;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pdv.regranegocio.TabelaFinanciamentoRN;
import br.telnerio.commons.modulo.produto.regranegocio.KitRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoRN;
import br.telnerio.desktop.UnicoButtonGroup;
import br.telnerio.desktop.UnicoComponent;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoRadioButton;
import br.telnerio.desktop.UnicoTableBotoesPanel;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import unnamed.IIiIiiiiiIIII;

public class DavView
extends UnicoFormPanel<Dav> {
    boolean isHabilitadoPautaPrecoItem;
    TipoDocumentoDAV tipoDocumento;
    private Long idTabelaFinanciamentoAtual;
    private Long idTabelaFinanciamentoAPrazo;
    private UnicoForm formItens;
    boolean isFilialAplicaRegraPaf;
    private UnicoRadioButton rbTabelaFinanciamentoPadrao;
    private UnicoRadioButton rbTabelaFinanciamentoPromocao;
    private UnicoButtonGroup groupFinanciamento;
    private KeyListener listenerCalculaPreco;

    public UnicoForm getFormItens() {
        if (this.formItens == null) {
            this.formItens = new UnicoForm(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.formItens.setNaoConfiguravelUsuario(true);
            if (!this.isUtilizaTabelaFinanciamento() && this.isHabilitadoPautaPrecoItem && !FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO)) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboPautaPrecoItem(), 25, false, true);
            }
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "", this.getTxtProduto(), 25, false, false);
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getTxtProduto().getTextDisplay(), 35, false, false);
            boolean hasExpedicaoAtiva = this.isExpedicaoAtiva();
            if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 37) && (this.tipoDocumento.equals((Object)TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals((Object)TipoDocumentoDAV.ORCAMENTO))) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboUnidadeMedida(), 8, false, false);
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtInformacaoAdicionalProduto(), 20, false, false);
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBtnDetalhe(), 3, hasExpedicaoAtiva);
            } else {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboUnidadeMedida(), 8, false, hasExpedicaoAtiva);
            }
            boolean hasTipoDocumentoPedido = !this.tipoDocumento.equals((Object)TipoDocumentoDAV.PEDIDO);
            ApresentacaoSaldoEstoque apresentacaoSaldoEstoque = Contexto.getInstance().getUsuario().getPreferenciaUsuario().getApresentacaoSaldoEstoque();
            if (!hasExpedicaoAtiva && !this.isVendaProgramadaEntregaFutura()) {
                if ((this.tipoDocumento.equals((Object)TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals((Object)TipoDocumentoDAV.PEDIDO)) && apresentacaoSaldoEstoque != null && apresentacaoSaldoEstoque.equals((Object)ApresentacaoSaldoEstoque.APRESENTA_POR_LOJA) && this.isAcessoUsuario()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, false);
                    if (LicencaManager.getInstance().isEnterprise()) {
                        this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBotaoVisualizarSaldoEstoquePorLoja(), 3, hasTipoDocumentoPedido);
                    }
                } else if (this.isAcessoUsuario()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, hasTipoDocumentoPedido);
                }
            }
            if (hasExpedicaoAtiva || this.isVendaProgramadaEntregaFutura()) {
                if (hasExpedicaoAtiva) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getComboTipoRetiradaEntregaItem(), 30, false, false);
                }
                if (LicencaManager.getInstance().isEnterprise()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), (UnicoComponent)this.getComboFilial(), 50, false, false);
                }
                if (ApresentacaoSaldoEstoque.APRESENTA_POR_LOJA.equals((Object)apresentacaoSaldoEstoque) && LicencaManager.getInstance().isEnterprise()) {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, false);
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBotaoVisualizarSaldoEstoquePorLoja(), 3, hasTipoDocumentoPedido);
                } else {
                    this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtSaldo(), 10, false, hasTipoDocumentoPedido);
                }
            }
            if (this.tipoDocumento.equals((Object)TipoDocumentoDAV.PEDIDO)) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtPrecoUltimaVenda(), 12, false, true);
            }
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "", this.getTxtPrecoUnit(), 15, false, !this.isAcessoUsuario());
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtQtde(), 15, false, false);
            if (this.isAcessoUsuario()) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getComboTipoValorDescontoProduto(), 13, false, false);
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getTxtDesconto(), 15, false, false);
            }
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtTotal(), 15, false, false);
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.BRINDE) && (this.tipoDocumento.equals((Object)TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals((Object)TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals((Object)TipoDocumentoDAV.DAV_OS))) {
                this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getChkBrinde(), 10, false, false);
            }
            this.formItens.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, this.getBtnGravaProduto(), 20, false, true);
        }
        return this.formItens;
    }

    private boolean isExpedicaoAtiva() {
        return (this.tipoDocumento.equals((Object)TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals((Object)TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals((Object)TipoDocumentoDAV.ORCAMENTO)) && ModuloManager.getInstance().isAtivo(Modulo.EXPEDICAO);
    }

    public UnicoTableBotoesPanel getTableBotoesPanel() {
        UnicoTableBotoesPanel tablePanel = new UnicoTableBotoesPanel();
        tablePanel.setLarguraPadraoBotao(100);
        tablePanel.setTable(this.getTableItens(), 22, 30);
        tablePanel.setQuantidadeBotoesVisiveis(6);
        tablePanel.addBotao(this.getBtnInserir());
        tablePanel.addBotao(this.getBtnAlterar());
        if (!this.isFilialAplicaRegraPaf || this.tipoDocumento != TipoDocumentoDAV.PREVENDA) {
            tablePanel.addBotao(this.getBtnExcluir());
        }
        tablePanel.addBotao(this.getBtnDescontoItem());
        if (KitRN.getInstance().isKitAtivoSistema()) {
            tablePanel.addBotao(this.getBtnEditarKit());
        }
        tablePanel.addBotao(this.getBtnCancelar());
        if (LicencaManager.getInstance().isMateriaisConstrucao()) {
            tablePanel.addBotao(this.getBtnImportarOrcamentoSistemaTintas());
        }
        if (!LicencaManager.getInstance().isPlusStart()) {
            tablePanel.addBotao(this.getBtnVariacoes());
            if (!this.tipoDocumento.equals((Object)TipoDocumentoDAV.ORCAMENTO)) {
                tablePanel.addBotao(this.getBtnNumeroSerie());
            }
        }
        return tablePanel;
    }

    public UnicoForm getFormTotais() {
        UnicoForm formTotais = new UnicoForm();
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtTotalProdutos(), 20, false, false);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtBaseDescontoSubTotal(), 20, false, true);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtPercDescontoSubTotal(), 20, false);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtDescontoSubTotal(), 20, false);
        formTotais.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getTxtValorLiquido(), 20, false, false);
        return formTotais;
    }

    public KeyListener getListenerCalculaPreco() {
        if (this.listenerCalculaPreco == null) {
            this.listenerCalculaPreco = new KeyAdapter(){

                @Override
                public void keyReleased(KeyEvent evento) {
                    // key code 10 is Enter
                    if (evento.getComponent() == DavView.this.getTxtQtde() && evento.getKeyCode() != 10) {
                        DavView.this.atualizaDesconto();
                    }
                    DavView.this.calculaPreco();
                }
            };
        }
        return this.listenerCalculaPreco;
    }

    private UnicoRadioButton getRbTabelaFinanciamentoPadrao() {
        if (this.rbTabelaFinanciamentoPadrao == null) {
            this.rbTabelaFinanciamentoPadrao = new UnicoRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.rbTabelaFinanciamentoPadrao.setSelected(true);
            this.rbTabelaFinanciamentoPadrao.addActionListener(evento -> this.atualizarTabelaFinanciamento());
        }
        return this.rbTabelaFinanciamentoPadrao;
    }

    public UnicoRadioButton getRbTabelaFinanciamentoPromocao() {
        if (this.rbTabelaFinanciamentoPromocao == null) {
            this.rbTabelaFinanciamentoPromocao = new UnicoRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.rbTabelaFinanciamentoPromocao.addActionListener(evento -> this.atualizarTabelaFinanciamento());
        }
        return this.rbTabelaFinanciamentoPromocao;
    }

    public void atualizaGroupFinanciamento() {
        if (!Util.longNullOuZero(this.idTabelaFinanciamentoAPrazo)) {
            this.getGroupFinanciamento().setVisivel(true);
            TabelaFinanciamento tabela = (TabelaFinanciamento)(Object)TabelaFinanciamentoRN.getInstance().buscarPorId(this.idTabelaFinanciamentoAPrazo);
            Promocao promocao = PromocaoRN.getInstance().buscarPorId(((DavItem)this.getItens().stream().filter(i -> !i.isCancelado()).findFirst().get()).getIdPromocaoPrazo());
            if (tabela != null && promocao != null) {
                String text = new StringBuilder().insert(0, tabela.getCodigo()).append(IIiIiiiiiIIII.IiiIIiiiiiiii("")).append(tabela.getNome()).append(IIiIiiiiiIIII.IiiIIiiiiiiii("")).append(promocao.getCodigo()).append(IIiIiiiiiIIII.IiiIIiiiiiiii("")).append(promocao.getNome()).append(IIiIiiiiiIIII.IiiIIiiiiiiii("")).toString();
                this.getRbTabelaFinanciamentoPromocao().setText(text);
                this.getRbTabelaFinanciamentoPromocao().setDica(text);
            }
            TabelaFinanciamento tabelaAtual = (TabelaFinanciamento)(Object)TabelaFinanciamentoRN.getInstance().buscarPorId(this.idTabelaFinanciamentoAtual);
            if (tabelaAtual != null) {
                String text2 = new StringBuilder().insert(0, tabelaAtual.getCodigo()).append(IIiIiiiiiIIII.IiiIIiiiiiiii("")).append(tabelaAtual.getNome()).toString();
                this.getRbTabelaFinanciamentoPadrao().setText(text2);
                this.getRbTabelaFinanciamentoPadrao().setDica(text2);
            }
        } else {
            this.getGroupFinanciamento().setVisivel(false);
        }
        this.getGroupFinanciamento().repack();
    }

    private UnicoButtonGroup getGroupFinanciamento() {
        if (this.groupFinanciamento == null) {
            this.groupFinanciamento = new UnicoButtonGroup(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.groupFinanciamento.addRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getRbTabelaFinanciamentoPadrao(), 100, false, true);
            this.groupFinanciamento.addRadioButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), this.getRbTabelaFinanciamentoPromocao(), 100, false, true);
            this.groupFinanciamento.setVisivel(false);
        }
        return this.groupFinanciamento;
    }

    private void carregaCliente(Long idCliente) {
        this.getTxtCliente().setValor(idCliente);
        this.carregaDados(this.getTxtCliente().getEntidade());
    }
}
