/*
 * Base dialog for sending a printed document by e-mail. A subclass supplies the model kind and
 * `enviar()`, and calls `carregarComboModelo()` and `carregaEmailsEntidade(...)` to fill the
 * window. The fields are created lazily by their getters. `emailsEntidade` is shared between
 * `carregaEmailsEntidade`, which fills it together with the type combo, and the combo's listener,
 * which copies the chosen type's address into the recipient field. `gravarObjeto` checks the
 * input, disables the fields while `enviar()` runs, and reports the outcome.
 */
package br.telnerio.desktop.util;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.ModeloImpressaoCabecalho;
import br.telnerio.commons.domain.pojo.enuns.TipoEmailEntidade;
import br.telnerio.desktop.UnicoComboBox;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoEnumComboBox;
import br.telnerio.desktop.UnicoTextArea;
import br.telnerio.desktop.UnicoTextField;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.awt.Cursor;
import java.awt.event.ItemEvent;
import java.util.EnumMap;
import java.util.Map;

/**
 * The window that sends a printed document by e-mail: the print model of the window's kind (TipoModelo), the
 * recipient (picked among the person's addresses or typed), copy, subject and text; Enviar calls {@link #enviar()}.
 */
public abstract class JanelaEnviarEmailModeloImpressao extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    private UnicoComboBox comboModelo;
    private UnicoEnumComboBox<TipoEmailEntidade> comboTipoEmail;
    private UnicoTextField txtPara;
    private UnicoTextField txtCC;
    private UnicoTextField editAssunto;
    private UnicoTextArea editTextoEmail;
    /**
     * Holds at most one address per e-mail type, trimmed, for the person last loaded; the combo
     * lists exactly its keys.
     */
    private final Map<TipoEmailEntidade, String> emailsEntidade = new EnumMap<>(TipoEmailEntidade.class);

    protected JanelaEnviarEmailModeloImpressao() {
        super("Enviar por e-mail");
        // The dialog's confirm button triggers `gravarObjeto`, which sends.
        getBotaoOk().setText("Enviar");
    }

    /** The kind of document whose print models the window offers. */
    public abstract TipoModelo getTipoModelo();

    /** Prints the document with the chosen model and sends the e-mail; answers whether it went. */
    protected abstract boolean enviar() throws UnicoMensagemUsuarioException;

    /** Loads the print models of {@link #getTipoModelo()} into the model combo, by description; the first is chosen. */
    protected void carregarComboModelo() {
        // The combo is emptied first, so reloading never duplicates models, and it stays empty
        // when there is no model kind.
        getComboModelo().removeAllItems();
        if (getTipoModelo() == null) {
            return;
        }
        GenericDAO<ModeloImpressaoCabecalho> dao = new GenericDAO<>(ModeloImpressaoCabecalho.class);
        // Models are matched on the enum constant's name stored in `tipomodelo` and listed by
        // description.
        for (ModeloImpressaoCabecalho modelo : dao.buscarLista(new Ordem("descricao"),
                new Condicao("tipomodelo", Operador.IGUAL, getTipoModelo().name()))) {
            getComboModelo().addItem(modelo);
        }
        // Nothing is selected when the kind has no models, which `gravarObjeto` then refuses.
        if (getComboModelo().getItemCount() > 0) {
            getComboModelo().setSelectedIndex(0);
        }
    }

    /**
     * Offers in the e-mail type combo the person's addresses of those types (the ones it has), in that order, and
     * puts the first in the recipient field.
     */
    protected void carregaEmailsEntidade(Entidade entidade, TipoEmailEntidade... tipos) {
        // The map and the combo are cleared together so they always list the same types.
        emailsEntidade.clear();
        getComboTipoEmail().removeAllItems();
        if (entidade == null || tipos == null) {
            return;
        }
        for (TipoEmailEntidade tipo : tipos) {
            // Only `COMPRADOR` reads the buyer address; every other type reads the general
            // address, so two such types offer the same text.
            String email = tipo == TipoEmailEntidade.COMPRADOR ? entidade.getEmailComprador() : entidade.getEmail();
            // Null, empty and blank addresses are skipped. `containsKey` keeps a type repeated in
            // `tipos` from being listed twice: (`COMPRADOR`, `COMPRADOR`) gives one entry.
            if (!Util.stringNullOrEmpty(email) && !email.isBlank() && !emailsEntidade.containsKey(tipo)) {
                emailsEntidade.put(tipo, email.trim());
                getComboTipoEmail().addItem(tipo);
            }
        }
        if (getComboTipoEmail().getItemCount() > 0) {
            getComboTipoEmail().setSelectedIndex(0);
            // The field is filled directly as well, so it gets the first address even if selecting
            // index 0 raises no selection event.
            getTxtPara().setText(emailsEntidade.get(getComboTipoEmail().getValor()));
        }
    }

    /** Enables or disables the fields (disabled while the e-mail goes). */
    public void habilitaDesabilitaCampos(boolean habilitado) {
        getComboModelo().setEnabled(habilitado);
        getComboTipoEmail().setEnabled(habilitado);
        getTxtPara().setEnabled(habilitado);
        getTxtCC().setEnabled(habilitado);
        getEditAssunto().setEnabled(habilitado);
        getEditTextoEmail().setEnabled(habilitado);
    }

    /** Sends: a recipient and a model are required; once sent the user is told and the window closes. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        // Blank or spaces-only recipients are refused before anything is sent.
        if (Util.stringNullOrEmpty(getTxtPara().getText()) || getTxtPara().getText().isBlank()) {
            throw new UnicoMensagemUsuarioException("", "Informe o destinatário do e-mail.");
        }
        if (getComboModelo().getSelectedItem() == null) {
            throw new UnicoMensagemUsuarioException("", "Escolha o modelo de impressão.");
        }
        boolean enviado;
        // The fields are disabled and the wait cursor is set before `enviar()` runs. `finally`
        // restores both even when `enviar()` throws, and that exception then leaves this method as
        // is.
        habilitaDesabilitaCampos(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            enviado = enviar();
        } finally {
            setCursor(Cursor.getDefaultCursor());
            habilitaDesabilitaCampos(true);
        }
        // A `false` from `enviar()` becomes a user message, so the success notice below is shown
        // only after a real send.
        if (!enviado) {
            throw new UnicoMensagemUsuarioException("", "O e-mail não foi enviado.");
        }
        MensagemSistema.showMensagemInformacao("E-mail", "E-mail enviado.");
    }

    /** The print models of the window's kind; its items are the ModeloImpressaoCabecalho records. */
    public UnicoComboBox getComboModelo() {
        if (comboModelo == null) {
            comboModelo = new UnicoComboBox(null);
        }
        return comboModelo;
    }

    /** The kinds of the person's addresses; choosing one puts its address in the recipient field. */
    public UnicoEnumComboBox<TipoEmailEntidade> getComboTipoEmail() {
        if (comboTipoEmail == null) {
            comboTipoEmail = new UnicoEnumComboBox<>(TipoEmailEntidade.class, null);
            // The combo is emptied right after construction, so it lists only the types
            // `carregaEmailsEntidade` adds.
            comboTipoEmail.removeAllItems();
            comboTipoEmail.addItemListener(evento -> {
                // Item listeners also fire on deselection; only the newly selected type is acted
                // on.
                if (evento.getStateChange() == ItemEvent.SELECTED) {
                    String email = emailsEntidade.get(comboTipoEmail.getValor());
                    // A type with no stored address leaves whatever is typed in the recipient
                    // field.
                    if (email != null) {
                        getTxtPara().setText(email);
                    }
                }
            });
        }
        return comboTipoEmail;
    }

    /** The recipients, separated by ';' or ','. */
    public UnicoTextField getTxtPara() {
        if (txtPara == null) {
            txtPara = new UnicoTextField(null);
        }
        return txtPara;
    }

    /** The copies, separated by ';' or ','. */
    public UnicoTextField getTxtCC() {
        if (txtCC == null) {
            txtCC = new UnicoTextField(null);
        }
        return txtCC;
    }

    public UnicoTextField getEditAssunto() {
        if (editAssunto == null) {
            editAssunto = new UnicoTextField(null);
        }
        return editAssunto;
    }

    public UnicoTextArea getEditTextoEmail() {
        if (editTextoEmail == null) {
            editTextoEmail = new UnicoTextArea(null);
        }
        return editTextoEmail;
    }
}
