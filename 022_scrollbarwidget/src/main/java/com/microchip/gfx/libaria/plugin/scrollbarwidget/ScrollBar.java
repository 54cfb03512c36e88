/*
 * Reads a scroll bar's settings from a data-node tree and writes C code that creates it inside a
 * screen's create function. parseProperties fills the fields from the "Properties" node and, only
 * when the value-changed event is enabled, collects that event's actions; generateCode then reads
 * those fields, so parsing has to come first. A setter call is emitted only when a value differs
 * from a fixed default: vertical orientation, max 100, extent 10, value 0, step 1.
 */
package com.microchip.gfx.libaria.plugin.scrollbarwidget;

import com.microchip.gfx.libaria.model.Action;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Event;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class ScrollBar extends Widget
{
    String                       orientation;
    int                          max;
    int                          extent;
    int                          value;
    int                          step;
    boolean                      valueChangedEventEnable;
    /**
     * Replaced, not appended to, by each enabled "ValueChangedEvent" node that has an Actions
     * child, so the last such node wins.
     */
    List<Action>                 valueChangedEventActions;

    public ScrollBar()
    {
        defaultHeight = 25;
        // Starting with an empty list lets the action loop in generateCode run harmlessly when no
        // event node supplies actions.
        valueChangedEventActions = new ArrayList<Action>();
    }

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
    {
        super.parseProperties(objectNode, uiModel);

        DataNode properties = objectNode.getFirstChildByName("Properties");

        orientation = properties.getFirstChildByName("Orientation").getValue();
        // Non-numeric text makes Integer.valueOf throw NumberFormatException, which leaves this
        // method unhandled.
        max = Integer.valueOf(properties.getFirstChildByName("Max").getValue());
        extent = Integer.valueOf(properties.getFirstChildByName("Extent").getValue());
        value = Integer.valueOf(properties.getFirstChildByName("Value").getValue());
        step = Integer.valueOf(properties.getFirstChildByName("StepSize").getValue());
        // Boolean.valueOf gives true only for "true" in any letter case, so any other text
        // disables the event.
        valueChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("ValueChangedEvent").getValue());

        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // Without an Events node the parsed properties are kept and the action list stays empty.
        if (eventsNode == null)
            return;

        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        for (DataNode evtNode : eventNodes)
        {
            if (evtNode.getAttribute("name").equals("ValueChangedEvent") && valueChangedEventEnable)
            {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                if (actionsNode == null)
                    continue;

                valueChangedEventActions = Action.generateActionList(actionsNode, this.name);
            }
        }
    }

    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
    {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

        model.codeDatabase.addGlobalVariable("laScrollBarWidget*", name);

        // The creation line is added before the base-class output, which follows it in scf.code.
        scf.code.add("    " + name + " = laScrollBarWidget_New();");

        super.generateCode(model, screenName, parent, idx);

        // "Vertical" is the default; for example "Horizontal" becomes
        // LA_SCROLLBAR_ORIENT_HORIZONTAL.
        if (!orientation.equals("Vertical"))
            scf.code.add("    laScrollBarWidget_SetOrientation(" + name + ", LA_SCROLLBAR_ORIENT_"
                         + orientation.toUpperCase() + ", LA_FALSE);");

        if (max != 100)
            scf.code.add("    laScrollBarWidget_SetMaximumValue(" + name + ", " + max + ");");

        if (extent != 10)
            scf.code.add("    laScrollBarWidget_SetExtentValue(" + name + ", " + extent + ");");

        if (value != 0)
            scf.code.add("    laScrollBarWidget_SetScrollValue(" + name + ", " + value + ");");
        if (step != 1)
            scf.code.add("    laScrollBarWidget_SetStepSize(" + name + ", " + step + ");");

        if (valueChangedEventEnable)
        {
            // Every action writes into this one macro definition, which Event turns into a
            // callback named by evt.name; its address is then registered and the event stored in
            // the database.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : valueChangedEventActions)
                act.generateCode(model, mc);

            Event evt = new Event();
            evt.generateCode(name, "ValueChangedEvent", "void", "(laScrollBarWidget* bar)", mc);
            scf.code.add("    laScrollBarWidget_SetValueChangedEventCallback(" + name + ", &" + evt.name + ");");
            scf.code.add(" ");
            model.codeDatabase.events.add(evt);
        }
        // The widget is attached to its parent only after all of its settings have been emitted.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        scf.code.add(" ");
    }
}
