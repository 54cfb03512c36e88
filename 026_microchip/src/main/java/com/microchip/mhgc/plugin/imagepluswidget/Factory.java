/*
 * Describes one widget kind to the designer by filing it under the "Widgets" type as
 * "ImagePlusWidget" and giving its display name, icon and help index. On request it also hands out
 * new widgets and action definitions, and the ActionDefinitions helper builds those definitions
 * for the given screen.
 */
package com.microchip.mhgc.plugin.imagepluswidget;

import com.microchip.mhgc.action.ActionDefinition;
import com.microchip.mhgc.screen.Screen;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class Factory extends WidgetFactory {

    /**
     * Cached icon, which stays null until a read succeeds, so a failed read is retried on each
     * later getIcon call.
     */
    BufferedImage icon;

    @Override
    public String getType() {
        return "Widgets";
    }

    @Override
    public String getName() {
        return "ImagePlusWidget";
    }

    @Override
    public String getPrettyName() {
        return "Image Plus";
    }

    @Override
    public BufferedImage getIcon() {
        try {
            if (icon == null) {
                icon = ImageIO.read(this.getClass().getResource("/com/microchip/mhgc/plugin/imagepluswidget/image_icon.png"));
            }
        } catch (IOException ex) {
            // icon stays null if the resource can't be read
        }
        return icon;
    }

    @Override
    public String getHelpIndex() {
        return "IDH_HTML_GFXLIB_Picture_Control_Functions__Object_";
    }



    @Override
    public void generateActionDefinitions(Screen screen, List<ActionDefinition> defs) {
        ActionDefinitions.generateActionDefinitions(screen, defs);

    }

    @Override
    public Widget createWidget() {
        // Each call builds a new widget named after this factory, "ImagePlusWidget".
        return new Image(getName());
    }

}
