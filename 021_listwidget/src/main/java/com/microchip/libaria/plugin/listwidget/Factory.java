/*
 * Turns list widget actions from the UI model into C calls against the laListWidget API, and
 * creates ListWidget objects for the type key "ListWidget". generateActionCode dispatches on the
 * action's name. Each handled case writes the action comment, reads its arguments by child name
 * from action.arguments, and gets the widget variable through Widget.generateVariableNameCode,
 * which also receives the entry and history. It then appends one or more calls to entry.code.
 * Action names not handled here go to the generic Widget.generateActionCode, so actions common to
 * all widgets still produce code.
 */
package com.microchip.libaria.plugin.listwidget;

import com.microchip.libaria.model.ActionTemplate;
import com.microchip.libaria.model.CodeDatabase;
import com.microchip.libaria.model.UIModel;
import com.microchip.libaria.model.Widget;
import com.microchip.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory {

    @Override
    public String getType() {
        return "ListWidget";
    }

    @Override
    public Widget createObject() {
        return new ListWidget();
    }

    @Override
    public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();
        String variableName = null;
        switch(action.actionName) {
            case "Set Selection Mode":
                Widget.generateActionCommentCode(action, entry.code);
                // The stored mode text is placed into the C call exactly as it is, with no enum
                // prefix added.
                String mode = action.arguments.getFirstChildByName("SelectionMode").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_SetSelectionMode((laListWidget*)" + variableName + ", " + mode + ");");
                break;

            case "Set Allow Empty Selection":
                Widget.generateActionCommentCode(action, entry.code);
                String isAllow = action.arguments.getFirstChildByName("AllowEmpty").getValue();
                // Boolean.valueOf accepts "true" in any letter case; any other text, including
                // null, gives false. For example, "True" becomes LA_TRUE and "yes" becomes
                // LA_FALSE.
                Boolean isSelect = Boolean.valueOf(isAllow);
                if (isSelect == true) {
                    isAllow = "LA_TRUE";
                } else {
                    isAllow = "LA_FALSE";
                }
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_SetAllowEmptySelection((laListWidget*)" + variableName + ", " + isAllow + ");");
                break;

            case "Set Alignment":
                Widget.generateActionCommentCode(action, entry.code);
                String align = action.arguments.getFirstChildByName("Alignment").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // The alignment name is upper-cased onto the enum prefix, e.g. "Center" becomes
                // LA_HALIGN_CENTER.
                entry.code.add("laListWidget_SetAlignment((laListWidget*)" + variableName + ", LA_HALIGN_" + align.toUpperCase() + ");");
                break;

            case "Set Icon Position":
                Widget.generateActionCommentCode(action, entry.code);
                String pos = action.arguments.getFirstChildByName("IconPosition").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // For example, "LeftOf" becomes LA_RELATIVE_POSITION_LEFTOF.
                entry.code.add("laListWidget_SetIconPosition((laListWidget*)" + variableName + ", LA_RELATIVE_POSITION_" + pos.toUpperCase() + ");");
                break;

            case "Set Icon Margin":
                Widget.generateActionCommentCode(action, entry.code);
                String margin = action.arguments.getFirstChildByName("IconMargin").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // The margin text is copied verbatim; String.valueOf turns a null value into the
                // literal "null".
                entry.code.add("laListWidget_SetIconMargin((laListWidget*)" + variableName + ", " + String.valueOf(margin) + ");");
                break;

            case "Append New Item":
                Widget.generateActionCommentCode(action, entry.code);
                String str = action.arguments.getFirstChildByName("StringAsset").getValue();
                String icon = action.arguments.getFirstChildByName("IconAsset").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // The item is appended first, so the following setters can address it as
                // GetItemCount() - 1, which the C code evaluates at run time. For example, a list
                // holding 3 items has a count of 4 after the append, so the new item is index 3.
                entry.code.add("laListWidget_AppendItem((laListWidget*)" + variableName + ");");
                // A missing or empty string asset maps to LA_STRING_NULLIDX; otherwise the asset
                // name gets the string_ prefix, e.g. "Title" becomes string_Title.
                if (str != null && !str.isEmpty()) {
                    str = "string_" + str;
                } else {
                    str = "LA_STRING_NULLIDX";
                }
                // Both branches above leave str non-empty, so this setter is emitted in every
                // case.
                if (str != null && !str.isEmpty()) {
                    entry.code.add("laListWidget_SetItemStringID((laListWidget*)" + variableName + ", laListWidget_GetItemCount((laListWidget*)"
                                    + variableName + ") - 1" + ", " + str + ");");
                }
                // A named icon is passed by address with &; without one, NULL is passed. Either
                // way icon ends up non-empty, so SetItemIcon is always emitted.
                if (icon != null && !icon.isEmpty()) {
                    icon = "&" + icon;
                } else {
                    icon = "NULL";
                }
                if (icon != null && !icon.isEmpty()) {
                    entry.code.add("laListWidget_SetItemIcon((laListWidget*)" + variableName + ", laListWidget_GetItemCount((laListWidget*)"
                                    + variableName + ") - 1" + ", " + icon + ");");
                 }
                break;

            case "Insert New Item":
                Widget.generateActionCommentCode(action, entry.code);
                // The index text is inserted verbatim into InsertItem and into both setters, so
                // all three calls address the same position.
                String index = action.arguments.getFirstChildByName("InsertIndex").getValue();
                str = action.arguments.getFirstChildByName("StringAsset").getValue();
                icon = action.arguments.getFirstChildByName("IconAsset").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_InsertItem((laListWidget*)" + variableName + ", " + String.valueOf(index) + ");");
                if (str != null && !str.isEmpty()) {
                    str = "string_" + str;
                } else {
                    str = "LA_STRING_NULLIDX";
                }
                // Unlike the append case, the string ID is set here without a guard, using the
                // literal index rather than the item count.
                entry.code.add("laListWidget_SetItemStringID((laListWidget*)" + variableName + ", " + String.valueOf(index) + ", " + str + ");");
                if (icon != null && !icon.isEmpty()) {
                    icon = "&" + icon;
                } else {
                    icon = "NULL";
                }
                if (icon != null && !icon.isEmpty()) {
                    entry.code.add("laListWidget_SetItemIcon((laListWidget*)" + variableName + ", " + String.valueOf(index) + ", " + icon + ");");
                 }
                break;

            case "Remove Item":
                Widget.generateActionCommentCode(action, entry.code);
                // Reuses the index variable declared in the insert case; only the argument name
                // differs.
                index = action.arguments.getFirstChildByName("RemoveIndex").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_RemoveItem((laListWidget*)" + variableName + ", " + String.valueOf(index) + ");");
                break;

            case "Remove All Items":
                Widget.generateActionCommentCode(action, entry.code);
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_RemoveAllItems((laListWidget*)" + variableName + ");");
                break;

            case "Select Item":
                Widget.generateActionCommentCode(action, entry.code);
                index = action.arguments.getFirstChildByName("SelectIndex").getValue();
                String select = action.arguments.getFirstChildByName("Selected").getValue();
                // Uses the same parse as the allow-empty case: only "true", in any letter case,
                // selects; everything else deselects.
                isSelect = Boolean.valueOf(select);
                if (isSelect == true) {
                    select = "LA_TRUE";
                } else {
                    select = "LA_FALSE";
                }
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_SetItemSelected((laListWidget*)" + variableName + ", " + String.valueOf(index) + ", " + select + ");");
                break;

            case "Toggle Item":
                Widget.generateActionCommentCode(action, entry.code);
                index = action.arguments.getFirstChildByName("SelectIndex").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_ToggleItemSelected((laListWidget*)" + variableName + ", " + String.valueOf(index) + ");");
                break;

            case "Select All":
                Widget.generateActionCommentCode(action, entry.code);
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_SelectAll((laListWidget*)" + variableName + ");");
                break;

            case "Deselect All":
                Widget.generateActionCommentCode(action, entry.code);
                variableName = Widget.generateVariableNameCode(action, entry, history);
                entry.code.add("laListWidget_DeselectAll((laListWidget*)" + variableName + ");");
                break;

            case "Set Item Text":
                Widget.generateActionCommentCode(action, entry.code);
                index = action.arguments.getFirstChildByName("ItemIndex").getValue();
                str = action.arguments.getFirstChildByName("StringAsset").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // Same mapping as in the append case: a missing or empty asset becomes
                // LA_STRING_NULLIDX.
                if (str != null && !str.isEmpty()) {
                    str = "string_" + str;
                } else {
                    str = "LA_STRING_NULLIDX";
                }
                // Unlike the append and insert cases, which set a string ID, this case wraps the
                // ID in laString_CreateFromID and sets the text.
                entry.code.add("laListWidget_SetItemText((laListWidget*)" + variableName + ", " + String.valueOf(index) + ", " + "laString_CreateFromID" + "(" + str + "));");
                break;

            case "Set Item Icon":
                Widget.generateActionCommentCode(action, entry.code);
                index = action.arguments.getFirstChildByName("InsertIndex").getValue();
                icon = action.arguments.getFirstChildByName("IconAsset").getValue();
                variableName = Widget.generateVariableNameCode(action, entry, history);
                // As in the append case, both branches leave icon non-empty, so the setter below
                // is always emitted; a missing icon clears the item's icon with NULL.
                if (icon != null && !icon.isEmpty()) {
                    icon = "&" + icon;
                } else {
                    icon = "NULL";
                }
                if (icon != null && !icon.isEmpty()) {
                    entry.code.add("laListWidget_SetItemIcon((laListWidget*)" + variableName + ", " + String.valueOf(index) + ", " + icon + ");");
                 }
                break;

            default:
                // The generic handler's entry is returned as it is, and the local entry is
                // discarded.
                return Widget.generateActionCode(action, localVariables, model, history);
        }

        return entry;
    }

}
