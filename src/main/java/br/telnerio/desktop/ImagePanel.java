/*
 * Draws an image scaled to fit inside the panel's borders without distortion, centred in the free
 * space. The size and position are worked out on every paint, so resizing the panel rescales the
 * image.
 */
package br.telnerio.desktop;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/** A panel that shows an image (such as a stored signature) scaled to fit, keeping its proportions, centred. */
public class ImagePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private transient Image image;

    /** An empty panel; setImage gives it the image. */
    public ImagePanel() {
        super(null);
    }

    /** Shows the image (null: none). */
    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        // The width or height is -1 while the image is still loading. Passing this as the observer
        // makes the panel repaint once they are known, and the check below skips drawing until
        // then.
        int larguraImagem = image.getWidth(this);
        int alturaImagem = image.getHeight(this);
        if (larguraImagem <= 0 || alturaImagem <= 0) {
            return;
        }
        Insets insets = getInsets();
        int largura = getWidth() - insets.left - insets.right;
        int altura = getHeight() - insets.top - insets.bottom;
        if (largura <= 0 || altura <= 0) {
            return;
        }
        // The smaller ratio fits both sides. A 400x100 image in a 200x100 area gets scale 0.5 and
        // size 200x50, placed at x 0 and y 25 plus the insets.
        double escala = Math.min((double) largura / larguraImagem, (double) altura / alturaImagem);
        int w = (int) Math.round(larguraImagem * escala);
        int h = (int) Math.round(alturaImagem * escala);
        int x = insets.left + (largura - w) / 2;
        int y = insets.top + (altura - h) / 2;
        // The interpolation hint goes on a copy of the Graphics, and the copy is disposed, so the
        // hint does not carry over to later painting.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.drawImage(image, x, y, w, h, this);
        } finally {
            g2.dispose();
        }
    }
}
