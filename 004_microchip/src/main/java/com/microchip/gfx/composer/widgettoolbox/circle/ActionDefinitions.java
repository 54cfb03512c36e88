/*
 * Builds the circle widget's action list by appending four UIActionDefinition objects, in order
 * origin, radius, thickness and filled, to the caller's list. Every argument is created with its
 * default and help text before the definition is added, and the method keeps no state between
 * calls.
 */
package com.microchip.gfx.composer.widgettoolbox.circle;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends to defs without clearing it, so repeated calls on one list add duplicate actions.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // This is the only action shown here with two arguments; X is added before Y, and that add
        // order is the order the arguments are attached.
        UIActionDefinition origin = new UIActionDefinition("Set Origin", "Sets the origin of the circle.");
        IntegerProperty originXArg = new IntegerProperty("OriginX", "X", 0);
        originXArg.setHelpText("Sets the origin X position of the circle.");
        origin.addArgument(originXArg);
        IntegerProperty originYArg = new IntegerProperty("OriginY", "Y", 0);
        originYArg.setHelpText("Sets the origin Y position of the circle.");
        origin.addArgument(originYArg);
        defs.add(origin);

        UIActionDefinition radius = new UIActionDefinition("Set Radius", "Sets the radius of the circle.");
        // Radius and thickness both default to 0, and the shown code sets no lower or upper bound
        // on either value.
        IntegerProperty radiusArg = new IntegerProperty("Radius", "Radius", 0);
        radiusArg.setHelpText("Sets the radius of the circle.");
        radius.addArgument(radiusArg);
        defs.add(radius);

        UIActionDefinition thickness = new UIActionDefinition("Set Thickness", "Sets the thickness of the circle outline.");
        IntegerProperty thicknessArg = new IntegerProperty("Thickness", "Thickness", 0);
        thicknessArg.setHelpText("Sets the thickness of the circle.");
        thickness.addArgument(thicknessArg);
        defs.add(thickness);

        UIActionDefinition filled = new UIActionDefinition("Set Filled", "Fills the circle.");
        // The filled argument defaults to false, so the action starts with the fill option
        // unticked.
        BooleanProperty filledArg = new BooleanProperty("Filled", "Filled", false);
        filledArg.setHelpText("Fills the circle.");
        filled.addArgument(filledArg);
        defs.add(filled);

    }

}
