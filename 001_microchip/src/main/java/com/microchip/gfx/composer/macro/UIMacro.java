package com.microchip.gfx.composer.macro;

import com.microchip.gfx.composer.action.UIAction;
import com.microchip.gfx.composer.action.UIActionContainer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;

import org.json.JSONObject;

/**
 * A named list of actions kept by a screen (see Screen.addMacro) that the application can run on
 * demand.
 */
public class UIMacro extends UIActionContainer {

    /**
     * A macro stays bound to the screen it was created for; its dialogs and change events use that
     * screen.
     */
    private final Screen screen;

    public UIMacro(Screen screen, String name) {
        super(name, name);
        this.screen = screen;
    }

    /**
     * Returns the new action, or null if the dialog was cancelled; the caller adds it. The dialog
     * works on the macro's screen; a macro has no origin widget.
     */
    @Override
    public UIAction showNewDialog() {
        return showActionDialog(screen, null, null);
    }

    /**
     * Returns the edited copy of the action at index, or null if the dialog was cancelled or the
     * index is out of range; the caller stores it with setAction.
     */
    @Override
    public UIAction showEditDialog(int index) {
        UIAction action = getActionAtIndex(index);
        if (action == null)
            return null;
        return showActionDialog(screen, null, action);
    }

    /**
     * A macro is part of its screen's data, so a change is reported as a change of that screen,
     * which marks the design dirty.
     */
    @Override
    public void modified() {
        EventManager.raiseEvent(new ScreenEvents.ScreenGenericEvent(screen));
    }

    /**
     * Besides the container data, a macro keeps its description.
     */
    @Override
    public JSONObject writeData() throws Exception {
        JSONObject obj = new JSONObject();
        writeActionData(obj);
        // Written after the action data, so it replaces any "description" key the container wrote.
        obj.put("description", getDescription());
        return obj;
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        readActionData(obj);
        // optString gives "" when the key is missing, so data without a description reads as an
        // empty one.
        setDescription(obj.optString("description"));
    }
}
