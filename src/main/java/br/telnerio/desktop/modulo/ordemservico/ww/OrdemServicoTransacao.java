/*
 * Edits a service order whose main link is the id of the DAV-OS it came from. The constructor
 * gives the window its view and OrdemServicoRN as its business rules. In the view, CampoDavOS
 * carries the idDavOS value. Every setValor on it loads the DAV and fills read-only fields with
 * the DAV's code, date, customer name and equipment. Nothing here can be typed; the fields only
 * show what the chosen DAV-OS holds.
 */
package br.telnerio.desktop.modulo.ordemservico.ww;

import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.OrdemServico;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.ordemservico.regranegocio.OrdemServicoRN;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.UnicoComponent;
import br.telnerio.desktop.UnicoForm;
import br.telnerio.desktop.UnicoFormPanel;
import br.telnerio.desktop.sistema.JanelaTransacao;

import java.util.StringJoiner;

import javax.swing.JTextField;

/** The edit window of a service order (OrdemServico): the DAV-OS it comes from, with its customer and equipment. */
public class OrdemServicoTransacao extends JanelaTransacao<OrdemServicoTransacao.OrdemServicoView> {

    private static final long serialVersionUID = 1L;

    /** The window called from the window {@code classe} (its id), under the title ("Ordem de serviço" when empty). */
    public OrdemServicoTransacao(String classe, String titulo) {
        super(classe, Util.stringNullOrEmpty(titulo) ? "Ordem de serviço" : titulo);
        setFormPanel(new OrdemServicoView());
        setRegraNegocio(OrdemServicoRN.getInstance());
    }

    /** The view of a service order: its DAV-OS (bound to idDavOS) and, read from it, customer, date and equipment. */
    public static class OrdemServicoView extends UnicoFormPanel<OrdemServico> {

        private static final long serialVersionUID = 1L;

        /**
         * The only field that holds a value of the order. The three text fields below are plain
         * display fields and carry nothing back to the order.
         */
        private final CampoDavOS campoDavOS = new CampoDavOS();
        private final JTextField txtCliente = campoLeitura(35);
        private final JTextField txtData = campoLeitura(10);
        private final JTextField txtEquipamento = campoLeitura(50);

        public OrdemServicoView() {
            UnicoForm form = new UnicoForm();
            form.addFormComponente("DAV-OS", "O DAV-OS de que a ordem de serviço foi gerada", campoDavOS, 12, false);
            form.addFormComponente("Data", null, txtData, 10, true);
            form.addFormComponente("Cliente", null, txtCliente, 35, true);
            form.addFormComponente("Equipamento", "Marca, modelo, número de série e placa do DAV-OS", txtEquipamento,
                    50, true);
            add("Ordem de serviço", form, true);
        }

        /**
         * A null DAV clears every field, so a null id empties the whole view.
         */
        private void mostrarDavOS(Dav dav) {
            campoDavOS.setText(dav == null || dav.getCodigo() == null ? ""
                    : DavRN.getInstance().getCodigoDavFormatado(dav.getCodigo()));
            txtData.setText(dav == null ? "" : Util.formataData(dav.getData(), ""));
            // The customer is fetched again on every set; when none comes back, the name is left
            // empty.
            Entidade cliente = dav == null ? null : EntidadeRN.getInstance().buscarPorId(dav.getIdCliente());
            txtCliente.setText(cliente == null ? "" : cliente.getNome());
            // Example: brand X, a blank model, serial " 123 " and no plate give "X / 123". Null
            // and blank parts are dropped and the rest are trimmed.
            StringJoiner equipamento = new StringJoiner(" / ");
            if (dav != null) {
                for (Object parte : new Object[] {dav.getMarca(), dav.getModelo(), dav.getNumeroSerie(), dav.getPlaca()}) {
                    if (parte != null && !parte.toString().isBlank()) {
                        equipamento.add(parte.toString().trim());
                    }
                }
            }
            txtEquipamento.setText(equipamento.toString());
        }

        private static JTextField campoLeitura(int colunas) {
            JTextField campo = new JTextField(colunas);
            campo.setEditable(false);
            return campo;
        }

        /** The DAV-OS of the order, shown by its code; its value is the DAV's id. */
        private final class CampoDavOS extends JTextField implements UnicoComponent {

            private static final long serialVersionUID = 1L;

            /**
             * Null until setValor receives a number.
             */
            private Long idDavOS;

            CampoDavOS() {
                super(12);
                // Not editable, so the id comes only through setValor and never from typing.
                setEditable(false);
            }

            @Override
            public Long getValor() {
                return idDavOS;
            }

            @Override
            public void setValor(Object valor) {
                // Any Number becomes a Long (an Integer 7 gives 7L). Any other type, text
                // included, gives null and clears the view.
                idDavOS = valor instanceof Number ? Long.valueOf(((Number) valor).longValue()) : null;
                // The class isn't static, so it can reach the view's mostrarDavOS. The DAV is
                // fetched on every set, so the shown data is what it held at that moment.
                mostrarDavOS(idDavOS == null ? null : DavRN.getInstance().buscarPorId(idDavOS));
            }

            @Override
            public String getPropriedade() {
                return "idDavOS";
            }

            @Override
            public String getTitulo() {
                return "DAV-OS";
            }
        }
    }
}
