/*
 * Generates C code for list widget actions. Each known action name appends its lines to a fresh
 * ActionEntry in four steps: write the action's comment line, read its argument from
 * action.arguments by child name, get the target variable name from
 * Widget.generateVariableNameCode, and append the laListWidget calls that use it. The history is
 * threaded through every case to that helper. Any other action name is handed to
 * Widget.generateActionCode. createObject supplies the ListWidget model that parses and generates
 * the widget itself.
 */
package com.microchip.gfx.libaria.plugin.listwidget;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;
import com.microchip.gfx.libaria.object.ObjectFactory;

import java.util.Set;

public class Factory extends ObjectFactory
{
  /**
   * The type string this factory is registered under; createObject below returns the matching
   * ListWidget model.
   */
  public String getType() { return "ListWidget"; }
  
  public Widget createObject() { return new ListWidget(); }

  /**
   * Every case casts the variable name to laListWidget* in each emitted call, because that name
   * comes from the generic Widget helper. localVariables and model are used only on the fallback
   * path at the end.
   */
  public CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history)
  {
    CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();

    switch(action.actionName) {
    case "Set Selection Mode": {
      Widget.generateActionCommentCode(action, entry.code);

      String value = action.arguments.getFirstChildByName("SelectionMode").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // The mode name maps to its enum constant as in ListWidget.generateCode, so "Single" becomes
      // LA_LIST_WIDGET_SELECTION_MODE_SINGLE.
      entry.code.add("laListWidget_SetSelectionMode((laListWidget*)" + variableName + ", LA_LIST_WIDGET_SELECTION_MODE_" + value.toUpperCase() + ");");
    }
    break; case "Set Allow Empty Selection": {
      Widget.generateActionCommentCode(action, entry.code);

      String value = action.arguments.getFirstChildByName("AllowEmpty").getValue();
      
      // Boolean.valueOf yields true only for "true" in any letter case, so any other text, null
      // included, emits LA_FALSE.
      Boolean allowEmpty = Boolean.valueOf(value);
      if(allowEmpty == true) value = "LA_TRUE"; else value = "LA_FALSE";
      
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      entry.code.add("laListWidget_SetAllowEmptySelection((laListWidget*)" + variableName + ", " + value + ");");
    }
    break; case "Set Alignment": {
      Widget.generateActionCommentCode(action, entry.code);

      String align = action.arguments.getFirstChildByName("Alignment").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // The alignment name is upper-cased onto the LA_HALIGN_ prefix, so "Center" gives
      // LA_HALIGN_CENTER.
      entry.code.add("laListWidget_SetAlignment((laListWidget*)" + variableName + ", LA_HALIGN_" + align.toUpperCase() + ");");
    }
    break; case "Set Icon Position": {
      Widget.generateActionCommentCode(action, entry.code);

      String pos = action.arguments.getFirstChildByName("IconPosition").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // Same scheme as alignment: "LeftOf" becomes LA_RELATIVE_POSITION_LEFTOF.
      entry.code.add("laListWidget_SetIconPosition((laListWidget*)" + variableName + ", LA_RELATIVE_POSITION_" + pos.toUpperCase() + ");");
    }
    break; case "Set Icon Margin": {
      Widget.generateActionCommentCode(action, entry.code);

      String margin = action.arguments.getFirstChildByName("IconMargin").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // The margin text is pasted into the call unchanged, so it must already be a valid C integer
      // expression.
      entry.code.add("laListWidget_SetIconMargin((laListWidget*)" + variableName + ", " + String.valueOf(margin) + ");");
    }
    break; case "Append Item": {
      Widget.generateActionCommentCode(action, entry.code);

      String text = action.arguments.getFirstChildByName("StringAsset").getValue();
      String img = action.arguments.getFirstChildByName("IconAsset").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // The new item sits at the end, so the calls below address it as GetItemCount - 1. For
      // example, appending to a list of two items makes the count 3 and the index 2.
      entry.code.add("laListWidget_AppendItem((laListWidget*)" + variableName + ");");
      
      // A missing or empty asset name becomes LA_STRING_NULLIDX; otherwise it gets the string_
      // prefix, so "Hello" becomes string_Hello.
      if(text != null && !text.isEmpty()) text = "string_" + text; else text = "LA_STRING_NULLIDX";
      
      // Text is never empty after the step above, so this SetItemText call is emitted on every
      // append.
      if(text != null && !text.isEmpty()) entry.code.add("laListWidget_SetItemText((laListWidget*)" + variableName + ", laListWidget_GetItemCount((laListWidget*)" + variableName + ") - 1, laString_CreateFromID(" + text + "));");

      // An icon name becomes its address, as in &name, while no icon becomes NULL. NULL is not
      // empty, so SetItemIcon is emitted on every append too.
      if(img != null && !img.isEmpty()) img = "&" + img; else img = "NULL";
      
      if(img != null && !img.isEmpty()) entry.code.add("laListWidget_SetItemIcon((laListWidget*)" + variableName + ", laListWidget_GetItemCount((laListWidget*)" + variableName + ") - 1, " + img + ");");
    }
    break; case "Insert Item": {
      Widget.generateActionCommentCode(action, entry.code);

      String idx = action.arguments.getFirstChildByName("InsertIndex").getValue();
      String text = action.arguments.getFirstChildByName("StringAsset").getValue();
      String img = action.arguments.getFirstChildByName("IconAsset").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // The index text is used verbatim here and in the text and icon calls below, so all three
      // address the slot just inserted.
      entry.code.add("laListWidget_InsertItem((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ");");

      if(text != null && !text.isEmpty()) text = "string_" + text; else text = "LA_STRING_NULLIDX";

      entry.code.add("laListWidget_SetItemText((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ", laString_CreateFromID(" + text + "));");

      if(img != null && !img.isEmpty()) img = "&" + img; else img = "NULL";

      if(img != null && !img.isEmpty()) entry.code.add("laListWidget_SetItemIcon((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ", " + img + ");");
    }
    break; case "Remove Item": {
      Widget.generateActionCommentCode(action, entry.code);

      String idx = action.arguments.getFirstChildByName("RemoveIndex").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // The index is passed as written; nothing here checks it against the item count.
      entry.code.add("laListWidget_RemoveItem((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ");");
    }
    break; case "Remove All Items": {
      Widget.generateActionCommentCode(action, entry.code);

      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      entry.code.add("laListWidget_RemoveAllItems((laListWidget*)" + variableName + ");");
    }
    break; case "Set Item Selected": {
      Widget.generateActionCommentCode(action, entry.code);

      String idx = action.arguments.getFirstChildByName("SelectIndex").getValue();
      String value = action.arguments.getFirstChildByName("Selected").getValue();

      Boolean selected = Boolean.valueOf(value);
      // Same true/false mapping as Set Allow Empty Selection.
      if(selected == true) value = "LA_TRUE"; else value = "LA_FALSE";
      
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      entry.code.add("laListWidget_SetItemSelected((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ", " + value + ");");
    }
    break; case "Toggle Item Select": {
      Widget.generateActionCommentCode(action, entry.code);

      String idx = action.arguments.getFirstChildByName("ToggleIndex").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      entry.code.add("laListWidget_ToggleItemSelected((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ");");
    }
    break; case "Select All Items": {
      Widget.generateActionCommentCode(action, entry.code);
      
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      entry.code.add("laListWidget_SelectAll((laListWidget*)" + variableName + ");");
    }
    break; case "Deselect All Items": {
      Widget.generateActionCommentCode(action, entry.code);
      
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      entry.code.add("laListWidget_DeselectAll((laListWidget*)" + variableName + ");");
    }
    break; case "Set Item Text": {
      Widget.generateActionCommentCode(action, entry.code);

      String idx = action.arguments.getFirstChildByName("ItemIndex").getValue();
      String text = action.arguments.getFirstChildByName("StringAsset").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // As in Append and Insert, this path wraps the ID in laString_CreateFromID.
      if(text != null && !text.isEmpty()) text = "string_" + text; else text = "LA_STRING_NULLIDX";

      entry.code.add("laListWidget_SetItemText((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ", laString_CreateFromID(" + text + "));");
    }
    break; case "Set Item Icon": {
      Widget.generateActionCommentCode(action, entry.code);

      String idx = action.arguments.getFirstChildByName("ItemIndex").getValue();
      String img = action.arguments.getFirstChildByName("IconAsset").getValue();
      String variableName = Widget.generateVariableNameCode(action, entry, history);
      
      // With no icon asset the call below is still emitted with NULL, since NULL is a non-empty
      // string.
      if(img != null && !img.isEmpty()) img = "&" + img; else img = "NULL";

      if(img != null && !img.isEmpty()) entry.code.add("laListWidget_SetItemIcon((laListWidget*)" + variableName + ", " + String.valueOf(idx) + ", " + img + ");");
    }
    // For any action name not matched above, the base Widget's entry is returned in place of the
    // empty one built here.
    break; default:
      return Widget.generateActionCode(action, localVariables, model, history);
    }
    
    return entry;
  }
}
