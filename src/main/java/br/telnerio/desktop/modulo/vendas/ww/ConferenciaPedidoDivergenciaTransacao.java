/*
 * Loads the order and its stored conference rows, rebuilds one row per item or variation through
 * ConferenciaPedidoIncluirItensTransacao.montarLinhas, and keeps only the rows whose adjusted
 * quantity differs from the ordered one. The table reuses that class's quantity editor, scroll
 * pane and edit-stopping helper, and the same row type is used for the table and the stored
 * counts. Saving filters the rows again after the user's edits and asks for confirmation. In one
 * transaction it then has DavRN correct the order and deletes the stored counts before committing.
 * Stored counts must already exist, and the conference window's saving writes them.
 */
package br.telnerio.desktop.modulo.vendas.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.vendas.ConferenciaPedidoDivergencia;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.BigDecimalCellRenderer;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.UnicoLabel;
import br.telnerio.desktop.UnicoTableModelTwoColuna;
import br.telnerio.desktop.UnicoTableTwo;
import br.telnerio.desktop.sistema.JanelaTransacao;
import br.telnerio.desktop.tooltip.MensagemSistema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The window that compares an order's items with the quantities counted in its conference, shows the divergences
 * and, on saving, corrects the order by them and marks it as checked.
 */
public class ConferenciaPedidoDivergenciaTransacao extends JanelaTransacao<UnicoFormPanel<Dav>> {

    private static final long serialVersionUID = 1L;

    /**
     * Kept for saving, which corrects and clears the counts of this same order.
     */
    private final Long idDav;
    /**
     * Its data source holds only the divergent rows, and the quantity editor writes straight into
     * those row objects.
     */
    private final UnicoTableTwo<ConferenciaPedidoDivergencia> tabela;

    /**
     * The divergences of the order {@code idDav}, opened from the window {@code classe}; with {@code apenasVisualizar}
     * they are only shown. Refused when the order isn't found or nothing of it was counted yet.
     */
    public ConferenciaPedidoDivergenciaTransacao(String classe, String titulo, Long idDav, boolean apenasVisualizar)
            throws UnicoMensagemUsuarioException {
        super(classe, titulo);
        this.idDav = idDav;
        // buscarPedido throws when there is no order, so dav is never null below, and a missing
        // order is reported before the check on the counts.
        Dav dav = ConferenciaPedidoIncluirItensTransacao.buscarPedido(idDav);
        List<ConferenciaPedidoDivergencia> conferidos = ConferenciaPedidoIncluirItensTransacao.buscarItensConferidos(idDav);
        // Without this check every row would get an adjusted quantity of zero, and every item
        // ordered in a nonzero quantity would then be listed as divergent.
        if (conferidos.isEmpty()) {
            throw new UnicoMensagemUsuarioException("",
                    "Nenhum item conferido no pedido " + dav.getCodigo() + ". Inclua os itens da conferência antes de comparar.");
        }
        // The mode follows apenasVisualizar, matching the editor that is left out below.
        setModo(apenasVisualizar ? 4 : 1);

        List<UnicoTableModelTwoColuna> colunas = new ArrayList<>();
        colunas.add(new UnicoTableModelTwoColuna("Item", "contador", 50));
        colunas.add(new UnicoTableModelTwoColuna("Produto", "descricaoProduto", 320));
        colunas.add(new UnicoTableModelTwoColuna("Qtd. pedida", "quantidadePedido", 100, new BigDecimalCellRenderer(0, 4)));
        colunas.add(new UnicoTableModelTwoColuna("Qtd. ajustada", "quantidadeAjustada", 100, new BigDecimalCellRenderer(0, 4),
                apenasVisualizar ? null : new ConferenciaPedidoIncluirItensTransacao.EditorQuantidade()));
        tabela = new UnicoTableTwo<>(colunas);
        List<ConferenciaPedidoDivergencia> divergencias = new ArrayList<>();
        for (ConferenciaPedidoDivergencia linha : ConferenciaPedidoIncluirItensTransacao.montarLinhas(idDav, conferidos)) {
            // A row with no matching stored count is taken as counted zero: an item ordered 3 and
            // never counted shows adjusted 0 and is listed.
            if (linha.getQuantidadeAjustada() == null) {
                linha.setQuantidadeAjustada(BigDecimal.ZERO);
            }
            if (isDivergente(linha)) {
                divergencias.add(linha);
            }
        }
        // Rows that match never reach the table, so they are never passed to the correction.
        tabela.setFonteDados(divergencias);

        String texto = divergencias.isEmpty()
                ? "Pedido " + dav.getCodigo() + ": nenhuma divergência; gravar marca o pedido como conferido."
                : "Pedido " + dav.getCodigo() + ": itens cuja quantidade conferida difere da pedida. A quantidade ajustada"
                        + " passa a ser a do pedido ao gravar.";
        UnicoFormPanel<Dav> painel = new UnicoFormPanel<>();
        painel.add("", new UnicoLabel(texto), true);
        painel.add("Divergências", ConferenciaPedidoIncluirItensTransacao.rolagem(tabela), true);
        setFormPanel(painel);
        painel.eventoMostraFormPanel(this);
        eventoExibirTransacao();
        setVerificaAlteracoesRegistro(false);
    }

    /**
     * Corrects the order by the divergences (each item or variation gets its adjusted quantity; an empty one counts
     * as zero), marks it as checked, drops the counted quantities and closes; after the user confirms.
     */
    @Override
    protected void verificaGravar() throws UnicoMensagemUsuarioException {
        // Stopping the edit first moves a value still being typed into its row before the rows are
        // filtered; a negative value is refused by the editor and dropped.
        ConferenciaPedidoIncluirItensTransacao.pararEdicao(tabela);
        List<ConferenciaPedidoDivergencia> divergencias = new ArrayList<>();
        // Filtering again means that a row the user set back to the ordered quantity (for example
        // adjusted 5 against ordered 5) is not sent to the correction.
        for (ConferenciaPedidoDivergencia linha : tabela.getFonteDados()) {
            if (linha.getQuantidadeAjustada() == null) {
                linha.setQuantidadeAjustada(BigDecimal.ZERO);
            }
            if (isDivergente(linha)) {
                divergencias.add(linha);
            }
        }
        // Declining writes nothing and leaves the window open.
        if (MensagemSistema.showMensagemPerguntaYESNO(getTitulo(), "Corrigir o pedido pelas quantidades ajustadas"
                + " e marcá-lo como conferido?") != JOptionPane.YES_OPTION) {
            return;
        }
        // The correction and the deletion of the counts both run between inicioTransacao and the
        // single commit.
        ConnectionSql.inicioTransacao();
        DavRN.getInstance().corrigirDavPorDivergencias(Contexto.getInstance().getSessao(), idDav, divergencias);
        ConferenciaPedidoIncluirItensTransacao.excluirItensConferidos(idDav);
        ConnectionSql.commit();
        MensagemSistema.showMensagemInformacao(getTitulo(), "Pedido corrigido e conferido.");
        fecharJanela();
    }

    /**
     * An ordered quantity of null counts as zero. compareTo ignores scale, so 2.0 and 2.0000 are
     * equal. The adjusted quantity must not be null, and both callers set it to zero before
     * calling.
     */
    private static boolean isDivergente(ConferenciaPedidoDivergencia linha) {
        BigDecimal pedida = linha.getQuantidadePedido() == null ? BigDecimal.ZERO : linha.getQuantidadePedido();
        return pedida.compareTo(linha.getQuantidadeAjustada()) != 0;
    }
}
