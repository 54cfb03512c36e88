/*
 * Turns a circular slider entry of the UI model into C setup code. parseProperties must run first.
 * It copies the Properties node into plain fields and five Arc records, then reads action lists
 * for whichever of the value changed, pressed and released events are enabled. generateCode then
 * reads that shared state and appends lines to the screen's create function. Those lines create
 * the widget and call a setter only for each property that differs from a fixed comparison value.
 * They then register callbacks for enabled events and attach the widget to its parent.
 */
package com.microchip.gfx.libaria.plugin.circularsliderwidget;

import com.microchip.gfx.libaria.model.Action;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Event;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

/**
 *  laCircularSliderWidget Plugin Code Generator
 *
 **/
public class CircularSliderWidget extends Widget
{
    /**
     * Outer radius read from the Radius property; generateCode emits a radius setter only when
     * this is not 50.
     */
    int radius;
    int startAngle;
    int value;
    int startValue;
    int endValue;
    boolean roundEdges;
    /**
     * Filled from the SnapToStartEndValues property and emitted through the sticky button setter
     * rather than a setter of its own name.
     */
    boolean snapToMinMaxValue;
    boolean touchButtonOnly;
    /**
     * Kept as the raw property text; generateCode acts only on the exact, case-sensitive text
     * Clockwise, so any other text emits no direction setter.
     */
    String direction;
    
    static enum Direction 
    {
        CounterClockwise,
        Clockwise
    }
    
    /**
     * Drawing settings for one arc; each instance fills only some fields. Only the circular button
     * reads radius and scheme, and the inactive arc reads only visible, so the fields a parse
     * leaves unread stay at the Java defaults of false, 0 and null.
     */
    static class Arc 
    {
        public boolean visible;
        public int startAngle;
        public int centerAngle;
        public int radius;
        public int thickness;
        public String scheme;
    }
    
    /***************************************************************************
     * ARCS
     **************************************************************************/
    Arc activeArc = new Arc();
    Arc inActiveArc = new Arc();
    Arc outsideBorderArc = new Arc();
    Arc insideBorderArc = new Arc();
    Arc circularButtonArc = new Arc();
    
    /***************************************************************************
     * Events
     **************************************************************************/
    boolean valueChangedEventEnable;
    /**
     * Replaced, not appended to, by parseProperties when an enabled event node has an Actions
     * child; otherwise it stays this empty list and the action loop in generateCode runs zero
     * times.
     */
    List<Action> valueChangedEventActions = new ArrayList<>();
    boolean pressedEventEnable;        
    List<Action> pressedEventActions = new ArrayList<>();
    boolean releasedEventEnable;   
    List<Action> releasedEventActions = new ArrayList<>();

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception 
    {
        // Base widget properties are parsed first; everything below reads only slider-specific
        // children of Properties.
        super.parseProperties(objectNode, uiModel);
        
        // Each lookup below expects its named child to be present; Integer.valueOf throws
        // NumberFormatException for text such as 12px, and that exception leaves this method and
        // ends parsing of the widget.
        DataNode properties = objectNode.getFirstChildByName("Properties");
            
        radius = Integer.valueOf(properties.getFirstChildByName("Radius").getValue());            
        startAngle = Integer.valueOf(properties.getFirstChildByName("StartAngle").getValue());
        value = Integer.valueOf(properties.getFirstChildByName("Value").getValue());            
        startValue = Integer.valueOf(properties.getFirstChildByName("StartValue").getValue());
        endValue = Integer.valueOf(properties.getFirstChildByName("EndValue").getValue());
        direction = String.valueOf(properties.getFirstChildByName("Direction").getValue());
        // Boolean.valueOf yields true only for the text true in any letter case; any other text,
        // including an empty value, yields false and so later emits an LA_FALSE setter.
        roundEdges = Boolean.valueOf(properties.getFirstChildByName("RoundEdges").getValue());
        snapToMinMaxValue = Boolean.valueOf(properties.getFirstChildByName("SnapToStartEndValues").getValue());
        touchButtonOnly = Boolean.valueOf(properties.getFirstChildByName("TouchButtonOnly").getValue());

        outsideBorderArc.visible = Boolean.valueOf(properties.getFirstChildByName("OutsideBorderArcVisible").getValue());
        outsideBorderArc.thickness = Integer.valueOf(properties.getFirstChildByName("OutsideBorderArcThickness").getValue());

        activeArc.visible = Boolean.valueOf(properties.getFirstChildByName("ActiveArcVisible").getValue());
        activeArc.thickness = Integer.valueOf(properties.getFirstChildByName("ActiveArcThickness").getValue());
        
        inActiveArc.visible = Boolean.valueOf(properties.getFirstChildByName("InactiveArcVisible").getValue());
        
        insideBorderArc.visible = Boolean.valueOf(properties.getFirstChildByName("InsideBorderArcVisible").getValue());
        insideBorderArc.thickness = Integer.valueOf(properties.getFirstChildByName("InsideBorderArcThickness").getValue());
        
        circularButtonArc.visible = Boolean.valueOf(properties.getFirstChildByName("CircularButtonVisible").getValue());
        circularButtonArc.radius = Integer.valueOf(properties.getFirstChildByName("CircularButtonRadius").getValue());
        circularButtonArc.thickness = Integer.valueOf(properties.getFirstChildByName("CircularButtonThickness").getValue());
        
        circularButtonArc.scheme = String.valueOf(properties.getFirstChildByName("CircularButtonScheme").getValue());
        
        /**
         * Events
         */
        valueChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("ValueChangedEvent").getValue());
        pressedEventEnable = Boolean.valueOf(properties.getFirstChildByName("PressedEvent").getValue());
        releasedEventEnable = Boolean.valueOf(properties.getFirstChildByName("ReleasedEvent").getValue());
        
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // Without an Events node the method ends here with every property already set and all
        // three action lists still empty.
        if (eventsNode == null)
            return;
        
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        
        // Each Event child is matched by its name attribute together with its enable flag; if two
        // enabled children share a name, the later one's list replaces the earlier one.
        for (DataNode evtNode : eventNodes) 
        {
            if (evtNode.getAttribute("name").equals("ValueChangedEvent") && valueChangedEventEnable) 
            {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                // An event node without Actions is skipped, keeping any list already set by an
                // earlier node of the same name.
                if (actionsNode == null) 
                    continue;
                
                valueChangedEventActions = Action.generateActionList(actionsNode, name);
            } 
            else if (evtNode.getAttribute("name").equals("PressedEvent") && pressedEventEnable) 
            {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                if (actionsNode == null)
                    continue;
                
                pressedEventActions = Action.generateActionList(actionsNode, name);
            } 
            else if (evtNode.getAttribute("name").equals("ReleasedEvent") && releasedEventEnable) 
            {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                if (actionsNode == null) 
                    continue;
                releasedEventActions = Action.generateActionList(actionsNode, name);
            }
        }
    }

    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception 
    {
        // Every line below is appended to this screen's create function in order, so the New call
        // must come before any setter that uses the variable.
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);
        
        /**
         * Add Global laCircularSliderWidget*
         */
        model.codeDatabase.addGlobalVariable ("laCircularSliderWidget*", name);
        
        scf.code.add ("    " + name + " = laCircularSliderWidget_New();");
        
        // The base widget code runs after the New line and before the slider setters, so anything
        // it appends follows the creation of the object.
        super.generateCode(model, screenName, parent, idx);

        // A setter is emitted only when a value differs from its comparison constant. Radius 80
        // adds laCircularSliderWidget_SetRadius(name, 80), while radius 50 adds no line at all.
        if (radius != 50)
            scf.code.add("    laCircularSliderWidget_SetRadius(" + name + ", " + String.valueOf(radius) + ");"); 
        
        if (startAngle != 0)
            scf.code.add("    laCircularSliderWidget_SetStartAngle(" + name + ", " + String.valueOf(startAngle) + ");");
        
        if (value != 50)
           scf.code.add("    laCircularSliderWidget_SetValue(" + name + ", " + String.valueOf(value) + ");"); 
        
        if (startValue != 0)
           scf.code.add("    laCircularSliderWidget_SetStartValue(" + name + ", " + String.valueOf(startValue) + ");"); 
        
        if (endValue != 100)
           scf.code.add("    laCircularSliderWidget_SetEndValue(" + name + ", " + String.valueOf(endValue) + ");");            
        
        // Boolean properties emit only their false case as LA_FALSE; a true value produces no
        // line.
        if (roundEdges != true)
            scf.code.add("    laCircularSliderWidget_SetRoundEdges(" + name + ", LA_FALSE);");
        
        // The snap flag drives the sticky button setter, so SnapToStartEndValues false yields
        // SetStickyButton(name, LA_FALSE).
        if (snapToMinMaxValue != true)
            scf.code.add("    laCircularSliderWidget_SetStickyButton(" + name + ", LA_FALSE);");    
        
        if (touchButtonOnly != true)
            scf.code.add("    laCircularSliderWidget_SetTouchOnButtonOnly(" + name + ", LA_FALSE);");
        
        // Only the text Clockwise emits a setter; CounterClockwise or any other text emits
        // nothing.
        if (direction.equals("Clockwise"))
            scf.code.add("    laCircularSliderWidget_SetDirection(" + name + ", CIRCULAR_SLIDER_DIR_CLOCKWISE);");
        
        /***********************************************************************
         * 0UTSIDE CICLE BORDER
         **********************************************************************/
        if (outsideBorderArc.visible != true)
            scf.code.add("    laCircularSliderWidget_SetArcVisible(" + name + ", OUTSIDE_CIRCLE_BORDER, LA_FALSE);");
        
        // Thickness is compared with 5 here, so a thickness of 8 adds a SetArcThickness line for
        // OUTSIDE_CIRCLE_BORDER with 8.
        if (outsideBorderArc.thickness != 5)
            scf.code.add("    laCircularSliderWidget_SetArcThickness(" + name + ", OUTSIDE_CIRCLE_BORDER, " + String.valueOf(outsideBorderArc.thickness) + ");");
        
        /***********************************************************************
        * INSIDE CICLE BORDER
        **********************************************************************/
        if (insideBorderArc.visible != true)
            scf.code.add("    laCircularSliderWidget_SetArcVisible(" + name + ", INSIDE_CIRCLE_BORDER, LA_FALSE);");
        
        if (insideBorderArc.thickness != 5)
            scf.code.add("    laCircularSliderWidget_SetArcThickness(" + name + ", INSIDE_CIRCLE_BORDER, " + String.valueOf(insideBorderArc.thickness) + ");");
        
        /***********************************************************************
         * ACTIVE AREA
         **********************************************************************/
        if (activeArc.visible != true)    
            scf.code.add("    laCircularSliderWidget_SetArcVisible(" + name + ", ACTIVE_AREA, LA_FALSE);");
        
        // The active area compares thickness with 30 rather than 5.
        if (activeArc.thickness != 30)
            scf.code.add("    laCircularSliderWidget_SetArcThickness(" + name + ", ACTIVE_AREA, " + String.valueOf(activeArc.thickness) + ");");
        
        /***********************************************************************
         * INACTIVE AREA
         **********************************************************************/
        if (inActiveArc.visible != true)
            scf.code.add("    laCircularSliderWidget_SetArcVisible(" + name + ", INACTIVE_AREA, LA_FALSE);");
        
        /***********************************************************************
         * CIRCULAR BUTTON SLIDER
         **********************************************************************/
        if (circularButtonArc.visible != true) 
            scf.code.add("    laCircularSliderWidget_SetArcVisible(" + name + ", CIRCLE_BUTTON, LA_FALSE);");
        
        // Only the circular button has its radius emitted, compared against 15.
        if (circularButtonArc.radius != 15) 
            scf.code.add("    laCircularSliderWidget_SetArcRadius(" + name + ", CIRCLE_BUTTON, " + String.valueOf(circularButtonArc.radius) + ");");
        
        if (circularButtonArc.thickness != 3) 
            scf.code.add("    laCircularSliderWidget_SetArcThickness(" + name + ", CIRCLE_BUTTON, " + String.valueOf(circularButtonArc.thickness) + ");");
        
        // A non-empty scheme is written as the address of a C symbol of that name, so MyScheme
        // becomes &MyScheme; an empty scheme adds no line.
        if(!circularButtonArc.scheme.isEmpty())
            scf.code.add("    laCircularSliderWidget_SetArcScheme(" + name + ", CIRCLE_BUTTON, &" + String.valueOf(circularButtonArc.scheme) + ");");
        
        /***********************************************************************
         * EVENTS / CALLBACK
         **********************************************************************/
        if (valueChangedEventEnable) 
        {
            // Each enabled event gets its own macro definition that every action in its list
            // writes into in list order; an enabled event with no actions still gets an event
            // built from an empty macro and a callback registration.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : valueChangedEventActions)
            {
                act.generateCode(model, mc);
            }
            
            Event evt = new Event();
            // All three events use the same signature, passing the slider and an int32_t value.
            evt.generateCode(name, "ValueChangedEvent", "void", "(laCircularSliderWidget * slider, int32_t value)", mc);
            
            // evt.name is read only after evt.generateCode has run; the event is then added to the
            // database's events list.
            scf.code.add("    laCircularSliderWidget_SetValueChangedEventCallback(" + name + ", &" + evt.name + ");");
            model.codeDatabase.events.add(evt);
        }
        
        // Same steps as the value changed event, registered through the pressed callback setter.
        if (pressedEventEnable) 
        {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : pressedEventActions)
            {
                act.generateCode(model, mc);
            }
            
            Event evt = new Event();
            evt.generateCode(name, "PressedEvent", "void", "(laCircularSliderWidget * slider, int32_t value)", mc);
            
            scf.code.add("    laCircularSliderWidget_SetPressedEventCallback(" + name + ", &" + evt.name + ");");
            model.codeDatabase.events.add(evt);
        }
        // Same steps again, registered through the released callback setter.
        if (releasedEventEnable) 
        {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : releasedEventActions)
            {
                act.generateCode(model, mc);
            }

            Event evt = new Event();
            evt.generateCode(name, "ReleasedEvent", "void", "(laCircularSliderWidget * slider, int32_t value)", mc);
            
            scf.code.add("    laCircularSliderWidget_SetReleasedEventCallback(" + name + ", &" + evt.name + ");");
            model.codeDatabase.events.add(evt);
        }
        
        //Add Child To Parent
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        // A blank line separates this widget's block from whatever is appended next to the create
        // function.
        scf.code.add(" ");
    }
}
