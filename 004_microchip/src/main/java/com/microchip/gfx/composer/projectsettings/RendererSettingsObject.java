/*
 * Builds the Swing panel for the project's renderer settings. getView creates a new property table
 * and model on each call, adds one category with four editors, and returns the table. The
 * color-mode editor is seeded from StateManager's stored string and writes changes back through a
 * value-updated trigger. The scratch-buffer, alpha-blending and left-to-right editors come from
 * StateManager's editor factories, keyed by property id.
 */
package com.microchip.gfx.composer.projectsettings;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.property.ColorModeProperty;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.ValueUpdatedTrigger;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import javax.swing.JPanel;

public class RendererSettingsObject extends ProjectSettingsObject implements PropertyModel.Owner {

    private PropertyTableCombo propertyTable;

    public RendererSettingsObject() {
        super("Renderer");
    }

    @Override
    public JPanel getView() {
        // Each getView call replaces the table held in the field, so a previously returned panel
        // is not reused.
        propertyTable = new PropertyTableCombo();

        // The model's owner is this object, which is why the class implements PropertyModel.Owner.
        PropertyModel model = new PropertyModel(this, null);

        CategoryNode settingsCat = model.addCategory("renderer", "Renderer Settings");

        // Enum.valueOf needs the stored string to match a ColorMode constant name exactly;
        // otherwise it throws and no view is built.
        final ColorModeProperty colorProp = new ColorModeProperty("colorMode", "Color Mode", Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE)));
        colorProp.addTrigger(new ValueUpdatedTrigger<Object>("valueUpdated") {

            @Override
            public void valueUpdated(Object oldVal, Object newVal) {
                // The trigger ignores oldVal and newVal and reads the current mode from the
                // property, so StateManager receives a typed ColorMode rather than an Object.
                StateManager.setProjectColorMode(colorProp.getColorMode());
            }
        });

        colorProp.setHelpText("Sets the global color mode for the project.");
        settingsCat.addProperty(colorProp);

        IntegerProperty scratchBufferSize = StateManager.getIntegerPropertyEditor("scratchBufferSize", "Scratch Buffer Size (KB)", StateManager.PropertyID.SCRATCH_BUFFER_SIZE);
        scratchBufferSize.setHelpText("Configures the amount of memory dedicated to the renderer.  Larger sizes means the renderer can perform larger screen updates in fewer passes when necessary.");
        // The validator bounds the value between 1 and 1024; in the label's units that is 1 KB to
        // 1 MB.
        scratchBufferSize.setValidator(new IntegerProperty.IntegerValidator(1, 1024));
        settingsCat.addProperty(scratchBufferSize);

        BooleanProperty alphaBlendingProp = StateManager.getBooleanPropertyEditor("alphaEnable", "Enable Alpha Blending", StateManager.PropertyID.ENABLE_ALPHA_BLENDING);
        alphaBlendingProp.setHelpText("Enables the alpha blending rendering pipeline.  Disabling will decrease code size and increase speed.");
        settingsCat.addProperty(alphaBlendingProp);

        BooleanProperty leftRightProp = StateManager.getBooleanPropertyEditor("renderLeftRight", "Render Left to Right", StateManager.PropertyID.RENDER_LEFTRIGHT);
        leftRightProp.setHelpText("Indicates that the renderer should prioritize areas from left-to-right instead of top-to-bottom.  This can help horizontal scrolling have less tearing.");
        settingsCat.addProperty(leftRightProp);

        // The model is attached only after all four properties are added, so the table is built
        // from the complete category.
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
