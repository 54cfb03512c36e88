/*
 * Renders a list widget into an ARGB image the size of the widget, using the widget's scheme or,
 * if it has none, the default scheme. Items are stacked from the top down. Each item's height is
 * its resolved string's rectangle height, or a base of 10, plus the top and bottom margins, and a
 * running y offset places the next item below it. Inside each item the Common arrange helpers
 * position the icon and string in item-local coordinates, which are then shifted by y when drawn.
 * The saved clip is restored before the border is drawn around the whole widget.
 */
package com.microchip.gfx.composer.widgettoolbox.list;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

public class Paint {
    
    /**
     * Main paint routine for the list widget.
     * @param lst the list widget to paint
     * @return list paint image
     */
    public static BufferedImage paint(com.microchip.gfx.composer.widgettoolbox.list.List lst) {

        ImageAsset imageAst = null;
        StringTableEntry stringAst = null;
        Rectangle imageRect = new Rectangle();
        Rectangle stringRect = new Rectangle();
        Dimension sz = lst.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        BufferedImage img;
        // A zero width or height makes this constructor throw IllegalArgumentException.
        img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Scheme schm = lst.getScheme();
        
        // --- Paint Background.
        if (schm == null) {
            // This fallback lets the color lookups below work even when the widget has no scheme.
            schm = SchemeManager.getDefaultScheme();
        }
        
        if (lst.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
        int y=0;
        // Saved so the per-item clipping can be undone before the border is painted.
        Shape clip = g.getClip();
        for (com.microchip.gfx.composer.widgettoolbox.list.List.ListItem item : lst.items) {
            // Reset for each item so an asset or rectangle from the previous item is not reused.
            imageAst = null;
            stringAst = null;
            imageRect = new Rectangle();
            stringRect = new Rectangle();
            Rectangle itemRect = new Rectangle();
            itemRect.x = 0;
            itemRect.y = 0;
            itemRect.width = bounds.width;
            // The default height when no string resolves: with a top margin of 2 and a bottom
            // margin of 2 this gives 14.
            itemRect.height = 10 + lst.getTopMargin() + lst.getBottomMargin();

            if (item.icon != null) {
                if (!item.icon.isEmpty()) {
                    // --- Retreive Image Asset and get dimensions.
                    imageAst = ImageManager.getImageByName(item.icon);
                    if (imageAst != null) {
                        imageRect.width = imageAst.getWidth();
                        imageRect.height = imageAst.getHeight();
                    }
                }
            }
            // --- Size the item to its string plus margins.
            if (item.text != null) {
                // stringRect is only replaced when a string resolves, so an item without text lays
                // out against an empty text rectangle.
                if (!item.text.isEmpty()) {
                    stringAst = StringTable.getString(item.text);
                    if (stringAst != null) {
                        stringRect = stringAst.getRectangle();
                        // For example, a 16-pixel string with margins of 2 and 2 makes a 20-pixel
                        // item, and the next item starts 20 pixels lower.
                        itemRect.height = stringRect.height + lst.getTopMargin() + lst.getBottomMargin();
                    }
                }
            }

			// --- Clip to Widget.
            g.setClip(itemRect.x, itemRect.y+y+lst.getTopMargin(), itemRect.width, itemRect.height-lst.getTopMargin()-lst.getBottomMargin());

            // --- Paint Imagery.
            if (imageAst != null) {
                // The horizontal position is converted by name, so valueOf succeeds only for names
                // that RelativePosition also defines.
                Common.RelativePosition pos = Common.RelativePosition.valueOf(lst.getIconPosition().toString());
                // Lays out the icon inside itemRect, whose y is 0, beside the string's size and
                // separated from it by the icon margin.
                Common.ArrangeRectangle(imageRect, stringRect, itemRect,
                        lst.getHAlignment(), Common.VAlignment.Middle, pos,
                        lst.getLeftMargin(), lst.getTopMargin(),
                        lst.getRightMargin(), lst.getBottomMargin(),
                        lst.getIconMargin());
                // Adding the running y moves the item-local position down to this item's row.
                imageAst.paintCache(g, imageRect.x, imageRect.y+y, true);
            }

            if (stringAst != null) {
                Common.RelativePosition pos = Common.RelativePosition.valueOf(lst.getIconPosition().toString());
                // Positions the string relative to the icon rectangle; when no image asset
                // resolved, that rectangle is empty.
                Common.ArrangeRectangleRelative(stringRect, imageRect, itemRect,
                        lst.getHAlignment(), Common.VAlignment.Middle, pos,
                        lst.getLeftMargin(), lst.getTopMargin(),
                        lst.getRightMargin(), lst.getBottomMargin(),
                        lst.getIconMargin());
                // The text is rendered into its own image with the scheme's Text color and the
                // widget's horizontal alignment.
                BufferedImage textImg = stringAst.render(lst.getHAlignment(), schm.getPaintColor(Scheme.ColorName.Text));
                g.drawImage(textImg, stringRect.x, stringRect.y+y, null);
            }
            // Advances by the full item height, margins included.
            y += itemRect.height;
        }
        // Restoring the saved clip lets the border cover the whole widget rather than only the
        // last item's band.
        g.setClip(clip);
        
        if (schm != null) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Text));

            // --- Paint Border.
            if (lst.getBorderType() == Widget.BorderType.Line) {
                Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
            } else if (lst.getBorderType() == Widget.BorderType.Bevel) {
                Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark), schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight));
            }
        }        
        return img;
    }
}
