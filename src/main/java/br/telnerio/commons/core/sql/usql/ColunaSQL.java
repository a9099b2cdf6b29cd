/*
 * Turns itself into SQL text when its select is built, checking its kinds in a fixed order:
 * sub-select, then CASE expression, then a plain column, optionally wrapped in an aggregate or a
 * program function. Title, width, visibility and the grid flags are never read while the SQL is
 * built. Any values a column adds are appended to the shared Montagem at the moment its text is
 * produced.
 */
package br.telnerio.commons.core.sql.usql;

/**
 * A selected column: a column of the select's table or of a joined one (see {@link Referencia}), an aggregate,
 * a CASE expression or a sub-select. A grid column also carries its title, width and visibility.
 */
public class ColunaSQL extends Referencia {

    private Funcao funcao;
    private FuncaoUnico funcaoUnico;
    private Object[] parametros;
    private USelect subSelect;
    private Escolha escolha;
    private String titulo;
    private int largura;
    private boolean visivel = true;
    private boolean totalizar;
    private boolean naoAlterarValorEnum;

    public ColunaSQL(String nome) {
        super(nome);
    }

    public ColunaSQL(String nome, String alias, String... tabelas) {
        super(nome, alias, tabelas);
    }

    public ColunaSQL(String nome, String titulo, int largura, boolean visivel) {
        // With no alias the column is known by its name and reads from the select's own table.
        this(nome, null, titulo, largura, visivel);
    }

    public ColunaSQL(String nome, String alias, String titulo, int largura, boolean visivel, String... tabelas) {
        super(nome, alias, tabelas);
        this.titulo = titulo;
        this.largura = largura;
        this.visivel = visivel;
    }

    public ColunaSQL(Funcao funcao, String nome, String alias) {
        super(nome, alias);
        this.funcao = funcao;
    }

    public ColunaSQL(FuncaoUnico funcaoUnico, String nome, String alias, Object[] parametros) {
        super(nome, alias);
        this.funcaoUnico = funcaoUnico;
        this.parametros = parametros;
    }

    public ColunaSQL(USelect subSelect) {
        // Name and alias are both the sub-select's first column alias, so rows are read under that
        // name.
        super(subSelect.getAliasPrimeiraColuna());
        this.subSelect = subSelect;
    }

    public ColunaSQL(Escolha escolha, String alias) {
        // nome only carries the alias here, and the CASE text does not use it.
        super(alias);
        this.escolha = escolha;
    }

    public String getTitulo() {
        return titulo;
    }

    public int getLargura() {
        return largura;
    }

    public boolean isVisivel() {
        return visivel;
    }

    /** The grid shows the column's total. */
    public boolean isTotalizar() {
        return totalizar;
    }

    public void setTotalizar(boolean totalizar) {
        this.totalizar = totalizar;
    }

    /** The grid shows the column's stored value, not the description of the enum constant it is the id of. */
    public boolean isNaoAlterarValorEnum() {
        return naoAlterarValorEnum;
    }

    public void setNaoAlterarValorEnum(boolean naoAlterarValorEnum) {
        this.naoAlterarValorEnum = naoAlterarValorEnum;
    }

    @Override
    String expressao(USelect select, Montagem montagem) {
        if (subSelect != null) {
            // Built with this select as the enclosing one, so the sub-select's
            // IGUAL_REFERENCIA_EXTERNA conditions resolve against this select's names and its
            // values join the same Montagem.
            return "(" + subSelect.montar(montagem, select) + ")";
        }
        if (escolha != null) {
            // The condition is built first so its values precede the THEN and ELSE values,
            // matching the placeholder order.
            String quando = escolha.caso.condicao.montar(select, montagem);
            montagem.parametros.add(escolha.caso.resultado.valor);
            montagem.parametros.add(escolha.senao.valor);
            return "CASE WHEN " + quando + " THEN ? ELSE ? END";
        }
        String expressao = super.expressao(select, montagem);
        if (funcao != null) {
            return funcao.name() + "(" + expressao + ")";
        }
        if (funcaoUnico != null) {
            String[] nomes = new String[parametros.length];
            for (int i = 0; i < parametros.length; i++) {
                // Each parameter is a column name of the select's own table: "fator" becomes
                // item.fator for a select on item, and a name with a dot is kept as given.
                nomes[i] = select.coluna(String.valueOf(parametros[i]), new String[0]);
            }
            return funcaoUnico.aplicar(expressao, nomes);
        }
        return expressao;
    }
}
