/*
 * Declares the contract for a factory that ObjectCreator stores under the string from getType,
 * builds a widget through createObject, and turns an action template, symbol set, UI model and
 * history into one action code entry.
 */
package com.microchip.gfx.libaria.object;

import com.microchip.gfx.libaria.model.ActionTemplate;
import com.microchip.gfx.libaria.model.CodeDatabase;
import com.microchip.gfx.libaria.model.UIModel;
import com.microchip.gfx.libaria.model.Widget;

import java.util.Set;

public abstract class ObjectFactory
{
    public abstract String getType();

    public abstract Widget createObject();

    public abstract CodeDatabase.ActionEntry generateActionCode(ActionTemplate template,
                                                                Set<String> symbols,
                                                                UIModel model,
                                                                CodeDatabase.History history);
}
