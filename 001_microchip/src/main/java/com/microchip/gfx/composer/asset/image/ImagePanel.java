package com.microchip.gfx.composer.asset.image;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Preview of an output image at its output size, centred in the panel, as it will look on the
 * display (masked). Its preferred size follows the image, so a scroll pane around it scrolls
 * large images.
 */
public class ImagePanel extends JPanel {

    private OutputImage image;

    public ImagePanel() {
        setBackground(new Color(204, 255, 204));
    }

    /**
     * Shows the given output image; null shows nothing.
     */
    public void setImage(OutputImage image) {
        this.image = image;
        revalidate();
        repaint();
    }

    /**
     * Read on every layout, so the panel follows resizes and crops done after setImage.
     */
    @Override
    public Dimension getPreferredSize() {
        if (image == null)
            return super.getPreferredSize();
        return new Dimension(image.getWidth(), image.getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (image == null)
            return;

        // Centres the image; one larger than the panel is drawn from the top left corner. The
        // rendered cache image is drawn, not pixel by pixel.
        int x = Math.max(0, (getWidth() - image.getWidth()) / 2);
        int y = Math.max(0, (getHeight() - image.getHeight()) / 2);
        image.paintCache(g, x, y, true);
    }
}
