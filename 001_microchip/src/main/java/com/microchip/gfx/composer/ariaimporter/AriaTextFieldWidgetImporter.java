package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.textfield.Factory;
import com.microchip.gfx.composer.widgettoolbox.textfield.TextField;
import com.microchip.utils.odm.DataNode;

/**
 * Imports Aria text field widgets and maps their actions onto the TextField factory's actions.
 */
public class AriaTextFieldWidgetImporter {

    /**
     * Builds a TextField from an imported node: its string, cursor settings, font and events;
     * returns null for a null node.
     */
    static Widget importWidget(DataNode node) throws Exception
    {
        if (node == null) return null;

        TextField fld = (TextField)WidgetCreator.createWidget(TextField.Factory().getName());
        // The text field has no orientation, so the base properties can come first.
        AriaWidgetImporter.importBaseWidget(node, fld);

        DataNode propNode = node.getFirstChildByName("Properties");

        // The string ID is both the field's string and the key for its font, so both must use the
        // same value.
        String stringID = propNode.getChildValue("StringID");
        fld.setString(stringID);
        fld.setCursorEnabled(propNode.getChildBooleanValue("CursorEnable"));
        // The delay is taken as the integer in the node, without conversion.
        fld.setCursorDelay(propNode.getChildIntegerValue("CursorDelay"));

        // The field font is the font the string is drawn with in the default language, as mapped
        // by the font importer; without a mapping the field keeps its font.
        fld.setFont(StringFontMapTable.getFontAsset(stringID, StringTable.getDefaultLanguage()));

        // Both events are read by the same name from the widget and from the imported node.
        AriaEventImporter.ImportEvent(fld.getEventByName("TextChangedEvent"), "TextChangedEvent", node);
        AriaEventImporter.ImportEvent(fld.getEventByName("FocusChangedEvent"), "FocusChangedEvent", node);
        return fld;
    }

    /**
     * Maps imported text field action names to TextField action IDs; names not listed go to the
     * generic widget handler.
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode)
    {
        switch (act.getName())
        {
            case "Set Value":
                // The value argument is read from "String" as a string asset reference.
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE.ordinal());
                AriaActionImporter.ConvertStringArgument(act, actionNode, "String");
                break;
            case "Set Cursor Enabled":
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.SET_CURSOR_ENABLED.ordinal());
                // The argument node is "CursorEnabled", while the widget property read above is
                // "CursorEnable".
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "CursorEnabled");
                break;
            case "Set Cursor Delay":
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.SET_CURSOR_DELAY.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CursorDelay");
                break;
            // The editing actions take no argument.
            case "Start Editing":
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.START_EDIT.ordinal());
                break;
            case "Clear Text":
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.CLEAR_TEXT.ordinal());
                break;
            case "Accept Text":
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.ACCEPT_TEXT.ordinal());
                break;
            case "Append Text":
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.APPEND_TEXT.ordinal());
                // Only Append Text, among the editing actions, carries a string argument.
                AriaActionImporter.ConvertStringArgument(act, actionNode, "AppendString");
                break;
            case "Backspace":
                act.actionID = TextField.Factory().getActionID(Factory.ACTION_IDX.BACKSPACE.ordinal());
                break;
            default:
                // Names not listed here fall to the generic widget actions.
                AriaWidgetImporter.ImportActionArguments(act, actionNode);
                break;
        }
    }
}
