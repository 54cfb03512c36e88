/*
 * Models a label widget that holds one string-table reference and paints it through the label
 * Paint class. The constructor adds a Label category with that string property to the inherited
 * property model and gives the Scheme property a help button. It then sets defaults of 100 by 25
 * pixels, left alignment and no border. Editing the string triggers a repaint of the widget. One
 * static factory is returned both by the static accessor and by each object.
 */
package com.microchip.gfx.composer.widgettoolbox.label;

import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.property.StringAssetProperty;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Common;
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

public final class Label extends Widget {

    /**
     * A fixed memory figure reported for every label, whatever its text.
     */
    private static int memoryUsage = 188;
    private StringAssetProperty string;
    /**
     * Holds the open scheme helper dialog, or null, so that each label has at most one open at a
     * time.
     */
    SchemeHelper schm;

    private static Factory factory
            = new Factory();

    //==========================================================================
    public Label(String name) {
        super(name);
        createPropertyModel();
        setSize(new Dimension(100, 25));
        setHAlignment(Common.HAlignment.Left);
        super.setBorderType(BorderType.None);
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

    //==========================================================================
    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    //==========================================================================
    private void createPropertyModel()
    {
        // Add help button to the 'Scheme' property.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        // The button on the Scheme property opens a non-modal helper dialog centered on the main
        // window. If that dialog is already open, the button asks it for focus instead.
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {

            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                if (schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // Once the dialog is disposed, this listener clears the field, so the next
                    // button press builds a fresh dialog. The dialog disposes on close, and that
                    // is what fires windowClosed.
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

        CategoryNode category = getPropertyModel().addCategory("Label", "Label");
        string = new StringAssetProperty("StringID", "Text String");
        // Any change to the string property repaints this widget.
        string.addTrigger(new WidgetRepaintTrigger(this));
        string.setHelpText("The text that this label will display.");
        category.addProperty(string);
    }

    //==========================================================================
    @Override
    public BufferedImage paint()
    {
        return com.microchip.gfx.composer.widgettoolbox.label.Paint.paint(this);
    }

    //==========================================================================
    @Override
    public List<String> getConfigurationFlags()
    {
        // A label adds no configuration flags, and each call returns a new empty list.
        return new ArrayList<>();
    }

    //==========================================================================
    public StringTableEntry getString()
    {
        return string.getString();
    }

    /**
     * Returns null when no string is assigned; otherwise returns the entry's name.
     */
    public String getStringName()
    {
        if (string.getString() == null)
            return null;
        return string.getString().getName();
    }

    /**
     * Passes the id to the string property and returns whatever result that property gives.
     */
    public boolean setString(String id)
    {
        return string.setValue(id);
    }

    @Override
    public SceneObject clone() {
        return super.clone();
    }

    @Override
    public SceneObject cloneTree() {
        return super.cloneTree();
    }
}
