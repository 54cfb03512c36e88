/*
 * Adds visibility, alpha blending, lock and hide flags, a list of UI events and JSON reading and
 * writing to a selectable scene object. generatePropertyModel builds the visible, alpha enable and
 * alpha amount properties. Each raises a scene repaint event when its value changes, and the alpha
 * amount shows only while blending is on. Lock and hide are plain per-object flags that isLocked
 * and isHidden combine with those of the ancestors. readData and writeData save the two flags and
 * each event under its name.
 */
package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.json.JSONObject;

public abstract class VisibleSceneObject extends SelectableSceneObject {

    public ImageIcon getObjectIcon() {
        // At this level there is no icon, so null is returned.
        return null;
    }

    //===== PROPERTIES
    public BooleanProperty visible;

    @Override
    protected void generatePropertyModel() {
        // The superclass builds its part of the model first, and only then is this category added
        // after it.
        super.generatePropertyModel();

        CategoryNode category = getPropertyModel().addCategory("VisibleSceneObject", "Visible Scene Object");

        // All three properties raise a SceneRepaintEvent from valueChanged, so any edit made
        // through the property model redraws the scene; visible starts as true.
        this.visible = new BooleanProperty("Visible", "Visible", true) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) {
                EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
            }
        };
        this.visible.setHelpText("Sets this object's visibility state.");
        category.addProperty((Property) this.visible);

        this.alphaEnable = new BooleanProperty("AlphaEnable",
                "Alpha Blending", false) {
            @Override
            protected void valueChanged(Boolean oldValue, Boolean newValue) {
                EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
            }
        };
        this.alphaEnable.setHelpText("Enables alpha blending for this widget and all child widgets.");
        category.addProperty((Property) this.alphaEnable);

        this.alphaLevel = new IntegerProperty("AlphaAmount",
                "Alpha Amount", 255) {
            @Override
            protected void valueChanged(Integer oldValue, Integer newValue) {
                EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
            }
        };
        alphaLevel.setHelpText("Sets the alpha blend amount for this widget.");
        // Limits the alpha amount to the range 0 to 255.
        alphaLevel.setValidator((Validator) new IntegerProperty.IntegerValidator(0, 255));
        SingleNode node2 = category.addProperty((Property) this.alphaLevel);
        // The alpha amount node is visible only while alphaEnable is true; the dependency reads
        // the current value each time it is checked.
        node2.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean) alphaEnable.getValue();
            }
        });
    }

    //===== VISIBILITY
    public BooleanProperty alphaEnable;
    public IntegerProperty alphaLevel;

    public boolean getVisible() {
        // visible is assigned only in generatePropertyModel, so that method must run before this
        // getter is used.
        return (Boolean) visible.getValue();
    }

    public void setVisible(boolean b) {
        visible.setValue(b, true);
    }

    //===== LOCK/HIDE
    private boolean locked = false; // on/off (per object, not hierarchical)

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean b) {
        // Sets only this object's own flag; descendants see it through isLocked, not through
        // getLocked.
        locked = b;
    }

    public boolean isLocked() {
        // The result is true if this object or any ancestor in the unbroken chain of
        // VisibleSceneObject parents is locked. The walk stops at the first parent of another
        // type, so for A (locked) above a plain SceneObject B above C, C.isLocked() is false.
        boolean lck = locked;
        if (lck) {
            return true;
        }

        // check parent hierarchy
        SceneObject parent = getParent();
        while (parent != null) {
            if (parent instanceof VisibleSceneObject) {

                VisibleSceneObject visParent = (VisibleSceneObject) parent;
                if (visParent.getLocked()) {
                    return true;
                }

                parent = parent.getParent();
            } else {
                parent = null; // break
            }
        }

        // default
        return false;
    }

    private boolean hidden = false;

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean b) {
        hidden = b;
    }

    public boolean isHidden() {
        // Same walk as isLocked but over the hidden flags; it also stops at the first parent that
        // is not a VisibleSceneObject.
        boolean hdn = hidden;
        if (hdn) {
            return true;
        }

        // check the parents hierarchy
        SceneObject parent = getParent();
        while (parent != null) {
            if (parent instanceof VisibleSceneObject) {

                VisibleSceneObject visParent = (VisibleSceneObject) parent;
                if (visParent.getHidden()) {
                    return true;
                }

                parent = parent.getParent();
            } else {
                parent = null; // break
            }
        }

        // default
        return false;
    }

    public final boolean getAlphaEnable() {
        return (Boolean) alphaEnable.getValue();
    }

    public final boolean setAlphaEnable(boolean b) {
        return alphaEnable.setValue(b);
    }

    public final int getAlphaLevel() {
        return (Integer) alphaLevel.getValue();
    }

    public final boolean setAlphaLevel(int val) {
        return alphaLevel.setValue(val);
    }

    //===== PAINTING
    // Paints the contents of this object to an image.
    public BufferedImage paint() {
        // The default paints nothing and returns null.
        return null;
    }

    //===== EVENTS
    
    // Holds all events for this visual object. Nodes should add their events here.
    protected List<UIEvent> events = new ArrayList();

    // Returns all events for this widget.
    public final List<UIEvent> getEventList() {
        // Returns the field itself, so changes a caller makes to this list change this object's
        // events.
        return events;
    }

    // Returns the event corresponding to the method name.
    public final UIEvent getEventByName(String name) {
        // Linear search with exact name matching; the first match wins, and null is returned when
        // no event has the name.
        for (UIEvent evt : events) {
            if (evt.getName().equals(name)) {
                return evt;
            }
        }
        return null;
    }

    //===== I/O
    // Reads the scene object from an external source.
    @Override
    public void readData(JSONObject obj) throws Exception {
        super.readData(obj);

        // org.json's getBoolean throws when the key is missing or not a boolean, so data without
        // hidden or locked fails to load.
        hidden = obj.getBoolean("hidden");
        locked = obj.getBoolean("locked");
        
        // Only events already in the list are filled in. JSON entries with other names are
        // ignored, and listed events missing from the JSON keep their current data.
        if (obj.has("events") && !events.isEmpty()) { // don't throw exception if no events
            JSONObject eventsObj = obj.getJSONObject("events");
            for (UIEvent evt : events) {
                if (!eventsObj.has(evt.getName())) {
                    continue;
                }
                JSONObject evtObj = eventsObj.getJSONObject(evt.getName());
                evt.readData(evtObj);
            }
        }
    }

    // Writes the scene object to an external source.
    @Override
    public void writeData(JSONObject obj) throws Exception {
        super.writeData(obj);

        obj.put("hidden", hidden);
        obj.put("locked", locked);
        
        // The events key is written only for a non-empty list, which matches the has check when
        // reading.
        if (!events.isEmpty()) {
            JSONObject eventsObj = new JSONObject();
            for (UIEvent evt : events) {
                JSONObject evtObj = evt.writeData();
                // Events are keyed by name, so if two events share a name, the later one
                // overwrites the earlier one in the output.
                eventsObj.put(evt.getName(), evtObj);
            }
            obj.put("events", eventsObj);
        }
    }
}
