/*
 * Keeps one shared instance holding, per domain class, a map from id to the record read through
 * GenericDAO. Each public getter delegates to buscar with its own class. A record is read from the
 * database only on its first request and is then served from memory. Nothing in this class removes
 * or refreshes an entry, so a record stays as first read.
 */
package br.telnerio.commons.core.util;

import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.AbstractPojo;
import br.telnerio.commons.domain.pojo.CondicaoPagamento;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.Unidademedida;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The program's cache of records read by id: each is read once from the database, then kept per class. */
public final class CacheSistema {

    private static final CacheSistema INSTANCE = new CacheSistema();

    private final Map<Class<?>, Map<Long, AbstractPojo>> registros = new ConcurrentHashMap<>();

    private CacheSistema() {
    }

    public static CacheSistema getInstance() {
        return INSTANCE;
    }

    public Produto getProduto(Long id) {
        return buscar(Produto.class, id);
    }

    public Entidade getEntidade(Long id) {
        return buscar(Entidade.class, id);
    }

    public CondicaoPagamento getCondicaoPagamento(Long id) {
        return buscar(CondicaoPagamento.class, id);
    }

    public Unidademedida getUnidadeMedida(Long id) {
        return buscar(Unidademedida.class, id);
    }

    /** The record of the class with the id, read once; null for a null id or one that isn't stored (not kept). */
    private <T extends AbstractPojo> T buscar(Class<T> classe, Long id) {
        if (id == null) {
            return null;
        }
        // The inner map of a class is created on its first use; both levels are concurrent maps,
        // so lookups from several threads need no lock.
        Map<Long, AbstractPojo> porId = registros.computeIfAbsent(classe, c -> new ConcurrentHashMap<>());
        AbstractPojo registro = porId.get(id);
        if (registro == null) {
            registro = new GenericDAO<>(classe).buscarPorId(id);
            // A record that isn't found is not stored, so every later request for that id reads
            // the database again.
            if (registro != null) {
                porId.put(id, registro);
            }
        }
        // The cast always holds because each inner map only ever receives records read for its own
        // class key.
        return classe.cast(registro);
    }
}
