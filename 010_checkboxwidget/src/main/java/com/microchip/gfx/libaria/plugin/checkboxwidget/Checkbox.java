/*
 * Reads one checkbox's settings and event actions from a DataNode tree, then appends C statements
 * that build that checkbox to its screen's create function. generateCode relies on the fields that
 * parseProperties fills. It writes a setter call only when a value differs from the library
 * default. It turns each enabled event into a callback built from its parsed actions and registers
 * that callback in the code database.
 */
package com.microchip.gfx.libaria.plugin.checkboxwidget;

import com.microchip.gfx.libaria.model.Action;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Event;
import com.microchip.gfx.libaria.model.Global;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class Checkbox extends Widget {
	boolean checked;
	String stringID;
	Global.HAlignment halignment;
	Global.VAlignment valignment;
	String checkedImageName;
	String uncheckedImageName;
	Global.RelativePosition imagePosition;
	int imageMargin;
	boolean checkedEventEnable;
	boolean uncheckedEventEnable;
	
	/**
	 * Both lists start empty and are replaced only when the matching event is enabled and has an
	 * Actions node, so generateCode can always iterate them.
	 */
	List<Action> checkedEventActions;
	List<Action> uncheckedEventActions;
	
	/**
	 * generateCode skips the margin setter at this value: a margin of 10 emits nothing, while 12
	 * emits laCheckBoxWidget_SetImageMargin(name, 12).
	 */
	static final int defaultImageMargin = 10;
	
	public Checkbox() {
		defaultHeight = 25;
		
		checkedEventActions = new ArrayList<Action>();
		uncheckedEventActions = new ArrayList<Action>();
	}
	
	@Override
	protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
		super.parseProperties(objectNode, uiModel);
		
		DataNode properties = objectNode.getFirstChildByName("Properties");
		// Boolean.valueOf yields true only for "true" in any letter case. The enum valueOf calls
		// throw IllegalArgumentException unless the text exactly matches a constant name, and
		// Integer.valueOf throws NumberFormatException on a non-numeric margin.
		checked = Boolean.valueOf(properties.getFirstChildByName("Checked").getValue());
		stringID = properties.getFirstChildByName("StringID").getValue();
		halignment = Global.HAlignment.valueOf(properties.getFirstChildByName("HAlignment").getValue());
		valignment = Global.VAlignment.valueOf(properties.getFirstChildByName("VAlignment").getValue());
		checkedImageName = properties.getFirstChildByName("CheckedImage").getValue();
		uncheckedImageName = properties.getFirstChildByName("UncheckedImage").getValue();
		imagePosition = Global.RelativePosition.valueOf(properties.getFirstChildByName("ImagePosition").getValue());
		imageMargin = Integer.valueOf(properties.getFirstChildByName("ImageMargin").getValue());
		checkedEventEnable = Boolean.valueOf(properties.getFirstChildByName("CheckedEvent").getValue());
		uncheckedEventEnable = Boolean.valueOf(properties.getFirstChildByName("UncheckedEvent").getValue());

		DataNode eventsNode = objectNode.getFirstChildByName("Events");
		// With no Events child, both action lists keep their empty defaults.
		if(eventsNode == null)
			return;
		
		List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
		for(DataNode evtNode: eventNodes) {
			// An event whose enable flag is off is skipped, so its actions are never parsed. A
			// second Event with the same name replaces the list built from the first.
			if(evtNode.getAttribute("name").equals("CheckedEvent") && checkedEventEnable) {
				DataNode actionsNode = evtNode.getFirstChildByName("Actions");
				if(actionsNode == null)
					continue;
				
				checkedEventActions = Action.generateActionList(actionsNode, name);
			}
			else if(evtNode.getAttribute("name").equals("UncheckedEvent") && uncheckedEventEnable) {
				DataNode actionsNode = evtNode.getFirstChildByName("Actions");
				if(actionsNode == null)
					continue;
				
				uncheckedEventActions = Action.generateActionList(actionsNode, name);
			}
		}
	}

	@Override
	protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
		// The widget pointer is declared and created before the base call, so the New line comes
		// ahead of anything the base appends to the same code list.
		model.codeDatabase.addGlobalVariable("laCheckBoxWidget*", name);
		CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
		scf.code.add("    " + name + " = laCheckBoxWidget_New();");
		
		super.generateCode(model, screenName, parent, idx);
		
		// This line is emitted only when checked is true, so the literal is always LA_TRUE.
		if(checked == true)
			scf.code.add("    laCheckBoxWidget_SetChecked(" + name + ", LA_" + Boolean.toString(checked).toUpperCase() + ");");
		if(stringID != null && !stringID.isEmpty())
			scf.code.add("    laCheckBoxWidget_SetText(" + name + ", laString_CreateFromID(string_" + stringID + "));");
		// Left, Middle and LeftOf are the defaults and are skipped. Other values are uppercased
		// after a prefix, for example Center becomes LA_HALIGN_CENTER.
		if(halignment != Global.HAlignment.Left)
			scf.code.add("    laCheckBoxWidget_SetHAlignment(" + name + ", LA_HALIGN_" + halignment.toString().toUpperCase() + ");");
		if(valignment != Global.VAlignment.Middle)
			scf.code.add("    laCheckBoxWidget_SetVAlignment(" + name + ", LA_VALIGN_" + valignment.toString().toUpperCase() + ");");
		
		// The image name is written as the address of a C symbol with the same name.
		if((checkedImageName != null) && ! checkedImageName.isEmpty())
			scf.code.add("    laCheckBoxWidget_SetCheckedImage(" + name + ", &" + checkedImageName + ");");
		if((uncheckedImageName != null) && ! uncheckedImageName.isEmpty())
			scf.code.add("    laCheckBoxWidget_SetUncheckedImage(" + name + ", &" + uncheckedImageName + ");");
		if(imagePosition != Global.RelativePosition.LeftOf)
			scf.code.add("    laCheckBoxWidget_SetImagePosition(" + name + ", LA_RELATIVE_POSITION_" + imagePosition.toString().toUpperCase() + ");");
		if(imageMargin != defaultImageMargin)
			scf.code.add("    laCheckBoxWidget_SetImageMargin(" + name + ", " + imageMargin + ");");
		
		// The actions write into a fresh macro definition, which becomes the callback body. An
		// enabled event with no actions still produces and registers a callback.
		if(checkedEventEnable == true) {
			CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
			
			for(Action act: checkedEventActions)
				act.generateCode(model, mc);
			
			Event evt = new Event();
			evt.generateCode(name, "CheckedEvent", "void", "(laCheckBoxWidget* cbox)", mc);
			scf.code.add("    laCheckBoxWidget_SetCheckedEventCallback(" + name + ", &" + evt.name + ");");
			model.codeDatabase.events.add(evt);
		}
		
		if(uncheckedEventEnable == true) {
			CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
			
			for(Action act: uncheckedEventActions)
				act.generateCode(model, mc);
			
			Event evt = new Event();
			evt.generateCode(name, "UncheckedEvent", "void", "(laCheckBoxWidget* cbox)", mc);
			scf.code.add("    laCheckBoxWidget_SetUncheckedEventCallback(" + name + ", &" + evt.name + ");");
			model.codeDatabase.events.add(evt);
		}
		// The blank separator line is added only when at least one callback was registered.
		if((checkedEventEnable == true) || (uncheckedEventEnable == true))
			scf.code.add(" ");
		
		// The parent must be non-null. The widget is attached last, after all of its setters.
		scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
		
		scf.code.add(" ");
	}
}
