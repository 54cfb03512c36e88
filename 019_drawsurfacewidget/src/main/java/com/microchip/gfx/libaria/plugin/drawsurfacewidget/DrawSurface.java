/*
 * Turns a draw-surface widget's stored description into C setup code for a screen. parseProperties
 * reads the draw-notification flag and, only when it is set, the actions under the matching event;
 * generateCode then relies on both fields. Lines go into the screen's create function in order:
 * constructor, base-class lines, optional callback hookup, then attachment to the parent.
 */
package com.microchip.gfx.libaria.plugin.drawsurfacewidget;

import com.microchip.gfx.libaria.model.Action;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Event;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class DrawSurface extends Widget{
    boolean drawNotificationEventEnable;
    List<Action> drawNotificationActions = new ArrayList<>();
    
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {
        super.parseProperties(objectNode, uiModel);

        // After calling the super class property parsing
        // you can get any extra properties that are
        // defined by your object that is not parsed already.

        DataNode properties = objectNode.getFirstChildByName("Properties");

        // Boolean.valueOf yields true only for the text "true" in any letter case, so any other
        // value leaves the event disabled.
        drawNotificationEventEnable = Boolean.valueOf(properties.getFirstChildByName("DrawNotificationEvent").getValue());
        
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        if (eventsNode == null) return;

        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        
        for (DataNode evtNode : eventNodes) {
            
            // Actions are kept only when the flag is on; if several DrawNotification events carry
            // Actions, the last one replaces earlier lists.
            if (evtNode.getAttribute("name").equals("DrawNotification") && drawNotificationEventEnable) {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                if (actionsNode == null) continue;
                drawNotificationActions = Action.generateActionList(actionsNode, this.name);
            }
        }
    }
    
      @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {

        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

        model.codeDatabase.addGlobalVariable("laDrawSurfaceWidget*", this.name);
        scf.code.add("    " + this.name + " = laDrawSurfaceWidget_New();");
        // Placed after the New call so base-class lines come after the line that creates the
        // pointer.
        super.generateCode(model, screenName, parent, idx);
        
        if(drawNotificationEventEnable == true )
        {
            // Each action appends its code to this macro, which the generated event then receives.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : drawNotificationActions)
                act.generateCode(model, mc);

            Event evt = new Event();
            evt.generateCode(this.name, "DrawNotificationEvent", "laBool", "(laDrawSurfaceWidget* sfc, GFX_Rect* rect)", mc);
            scf.code.add("    laDrawSurfaceWidget_SetDrawCallback(" + this.name + ", &" + evt.name + ");");
            model.codeDatabase.events.add(evt);
        }
         if(drawNotificationEventEnable == true)
             scf.code.add(" ");
         
         // Attaching to the parent comes after all of this widget's setup lines.
         scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + this.name + ");");
         scf.code.add(" ");
    }
    
}
