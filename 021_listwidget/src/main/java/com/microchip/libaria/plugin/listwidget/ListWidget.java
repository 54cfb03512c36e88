/*
 * Holds a list widget's design data read from the model's data nodes and writes the C code that
 * builds it inside a screen's create function. parseProperties must run before generateCode,
 * because it fills the items, the property fields and the selection-changed actions that
 * generateCode reads. generateCode declares a global laListWidget pointer and emits setters only
 * for values that differ from the assumed defaults. It then appends the items in order, wires the
 * event callback when that event is enabled, and finally adds the widget to its parent.
 */
package com.microchip.libaria.plugin.listwidget;

import com.microchip.libaria.model.Action;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.Event;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;

public class ListWidget extends Widget  {

    /**
     * Holds the raw attribute values of one Item node; generateCode later turns them into
     * string_<text> and &<icon>.
     */
    static class ListItem {
        public String text;
        public String icon;
    }

    List<ListItem> items = new ArrayList<ListItem>();
    String selectionMode;
    boolean allowEmpty;
    String alignment;
    String iconPosition;
    Integer iconMargin;
    boolean selectionChangedEventEnable;
    /**
     * Starts empty in the constructor, so the generate loop does nothing when no actions were
     * parsed.
     */
    List<Action> selectionChangedEventActions;

    public ListWidget () {
        this.selectionChangedEventActions = new ArrayList<Action>();
    }

    @Override
    protected void parseProperties(DataNode objectNode, UIModel uiModel) throws Exception {

        super.parseProperties(objectNode, uiModel);

        DataNode listNode = objectNode.getFirstChildByName("List");

        // The List node is optional; without it the widget has no initial items.
        if (listNode != null) {
            List<DataNode> itemNodes = listNode.getChildrenByName("Item");
            for (DataNode itemNode : itemNodes) {
                ListItem item = new ListItem();
                item.text = itemNode.getAttribute("text");
                item.icon = itemNode.getAttribute("icon");
                items.add(item);
            }
        }

        // Properties and each named child are read without null checks, so all of them must be
        // present. Integer.valueOf throws NumberFormatException if IconMargin is not an integer.
        DataNode properties = objectNode.getFirstChildByName("Properties");
        selectionMode = properties.getFirstChildByName("SelectionMode").getValue();
        allowEmpty = Boolean.valueOf(properties.getFirstChildByName("AllowEmpty").getValue());
        alignment = properties.getFirstChildByName("Alignment").getValue();
        iconPosition = properties.getFirstChildByName("IconPosition").getValue();
        iconMargin = Integer.valueOf(properties.getFirstChildByName("IconMargin").getValue());
        selectionChangedEventEnable = Boolean.valueOf(properties.getFirstChildByName("SelectionChangedEvent").getValue());

        DataNode eventsNode = objectNode.getFirstChildByName("Events");

        if (eventsNode == null)
            return;

        List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
        for (DataNode evtNode : eventNodes) {
            // Actions are read only when the event is enabled. The list is reassigned, not
            // appended to, so if several matching Event nodes carry Actions, the last one wins.
            if (evtNode.getAttribute("name").equals("SelectionChangedEvent") && selectionChangedEventEnable) {
                DataNode actionsNode = evtNode.getFirstChildByName("Actions");
                if (actionsNode == null )
                    continue;
                selectionChangedEventActions = Action.generateActionList(actionsNode, this.name);
            }
        }
    }

    @Override
    protected void generateCode(UIModel model, String screenName, Widget parent, int idx) throws Exception {
        CodeDatabase codeDatabase = model.codeDatabase;
        CodeDatabase.ScreenCreateFunction scf = codeDatabase.getScreenFunction(screenName);
        codeDatabase.addGlobalVariable("laListWidget*", this.name);
        scf.code.add("    " + this.name + " = laListWidget_New();");

        super.generateCode(model, screenName, parent, idx);

        // Each setter is emitted only when its value differs from the default this code assumes:
        // Single, empty selection allowed, Left, LeftOf and margin 10.
        if (!selectionMode.equals("Single")) {
            scf.code.add("    laListWidget_SetSelectionMode(" + this.name + ", LA_LIST_WIDGET_SELECTION_MODE_" + this.selectionMode.toUpperCase() + ");");
        }
        if (!allowEmpty) {
            scf.code.add("    laListWidget_SetAllowEmptySelection(" + this.name + ", LA_FALSE);");
        }
        if (!alignment.equals("Left")) {
            scf.code.add("    laListWidget_SetAlignment(" + this.name + ", LA_HALIGN_" + this.alignment.toUpperCase() + ");");
        }
        if (!iconPosition.equals("LeftOf")) {
            scf.code.add("    laListWidget_SetIconPosition(" + this.name + ", LA_RELATIVE_POSITION_" + this.iconPosition.toUpperCase() + ");");
        }
        // The Integer is unboxed for the comparison; a margin of 12, for example, emits
        // SetIconMargin(name, 12).
        if (iconMargin != 10) {
            scf.code.add("    laListWidget_SetIconMargin(" + this.name + ", " + String.valueOf(iconMargin) + ");");
        }
        // Index i is valid for the setters because each item is appended in order to a list that
        // starts empty; the third item, for example, gets index 2.
        for (int i = 0; i < items.size(); ++i) {
            ListItem item = items.get(i);
            scf.code.add("    laListWidget_AppendItem(" + this.name + ");");
            if (item.text != null && !item.text.isEmpty()) {
                scf.code.add("    laListWidget_SetItemText(" + this.name + ", " + i + ", laString_CreateFromID(string_" + item.text + "));");
            }
            if (item.icon != null && !item.icon.isEmpty()) {
                scf.code.add("    laListWidget_SetItemIcon(" + this.name + ", " + i + ", &" + item.icon + ");");
            }
        }

        if (selectionChangedEventEnable) {
            // Every action writes into one shared macro definition. Event.generateCode then wraps
            // that macro in a callback with the given signature, and only after that call is
            // evt.name available for the registration line.
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();
            for (Action act : selectionChangedEventActions) {
                act.generateCode(model, mc);
            }
            Event evt = new Event();
            evt.generateCode(this.name, "SelectionChangedEvent", "void", "(laListWidget* img, uint32_t idx, laBool selected)", mc);
            scf.code.add("    laListWidget_SetSelectedItemChangedEventCallback(" + this.name + ", &" + evt.name + ");");
            codeDatabase.events.add(evt);
        }
        // The child is attached last, once all configuration is emitted; parent must be non-null,
        // because its name is read here.
        scf.code.add("    laWidget_AddChild((laWidget*)" + parent.name + ", (laWidget*)" + this.name + ");");
        scf.code.add(" ");
    }

}
