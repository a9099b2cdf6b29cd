/*
 * Lays out a form as a vertical stack of left-aligned rows, each a flow of labelled fields. Every
 * add stores a UnicoFormItem and calls repack, which rebuilds all rows from the stored items in
 * order. A new row starts after each item marked to break the line. The border joins an optional
 * titled frame with the margins, and validarObrigatorios checks the stored items for required
 * fields left empty.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.Border;

/** A form: labelled fields laid out left to right, a field marked "pular linha" ending its line. */
public class UnicoForm extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The width, in characters, of a field that stretches across its line and gives no width of its own. */
    private static final int LARGURA_EXPANDIDA = 100;

    private final List<UnicoFormItem> itens = new ArrayList<>();
    private String titulo;
    /**
     * Top, left, bottom and right in pixels, in the order BorderFactory.createEmptyBorder takes
     * them.
     */
    private int[] margem = {2, 2, 2, 2};
    private boolean naoConfiguravelUsuario;

    public UnicoForm() {
        this(null);
    }

    public UnicoForm(String titulo) {
        // Y_AXIS stacks the row panels top to bottom.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.titulo = titulo;
        atualizarBorda();
    }

    /** Adds a field of its own width. */
    public void addFormComponente(String titulo, Object componente, boolean pularLinha) {
        // Width 0 keeps the component's own width. This and the other short overloads fill the
        // missing flags with false and the height with 1 line.
        addFormComponente(titulo, null, componente, 0, 1, false, false, false, false, pularLinha);
    }

    public void addFormComponente(String titulo, Object componente, int largura, boolean pularLinha) {
        addFormComponente(titulo, null, componente, largura, 1, false, false, false, false, pularLinha);
    }

    public void addFormComponente(String titulo, String dica, Object componente, int largura, boolean pularLinha) {
        addFormComponente(titulo, dica, componente, largura, 1, false, false, false, false, pularLinha);
    }

    public void addFormComponente(String titulo, String dica, Object componente, int largura, boolean obrigatorio,
                                  boolean pularLinha) {
        addFormComponente(titulo, dica, componente, largura, 1, obrigatorio, false, false, false, pularLinha);
    }

    /** Adds a field {@code linhas} lines high. */
    public void addFormComponente(String titulo, String dica, Object componente, int largura, int linhas,
                                  boolean pularLinha) {
        addFormComponente(titulo, dica, componente, largura, linhas, false, false, false, false, pularLinha);
    }

    public void addFormComponente(String titulo, String dica, Object componente, int largura, int linhas,
                                  boolean obrigatorio, boolean pularLinha) {
        addFormComponente(titulo, dica, componente, largura, linhas, obrigatorio, false, false, false, pularLinha);
    }

    /**
     * Adds a field: its label and tip, the component (a Swing component, a UnicoComponent or not), its width in
     * characters (0: its own) and height in lines, whether it is required, whether it stretches across and down
     * its line, whether its label is left out, and whether the next field starts a new line.
     */
    public void addFormComponente(String titulo, String dica, Object componente, int largura, int linhas,
                                  boolean obrigatorio, boolean expandirLargura, boolean expandirAltura,
                                  boolean semTitulo, boolean pularLinha) {
        // Only AWT/Swing components can be placed, so anything else fails here before any item is
        // stored.
        if (!(componente instanceof Component)) {
            throw new IllegalArgumentException("componente não é um componente Swing: " + componente);
        }
        // A stretching field with no width of its own gets 100 characters. A positive width is
        // kept, e.g. a stretching field of width 30 stays 30.
        int largTotal = expandirLargura && largura <= 0 ? LARGURA_EXPANDIDA : largura;
        // A stretching field is at least 2 lines high: 1 becomes 2, 5 stays 5.
        int linhasTotal = expandirAltura ? Math.max(linhas, 2) : linhas;
        UnicoFormItem item = new UnicoFormItem(semTitulo ? null : titulo, dica, (Component) componente, largTotal,
                linhasTotal, obrigatorio, pularLinha);
        itens.add(item);
        // Rebuilds every row, so adding n fields lays the form out n times.
        repack();
    }

    /** The field of this label; null when there is none. */
    public UnicoFormItem getFormItem(String titulo) {
        for (UnicoFormItem item : itens) {
            // Returns the first match in adding order. Null finds a field added without a label or
            // with semTitulo.
            if (titulo == null ? item.getTitulo() == null : titulo.equals(item.getTitulo())) {
                return item;
            }
        }
        return null;
    }

    /** The title over the form; null or empty: none. */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
        atualizarBorda();
    }

    /** The margins around the fields. */
    public void setMargem(int topo, int esquerda, int baixo, int direita) {
        this.margem = new int[] {topo, esquerda, baixo, direita};
        atualizarBorda();
    }

    /** Whether the user may not rearrange the form (kept; the layout is fixed anyway). */
    public void setNaoConfiguravelUsuario(boolean naoConfiguravelUsuario) {
        this.naoConfiguravelUsuario = naoConfiguravelUsuario;
    }

    boolean isNaoConfiguravelUsuario() {
        return naoConfiguravelUsuario;
    }

    /** Marks every field of the form required, or none. */
    public void setCamposObrigatorios(boolean obrigatorios) {
        // Only fields already added are changed; fields added later keep their own flag.
        for (UnicoFormItem item : itens) {
            item.setObrigatorio(obrigatorios);
        }
    }

    /** Lays the fields out again (after a field's line break or visibility changed). */
    public void repack() {
        // All row panels are dropped and made again from itens, so a field's place always follows
        // the list order.
        removeAll();
        Linha linha = null;
        for (UnicoFormItem item : itens) {
            if (linha == null) {
                linha = new Linha();
                add(linha);
            }
            linha.add(item);
            if (item.isPularLinha()) {
                // The next item opens a new row. The last row is kept even when its last item has
                // no break.
                linha = null;
            }
        }
        revalidate();
        repaint();
    }

    /** Refuses when a required field that is shown holds no value. */
    void validarObrigatorios() throws UnicoMensagemUsuarioException {
        for (UnicoFormItem item : itens) {
            // Only UnicoComponent components are checked, and the first empty one in adding order
            // stops the check.
            if (item.isObrigatorio() && item.isVisible() && item.getComponente() instanceof UnicoComponent
                    && isVazio(((UnicoComponent) item.getComponente()).getValor())) {
                // Without a label the message ends without a name, e.g. "Informe o campo
                // obrigatório." instead of "Informe o campo obrigatório: Nome.".
                String nome = item.getTitulo() == null || item.getTitulo().isBlank() ? "" : ": " + item.getTitulo();
                throw new UnicoMensagemUsuarioException("", "Informe o campo obrigatório" + nome + ".");
            }
        }
    }

    private static boolean isVazio(Object valor) {
        // Text holding only spaces counts as empty. Any other non-null value counts as filled.
        return valor == null || (valor instanceof String && ((String) valor).isBlank());
    }

    private void atualizarBorda() {
        Border vazia = BorderFactory.createEmptyBorder(margem[0], margem[1], margem[2], margem[3]);
        // The margins stay inside the titled frame, between the frame and the fields.
        if (titulo == null || titulo.isEmpty()) {
            setBorder(vazia);
        } else {
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(titulo), vazia));
        }
    }

    /** A line of fields; it never grows taller than its fields. */
    private static final class Linha extends JPanel {

        private static final long serialVersionUID = 1L;

        Linha() {
            super(new FlowLayout(FlowLayout.LEFT, 5, 2));
            // Left alignment in the stacking layout keeps every row flush with the left edge.
            setAlignmentX(LEFT_ALIGNMENT);
        }

        @Override
        public Dimension getMaximumSize() {
            // BoxLayout would otherwise stretch each row to share the form's spare height. Capping
            // it at the preferred height keeps rows packed at the top while they may still widen.
            return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
        }
    }
}
