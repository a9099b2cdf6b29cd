/*
 * Builds an edit view as a column of sections, optionally spread over tabs, and moves data between
 * an object and the UnicoComponents in the view by reflection on their property names. populaView
 * reads the object's getters into the components and records their values as the baseline for
 * isAlterado. getObjeto builds a fresh object, copies the loaded one's fields into it, then pushes
 * component values through converting setters. validaForm checks required fields and component
 * validators before a save, and the class of T comes from a subclass's generic declaration, else
 * from the loaded object.
 */
package br.telnerio.desktop;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.desktop.sistema.Janela;
import br.telnerio.desktop.sistema.JanelaTransacao;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** The view of an edit window: sections in tabs where asked, bound to the object edited through its UnicoComponents. */
public class UnicoFormPanel<T> extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the view has tabs; once created it is never removed.
     */
    private JTabbedPane tabbedPane;
    /**
     * The GridBag panel that receives sections: the only one in an untabbed view, otherwise the
     * newest tab's panel.
     */
    private JPanel secoes;
    /**
     * The next GridBag row in secoes; it is reset to 0 for every new tab.
     */
    private int proximaLinha;
    private String titulo;
    private JanelaTransacao<?> transacao;
    private T objetoOriginal;
    /**
     * True only while populaView runs; the finally block resets it even when a getter or setValor
     * throws.
     */
    private boolean populandoView;
    private Component componentDefault;
    /**
     * Keyed by identity, so each component instance keeps its own baseline whatever its equals
     * does.
     */
    private final Map<UnicoComponent, Object> valoresIniciais = new IdentityHashMap<>();

    /** A view of sections one under the other. */
    public UnicoFormPanel() {
        super(new BorderLayout());
        secoes = novoPainelSecoes();
        super.add(secoes, BorderLayout.CENTER);
    }

    /** A view in tabs, the first one of this name and title; {@link #addNovaTab} starts the next. */
    public UnicoFormPanel(String nomeTab, String tituloTab) {
        super(new BorderLayout());
        tabbedPane = new JTabbedPane();
        super.add(tabbedPane, BorderLayout.CENTER);
        addNovaTab(nomeTab, tituloTab);
    }

    /** Starts a tab (the component of the tab is named {@code nome}); the next sections go into it. */
    public void addNovaTab(String nome, String titulo) {
        // Switching an untabbed view to tabs moves the sections already added into a first tab
        // with an empty title, so they are kept.
        if (tabbedPane == null) {
            remove(secoes);
            tabbedPane = new JTabbedPane();
            super.add(tabbedPane, BorderLayout.CENTER);
            JPanel primeira = secoes;
            primeira.setName("");
            tabbedPane.addTab("", primeira);
        }
        secoes = novoPainelSecoes();
        proximaLinha = 0;
        secoes.setName(nome == null ? "" : nome);
        tabbedPane.addTab(titulo == null ? "" : titulo, secoes);
    }

    /** The tabs; null when the view has none. */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /** Adds a section under a title (none when empty) to the current tab; it takes the whole width when asked. */
    public void add(String titulo, Component componente, boolean preencher) {
        Component secao = componente;
        if (titulo != null && !titulo.isEmpty()) {
            JPanel moldura = new JPanel(new BorderLayout());
            moldura.setBorder(BorderFactory.createTitledBorder(titulo));
            moldura.add(componente, BorderLayout.CENTER);
            secao = moldura;
        }
        GridBagConstraints restricoes = new GridBagConstraints();
        restricoes.gridx = 0;
        // Each section takes the next row: the first three sections land on rows 0, 1 and 2.
        restricoes.gridy = proximaLinha++;
        restricoes.weightx = 1;
        restricoes.anchor = GridBagConstraints.NORTHWEST;
        // NONE keeps the section at its preferred width, anchored at the top left.
        restricoes.fill = preencher ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        // The panel's single glue is taken out and added back below each new section. At row
        // 10000, and holding the only vertical weight, it takes all spare height and keeps the
        // sections packed at the top.
        secoes.remove(getPreenchimento(secoes));
        secoes.add(secao, restricoes);
        GridBagConstraints resto = new GridBagConstraints();
        resto.gridx = 0;
        resto.gridy = 10000;
        resto.weighty = 1;
        secoes.add(getPreenchimento(secoes), resto);
        secoes.revalidate();
    }

    /** Adds a section under a title, taking the whole width. */
    @Override
    public Component add(String titulo, Component componente) {
        add(titulo, componente, true);
        return componente;
    }

    /** The title over the whole view; null or empty: none. */
    public void setTitulo(String titulo) {
        this.titulo = titulo;
        setBorder(titulo == null || titulo.isEmpty() ? null : BorderFactory.createTitledBorder(titulo));
    }

    /** Lays out again every form of the view. */
    public void repackAllForms() {
        // Passing false also searches inside UnicoComponents, so forms nested in them are repacked
        // too.
        for (UnicoForm form : getComponentes(this, UnicoForm.class, false)) {
            form.repack();
        }
        revalidate();
        repaint();
    }

    /** Called when an edit window shows this view: the window becomes the view's transaction. */
    public void eventoMostraFormPanel(Janela janela) {
        if (janela instanceof JanelaTransacao) {
            this.transacao = (JanelaTransacao<?>) janela;
        }
    }

    /** The edit window showing this view; null before {@link #eventoMostraFormPanel}. */
    public JanelaTransacao<?> getTransacao() {
        return transacao;
    }

    /** The component that takes the focus when the view is shown. */
    public void setComponentDefault(Component componentDefault) {
        this.componentDefault = componentDefault;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (componentDefault != null) {
            // The request is deferred to the event queue, so it runs after the current add has
            // finished.
            SwingUtilities.invokeLater(componentDefault::requestFocusInWindow);
        }
    }

    /** The object the window loaded to edit (null when including). */
    public T getObjetoOriginal() {
        return objetoOriginal;
    }

    public void setObjetoOriginal(T objetoOriginal) {
        this.objetoOriginal = objetoOriginal;
    }

    /** Whether {@link #populaView} is filling the components (their listeners may want to stay quiet). */
    public boolean isPopulandoView() {
        return populandoView;
    }

    /**
     * Shows the object in the bound components (null clears them): a UnicoComponent whose property names a
     * property of T; one with a null or empty property name, or a name T has no getter for, is not bound.
     */
    public void populaView(T pojo) throws UnicoMensagemUsuarioException {
        populandoView = true;
        try {
            // With a null pojo the class comes from the declaration. When even that is unknown,
            // every bound component is cleared.
            Class<?> classe = pojo != null ? pojo.getClass() : getClassePojo();
            for (UnicoComponent componente : getComponentes(this, UnicoComponent.class, true)) {
                String propriedade = componente.getPropriedade();
                if (propriedade == null || propriedade.isEmpty()) {
                    continue;
                }
                // With a known class, a component whose property has no getter is left untouched.
                // With no class, pojo is null as well, so the component only receives null.
                Method getter = classe == null ? null : getter(classe, propriedade);
                if (getter == null && classe != null) {
                    continue;
                }
                componente.setValor(pojo == null ? null : invocar(getter, pojo));
            }
        } finally {
            populandoView = false;
        }
        // This runs after the flag is reset and only when filling succeeded, so the shown values
        // become the baseline that isAlterado compares against.
        marcarSemAlteracoes();
    }

    /** Gives the bound components' values to the object's setters. */
    public void popularObjeto(Object objeto) {
        if (objeto == null) {
            return;
        }
        for (UnicoComponent componente : getComponentes(this, UnicoComponent.class, true)) {
            String propriedade = componente.getPropriedade();
            if (propriedade == null || propriedade.isEmpty()) {
                continue;
            }
            Method setter = setter(objeto.getClass(), propriedade);
            if (setter == null) {
                continue;
            }
            // The conversion targets the setter's parameter type, not the component's value type.
            Class<?> tipo = setter.getParameterTypes()[0];
            Object valor = converter(componente.getValor(), tipo);
            // Method.invoke rejects null for a primitive parameter, so in that case the property
            // keeps its current value.
            if (valor != null || !tipo.isPrimitive()) {
                invocar(setter, objeto, valor);
            }
        }
    }

    /**
     * The object as the view has it: a copy of the loaded object (a new one when including) with the bound
     * components' values; null when the view does not say what class it edits.
     */
    public T getObjeto() {
        T objeto = novoObjeto();
        if (objeto == null) {
            return null;
        }
        // Copying first keeps properties that no component shows, and the bound values then
        // overwrite theirs. The copy is shallow: referenced objects are shared with the loaded
        // one.
        if (objetoOriginal != null && objeto.getClass().isInstance(objetoOriginal)) {
            copiarCampos(objetoOriginal, objeto);
        }
        popularObjeto(objeto);
        return objeto;
    }

    private static void copiarCampos(Object origem, Object destino) {
        // The walk goes from the new object's class up to Object. origem is an instance of that
        // class, so every field read exists on it.
        for (Class<?> classe = destino.getClass(); classe != null && classe != Object.class; classe = classe.getSuperclass()) {
            for (Field campo : classe.getDeclaredFields()) {
                if (Modifier.isStatic(campo.getModifiers()) || Modifier.isFinal(campo.getModifiers())) {
                    continue;
                }
                try {
                    campo.setAccessible(true);
                    campo.set(destino, campo.get(origem));
                } catch (IllegalAccessException | RuntimeException e) {
                    // a field that can't be copied keeps the new object's value
                }
            }
        }
    }

    /** A new object of the class the view edits (T); null when the view does not say it. */
    @SuppressWarnings("unchecked")
    public T novoObjeto() {
        Class<?> classe = getClassePojo();
        if (classe == null) {
            return null;
        }
        try {
            // Needs a no-argument constructor; any reflective failure, including a missing or
            // inaccessible constructor, becomes an IllegalStateException.
            return (T) classe.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Checks the view before saving: the required fields of its forms, then each form component's validators. */
    public void validaForm() throws UnicoMensagemUsuarioException {
        // The required-field checks of all forms run before any validator, and the first exception
        // thrown ends the whole check.
        for (UnicoForm form : getComponentes(this, UnicoForm.class, false)) {
            form.validarObrigatorios();
        }
        for (UnicoComponent componente : getComponentes(this, UnicoComponent.class, true)) {
            // Hidden or disabled components, and those not set to validate on save, are skipped.
            if (componente instanceof UnicoFormComponent && isAtivo(componente)
                    && ((UnicoFormComponent) componente).isValidaComponenteAoGravar()) {
                ((UnicoFormComponent) componente).validar();
            }
        }
    }

    /** Whether any component's value differs from when the view was filled or last marked. */
    public boolean isAlterado() {
        for (UnicoComponent componente : getComponentes(this, UnicoComponent.class, true)) {
            // Only components recorded at the last mark are compared, so one added afterwards
            // never counts as changed.
            if (valoresIniciais.containsKey(componente) && !isIgual(valoresIniciais.get(componente), lerValor(componente))) {
                return true;
            }
        }
        return false;
    }

    /** Takes the components' current values as the unchanged ones. */
    public void marcarSemAlteracoes() {
        valoresIniciais.clear();
        for (UnicoComponent componente : getComponentes(this, UnicoComponent.class, true)) {
            valoresIniciais.put(componente, lerValor(componente));
        }
    }

    private static boolean isAtivo(UnicoComponent componente) {
        // A UnicoComponent that isn't an AWT Component always counts as active.
        return !(componente instanceof Component) || (((Component) componente).isVisible() && ((Component) componente).isEnabled());
    }

    private static Object lerValor(UnicoComponent componente) {
        try {
            // A component whose getValor throws is read as null, both for the baseline and for the
            // comparison.
            return componente.getValor();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean isIgual(Object a, Object b) {
        // BigDecimals are compared by value, so 1.0 and 1.00 are equal. An empty string also
        // equals null, so clearing a field that started null is not a change.
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b) == 0;
        }
        if (a instanceof String && b == null || a == null && b instanceof String) {
            return ((String) (a == null ? b : a)).isEmpty();
        }
        return Objects.equals(a, b);
    }

    /** The class of T, where a subclass says it (class X extends UnicoFormPanel&lt;Pojo&gt;). */
    private Class<?> getClassePojo() {
        // Stops at the first class in the chain whose direct superclass is UnicoFormPanel. If the
        // type argument there is a type variable or a parameterized type, the result is null with
        // no fallback.
        for (Class<?> classe = getClass(); classe != null && classe != UnicoFormPanel.class; classe = classe.getSuperclass()) {
            Type tipo = classe.getGenericSuperclass();
            if (tipo instanceof ParameterizedType && ((ParameterizedType) tipo).getRawType() == UnicoFormPanel.class) {
                Type argumento = ((ParameterizedType) tipo).getActualTypeArguments()[0];
                return argumento instanceof Class ? (Class<?>) argumento : null;
            }
        }
        // Without a declared argument, as with a raw subclass or a direct instance, the loaded
        // object's class is used, or null when nothing was loaded.
        return objetoOriginal == null ? null : objetoOriginal.getClass();
    }

    /** The components of the type in the container's tree; a UnicoComponent's own parts are not looked into. */
    static <C> List<C> getComponentes(Container container, Class<C> tipo, boolean pararEmUnicoComponent) {
        List<C> encontrados = new ArrayList<>();
        // The search is depth first in child order, and a matching container is listed before the
        // matches inside it. With pararEmUnicoComponent, a UnicoComponent is still listed itself;
        // only its children are skipped.
        for (Component filho : container.getComponents()) {
            if (tipo.isInstance(filho)) {
                encontrados.add(tipo.cast(filho));
            }
            if (filho instanceof Container && !(pararEmUnicoComponent && filho instanceof UnicoComponent)) {
                encontrados.addAll(getComponentes((Container) filho, tipo, pararEmUnicoComponent));
            }
        }
        return encontrados;
    }

    private static Component getPreenchimento(JPanel painel) {
        // The glue is created on first use and kept in the panel's client properties, so each
        // panel has exactly one.
        Object preenchimento = painel.getClientProperty("preenchimento");
        if (preenchimento == null) {
            preenchimento = Box.createVerticalGlue();
            painel.putClientProperty("preenchimento", preenchimento);
        }
        return (Component) preenchimento;
    }

    private static JPanel novoPainelSecoes() {
        JPanel painel = new JPanel(new GridBagLayout());
        painel.setName("");
        return painel;
    }

    private static Method getter(Class<?> classe, String propriedade) {
        // Needs a non-empty property, which callers check: "nome" looks for getNome, then isNome.
        // Only public methods, inherited ones included, are found, and a void one is rejected.
        String nome = Character.toUpperCase(propriedade.charAt(0)) + propriedade.substring(1);
        for (String prefixo : new String[] {"get", "is"}) {
            try {
                Method metodo = classe.getMethod(prefixo + nome);
                if (metodo.getReturnType() != void.class) {
                    return metodo;
                }
            } catch (NoSuchMethodException e) {
                // try the next prefix
            }
        }
        return null;
    }

    private static Method setter(Class<?> classe, String propriedade) {
        String nome = "set" + Character.toUpperCase(propriedade.charAt(0)) + propriedade.substring(1);
        Method escolhido = null;
        // Among one-parameter overloads, the one whose type matches the getter's return type wins
        // at once. With no getter, the first one found is used; otherwise the last non-matching
        // one found.
        for (Method metodo : classe.getMethods()) {
            if (metodo.getName().equals(nome) && metodo.getParameterCount() == 1) {
                Method getter = getter(classe, propriedade);
                if (getter == null || metodo.getParameterTypes()[0] == getter.getReturnType()) {
                    return metodo;
                }
                escolhido = metodo;
            }
        }
        return escolhido;
    }

    private static Object invocar(Method metodo, Object alvo, Object... argumentos) {
        try {
            return metodo.invoke(alvo, argumentos);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        } catch (InvocationTargetException e) {
            // A RuntimeException thrown by the invoked method is rethrown as is. A checked one is
            // wrapped in an IllegalStateException carrying its message.
            Throwable causa = e.getCause();
            if (causa instanceof RuntimeException) {
                throw (RuntimeException) causa;
            }
            throw new IllegalStateException(causa == null ? e.getMessage() : causa.getMessage(), causa == null ? e : causa);
        }
    }

    /** The component's value as the setter's type; null when it can't be had (a primitive is then left alone). */
    private static Object converter(Object valor, Class<?> tipo) {
        if (valor == null) {
            return null;
        }
        // Primitive targets are checked against their wrapper, so an Integer value goes straight
        // into an int setter.
        Class<?> alvo = tipo.isPrimitive() ? embrulho(tipo) : tipo;
        if (alvo.isInstance(valor)) {
            return valor;
        }
        // A blank text means no value for any property that isn't text.
        if (valor instanceof String && ((String) valor).isBlank() && alvo != String.class) {
            return null;
        }
        try {
            if (alvo == String.class) {
                return valor.toString();
            }
            if (Number.class.isAssignableFrom(alvo)) {
                // Text may use a comma as the decimal point: "12,5" gives 12.5 for a Double and 12
                // for an Integer, whose conversion drops the fraction. Booleans become 1 or 0, and
                // text that still isn't a number, such as "1.234,5", gives null through the catch.
                BigDecimal numero = valor instanceof Number ? new BigDecimal(valor.toString())
                        : valor instanceof Boolean ? ((Boolean) valor ? BigDecimal.ONE : BigDecimal.ZERO)
                        : new BigDecimal(valor.toString().trim().replace(",", "."));
                if (alvo == BigDecimal.class) {
                    return numero;
                } else if (alvo == Long.class) {
                    return numero.longValue();
                } else if (alvo == Integer.class) {
                    return numero.intValue();
                } else if (alvo == Double.class) {
                    return numero.doubleValue();
                } else if (alvo == Float.class) {
                    return numero.floatValue();
                } else if (alvo == Short.class) {
                    return numero.shortValue();
                }
                // A numeric target other than those listed gives null.
                return null;
            }
            if (alvo == Boolean.class) {
                if (valor instanceof Number) {
                    return ((Number) valor).intValue() != 0;
                }
                String texto = valor.toString().trim();
                // "true" or "S" in any case, or "1", give true; any other text gives false, never
                // null.
                return texto.equalsIgnoreCase("true") || texto.equals("1") || texto.equalsIgnoreCase("S");
            }
            if (alvo.isEnum()) {
                for (Object constante : alvo.getEnumConstants()) {
                    // A constant matches by its name or, when the enum has a public getId, by that
                    // id.
                    if (((Enum<?>) constante).name().equals(valor.toString()) || isIdIgual(constante, valor)) {
                        return constante;
                    }
                }
                return null;
            }
            // Dates convert only between LocalDate and LocalDateTime, dropping the time or setting
            // it to midnight; any other pair gives null.
            if (alvo == LocalDate.class && valor instanceof LocalDateTime) {
                return ((LocalDateTime) valor).toLocalDate();
            }
            if (alvo == LocalDateTime.class && valor instanceof LocalDate) {
                return ((LocalDate) valor).atStartOfDay();
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    private static boolean isIdIgual(Object constante, Object valor) {
        try {
            Object id = constante.getClass().getMethod("getId").invoke(constante);
            // Equal ids, equal long values of two numbers (id 2 and value 2L) or equal texts all
            // count as a match. An enum without getId never matches by id.
            return id != null && (id.equals(valor) || (id instanceof Number && valor instanceof Number
                    && ((Number) id).longValue() == ((Number) valor).longValue()) || id.toString().equals(valor.toString()));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static Class<?> embrulho(Class<?> primitivo) {
        // Any other primitive is returned unchanged.
        if (primitivo == int.class) {
            return Integer.class;
        } else if (primitivo == long.class) {
            return Long.class;
        } else if (primitivo == boolean.class) {
            return Boolean.class;
        } else if (primitivo == double.class) {
            return Double.class;
        } else if (primitivo == float.class) {
            return Float.class;
        } else if (primitivo == short.class) {
            return Short.class;
        }
        return primitivo;
    }
}
