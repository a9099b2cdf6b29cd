/*
 * Shows a text in a scrollable area with a live character counter. It hands back the edited text
 * only after a save that keeps within the size limit. The constructor keeps the limit and the
 * starting text. criarContentPanel lays out the area and the counter and ties the counter to the
 * area's document. gravarObjeto is the only place that replaces textoDetalhe, so getTextoDetalhe
 * returns the starting text until a save succeeds.
 */
package br.telnerio.desktop.view;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** The window that shows a field's text in a large area, to read and edit it, up to the field's size. */
public class JanelaDetalheCampo extends UnicoDialog {

    private static final long serialVersionUID = 1L;

    private final int tamanhoMaximo;
    private final UnicoTextArea txtDetalhe = new UnicoTextArea(null);
    private final UnicoLabel lblTamanho = new UnicoLabel("");
    /**
     * Never null: the constructor turns a null text into an empty one, and only gravarObjeto
     * changes it afterwards.
     */
    private String textoDetalhe;

    /** The text (null: none), which may have at most {@code tamanhoMaximo} characters (0 or less: no limit). */
    public JanelaDetalheCampo(String texto, int tamanhoMaximo) {
        super("Detalhe do campo");
        this.tamanhoMaximo = tamanhoMaximo;
        this.textoDetalhe = texto == null ? "" : texto;
        txtDetalhe.setValor(textoDetalhe);
        txtDetalhe.setRows(10);
        txtDetalhe.setColumns(50);
    }

    @Override
    protected JPanel criarContentPanel() {
        // All three events recount, so the label follows typing, deleting and pasting; the area
        // itself never blocks text past the limit, it only shows the count.
        txtDetalhe.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                atualizarTamanho();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                atualizarTamanho();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                atualizarTamanho();
            }
        });
        // Sets the label once for the starting text, since the listener only reacts to later
        // edits.
        atualizarTamanho();
        JScrollPane rolagem = new JScrollPane(txtDetalhe);
        rolagem.setPreferredSize(new Dimension(520, 220));
        JPanel painel = new JPanel(new BorderLayout(4, 4));
        painel.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        painel.add(rolagem, BorderLayout.CENTER);
        painel.add(lblTamanho, BorderLayout.SOUTH);
        return painel;
    }

    /** Takes the text typed; refused when it passes the size. */
    @Override
    protected void gravarObjeto() throws UnicoMensagemUsuarioException {
        String texto = txtDetalhe.getValorSring();
        // With limit 5, a typed "abcdef" has length 6 and is refused, leaving textoDetalhe as it
        // was; a limit of 0 or less skips the check.
        if (tamanhoMaximo > 0 && texto.length() > tamanhoMaximo) {
            throw new UnicoMensagemUsuarioException("", "O texto passa de " + tamanhoMaximo + " caracteres.");
        }
        textoDetalhe = texto;
    }

    /** The text: the one given, or the one typed when the window was closed with OK. */
    public String getTextoDetalhe() {
        return textoDetalhe;
    }

    private void atualizarTamanho() {
        int tamanho = txtDetalhe.getValorSring().length();
        // For "abc", limit 10 gives "3 de 10 caracteres" and limit 0 gives "3 caracteres".
        lblTamanho.setText(tamanhoMaximo > 0 ? tamanho + " de " + tamanhoMaximo + " caracteres" : tamanho + " caracteres");
    }
}
