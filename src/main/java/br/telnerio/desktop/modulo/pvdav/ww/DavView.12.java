package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.enuns.TipoTinta;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoTable;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {

  TipoDocumentoDAV tipoDocumento;
  private Long idTabelaFinanciamentoAtual;
  private Long idTabelaFinanciamentoAPrazo;

  private UnicoTable<DavItem> tableItens;
  private UnicoTextField txtIdentificacao;
  private UnicoNumberField txtSaldo;
  private UnicoNumberField txtPrecoUltimaVenda;
  private UnicoNumberField txtValorBaseFinanciamento;
  private UnicoNumberField txtValorLiquido;

  public boolean isFinanciamentoEscolhido() {
    if (this.idTabelaFinanciamentoAtual != null) {
      Optional optional = this.getTableParcelas().getFonteDados().stream().filter((parcela) -> {
        return parcela.isSelecionado();
      }).findFirst();
      if (optional.isPresent()) {
        return true;
      }
    }

    return false;
  }

  public void setIdTabelaFinanciamentoAtual(Long idTabelaFinanciamento) {
    this.idTabelaFinanciamentoAtual = idTabelaFinanciamento;
  }

  public void setIdTabelaFinanciamentoAPrazo(Long id) {
    this.idTabelaFinanciamentoAPrazo = id;
  }

  public Long getIdTabelaFinanciamento() {
    return this.idTabelaFinanciamentoAPrazo != null ? this.idTabelaFinanciamentoAPrazo : this.idTabelaFinanciamentoAtual;
  }

  public boolean setParcelaEscolhida(Dav dav) {
    List<TabelaFinanciamentoParcelas> parcelas;
    if ((parcelas = this.getTableParcelas().getFonteDados()) != null) {
      if (!Util.longNullOuZero(dav.getIdTabelaFinanParcelaCond())) {
        Optional optional;
        if (!(optional = parcelas.stream().filter((parcela) -> {
          return dav.getIdTabelaFinanParcelaCond().equals(parcela.getIdTabelaCondicaoPgmto());
        }).findFirst()).isPresent()) {
          return false;
        }

        this.setDadosParcela(dav, (TabelaFinanciamentoParcelas)optional.get());
      } else if (!Util.longNullOuZero(dav.getIdTabelaFinanciamentoParcela())) {
        Optional optional;
        if (!(optional = parcelas.stream().filter((parcela) -> {
          return dav.getIdTabelaFinanciamentoParcela().equals(parcela.getId());
        }).findFirst()).isPresent()) {
          return false;
        }

        this.setDadosParcela(dav, (TabelaFinanciamentoParcelas)optional.get());
      }
    }

    return true;
  }

  private void setDadosParcela(Dav dav, TabelaFinanciamentoParcelas parcela) {
    parcela.setSelecionado(true);
    parcela.setValorEntrada(dav.getValorEntrada());
    parcela.setValorPrestacao(dav.getValorPrestacao());
    parcela.setValorTotal(dav.getValorTotalParcelas());
    parcela.setValorDescontoUsuario(dav.getValorDescontoUsuario());
  }

  public TabelaFinanciamentoParcelas getParcelaSelecionada() {
    Optional parcela;
    return (parcela = this.getTableParcelas().getFonteDados().stream().filter((p) -> {
      return p.isSelecionado();
    }).findFirst()).isPresent() ? (TabelaFinanciamentoParcelas)parcela.get() : null;
  }

  private UnicoTextField getTxtIdentificacao() {
    if (this.txtIdentificacao == null) {
      this.txtIdentificacao = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtIdentificacao.setComportamentoDigitacao(2);
    }

    return this.txtIdentificacao;
  }

  public UnicoNumberField getTxtValorLiquido() {
    if (this.txtValorLiquido == null) {
      this.txtValorLiquido = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtValorLiquido.addFocusListener(this.getSubTotalFocusListener());
    }

    return this.txtValorLiquido;
  }

  public UnicoNumberField getTxtValorBaseFinanciamento() {
    if (this.txtValorBaseFinanciamento == null) {
      this.txtValorBaseFinanciamento = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtValorBaseFinanciamento.setEnabled(false);
    }

    return this.txtValorBaseFinanciamento;
  }

  final UnicoTable<DavItem> getTableItens() {
    if (this.tableItens == null) {
      // property 195 switches the item columns to their narrower widths
      boolean resolucao1280 = PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 195);
      this.tableItens = new UnicoTable<DavItem>(this.getColunas()) {
        public void fireTableDataChanged() {
          DavView.this.calcularTotais();
          super.fireTableDataChanged();
        }

        public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
          Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
          DavItem item = (DavItem)this.getFonteDados().get(rowIndex);
          if (!this.isRowSelected(rowIndex)) {
            if (item.isCancelado() && vColIndex == 0) {
              c.setBackground(Color.PINK);
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.isCancelado()) {
              c.setBackground(Color.PINK);
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoKit() == TipoKit.KIT_PAI.getId().intValue()) {
              c.setBackground(Color.GRAY);
              c.setFont(new Font(IIiIiiiiiIIII.IiiIIiiiiiiii(""), 1, 12));
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoKit() == TipoKit.KIT_COMPONENTE.getId().intValue()) {
              c.setBackground(Color.LIGHT_GRAY);
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoTinta() == TipoTinta.TINTA_BASE) {
              c.setBackground(Color.GRAY);
              c.setFont(new Font(IIiIiiiiiIIII.IiiIIiiiiiiii(""), 1, 12));
              c.setForeground(Color.BLACK);
              return c;
            }

            if (item.getTipoTinta() == TipoTinta.TINTA_INSUMO) {
              c.setBackground(Color.LIGHT_GRAY);
              c.setForeground(Color.BLACK);
              return c;
            }

            c.setForeground(Color.BLACK);
            c.setBackground(Color.WHITE);
          } else {
            if (item.isCancelado() && vColIndex == 0) {
              c.setBackground(Color.PINK);
              c.setForeground(Color.BLACK);
            }

            return c;
          }

          return c;
        }
      };
      this.tableItens.getTableHeader().setReorderingAllowed(false);
      this.tableItens.setPreferredScrollableViewportSize(new Dimension(870, 100));
      int column = 0;
      this.tableItens.setAutoResizeMode(0);
      TableColumn col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 125 : 145);
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(this.tipoDocumento.equals(TipoDocumentoDAV.DAV_OS) ? (resolucao1280 ? 320 : 360) : (resolucao1280 ? 270 : 320));
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 70 : 90);
      if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 318)) {
        col = this.tableItens.getColumnModel().getColumn(column);
        ++column;
        col.setPreferredWidth(resolucao1280 ? 60 : 80);
      }

      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 60 : 80);
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 60 : 85);
      col = this.tableItens.getColumnModel().getColumn(column);
      ++column;
      col.setPreferredWidth(resolucao1280 ? 70 : 99);
      if ((this.tipoDocumento.equals(TipoDocumentoDAV.PREVENDA) || this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) || this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) && (this.isPermiteBrinde() || this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO))) {
        col = this.tableItens.getColumnModel().getColumn(column);
        ++column;
        col.setPreferredWidth(this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO) ? 83 : (resolucao1280 ? 63 : 73));
      }

      if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && ProdutoRN.getInstance().mostraEnderecoProdutoPedidoVenda(Contexto.getInstance().getSessao())) {
        col = this.tableItens.getColumnModel().getColumn(column);
        ++column;
        col.setPreferredWidth(resolucao1280 ? 80 : 100);
      }

      this.tableItens.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          if (e.getClickCount() >= 2) {
            try {
              if (DavView.this.isHabilitaAlterar()) {
                DavView.this.updateItemVenda();
                DavView.this.verificaSeDeveExcluirBrindePromocaoValorTotal();
              }
            } catch (UnicoMensagemUsuarioException ex) {
              DavView.this.limpaCamposItem(true);
              UnicoTratamentoExcecao.tratarErro(ex);
            }
          }

          if (DavView.this.getTableItens().getSelectedRow() > -1) {
            Produto produto = (Produto)ProdutoRN.getInstance().buscarPorId(((DavItem)DavView.this.getTableItens().getObjetoSelecionado()).getIdProduto());
            DavView.this.getBtnVariacoes().setEnabled(produto.isPossuiVariacao());
            DavView.this.getBtnNumeroSerie().setEnabled(produto.isNumeroSerie());
          }

          DavView.this.getBtnCancelar().setEnabled(DavView.this.isHabilitaCancelar());
        }
      });
      this.tableItens.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent event) {
          DavView.this.isHabilitaAlterar();
          DavView.this.getBtnCancelar().setEnabled(DavView.this.isHabilitaCancelar());
          DavItem selecionado;
          if ((selecionado = (DavItem)DavView.this.getTableItens().getObjetoSelecionado()) != null) {
            DavView.this.getBtnDescontoItem().setEnabled(DescontoRN.getInstance().isItemPermiteDesconto(Contexto.getInstance().getFilial(), selecionado, null));
          }

        }
      });
    }

    return this.tableItens;
  }

  private List<UnicoTableModelTwoColuna> getColunas() {
    List<UnicoTableModelTwoColuna> colunas = new ArrayList();
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), ""));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")));
    colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    if (PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 318)) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    }

    colunas.add(new UnicoTableModelTwoColuna("", IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new BigDecimalCellRenderer()));
    if (this.isPermiteBrinde()) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new RendererTextViewDav(EnumCampoRenderer.BRINDE)));
    } else if (this.tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")));
    }

    if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && ProdutoRN.getInstance().mostraEnderecoProdutoPedidoVenda(Contexto.getInstance().getSessao())) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), new RendererTextViewDav(EnumCampoRenderer.ENDERECO)));
    }

    if (this.tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 37)) {
      colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 150));
    }

    colunas.add(new UnicoTableModelTwoColuna(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), 150));
    return colunas;
  }

  private UnicoNumberField getTxtSaldo() {
    if (this.txtSaldo == null) {
      this.txtSaldo = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtSaldo.setEnabled(false);
    }

    return this.txtSaldo;
  }

  private UnicoNumberField getTxtPrecoUltimaVenda() {
    if (this.txtPrecoUltimaVenda == null) {
      this.txtPrecoUltimaVenda = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtPrecoUltimaVenda.setDica(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
      this.txtPrecoUltimaVenda.setEnabled(false);
    }

    return this.txtPrecoUltimaVenda;
  }
}
