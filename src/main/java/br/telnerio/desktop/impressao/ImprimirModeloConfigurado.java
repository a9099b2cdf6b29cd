/*
 * Prints documents in two steps. escolherModelo finds the models registered for the document kind
 * and takes the only one, or asks the user when there are several. imprimir then has the kind's
 * printing build the text for the ids with that model and sends it to ImpressoraArquivo. Every
 * failure is reported to the user and answered as false.
 */
package br.telnerio.desktop.impressao;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.impressao.TipoModelo;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.domain.dao.GenericDAO;
import br.telnerio.commons.domain.pojo.ModeloImpressaoCabecalho;
import br.telnerio.desktop.tooltip.MensagemSistema;
import br.telnerio.desktop.util.UnicoTratamentoExcecao;

import java.io.IOException;
import java.util.List;

import impressora.ImpressoraArquivo;

/** Prints documents with the print model of their kind (chosen by the user when there are several) on the printer. */
public final class ImprimirModeloConfigurado {

    private static final String TITULO = "Impressão";

    /**
     * Holds only static methods, so no instance is made.
     */
    private ImprimirModeloConfigurado() {
    }

    /**
     * Prints the documents of the ids with a model of the kind: the only one, or the one the user picks among
     * several. Answers whether they were printed; when not, the user has been told why.
     */
    public static boolean imprimir(Sessao sessao, TipoModelo tipoModelo, Long[] ids) {
        try {
            ModeloImpressaoCabecalho modelo = escolherModelo(tipoModelo);
            if (modelo == null) {
                return false;
            }
            // Builds one text for all the ids, which is sent to the printer in a single call.
            String texto = tipoModelo.novaImpressao(sessao).imprimir(modelo, ids).getMalote();
            ImpressoraArquivo.imprimir(texto);
            return true;
        } catch (UnicoMensagemUsuarioException | IOException | RuntimeException e) {
            UnicoTratamentoExcecao.tratarErro(e);
            return false;
        }
    }

    /** The model to print with; null (the user told why) when there is none or the user gives up. */
    private static ModeloImpressaoCabecalho escolherModelo(TipoModelo tipoModelo) {
        // The models of the kind, by description; the kind is matched by its enum name.
        List<ModeloImpressaoCabecalho> modelos = new GenericDAO<>(ModeloImpressaoCabecalho.class).buscarLista(
                new Ordem("descricao"), new Condicao("tipomodelo", Operador.IGUAL, tipoModelo.name()));
        if (modelos.isEmpty()) {
            MensagemSistema.showMensagemAtencao(TITULO,
                    "Não há modelo de impressão de " + tipoModelo.getDescricao() + " cadastrado.");
            return null;
        }
        // A single model is used without asking.
        if (modelos.size() == 1) {
            return modelos.get(0);
        }
        // One more slot than there are models, with the last one holding "Cancelar".
        String[] opcoes = new String[modelos.size() + 1];
        for (int i = 0; i < modelos.size(); i++) {
            String descricao = modelos.get(i).getDescricao();
            // A model without a description is offered as "Modelo" followed by its id.
            opcoes[i] = descricao == null || descricao.isBlank() ? "Modelo " + modelos.get(i).getId() : descricao;
        }
        opcoes[modelos.size()] = "Cancelar";
        int escolha = MensagemSistema.showMensagemEscolha(TITULO, "Escolha o modelo de impressão.", 0, opcoes);
        // Any index outside the models, such as Cancelar's, gives null. With three models, for
        // example, index 3 is Cancelar and nothing is printed.
        return escolha >= 0 && escolha < modelos.size() ? modelos.get(escolha) : null;
    }
}
