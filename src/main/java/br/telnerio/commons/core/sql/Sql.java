/*
 * Prepares its text on the shared connection, binds the parameters in order and runs it in one of
 * two ways. A query leaves an open result that the caller reads with next and the getters and must
 * then close. An update closes itself. Values pass through USelect.valorParametro, so enums and
 * records are bound by their ids.
 */
package br.telnerio.commons.core.sql;

import br.telnerio.commons.core.sql.usql.USelect;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * One statement over {@link ConnectionSql}'s connection: the text with {@code ?} placeholders and its values,
 * always bound as parameters. A database error is thrown as an {@link IllegalStateException} carrying the
 * database's message.
 */
public class Sql {

    private final String texto;
    private final List<Object> parametros;
    private PreparedStatement statement;
    private ResultSet resultSet;

    public Sql(USelect select) {
        // Builds the select twice, once for its text and once for its values, so both passes must
        // yield the same parameters.
        this(select.getSql(), select.getParametros().toArray());
    }

    public Sql(String texto, Object... parametros) {
        this.texto = texto;
        this.parametros = Arrays.asList(parametros);
    }

    private PreparedStatement preparar() throws SQLException {
        statement = ConnectionSql.getConnection().prepareStatement(texto);
        for (int i = 0; i < parametros.size(); i++) {
            // JDBC parameters start at 1, so parametros.get(0) fills the first ?.
            statement.setObject(i + 1, USelect.valorParametro(parametros.get(i)));
        }
        return statement;
    }

    public void executaQuery() {
        try {
            resultSet = preparar().executeQuery();
        } catch (SQLException e) {
            // On failure the statement is closed here, because the caller gets no result to close.
            close();
            throw erro(e);
        }
    }

    public int executaUpdate() {
        try {
            return preparar().executeUpdate();
        } catch (SQLException e) {
            throw erro(e);
        } finally {
            // The statement is closed after success and failure alike.
            close();
        }
    }

    private IllegalStateException erro(SQLException e) {
        return new IllegalStateException(e.getMessage() + "\n" + texto, e);
    }

    public boolean next() {
        try {
            return resultSet.next();
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public Object getObject(String coluna) {
        try {
            return resultSet.getObject(coluna);
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public int getInt(String coluna) {
        Object valor = getObject(coluna);
        // The column must hold a number, and any Number is narrowed: a BigDecimal 7.9 becomes 7,
        // while other types throw ClassCastException.
        return valor == null ? 0 : ((Number) valor).intValue();
    }

    public long getLong(String coluna) {
        Object valor = getObject(coluna);
        return valor == null ? 0L : ((Number) valor).longValue();
    }

    public BigDecimal getBigDecimal(String coluna) {
        Object valor = getObject(coluna);
        // Goes through toString, so a Double 0.1 becomes 0.1 rather than its exact binary
        // expansion.
        return valor == null ? null : new BigDecimal(valor.toString());
    }

    public BigDecimal getBigDecimal(String coluna, int casasDecimais) {
        BigDecimal valor = getBigDecimal(coluna);
        // HALF_EVEN rounds ties to the even digit: at two places 2.345 gives 2.34 and 2.355 gives
        // 2.36.
        return valor == null ? null : valor.setScale(casasDecimais, RoundingMode.HALF_EVEN);
    }

    public String getString(String coluna) {
        Object valor = getObject(coluna);
        return valor == null ? null : valor.toString();
    }

    public LocalDate getDate(String coluna) {
        try {
            return resultSet.getObject(coluna, LocalDate.class);
        } catch (SQLException e) {
            throw erro(e);
        }
    }

    public void close() {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            throw erro(e);
        } finally {
            // Cleared even when close fails. Closing the statement also closes its result set
            // under JDBC, so reading again needs a new executaQuery.
            statement = null;
            resultSet = null;
        }
    }
}
