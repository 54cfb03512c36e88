/*
 * Stand-in for the configurator host's data model access: the model of the open project that
 * generator plug-ins read.
 */
package com.microchip.mh3.data;

import com.microchip.utils.odm.OrderedDataModel;

public class DataModel
{
    private static volatile OrderedDataModel current = empty();

    private DataModel()
    {
    }

    /** The current model; an empty one (no categories) while none is set. */
    public static OrderedDataModel getCurrentModel()
    {
        return current;
    }

    /** For the host program: null restores the empty model. */
    public static void setCurrentModel(OrderedDataModel model)
    {
        current = model != null ? model : empty();
    }

    private static OrderedDataModel empty()
    {
        return new OrderedDataModel("empty", null);
    }
}
