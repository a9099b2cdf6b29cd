package br.telnerio.desktop.sistema;

import br.telnerio.commons.core.Configuracao;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.PreferenciaUsuario;
import br.telnerio.commons.domain.pojo.Usuario;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The start: connects, creates the schema and seed rows where missing, and logs the seed user in. */
public final class Principal {

    private Principal() {
    }

    /**
     * Connects to the database of the settings, creates what is missing of the schema and logs the user of setting
     * {@code usuario} (the seed user, {@code admin}), with his preferences, in at the first branch.
     */
    public static Sessao conectar() {
        criarEsquema();
        Usuario usuario = new GenericDAO<>(Usuario.class).buscarPor(new Condicao("nome", Operador.IGUAL, Configuracao.get("usuario", "admin")));
        if (usuario == null) {
            throw new IllegalStateException("usuario " + Configuracao.get("usuario", "admin"));
        }
        PreferenciaUsuario preferencia = new GenericDAO<>(PreferenciaUsuario.class).buscarPor(new Condicao("idusuario", Operador.IGUAL, usuario.getId()));
        if (preferencia == null) {
            preferencia = new PreferenciaUsuario();
            preferencia.setIdUsuario(usuario.getId());
        }
        usuario.setPreferenciaUsuario(preferencia);
        Filial filial = new GenericDAO<>(Filial.class).buscarPor();
        Sessao sessao = new Sessao(usuario, filial);
        Contexto.getInstance().setSessao(sessao);
        return sessao;
    }

    private static void criarEsquema() {
        try (InputStream entrada = Principal.class.getResourceAsStream("/schema.sql")) {
            String texto = new String(entrada.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
            for (String comando : texto.split(";")) {
                if (!comando.isBlank()) {
                    new Sql(comando).executaUpdate();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
