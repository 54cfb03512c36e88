/*
 * Renders a keypad widget into an ARGB image the same size as the widget. paint fills the whole
 * image with the scheme's base color when the background type is Fill. It then calls paintCell for
 * every row and column in row-major order, so a 3 by 4 pad gets 12 calls that all draw through one
 * shared Graphics2D. paintCell clips that shared context to one cell, places the cell's release
 * icon and string inside it, and draws the border last. Both methods use the default scheme when
 * the pad has none.
 */
package com.microchip.gfx.composer.widgettoolbox.keypad;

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
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

    //==========================================================================
    public static BufferedImage paint(KeyPad pad)
    {
        Dimension sz = pad.getSize();
        Rectangle bounds = new Rectangle();
        bounds.x = 0;
        bounds.y = 0;
        bounds.width = sz.width;
        bounds.height = sz.height;

        // A new TYPE_INT_ARGB image starts fully transparent, so unless the background type is
        // Fill, any area no cell paints stays see-through.
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        
        Scheme schm = pad.getScheme();
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        if (pad.getBackgroundType() == Widget.BackgroundType.Fill) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }

        for (int r = 0; r < pad.getRowCount(); ++r) {
            for (int c = 0; c < pad.getColCount(); ++c) {
                paintCell(pad, g, r, c);
            }
        }
        
        return img;
    }

    //==========================================================================
    static void paintCell(KeyPad pad, Graphics2D g, int row, int col)
    {
        ImageAsset image = null;
        StringTableEntry text = null;
        Rectangle imageRect = new Rectangle();
        Rectangle stringRect = new Rectangle();

        Rectangle bounds = pad.getCellBounds(row, col);
        // setClip replaces the clip left by the previous cell, so each cell's drawing is cut to
        // its own bounds on the shared context.
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        KeyPad.KeyPadCell cell = pad.getCell(row, col);

        // A disabled cell draws nothing: no background, icon, text or border.
        if (cell.enabled == false)
            return;
        
        // A null name and an empty name both count as no icon; the string below follows the same
        // rule.
        if (cell.releaseIcon != null && !cell.releaseIcon.isEmpty())
            image = ImageManager.getImageByName(cell.releaseIcon);

        if (cell.string != null && !cell.string.isEmpty())
            text = StringTable.getString(cell.string);

        // Only the icon's size is taken here; its position is set by the arrangement further down.
        if (image != null) {
            imageRect.width = image.getWidth();
            imageRect.height = image.getHeight();
        }

        Scheme schm = pad.getScheme();
        if (schm == null)
            schm = SchemeManager.getDefaultScheme();

        if (cell.background) {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }

        // Without text, stringRect stays the empty rectangle created above, and the image is
        // arranged against that.
        if (text != null)
            stringRect = text.getRectangle();

        if (image != null) {
            Common.ArrangeRectangle(
                    imageRect,
                    stringRect,
                    bounds,
                    Common.HAlignment.Center,
                    Common.VAlignment.Middle,
                    cell.pos,
                    pad.getLeftMargin(),
                    pad.getTopMargin(),
                    pad.getRightMargin(),
                    pad.getBottomMargin(),
                    cell.imageMargin);
            // The arranged position is shifted by the cell's origin, so the icon is drawn at that
            // spot in the whole pad image.
            imageRect.x += bounds.x;
            imageRect.y += bounds.y;
            image.paintCache(g, imageRect.x, imageRect.y, true);
        }

        // This runs even when there is no text; it then only moves the empty stringRect, and
        // nothing is drawn from it.
        Common.ArrangeRectangleRelative(
                stringRect,  
                imageRect, 
                bounds,  
                Common.HAlignment.Center, 
                Common.VAlignment.Middle, 
                cell.pos, 
                pad.getLeftMargin(), 
                pad.getTopMargin(), 
                pad.getRightMargin(), 
                pad.getBottomMargin(), 
                cell.imageMargin);
        if (text != null) {
            BufferedImage textImg
                    = text.render(Common.HAlignment.Center, schm.getPaintColor(Scheme.ColorName.Text));
            g.drawImage(textImg, stringRect.x, stringRect.y, null);
        }
        
        // The border type is a pad-wide setting, so every enabled cell gets the same border, drawn
        // over its icon and text.
        if (pad.getBorderType() == Widget.BorderType.Line) {
            Common.Draw_LineBorder(g, bounds, 
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
        } else if (pad.getBorderType() == Widget.BorderType.Bevel) { 
            Common.Draw_1x2BevelBorder(g, bounds,
                    schm.getPaintColor(Scheme.ColorName.HighlightLight),
                    schm.getPaintColor(Scheme.ColorName.Shadow),
                    schm.getPaintColor(Scheme.ColorName.ShadowDark));
        }
    }
}
