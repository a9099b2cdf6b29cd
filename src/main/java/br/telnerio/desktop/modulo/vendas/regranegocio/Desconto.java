/*
 * Holds the sales windows' discount rules on one shared instance, which also stands for "no
 * discount" (percentage type, zero, no message). isPermiteDesconto decides whether the session's
 * user may give a percentage alone. getDescontoPermitido uses that rule and otherwise asks
 * BuscarSupervisor for a supervisor, returning whichever user authorises. getDescontoExterno
 * builds new instances for a client's discount, and atualizaDesconto bounds what a discount field
 * may hold.
 */
package br.telnerio.desktop.modulo.vendas.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.EntidadeDesconto;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;
import br.telnerio.commons.domain.regranegocio.DescontoRN;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeDescontoRN;

import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JComboBox;

/**
 * The discount rules of the sales windows (the limit a user may give alone, a supervisor's authorisation above it,
 * the client's discount on a product); an instance other than {@link #getInstance()} is a discount found for an item.
 */
public class Desconto {

    /** Setting: the largest discount percentage a user gives without a supervisor (empty: no limit). */
    private static final int PERCENTUAL_MAXIMO_DESCONTO = 1000501;

    /** The discount type of the DAV window's combo: percentage (0) or value (1). */
    private static final int TIPO_PERCENTUAL = 0;
    private static final int TIPO_VALOR = 1;

    /**
     * The answer for "no discount": percentage type, zero, and no message.
     */
    private static final Desconto INSTANCE = new Desconto(TIPO_PERCENTUAL, BigDecimal.ZERO, null);

    private final int tipoDesconto;
    private final BigDecimal percentualDesconto;
    private final String mensagemComponente;

    private Desconto(int tipoDesconto, BigDecimal percentualDesconto, String mensagemComponente) {
        this.tipoDesconto = tipoDesconto;
        this.percentualDesconto = percentualDesconto;
        this.mensagemComponente = mensagemComponente;
    }

    public static Desconto getInstance() {
        return INSTANCE;
    }

    /** How the discount is given: 0 percentage, 1 value (the index of the DAV window's discount type combo). */
    public int getTipoDesconto() {
        return tipoDesconto;
    }

    /** The discount: a percentage, or a value for the whole item, as getTipoDesconto() says. */
    public BigDecimal getPercentualDesconto() {
        return percentualDesconto;
    }

    /** What to tell the user about the discount found; null when there is nothing to tell. */
    public String getMensagemComponente() {
        return mensagemComponente;
    }

    /**
     * The item's discount as the field of the type the combo shows may hold it: a percentage between 0 and 100, or a
     * value between 0 and the item's price times the quantity.
     */
    public BigDecimal atualizaDesconto(DavItem item, BigDecimal quantidade, BigDecimal desconto, JComboBox<?> comboTipo) {
        // A null or negative discount becomes zero.
        BigDecimal valor = desconto == null || desconto.signum() < 0 ? BigDecimal.ZERO : desconto;
        BigDecimal maximo = null;
        // A missing combo, or any index other than TIPO_VALOR, caps the discount at 100.
        if (comboTipo == null || comboTipo.getSelectedIndex() != TIPO_VALOR) {
            maximo = Util.CEM;
        } else if (item != null && item.getPreco() != null && quantidade != null) {
            maximo = item.getPreco().multiply(quantidade);
        }
        if (maximo != null && valor.compareTo(maximo) > 0) {
            valor = maximo;
        }
        // HALF_EVEN rounding at two places turns 12.345 into 12.34 and 12.355 into 12.36.
        return valor.setScale(2, RoundingMode.HALF_EVEN);
    }

    /**
     * Whether the session's user may give the discount percentage on the product alone: a supervisor or an
     * administrator always, anyone up to the limit of the branch (setting {@value #PERCENTUAL_MAXIMO_DESCONTO}) or up to
     * the client's own discount on the product. Never above 100%.
     */
    public boolean isPermiteDesconto(Sessao sessao, BigDecimal percentual, Produto produto, EntidadeDesconto entidadeDesconto,
            Entidade cliente) {
        // No discount, or a null one, never needs permission.
        if (percentual == null || percentual.signum() <= 0) {
            return true;
        }
        if (percentual.compareTo(Util.CEM) > 0) {
            return false;
        }
        // The client's own discount on the product is allowed before any limit. With 15% stored,
        // 12% passes even above the branch limit.
        if (entidadeDesconto != null && entidadeDesconto.getPercentualDesconto() != null
                && percentual.compareTo(entidadeDesconto.getPercentualDesconto()) <= 0) {
            return true;
        }
        if (BuscarSupervisor.isSupervisor(sessao == null ? null : sessao.getUsuario())) {
            return true;
        }
        // With a limit of 10, 10% passes and 10.01% needs a supervisor. A limit that is not set
        // lets any percentage up to 100 pass.
        BigDecimal limite = getLimite(sessao);
        return limite == null || percentual.compareTo(limite) <= 0;
    }

    /**
     * The user who gives the discount percentage on the product: the session's user where he may (see
     * isPermiteDesconto), else the supervisor who authorises it. Refused above 100% and when no supervisor authorises.
     */
    public Usuario getDescontoPermitido(Sessao sessao, BigDecimal percentual, Produto produto, EntidadeDesconto entidadeDesconto,
            Entidade cliente) throws UnicoMensagemUsuarioException {
        // Above 100% is refused before any supervisor is asked, since isPermiteDesconto would
        // refuse it anyway.
        if (percentual != null && percentual.compareTo(Util.CEM) > 0) {
            throw new UnicoMensagemUsuarioException("", "O desconto não pode passar de 100%.");
        }
        if (isPermiteDesconto(sessao, percentual, produto, entidadeDesconto, cliente)) {
            return sessao.getUsuario();
        }
        // Opens the supervisor dialog; its answer is null only when it is cancelled.
        Usuario supervisor = BuscarSupervisor.usuarioSupervisor();
        if (supervisor == null) {
            throw new UnicoMensagemUsuarioException("", "Desconto de " + Util.formataNumero(percentual, null)
                    + "% acima do limite de " + Util.formataNumero(getLimite(sessao), null)
                    + "%: só com a autorização de um supervisor.");
        }
        return supervisor;
    }

    /** The user who gives the discount percentage on the whole document (see the method with the product). */
    public Usuario getDescontoPermitido(Sessao sessao, BigDecimal percentual, Entidade cliente) throws UnicoMensagemUsuarioException {
        // Without a product or a client discount, only the supervisor rule and the branch limit
        // decide.
        return getDescontoPermitido(sessao, percentual, null, null, cliente);
    }

    /**
     * The discount the item gets from outside the user: the client's discount on the product (the item's, else the
     * one stored for the document's client), as a percentage or else as a value; none for an item that takes no
     * discount.
     */
    public Desconto getDescontoExterno(Sessao sessao, Dav dav, DavItem item) {
        // An item that takes no discount, or a null item, gets the shared zero discount.
        if (item == null || !DescontoRN.getInstance().isItemPermiteDesconto(sessao == null ? null : sessao.getFilial(), item, null)) {
            return INSTANCE;
        }
        EntidadeDesconto entidadeDesconto = item.getEntidadeDesconto();
        // The item's own client discount comes first; the one stored for the document's client and
        // this product is looked up only when the item has none.
        if (entidadeDesconto == null && dav != null && dav.getIdCliente() != null && item.getIdproduto() != null) {
            entidadeDesconto = EntidadeDescontoRN.getInstance().getDao().buscarPor(
                    new Condicao("idcliente", Operador.IGUAL, dav.getIdCliente()),
                    new Condicao("idproduto", Operador.IGUAL, item.getIdproduto()));
        }
        if (entidadeDesconto == null) {
            return INSTANCE;
        }
        // A percentage wins over a value when both are set; zero or null counts as not set.
        if (!Util.bigDecimalNullOrZero(entidadeDesconto.getPercentualDesconto())) {
            return new Desconto(TIPO_PERCENTUAL, entidadeDesconto.getPercentualDesconto(),
                    "Desconto do cliente neste produto: " + Util.formataNumero(entidadeDesconto.getPercentualDesconto(), null) + "%.");
        }
        if (!Util.bigDecimalNullOrZero(entidadeDesconto.getValorDesconto())) {
            return new Desconto(TIPO_VALOR, entidadeDesconto.getValorDesconto(),
                    "Desconto do cliente neste produto: " + Util.formataNumero(entidadeDesconto.getValorDesconto(), null) + ".");
        }
        return INSTANCE;
    }

    /** The branch's limit of the discount a user gives alone; null where none is set. */
    private static BigDecimal getLimite(Sessao sessao) {
        String valor = PropriedadeRN.getInstance().getPropriedadeString(sessao == null ? null : sessao.getFilial(),
                PERCENTUAL_MAXIMO_DESCONTO);
        // An empty or blank setting means no limit and gives null, so it is not parsed.
        return Util.stringNullOrEmpty(valor) || valor.isBlank() ? null : Util.string2BigDecimal(valor);
    }
}
