/*
 * Builds the gradient widget's single "Set Direction" action and appends it to the caller's list.
 * The action takes one combo argument offering four directions, with "Right" as the default; the
 * screen argument is not used.
 */
package com.microchip.mhgc.plugin.gradientwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.utils.property.basetypes.ComboProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Action definitions for the gradient widget
 */
public class ActionDefinitions {

    public static void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinition direction = new ActionDefinition("Set Direction", "Sets the direction of the gradient.");

        // The combo offers these choices in this order, and the "Right" default passed below is
        // one of them.
        List<String> values = new ArrayList<String>();
        values.add("Right");
        values.add("Down");
        values.add("Left");
        values.add("Up");

        ComboProperty directionArg = new ComboProperty("Direction", "Direction", values, "Right");
        directionArg.setHelpText("The direction to draw the gradient.");
        direction.addArgument(directionArg);

        defs.add(direction);
    }
}
