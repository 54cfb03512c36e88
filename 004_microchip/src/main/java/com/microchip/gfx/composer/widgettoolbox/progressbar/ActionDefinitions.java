/*
 * Defines the progress bar's two scripted actions, Set Direction and Set Value, each with one
 * argument, and appends them to the caller's list in that order.
 */
package com.microchip.gfx.composer.widgettoolbox.progressbar;

import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actionDefs) {

        UIActionDefinition directionAD = new UIActionDefinition("Set Direction", "Sets the flow direction of the progress bar.");
        // The enum argument takes the enum class plus a default given as an ordinal, here that of
        // Direction.Left.
        EnumProperty dirArg = new EnumProperty("Direction", "Direction", ProgressBar.Direction.class, ProgressBar.Direction.Left.ordinal());
        dirArg.setHelpText("The desired direction of the progress bar.");
        directionAD.addArgument(dirArg);
        actionDefs.add(directionAD);

        UIActionDefinition setValueAD = new UIActionDefinition("Set Value", "Sets the progress value of this progress bar.");
        IntegerProperty valueArg = new IntegerProperty("Value", "Value", 0);
        valueArg.setHelpText("The desired progress value.");
        // The validator is built with bounds 0 and 100, so a value such as 150 lies outside the
        // range this argument is given.
        valueArg.setValidator(new IntegerProperty.IntegerValidator(0, 100));
        setValueAD.addArgument(valueArg);
        actionDefs.add(setValueAD);
    }
}
