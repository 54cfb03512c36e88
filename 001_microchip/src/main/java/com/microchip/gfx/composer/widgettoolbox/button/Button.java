/*
 * Defines the button widget: the constructor registers pressed and released UI events, builds a
 * "Button" and an "Events" category in the property model, sets a 100x25 default size and paints
 * once. Typed getters and setters read and write the property objects, and each of the eight
 * appearance properties carries a WidgetRepaintTrigger. Painting is delegated to Paint.paint,
 * which reads the state back through these getters. The Scheme property's help button opens a
 * single help dialog shared by all buttons, and getConfigurationFlags reports whether either event
 * has an enabled action.
 */
package com.microchip.gfx.composer.widgettoolbox.button;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Button extends Widget {

    public Button(String id) {
        super(id);
        pressedEvent = new UIEvent(this, "PressedEvent", "Pressed");
        pressedEvent.setDescription("This event is generated when the corresponding button widget is pressed.");
        pressedEvent.setHelpText("Enables button pressed event.");
        // Both events go into the inherited events list; getConfigurationFlags later checks these
        // same two objects.
        events.add(pressedEvent);
        releasedEvent = new UIEvent(this, "ReleasedEvent", "Released");
        releasedEvent.setDescription("This event is generated when the corresponding button widget is released.");
        releasedEvent.setHelpText("Enables button released event.");
        events.add(releasedEvent);
        // createPropertyModel must run after both events are built, because it wraps pressedEvent
        // and releasedEvent in UIEventProperty objects and would otherwise receive null.
        createPropertyModel();
        // The size is set before _rebuildCache because Paint.paint creates a BufferedImage of
        // exactly getSize(), here 100x25, and BufferedImage rejects a zero or negative width or
        // height.
        setSize(new Dimension(100, 25));
        _rebuildCache();
    }
    
    @Override
    public void destroy() {
        super.destroy();
    }    
    
    @Override
    public int getMemoryUsage() {
        // Every instance reports the same figure, taken from the static memoryUsage.
        return Button.memoryUsage;
    }
    
    /**
     * All buttons share one static Factory instance, so Factory() and getFactory return the same
     * object.
     */
    public static WidgetFactory Factory() {
        return Button.factory;
    }
    
    @Override
    public WidgetFactory getFactory() {
        return Button.Factory();
    }    

    private void createPropertyModel() {
        //create an action button for a separate help dialog
        Property tempProp = this.getPropertyModel().getProperty("Scheme");
        tempProp.setButtonAction(new PropertyModel.ButtonAction() {
            public PropertyModel.ButtonAction.Type getType() {
                return Type.Help;
            }

            public void handleButtonAction() {
                // schm is static, so at most one help dialog exists for all buttons; a click while
                // it is open only requests focus on the existing dialog.
                if (Button.schm == null) {
                    // The dialog is non-modal (false), so the editor stays usable while it is
                    // open.
                    Button.schm = new SchemeHelper(UI.getRootWindow(), false);
                    Button.schm.setLocationRelativeTo(UI.getRootWindow());
                    Button.schm.setVisible(true);
                    // The dialog disposes on close, which fires windowClosed; clearing schm there
                    // lets the next click build a new dialog.
                    Button.schm.addWindowListener(new java.awt.event.WindowAdapter() {
                        public void windowClosed(java.awt.event.WindowEvent evt) {
                            Button.schm = null;
                        }
                    });
                } else {
                    Button.schm.requestFocus();
                }
            }
        });
        CategoryNode category;
        category = this.getPropertyModel().addCategory("Button", "Button");
        toggleable = new BooleanProperty("Toggleable", "Toggleable", false);
        toggleable.addTrigger(new WidgetRepaintTrigger(this));
        toggleable.setHelpText("Enable button toggleable behavior.");
        category.addProperty((Property) toggleable);
        pressed = new BooleanProperty("Pressed", "Pressed", false);
        pressed.addTrigger(new WidgetRepaintTrigger(this));
        pressed.setHelpText("Sets this button to a pressed stated.");
        SingleNode node = category.addProperty((Property) pressed);
        // Pressed appears in the property sheet only while Toggleable is true; the dependency
        // reads toggleable's current value each time it is validated.
        node.addVisibilityDependency(new BaseNode.Dependency() {

            @Override
            public boolean validate() {
                return (Boolean) toggleable.getValue();
            }
        });
        string = new StringAssetProperty("StringID", "Text String");
        string.addTrigger(new WidgetRepaintTrigger(this));
        category.addProperty(string);
        pressImage = new ImageAssetProperty("PressedImage", "Pressed Image",true);
        pressImage.addTrigger(new WidgetRepaintTrigger(this));
        pressImage.setHelpText("Sets image for pressed state.");
        category.addProperty(pressImage);
        releaseImage = new ImageAssetProperty("ReleasedImage", "Released Image",true);
        releaseImage.addTrigger(new WidgetRepaintTrigger(this));
        releaseImage.setHelpText("Sets image for released state.");
        category.addProperty(releaseImage);
        // The default, LeftOf, is given by ordinal; getImagePosition reads the stored value back
        // as a constant name through valueOf.
        imagePosition = new EnumProperty("ImagePosition", "Image Position", Common.RelativePosition.class, Common.RelativePosition.LeftOf.ordinal());
        imagePosition.addTrigger(new WidgetRepaintTrigger(this));
        imagePosition.setHelpText("Sets the position of the button images relative to the text.");
        category.addProperty((Property) imagePosition);
        imageMargin = new IntegerProperty("ImageMargin", "Image Margin", 10);
        imageMargin.addTrigger(new WidgetRepaintTrigger(this));
        imageMargin.setHelpText("Sets the space between the image and the text.");
        category.addProperty((Property) imageMargin);
        pressedOffset = new IntegerProperty("PressedOffset", "Pressed Offset", 1);
        pressedOffset.addTrigger(new WidgetRepaintTrigger(this));
        pressedOffset.setHelpText("Adjusts the offset of the button contents when pressed.");
        category.addProperty((Property) pressedOffset);
        // This local named events hides the inherited events list inside this method only; here it
        // is the Events category node.
        CategoryNode events = this.getPropertyModel().addCategory("Events", "Events");
        pressedEventProperty = new UIEventProperty(pressedEvent);
        events.addProperty(pressedEventProperty);
        releasedEventProperty = new UIEventProperty(releasedEvent);
        events.addProperty(releasedEventProperty);
    }

    public boolean getToggleable() {
        return (Boolean) toggleable.getValue();
    }

    public boolean setToggleable(boolean b) {
        return toggleable.setValue(b);
    }

    public boolean getPressed() {
        return (Boolean) pressed.getValue();
    }

    public boolean setPressed(boolean b) {
        return pressed.setValue(b);
    }

    public StringTableEntry getString() {
        return string.getString();
    }

    public String getStringName(){
        return string.getStringName();
    }
    
    public boolean setString(StringTableEntry str) {
        // str must be non-null because its name is read directly; the image setters below instead
        // return false for null.
        return string.setValue(str.getName());
    }

    public boolean setString(String name) {
        return string.setValue(name);
    }

    public ImageAsset getReleasedImage() {
        return releaseImage.getImage();
    }

    public String getReleasedImageName() {
        // Returns null when no released image is assigned, instead of dereferencing a missing
        // asset.
        if(releaseImage.getImage() == null)
            return null;
        return releaseImage.getImage().getName();
    }
    
    public boolean setReleasedImage(ImageAsset img) {
        // A null asset is rejected with false, leaving the current value unchanged.
        if (img == null) {
            return false;
        }
        return releaseImage.setValue(img.getName());
    }

    public boolean setReleasedImage(String name) {
        return releaseImage.setValue(name);
    }

    public ImageAsset getPressedImage() {
        return pressImage.getImage();
    }

    public String getPressedImageName() {
        // Returns null when no pressed image is assigned.
        if(pressImage.getImage() == null)
            return null;        
        return pressImage.getImage().getName();
    }
    
    public boolean setPressedImage(ImageAsset img) {
        // A null asset is rejected with false, leaving the current value unchanged.
        if (img == null) {
            return false;
        }
        return pressImage.setValue(img.getName());
    }

    public boolean setPressedImage(String name) {
        return pressImage.setValue(name);
    }

    public Common.RelativePosition getImagePosition() {
        // valueOf throws IllegalArgumentException if the stored string is not a RelativePosition
        // constant name; setImagePosition stores pos.toString(), which matches as long as the enum
        // keeps the default toString.
        return Common.RelativePosition.valueOf((String) imagePosition.getValue());
    }

    public boolean setImagePosition(Common.RelativePosition pos) {
        return imagePosition.setValue(pos.toString());
    }

    public int getImageMargin() {
        return (Integer) imageMargin.getValue();
    }

    public boolean setImageMargin(int marg) {
        return imageMargin.setValue(marg);
    }

    public int getPressedOffset() {
        return (Integer) pressedOffset.getValue();
    }

    public boolean setPressedOffset(int offs) {
        return pressedOffset.setValue(offs);
    }

    @Override
    public BufferedImage paint() {
        // Renders a new image from the current property values on every call.
        return Paint.paint(this);
    }

    //rebuild the image cache based on properties
    private void _rebuildCache() {
        // Called once from the constructor, after the size and property model are in place.
        _cachedPaint = Paint.paint(this);
    }
    
    @Override
    public List<String> getConfigurationFlags(){
        List<String> flags = new ArrayList<String>();
        
        flags.add("widget_button");
        // Example: with no enabled actions the result is ["widget_button"]; an enabled action on
        // either event adds "event_action", and actions on both still add it only once.
        if(this.pressedEvent.hasEnabledAction() || 
           this.releasedEvent.hasEnabledAction()){
            flags.add("event_action");
        }
        
        return flags;
    }
    
    //property holders
    private BooleanProperty toggleable;
    private BooleanProperty pressed;
    private StringAssetProperty string;
    private ImageAssetProperty pressImage;
    private ImageAssetProperty releaseImage;
    private EnumProperty imagePosition;
    private IntegerProperty imageMargin;
    private IntegerProperty pressedOffset;
    private UIEventProperty pressedEventProperty;
    private UIEventProperty releasedEventProperty;
    private UIEvent pressedEvent;
    private UIEvent releasedEvent;
    //variables
    private static SchemeHelper schm = null;
    private BufferedImage _cachedPaint;
    
    //factory
    private static Factory factory = new Factory();
    private static int memoryUsage = 224;
}
