/*
 * Holds one list widget's settings, items and selection-changed actions, parsed from its DataNode,
 * and writes the C lines that build it into its screen's create function. parseProperties must run
 * first, because generateCode reads only the fields it fills. Properties are emitted only where
 * they differ from fixed values, items are appended in stored order, and an event callback is
 * generated when the selection-changed event is enabled. The widget is added to its parent last.
 */
package com.microchip.gfx.libaria.plugin.listwidget;

import com.microchip.gfx.libaria.model.Action;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.Event;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class ListWidget extends Widget
{
  /**
   * One entry from the List node, holding attribute text as read; generateCode skips a field that
   * is null or empty.
   */
  static class ListItem
  {
    public String text;
    public String icon;
  }
  
  List<ListItem> items = new ArrayList<ListItem>();
    
  String selectionMode;
  boolean allowEmpty;
  String alignment;
  String iconPosition;
  /**
   * Parsed with Integer.valueOf, so a non-numeric IconMargin value throws during parsing.
   */
  Integer iconMargin;
  
  boolean selectionChangedEventEnable;
  /**
   * Filled only when selectionChangedEventEnable is true; otherwise it stays empty.
   */
  List<Action> selectionChangedEventActions = new ArrayList<Action>();
  
  @Override
  protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception
  {
    super.parseProperties(objectNode, uiModel);
    
    DataNode listNode = objectNode.getFirstChildByName("List");
    
    if(listNode != null) {
      List<DataNode> itemNodes = listNode.getChildrenByName("Item");
      
      for(DataNode itemNode : itemNodes) {
        ListItem item = new ListItem();
        
        item.text = itemNode.getAttribute("text");
        item.icon = itemNode.getAttribute("icon");
        
        items.add(item);
      }
    }
    
    DataNode properties = objectNode.getFirstChildByName("Properties");
    
    // The mode, alignment and position stay as names here and are upper-cased into enum constants
    // only in generateCode.
    selectionMode = properties.getFirstChildByName("SelectionMode").getValue();
    allowEmpty = Boolean.valueOf(properties.getFirstChildByName("AllowEmpty").getValue());
    alignment = properties.getFirstChildByName("Alignment").getValue(); 
    iconPosition = properties.getFirstChildByName("IconPosition").getValue(); 
    iconMargin = Integer.valueOf(properties.getFirstChildByName("IconMargin").getValue());
    selectionChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("SelectionChangedEvent").getValue());
    
    DataNode eventsNode = objectNode.getFirstChildByName("Events");
    if (eventsNode == null) return;

    List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
    for (DataNode evtNode : eventNodes) 
    {
      // Each matching node replaces the whole list, so with several SelectionChangedEvent nodes
      // the last one holding Actions wins.
      if ((evtNode.getAttribute("name").equals("SelectionChangedEvent")) && (selectionChangedEventEnable == true)) 
      {
        DataNode actionsNode = evtNode.getFirstChildByName("Actions");
        if (actionsNode == null) continue;
        
        selectionChangedEventActions = Action.generateActionList(actionsNode, name);
      }
    }
  }
      
  @Override
  protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception
  {
    CodeDatabase.ScreenCreateFunction scf = model.codeDatabase.getScreenFunction(screenName);

    model.codeDatabase.addGlobalVariable("laListWidget*", name);
        
    // The global is assigned before super.generateCode runs, so any lines the base class adds come
    // after the object exists.
    scf.code.add("    " + name + " = laListWidget_New();");

    super.generateCode(model, screenName, parent, idx);
    
    scf.code.add("    laListWidget_SetSelectionMode(" + name + ", LA_LIST_WIDGET_SELECTION_MODE_" + selectionMode.toUpperCase() + ");");
    // Only values that differ from fixed ones produce calls: allowEmpty true, alignment other than
    // Left, position other than LeftOf, margin other than 10. A margin of 10, for example, emits
    // nothing.
    if(allowEmpty == true) scf.code.add("    laListWidget_SetAllowEmptySelection(" + name + ", LA_TRUE);");

    if(alignment.equals("Left") != true) scf.code.add("    laListWidget_SetAlignment(" + name + ", LA_HALIGN_" + alignment.toUpperCase() + ");");
    if(iconPosition.equals("LeftOf") != true) scf.code.add("    laListWidget_SetIconPosition(" + name + ", LA_RELATIVE_POSITION_" + iconPosition.toUpperCase() + ");");

    if(iconMargin != 10) scf.code.add("    laListWidget_SetIconMargin(" + name + ", " + String.valueOf(iconMargin) + ");");

    // Items are appended in stored order, so the loop index i is used as each item's index for its
    // text and icon calls.
    for(int i = 0; i < items.size(); i++) {
      ListItem item = items.get(i);
      
      scf.code.add("    laListWidget_AppendItem(" + name + ");");
      if((item.text != null) && (item.text.isEmpty() != true)) {
        scf.code.add("    laListWidget_SetItemText(" + name + ", " + i + ", laString_CreateFromID(string_" + item.text + "));");
      }

      if((item.icon != null) && (item.icon.isEmpty() != true)) scf.code.add("    laListWidget_SetItemIcon(" + name + ", " + i + ", &" + item.icon + ");");
    }
    
    // All actions write into one macro, and Event.generateCode wraps it in a callback with the
    // given C signature. The callback's address is set on the widget, and the event is registered
    // with the code database so it is emitted.
    if (selectionChangedEventEnable == true) 
    {
      CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
      
      for (Action act : selectionChangedEventActions) act.generateCode(model, mc);
      
      Event evt = new Event();
      
      evt.generateCode(name, "SelectionChangedEvent", "void", "(laListWidget* img, uint32_t idx, laBool selected)", mc);
      
      scf.code.add("    laListWidget_SetSelectedItemChangedEventCallback(" + name + ", &" + evt.name + ");");
      
      model.codeDatabase.events.add(evt);
    }

    // Attaching to the parent comes after all configuration; parent must be non-null because its
    // name is read here.
    scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + name + ");");//add to its parent
    scf.code.add(" ");
  }
}
