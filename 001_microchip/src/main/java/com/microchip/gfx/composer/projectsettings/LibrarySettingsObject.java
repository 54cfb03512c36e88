/*
 * Provides the Library page of the project settings. Each call to getView builds a new model whose
 * editors all come from StateManager and are bound to PropertyID entries, and returns it inside a
 * new table. The main category holds the preemption level, the external streaming switch, the
 * assert switch and two groups. The stream cache group is visible only while streaming is enabled,
 * while the input group is always shown. Two of the cache switches are locked.
 */
package com.microchip.gfx.composer.projectsettings;

import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class LibrarySettingsObject extends ProjectSettingsObject implements PropertyModel.Owner
{

    private PropertyTableCombo propertyTable;
    
    public LibrarySettingsObject() {
        super("Library");
    }

    @Override
    public JPanel getView() {

        // A new table replaces the field on every getView call.
        propertyTable = new PropertyTableCombo();

        PropertyModel model = new PropertyModel(this, null);
        CategoryNode settingsCat;
        settingsCat = model.addCategory("library", "Library Settings");

        // Offered as the strings "0" to "2" and stored under the integer entry PREEMPTION_LEVEL.
        List<String> preemptionLevels = new ArrayList<String>();
        preemptionLevels.add("0");
        preemptionLevels.add("1");
        preemptionLevels.add("2");
        
        ComboProperty preemptionCombo = StateManager.getComboToIntegerPropertyEditor("preemptCombo", "Preemption Level", preemptionLevels, StateManager.PropertyID.PREEMPTION_LEVEL);
        preemptionCombo.setHelpText("Controls the library preemption setting.  Zero means the graphics library operates in " +
                "fully blocking mode.  Raise this if the graphics stack is starving other Harmony subsystems.");
        settingsCat.addProperty(preemptionCombo);
        
        // Final so the stream group's visibility dependency can capture it.
        final BooleanProperty streamBool = StateManager.getBooleanPropertyEditor("streamBool", "External Streaming Interface", StateManager.PropertyID.ENABLE_EXTERNAL_MEDIA);
        streamBool.setHelpText("Indicates that the library should enable the external media streaming interface.  " +
                "This interface allows the library to stream data from hardware peripherals like file systems or " +
                "external memory storage devices.");
        settingsCat.addProperty(streamBool);

        // Every cache setting below is added to this group, so turning streaming off hides all of
        // them together.
        final GroupNode streamGroup = settingsCat.addPropertyGroup("StreamCacheGroup", "Stream Cache Settings");
        streamGroup.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                // Read each time visibility is checked; the cast expects a Boolean value, and a
                // null value would throw when unboxed.
                return (Boolean)streamBool.getValue();
            }
        });
        
        IntegerProperty imageStreamCacheSize = StateManager.getIntegerPropertyEditor("imageStreamCacheSize", "Image Cache Size", StateManager.PropertyID.IMAGE_CACHE_SIZE);
        imageStreamCacheSize.setHelpText("The size of the local cache to use for streamed image decoding.  " +
                "Larger caches may improve streamed decode times.");
        // Accepts 0 up to Integer.MAX_VALUE, so only negative sizes fall outside the validator's
        // bounds.
        imageStreamCacheSize.setValidator(new IntegerProperty.IntegerValidator(0, Integer.MAX_VALUE));
        streamGroup.addProperty(imageStreamCacheSize);
        
        
        BooleanProperty useImageDecodeStreamCache = StateManager.getBooleanPropertyEditor("useImageDecodeStreamCache", "Use Image Decode Cache", StateManager.PropertyID.ENABLE_IMAGE_DECODE_CACHE);
        useImageDecodeStreamCache.setHelpText("Indicates that the image decoder should enable the image decode cache.  " +
                "This is for the fetch stage of the decode process.");
        streamGroup.addProperty(useImageDecodeStreamCache);

        BooleanProperty useImageLookupStreamCache = StateManager.getBooleanPropertyEditor("useImageLookupStreamCache", "Use Image Lookup Cache", StateManager.PropertyID.ENABLE_IMAGE_LOOKUP_CACHE);
        useImageLookupStreamCache.setHelpText("Indicates that the image decoder should enable the image lookup cache.  " +
                "This is used for palette lookups.");
        streamGroup.addProperty(useImageLookupStreamCache);
        
        BooleanProperty useImageMaskStreamCache = StateManager.getBooleanPropertyEditor("useImageMaskStreamCache", "Use Image Mask Cache", StateManager.PropertyID.ENABLE_IMAGE_MASK_CACHE);
        useImageMaskStreamCache.setHelpText("Indicates that the image decoder should enable the image mask cache.  " +
                "This is used for color mask map lookups.");
        // Locked, as is the blend cache switch below.
        useImageMaskStreamCache.setLocked(true);
        streamGroup.addProperty(useImageMaskStreamCache);
        
        BooleanProperty useImageBlendStreamCache = StateManager.getBooleanPropertyEditor("useImageBlendStreamCache", "Use Image Blend Cache", StateManager.PropertyID.ENABLE_IMAGE_BLEND_CACHE);
        useImageBlendStreamCache.setHelpText("Indicates that the image decoder should enable the image blend cache.  " +
                "This is used for alpha map lookups.");
        useImageBlendStreamCache.setLocked(true);
        streamGroup.addProperty(useImageBlendStreamCache);

        IntegerProperty fontStreamCacheSize = StateManager.getIntegerPropertyEditor("fontStreamCacheSize", "Font Cache Size", StateManager.PropertyID.FONT_CACHE_SIZE);
        fontStreamCacheSize.setHelpText("The size of the local cache to use for streamed font decoding.  " +
                "The cache must be large enough to hold the largest font glyph or the decode process will fail.");
        // Same range as the image cache, 0 through Integer.MAX_VALUE; the help text notes that
        // this cache must fit the largest glyph for decoding to succeed.
        fontStreamCacheSize.setValidator(new IntegerProperty.IntegerValidator(0, Integer.MAX_VALUE));
        streamGroup.addProperty(fontStreamCacheSize);
        
        
        
        
        // Added to settingsCat after the stream group, so it is not inside that group and stays
        // visible whether streaming is on or off.
        BooleanProperty assertBool = StateManager.getBooleanPropertyEditor("assertBool", "Enable Asserts", StateManager.PropertyID.ASSERT_ENABLE);
        assertBool.setHelpText("Indicates that the library should enable assertions for error handling purposes.  " +
                "Disable for smaller code size and increased speed.");
        settingsCat.addProperty(assertBool);



        // Has no visibility dependency, so the input settings are always shown.
        GroupNode inputGroup = settingsCat.addPropertyGroup("inputGroup", "Input Settings");
        
        // Rotation choices in degrees, stored as integers under INPUT_ORIENTATION, for example
        // "90" for a quarter turn.
        List<String> orientation = new ArrayList<String>();
        orientation.add("0");
        orientation.add("90");
        orientation.add("180");
        orientation.add("270");

        ComboProperty inputOrientation = StateManager.getComboToIntegerPropertyEditor("inputOrientation", "Input Orientation", orientation, StateManager.PropertyID.INPUT_ORIENTATION);
        inputOrientation.setHelpText("Controls the input orientation setting in the library.  " +
                "Input events will be rotated by this value to accomodate different display layouts.");
        inputGroup.addProperty(inputOrientation);

        BooleanProperty inputSysCode = StateManager.getBooleanPropertyEditor("inputOrientation", "Use Input System Service", StateManager.PropertyID.ENABLE_INPUT_CODE_GENERATION);
        inputSysCode.setHelpText("Indicates that the code generator should generate the Input System Service binding code.");
        inputGroup.addProperty(inputSysCode);

        // Set only after every group and property is in place, so the table receives the complete
        // model.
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
