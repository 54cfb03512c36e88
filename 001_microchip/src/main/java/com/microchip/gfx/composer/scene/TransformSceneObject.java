package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.PositionProperty;
import com.microchip.gfx.composer.property.SizeProperty;
import com.microchip.gfx.composer.snap.SnapModel;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.utils.event.Event;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TransformSceneObject extends VisibleSceneObject {

    public TransformSceneObject() {

    }

    /** Raised when the position or size of a transform object changes. */
    public static class TransformObjectModifiedEvent extends Event {

        public TransformSceneObject obj;

        public TransformObjectModifiedEvent(TransformSceneObject obj) {
            this.obj = obj;
        }
    }

    //===== PROPERTY MANAGEMENT

    private PositionProperty position; // my position (relative to parent)
    private SizeProperty size;    // my size

    @Override
    protected void generatePropertyModel() {
        super.generatePropertyModel();

        CategoryNode category = getPropertyModel().addCategory("TransformSceneObject", "Transform Scene Object");

        // position
        position = new PositionProperty(getPropertyModel(), "Position",
                "Position") {

            @Override
            public void positionChanged(Point pt) {
                EventManager.raiseEvent(new TransformObjectModifiedEvent(TransformSceneObject.this));
            }

        };
        category.addPropertyGroup(position);

        // size
        size = new SizeProperty(getPropertyModel(), "Size",
                "Size", 100, 100) {

            @Override
            public void sizeChanged(Dimension sz) {
                EventManager.raiseEvent(new TransformObjectModifiedEvent(TransformSceneObject.this));
            }
        };
        category.addPropertyGroup(size);
    }
    //===== OPERATION OF SCENEOBJECT

    /** Returns a transformer that can be used to manipulate this object. */
    public BaseTransformer getTransformer() {
        List<TransformSceneObject> objs = new ArrayList();
        objs.add(this);
        return new DefaultTransformer(objs);
    }

    // Find the front-most object at the specific point.
    public TransformSceneObject pick(Point pt, List<TransformSceneObject> ignoreList) {
        // The hit test uses the zoom-scaled global bounding box, so pt must be in zoomed screen
        // coordinates; a point outside this object never reaches its children, so children are
        // clipped to their parent.
        Rectangle rect = Utils.zoomScaleRectangle(getBoundingBox(true));
        boolean contains = rect.contains(pt);

        if (!contains) {
            return null;
        }
        // Check children for pick
        for (int i = getChildren().size() - 1; i >= 0; i--) {

            SceneObject child = (SceneObject) getChildren().get(i);
            if (child instanceof TransformSceneObject) {

                TransformSceneObject transformChild = (TransformSceneObject) child;

                if (!transformChild.isLocked() && (ignoreList == null || !ignoreList.contains(transformChild))) {
                    TransformSceneObject pick = transformChild.pick(pt, ignoreList);
                    if (pick != null) {
                        return pick;
                    }
                }

            }
        }
        return this;
    }

    // Find the front-most object at the specific point.
    public TransformSceneObject pickNoClip(Point pt, List<TransformSceneObject> ignoreList) {
        // Unlike pick, children are searched even when pt lies outside this object, so a child
        // that sticks out past its parent can still be picked.
        Rectangle rect = Utils.zoomScaleRectangle(getBoundingBox(true));
        boolean contains = rect.contains(pt);

        // Check children for pick
        for (int i = getChildren().size() - 1; i >= 0; i--) {

            SceneObject child = (SceneObject) getChildren().get(i);
            if (child instanceof TransformSceneObject) {

                TransformSceneObject transformChild = (TransformSceneObject) child;

                if (!transformChild.isLocked() && (ignoreList == null || !ignoreList.contains(transformChild))) {
                    TransformSceneObject pick = transformChild.pickNoClip(pt, ignoreList);
                    if (pick != null) {
                        return pick;
                    }
                }

            }
        }

        // This object is returned only after no child matched and only if pt lies inside its own
        // scaled bounds; otherwise null.
        if (contains) {
            return this;
        }

        return null;
    }

    // finds all objects within the rectangle.
    public List<TransformSceneObject> pick(Rectangle rect) {
        List<TransformSceneObject> pickedObjs = new ArrayList();

        // The tree clip rectangle is used, so only the part of this object visible inside all its
        // ancestors counts toward intersection with rect.
        Rectangle bounds = getTreeClipRect();

        if (rect.intersects(bounds)) {
            // This object is added first and then each unlocked transform child's picks in order,
            // so parents always come before their descendants in the result.
            pickedObjs.add(this);

            for (SceneObject child : getChildren()) {
                if (!(child instanceof TransformSceneObject)) {
                    continue;
                }

                TransformSceneObject transformChild = (TransformSceneObject) child;

                if (transformChild.isLocked()) {
                    continue;
                }

                // Locked children are skipped together with their whole subtree.
                pickedObjs.addAll(transformChild.pick(rect));
            }

        }
        return pickedObjs;
    }

    // always returns an empty list
    public List<TransformSceneObject> pickNoClip(Rectangle rect) {
        List<TransformSceneObject> pickedObjs = new ArrayList();

        // The scaled rectangle is computed and discarded; the returned list is always empty.
        Utils.zoomScaleRectangle(getBoundingBox(true));
        return pickedObjs;
    }

    // gets the clip rectangle (keep within parent bounds)
    public Rectangle getTreeClipRect() {
        // Intersecting recursively with each transform ancestor's clip gives the visible area; if
        // the two rectangles do not overlap the result is empty. The root returns its own scaled
        // box unchanged.
        Rectangle mine = Utils.zoomScaleRectangle(getBoundingBox(true));

        Rectangle result = new Rectangle();

        if (getParent() != null && getParent() instanceof TransformSceneObject) {
            TransformSceneObject transformParent = (TransformSceneObject) getParent();

            Rectangle parentClip = transformParent.getTreeClipRect();
            Rectangle.intersect(mine, parentClip, result);
            return result;
        } else {
            return mine;
        }
    }

    public void alignLeft() {
        // should be overridden if applicable
    }

    public void alignCenter() {
        // should be overridden if applicable
    }

    public void alignRight() {
        // should be overridden if applicable
    }

    public void alignTop() {
        // should be overridden if applicable
    }

    public void alignMiddle() {
        // should be overridden if applicable
    }

    public void alignBottom() {
        // should be overridden if applicable
    }

    // when adding child, we determine if the child is TransformObject, and if so ask for adjustments
    @Override
    protected void notifyChildAdding(SceneObject obj, Map<String, Object> vals) {
        super.notifyChildAdding(obj, vals);

        if (!(obj instanceof TransformSceneObject)) {
            return;
        }

        // we could change position/size here, so save the global location.
        if (vals.containsKey("AdjustSpace") && (Boolean) vals.get("AdjustSpace")) {
            TransformSceneObject transObj = (TransformSceneObject) obj;
            vals.put("GlobalLocation", transObj.getLocation(true));
        }

    }

    @Override
    protected void notifyChildAdded(SceneObject obj, Map<String, Object> vals) {
        super.notifyChildAdded(obj, vals);

        if (!(obj instanceof TransformSceneObject)) {
            return;
        }

        // restore the saved global location relative to this new parent.
        if (vals.containsKey("AdjustSpace") && (Boolean) vals.get("AdjustSpace")) {
            TransformSceneObject transObj = (TransformSceneObject) obj;

            Point globalLoc = (Point) vals.get("GlobalLocation");
            // Example: a child saved at global (150, 80) under a new parent at global (100, 50)
            // gets local position (50, 30), so it stays in place on screen.
            Point parentPos = getLocation(true); // we are new parent now

            // create new position for this child
            // position relative to this parent, to retain child global location. Keeping the
            // place is no edit of the user's, so it records no undo step.
            DesignerManager.runUnrecorded(() -> transObj.setLocation(new Point(globalLoc.x - parentPos.x, globalLoc.y - parentPos.y)));
        }

    }

    @Override
    protected void notifyChildRemoving(SceneObject obj, Map<String, Object> vals) {
        super.notifyChildRemoving(obj, vals);

        if (!(obj instanceof TransformSceneObject)) {
            return;
        }

        // remove a relativeTO so that we retain global location, and obj is removed from parent.
        // As when it is added, keeping the place records no undo step.
        if (vals.containsKey("AdjustSpace") && (Boolean) vals.get("AdjustSpace")) {
            DesignerManager.runUnrecorded(() -> ((TransformSceneObject) obj).setPositionRelativeTo(null));
        }
    }

    public void setPositionRelativeTo(TransformSceneObject obj) {
        if (obj == null) {
            // A copy of the global point is taken before it is stored as the new local position.
            setLocation(getLocation(true).getLocation());
            return;
        }

        // New local position is this object's global location minus obj's global location, e.g.
        // (120, 40) minus (100, 30) gives (20, 10).
        Point gPos = getLocation(true);
        Point nwPos = obj.getLocation(true);

        setLocation(new Point(gPos.x - nwPos.x, gPos.y - nwPos.y));
    }

    public final void startTransform() {
        // save original position and size       
        storedPosition = position.get();
        storedSize = size.get();
    }

    public final void acceptTransform() {
        // storedPosition is a Point and storedSize a Dimension, while position and size are
        // property objects.
        if (storedPosition.equals(position) && storedSize.equals(size)) {
            return;
        }

        // Clearing the saved state ends the transform; getTransformDelta returns null after this.
        storedPosition = null;
        storedSize = null;
    }

    public final void rejectTransform() {
        Point pt = storedPosition;
        storedPosition = null;

        // Restoring goes through setLocation and setSize, which pass true to the property setters,
        // unlike translate and scale.
        setLocation(pt);

        Dimension sz = storedSize;
        storedSize = null;
        setSize(sz);
    }

    public Dimension getTransformDelta() {
        if (storedPosition == null) {
            return null;    // nothing to return
        }
        // Delta is current minus saved position, e.g. saved (10, 10) and current (25, 5) gives
        // (15, -5).
        return new Dimension(position.get().x - storedPosition.x, position.get().y - storedPosition.y);
    }

    public final void translate(int x, int y, boolean relative) {
        Point pos;
        // Absolute mode offsets from the position saved at startTransform, so repeated drag
        // updates do not accumulate; relative mode offsets from the current local position.
        if (!relative) {

            if (getStoredLocation() == null) {
                return;
            }

            pos = getStoredLocation().getLocation();
        } else {
            pos = getLocation(false).getLocation();
        }

        pos.x += x;
        pos.y += y;

        // Set with false, unlike setLocation, so transform steps update the position through a
        // different path than direct edits.
        position.set(pos, false);
    }

    public final void scale(Point anchor, Designer.RectanglePoint dragPoint,
            int x, int y) {
        if (storedSize == null) {
            return;
        }
        // All offsets are applied to the saved position and size, so each drag update recomputes
        // from the start of the transform.
        if (x == 0 && y == 0) {
            return;
        }

        Point pos = getStoredLocation().getLocation();
        Dimension sz = storedSize.getSize();
        // behaviour on a per-drag basis
        switch (dragPoint) {
            // Left and top handles move the origin with the edge; when shrinking past 1 pixel the
            // origin is pinned so the opposite edge stays put. Example: width 10 with x = 15 gives
            // width 1 and origin moved by 9.
            case TopLeft:
                if (sz.width - x < 1) {
                    pos.x += sz.width - 1;
                    sz.width = 1;
                } else {
                    pos.x += x;
                    sz.width -= x;
                }
                if (sz.height - y < 1) {
                    pos.y += sz.height - 1;
                    sz.height = 1;
                } else {
                    pos.y += y;
                    sz.height -= y;
                }
                break;
            case TopMiddle:
                if (sz.height - y < 1) {
                    pos.y += sz.height - 1;
                    sz.height = 1;
                } else {
                    pos.y += y;
                    sz.height -= y;
                }
                break;
            case TopRight:
                // Right and bottom handles only change size; growing is never clamped, shrinking
                // stops at 1.
                if (x < 0 && sz.width + x < 1) {
                    sz.width = 1;
                } else {
                    sz.width += x;
                }
                if (sz.height - y < 1) {
                    pos.y += sz.height - 1;
                    sz.height = 1;
                } else {
                    pos.y += y;
                    sz.height -= y;
                }
                break;
            case MiddleLeft:
                if (sz.width - x < 1) {
                    pos.x += sz.width - 1;
                    sz.width = 1;
                } else {
                    pos.x += x;
                    sz.width -= x;
                }
                break;
            case MiddleRight:
                if (x < 0 && sz.width + x < 1) {
                    sz.width = 1;
                } else {
                    sz.width += x;
                }
                break;
            case BottomLeft:
                if (sz.width - x < 1) {
                    pos.x += sz.width - 1;
                    sz.width = 1;
                } else {
                    pos.x += x;
                    sz.width -= x;
                }
                if (y < 0 && sz.height + y < 1) {
                    sz.height = 1;
                } else {
                    sz.height += y;
                }
                break;
            case BottomMiddle:
                if (y < 0 && sz.height + y < 1) {
                    sz.height = 1;
                } else {
                    sz.height += y;
                }
                break;
            case BottomRight:
                if (x < 0 && sz.width + x < 1) {
                    sz.width = 1;
                } else {
                    sz.width += x;
                }
                if (y < 0 && sz.height + y < 1) {
                    sz.height = 1;
                } else {
                    sz.height += y;
                }

                break;
        }

        position.set(pos, false);

        // Final guard keeping width and height at least 1 whatever the handle did.
        if (sz.width < 1) {
            sz.width = 1;
        }
        if (sz.height < 1) {
            sz.height = 1;
        }

        size.set(sz, false);
    }

    // Returns the bounding box of this object in global or local coordinates.
    public final Rectangle getBoundingBox(boolean global) {
        // Size is always local and unscaled; only the origin depends on global.
        return new Rectangle(getLocation(global).getLocation(), size.get());
    }

    // Returns a list of x-values and y-values that correlate to the bounding box of the object.
    public final SnapModel.LineList getSnapLines() {
        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        SnapModel.LineList lines = new SnapModel.LineList();

        Point pt = getLocation(true); // snapping is done in global coords
        // Both edges are scaled by the zoom level, like the screen edges in SnapModel, e.g. x 40,
        // width 30, zoom 2 gives lines 80 and 140.
        lines.xLines.add(pt.x * zoomLevel);
        lines.xLines.add((pt.x + size.get().width) * zoomLevel);

        lines.yLines.add(pt.y * zoomLevel);
        lines.yLines.add((pt.y + size.get().height) * zoomLevel);
        return lines;
    }

    //===== COMMON TRANSFORM OPERATIONS
    // Returns the location of this object in global or local coordinates.
    public final Point getLocation(boolean global) {

        SceneObject parent = getParent();

        if (global && parent != null
                && parent instanceof TransformSceneObject) {

            TransformSceneObject transformParent = (TransformSceneObject) parent;

            // A copy of the parent's global point is taken so adding this offset does not change
            // the parent's stored position; the recursion stops at the first non-transform parent.
            Point p = transformParent.getLocation(true).getLocation(); // parent global location
            p.x += position.get().x; // + my position
            p.y += position.get().y;
            return p; // my global location          
        }
        return position.get();
    }

    public final int getX(boolean global) {
        Point pt = getLocation(global);
        return pt.x;
    }

    public final int getY(boolean global) {
        Point pt = getLocation(global);
        return pt.y;
    }

    public final void setLocation(Point p) {
        // Setting an equal point is skipped, so no change event is raised.
        if (position.get().equals(p)) {
            return;
        }

        position.set(p, true);
    }

    //===== TRANSFORM OPERATION HELPERS
    private Point storedPosition;

    public final Point getStoredLocation() {
        return storedPosition;
    }

    //===== Size Operation
    private Dimension storedSize;

    public final Dimension getSize() {
        return size.get();
    }

    public final int getWidth() {
        return (int) size.get().getWidth();
    }

    public final int getHeight() {
        return (int) size.get().getHeight();
    }

    public final void setSize(Dimension d) {
        Dimension sz = d;
        // The passed Dimension itself is clamped, so the caller's object may be changed; minimum
        // size is 1 by 1.
        if (sz.width < 1) {
            sz.width = 1;
        }

        if (sz.height < 1) {
            sz.height = 1;
        }

        size.set(sz, true);
    }

    // trims the transformers list to only contain transformers at highest level of deepest common ancestor.
    public static void trimTransformersToAncestors(List<TransformSceneObject> transformers) {
        List<SceneObject> baseList = new ArrayList();
        // The objects are copied out and the list cleared, then refilled with only the survivors
        // of trimToAncestors, modifying the caller's list in place.
        baseList.addAll(transformers);
        transformers.clear();
        SceneObject.trimToAncestors(baseList);
        for (SceneObject obj : baseList) {
            transformers.add((TransformSceneObject) obj);
        }
    }
}
