// Stand-in for the printer the ERP prints its documents on (a device, not to be had here): each document it is
// handed is written, as text, to a file of its own in the folder of setting impressora.pasta.
package impressora;

import br.telnerio.commons.core.Configuracao;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** The stand-in printer: one file per printed document in the folder of {@code impressora.pasta}. */
public final class ImpressoraArquivo {

    private ImpressoraArquivo() {
    }

    /** The folder the documents go to: setting {@code impressora.pasta}, default {@code impressora} under java.io.tmpdir. */
    public static Path getPasta() {
        return Paths.get(Configuracao.get("impressora.pasta",
                Paths.get(System.getProperty("java.io.tmpdir"), "impressora").toString()));
    }

    /** Prints the document's text: writes it (UTF-8) to a new file of the folder and answers that file. */
    public static Path imprimir(String texto) throws IOException {
        Path pasta = Files.createDirectories(getPasta());
        Path arquivo = Files.createTempFile(pasta, "impressao-" + System.currentTimeMillis() + "-", ".txt");
        return Files.writeString(arquivo, texto == null ? "" : texto, StandardCharsets.UTF_8);
    }
}
