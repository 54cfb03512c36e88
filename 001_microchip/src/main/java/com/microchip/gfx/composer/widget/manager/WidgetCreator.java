package com.microchip.gfx.composer.widget.manager;

import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of widget factories keyed by widget type name (WidgetFactory.getName()); initialize
 * must run before any other call.
 */
public class WidgetCreator {

    private static Map<String, WidgetFactory> factories;

    public static void initialize() {
        // A second call replaces the map and drops every factory registered earlier.
        factories = new HashMap<>();
    }

    public static void destroy() {
        // The map is kept but emptied, so later lookups return null. Before initialize, every
        // other method throws NullPointerException.
        if (factories != null)
            factories.clear();
    }

    /**
     * The first factory registered for a name wins; a later one is refused.
     */
    public static boolean addFactory(WidgetFactory factory) {
        // Names match exactly and are case-sensitive.
        if (factories.containsKey(factory.getName()))
            return false;
        factories.put(factory.getName(), factory);
        return true;
    }

    public static WidgetFactory getFactory(String name) {
        return factories.get(name);
    }

    /**
     * A new widget of the named type, or null for an unknown type.
     */
    public static Widget createWidget(String name) {
        WidgetFactory factory = factories.get(name);
        if (factory == null)
            return null;
        // A new widget per call, created by the factory.
        return factory.createWidget();
    }
}
