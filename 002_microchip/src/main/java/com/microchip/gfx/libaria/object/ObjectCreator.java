/*
 * Keeps a static registry of object factories keyed by each factory's type string and builds
 * widgets through them. initialize must run before addFactory, getFactory or createObject, because
 * the map is null until then; destroy empties the map but keeps it.
 */
package com.microchip.gfx.libaria.object;

import com.microchip.gfx.libaria.model.Widget;
import com.microchip.utils.odm.DataNode;

import java.util.HashMap;
import java.util.Map;

public class ObjectCreator
{
    private static Map<String, ObjectFactory> _factories;

    public static boolean initialize()
    {
        _factories = new HashMap<String, ObjectFactory>();
        return true;
    }

    public static void destroy()
    {
        if(_factories != null)
            _factories.clear();
    }

    /**
     * A second factory with an already registered type is refused with false, so the first one
     * registered for a type stays in use.
     */
    public static boolean addFactory(ObjectFactory factory)
    {
        if(!_factories.containsKey(factory.getType()))
        {
            _factories.put(factory.getType(), factory);
            return true;
        }
        return false;
    }

    public static ObjectFactory getFactory(String name)
    {
        return _factories.get(name);
    }

    public static Widget createObject(String type, DataNode node)
    {
        // An unregistered type yields null rather than an exception.
        if(_factories.containsKey(type))
            return _factories.get(type).createObject();

        return null;
    }
}
