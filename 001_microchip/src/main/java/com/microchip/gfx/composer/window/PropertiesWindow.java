package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.gfx.composer.select.SelectionEvents;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.table.PropertyTableCombo;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;

/**
 * The properties dock. It shows the property model of the one selected object; with nothing
 * selected it shows the active screen's model, and with several objects selected it is empty.
 */
public class PropertiesWindow extends JPanel implements EventHandler {

    private PropertyTableCombo propertyTable;

    public PropertiesWindow() {
        setLayout(new BorderLayout());

        propertyTable = new PropertyTableCombo();
        add(propertyTable, BorderLayout.CENTER);

        // The table is filled before the handler is added, so it is never left blank until the
        // first event.
        _updateModel();

        EventManager.addHandler(this);
    }

    private void _updateModel() {
        List<SelectableSceneObject> selected = SelectionManager.getSelectedObjects();
        PropertyModel model = null;

        // One selected object shows its own model. With several selected, model stays null and the
        // table is emptied.
        if (selected.size() == 1) {
            model = selected.get(0).getPropertyModel();
        } else if (selected.isEmpty()) {
            // With nothing selected and no active screen, the table is empty too.
            Screen scr = SceneManager.getActiveScreen();
            if (scr != null) {
                model = scr.getPropertyModel();
            }
        }

        // Help text is cleared only when there is nothing to show; otherwise the new model's text
        // stays.
        if (model == null) {
            propertyTable.clearHelpText();
        }
        propertyTable.setModel(model);
    }

    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Selection changes, activation changes and removed screens are the only events that change
     * which model is shown.
     */
    Class<?>[] FILTER = new Class<?>[]{
        SelectionEvents.SelectEvent.class,
        ScreenEvents.ScreenActiveChangedEvent.class,
        ScreenEvents.ScreenRemovedEvent.class
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        // A removed screen may be the one shown, and a cleared scene raises no activation change.
        _updateModel();
    }
}
