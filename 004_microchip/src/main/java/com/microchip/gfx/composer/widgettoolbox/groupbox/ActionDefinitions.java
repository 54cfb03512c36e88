/*
 * Declares the two runtime actions of the group box and appends them to the caller's list in this
 * order. First is Set Text, with a string-asset argument. Second is Set Alignment, with an enum
 * argument over the horizontal alignment type shared through Common.
 */
package com.microchip.gfx.composer.widgettoolbox.groupbox;

import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Common;

import java.util.List;

public class ActionDefinitions {

    static public void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // Set Text
        UIActionDefinition setString = new UIActionDefinition("Set Text", "Sets the text for this box.");
        // The string argument is built from two strings only, with no value supplied, unlike the
        // enum argument below.
        StringAssetProperty strArg = new StringAssetProperty("String", "String");
        strArg.setHelpText("Sets the string for this box.");
        setString.addArgument(strArg);
        defs.add(setString);

        // Set Alignment
        UIActionDefinition setHAlignment = new UIActionDefinition("Set Alignment", "Sets the border text horizontal alignment.");
        // Center is chosen by its ordinal in Common.HAlignment, so reordering that enum would
        // change the alignment this index names. The argument's second string reads Alignment,
        // while its first keeps the HAlignment form.
        EnumProperty hAlignment = new EnumProperty("HAlignment", "Alignment", Common.HAlignment.class, Common.HAlignment.Center.ordinal());
        hAlignment.setHelpText("Sets the border text horizontal alignment.");
        setHAlignment.addArgument(hAlignment);
        defs.add(setHAlignment);

    }

}
