/*
 * Defines a chart widget that holds an ordered list of slices, each with a value, radius, offset
 * and scheme name, plus editable chart settings. The settings are start angle, center angle, label
 * visibility, label offset and label font. Each setting is a property whose change triggers a
 * repaint, and the typed getters and setters read and write those property values. The slice list
 * is edited in place by a configuration dialog, rebuilt from a JSON "data" array on load, and
 * written back under the same keys on save. Its size also drives the memory estimate, and drawing
 * is handed to a separate painter.
 */
package com.microchip.gfx.composer.widgettoolbox.piechart;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.FontAssetProperty;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PieChart extends Widget	{
	
	/**
	 * Fixed cost added once per chart, whatever the slice count.
	 */
	private static int memoryUsage = 168;		// base memory footprint in bytes

	/**
	 * Added once for each slice in the list, so the estimate grows linearly with slice count.
	 */
	private static int listItemSize = 64;		// memory footprint per data item in bytes

	private IntegerProperty startAngle;
	private IntegerProperty centerAngle;
	/**
	 * Shared by reference with the configuration dialog, so edits made there change this list
	 * directly.
	 */
	private List<DataListItem> data = new ArrayList<>();
	private IntegerProperty selectedIndex;			//VALUE NOT YET USED
	private BooleanProperty labelsVisible;
	private IntegerProperty labelsOffset;
	private FontAssetProperty labelFont;
	private ButtonProperty dataListConfigure;

	//EVENTS
	private UIEventProperty pressedEventProperty;
	private UIEvent pressedEvent;
	
	/**
	 * Holds the one open scheme helper window, or null when none is open, so the button never
	 * opens a second copy.
	 */
	private SchemeHelper schm;
        
    public static class DataListItem {
        public int value = 0;
        public int radius = 0;
        public int offset = 0;
        public String scheme = null;
    }

	private static Factory factory = new Factory();
	
	/**
	 * The event must be built before createPropertyModel runs, because that method wraps it in a
	 * property. The "Scheme" property must already exist in the model built by the superclass.
	 */
	public PieChart(String name) {
		super(name);
		
		//set defaults & misc
		data.add(new DataListItem());
		data.get(0).value = 100;
		data.get(0).radius = 50;
		data.get(0).scheme = SchemeManager.getDefaultScheme().getName();

		pressedEvent = new UIEvent(this, "PressedEvent",	"Pressed");
		pressedEvent.setDescription("This event is generated when the chart is pressed.");
		pressedEvent.setHelpText("Enables chart pressed event.");
		events.add(pressedEvent);

		createPropertyModel();
		
		setBorderType(Widget.BorderType.None);
		setBackgroundType(Widget.BackgroundType.None);
		setSize(new Dimension(101, 101)); // initial size of a new chart
	}

	@Override
	public int getMemoryUsage() {
		// For example, one slice gives 168 + 64 = 232, and three slices give 168 + 192 = 360.
		return memoryUsage + (data.size() * listItemSize);
	}

	public static WidgetFactory Factory() {
		return factory;
	}

	@Override
	public WidgetFactory getFactory() {
		return factory;
	}

	private void createPropertyModel() {
		//Special Scheme Property
		Property schemeProp = getPropertyModel().getProperty("Scheme");
		schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

			public PropertyModel.ButtonAction.Type getType() {
				return Type.Help;
			}

			public void handleButtonAction() {
				// Opens the helper only when none is showing. The close listener resets the field,
				// so the next press opens a fresh window.
				if (schm == null) {
					schm = new SchemeHelper(UI.getRootWindow(), false);
					schm.setLocationRelativeTo(UI.getRootWindow());
					schm.setVisible(true);
					schm.addWindowListener(new WindowAdapter() {

						@Override
						public void windowClosed(WindowEvent evt) {
							schm = null;
						}
					});
				} else {
					// A second press while the helper is open just brings the existing window
					// forward.
					schm.requestFocus();
				}
			}
		});

		//CREATE PROPERTIES
		CategoryNode category = getPropertyModel().addCategory("PieChart", "Pie Chart");

		startAngle = new IntegerProperty("StartAngle", "StartAngle", 0);
		startAngle.addTrigger(new WidgetRepaintTrigger(this));
		startAngle.setHelpText("The pie chart start angle.");
		startAngle.setValidator(new Validator() {

			// Rejects values outside -360 to 360, so the start angle may be at most one full turn
			// either way.
			public boolean validate(Object obj) {
				Integer val = (Integer) obj;
				return (val >= -360 && val <= 360);
			}
		});
		category.addProperty(startAngle);
		
		centerAngle = new IntegerProperty("CenterAngle", "CenterAngle", 180);
		centerAngle.addTrigger(new WidgetRepaintTrigger(this));
		centerAngle.setHelpText("The pie chart center angle. The chart is drawn counter-clockwise from the start angle if the center angle is positive, clockwise if negative.");
		centerAngle.setValidator(new Validator() {

			// Uses the same one-turn limit as the start angle. The sign chooses the drawing
			// direction given in the help text.
			public boolean validate(Object obj) {
				Integer val = (Integer) obj;
				return (val >= -360 && val <= 360);
			}
		});
		category.addProperty(centerAngle);
		
        dataListConfigure = new ButtonProperty("Configure", "Data Configuration Dialog", "Open");
		dataListConfigure.setHelpText("Press button to launch Data Configuration Dialog.");
		dataListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger() {
            public void onButtonTriggered() {
                // The dialog receives the live list rather than a copy, so its changes apply
                // without a separate commit step.
                PieChartValuesConfigureDialog lcd = new PieChartValuesConfigureDialog(data);
                lcd.setVisible(true);
            }
        });
        category.addProperty(dataListConfigure);

		labelsVisible = new BooleanProperty("LabelsVisible", "Labels Visible", true);
		labelsVisible.addTrigger(new WidgetRepaintTrigger(this));
		labelsVisible.setHelpText("Show/hide labels.");
		category.addProperty(labelsVisible);

		labelsOffset = new IntegerProperty("LabelsOffset", "Labels Offset", 40);
		labelsOffset.addTrigger(new WidgetRepaintTrigger(this));
		labelsOffset.setHelpText("The labels offset from center.");
		labelsOffset.setValidator(new Validator() {
			// Only negative offsets are rejected. Zero places labels at the center.
			public boolean validate(Object obj) {
				Integer val = (Integer)obj;
				return (val >= 0);
			}
		});
		category.addProperty(labelsOffset);

		labelFont = new FontAssetProperty("Font", "Font", true);
		labelFont.addTrigger(new WidgetRepaintTrigger(this));
		labelFont.setHelpText("The font to use for the data labels.");
		category.addProperty(labelFont);

		CategoryNode eventCat = getPropertyModel().addCategory("Events", "Events");
		pressedEventProperty = new UIEventProperty(pressedEvent);
		eventCat.addProperty(pressedEventProperty);
	}

	public boolean getLabelsVisible() {
		// Casts the stored value. This assumes the property always holds a Boolean, which its
		// validated setter supplies.
		return ((Boolean)labelsVisible.getValue()).booleanValue();
	}

	public boolean setLabelsVisible(boolean val) {
		return labelsVisible.setValue(Boolean.valueOf(val));
	}
	
	public int getCenterAngle() {
		return ((Integer)centerAngle.getValue()).intValue();
	}

	public boolean setCenterAngle(int val) {
		return centerAngle.setValue(Integer.valueOf(val));
	}
	
	public int getLabelsOffset() {
		return ((Integer)labelsOffset.getValue()).intValue();
	}

	public boolean setLabelsOffset(int val) {
		return labelsOffset.setValue(Integer.valueOf(val));
	}

	public int getStartAngle() {
		return ((Integer)startAngle.getValue()).intValue();
	}

	public boolean setStartAngle(int val) {
		return startAngle.setValue(Integer.valueOf(val));
	}

	public int getSelectedIndex() {
		return ((Integer)selectedIndex.getValue()).intValue();
	}

	public boolean setSelectedIndex(int val) {
		return selectedIndex.setValue(Integer.valueOf(val));
	}
	
	public FontAsset getLabelFont() {
		return labelFont.getFont();
	}
	
	public String getLabelFontName() {
		// Checks for a null font first, so a chart with no font assigned reports a null name.
		if(labelFont.getFont() == null)
			return null;
		else
			return labelFont.getFontName();
	}

	public boolean setLabelFont(String val) {
		return labelFont.setValue(val);
	}
	
	public List<DataListItem> getData() {
		// Returns a read-only view of the live list. Later changes through clearData or
		// addDataItem show through it, but callers cannot modify it.
		return Collections.unmodifiableList(data);
	}
	
	public void clearData() {
		// Leaves the chart with zero slices, and the memory estimate drops to the base cost.
		data.clear();
	}
	
	public void addDataItem(DataListItem item) {
		// Appends without copying or validating, so the caller's object becomes part of the
		// chart's state.
		data.add(item);
	}
	
	@Override
	public void readData(JSONObject obj) throws Exception {
		super.readData(obj);
		
		// A stored object without a "data" key keeps the current list, for example the default
		// single slice from the constructor.
		if(!obj.has("data")) {
			return;
		}
		
		// Clears only after the key is known to exist, so loading replaces the slices rather than
		// appending to them.
		data.clear();
		
		JSONArray dataArray = obj.getJSONArray("data");
		if(dataArray != null) {
			for(int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObj = dataArray.getJSONObject(i);
				DataListItem item = new DataListItem();
				
				// Each of the four keys is required. The org.json getters throw when a key is
				// missing, which stops the load partway through the list.
				item.value = dataObj.getInt("value");
				item.radius = dataObj.getInt("radius");
				item.offset = dataObj.getInt("offset");
				item.scheme = dataObj.getString("scheme");
				
				data.add(item);
			}
		}
	}
	
	@Override
	public void writeData(JSONObject obj) throws Exception {
		super.writeData(obj);
		// An empty list writes an empty "data" array, so it loads back as an empty chart.
		if(data.isEmpty()) {
			obj.put("data", new JSONArray());
			return;
		}
		JSONArray dataArray = new JSONArray();
		// Writes the same four keys that readData expects, in list order, so slice order survives
		// a save and load.
		for(DataListItem dataItem : data) {
			JSONObject dataObj = new JSONObject();
			dataObj.put("value", dataItem.value);
			dataObj.put("radius", dataItem.radius);
			dataObj.put("offset", dataItem.offset);
			dataObj.put("scheme", dataItem.scheme);
			dataArray.put(dataObj);
		}
		obj.put("data", dataArray);
	}

	@Override
	public BufferedImage paint() {
		// Rendering is handed entirely to the painter, which reads this widget's properties and
		// data.
		return Paint.paint(this);
	}
	
	@Override
	public List<String> getConfigurationFlags() {
		// Returns a new empty list on each call, so callers may modify it without affecting the
		// chart.
		return new ArrayList<String>();
	}
}
