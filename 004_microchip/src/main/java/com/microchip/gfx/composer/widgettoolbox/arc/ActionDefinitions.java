/*
 * Builds the action definitions available for an arc and appends them to the caller's list. Each
 * definition pairs a display name and description with typed argument properties whose help text
 * repeats that description. The integer arguments start at 0 and the single boolean argument
 * starts at false.
 */
package com.microchip.gfx.composer.widgettoolbox.arc;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    /**
     * Appends exactly six definitions in a fixed order (Set Origin, Set Radius, Set Start Angle,
     * Set Center Angle, Set Thickness, Set Round Edge) without clearing defs first. So defs must
     * be a modifiable list, and a second call adds the same six again.
     */
    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {

        // ===================================
        // Set Origin
        // ===================================
        UIActionDefinition action = new UIActionDefinition("Set Origin", "Sets the origin of the arc.");

        // Create Arguments
        IntegerProperty xArg = new IntegerProperty("OriginX", "X", 0);
        xArg.setHelpText("Sets the origin X position of the arc.");
        // Set Origin is the only arc action with two arguments; they are attached X first, then Y.
        action.addArgument(xArg);
        IntegerProperty yArg = new IntegerProperty("OriginY", "Y", 0);
        yArg.setHelpText("Sets the origin Y position of the arc.");
        action.addArgument(yArg);

        // The local action variable is reassigned to a new definition in the next block, so each
        // definition must be added to defs before the next one is created.
        defs.add(action);

        // ===================================
        // Set Radius
        // ===================================
        action = new UIActionDefinition("Set Radius", "Sets the radius of the arc.");

        // Create Arguments
        IntegerProperty radiusArg = new IntegerProperty("Radius", "Radius", 0);
        radiusArg.setHelpText("Sets the radius of the arc.");
        action.addArgument(radiusArg);

        defs.add(action);

        // ===================================
        // Set Start Angle
        // ===================================
        action = new UIActionDefinition("Set Start Angle", "Sets the starting angle of the arc.");

        // Create Arguments
        IntegerProperty startArg = new IntegerProperty("StartAngle", "StartAngle", 0);
        startArg.setHelpText("Sets the starting angle of the arc.");
        action.addArgument(startArg);

        defs.add(action);

        // ===================================
        // Set Center Angle
        // ===================================
        action = new UIActionDefinition("Set Center Angle", "Sets the center angle of the arc.");

        // Create Arguments
        IntegerProperty centerArg = new IntegerProperty("CenterAngle", "CenterAngle", 0);
        centerArg.setHelpText("Sets the center angle of the arc.");
        action.addArgument(centerArg);

        defs.add(action);

        // ===================================
        // Set Thickness
        // ===================================
        action = new UIActionDefinition("Set Thickness", "Sets the thickness of the arc.");

        // Create Arguments
        IntegerProperty thicknessArg = new IntegerProperty("Thickness", "Thickness", 0);
        thicknessArg.setHelpText("Sets the thickness of the arc.");
        action.addArgument(thicknessArg);

        defs.add(action);

        // ===================================
        // Set Round Edge
        // ===================================
        action = new UIActionDefinition("Set Round Edge", "Draws arc with round edges.");

        // Create Arguments
        BooleanProperty edgeArg = new BooleanProperty("RoundEdge", "Round Edge", false);
        // Unlike the integer arguments, this one is a BooleanProperty defaulting to false, so
        // round edges start off.
        edgeArg.setHelpText("Draws arc with round edges.");
        action.addArgument(edgeArg);

        defs.add(action);
    }
}
