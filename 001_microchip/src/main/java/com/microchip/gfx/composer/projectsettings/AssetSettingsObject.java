/*
 * Provides the Assets page of the project settings. Each call to getView builds a new property
 * model holding two switches for embedded default fonts and returns it inside a new table. The
 * switches come from StateManager, keyed by PropertyID, so their values are tied to the stored
 * project state and not to literals here.
 */
package com.microchip.gfx.composer.projectsettings;

import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import javax.swing.JPanel;

public class AssetSettingsObject extends ProjectSettingsObject implements PropertyModel.Owner
{

    private PropertyTableCombo propertyTable;
    
    public AssetSettingsObject() {
        super("Assets");
    }

    @Override
    public JPanel getView() {

        // Each call creates a fresh table and replaces the previous one held in this field.
        propertyTable = new PropertyTableCombo();

        PropertyModel model = new PropertyModel(this, null);
        CategoryNode settingsCat;
        settingsCat = model.addCategory("asset", "Asset Settings");

        // The editor is obtained from StateManager and bound to the INCLUDE_1BPP_FONT entry.
        BooleanProperty include1BPPFont = StateManager.getBooleanPropertyEditor("useInclude1BPPFont",
                "Include Default 1 BPP Font", StateManager.PropertyID.INCLUDE_1BPP_FONT);
        include1BPPFont.setHelpText("Includes an embedded 1 BPP 12pt monospaced font in the library.");
        settingsCat.addProperty(include1BPPFont);
        
        BooleanProperty include8BPPFont = StateManager.getBooleanPropertyEditor("useInclude8BPPFont",
                "Include Default 8 BPP Font", StateManager.PropertyID.INCLUDE_8BPP_FONT);
        include8BPPFont.setHelpText("Includes an embedded 8 BPP 12pt monospaced font in the library.");
        settingsCat.addProperty(include8BPPFont);


        // The model is set only after both switches have been added to the category.
        propertyTable.setModel(model);

        return propertyTable;
        
    }

    @Override
    public PropertyModel getPropertyModel() {
        // Returns null; the model built in getView is reachable only through the returned table.
        return null;
    }

    @Override
    public void modelPropertyModified() {
        
    }
}
