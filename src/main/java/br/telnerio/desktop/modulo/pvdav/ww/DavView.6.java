package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.AbstractDavItemSerie;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoMovimento;
import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.pojo.pvdav.DavItemSerie;
import br.telnerio.commons.domain.regranegocio.ProdutoNumeroSerieCommonRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.EstadoRN;
import br.telnerio.commons.modulo.produto.regranegocio.LoteRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.desktop.UnicoAutoCompletionComboBox;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoCepComponente;
import br.telnerio.desktop.UnicoComboBoxPautaPreco;
import br.telnerio.desktop.UnicoComponenteValidador;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoQuantidadeField;
import br.telnerio.desktop.UnicoUnidadeMedidaEmbalagemComboBox;
import br.telnerio.desktop.domain.prompt.UnicoEntidadeEvent;
import br.telnerio.desktop.domain.prompt.UnicoPromptListenerAdapter;
import br.telnerio.desktop.domain.prompt.UnicoPromptTextFieldProduto;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;
import br.telnerio.desktop.modulo.vendas.ww.JanelaNumeroSerie;
import br.telnerio.desktop.sistema.Janela;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.SwingUtilities;

import unnamed.StringDecoder;

public class DavView extends UnicoFormPanel<Dav> {

    int idItem = -1;
    boolean isHabilitadoPautaPrecoItem;
    boolean isFilialAplicaRegraPaf;
    private boolean isHabilitaAtacarejo;

    DavItem itemDav;
    private DavItem itemDavCliente;
    TipoDocumentoDAV tipoDocumento;
    private UnicoComboBoxPautaPreco comboPautaPrecoItem;
    private UnicoComboBoxPautaPreco comboPautaPreco;
    private UnicoUnidadeMedidaEmbalagemComboBox comboUnidadeMedida;
    private UnicoButton btnGravaProduto;
    UnicoNumberField txtPrecoUnit;
    private UnicoQuantidadeField txtQtde;
    UnicoPromptTextFieldProduto txtProduto;
    private UnicoNumberField txtDesconto;
    private UnicoNumberField txtDocumento;
    private UnicoCepComponente txtCEPEntrega;
    private UnicoAutoCompletionComboBox comboEstadoEntrega;

    public UnicoAutoCompletionComboBox getComboEstadoEntrega() {
        if (this.comboEstadoEntrega == null) {
            this.comboEstadoEntrega = new UnicoAutoCompletionComboBox(StringDecoder.decode(""), 16) {
                public void setValor(Object valor) {
                    super.setValor(valor);
                    DavView.this.carregaComboCidadeEntrega();
                }
            };
            this.comboEstadoEntrega.setRegraNegocio(EstadoRN.getInstance());
        }

        return this.comboEstadoEntrega;
    }

    public UnicoCepComponente getTxtCEPEntrega() {
        if (this.txtCEPEntrega == null) {
            this.txtCEPEntrega = new UnicoCepComponente();
            this.txtCEPEntrega.setAcaoSelecaoCEPListener((entidadeCep, sobrescrever) -> {
                if (DavView.this.getComboEstadoEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getComboEstadoEntrega().setValor(entidadeCep.getIdEstado());
                }

                if (DavView.this.getComboCidadeEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getComboCidadeEntrega().setValor(entidadeCep.getIdCidade());
                }

                if (DavView.this.getTxtEnderecoEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getTxtEnderecoEntrega().setValor(entidadeCep.getEndereco());
                }

                if (DavView.this.getTxtBairroEntrega().getValor() == null || sobrescrever) {
                    DavView.this.getTxtBairroEntrega().setValor(entidadeCep.getBairro());
                }
            });
        }

        return this.txtCEPEntrega;
    }

    public UnicoButton getBtnGravaProduto() {
        if (btnGravaProduto == null) {
            btnGravaProduto = new UnicoButton(StringDecoder.decode(""), StringDecoder.decode(""), IconesFactory.Botoes.GRAVAR);
            Janela.configuraTeclaAtalho(this, KeyEvent.VK_F10, InputEvent.CTRL_DOWN_MASK, btnGravaProduto.getActionPerformed());
            btnGravaProduto.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evento) {
                    gravarItem(Boolean.FALSE);
                }
            });
        }
        return btnGravaProduto;
    }

    final void gravarItem(boolean forcaGravacao) {
        try {
            Produto produto = getTxtProduto().getValor();
            addItemDav(forcaGravacao);
            if (itemDavCliente != null) {
                processaBrinde(itemDavCliente);
            }
            if (isHabilitaAtacarejo && produto != null) {
                atualizaProdutosAtacarejo(produto);
            }
        } catch (UnicoMensagemUsuarioException erro) {
            UnicoTratamentoExcecao.tratarErro(erro);
        }
    }

    private void processaBrinde(DavItem itemDavCliente) throws UnicoMensagemUsuarioException {
        if (isAcessoUsuario()) {
            return;
        }

        buscaBrindes(itemDavCliente);
        verificaSeDeveExcluirBrindePromocaoValorTotal();
        verificaPromocaoValorTotal();
    }

    public UnicoNumberField getTxtDesconto() {
        if (this.txtDesconto == null) {
            this.txtDesconto = new UnicoNumberField("", StringDecoder.decode(""));
            this.txtDesconto.setValidaComponenteAoGravar(Boolean.FALSE);
            this.txtDesconto.setComportamentoAtual(2);
            this.txtDesconto.setPermiteSairCampoQuandoInvalido(Boolean.FALSE);
            this.txtDesconto.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent evento) {
                    super.focusLost(evento);
                    if (!evento.isTemporary()) {
                        try {
                            validaDesconto();
                        } catch (final UnicoMensagemUsuarioException e) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    txtDesconto.setValor(BigDecimal.ZERO);
                                    txtDesconto.grabFocus();
                                    calculaPreco();
                                }
                            });
                            UnicoTratamentoExcecao.tratarErro(e);
                        }
                    }
                }
            });
            this.txtDesconto.addKeyListener(getListenerCalculaPreco());
        }

        return this.txtDesconto;
    }

    private BigDecimal getPercentualDesconto() {
        BigDecimal percentual = BigDecimal.ZERO;
        if (getComboTipoValorDescontoProduto().getSelectedIndex() == 0) {
            percentual = txtDesconto.getValor();
        } else {
            percentual = Util.percentual(txtDesconto.getValor(), getTxtPrecoUnit().getValor().multiply(getTxtQtde().getValor()).setScale(2, BigDecimal.ROUND_HALF_DOWN));
        }
        return percentual;
    }

    private void validaDesconto() throws UnicoMensagemUsuarioException {
        if (itemDav != null) {
            Desconto desconto = Desconto.getInstance();
            Sessao sessao = Contexto.getInstance().getSessao();
            Produto produto = getTxtProduto().getValor();
            Usuario usuarioDesconto = desconto.getDescontoPermitido(sessao, getPercentualDesconto(), produto,
                    itemDav.getEntidadeDesconto(), getTxtCliente().getEntidade());
            itemDav.setIdUsuarioDesconto(usuarioDesconto.getId());
        }
    }

    public UnicoNumberField getTxtPrecoUnit() {
        if (this.txtPrecoUnit == null) {
            this.txtPrecoUnit = new UnicoNumberField("", StringDecoder.decode(""));
            this.txtPrecoUnit.setValidaComponenteAoGravar(false);
            this.txtPrecoUnit.setComportamentoAtual(1);
            this.txtPrecoUnit.addKeyListener(getListenerCalculaPreco());
            txtPrecoUnit.addValidador(new UnicoComponenteValidador() {
                public boolean validaValor(Object valor) {
                    // o preço unitário precisa ser informado e maior que zero
                    return valor != null && new BigDecimal(valor.toString()).compareTo(BigDecimal.ZERO) > 0;
                }
            });
        }
        return this.txtPrecoUnit;
    }

    public UnicoNumberField getTxtDocumento() {
        if (this.txtDocumento == null) {
            this.txtDocumento = new UnicoNumberField(StringDecoder.decode(""));
            this.txtDocumento.setEnabled(Boolean.FALSE);
        }
        return this.txtDocumento;
    }

    public UnicoQuantidadeField getTxtQtde() {
        if (this.txtQtde == null) {
            this.txtQtde = new UnicoQuantidadeField("", StringDecoder.decode(""));
            this.txtQtde.setValidaComponenteAoGravar(Boolean.FALSE);
            this.txtQtde.setValorDefault(BigDecimal.ONE);
            this.txtQtde.setComportamentoAtual(1);
            this.txtQtde.addKeyListener(getListenerCalculaPreco());
        }
        return this.txtQtde;
    }

    public UnicoComboBoxPautaPreco getComboPautaPreco() {
        if (this.comboPautaPreco == null) {
            this.comboPautaPreco = new UnicoComboBoxPautaPreco();
            this.comboPautaPreco.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evento) {
                    if (isPopulandoView()) {
                        return;
                    }

                    if (evento.getStateChange() == ItemEvent.SELECTED) {
                        if (isHabilitadoPautaPrecoItem) {
                            getComboPautaPrecoItem().setValor(getComboPautaPreco().getValor());
                        } else {
                            try {
                                calcularItensPorPauta();
                            } catch (UnicoMensagemUsuarioException mue) {
                                UnicoTratamentoExcecao.tratarErro(mue);
                            }
                        }
                    }
                }
            });
        }
        return this.comboPautaPreco;
    }

    public UnicoComboBoxPautaPreco getComboPautaPrecoItem() {
        if (this.comboPautaPrecoItem == null) {
            this.comboPautaPrecoItem = new UnicoComboBoxPautaPreco();
        }
        return this.comboPautaPrecoItem;
    }

    public UnicoUnidadeMedidaEmbalagemComboBox getComboUnidadeMedida() {
        if (this.comboUnidadeMedida == null) {
            this.comboUnidadeMedida = new UnicoUnidadeMedidaEmbalagemComboBox() {
                public void setEnabled(boolean enabled) {
                    super.setEnabled(enabled);
                    setFocusable(enabled);
                }
            };
            this.comboUnidadeMedida.setEnabled(Boolean.FALSE);
            this.comboUnidadeMedida.setTipoEmbalagem(TipoEmbalagem.VENDA);
            this.comboUnidadeMedida.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent evento) {
                    executaTrocaDeUnidadeMedida();
                }
            });
        }
        return this.comboUnidadeMedida;
    }

    private void executaTrocaDeUnidadeMedida() {
        int casasDecimais = UnidademedidaRN.getInstance().getCasasDecimais(this.getComboUnidadeMedida().getIdUnidadeMedida());
        this.txtQtde.setCasasDecimais(casasDecimais);
        this.getTxtSaldo().setCasasDecimais(casasDecimais);

        if (idItem == -1 && getTxtProduto().getValor() != null && itemDav != null) {
            ProdutoPreco preco = null;
            Integer idPauta = buscaPautaAtacarejo(getTxtProduto().getValor());
            if (isHabilitaAtacarejo && idPauta != null) {
                preco = getPrecoAtacarejo(idPauta, this.getTxtProduto().getValor(), this.getComboUnidadeMedida().getValorLong());
            } else {
                preco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), this.getTxtProduto().getValor().getId(),
                        isHabilitadoPautaPrecoItem ? getComboPautaPrecoItem().getValor() : this.getComboPautaPreco().getValor(),
                        itemDav.getVariacoes(), this.getComboUnidadeMedida().getValorLong());
            }
            if (preco != null) {
                setaPreco(preco);
            }
        }
    }

    public UnicoPromptTextFieldProduto getTxtProduto() {
        if (this.txtProduto == null) {
            TipoRegistroProduto tipoRegistroProduto = null;

            if (this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)
                    && !PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 237)) {
                tipoRegistroProduto = TipoRegistroProduto.PRODUTO;
            }

            final boolean acessoExterno = isAcessoUsuario();
            this.txtProduto = new UnicoPromptTextFieldProduto(tipoRegistroProduto, Boolean.TRUE, true, Boolean.FALSE, acessoExterno);
            this.txtProduto.setValidaComponenteAoGravar(false);
            this.txtProduto.setPermiteSairCampoComEnterTabQuandoInvalido(Boolean.FALSE);

            this.txtProduto.addPromptListener(new UnicoPromptListenerAdapter() {
                public void valorPromptSelecionado(UnicoEntidadeEvent event) {
                    Produto produto = (Produto) event.getEntidade();
                    ProdutoPreco preco = null;
                    if (produto != null) {
                        Integer idPauta = buscaPautaAtacarejo(produto);
                        if (isHabilitaAtacarejo && idPauta != null) {
                            preco = getPrecoAtacarejo(idPauta, produto, getComboUnidadeMedida().getValorLong());
                        } else {
                            preco = ProdutoRN.getInstance()
                                    .getPreco(Contexto.getInstance().getSessao(), produto.getId(),
                                            isHabilitadoPautaPrecoItem ?
                                                    getComboPautaPrecoItem().getValor() : getComboPautaPreco().getValor(),
                                            itemDav == null ? null : itemDav.getVariacoes(), getComboUnidadeMedida().getValorLong());
                        }
                    }
                    if (preco != null) {
                        setaPreco(preco);
                    } else if (isHabilitaAtacarejo) {
                        setaPreco(null);
                    }
                }
            });
        }
        return this.txtProduto;
    }

    final boolean isUtilizaLote(Produto produto) {
        if (LoteRN.getInstance().isSistemaControlaLote() && produto.isPossuiLote() && isAcessoUsuario() && tipoDocumento != TipoDocumentoDAV.ORCAMENTO
                && !Contexto.getInstance().getFilial().isUsarPeps()) {
            return true;
        }
        return false;
    }

    public void chamaJanelaNumeroSerie(Produto produto, DavItem itemDavProduto, int idItem) {
        if (produto.isNumeroSerie()) {
            JanelaNumeroSerie jns = new JanelaNumeroSerie(TipoMovimento.SAIDA, itemDavProduto.getIdProduto(), produto.getDescricao());
            if (isFilialAplicaRegraPaf && idItem > -1) {
                jns.getBtnIncluir().setEnabled(false);
                jns.getBtnExcluir().setEnabled(false);
            }
            jns.setListaNumeroSeries(itemDavProduto.getItensNumeroSerie().stream()
                    .map(AbstractDavItemSerie::getNumeroSerie)
                    .collect(Collectors.toList()));

            jns.addValidadorNumeroSerie(new JanelaNumeroSerie.ValidadorNumeroSerieListener() {
                public boolean numeroSerieValido(String numeroSerie, Long idProduto) {
                    if (existeNumeroSerie(idProduto, numeroSerie, idItem)) {
                        MensagemSistema
                                .showMensagemAtencao(StringDecoder.decode(""), StringDecoder.decode(""));
                        return false;
                    }

                    try {
                        ProdutoNumeroSerieCommonRN.getInstance().verificarSeNumeroSerieUtilizadoEmVendaEmAberto(idProduto,
                                numeroSerie);
                    } catch (UnicoMensagemUsuarioException erro) {
                        UnicoTratamentoExcecao.tratarErro(erro);
                        return false;
                    }

                    return true;
                }
            });

            jns.setVisible(true);
            if (jns.getListaNumeroSeries() != null) {
                List<DavItemSerie> listaSeries = new ArrayList<>();
                for (String numSerie : jns.getListaNumeroSeries()) {
                    DavItemSerie itemSerie = new DavItemSerie();
                    itemSerie.setNumeroSerie(numSerie);
                    listaSeries.add(itemSerie);
                }
                itemDavProduto.setItensNumeroSerie(listaSeries);
                this.getTxtQtde().setValor(new BigDecimal(itemDavProduto.getItensNumeroSerie().size()));
            }
        }
    }
}
