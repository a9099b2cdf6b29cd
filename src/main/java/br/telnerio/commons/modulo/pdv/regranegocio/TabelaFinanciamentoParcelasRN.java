/*
 * Works out the instalment options of a financing table for a sale. buscaParcelasFinanciamento
 * loads the table's rows by kind and instalment count and keeps those that fit whether a down
 * payment was informed. calcular then fills each kept row with its values, using the Price-table
 * factor from fatorValorPresente. The rows returned are the loaded entities, changed in place.
 */
package br.telnerio.commons.modulo.pdv.regranegocio;

import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.enuns.TipoParcela;
import br.telnerio.commons.domain.pojo.pafecf.TabelaFinanciamentoParcelas;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.commons.domain.regranegocio.PoolRegraNegocio;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** The rules of the instalment options of the financing tables. */
public class TabelaFinanciamentoParcelasRN extends GenericRN<TabelaFinanciamentoParcelas> {

    /**
     * All exact divisions use 16 significant digits; rounding to cents happens only where values
     * are stored.
     */
    private static final MathContext PRECISAO = MathContext.DECIMAL64;

    public TabelaFinanciamentoParcelasRN() {
        super(new GenericDAO<>(TabelaFinanciamentoParcelas.class));
    }

    public static TabelaFinanciamentoParcelasRN getInstance() {
        return (TabelaFinanciamentoParcelasRN) PoolRegraNegocio.getInstance().getRegraNegocio(TabelaFinanciamentoParcelasRN.class);
    }

    /**
     * The table's options for a sale of {@code valorVenda}, each with its values worked out, by kind and number of
     * instalments. The options with an informed down payment are there only when one (less than the sale) is
     * informed, and then the others only when all are asked for.
     */
    public List<TabelaFinanciamentoParcelas> buscaParcelasFinanciamento(Long idTabelaFinanciamento, BigDecimal valorEntrada, BigDecimal valorVenda,
            boolean mostrarTodasParcelas) {
        List<TabelaFinanciamentoParcelas> parcelas = new ArrayList<>();
        // A missing or non-positive sale returns an empty list without any query.
        if (valorVenda == null || valorVenda.signum() <= 0) {
            return parcelas;
        }
        BigDecimal entrada = valorEntrada == null ? BigDecimal.ZERO : valorEntrada;
        // A down payment counts only when it is above zero and below the sale: with a sale of
        // 1000, an entry of 0 or of 1000 is treated as none.
        boolean entradaInformada = entrada.signum() > 0 && entrada.compareTo(valorVenda) < 0;
        USelect select = new USelect("tabelafinanciamentoparcelas", new Condicao("idtabelafinanciamento", Operador.IGUAL, idTabelaFinanciamento));
        select.add(new Ordem("tipo"));
        select.add(new Ordem("parcela"));
        for (TabelaFinanciamentoParcelas parcela : getDao().buscarLista(select)) {
            boolean deEntradaInformada = parcela.getTipo() == TipoParcela.ENTRADA_INFORMADA;
            // Rows of the informed-entry kind are kept only with an informed entry; other kinds
            // are kept when there is no entry, or when there is one and all options are asked for.
            if (deEntradaInformada ? entradaInformada : !entradaInformada || mostrarTodasParcelas) {
                calcular(parcela, valorVenda, entrada);
                parcelas.add(parcela);
            }
        }
        return parcelas;
    }

    /**
     * Works out the option by the Price table at its monthly rate ({@code taxa}, in %): without down payment the
     * sale is paid in {@code parcela} instalments; with down payment the first of {@code parcela} + 1 equal
     * instalments is paid at once; with an informed down payment the rest is paid in {@code parcela} instalments.
     * The interest goes to {@code acrescimo} (a negative rate to {@code desconto}), and what rounding the
     * instalment to cents adds to {@code diferenca}.
     */
    private static void calcular(TabelaFinanciamentoParcelas parcela, BigDecimal valorVenda, BigDecimal entradaInformada) {
        BigDecimal quantidade = BigDecimal.valueOf(parcela.getParcela());
        BigDecimal fator = fatorValorPresente(parcela.getTaxa(), parcela.getParcela());
        BigDecimal entradaExata;
        BigDecimal prestacaoExata;
        if (parcela.getTipo() == TipoParcela.COM_ENTRADA) {
            // Entry and instalments are equal, so V = P + P times a, giving P = V / (a + 1): at
            // zero rate over 3 instalments a is 3, and 1000 gives 250 at once plus 3 of 250.
            prestacaoExata = valorVenda.divide(fator.add(BigDecimal.ONE), PRECISAO);
            entradaExata = prestacaoExata;
        } else if (parcela.getTipo() == TipoParcela.ENTRADA_INFORMADA) {
            entradaExata = entradaInformada;
            prestacaoExata = valorVenda.subtract(entradaInformada).divide(fator, PRECISAO);
        } else {
            entradaExata = BigDecimal.ZERO;
            // At 2% over 3 instalments a is about 2.883883, so 1000 gives an exact instalment of
            // about 346.7547.
            prestacaoExata = valorVenda.divide(fator, PRECISAO);
        }
        BigDecimal prestacao = prestacaoExata.setScale(2, RoundingMode.HALF_UP);
        // With a down payment, the entry reuses the rounded instalment so that all payments stay
        // equal to the cent.
        BigDecimal entrada = parcela.getTipo() == TipoParcela.COM_ENTRADA ? prestacao : entradaExata.setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = entrada.add(prestacao.multiply(quantidade));
        // The exact total is rounded only once, so interest comes from unrounded instalments: 3
        // times 346.7547 rounds to 1040.26, giving 40.26 of interest, while the stored total of 3
        // times 346.75 is 1040.25.
        BigDecimal totalExato = entradaExata.add(prestacaoExata.multiply(quantidade)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal juros = totalExato.subtract(valorVenda);
        parcela.setValorEntradaOriginal(entrada);
        parcela.setValorEntrada(entrada);
        parcela.setValorPrestacaoOriginal(prestacao);
        parcela.setValorPrestacao(prestacao);
        parcela.setValorTotalOriginal(total);
        parcela.setValorTotal(total);
        // Positive interest becomes acrescimo and negative interest becomes desconto; the other of
        // the two is always zero.
        parcela.setAcrescimo(juros.max(BigDecimal.ZERO).setScale(2));
        parcela.setDesconto(juros.negate().max(BigDecimal.ZERO).setScale(2));
        // The rounding difference may be negative: in the 2% example it is 1040.25 minus 1040.26,
        // that is -0.01.
        parcela.setDiferenca(total.subtract(totalExato));
    }

    /** What one unit paid in each of {@code n} monthly instalments is worth today at rate {@code taxa} (in %). */
    private static BigDecimal fatorValorPresente(BigDecimal taxa, int n) {
        // A zero or missing rate makes the factor equal to the instalment count, so the sale is
        // simply split.
        if (Util.bigDecimalNullOrZero(taxa)) {
            return BigDecimal.valueOf(n);
        }
        BigDecimal i = taxa.divide(Util.CEM, PRECISAO);
        BigDecimal descontado = BigDecimal.ONE.divide(BigDecimal.ONE.add(i).pow(n, PRECISAO), PRECISAO);
        // a = (1 - (1 + i)^-n) / i, with i the rate as a fraction, so a rate of 2 becomes 0.02.
        return BigDecimal.ONE.subtract(descontado).divide(i, PRECISAO);
    }
}
