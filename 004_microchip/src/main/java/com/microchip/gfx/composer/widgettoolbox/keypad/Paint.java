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

/**
 * The Class Paint contains the rendering code for a keypad.
 */
public class Paint {

	/**
	 * Render the provided KeyPad instance as a bitmap image.
	 * @param pad the key pad
	 * @return a bitmap version of the key pad
	 */
	public static BufferedImage paint(KeyPad pad) {
		Dimension sz = pad.getSize();
		Rectangle bounds = new Rectangle();
		bounds.x = 0;
		bounds.y = 0;
		bounds.width = sz.width;
		bounds.height = sz.height;

		// Areas that are neither filled by the pad background nor drawn by a cell stay transparent
		// in the ARGB image.
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();

		// the scheme is needed for default colors
		Scheme schm = pad.getScheme();
		if (schm == null) {
			schm = SchemeManager.getDefaultScheme();
		}

		// paint keypad background
		if (pad.getBackgroundType() == Widget.BackgroundType.Fill) {
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);			
		}

		// paint each cell
		for (int r = 0; r < pad.getRowCount(); r++) {
			for (int c = 0; c < pad.getColCount(); c++) {
				paintCell(pad, g, r, c);
			}
		}

		return (img);
	}

	/**
	 * Render an individual KeyPad button cell.
	 * @param pad the key pad
	 * @param g the graphics object to paint to
	 * @param row row
	 * @param col column
	 */
	static void paintCell(KeyPad pad, Graphics2D g, int row, int col) {
		ImageAsset image = null;
		StringTableEntry text = null;
		Rectangle imageRect = new Rectangle();
		Rectangle stringRect = new Rectangle();
		// Clipping to the cell bounds keeps a cell's image, text and border from drawing into
		// neighbouring cells.
		Rectangle bounds = pad.getCellBounds(row, col);

		g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);

		// obtain button data
		KeyPad.KeyPadCell cell = pad.getCell(row, col);
		// A disabled cell is skipped after its clip is set. Its area shows only the pad
		// background, or stays transparent.
		if (cell.enabled == false) {
			return;
		}

		// get icon
		if ((cell.releaseIcon != null) && cell.releaseIcon.isEmpty() == false) {
			image = ImageManager.getImageByName(cell.releaseIcon);
		}

		// get text label
		if ((cell.string != null) && cell.string.isEmpty() == false) {
			text = StringTable.getString(cell.string);
		}
		
		// icon size if available
		if (image != null) {
			imageRect.width = image.getWidth();
			imageRect.height = image.getHeight();
		}

		// the scheme is needed for default colors
		Scheme schm = pad.getScheme();
		if (schm == null) {
			schm = SchemeManager.getDefaultScheme();
		}

		// paint button background
		if (cell.background) {
			g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);			
		}

		// arrange image and text
		if (text != null) {
			stringRect = text.getRectangle();
		}

		// paint the image at its arranged position if there is one
		if (image != null) {		
			// The image is placed first, and the text is then placed relative to the image's final
			// position. Reordering these two steps changes the layout.
			Common.ArrangeRectangle(imageRect, stringRect, bounds, Common.HAlignment.Center, Common.VAlignment.Middle, cell.pos, pad.getLeftMargin(), pad.getTopMargin(), pad.getRightMargin(), pad.getBottomMargin(), cell.imageMargin);
			image.paintCache(g, imageRect.x, imageRect.y, true);
		}

		// relative to image, arrange text to center it and place it properly		
		Common.ArrangeRectangleRelative(stringRect, imageRect, bounds, Common.HAlignment.Center, Common.VAlignment.Middle, cell.pos, pad.getLeftMargin(), pad.getTopMargin(), pad.getRightMargin(), pad.getBottomMargin(), cell.imageMargin);

		if (text != null) {
			BufferedImage textImg = text.render(Common.HAlignment.Center, schm.getPaintColor(Scheme.ColorName.Text));
			g.drawImage(textImg, stringRect.x, stringRect.y, null);
		}

		// The border is drawn last so that it sits above the cell background, image and text.
		if (pad.getBorderType() == Widget.BorderType.Line) {
			Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
		} else if (pad.getBorderType() == Widget.BorderType.Bevel) {
			Common.Draw_1x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark));
		}
	}
}
