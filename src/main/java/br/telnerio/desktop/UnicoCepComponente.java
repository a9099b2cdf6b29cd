/*
 * A text field for a Brazilian postal code. On Enter or on leaving the field, it looks up an
 * address for the typed code and hands it to a listener. consultar filters out incomplete codes
 * and codes already looked up, buscarEndereco tries the dav table and then the filial table, and
 * ler turns the first row into an EnderecoEntidade. setValor and consultar share cepConsultado, so
 * a code the window shows is not looked up again.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.EnderecoEntidade;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * A postal code (CEP) field. When the user leaves it with a full code (8 digits), the address of that code is
 * looked up among the addresses already known (the latest delivery address of a DAV with that code, else a
 * branch's address) and handed to its {@link AcaoSelecaoCEPListener}.
 */
public class UnicoCepComponente extends JTextField implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private static final int DIGITOS_CEP = 8;

    /** Receives the address found for the code; {@code sobrescrever}: the code was changed by the user. */
    @FunctionalInterface
    public interface AcaoSelecaoCEPListener {

        void cepSelecionado(EnderecoEntidade endereco, boolean sobrescrever);
    }

    /** Not bound (no property): the window reads and shows the code itself. */
    private final ValidacaoComponente validacao = new ValidacaoComponente(this, this, null);
    private String cepConsultado;
    private AcaoSelecaoCEPListener acaoSelecaoCEPListener;

    public UnicoCepComponente() {
        // Nine columns fit a formatted code such as 12345-678.
        super(9);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                // A temporary focus loss, such as switching to another window, does not trigger a
                // lookup.
                if (!evento.isTemporary()) {
                    consultar();
                }
            }
        });
        // Enter also triggers a lookup. The focus loss that may follow finds the same digits in
        // cepConsultado and stops.
        addActionListener(evento -> consultar());
    }

    public void setAcaoSelecaoCEPListener(AcaoSelecaoCEPListener acaoSelecaoCEPListener) {
        this.acaoSelecaoCEPListener = acaoSelecaoCEPListener;
    }

    /** The code as shown; null when empty. */
    @Override
    public String getValor() {
        String texto = getText().trim();
        return texto.isEmpty() ? null : texto;
    }

    /** Shows the code (no lookup). */
    @Override
    public void setValor(Object valor) {
        setText(valor == null ? "" : valor.toString());
        cepConsultado = Util.apenasNumeros(getText());
        validacao.limparInvalido();
    }

    private void consultar() {
        String digitos = Util.apenasNumeros(getText());
        // Nothing happens unless the code has exactly 8 digits, differs from the last code looked
        // up or shown, and a listener is set.
        if (digitos == null || digitos.length() != DIGITOS_CEP || digitos.equals(cepConsultado) || acaoSelecaoCEPListener == null) {
            return;
        }
        // The code is recorded before the query, so a code whose lookup fails or finds nothing is
        // not tried again until its digits change.
        cepConsultado = digitos;
        EnderecoEntidade endereco;
        try {
            endereco = buscarEndereco(digitos);
        } catch (RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
            return;
        }
        if (endereco != null) {
            acaoSelecaoCEPListener.cepSelecionado(endereco, true);
        }
    }

    private static EnderecoEntidade buscarEndereco(String digitos) {
        // Both the bare and the hyphenated forms are matched, so rows stored either way are found:
        // 01001000 also matches 01001-000.
        String formatado = digitos.substring(0, 5) + "-" + digitos.substring(5);
        // The delivery address of the DAV with the highest id wins. The branch with the lowest id
        // is used only when no DAV matches.
        EnderecoEntidade endereco = ler(new Sql("SELECT enderecoentrega AS endereco, bairroentrega AS bairro, idcidadeentrega AS idcidade,"
                + " idestadoentrega AS idestado FROM dav WHERE cepentrega IN (?, ?) ORDER BY id DESC LIMIT 1", digitos, formatado));
        if (endereco == null) {
            endereco = ler(new Sql("SELECT endereco, bairro, idcidade, idestado FROM filial WHERE cep IN (?, ?) ORDER BY id LIMIT 1",
                    digitos, formatado));
        }
        if (endereco != null) {
            endereco.setCep(formatado);
        }
        return endereco;
    }

    private static EnderecoEntidade ler(Sql sql) {
        sql.executaQuery();
        try {
            if (!sql.next()) {
                return null;
            }
            EnderecoEntidade endereco = new EnderecoEntidade();
            endereco.setEndereco(sql.getString("endereco"));
            endereco.setBairro(sql.getString("bairro"));
            Object idCidade = sql.getObject("idcidade");
            Object idEstado = sql.getObject("idestado");
            // getObject keeps a null column null instead of turning it into 0; a non-null value
            // must be a Number.
            endereco.setIdCidade(idCidade == null ? null : ((Number) idCidade).longValue());
            endereco.setIdEstado(idEstado == null ? null : ((Number) idEstado).longValue());
            return endereco;
        } finally {
            sql.close();
        }
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    /** Refuses a code that is neither empty nor 8 digits, an empty required one, then runs the validators. */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        String digitos = Util.apenasNumeros(getText());
        boolean vazio = digitos == null || digitos.isEmpty();
        // The format message is built only for a non-empty code that does not have 8 digits, such
        // as 1234-567 with 7; null means the format is accepted.
        String formato = !vazio && digitos.length() != DIGITOS_CEP ? validacao.mensagem("CEP inválido") : null;
        return validacao.validar(vazio, getValor(), formato);
    }
}
