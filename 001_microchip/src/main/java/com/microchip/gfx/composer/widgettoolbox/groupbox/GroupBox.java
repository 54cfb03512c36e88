package com.microchip.gfx.composer.widgettoolbox.groupbox;

import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Widget for performing group box operations.
 */
public final class GroupBox extends Widget {

    /**
     * Fixed per-instance figure reported by getMemoryUsage, not measured at run time.
     */
    private static int memoryUsage = 184;

    //variables
    private StringAssetProperty string;

    // Help Dialogs
    private SchemeHelper schm;

    /**
     * A singleton instance of the Widget's Factory.
     */
    private static Factory factory = new Factory();


////////////////////////////////////////////////////////////////////////////////////////////////////
//  Construction
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The default constructor of the class.
     *
     * @param name The name of this widget instance.
     */
    public GroupBox(String name) {
        // Propagate to the base Widget
        super(name);

        // Set fixed default properties of this Widget
        setBorderType(Widget.BorderType.None);

        // Create instantiation properties
        createPropertyModel();

        // Create the additional attributes
        setSize(new Dimension(100, 100));
    }

    /**
     * Returns the same constant for every group box, whatever its text or size.
     */
    public int getMemoryUsage(){
        return memoryUsage;
    }


////////////////////////////////////////////////////////////////////////////////////////////////////
//  Destruction
////////////////////////////////////////////////////////////////////////////////////////////////////

    public void destroy(){
        // Propagate to the super
        super.destroy();
    }


////////////////////////////////////////////////////////////////////////////////////////////////////
//  Accessors
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the factory object for this Widget class.
     *
     * @return The Factory object reference.
     */
    public static WidgetFactory Factory() {
        // One shared Factory serves every GroupBox instance.
        return factory;
    }

    public WidgetFactory getFactory() {
        return Factory();
    }


////////////////////////////////////////////////////////////////////////////////////////////////////
//  The Property Model
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Creates the PropertyModel descriptor and sets its default values. The
     * Property values are restored to the default values that they had before
     * the last save operation.
     */
    private void createPropertyModel() {
                // Add the help button to the Scheme property
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        // The Scheme property comes from the base Widget; this only adds a help button to it.
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            public PropertyModel.ButtonAction.Type getType() {
                return Type.Help;
            }

            public void handleButtonAction() {
                // At most one helper dialog per widget; a second press focuses the open one
                // instead of making another.
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // The dialog disposes on close, so clearing the field lets the next
                            // press build a new one.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        // Create a category for GroupBox properties
        CategoryNode category = getPropertyModel().addCategory("GroupBox", "Group Box");
        // Create instance properties
        // Create a Text property.
        string = new StringAssetProperty("StringID", "Text String");
        // Changing the text repaints only this widget.
        string.addTrigger(new WidgetRepaintTrigger(this));
        string.setHelpText("The title text for this group box.");
        category.addProperty(string);
    }

    //text
     public StringTableEntry getString() {
        return string.getString();
    }

     public String getStringName() {
        // Returns null when no string table entry is selected.
        if (string.getString() == null) {
            return null;
        }
        return string.getString().getName();
    }

     /**
      * The result is whatever the property's setValue reports for the given name.
      */
     public boolean setString(String val) {
        return string.setValue(val);
    }

    public BufferedImage paint(){
        return Paint.paint(this);
    }

    public List<String> getConfigurationFlags() {
        return new ArrayList<String>();
    }
}
