/*
 * Renders a line-graph widget into an ARGB image with Java2D. paint first asks getGraphRect for
 * the plot rectangle, which measures value labels and category labels to decide the insets. It
 * then derives a float pixels-per-unit scale and an origin line, and paints in this order:
 * background, area fills, ticks and labels, outline, series lines and points, and the border, so
 * each later layer covers the earlier ones. Each category's stackValue field is shared mutable
 * state: both stacked passes reset it to zero and then add each series' values to it in turn.
 * LineGetYGivenX and LineGetXGivenY interpolate along a segment for the column-by-column fills and
 * for clipping lines to the plot.
 */
package com.microchip.gfx.composer.widgettoolbox.linegraph;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.asset.stringtable.StringUtils;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.Scheme.ColorName;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Common.HAlignment;
import com.microchip.gfx.composer.widget.Widget.BackgroundType;
import com.microchip.gfx.composer.widget.Widget.BorderType;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraph.CategoryListItem;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraph.DataPointType;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraph.SeriesListItem;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraph.TickPosition;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

/**
 * Holds only static members. paint is the public entry point and the other methods are
 * package-level helpers it calls while laying out and drawing.
 */
public class Paint {

	// The minimum number of pixels between tick label edge and tick.
	public static final int LABEL_OFFSET_MIN_PIX = 5;

	// Category label rectangle for a category index.
	// Method assumes categoryIndex is a valid index (less than size of categories string collection).
	static void getCategoryTextRect(LineGraph graph, int categoryIndex, Rectangle graphRect, Rectangle textRect)
	{
		// The rectangle is zeroed first, so an index past the end or a null category returns an
		// empty rectangle at (0,0) rather than keeping values from an earlier call.
		textRect.x = 0;
		textRect.y = 0;
		textRect.height = 0;
		textRect.width = 0;
		if (categoryIndex >= graph.getCategories().size()) return;

		CategoryListItem category = graph.getCategories().get(categoryIndex); 
		if (category == null) return;
    	StringTableEntry categoryLabelStringAst = StringTable.getString(category.string);
    	Rectangle labelRect = categoryLabelStringAst.getRectangle();
		textRect.height = labelRect.height;
		textRect.width = labelRect.width;
		// Labels sit below the plot's bottom edge, pushed down by as much of the tick as hangs
		// below it. For example, with graphRect y=10, height=100 and tick length 6, Outside gives
		// y=10+100+6+5=121, Center gives 10+100+3+5=118, and Inside or hidden ticks give 115.
		if (graph.getCategoryAxisTicksVisible() && graph.getCategoryAxisTicksPosition() == TickPosition.Outside)
		{
			textRect.y = graphRect.y + graphRect.height + graph.getTickLength() + LABEL_OFFSET_MIN_PIX;
		}
		else if (graph.getCategoryAxisTicksVisible() && graph.getCategoryAxisTicksPosition() == TickPosition.Center)
		{
			textRect.y = graphRect.y + graphRect.height + graph.getTickLength() / 2 + LABEL_OFFSET_MIN_PIX;
		}
		else if (!graph.getCategoryAxisTicksVisible() || graph.getCategoryAxisTicksPosition() == TickPosition.Inside)
		{
			textRect.y = graphRect.y + graphRect.height + LABEL_OFFSET_MIN_PIX;
		}
		// Labels are centred on the same x that paint uses for data points. With value-area fill
		// and more than one category, the points run edge to edge as i*width/(n-1); otherwise n
		// points sit in n+1 equal gaps. For width 300 and n=4, that gives 0,100,200,300 or
		// 60,120,180,240. The multiplication happens before the integer division.
		if (graph.getFillValueArea() && graph.getCategories().size() > 1)
		{
			textRect.x = graphRect.x + categoryIndex * graphRect.width / (graph.getCategories().size() - 1) - textRect.width / 2;
		}
		else
		{
			textRect.x = graphRect.x + (categoryIndex + 1) * graphRect.width / (graph.getCategories().size() + 1) - textRect.width / 2;
		}
	}
	
	// Get the maximum rectangle required drawing all category labels.
	static void getCategoryLabelMaxDrawRect(LineGraph graph, Rectangle labelRect)
	{
		// Only width and height are outputs. x and y are left untouched, and the loop keeps the
		// largest width and the largest height seen, which may come from different labels.
		labelRect.height = 0;
		labelRect.width = 0;
		for (CategoryListItem category : graph.getCategories()) 
		{
	    	StringTableEntry categoryLabelStringAst = StringTable.getString(category.string);
	    	if (categoryLabelStringAst == null) 
	    	{
	    		// If we could not find the string, then do not allocate space.
	    		labelRect.width = 0;
	    		// A missing string resets both dimensions to zero, which drops the maxima taken
	    		// from earlier categories. Categories after it can still raise them again.
	    		labelRect.height = 0;
			} else {
				Rectangle stringRect = categoryLabelStringAst.getRectangle();
				if (stringRect.height > labelRect.height) labelRect.height = stringRect.height;
				if (stringRect.width > labelRect.width) labelRect.width = stringRect.width;
			}
		}
	}

	// Get the maximum rectangle required drawing the min/max value labels.
	static void getValueLabelMaxDrawRect(LineGraph graph, Rectangle textRect)
	{
        // Without a label font, both dimensions are zero, so getGraphRect reserves no room for
        // value labels.
        FontAsset valueLabelFont = graph.getLabelFont();
        if (valueLabelFont == null) 
        {
        	textRect.width = 0;
        	textRect.height = 0;
        	return;
        }
        
    	// Only the decimal text of the minimum and maximum values is measured, using the label
    	// font. The wider of the two supplies both width and height, and a tie picks the minimum's
    	// rectangle. For min -100 and max 50, the text "-100" is usually the wider.
    	Rectangle minRect = StringUtils.GetStringRectangle(String.valueOf(graph.getMinValue()), valueLabelFont);
    	Rectangle maxRect = StringUtils.GetStringRectangle(String.valueOf(graph.getMaxValue()), valueLabelFont);
        
    	if (maxRect.width > minRect.width)
    	{
    		textRect.width = maxRect.width;
    		textRect.height = maxRect.height;
    	} 
    	else
		{
    		textRect.width = minRect.width;
    		textRect.height = minRect.height;
		}
	}
	
	// Retrieve the rectangle of the graph itself.
	static void getGraphRect(LineGraph graph, Rectangle graphRect)
	{
		Dimension sz = graph.getSize();
		Rectangle categoryLabelMaxRect = new Rectangle(0, 0, 0, 0);
	    Rectangle valueLabelMaxRect = new Rectangle(0, 0, 0, 0);
	    
    	// The plot starts as the widget size minus the four margins. Each block below then moves
    	// an edge inward for ticks or labels that sit outside the plot.
    	graphRect.x = graph.getLeftMargin();
    	graphRect.y = graph.getTopMargin();
    	graphRect.height = sz.height - graph.getTopMargin() - graph.getBottomMargin();
    	graphRect.width = sz.width - graph.getLeftMargin() - graph.getRightMargin();
    	
    	// Outside value ticks stick out left of the plot by their full length and Center ticks by
    	// half of it, so the left edge moves right by that amount. Inside ticks need no room.
    	if (graph.getValueAxisTicksVisible())
    	{
    		if (graph.getValueAxisTicksPosition() == TickPosition.Outside)
    		{
    			graphRect.x += graph.getTickLength();
    			graphRect.width -= graph.getTickLength();
    		}
    		else if (graph.getValueAxisTicksPosition() == TickPosition.Center)
    		{
    			graphRect.x += graph.getTickLength() / 2;
    			graphRect.width -= graph.getTickLength() / 2;
    		}
    	}
    	
        FontAsset valueLabelFont = graph.getLabelFont();
        // The max-value label is vertically centred on the top edge, so half its height plus the
        // offset is reserved above. For example, a label 12 high moves y down by 6+5=11.
        if (graph.getValueAxisLabelsVisible() && valueLabelFont != null) 
        {
            getValueLabelMaxDrawRect(graph, valueLabelMaxRect);
            graphRect.y += (valueLabelMaxRect.height / 2) + LABEL_OFFSET_MIN_PIX;
            graphRect.height -= (valueLabelMaxRect.height / 2) + LABEL_OFFSET_MIN_PIX;
        }

        // Category ticks hang below the bottom edge in the same way: by their full length when
        // Outside and by half when Center.
        if (graph.getCategoryAxisTicksVisible())
        {
        	if (graph.getCategoryAxisTicksPosition() == TickPosition.Outside)
        	{
        		graphRect.height -= graph.getTickLength();
        	}
        	else if (graph.getCategoryAxisTicksPosition() == TickPosition.Center)
        	{
        		graphRect.height -= graph.getTickLength() / 2;
        	}
        }
        
        if (graph.getCategoryAxisLabelsVisible()) 
        {
        	getCategoryLabelMaxDrawRect(graph, categoryLabelMaxRect);
        }
        
    	// The bottom reserve is whichever is larger: the full category label height plus the
    	// offset, or half the value label height for the min label centred on the bottom edge. For
    	// category height 14 and value height 12, 14>6, so height shrinks by 19. With no category
    	// labels, it shrinks by 6.
    	if (categoryLabelMaxRect.height > valueLabelMaxRect.height / 2)
    	{
    		graphRect.height -= categoryLabelMaxRect.height + LABEL_OFFSET_MIN_PIX;
    	}
    	else if (valueLabelMaxRect.height != 0)
    	{
    		graphRect.height -= valueLabelMaxRect.height / 2;
    	}

    	// With value-area fill, the first and last category points sit on the plot's side edges,
    	// so half of a category label overhangs each side. For category width 40 and value width
    	// 30, 20>30 is false, so x moves by 30+5+5=40 and width shrinks by 40. The right side then
    	// loses another 20+5=25.
    	if (graph.getFillValueArea())
    	{
    		if (categoryLabelMaxRect.width / 2 > valueLabelMaxRect.width)
    		{
    			graphRect.x += (categoryLabelMaxRect.width / 2) + LABEL_OFFSET_MIN_PIX + 5;
    			graphRect.width -= (categoryLabelMaxRect.width / 2) + LABEL_OFFSET_MIN_PIX + 5;
    		}
    		else
    		{
    			graphRect.x += valueLabelMaxRect.width + LABEL_OFFSET_MIN_PIX + 5;
    			graphRect.width -= valueLabelMaxRect.width + LABEL_OFFSET_MIN_PIX + 5;
    		}
			graphRect.width -= (categoryLabelMaxRect.width / 2) + LABEL_OFFSET_MIN_PIX;
    	}
    	else
    	{
    		// Without value-area fill, the categories are inset from both edges, so only the value
    		// labels need room on the left. A zero width means hidden labels or no font, and then
    		// nothing is reserved.
    		if (valueLabelMaxRect.width != 0)
    		{
    			graphRect.x += valueLabelMaxRect.width + LABEL_OFFSET_MIN_PIX + 5;
    			graphRect.width -= valueLabelMaxRect.width + LABEL_OFFSET_MIN_PIX + 5;
    		}
    	}
	} // getGraphRect
	
	// Draw the label for a value axis tick mark.
	static void drawTickLabelWithValue(Graphics2D g, LineGraph graph, Point tickPoint, int value)
	{
		// Tick label is drawn to the left with right side near the tick.
		Point drawPoint = new Point(); 

		// The label's right edge ends the offset to the left of tickPoint.x. Its baseline is half
		// a font height below the tick, which roughly centres the text on it. For a tick at
		// (50,100), text width 20 and font height 12, it draws at (25,106). The caller sets the
		// colour, and without a label font nothing is drawn.
		FontAsset valueLabelFont = graph.getLabelFont();
        if (valueLabelFont != null) 
        {
			String valueStr = Integer.toString(value);
	        Rectangle rect = StringUtils.GetStringRectangle(valueStr, valueLabelFont);
	    	drawPoint.x = tickPoint.x - rect.width - LABEL_OFFSET_MIN_PIX;
	    	drawPoint.y =  tickPoint.y + valueLabelFont.getHeight() / 2;
	    	g.drawString(valueStr, drawPoint.x, drawPoint.y); 
        }
    }
	
	// Draw a data point element
	static void drawSeriesPoint(Graphics2D g, SeriesListItem series, Point point)
	{
		// A series whose scheme can't be found falls back to the default scheme.
		Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
		if (seriesScheme == null) seriesScheme = SchemeManager.getDefaultScheme();
		
		g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
		// pointType is stored as text and compared with the enum constant's name. Circle and
		// Square draw a shape of side pointSize centred on the point, filled or outlined by
		// fillPoints; any other type draws nothing.
		if (series.pointType.equals(DataPointType.Circle.toString()))
		{
			if (series.fillPoints)
			{
				Ellipse2D.Double circle = new Ellipse2D.Double(point.x - series.pointSize / 2, point.y - series.pointSize / 2
						, series.pointSize, series.pointSize);				
				g.fill(circle);
			}
			else {
				g.drawOval(point.x - series.pointSize / 2, point.y - series.pointSize / 2, series.pointSize, series.pointSize);
			}	
		}
		else if (series.pointType.equals(DataPointType.Square.toString()))
		{
			if (series.fillPoints)
			{
				g.fillRect(point.x - series.pointSize / 2, point.y - series.pointSize / 2, series.pointSize, series.pointSize);
			}
			else {
				g.drawRect(point.x - series.pointSize / 2, point.y - series.pointSize / 2, series.pointSize, series.pointSize);
			}	
		}
		
	}
	
	// Helper function for line clipping.
	// Given a y-coordinate, and the end-point coordinates of a line segment
	// return the x-axis coordinate along the line at the given y-coordinate.
	static int LineGetXGivenY(int x1, int y1, int x2, int y2, int y3)
	{
	    // A segment with no height gives every y the same answer, its first x.
	    if (y1 == y2)
	    {
	        // There is a corner-case where lines are horizontal or 
	        // nearly horizontal and we cannot get the projection to
	        // cross the y-coordinate anywhere.  This resolution is
	        // not completely satisfactory, but it's really the best we 
	        // can do...
	        return x1;
	    }
		
	    // Integer linear interpolation: the product is formed before the division, which truncates
	    // toward zero. For (0,0)-(10,20) at y3=5, it gives 0-(-10)(-5)/(-20)=0-(-2)=2, where the
	    // exact answer is 2.5.
	    return x1 - (x1 - x2) * (y1 - y3) / (y1 - y2);
	}

	// Helper function for line clipping.
	// Given an x-coordinate, and the end-point coordinates of a line segment
	// return the y-axis coordinate along the line at the given x-coordinate.
	static int LineGetYGivenX(int x1, int y1, int x2, int y2, int x3)
	{
	    // A segment with no width gives every x the same answer, its first y.
	    if (x1 == x2)
	    {
	        // There is a corner-case where lines are vertical or 
	        // nearly vertical and we cannot get the projection to
	        // cross the x-coordinate anywhere.  This resolution is
	        // not completely satisfactory, but it's really the best we 
	        // can do...
	        return y1;
	    }
	    
	    // For (0,100)-(20,60) at x3=5, it gives 100-(40)(-5)/(-20)=100-10=90, which is exact here.
	    // Values between the endpoints are truncated in the same way as LineGetXGivenY.
	    return y1 - (y1 - y2) * (x1 - x3) / (x1 - x2);
	}
	
	/**
	 * Builds a new image the size of the widget and paints the layers in a fixed order, because
	 * each later step must cover the earlier ones. The vertical scale is the plot height divided
	 * by max-min in float arithmetic. For example, a height of 200 over the range -50..150 gives
	 * 1.0 pixel per unit.
	 */
	public static BufferedImage paint(LineGraph graph)
	{
		Dimension sz = graph.getSize();
		Rectangle graphRect = new Rectangle();
		Point originPoint = new Point();
       	int originValue = 0;

        // This is the full widget area, used only for the border drawn last.
        Rectangle bounds = new Rectangle(new Point(0, 0), sz);

        BufferedImage img = new BufferedImage(sz.width, sz.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        Scheme schm = graph.getScheme();
        // The widget's own scheme supplies the axis, text and fill colours, with the default
        // scheme when none is set.
        if (schm == null) schm = SchemeManager.getDefaultScheme();
        
        // Only a Fill background paints Base over the widget. Otherwise the new ARGB image stays
        // fully transparent outside what is drawn later.
        if (graph.getBackgroundType() == BackgroundType.Fill)
        {
            g.setColor(schm.getPaintColor(ColorName.Base));
            g.fillRect(0, 0, sz.width, sz.height);
        }
        
    	// Retrieve the size available for the graph.
    	getGraphRect(graph, graphRect);
    	
    	// Pixels per value unit
		float pixelsPerUnit =  (graphRect.height / ((float)graph.getMaxValue() - graph.getMinValue()));

    	// The plot rectangle alone gets the Background colour, painted before any lines so that
    	// they stay visible on it.
    	if (graph.getFillGraphArea()) 
    	{
    		g.setColor(schm.getPaintColor(ColorName.Background));
    		g.fillRect(graphRect.x, graphRect.y, graphRect.width, graphRect.height);
    	}

        
        // The top and bottom plot edges double as the max and min value ticks. With Outside or
        // Center ticks, they are extended left by the tick length or half of it to match the
        // intermediate ticks.
        if (graph.getValueAxisTicksVisible())
        {
        	g.setColor(schm.getPaintColor(ColorName.Foreground));
        	if (graph.getValueAxisTicksPosition() == TickPosition.Outside)
        	{
        		g.drawLine(graphRect.x - graph.getTickLength(), graphRect.y, graphRect.x + graphRect.width, graphRect.y);
        		g.drawLine(graphRect.x - graph.getTickLength(), graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
            }
        	else if (graph.getValueAxisTicksPosition() == TickPosition.Center)
        	{
        		g.drawLine(graphRect.x - graph.getTickLength() / 2, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
        		g.drawLine(graphRect.x - graph.getTickLength() / 2, graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
            }
        	else
        	{
        		g.drawLine(graphRect.x, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
        		g.drawLine(graphRect.x, graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
            }
        }
        else
        {
    		g.drawLine(graphRect.x, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
    		g.drawLine(graphRect.x, graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
        }
        
        // The max and min labels sit at the top and bottom edges. The x is moved left to where the
        // tick begins, so the text ends just left of the tick rather than the plot.
        if (graph.getValueAxisLabelsVisible())
        {
        	Point drawPoint = new Point(0, 0); 
        	drawPoint.x = graphRect.x;
        	if (graph.getValueAxisTicksVisible())
        	{
        		if (graph.getValueAxisTicksPosition() == TickPosition.Outside)
        		{
        			drawPoint.x -=  graph.getTickLength();
        		}
        		else if (graph.getValueAxisTicksPosition() == TickPosition.Center)
        		{
        			drawPoint.x -=  graph.getTickLength() / 2;
        		}
        	}
			g.setColor(schm.getPaintColor(ColorName.Text));
        	drawPoint.y = graphRect.y;
            drawTickLabelWithValue(g, graph, drawPoint, graph.getMaxValue());
        	drawPoint.y = graphRect.y + graphRect.height;
            drawTickLabelWithValue(g, graph, drawPoint, graph.getMinValue());
        }
    	
        // The fill origin point.
        originPoint.x = graphRect.x;
        
        if (graph.getMinValue() < 0 && graph.getMaxValue() > 0)
        {
        	originPoint.y = graphRect.y + (int)(graph.getMaxValue() * pixelsPerUnit);
        	originValue = 0;
        }
        else if (graph.getMinValue() >= 0) // Graphing above zero
        {
        	originPoint.y = graphRect.y + graphRect.height;
        	originValue = graph.getMinValue();
        }
        else if (graph.getMaxValue() <= 0) // Graphing below zero
        {
        	originPoint.y = graphRect.y;
        	originValue = graph.getMaxValue();
        }

        // Ticks and gridlines share one loop. drawPoint.x is where a line starts and
        // drawEndPoint.x where it ends. Ticks end one tick length to the right, while gridlines
        // move the end to the plot's right edge, so with both a single line runs from the tick
        // start across the plot.
        if (graph.getValueAxisTicksVisible() || graph.getValueGridlinesVisible())
        {
        	Point drawPoint = new Point(0, 0);  // Where we drew the last tick
        	Point drawEndPoint = new Point(0, 0);
        	int value = 0; // Value of the tick.
        	
        	if (graph.getValueAxisTicksVisible())
        	{
        		if (graph.getValueAxisTicksPosition() == TickPosition.Outside)
        		{
        			drawPoint.x = graphRect.x - graph.getTickLength();
        		}
        		else if (graph.getValueAxisTicksPosition() == TickPosition.Center)
        		{
        			drawPoint.x = graphRect.x -  graph.getTickLength() / 2;
        		}
        		else if (graph.getValueAxisTicksPosition() == TickPosition.Inside)
        		{
        			drawPoint.x = graphRect.x;
        		}
				drawEndPoint.x = drawPoint.x + graph.getTickLength();
        	}
        	else
        	{
        		drawPoint.x = graphRect.x;  // Grid lines start from the graph edge
        	}
        	
        	if (graph.getValueGridlinesVisible())
        	{
        		drawEndPoint.x = graphRect.x + graphRect.width;
        	}

        	// Positive ticks step up from the origin value and stop below the max, because the top
        	// edge already serves as that tick. With origin y 170, scale 1, interval 50 and max
        	// 150, ticks fall at values 50 and 100, at y 120 and 70. Rows at or above the top edge
        	// are skipped.
        	if (graph.getMaxValue() > 0) // Plot some positive value tick marks
        	{
        		drawPoint.y = originPoint.y;
        		
            	for (value = originValue + graph.getTickInterval(); value < graph.getMaxValue(); value += graph.getTickInterval())
            	{
            		drawPoint.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
            		drawEndPoint.y = drawPoint.y;
            		if (drawPoint.y > graphRect.y)
            		{
            			g.setColor(schm.getPaintColor(ColorName.Foreground));
                    	g.drawLine(drawPoint.x, drawPoint.y, drawEndPoint.x, drawPoint.y);
                    	if (graph.getValueAxisLabelsVisible())
                    	{
                			g.setColor(schm.getPaintColor(ColorName.Text));
                            drawTickLabelWithValue(g, graph, drawPoint, value);
                    	}
            		}
                }
        	}

        	// Negative ticks step down from the origin value and stop above the min. Multiplying
        	// by -pixelsPerUnit turns a negative value difference into a downward offset. For
        	// origin y 170, interval 20 and min -50, values -20 and -40 land at y 190 and 210.
        	// Rows at or below the bottom edge are skipped.
        	if (graph.getMinValue() < 0) // Plot some negative value tick marks
        	{
        		drawPoint.y = originPoint.y;
            	for (value = originValue - graph.getTickInterval(); value > graph.getMinValue(); value -= graph.getTickInterval())
            	{
            		drawPoint.y = originPoint.y + (int)((value - originValue) * -pixelsPerUnit);
                	if (drawPoint.y < graphRect.y + graphRect.height)
                	{
            			g.setColor(schm.getPaintColor(ColorName.Foreground));
                    	g.drawLine(drawPoint.x, drawPoint.y, drawEndPoint.x, drawPoint.y);
                    	if (graph.getValueAxisLabelsVisible())
                    	{
                			g.setColor(schm.getPaintColor(ColorName.Text));
                            drawTickLabelWithValue(g, graph, drawPoint, value);
                    	}
                	}
                }
        	}
        }
        
        // Area fills come before the axis line, ticks, outline and series lines, which are drawn
        // over them. series.data is read by category index, so each series needs at least one
        // value per category.
        if (graph.getFillValueArea() && graph.getCategories().size() > 0 && graph.getDataSeries().size() > 0)
        {
        	// When stacked, each category's stackValue holds the running total of the series
        	// already handled. Each series fills the band between the previous total and the new
        	// total.
        	if (graph.getStacked()) 
        	{
        		// Initialize the stack values to 0.
            	for (CategoryListItem category : graph.getCategories()) 
            	{
            		// The totals must start at zero for each paint, because the values left from
            		// an earlier pass or an earlier paint would otherwise be added on.
            		category.stackValue = 0;
            	}        		

            	for (SeriesListItem series : graph.getDataSeries()) 
            	{
            		Point prevPoint = new Point(originPoint);
            		Point valuePoint = new Point(originPoint);
            		int categoryIndex = 0;

                	for (CategoryListItem category : graph.getCategories()) 
                	{
                		// Get the value for the next line point.
                		int value = series.data.get(categoryIndex);
                		
                		// Scheme to use for this series
                		Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
                		if (seriesScheme == null) seriesScheme = SchemeManager.getDefaultScheme();
                		
                		// Location the the category to add to the graph.
                		if (graph.getCategories().size() > 1)
                		{
                    		// Inside this fill block, value-area fill is on, so points run edge to
                    		// edge. A single category instead sits at the centre, at
                    		// (0+1)*width/2.
                    		valuePoint.x = originPoint.x + categoryIndex * graphRect.width / (graph.getCategories().size() - 1);
                		}
                		else
                		{
                    		valuePoint.x = originPoint.x + (categoryIndex + 1) * graphRect.width / (graph.getCategories().size() + 1);
                		}
                		
                		// Get the overall value after adding the stack to the current series value. 
                		// This is the top of the area we will fill for the current category
                		int topValue = category.stackValue; // Start value is previous series values 
                		topValue += value;  // topValue is now, prev series + current series value

                		// The top of this series' band at this category sits at the accumulated
                		// total, measured up from the origin line.
                		valuePoint.y = originPoint.y - (int)((topValue - originValue) * pixelsPerUnit);
                		
                		g.setColor(seriesScheme.getPaintColor(ColorName.Base));
                		// From the second category on, the band is filled between the previous and
                		// the current category. nowOld uses this category's stackValue, which is
                		// not yet updated, so it still holds the total below this series. prevOld
                		// subtracts the previous value because prevCategory.stackValue was already
                		// raised. For prior totals 5 and a previous value 10, 15-10 gives back the
                		// base of 5.
                		if (categoryIndex > 0)
                		{
                    		CategoryListItem prevCategory = graph.getCategories().get(categoryIndex-1);
                    		
                    		// We will clip the new now point between the current point and the old point.
                    		// We will clip the old now point between the previous point and the current point.
                    		// Think of these as parallel lines and the area between those lines is what we fill in.
                    		Point nowOld = new Point(valuePoint);
                    		Point nowNew = new Point(valuePoint);
                    		Point prevOld = new Point(prevPoint);
                    		Point prevNew = new Point(prevPoint);
                    		Point scanPointA = new Point();
                    		Point scanPointB = new Point();
                    		
                    		// new old point is previous topValue - current series value
                    		nowOld.y = originPoint.y - (int)((category.stackValue - originValue) * pixelsPerUnit);
                    		// previous old is previous topValue - previous series value 
                    		int prevOldValue = series.data.get(categoryIndex-1);
                    		prevOld.y = originPoint.y - (int)((prevCategory.stackValue - prevOldValue - originValue) * pixelsPerUnit);
                    		// One vertical segment per pixel column from the previous x up to, but
                    		// not including, the current x. A lies on this series' top line and B
                    		// on the line below it. Both are clamped to the plot's vertical range,
                    		// so the fill never spills outside it.
                    		for (scanPointA.x = prevNew.x; scanPointA.x < nowNew.x; scanPointA.x++)
                    		{
                    			// scanPointA is now, prev points
                    			scanPointA.y = LineGetYGivenX(prevNew.x, prevNew.y, nowNew.x, nowNew.y, scanPointA.x);
                    			if (scanPointA.y < graphRect.y)
                    			{
                    				scanPointA.y = graphRect.y;
                    			}
                    			else if (scanPointA.y > graphRect.y + graphRect.height)
                    			{
                    				scanPointA.y = graphRect.y + graphRect.height;
                    			}
                    			
                    			// scanPointB is old, prev clipped not to go outside upper limit of fill area
                    			scanPointB.x = scanPointA.x;
                    			scanPointB.y = LineGetYGivenX(prevOld.x, prevOld.y, nowOld.x, nowOld.y, scanPointA.x);
                    			if (scanPointB.y < graphRect.y)
                    			{
                    				scanPointB.y = graphRect.y;
                    			}
                    			else if (scanPointB.y > graphRect.y + graphRect.height)
                    			{
                    				scanPointB.y = graphRect.y + graphRect.height;
                    			}
                    			
                    			g.drawLine(scanPointA.x, scanPointA.y, scanPointB.x, scanPointB.y);
                    		}
                		}

                		// stackValue is only raised after the fill, because the fill reads the old
                		// total. The next category's fill and the next series both read the raised
                		// value as described above.
                		categoryIndex++;
                		category.stackValue = topValue;

                		prevPoint.x = valuePoint.x;
                		prevPoint.y = valuePoint.y;

                	}
            	}

        		
        	}
        	else  // Not stacked series
        	{
        		// Draw each series in the graph
        		for (SeriesListItem series : graph.getDataSeries())
        		{
            		// Without stacking, each series fills from its own polyline to the origin
            		// line. Later series are painted over earlier ones where they overlap.
            		Point prevPoint = new Point(originPoint);
            		Point valuePoint = new Point(originPoint);
            		int categoryIndex = 0;
            		Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
            		if (seriesScheme == null) seriesScheme = SchemeManager.getDefaultScheme();

            		for (CategoryListItem category : graph.getCategories()) 
            		{
                		// Get the value for the next line point.
                		int value = series.data.get(categoryIndex);

                		// Location the the category to add to the graph.
                		if (graph.getFillValueArea() && graph.getCategories().size() > 1)
                		{
                    		valuePoint.x = originPoint.x + categoryIndex * graphRect.width / (graph.getCategories().size() - 1);
                		}
                		else
                		{
                    		valuePoint.x = originPoint.x + (categoryIndex + 1) * graphRect.width / (graph.getCategories().size() + 1);
                		}
                		// A value at or above the origin value is drawn above the origin line and
                		// a smaller one below it. If neither condition holds, valuePoint.y keeps
                		// the y from the previous category, or the origin's y for the first
                		// category.
                		if (value >= originValue && graph.getMaxValue() > originValue)  // value is above 0
                		{
                			valuePoint.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
                		}
                		else if (value < originValue && graph.getMinValue() < originValue) // value is below 0
                		{
                			valuePoint.y = originPoint.y + (int)((originValue - value) * pixelsPerUnit);
                		}

                		// Each pixel column from the previous x through the current x, both
                		// included, gets a vertical line. It runs from the interpolated polyline
                		// y, clamped to the plot's top and bottom, to the origin line.
                		if (categoryIndex > 0)
                		{
                			// From the line between the previous point and the value point,
                			// draw vertical lines down to the origin.
                			Point scanPoint = new Point(prevPoint);
                			g.setColor(seriesScheme.getPaintColor(ColorName.Base));
                			// Fill in the vertical lines between the previous X point and the most recently calculated X point
                			while (scanPoint.x <= valuePoint.x)
                			{
                				// Special cases occur in horizontal or vertical lines which go off the graph.
                				// On horizontal lines the scan point will hit a value outside of the draw region.
                				// On vertical lines the scan point will get there quickly, but may still need
                				// drawn to modify.
                				scanPoint.y = LineGetYGivenX(prevPoint.x, prevPoint.y, valuePoint.x, valuePoint.y, scanPoint.x);
                				if (scanPoint.y <= graphRect.y)
                    			{
                					scanPoint.y = graphRect.y;                				
                    			}
                    			else if (scanPoint.y >= graphRect.y + graphRect.height)
                    			{
                    				scanPoint.y = graphRect.y + graphRect.height;
                    			}
                				
                				g.drawLine(scanPoint.x, scanPoint.y, scanPoint.x, originPoint.y);
                				scanPoint.x++;
                			}
                		}

                		categoryIndex++;
                		prevPoint.x = valuePoint.x;
                		prevPoint.y = valuePoint.y;
                	}
        		}
        	}  // Not stacked
        }
        
        // The zero line and its "0" label are drawn only when the origin value is 0. That happens
        // when the range spans zero or when the min or max is exactly zero. It is drawn after the
        // fills, so it stays visible over them.
        if (originValue == 0)
        {
            Point drawPoint = new Point(originPoint);
            g.setColor(schm.getPaintColor(ColorName.Foreground));
        	if (graph.getValueAxisTicksVisible())
        	{
        		if (graph.getValueAxisTicksPosition() == TickPosition.Outside)
        		{
        			drawPoint.x -= graph.getTickLength();
        		}
        		if (graph.getValueAxisTicksPosition() == TickPosition.Center)
        		{
        			drawPoint.x -= graph.getTickLength() / 2;
        		}
        		g.drawLine(drawPoint.x, drawPoint.y, graphRect.x + graphRect.width, drawPoint.y);
        	}
        	else
        	{
        		g.drawLine(drawPoint.x, drawPoint.y, graphRect.x + graphRect.width, drawPoint.y);
        	}
        	
			if (graph.getValueAxisLabelsVisible())
			{
    			g.setColor(schm.getPaintColor(ColorName.Text));
                drawTickLabelWithValue(g, graph, drawPoint, originValue);
			}
        }

        
        if (graph.getCategories().size() > 0)
        {
            int categoryIndex = 0;

            // Category ticks hang from the origin line, not the plot's bottom edge. Outside ticks
            // point down from it, Center ticks straddle it and Inside ticks sit above it.
            Point drawPoint = new Point(originPoint); 
        	int length = graph.getTickLength();
        	
        	if (graph.getCategoryAxisTicksPosition() == TickPosition.Outside)
        	{
        		drawPoint.y = originPoint.y;
        	}
        	else if (graph.getCategoryAxisTicksPosition() == TickPosition.Center)
        	{
        		drawPoint.y = originPoint.y - graph.getTickLength() / 2;
        	}
        	else if (graph.getCategoryAxisTicksPosition() == TickPosition.Inside)
        	{
        		drawPoint.y = originPoint.y - graph.getTickLength();
        	}
        	// If a tick would start above the plot, it is cut to start at the top edge and
        	// shortened to end at the origin line.
        	if (drawPoint.y < graphRect.y)
        	{
        		length = originPoint.y - graphRect.y;
        		drawPoint.y = graphRect.y;
        	}
        	
        	for (CategoryListItem category : graph.getCategories()) 
        	{
        		// This equal-slot x only gates the tick. For any index below n and a positive
        		// width, it lies left of the right edge. The tick itself is then moved to the same
        		// x the data points use.
        		drawPoint.x = graphRect.x + categoryIndex * graphRect.width / (graph.getCategories().size());
        		if (graph.getCategoryAxisTicksVisible() && drawPoint.x < graphRect.x + graphRect.width)
        		{
        			g.setColor(schm.getPaintColor(ColorName.Foreground));
        			if (graph.getFillValueArea() && graph.getCategories().size() > 1)
        			{
        				drawPoint.x = graphRect.x + categoryIndex * graphRect.width / (graph.getCategories().size() - 1);
        			}
        			else
        			{
                		drawPoint.x = graphRect.x + (categoryIndex + 1) * graphRect.width / (graph.getCategories().size() + 1);
        			}
        			g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x, drawPoint.y + length);
        		}

        		// Labels are positioned by getCategoryTextRect below the plot's bottom edge, not
        		// at the origin line. Categories whose string isn't in the string table get no
        		// label.
        		if (graph.getCategoryAxisLabelsVisible())
        		{
					Rectangle labelRect = new Rectangle();

	        		// Graph the category labels
			    	StringTableEntry categoryLabelStringAst = StringTable.getString(category.string);
			    	if (categoryLabelStringAst != null) // Don't draw missing strings
			    	{
			        	getCategoryTextRect(graph, categoryIndex, graphRect, labelRect);
				        BufferedImage textImg = categoryLabelStringAst.render(HAlignment.Left,
				                                                              schm.getPaintColor(ColorName.Text));
				        g.drawImage(textImg, labelRect.x, labelRect.y, null);
			    	}
        		}
        		categoryIndex++;
        	}
        }

        // Paint the subtick marks
        if (graph.getValueAxisSubticksVisible() && graph.getValueAxisTicksVisible())
        {
    		// Subticks are half a tick long. When Center, they straddle the left edge; when
    		// Outside, they sit fully left of it. They only appear when both subticks and major
    		// ticks are visible.
    		Point drawPoint = new Point(); 
        	int subTickLength = graph.getTickLength() / 2;
        	int value;  // Value of each point to draw
	        drawPoint.y = originPoint.y;

        	if (graph.getValueAxisSubticksPosition() == TickPosition.Outside)
        	{
    			drawPoint.x =  graphRect.x - subTickLength;
			}
			else if (graph.getValueAxisSubticksPosition() == TickPosition.Center)
			{
    			drawPoint.x =  graphRect.x - subTickLength / 2;
			}
        	else if (graph.getValueAxisSubticksPosition() == TickPosition.Inside)
        	{
    			drawPoint.x =  graphRect.x;
			}

        	g.setColor(schm.getPaintColor(ColorName.Foreground));
          	// This uses the same stepping as the major ticks but with the subtick interval.
          	// Positions that land on a major tick simply redraw over it, and rows at or above the
          	// top edge are skipped.
          	for (value = originValue + graph.getSubtickInterval(); value < graph.getMaxValue(); value += graph.getSubtickInterval())
        	{
        		drawPoint.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
		        if (drawPoint.y > graphRect.y)
		        {
		        	g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x + subTickLength, drawPoint.y);
		        }
	        }
        	g.setColor(schm.getPaintColor(ColorName.Foreground));
          	drawPoint.y = originPoint.y;
        	for (value = originValue - graph.getSubtickInterval(); value > graph.getMinValue(); value -= graph.getSubtickInterval())
          	{
	        	// This mirrors the negative major ticks. For origin y 170, scale 1 and subtick
	        	// interval 10, the value -10 lands at y 180.
	        	drawPoint.y = originPoint.y + (int)((originValue - value) * pixelsPerUnit);
		        if (drawPoint.y < graphRect.y + graphRect.height)
		        {
		        	g.drawLine(drawPoint.x, drawPoint.y, drawPoint.x + subTickLength, drawPoint.y);
		        }
        	}
        }

        
        // Always draw an outline rectangle around the graph area
        g.setColor(schm.getPaintColor(ColorName.Foreground));
        // The outline is painted after the fills, ticks and zero line, so area fills never hide
        // the plot's edges.
        g.drawLine(graphRect.x, graphRect.y, graphRect.x, graphRect.y + graphRect.height);
        g.drawLine(graphRect.x + graphRect.width, graphRect.y, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
        g.drawLine(graphRect.x, graphRect.y, graphRect.x + graphRect.width, graphRect.y);
        g.drawLine(graphRect.x, graphRect.y + graphRect.height, graphRect.x + graphRect.width, graphRect.y + graphRect.height);
        
        // Graph the series
        if (graph.getCategories().size() > 0 && graph.getDataSeries().size() > 0)
        {
        	
        	// The stacked totals are reset again, because the fill pass above left them holding
        	// the full sums. Without this, every line would be drawn at twice its height.
        	if (graph.getStacked()) 
        	{
        		// Initialize the stack values to 0.
            	for (CategoryListItem category : graph.getCategories()) 
            	{
            		category.stackValue = 0;
            	}        		

             	for (SeriesListItem series : graph.getDataSeries()) 
            	{
            		Point valuePoint = new Point(originPoint);  // Point for the current data
            		int categoryIndex = 0;
            		Scheme seriesScheme = SchemeManager.getScheme(series.scheme);
            		if (seriesScheme == null) seriesScheme = SchemeManager.getDefaultScheme();

                	for (CategoryListItem category : graph.getCategories()) 
                	{
                		// Get the value for the next line point.
                		int value = series.data.get(categoryIndex);

                		// Location the the category to add to the graph.
                		if (graph.getFillValueArea() && graph.getCategories().size() > 1)
                		{
                    		// The x rule matches the fill pass and getCategoryTextRect, so the
                    		// lines, fills, ticks and labels line up on the same columns.
                    		valuePoint.x = originPoint.x + categoryIndex * graphRect.width / (graph.getCategories().size() - 1);
                		}
                		else
                		{
                    		valuePoint.x = originPoint.x + (categoryIndex + 1) * graphRect.width / (graph.getCategories().size() + 1);
                		}
                		
                		// Value at Y-coordinate for the category value is the sum of the series value, and 
                		// the sum of all previous series values.  The category.stackValue contains the
                		// sum of the previous values.
                		int topValue = category.stackValue + value;
               			valuePoint.y = originPoint.y - (int)((topValue - originValue) * pixelsPerUnit);
                		// The segment runs from the previous category's top to this one's.
                		// prevCategory.stackValue was already raised to include this series, so
                		// start is this series' previous top. start.x repeats the x rule for
                		// index-1.
                		if (series.drawLines && categoryIndex > 0)
                		{
                			Point start = new Point();
                			Point end = new Point();

                			// Track the X,Y position of the top of the previous value.
                			if (categoryIndex > 0)
                			{
                	    		CategoryListItem prevCategory = graph.getCategories().get(categoryIndex-1);
                    			if (graph.getFillValueArea() && graph.getCategories().size() > 1)
                    			{
                        			start.x = originPoint.x + (categoryIndex-1) * graphRect.width / (graph.getCategories().size() - 1);
                    			}
                    			else
                    			{
                        			start.x = originPoint.x + categoryIndex * graphRect.width / (graph.getCategories().size() + 1);
                    			}
                    			start.y = originPoint.y - (int)((prevCategory.stackValue - originValue) * pixelsPerUnit);
                			}
                			end.x = valuePoint.x;
                			end.y = valuePoint.y;
                			
                    		// Clip the drawn line to avoid drawing outside of the graph area.
            				if (start.y < graphRect.y)
            				{
            					start.x = LineGetXGivenY(start.x, start.y, valuePoint.x, valuePoint.y, graphRect.y);
            					start.y = graphRect.y;
            				} 
                			else if (start.y > graphRect.y + graphRect.height)
                			{
                				start.x = LineGetXGivenY(start.x, start.y, valuePoint.x, valuePoint.y, graphRect.y + graphRect.height);
        						start.y = graphRect.y + graphRect.height;
        					}
                			if (end.y < graphRect.y)
                			{
            					end.x = LineGetXGivenY(end.x, end.y, start.x, start.y, graphRect.y);
            					end.y = graphRect.y;
        					}
                			else if (end.y > graphRect.y + graphRect.height)
        					{
        						end.x = LineGetXGivenY(end.x, end.y, start.x, start.y, graphRect.y + graphRect.height);
        						end.y = graphRect.y + graphRect.height;
        					}
                			g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
                			g.drawLine(start.x, start.y, end.x, end.y);
                			
                		}
                		
                		// Add the data points last so that they paint over the line drawing
                        if (! series.pointType.equals(DataPointType.None.toString())
                        		&& valuePoint.y >= graphRect.y && valuePoint.y <= graphRect.y + graphRect.height)
                        {
            				g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
                        	drawSeriesPoint(g, series, valuePoint);
                        }

                		categoryIndex++;
                		// Raising the total after drawing keeps the next category's start.y and
                		// the next series' base correct.
                		category.stackValue = topValue;
                	}
            	}             		
        	}
        	else // not stacked, draw series independently
        	{
         		// Graph the series
        		for (SeriesListItem series : graph.getDataSeries()) 
        		{
            		// prevPoint carries the previous category's unclipped point to the next
            		// iteration, so each segment joins the true data points.
            		Point prevPoint = new Point(originPoint);
            		Point valuePoint = new Point(originPoint);
            		int categoryIndex = 0;
                	Scheme seriesScheme = SchemeManager.getScheme(series.scheme);

                	if (seriesScheme == null) seriesScheme = SchemeManager.getDefaultScheme();
                	for (CategoryListItem category : graph.getCategories()) 
                	{
                		// Get the value for the next line point.
                		int value = series.data.get(categoryIndex);

                		// Location the the category to add to the graph.
                		if (graph.getFillValueArea() && graph.getCategories().size() > 1)
                		{
                    		valuePoint.x = originPoint.x + categoryIndex * graphRect.width / (graph.getCategories().size() - 1);
                		}
                		else
                		{
                    		valuePoint.x = originPoint.x + (categoryIndex + 1) * graphRect.width / (graph.getCategories().size() + 1);
                		}

            			g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
                		// These two branches cover every value, so valuePoint.y is always
                		// recomputed here, unlike in the fill pass.
                		if (value >= originValue)  // value is above 0
                		{
                			valuePoint.y = originPoint.y - (int)((value - originValue) * pixelsPerUnit);
                		}
                		else if (value < originValue) // value is below 0
                		{
                			valuePoint.y = originPoint.y + (int)((originValue - value) * pixelsPerUnit);
                		}
                		
                		if (series.drawLines && categoryIndex > 0)
                		{
                			// Both ends are clipped against the original unclipped segment. y is
                			// clamped to the edge first, and x is then interpolated at that y, so
                			// a steep segment leaving the plot ends exactly on the edge.
                			Point start = new Point(prevPoint); // Use the previous point, but adjust
                			Point end = new Point(valuePoint); // X to force clipping to new Y limit

                    		// Clip the drawn line to avoid drawing outside of the graph area.
            				if (start.y < graphRect.y)
            				{
            					start.y = graphRect.y;
            					start.x = LineGetXGivenY(prevPoint.x, prevPoint.y, valuePoint.x, valuePoint.y, start.y);
            				} 
                			else if (start.y > graphRect.y + graphRect.height)
                			{
                				start.y = graphRect.y + graphRect.height;
            					start.x = LineGetXGivenY(prevPoint.x, prevPoint.y, valuePoint.x, valuePoint.y, start.y);
        					}
         			
                			if (end.y < graphRect.y)
                			{
                				end.y = graphRect.y;
            					end.x = LineGetXGivenY(prevPoint.x, prevPoint.y, valuePoint.x, valuePoint.y, end.y);
        					}
                			else if (end.y > graphRect.y + graphRect.height)
        					{
        						end.y = graphRect.y + graphRect.height;
            					end.x = LineGetXGivenY(prevPoint.x, prevPoint.y, valuePoint.x, valuePoint.y, end.y);
        					}
                			
                			if (series.drawLines && categoryIndex > 0)
                    		{
                    			g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
                    			g.drawLine(start.x, start.y, end.x, end.y);
                    		}
                		}
                		
                		// Add the data points last so that they paint over the line drawing
                        if (! series.pointType.equals(DataPointType.None.toString())
                        		&& valuePoint.y >= graphRect.y && valuePoint.y <= graphRect.y + graphRect.height)
                        {
            				g.setColor(seriesScheme.getPaintColor(ColorName.Foreground));
                        	drawSeriesPoint(g, series, valuePoint);
                        }
                		
                		categoryIndex++;
                		prevPoint.x = valuePoint.x;
                		prevPoint.y = valuePoint.y;
                	}
        		}
        	} 
        }

        // The border colours come from the scheme: Line uses ShadowDark, and Bevel uses highlight
        // and shadow shades. Any other border type draws no border.
        g.setColor(schm.getPaintColor(ColorName.Text));

        // Must be last thing painted!
        if (graph.getBorderType() == BorderType.Line)
        {
            // The border is drawn last around the whole widget, so no graph content can cover it.
            Common.Draw_LineBorder(g, bounds, schm.getPaintColor(ColorName.ShadowDark));
        }
        else if (graph.getBorderType() == BorderType.Bevel)
        {
            Common.Draw_2x2BevelBorder(g, bounds, 
                    schm.getPaintColor(ColorName.HighlightLight),
                    schm.getPaintColor(ColorName.HighlightLight),
                    schm.getPaintColor(ColorName.Shadow),
                    schm.getPaintColor(ColorName.ShadowDark));        		
        }
       
        // The caller owns the returned image. Its Graphics2D is not kept anywhere outside this
        // method.
        return img;
	}
}
