/*
 * Holds the shared DAV rules and is reached through the pool by getInstance. It works through
 * DavCommonDAO for the DAV itself and through DavItemCommonRN for its items. Storing always writes
 * the DAV before its items, so its id and code can be copied into each item, while deleting
 * removes the items before the DAV. estornarMesclagem and incluirRegistroProducao change several
 * records and so demand an open transaction before touching anything. The remaining methods answer
 * checks built from features, modules and the session.
 */
package br.telnerio.commons.domain.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.licenca.Modulo;
import br.telnerio.commons.core.licenca.ModuloManager;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.ConnectionSql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.domain.dao.DavCommonDAO;
import br.telnerio.commons.domain.pojo.enuns.StatusDAV;
import br.telnerio.commons.domain.pojo.enuns.TipoAcesso;
import br.telnerio.commons.domain.pojo.enuns.TipoDocumentoDAV;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.domain.pojo.pvdav.DavItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** The rules of the DAVs that every module shares; DavRN adds the module's own. */
public class DavCommonRN extends GenericRN<Dav> {

    /**
     * Makes its own DavCommonDAO. Because both constructors hand the superclass a DavCommonDAO,
     * the cast in getDao holds for every instance built here.
     */
    public DavCommonRN() {
        this(new DavCommonDAO());
    }

    public DavCommonRN(DavCommonDAO dao) {
        super(dao);
    }

    public static DavCommonRN getInstance() {
        return (DavCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(DavCommonRN.class);
    }

    @Override
    public DavCommonDAO getDao() {
        return (DavCommonDAO) super.getDao();
    }

    public String getTabela() {
        return getDao().getTabela();
    }

    /**
     * Fetched from the pool on each call rather than kept in a field.
     */
    private DavItemCommonRN getRegraItens() {
        return (DavItemCommonRN) PoolRegraNegocio.getInstance().getRegraNegocio(DavItemCommonRN.class);
    }

    /**
     * Stores the DAV with its items as the edit window's mode says: 0 (include) and 7 (duplicate) store it as a
     * new DAV whose items are new too, numbered 1, 2, ... in their order; 1 (alter) stores its changes, stores
     * its items (new ones included) and deletes its stored items that it no longer holds.
     */
    public void gravar(int modo, Dav dav, Sessao sessao) throws UnicoMensagemUsuarioException {
        DavItemCommonRN regraItens = getRegraItens();
        // Modes 0 and 7 take the same path. The DAV is stored first, so that its id and code exist
        // to be copied into every item.
        if (modo == 0 || modo == 7) {
            incluir(dav, sessao);
            int contador = 0;
            for (DavItem item : dav.getItens()) {
                // Ids are cleared so every item is stored as a new row even when it came from
                // another DAV. The counter restarts, so three items get 1, 2 and 3.
                item.setId(null);
                item.setContador(++contador);
                item.setIddav(dav.getId());
                item.setCodigoDav(dav.getCodigo());
                regraItens.incluir(item, sessao);
            }
        } else if (modo == 1) {
            alterar(dav, sessao);
            // Collects the id of every item the DAV still holds. Each id is read after the item is
            // stored, so items just included count too.
            List<Long> idsItens = new ArrayList<>();
            for (DavItem item : dav.getItens()) {
                item.setIddav(dav.getId());
                item.setCodigoDav(dav.getCodigo());
                if (item.getId() == null) {
                    regraItens.incluir(item, sessao);
                } else {
                    regraItens.alterar(item, sessao);
                }
                idsItens.add(item.getId());
            }
            // Runs only after every held item is stored. A stored item whose id is not in the list
            // is deleted with its serials and lots. For example, with stored items 10, 11 and 12
            // and a DAV now holding 10, 12 and a new one, item 11 is deleted.
            for (DavItem gravado : regraItens.getDao().buscarListaPorIdDav(dav.getId())) {
                if (!idsItens.contains(gravado.getId())) {
                    regraItens.excluir(gravado.getId());
                }
            }
        } else {
            // Any other mode, such as 2, stores nothing.
            throw new IllegalArgumentException("Modo de gravação sem regra: " + modo);
        }
    }

    /** Stores the DAV alone (not its items), with the next code of its kind when it has none; answers its id. */
    public Long incluir(Dav dav, Sessao sessao) throws UnicoMensagemUsuarioException {
        // Only a null code is filled; a DAV that already has a code keeps it.
        if (dav.getCodigo() == null) {
            dav.setCodigo(getCodigoDav(sessao, dav.getTipodocumento()));
        }
        getDao().incluir(dav);
        // Read after the DAO stores the DAV, as the id it was stored with.
        return dav.getId();
    }

    /** Stores the changes of the DAV alone, not of its items. */
    public void alterar(Dav dav, Sessao sessao) throws UnicoMensagemUsuarioException {
        getDao().alterar(dav);
    }

    /** Deletes the DAV with its items and their serial numbers and lots. */
    public void excluir(Long idDav, Sessao sessao) throws UnicoMensagemUsuarioException {
        DavItemCommonRN regraItens = getRegraItens();
        // Items go first, each with its serial numbers and lots, so no item row is left for a DAV
        // that is gone.
        for (DavItem item : regraItens.getDao().buscarListaPorIdDav(idDav)) {
            regraItens.excluir(item.getId());
        }
        getDao().excluir(idDav);
    }

    /** A copy of the DAV to be stored as a new one: no id nor code, its items copied the same way. */
    public Dav clonar(Dav dav) {
        Dav copia = new Dav();
        try {
            // Walks Dav and each of its superclasses up to Object, copying every instance field by
            // reflection, private ones included. Static fields are skipped.
            for (Class<?> tipo = Dav.class; tipo != Object.class; tipo = tipo.getSuperclass()) {
                for (Field campo : tipo.getDeclaredFields()) {
                    if (!Modifier.isStatic(campo.getModifiers())) {
                        campo.setAccessible(true);
                        campo.set(copia, campo.get(dav));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Turned unchecked so callers need not handle it.
            throw new IllegalStateException(e);
        }
        // Cleared after the field copy, so incluir treats the copy as new and gives it the next
        // code.
        copia.setId(null);
        copia.setCodigo(null);
        // The item list is rebuilt from clones so the copy never holds the original's item
        // objects.
        List<DavItem> itens = new ArrayList<>();
        for (DavItem item : dav.getItens()) {
            itens.add(getRegraItens().clonar(item));
        }
        copia.setItens(itens);
        return copia;
    }

    /** The next code for a DAV of the kind at the session's branch: one past the highest there. */
    public Long getCodigoDav(Sessao sessao, TipoDocumentoDAV tipoDocumento) {
        // Codes run per branch and document kind. For example, if the highest code for that kind
        // at the branch is 41, the next is 42.
        return getDao().buscarUltimoCodigo(sessao.getIdFilial(), tipoDocumento) + 1;
    }

    /** Records that the DAV was printed (and when, the first time) and stores it. */
    public void imprimir(Dav dav, Sessao sessao) throws UnicoMensagemUsuarioException {
        dav.setImpresso(true);
        // A reprint keeps the date of the first print.
        if (dav.getDataHoraImpressao() == null) {
            dav.setDataHoraImpressao(DataHoraFactory.getDataHora());
        }
        alterar(dav, sessao);
    }

    /** Refuses a change of several steps that the caller did not open a transaction for (ConnectionSql.inicioTransacao). */
    protected void verificaInicioTransacao() {
        // Called first by methods that change several records, so nothing is changed outside a
        // transaction.
        if (!ConnectionSql.isEmTransacao()) {
            throw new IllegalStateException("A operação precisa de uma transação iniciada.");
        }
    }

    public List<Dav> buscarListaPorIds(List<Long> ids) {
        // One query with the ids as a CONTIDO_EM condition; the order of the answer is not tied to
        // the order of ids.
        return getDao().buscarLista(new Condicao("id", Operador.CONTIDO_EM, ids));
    }

    /** Whether the user works as a customer (access kind CLIENTE, where that feature is active). */
    public boolean isAcessoCliente(Sessao sessao) {
        // The feature is checked first. When it is inactive, the answer is false without reading
        // the session's user.
        return FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.TIPO_ACESSO)
                && TipoAcesso.CLIENTE.equals(sessao.getUsuario().getTipoAcesso());
    }

    /** Whether the DAV was made by merging others into it. */
    public boolean isDocumentoOriginadoMesclagem(Long idDav) {
        return !getDao().buscarDavsMescladas(idDav).isEmpty();
    }

    /**
     * Undoes a merge: the DAVs merged into this one are closed again and no longer point to it, and this one is
     * cancelled. With {@code validarStatus}, a merged DAV that may no longer change (billed, cancelled...) is refused.
     */
    public void estornarMesclagem(Sessao sessao, Long idDav, boolean validarStatus) throws UnicoMensagemUsuarioException {
        verificaInicioTransacao();
        Dav dav = buscarPorId(idDav);
        // The status is checked before any change, so a refusal leaves every record as it was.
        if (validarStatus && !dav.getStatus().isPodeAlterar()) {
            throw new UnicoMensagemUsuarioException("", "O documento está " + dav.getStatus() + " e a mesclagem não pode ser estornada.");
        }
        // Each merged DAV is freed and stored before this one is cancelled.
        for (Dav mesclada : getDao().buscarDavsMescladas(idDav)) {
            mesclada.setStatus(StatusDAV.FECHADO);
            mesclada.setIdDavMesclada(null);
            alterar(mesclada, sessao);
        }
        dav.setStatus(StatusDAV.CANCELADO);
        alterar(dav, sessao);
    }

    /**
     * Sends the items of the DAVs to production (table registroproducao, one record per item not cancelled and
     * not sent yet) when the production module is active; answers whether any item was sent. A DAV that may no
     * longer change is refused with {@code validarStatus}, else skipped.
     */
    public boolean incluirRegistroProducao(Sessao sessao, List<Long> idsDavs, boolean validarStatus) throws UnicoMensagemUsuarioException {
        // The module is checked before the transaction, so an inactive module answers false even
        // when no transaction is open.
        if (!ModuloManager.getInstance().isAtivo(Modulo.PRODUCAO)) {
            return false;
        }
        verificaInicioTransacao();
        int incluidos = 0;
        for (Dav dav : buscarListaPorIds(idsDavs)) {
            // Without validarStatus such a DAV is skipped and adds nothing to the count.
            if (!dav.getStatus().isPodeAlterar()) {
                if (validarStatus) {
                    throw new UnicoMensagemUsuarioException("", "O documento " + dav.getCodigo() + " está " + dav.getStatus() + " e não pode ir para a produção.");
                }
                continue;
            }
            // Sums the records the DAO reports for each DAV. For example, 3 and 0 give 3, which
            // answers true; if every DAV is skipped or adds 0, the answer is false.
            incluidos += getDao().incluirRegistroProducao(dav.getId(), sessao.getIdFilial(), DataHoraFactory.getData());
        }
        return incluidos > 0;
    }

    /** Refuses a sale for future delivery or a programmed sale where neither feature is active. */
    public void validarVendaEntregaFuturaProgramada(Sessao sessao) throws UnicoMensagemUsuarioException {
        // Refuses only when both features are inactive; either one alone lets the sale through.
        if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_ENTREGA_FUTURA)
                && !FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.VENDA_PROGRAMADA)) {
            throw new UnicoMensagemUsuarioException("", "A venda para entrega futura ou programada não está liberada.");
        }
    }
}
