/*
 * Returns an ImageIcon for a menu or button enum key.
 */
package br.telnerio.commons.core;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** The program's icons. The art is missing, so every icon is a blank 16x16 placeholder. */
public final class IconesFactory {

    public enum CommandBarMenu {
        PEDIDO, PREVENDA, ORCAMENTO, ORDEM_SERVICO
    }

    public enum Botoes {
        ALTERAR, ATIVAR_SISTEMA, CALCULA_PRECO_VENDA, CANCELAR, DESCONTO_ITEM, DETALHAR, EMAIL, EXCLUIR, FECHAR,
        FILTRO, GRADEPRODUTO, GRAVAR, IMPORTAR, INCLUIR, LIMPAR, VISUALIZAR
    }

    private IconesFactory() {
    }

    public static ImageIcon getImageIcon(Enum<?> icone) {
        // Each call creates a new, fully transparent 16 by 16 ARGB image, and the constant's name
        // becomes the icon's description, so any enum works as a key.
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), icone.name());
    }
}
