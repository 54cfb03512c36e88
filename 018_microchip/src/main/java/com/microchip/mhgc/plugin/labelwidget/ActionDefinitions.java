/*
 * Supplies the scripting actions a label exposes: setting its text and setting its horizontal and
 * vertical alignment. Each action carries one editable argument property and is appended to a list
 * the caller owns.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.EnumProperty;

import java.util.List;

public class ActionDefinitions {
    /**
     * Appends to defs in a fixed order (text, horizontal, vertical), so defs must be non-null and
     * mutable; calling this twice adds each action twice.
     */
    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition setString = new ActionDefinition("Set Text", "Sets the text for this button.");
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this button.");
        setString.addArgument(strArg);
        defs.add(setString);

        ActionDefinition setHAlignment = new ActionDefinition("Set Horizontal Alignment", "Sets this button's horizontal alignment.");
        // The argument starts at the Center ordinal, while the label's own horizontal property
        // starts at Left.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Horizontal Alignment", WidgetCommon.HAlignment.class, WidgetCommon.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);
        
        ActionDefinition setVAlignment = new ActionDefinition("Set Vertical Alignment", "Sets this button's vertical alignment.");
        // The vertical argument starts at Middle, which matches the label's own default.
        EnumProperty vAlignment = new EnumProperty("VAlignment", "Vertical Alignment", WidgetCommon.VAlignment.class, WidgetCommon.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        setVAlignment.addArgument(vAlignment);
        defs.add(setVAlignment);
    }
}
