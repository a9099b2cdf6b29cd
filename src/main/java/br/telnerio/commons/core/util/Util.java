/*
 * Gathers stateless static helpers: null and empty checks, BigDecimal money and percentage
 * arithmetic with HALF_EVEN rounding, and pt-BR number and date formatting and parsing. It also
 * pads and wraps fixed-width text and validates Brazilian state registrations. The registration
 * check normalises the text, picks a rule by state and delegates to small check-digit routines.
 * Those routines build on soma with a weight array from decrescentes or pesosDaDireita, then apply
 * modulo11 or restoVezesDez. All number masks go through formatador, so they share the pt-BR
 * symbols and rounding.
 */
package br.telnerio.commons.core.util;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.Temporal;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Static helpers: empty checks, money and percentage arithmetic, number, date and text formatting, IE check. */
public final class Util {

    /** One hundred, for percentages. */
    public static final BigDecimal CEM = BigDecimal.valueOf(100);

    /**
     * pt-BR symbols give ',' as the decimal separator and '.' for grouping, so 1234.5 in #,##0.00
     * prints as 1.234,50.
     */
    private static final Locale PT_BR = Locale.forLanguageTag("pt-BR");
    private static final String MASCARA_NUMERO_PADRAO = "#,##0.00";
    private static final String MASCARA_DATA_PADRAO = "dd/MM/uuuu";
    private static final String MASCARA_DATA_HORA_PADRAO = "dd/MM/uuuu HH:mm:ss";
    /**
     * Tried in this order when no mask is given; masks with time come first because a strict parse
     * fails when text is left over, so "05/03/2024 14:30" only matches a mask that reads the time.
     * All use uuuu because STRICT resolving of yyyy would also need an era.
     */
    private static final String[] MASCARAS_LEITURA_DATA = {"dd/MM/uuuu HH:mm:ss", "dd/MM/uuuu HH:mm", "dd/MM/uuuu", "uuuu-MM-dd'T'HH:mm:ss",
        "uuuu-MM-dd HH:mm:ss", "uuuu-MM-dd"};
    /**
     * The scale of every percentage this class returns.
     */
    private static final int CASAS_PERCENTUAL = 2;

    private Util() {
    }

    // ---------------------------------------------------------------- empty checks

    /** True for null, empty or only blanks. */
    public static boolean stringNullOrEmpty(String valor) {
        // The trim makes a text of only blanks count as empty.
        return valor == null || valor.trim().isEmpty();
    }

    public static boolean longNullOuZero(Long valor) {
        return valor == null || valor == 0L;
    }

    public static boolean intNullOuZero(Integer valor) {
        return valor == null || valor == 0;
    }

    /** True for null or a value equal to zero at any scale. */
    public static boolean bigDecimalNullOrZero(BigDecimal valor) {
        // signum treats 0.00 as zero, where equals(BigDecimal.ZERO) would not, because equals also
        // compares scale.
        return valor == null || valor.signum() == 0;
    }

    public static boolean listNullOrEmpty(List<?> lista) {
        return lista == null || lista.isEmpty();
    }

    public static boolean collectionNullOrEmpty(Collection<?> colecao) {
        return colecao == null || colecao.isEmpty();
    }

    public static boolean mapNullOrEmpty(Map<?, ?> mapa) {
        return mapa == null || mapa.isEmpty();
    }

    // ---------------------------------------------------------------- money and percentages

    /** The discount of {@code percentual} percent on {@code valor}, at {@code casasDecimais} (HALF_EVEN); zero for a null. */
    public static BigDecimal valorDesconto(BigDecimal valor, BigDecimal percentual, int casasDecimais) {
        if (valor == null || percentual == null) {
            // The zero comes at the requested scale, e.g. 0.00 for two decimals, so it adds like
            // any other discount.
            return BigDecimal.ZERO.setScale(casasDecimais, RoundingMode.HALF_EVEN);
        }
        // Multiplying before dividing rounds only once: 19.99 at 15 percent gives 299.85, divided
        // by 100 is 2.9985, which rounds to 3.00.
        return valor.multiply(percentual).divide(CEM, casasDecimais, RoundingMode.HALF_EVEN);
    }

    /** {@code valor} less the discount of {@code percentual} percent, at {@code casasDecimais} (HALF_EVEN); null stays null. */
    public static BigDecimal valorComDesconto(BigDecimal valor, BigDecimal percentual, int casasDecimais) {
        if (valor == null) {
            return null;
        }
        // The result is rescaled because valor may carry more decimals than asked: 10.005 at 10
        // percent has a discount of 1.00, leaving 9.005, which HALF_EVEN makes 9.00.
        return valor.subtract(valorDesconto(valor, percentual, casasDecimais)).setScale(casasDecimais, RoundingMode.HALF_EVEN);
    }

    /** How many percent {@code parte} is of {@code total}, at 2 decimals (HALF_EVEN); zero for a null or zero total. */
    public static BigDecimal percentual(BigDecimal parte, BigDecimal total) {
        if (parte == null || bigDecimalNullOrZero(total)) {
            // A zero total would make divide throw ArithmeticException, so it answers 0.00
            // instead.
            return BigDecimal.ZERO.setScale(CASAS_PERCENTUAL);
        }
        // For 1 of 3 this gives 100 divided by 3, rounded to 33.33.
        return parte.multiply(CEM).divide(total, CASAS_PERCENTUAL, RoundingMode.HALF_EVEN);
    }

    /**
     * The percentage actually given when {@code percentual} percent of {@code valor} is rounded to cents: the discount
     * is rounded to 2 decimals first, then taken back as a percentage of {@code valor} (2 decimals, HALF_EVEN).
     */
    public static BigDecimal percentualComArredondamento(BigDecimal valor, BigDecimal percentual) {
        if (bigDecimalNullOrZero(valor) || percentual == null) {
            // With no value to discount nothing is rounded to cents, so the percentage itself is
            // returned at two decimals, e.g. 12.345 becomes 12.34 under HALF_EVEN.
            return percentual == null ? BigDecimal.ZERO.setScale(CASAS_PERCENTUAL)
                    : percentual.setScale(CASAS_PERCENTUAL, RoundingMode.HALF_EVEN);
        }
        // For valor 33.33 at 10 percent, the discount 3.333 rounds to 3.33, and 3.33 of 33.33
        // comes back as 9.99 percent.
        return percentual(valorDesconto(valor, percentual, 2), valor);
    }

    // ---------------------------------------------------------------- numbers

    /** The number of decimals that the value really has (trailing zeros don't count); 0 for null or a whole number. */
    public static int getCasasDecimais(BigDecimal valor) {
        if (valor == null || valor.signum() == 0) {
            return 0;
        }
        // Math.max is needed because stripTrailingZeros of 100 gives 1E+2, whose scale is -2.
        return Math.max(0, valor.stripTrailingZeros().scale());
    }

    /** The number mask of a quantity with that many decimals: {@code #,##0} then a comma and one 0 per decimal. */
    public static String getMascaraQuantidade(int casasDecimais) {
        // For 3 decimals this gives #,##0.000.
        return casasDecimais <= 0 ? "#,##0" : "#,##0." + replicate("0", casasDecimais);
    }

    /** The value in the number mask (pt-BR separators, HALF_EVEN); plain digits for an empty mask; "" for null. */
    public static String bigDecimal2String(BigDecimal valor, String mascara) {
        if (valor == null) {
            return "";
        }
        if (stringNullOrEmpty(mascara)) {
            // toPlainString never uses exponent notation, so a value such as 1E+3 prints as 1000.
            return valor.toPlainString();
        }
        return formatador(mascara).format(valor);
    }

    /** The value in the number mask (pt-BR separators, HALF_EVEN), {@code #,##0.00} for an empty mask; "" for null. */
    public static String formataNumero(BigDecimal valor, String mascara) {
        if (valor == null) {
            return "";
        }
        // With the default mask, 1234.5 prints as 1.234,50.
        return formatador(stringNullOrEmpty(mascara) ? MASCARA_NUMERO_PADRAO : mascara).format(valor);
    }

    /** {@link #formataNumero(BigDecimal, String)} right-aligned in {@code tamanho} columns (never cut). */
    public static String formataNumero(BigDecimal valor, String mascara, int tamanho) {
        String texto = formataNumero(valor, mascara);
        // A negative fill count gives no blanks, so a text longer than tamanho is returned whole.
        return replicate(" ", tamanho - texto.length()) + texto;
    }

    /**
     * The number in a text typed in pt-BR ("1.234,56"), or plain ("1234.56"); anything but digits, separators and the
     * sign is left out. Zero for null or a text without digits.
     */
    public static BigDecimal string2BigDecimal(String texto) {
        if (texto == null) {
            return BigDecimal.ZERO;
        }
        // Currency signs, letters and blanks are dropped, so "R$ 1.234,56" becomes "1.234,56".
        String numero = texto.replaceAll("[^0-9,.\\-]", "");
        // A remnant with no digit, such as "-" or ",", could not be parsed, so it answers zero.
        if (numero.replaceAll("[^0-9]", "").isEmpty()) {
            return BigDecimal.ZERO;
        }
        // A comma marks pt-BR input: dots are grouping and are removed, and the comma becomes the
        // decimal point, so "1.234,56" becomes 1234.56.
        if (numero.contains(",")) {
            numero = numero.replace(".", "").replace(',', '.');
        }
        return new BigDecimal(numero);
    }

    /** The whole number in the text (blanks around are ignored); 0 for null or a text that isn't one. */
    public static int string2int(String texto) {
        if (texto == null) {
            return 0;
        }
        try {
            // A value outside the int range also throws NumberFormatException and so reads as 0.
            return Integer.parseInt(texto.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Only the digits of the text; "" for null. */
    public static String apenasNumeros(String texto) {
        return texto == null ? "" : texto.replaceAll("[^0-9]", "");
    }

    // ---------------------------------------------------------------- dates

    /** The date in the date mask, {@code dd/MM/yyyy} for an empty mask; "" for null. */
    public static String formataData(Temporal data, String mascara) {
        if (data == null) {
            return "";
        }
        // Only the date part of a LocalDateTime is formatted.
        if (data instanceof LocalDateTime) {
            data = ((LocalDateTime) data).toLocalDate();
        }
        return DateTimeFormatter.ofPattern(stringNullOrEmpty(mascara) ? MASCARA_DATA_PADRAO : mascara, PT_BR).format(data);
    }

    /**
     * The date and time in the mask; for an empty mask {@code dd/MM/yyyy HH:mm:ss}, or {@code dd/MM/yyyy} for a value
     * that has no time (a LocalDate, which a mask with hours formats at midnight); "" for null.
     */
    public static String formataDataHora(Temporal dataHora, String mascara) {
        if (dataHora == null) {
            return "";
        }
        if (stringNullOrEmpty(mascara)) {
            // A LocalDate has no time fields, and formatting it with HH:mm:ss would throw, so its
            // default mask holds only the date.
            String padrao = dataHora instanceof LocalDate ? MASCARA_DATA_PADRAO : MASCARA_DATA_HORA_PADRAO;
            return DateTimeFormatter.ofPattern(padrao, PT_BR).format(dataHora);
        }
        if (dataHora instanceof LocalDate) {
            // atStartOfDay supplies 00:00:00, so a caller's mask with hours can format a plain
            // date.
            dataHora = ((LocalDate) dataHora).atStartOfDay();
        }
        return DateTimeFormatter.ofPattern(mascara, PT_BR).format(dataHora);
    }

    /**
     * The date in the text, read with the mask; for an empty mask as {@code dd/MM/yyyy} (a time after it is allowed) or
     * ISO. Null for an empty text or one that isn't a valid date.
     */
    public static LocalDate string2LocalDate(String texto, String mascara) {
        if (stringNullOrEmpty(texto)) {
            return null;
        }
        String valor = texto.trim();
        // A mask given by the caller is the only one tried.
        String[] mascaras = stringNullOrEmpty(mascara) ? MASCARAS_LEITURA_DATA : new String[] {mascara};
        for (String m : mascaras) {
            try {
                // STRICT rejects dates that don't exist, such as 31/02/2024;
                // IllegalArgumentException comes from a caller mask with an invalid pattern
                // letter.
                DateTimeFormatter formato = DateTimeFormatter.ofPattern(m, PT_BR).withResolverStyle(ResolverStyle.STRICT);
                // LocalDate.from keeps only the date fields, so a parsed time is dropped.
                return LocalDate.from(formato.parse(valor));
            } catch (DateTimeException | IllegalArgumentException e) {
                // try the next mask
            }
        }
        return null;
    }

    /** Days from {@code inicio} to {@code fim} (negative when {@code fim} is earlier). */
    public static long getDiferencaEmDias(LocalDate inicio, LocalDate fim) {
        // For 2024-02-28 to 2024-03-01 this gives 2, since 2024 has a 29 February.
        return ChronoUnit.DAYS.between(inicio, fim);
    }

    // ---------------------------------------------------------------- text

    /** The text repeated {@code vezes} times; "" for zero or fewer. */
    public static String replicate(String texto, int vezes) {
        return vezes <= 0 || texto == null ? "" : texto.repeat(vezes);
    }

    /** The text with zeros on the left up to {@code tamanho} characters (a longer one is kept whole); null as "". */
    public static String zeroEsquerda(String valor, int tamanho) {
        String texto = valor == null ? "" : valor.trim();
        // "123" with tamanho 6 becomes "000123"; blanks around the text are trimmed before
        // counting.
        return replicate("0", tamanho - texto.length()) + texto;
    }

    /** The number with zeros on the left up to {@code tamanho} digits (a longer one is kept whole); null as "". */
    public static String zeroEsquerda(Number valor, int tamanho) {
        // 42L with tamanho 4 becomes "0042".
        return zeroEsquerda(valor == null ? null : valor.toString(), tamanho);
    }

    /** The first {@code tamanho} characters of the text; "" for null. */
    public static String left(String texto, int tamanho) {
        if (texto == null || tamanho <= 0) {
            return "";
        }
        // A zero or negative tamanho gives "".
        return texto.length() <= tamanho ? texto : texto.substring(0, tamanho);
    }

    /** The text with blanks on its right up to {@code tamanho} characters (a longer one is kept whole); null as "". */
    public static String padr(String texto, int tamanho) {
        String valor = texto == null ? "" : texto;
        return valor + replicate(" ", tamanho - valor.length());
    }

    /** The text centred in {@code tamanho} characters (the odd blank on the right; a longer one is kept whole). */
    public static String padc(String texto, int tamanho) {
        String valor = texto == null ? "" : texto;
        // "AB" in 7 leaves 5 to fill, which gives 2 blanks on the left and 3 on the right.
        int falta = tamanho - valor.length();
        if (falta <= 0) {
            return valor;
        }
        return replicate(" ", falta / 2) + valor + replicate(" ", falta - falta / 2);
    }

    /** The line break that the program puts in texts. */
    public static String newLine() {
        // Always a single \n, whatever the operating system.
        return "\n";
    }

    /**
     * The text broken into lines of at most {@code tamanho} characters, at blanks where it can (a word longer than a
     * line is cut), joined by {@link #newLine()}; "" for null.
     */
    public static String quebraStringEmLinhas(String texto, int tamanho) {
        if (texto == null) {
            return "";
        }
        if (tamanho <= 0) {
            // A non-positive width can hold no text, so the text is returned unbroken.
            return texto;
        }
        StringBuilder resultado = new StringBuilder();
        StringBuilder linha = new StringBuilder();
        // Splitting on runs of whitespace folds several blanks or line breaks into one separator.
        for (String palavra : texto.trim().split("\\s+")) {
            // A word longer than the line is cut into full-width pieces, each on its own line,
            // after any pending line is flushed.
            while (palavra.length() > tamanho) {
                if (linha.length() > 0) {
                    resultado.append(linha).append(newLine());
                    linha.setLength(0);
                }
                resultado.append(palavra, 0, tamanho).append(newLine());
                palavra = palavra.substring(tamanho);
            }
            // A word whose length was an exact multiple of the width has nothing left after
            // cutting.
            if (palavra.isEmpty()) {
                continue;
            }
            // The 1 counts the blank before the word; "aaaa bb cc" at width 4 gives aaaa, bb and
            // cc on three lines.
            if (linha.length() > 0 && linha.length() + 1 + palavra.length() > tamanho) {
                resultado.append(linha).append(newLine());
                linha.setLength(0);
            }
            if (linha.length() > 0) {
                linha.append(' ');
            }
            linha.append(palavra);
        }
        if (linha.length() > 0) {
            resultado.append(linha);
        } else if (resultado.length() > 0) {
            resultado.setLength(resultado.length() - newLine().length());
        }
        return resultado.toString();
    }

    /**
     * The unit of measure as printed for a packaging: the unit alone when the packaging quantity is null, zero or one,
     * else {@code UNIDADE/QUANTIDADE} with the quantity in the unit's decimals (trailing zeros left out).
     */
    public static String getUnidadeMedidaEmbalagem(String unidadeMedida, BigDecimal quantidadeEmbalagem, int casasDecimais) {
        String unidade = unidadeMedida == null ? "" : unidadeMedida;
        if (bigDecimalNullOrZero(quantidadeEmbalagem) || quantidadeEmbalagem.compareTo(BigDecimal.ONE) == 0) {
            return unidade;
        }
        // The decimals shown are capped by both the unit's decimals and those the quantity really
        // has: 12.000 with 3 gives "CX/12", and 2.5 with 3 gives "CX/2,5".
        int casas = Math.min(Math.max(casasDecimais, 0), getCasasDecimais(quantidadeEmbalagem));
        return unidade + "/" + bigDecimal2String(quantidadeEmbalagem, getMascaraQuantidade(casas));
    }

    // ---------------------------------------------------------------- reports

    /**
     * Would fill the Jasper report {@code arquivo} with the parameters and rows and hand back the PDF; this program has
     * no report engine (JasperReports is not part of it, nor are the ERP's report files), so it always refuses.
     */
    public static ByteArrayOutputStream executaRelatorioEmPDF(String arquivo, Map<?, ?> parametros, List<?> dados, int tipoDestino)
            throws UnicoMensagemUsuarioException {
        throw new UnicoMensagemUsuarioException("", "O gerador de relatórios (JasperReports) não está disponível neste programa: "
                + "o relatório " + (arquivo == null ? "" : arquivo) + " não pode ser gerado em PDF.");
    }

    // ---------------------------------------------------------------- state registration (IE)

    /**
     * Whether {@code ie} is a valid state registration (inscrição estadual) of the state {@code uf} (its two letters),
     * by the check digits of that state; dots, dashes, slashes and blanks are ignored. "ISENTO" (exempt) is valid only
     * when {@code aceitaIsento}.
     */
    public static boolean validaIE(String ie, String uf, boolean aceitaIsento) {
        if (stringNullOrEmpty(ie) || stringNullOrEmpty(uf)) {
            return false;
        }
        String valor = ie.trim().toUpperCase(Locale.ROOT).replaceAll("[.\\-/ ]", "");
        if (valor.equals("ISENTO")) {
            return aceitaIsento;
        }
        String estado = uf.trim().toUpperCase(Locale.ROOT);
        // Checked before the digits-only test because this form begins with a letter; it must be
        // the letter plus 12 digits.
        if (estado.equals("SP") && valor.startsWith("P")) {
            return valor.length() == 13 && valor.substring(1).matches("\\d{12}") && ieSpProdutorRural(valor.substring(1));
        }
        // Every rule below reads characters as digits, which holds only after this test.
        if (!valor.matches("\\d+")) {
            return false;
        }
        switch (estado) {
            case "AC":
                return valor.length() == 13 && valor.startsWith("01") && ieDoisDigitos11(valor);
            case "AL":
                // One check digit: restoVezesDez over the first eight digits with weights 9 down
                // to 2.
                return valor.length() == 9 && valor.startsWith("24") && digito(valor, 8) == restoVezesDez(soma(valor, decrescentes(9, 8)));
            case "AP":
                return valor.length() == 9 && valor.startsWith("03") && ieAp(valor);
            case "AM":
                return valor.length() == 9 && ieAm(valor);
            case "BA":
                return (valor.length() == 8 || valor.length() == 9) && ieBa(valor);
            case "DF":
                return valor.length() == 13 && (valor.startsWith("07") || valor.startsWith("08")) && ieDoisDigitos11(valor);
            case "GO":
                return valor.length() == 9 && ieGo(valor);
            case "MA":
                return valor.length() == 9 && valor.startsWith("12") && ieUmDigito11(valor);
            case "MS":
                return valor.length() == 9 && (valor.startsWith("28") || valor.startsWith("50")) && ieUmDigito11(valor);
            case "MT":
                // Padding to 11 digits lets shorter numbers be checked with the same weights, as
                // if they began with zeros.
                return valor.length() <= 11 && ieUmDigito11(zeroEsquerda(valor, 11));
            case "MG":
                return valor.length() == 13 && ieMg(valor);
            case "PA":
                return valor.length() == 9 && valor.startsWith("15") && ieUmDigito11(valor);
            case "CE":
            case "ES":
            case "PB":
            case "PI":
            case "SC":
            case "SE":
                return valor.length() == 9 && ieUmDigito11(valor);
            case "RS":
                return valor.length() == 10 && ieUmDigito11(valor);
            case "RJ":
                // Weights 2 to 7 from the right over the seven digits before the check digit.
                return valor.length() == 8 && ieUmDigito11(valor, 7);
            case "PR":
                // Two check digits with weights 2 to 7 from the right.
                return valor.length() == 10 && ieDoisDigitos11(valor, 7);
            case "PE":
                // Nine digits use the two-digit rule; fourteen digits use the older single-digit
                // form.
                return valor.length() == 9 ? ieDoisDigitos11(valor) : valor.length() == 14 && iePeAntiga(valor);
            case "RN":
                // Weights run from the length down to 2 over all digits but the last, e.g. 9 down
                // to 2 for a 9-digit number.
                return (valor.length() == 9 || valor.length() == 10) && valor.startsWith("20")
                        && digito(valor, valor.length() - 1)
                        == restoVezesDez(soma(valor, decrescentes(valor.length(), valor.length() - 1)));
            case "RO":
                // The 14-digit form checks its first 13 digits; the 9-digit form checks only the
                // five digits after its first three.
                return valor.length() == 14 ? ieRo(valor.substring(0, 13), digito(valor, 13))
                        : valor.length() == 9 && ieRo(valor.substring(3, 8), digito(valor, 8));
            case "RR":
                return valor.length() == 9 && valor.startsWith("24") && ieRr(valor);
            case "SP":
                return valor.length() == 12 && ieSp(valor);
            case "TO":
                // Both the length and the format are decided inside ieTo.
                return ieTo(valor);
            default:
                // A state code that isn't listed is never valid.
                return false;
        }
    }

    /**
     * DecimalFormat is not thread-safe, so a new one is built on every call instead of a shared
     * instance.
     */
    private static DecimalFormat formatador(String mascara) {
        DecimalFormat formato = new DecimalFormat(mascara, DecimalFormatSymbols.getInstance(PT_BR));
        formato.setRoundingMode(RoundingMode.HALF_EVEN);
        return formato;
    }

    private static int digito(String numero, int posicao) {
        // Subtracting '0' turns an ASCII digit into its value; callers only pass text already
        // matched as digits.
        return numero.charAt(posicao) - '0';
    }

    /** Weights {@code inicio}, {@code inicio - 1}, ... one per digit. */
    private static int[] decrescentes(int inicio, int quantidade) {
        int[] pesos = new int[quantidade];
        for (int i = 0; i < quantidade; i++) {
            // decrescentes(9, 8) gives 9, 8, 7, 6, 5, 4, 3, 2.
            pesos[i] = inicio - i;
        }
        return pesos;
    }

    private static int soma(String numero, int[] pesos) {
        int soma = 0;
        // Only as many leading digits as there are weights are summed, which is how callers leave
        // the check digits out.
        for (int i = 0; i < pesos.length; i++) {
            soma += digito(numero, i) * pesos[i];
        }
        return soma;
    }

    /** 11 less the rest of the sum by 11, 0 when that is 10 or 11. */
    private static int modulo11(int soma) {
        // A sum of 130 leaves 9, giving 2; a sum of 100 leaves 1, giving 0.
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }

    /** (sum x 10) mod 11, 0 when 10. */
    private static int restoVezesDez(int soma) {
        // A sum of 50 gives 500 mod 11, which is 5.
        int resto = soma * 10 % 11;
        return resto == 10 ? 0 : resto;
    }

    /** Weights 2, 3, ... up to {@code maximo} from the right, then again from 2, one per digit. */
    private static int[] pesosDaDireita(int quantidade, int maximo) {
        int[] pesos = new int[quantidade];
        for (int i = 0; i < quantidade; i++) {
            // With 8 digits and maximo 9 the weights are 9 down to 2; with 12 they are 5, 4, 3, 2,
            // then 9 down to 2, restarting at 2 after reaching maximo.
            pesos[i] = 2 + (quantidade - 1 - i) % (maximo - 1);
        }
        return pesos;
    }

    /** The check digit of the last position: modulo 11 over the digits before it, weights 2..maximo from the right. */
    private static int ultimoDigito11(String numero, int maximo) {
        // The last position is left out of the sum because it holds the digit being checked.
        int n = numero.length() - 1;
        return modulo11(soma(numero, pesosDaDireita(n, maximo)));
    }

    private static boolean ieUmDigito11(String numero) {
        return ieUmDigito11(numero, 9);
    }

    private static boolean ieUmDigito11(String numero, int maximo) {
        return digito(numero, numero.length() - 1) == ultimoDigito11(numero, maximo);
    }

    private static boolean ieDoisDigitos11(String numero) {
        return ieDoisDigitos11(numero, 9);
    }

    /** Two check digits, the last two, each modulo 11 over all the digits before it, weights 2..maximo from the right. */
    private static boolean ieDoisDigitos11(String numero, int maximo) {
        int n = numero.length();
        // The first check digit is computed over the text without its last character, so its sum
        // covers the digits before it; the second also weighs the first check digit.
        return digito(numero, n - 2) == ultimoDigito11(numero.substring(0, n - 1), maximo)
                && digito(numero, n - 1) == ultimoDigito11(numero, maximo);
    }

    private static boolean ieAp(String numero) {
        long base = Long.parseLong(numero.substring(0, 8));
        int p;
        int d;
        // The first eight digits, read as a number, choose the extra term p added to the sum and
        // the digit d used when the result is 11.
        if (base <= 3017000L) {
            p = 5;
            d = 0;
        } else if (base <= 3019022L) {
            p = 9;
            d = 1;
        } else {
            p = 0;
            d = 0;
        }
        int resto = (p + soma(numero, decrescentes(9, 8))) % 11;
        int dv = 11 - resto;
        // A result of 10 becomes 0, and a result of 11 becomes d.
        dv = dv == 10 ? 0 : dv == 11 ? d : dv;
        return digito(numero, 8) == dv;
    }

    private static boolean ieAm(String numero) {
        int soma = soma(numero, decrescentes(9, 8));
        // Sums below 11 take 11 minus the sum directly, e.g. a sum of 7 gives 4.
        int dv = soma < 11 ? 11 - soma : modulo11(soma);
        return digito(numero, 8) == dv;
    }

    private static boolean ieBa(String numero) {
        int n = numero.length();
        int base = n - 2;
        // The digit that decides the modulus is the first one for 8 digits and the second one for
        // 9 digits; values 0 to 5 and 8 use modulus 10, all others modulus 11.
        int primeiro = digito(numero, n == 8 ? 0 : 1);
        boolean modulo10 = primeiro <= 5 || primeiro == 8;
        // The last check digit is computed first, over the base digits with weights from base + 1
        // down to 2, e.g. 7 down to 2 for an 8-digit number.
        int segundo = digitoBa(soma(numero, decrescentes(base + 1, base)), modulo10);
        String comSegundo = numero.substring(0, base) + segundo;
        // The first check digit then weighs the base digits followed by the last one, with weights
        // from base + 2 down to 2.
        int[] pesos = decrescentes(base + 2, base + 1);
        int soma = 0;
        for (int i = 0; i < base + 1; i++) {
            soma += digito(comSegundo, i) * pesos[i];
        }
        int primeiroDv = digitoBa(soma, modulo10);
        return digito(numero, base) == primeiroDv && digito(numero, base + 1) == segundo;
    }

    private static int digitoBa(int soma, boolean modulo10) {
        if (modulo10) {
            int resto = soma % 10;
            return resto == 0 ? 0 : 10 - resto;
        }
        return modulo11(soma);
    }

    private static boolean ieGo(String numero) {
        String prefixo = numero.substring(0, 2);
        int inicio = Integer.parseInt(prefixo);
        // Only the prefixes 10, 11, 15 and 20 to 29 are accepted.
        if (!(inicio == 10 || inicio == 11 || inicio == 15 || (inicio >= 20 && inicio <= 29))) {
            return false;
        }
        int resto = soma(numero, decrescentes(9, 8)) % 11;
        int dv;
        if (resto == 0) {
            dv = 0;
        } else if (resto == 1) {
            // A remainder of 1 gives check digit 1 only when the first eight digits fall in this
            // range, otherwise 0.
            long base = Long.parseLong(numero.substring(0, 8));
            dv = base >= 10103105L && base <= 10119997L ? 1 : 0;
        } else {
            dv = 11 - resto;
        }
        return digito(numero, 8) == dv;
    }

    private static boolean ieMg(String numero) {
        // A zero is inserted after the third digit, making twelve digits for the first check.
        String comZero = numero.substring(0, 3) + "0" + numero.substring(3, 11);
        int soma = 0;
        for (int i = 0; i < comZero.length(); i++) {
            int produto = digito(comZero, i) * (i % 2 == 0 ? 1 : 2);
            // Weights alternate 1 and 2, and the digits of each product are added, so 8 × 2 = 16
            // counts as 7.
            soma += produto / 10 + produto % 10;
        }
        // The first check digit brings the sum up to the next multiple of ten: 47 gives 3 and 50
        // gives 0.
        int primeiro = (10 - soma % 10) % 10;
        String comPrimeiro = numero.substring(0, 11) + primeiro;
        // The second check digit weighs the eleven base digits plus the first check digit.
        int segundo = modulo11(soma(comPrimeiro, new int[] {3, 2, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2}));
        return digito(numero, 11) == primeiro && digito(numero, 12) == segundo;
    }

    private static boolean iePeAntiga(String numero) {
        int dv = 11 - soma(numero, new int[] {5, 4, 3, 2, 1, 9, 8, 7, 6, 5, 4, 3, 2}) % 11;
        // Results above 9 lose 10, so a remainder of 0 gives 1 and a remainder of 1 gives 0.
        if (dv > 9) {
            dv -= 10;
        }
        return digito(numero, 13) == dv;
    }

    private static boolean ieRo(String base, int digitoInformado) {
        int dv = 11 - soma(base, pesosDaDireita(base.length(), 9)) % 11;
        // A result of 10 or 11 loses 10, giving 0 or 1.
        if (dv >= 10) {
            dv -= 10;
        }
        return digitoInformado == dv;
    }

    private static boolean ieRr(String numero) {
        int soma = 0;
        for (int i = 0; i < 8; i++) {
            // Weights 1 to 8, and the check digit is the sum mod 9.
            soma += digito(numero, i) * (i + 1);
        }
        return digito(numero, 8) == soma % 9;
    }

    private static boolean ieSp(String numero) {
        // The first check digit sits at position 8 and weighs only the eight digits before it; the
        // second, at position 11, also weighs the first; % 10 turns a remainder of 10 into 0.
        int primeiro = soma(numero, new int[] {1, 3, 4, 5, 6, 7, 8, 10}) % 11 % 10;
        int segundo = soma(numero, new int[] {3, 2, 10, 9, 8, 7, 6, 5, 4, 3, 2}) % 11 % 10;
        return digito(numero, 8) == primeiro && digito(numero, 11) == segundo;
    }

    private static boolean ieSpProdutorRural(String numero) {
        return digito(numero, 8) == soma(numero, new int[] {1, 3, 4, 5, 6, 7, 8, 10}) % 11 % 10;
    }

    private static boolean ieTo(String numero) {
        if (numero.length() == 9) {
            return ieUmDigito11(numero);
        }
        if (numero.length() != 11) {
            return false;
        }
        // Positions 2 and 3 hold a type code, which must be 01, 02, 03 or 99.
        String tipo = numero.substring(2, 4);
        if (!(tipo.equals("01") || tipo.equals("02") || tipo.equals("03") || tipo.equals("99"))) {
            return false;
        }
        // The type code is removed and the remaining nine digits are checked like the 9-digit
        // form.
        return ieUmDigito11(numero.substring(0, 2) + numero.substring(4));
    }
}
