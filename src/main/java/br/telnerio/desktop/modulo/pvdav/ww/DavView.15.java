package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.util.EnumSimNao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.PromocaoProduto;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.enuns.ELogItemTipo;
import br.telnerio.commons.domain.pojo.enuns.TipoAcesso;
import br.telnerio.commons.domain.pojo.enuns.TipoMascara;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.pvdav.RegistroD4PafEcf;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavItemRN;
import br.telnerio.commons.modulo.vendas.regranegocio.PromocaoProdutoRN;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.modulo.vendas.regranegocio.BuscarSupervisor;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;

import unnamed.StringDecoder;

public class DavView extends UnicoFormPanel<Dav> {

    private RegistroD4PafEcf registroD4 = new RegistroD4PafEcf();

    private List<DavItem> itensExcluidos = new ArrayList<DavItem>();

    private boolean isHabilitaAtacarejo;

    DavItem itemDav;

    UnicoNumberField txtPrecoUnit;

    private boolean logouUsuarioSupervisor = false;

    private Long idSupervisorVenda = null;

    private void carregaDados(Entidade entidade) {
        carregarEnderecoEntrega();
        if (entidade != null) {
            isHabilitaAtacarejo = FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO);
            if (isHabilitaAtacarejo && PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(),
                    634)) {
                isHabilitaAtacarejo = entidade.isClienteAtacarejo();
            }

            if (!isUtilizaTabelaFinanciamento() && FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_DOCUMENTO_FINANCEIRO_DAV) &&
                    !Util.longNullOuZero(entidade.getIdTipoDocumentoFinanceiro())) {
                getComboTipoDocumentoFinanceiro().setValor(entidade.getIdTipoDocumentoFinanceiro());
            }

            if (entidade.getIdCondicaoPagamento() != null && !entidade.getIdCondicaoPagamento().equals(0L)) {
                getComboCondPagto().setValor(entidade.getIdCondicaoPagamento());
            }

            int pautaPreco = 0;
            if (entidade.getPautaPreco() != null && entidade.getPautaPreco().intValue() > 0) {
                pautaPreco = entidade.getPautaPreco();
            } else {
                Usuario usuario;
                if ((usuario = Contexto.getInstance().getUsuario()) != null && usuario.getPautaPreco() > 0) {
                    pautaPreco = usuario.getPautaPreco();
                }
            }

            getComboPautaPreco().setValor(pautaPreco);
            getComboPautaPrecoItem().setValor(pautaPreco);

            if (!Util.longNullOuZero(entidade.getIdRepresentante())
                    && (!PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 425)
                    || Contexto.getInstance().getUsuario().isAdministrador())) {
                getTxtVendedor().setValor(entidade.getIdRepresentante());
            }
            carregarCpfCnpjCliente(entidade);
        }
    }


    private void carregarCpfCnpjCliente(Entidade entidade) {
        if (entidade != null) {
            if (TipoPessoa.FISICA.equals(entidade.getTipoPessoa())) {
                getLabelCnpjCpfCliente().setText(StringDecoder.decode(""));
                getTxtCnpjCpfCliente().setMascara(TipoMascara.CPF.getId());
            } else if (TipoPessoa.JURIDICA.equals(entidade.getTipoPessoa())) {
                getLabelCnpjCpfCliente().setText(StringDecoder.decode(""));
                getTxtCnpjCpfCliente().setMascara(TipoMascara.CNPJ.getId());
            }
            getTxtCnpjCpfCliente().setValor(entidade.getCnpjCpf());
        } else {
            getTxtCnpjCpfCliente().setValor(null);
        }
    }

    /**
     * Verifica controle de Acesso via Funcionalidade e se o tipo de acesso do usuario e Cliente
     *
     * @return false quando o usuario tem acesso do tipo cliente
     */
    public boolean isAcessoUsuario() {
        boolean acesso = true;

        Usuario usuario;
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO)
                && (usuario = Contexto.getInstance().getUsuario()).getTipoAcesso() != null
                && usuario.getTipoAcesso() == TipoAcesso.CLIENTE) {
            acesso = false;
        }
        return acesso;
    }

    private void buscaBrindes(DavItem itemDav) throws UnicoMensagemUsuarioException {
        if (itemDav != null) {
            if (!Util.longNullOuZero(itemDav.getIdPromocao())) {
                excluiBrindes(itemDav.getIdPromocao());
            }

            List<DavItem> itensPrincipais = new ArrayList<DavItem>();
            itensPrincipais.addAll(getItens());

            for (DavItem item : itensPrincipais) {
                DavItem davItem;

                if ((davItem = item) != null && itemExiste(itemDav.getIdproduto())) {
                    if (davItem.getIdProduto() == itemDav.getIdproduto() && !Util.longNullOuZero(davItem.
                            getIdPromocao())) {
                        List<DavItem> brindes;
                        if (!Util.listNullOrEmpty(brindes = DavItemRN.getInstance()
                                .verificaProdutoBrinde(davItem, getTxtTotalProdutos().getValor()))) {
                            for (DavItem davItemBuscado : brindes) {
                                this.addItem(davItemBuscado);
                                getTableItens()
                                        .scrollRectToVisible(
                                                getTableItens().getCellRect(getItens().size() - 1, 0, true));
                            }
                        }
                    }
                }
            }
        }
    }

    private void excluiBrindes(Long idPromocao) {
        List<DavItem> itens = getItens();
        List<PromocaoProduto> listaPromoProduto = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(idPromocao);
        List<DavItem> itensExclusao = new ArrayList<DavItem>();
        for (DavItem item : itens) {
            for(PromocaoProduto promoProd : listaPromoProduto) {
                if(promoProd.getIdProduto().equals(item.getIdproduto())) {
                    if(item.getBrinde() != 0) {
                        /** marca o item para exclusao **/
                        itensExclusao.add(item);
                        itensExcluidos.add(item);
                    }
                }
            }
        }

        itens.removeAll(itensExclusao);
        setItens(itens);
    }

    private void excluiBrindeProdutoEmPromocaoValorTotal(Long idPromocao) {
        List<DavItem> itensExcluidos = new ArrayList<DavItem>();
        List<PromocaoProduto> listaPromoProduto;

        if (!Util.listNullOrEmpty(listaPromoProduto = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(idPromocao))) {
            for (DavItem item : getItens()) {
                if (item.getBrinde() == EnumSimNao.SIM.getId().intValue()) {
                    for (PromocaoProduto promoProd : listaPromoProduto) {
                        if (item.getIdproduto().equals(promoProd.getIdProduto())) {
                            itensExcluidos.add(item);
                            this.itensExcluidos.add(item);
                        }
                    }
                }
            }
        }
        getItens().removeAll(itensExcluidos);
        getTableItens().fireTableDataChanged();
    }

    private void verificaSeDeveExcluirBrindePromocaoValorTotal() {
        List<DavItem> itensNaoBrindes = new ArrayList<DavItem>();
        
        for (DavItem item : getItens()) {
            if (item.getBrinde() == EnumSimNao.NAO.getId().intValue() &&
                    !DavItemRN.getInstance().verificaBrindePromocaoValorTotal(item, getTxtTotalProdutos().getValor())) {
                itensNaoBrindes.add(item);
            }
        }
        
        if (!Util.listNullOrEmpty(itensNaoBrindes)) {
            for (DavItem item : itensNaoBrindes) {
                excluiBrindeProdutoEmPromocaoValorTotal(item.getIdPromocao());
            }
        }
        
    }

    private void verificaPromocaoValorTotal() throws UnicoMensagemUsuarioException {
        List<DavItem> itensNaoBrindes = new ArrayList<DavItem>();
        for (DavItem item : getItens()) {
            if (item.getBrinde() == EnumSimNao.NAO.getId().intValue() &&
                    DavItemRN.getInstance().geraBrinde(item, this.getTxtTotalProdutos().getValor())) {
                itensNaoBrindes.add(item);
            }
        }
        
        if (!Util.listNullOrEmpty(itensNaoBrindes)) {
            for (DavItem item : itensNaoBrindes) {
                incluirBrindePromocaoValorTotal(item);
            }

        }
    }

    private void incluirBrindePromocaoValorTotal(DavItem davItem) throws UnicoMensagemUsuarioException {
        List<PromocaoProduto> listaPromoProduto;
        if(!Util.listNullOrEmpty(listaPromoProduto = PromocaoProdutoRN.getInstance().buscaProdutoBrindePorIdPromocao(davItem.getIdPromocao()))) {
            List<Long> idsProduto = new ArrayList<Long>();
            List<DavItem> brindes;
            for(PromocaoProduto promoProd : listaPromoProduto) {
                if(brindeExiste(promoProd.getIdProduto())) {
                    idsProduto.add(promoProd.getIdProduto());
                }
            }

            if(!Util.listNullOrEmpty(brindes = DavItemRN.getInstance()
                    .adicionaProdutoBrindePorValorTotal(listaPromoProduto, idsProduto, davItem))) {
                for(DavItem davItemBuscado: brindes) {
                    this.addItem(davItemBuscado);
                    getTableItens().scrollRectToVisible(getTableItens().getCellRect(getItens().size() - 1, 0, true));
                }
            }
        }
    }

    public boolean isHabilitaAlterar() {
        DavItem objeto;

        if ((objeto = getTableItens().getObjeto(getTableItens().getSelectedRow())) != null) {
            /** validacao para item de brinde **/
            if(!isAcessoUsuario() && objeto.getBrinde() == EnumSimNao.SIM.getId().intValue()) {
                getBtnAlterar().setEnabled(false);
            }else if (isFuncionalidadePrecoMinimoHabilitada() && objeto.getPrecoMinimoVenda().compareTo(BigDecimal.ZERO)
                    > 0 && !Util.longNullOuZero(objeto.getIdSupervisorVenda()) && objeto.getTotal().compareTo(objeto.getPrecoMinimoVenda()) < 0) {
                getBtnAlterar().setEnabled(false);
            } else if (!getBtnAlterar().isEnabled()) {
                getBtnAlterar().setEnabled(true);
            }
        }
        return getBtnAlterar().isEnabled();
    }

    private boolean itemExiste(Long idProduto) {
        for(DavItem item : getItens()) {
            if(item.getIdproduto().equals(idProduto)) {
                return true;
            }
        }
        return false;
    }

    private boolean brindeExiste(Long idProduto) {
        for(DavItem item : getItens()) {
            if(item.getIdproduto().equals(idProduto) && item.getBrinde() == EnumSimNao.SIM.getId().intValue()) {
                return true;
            }
        }
        return false;
    }

    private boolean isFuncionalidadePrecoMinimoHabilitada(){
        return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRECO_MININO_VENDA);
    }

    private boolean getPrecoMinimoVenda(BigDecimal precoMinimoVenda, BigDecimal valorPreco) {
        if (isFuncionalidadePrecoMinimoHabilitada() && precoMinimoVenda.compareTo(BigDecimal.ZERO) > 0) {
            if (valorPreco.compareTo(precoMinimoVenda) < 0) {
                boolean isDesconto = false;
                if (getTxtDesconto().getValor().compareTo(BigDecimal.ZERO) > 0) {
                    isDesconto = true;
                }

                if (getTxtPrecoUnit().getValor().compareTo(precoMinimoVenda) != 0 || isDesconto == true) {
                    if (MensagemSistema.showMensagemPerguntaYESNO(StringDecoder.decode(""), StringDecoder.decode(""))
                            == JOptionPane.YES_OPTION) {
                        try {
                            boolean valida;
                            if (Contexto.getInstance().getUsuario().isAdministrador() || Contexto.getInstance().getUsuario().getSupervisor().intValue() == 1) {
                                this.itemDav.setIdSupervisorVenda(Contexto.getInstance().getUsuario().getId());
                                valida = true;
                            } else {
                                Usuario user;
                                if ((user = BuscarSupervisor.usuarioSupervisor()) != null) {
                                    if (user.getSupervisor() == 1 || user.isAdministrador()) {
                                        valida = true;
                                        this.itemDav.setIdSupervisorVenda(user.getId());
                                    } else {
                                        throw new UnicoMensagemUsuarioException(StringDecoder.decode(""),
                                                StringDecoder.decode(""));
                                    }
                                } else {
                                    this.itemDav.setPreco(precoMinimoVenda);
                                    getTxtPrecoUnit().setValor(itemDav.getPreco());
                                    valida = false;
                                    if (isDesconto) {
                                        getTxtDesconto().setValor(BigDecimal.ZERO);
                                        calculaPreco();
                                    }
                                }
                            }
                            return valida;

                        } catch (UnicoMensagemUsuarioException e) {
                            if (isDesconto) {
                                getTxtDesconto().setValor(BigDecimal.ZERO);
                                calculaPreco();
                            } else {
                                this.itemDav.setPreco(precoMinimoVenda);
                                getTxtPrecoUnit().setValor(itemDav.getPreco());
                                calculaPreco();
                            }
                            UnicoTratamentoExcecao.tratarErro(e);
                            return false;
                        }
                    } else {
                        if (isDesconto) {
                            getTxtDesconto().setValor(BigDecimal.ZERO);
                            calculaPreco();
                        } else {
                            this.itemDav.setPreco(precoMinimoVenda);
                            getTxtPrecoUnit().setValor(itemDav.getPreco());
                            getTxtDesconto().setValor(BigDecimal.ZERO);
                            calculaPreco();
                        }
                        return false;
                    }
                }
            }
        }

        return true;
    }

    final boolean habilitaPrecoPorFilial() {
        return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRECO_POR_FILIAL);
    }

    private boolean verificaUsuarioSupervisor() throws UnicoMensagemUsuarioException {
        if (!logouUsuarioSupervisor) {
            if (Contexto.getInstance().getUsuario().isAdministrador() || Contexto.getInstance().getUsuario().getSupervisor().intValue() == 1) {
                logouUsuarioSupervisor = true;
                this.idSupervisorVenda = Contexto.getInstance().getUsuario().getId();
                return true;
            }  else {
                Usuario usuario = BuscarSupervisor.usuarioSupervisor();
                if (usuario != null) {
                    logouUsuarioSupervisor = true;
                    if (usuario.getSupervisor().intValue() == 1 || usuario.isAdministrador()) {
                        this.idSupervisorVenda = usuario.getId();
                        return true;
                    }else {
                        throw new UnicoMensagemUsuarioException(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                    }
                } else {
                    logouUsuarioSupervisor = true;
                    return false;
                }
            }
        }
        return false;
    }

    public void registraLogItemAlteracao(DavItem itemAntigo, DavItem itemNovo) {
        if (isRegistraD4()) {
            DavItem davItem = null;
            if (itemAntigo.getId() == null) {
                davItem = itemNovo;
            } else {
                davItem = (DavItem) DavItemRN.getInstance().buscarPorId(itemAntigo.getId());
            }
            registraLogItem(davItem, ELogItemTipo.ALTERACAO);
        }
    }

    public void registraLogItemInclusao(DavItem itemNovo) {
        if (isRegistraD4()) {
            registraLogItem(itemNovo, ELogItemTipo.INCLUSAO);
        }

    }

    public void registraLogItem(DavItem davItem, ELogItemTipo tipo) {
        if (isRegistraD4()) {
            getRegistroD4().addItem(davItem, tipo);
        }

    }

    public RegistroD4PafEcf getRegistroD4() {
        return registroD4;
    }
}
