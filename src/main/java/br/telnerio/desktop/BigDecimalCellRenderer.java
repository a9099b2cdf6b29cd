/*
 * A table cell renderer that formats numeric cells with Brazilian Portuguese separators and a
 * fixed range of decimal places, aligned right. The constructors only set up the DecimalFormat.
 * The table calls setValue for each cell it paints.
 */
package br.telnerio.desktop;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/** A table cell renderer that shows numbers in pt-BR format ("1.234,56"), right-aligned. */
public class BigDecimalCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    private final DecimalFormat formato;

    /** Numbers with 2 decimal places. */
    public BigDecimalCellRenderer() {
        this(2);
    }

    /** Numbers with that many decimal places. */
    public BigDecimalCellRenderer(int casasDecimais) {
        this(casasDecimais, null);
    }

    /**
     * Numbers with at least casasDecimais decimal places and at most casasDecimaisMaximas (null: as many as the
     * least); a value with more is rounded half-even.
     */
    public BigDecimalCellRenderer(int casasDecimais, Integer casasDecimaisMaximas) {
        formato = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.forLanguageTag("pt-BR")));
        // A negative count becomes 0, and a maximum below the minimum is raised to it. With (2,
        // 4), 1234.5 shows as "1.234,50" and 1.23456 as "1,2346".
        int minimo = Math.max(casasDecimais, 0);
        formato.setMinimumFractionDigits(minimo);
        formato.setMaximumFractionDigits(
                casasDecimaisMaximas == null ? minimo : Math.max(casasDecimaisMaximas, minimo));
        formato.setRoundingMode(RoundingMode.HALF_EVEN);
        formato.setParseBigDecimal(true);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object valor) {
        if (valor instanceof BigDecimal) {
            setText(formato.format(valor));
        } else if (valor instanceof Number) {
            try {
                // Going through toString makes a Double 0.1 format as exactly 0.1 rather than as
                // its binary value. NaN and the infinities fail to parse and are shown as their
                // raw text.
                setText(formato.format(new BigDecimal(valor.toString())));
            } catch (NumberFormatException e) {
                setText(valor.toString());
            }
        } else {
            setText(valor == null ? "" : valor.toString());
        }
    }
}
