/*
 * Provides the Display page of the project settings. Each call to getView builds a new model with
 * a layer count choice and the screen width and height, and returns it inside a new table. Every
 * editor is obtained from StateManager and bound to a PropertyID entry, so the page edits stored
 * project state instead of keeping values of its own.
 */
package com.microchip.gfx.composer.projectsettings;

import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class DisplaySettingsObject extends ProjectSettingsObject implements PropertyModel.Owner
{

    private PropertyTableCombo propertyTable;
    
    public DisplaySettingsObject() {
        super("Display");
    }

    @Override
    public JPanel getView() {

        // A new table replaces the field on every getView call.
        propertyTable = new PropertyTableCombo();

        PropertyModel model = new PropertyModel(this, null);
        CategoryNode settingsCat;
        settingsCat = model.addCategory("display", "Display Settings");

        List<String> hardwareLayers = new ArrayList<String>();
        // "1" is the only choice offered for the layer count.
        hardwareLayers.add("1");
        
        // The string choices are shown in a combo while the editor is tied to the integer entry
        // LIBRARY_LAYER_COUNT.
        ComboProperty layerCombo = StateManager.getComboToIntegerPropertyEditor("layerCombo", "Display Layers", hardwareLayers, StateManager.PropertyID.LIBRARY_LAYER_COUNT);
        layerCombo.setHelpText("Indicates the number of layers that the library should attempt to use.  " +
            "Should always be less than or equal to the actual number of hardware layers present.");
        settingsCat.addProperty(layerCombo);

        // Bound to SCREEN_WIDTH; unlike the library page's cache sizes, no validator is set, so no
        // range is enforced here.
        IntegerProperty screenWidth = StateManager.getIntegerPropertyEditor("screenWidth", "Screen Width", StateManager.PropertyID.SCREEN_WIDTH);
        screenWidth.setHelpText("Sets the width of the display area.");
        settingsCat.addProperty(screenWidth);
        
        IntegerProperty screenHeight = StateManager.getIntegerPropertyEditor("screenHeight", "Screen Height", StateManager.PropertyID.SCREEN_HEIGHT);
        screenHeight.setHelpText("Sets the height of the display area.");
        settingsCat.addProperty(screenHeight);
        
        // Applied after the three properties are added to the display category.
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
