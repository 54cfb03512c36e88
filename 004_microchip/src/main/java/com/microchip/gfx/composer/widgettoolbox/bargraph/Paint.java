/*
 * Renders a BarGraph widget into a transparent ARGB image the size of the widget. paint first
 * calls getGraphRect, which shrinks the widget area by the margins, by the parts of ticks that sit
 * outside the plot and by label sizes measured with the other getters, to get the plot rectangle.
 * It then draws the background, the value-axis ticks, gridlines, subticks and labels, the category
 * ticks and labels, the bars, and finally the plot edges and border. Every vertical position comes
 * from one pixelsPerUnit scale and an origin point chosen by whether the min..max range crosses
 * zero. The helpers write into Rectangles the caller passes in instead of returning new ones.
 */
package com.microchip.gfx.composer.widgettoolbox.bargraph;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.asset.stringtable.StringUtils;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.Scheme.ColorName;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget.BackgroundType;
import com.microchip.gfx.composer.widget.Widget.BorderType;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph.CategoryListItem;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph.SeriesListItem;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph.TickPosition;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Paint {

	/**
	 * Gap in pixels between an axis or tick and its label text, used both when reserving space and
	 * when placing labels.
	 */
	public static final int LABEL_OFFSET_MIN_PIX = 5;

	/**
	 * Fills textRect with the top-left and size of one category label below the plot. It is zeroed
	 * first, so an out-of-range index or a null category leaves an empty rectangle. The label is
	 * centred in its category slot: with graphRect.x=10, width=300, 3 categories, index 1 and a 40
	 * px label, x = 10 + 100 + 50 - 20 = 140.
	 */
	static void getCategoryTextRect(BarGraph graph, int categoryIndex, Rectangle graphRect, Rectangle textRect) {
		textRect.x = 0;
		textRect.y = 0;
		textRect.height = 0;
		textRect.width = 0;
		
		if (categoryIndex >= graph.getCategories().size())
			return;
		CategoryListItem category = graph.getCategories().get(categoryIndex);
		if (category == null)
			return;
		
		StringTableEntry categoryLabelStringAst = StringTable.getString(category.string);
		
		Rectangle labelRect = categoryLabelStringAst.getRectangle();
		textRect.height = labelRect.height;
		textRect.width = labelRect.width;
	
		// Outside ticks hang fully below the plot, Center ticks hang half below it and Inside
		// ticks none, so the label starts that far down plus the fixed gap.
		if (graph.getCategoryAxisTicksVisible() && graph.getCategoryAxisTicksPosition() == TickPosition.Outside) {
			textRect.y = graphRect.y + graphRect.height + graph.getTickLength() + LABEL_OFFSET_MIN_PIX;			
		} else if (graph.getCategoryAxisTicksVisible() && graph.getCategoryAxisTicksPosition() == TickPosition.Center) {
			textRect.y = graphRect.y + graphRect.height + graph.getTickLength()/2 + LABEL_OFFSET_MIN_PIX;			
		} else if (!graph.getCategoryAxisTicksVisible() || graph.getCategoryAxisTicksPosition() == TickPosition.Inside) {
			textRect.y = graphRect.y + graphRect.height + LABEL_OFFSET_MIN_PIX;			
		}
		
		textRect.x = graphRect.x + categoryIndex * graphRect.width/ (graph.getCategories().size()) + graphRect.width/(graph.getCategories().size()*2) - textRect.width / 2;
		
	}
	
	/**
	 * Takes the largest height and the largest width independently, so the two can come from
	 * different labels. Empty or unresolved strings are skipped, and with no usable labels the
	 * result is 0x0. x and y are left unchanged.
	 */
	static void getCategoryLabelMaxDrawRect(BarGraph graph, Rectangle labelRect) {

		labelRect.height = 0;
		labelRect.width = 0;
		
		for (CategoryListItem category : graph.getCategories()) {
			if (category.string == null || category.string.isEmpty())
				continue;
			StringTableEntry categoryLabelStringAst = StringTable.getString(category.string);
			if (categoryLabelStringAst == null) 
				continue;
				
			Rectangle stringRect = categoryLabelStringAst.getRectangle();
			if (stringRect.height > labelRect.height) {
				labelRect.height = stringRect.height;			
			} 
			if (stringRect.width > labelRect.width) {
				labelRect.width = stringRect.width;
			} 
		}
		
	}
	
	/**
	 * Measures only the min and max value texts in the label font and copies the width and height
	 * of the wider one; on a tie the min text's size is used.
	 */
	static void getValueLabelMaxDrawRect(BarGraph graph, Rectangle textRect) {
		FontAsset valueLabelFont = graph.getLabelFont();
		Rectangle minRect = StringUtils.GetStringRectangle(String.valueOf(graph.getMinValue()), valueLabelFont);
		Rectangle maxRect = StringUtils.GetStringRectangle(String.valueOf(graph.getMaxValue()), valueLabelFont);
		
		if (maxRect.width > minRect.width) {
			textRect.width = maxRect.width;
			textRect.height = maxRect.height;
		} else {
			textRect.width = minRect.width;
			textRect.height = minRect.height;
		}
	}
	
	/**
	 * Starts from the widget size minus the margins and then takes space away for each visible
	 * decoration. Example with 200x150, margins 10, Outside ticks of 6 on both axes, 20x12 value
	 * labels and 14 px high category labels: x goes 10, 16, 46; width goes 180, 174, 144; y
	 * becomes 21; height goes 130, 119, 113, and finally 94.
	 */
	static void getGraphRect(BarGraph graph, Rectangle graphRect) {
		Dimension sz = graph.getSize();
		Rectangle categoryLabelMaxRect = new Rectangle(0,0,0,0);
		Rectangle valueLabelMaxRect = new Rectangle(0,0,0,0);
		
		graphRect.x = graph.getLeftMargin();
		graphRect.y = graph.getTopMargin();
		graphRect.height = sz.height - graph.getTopMargin() - graph.getBottomMargin();
		graphRect.width = sz.width - graph.getLeftMargin() - graph.getRightMargin();
		
		if (graph.getValueAxisTicksVisible()) {
			if (graph.getValueAxisTicksPosition() == TickPosition.Outside) {
				graphRect.x += graph.getTickLength();
				graphRect.width -= graph.getTickLength();
			}else if (graph.getValueAxisTicksPosition() == TickPosition.Center){
				graphRect.x += graph.getTickLength()/2;
				graphRect.width -= graph.getTickLength()/2;
			}
		}
		
		FontAsset valueLabelFont = graph.getLabelFont();

		if (graph.getValueAxisLabelsVisible() && valueLabelFont != null) {
			getValueLabelMaxDrawRect(graph, valueLabelMaxRect);
			// The extra 10 px on the left leaves room for the label plus its offset from the tick.
			// Half the label height plus 5 on top lets the max label, which is centred on the top
			// edge, fit.
			graphRect.x += valueLabelMaxRect.width + 10;
			graphRect.width -= valueLabelMaxRect.width  + 10;
			graphRect.y += valueLabelMaxRect.height / 2 + 5;
			graphRect.height -= valueLabelMaxRect.height / 2 + 5;
		}
		
		if (graph.getCategoryAxisTicksVisible()) {
			if (graph.getCategoryAxisTicksPosition() == TickPosition.Outside) {
				graphRect.height -= graph.getTickLength();
			} else if (graph.getCategoryAxisTicksPosition() == TickPosition.Center) {
				graphRect.height -= graph.getTickLength()/2;
			}
		}
		
		if (graph.getCategoryAxisLabelsVisible()) {
			getCategoryLabelMaxDrawRect(graph, categoryLabelMaxRect);			
		}
		// Reserves room below for whichever is taller: the category labels plus their gap, or the
		// lower half of the min value label, which is centred on the bottom edge. When category
		// labels are hidden, their height stays 0 and the second branch applies.
		if (categoryLabelMaxRect.height > (valueLabelMaxRect.height/2)) {
			graphRect.height -= (categoryLabelMaxRect.height + LABEL_OFFSET_MIN_PIX);			
		} else if (valueLabelMaxRect.height != 0){
			graphRect.height -= valueLabelMaxRect.height/2;
		}		
		
	}
	
	/**
	 * Draws value as text whose right end sits LABEL_OFFSET_MIN_PIX left of tickPoint, vertically
	 * centred on tickPoint using the font's adjusted height. Nothing is drawn without a label
	 * font. The text colour comes from the scheme's Text colour, not from the Graphics2D current
	 * colour.
	 */
	static void drawTickLabelWithValue(Graphics2D g, BarGraph graph, Point tickPoint, int value) { 
		Point drawPoint = new Point();
		String valueStr;
		
		FontAsset valueLabelFont = graph.getLabelFont();
		if (valueLabelFont != null) {
			valueStr = Integer.toString(value);
			Rectangle rect = StringUtils.GetStringRectangle(valueStr, valueLabelFont);
	
			drawPoint.x = tickPoint.x - rect.width - LABEL_OFFSET_MIN_PIX;
			drawPoint.y = tickPoint.y - valueLabelFont.getAdjustedHeight()/2;
			
			Scheme schm = graph.getScheme();
			if (schm == null || schm.equals(""))
				schm = SchemeManager.getDefaultScheme();
			
			BufferedImage img = StringUtils.Render(valueStr, valueLabelFont, Common.HAlignment.Center, schm.getPaintColor(ColorName.Text));
			g.drawImage(img, drawPoint.x, drawPoint.y, null);
		}
	}
	
	/**
	 * Drawing order matters because later shapes paint over earlier ones: gridlines lie under the
	 * bars, and the top and bottom edges plus the border are drawn last over everything.
	 */
	public static BufferedImage paint(BarGraph graph) {
		Dimension sz = graph.getSize();
		Rectangle graphRect = new Rectangle();
		Point originPoint = new Point();
		int originValue = 0;
		
		Rectangle bounds = new Rectangle(new Point(0,0), sz);
		// ARGB lets the areas left unpainted stay transparent when the background type is not
		// Fill.
		BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		Scheme schm = graph.getScheme();
		
		if (schm == null)
			schm = SchemeManager.getDefaultScheme();
			
		// Fill the background
		if (graph.getBackgroundType() == BackgroundType.Fill ) {
			g.setColor(schm.getPaintColor(ColorName.Base));
			g.fillRect(0, 0, sz.width, sz.height);
		} 

		getGraphRect(graph, graphRect);
		// Vertical scale for the whole plot. A 100 px plot over -20..80 gives 1.0 px per unit; a
		// 100 px plot over 0..50 gives 2.0.
		float pixelsPerUnit = graphRect.height / ((float)graph.getMaxValue() - graph.getMinValue());
		
		if (graph.getFillGraphArea()) {
			g.setColor(schm.getPaintColor(ColorName.Background));
			g.fillRect(graphRect.x, graphRect.y, graphRect.width, graphRect.height);			
		}
		
		g.setColor(schm.getPaintColor(ColorName.Foreground));

		// Draw vertical ends of the graph region
		g.drawLine(graphRect.x, graphRect.y, graphRect.x, graphRect.y + graphRect.height);
		g.drawLine(graphRect.x + graphRect.width, graphRect.y, graphRect.x + graphRect.width, graphRect.y + graphRect.height);		
		
		// Draw labels for the maximum and minimum values
		if (graph.getValueAxisLabelsVisible()) {
			Point drawPoint = new Point(0,0);
		
			
			drawPoint.x = graphRect.x;

			if (graph.getValueAxisTicksVisible()) {
				if (graph.getValueAxisTicksPosition() == TickPosition.Outside) {
					drawPoint.x -= graph.getTickLength();
				} else if (graph.getValueAxisTicksPosition() == TickPosition.Center) {
					drawPoint.x -= (graph.getTickLength()/2);
				} 			
			}
			
			drawPoint.y = graphRect.y;
			drawTickLabelWithValue(g, graph, drawPoint, graph.getMaxValue());

			drawPoint.y = graphRect.y + graphRect.height;
			drawTickLabelWithValue(g, graph, drawPoint, graph.getMinValue());
		}
		
		// The origin is the y of value 0 when the range crosses zero. Otherwise it is the bottom
		// edge carrying the min value (all values non-negative) or the top edge carrying the max
		// (all values non-positive). Ticks and bars are all measured from originPoint and
		// originValue.
		originPoint.x = graphRect.x;
		// Draw horizontal line and tick for the value origin if the data range crosses zero
		if (graph.getMinValue() < 0 && graph.getMaxValue() > 0) { 
			// Zero lies max units below the top edge. With y=21, max=80 and 1.0 px per unit, the
			// origin is at y=101.
			originPoint.y = graphRect.y + (int)((float)graph.getMaxValue() * pixelsPerUnit);
			originValue = 0;
			Point drawPoint = new Point(originPoint);
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			if (graph.getValueAxisTicksVisible()) {
				if (graph.getValueAxisTicksPosition() == TickPosition.Outside) {
					drawPoint.x -= graph.getTickLength();
				} else if (graph.getValueAxisTicksPosition() == TickPosition.Center) {
					drawPoint.x -= graph.getTickLength()/2;
				} 			
				// The zero line starts where a value tick would start, so it covers the tick, and
				// it runs across the full plot width.
				g.drawLine(drawPoint.x , drawPoint.y, graphRect.x + graphRect.width, drawPoint.y);
			} else {
				g.drawLine(drawPoint.x, drawPoint.y, graphRect.x + graphRect.width, drawPoint.y);
			}
			
			if (graph.getValueAxisLabelsVisible()) {
				g.setColor(schm.getPaintColor(ColorName.Text));
				drawTickLabelWithValue(g, graph, drawPoint, originValue);
			}
		} else if (graph.getMinValue() >= 0) {
			originPoint.y = graphRect.y + graphRect.height;
			originValue = graph.getMinValue();
		} else if (graph.getMaxValue() <= 0) {
			originPoint.y = graphRect.y;
			originValue = graph.getMaxValue();
		}

		
		// One horizontal segment per tick value. It starts at the tick start for the chosen
		// position and ends one tick length later. When gridlines are on, it instead ends at the
		// plot's right edge. With only gridlines on, it starts at the plot's left edge.
		if (graph.getValueAxisTicksVisible() || graph.getValueGridlinesVisible()) {
			Point drawPoint = new Point(0,0);
			Point drawEndPoint = new Point(0,0);
			int value = 0;

			
			if (graph.getValueAxisTicksVisible()) {
				if (graph.getValueAxisTicksPosition() == TickPosition.Outside) {
					drawPoint.x = graphRect.x - graph.getTickLength();
				} else if (graph.getValueAxisTicksPosition() == TickPosition.Center) {
					drawPoint.x = graphRect.x - graph.getTickLength()/2;
				} else if (graph.getValueAxisTicksPosition() == TickPosition.Inside) {
					drawPoint.x = graphRect.x;
				}
				drawEndPoint.x= drawPoint.x + graph.getTickLength();
			} else {
				drawPoint.x = graphRect.x;
			}

			if (graph.getValueGridlinesVisible()) {
				drawEndPoint.x = graphRect.x + graphRect.width;
			}
			
			// Draw value ticks above 0, or above the min value if the data range is all values > 0
			if (graph.getMaxValue() > 0) {
				drawPoint.y = originPoint.y;
				// Steps up from the origin by the tick interval while below max. Ticks at or above
				// the top edge are skipped because that edge and its max label are drawn
				// separately. For origin 0, interval 25 and max 80, this draws 25, 50 and 75.
				for (value = originValue + graph.getTickInterval(); value < graph.getMaxValue(); value += graph.getTickInterval()) {
					drawPoint.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
					drawEndPoint.y = drawPoint.y;
					if (drawPoint.y > graphRect.y) {

						g.setColor(schm.getPaintColor(ColorName.Foreground));
						g.drawLine(drawPoint.x, drawPoint.y, drawEndPoint.x, drawPoint.y);
	
						if (graph.getValueAxisLabelsVisible()) {

							g.setColor(schm.getPaintColor(ColorName.Text));
							drawTickLabelWithValue(g, graph, drawPoint, value);
						}
					}
				}
			} 
			
			// Draw value ticks below 0
			if (graph.getMinValue() < 0) {
				drawPoint.y = originPoint.y;
				for (value = originValue - graph.getTickInterval(); value > graph.getMinValue(); value -= graph.getTickInterval()) {
					// value - originValue is negative here, so multiplying by -pixelsPerUnit gives
					// a positive downward offset from the origin.
					drawPoint.y = originPoint.y + (int)((float)(value - originValue) * -pixelsPerUnit);
					// Ticks on or past the bottom edge are skipped for the same reason as the top:
					// that edge and the min label are drawn separately.
					if (drawPoint.y < graphRect.y + graphRect.height) {

						g.setColor(schm.getPaintColor(ColorName.Foreground));
						g.drawLine(drawPoint.x , drawPoint.y, drawEndPoint.x, drawPoint.y);

						if (graph.getValueAxisLabelsVisible()) {

							g.setColor(schm.getPaintColor(ColorName.Text));
							drawTickLabelWithValue(g, graph, drawPoint, value);
						}
					}
				}
			}
		}
	
		// Subticks need the main ticks visible too. They are half the tick length, have no labels,
		// and use their own position setting. When the range lies on one side of zero, the loop
		// toward the other side ends at once because it starts beyond min or max.
		if (graph.getValueAxisSubticksVisible() && graph.getValueAxisTicksVisible()) {
			Point drawPoint = new Point();
			int subTickLength = graph.getTickLength()/2;
			int value = 0;

			drawPoint.y = originPoint.y;
			
			if (graph.getValueAxisSubticksPosition() == TickPosition.Outside) {
				drawPoint.x = graphRect.x - subTickLength;
			} else if (graph.getValueAxisSubticksPosition() == TickPosition.Center) {
				drawPoint.x = graphRect.x - subTickLength/2;
			} else if (graph.getValueAxisSubticksPosition() == TickPosition.Inside) {
				drawPoint.x = graphRect.x;
			}
			
			g.setColor(schm.getPaintColor(ColorName.Foreground));
			for (value = originValue + graph.getSubtickInterval(); value < graph.getMaxValue(); value += graph.getSubtickInterval()) {
				drawPoint.y = originPoint.y - (int)((float)(value - originValue) * pixelsPerUnit);
				if (drawPoint.y > graphRect.y) {
					g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x + subTickLength, drawPoint.y);
				}
			}

			g.setColor(schm.getPaintColor(ColorName.Foreground));
			drawPoint.y = originPoint.y;
			for (value = originValue - graph.getSubtickInterval(); value > graph.getMinValue(); value -= graph.getSubtickInterval()) {
				drawPoint.y = originPoint.y + (int)((float)(originValue - value) * pixelsPerUnit);
				if (drawPoint.y < graphRect.y + graphRect.height) {
					g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x + subTickLength, drawPoint.y);
				}
			}
		}

		
		// Each category gets a vertical tick at the left edge of its slot, drawn downward from
		// drawPoint.y for length pixels. Outside starts at the origin, Center straddles it and
		// Inside rises above it.
		if (graph.getCategories().size() > 0) {
			int categoryIndex = 0;
			Point drawPoint = new Point(originPoint);
			int length = graph.getTickLength();

			if (graph.getCategoryAxisTicksPosition() == TickPosition.Outside) {
				drawPoint.y = originPoint.y;
			} else if (graph.getCategoryAxisTicksPosition() == TickPosition.Center) {
				drawPoint.y = originPoint.y - graph.getTickLength()/2;
			} else if (graph.getCategoryAxisTicksPosition() == TickPosition.Inside) {
				drawPoint.y = originPoint.y - graph.getTickLength();
			}
			
			// When the origin is the top edge (all values non-positive), Center or Inside ticks
			// would start above the plot. They are moved to the top edge and shortened to the part
			// between the top and the origin.
			if (drawPoint.y < graphRect.y) {
				length = originPoint.y - graphRect.y;
				drawPoint.y = graphRect.y;
			}

			for	(CategoryListItem category : graph.getCategories()) {
				drawPoint.x = graphRect.x + categoryIndex * graphRect.width/ graph.getCategories().size();
				if (graph.getCategoryAxisTicksVisible() && drawPoint.x < graphRect.x + graphRect.width) {
					g.setColor(schm.getPaintColor(ColorName.Foreground));
					g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x, drawPoint.y + length);
				}
				if (graph.getCategoryAxisLabelsVisible()) {
					Rectangle labelRect = new Rectangle();

					StringTableEntry categoryLabelStringAst = StringTable.getString(category.string);
					if (categoryLabelStringAst != null) {
						// Labels are placed relative to the plot's bottom edge, not the origin, so
						// they stay below the plot even when bars hang downward.
						getCategoryTextRect(graph, categoryIndex, graphRect, labelRect);
						BufferedImage textImg = categoryLabelStringAst.render(Common.HAlignment.Center, schm.getPaintColor(ColorName.Text));
						g.drawImage(textImg, labelRect.x, labelRect.y, null);
					}
				}
				categoryIndex++;
			}
		}

		// Bars need both categories and data series. Each series' colour is the Foreground of its
		// own scheme, falling back to the default scheme.
		if (graph.getCategories().size() > 0 && graph.getDataSeries().size() > 0) {
			if (graph.getStacked()) {
				int categoryIndex = 0;
				Rectangle valueRect = new Rectangle();
				// In stacked mode each bar is a third of a category slot and centred in it. A 300
				// px plot with 3 categories gives 33 px bars starting at slot start + 50 - 16.
				int barWidthPixels = graphRect.width/graph.getCategories().size()/3;
				for	(CategoryListItem category : graph.getCategories()) {
					// Per category, positive values stack upward from the origin, tracked by
					// topValue and topPoint. Negative values stack downward, tracked by
					// bottomValue and bottomPoint. Series with fewer values than categories are
					// skipped for the missing ones.
					int bottomValue = 0;
					int topValue = 0;
					Point topPoint = new Point(originPoint);
					Point bottomPoint = new Point(originPoint);
					for (SeriesListItem series : graph.getDataSeries()) {
						Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
						if (seriesScheme == null)
							seriesScheme = SchemeManager.getDefaultScheme();
						if (categoryIndex >= series.data.size())
							continue;
						int value = series.data.get(categoryIndex);
						valueRect.x = originPoint.x + categoryIndex * graphRect.width/ graph.getCategories().size() + graphRect.width/(graph.getCategories().size()*2) - barWidthPixels / 2;
						g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
						// Once the positive stack reaches max, later positive segments are
						// skipped. A stack exceeding max is clamped to max, and its pixel top is
						// clamped to the plot's top edge.
						if (value > 0 && topValue < graph.getMaxValue()) {
							topValue += value;
							// Don't draw series values outside the visible data range
							if (topValue < originValue)
								continue;
							if (topValue > graph.getMaxValue()) {
								topValue = graph.getMaxValue();
							}
							valueRect.y = originPoint.y - (int)((topValue - originValue) * pixelsPerUnit);
							if (valueRect.y <= graphRect.y)
								valueRect.y = graphRect.y; 
							g.fillRect(valueRect.x, valueRect.y, barWidthPixels, topPoint.y - valueRect.y);
							topPoint.y = valueRect.y;
						} else if (value < 0 && bottomValue > graph.getMinValue()) {
							bottomValue += value;
							// Each negative segment starts one pixel below where the previous one
							// ended, and the +1 in the fill height keeps it reaching its own end.
							bottomPoint.y += 1;
							// Don't draw series values outside the visible data range

							if (bottomValue > originValue)
								continue;
							valueRect.y = originPoint.y + (int)((originValue - bottomValue) * pixelsPerUnit);
							if (valueRect.y >= graphRect.y + graphRect.height)
								valueRect.y = graphRect.y + graphRect.height; 
							g.fillRect(valueRect.x, bottomPoint.y, barWidthPixels, valueRect.y - bottomPoint.y + 1);
							bottomPoint.y = valueRect.y;
						}
					}
					categoryIndex++;
				}
			} else {
				int categoryIndex = 0;
				int seriesIndex = 0;
				Rectangle valueRect = new Rectangle();
				// In grouped mode each category slot is split into series count + 2 bar widths,
				// leaving one empty width on each side. Bar i sits at slot start + (i+1) widths.
				// For width 300, 3 categories and 2 series, bars are 25 px, and category 1, series
				// 1 starts at x+150.
				int barWidthPixels = graphRect.width/(graph.getCategories().size() * (graph.getDataSeries().size() + 2 ));
				for (SeriesListItem series : graph.getDataSeries()) {

					Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
					if (seriesScheme == null)
						seriesScheme = SchemeManager.getDefaultScheme();

					g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));

					for	(categoryIndex = 0; categoryIndex < graph.getCategories().size() && categoryIndex < series.data.size(); categoryIndex++) {
						int value = series.data.get(categoryIndex);
						valueRect.x = originPoint.x + categoryIndex * graphRect.width/ graph.getCategories().size() + seriesIndex * barWidthPixels + barWidthPixels;
						// Only draw positive values above the origin, and negative values below the origin
						if (value > originValue && graph.getMaxValue() > originValue) {
							valueRect.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
							if (valueRect.y <= graphRect.y)
								valueRect.y = graphRect.y; 
							g.fillRect(valueRect.x, valueRect.y, barWidthPixels, originPoint.y - valueRect.y);
						} else if (value < originValue && graph.getMinValue() < originValue){
							// Negative bars start one pixel below the origin line. Their height is
							// clipped to the distance from the origin to the bottom edge.
							valueRect.y = originPoint.y + 1;
							int height = (int) ((originValue - value) * pixelsPerUnit);
							if (height >= graphRect.y + graphRect.height - originPoint.y)
								height = graphRect.y + graphRect.height - originPoint.y; 
							g.fillRect(valueRect.x, valueRect.y, barWidthPixels, height);
						}
					}
					seriesIndex++;
				}
			}			
		}

		// The top and bottom plot edges are redrawn after the bars so they cover bar ends. They
		// reach left as far as the value ticks do.
		g.setColor(schm.getPaintColor(ColorName.Foreground));

		// Draw horizontal lines for the max and min values to extend over value axis ticks
		if (graph.getValueAxisTicksVisible()) {
			if (graph.getValueAxisTicksPosition() == TickPosition.Outside) {
				g.drawLine(graphRect.x - graph.getTickLength(), graphRect.y, graphRect.x + graphRect.width, graphRect.y);
				g.drawLine(graphRect.x - graph.getTickLength(), graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
			} else if (graph.getValueAxisTicksPosition() == TickPosition.Center) {
				g.drawLine(graphRect.x - graph.getTickLength()/2, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
				g.drawLine(graphRect.x - graph.getTickLength()/2, graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
			} else {
				g.drawLine(graphRect.x, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
				g.drawLine(graphRect.x, graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
			}
		} else {
			g.drawLine(graphRect.x, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
			g.drawLine(graphRect.x, graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
		}

		if (schm != null) {
			g.setColor(schm.getPaintColor(ColorName.Text));

			// The border follows the widget bounds, not the plot. Line uses ShadowDark, Bevel uses
			// highlight and shadow colours, and any other border type draws none.
			if (graph.getBorderType() == BorderType.Line) {
				Common.Draw_LineBorder(g, bounds, schm.getPaintColor(ColorName.ShadowDark));		
			} else if (graph.getBorderType() == BorderType.Bevel) {
				Common.Draw_2x2BevelBorder(g, bounds, schm.getPaintColor(ColorName.HighlightLight), 
						schm.getPaintColor(ColorName.HighlightLight), schm.getPaintColor(ColorName.Shadow),
						schm.getPaintColor(ColorName.ShadowDark));
			}				
		}

		return img;
	}

}
