/*
 * Defines three scripted actions for the radial menu and appends them in order to the caller's
 * list. The first sets which item is prominent. The other two are on/off switches, one for the
 * elliptical track and one for the prominent highlight. Each action has exactly one argument.
 */
package com.microchip.gfx.composer.widgettoolbox.radialmenu;

import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {

    public static void generateActionDefinitions(Screen screen, List<UIActionDefinition> actionDefs) {

        UIActionDefinition setProm = new UIActionDefinition("Set Prominent Item", 
                                                        "Sets the index of which item becomes prominent.");
        // The prominent item is chosen by an integer index defaulting to 0. No validator is
        // attached, so no range is checked against the menu's item count here.
        IntegerProperty promProp = new IntegerProperty("SetProminent", "SetProminent", 0);
        promProp.setHelpText("Tells the radial menu the index of the item to become prominent.  The radial menu " +
                            "would rotate to show the item at the prominent position.");
        setProm.addArgument(promProp);
        actionDefs.add(setProm);
        
        UIActionDefinition ellipseVisible = new UIActionDefinition("ShowEllipseTrack", "Shows/Hides the " +
                                                                                    "elliptical track of the radial menu.");
        // The track visibility switch defaults to true.
        BooleanProperty ellipseVisibleArg = new BooleanProperty("EllipseVisible", "EllipseVisible", true);
        ellipseVisibleArg.setHelpText("Shows/Hides the elliptical track of the radial menu.");
        ellipseVisible.addArgument(ellipseVisibleArg);
        actionDefs.add(ellipseVisible);
                    
        UIActionDefinition highlightProm = new UIActionDefinition("HighlightProminent", "Highlight the prominent item.");
        // The highlight switch's argument uses the same identifier as its action name and also
        // defaults to true.
        BooleanProperty highlightPromArg = new BooleanProperty("HighlightProminent", "HighlightProminent", true);
        highlightPromArg.setHelpText("Shows/Hides the prominent highlight.");
        highlightProm.addArgument(highlightPromArg);
        actionDefs.add(highlightProm);
    }
}
