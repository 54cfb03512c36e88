/*
 * Supplies the gradient widget's only runtime action, Set Direction. It appends that action to the
 * caller's list with a combo argument whose choices are the four directions Right, Down, Left and
 * Up.
 */
package com.microchip.gfx.composer.widgettoolbox.gradient;

import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.ArrayList;
import java.util.List;

public class ActionDefinitions {
    
    static public void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {
        
        // Set Direction
        UIActionDefinition direction = new UIActionDefinition("Set Direction", "Sets the direction of the gradient.");
        List<String> values = new ArrayList<String>();
        values.add("Right");
        values.add("Down");
        values.add("Left");
        values.add("Up");
        // The trailing "Right" is also the first entry of values, so the combo is given a value
        // that is one of its own listed choices.
        ComboProperty directionArg = new ComboProperty("Direction", "Direction", values, "Right");
        directionArg.setHelpText("The direction to draw the gradient.");
        direction.addArgument(directionArg);
        defs.add(direction);

        
    }
    
}
