package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.TipoParcela;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.pdv.regranegocio.TabelaFinanciamentoParcelasRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoCheckBox;
import br.telnerio.desktop.UnicoDateField;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoTable;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.modulo.edi.ww.JanelaImportaDadosColetor;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import br.telnerio.desktop.view.JanelaDetalheCampo;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import unnamed.IIiIiiiiiIIII;

/**
 * Sale document (DAV) form: installment financing table, down payment and due date fields,
 * collector import action and discount applied to installments.
 */
public class DavView extends UnicoFormPanel<Dav> {

    private Long idTabelaFinanciamentoAtual; //Tabela de financiamento em uso
    private Long idTabelaFinanciamentoAPrazo; //Tabela de financiamento da promocao a prazo

    private UnicoTextField txtInformacaoAdicionalProduto;
    private UnicoButton btnDetalhe;
    private UnicoTable<TabelaFinanciamentoParcelas> tableParcelas;
    private UnicoNumberField editValorEntrada;
    private UnicoDateField editDataPrimeiroVencimento;
    private UnicoCheckBox checkMostrarTodasParcelas;
    private UnicoButton botaoDescontoPrestacao;
    private ActionListener listenerImportacao;

    public UnicoTextField getTxtInformacaoAdicionalProduto() {
        if (txtInformacaoAdicionalProduto == null) {
            txtInformacaoAdicionalProduto = new UnicoTextField(500, IIiIiiiiiIIII.IiiIIiiiiiiii("")) {

                public static final long serialVersionUID = -2146884745677340593L;

                @Override
                public void setVisible(boolean visible) {
                    super.setVisible(visible);
                    getBtnDetalhe().setVisible(visible);
                }

                @Override
                public void setEnabled(boolean enabled) {
                    super.setEnabled(enabled);
                    getBtnDetalhe().setEnabled(enabled);
                }

            };
        }
        return txtInformacaoAdicionalProduto;
    }

    public UnicoButton getBtnDetalhe() {
        if (btnDetalhe == null) {
            btnDetalhe = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""),IconesFactory.Botoes.DETALHAR);
            btnDetalhe.setFocusable(false);
            btnDetalhe.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    JanelaDetalheCampo detalhe = new JanelaDetalheCampo(getTxtInformacaoAdicionalProduto().getText(), 500);
                    detalhe.setVisible(true);
                    if (detalhe.isOk()) {
                        getTxtInformacaoAdicionalProduto().setText(detalhe.getTextoDetalhe());
                    }
                }
            });
        }
        return btnDetalhe;
    }

    public UnicoTable<TabelaFinanciamentoParcelas> getTableParcelas() {
        if (tableParcelas == null) {
            tableParcelas = new UnicoTable<TabelaFinanciamentoParcelas>(getColunasParcelas()) {
                public static final long serialVersionUID = -6679230393696149659L;

                @Override
                public void setValueAt(Object value, int row, int col) {
                    if (col == 0 && (Boolean)value == true) {
                        limpaSelecaoParcela();
                        TabelaFinanciamentoParcelas linha = getTableParcelas().getFonteDados().get(row);
                        calculaDescontoPrestacaoParaVenda(linha, linha.getValorPrestacao(), linha.getValorTotal());
                    }

                    super.setValueAt(value, row, col);
                }
            };
        }
        return tableParcelas;
    }

    private void limpaSelecaoParcela() {
        List<TabelaFinanciamentoParcelas> listaAtualParcela;
        if ((listaAtualParcela = getTableParcelas().getFonteDados()) != null) {
            for (TabelaFinanciamentoParcelas parcela : listaAtualParcela) {
                parcela.setSelecionado(false);
            }
        }
        getTableParcelas().fireTableDataChanged();
    }

    public List<UnicoTableModelTwoColuna> getColunasParcelas() {
        BigDecimalCellRenderer renderer = new BigDecimalCellRenderer(2);

        List<UnicoTableModelTwoColuna> colunas = new ArrayList<UnicoTableModelTwoColuna>();
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 60, new BooleanCheckBoxCellRenderer(), new BooleanCheckBoxCellEditor()));
        colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 100, renderer));
        return colunas;
    }

    public UnicoNumberField getEditValorEntrada() {
        if (editValorEntrada == null) {
            editValorEntrada = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            editValorEntrada.addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent e) {
                    super.focusLost(e);
                    if (!e.isTemporary()) {
                        atualizarTabelaFinanciamento();
                    }
                }
            });
        }
        return editValorEntrada;
    }

    public UnicoDateField getEditDataPrimeiroVencimento() {
        if (editDataPrimeiroVencimento == null) {
            editDataPrimeiroVencimento = new UnicoDateField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            editDataPrimeiroVencimento.addValidador((field, value) -> {
                int diasVencimentoFinanciamento = Contexto.getInstance().getUsuario().getPreferenciaUsuario().getDiasVencimentoFinanciamento();
                if (diasVencimentoFinanciamento == 0) {
                    throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                }
                if (getEditDataPrimeiroVencimento().getLocalDate() != null && Util.getDiferencaEmDias(LocalDate.now(), getEditDataPrimeiroVencimento().getLocalDate()) > diasVencimentoFinanciamento) {
                    throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                }
            });
        }
        return editDataPrimeiroVencimento;
    }

    public UnicoCheckBox getCheckMostrarTodasParcelas() {
        if (checkMostrarTodasParcelas == null) {
            checkMostrarTodasParcelas = new UnicoCheckBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            checkMostrarTodasParcelas.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    atualizarTabelaFinanciamento();
                }
            });
        }
        return checkMostrarTodasParcelas;
    }

    public UnicoButton getBotaoDescontoPrestacao() {
        if (botaoDescontoPrestacao == null) {
            botaoDescontoPrestacao = new UnicoButton(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), IconesFactory.Botoes.ALTERAR);
            botaoDescontoPrestacao.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    try {

                        TabelaFinanciamentoParcelas parcela = getTableParcelas().getSelectedObject();
                        if (parcela == null || parcela.getTipo() != TipoParcela.SEM_ENTRADA) {
                            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                        }
                        NovoValorParcela novoValor = new NovoValorParcela(parcela.getValorPrestacaoOriginal());
                        novoValor.setVisible(true);
                        if (novoValor.isConfirmou()) {
                            BigDecimal valorPrestacao = novoValor.getNovoValor();
                            BigDecimal quantParcelas = new BigDecimal(parcela.getParcela());
                            BigDecimal valorTotal = valorPrestacao.multiply(quantParcelas).add(parcela.getValorEntradaOriginal());
                            calculaDescontoPrestacaoParaVenda(parcela, valorPrestacao, valorTotal);
                            getFormFinanceiro().atualizarCondicaoPagamentoAVista();
                        }
                    } catch (UnicoMensagemUsuarioException e1) {
                        UnicoTratamentoExcecao.tratarErro(e1);
                    }
                }
            });
        }
        return botaoDescontoPrestacao;
    }

    public ActionListener importarItensColetor() {
        if (listenerImportacao == null) {
            listenerImportacao = new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    JanelaImportaDadosColetor dlg = new JanelaImportaDadosColetor(DavItem.class, getComboCondPagto().getValorLong(),
                            getComboPautaPreco().getValor());
                    dlg.setVisible(true);
                    if (dlg.isOk()) {
                        for (DavItem item : (List<DavItem>) (List) dlg.getListaItensDav()) {
                            try {
                                if (isUtilizaTabelaFinanciamento()) {
                                    item.setIdTabelaFinanciamento(ProdutoRN.getInstance().buscaTabelaFinanciamento(Contexto.getInstance().getSessao(), ProdutoRN
                                            .getInstance().buscarPorId(item.getIdproduto()), item.getIdPromocao()));
                                    if (idTabelaFinanciamentoAtual == null) {
                                        idTabelaFinanciamentoAtual = item.getIdTabelaFinanciamento();
                                    }
                                    validaTabelaFinanciamento(item);
                                    limparDadosFinanciamento();
                                }
                                getTransacao().validarGravacao(false, false);
                                addItem(item);
                                getTransacao().preGravarDAV(true);
                            } catch (UnicoMensagemUsuarioException e1) {
                                UnicoTratamentoExcecao.tratarErro(e1);
                            }
                        }
                    }
                }
            };
        }
        return listenerImportacao;
    }

    private void atualizaFinanceiro() {
        BigDecimal valorTotal = getValorLiquido().add(getFormTransportadora().getTxtValorFrete().getValor());
        getFormFinanceiro().setValorFinanceiro(valorTotal);
        getEditTotalDocumento().setValor(valorTotal);
    }

    private void atualizarOpcoesFinanciamento() throws UnicoMensagemUsuarioException {
        List<DavItem> listaItensVenda = getItens().stream().filter(item -> !item.isCancelado()).collect(Collectors.toList());
        if (Util.listNullOrEmpty(listaItensVenda)) {
            atualizaGroupFinanciamento();
            if (!Util.listNullOrEmpty(getTableParcelas().getFonteDados())) {
                atualizarTabelaFinanciamento();
            }
            return;
        }

        if (!DavItemRN.getInstance().isPermitePromocaoPrazo(listaItensVenda)) {
            return;
        }

        DavItemRN.getInstance().carregaPromocaoPrazoItem(Contexto.getInstance().getSessao(), listaItensVenda);

        Long primeiraPromocao = listaItensVenda.get(0).getIdPromocaoPrazo();
        Optional<DavItem> itemDifPromocao = listaItensVenda.stream().filter(i -> {
            if (primeiraPromocao == null && i.getIdPromocaoPrazo() != null) {
                return true;
            }
            if (primeiraPromocao != null && !primeiraPromocao.equals(i.getIdPromocaoPrazo())) {
                return true;
            }
            return false;
        }).findFirst();
        if (itemDifPromocao.isPresent()) {
            limparDadosFinanciamento();
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        boolean atualizarFinanciamento=false;
        if(!Util.longNullOuZero(primeiraPromocao)) {
            Long idTabelaFinanciamentoAPrazo = listaItensVenda.get(0).getIdTabelaFinanciamentoPrazo();
            if (!idTabelaFinanciamentoAPrazo.equals(this.idTabelaFinanciamentoAPrazo)) {
                this.idTabelaFinanciamentoAPrazo = idTabelaFinanciamentoAPrazo;
                atualizarFinanciamento = true;
            }
        } else {
            if (idTabelaFinanciamentoAPrazo != null) {
                idTabelaFinanciamentoAPrazo = null;
                atualizarFinanciamento = true;
            } else if(Util.listNullOrEmpty(getTableParcelas().getFonteDados())) {
                atualizarFinanciamento = true;
            }
        }
        if (atualizarFinanciamento) {
            atualizaGroupFinanciamento();
            atualizarTabelaFinanciamento();
        }
    }

    private void limparDadosFinanciamento() {
        idTabelaFinanciamentoAPrazo = null;
        atualizaGroupFinanciamento();
        getTableParcelas().getFonteDados().clear();
        getTableParcelas().fireTableDataChanged();
    }

    public void atualizarTabelaFinanciamento() {
        if (idTabelaFinanciamentoAtual == null) {
            getTableParcelas().getFonteDados().clear();
            getTableParcelas().fireTableDataChanged();
            return;
        }

        Long idTabelaFinanciamentoAtivo = Util.longNullOuZero(idTabelaFinanciamentoAPrazo) || !getRbTabelaFinanciamentoPromocao().isSelected()
                ? idTabelaFinanciamentoAtual : idTabelaFinanciamentoAPrazo;

        List<TabelaFinanciamentoParcelas> novaListaParcelas = TabelaFinanciamentoParcelasRN.getInstance()
                .buscaParcelasFinanciamento(idTabelaFinanciamentoAtivo, getEditValorEntrada().getValor(),
                        getTxtValorLiquido().getValor(), getCheckMostrarTodasParcelas().isSelected());

        //copia a parcela selecionada para a nova lista, se houver
        Optional<TabelaFinanciamentoParcelas> linhaSelecionada = getTableParcelas().getFonteDados().stream().filter(p -> p.isSelecionado()).findFirst();
        if(linhaSelecionada.isPresent()){
            Optional<TabelaFinanciamentoParcelas> nLinhaSelecionada = novaListaParcelas.stream().filter(nl-> nl.equals(linhaSelecionada.get())).findFirst();
            if(nLinhaSelecionada.isPresent()){
                nLinhaSelecionada.get().setSelecionado(true);
            }
        }

        getTableParcelas().setFonteDados(novaListaParcelas);
        getTableParcelas().fireTableDataChanged();
    }

    public void calculaDescontoPrestacaoParaVenda(TabelaFinanciamentoParcelas parcelaSelecionada, BigDecimal valorPrestacao, BigDecimal valorTotal) {
        try {
            BigDecimal valorVendaTotal = parcelaSelecionada.getValorPrestacaoOriginal().multiply(new BigDecimal(parcelaSelecionada.getParcela())).
                    add(parcelaSelecionada.getValorEntradaOriginal());

            BigDecimal valorDesconto = valorVendaTotal.subtract(valorTotal);
            BigDecimal percDesconto = Util.percentual(valorDesconto, valorVendaTotal);
            BigDecimal percDescontoPermitido = percDesconto.add(getTxtPercDescontoSubTotal().getValor());

            Usuario usuarioDesconto = Desconto.getInstance().getDescontoPermitido(
                    Contexto.getInstance().getSessao(), percDescontoPermitido, getTxtCliente().getEntidade());

            parcelaSelecionada.setValorDescontoUsuario(valorDesconto);
            parcelaSelecionada.setValorPrestacao(valorPrestacao);
            if (parcelaSelecionada.getTipo() == TipoParcela.COM_ENTRADA) {
                parcelaSelecionada.setValorEntrada(valorPrestacao);
            }
            parcelaSelecionada.setValorTotal(valorTotal);
            parcelaSelecionada.setIdUsuarioDesconto(usuarioDesconto.getId());
            getTableParcelas().fireTableDataChanged();
        } catch (UnicoMensagemUsuarioException e) {
            getTxtPercDescontoSubTotal().setValidaComponenteAoGravar(true);
            UnicoTratamentoExcecao.tratarErro(e);
        }
    }

}
