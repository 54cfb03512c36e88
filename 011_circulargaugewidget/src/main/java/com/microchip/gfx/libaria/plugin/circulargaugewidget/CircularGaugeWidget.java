/*
 * Turns a saved circular gauge description into C setup code for the laCircularGaugeWidget runtime
 * API. parseProperties must run first: it fills the scalar fields and the arc, tick and label
 * lists from the widget's DataNode. generateCode later reads those fields and appends lines to the
 * screen's create function. Scalar setters are emitted only when a value differs from a fixed
 * baseline, while every parsed arc, tick band and label band yields one Add call. When the
 * value-changed event is enabled, its parsed actions become the body of a generated callback that
 * the gauge is told to call.
 */
package com.microchip.gfx.libaria.plugin.circulargaugewidget;

import com.microchip.gfx.libaria.model.Action;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Event;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class CircularGaugeWidget extends Widget {
	
	/**
	 * Where a label band is placed; the constant names must match the saved position attribute
	 * text exactly, since parsing uses valueOf and any other text throws IllegalArgumentException.
	 */
	public enum LabelPosition {
		Inside,
		Outside
	}
	
	/**
	 * One arc band: type "VALUE" becomes an AddValueArc call and any other type an AddAngularArc
	 * call; scheme names a C scheme variable, and an empty string means none.
	 */
	static class ArcListItem {
		public String type = "VALUE";
		public int start = 0;
		public int end = 0;
		public int radius;
		public int thickness = 0;
		public String scheme;
		
		public ArcListItem() {
			radius = 0;
			scheme = null;
		}
	}
	
	/**
	 * One band of minor ticks, passed to AddMinorTicks in the order start, end, radius, length,
	 * interval, scheme; an empty scheme is emitted as NULL.
	 */
	static class TicksListItem {
		public int radius = 0;
		public int length = 0;
		public int startValue = 0;
		public int endValue = 0;
		public int interval = 0;
		public String scheme;
		
		public TicksListItem() {
		}
	}
	
	/**
	 * One band of tick labels, emitted as AddMinorTickLabels with start, end, radius, position,
	 * interval and scheme; position stays Outside unless parsing sets it.
	 */
	static class LabelsListItem {
		public int radius = 0;
		public int startValue = 0;
		public int endValue = 0;
		public int interval = 0;
		LabelPosition position = LabelPosition.Outside;
		public String scheme = null;
		
		public LabelsListItem() {
		}
	}
	
	int radius;
	int startAngle;
	int centerAngle;
	int value;
	int startValue;
	int endValue;
	boolean ticksVisible;
	int tickLength;
	int tickValue;
	boolean tickLabelsVisible;
	String tickLabelsStringID;
	boolean handVisible;
	int handRadius;
	boolean centerCircleVisible;
	int centerCircleRadius;
	int centerCircleThickness;
	
	
	/**
	 * Read from the ValueChangedEvent property; it gates both collecting event actions during
	 * parsing and generating the callback.
	 */
	boolean valueChangedEventEnable;
		
	/**
	 * Filled by parseProperties and walked in list order by generateCode, so the emitted Add calls
	 * follow the saved order.
	 */
	List<ArcListItem> arcs = new ArrayList<ArcListItem>();
	List<TicksListItem> minorTicks = new ArrayList<TicksListItem>();
	List<LabelsListItem> minorTickLabels = new ArrayList<LabelsListItem>();
	List<Action> valueChangedEventActions = new ArrayList<Action>();
	
	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {		
		
		super.parseProperties(objectNode, uiModel);
		
		// A missing ArcList leaves arcs untouched; each ArcItem needs numeric start, end, radius
		// and thickness attributes, or parseInt throws NumberFormatException and parsing stops.
		DataNode arcListNode = objectNode.getFirstChildByName("ArcList");
		
		if (arcListNode != null) {
			List<DataNode> arcNodes = arcListNode.getChildrenByName("ArcItem");
			
			for (DataNode arcNode : arcNodes) {
				ArcListItem arc = new ArcListItem();
				
				arc.type = arcNode.getAttribute("type");
				arc.start = Integer.parseInt(arcNode.getAttribute("start"), 10);
				arc.end = Integer.parseInt(arcNode.getAttribute("end"), 10);
				arc.radius = Integer.parseInt(arcNode.getAttribute("radius"), 10);
				arc.thickness = Integer.parseInt(arcNode.getAttribute("thickness"), 10);
				arc.scheme = arcNode.getAttribute("scheme");
				
				arcs.add(arc);
			}
		}
		
		/*
		 * Parse minor ticks & their labels
		 */
		DataNode tickListNode = objectNode.getFirstChildByName("TickList");
		// Clearing before reading means a repeated parse replaces the tick bands instead of
		// appending to them; the label list below is handled the same way.
		minorTicks.clear();
		
		if (tickListNode != null) {
			List<DataNode> itemNodes = tickListNode.getChildrenByName("TickItem");
			
			for (DataNode entry : itemNodes) {
				TicksListItem tick = new TicksListItem();
				
				tick.startValue = Integer.parseInt(entry.getAttribute("start"), 10);
				tick.endValue = Integer.parseInt(entry.getAttribute("end"), 10);
				tick.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
				tick.length = Integer.parseInt(entry.getAttribute("length"), 10);
				tick.interval = Integer.parseInt(entry.getAttribute("interval"), 10);
				tick.scheme = entry.getAttribute("scheme");
				minorTicks.add(tick);
			}
		}
		
		DataNode labelListNode = objectNode.getFirstChildByName("LabelList");
		minorTickLabels.clear();
		
		if (labelListNode != null) {
			List<DataNode> itemNodes = labelListNode.getChildrenByName("LabelItem");
			
			for (DataNode entry : itemNodes) {
				LabelsListItem label = new LabelsListItem();
				
				label.startValue = Integer.parseInt(entry.getAttribute("start"), 10);
				label.endValue = Integer.parseInt(entry.getAttribute("end"), 10);
				label.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
				label.interval = Integer.parseInt(entry.getAttribute("interval"), 10);
				// valueOf is case-sensitive, so a lower-case "inside" throws instead of mapping to
				// Inside.
				label.position = LabelPosition.valueOf(entry.getAttribute("position"));
				label.scheme = entry.getAttribute("scheme");
				minorTickLabels.add(label);
			}
		}
		
		/*
		 * Get properties
		 */
		DataNode properties = objectNode.getFirstChildByName("Properties");	
		
		// The Properties node and each named child are read without null checks, so all of them
		// must be present in the saved widget; Integer.valueOf accepts a sign, so "-275" parses to
		// -275.
		radius = Integer.valueOf(properties.getFirstChildByName("Radius").getValue());
		startAngle = Integer.valueOf(properties.getFirstChildByName("StartAngle").getValue());
		centerAngle = Integer.valueOf(properties.getFirstChildByName("CenterAngle").getValue());
		value = Integer.valueOf(properties.getFirstChildByName("Value").getValue());
		startValue = Integer.valueOf(properties.getFirstChildByName("StartValue").getValue());
		endValue = Integer.valueOf(properties.getFirstChildByName("EndValue").getValue());
		// Boolean.valueOf yields true only for "true" in any letter case; any other text,
		// including an empty value, becomes false.
		ticksVisible = Boolean.valueOf(properties.getFirstChildByName("TicksVisible").getValue());
		tickLength = Integer.valueOf(properties.getFirstChildByName("TickLength").getValue());
		tickValue = Integer.valueOf(properties.getFirstChildByName("TickValue").getValue());
		tickLabelsVisible = Boolean.valueOf(properties.getFirstChildByName("TickLabelsVisible").getValue());
		tickLabelsStringID = String.valueOf(properties.getFirstChildByName("StringID").getValue());
		handVisible = Boolean.valueOf(properties.getFirstChildByName("HandVisible").getValue());
		handRadius = Integer.valueOf(properties.getFirstChildByName("HandRadius").getValue());
		centerCircleVisible = Boolean.valueOf(properties.getFirstChildByName("CenterCircleVisible").getValue());
		centerCircleRadius = Integer.valueOf(properties.getFirstChildByName("CenterCircleRadius").getValue());
		centerCircleThickness = Integer.valueOf(properties.getFirstChildByName("CenterCircleThickness").getValue());			

		// Read before the events loop because the loop checks it; when it is false, saved
		// ValueChangedEvent actions are ignored.
		valueChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("ValueChangedEvent").getValue());
		/*
		 * Get events
		 */
		
		DataNode eventsNode = objectNode.getFirstChildByName("Events");
		
		// With no Events node, valueChangedEventActions keeps its empty initial list.
		if (eventsNode == null) {
			return;
		}
		
		List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
		
		for (DataNode evtNode : eventNodes) {
			// If several ValueChangedEvent entries carry Actions, each assignment replaces the
			// previous list, so the last one wins.
			if (evtNode.getAttribute("name").equals("ValueChangedEvent") && valueChangedEventEnable) {
				DataNode actionsNode = evtNode.getFirstChildByName("Actions");
				
				if (actionsNode == null) {
					continue;
				}
				
				valueChangedEventActions = Action.generateActionList(actionsNode, this.name);	
			}
		}				
	}
	
	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {

		// scf is the screen's create function, and every line appended below lands in it in append
		// order.
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
		
		model.codeDatabase.addGlobalVariable("laCircularGaugeWidget*", this.name);
		// The pointer is assigned before super.generateCode appends its lines, so any of those
		// lines that use this.name come after the New call.
		scf.code.add("    " + this.name + " = laCircularGaugeWidget_New();");
		
		super.generateCode(model, screenName, parent, idx);
		
		// Each setter below is skipped when the value equals its baseline: radius 50 emits
		// nothing, while radius 80 emits laCircularGaugeWidget_SetRadius(name, 80);.
		if (this.radius != 50) {
			scf.code.add("    laCircularGaugeWidget_SetRadius(" + this.name + ", " + String.valueOf(this.radius) + ");");
		}
		
		if (this.startAngle != 225) {
			scf.code.add("    laCircularGaugeWidget_SetStartAngle(" + this.name + ", " + String.valueOf(this.startAngle) + ");");
		}
		
		if (this.centerAngle != -275) {
			scf.code.add("    laCircularGaugeWidget_SetCenterAngle(" + this.name + ", " + String.valueOf(this.centerAngle) + ");");
		}
		
		if (this.startValue != 0) {
			scf.code.add("    laCircularGaugeWidget_SetStartValue(" + this.name + ", " + String.valueOf(this.startValue) + ");");
		}
		
		if (this.endValue != 0) {
			scf.code.add("    laCircularGaugeWidget_SetEndValue(" + this.name + ", " + String.valueOf(this.endValue) + ");");
		}
		
		if (this.value != 50) {
			scf.code.add("    laCircularGaugeWidget_SetValue(" + this.name + ", " + String.valueOf(this.value) + ");");
		}
		
		// For visibility flags, only false emits a call, passing LA_FALSE; true emits nothing.
		if (this.ticksVisible == false) {
			scf.code.add("    laCircularGaugeWidget_SetTicksVisible(" + this.name + ", LA_FALSE);");
		}
		
		if (this.tickLength != 5) {
			scf.code.add("    laCircularGaugeWidget_SetTickLength(" + this.name + ", " + String.valueOf(this.tickLength) + ");");
		}
		
		if (this.tickValue != 10) {
			scf.code.add("    laCircularGaugeWidget_SetTickValue(" + this.name + ", " + String.valueOf(this.tickValue) + ");");
		}
		
		if (this.tickLabelsVisible == false) {
			scf.code.add("    laCircularGaugeWidget_SetTickLabelsVisible(" + this.name + ", LA_FALSE);");
		}
		
		// A non-empty ID is emitted as the C symbol string_<ID>, so ID "Speed" gives string_Speed,
		// and the gauge is also pointed at the global stringTable.
		if (!this.tickLabelsStringID.isEmpty()) {
			scf.code.add("    laCircularGaugeWidget_SetTicksLabelsStringID(" + this.name + ", string_" + String.valueOf(this.tickLabelsStringID) + ");");
			scf.code.add("    laCircularGaugeWidget_SetStringTable(" + this.name + ", &stringTable);");
		}
		
		if (this.handVisible == false) {
			scf.code.add("    laCircularGaugeWidget_SetHandVisible(" + this.name + ", LA_FALSE);");
		}
		
		if (this.handRadius != 40) {
			scf.code.add("    laCircularGaugeWidget_SetHandRadius(" + this.name + ", " + String.valueOf(this.handRadius) + ");");
		}
		
		if (this.centerCircleVisible == false) {
			scf.code.add("    laCircularGaugeWidget_SetCenterCircleVisible(" + this.name + ", LA_FALSE);");
		}
		
		if (this.centerCircleRadius != 5) {
			scf.code.add("    laCircularGaugeWidget_SetCenterCircleRadius(" + this.name + ", " + String.valueOf(this.centerCircleRadius) + ");");
		}
		
		if (this.centerCircleThickness != 2) {
			scf.code.add("    laCircularGaugeWidget_SetCenterCircleThickness(" + this.name + ", " + String.valueOf(this.centerCircleThickness) + ");");
		}
		
		for (ArcListItem arc : arcs) {		
			String schm;
			
			// An empty scheme becomes the C literal NULL; otherwise the scheme name is passed by
			// address, so "RedScheme" gives &RedScheme.
			if (arc.scheme.isEmpty()) {
				schm = "NULL";
			} else {
				schm = "&" + String.valueOf(arc.scheme);
			}
			
			// Only the exact type "VALUE" selects a value arc; every other type string, including
			// lower-case "value", produces an angular arc.
			if (arc.type.equals("VALUE")) {
				scf.code.add("    laCircularGaugeWidget_AddValueArc(" + this.name + ", " + String.valueOf(arc.start) + ", " + String.valueOf(arc.end) + ", " + String.valueOf(arc.radius) + ", " + String.valueOf(arc.thickness) + ", " + schm + ");");
			} else {
				scf.code.add("    laCircularGaugeWidget_AddAngularArc(" + this.name + ", " + String.valueOf(arc.start) + ", " + String.valueOf(arc.end) + ", " + String.valueOf(arc.radius) + ", " + String.valueOf(arc.thickness) + ", " + schm + ");");
			}
		}
		
		for (TicksListItem tick : minorTicks) {
			String schm;
			
			if (tick.scheme.isEmpty()) {
				schm = "NULL";
			} else {
				schm = "&" + String.valueOf(tick.scheme);
			}
			
			scf.code.add("    laCircularGaugeWidget_AddMinorTicks(" + this.name + ", " + String.valueOf(tick.startValue) + ", " + String.valueOf(tick.endValue) + ", " + String.valueOf(tick.radius)
			+ ", " + String.valueOf(tick.length) + ", " + String.valueOf(tick.interval) + ", " + schm + ");");			
		}
		
		for (LabelsListItem label : minorTickLabels) {		
			String position;
			
			// Inside maps to the inside constant, and Outside reaches the outside constant through
			// default.
			switch (label.position) {
				case Inside:
					position = "CIRCULAR_GAUGE_LABEL_INSIDE";
					break;
				default:
					position = "CIRCULAR_GAUGE_LABEL_OUTSIDE";
			}
			
			String schm;
			
			if (label.scheme.isEmpty()) {
				schm = "NULL";
			} else {
				schm = "&" + String.valueOf(label.scheme);
			}
			
			scf.code.add("    laCircularGaugeWidget_AddMinorTickLabels(" + this.name + ", " + String.valueOf(label.startValue) + ", " + String.valueOf(label.endValue) + ", " + String.valueOf(label.radius) 
			+ ", " + position + ", " + String.valueOf(label.interval) + ", " + schm + ");");			
		}
		
		// All actions render into one macro body, which Event wraps in a callback taking the gauge
		// and the new value; the callback's address is registered on the gauge, and the event is
		// added to the database's event list.
		if (valueChangedEventEnable)
		{
			CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
			
			for(Action act : valueChangedEventActions)
			{
				act.generateCode(model, mc);
			}
			
			Event evt = new Event();
			
			evt.generateCode(name, "ValueChangedEvent", "void", "(laCircularGaugeWidget * gauge, int32_t value)", mc);
			
			scf.code.add("    laCircularGaugeWidget_SetValueChangedEventCallback(" + this.name + ", &" + evt.name + ");");
			
			model.codeDatabase.events.add(evt);
		}
		
		// Attaching to the parent comes last, after all configuration lines; the single-space line
		// separates this widget's block from the next one.
		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + this.name + ");");
		scf.code.add(" ");
	}
}
