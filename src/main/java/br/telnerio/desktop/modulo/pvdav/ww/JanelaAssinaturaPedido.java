/*
 * Dialog that shows a DAV's stored signature image. setId loads the DAV by id and passes its
 * signature bytes to setImage. setImage decodes them into an image on a lazily created panel,
 * which is also the panel placed in the content area, so every call draws on the same instance.
 */
package br.telnerio.desktop.modulo.pvdav.ww;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.domain.pojo.pvdav.Dav;
import br.telnerio.commons.modulo.pvdav.regranegocio.DavRN;
import br.telnerio.desktop.ImagePanel;
import br.telnerio.desktop.UnicoDialog;
import br.telnerio.desktop.UnicoPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import unnamed.IIiIiiiiiIIII;

public class JanelaAssinaturaPedido extends UnicoDialog {

    public static final long serialVersionUID = -5714410498985649537L;

    private ImagePanel imagePanel;
    private Dav dav;

    public JanelaAssinaturaPedido() throws UnicoMensagemUsuarioException {
        super(IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        // Passing null centres the dialog on the screen.
        setLocationRelativeTo(null);
    }

    @Override
    protected JPanel criarContentPanel() {
        final UnicoPanel panel = new UnicoPanel(new BorderLayout());
        panel.add(getImagePanel(), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        return panel;
    }

    public void setId(final long id) throws UnicoMensagemUsuarioException {
        dav = DavRN.getInstance().buscarPorId(id);
        // An unknown id leaves the dialog unchanged without raising an error.
        if (dav == null) {
            return;
        }
        setImage(dav.getAssinatura());
    }

    public void setImage(final byte[] data) throws UnicoMensagemUsuarioException {
        // Null signature bytes raise a user-message exception instead of showing an empty panel.
        if (data != null) {
            final ImageIcon imageIcon = new ImageIcon(data);
            final Image image = imageIcon.getImage();
            getImagePanel().setImage(image);
        } else {
            throw new UnicoMensagemUsuarioException(IIiIiiiiiIIII.IiiIIiiiiiiii(""), IIiIiiiiiIIII.IiiIIiiiiiiii(""));
        }
    }

    public ImagePanel getImagePanel() {
        if (imagePanel == null) {
            imagePanel = new ImagePanel();
            imagePanel.setBorder(BorderFactory.createTitledBorder(""));
            final int width = 600;
            int height = Toolkit.getDefaultToolkit().getScreenSize().height;
            // Height is 30% of screen height using integer maths: a 1080-pixel screen gives 324,
            // and a 768-pixel screen gives 230 (230.4 truncated).
            height = (height * 30) / 100;
            imagePanel.setPreferredSize(new Dimension(width, height));
        }
        return imagePanel;
    }
}
