/*
 * Static registry of preference pages keyed by page ID. initialize() must run before
 * registerObject, and calling it again discards all earlier registrations.
 */
package com.microchip.gfx.composer.preferences;

import com.microchip.gfx.composer.DesignerManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PreferencesManager
{
    private static Map<String, PreferenceObject> objects;

    /**
     * Only standalone mode gets the Generate page; the General and Color pages are always
     * registered.
     */
    public static void initialize()
    {
        objects = new HashMap<>();
        if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.Standalone)
        {
            GeneratePreferenceObject generatePref = new GeneratePreferenceObject();
            registerObject(generatePref);
        }
        GeneralPreferenceObject generalPref = new GeneralPreferenceObject();
        registerObject(generalPref);
        registerObject(new ColorPreferenceObject());
    }

    /**
     * The first registration of an ID wins; a later object with the same ID is refused and the
     * method returns false.
     */
    public static boolean registerObject(PreferenceObject obj)
    {
        if (objects.containsKey(obj.getID()))
        {
            return false;
        }
        objects.put(obj.getID(), obj);
        return true;
    }

    public static Map<String, PreferenceObject> getPreferenceObjects()
    {
        // A read-only view over the live map, so later registrations show through; HashMap
        // iteration order is not registration order.
        return Collections.unmodifiableMap(objects);
    }
}
