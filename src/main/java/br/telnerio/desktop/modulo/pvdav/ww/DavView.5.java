package br.telnerio.desktop.modulo.pvdav.ww;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.UnicoCarregarComboboxListener;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Estado;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoMascara;
import br.telnerio.commons.domain.pojo.enuns.TipoPessoa;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.cadastros.regranegocio.CidadeRN;
import br.telnerio.commons.modulo.cadastros.regranegocio.EstadoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.UnicoAutoCompletionComboBox;
import br.telnerio.desktop.UnicoCheckBox;
import br.telnerio.desktop.UnicoEnumComboBox;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormComponent;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoMaskField;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoPanel;
import br.telnerio.desktop.UnicoTextArea;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.UnicoValidadorListener;
import br.telnerio.desktop.modulo.vendas.regranegocio.Desconto;
import br.telnerio.desktop.util.UtilDesktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {

    TipoDocumentoDAV tipoDocumento;

    private UnicoCheckBox chkAprovado;
    private UnicoAutoCompletionComboBox comboCidadeEntrega;
    private UnicoTextField txtNomeCliente;
    private UnicoEnumComboBox<TipoPessoa> comboTipoPessoa;
    private UnicoMaskField txtCNPJ;
    private UnicoMaskField txtCPF;
    private UnicoTextField txtIE;
    private UnicoTextField txtBairroEntrega;
    private UnicoMaskField txtCelularEntrega;
    private UnicoTextField txtComplementoEntrega;
    private UnicoTextField txtEnderecoEntrega;
    private UnicoMaskField txtFoneEntrega;
    private UnicoTextField txtNumeroEnderecoEntrega;
    private UnicoTextArea txtObs;

    private UnicoNumberField txtPercDescontoSubTotal;
    private UnicoNumberField txtDescontoSubTotal;

    // Dados do veículo
    private UnicoTextField txtMarca;
    private UnicoTextField txtModelo;
    private UnicoNumberField txtAnoFabricacao;
    private UnicoMaskField txtPlaca;
    private UnicoTextField txtRenavam;

    private Boolean isDavOsVeiculoAutomotor;

    private UnicoFormPanel panelTab = null;

    private void initComponents() {
        panelTab = getPanelTab();
        panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) getFormGeral(), true);
        if (isUtilizaTabelaFinanciamento()) {
            panelTab.addNovaTab("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) getPanelTabelaFinanciamento(), true);
        }
        if (!tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO) && !tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormEntrega(), true);
        }
        if(tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
            if(isDavOsVeiculoAutomotor != null && isDavOsVeiculoAutomotor.equals(Boolean.TRUE)) {
                panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
                panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormOS(), true);
            }
        }
        if(FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TRANSPORTADORA_DAV)
                && isAcessoUsuario() && (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)
                || tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO))) {
            panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormTransportadora(), false);
        }
        panelTab.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panelTab.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormAvancado(), true);
        add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) panelTab, true);

        UnicoPanel panel = new UnicoPanel(new BorderLayout());
        panel.setTitulo(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panel.add(getFormItens(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panel.add(getTableBotoesPanel(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        panel.add(getFormTotais(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));

        //Habilitando aba para funcionalidade Visualização Financeiro do DAV
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.FINANCEIRO_DAV)
                && tipoDocumento.equals(TipoDocumentoDAV.PEDIDO) && isAcessoUsuario()) {
            panel.setTitulo(null);
            UnicoFormPanel panelDetalhe = new UnicoFormPanel(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelDetalhe.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), panel, false);
            panelDetalhe.addNovaTab(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            panelDetalhe.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormFinanceiro(), false);
            panelDetalhe.getTabbedPane().addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent fe) {
                    if (panelDetalhe.getTabbedPane().getSelectedIndex() == 0)
                        getTxtProduto().requestFocus();
                }
            });
            getFormGeral().add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), (Component) panelDetalhe, true);
        } else {
            getFormGeral().add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), panel, true);
        }
        if (DavRN.getInstance().habilitarTotalDocumento(tipoDocumento)) {
            UnicoForm formTotal = new UnicoForm();
            formTotal.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                    getEditTotalDocumento(), 20, 1, false, false);
            this.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), formTotal, true);
        }
        if (isAcessoUsuario())
            carregaCliente(Contexto.getInstance().getUsuario().getIdEntidade());

    }

    /**
     * Retorna o componente chkAprovado.
     *
     * @return o componente chkAprovado
     * @see UnicoCheckBox
     */

    public UnicoCheckBox getChkAprovado() {
        if (this.chkAprovado == null) {
            this.chkAprovado = new UnicoCheckBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.chkAprovado;
    }

    /**
     * Retorna o componente txtRenavam.
     *
     * @return o componente txtRenavam
     * @see UnicoTextField
     */

    public UnicoTextField getTxtRenavam() {
        if (this.txtRenavam == null) {
            this.txtRenavam = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtRenavam.setObrigatorio(true);
        }

        return this.txtRenavam;
    }

    /**
     * Retorna o componente txtPlaca.
     *
     * @return o componente txtPlaca
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtPlaca() {
        if (this.txtPlaca == null) {
            this.txtPlaca = new UnicoMaskField(TipoMascara.PLACA_VEICULO.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtPlaca.setObrigatorio(true);
        }

        return this.txtPlaca;
    }

    /**
     * Retorna o componente txtAnoFabricacao.
     *
     * @return o componente txtAnoFabricacao
     * @see UnicoNumberField
     */

    public UnicoNumberField getTxtAnoFabricacao() {
        if (this.txtAnoFabricacao == null) {
            this.txtAnoFabricacao = new UnicoNumberField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtAnoFabricacao.setObrigatorio(true);
            this.txtAnoFabricacao.setComportamentoAtual(1);
        }

        return this.txtAnoFabricacao;
    }

    /**
     * Retorna o componente txtModelo.
     *
     * @return o componente txtModelo
     * @see UnicoTextField
     */

    public UnicoTextField getTxtModelo() {
        if (this.txtModelo == null) {
            this.txtModelo = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtModelo.setObrigatorio(true);
        }

        return this.txtModelo;
    }

    /**
     * Retorna o componente txtMarca.
     *
     * @return o componente txtMarca
     * @see UnicoTextField
     */

    public UnicoTextField getTxtMarca() {
        if (this.txtMarca == null) {
            this.txtMarca = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtMarca.setObrigatorio(true);
        }

        return this.txtMarca;
    }

    /**
     * Retorna o componente txtDescontoSubTotal.
     *
     * @return o componente txtDescontoSubTotal
     * @see UnicoNumberField
     */

    public UnicoNumberField getTxtDescontoSubTotal() {
        if (this.txtDescontoSubTotal == null) {
            this.txtDescontoSubTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtDescontoSubTotal.addFocusListener(getSubTotalFocusListener());
        }

        return this.txtDescontoSubTotal;
    }

    /**
     * Retorna o componente txtPercDescontoSubTotal.
     *
     * @return o componente txtPercDescontoSubTotal
     * @see UnicoNumberField
     */

    public UnicoNumberField getTxtPercDescontoSubTotal() {
        if (this.txtPercDescontoSubTotal == null) {
            this.txtPercDescontoSubTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));

            this.txtPercDescontoSubTotal.setValidaComponenteAoGravar(true);
            txtPercDescontoSubTotal.addValidador(new UnicoValidadorListener() {
                @Override
                public void validaCampo(UnicoFormComponent componente, String valor) throws UnicoMensagemUsuarioException {
                    if (!Util.stringNullOrEmpty(valor)) {
                        try {
                            Desconto.getInstance().getDescontoPermitido(Contexto.getInstance().getSessao(), Util.string2BigDecimal(valor), getTxtCliente().getEntidade());
                            txtPercDescontoSubTotal.setValidaComponenteAoGravar(false);
                        } catch (UnicoMensagemUsuarioException e) {
                            txtPercDescontoSubTotal.setValidaComponenteAoGravar(true);
                            txtPercDescontoSubTotal.grabFocus();
                            throw e;
                        }
                    }
                }
            });

            this.txtPercDescontoSubTotal.addFocusListener(getSubTotalFocusListener());
        }

        return this.txtPercDescontoSubTotal;
    }

    /**
     * Retorna o componente txtObs.
     *
     * @return o componente txtObs
     * @see UnicoTextArea
     */

    public UnicoTextArea getTxtObs() {
        if (this.txtObs == null) {
            this.txtObs = new UnicoTextArea(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtObs;
    }

    public UnicoFormPanel getPanelTab() {
        if (this.panelTab == null)
            panelTab = new UnicoFormPanel(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));

        return panelTab;
    }

    /**
     * Retorna o componente txtCelularEntrega.
     *
     * @return o componente txtCelularEntrega
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtCelularEntrega() {
        if (this.txtCelularEntrega == null) {
            this.txtCelularEntrega = new UnicoMaskField(TipoMascara.TELEFONE_9_DIGITOS.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtCelularEntrega;
    }

    /**
     * Retorna o componente txtFoneEntrega.
     *
     * @return o componente txtFoneEntrega
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtFoneEntrega() {
        if (this.txtFoneEntrega == null) {
            this.txtFoneEntrega = new UnicoMaskField(TipoMascara.TELEFONE_COM_COMPLEMENTO.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtFoneEntrega;
    }

    /**
     * Retorna o componente txtComplementoEntrega.
     *
     * @return o componente txtComplementoEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtComplementoEntrega() {
        if (this.txtComplementoEntrega == null) {
            this.txtComplementoEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtComplementoEntrega;
    }

    /**
     * Retorna o componente txtNomeCliente.
     *
     * @return o componente txtNomeCliente
     * @see UnicoTextField
     */

    public UnicoTextField getTxtNomeCliente() {
        if (this.txtNomeCliente == null) {
            this.txtNomeCliente = new UnicoTextField(50, IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtNomeCliente;
    }

    /**
     * Retorna o componente comboTipoPessoa.
     *
     * @return o componente comboTipoPessoa
     * @see UnicoEnumComboBox
     */

    public UnicoEnumComboBox<TipoPessoa> getComboTipoPessoa() {
        if (this.comboTipoPessoa == null) {
            this.comboTipoPessoa = new UnicoEnumComboBox(TipoPessoa.class, IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.comboTipoPessoa.addItemListener(evento -> atualizaOpcoesTipoPessoa());
        }

        return this.comboTipoPessoa;
    }

    private void atualizaOpcoesTipoPessoa() {
        if (getComboTipoPessoa().getSelectedItem() == TipoPessoa.FISICA) {
            getTxtCPF().setVisible(true);
            getTxtIE().setVisible(false);
            getTxtIE().setValor(null);
            getTxtCNPJ().setVisible(false);
            getTxtCNPJ().setValor(null);
            UtilDesktop.setFocoNoComponente(getTxtCPF());
        } else {
            getTxtCPF().setVisible(false);
            getTxtCPF().setValor(null);
            getTxtCNPJ().setVisible(true);
            getTxtIE().setVisible(true);
            UtilDesktop.setFocoNoComponente(getTxtCNPJ());
        }
        getFormEntrega().repack();
    }

    /**
     * Retorna o componente txtCPF.
     *
     * @return o componente txtCPF
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtCPF() {
        if (this.txtCPF == null) {
            this.txtCPF = new UnicoMaskField(TipoMascara.CPF.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtCPF;
    }

    /**
     * Retorna o componente txtCNPJ.
     *
     * @return o componente txtCNPJ
     * @see UnicoMaskField
     */

    public UnicoMaskField getTxtCNPJ() {
        if (this.txtCNPJ == null) {
            this.txtCNPJ = new UnicoMaskField(TipoMascara.CNPJ.getId(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtCNPJ;
    }

    /**
     * Retorna o componente txtIE.
     *
     * @return o componente txtIE
     * @see UnicoTextField
     */

    public UnicoTextField getTxtIE() {
        if (this.txtIE == null) {
            this.txtIE = new UnicoTextField(20, IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            this.txtIE.addValidador((componente, valor) -> {
               if(valor == null || valor.equalsIgnoreCase(""))
                   return;

               Estado estado = EstadoRN.getInstance().buscarPorId((Long) getComboEstadoEntrega().getValor());

                if (!(estado == null || estado.getCodigo().trim().isEmpty()))
                    if(!Util.validaIE(valor, estado.getCodigo(), false)) {
                        throw new UnicoMensagemUsuarioException(
                                IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                                IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        );
                    }
            });
            this.txtIE.setValidaComponenteAoGravar(true);
        }
        return this.txtIE;
    }

    /**
     * Retorna o componente txtBairroEntrega.
     *
     * @return o componente txtBairroEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtBairroEntrega() {
        if (this.txtBairroEntrega == null) {
            this.txtBairroEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtBairroEntrega;
    }

    /**
     * Retorna o componente txtNumeroEnderecoEntrega.
     *
     * @return o componente txtNumeroEnderecoEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtNumeroEnderecoEntrega() {
        if (this.txtNumeroEnderecoEntrega == null) {
            this.txtNumeroEnderecoEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtNumeroEnderecoEntrega;
    }

    /**
     * Retorna o componente txtEnderecoEntrega.
     *
     * @return o componente txtEnderecoEntrega
     * @see UnicoTextField
     */

    public UnicoTextField getTxtEnderecoEntrega() {
        if (this.txtEnderecoEntrega == null) {
            this.txtEnderecoEntrega = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }

        return this.txtEnderecoEntrega;
    }

    /**
     * Retorna o componente comboCidadeEntrega.
     *
     * @return o componente comboCidadeEntrega
     * @see UnicoAutoCompletionComboBox
     */

    public UnicoAutoCompletionComboBox getComboCidadeEntrega() {
        if (this.comboCidadeEntrega == null) {
            this.comboCidadeEntrega = new UnicoAutoCompletionComboBox(IIiIiiiiiIIII.IiiIIiiiiiiii(""), 15);
            this.comboCidadeEntrega.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {

                public UnicoComboboxControler getCombo() {
                    Long idEstadoEntrega = getComboEstadoEntrega().getValorLong();

                    if (!Util.longNullOuZero(idEstadoEntrega)) {
                        return CidadeRN.getInstance().getComboPorEstado(idEstadoEntrega);
                    } else {
                        return null;
                    }
                }
            });
        }
        return this.comboCidadeEntrega;
    }

}
