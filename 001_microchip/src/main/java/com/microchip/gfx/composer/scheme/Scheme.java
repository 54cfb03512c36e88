package com.microchip.gfx.composer.scheme;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.property.GlobalColorProperty;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.Color;

import org.json.JSONObject;

public class Scheme implements Cloneable, PropertyModel.Owner 
{
    public static enum ColorName 
    { 
        Base, 
        Highlight, 
        HighlightLight, 
        Shadow, 
        ShadowDark, 
        Foreground, 
        ForegroundInactive, 
        ForegroundDisabled, 
        Background, 
        BackgroundInactive, 
        BackgroundDisabled, 
        Text, 
        TextHighlight, 
        TextHighlightText, 
        TextInactive, 
        TextDisabled 
    };
    
    static String[] colorNames = 
    {
        "Base", "Highlight", "Highlight Light", "Shadow", "Shadow Dark",
        "Foreground",  "Foreground Inactive", "Foreground Disabled",
        "Background", "Background Inactive", "Background Disabled", 
        "Text", "Text Highlight", "Text Highlight Text", "Text Inactive", "Text Disabled"
    };
    /**
     * Default colors in RGB888, one for each ColorName in enum order; reset() and the constructor
     * both read them by ordinal.
     */
    static Color[] colorValues = 
    {
        new Color(0xC8, 0xD0, 0xD4), // base
	new Color(0xC8, 0xD0, 0xD4), // highlight
	new Color(0xFF, 0xFF, 0xFF), // highlightlight
	new Color(0x80, 0x80, 0x80), // shadow
	new Color(0x40, 0x40, 0x40), // shadowdark
	new Color(0x00, 0x00, 0x00), // foreground
	new Color(0xD6, 0xE3, 0xE7), // foreground inactive
	new Color(0x80, 0x80, 0x80), // foreground disabled
	new Color(0xFF, 0xFF, 0xFF), // background
	new Color(0xD6, 0xE3, 0xE7), // background inactive
	new Color(0xC8, 0xD0, 0xD4), // background disabled
	new Color(0x00, 0x00, 0x00),  // text
	new Color(0x00, 0x00, 0xFF),  // text highlight
	new Color(0xFF, 0xFF, 0xFF), // text highlight text
	new Color(0xD6, 0xE3, 0xE7),  // text inactive
	new Color(0x8C, 0x92, 0x94) // text disabled
    };
    
    // These are the initial indices into the default palette 
    // that correspond to the colors above.
    static int[] paletteValues = 
    {
        0xfc,0xfc,0x0f,0x08,0xed,0x00,0xfe,0x08,
        0x0f,0xfe,0xfc,0x00,0x0c,0x0f,0xfe,0xf4
    };
    
    /**
     * Palette colors saved by storePaletteValues() for later rematching.
     */
    int[] storedPaletteValues;
    /**
     * Indexed by ColorName ordinal; colorNames, colorValues and paletteValues must keep the same
     * 16-entry order as the enum.
     */
    GlobalColorProperty[] colorProperties = new GlobalColorProperty[ColorName.values().length];
    PropertyModel model;
    TextProperty name;   
        
    /**
     * Creates a new default scheme with the given name. Scheme colors will be initialized to 
     * the standard RGB888 values.
     * 
     * @param name      The name of the scheme.
     */
    public Scheme(String name)
    {
        // Reads the project color mode from StateManager; valueOf throws if the stored string is
        // not a ColorMode constant.
        createPropertyModel(name, Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE)));
    }
    
    /**
     * Creates a new default scheme with the given name. Scheme colors will be initialized to 
     * the standard RGB888 values.
     * 
     * @param name      The name of the scheme.
     * @param mode      The color mode associated with the scheme.
     */
    public Scheme(String name, Designer.ColorMode mode)
    {
        createPropertyModel(name, mode);
    }
    
    /**
     * Destroys the bound property model.
     */
    public void destroy()
    {
        model.destroy();
    }
    
    /**
     * Returns the global project color mode.
     * 
     * @return      The project color mode.
     */
    public static Designer.ColorMode getGlobalColorMode() {
        String mode = StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE);
        return Designer.ColorMode.valueOf(mode);
    }
    
    /**
     * Sets up the property model for this scheme.
     * 
     * @param name          The name of the scheme.
     * @param mode          The color mode associated with the scheme.
     */
    final void createPropertyModel(String name, Designer.ColorMode mode)
    {               
        model = new PropertyModel(this, null);
        CategoryNode schemeCat = model.addCategory("Scheme", "Scheme"); // NON-NLS
        
        // Store scheme name in the model for serialization. The overridden TextProperty
        // ignores value changes.
        this.name = new TextProperty("Name", "Name", name) 
        { 
            protected void valueChanged(String oldValue, String value)
            {
                // Name changes need no handling here.
            }
        };
        
        this.name.setHelpText("The name of this scheme.");
        schemeCat.addProperty((Property)this.name);
        this.name.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object value) {
                
                if (!(value instanceof String)) {
                    return false;
                }
                
                // Until the scheme is registered any string passes, including clashing or
                // non-identifier names; the checks below apply only to registered schemes.
                if (!SchemeManager.containsScheme(Scheme.this)) {
                    return true; // not yet created in the system
                }
                              
                String name = (String)value;
                
                Scheme scheme = SchemeManager.getScheme(name);
                // A name already used by a different scheme is rejected; keeping the current name
                // passes.
                if ((scheme != null) && (scheme != Scheme.this)) {
                    return false;
                }
                
                // The name must work as an identifier: a letter or underscore first, then letters,
                // digits or underscores. For example "Dark_2" passes and "2Dark" fails.
                return name.matches("[a-zA-Z_][a-zA-Z0-9_]*");
            }
        });
        
        CategoryNode colorCat = model.addCategory("Colors", "Colors"); // NON-NLS
             
        ColorName[] values = ColorName.values();
        for (ColorName value : values) {
            colorProperties[value.ordinal()] = new GlobalColorProperty(model, value.toString(), colorNames[value.ordinal()])
            {
                public void valueChanged()
                {                                        
                    // Color changes need no handling here.
                }
            };
            
            colorCat.addPropertyGroup(colorProperties[value.ordinal()]);  
            // Defaults are given in RGB_888 whatever the scheme's mode, and the palette index is
            // set separately from the same tables.
            com.microchip.gfx.composer.color.Color clr = new com.microchip.gfx.composer.color.Color(colorValues[value.ordinal()], Designer.ColorMode.RGB_888);
            
            colorProperties[value.ordinal()].set(clr);           
            colorProperties[value.ordinal()].setPalette(paletteValues[value.ordinal()]);
        }       
    }

    @Override
    public PropertyModel getPropertyModel() {
        return model;
    }
    
    @Override
    public void modelPropertyModified() {
        // Do not need to handle at this time.
    }
    
    /**
     * Copies the properties of this scheme into the scheme provided.
     * 
     * @param scheme    The destination scheme.
     */
    public void copyTo(Scheme scheme)
    {
        try {
            model.copyTo(scheme.model);
        }
        catch(Exception e) {
            // Copy failures are ignored
        }
    }
    
    @Override
    public Scheme clone() 
    {
        // The copy starts from a default scheme and then takes all properties, the name included,
        // from this model; it returns null if the copy fails.
        Scheme scheme = new Scheme("temp"); // NON-NLS
        
        try {
            model.copyTo(scheme.model); 
            return scheme;
        }
        catch(Exception e) {
            return null;
        }
    }
      
    /**
     * @return the value of <code>name</code>.
     */
    public String getName()
    {
        return (String)name.getValue();
    }
	
    /**
     * Sets the value of <code>name</code>.
     * @param name the value.
     */
    public void setName(String name)
    {
        // The true flag passes the new name through the validator installed in
        // createPropertyModel.
        this.name.setValue(name, true);
    }
    
    /**
     * Returns the color for the palette element by the given name.
     * 
     * @param name  The element name to match.
     * @return      The stored color mapped to the given name.
     */
    public com.microchip.gfx.composer.color.Color getColor(ColorName name)
    {
        return colorProperties[name.ordinal()].get();
    }
    
    /**
     * Returns the color for the palette element by the given name.
     * 
     * @param name  The element name to match.
     * @return      The stored color mapped to the given name.
     */
    public com.microchip.gfx.composer.color.Color getColor(String name)
    {
        // Expects the enum constant name such as "HighlightLight", not the display name "Highlight
        // Light"; an unknown name throws IllegalArgumentException.
        ColorName clr = ColorName.valueOf(name);
        return colorProperties[clr.ordinal()].get();
    }
    
    /**
     * Sets the color for the palette element with the given name.
     * 
     * @param name      The element name to match.
     * @param value     The color to store.
     */
    public void setColor(ColorName name, com.microchip.gfx.composer.color.Color value)
    {
        colorProperties[name.ordinal()].set(value);
    }
    
    /**
     * Returns the global color mode.
     * 
     * @return      The project color mode.
     */
    public Designer.ColorMode getColorMode()
    {
        return getGlobalColorMode();
    }
    
    /**
     * Returns the paint color to apply to an object using this scheme in the preview.
     * 
     * @param name      Identifies which color to render.
     * @return          The color to paint in the preview.
     */
    public Color getPaintColor(ColorName name)
    {
        // In palette generation mode, paint the closest palette match
        if (com.microchip.gfx.composer.asset.globalpalette.GlobalPalette.getGenerate()) {
            int clr = colorProperties[name.ordinal()].get().toInteger(Designer.ColorMode.RGBA_8888);
            // Masking with 0xFFFFFFFFL and casting back keeps the same 32 bits, so an RGBA value
            // with the top bit set is passed unchanged as a negative int.
            int idx = GlobalPalette.match((int)(clr & 0xFFFFFFFFL), Designer.ColorMode.RGBA_8888);
            clr = GlobalPalette.getColor(idx);
            com.microchip.gfx.composer.color.Color paintColor = new com.microchip.gfx.composer.color.Color();
            paintColor.fromInteger(clr, Designer.ColorMode.RGBA_8888);
            return paintColor.toPaintColor(getGlobalColorMode());   
        }

        return colorProperties[name.ordinal()].get().toPaintColor(getGlobalColorMode());   
    }
    
    /**
     * Returns the paint color to apply to an object using this scheme in the preview.
     * 
     * @param name      Identifies which color to render.
     * @param format    Sets the color mode used when paint color composition is required for transformations.
     * @return          The color to paint in the preview.
     */
    public Color getPaintColor(ColorName name, Designer.ColorMode format)
    {
        // In palette generation mode, paint the closest palette match
        if (com.microchip.gfx.composer.asset.globalpalette.GlobalPalette.getGenerate()) {
            int clr = colorProperties[name.ordinal()].get().toInteger(Designer.ColorMode.RGBA_8888);
            int idx = GlobalPalette.match((int)(clr & 0xFFFFFFFFL), Designer.ColorMode.RGBA_8888);
            clr = GlobalPalette.getColor(idx);
            com.microchip.gfx.composer.color.Color paintColor = new com.microchip.gfx.composer.color.Color();
            paintColor.fromInteger(clr, Designer.ColorMode.RGBA_8888);
            return paintColor.toPaintColor(format);   
        }
        
        return colorProperties[name.ordinal()].get().toPaintColor(format); 
    }
    
    /**
     * Reads scheme property data from a standard document node.
     * 
     * @param doc       The document node store.
     * @throws Exception    If the data cannot be read.
     */
    public void readData(JSONObject doc) throws Exception
    {        
        model.readData(doc);
    }
    
    /**
     * Serializes the scheme to a JSON document object.
     * 
     * @return          The root document node describing the saved scheme.
     * @throws Exception    If error occurs during file storage.
     */
    public JSONObject writeData() throws Exception
    {
        JSONObject obj = new JSONObject();

        // The name goes in under "name" as well as inside the model data; readData takes it only
        // from the model.
        obj.put("name", name.getValue());
        model.writeData(obj);        
        return obj;
    }    
    
    /**
     * Resets all scheme colors to their default values.
     */
    public void reset()
    {
        // Restores both the RGB888 default and the initial palette index for each color, by
        // ordinal.
        for(int i = 0; i < colorProperties.length; i++) {
            com.microchip.gfx.composer.color.Color clr = new com.microchip.gfx.composer.color.Color(colorValues[i], Designer.ColorMode.RGB_888);
            colorProperties[i].set(clr);          
            colorProperties[i].setPalette(paletteValues[i]);
        }
    }
    
    /**
     * Matches all stored color values in this scheme with the indices 
     * of the global palette.
     */
    public void matchColorValues()
    {
        for (GlobalColorProperty prop : this.colorProperties) {
            com.microchip.gfx.composer.color.Color color = prop.get();
            int rgba = (int)(color.toInteger(Designer.ColorMode.RGBA_8888) & 0xFFFFFFFFL);
            int index = GlobalPalette.match(rgba, Designer.ColorMode.RGBA_8888);
            prop.setPalette(index);   
        }
    }
    
    /**
     * Stores the current palette values.
     */
    public void storePaletteValues()
    {
        // Stores the palette colors, not their indices, so they can be matched again after the
        // global palette changes and old indices no longer point to the same colors.
        storedPaletteValues = new int[paletteValues.length];
        
        for(int i = 0; i < storedPaletteValues.length; i++) {
            storedPaletteValues[i] = GlobalPalette.getColor(colorProperties[i].getPalette());
        }
    }
    
    /**
     * Matches the stored palette colors with the indices of the global palette.
     */
    public void matchPaletteValues()
    {
        // Does nothing unless storePaletteValues ran since the last match; the stored values are
        // cleared afterwards so one store matches only once.
        if (storedPaletteValues == null) {
            return;
        }
        
        for(int i = 0; i < storedPaletteValues.length; i++) {
            int idx = GlobalPalette.match(storedPaletteValues[i], Designer.ColorMode.RGBA_8888);
            colorProperties[i].setPalette(idx);
        }
      
        storedPaletteValues = null;
    }
}
