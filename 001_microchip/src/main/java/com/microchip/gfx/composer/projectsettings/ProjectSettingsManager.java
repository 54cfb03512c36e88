/*
 * Keeps the settings pages in an insertion-ordered map keyed by id, rebuilt by each initialize
 * call; getSettingsObjects returns a read-only view and fails before initialize, while the map is
 * null.
 */
package com.microchip.gfx.composer.projectsettings;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the project settings pages, keyed by id, in the order the settings window shows them.
 */
public class ProjectSettingsManager {

    private static Map<String, ProjectSettingsObject> objects;

    public static void initialize() {
        objects = new LinkedHashMap<>();
        registerObject(new DisplaySettingsObject());
        registerObject(new RendererSettingsObject());
        registerObject(new LibrarySettingsObject());
        registerObject(new AssetSettingsObject());
        registerObject(new WidgetSettingsObject());
    }

    /**
     * A repeated id returns false and keeps the first page, so it can neither replace it nor
     * change its place.
     */
    private static boolean registerObject(ProjectSettingsObject obj) {
        if (objects.containsKey(obj.getID())) {
            return false;
        }
        objects.put(obj.getID(), obj);
        return true;
    }

    public static Map<String, ProjectSettingsObject> getSettingsObjects() {
        return Collections.unmodifiableMap(objects);
    }
}
