/*
 * Describes one argument of an action: its kind, id, display name, help text and default.
 * generateProperty turns that description into a new editable property of the matching kind. The
 * generic T is the type of the default. For BOOLEAN, TEXT, COMBO and INTEGER the default is cast
 * to Boolean, String or Integer, so a mismatched T throws ClassCastException there. The asset,
 * scheme, language and object kinds ignore the default.
 */
package com.microchip.gfx.composer.action;

import com.microchip.gfx.composer.property.FontAssetProperty;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.LanguageProperty;
import com.microchip.gfx.composer.property.ObjectProperty;
import com.microchip.gfx.composer.property.SchemeProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UIActionArgumentDescription <T>
{
    public enum Type
    {
        INTEGER,    // integer property
        BOOLEAN,    // boolean checkbox
        TEXT,       // text property
        COMBO,      // combo property
        STRING,     // string asset chooser
        FONT,       // font asset chooser
        IMAGE,      // image asset chooser
        SCHEME,     // scheme chooser
        LANGUAGE,   // language chooser
        OBJECT      // scene object chooser
    }
        
    public Type type;
    public String id, name, help;
    /**
     * Choice list read only for COMBO; it must be set before generateProperty for that kind, or
     * Arrays.asList throws NullPointerException.
     */
    public String[] vals;
    public T defaultValue;
    /**
     * Only the OBJECT kind reads this screen; it passes it to ObjectProperty.
     */
    public Screen scr;
    
    /**
     * Leaves name, help and defaultValue null; for the kinds that read a default, null is passed
     * on as a null Boolean, String or Integer.
     */
    public UIActionArgumentDescription(Type type, String id)
    {
        this.type = type;
        this.id = id;
    }
    
    public UIActionArgumentDescription(Type type, String id, String name, String help, T defaultValue)
    {
        this.type = type;
        this.id = id;
        this.name = name;
        this.help = help;
        this.defaultValue = defaultValue;
    }
    
    /**
     * Builds a new property on each call and gives every kind the same help text.
     */
    public Property generateProperty()
    {
        switch(type)
        {
            case BOOLEAN:
            {
                BooleanProperty prop = new BooleanProperty(id, name, (Boolean)defaultValue);
                prop.setHelpText(help);
                return prop;
            }
            case TEXT:
            {
                TextProperty prop = new TextProperty(id, name, (String)defaultValue);
                prop.setHelpText(help);
                return prop;
            }
            case INTEGER:
            {
                IntegerProperty prop = new IntegerProperty(id, name, (Integer)defaultValue);
                prop.setHelpText(help);
                return prop;
            }
            case COMBO:
            {
                // values is a fresh ArrayList, so changes to it do not write through to the vals
                // array, as they would with an Arrays.asList view.
                List<String> values = new ArrayList<>();
                values.addAll(Arrays.asList(vals));
                ComboProperty prop = new ComboProperty(id, name, values, (String)defaultValue);
                prop.setHelpText(help);
                return prop;
            }
            case STRING:
            {
                StringAssetProperty prop = new StringAssetProperty(id, name);
                prop.setHelpText(help);
                return prop;
            }
            case FONT:
            {
                FontAssetProperty prop = new FontAssetProperty(id, name, false);
                prop.setHelpText(help);
                return prop;
            }
            case IMAGE:
            {
                ImageAssetProperty prop = new ImageAssetProperty(id, name, false);
                prop.setHelpText(help);
                return prop;
            }
            case SCHEME:
            {
                SchemeProperty prop = new SchemeProperty(id, name, false);
                prop.setHelpText(help);
                return prop;
            }
            case LANGUAGE:
            {
                LanguageProperty prop = new LanguageProperty(id, name);
                prop.setHelpText(help);
                return prop;
            }
            case OBJECT:
            {
                ObjectProperty prop = new ObjectProperty(id, name, scr);
                prop.setHelpText(help);
                return prop;
            }
        }
        
        // Every enum kind returns above, so this return only satisfies the compiler; a null type
        // throws NullPointerException at the switch instead.
        return null;
    }
}
