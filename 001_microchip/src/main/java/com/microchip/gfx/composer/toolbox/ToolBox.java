package com.microchip.gfx.composer.toolbox;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenOverlay;
import com.microchip.gfx.composer.screen.ScreenPanel;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The palette of widget types: one category per factory type, one item per registered widget
 * factory. Selecting an item makes it the current tool, which lays a placement overlay over every
 * screen panel; a left click on a screen (or dropping a dragged item on it) creates the widget
 * there. State is static: initialize must run before anything else.
 */
public class ToolBox {

    /**
     * These lists stay null until initialize runs; destroy and clearSelectedTool rely on them.
     */
    private static List<ToolBoxCategory> categories;

    /**
     * Widget type name (factory name) of the selected item, or null when no tool is selected.
     */
    private static String selectedTool;

    /**
     * Panels that currently carry the placement overlay of the selected tool.
     */
    private static List<ScreenPanel> overlaidPanels;

    public static void initialize() {
        categories = new ArrayList<ToolBoxCategory>();
        overlaidPanels = new ArrayList<ScreenPanel>();
        selectedTool = null;
    }

    public static void destroy() {
        clearSelectedTool(false);
        categories.clear();
    }

    public static List<ToolBoxCategory> getCategories() {
        return categories;
    }

    /**
     * Adds an item for the widget factory registered under name with the WidgetCreator, in the
     * category named by the factory's type, creating the category on first use.
     */
    public static void addWidgetItem(String name) {
        // The name must be registered with WidgetCreator, since the factory's type and names are
        // read without a check.
        WidgetFactory factory = WidgetCreator.getFactory(name);

        ToolBoxCategory category = null;
        for (ToolBoxCategory cat : categories) {
            // A category's component name is its factory type, so the first panel with a matching
            // name is reused.
            if (cat.getName().equals(factory.getType())) {
                category = cat;
                break;
            }
        }
        if (category == null) {
            category = new ToolBoxCategory(factory.getType());
            categories.add(category);
        }

        category.addItem(name, factory.getPrettyName(), factory.getIcon());

        // Raised once per added item.
        EventManager.raiseEvent(new ToolBoxEvents.ToolBoxContentsChangedEvent());
    }

    static String getSelectedTool() {
        return selectedTool;
    }

    /**
     * Makes the named widget type the current tool and lays a placement overlay over each screen
     * panel.
     */
    static void selectTool(String name) {
        // Clearing first removes the previous tool's overlays, so overlaidPanels never holds a
        // panel twice.
        clearSelectedTool(false);
        selectedTool = name;

        // Only screens that exist now get an overlay; screens created later have none.
        for (Screen scr : SceneManager.getScreenList()) {
            ScreenPanel panel = scr.getPanel();
            ToolOverlay overlay = new ToolOverlay(panel);
            // The overlay gets the panel's size at the moment of selection.
            overlay.setSize(panel.getSize());
            panel.setToolOverlay(overlay);
            overlaidPanels.add(panel);
        }

        // Repaints the toolbox window too, which highlights the selected item.
        EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
    }

    /**
     * Clears the current tool and removes its overlays; with repaint the screens and the toolbox
     * window are repainted to drop the selection highlight.
     */
    public static void clearSelectedTool(boolean repaint) {
        selectedTool = null;

        // Walks the recorded panels, not the current screen list, so overlays on screens removed
        // since selection are also taken off.
        for (ScreenPanel panel : overlaidPanels) {
            panel.setToolOverlay(null);
        }
        overlaidPanels.clear();

        if (repaint) {
            EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
        }
    }

    /**
     * Places the current tool where a dragged item was dropped; location is in display
     * coordinates. Nothing happens unless it lies on a showing screen panel.
     */
    static void dropSelectedTool(Point location) {
        for (Screen scr : SceneManager.getScreenList()) {
            ScreenPanel panel = scr.getPanel();
            if (!panel.isShowing()) {
                continue;
            }
            // convertPointFromScreen changes its argument in place. Each panel therefore needs a
            // fresh copy of the display location.
            Point pt = new Point(location);
            SwingUtilities.convertPointFromScreen(pt, panel);
            if (panel.contains(pt)) {
                placeSelectedTool(panel, pt);
                // The first showing panel that contains the point takes the drop.
                return;
            }
        }
    }

    /**
     * Creates a widget of the current tool with its top-left corner at pt (panel coordinates), as
     * a child of the object under the point if that accepts it, else of the active layer, and
     * selects it. The tool is cleared afterwards.
     */
    private static void placeSelectedTool(ScreenPanel panel, Point pt) {
        // Setting up the new widget is not an edit that undo could take back.
        DesignerManager.runUnrecorded(() -> _placeSelectedTool(panel, pt));
    }

    private static void _placeSelectedTool(ScreenPanel panel, Point pt) {
        // Read before clearSelectedTool resets it. The tool is cleared even when creating the
        // widget fails.
        String name = selectedTool;
        clearSelectedTool(true);
        // The tool may already have been cleared, for example by a right click, before the release
        // arrives.
        if (name == null) {
            return;
        }

        Screen scr = panel.getScreen();
        Widget wgt;
        try {
            wgt = WidgetCreator.createWidget(name);
        } catch (Exception ex) {
            Log.printException(ex);
            return;
        }

        // Screen coordinates are zoomed; the widget position is not.
        int zoomLevel = StateManager.getInteger(StateManager.PropertyID.ZOOM_LEVEL);
        Point loc = scr.toScreenCoords(pt);
        // Integer division by the zoom level, which must be at least 1. At zoom 2, screen point
        // (201, 100) gives location (100, 50).
        wgt.setLocation(new Point(loc.x / zoomLevel, loc.y / zoomLevel));

        // pick takes the panel point pt, not the converted loc.
        TransformSceneObject parent = scr.pick(pt, null);
        if (parent == null || !parent.isCompatibleChild(wgt)) {
            parent = scr.getActiveLayer();
        }
        // Adjusting space keeps the global location set above under the new parent.
        parent.addChild(wgt, true);

        SelectionManager.selectObject(wgt);
    }

    /**
     * Transparent overlay over a screen panel while a tool is selected: a left click places the
     * tool, a right click cancels it. Other input passes on to the panel.
     */
    private static class ToolOverlay extends ScreenOverlay {

        private final ScreenPanel panel;

        ToolOverlay(ScreenPanel panel) {
            this.panel = panel;
            setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        }

        @Override
        public void mousePressed(MouseEvent evt) {
            // Press and click are swallowed so the panel below does not select or drag. Placement
            // happens on release only.
            evt.consume();
        }

        @Override
        public void mouseClicked(MouseEvent evt) {
            evt.consume();
        }

        @Override
        public void mouseReleased(MouseEvent evt) {
            // Other buttons neither place nor cancel, but the event is still consumed.
            if (evt.getButton() == MouseEvent.BUTTON1) {
                placeSelectedTool(panel, evt.getPoint());
            } else if (evt.getButton() == MouseEvent.BUTTON3) {
                clearSelectedTool(true);
            }
            evt.consume();
        }
    }
}
