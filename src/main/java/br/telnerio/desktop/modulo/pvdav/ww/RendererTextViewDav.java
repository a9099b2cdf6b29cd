/*
 * Renders JTable cells as text chosen by the column kind fixed at construction: a product id
 * becomes that product's storage address, and a gift flag becomes one of two fixed labels.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.modulo.produto.regranegocio.ComplementoProdutoFilialRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import unnamed.IIiIiiiiiIIII;

public class RendererTextViewDav extends JLabel implements TableCellRenderer
{
  private static final long serialVersionUID = 1L;
  public EnumCampoRenderer campo;

  public RendererTextViewDav(EnumCampoRenderer campo)
  {
    this.campo = campo;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    switch (this.campo)
    {
      case ENDERECO:
        consultaEndereco(value);
        break;
      case BRINDE:
        consultaBrinde(value);
      default:
    }
    // The one label is reused for every cell and each call only overwrites its text, so selection
    // and focus never change its look.
    return this;
  }

  private void consultaBrinde(Object valor)
  {
    // The cell value must be an Integer: zero picks the first label, any other number the second.
    Integer brinde = (Integer) valor;
    setText(brinde.intValue() == 0 ? IIiIiiiiiIIII.IiiIIiiiiiiii("]\u00f1\u007f")
        : IIiIiiiiiIIII.IiiIIiiiiiiii("@{}"));
  }

  private void consultaEndereco(Object valor)
  {
    // The cell value must be a Long product id.
    Long idProduto = (Long) valor;
    // with per-branch stock enabled, the address comes from the branch's stock configuration
    if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ESTOQUE_PRODUTO_FILIAL))
    {
      // The branch comes from the current session, so one product may show different addresses per
      // branch.
      setText(ComplementoProdutoFilialRN.getInstance().buscarConfiguracaoEstoque(Contexto.getInstance().getSessao().getIdFilial(), idProduto).getEndereco());
    }
    else
    {
      Produto produto = ProdutoRN.getInstance().buscarPorId(idProduto);
      setText(produto.getEndereco());
    }
  }
}
