/*
 * Renders the image asset tree. Folders show their name with an open or closed folder icon, the
 * root folder is shown as Images with the image icon, and image assets show their name without an
 * icon. One shared JLabel is reconfigured and returned on each call. Its colors reflect the
 * selected state, the tree's highlighted object, or the plain window background.
 */
package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.asset.assettree.AssetTree;
import com.microchip.gfx.assetconverter.Folder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class ImageAssetTreeRenderer implements TreeCellRenderer {

    /**
     * Single label reused for every cell, so each call resets its icon, border, text and colors.
     */
    private final JLabel label = new JLabel();
    private final Font font = label.getFont();

    ImageIcon imageIcon;
    ImageIcon openFolderIcon;
    ImageIcon closedFolderIcon;

    /**
     * Icons are loaded from the classpath; any failure is ignored, leaving the affected icons null
     * so labels render without them.
     */
    ImageAssetTreeRenderer() {
        try {
            closedFolderIcon = new ImageIcon(ImageIO.read(getClass().getResource("/com/microchip/gfx/composer/resources/closed_folder.png")));
            openFolderIcon = new ImageIcon(ImageIO.read(getClass().getResource("/com/microchip/gfx/composer/resources/open_folder.png")));
            imageIcon = new ImageIcon(ImageIO.read(getClass().getResource("/com/microchip/gfx/composer/resources/image_icon.png")));
        } catch (Exception ex) {
        }
    }

    /**
     * Renders folders and image assets of the image asset tree.
     *
     * @param tree
     * @param value
     * @param selected
     * @param expanded
     * @param leaf
     * @param row
     * @param hasFocus
     * @return
     */
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        String name;

        // The cast requires the renderer to be installed on an AssetTree, whose highlighted object
        // is checked below.
        AssetTree objTree = (AssetTree) tree;
        label.setOpaque(true);
        // Default padding that both branches below replace: folders get no border and image assets
        // get a 1,3,1,1 margin.
        label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        if (value instanceof Folder) {
            Folder fld = (Folder) value;
            name = fld.name;
            if (fld.getParent() == null) {
                name = "Images";
                label.setIcon(imageIcon);
            } else if (fld.expanded) {
                label.setIcon(openFolderIcon);
            } else {
                label.setIcon(closedFolderIcon);
            }
            label.setBorder(null);
        } else if (value instanceof ImageAsset) {
            ImageAsset ast = (ImageAsset) value;
            name = ast.getName();
            label.setIcon(null);
            label.setBorder(BorderFactory.createEmptyBorder(1, 3, 1, 1));
        } else {
            // Any other node type gets a fresh empty label instead of the shared one.
            return new JLabel();
        }

        label.setText(name);

        // Colors differ for selected, highlighted and plain values.
        if (selected) {
            label.setBackground(SystemColor.textHighlight);
            label.setForeground(SystemColor.textHighlightText);
        } else {
            // The highlighted object is matched by identity, not equals.
            if (value == objTree.getHighlightedObject()) {
                label.setBackground(Color.yellow);
            } else {
                label.setBackground(SystemColor.window);
            }
            label.setForeground(SystemColor.controlText);
        }

        return label;
    }
}
