package com.microchip.gfx.composer.widget;

import com.microchip.gfx.composer.action.UIActionMap;

import java.awt.image.BufferedImage;

/**
 * Describes one widget type for the toolbox and the action editor, and creates its widgets. Each
 * factory is registered with WidgetCreator under getName().
 */
public abstract class WidgetFactory {

    /**
     * Toolbox category the widget is listed in.
     */
    public abstract String getType();

    /**
     * Widget type name, e.g. "LabelWidget"; also the type of the widgets this factory creates.
     */
    public abstract String getName();

    public abstract String getPrettyName();

    public abstract BufferedImage getIcon();

    public abstract String getHelpIndex();

    /**
     * Actions a widget of this type offers: the base widget actions and its own.
     */
    public abstract UIActionMap getActionDefinitions();

    /**
     * Returns a new widget on every call, of the type named by getName. Widget.clone relies on
     * this to copy.
     */
    public abstract Widget createWidget();

    /**
     * ID of the widget's own action at the given index, or null past the end.
     */
    public abstract String getActionID(int idx);
}
