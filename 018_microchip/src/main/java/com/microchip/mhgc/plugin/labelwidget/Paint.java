/*
 * Renders a Label into a transparent ARGB image the size of the widget. It picks a scheme, falls
 * back to the default one, optionally fills the background, then positions the text by alignment
 * and margins, draws it in the scheme's text color and finishes with an optional border. The
 * label's property fields are read directly, so Label.createPropertyModel must already have run.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.Designer;
import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.layer.Layer;
import com.microchip.mhgc.scheme.Scheme;
import com.microchip.mhgc.scheme.SchemeManager;
import com.microchip.mhgc.widget.Widget;
import com.microchip.utils.gac.StringAsset;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {
	
	public static BufferedImage paint(Label label) {
		StringAsset text = label.string.getString();
        // stringRect starts as the text's measured extent. Its x and y are read again for drawing
        // only after the arrange call below.
        Rectangle stringRect = WidgetCommon.getStringRectangle(text);

        Dimension sz = label.getSize();
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);
        // creates a clear (transparent) background
        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
       
        Graphics2D g = img.createGraphics();

        Designer.ColorMode mode = Designer.ColorMode.RGB_888;
        // When the label's scheme name matches no scheme, the default scheme is used instead.
        Scheme schm = SchemeManager.getScheme((String) label.scheme.getValue());
        if (schm == null) {
            schm = SchemeManager.getDefaultScheme();
        }
        // A layer's color mode takes precedence. Without a layer the scheme's mode is used.
        Layer layer = label.getLayer();
        if (layer != null) {
            mode = layer.getColorMode();
        } else {
            mode = schm.getColorMode();
        }
        
        // Without a background fill the image keeps its transparent pixels, so only the text and
        // border are visible.
        if((Boolean)label.drawBackground.getValue())
        {
            g.setColor(schm.getPaintColor(Scheme.ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        // Places stringRect inside bounds using the two alignments and the four margins, with an
        // empty second rectangle and a zero last argument. For example, Left with marginLeft 2
        // would start the text 2 pixels from the left edge.
        WidgetCommon.ArrangeRectangleRelative(
        	stringRect, new Rectangle(), bounds,
            WidgetCommon.HAlignment.valueOf((String) label.hAlignment.getValue()),
            WidgetCommon.VAlignment.valueOf((String) label.vAlignment.getValue()),
            WidgetCommon.RelativePosition.LeftOf,
            (Integer) label.marginLeft.getValue(), (Integer) label.marginTop.getValue(), 
            (Integer) label.marginRight.getValue(), (Integer) label.marginBottom.getValue(),
            0);
        
        // update default Text Color:
        g.setColor( schm.getPaintColor( Scheme.ColorName.Text ) );
        // Text is drawn before the border, so a border paints over any text that reaches the
        // edges.
        WidgetCommon.drawString(text, g, stringRect.x, stringRect.y);
        
        // Line draws one ShadowDark outline, and Bevel uses two highlight colors and two shadow
        // colors. Any other border type draws nothing.
        if( label.borderType.matches(Widget.BorderType.Line.toString()) ){
        	WidgetCommon.Draw_LineBorder( g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark) );
        }else if( label.borderType.matches(Widget.BorderType.Bevel.toString()) ){
        	WidgetCommon.Draw_2x2BevelBorder( g, bounds,
        		schm.getPaintColor(Scheme.ColorName.HighlightLight),
        		schm.getPaintColor(Scheme.ColorName.HighlightLight),
        		schm.getPaintColor(Scheme.ColorName.Shadow),
        		schm.getPaintColor(Scheme.ColorName.ShadowDark) );
        }
        return img;
	}
}
