/*
 * Reads an arc widget and the arc-specific actions out of an imported node tree. importWidget
 * creates an Arc, lets AriaWidgetImporter fill in the common widget fields, then copies the
 * radius, the two angles, the thickness and the rounded-edge flag from the Properties child.
 * importActionArguments maps each arc action name to the Arc factory's action ID and reads that
 * action's one argument through AriaActionImporter, and passes any other action name on to
 * AriaWidgetImporter.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.arc.Arc;
import com.microchip.gfx.composer.widgettoolbox.arc.Factory;
import com.microchip.utils.odm.DataNode;

public class AriaArcWidgetImporter
{
    /**
     * Returns null for a null node; otherwise the node must have a Properties child that holds the
     * five arc values, or propNode is null and the first setter call fails.
     */
    static Widget importWidget(DataNode node) throws Exception
    {
        if (node == null) return null;
        
        Arc arc = (Arc) WidgetCreator.createWidget(Arc.Factory().getName());  
        AriaWidgetImporter.importBaseWidget(node, arc);
        
        DataNode propNode = node.getFirstChildByName("Properties");         
        
        arc.setRadius(propNode.getChildIntegerValue("Radius"));
        arc.setStartAngle(propNode.getChildIntegerValue("StartAngle"));
        arc.setCenterAngle(propNode.getChildIntegerValue("CenterAngle"));
        arc.setThickness(propNode.getChildIntegerValue("Thickness"));
        arc.setUseRoundedEdge(propNode.getChildBooleanValue("RoundEdge"));
        
        return arc;
    }  
    
    
    /**
     * Each argument key equals the Properties child name that importWidget reads for the same
     * value. For example, "Set Thickness" stores Properties/Thickness as an INTEGER argument keyed
     * "Thickness", and "Set Round Edge" stores RoundEdge as a BOOLEAN.
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode) 
    {
        String actionName = actionNode.getAttribute("actionName");

        switch(actionName)
        {
            case "Set Radius":
                act.actionID = Arc.Factory().getActionID(Factory.ACTION_IDX.SET_RADIUS.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Radius");
                break;
            case "Set Start Angle":
                act.actionID = Arc.Factory().getActionID(Factory.ACTION_IDX.SET_START_ANGLE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "StartAngle");
                break;
            case "Set Center Angle":
                act.actionID = Arc.Factory().getActionID(Factory.ACTION_IDX.SET_CENTER_ANGLE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CenterAngle");
                break;
            case "Set Thickness":
                act.actionID = Arc.Factory().getActionID(Factory.ACTION_IDX.SET_THICKNESS.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Thickness");
                break;
            case "Set Round Edge":
                act.actionID = Arc.Factory().getActionID(Factory.ACTION_IDX.SET_ROUND_EDGE.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "RoundEdge");
                break;        

            default:
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;        
        }      
    }
}
