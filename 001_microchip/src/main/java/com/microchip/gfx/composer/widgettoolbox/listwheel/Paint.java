/*
 * Renders a list wheel widget into a new ARGB image the size of the widget, in a fixed order so
 * that later layers cover earlier ones: background, indicator band fill, indicator lines, the
 * visible items, and the border last. The wrap-around helpers prev, firstItem and nextItem choose
 * which list entries fill the rows, so that the selected entry lands in the middle row. Each
 * item's icon and text are placed through the Common arrange helpers. Non-selected items may be
 * shrunk according to the widget's zoom effect.
 */
package com.microchip.gfx.composer.widgettoolbox.listwheel;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.Scheme.ColorName;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

public class Paint
{
	/**
	 * Steps one entry backwards around a circular list, so index 0 wraps to nItems - 1.
	 */
	static int prev(int nItems, int curr)
	{
		int prev = curr;
		if (prev == 0)
			prev = nItems - 1;
		else
			--prev;
		return prev;
	}
	
	/**
	 * Walks back visibleItems / 2 steps from the selection to get the entry for the top row; for
	 * example, 10 items, selection 1 and 5 visible rows give 0 then 9, so the rows show 9, 0, 1,
	 * 2, 3 with the selection in the middle. An empty list returns -1 before any stepping.
	 */
	static int firstItem(ListWheel whl)
	{
		int item = whl.getSelectedIndex();
		if (whl.getItems().isEmpty())
			return -1;
		for (int i = 0; i < whl.getVisibleItems() / 2; ++i)
			item = prev(whl.getItems().size(), item);
		return item;
	}
	/**
	 * Moves forward one entry, wrapping past the last entry back to 0.
	 */
	static int nextItem(ListWheel whl, int curr)
	{
		int item = curr + 1;
		if (item >= whl.getItems().size())
			return 0;
		return item;
	}
	
	public static BufferedImage paint(ListWheel whl)
	{
		Dimension sz = whl.getSize();
		Rectangle bounds = new Rectangle(new Point(0, 0), sz);
		int itemY = bounds.height / 5;
		BufferedImage img = new BufferedImage(sz.width, sz.height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		Designer.ColorMode mode = Designer.ColorMode.RGB_888;
		
		// A widget without its own scheme borrows the default scheme, so every color lookup below
		// has a scheme to read from.
		com.microchip.gfx.composer.scheme.Scheme schm = whl.getScheme();
		if (schm == null)
			schm = SchemeManager.getDefaultScheme();
		
		if (whl.getBackgroundType() == Widget.BackgroundType.Fill)
		{
			// The shaded fill is drawn in three horizontal bands around the indicator band, which
			// spans indicatorArea pixels on each side of the vertical center.
			if (whl.getShaded())
			{
				Color t = schm.getColor(ColorName.BackgroundDisabled);
				Color b = schm.getColor(ColorName.BackgroundInactive);
				int y1 = 0;
				int y2 = sz.height / 2 - whl.getIndicatorArea();
				for (int i = y1; i < y2; ++i)
				{
					// The blend factor grows from 0 at the top row toward 1 at the band's bottom
					// edge.
					Color res = Color.lerp(t, b, (float)i/(float)y2);
					g.setColor(res.toPaintColor(schm.getColorMode()));
					g.drawLine(0, i, bounds.width, i);
				}
				
				y1 = sz.height / 2 - whl.getIndicatorArea();
				y2 = sz.height / 2 + whl.getIndicatorArea();
				
				g.setColor(schm.getPaintColor(ColorName.Background));
				g.fillRect(0, y1, sz.width, y2);
				
				// The lower band mirrors the upper one with its colors swapped, so both bands
				// shade toward the center.
				y1 = sz.height / 2 + whl.getIndicatorArea();
				y2 = sz.height;
				t = schm.getColor(ColorName.BackgroundInactive);
				b = schm.getColor(ColorName.BackgroundDisabled);
				for (int i = y1; i < y2; ++i)
				{
					Color res = Color.lerp(t, b, (float)(i - y1)/(float)(y2 - y1));
					g.setColor(res.toPaintColor(schm.getColorMode()));
					g.drawLine(0, i, bounds.width, i);
				}
			}
			else
			{
				g.setColor(schm.getPaintColor(ColorName.Background));
				g.fillRect(0, 0, sz.width, sz.height);
			}
		}
		
		// The indicator band is either filled with one color or blended row by row from
		// ForegroundDisabled to ForegroundInactive.
		if (whl.getIndicatorFill() == ListWheel.IndicatorFill.Solid)
		{
			int y = sz.height / 2;
			g.setColor(schm.getPaintColor(ColorName.ForegroundInactive));
			g.fillRect(0, y - whl.getIndicatorArea(), sz.width, whl.getIndicatorArea() * 2);
		}
		else if (whl.getIndicatorFill() == ListWheel.IndicatorFill.Gradient)
		{
			Color t = schm.getColor(ColorName.ForegroundDisabled);
			Color b = schm.getColor(ColorName.ForegroundInactive);
			int y1 = sz.height / 2 - whl.getIndicatorArea();
			int y2 = sz.height / 2 + whl.getIndicatorArea();
			for (int i = y1; i < y2; ++i)
			{
				Color res = Color.lerp(t, b, (float)(i - y1)/(float)(y2 - y1));
				g.setColor(res.toPaintColor(schm.getColorMode()));
				g.drawLine(0, i, sz.width, i);
			}
		}
		
		// Each indicator line is drawn twice, one pixel apart, to make it two pixels thick.
		if (whl.getShowIndicators())
		{
			int y = sz.height / 2;
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			g.drawLine(0, y - whl.getIndicatorArea(), sz.width, y - whl.getIndicatorArea());
			g.drawLine(0, y - whl.getIndicatorArea() + 1, sz.width, y - whl.getIndicatorArea() + 1);
			g.drawLine(0, y + whl.getIndicatorArea(), sz.width, y + whl.getIndicatorArea());
			g.drawLine(0, y + whl.getIndicatorArea() + 1, sz.width, y + whl.getIndicatorArea() + 1);
			
			// With no border, two-pixel vertical strokes at the left and right edges close the
			// indicator band into a frame.
			if (whl.getBorderType() == Widget.BorderType.None)
			{
				g.drawLine(0, y - whl.getIndicatorArea(), 0, y + whl.getIndicatorArea());
				g.drawLine(1, y - whl.getIndicatorArea(), 1, y + whl.getIndicatorArea());
				g.drawLine(sz.width - 1, y - whl.getIndicatorArea(), sz.width - 1, y + whl.getIndicatorArea());
				g.drawLine(sz.width - 2, y - whl.getIndicatorArea(), sz.width - 2, y + whl.getIndicatorArea());
			}
		}
		
		int y = 0;
		if (!whl.getItems().isEmpty())
		{
			int idx = firstItem(whl);
			for (int count = 0; count < whl.getVisibleItems(); ++count)
			{
				// Only as many rows are filled as there are entries, so a list shorter than the
				// visible row count does not show any entry twice.
				if (count < whl.getItems().size())
				{
					ListWheel.ListItem item = whl.getItems().get(idx);
					ImageAsset imageAst = null;
					StringTableEntry stringAst = null;
					Rectangle imageRect = new Rectangle();
					Rectangle stringRect = new Rectangle();
					Rectangle itemRect = new Rectangle();
					itemRect.x = 0;
					itemRect.width = bounds.width;
					itemRect.height = 0;
					
					// Rows are spaced so that the first sits at 0 and the last at the full height;
					// for example, a height of 200 with 5 visible rows puts rows at 0, 50, 100,
					// 150 and 200, so the middle row (count 2) falls on the center.
					itemRect.y = count * (bounds.height / (whl.getVisibleItems() - 1));
					
					if ((item.icon != null) && !item.icon.isEmpty())
					{
						imageAst = ImageManager.getImageByName(item.icon);
						if (imageAst != null)
						{
							imageRect.width = imageAst.getWidth();
							imageRect.height = imageAst.getHeight();
							// The item height is the taller of its icon and its text, and it stays
							// 0 when neither is found.
							itemRect.height = imageRect.height;
						}
					}
					
					if ((item.text != null) && !item.text.isEmpty())
					{
						stringAst = StringTable.getString(item.text);
						if (stringAst != null)
						{
							stringRect = stringAst.getRectangle();
							
							if (stringRect.height > itemRect.height)
								itemRect.height = stringRect.height;
						}
					}
					
					Rectangle scaledImageRect = new Rectangle();
					Rectangle scaledStringRect = new Rectangle();
					Rectangle scaledItemRect = new Rectangle();
					// Fixed zoom shrinks every non-selected item to two thirds, for example a
					// 30x30 icon to 20x20.
					if (whl.getEffects() == ListWheel.ZoomEffects.Fixed)
					{
						if (imageAst != null)
						{
							scaledImageRect.height = imageAst.getHeight() * 2 / 3;
							scaledImageRect.width = imageAst.getWidth() * 2 / 3;
						}
						scaledStringRect.height = stringRect.height * 2 / 3;
						scaledStringRect.width = stringRect.width * 2 / 3;
					}
					else
					{
						// The scale percentage falls off with distance from the center. With a
						// height of 200 and an item 20 high, a row at 150 has its top at 140 and
						// gets (200 - 140) * 100 / 100 = 60. A row at 0 has its bottom at 10 and
						// gets 10. Rows overlapping the center keep 100.
						int pct = 100;
						if (itemRect.y - itemRect.height / 2 > sz.height / 2)
							pct = (sz.height - (itemRect.y - itemRect.height / 2)) * 100 / (sz.height / 2);
						else if (itemRect.y + itemRect.height / 2 < sz.height / 2)
							pct = (itemRect.y + itemRect.height / 2) * 100 / (sz.height / 2);
						// Vertical zoom scales only heights, while Full zoom scales both
						// dimensions.
						if (whl.getEffects() == ListWheel.ZoomEffects.Vertical)
						{
							if (imageAst != null)
							{
								scaledImageRect.height = imageAst.getHeight() * pct / 100;
								scaledImageRect.width = imageAst.getWidth();
							}
							scaledStringRect.height = stringRect.height * pct / 100;
							scaledStringRect.width = stringRect.width;
						}
						else if (whl.getEffects() == ListWheel.ZoomEffects.Full)
						{
							if (imageAst != null)
							{
								scaledImageRect.height = imageAst.getHeight() * pct / 100;
								scaledImageRect.width = imageAst.getWidth() * pct / 100;
							}
							
							scaledStringRect.height = stringRect.height * pct / 100;
							scaledStringRect.width = stringRect.width * pct / 100;
						}
					}
					// The taller of the scaled parts sets the height used to center the scaled
					// drawing vertically on its row.
					scaledItemRect.height = (scaledImageRect.height > scaledStringRect.height) ? scaledImageRect.height : scaledStringRect.height;
					
					if (imageAst != null)
					{	
						// The selected entry is always drawn at its natural size, whatever the
						// zoom effect.
						if (idx == whl.getSelectedIndex())
						{
							Common.ArrangeRectangle(imageRect, stringRect, itemRect, whl.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.valueOf(whl.getIconPosition().toString()), 
									whl.getLeftMargin(), whl.getTopMargin(), whl.getRightMargin(), whl.getBottomMargin(), whl.getIconMargin());
							imageAst.paintCache(g, imageRect.x,imageRect.y + y - itemRect.height / 2, true);
						}
						else
						{
							if (whl.getEffects() == ListWheel.ZoomEffects.None)
							{
								Common.ArrangeRectangle(imageRect, stringRect, itemRect, whl.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.valueOf(whl.getIconPosition().toString()), 
									whl.getLeftMargin(), whl.getTopMargin(), whl.getRightMargin(), whl.getBottomMargin(), whl.getIconMargin());
								imageAst.paintCache(g, imageRect.x, imageRect.y + y - itemRect.height / 2, true);
							}
							else
							{
								// Scaling is skipped when a scaled side rounds down to 0, because
								// a BufferedImage cannot have a zero width or height.
								if ((scaledImageRect.height != 0) && (scaledImageRect.width != 0))
								{
									// The icon is first painted unscaled into its own buffer, so
									// the bilinear transform can resample it to the scaled size.
									BufferedImage orgImage = new BufferedImage(imageAst.getWidth(), imageAst.getHeight(), BufferedImage.TYPE_INT_ARGB);
									imageAst.paintCache(orgImage.getGraphics(), 0, 0, true);

									Common.ArrangeRectangle(scaledImageRect, scaledStringRect, itemRect, whl.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.valueOf(whl.getIconPosition().toString()), 
											whl.getLeftMargin(), whl.getTopMargin(), whl.getRightMargin(), whl.getBottomMargin(), whl.getIconMargin());
									
									AffineTransform at = new AffineTransform();
									at.scale((double)scaledImageRect.width / (double)imageAst.getWidth(), (double)scaledImageRect.height / (double)imageAst.getHeight());
									int filter = AffineTransformOp.TYPE_BILINEAR;
									AffineTransformOp scaleOp = new AffineTransformOp(at, filter);
									BufferedImage stretchImg = new BufferedImage(scaledImageRect.width, scaledImageRect.height, BufferedImage.TYPE_INT_ARGB);
									stretchImg = scaleOp.filter(orgImage, stretchImg);
									g.drawImage(stretchImg, scaledImageRect.x, scaledImageRect.y + y - scaledItemRect.height / 2, null);
								}
							}
						}
					}
					
					if (stringAst != null)
					{
						java.awt.Color textColor = null;
						// The selected entry uses the highlight text color, and every other entry
						// uses the normal text color.
						if (idx != whl.getSelectedIndex())
						{
							textColor = schm.getPaintColor(ColorName.Text);
						}
						else
						{
							textColor = schm.getPaintColor(ColorName.TextHighlightText);
						}
						
						if (idx == whl.getSelectedIndex())
						{
							Common.ArrangeRectangleRelative(stringRect, imageRect, itemRect, whl.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.valueOf(whl.getIconPosition().toString()), 
									whl.getLeftMargin(), whl.getTopMargin(), whl.getRightMargin(), whl.getBottomMargin(), whl.getIconMargin());
							
							// TODO: stringRect is the bounding box around the text,
							// not a text box. So there is a discrepancy between
							// the bounding box and the actual text size when rendering.
							// In the meantime, assume left alignment to avoid 
							// issues.
							BufferedImage textImg = stringAst.render(Common.HAlignment.Left, textColor);
							g.drawImage(textImg, stringRect.x, stringRect.y + y - itemRect.height / 2, null);
						}
						else
						{
							if (whl.getEffects() == ListWheel.ZoomEffects.None)
							{
								Common.ArrangeRectangleRelative(stringRect, imageRect, itemRect, whl.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.valueOf(whl.getIconPosition().toString()), 
									whl.getLeftMargin(), whl.getTopMargin(), whl.getRightMargin(), whl.getBottomMargin(), whl.getIconMargin());
								
								// TODO: stringRect is the bounding box around the text,
								// not a text box. So there is a discrepancy between
								// the bounding box and the actual text size when rendering.
								// In the meantime, assume left alignment to avoid 
								// issues.
								BufferedImage textImg = stringAst.render(Common.HAlignment.Left, textColor);
								g.drawImage(textImg, stringRect.x, stringRect.y + y - itemRect.height / 2, null);
							}
							else
							{
								// Scaled text is rendered at full size into a buffer the size of
								// its bounding box and then resampled, in the same way as the
								// icons.
								if ((scaledStringRect.height != 0) && (scaledStringRect.width != 0))
								{
									BufferedImage orgStringImage = new BufferedImage(stringRect.width, stringRect.height, BufferedImage.TYPE_INT_ARGB);
									Graphics2D gOrig = orgStringImage.createGraphics();
									gOrig.setColor(schm.getPaintColor(ColorName.Text));
									
									BufferedImage textImg = stringAst.render(Common.HAlignment.Left, schm.getPaintColor(ColorName.Text));
									gOrig.drawImage(textImg, 0, 0, null);

									Common.ArrangeRectangleRelative(scaledStringRect, scaledImageRect, itemRect, whl.getHAlignment(), Common.VAlignment.Middle, Common.RelativePosition.valueOf(whl.getIconPosition().toString()), 
											whl.getLeftMargin(), whl.getTopMargin(), whl.getRightMargin(), whl.getBottomMargin(), whl.getIconMargin());
									
									AffineTransform at = new AffineTransform();
									at.scale((double)scaledStringRect.width / (double)stringRect.width, (double)scaledStringRect.height / (double)stringRect.height);
									int filter = AffineTransformOp.TYPE_BILINEAR;
									AffineTransformOp scaleOp = new AffineTransformOp(at, filter);
									BufferedImage scaledStringImg = new BufferedImage(scaledStringRect.width, scaledStringRect.height, BufferedImage.TYPE_INT_ARGB);
									scaledStringImg = scaleOp.filter(orgStringImage, scaledStringImg);
									g.drawImage(scaledStringImg, scaledStringRect.x, scaledStringRect.y + y - scaledItemRect.height / 2, null);
								}
							}
						}
					}
					// idx advances with wrap-around and selects the list entry, while the row
					// position comes from count.
					idx = nextItem(whl, idx);
				}
			}
		}

		// The border is drawn after the items so that it stays on top of any item that overlaps
		// the edge.
		if (schm != null)
		{
			g.setColor(schm.getPaintColor(ColorName.Text));
			// A Line border uses the dark shadow color, and a Bevel border uses two shadow colors
			// and two highlight colors.
			if (whl.getBorderType() == Widget.BorderType.Line)
				Common.Draw_LineBorder(g, bounds, schm.getPaintColor(ColorName.ShadowDark));
			else if (whl.getBorderType() == Widget.BorderType.Bevel)
				Common.Draw_2x2BevelBorder(g, bounds, 
						schm.getPaintColor(ColorName.Shadow), 
						schm.getPaintColor(ColorName.ShadowDark), 
						schm.getPaintColor(ColorName.HighlightLight), 
						schm.getPaintColor(ColorName.HighlightLight));
		}
		return img;
	}
}
