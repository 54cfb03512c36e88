/*
 * Widget that draws a title bar, configured by four properties added to its own "Window" category:
 * bar height, title string asset, icon image asset and icon/text margin. The constructor builds
 * these properties, and every change to one of them triggers a repaint. The getters and setters
 * read and write through the properties, and paint hands the drawing to Paint. A single Factory
 * instance is shared by every Window, and the Scheme property's help button keeps at most one
 * helper dialog open per widget.
 */
package com.microchip.gfx.composer.widgettoolbox.window;

import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Window Widget displays a title bar with an optional title string and icon.
 */
public final class Window extends Widget {

    /**
     * Shared by every Window and returned unchanged by getMemoryUsage, whatever the title or icon.
     */
    private static int memoryUsage = 204;    
    
    private IntegerProperty titleHeight;
    private StringAssetProperty title;
    private ImageAssetProperty icon;
    private IntegerProperty margin;
    /**
     * The helper dialog currently open for this widget, or null when none is showing; only the
     * Scheme button handler sets and clears it.
     */
    private SchemeHelper schm;
    
    /**
     * Both Factory() and getFactory return this same instance.
     */
    private static Factory factory = new Factory();
    
    public Window(String name) {
        super(name);
        // The property fields stay null until this call runs, so no getter or setter works before
        // it; left alignment is applied after it.
        createPropertyModel();
        setHAlignment(Common.HAlignment.Left);
    }
    
    @Override
    public void destroy() {
        super.destroy();
        
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }
    
    @Override
    public String getMemoryDesc() {
        return "";
    }
    
    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    private void createPropertyModel() {
        
        // This expects the base widget model to already hold a property named "Scheme", and its
        // button is turned into a Help button.
        Property scheme = getPropertyModel().getProperty("Scheme");
        scheme.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {

                // A second press does not stack a second dialog; the listener below sets schm back
                // to null once the dialog is disposed, so the next press opens a fresh one.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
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

        CategoryNode text = getPropertyModel().addCategory("Window", "Window");
        titleHeight = new IntegerProperty("TitleHeight", "Title Height", 20);
        titleHeight.addTrigger(new WidgetRepaintTrigger(this));
        titleHeight.setHelpText("Sets the Window title bar height.");
        // The title height must be at least 1; its default is 20.
        titleHeight.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        text.addProperty(titleHeight);
        
        title = new StringAssetProperty("Title", "Title String");
        title.addTrigger(new WidgetRepaintTrigger(this));
        title.setHelpText("Sets the Window title.");
        text.addProperty(title);
        
        icon = new ImageAssetProperty("Icon", "Icon Image", true);
        icon.addTrigger(new WidgetRepaintTrigger(this));
        icon.setHelpText("Sets the Window icon.");
        text.addProperty(icon);
        
        // Unlike the title height, the margin gets no validator; its default is 10.
        margin = new IntegerProperty("Margin", "Icon Margin", 10);
        margin.addTrigger(new WidgetRepaintTrigger(this));
        margin.setHelpText("Sets the space between the Window icon and the title.");
        text.addProperty(margin);
    }

    /**
     * Get the icon image
     * @return the icon image
     */
    public ImageAsset getIcon() {
        return icon.getImage();
    }

    /**
     * Get the icon name
     * @return the icon name
     */
    public String getIconName() {
        return icon.getImageName();
    }

    /**
     * Sets the icon by name
     * @param val the icon name
     * @return true if success
     */
    public boolean setIcon(String val) {
        // The result is whatever the property's setValue reports for this name.
        return icon.setValue(val);
    }

    
    public int getMargin() {
        // The property value is stored as an object and unboxed here.
        return (Integer)margin.getValue();
    }
    
    public boolean setMargin(int val) {
        return margin.setValue(val);
    }
    
    public int getTitleHeight() {
        return (Integer)titleHeight.getValue();
    }
    
    public boolean setTitleHeight(int val) {
        return titleHeight.setValue(val);
    }
    
    /**
     * Get the title string
     * @return the title string
     */
    public StringTableEntry getTitle() {
        return title.getString();
    }

    /**
     * Get the title string name
     * @return the string name
     */
    public String getTitleName() {
        return title.getStringName();
    }
    
    /**
     * Sets the string by name
     * @param val the string name
     * @return true if success
     */
    public boolean setTitle(String val) {
        return title.setValue(val);
    }
    
    @Override
    public BufferedImage paint() {
        // Paint reads the size, margins, scheme and the getters above to build the image.
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() {
        // A new, empty list is built on every call.
        List<String> flags = new ArrayList<String>();
        
        //none
        
        return flags;
    }
}
