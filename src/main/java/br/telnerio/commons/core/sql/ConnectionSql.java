/*
 * Keeps one static JDBC connection that every Sql statement uses, opened lazily and reopened when
 * found closed. Transactions are the connection's auto-commit switch: inicioTransacao turns it
 * off, and commit or rollback turn it back on. All statements run between them, from any caller,
 * therefore share one transaction. Each SQLException is rethrown unchecked as
 * IllegalStateException.
 */
package br.telnerio.commons.core.sql;

import br.telnerio.commons.core.Configuracao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The program's one database connection. URL, user and password come from the settings {@code db.url},
 * {@code db.user} and {@code db.password}. Outside a transaction every statement commits on its own.
 */
public final class ConnectionSql {

    private static Connection connection;

    private ConnectionSql() {
    }

    /**
     * synchronized so two threads cannot both see no connection and open two.
     */
    public static synchronized Connection getConnection() {
        try {
            if (connection == null || connection.isClosed()) {
                connection = DriverManager.getConnection(
                        Configuracao.get("db.url", "jdbc:postgresql://localhost:5432/postgres"),
                        Configuracao.get("db.user", "postgres"),
                        Configuracao.get("db.password", ""));
            }
            return connection;
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Calling it again inside a transaction changes nothing, and one commit or rollback still ends
     * everything.
     */
    public static void inicioTransacao() {
        try {
            getConnection().setAutoCommit(false);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static boolean isEmTransacao() {
        try {
            return !getConnection().getAutoCommit();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static void commit() {
        try {
            getConnection().commit();
            getConnection().setAutoCommit(true);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static void rollback() {
        try {
            // Outside a transaction there is nothing to undo, so rollback then does nothing.
            if (isEmTransacao()) {
                getConnection().rollback();
                getConnection().setAutoCommit(true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
