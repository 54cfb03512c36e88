/*
 * Renders a text field into a new ARGB image of the widget's size. It layers an optional scheme
 * background fill, then the text or, when there is no text, the hint text, and finally a line or
 * bevel border over everything. A field without its own scheme is painted with the default scheme.
 */
package com.microchip.gfx.composer.widgettoolbox.textfield;

import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

   public static BufferedImage paint(TextField textField) {
      StringTableEntry text = textField.getString();
      StringTableEntry hintText = textField.getHintString();

      // Stays empty when both strings are null, in which case no text is drawn.
      Rectangle stringRect = new Rectangle();

      if (text != null) {
         stringRect = text.getRectangle();
      }
      else if (hintText != null){
         stringRect = hintText.getRectangle();
      }

      Dimension sz = textField.getSize();
      Rectangle bounds = new Rectangle(new Point(0, 0), sz);

      // Width and height must be positive, since BufferedImage rejects a zero dimension.
      BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = img.createGraphics();

      Scheme schm = textField.getScheme();

      if (schm == null) {
         schm = SchemeManager.getDefaultScheme();
      }

      if (textField.getBackgroundType() == Widget.BackgroundType.Fill) {
         g.setColor(schm.getPaintColor(Scheme.ColorName.Background));
         g.fillRect(0,  0, sz.width, sz.height);
      }

      if (text != null) {
         // stringRect is laid out inside bounds with the field's horizontal alignment, vertical
         // centring and four margins, and its resulting x and y become the draw origin.
         Common.ArrangeRectangleRelative(stringRect, new Rectangle(), bounds, textField.getHAlignment(), Common.VAlignment.Middle,
            Common.RelativePosition.LeftOf, textField.getLeftMargin(), textField.getTopMargin(), textField.getRightMargin(), textField.getBottomMargin(), 0);

         BufferedImage textImg = text.render(textField.getHAlignment(), schm.getPaintColor(Scheme.ColorName.Text));
         g.drawImage(textImg, stringRect.x, stringRect.y, null);
      }
      else if (hintText != null) {
         Common.ArrangeRectangleRelative(stringRect, new Rectangle(), bounds, textField.getHAlignment(), Common.VAlignment.Middle,
            Common.RelativePosition.LeftOf, textField.getLeftMargin(), textField.getTopMargin(), textField.getRightMargin(), textField.getBottomMargin(), 0);

         // Hint text uses the TextDisabled colour instead of Text; layout is the same as for the
         // text branch.
         BufferedImage textImg = hintText.render(textField.getHAlignment(), schm.getPaintColor(Scheme.ColorName.TextDisabled));
         g.drawImage(textImg, stringRect.x, stringRect.y, null);
      }

      // The border is drawn last so it sits on top of the background and text.
      if (textField.getBorderType() == Widget.BorderType.Line) {
         Common.Draw_LineBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.ShadowDark));
      }
      else if (textField.getBorderType() == Widget.BorderType.Bevel) {
         Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(Scheme.ColorName.Shadow), schm.getPaintColor(Scheme.ColorName.ShadowDark),
            schm.getPaintColor(Scheme.ColorName.HighlightLight), schm.getPaintColor(Scheme.ColorName.HighlightLight));
      }
      return img;
   }
}
