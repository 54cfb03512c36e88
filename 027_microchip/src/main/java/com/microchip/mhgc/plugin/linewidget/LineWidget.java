package com.microchip.mhgc.plugin.linewidget;

import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.property.basetypes.IntegerProperty;
import com.microchip.utils.property.model.CategoryNode;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements a line Widget, drawn between a start point and an end point.
 * 
 * The actions that can be applied to a LineWidget are listed in the {@link ActionDefinitions} class.
 */
public class LineWidget extends Widget
{	
	IntegerProperty p1x;
	IntegerProperty p1y;
	IntegerProperty p2x;
	IntegerProperty p2y;

	/**
	 * Creates a new LineWidget, initializing its properties to default values.
	 * 
	 * @param name
	 */
	public LineWidget(String name)
	{
		// The property model must exist before the size and background are set, because
		// drawBackground and the point fields are used right after.
		super(name);
		
		createPropertyModel();
		
		setBorderType(BorderType.None);
		drawBackground.setValue(false);
		
		// The default 100 by 100 size matches the default end point (100,100), so a new line runs
		// corner to corner across its bounds.
		setSize(new Dimension(100,100));
	}

	/**
	 * @return The type of the Widget instanced
	 */
	@Override
	public String getType()
	{
		// The type is the factory's name, LineWidget, so it stays in step with the name registered
		// in Plugin.load.
		return (new Factory()).getName();
	}

	/**
	 * @return The factory that instances this Widget
	 */	
	@Override
	public WidgetFactory getFactory()
	{
		return (new Factory());
	}

	/**
	 * Creates and attaches to the LineWidget instance the proper PropertyModel.
	 * 
	 * Each property is created with default values and described as follows:
	 * <ul>
	 * <li><code>Start X</code>: the X component of the start point.</li>
	 * <li><code>Start Y</code>: the Y component of the start point.</li>
	 * <li><code>End X</code>: the X component of the end point.</li>
	 * <li><code>End Y</code>: the Y component of the end point.</li>
	 * </ul>
	 */
	private void createPropertyModel()
	{
		CategoryNode pCategory = getPropertyModel().addCategory("Line", "Line");  
		
		p1x = new IntegerProperty("P1X", "Start X", 0);
		p1x.setHelpText("The X component of the start point.");
		pCategory.addProperty(p1x);
		p1y = new IntegerProperty("P1Y", "Start Y", 0);
		p1y.setHelpText("The Y component of the start point.");
		pCategory.addProperty(p1y);
		// The end point defaults to (100,100) while the start point defaults to (0,0).
		p2x = new IntegerProperty("P2X", "End X", 100);
		p2x.setHelpText("The X component of the end point.");
		pCategory.addProperty(p2x);
		p2y = new IntegerProperty("P2Y", "End Y", 100);
		p2y.setHelpText("The Y component of the end point.");
		pCategory.addProperty(p2y);
	}
	
	@Override
	public Widget clone()
	{
		// A fresh widget is built through the factory and then has the base state copied onto it;
		// the point fields themselves are copied only as far as the base copyTo reaches.
		LineWidget l = (LineWidget) (new Factory()).createWidget();
		copyTo(l);
		return l;
	}
	
	public void copyTo(LineWidget img)
	{
		super.copyTo(img);
	}
	
	@Override
	public BufferedImage paintObject() 
	{
		return Paint.paint(this);
	}

	/**
	 * @return A list containing the code configuration flags names that the current Widget supports 
	 */	
	@Override
	public List<String> getConfigurationFlags()
	{
		// Returns a new empty list on every call, since this widget supports no configuration
		// flags.
		return new ArrayList<String>();
	}

}
