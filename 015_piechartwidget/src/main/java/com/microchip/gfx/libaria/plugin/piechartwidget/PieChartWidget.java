package com.microchip.gfx.libaria.plugin.piechartwidget;

import com.microchip.gfx.libaria.model.Action;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Event;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

/**
 * PieChartWidget implementation for A.R.I.A.
 * <p>
 * This class provides functionality for creating and configuring pie chart widgets,
 * including support for data entries, angles, labels, and events. It handles parsing
 * widget properties from design data and generates appropriate code.
 */
public class PieChartWidget extends Widget
{
    /**
     * Represents a single data item in the pie chart.
     */
    static class DataListItem
    {
        /** The value of the entry */
        public int value = 0;
        /** The radius of the entry */
        public int radius = 0;
        /** Offset of this entry */
        public int offset = 0;
        /** Scheme for this entry */
        public String scheme = null;
    }
    
    /** The angle where the first pie entry starts */
    int startAngle;
    /** The center angle of the pie chart */
    int centerAngle;
    /** List of data entries for the pie chart */
    List<DataListItem> data = new ArrayList<>();
    /** Whether labels are visible */
    boolean labelsVisible;
    /** Offset for label positioning */
    int labelsOffset;
    /** String ID for label text */
    String labelsStringID;
    /** Whether pressed events are enabled */
    boolean pressedEventEnable;
    /** Actions to execute on the pressed event */
    List<Action> pressedEventActions = new ArrayList<>();
    
    /**
     * Parses the properties from the design data node.
     * <p>
     * This method extracts all necessary information from the ODM tree to configure
     * the pie chart widget, including data entries, angles, labels, and event handlers.
     * 
     * @param objectNode The widget node in the ODM tree
     * @param uiModel The UI model context
     * @throws Exception If an error occurs during parsing
     */
    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception 
    {
        // Base properties such as the name are parsed first; the event parsing below passes that
        // name to Action.generateActionList.
        super.parseProperties(objectNode, uiModel);
        
        // Parse data entries
        DataNode listNode = objectNode.getFirstChildByName("DataList");
        // A missing DataList leaves the chart with no entries instead of failing.
        if(listNode != null)
        {
            List<DataNode> dataNodes = listNode.getChildrenByName("DataItem");
            
            for(DataNode dataNode : dataNodes)
            {
                DataListItem dataItem = new DataListItem();
                // Each attribute must be a base-10 integer; a missing or non-numeric value makes
                // parseInt throw and aborts parsing of the widget.
                dataItem.value = Integer.parseInt(dataNode.getAttribute("value"), 10);
                dataItem.radius = Integer.parseInt(dataNode.getAttribute("radius"), 10);
                dataItem.offset = Integer.parseInt(dataNode.getAttribute("offset"), 10);
                // The scheme is kept as raw text and later emitted as "&" plus that text, so it
                // must name a C symbol.
                dataItem.scheme = dataNode.getAttribute("scheme");
                data.add(dataItem);
            }
        }
        
        // Parse widget properties
        DataNode properties = objectNode.getFirstChildByName("Properties");
        // Unlike DataList and Events, the Properties node and each of these children are required;
        // a missing one throws instead of being defaulted.
        this.startAngle = Integer.valueOf(properties.getFirstChildByName("StartAngle").getValue());
        this.centerAngle = Integer.valueOf(properties.getFirstChildByName("CenterAngle").getValue());
        this.labelsVisible = Boolean.valueOf(properties.getFirstChildByName("LabelsVisible").getValue());
        this.labelsOffset = Integer.valueOf(properties.getFirstChildByName("LabelsOffset").getValue());
        // labelsStringID is never null after this line, so generateCode can call isEmpty on it
        // without a null check.
        this.labelsStringID = String.valueOf(properties.getFirstChildByName("StringID").getValue());
        this.pressedEventEnable = Boolean.valueOf(properties.getFirstChildByName("PressedEvent").getValue());
        
        // Parse events
        DataNode eventsNode = objectNode.getFirstChildByName("Events");
        // Without an Events node, pressedEventActions stays an empty list, and generateCode still
        // emits a callback when pressedEventEnable is true.
        if(eventsNode == null)
        {
            return;
        }
        
        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        for(DataNode evtNode : eventNodes)
        {
            // Event actions are only collected when the pressed event is enabled; if several
            // PressedEvent nodes exist, the last one that has Actions wins.
            if(evtNode.getAttribute("name").equals("PressedEvent") && pressedEventEnable)
            {
                    DataNode actionsNode = evtNode.getFirstChildByName("Actions") ;
                    if(actionsNode  == null)
                    {
                        continue;
                    }

                    pressedEventActions = Action.generateActionList(actionsNode, name);
            }
        }
    }
    
    /**
     * Generates the screen creation code for the pie chart widget.
     * <p>
     * This method creates all necessary code to instantiate and configure the pie chart:
     * <ul>
     *   <li>Creating the pie chart widget instance</li>
     *   <li>Setting angles and label properties</li>
     *   <li>Adding data entries with their properties</li>
     *   <li>Setting up event handlers</li>
     * </ul>
     * 
     * @param model The UI model context
     * @param containerName The name of the screen
     * @param parent The parent widget
     * @param index The widget index
     * @throws Exception If an error occurs during code generation
     */
    @Override 
    protected void generateCode(UIModel model, String containerName, Widget parent, int index) throws Exception
    {
        CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(containerName);
        
        // Create pie chart widget
        model.codeDatabase.addGlobalVariable("laPieChartWidget*", name);
        // The widget must be created before super.generateCode, which emits generic setup calls on
        // this same variable.
        scf.code.add("    " + name + " = laPieChartWidget_New();");
        
        super.generateCode(model, containerName, parent, index);
        
        // Set angles if different from defaults
        if (this.startAngle != 0)
        {
            scf.code.add("    laPieChartWidget_SetStartAngle(" + name + ", " + String.valueOf(this.startAngle) + ");");
        }
        
        if (this.centerAngle != 180)
        {
            scf.code.add("    laPieChartWidget_SetCenterAngle(" + name + ", " + String.valueOf(this.centerAngle) + ");");
        }
        
        // Configure labels if not default
        if (!this.labelsVisible)
        {
            scf.code.add("    laPieChartWidget_SetLabelsVisible(" + name + ", LA_FALSE);");
        }
        
        if (this.labelsOffset != 40)
        {
            scf.code.add("    laPieChartWidget_SetLabelsOffset(" + name + ", " + String.valueOf(this.labelsOffset) + ");");
        }
        
        if (!this.labelsStringID.isEmpty())
        {
            scf.code.add("    laPieChartWidget_SetLabelsStringID(" + name + ", string_" + String.valueOf(this.labelsStringID) + ");");
            // The string table is attached only together with a label string ID.
            scf.code.add("    laPieChartWidget_SetStringTable(" + name + ", &stringTable);");
        }
        
        // Add data entries
        int i = 0;
        for(DataListItem dataItem : data)
        {
            // Each entry is added and then addressed by its position, so i must count up from 0 in
            // list order to match the index AddEntry gives it; the third item uses index 2.
            scf.code.add("    laPieChartWidget_AddEntry(" + name + ", NULL);");
            scf.code.add("    laPieChartWidget_SetEntryValue(" + name + ", " + String.valueOf(i) + ", " + String.valueOf(dataItem.value) + ");");
            scf.code.add("    laPieChartWidget_SetEntryRadius(" + name + ", " + String.valueOf(i) + ", " + String.valueOf(dataItem.radius) + ");");
            scf.code.add("    laPieChartWidget_SetEntryOffset(" + name + ", " + String.valueOf(i) + ", " + String.valueOf(dataItem.offset) + ");");
            scf.code.add("    laPieChartWidget_SetEntryScheme(" + name + ", " + String.valueOf(i) + ", &" + String.valueOf(dataItem.scheme) + ");");
            i++;
        }
        
        // Set up pressed event if enabled
        if(pressedEventEnable)
        {
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for(Action act : pressedEventActions)
            {
                // All pressed-event actions are collected into one macro definition, which becomes
                // the body of the generated callback.
                act.generateCode(model, mc);
            }
            
            Event evt = new Event();
            evt.generateCode(name, "PressedEvent", "void", "(laPieChartWidget * chart, uint32_t value)", mc);
            // The callback is registered using evt.name, which is only set by the evt.generateCode
            // call above.
            scf.code.add("    laPieChartWidget_SetPressedEventCallback("+name+", &"+evt.name+");");
            model.codeDatabase.events.add(evt);
        }
        
        // Add widget to parent
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");
        // A blank line separates this widget's block from the next in the screen function.
        scf.code.add(" ");
    }
}
