/*
 * Builds and sends an email for one or more sales documents (quotes, orders or DAVOS, chosen by
 * the TipoModelo given to the constructor), with one printed attachment per document. The
 * constructor loads the print-model combo and refuses to open when no model exists. setId then
 * stores the document list, fills the recipient from the first document's client and sets the
 * subject. enviar prints each document with the printer matching the type and passes the resulting
 * file names to Email.enviarPadrao. A template combo rewrites the message body by replacing
 * placeholders with branch data and with codes, totals, client and sellers summed over the stored
 * documents.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.ImpressaoDocumentoResultado;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.UnicoCarregarComboboxListener;
import br.telnerio.commons.core.sistema.UnicoComboboxControler;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Email;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.ModeloImpressaoCabecalho;
import br.telnerio.commons.domain.pojo.enuns.TipoEmailEntidade;
import br.telnerio.commons.domain.pojo.generico.LocalUsoTextoGenerico;
import br.telnerio.commons.domain.pojo.generico.VariavelTextoGenerico;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.cadastros.regranegocio.TextoGenericoRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.pvdav.impressao.ImpressaoDAVOS;
import br.telnerio.commons.modulo.pvdav.impressao.ImpressaoOrcamento;
import br.telnerio.commons.modulo.pvdav.impressao.ImpressaoPedido;
import br.telnerio.desktop.UnicoAutoCompletionComboBox;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.util.JanelaEnviarEmailModeloImpressao;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.IIiIiiiiiIIII;

public class JanelaEnviarEmailDAV extends JanelaEnviarEmailModeloImpressao {

    public static final long serialVersionUID = -5714410498985649537L;

    private List<Dav> davs;    
    private UnicoAutoCompletionComboBox comboTextoGenerico;    
    private TipoModelo tipoModelo;

    /**
     * tipoModelo is assigned before the check because the error message appends its lowercased
     * description; with an empty model combo the dialog cannot be created at all.
     */
    public JanelaEnviarEmailDAV(TipoModelo tipoModelo) throws UnicoMensagemUsuarioException {
        this.tipoModelo = tipoModelo;
        carregarComboModelo();
        if (getComboModelo().getItemCount() == 0) {
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii("") + tipoModelo.getDescricao() //$NON-NLS-1$
                    .toLowerCase() + IIiIiiiiiIIII.IiiIIiiiiiiii("")); //$NON-NLS-1$
        }
    }

    @Override
    protected JPanel criarContentPanel() {
        UnicoForm form = new UnicoForm();
        UnicoFormPanel contentPanel = new UnicoFormPanel();

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), //$NON-NLS-1$ //$NON-NLS-2$
                getComboModelo(), 40, true);
        if (isPossuiCampoEscolhaTipoEmail()) {
            form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), //$NON-NLS-1$ //$NON-NLS-2$
                    getComboTipoEmail(), 30, true);
        }

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), //$NON-NLS-1$ //$NON-NLS-2$
                getTxtPara(), 50, true);

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), //$NON-NLS-1$ //$NON-NLS-2$
                getTxtCC(), 50, true);

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), getEditAssunto(), 50, //$NON-NLS-1$ //$NON-NLS-2$
                false, true);

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""),
                IIiIiiiiiIIII.IiiIIiiiiiiii(""), getComboTextoGenerico(), 50, true); //$NON-NLS-1$ //$NON-NLS-2$

        form.addFormComponente(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""), //$NON-NLS-1$ //$NON-NLS-2$
                getEditTextoEmail(), 80, 7, false, false, false, false, true);

        contentPanel.add(IIiIiiiiiIIII.IiiIIiiiiiiii(""), form); //$NON-NLS-1$

        return contentPanel;
    }    

    /**
     * Verifica se o formulário contém um campo de escolha de tipo de email. Por padrão, sempre haverá.
     */
    public boolean isPossuiCampoEscolhaTipoEmail() {
        return true;
    }    

    /**
     * Precondition: davs must hold at least one element, since the recipient comes from the client
     * of davs.get(0) only; the list is kept for enviar and for the template placeholders.
     */
    public void setId(List<Dav> davs, String descricaoDocumento) throws UnicoMensagemUsuarioException {
        String assuntoSub = getTipoModelo().getDescricao();
        this.davs = davs;

        Entidade comprador = EntidadeRN.getInstance().buscarPorId(this.davs.get(0).getIdCliente());

        // When the client is not found, no emails are loaded and the recipient field keeps
        // whatever it held; the subject is still set below.
        if (comprador != null) {
            carregaEmailsEntidade(comprador, TipoEmailEntidade.COMPRADOR, TipoEmailEntidade.PRINCIPAL);
            String emailComprador = comprador.getEmailComprador();
            // Falls back to the entity's general email when the buyer email is null or empty.
            if (Util.stringNullOrEmpty(emailComprador)) {
                emailComprador = comprador.getEmail();
            }

            getTxtPara().setText(emailComprador);
        }

        // Subject is the type description, a separator from the helper, then the caller's document
        // description.
        String assunto = assuntoSub + IIiIiiiiiIIII.IiiIIiiiiiiii("") + descricaoDocumento; //$NON-NLS-1$
        getEditAssunto().setValor(assunto);
    }

    @Override
    protected boolean enviar() throws UnicoMensagemUsuarioException {
        // Relies on davs having been set by setId; the selected print model is applied to every
        // document in the loop.
        ModeloImpressaoCabecalho modeloCabecalho = (ModeloImpressaoCabecalho) getComboModelo().getSelectedItem();

        List<String> anexos = new ArrayList<String>();
        for (Dav dav : davs) {
            // Attachment name is the type description with one piece removed and lowercased,
            // followed by the document code and a suffix, so each document gets its own file name.
            String anexo = getTipoModelo().getDescricao().replace(IIiIiiiiiIIII.IiiIIiiiiiiii(""), "").toLowerCase() + dav.getCodigo() //$NON-NLS-1$ //$NON-NLS-2$
                    + IIiIiiiiiIIII.IiiIIiiiiiiii(""); //$NON-NLS-1$
            anexos.add(anexo);
            // Each document is printed on its own with a one-element id array, and the printed
            // package is tied to that document's file name.
            if (getTipoModelo().equals(TipoModelo.ORCAMENTO)) {            	
                ImpressaoOrcamento impressaoOrc = new ImpressaoOrcamento(Contexto.getInstance().getSessao());
                new ImpressaoDocumentoResultado(
                        impressaoOrc.imprimir(modeloCabecalho, new Long[] { dav.getId() }).getMalote(), new File(anexo));

            } else if (getTipoModelo().equals(TipoModelo.PEDIDO)) {
                ImpressaoPedido impressaoPedido = new ImpressaoPedido(Contexto.getInstance().getSessao());
                new ImpressaoDocumentoResultado(impressaoPedido.imprimir(modeloCabecalho, new Long[] { dav.getId() })
                        .getMalote(), new File(anexo));

            } else if (getTipoModelo().equals(TipoModelo.DAVOS)) {
                ImpressaoDAVOS impressaoDavos = new ImpressaoDAVOS(Contexto.getInstance().getSessao());
                new ImpressaoDocumentoResultado(impressaoDavos.imprimir(modeloCabecalho, new Long[] { dav.getId() })
                        .getMalote(), new File(anexo));
            }
        }
        
        String textoEmail = getEditTextoEmail().getValorSring();

        // The result of enviarPadrao is returned as is; attachments are passed as the list of file
        // names converted to an array, in document order.
        return Email.enviarPadrao(Contexto.getInstance().getSessao(), getTxtPara().getText(), getTxtCC().getText(),
                getEditAssunto().getValorString(), textoEmail, anexos.stream().toArray(String[]::new));
    }
    
	/**
	 * Rewrites the body from the chosen template. It returns early when no template is chosen
	 * (null or zero id) or the template text is null. For example, three documents with codes 10,
	 * 11 and 12, values 100, 50.5 and 20, and sellers A, B, A give a count of "3", codes joined by
	 * the separator, a total of 170.5 and sellers "A" and "B" once each.
	 */
	private void reescreveTextoMensagem() {

		Long codigoTexto = getComboTextoGenerico().getValorLong();

		if (Util.longNullOuZero(codigoTexto)) {
			return;
		}

		String texto = TextoGenericoRN.getInstance().buscarPorId(codigoTexto).getTexto();

		if (texto == null) {
			return;
		}

		// Branch placeholders (company name, CNPJ, current date) do not depend on the documents
		// and are replaced first.
		Filial empresaAtiva = Contexto.getInstance().getFilial();

		texto = texto.replace(VariavelTextoGenerico.RAZAO_SOCIAL.getId(), empresaAtiva.getRazaoSocialCompleta());

		texto = texto.replace(VariavelTextoGenerico.CNPJ_EMPRESA.getId(), empresaAtiva.getCnpj());

		texto = texto.replace(VariavelTextoGenerico.DATA_ATUAL.getId(),
				Util.formataDataHora(DataHoraFactory.getData(), ""));

        // davs stays null until setId runs; in that case the method returns before writing, so the
        // body is left unchanged.
        if (davs == null) {
            return;
        }
		
		texto = texto.replace(VariavelTextoGenerico.TOTAL_DOCUMENTOS_PEDIDO_OU_ORCAMENTO.getId(),
				String.valueOf(davs.size()));
		
		// The body is written here after the count substitution and again at the end with the
		// remaining placeholders filled.
		getEditTextoEmail().setText(texto);         

        String codigos = "";
        List<String> nomesVednedores = new ArrayList<>();
		String vendedores = "";
		String nomeCliente = "";
		BigDecimal valorTotal = BigDecimal.ZERO;
        
        // The first document seeds codes, seller list, client name and total; the client name is
        // taken from the first document only.
        boolean primeiro = true;
		for (Dav dav : davs) {
			Entidade vendedor = EntidadeRN.getInstance().buscarPorId(dav.getIdRepresentante());

			if (primeiro) {
				primeiro = false;
				Entidade cliente = EntidadeRN.getInstance().buscarPorId(dav.getIdCliente());				
				codigos = dav.getCodigo().toString();
				
				if (vendedor != null && !Util.stringNullOrEmpty(vendedor.getNome())) {
					nomesVednedores.add(vendedor.getNome());
					vendedores = vendedor.getNome();
				}
				nomeCliente = cliente != null ? cliente.getNome() : "";
				// The total starts from the first document's value and later documents are added
				// to it.
				valorTotal = dav.getValor();
			} else {
				codigos +=  IIiIiiiiiIIII.IiiIIiiiiiiii("") + dav.getCodigo();

				// The contains check keeps each seller name once, even when several documents
				// share that seller.
				if (vendedor != null && !Util.stringNullOrEmpty(vendedor.getNome()) && !nomesVednedores.contains(vendedor.getNome())) {
					nomesVednedores.add(vendedor.getNome());
					vendedores +=  IIiIiiiiiIIII.IiiIIiiiiiiii("") + vendedor.getNome();
				}

				valorTotal = valorTotal.add(dav.getValor());
			}
		}
		
		texto = texto.replace(VariavelTextoGenerico.CODIGO_DOCUMENTOS_PEDIDO_OU_ORCAMENTO.getId(), codigos);
		texto = texto.replace(VariavelTextoGenerico.VALOR_TOTAL_DOCUMENTOS_PEDIDO_OU_ORCAMENTO.getId(),
				Util.formataNumero(valorTotal,  IIiIiiiiiIIII.IiiIIiiiiiiii("")));
		
		texto = texto.replace(VariavelTextoGenerico.NOME_CLIENTE_PEDIDO_OU_ORCAMENTO.getId(),
				nomeCliente);
		
		texto = texto.replace(VariavelTextoGenerico.VENDEDOR_PEDIDO_OU_ORCAMENTO.getId(),
				vendedores);
		
		getEditTextoEmail().setText(texto);
	}

	public UnicoAutoCompletionComboBox getComboTextoGenerico() {
        // The combo is created lazily, on first request, and lists only templates registered for
        // order or quote emails.
        if (comboTextoGenerico == null) {  
            comboTextoGenerico = new UnicoAutoCompletionComboBox( IIiIiiiiiIIII.IiiIIiiiiiiii(""), 97);            
            comboTextoGenerico.setCarregarComboboxListener(new UnicoCarregarComboboxListener() {
                @Override
                public UnicoComboboxControler getCombo() {
                    return TextoGenericoRN.getInstance().getComboTextoGenericoPorLocalUso(LocalUsoTextoGenerico.EMAIL_PEDIDO_OU_ORCAMENTO);
                }
            });

            // Every item state change calls the rewrite, so choosing a template replaces the whole
            // body typed so far.
            comboTextoGenerico.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    reescreveTextoMensagem();
                }
            });
            // Starting at value 0 means no template, which the rewrite treats as nothing to do.
            comboTextoGenerico.setValor(0);
            
            // The deferred call runs one rewrite after the events already queued have been
            // processed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                	reescreveTextoMensagem();
                }
            });            
        }
        return comboTextoGenerico;
    }
    
    @Override
    public void habilitaDesabilitaCampos(boolean habilitado) {
        super.habilitaDesabilitaCampos(habilitado);
        getComboTextoGenerico().setEnabled(habilitado);
    }

    public TipoModelo getTipoModelo() {
        return tipoModelo;
    }

}
