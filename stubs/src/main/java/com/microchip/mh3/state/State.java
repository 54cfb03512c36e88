/*
 * Stand-in for the configurator host's project state: the providers the host asks whether the
 * project has unsaved changes.
 */
package com.microchip.mh3.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class State
{
    public interface DirtyInterface
    {
        String getName();

        boolean getDirtyState();
    }

    private static final List<DirtyInterface> dirtyInterfaces = new CopyOnWriteArrayList<>();

    private State()
    {
    }

    public static void addDirtyInterface(DirtyInterface intf)
    {
        if (intf != null && !dirtyInterfaces.contains(intf))
            dirtyInterfaces.add(intf);
    }

    public static void removeDirtyInterface(DirtyInterface intf)
    {
        dirtyInterfaces.remove(intf);
    }

    /** For the host program: true when any provider reports unsaved changes. */
    public static boolean isDirty()
    {
        for (DirtyInterface intf : dirtyInterfaces)
        {
            if (intf.getDirtyState())
                return true;
        }
        return false;
    }
}
