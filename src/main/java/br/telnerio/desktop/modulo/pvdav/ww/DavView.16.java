package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoDescontoItem;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.enuns.TipoRetiradaEntregaItem;
import br.telnerio.commons.domain.pojo.enuns.TipoVenda;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.modulo.preco.regranegocio.FormacaoPrecoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.UnicoButton;
import br.telnerio.desktop.UnicoEnumComboBox;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.Textos;

public class DavView extends UnicoFormPanel<Dav> {

    private boolean	                      isHabilitaAtacarejo;
    private Long	                      idDavOriginal;
    TipoDocumentoDAV	                  tipoDocumento;
    private UnicoButton	                  btnLimparEnderecoEntrega;
    private UnicoNumberField	          editTotalDocumento;

    private UnicoEnumComboBox<TipoRetiradaEntregaItem>	comboTipoRetiradaEntregaItem;

    /**
     * Returns the highest pauta (1 to 4) whose minimum quantity is reached by
     * the total quantity of the product in the items, or null if none is.
     */
    private Integer buscaPautaAtacarejo(Produto produto) {
        Integer pauta = null;
        if (produto != null) {
            List<DavItem> itens = getItens();
            BigDecimal quantidadeTotal = BigDecimal.ZERO;
            for (DavItem item : itens) {
                if (item.getIdproduto().equals(produto.getId())) {
                    quantidadeTotal = quantidadeTotal.add(item.getQuantidade());
                }
            }
            Map<BigDecimal, Integer> pautas = new TreeMap<>();
            pautas.put(produto.getQuantidadePauta1(), 1);
            pautas.put(produto.getQuantidadePauta2(), 2);
            pautas.put(produto.getQuantidadePauta3(), 3);
            pautas.put(produto.getQuantidadePauta4(), 4);
            for (Map.Entry<BigDecimal, Integer> entry : pautas.entrySet()) {
                if (entry.getKey().compareTo(BigDecimal.ZERO) > 0 && quantidadeTotal.compareTo(entry.getKey()) >= 0) {
                    pauta = entry.getValue();
                }
            }
        }
        return pauta;
    }

    private void atualizaProdutosAtacarejo(Produto produto) {
        Integer pauta = buscaPautaAtacarejo(produto);
        for (DavItem item : getItens()) {
            if (item.getIdproduto().equals(produto.getId())) {
                atualizaDavItemAtacarejo(item, pauta);
            }
        }
        calcularTotais();
    }

    private void atualizaTodosProdutosAtacarejo(boolean zerarPrecos) {
        for (DavItem item : getItens()) {
            if (zerarPrecos) {
                zeraPrecosMap(item.getMapPrecoUnitarioInformadoPorPauta());
            }
            Produto produto = (Produto) ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
            Integer pauta = isHabilitaAtacarejo ? buscaPautaAtacarejo(produto) : null;
            atualizaDavItemAtacarejo(item, pauta);
        }
        calcularTotais();
    }

    private void atualizaDavItemAtacarejo(DavItem item, Integer pauta) {
        ProdutoPreco preco = null;
        Produto produto = (Produto) ProdutoRN.getInstance().buscarPorId(item.getIdproduto());
        BigDecimal precoInformado = (BigDecimal) item.getMapPrecoUnitarioInformadoPorPauta()
                .getOrDefault(pauta, BigDecimal.ZERO);
        if (isHabilitaAtacarejo && pauta != null) {
            preco = getPrecoAtacarejo(pauta, produto, item.getIdEmbalagem());
        } else if (Util.bigDecimalNullOrZero(precoInformado)) {
            preco = ProdutoRN.getInstance().getPreco(Contexto.getInstance().getSessao(), item.getIdproduto(), pauta,
                    item.getVariacoes(), item.getIdEmbalagem());
        }
        BigDecimal precoCalculado;
        if (preco != null) {
            item.setPrecoOriginal(preco.getPreco());
            item.setIdPromocao(preco.getIdPromocao());
            if (preco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
                item.setPreco(preco.getPrecoPromocao());
                item.setDescontoPromocao(preco.getPreco().subtract(preco.getPrecoPromocao()));
            } else {
                item.setPreco(preco.getPreco());
            }
            precoCalculado = calcularPrecoPorCondicaoPagamento(item.getPreco());
        } else {
            item.setPrecoOriginal(precoInformado);
            item.setIdPromocao(null);
            item.setPreco(precoInformado);
            precoCalculado = precoInformado;
        }
        item.setPreco(precoCalculado);
        item.setPrecoComAcrecimo(precoCalculado);
        BigDecimal desconto = item.getDesconto();
        if (item.getTipoValorDesconto() == TipoDescontoItem.PERCENTUAL.getId().intValue()) {
            desconto = Util.valorDesconto(item.getPreco().multiply(item.getQuantidade()),
                    item.getPercentualdesconto(), 2);
        }
        item.setDescontoSubTotal(desconto);
        item.setDesconto(desconto);
        if (!item.getMapPrecoUnitarioInformadoPorPauta().containsKey(pauta)) {
            item.getMapPrecoUnitarioInformadoPorPauta().put(pauta, precoCalculado);
        }
        calculaTotalItem(item);
    }

    /**
     * The packaging price wins when set; otherwise the product (or branch)
     * price, replaced by the price of the given pauta.
     */
    private ProdutoPreco getPrecoAtacarejo(Integer pauta, Produto produto, Long idEmbalagem) {
        ProdutoPreco preco = new ProdutoPreco();
        Embalagem embalagem = (Embalagem) EmbalagemRN.getInstance().buscarPorId(idEmbalagem);
        if (embalagem != null && !Util.bigDecimalNullOrZero(embalagem.getPreco())) {
            preco.setPreco(embalagem.getPreco());
            return preco;
        }
        if (produto != null) {
            Integer casasDecimais = produto.getCasasDecimais();
            if (casasDecimais.intValue() == 0) {
                casasDecimais = 2;
            }
            BigDecimal precoProduto = produto.getPreco().setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN);
            BigDecimal precoFilial = BigDecimal.ZERO;
            BigDecimal precoFormado = FormacaoPrecoProdutoRN.getInstance()
                    .getPrecoProduto(Contexto.getInstance().getFilial().getId(), produto.getId());
            if (precoFormado != null) {
                precoFilial = precoFormado;
            }
            precoFilial = precoFilial.setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN);
            if (habilitaPrecoPorFilial() && precoFilial != null && precoFilial.compareTo(BigDecimal.ZERO) == 1) {
                preco.setPreco(precoFilial);
            } else {
                preco.setPreco(precoProduto);
            }
            if (pauta != null && pauta.intValue() >= 1 && pauta.intValue() <= 4) {
                BigDecimal precoPauta = BigDecimal.ZERO;
                if (isHabilitaAtacarejo) {
                    if (pauta.intValue() == 1) {
                        precoPauta = produto.getPrecoPauta1();
                    } else if (pauta.intValue() == 2) {
                        precoPauta = produto.getPrecoPauta2();
                    } else if (pauta.intValue() == 3) {
                        precoPauta = produto.getPrecoPauta3();
                    } else if (pauta.intValue() == 4) {
                        precoPauta = produto.getPrecoPauta4();
                    }
                }
                if (precoPauta.compareTo(BigDecimal.ZERO) <= 0) {
                    preco.setPreco(((BigDecimal) BeanUtil.get(produto, Textos.texto("") + pauta))
                            .setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN));
                } else {
                    preco.setPreco(precoPauta.setScale(casasDecimais.intValue(), RoundingMode.HALF_EVEN));
                }
            }
        }
        return preco;
    }

    private boolean isPermiteBrinde() {
        return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.BRINDE)
                && (tipoDocumento.equals(TipoDocumentoDAV.PREVENDA) || tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)
                        || tipoDocumento.equals(TipoDocumentoDAV.DAV_OS));
    }

    public UnicoNumberField getEditTotalDocumento() {
        if (editTotalDocumento == null) {
            editTotalDocumento = new UnicoNumberField("", Textos.texto(""));
            editTotalDocumento.setEnabled(false);
        }
        return editTotalDocumento;
    }

    /**
     * Carregar endereço do cliente.
     */
    private void carregarEnderecoEntrega() {
        Entidade entidade = getTxtCliente().getEntidade();
        String endereco = null;
        String complemento = null;
        String cep = null;
        Long cidade = null;
        Long estado = null;
        String numero = null;
        String bairro = null;
        String telefone = null;
        String celular = null;
        if (entidade != null) {
            if (entidade.getEnderecoEntrega().getEndereco() != null && !entidade.getEnderecoEntrega().getEndereco().isEmpty()) {
                endereco = entidade.getEnderecoEntrega().getEndereco();
                complemento = entidade.getEnderecoEntrega().getComplemento();
                cep = entidade.getEnderecoEntrega().getCep();
                cidade = entidade.getEnderecoEntrega().getIdCidade();
                estado = entidade.getEnderecoEntrega().getIdEstado();
                numero = entidade.getEnderecoEntrega().getNumero();
                bairro = entidade.getEnderecoEntrega().getBairro();
                telefone = entidade.getContatoEntrega().getTelefone();
                celular = entidade.getContatoEntrega().getCelular();
            } else {
                endereco = entidade.getEndereco().getEndereco();
                complemento = entidade.getEndereco().getComplemento();
                cep = entidade.getEndereco().getCep();
                cidade = entidade.getEndereco().getIdCidade();
                estado = entidade.getEndereco().getIdEstado();
                numero = entidade.getEndereco().getNumero();
                bairro = entidade.getEndereco().getBairro();
                telefone = entidade.getTelefone();
                celular = entidade.getCelular();
            }
            if (isVendaProgramadaEntregaFutura()) {
                this.getTxtNomeCliente().setValor(entidade.getNome());
                this.getComboTipoPessoa().setSelectedItem(entidade.getTipoPessoa());
                if (entidade.getTipoPessoa() == TipoPessoa.FISICA) {
                    this.getTxtCPF().setValor(entidade.getCnpjCpf());
                } else {
                    this.getTxtCNPJ().setValor(entidade.getCnpjCpf());
                    this.getTxtIE().setValor(entidade.getInscricaoEstadual());
                }
                this.enableDisableComponentsEntregaFutura(false);
            }
        }
        if (!isVendaProgramadaEntregaFutura() || this.getCbxTipoVenda().getSelectedItem() == TipoVenda.DIRETA || entidade != null) {
            this.getTxtCEPEntrega().setValor(cep);
            this.getTxtEnderecoEntrega().setValor(endereco);
            this.getTxtComplementoEntrega().setValor(complemento);
            this.getComboEstadoEntrega().setValor(estado);
            this.getComboCidadeEntrega().setValor(cidade);
            this.getTxtNumeroEnderecoEntrega().setValor(numero);
            this.getTxtBairroEntrega().setValor(bairro);
            this.getTxtFoneEntrega().setValor(telefone);
            this.getTxtCelularEntrega().setValor(celular);
        }
    }

    public UnicoButton getBtnLimparEnderecoEntrega() {
        if (btnLimparEnderecoEntrega == null) {
            btnLimparEnderecoEntrega = new UnicoButton(Textos.texto(""), Textos.texto(""), IconesFactory.Botoes.LIMPAR);
            btnLimparEnderecoEntrega.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evento) {
                    limparEnderecoEntrega();
                }
            });
        }
        return btnLimparEnderecoEntrega;

    }

    private void limparEnderecoEntrega() {
        if (this.isVendaProgramadaEntregaFutura()) {
            this.getTxtNomeCliente().setValor(null);
            this.getComboTipoPessoa().setSelectedItem(TipoPessoa.FISICA);
            this.getTxtCPF().setValor(null);
            this.getTxtCNPJ().setValor(null);
            this.getTxtIE().setValor(null);
            this.getEditDataEntrega().setValor(null);
        }
        this.getTxtEnderecoEntrega().setValor(null);
        this.getTxtCEPEntrega().setValor(null);
        this.getComboEstadoEntrega().setValor(null);
        this.getComboCidadeEntrega().setValor(null);
        this.getTxtNumeroEnderecoEntrega().setValor(null);
        this.getTxtComplementoEntrega().setValor(null);
        this.getTxtBairroEntrega().setValor(null);
        this.getTxtCelularEntrega().setValor(null);
        this.getTxtFoneEntrega().setValor(null);
    }

    public void setIdDavOriginal(Long idOriginal) {
        this.idDavOriginal = idOriginal;
    }

    public UnicoEnumComboBox<TipoRetiradaEntregaItem> getComboTipoRetiradaEntregaItem() {
        if (comboTipoRetiradaEntregaItem == null) {
            comboTipoRetiradaEntregaItem = new UnicoEnumComboBox<TipoRetiradaEntregaItem>(TipoRetiradaEntregaItem.class, Textos.texto(""));

            int propriedadeInt = PropriedadeRN.getInstance().getPropriedadeInt(Contexto.getInstance().getFilial(), 724);

            comboTipoRetiradaEntregaItem.setValorDefault(EnumUtils.getPorId(TipoRetiradaEntregaItem.class, propriedadeInt));

            comboTipoRetiradaEntregaItem.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent evento) {
                    if (Util.longNullOuZero(getFilialCombo())) {
                        setFilialCombo(Contexto.getInstance().getFilial().getId());
                    }
                }
            });
        }
        return comboTipoRetiradaEntregaItem;
    }

}
