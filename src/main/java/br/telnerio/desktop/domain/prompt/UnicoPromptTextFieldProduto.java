/*
 * Turns typed text into a product. confirmar runs on Enter and on a permanent loss of focus. It
 * looks the text up through buscar, first as a code and then as an id, keeping only products that
 * pass isOferecido. It then either marks the field invalid with a red border, or shows the product
 * and notifies the listeners through selecionar. F2 opens pesquisar, a modal list by name that
 * also ends in selecionar. The fields produto, valido and bordaOriginal hold the state all these
 * steps share, and textDisplay mirrors the product's name. validar refuses while valido is false
 * and then runs both kinds of validator.
 */
package br.telnerio.desktop.domain.prompt;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.pojo.Embalagem;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.enuns.TipoRegistroProduto;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.desktop.UnicoComponenteValidador;
import br.telnerio.desktop.UnicoFormComponent;
import br.telnerio.desktop.UnicoPromptListener;
import br.telnerio.desktop.UnicoValidadorListener;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A product field: the user types a product's code (or its id) and leaves the field or presses Enter, or picks
 * the product in a search by name (F2); the product is read through ProdutoRN and handed to the field's
 * {@link UnicoPromptListener}s. Its value is the product.
 */
public class UnicoPromptTextFieldProduto extends JTextField implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    private static final int COLUNAS = 12;
    /**
     * Drawn outside the field's own border while it is marked invalid.
     */
    private static final Border BORDA_INVALIDO = BorderFactory.createLineBorder(Color.RED);

    private final TipoRegistroProduto tipoRegistroProduto;
    private final Boolean opcaoPesquisa1;
    private final boolean opcaoPesquisa2;
    private final Boolean opcaoPesquisa3;
    private final boolean acessoExterno;
    /**
     * Listeners are notified in the order they were added.
     */
    private final List<UnicoPromptListener<? super Produto>> promptListeners = new ArrayList<>();
    /**
     * These receive the text shown and refuse by throwing, whereas verificadores receive the
     * product and refuse by answering false.
     */
    private final List<UnicoValidadorListener> validadores = new ArrayList<>();
    private final List<UnicoComponenteValidador> verificadores = new ArrayList<>();
    /**
     * Neither editable nor focusable, so the user cannot type in it and Tab passes over it.
     */
    private final JTextField textDisplay = new JTextField(30);
    private final Map<Integer, Integer> variacoes = new LinkedHashMap<>();
    /**
     * The last product confirmed; null while the field is empty or after a text that found no
     * product.
     */
    private Produto produto;
    /**
     * False only after a non-empty text found no product; setValor, marcarValido and a successful
     * confirmation set it back to true.
     */
    private boolean valido = true;
    private boolean validaComponenteAoGravar = true;
    /**
     * When false, a permanent focus loss from an invalid field pulls the focus back to it.
     */
    private boolean permiteSairCampoComEnterTabQuandoInvalido = true;
    private Boolean filtroEntregaFutura;
    private Boolean filtroVendaProgramada;
    /**
     * Non-null exactly while the invalid mark is shown; it holds the border to put back.
     */
    private Border bordaOriginal;

    /**
     * {@code tipoRegistroProduto}: only products of that kind (null: any). The three switches that follow are
     * kept as given (the callers don't tell what they chose in the original search); {@code acessoExterno}: the
     * user is an outside one (a client), who is not offered inactive products.
     */
    public UnicoPromptTextFieldProduto(TipoRegistroProduto tipoRegistroProduto, Boolean opcaoPesquisa1, boolean opcaoPesquisa2,
            Boolean opcaoPesquisa3, boolean acessoExterno) {
        super(COLUNAS);
        this.tipoRegistroProduto = tipoRegistroProduto;
        this.opcaoPesquisa1 = opcaoPesquisa1;
        this.opcaoPesquisa2 = opcaoPesquisa2;
        this.opcaoPesquisa3 = opcaoPesquisa3;
        this.acessoExterno = acessoExterno;
        textDisplay.setEditable(false);
        textDisplay.setFocusable(false);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                // Temporary losses, such as switching to another window, do not confirm. On a
                // permanent loss the text is always read first, and the focus is pulled back only
                // when the text is invalid and leaving is not allowed.
                if (!evento.isTemporary() && !confirmar() && !permiteSairCampoComEnterTabQuandoInvalido) {
                    // Deferred, so the request comes after the focus change now in progress has
                    // finished.
                    SwingUtilities.invokeLater(UnicoPromptTextFieldProduto.this::requestFocusInWindow);
                }
            }
        });
        // Enter fires the field's action, which confirms the text just as leaving the field does.
        addActionListener(evento -> confirmar());
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evento) {
                if (evento.getKeyCode() == KeyEvent.VK_F2) {
                    pesquisar();
                }
            }
        });
    }

    /** Hands each product found (null when the field is cleared) to the listener. */
    public void addPromptListener(UnicoPromptListener<? super Produto> listener) {
        // A listener registered twice is notified twice.
        promptListeners.add(listener);
    }

    /** Offers only products sold for future delivery and/or programmed sale (true); null leaves that out. */
    public void setFiltroTipoVenda(Boolean entregaFutura, Boolean vendaProgramada) {
        // The filters are checked with Boolean.TRUE.equals, so false behaves exactly like null and
        // filters nothing.
        this.filtroEntregaFutura = entregaFutura;
        this.filtroVendaProgramada = vendaProgramada;
    }

    /** The product, or null. */
    @Override
    public Produto getValor() {
        return produto;
    }

    /** Shows the product (given as itself or by its id; null clears); the listeners are not told. */
    @Override
    public void setValor(Object valor) {
        Produto novo;
        if (valor instanceof Produto) {
            novo = (Produto) valor;
        } else if (valor instanceof Number) {
            novo = ProdutoRN.getInstance().buscarPorId(((Number) valor).longValue());
        } else {
            novo = null;
        }
        mostrar(novo);
        // Any earlier invalid mark is removed, because the product shown was set directly rather
        // than typed.
        marcarValido();
    }

    /** The field that shows the product's name, to be laid beside this one. */
    public JTextField getTextDisplay() {
        return textDisplay;
    }

    /** The variations chosen with the code typed (none: a code names a product, not a variation). */
    public Map<Integer, Integer> getVariacoes() {
        return variacoes;
    }

    /** The chosen variations as stored in an item; null where none was chosen. */
    public String getVariacoesString() {
        // With entries {1=2, 3=1} in insertion order the result is "1=2;3=1"; the LinkedHashMap
        // keeps that order.
        if (variacoes.isEmpty()) {
            return null;
        }
        StringBuilder texto = new StringBuilder();
        variacoes.forEach((tipo, ordem) -> texto.append(texto.length() == 0 ? "" : ";").append(tipo).append('=').append(ordem));
        return texto.toString();
    }

    /** The weight given with the code typed (a scale label); zero: none. */
    public BigDecimal getPeso() {
        return BigDecimal.ZERO;
    }

    /** The total price given with the code typed (a scale label); zero: none. */
    public BigDecimal getPrecoUnitario() {
        return BigDecimal.ZERO;
    }

    /** The quantity that the total price given with the code buys at that unit price; zero where none. */
    public BigDecimal getQuantidadePorPrecoTotal(BigDecimal preco) {
        BigDecimal total = getPrecoUnitario();
        if (preco == null || preco.signum() == 0 || total == null || total.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return total.divide(preco, 3, RoundingMode.HALF_EVEN);
    }

    /** The packaging named by the code typed (a packaging's own code); null: the code names the product. */
    public Embalagem getEmbalagem() {
        return null;
    }

    /** Whether the last code typed named a product (or the field is empty). */
    public boolean isValido() {
        return valido;
    }

    /** Takes the invalid mark off. */
    public void marcarValido() {
        valido = true;
        // The border is put back only if a mark was placed, and the saved one is forgotten so the
        // next mark saves afresh.
        if (bordaOriginal != null) {
            setBorder(bordaOriginal);
            bordaOriginal = null;
        }
    }

    private void marcarInvalido() {
        valido = false;
        // Only the first mark saves the border, so repeated failures do not pile red borders on
        // top of each other.
        if (bordaOriginal == null) {
            bordaOriginal = getBorder();
            // A field without a border gets the red line alone; otherwise the red line is wrapped
            // around the original border.
            setBorder(bordaOriginal == null ? BORDA_INVALIDO : BorderFactory.createCompoundBorder(BORDA_INVALIDO, bordaOriginal));
        }
    }

    public void setPermiteSairCampoComEnterTabQuandoInvalido(Boolean permite) {
        // A null value counts as allowing the user to leave.
        this.permiteSairCampoComEnterTabQuandoInvalido = permite == null || permite;
    }

    private void mostrar(Produto novo) {
        produto = novo;
        // Shows the code, or the id where there is no code. This matches textoProduto, so
        // confirmar can tell that the text was not changed.
        setText(novo == null ? "" : novo.getCodigo() != null ? novo.getCodigo() : String.valueOf(novo.getId()));
        textDisplay.setText(novo == null ? "" : novo.getNome() != null ? novo.getNome() : novo.getDescricao());
        // Moves the caret to the start, so a long name is shown from its beginning.
        textDisplay.setCaretPosition(0);
    }

    private String textoProduto() {
        return produto == null ? "" : produto.getCodigo() != null ? produto.getCodigo() : String.valueOf(produto.getId());
    }

    /** Reads the product of the text where it changed and tells the listeners; false where no product has it. */
    private boolean confirmar() {
        String texto = getText() == null ? "" : getText().trim();
        // Unchanged text answers without a lookup. For example, an empty field with no product
        // answers true and notifies nobody. After a failed code, produto is null and valido is
        // false, so clearing the text still goes on and notifies the listeners with null.
        if (texto.equals(textoProduto()) && (produto != null || valido)) {
            return valido;
        }
        Produto encontrado;
        try {
            encontrado = texto.isEmpty() ? null : buscar(texto);
        } catch (RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
            return false;
        }
        // The typed text is kept so the user can correct it, while the product and its name are
        // cleared.
        if (encontrado == null && !texto.isEmpty()) {
            produto = null;
            textDisplay.setText("");
            marcarInvalido();
            return false;
        }
        // Reached with null for an empty text, so clearing the field notifies the listeners with
        // null.
        selecionar(encontrado);
        return true;
    }

    private void selecionar(Produto encontrado) {
        mostrar(encontrado);
        marcarValido();
        // Iterates over a copy, so a listener that adds or removes listeners does not break the
        // loop.
        for (UnicoPromptListener<? super Produto> listener : new ArrayList<>(promptListeners)) {
            try {
                listener.carregarDados(encontrado);
            } catch (UnicoMensagemUsuarioException e) {
                UnicoTratamentoExcecao.tratarErro(e);
                return;
            }
        }
    }

    private Produto buscar(String texto) {
        // A code match is tried first; among several products with the same code, the first one
        // that passes the filters wins.
        for (Produto candidato : ProdutoRN.getInstance().getDao().buscarLista(new Condicao("codigo", Operador.IGUAL, texto))) {
            if (isOferecido(candidato)) {
                return candidato;
            }
        }
        // At most 18 digits always fits in a long, so Long.valueOf cannot overflow. Leading zeros
        // are allowed, so "000123" looks up id 123.
        if (texto.matches("\\d{1,18}")) {
            Produto candidato = ProdutoRN.getInstance().buscarPorId(Long.valueOf(texto));
            if (candidato != null && isOferecido(candidato)) {
                return candidato;
            }
        }
        return null;
    }

    private boolean isOferecido(Produto candidato) {
        // Each filter is open when it is unset: any kind when tipoRegistroProduto is null,
        // inactive products allowed unless acessoExterno is set.
        return (tipoRegistroProduto == null || tipoRegistroProduto == candidato.getTipo())
                && (!Boolean.TRUE.equals(filtroEntregaFutura) || candidato.isVendaEntregaFutura())
                && (!Boolean.TRUE.equals(filtroVendaProgramada) || candidato.isVendaProgramada())
                && (!acessoExterno || !candidato.isInativo());
    }

    /** The search: the products offered, by name, narrowed by the text typed; a double click or Enter picks. */
    private void pesquisar() {
        // A disabled or read-only field does not open the search.
        if (!isEnabled() || !isEditable()) {
            return;
        }
        List<Produto> produtos = new ArrayList<>();
        try {
            // All products are read once, ordered by name and filtered here; typing in the dialog
            // then narrows this list in memory.
            for (Produto candidato : ProdutoRN.getInstance().getDao().buscarLista(new Ordem("nome"))) {
                if (isOferecido(candidato)) {
                    produtos.add(candidato);
                }
            }
        } catch (RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
            return;
        }
        // Modal, so setVisible at the end blocks until the dialog is disposed.
        JDialog dialogo = new JDialog(SwingUtilities.getWindowAncestor(this), getTitulo(), JDialog.DEFAULT_MODALITY_TYPE);
        // Starts with the field's text, so the list opens already narrowed by what was typed.
        JTextField filtro = new JTextField(getText());
        DefaultListModel<Produto> modelo = new DefaultListModel<>();
        JList<Produto> lista = new JList<>(modelo);
        // Each row reads "code - name", with an empty part where either value is missing.
        lista.setCellRenderer((componente, item, indice, selecionado, foco) -> new DefaultListCellRenderer()
                .getListCellRendererComponent(componente, (item.getCodigo() == null ? "" : item.getCodigo()) + " - "
                        + (item.getNome() == null ? "" : item.getNome()), indice, selecionado, foco));
        Runnable filtrar = () -> {
            String parte = filtro.getText().trim().toLowerCase();
            modelo.clear();
            for (Produto item : produtos) {
                String nome = item.getNome() == null ? "" : item.getNome().toLowerCase();
                String codigo = item.getCodigo() == null ? "" : item.getCodigo().toLowerCase();
                // Case-insensitive: "arr" keeps a product named "Farroupilha" and one coded
                // "ARR01", but not one coded "XARR".
                if (parte.isEmpty() || nome.contains(parte) || codigo.startsWith(parte)) {
                    modelo.addElement(item);
                }
            }
            // The first match is selected, so Enter picks it at once.
            if (!modelo.isEmpty()) {
                lista.setSelectedIndex(0);
            }
        };
        // Any change to the filter text rebuilds the list.
        filtro.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                filtrar.run();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                filtrar.run();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                filtrar.run();
            }
        });
        // Enter with nothing selected does nothing. Otherwise the dialog is closed before
        // selecionar, so the listeners run with the search already gone.
        Runnable escolher = () -> {
            Produto escolhido = lista.getSelectedValue();
            if (escolhido != null) {
                dialogo.dispose();
                selecionar(escolhido);
            }
        };
        filtro.addActionListener(evento -> escolher.run());
        filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evento) {
                int indice = lista.getSelectedIndex();
                // Up and down move the selection while the focus stays in the filter text, and
                // stop at both ends of the list.
                if (evento.getKeyCode() == KeyEvent.VK_DOWN && indice < modelo.size() - 1) {
                    lista.setSelectedIndex(indice + 1);
                    lista.ensureIndexIsVisible(indice + 1);
                } else if (evento.getKeyCode() == KeyEvent.VK_UP && indice > 0) {
                    lista.setSelectedIndex(indice - 1);
                    lista.ensureIndexIsVisible(indice - 1);
                } else if (evento.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    dialogo.dispose();
                }
            }
        });
        lista.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evento) {
                if (evento.getClickCount() >= 2) {
                    escolher.run();
                }
            }
        });
        // Fills the list before the dialog is shown.
        filtrar.run();
        JPanel conteudo = new JPanel(new BorderLayout(0, 4));
        conteudo.add(filtro, BorderLayout.NORTH);
        conteudo.add(new JScrollPane(lista), BorderLayout.CENTER);
        dialogo.setContentPane(conteudo);
        dialogo.setSize(new Dimension(480, 340));
        dialogo.setLocationRelativeTo(this);
        dialogo.setVisible(true);
    }

    @Override
    public String getPropriedade() {
        return null;
    }

    /** The text of the label the form gave the field. */
    @Override
    public String getTitulo() {
        // "labeledBy" is the client property that JLabel.setLabelFor sets on the labelled
        // component.
        Object rotulo = getClientProperty("labeledBy");
        return rotulo instanceof JLabel ? ((JLabel) rotulo).getText() : null;
    }

    @Override
    public boolean isValidaComponenteAoGravar() {
        return validaComponenteAoGravar;
    }

    public void setValidaComponenteAoGravar(boolean validaComponenteAoGravar) {
        this.validaComponenteAoGravar = validaComponenteAoGravar;
    }

    @Override
    public void addValidador(UnicoValidadorListener validador) {
        validadores.add(validador);
    }

    @Override
    public void addValidador(UnicoComponenteValidador validador) {
        verificadores.add(validador);
    }

    /**
     * Refuses (throwing) a code that named no product and a refusing validator; a refusing
     * UnicoComponenteValidador makes it false.
     */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        // A code that found no product is refused before any validator runs; the message repeats
        // the text typed.
        if (!valido) {
            throw new UnicoMensagemUsuarioException("", "Produto não encontrado: " + getText() + ".");
        }
        // Validators run in the order they were added; the first one that throws stops the rest.
        for (UnicoValidadorListener validador : new ArrayList<>(validadores)) {
            validador.validaCampo(this, getText());
        }
        for (UnicoComponenteValidador verificador : new ArrayList<>(verificadores)) {
            // Verifiers receive the product, not the text; the first one that answers false ends
            // the check.
            if (!verificador.validaValor(produto)) {
                return false;
            }
        }
        return true;
    }
}
