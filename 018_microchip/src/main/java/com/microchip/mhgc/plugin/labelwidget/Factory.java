/*
 * Describes the label widget to the designer: its type group, internal name, display name, icon
 * and help index. It also creates new Label instances and forwards action generation to
 * ActionDefinitions.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

	@Override
    public String getType() {
        return "Widgets";
    }
    
    @Override
    public String getName() {
        return "LabelWidget";
    }

    @Override
    public String getPrettyName() {
        return "Label";
    }

    /**
     * Cached icon. It stays null until a read succeeds.
     */
    BufferedImage icon;
    @Override
    public BufferedImage getIcon() {
        // An IOException is swallowed, so this returns null and the next call tries the read
        // again.
        try {
            if(icon == null) {
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/labelwidget/label_icon.png"));
            }
        } catch (IOException ex) {
        }
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Static_Text_Functions__Object_";
    }
    
    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);
    }
    
    @Override
    public Widget createWidget() {
        // The name comes from the base factory, so each new label gets the next unused name, not a
        // fixed one.
        return new Label(this.getNextAvailableName());
    }
}
