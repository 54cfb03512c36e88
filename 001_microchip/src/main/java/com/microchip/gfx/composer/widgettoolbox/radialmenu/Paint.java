package com.microchip.gfx.composer.widgettoolbox.radialmenu;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that paints the RadialMenu. This paints the Widget completely.
 */
public class Paint {

    // paints a single widget item
    private static void drawWidgetItem(Graphics2D g, RadialMenu mn, RadialMenu.WidgetItem item) {
        // if this item is supposed to be hidden, don't draw it
        if (mn.getHiddenList().contains(item)) {
            return;
        }

        // A null result means no asset has that name, and the item is then painted as a
        // Base-colored box.
        ImageAsset imageAst = ImageManager.getImageByName(item.image);

        Rectangle imageRect = new Rectangle();
        Dimension sz = item.currentSize;

        Dimension dim = mn.getSize();
        int centerX = dim.width / 2;
        int centerY = dim.height / 2;

        Scheme schm = mn.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        // Point on ellipse with semi-major/minor and center offset
        double a = mn.getAlpha();
        double b = mn.getBeta();
        double t = Math.toRadians(item.t);
        double theta = Math.toRadians(mn.getTheta());

        // Point at angle t on an ellipse with semi-axes a and b, rotated by theta. E.g. a = 100, b
        // = 50, theta = 0, t = 90 gives (0, 50).
        double xp = a * Math.cos(t) * Math.cos(theta) - b * Math.sin(t) * Math.sin(theta);
        double yp = a * Math.cos(t) * Math.sin(theta) + b * Math.sin(t) * Math.cos(theta);

        // Moves from the item's centre to its top-left corner so the centre sits on the track;
        // halves use integer division, so width 41 gives 20.
        xp += centerX - item.currentSize.width / 2;
        yp += centerY - item.currentSize.height / 2;
        imageRect.x = (int) xp;
        imageRect.y = (int) yp;

        // check if this item is the prominent item and if it should be highlighted
        if (mn.isProminent(item.t) && mn.getHighlightProminent()) {
            // The highlight box is the item grown by two margins, drawn at the unshifted corner.
            // The image moves in by one margin so it sits centred in the box.
            int offset = RadialMenu.HIGHLIGHT_MARGIN;
            int margin = offset * 2;

            imageRect.x += offset;
            imageRect.y += offset;

            // draw the highlight box
            g.setColor(schm.getPaintColor(Scheme.ColorName.Highlight));
            g.fillRect((int) xp, (int) yp, sz.width + margin, sz.height + margin);
        }

        // NOTE: we need to use a Rectangle so that we can insert the correctly scaled width and height
        Rectangle bounds = new Rectangle(new Point(imageRect.x, imageRect.y), sz);

        if (imageAst != null) {
            // if the scale mode is set to Off, just paint the image with its real size
            if (mn.getSizeScale() == RadialMenu.ScaleType.Off) {
                // set the rectangle bounds size for our image size
                imageRect.width = item.originalSize.width;
                imageRect.height = item.originalSize.height;

                // paint the image cache
                imageAst.paintCache(g, imageRect.x, imageRect.y, true);
            }
            // otherwise, do an image scale and stretch transform
            else {
                // set the image rectangle so that it matches the widget item size
                imageRect = bounds.getBounds();

                // keep the aspect ratio:
                // choose whether we scale the width or height by largest dimension
                if (imageAst.getWidth() < imageAst.getHeight()) {
                    float aspect = (float) imageAst.getHeight() / (float) imageAst.getWidth();
                    imageRect.height = (int) (imageRect.width * aspect);
                } else {
                    float aspect = (float) imageAst.getWidth() / (float) imageAst.getHeight();
                    imageRect.width = (int) (imageRect.height * aspect);
                }

                // create a BufferedImage to store the image at its real size
                BufferedImage orgImg = new BufferedImage(imageAst.getWidth(), imageAst.getHeight(), BufferedImage.TYPE_INT_ARGB);
                // have the image paint to our BufferedImage
                imageAst.paintCache(orgImg.getGraphics(), 0, 0, true);

                // create a transform object to manage the scaling operation
                AffineTransform at = new AffineTransform();
                // Factors map the full asset onto imageRect, e.g. 20 px to 30 px is 1.5.
                at.scale(
                        (double) imageRect.width / (double) imageAst.getWidth(),
                        (double) imageRect.height / (double) imageAst.getHeight());
                // set the rescaling mode
                // GOOD     - AffineTransformOp.TYPE_BILINEAR
                // BEST     - AffineTransformOp.TYPE_BICUBIC
                int filter = AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
                AffineTransformOp scaleOp = new AffineTransformOp(at, filter);

                // create a temporary BufferedImage to use as a stretched image buffer
                BufferedImage stretchImg = new BufferedImage(imageRect.width, imageRect.height, BufferedImage.TYPE_INT_ARGB);
                // do the scaling operation and paint the stretched image
                stretchImg = scaleOp.filter(orgImg, stretchImg);
                g.drawImage(stretchImg, imageRect.x, imageRect.y, null);
            }
        } else {
            // No Image paint a fill
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(imageRect.x, imageRect.y, sz.width, sz.height);
        }
    }

    /**
     * Inserts the item into the list, keeping the list sorted by
     * weighted angle from highest to lowest.
     * <p>
     * The item is inserted before the first entry with a lower
     * weighted angle, or appended at the end.
     */
    private static boolean insertionSort(RadialMenu mn, List<RadialMenu.WidgetItem> list, RadialMenu.WidgetItem item) {
        // The first item goes straight in.
        if (list.isEmpty()) {
            list.add(item);
            return true;
        }

        int percentNew = mn.weighAngle(item.t);
        int percentTest;

        for (int i = 0; i < list.size(); i++) {
            RadialMenu.WidgetItem testItem = list.get(i);
            percentTest = mn.weighAngle(testItem.t);

            // The comparison is strict, so an item whose weight equals existing entries goes after
            // them. Ties keep the shown-list order.
            if (percentNew > percentTest) {
                list.add(i, item);
                return true;
            }
        }

        list.add(item);
        return true;
    }

    /**
     * Paints into mn.cache instead of returning an image, in the order background, track, items,
     * touch area.
     */
    public static void paint(RadialMenu mn) {
        Dimension sz = mn.getSize();

        List<RadialMenu.WidgetItem> drawOrderList = new ArrayList<RadialMenu.WidgetItem>();

        mn.cache = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = mn.cache.createGraphics();

        Scheme schm = mn.getScheme();
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }

        // Set Background
        if (mn.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        // Run before any drawing, so the track and items below read geometry from after these
        // calls.
        mn.updateWidestTallest();
        mn.updateEllipse();
        mn.respaceItems();

        // draw the elliptical track
        if (mn.getEllipseVisible()) {
            int i;
            int lx = 0;
            int ly = 0;

            // for all angles, calculate draw position
            for (i = 0; i < 360; i++) {
                // NOTE: part of this code is duplicated in drawWidgetItem()

                // Point on ellipse with semi-major/minor and center offset
                double a = mn.getAlpha();
                double b = mn.getBeta();
                double t = Math.toRadians(i);
                double theta = Math.toRadians(mn.getTheta());

                double xp = a * Math.cos(t) * Math.cos(theta) - b * Math.sin(t) * Math.sin(theta);
                double yp = a * Math.cos(t) * Math.sin(theta) + b * Math.sin(t) * Math.cos(theta);
                // Centred on the widget with no half-size offset, unlike item positions in
                // drawWidgetItem.
                xp += mn.getSize().width / 2;
                yp += mn.getSize().height / 2;

                // draw the pixel
                g.setColor(schm.getPaintColor(Scheme.ColorName.Foreground));
                BasicStroke stroke = new BasicStroke(0.01f);
                g.setStroke(stroke);
                g.drawRect((int) xp, (int) yp, 1, 1);

                // draw the line between previous pixel and new pixel
                if (i > 0) {
                    // Degree 0 only sets the start point; each later degree is joined to the one
                    // before.
                    g.drawLine(lx, ly, (int) xp, (int) yp);
                }

                // save pixel position for drawing next line
                lx = (int) xp;
                ly = (int) yp;
            }
        }

        // Sorted from highest weighted angle to lowest, so the lowest is drawn last and ends up on
        // top.
        drawOrderList.clear();
        for (RadialMenu.WidgetItem shownItem: mn.getShownList()) {
            insertionSort(mn, drawOrderList, shownItem);
        }

        // draw all the items in the sorted order
        for (int i = 0; i < drawOrderList.size(); i++) {
            RadialMenu.WidgetItem item = drawOrderList.get(i);
            drawWidgetItem(g, mn, item);
        }

        // display the touch detect area if needed
        if (mn.getShowTouchArea()) {
            g.setColor(Color.RED);
            BasicStroke stroke = new BasicStroke(0.01f);
            g.setStroke(stroke);
            // Touch width and height are percentages of the widget size, e.g. 40 on a 200 px wide
            // widget gives 80 px.
            int touchWidth = mn.getWidth() * mn.getTouchWidth() / 100;
            int touchHeight = mn.getHeight() * mn.getTouchHeight() / 100;
            // Inset by one pixel on each side so the outline sits inside the touch area.
            g.drawRect(mn.getTouchX() + 1, mn.getTouchY() + 1, touchWidth - 2, touchHeight - 2);
        }
    }

}
