/*
 * Renders a Label into a new ARGB image the size of the widget. It first fills the background in
 * the scheme's base color when the background type is Fill. It then draws multi-line text
 * positioned by the alignments and margins, and finally draws a line or bevel border when one is
 * chosen. All colors come from the label's scheme, or from the default scheme when that name is
 * not found.
 */
package com.microchip.gfx.mhgc.plugin.labelwidget;

import com.microchip.gfx.assetconverter.StringAsset;
import com.microchip.gfx.mhgc.Designer;
import com.microchip.gfx.mhgc.layer.Layer;
import com.microchip.gfx.mhgc.scheme.Scheme;
import com.microchip.gfx.mhgc.scheme.SchemeManager;
import com.microchip.gfx.mhgc.widget.Common;
import com.microchip.gfx.mhgc.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

    public static BufferedImage paint(Label label) {
        StringAsset text = label.string.getString();
        // -1 means no custom spacing; it is replaced only when the checkbox is enabled.
        Integer customLineSpaceValue = -1;
        Dimension sz = label.getSize();

	// Bounds start at the origin because drawing uses the image's own coordinates.
	Rectangle bounds = new Rectangle(new Point(0, 0), sz);

	// Create new empty image to paint into
	BufferedImage img = new BufferedImage(sz.width, sz.height,
		BufferedImage.TYPE_INT_ARGB);
	Graphics2D g = img.createGraphics();

	Designer.ColorMode mode = Designer.ColorMode.RGB_888;
	Scheme schm = SchemeManager.getScheme((String) label.scheme.getValue());
	if (schm == null)
	    schm = SchemeManager.getDefaultScheme();

	Layer layer = label.getLayer();
	if (layer != null) {
	    mode = layer.getColorMode();
	} else {
	    mode = schm.getColorMode();
	}

	// Without Fill the pixels keep the zero ARGB value a new image starts with, which is fully
	// transparent.
	if (((String) label.backgroundType.getValue()).equals(Widget.BackgroundType.Fill.toString())) {
	    g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
	    g.fillRect(0, 0, sz.width, sz.height);
	}
	
	// Determine custom line space value, if enabled
	if( (Boolean) label.customLineSpaceEnable.getValue() ) {
		customLineSpaceValue = (Integer) label.customLineSpacePixels.getValue();
	}
	// Calculate string rectangle and position it
	Rectangle stringRect = Common.getStringRectangleMultiLine(text, customLineSpaceValue);
	// Moves stringRect within bounds according to the two alignments and four margins. An empty
	// companion rectangle with LeftOf and a zero gap means only the text rectangle is placed.
	Common.ArrangeRectangleRelative(stringRect, new Rectangle(), bounds, 
			Common.HAlignment.valueOf((String) label.hAlignment.getValue()),
			Common.VAlignment.valueOf((String) label.vAlignment.getValue()),
			Common.RelativePosition.LeftOf,
			(Integer) label.marginLeft.getValue(),
			(Integer) label.marginTop.getValue(),
			(Integer) label.marginRight.getValue(),
			(Integer) label.marginBottom.getValue(),
			0);


	// Draw the string
	g.setColor(schm.getPaintColor(Scheme.ColorName.Text));
	// Text is drawn after the fill so it lies on top, and the border is drawn last so it overlays
	// any text at the edges.
	Common.drawStringMultiLine(text, g, 
			Common.HAlignment.valueOf((String) label.hAlignment.getValue()), stringRect, customLineSpaceValue);

	// Paint border
	if (label.borderType.matches(Widget.BorderType.Line.toString())) {
	    // A line border uses ShadowDark, and a bevel uses HighlightLight twice, then Shadow and
	    // ShadowDark; any other border type draws nothing.
	    Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
	} else if (label.borderType.matches(Widget.BorderType.Bevel.toString())) {
	    Common.Draw_2x2BevelBorder(g, bounds,
		    schm.getPaintColor(Scheme.ColorName.HighlightLight),
		    schm.getPaintColor(Scheme.ColorName.HighlightLight),
		    schm.getPaintColor(Scheme.ColorName.Shadow),
		    schm.getPaintColor(Scheme.ColorName.ShadowDark));
	}

	return img;
    }
}
