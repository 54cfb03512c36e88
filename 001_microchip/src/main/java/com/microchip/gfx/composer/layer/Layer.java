package com.microchip.gfx.composer.layer;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.scene.VisibleSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Point;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.json.JSONObject;

/**
 * A layer of a screen. Screens own a fixed number of layers, and the layers hold the screen's
 * top-level widgets. A layer covers the whole screen and follows the screen size.
 */
public class Layer extends TransformSceneObject implements EventHandler {

    // The icon shown for layers in the scene tree
    static ImageIcon imageIcon;

    /**
     * Instantiates the icon from a BufferedImage, which the scene tree reads back; if the
     * resource cannot be read, getIcon returns null.
     */
    static {
        try {
            imageIcon = new ImageIcon(ImageIO.read(
                    Layer.class.getResource("/com/microchip/gfx/composer/resources/layer.png")));
        } catch (Exception e) {
            //Do nothing
        }
    }

    public Layer() {
        // A new layer starts at the current screen size; later changes arrive through handleEvent.
        setSize(SceneManager.getScreenSize());
        // Undone only in destroy, so a layer that is never destroyed keeps receiving state events.
        EventManager.addHandler(this);
    }

    @Override
    public void destroy() {
        // Unregistered first, so no screen-size event reaches the layer while it is torn down.
        EventManager.removeHandler(this);
        super.destroy();
    }

    public static ImageIcon getIcon() {
        return imageIcon;
    }

    @Override
    public ImageIcon getObjectIcon() {
        return imageIcon;
    }

    /**
     * Gets the screen that owns this layer, or null while the layer is not in a screen.
     */
    public Screen getScreen() {
        if (getParent() instanceof Screen)
            return (Screen) getParent();
        return null;
    }

    /**
     * Validates the actions of every event of the widgets in this layer, nested widgets included.
     *
     * @throws Exception the first validation error
     */
    public void validateAllEvents() throws Exception {
        // Descendents include nested widgets; objects that are not VisibleSceneObject have no
        // event list and are skipped.
        for (SceneObject obj : getDescendents()) {
            if (!(obj instanceof VisibleSceneObject))
                continue;
            // The first failing event throws, and the events after it are not validated.
            for (UIEvent evt : ((VisibleSceneObject) obj).getEventList())
                evt.validate();
        }
    }

    /**
     * Picks the front-most widget at the point. The layer itself is never picked, so an empty spot
     * lets the screen try the next layer, and a pick of nothing means "no object".
     */
    @Override
    public TransformSceneObject pick(Point pt, List<TransformSceneObject> ignoreList) {
        TransformSceneObject obj = super.pick(pt, ignoreList);
        // The base pick returns the layer itself when the point hits it but no widget.
        return obj == this ? null : obj;
    }

    @Override
    public TransformSceneObject pickNoClip(Point pt, List<TransformSceneObject> ignoreList) {
        TransformSceneObject obj = super.pickNoClip(pt, ignoreList);
        return obj == this ? null : obj;
    }

    @Override
    public String getType() {
        return "Layer";
    }

    /**
     * A layer name must be an identifier and must not name another object of the same screen,
     * since actions find their targets by name within a screen.
     */
    @Override
    protected boolean validateName(String candidate) {
        // The candidate must not be null. "Layer0" and "_a1" pass; "0Layer" and "my layer" fail.
        if (!candidate.matches("[a-zA-Z_][a-zA-Z0-9_]*"))
            return false;

        // Without a screen, the root is this layer and only its own widgets are searched.
        SceneObject obj = getRoot().findDescendentByName(candidate);
        // A match on this layer is its own current name, which stays valid.
        return obj == null || obj == this;
    }

    /**
     * Returns the first of Layer0, Layer1, ... that names no object in the layer's screen.
     */
    @Override
    protected String generateUniqueName(Object obj) {
        // Post-increment makes the first try "Layer0"; with Layer0 and Layer1 taken, the result is
        // "Layer2".
        int itr = 0;
        String name = "Layer" + itr++;
        while (!validateName(name))
            name = "Layer" + itr++;
        return name;
    }

    /**
     * Only widgets can be placed in a layer.
     */
    @Override
    public boolean isCompatibleChild(SceneObject obj) {
        return obj instanceof Widget;
    }

    /**
     * Copies the layer's properties, without its widgets.
     */
    @Override
    public SceneObject clone() {
        // The new layer registers for events and takes the current screen size before the copied
        // properties are applied. A failed copy is logged, and the layer is returned with whatever
        // was copied.
        Layer layer = new Layer();
        try {
            getPropertyModel().copyTo(layer.getPropertyModel());
        } catch (Exception e) {
            Log.printException(e);
        }
        return layer;
    }

    /**
     * Copies the layer and all of its widgets.
     */
    @Override
    public SceneObject cloneTree() {
        Layer layer = (Layer) clone();
        for (SceneObject child : getChildren()) {
            // Children whose copy is null are left out of the new layer.
            SceneObject copy = child.cloneTree();
            if (copy != null)
                layer.addChild(copy, false);
        }
        return layer;
    }

    /**
     * Handler name for event handling.
     */
    @Override
    public String getHandlerName() {
        // Every layer reports the same name, "Layer"; the EventManager tells handlers apart by
        // identity, not by this name.
        return getClass().getSimpleName();
    }

    /**
     * Only state changes are delivered to layers.
     */
    private static final Class<?>[] FILTER = {
            StateManager.StateChangedEvent.class,
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    /**
     * Keeps the layer the size of the screen.
     */
    @Override
    public void handleEvent(Event evt) throws Exception {
        // The cast holds because the filter admits only StateChangedEvent instances.
        StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent) evt;
        // Other properties are ignored.
        if (stateEvt.propertyID == StateManager.PropertyID.SCREEN_WIDTH ||
                stateEvt.propertyID == StateManager.PropertyID.SCREEN_HEIGHT)
            setSize(SceneManager.getScreenSize());
    }

    /**
     * Writes the layer with its type, which the screen checks on reading, and its widgets in
     * child order.
     */
    @Override
    public void writeData(JSONObject obj) throws Exception {
        super.writeData(obj);

        // Put after the base data, so it replaces any "type" key written there.
        obj.put("type", getType());

        Widget.writeChildData(this, obj);
    }

    /**
     * Creates each saved widget from its type and reads it before adding it to the layer.
     */
    @Override
    public void readChildren(JSONObject obj) throws Exception {
        Widget.readChildData(this, "layer", obj);
    }
}
