/*
 * Shows one record for editing in a form view inside a scroll pane, with Gravar and Cancelar in a
 * footer beside the inherited actions panel. The caller sets the mode, the form view and the
 * business rules, then calls setIdBinding, which loads the record and fills the view;
 * eventoExibirTransacao then turns the view off when the mode is show or delete. Gravar goes
 * through validation, builds the record from the stored copy plus the view's values, opens a
 * transaction, stores it through RegraNegocio, optionally writes an audit entry and commits. After
 * depoisGravar the window closes without asking. Cancelar and Escape instead use fecharJanela,
 * which can ask before discarding changes.
 */
package br.telnerio.desktop.sistema;

import br.telnerio.commons.core.IconesFactory;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.util.GravarAuditoriaUsuario;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.regranegocio.AuditoriaRegistroCommonRN;
import br.telnerio.commons.domain.regranegocio.GenericRN;
import br.telnerio.desktop.UnicoComponent;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;
import br.telnerio.desktop.util.UtilDesktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** The edit window of a record around a {@link UnicoFormPanel}, with Gravar and Cancelar. */
public class JanelaTransacao<V extends UnicoFormPanel<?>> extends Janela {

    private static final long serialVersionUID = 1L;

    /**
     * Read each time the record is loaded, built or stored, so it must be set before setIdBinding
     * for the load to follow the mode.
     */
    private int modo;
    private V formPanel;
    private RegraNegocio regraNegocio;
    /**
     * Kept so that getObjeto can fetch the record again at save time rather than reuse the copy
     * that was shown.
     */
    private Object idBinding;
    /**
     * Assigned only after a commit in gravar, so it stays null until a save succeeds.
     */
    private AbstractPojo objetoGravado;
    private boolean verificaAlteracoesRegistro = true;
    private JComponent ultimoComponenteComFoco;
    private final JScrollPane rolagem = new JScrollPane();
    private final JButton btnGravar = new JButton("Gravar", IconesFactory.getImageIcon(IconesFactory.Botoes.GRAVAR));
    private final JButton btnCancelar = new JButton("Cancelar", IconesFactory.getImageIcon(IconesFactory.Botoes.CANCELAR));
    /**
     * Run by both close paths: the confirming fecharJanela and the silent fechar after a save.
     */
    private Runnable aoFechar;

    /** The window called from the window {@code classe} (its id), under the title. */
    public JanelaTransacao(String classe, String titulo) {
        super(classe, titulo);
        setLayout(new BorderLayout());
        rolagem.setBorder(BorderFactory.createEmptyBorder());
        add(rolagem, BorderLayout.CENTER);

        // Errors from Gravar are caught in gravarPeloBotao, so a failed save keeps the window
        // open.
        btnGravar.addActionListener(evento -> gravarPeloBotao());
        btnCancelar.addActionListener(evento -> fecharJanela());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 2));
        botoes.add(btnGravar);
        botoes.add(btnCancelar);
        JPanel rodape = new JPanel(new BorderLayout());
        // The inherited actions panel fills the footer, and the buttons stay at its right edge.
        rodape.add(getPainelAcoes(), BorderLayout.CENTER);
        rodape.add(botoes, BorderLayout.EAST);
        add(rodape, BorderLayout.SOUTH);
        // Escape clicks Cancelar, so it gets the same unsaved-changes question as the button.
        configuraTeclaAtalho(KeyEvent.VK_ESCAPE, evento -> btnCancelar.doClick());
    }

    /** The mode: 0 include, 1 alter, 2 delete, 4 show, 7 duplicate (Gravar is hidden in 2 and 4). */
    public int getModo() {
        return modo;
    }

    public void setModo(int modo) {
        this.modo = modo;
    }

    /** Whether the record can be changed here (not when only showing or deleting). */
    public boolean isTranscaoEditavel() {
        // For example, modo 1 gives true and 4 gives false; 0, 7 and any unlisted code count as
        // editable.
        return modo != 4 && modo != 2;
    }

    public V getFormPanel() {
        return formPanel;
    }

    public void setFormPanel(V formPanel) {
        this.formPanel = formPanel;
        // The view appears at once, and a later call replaces what the scroll pane shows.
        rolagem.setViewportView(formPanel);
    }

    /** The business rules that load and store the record; null when none is set. */
    public RegraNegocio getRegraNegocio() {
        return regraNegocio;
    }

    public void setRegraNegocio(GenericRN<?> regraNegocio) {
        // The rules are wrapped for reflective storing. Null clears them, so loading is skipped
        // and gravarObjeto refuses to save.
        this.regraNegocio = regraNegocio == null ? null : new RegraNegocio(regraNegocio);
    }

    /** Whether closing without saving asks first when the view was changed (true unless set otherwise). */
    public void setVerificaAlteracoesRegistro(boolean verificaAlteracoesRegistro) {
        this.verificaAlteracoesRegistro = verificaAlteracoesRegistro;
    }

    /** The component that gets the focus back after a refused save. */
    public void setUltimoComponenteComFoco(JComponent ultimoComponenteComFoco) {
        this.ultimoComponenteComFoco = ultimoComponenteComFoco;
    }

    /** The text, tip and icon of the button that closes the window. */
    public void configurarBotaoFechar(String texto, String dica, IconesFactory.Botoes icone) {
        btnCancelar.setText(texto);
        btnCancelar.setToolTipText(dica);
        btnCancelar.setIcon(icone == null ? null : IconesFactory.getImageIcon(icone));
    }

    public JButton getBtnGravar() {
        return btnGravar;
    }

    /** Prepares the window for its mode: when only showing, the view's fields and buttons are off and Gravar hidden. */
    public void eventoExibirTransacao() {
        // Nothing here turns anything back on, so switching to an editable mode after a show-only
        // call leaves the fields disabled.
        btnGravar.setVisible(isTranscaoEditavel());
        if (!isTranscaoEditavel() && formPanel != null) {
            desabilitar(formPanel);
        }
    }

    private static void desabilitar(Container container) {
        // A UnicoComponent is disabled as one field and not descended into. Other containers,
        // buttons included, are searched recursively.
        for (Component componente : container.getComponents()) {
            if (componente instanceof UnicoComponent || componente instanceof AbstractButton) {
                componente.setEnabled(false);
            }
            if (componente instanceof Container && !(componente instanceof UnicoComponent)) {
                desabilitar((Container) componente);
            }
        }
    }

    /** Loads the record of the id (none when including) and shows it in the view. */
    public void setIdBinding(Object id) throws UnicoMensagemUsuarioException {
        this.idBinding = id;
        AbstractPojo objeto = null;
        // When including, or without an id or rules, the view gets null both as its original and
        // as its content.
        if (modo != 0 && id != null && regraNegocio != null) {
            objeto = regraNegocio.buscarPorId(toLong(id));
        }
        // The original is set before populating. gravar later reads it as the before state for the
        // audit entry.
        painel().setObjetoOriginal(objeto);
        painel().populaView(objeto);
    }

    /** Starts an include of a record filled from the object given. */
    public void criarTransacaoPorObjeto(AbstractPojo objeto) throws UnicoMensagemUsuarioException {
        // The mode is set to include first, so eventoExibirTransacao shows Gravar and setIdBinding
        // loads nothing. The original therefore stays null and the audit gets no previous record.
        // formPanel must already be set, because it is used directly.
        setModo(0);
        formPanel.eventoMostraFormPanel(this);
        eventoExibirTransacao();
        setIdBinding(null);
        painel().populaView(objeto);
    }

    /**
     * The record as the view has it: the stored one (new when including) with the bound fields' values; when
     * duplicating, without its id.
     */
    protected AbstractPojo getObjeto() throws UnicoMensagemUsuarioException {
        AbstractPojo objeto = null;
        // The record is fetched fresh so that fields the view does not bind keep their stored
        // values. When including it is always new.
        if (modo != 0 && idBinding != null && regraNegocio != null) {
            objeto = regraNegocio.buscarPorId(toLong(idBinding));
        }
        if (objeto == null) {
            // When the view offers no new object, the class of the loaded original is used. That
            // only helps when an original exists, so an include started by criarTransacaoPorObjeto
            // depends on novoObjeto.
            Object novo = painel().novoObjeto();
            if (novo == null && painel().getObjetoOriginal() != null) {
                try {
                    novo = painel().getObjetoOriginal().getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // Reflection failures become unchecked, and gravarPeloBotao catches and
                    // reports them.
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
            // Catches a null or non-record result as a user message, before popularObjeto could
            // receive it.
            if (!(novo instanceof AbstractPojo)) {
                throw new UnicoMensagemUsuarioException("", "A janela não sabe que registro gravar.");
            }
            objeto = (AbstractPojo) novo;
        }
        painel().popularObjeto(objeto);
        // The id is cleared after populating so the view cannot put it back, and
        // RegraNegocio.gravar then includes mode 7 as a new record.
        if (modo == 7) {
            objeto.setId(null);
        }
        return objeto;
    }

    /** Checks the view and, when it passes, saves. */
    protected void verificaGravar() throws UnicoMensagemUsuarioException {
        formPanel.validaForm();
        // Runs only when validaForm returns without throwing.
        gravar();
    }

    /** Stores the record through the business rules. */
    protected void gravarObjeto(int modo, AbstractPojo objeto, Sessao sessao) throws UnicoMensagemUsuarioException {
        // Subclasses may override this method to store the record without rules.
        if (regraNegocio == null) {
            throw new UnicoMensagemUsuarioException("", "A janela não tem regra de negócio para gravar.");
        }
        regraNegocio.gravar(modo, objeto, sessao);
    }

    /** Runs after the record was stored (and the transaction committed), before the window closes. */
    protected void depoisGravar() throws UnicoMensagemUsuarioException {
    }

    /** The record last stored. */
    public AbstractPojo getObjetoGravado() {
        return objetoGravado;
    }

    private void gravar() throws UnicoMensagemUsuarioException {
        Sessao sessao = Contexto.getInstance().getSessao();
        // The record as loaded (null when including) becomes the before image for the audit.
        Object anterior = painel().getObjetoOriginal();
        AbstractPojo objeto = getObjeto();
        // The transaction starts only after the record is built, so a failure while building never
        // opens one.
        ConnectionSql.inicioTransacao();
        gravarObjeto(modo, objeto, sessao);
        // The audit entry goes into the same transaction as the record, so both are committed by
        // the same call.
        if (regraNegocio != null && AuditoriaRegistroCommonRN.getInstance().isHabilitarAuditoriaRegistro()) {
            GravarAuditoriaUsuario.getInstance().gravar(sessao, regraNegocio.getTabela(), modo,
                    anterior instanceof AbstractPojo ? (AbstractPojo) anterior : null, objeto);
        }
        ConnectionSql.commit();
        objetoGravado = objeto;
        try {
            // The finally clause closes the window even when depoisGravar throws. That exception
            // still reaches gravarPeloBotao and is shown.
            depoisGravar();
        } finally {
            fechar();
        }
    }

    private void gravarPeloBotao() {
        try {
            verificaGravar();
        } catch (UnicoMensagemUsuarioException | RuntimeException e) {
            // The window stays open after any validation, build or storage error, and focus
            // returns to the chosen component.
            UnicoTratamentoExcecao.tratarErro(e);
            UtilDesktop.setFocoNoComponente(ultimoComponenteComFoco);
        }
    }

    /** Closes, asking first when the view was changed and {@link #setVerificaAlteracoesRegistro} asks for it. */
    @Override
    protected void fecharJanela() {
        // The question is asked only when the check is on, the mode is editable and the view was
        // changed. Any answer but YES, including a closed dialog, keeps the window open.
        if (verificaAlteracoesRegistro && isTranscaoEditavel() && formPanel != null && formPanel.isAlterado()
                && MensagemSistema.showMensagemPerguntaYESNO(getTitulo(), "Sair sem gravar as alterações?")
                != JOptionPane.YES_OPTION) {
            return;
        }
        super.fecharJanela();
        if (aoFechar != null) {
            aoFechar.run();
        }
    }

    /** Closes without asking (after saving). */
    private void fechar() {
        // Disposes the enclosing window directly, skipping both the question and the inherited
        // close. Outside a window, only aoFechar runs.
        Window moldura = SwingUtilities.getWindowAncestor(this);
        if (moldura != null) {
            moldura.dispose();
        }
        if (aoFechar != null) {
            aoFechar.run();
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (formPanel != null) {
            // Queued so that it runs after pending events, and values filled in before display
            // then do not count as edits when closing.
            SwingUtilities.invokeLater(formPanel::marcarSemAlteracoes);
        }
    }

    /** What runs when the window closes (the list window that opened it refreshes). */
    void setAoFechar(Runnable aoFechar) {
        this.aoFechar = aoFechar;
    }

    @SuppressWarnings("unchecked")
    private UnicoFormPanel<Object> painel() {
        // Casting through the wildcard lets records be passed to the view's methods typed by its
        // parameter. Because generics are erased, nothing checks this at run time.
        return (UnicoFormPanel<Object>) (UnicoFormPanel<?>) formPanel;
    }

    private static Long toLong(Object id) {
        // For example, an Integer 5 gives 5L and the String "12" gives 12L, while a non-numeric
        // string throws NumberFormatException.
        return id instanceof Number ? Long.valueOf(((Number) id).longValue()) : Long.valueOf(id.toString());
    }

    /**
     * The business rules of the window's record as the window uses them: load by id, store in a mode (the rules'
     * own {@code gravar(int, record, Sessao)} where they have one, else their DAO's include or alter) and the table.
     */
    public static final class RegraNegocio {

        private final GenericRN<?> regra;

        RegraNegocio(GenericRN<?> regra) {
            this.regra = regra;
        }

        /** The business-rule object itself. */
        public GenericRN<?> getRegra() {
            return regra;
        }

        public AbstractPojo buscarPorId(Long id) {
            return regra.buscarPorId(id);
        }

        public String getTabela() {
            // The table name comes from the rules' DAO and is handed to the audit.
            return regra.getDao().getTabela();
        }

        /** Stores the record: mode 0 and 7 include it, any other alters it. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void gravar(int modo, AbstractPojo objeto, Sessao sessao) throws UnicoMensagemUsuarioException {
            // The method is looked up on every save using the record's runtime class, so a rules
            // method declared for a subclass of the record is found.
            Method gravar = getMetodoGravar(objeto.getClass());
            if (gravar != null) {
                try {
                    gravar.invoke(regra, modo, objeto, sessao);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                } catch (InvocationTargetException e) {
                    // Failures inside the rules' method are unwrapped: user messages and runtime
                    // exceptions are rethrown unchanged so they reach the user, and other causes
                    // are wrapped.
                    Throwable causa = e.getCause();
                    if (causa instanceof UnicoMensagemUsuarioException) {
                        throw (UnicoMensagemUsuarioException) causa;
                    }
                    if (causa instanceof RuntimeException) {
                        throw (RuntimeException) causa;
                    }
                    throw new IllegalStateException(causa == null ? e.getMessage() : causa.getMessage(), causa);
                }
            } else if (modo == 0 || modo == 7) {
                ((GenericDAO) regra.getDao()).incluir(objeto);
            } else {
                ((GenericDAO) regra.getDao()).alterar(objeto);
            }
        }

        private Method getMetodoGravar(Class<?> classeObjeto) {
            // Only public methods are searched, inherited ones included. The second parameter must
            // be the record's class or a supertype, and the first match found is used.
            for (Method metodo : regra.getClass().getMethods()) {
                Class<?>[] parametros = metodo.getParameterTypes();
                if (metodo.getName().equals("gravar") && parametros.length == 3 && parametros[0] == int.class
                        && parametros[1].isAssignableFrom(classeObjeto) && parametros[2] == Sessao.class) {
                    return metodo;
                }
            }
            // Null sends gravar to the DAO's incluir or alterar.
            return null;
        }
    }
}
