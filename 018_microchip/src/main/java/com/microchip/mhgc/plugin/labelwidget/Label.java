/*
 * A label widget that holds a string asset reference and two alignment enum properties in its
 * property model, and delegates rendering to Paint. The constructor builds the property model,
 * whose fields Paint reads directly. The legacy reader maps old alignment strings onto the current
 * enums and registers old inline text as a string asset.
 */
package com.microchip.mhgc.plugin.labelwidget;

import com.microchip.mhgc.LegacyDataLoader;
import com.microchip.mhgc.WidgetCommon;
import com.microchip.mhgc.property.StringAssetProperty;
import com.microchip.mhgc.widget.Widget;
import com.microchip.mhgc.widget.WidgetFactory;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.property.basetypes.EnumProperty;
import com.microchip.utils.property.model.CategoryNode;
import com.microchip.utils.property.model.GroupNode;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Label extends Widget {

    public static enum HAlignment {
        Left, Center, Right
    }

    public static enum VAlignment {
        Top, Center, Bottom
    }
    
    /**
     * Holds the string asset that Paint draws. It is set up in createPropertyModel and changed by
     * readLegacyObjectData.
     */
    StringAssetProperty string;

    EnumProperty hAlignment;
    EnumProperty vAlignment;

    public Label(String name) {
        super(name);
        setBorderType(Widget.BorderType.None);
        // This must run before anything touches string, hAlignment or vAlignment, because they
        // stay null until it does.
        createPropertyModel();
        // A new label starts at 100 by 25 with no border.
        setSize(new Dimension(100, 25));
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public WidgetFactory getFactory() {
        // Returns a fresh Factory on each call and does not reuse a shared one.
        return new Factory();
    }

    @Override
    public String getType() {
        return new Factory().getName();
    }

    /**
     * Adds a "Label" category that holds the text property and an "Alignment" group. Defaults are
     * Left horizontally and Middle vertically.
     */
    private void createPropertyModel() {
        CategoryNode category = getPropertyModel().addCategory("Label", "Label");

        string = new StringAssetProperty("StringID", "Text String");
        category.addProperty(string);

        GroupNode alignmentGroup = category.addPropertyGroup("Alignment", "Alignment");
        hAlignment = new EnumProperty("HAlignment", "Horizontal", WidgetCommon.HAlignment.class, WidgetCommon.HAlignment.Left.ordinal());
        hAlignment.setHelpText("Sets the horizontal text alignment");
        alignmentGroup.addProperty(hAlignment);

        vAlignment = new EnumProperty("VAlignment", "Vertical", WidgetCommon.VAlignment.class, WidgetCommon.VAlignment.Middle.ordinal());
        vAlignment.setHelpText("Sets the vertical text alignment.");
        alignmentGroup.addProperty(vAlignment);
    }

    @Override
    public BufferedImage paintObject() {
    	return Paint.paint(this);
    }

    @Override
    public Widget clone() {
    	// Creating the copy through the factory gives it its own next available name. copyTo then
    	// copies this label's state onto it.
    	Label l = (Label) new Factory().createWidget();
    	copyTo(l);
    	return l;
    }
    
    @Override
    public void readLegacyObjectData(DataNode objectNode) {
        String text = objectNode.getChildValue("Text");

        String halign = objectNode.getChildValue("HAlignment");
        String valign = objectNode.getChildValue("VAlignment");
        // Any horizontal value other than "Left" or "Center", unknown ones included, becomes
        // Right.
        if (halign.equals("Left")) {
            hAlignment.setValue(WidgetCommon.HAlignment.Left.toString());
        } else if (halign.equals("Center")) {
            hAlignment.setValue(WidgetCommon.HAlignment.Center.toString());
        } else {
            hAlignment.setValue(WidgetCommon.HAlignment.Right.toString());
        }
        if (valign.equals("Top")) {
            vAlignment.setValue(WidgetCommon.VAlignment.Top.toString());
        } else if (valign.equals("Center")) {
            // Legacy "Center" maps to the Middle constant. Any value other than "Top" or "Center"
            // becomes Bottom.
            vAlignment.setValue(WidgetCommon.VAlignment.Middle.toString());
        } else {
            vAlignment.setValue(WidgetCommon.VAlignment.Bottom.toString());
        }

        // When the text is null or empty, the string property keeps its current value. Otherwise
        // the text is matched against, or added to, the strings of this label's scheme, and the
        // returned name is stored.
        if (text != null && !text.isEmpty()) {
            String stringName = LegacyDataLoader.findOrCreateString(text, scheme.getScheme());
            this.string.setValue(stringName);
        }
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Labels report no configuration flags and return a new empty list each time.
        return new ArrayList<String>();
    }
}
