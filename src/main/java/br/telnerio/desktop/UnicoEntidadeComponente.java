/*
 * Lets a form pick an Entidade in one of two ways. The user either types its id in the code field,
 * confirmed by Enter or by leaving the field, or uses a search dialog opened by F2 or the "..."
 * button. Both paths end in mostrar, which keeps the chosen record and fills the code and name
 * fields, and then they tell the AcaoSelecaoPromptListener. The record, not the text, is the
 * state: getValor answers its id, while validar compares the record with the typed text to spot an
 * unknown code. ValidacaoComponente is given the code field and is told when to mark or clear an
 * invalid code.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.ComportamentoComponenteRegistroInativo;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A person or company (entidade) chosen by its code (its id) or picked in a search by name ("..."), shown with its
 * name; the record is read through EntidadeRN. Its value is the id.
 */
public class UnicoEntidadeComponente extends JPanel implements UnicoFormComponent {

    private static final long serialVersionUID = 1L;

    /** Told when the user chose a record (by code or in the search). */
    @FunctionalInterface
    public interface AcaoSelecaoPromptListener {

        void valorSelecionado(UnicoEntidadeComponente componente, Entidade entidade);
    }

    private final TipoEntidade tipoEntidade;
    private final JTextField txtCodigo = new JTextField(6);
    private final JTextField txtNome = new JTextField(20);
    private final JButton btnPesquisa = new JButton("...");
    private final ValidacaoComponente validacao;
    private Entidade entidade;
    /**
     * Set when the search picks a record, and cleared by any key pressed in the code field other
     * than F2.
     */
    private boolean valorRetornadoDePrompt;
    private boolean verificarClienteBloqueado = true;
    /**
     * Null lets inactive records be chosen; only NAO_PERMITIR is acted upon.
     */
    private ComportamentoComponenteRegistroInativo comportamentoComponenteInativo;
    private AcaoSelecaoPromptListener acaoSelecaoPromptListener;

    /**
     * A person of the role: the role names the property the value is bound to (CLIENTE: idCliente,
     * REPRESENTANTE: idRepresentante, COMISSIONADO: idComissionado). No role of a person is stored, so any person
     * may be chosen.
     */
    public UnicoEntidadeComponente(TipoEntidade tipoEntidade) {
        super(new BorderLayout(2, 0));
        this.tipoEntidade = tipoEntidade;
        // The code field goes to ValidacaoComponente beside the panel itself. A role other than
        // these three gives a null property, so the value is not bound.
        this.validacao = new ValidacaoComponente(this, txtCodigo, tipoEntidade == TipoEntidade.CLIENTE ? "idCliente"
                : tipoEntidade == TipoEntidade.REPRESENTANTE ? "idRepresentante"
                : tipoEntidade == TipoEntidade.COMISSIONADO ? "idComissionado" : null);
        // The name is display only and takes no focus, and neither does the button, so Tab never
        // stops on them.
        txtNome.setEditable(false);
        txtNome.setFocusable(false);
        btnPesquisa.setFocusable(false);
        btnPesquisa.setMargin(new Insets(0, 2, 0, 2));
        add(txtCodigo, BorderLayout.WEST);
        add(txtNome, BorderLayout.CENTER);
        add(btnPesquisa, BorderLayout.EAST);
        txtCodigo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evento) {
                // A temporary focus loss, such as the search dialog opening, does not confirm the
                // code.
                if (!evento.isTemporary()) {
                    confirmarCodigo();
                }
            }
        });
        txtCodigo.addActionListener(evento -> confirmarCodigo());
        txtCodigo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evento) {
                if (evento.getKeyCode() == KeyEvent.VK_F2) {
                    pesquisar();
                } else {
                    // Any key other than F2, even an arrow key, marks the value as typed rather
                    // than picked.
                    valorRetornadoDePrompt = false;
                }
            }
        });
        btnPesquisa.addActionListener(evento -> pesquisar());
    }

    /** The code field and the search: the focus of the component is that of its code field. */
    @Override
    public synchronized void addFocusListener(FocusListener listener) {
        // The superclass constructor may add focus listeners before txtCodigo is assigned. Those
        // go to the panel itself, and all later ones go to the code field.
        if (txtCodigo == null) {
            super.addFocusListener(listener);
        } else {
            txtCodigo.addFocusListener(listener);
        }
    }

    @Override
    public void setEnabled(boolean habilitado) {
        super.setEnabled(habilitado);
        // The name field stays uneditable whatever the state.
        txtCodigo.setEnabled(habilitado);
        btnPesquisa.setEnabled(habilitado);
    }

    @Override
    public void requestFocus() {
        txtCodigo.requestFocus();
    }

    @Override
    public boolean requestFocusInWindow() {
        return txtCodigo.requestFocusInWindow();
    }

    /** The id of the chosen record, or null. */
    @Override
    public Long getValor() {
        return entidade == null ? null : entidade.getId();
    }

    /** Shows the record of that id (a number); null (or an unknown id) shows nothing. */
    @Override
    public void setValor(Object valor) {
        // Numbers are taken by their long value, and texts are trimmed and parsed, so " 42 " reads
        // id 42; a non-numeric text throws NumberFormatException.
        Long id = valor instanceof Number ? Long.valueOf(((Number) valor).longValue())
                : valor == null || valor.toString().isBlank() ? null : Long.valueOf(valor.toString().trim());
        mostrar(id == null ? null : EntidadeRN.getInstance().buscarPorId(id));
    }

    /** The chosen record, or null. */
    public Entidade getEntidade() {
        return entidade;
    }

    /** The default value: none is given to the component, so null. */
    public Long getValorDefault() {
        return null;
    }

    /** Whether the value shown was picked in the search (until the user types in the code again). */
    public boolean isValorRetornadoDePrompt() {
        return valorRetornadoDePrompt;
    }

    /** Whether a client that may not buy (inactive, restricted or overdue) is refused on validation. */
    public void setVerificarClienteBloqueado(boolean verificarClienteBloqueado) {
        this.verificarClienteBloqueado = verificarClienteBloqueado;
    }

    public void setAcaoSelecaoPromptListener(AcaoSelecaoPromptListener acaoSelecaoPromptListener) {
        this.acaoSelecaoPromptListener = acaoSelecaoPromptListener;
    }

    /**
     * Refuses inactive records (on validation, and leaves them out of the search) when the window includes (0) or
     * duplicates (7) a record.
     */
    public void configurarComportamentoInativo(int modo) {
        // Any other mode, including one given in a later call, switches the refusal off.
        comportamentoComponenteInativo = modo == 0 || modo == 7 ? ComportamentoComponenteRegistroInativo.NAO_PERMITIR : null;
    }

    private void mostrar(Entidade registro) {
        entidade = registro;
        txtCodigo.setText(registro == null ? "" : String.valueOf(registro.getId()));
        txtNome.setText(registro == null || registro.getNome() == null ? "" : registro.getNome());
        // Caret at 0 keeps the start of a long name in view.
        txtNome.setCaretPosition(0);
        // mostrar does not tell the listener; confirmarCodigo and the search do that after calling
        // it.
        validacao.limparInvalido();
    }

    /** Reads the record of the code typed, where it changed; an unknown code clears the value and marks it. */
    private void confirmarCodigo() {
        String texto = txtCodigo.getText().trim();
        Long atual = getValor();
        // Example: with record 15 shown, leaving the field with "15" does nothing, neither a new
        // read nor a listener call. "015" differs as text, so record 15 is read again and shown as
        // "15".
        if (texto.equals(atual == null ? "" : String.valueOf(atual))) {
            return;
        }
        Entidade registro = null;
        try {
            registro = texto.isEmpty() ? null : EntidadeRN.getInstance().buscarPorId(Long.valueOf(texto));
        } catch (NumberFormatException e) {
            // A code that is not a number is treated as unknown.
            registro = null;
        } catch (RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
            // On any other failure, the shown record and the text stay as they were.
            return;
        }
        mostrar(registro);
        if (registro == null && !texto.isEmpty()) {
            // mostrar(null) emptied the field, so the typed code is put back for the user to
            // correct; the listener is not told of an unknown code.
            txtCodigo.setText(texto);
            validacao.marcarInvalido(validacao.mensagem("Código não encontrado"));
            return;
        }
        // Also reached for an empty code, which clears the value and tells the listener with a
        // null record.
        avisarSelecao();
    }

    private void avisarSelecao() {
        if (acaoSelecaoPromptListener != null) {
            acaoSelecaoPromptListener.valorSelecionado(this, entidade);
        }
    }

    /** The search: a list of the records by name, narrowed as the user types; a double click or Enter picks. */
    private void pesquisar() {
        if (!txtCodigo.isEnabled()) {
            return;
        }
        List<Entidade> registros;
        try {
            // Every record is read, ordered by name, each time the search opens; the filter then
            // works in memory.
            registros = EntidadeRN.getInstance().getDao().buscarLista(new Ordem("nome"));
        } catch (RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
            return;
        }
        if (comportamentoComponenteInativo == ComportamentoComponenteRegistroInativo.NAO_PERMITIR) {
            registros = registros.stream().filter(registro -> !registro.isInativo()).collect(Collectors.toList());
        }
        Window dono = SwingUtilities.getWindowAncestor(this);
        // DEFAULT_MODALITY_TYPE is application modal, so the setVisible call at the end blocks
        // until a record is chosen or the dialog is closed.
        JDialog dialogo = new JDialog(dono, getTitulo(), JDialog.DEFAULT_MODALITY_TYPE);
        JTextField filtro = new JTextField();
        DefaultListModel<Entidade> modelo = new DefaultListModel<>();
        JList<Entidade> lista = new JList<>(modelo);
        lista.setCellRenderer((componente, registro, indice, selecionado, foco) -> new DefaultListCellRenderer()
                .getListCellRendererComponent(componente, registro.getId() + " - " + (registro.getNome() == null ? "" : registro.getNome()),
                        indice, selecionado, foco));
        List<Entidade> todos = registros;
        Runnable filtrar = () -> {
            String parte = filtro.getText().trim().toLowerCase();
            modelo.clear();
            for (Entidade registro : todos) {
                String nome = registro.getNome() == null ? "" : registro.getNome().toLowerCase();
                // A match is a case-insensitive part of the name or the whole id: "12" lists names
                // containing 12 and record 12, but not record 120.
                if (parte.isEmpty() || nome.contains(parte) || String.valueOf(registro.getId()).equals(parte)) {
                    modelo.addElement(registro);
                }
            }
            if (!modelo.isEmpty()) {
                // The first row is selected after each filtering, so Enter in the filter picks it.
                lista.setSelectedIndex(0);
            }
        };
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
        Runnable escolher = () -> {
            Entidade escolhida = lista.getSelectedValue();
            if (escolhida != null) {
                dialogo.dispose();
                // The flag is set before mostrar and the listener call, so the listener already
                // sees isValorRetornadoDePrompt as true.
                valorRetornadoDePrompt = true;
                mostrar(escolhida);
                avisarSelecao();
                // Once focus returns, a later focus loss finds the text equal to the new id, and
                // confirmarCodigo does nothing.
                txtCodigo.requestFocusInWindow();
            }
        };
        filtro.addActionListener(evento -> escolher.run());
        // Up and down move the list selection while typing stays in the filter. The bounds checks
        // stop at the first and last rows, and Escape closes without choosing.
        filtro.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evento) {
                int indice = lista.getSelectedIndex();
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
        // Run once before showing, so the list starts with every record.
        filtrar.run();
        JPanel conteudo = new JPanel(new BorderLayout(0, 4));
        conteudo.add(filtro, BorderLayout.NORTH);
        conteudo.add(new JScrollPane(lista), BorderLayout.CENTER);
        dialogo.setContentPane(conteudo);
        dialogo.setSize(new Dimension(420, 320));
        dialogo.setLocationRelativeTo(this);
        dialogo.setVisible(true);
    }

    @Override
    public ValidacaoComponente validacao() {
        return validacao;
    }

    /**
     * Refuses an unknown code, an empty required value, an inactive record where inactive ones are not permitted
     * and (for a client, unless switched off) a client that may not buy; then runs the validators.
     */
    @Override
    public boolean validar() throws UnicoMensagemUsuarioException {
        String texto = txtCodigo.getText().trim();
        // A text with no record is an unknown code, reported as not empty so that the required
        // check does not apply.
        if (entidade == null && !texto.isEmpty()) {
            return validacao.validar(false, texto, validacao.mensagem("Código não encontrado"));
        }
        if (entidade != null && entidade.isInativo()
                && comportamentoComponenteInativo == ComportamentoComponenteRegistroInativo.NAO_PERMITIR) {
            return validacao.validar(false, texto, validacao.mensagem("Registro inativo"));
        }
        // Checked only for a chosen record of a CLIENTE component while verificarClienteBloqueado
        // is on, and before the validators run.
        if (entidade != null && verificarClienteBloqueado && tipoEntidade == TipoEntidade.CLIENTE) {
            EntidadeRN.getInstance().permiteVender(Contexto.getInstance().getSessao(), entidade, true, true);
        }
        // With no record and no text, the value counts as empty.
        return validacao.validar(entidade == null, texto, null);
    }
}
