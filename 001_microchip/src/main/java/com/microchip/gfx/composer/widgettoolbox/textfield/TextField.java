/*
 * Defines a text-field widget whose settings live in the widget's property model. The constructor
 * registers two UI events, builds a "Text Field" category and an "Events" category, and then sets
 * a 100x25 default size with left alignment. The typed getters and setters read and write through
 * the property objects created there, so they depend on the constructor having run. The initial
 * text, hint text and font carry repaint triggers, and painting is handed to the package's Paint
 * class. The Scheme property's help button shares one helper window per widget through the schm
 * field.
 */
package com.microchip.gfx.composer.widgettoolbox.textfield;

import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.FontAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class TextField extends Widget {

    /**
     * Fixed figure that getMemoryUsage reports for every text field. It is static and not final,
     * so any change to it applies to all instances.
     */
    private static int memoryUsage = 240;

    private StringAssetProperty string;
    private StringAssetProperty hintText;
    private FontAssetProperty font;
    private IntegerProperty cursorDelay;
    private BooleanProperty cursorEnabled;
    private BooleanProperty clearOnFirstEdit;
    private UIEventProperty textChangedEventProperty;
    private UIEventProperty focusChangedEventProperty;
    
    /**
     * Built in the field initializer, before the constructor body runs. focusChangedEvent is only
     * assigned inside the constructor.
     */
    private UIEvent textChangedEvent = new UIEvent(this, "TextChangedEvent", "Text Changed");
    private UIEvent focusChangedEvent;
    
    /**
     * Holds the open scheme helper window, or null when none is open. The help button reads it,
     * and the window's close listener resets it.
     */
    private SchemeHelper schm;
        
    /**
     * Single factory shared by all text fields. Both Factory() and getFactory return this same
     * instance.
     */
    private static Factory factory = new Factory();

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    @Override
    public String getMemoryDesc() {
        return "";
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    public TextField(String name) {
        super(name);
        
        textChangedEvent.setDescription("This event is generated when the corresponding text field value changes.");
        textChangedEvent.setHelpText("Enables text changed event.");
        // Events go into the inherited list in a fixed order: text changed first, then focus
        // changed.
        events.add(textChangedEvent);
        
        focusChangedEvent = new UIEvent(this, "FocusChangedEvent", "Focus Changed");
        focusChangedEvent.setDescription("This event is generated when the corresponding text field gains or loses focus.");
        focusChangedEvent.setHelpText("Enables focus changed event.");
        events.add(focusChangedEvent);
        
        // This call must come after focusChangedEvent is assigned, because createPropertyModel
        // wraps both event objects in UIEventProperty instances.
        createPropertyModel();
        
        // set text field default properties     
        setSize(new Dimension(100, 25));
        setHAlignment(Common.HAlignment.Left);
    }
    
    private void createPropertyModel() {
        
        
        // Looks up the Scheme property that the base widget model already holds and gives its
        // button a Help action.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                
                // The first click creates, places and shows the window. Later clicks, while that
                // window is still referenced, only request focus, so a widget never opens two
                // helpers.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    
                    // Clearing schm on windowClosed lets the next click create a fresh window. AWT
                    // fires windowClosed after a dispose, not after a plain hide.
                    schm.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent evt) {
                            schm = null;
                        }
                    });                    
                } else {
                    schm.requestFocus();
                }                
            }
        });
        
        CategoryNode category = getPropertyModel().addCategory("TextField", "Text Field");
        
        // setString stores a string name in this property. getString resolves it to a
        // StringTableEntry, and getStringName returns the name.
        string = new StringAssetProperty("StringID", "Initial Value");
        string.addTrigger(new WidgetRepaintTrigger(this));
        string.setHelpText("The initial text that this field will display.");
        category.addProperty(string);
        
        hintText = new StringAssetProperty("HintText", "Hint Text");
        // The three appearance properties carry a WidgetRepaintTrigger bound to this widget. The
        // cursor and clear-on-first-edit properties carry none.
        hintText.addTrigger(new WidgetRepaintTrigger(this));
        hintText.setHelpText("The hint text that will display when the text field is empty.");
        category.addProperty(hintText);
        
        font = new FontAssetProperty("FieldFont", "Font", true);
        font.addTrigger(new WidgetRepaintTrigger(this));     
        font.setHelpText("The font that will be used to render the field text.");
        category.addProperty(font);
        
        cursorEnabled = new BooleanProperty("CursorEnable", "Cursor Enabled", true);
        cursorEnabled.setHelpText("Indicates whether the blinking cursor should be shown while editing.");
        category.addProperty(cursorEnabled);
        
        // The default is 500 ms. setCursorDelay passes its argument straight to this property,
        // whose validator accepts 0 through 999999.
        cursorDelay = new IntegerProperty("CursorDelay", "Cursor Delay", 500);
        cursorDelay.setHelpText("Sets the delay for the cursor in milliseconds.");
        cursorDelay.setValidator(new IntegerProperty.IntegerValidator(0, 999999));        
        // The returned node is kept so the visibility dependency below can be attached to the
        // CursorDelay entry.
        SingleNode cursorDelayNode = category.addProperty(cursorDelay);
        
        clearOnFirstEdit = new BooleanProperty("ClearOnFirstEdit", "Clear On First Edit", true);
        clearOnFirstEdit.setHelpText("Indicates whether the text field will be cleared on first edit.");
        category.addProperty(clearOnFirstEdit);
        
        // CursorEnable flag determines visibility of CursorDelay property
        cursorDelayNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                // Reads the current CursorEnable value each time it is checked. With the cursor
                // turned off, the CursorDelay entry is hidden but keeps its stored value.
                return cursorEnabled.getValue();
            }
        });
        
        // Wraps the two events created in the constructor so each one can be toggled from the
        // property sheet.
        CategoryNode eventCat = getPropertyModel().addCategory("Events", "Events");
        textChangedEventProperty = new UIEventProperty(textChangedEvent);
        eventCat.addProperty(textChangedEventProperty);
        focusChangedEventProperty = new UIEventProperty(focusChangedEvent);
        eventCat.addProperty(focusChangedEventProperty);
    }
    
    public boolean getCursorEnabled() {
        return cursorEnabled.getValue();
    }
    
    public boolean setCursorEnabled(boolean val) {
        // Each setter returns whatever the property's setValue returns, without checking it.
        return cursorEnabled.setValue(val);
    }    

    public int getCursorDelay() {
        return cursorDelay.getValue();
    }

    public boolean setCursorDelay(int val) {
        return cursorDelay.setValue(val);
    }
    
    public StringTableEntry getString() {
        return string.getString();
    }
   
    public String getStringName() {
        return string.getStringName();
    }
    
    public boolean setString(String val) {
        return string.setValue(val);
    }
    
    public StringTableEntry getHintString() {
        return hintText.getString();
    }
    
    public String getHintStringName() {
        return hintText.getStringName();
    }
    
    public boolean setHintString(String val) {
        return hintText.setValue(val);
    }
    
    public FontAsset getFont() {
        return font.getFont();
    }
    
    public String getFontName() {
        return font.getFontName();
    }

    public boolean setFont(FontAsset fnt) {
        String fontName = null;
        if (fnt != null) {
            fontName = fnt.getName();
        }
        // Only the font's name is stored. A null font passes null, and getFont then resolves the
        // asset through the property.
        return font.setValue(fontName);
    }
    
    public boolean getClearOnFirstEdit() {
        return clearOnFirstEdit.getValue();
    }

    public boolean setClearOnFirstEdit(boolean val) {
        return clearOnFirstEdit.setValue(val);
    }
    
    @Override
    public BufferedImage paint() {
        // Rendering is handled by the package's Paint class, which receives this widget.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // Returns a new empty list on every call, so a text field adds no configuration flags.
        return new ArrayList<String>();
    }    

}
