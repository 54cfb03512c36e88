package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.gfx.composer.screen.ScreenPanel;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

/**
 * The screen canvas dock. Each screen shown in the tab bar (the visible screens, plus the active
 * one) has a tab holding a ScreenContainer around the screen's panel; the selected tab is the
 * active screen, and picking a tab makes that screen active. The panels size themselves from the
 * zoom level and the canvas size.
 */
public class ScreenDesignWindow extends JPanel implements EventHandler {

    /**
     * The tabs of the visible screens and the active one, kept in the order of the screen list.
     */
    private JTabbedPane screenTabs;
    // One container per screen, kept while the screen is in the scene so its scroll position is kept
    private final Map<Screen, ScreenPanel.ScreenContainer> containers = new HashMap<>();
    // The screens of the tabs, in tab order
    private List<Screen> tabScreens = new ArrayList<>();
    // Set while the tabs are rebuilt, so the rebuild does not change the active screen
    private boolean updating;

    public ScreenDesignWindow() {
        setLayout(new BorderLayout());

        screenTabs = new JTabbedPane();
        screenTabs.addChangeListener(evt -> tabChanged());
        add(screenTabs, BorderLayout.CENTER);

        // The change listener is already attached here, but _rebuild sets updating, so building
        // the first tabs cannot make a different screen active.
        _rebuild();

        EventManager.addHandler(this);
    }

    public void destroy() {
        EventManager.removeHandler(this);

        // removeAll changes the selected tab. With updating set, tabChanged ignores that change
        // and does not activate another screen while the window is torn down.
        updating = true;
        screenTabs.removeAll();
        updating = false;

        tabScreens.clear();
        containers.clear();
    }

    /**
     * The container of the active screen, or null when no screen is active.
     */
    public ScreenPanel.ScreenContainer getActiveContainer() {
        Screen scr = SceneManager.getActiveScreen();
        if (scr == null) {
            return null;
        }
        return _getContainer(scr);
    }

    /**
     * Scrolls the active screen's container so the middle of its panel, where the screen is drawn,
     * is in the middle of the view.
     */
    public void centerActiveScreen() {
        ScreenPanel.ScreenContainer container = getActiveContainer();
        if (container == null) {
            return;
        }

        // Lays the container out now, so a size change made just before is in the view size.
        container.validate();

        JViewport viewport = container.getViewport();
        Dimension viewSize = viewport.getViewSize();
        Dimension extent = viewport.getExtentSize();

        // The container is scrolled so its view is centred. For example, a view 1000 wide with an
        // extent 400 wide gives x = 300. A view smaller than the extent would give a negative
        // offset, which is clamped to 0.
        viewport.setViewPosition(new Point(Math.max(0, (viewSize.width - extent.width) / 2),
                Math.max(0, (viewSize.height - extent.height) / 2)));
    }

    private ScreenPanel.ScreenContainer _getContainer(Screen scr) {
        ScreenPanel.ScreenContainer container = containers.get(scr);
        if (container == null) {
            container = new ScreenPanel.ScreenContainer();
            container.setScreen(scr.getPanel());
            containers.put(scr, container);
        }
        return container;
    }

    private void tabChanged() {
        if (updating) {
            return;
        }

        int idx = screenTabs.getSelectedIndex();
        // The index is -1 when no tab is selected. Only a screen other than the active one is set,
        // so selecting the active screen's tab again does nothing.
        if (idx >= 0 && tabScreens.get(idx) != SceneManager.getActiveScreen()) {
            SceneManager.setActiveScreen(tabScreens.get(idx));
        }
    }

    /**
     * Brings the tabs in line with the screen list: one tab per visible or active screen, in list
     * order, titled with the screen name, and the active screen's tab selected.
     */
    private void _rebuild() {
        List<Screen> screens = SceneManager.getScreenList();
        // A null screen list counts as empty, and every tab is removed.
        if (screens == null) {
            screens = new ArrayList<>();
        }

        List<Screen> shown = new ArrayList<>();
        for (Screen scr : screens) {
            // The active screen gets a tab even while it is hidden.
            if (scr.getScreenVisible() || scr.getActive()) {
                shown.add(scr);
            }
        }

        // Containers of screens that left the scene are dropped.
        containers.keySet().retainAll(screens);

        updating = true;

        // The list comparison checks both membership and order. The tabs are rebuilt only when
        // that changed. Otherwise only the titles are set, so a rename keeps the existing tabs and
        // their containers.
        if (!shown.equals(tabScreens)) {
            screenTabs.removeAll();
            for (Screen scr : shown) {
                screenTabs.addTab(scr.getName(), Screen.getIcon(), _getContainer(scr));
            }
            tabScreens = shown;
        } else {
            for (int i = 0; i < shown.size(); i++) {
                screenTabs.setTitleAt(i, shown.get(i).getName());
            }
        }

        // The index is -1 when no screen is active or the active screen has no tab. A value of -1
        // clears the selection.
        screenTabs.setSelectedIndex(tabScreens.indexOf(SceneManager.getActiveScreen()));

        updating = false;
    }

    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }

    Class<?>[] FILTER = new Class<?>[]{
        ScreenEvents.ScreenEvent.class,
        SceneEvents.SceneGenericEvent.class,
        StateManager.StateChangedEvent.class
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        // Screens added, removed, renamed, reordered, shown, hidden or activated
        if (evt instanceof ScreenEvents.ScreenEvent) {
            _rebuild();
        }

        // Scene changes and view settings (grid, clipping, info, language) show on the active screen.
        Screen scr = SceneManager.getActiveScreen();
        if (scr != null) {
            // Every event that passes the filter repaints the active screen, and screen events do
            // so after the tabs are rebuilt.
            scr.repaint();
        }
    }
}
