/*
 * Abstract base for a property model tied to an ImageAsset. The constructor stores the asset,
 * creates a PropertyModel owned by this object, then runs createPropertyModel. When the model
 * reports a modification, rebuild runs first and the subclass hook imagePropertiesModified second.
 * Subclasses supply reimportImage and imagePropertiesModified.
 */
package com.microchip.gfx.composer.asset.image;

import com.microchip.gfx.composer.property.ColorModeProperty;
import com.microchip.gfx.composer.property.ColorProperty;
import com.microchip.gfx.composer.property.SizeProperty;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.PropertyModel;

public abstract class ImageAssetPropertyModel implements PropertyModel.Owner {

    ImageAsset ast;

    TextProperty name;
    SizeProperty sourceSize;
    TextProperty sourceFileName;
    TextProperty sourceFormat;
    TextProperty sourceColorMode;
    TextProperty sourcePixelMode;
    ComboProperty outputFormat;
    ColorModeProperty outputMode;
    IntegerProperty bitsPerPixel;
    IntegerProperty uniquePixelCount;

    // RAW-specific
    BooleanProperty generatePalette;
    EnumProperty rawCompressionMode;
    BooleanProperty maskEnable;
    ColorProperty maskColor;
    IntegerProperty maskPaletteColor;
    BooleanProperty directBlit;

    // Preprocessing Options
    BooleanProperty preprocessEnable;
    BooleanProperty preprocessAutoAddress;
    ColorModeProperty preprocessColorMode;
    BooleanProperty preprocessPadding;
    IntegerProperty preprocessBufferSize;

    IntegerProperty memoryUse;

    PropertyModel model;

    public ImageAssetPropertyModel(ImageAsset ast) {
        this.ast = ast;
        model = new PropertyModel(this, null);
        createPropertyModel();
    }

    public PropertyModel getPropertyModel() {
        return model;
    }

    /**
     * Called as the PropertyModel owner; rebuild always runs before the subclass hook.
     */
    public void modelPropertyModified() {
        rebuild();
        imagePropertiesModified();
    }

    private void createPropertyModel() {
    }

    public void rebuild() {
    }

    public abstract void reimportImage();

    public abstract void imagePropertiesModified();
}
