package com.microchip.gfx.composer.widget;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.common.property.model.ValueUpdatedTrigger;

/**
 * Property trigger that repaints its widget when the property value changes. Triggers are equal
 * by ID, so a property holds at most one of these.
 */
public class WidgetRepaintTrigger extends ValueUpdatedTrigger<Object> {

    public static final String ID = "WidgetRepaint";

    /**
     * Held for the trigger's lifetime; the screen is looked up at each change, so moving the
     * widget is followed.
     */
    private final Widget widget;

    public WidgetRepaintTrigger(Widget widget) {
        super(ID);
        this.widget = widget;
    }

    @Override
    public void valueUpdated(Object oldValue, Object newValue) {
        // The widget is painted as part of its screen, so the screen it sits on is repainted.
        Screen scr = widget.getScreen();
        // null while the widget is on no screen. Then only the scene event below is raised.
        if (scr != null)
            scr.repaint();
        // Raised in every case, so views outside the screen also refresh.
        EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
    }
}
