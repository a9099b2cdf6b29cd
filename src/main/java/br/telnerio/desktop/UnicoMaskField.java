/*
 * Masks a text field with a document filter. Every insert, removal or replace is applied to the
 * whole text, and the letters and digits that fit the mask are kept in order. The text is then
 * rebuilt with the mask's punctuation, and the caret is placed after the same number of typed
 * characters as before. Masks come from a TipoMascara id, and phones allow two lengths; validar
 * refuses text whose accepted characters don't fill a mask.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.enuns.TipoMascara;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/**
 * A text field with an input mask (a TipoMascara id: CPF, CNPJ, phones, vehicle plate): the user types only the
 * digits/letters and the mask's punctuation is put in. Its value is the text with the mask (null when empty).
 */
public class UnicoMaskField extends UnicoTextField {

    private static final long serialVersionUID = 1L;

    /**
     * One filter per field, kept so setMascara can swap its masks and validar can ask whether the
     * text is complete.
     */
    private final Mascara mascara;

    /** A field with the mask of the TipoMascara id, bound to the property (null or empty: not bound). */
    public UnicoMaskField(int tipoMascara, String propriedade) {
        super(0, propriedade);
        this.mascara = new Mascara(this, padroes(tipoMascara));
        ((AbstractDocument) getDocument()).setDocumentFilter(mascara);
    }

    /** Changes the mask (a TipoMascara id); what was typed is put in the new mask. */
    public void setMascara(Integer tipoMascara) {
        mascara.setPadroes(padroes(tipoMascara == null ? -1 : tipoMascara));
        // Setting the same text runs it through the filter again, so it is reformatted for the new
        // masks. A null or unknown id leaves the text free.
        setText(getText());
    }

    /** Shows the value (with or without the mask's punctuation) in the mask; null empties the field. */
    @Override
    public void setValor(Object valor) {
        // The filter drops any punctuation in the value and puts in the mask's own, so
        // "12345678901" and "123.456.789-01" show the same in a CPF field.
        setText(valor == null ? "" : valor.toString());
    }

    /** A text that doesn't fill the mask is refused with a message; then the required flag and the validators. */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        return validacao().validarTexto(mascara::isCompleto, "Valor incompleto");
    }

    /** The masks of a TipoMascara id, shortest first; none (free text) for an unknown id. */
    private static String[] padroes(int tipoMascara) {
        if (tipoMascara == TipoMascara.CPF.getId()) {
            return new String[] {"###.###.###-##"};
        }
        if (tipoMascara == TipoMascara.CNPJ.getId()) {
            return new String[] {"##.###.###/####-##"};
        }
        if (tipoMascara == TipoMascara.TELEFONE_9_DIGITOS.getId()) {
            return new String[] {"(##) #####-####"};
        }
        if (tipoMascara == TipoMascara.TELEFONE_COM_COMPLEMENTO.getId()) {
            // Ten digits use the first mask and eleven use the second.
            return new String[] {"(##) ####-####", "(##) #####-####"};
        }
        if (tipoMascara == TipoMascara.PLACA_VEICULO.getId()) {
            return new String[] {"UUU-#A##"};
        }
        return new String[0];
    }

    /**
     * Keeps a text component's text in a mask: '#' a digit, 'U' a letter, 'A' a letter or digit (letters in upper
     * case), anything else is put in by the mask. With several masks (shortest first) the shortest that holds what
     * was typed is used. With no mask the text is free.
     */
    static final class Mascara extends DocumentFilter {

        private final JTextComponent campo;
        private String[] padroes;

        Mascara(JTextComponent campo, String... padroes) {
            this.campo = campo;
            this.padroes = padroes;
        }

        void setPadroes(String... padroes) {
            this.padroes = padroes;
        }

        /** Whether the text fills every place of one of the masks. */
        boolean isCompleto(String texto) {
            // With no mask, any text, the empty one included, is complete.
            if (padroes.length == 0) {
                return true;
            }
            // Counts the accepted characters: with the two phone masks, ten digits complete the
            // first and eleven the second, while nine complete neither.
            int quantos = aceitos(texto, Integer.MAX_VALUE)[0];
            for (String padrao : padroes) {
                if (quantos == lugares(padrao)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void insertString(FilterBypass fb, int offset, String texto, AttributeSet attr)
                throws BadLocationException {
            replace(fb, offset, 0, texto, attr);
        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            replace(fb, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String texto, AttributeSet attrs)
                throws BadLocationException {
            // With no mask, the edit passes straight through.
            if (padroes.length == 0) {
                fb.replace(offset, length, texto, attrs);
                return;
            }
            Document documento = fb.getDocument();
            String atual = documento.getText(0, documento.getLength());
            // The new text is the old one with the edit applied. antes ends where the edit ends,
            // so it tells how many accepted characters lie before the caret.
            String antes = atual.substring(0, offset) + (texto == null ? "" : texto);
            String bruto = antes + atual.substring(offset + length);
            int[] contagem = aceitos(bruto, antes.length());
            String formatado = formatar(bruto, padrao(contagem[0]));
            // The whole document is replaced by the formatted text, so punctuation the user types
            // or deletes is always redone by the mask.
            fb.replace(0, documento.getLength(), formatado, attrs);
            // The caret goes after the same number of typed characters as before, skipping over
            // the punctuation.
            campo.setCaretPosition(posicao(formatado, contagem[1]));
        }

        /** The mask for that many typed characters. */
        private String padrao(int quantos) {
            // Masks are listed shortest first, so the first one with room is the shortest that
            // fits. More characters than any mask holds get the longest mask, and formatar drops
            // the excess.
            for (String padrao : padroes) {
                if (quantos <= lugares(padrao)) {
                    return padrao;
                }
            }
            return padroes[padroes.length - 1];
        }

        /** How many characters of the text the mask takes, and how many of them come before the position. */
        private int[] aceitos(String texto, int ate) {
            // The mask is chosen from all the letters and digits in the text. A character its
            // place refuses, such as a letter at a '#', is skipped without using up the place,
            // until the mask is full.
            String padrao = padrao(candidatos(texto));
            int lugar = proximoLugar(padrao, 0);
            int total = 0;
            int antes = 0;
            for (int i = 0; i < texto.length() && lugar < padrao.length(); i++) {
                char c = texto.charAt(i);
                if (Character.isLetterOrDigit(c) && aceita(padrao.charAt(lugar), c)) {
                    total++;
                    if (i < ate) {
                        antes++;
                    }
                    lugar = proximoLugar(padrao, lugar + 1);
                }
            }
            return new int[] {total, antes};
        }

        private String formatar(String texto, String padrao) {
            StringBuilder resultado = new StringBuilder();
            int lugar = 0;
            for (int i = 0; i < texto.length() && lugar < padrao.length(); i++) {
                char c = texto.charAt(i);
                int proximo = proximoLugar(padrao, lugar);
                // Characters that aren't letters or digits, or that the next place refuses, are
                // dropped. The literals between places are copied just before each accepted
                // character, so none trail the last one: "1234" in the CPF mask becomes "123.4".
                if (proximo >= padrao.length() || !Character.isLetterOrDigit(c) || !aceita(padrao.charAt(proximo), c)) {
                    continue;
                }
                resultado.append(padrao, lugar, proximo);
                resultado.append(Character.toUpperCase(c));
                lugar = proximo + 1;
            }
            return resultado.toString();
        }

        /** The caret position after the given number of typed characters. */
        private int posicao(String formatado, int quantos) {
            if (quantos <= 0) {
                return 0;
            }
            int vistos = 0;
            for (int i = 0; i < formatado.length(); i++) {
                // For "123.4" and four typed characters the caret goes to 5, just after the 4;
                // zero puts it at the start.
                if (Character.isLetterOrDigit(formatado.charAt(i)) && ++vistos == quantos) {
                    return i + 1;
                }
            }
            return formatado.length();
        }

        private static int candidatos(String texto) {
            int quantos = 0;
            for (int i = 0; i < texto.length(); i++) {
                if (Character.isLetterOrDigit(texto.charAt(i))) {
                    quantos++;
                }
            }
            return quantos;
        }

        private static int lugares(String padrao) {
            int quantos = 0;
            for (int i = 0; i < padrao.length(); i++) {
                if (isLugar(padrao.charAt(i))) {
                    quantos++;
                }
            }
            return quantos;
        }

        private static int proximoLugar(String padrao, int desde) {
            int i = desde;
            while (i < padrao.length() && !isLugar(padrao.charAt(i))) {
                i++;
            }
            return i;
        }

        private static boolean isLugar(char p) {
            return p == '#' || p == 'U' || p == 'A';
        }

        private static boolean aceita(char p, char c) {
            switch (p) {
                case '#':
                    return Character.isDigit(c);
                case 'U':
                    return Character.isLetter(c);
                default:
                    return Character.isLetterOrDigit(c);
            }
        }
    }
}
