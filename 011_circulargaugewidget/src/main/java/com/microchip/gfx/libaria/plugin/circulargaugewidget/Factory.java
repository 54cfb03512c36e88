/*
 * Creates CircularGaugeWidget objects for its type name and turns named gauge actions into C
 * statements for the laCircularGaugeWidget runtime API. Each recognized action first writes a
 * comment. It then resolves the target variable through the Widget helper, using the caller's
 * shared history, and appends one setter call cast to the gauge type. Unrecognized action names go
 * to the generic Widget action handler.
 */
package com.microchip.gfx.libaria.plugin.circulargaugewidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {
	
	/**
	 * Type string this factory is keyed by; createObject builds the matching CircularGaugeWidget.
	 */
	public String getType() {
		return "CircularGaugeWidget";
	}
	
	public Widget createObject() {
		return new CircularGaugeWidget();
	}
	
	/**
	 * Builds the code for one action. The arguments node must hold the child named for that
	 * action, and its text is pasted into the C call unchanged: "Set Radius" with Radius 60 and
	 * variable w yields laCircularGaugeWidget_SetRadius((laCircularGaugeWidget*)w, 60);. Returns a
	 * fresh entry, or the base handler's entry for other actions.
	 */
	public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
		CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
		
		String variableName = "widget";
		
		// A String switch matches exactly and is case-sensitive, so a near miss such as "set
		// radius" falls to the default branch.
		switch (action.actionName) {
			case "Set Radius":
			{
				// The comment is added first so that it heads the entry's code list.
				Widget.generateActionCommentCode(action, entry.code);
				
				String rad = action.arguments.getFirstChildByName("Radius").getValue();					
				// The helper receives the entry and the shared history, and the name it returns
				// replaces the "widget" initial value.
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				// The argument text is inserted verbatim, so any C expression stored in the
				// argument ends up in the call.
				entry.code.add("laCircularGaugeWidget_SetRadius((laCircularGaugeWidget*)" + variableName + ", " + rad + ");");
				break;
			}
			case "Set Start Angle":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String angle = action.arguments.getFirstChildByName("StartAngle").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetStartAngle((laCircularGaugeWidget*)" + variableName + ", " + angle + ");");
				break;
			}
			case "Set Center Angle":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String angle = action.arguments.getFirstChildByName("CenterAngle").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetCenterAngle((laCircularGaugeWidget*)" + variableName + ", " + angle + ");");
				break;
			}
			case "Set Value":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("Value").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetValue((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			case "Set Start Value":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("StartValue").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetStartValue((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			case "Set End Value":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("EndValue").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetEndValue((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}

			case "Show/Hide Arcs":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("ArcsVisible").getValue();				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				
				// Only the exact string "true" gives LA_TRUE; "True", "1" or an empty value all
				// give LA_FALSE, which is stricter than the Boolean.valueOf used when parsing
				// widget properties.
				if (value.equals("true")) {
					entry.code.add("laCircularGaugeWidget_SetArcsVisible((laCircularGaugeWidget*)" + variableName + ", LA_TRUE);");
				} else {
					entry.code.add("laCircularGaugeWidget_SetArcsVisible((laCircularGaugeWidget*)" + variableName + ", LA_FALSE);");
				}
				break;	
			}
			case "Show/Hide Ticks":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("TicksVisible").getValue();				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				
				// The tick, tick label, hand and center circle show/hide cases use the same
				// exact-match rule.
				if (value.equals("true")) {
					entry.code.add("laCircularGaugeWidget_SetTicksVisible((laCircularGaugeWidget*)" + variableName + ", LA_TRUE);");
				} else {
					entry.code.add("laCircularGaugeWidget_SetTicksVisible((laCircularGaugeWidget*)" + variableName + ", LA_FALSE);");
				}
				break;	
			}
			case "Set Tick Length":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("TickLength").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetTickLength((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			case "Set Tick Value":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("TickValue").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetTickValue((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			case "Show/Hide Tick Labels":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("TickLabelsVisible").getValue();				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				
				if (value.equals("true")) {
					entry.code.add("laCircularGaugeWidget_SetTickLabelsVisible((laCircularGaugeWidget*)" + variableName + ", LA_TRUE);");
				} else {
					entry.code.add("laCircularGaugeWidget_SetTickLabelsVisible((laCircularGaugeWidget*)" + variableName + ", LA_FALSE);");
				}
				break;	
			}
			case "Set Tick Label String ID":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("TickLabelsStringID").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				// The ID argument is inserted as stored, without the string_ prefix that
				// CircularGaugeWidget.generateCode adds for the StringID property.
				entry.code.add("laCircularGaugeWidget_SetTickLabelsStringID((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			case "Show/Hide Hand":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("HandVisible").getValue();				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				
				if (value.equals("true")) {
					entry.code.add("laCircularGaugeWidget_SetHandVisible((laCircularGaugeWidget*)" + variableName + ", LA_TRUE);");
				} else {
					entry.code.add("laCircularGaugeWidget_SetHandVisible((laCircularGaugeWidget*)" + variableName + ", LA_FALSE);");
				}
				break;	
			}
			case "Set Hand Radius/Length":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("HandRadius").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetHandRadius((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			case "Show/Hide Center Circle":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("CenterCircleVisible").getValue();				
				variableName = Widget.generateVariableNameCode(action, entry, history);
				
				if (value.equals("true")) {
					entry.code.add("laCircularGaugeWidget_SetCenterCircleVisible((laCircularGaugeWidget*)" + variableName + ", LA_TRUE);");
				} else {
					entry.code.add("laCircularGaugeWidget_SetCenterCircleVisible((laCircularGaugeWidget*)" + variableName + ", LA_FALSE);");
				}
				break;	
			}
			case "Set Center Circle Radius":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("CenterCircleRadius").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetCenterCircleRadius((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			case "Set Center Circle Thickness":
			{
				Widget.generateActionCommentCode(action, entry.code);
				
				String value = action.arguments.getFirstChildByName("CenterCircleThickness").getValue();					
				variableName = Widget.generateVariableNameCode(action, entry, history);					
				entry.code.add("laCircularGaugeWidget_SetCenterCircleThickness((laCircularGaugeWidget*)" + variableName + ", " + value + ");");
				break;
			}
			default:
			{
				// Actions this factory does not handle are passed to the base handler, and its
				// entry is returned directly while the local entry is dropped.
				return Widget.generateActionCode(action, localVariables, model, history);
			}		
		}
		
		// Reached only from a matched case, holding the comment and the single call line plus
		// whatever the variable helper added.
		return entry;
	}
}
