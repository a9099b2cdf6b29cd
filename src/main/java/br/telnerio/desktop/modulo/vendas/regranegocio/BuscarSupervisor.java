/*
 * Asks for a supervisor's login and answers the matching user. usuarioSupervisor shows
 * JanelaSupervisor, then reads isOk and the supervisor field that only a successful gravarObjeto
 * sets. isSupervisor is the rule used both by that dialog and by Desconto.
 */
package br.telnerio.desktop.modulo.vendas.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.Usuario;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoTextField;

import javax.swing.JPanel;

/** Asks for the login of a supervisor who authorises what the user may not do alone. */
public final class BuscarSupervisor {

    private BuscarSupervisor() {
    }

    /**
     * Asks for a supervisor's login (the user's name): answers the user, a supervisor or an administrator, or null
     * when the request is cancelled.
     */
    public static Usuario usuarioSupervisor() {
        JanelaSupervisor janela = new JanelaSupervisor();
        janela.setVisible(true);
        // supervisor is set only when gravarObjeto passed, and isOk keeps a cancelled dialog from
        // returning anything.
        return janela.isOk() ? janela.supervisor : null;
    }

    /** Whether the user may authorise: a supervisor (supervisor = 1) or an administrator. */
    static boolean isSupervisor(Usuario usuario) {
        // Null-safe: a null user, or a null supervisor flag on a non-administrator, answers false.
        // Only the value 1 counts as a supervisor.
        return usuario != null
                && (usuario.isAdministrador() || (usuario.getSupervisor() != null && usuario.getSupervisor() == 1));
    }

    /** The dialog that reads the login and accepts only a supervisor's. */
    private static final class JanelaSupervisor extends UnicoDialog {

        private static final long serialVersionUID = 1L;

        private final UnicoTextField txtLogin = new UnicoTextField(60, "");
        private Usuario supervisor;

        JanelaSupervisor() {
            super("Autorização do supervisor");
        }

        @Override
        protected JPanel criarContentPanel() {
            UnicoForm form = new UnicoForm();
            form.addFormComponente("Usuário do supervisor", txtLogin, 25, true);
            return form;
        }

        @Override
        protected void gravarObjeto() throws UnicoMensagemUsuarioException {
            String login = txtLogin.getValor();
            // Only a null login is refused here; any other text is looked up as given, after
            // trimming.
            if (login == null) {
                throw new UnicoMensagemUsuarioException("", "Informe o usuário do supervisor.");
            }
            // The login is matched against the "nome" column, with spaces trimmed from both ends.
            Usuario usuario = new GenericDAO<>(Usuario.class).buscarPor(new Condicao("nome", Operador.IGUAL, login.trim()));
            if (usuario == null) {
                throw new UnicoMensagemUsuarioException("", "Usuário não encontrado.");
            }
            // A user who exists but is neither supervisor nor administrator is refused by name,
            // and the dialog stays open for another login.
            if (!isSupervisor(usuario)) {
                throw new UnicoMensagemUsuarioException("", "O usuário " + usuario.getNome() + " não é supervisor.");
            }
            supervisor = usuario;
        }
    }
}
