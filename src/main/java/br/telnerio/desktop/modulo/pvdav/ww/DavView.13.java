package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.domain.pojo.enuns.AbstractEnum;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.desktop.UnicoComboBox;
import br.telnerio.desktop.UnicoDateField;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoNumberField;
import br.telnerio.desktop.UnicoTextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import unnamed.IIiIiiiiiIIII;

public class DavView extends UnicoFormPanel<Dav> {

    private UnicoComboBox comboTipoValorDescontoProduto;

    TipoDocumentoDAV tipoDocumento;

    private UnicoNumberField txtTotal;

    private UnicoNumberField txtBaseDescontoSubTotal;

    private UnicoDateField txtValidade;

    private UnicoTextField txtNumeroSerieOS;

    private Boolean isDavOsVeiculoAutomotor;

    private UnicoFormPanel panelGeral = null;

    private UnicoForm formEntrega;
    
    public UnicoComboBox getComboTipoValorDescontoProduto() {
        if (comboTipoValorDescontoProduto == null) {
            comboTipoValorDescontoProduto = new UnicoComboBox(
                    IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboTipoValorDescontoProduto.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboTipoValorDescontoProduto.addItem(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            comboTipoValorDescontoProduto.setFocusable(false);
            comboTipoValorDescontoProduto.setValorDefault(0);
            comboTipoValorDescontoProduto.addItemListener(new ItemListener() {

                // Changing the discount type clears the discount and adjusts the field size
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        getTxtDesconto().setValor(BigDecimal.ZERO);
                        atualizaDesconto();
                        calculaPreco();
                        if (getComboTipoValorDescontoProduto().getSelectedIndex() == 0)
                            getTxtDesconto().setTamanho(4);
                        else if (getComboTipoValorDescontoProduto().getSelectedIndex() == 1)
                            getTxtDesconto().setTamanho(12);
                    }
                }

            });
        }
        return comboTipoValorDescontoProduto;
    }

    public UnicoDateField getTxtValidade() {
        if (txtValidade == null) {
            txtValidade = new UnicoDateField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        return txtValidade;
    }

    public UnicoTextField getTxtNumeroSerieOS() {
        if (txtNumeroSerieOS == null) {
            txtNumeroSerieOS = new UnicoTextField(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
        return txtNumeroSerieOS;
    }

    public UnicoNumberField getTxtBaseDescontoSubTotal() {
        if (txtBaseDescontoSubTotal == null) {
            txtBaseDescontoSubTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            txtBaseDescontoSubTotal.setEnabled(false);
        }
        return txtBaseDescontoSubTotal;
    }

    public UnicoNumberField getTxtTotal() {
        if (txtTotal == null) {
            txtTotal = new UnicoNumberField("", IIiIiiiiiIIII.IiiIIiiiiiiii(""));
            txtTotal.setEnabled(false);
        }
        return txtTotal;
    }

    public UnicoFormPanel getFormGeral() {
        if (panelGeral == null) {
            panelGeral = new UnicoFormPanel();

            UnicoForm form = new UnicoForm();

            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtDocumento(), 20, false);
            }
            if (tipoDocumento == TipoDocumentoDAV.PREVENDA) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtIdentificacao(), 20, false);
            }
            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getEditDataEmissao(), 17
                        , !tipoDocumento.equals(TipoDocumentoDAV.PEDIDO));
            }
            if (tipoDocumento.equals(TipoDocumentoDAV.PEDIDO)) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getEditDataEntrega(), 22, true);
            }
            if (tipoDocumento.equals(TipoDocumentoDAV.ORCAMENTO)) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getTxtValidade(), 20, false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, getChkAprovado(), 15, false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getEditDataEntrega(), 22, true);
            }
            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "", getTxtCliente(), 50, false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getLabelCnpjCpfCliente(), false);
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), null, getTxtCnpjCpfCliente(), 30, false, true);
            }
            if (isAcessoUsuario()) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtVendedor(), 50, true);
            }
            if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.SEGUNDO_COMISSIONADO)) {
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtVendedor2(), 50, true);
            }
            if (!isUtilizaTabelaFinanciamento()) {
                if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_DOCUMENTO_FINANCEIRO_DAV)) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                            , getComboTipoDocumentoFinanceiro(), 40, false);
                }
                form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboCondPagto(), 40, true);
            }

            if (!isUtilizaTabelaFinanciamento() &&
                    isAcessoUsuario()) {
                if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ATACAREJO)) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboPautaPreco(), 30, false);
                }
            }
            if (tipoDocumento.equals(TipoDocumentoDAV.DAV_OS)) {
                if (isDavOsVeiculoAutomotor != null && isDavOsVeiculoAutomotor.equals(Boolean.FALSE)) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                            , getTxtNumeroSerieOS(), 20, true);
                }
            }
            if (tipoDocumento.equals(TipoDocumentoDAV.PREVENDA)) {
                if (isVendaProgramadaEntregaFutura()) {
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getCbxTipoVenda(), 20, false);
                    form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboFilialCDM(), 50, false, false);
                }
            }
            panelGeral.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), form, true);
        }
        return panelGeral;
    }

    public UnicoForm getFormEntrega() {
        if (formEntrega == null) {
            formEntrega = new UnicoForm();

            if (isVendaProgramadaEntregaFutura()) {
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getTxtNomeCliente(), 50, true);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboTipoPessoa(), 15, false);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                        IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtCPF(), 17, false
                        , false);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtCNPJ(), 20, false, false);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getTxtIE(), 20, true);
                formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                        , getEditDataEntrega(), 22, true);


            }
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtCEPEntrega(), 20, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getComboEstadoEntrega(), 10, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboCidadeEntrega(), 40, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtEnderecoEntrega(), 50, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtNumeroEnderecoEntrega(), 15, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtBairroEntrega(), 50, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtComplementoEntrega(), 50, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtFoneEntrega(), 20, false);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                    , getTxtCelularEntrega(), 20, true);
            formEntrega.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getBtnLimparEnderecoEntrega(), 40, true);
        }
        return formEntrega;
    }

    public UnicoForm getFormOS() {
        UnicoForm form = new UnicoForm();

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtMarca(), 30, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii("")
                , IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtModelo(), 30, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtAnoFabricacao(), 18, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtPlaca(), 20, true);
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getTxtRenavam(), 30, true);

        return form;
    }

    public UnicoForm getFormAvancado() {
        UnicoForm form = new UnicoForm();
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.LOCAL_ESTOQUE)) {
            form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboLocalEstoque(), 40, true);
        }
        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("")
                , getTxtObs(), 105, 5, true);
        if (tipoDocumento.in(new AbstractEnum[]{TipoDocumentoDAV.ORCAMENTO, TipoDocumentoDAV.PEDIDO})) {
            form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), getFormCamposExtras(), true);
        }
        return form;
    }
}
