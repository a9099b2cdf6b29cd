/*
 * Builds one MIME message and sends it through Jakarta Mail. enviarPadrao first parses the
 * recipient lists with enderecos, so a bad or missing address fails before any mail session
 * exists. It then reads the SMTP settings, assembles a multipart body with the text and any
 * attachments, and sends with or without a login. Every mail or file failure becomes a
 * UnicoMensagemUsuarioException with a message for the user, so the method either answers true or
 * throws.
 */
package br.telnerio.commons.core.util;

import br.telnerio.commons.core.Configuracao;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Sends e-mail over SMTP (Jakarta Mail). The server comes from the settings ({@link Configuracao}):
 * {@code smtp.host} (localhost), {@code smtp.port} (25), {@code smtp.remetente} (pvdav@localhost), and
 * {@code smtp.usuario} / {@code smtp.senha} where the server asks for a login.
 */
public final class Email {

    private Email() {
    }

    /**
     * Sends the message from the program's sender to the addresses of {@code para} and {@code cc} (several separated
     * by ';' or ','), with the files named in {@code anexos} attached by their file names. Answers true once the
     * server took the message; refuses when there is no recipient, an address or file is wrong, or the server
     * fails.
     */
    public static boolean enviarPadrao(Sessao sessao, String para, String cc, String assunto, String texto,
                                       String[] anexos) throws UnicoMensagemUsuarioException {
        List<InternetAddress> destinatarios = enderecos(para);
        if (destinatarios.isEmpty()) {
            throw new UnicoMensagemUsuarioException("", "Informe o destinatário do e-mail.");
        }
        // An empty or null cc is allowed; it only leaves the CC header out.
        List<InternetAddress> copias = enderecos(cc);

        Properties propriedades = new Properties();
        propriedades.setProperty("mail.smtp.host", Configuracao.get("smtp.host", "localhost"));
        propriedades.setProperty("mail.smtp.port", Configuracao.get("smtp.port", "25").trim());
        String usuario = Configuracao.get("smtp.usuario", null);
        String senha = Configuracao.get("smtp.senha", null);
        // A login is used only when smtp.usuario is non-blank; mail.smtp.auth tells the session
        // whether to authenticate, and a missing password is then sent as an empty one.
        boolean autenticar = !Util.stringNullOrEmpty(usuario);
        propriedades.setProperty("mail.smtp.auth", String.valueOf(autenticar));

        try {
            MimeMessage mensagem = new MimeMessage(Session.getInstance(propriedades));
            // The strict InternetAddress constructor rejects a malformed sender with an
            // AddressException, a MessagingException, which the catch below turns into the user
            // message.
            mensagem.setFrom(new InternetAddress(Configuracao.get("smtp.remetente", "pvdav@localhost").trim(), true));
            mensagem.setRecipients(Message.RecipientType.TO, destinatarios.toArray(new InternetAddress[0]));
            if (!copias.isEmpty()) {
                mensagem.setRecipients(Message.RecipientType.CC, copias.toArray(new InternetAddress[0]));
            }
            // Subject and body are encoded as UTF-8 so accented text keeps its characters; a null
            // subject or text becomes empty rather than failing.
            mensagem.setSubject(assunto == null ? "" : assunto, "UTF-8");
            mensagem.setSentDate(new Date());

            // The body is always multipart, even with no attachment, so each attachment can be
            // added as a further part after the text.
            MimeMultipart partes = new MimeMultipart();
            MimeBodyPart corpo = new MimeBodyPart();
            corpo.setText(texto == null ? "" : texto, "UTF-8");
            partes.addBodyPart(corpo);
            if (anexos != null) {
                for (String nome : anexos) {
                    // Blank entries in anexos are skipped rather than refused.
                    if (Util.stringNullOrEmpty(nome)) {
                        continue;
                    }
                    File arquivo = new File(nome);
                    // Checked before attachFile so a missing path, or one naming a directory, gets
                    // its own message that names the file.
                    if (!arquivo.isFile()) {
                        throw new UnicoMensagemUsuarioException("", "O anexo " + nome + " não foi encontrado.");
                    }
                    MimeBodyPart anexo = new MimeBodyPart();
                    anexo.attachFile(arquivo);
                    // Only the last path component is shown to the recipient, so /tmp/nota.pdf
                    // arrives as nota.pdf.
                    anexo.setFileName(arquivo.getName());
                    partes.addBodyPart(anexo);
                }
            }
            mensagem.setContent(partes);

            if (autenticar) {
                Transport.send(mensagem, usuario, senha == null ? "" : senha);
            } else {
                Transport.send(mensagem);
            }
            return true;
        } catch (MessagingException | IOException e) {
            throw new UnicoMensagemUsuarioException("", "Não foi possível enviar o e-mail: " + e.getMessage());
        }
    }

    /** The addresses of the text, separated by ';' or ','. */
    private static List<InternetAddress> enderecos(String texto) throws UnicoMensagemUsuarioException {
        List<InternetAddress> lista = new ArrayList<>();
        if (texto == null) {
            return lista;
        }
        // Either separator may be used, and both may be mixed in one list; blank pieces left by
        // doubled or trailing separators are skipped.
        for (String parte : texto.split("[;,]")) {
            String endereco = parte.trim();
            if (endereco.isEmpty()) {
                continue;
            }
            try {
                // Strict parsing rejects a malformed address, and that one address stops the whole
                // send with a message naming it.
                lista.add(new InternetAddress(endereco, true));
            } catch (MessagingException e) {
                throw new UnicoMensagemUsuarioException("", "O endereço de e-mail " + endereco + " é inválido.");
            }
        }
        return lista;
    }
}
