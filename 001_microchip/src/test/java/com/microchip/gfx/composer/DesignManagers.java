package com.microchip.gfx.composer;

import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The managers a design lives in, started and stopped for the tests that build, save or read one,
 * and a handler recording the events they raise.
 */
public final class DesignManagers {

    private DesignManagers() {
    }

    /**
     * Starts the managers as DesignerManager.initializeStandalone does, then adds the widget
     * factories.
     */
    public static void start(WidgetFactory... factories) {
        // The EventManager is started first here and destroyed last in stop.
        EventManager.initialize();
        AssetManager.initialize();
        WidgetCreator.initialize();
        SelectionManager.initialize();
        StateManager.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
        for (WidgetFactory factory : factories)
            WidgetCreator.addFactory(factory);
    }

    public static void stop() {
        SceneManager.destroy();
        SelectionManager.destroy();
        AssetManager.destroy();
        SchemeManager.destroy();
        WidgetCreator.destroy();
        EventManager.destroy();
    }

    /**
     * Starts what a widget alone needs: the state and schemes, the screens it looks its generated
     * name up among and, with assets, the asset manager whose fonts its font choosers list.
     */
    public static void startForWidget(boolean assets) {
        StateManager.initialize();
        SchemeManager.initialize();
        SceneManager.initialize();
        if (assets)
            AssetManager.initialize();
    }

    /**
     * Gives the designer this undo history, unlocked as the designer's start-up leaves it; null
     * takes it away again.
     */
    public static DesignerManager.HistoryIntf setHistory(DesignerManager.HistoryIntf history) throws Exception {
        // The history is a private static field, so it is set by reflection with a null target.
        Field field = DesignerManager.class.getDeclaredField("history");
        field.setAccessible(true);
        field.set(null, history);
        if (history != null)
            history.unlock();
        return history;
    }

    /** Adds a new screen of that name to the design. */
    public static Screen addScreen(String name) {
        Screen scr = new Screen();
        scr.setName(name);
        SceneManager.addScreen(scr);
        return scr;
    }

    /** A handler adding each event of the filters' types to events, for EventManager.addHandler. */
    public static EventHandler recorder(List<Event> events, Class<?>... filters) {
        return new EventHandler() {
            public String getHandlerName() { return "test"; }
            public Class<?>[] getEventFilters() { return filters; }
            // Every event that passes the filters is appended, in the order it is raised.
            public void handleEvent(Event e) { events.add(e); }
        };
    }
}
