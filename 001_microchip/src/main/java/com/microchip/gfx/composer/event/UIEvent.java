package com.microchip.gfx.composer.event;

import com.microchip.gfx.composer.action.UIAction;
import com.microchip.gfx.composer.action.UIActionContainer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.VisibleSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.utils.event.Event;

import org.json.JSONObject;

/**
 * An event of a screen or widget (or a global event when the owner is null): a named list of
 * actions that runs when the event fires, if the event is enabled.
 */
public class UIEvent extends UIActionContainer {

    /** Raised whenever an event's state or action list changes; it marks the design dirty. */
    public static class UIEventModifiedEvent extends Event {

        public UIEvent event;

        public UIEventModifiedEvent(UIEvent event) {
            this.event = event;
        }
    }

    /**
     * Null for a global event.
     */
    private final VisibleSceneObject owner;

    public UIEvent(VisibleSceneObject owner, String name, String prettyName) {
        super(name, prettyName);
        this.owner = owner;
    }

    /**
     * The screen the owner lives in; a global event, or an owner not yet placed in a screen, uses
     * the active screen.
     */
    private Screen getScreen() {
        // An owner not under a Screen, or a null owner for a global event, falls back to the
        // active screen.
        if (owner != null && owner.getRoot() instanceof Screen)
            return (Screen) owner.getRoot();
        return SceneManager.getActiveScreen();
    }

    /** Opens the action dialog on this event's screen, with the owning widget offered as "Self". */
    private UIAction showDialog(UIAction action) {
        // A Screen owner passes null here, the same as a global event.
        return showActionDialog(getScreen(), owner instanceof Widget ? (Widget) owner : null, action);
    }

    /**
     * Returns the new action, or null if the dialog was cancelled; the caller adds it.
     */
    @Override
    public UIAction showNewDialog() {
        // A null action opens the dialog for a new one.
        return showDialog(null);
    }

    /**
     * Returns the edited copy of the action at index, or null if the dialog was cancelled or the
     * index is out of range; the caller stores it with setAction.
     */
    @Override
    public UIAction showEditDialog(int index) {
        UIAction action = getActionAtIndex(index);
        // Without this check, an out-of-range index would reach showDialog as null, and the dialog
        // would open for a new action instead.
        if (action == null)
            return null;
        return showDialog(action);
    }

    @Override
    public void modified() {
        EventManager.raiseEvent(new UIEventModifiedEvent(this));
    }

    @Override
    public JSONObject writeData() throws Exception {
        // Only the action list is stored. The owner, name and pretty name come from the
        // constructor, so readData restores just the list.
        JSONObject obj = new JSONObject();
        writeActionData(obj);
        return obj;
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        readActionData(obj);
    }
}
