/*
 * Writes a rendered document's text to disk inside its constructor and turns any write failure
 * into a message for the user.
 */
package br.telnerio.commons.core.importacao;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A rendered document written to a file (the text of the print engine's malote). */
public class ImpressaoDocumentoResultado {

    public ImpressaoDocumentoResultado(String malote, File arquivo) throws UnicoMensagemUsuarioException {
        try {
            // Writes UTF-8 and overwrites any existing file at that path.
            Files.writeString(arquivo.toPath(), malote, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The empty code leaves only the file name and the I/O error's text in the message.
            throw new UnicoMensagemUsuarioException("", "Não foi possível gravar " + arquivo + ": " + e.getMessage());
        }
    }
}
