/*
 * Gives the draw surface widget no runtime actions; the generator returns without touching the
 * supplied list.
 */
package com.microchip.gfx.composer.widgettoolbox.drawsurface;

import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.screen.Screen;

import java.util.List;

public class ActionDefinitions {
    
    static public void generateActionDefinitions(Screen screen, List<UIActionDefinition> defs) {
        
        // This widget defines no actions.
        
    }
    
}
