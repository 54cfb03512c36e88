/*
 * Builds the Swing panel for choosing which widgets the project enables. getView creates a new
 * property table and model, adds an auto-management toggle, and then adds one enable toggle per
 * widget name. The addProperty helper derives each toggle's StateManager property id, key, label
 * and help text from the widget's display name. Every name passed in must therefore map to an
 * existing PropertyID constant.
 */
package com.microchip.gfx.composer.projectsettings;

import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import javax.swing.JPanel;

public class WidgetSettingsObject extends ProjectSettingsObject implements PropertyModel.Owner {

    private PropertyTableCombo propertyTable;

    public WidgetSettingsObject() {
        super("Widget");
    }

    /**
     * Only spaces are stripped from the name. For "Circular Gauge", shortName is "CircularGauge",
     * the id is ENABLE_CIRCULARGAUGE_WIDGET, the key is "enableCircularGauge" and the label is
     * "Enable Circular Gauge Widget". If no constant has the built name, valueOf throws
     * IllegalArgumentException and the view is not built.
     */
    private static void addProperty(String name, CategoryNode cat, boolean enabled, boolean locked) {
        String shortName = name.replace(" ", "");
        // The property id is looked up by its enum name, e.g. ENABLE_BARGRAPH_WIDGET
        StateManager.PropertyID id = StateManager.PropertyID.valueOf("ENABLE_" + shortName.toUpperCase() + "_WIDGET");
        BooleanProperty wgtProp = StateManager.getBooleanPropertyEditor("enable" + shortName, "Enable " + name + " Widget", id);
        wgtProp.setHelpText("Enables the " + name + " widget in the library.");
        // The locked flag is applied as given, so the caller decides per widget whether the toggle
        // can be changed.
        wgtProp.setLocked(locked);
        cat.addProperty(wgtProp);
    }

    @Override
    public JPanel getView() {
        propertyTable = new PropertyTableCombo();

        PropertyModel model = new PropertyModel(this, null);

        CategoryNode settingsCat = model.addCategory("widget", "Widget Settings");

        // The auto-management toggle is added before any widget toggle, so it comes first in the
        // category.
        BooleanProperty prop = StateManager.getBooleanPropertyEditor("autoWidgetManage", "Enable Auto Widget Management", StateManager.PropertyID.ENABLE_AUTO_WIDGET_SELECTION);
        prop.setHelpText("Enables the code generator to automatically analyze widget usage in the design and disable widgets that aren't being used.  Reduces code size.");
        settingsCat.addProperty(prop);

        // Thirty widget toggles are added one after another in this alphabetical sequence. Adding
        // a widget here also requires a matching ENABLE_..._WIDGET constant in
        // StateManager.PropertyID.
        addProperty("Arc", settingsCat, true, false);
        addProperty("Bar Graph", settingsCat, true, false);
        addProperty("Button", settingsCat, true, false);
        addProperty("Check Box", settingsCat, true, false);
        addProperty("Circle", settingsCat, true, false);
        addProperty("Circular Gauge", settingsCat, true, false);
        addProperty("Circular Slider", settingsCat, true, false);
        addProperty("Draw Surface", settingsCat, true, false);
        addProperty("Gradient", settingsCat, true, false);
        addProperty("Group Box", settingsCat, true, false);
        addProperty("Image", settingsCat, true, false);
        addProperty("Image Rotate", settingsCat, true, false);
        addProperty("Image Scale", settingsCat, true, false);
        addProperty("Image Sequence", settingsCat, true, false);
        addProperty("Key Pad", settingsCat, true, false);
        addProperty("Label", settingsCat, true, false);
        addProperty("Line", settingsCat, true, false);
        addProperty("Line Graph", settingsCat, true, false);
        addProperty("List", settingsCat, true, false);
        addProperty("List Wheel", settingsCat, true, false);
        addProperty("Pie Chart", settingsCat, true, false);
        addProperty("Progress Bar", settingsCat, true, false);
        // Radial Menu is the only widget added with locked set to true.
        addProperty("Radial Menu", settingsCat, false, true);
        addProperty("Radio Button", settingsCat, true, false);
        addProperty("Rectangle", settingsCat, true, false);
        addProperty("Scroll Bar", settingsCat, true, false);
        addProperty("Slider", settingsCat, true, false);
        addProperty("Text Field", settingsCat, true, false);
        addProperty("Touch Test", settingsCat, true, false);
        addProperty("Window", settingsCat, true, false);

        // The model is attached only after every toggle has been added.
        propertyTable.setModel(model);
        return propertyTable;
    }

    @Override
    public PropertyModel getPropertyModel() {
        return null;
    }

    @Override
    public void modelPropertyModified() {
    }
}
