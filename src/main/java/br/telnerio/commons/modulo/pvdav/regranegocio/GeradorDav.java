package br.telnerio.commons.modulo.pvdav.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoKit;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.GeradorAbstractDav;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Supplier;

public class GeradorDav extends GeradorAbstractDav<Dav, DavItem, GeradorDavItem> {

  private TipoDocumentoDAV tipoDav;

  public GeradorDav(TipoDocumentoDAV tipoDav, Long id_empresa, Long id_unidade, Long id_cliente,
      Long id_vendedor, Integer numero_parcelas, Long id_plano_pagamento,
      LocalDate data_emissao, BigDecimal desconto_percentual, BigDecimal desconto_valor,
      StatusDAV status_valores, BigDecimal valorFrete, Sessao sessao, String observacao,
      BigDecimal desconto_sub_total) {

    super(id_empresa, id_unidade, id_cliente, id_vendedor, numero_parcelas, id_plano_pagamento,
        data_emissao, desconto_percentual, desconto_valor, status_valores, valorFrete, sessao,
        observacao, desconto_sub_total);

    this.tipoDav = tipoDav;
  }

  public void setarDadosDavOrcamento(boolean aprovado, LocalDate validade) {
    abstractDav.setAprovado(aprovado);
    abstractDav.setValidade(validade);
  }
  
  @Override
  protected Supplier<Dav> getNovaAbstractDav() {
    return Dav::new;
  }

  @Override
  protected Supplier<GeradorDavItem> getNovoGeradorItem() {
    return GeradorDavItem::new;
  }

  /**
   * Rateia o desconto passado para que o desconto de todos os itens somem o valor do desconto
   * nâo serao considerados os itens que estiverem cancelados
   */
  @Override
  protected void ratearDescontoSubtotalParaOsItens(BigDecimal descontoSubtotal, List<DavItem> itens)
      throws UnicoMensagemUsuarioException {
    // A zero or negative discount clears every item's share, cancelled ones too, so no earlier
    // share stays in a total.
    if (descontoSubtotal.compareTo(BigDecimal.ZERO) <= 0) {
      for (DavItem item : itens) {
        item.setDescontoSubTotal(BigDecimal.ZERO);
        calculaTotalItem(item);
      }
    } else {
      DavItem itemMaiorValor = null;
      BigDecimal totalDescontoRateado = BigDecimal.ZERO;
      // Sums the gross of the items that get a share below, so the shares add up to the discount.
      BigDecimal totalItens = BigDecimal.ZERO;
      for (DavItem item : itens) {
        if (!item.isCancelado() && item.getBrinde() != 1
            && item.getTipoKit() != TipoKit.KIT_PAI.getId().intValue()
            && (item.getDesconto().compareTo(BigDecimal.ZERO) <= 0
                || item.getTipoKit() == TipoKit.KIT_COMPONENTE.getId().intValue()
                && (item.getItemKitPai() == null
                    || item.getItemKitPai().getDesconto().compareTo(BigDecimal.ZERO) <= 0))) {
          totalItens = totalItens.add(item.getTotalBruto());
        }
      }
      for (DavItem item : itens) {
        // Only items that are not cancelled, not gifts (brinde 1) and not kit parents get a share.
        if (!item.isCancelado() && item.getBrinde() != 1
            && item.getTipoKit() != TipoKit.KIT_PAI.getId().intValue()) {
          // An item with its own discount gets no share, unless it is a kit component whose parent
          // is null or has no discount.
          if (item.getDesconto().compareTo(BigDecimal.ZERO) > 0) {
            if (item.getTipoKit() != TipoKit.KIT_COMPONENTE.getId().intValue()
                || (item.getItemKitPai() != null
                    && item.getItemKitPai().getDesconto().compareTo(BigDecimal.ZERO) > 0)) {
              item.setDescontoSubTotal(BigDecimal.ZERO);
              calculaTotalItem(item);
              continue;
            }
          }

          // Calculando o rateio (divide o valor do item pelo total, e multiplica pelo desconto),
          // pegando apenas duas casas decimais.

          // Primeiro divide, por isso precisa-se de um scale maior para não perder precisao.
          BigDecimal desconto = descontoSubtotal.multiply(item.getTotalBruto()
              .divide(totalItens, 10, RoundingMode.HALF_DOWN))
              .setScale(2, RoundingMode.HALF_EVEN);
          // Example: discount 10.00 over gross 100 and 200 gives shares 3.33 and 6.67.
          item.setDescontoSubTotal(desconto);
          calculaTotalItem(item);

          totalDescontoRateado = totalDescontoRateado.add(desconto);
          // The strict comparison keeps the first item when gross values tie.
          if (itemMaiorValor == null || item.getTotalBruto()
              .compareTo(itemMaiorValor.getTotalBruto()) > 0) {
            itemMaiorValor = item;
          }
        } else {
          item.setDescontoSubTotal(BigDecimal.ZERO);
          calculaTotalItem(item);
        }
      }

      // O rateio do desconto dos itens ficou diferente do desconto a ser
      // dado para toda a nota, joga a diferença para o item de
      // maior valor, para que os valores ficem iguais.
      if (descontoSubtotal.compareTo(totalDescontoRateado) != 0 && itemMaiorValor != null) {
        // Example: 10.00 over three items of 100 gives 3.33 each, 9.99 in all, so 0.01 goes to the
        // first. The difference may be negative.
        BigDecimal totalDifDescontoRateio = descontoSubtotal.subtract(totalDescontoRateado);
        itemMaiorValor.setDescontoSubTotal(
            itemMaiorValor.getDescontoSubTotal().add(totalDifDescontoRateio));
        calculaTotalItem(itemMaiorValor);
      }
    }
  }

  /**
   * Calcula o total do item
   *
   * @param item
   */
  private void calculaTotalItem(DavItem item) {
    // Each step rounds to two places HALF_EVEN, so 1.005 x 3 = 3.015 becomes 3.02. The result is
    // not clamped and goes negative if the discounts exceed the gross.
    item.setTotal(item.getPreco().multiply(item.getQuantidade())
        .setScale(2, RoundingMode.HALF_EVEN)
        .subtract(item.getDesconto())
        .setScale(2, RoundingMode.HALF_EVEN)
        .subtract(item.getDescontoSubTotal())
        .setScale(2, RoundingMode.HALF_EVEN));
  }

  @Override
  protected TipoDocumentoDAV getTipoDocumentoDAV() {
    return tipoDav;
  }

  /**
   * Seta no dav os itens do gerador, recalcula o total de cada item e o valor do dav
   * (soma dos itens que nao sao kit pai, cancelados ou brindes, mais o frete).
   *
   * @throws UnicoMensagemUsuarioException
   */
  @Override
  public Dav getAbstractDav() throws UnicoMensagemUsuarioException {
    Dav dav = super.getAbstractDav();
    List<DavItem> lstItens = getListaItens();

    dav.setItens(lstItens);

    BigDecimal total = BigDecimal.ZERO;
    for (DavItem item : lstItens) {
      // Every item is recalculated, even the ones left out of the sum, so stored totals match
      // price, quantity and discounts.
      calculaTotalItem(item);
      // Only items with brinde equal to 0 count here, a stricter test than the brinde != 1 used in
      // the apportionment.
      if (item.getTipoKit() != TipoKit.KIT_PAI.getId().intValue()
          && !item.isCancelado() && item.getBrinde() == 0) {
        total = total.add(item.getTotal());
      }
    }
    dav.setValor(total.add(dav.getValorFrete()));
    return dav;
  }

}
