/*
 * Defines the panel widget. Construction builds on the base widget's property model, hooks a help
 * button onto its Scheme property and sets the border to None by default. Rendering is handed to
 * Paint, and one shared Factory instance is returned by both the static and the instance factory
 * accessors. The help button opens at most one SchemeHelper dialog per panel at a time; it is
 * tracked in the schm field and cleared when the dialog closes.
 */
package com.microchip.gfx.composer.widgettoolbox.panel;

import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class Panel extends Widget
{
    private static int memoryUsage = 156;
    private static final int defaultWidth = 100;
    private static final int defaultHeight = 100;
    /**
     * The scheme help dialog open for this panel, or null when none is showing.
     */
    SchemeHelper schm;

    /**
     * One factory shared by all panels; Factory() and getFactory() return this same object.
     */
    private static Factory factory = new Factory();

    public Panel(String name)
    {
        super(name);
        // Relies on the base constructor having already built a property model that contains a
        // "Scheme" property.
        createPropertyModel();
        // Runs after the property model is set up, so a new panel starts with no border.
        setBorderType(BorderType.None);
    }

    @Override
    public void destroy()
    {
        super.destroy();
    }

    /* (non-Javadoc)
     * @see com.microchip.gfx.composer.widget.Widget#getMemoryUsage()
     */
    @Override
    public int getMemoryUsage()
    {
        return memoryUsage;
    }

    /* (non-Javadoc)
     * @see com.microchip.gfx.composer.widget.Widget#getMemoryDesc()
     */
    @Override
    public String getMemoryDesc()
    {
        return "";
    }

    public static WidgetFactory Factory()
    {
        return factory;
    }

    public WidgetFactory getFactory()
    {
        return factory;
    }

    private void createPropertyModel()
    {
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            public Type getType() {
                return Type.Help;
            }

            public void handleButtonAction() {
                // A click while the dialog is already open only brings it to focus instead of
                // opening a second one.
                if( schm == null ) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // The dialog is non-modal, so setVisible returns at once and this listener is
                    // attached before the user can close it. Because the dialog disposes on close,
                    // windowClosed fires, schm goes back to null, and the next click opens a fresh
                    // dialog.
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
    }

    @Override
    public void modelPropertyModified() {
        super.modelPropertyModified();
    }

    /**
     * @return BufferedImage representation of this object
     */
    public BufferedImage paint()
    {
        return Paint.paint(this);
    }

    /**
     * Returns a list of configuration flags
     */
    @Override
    public List<String> getConfigurationFlags()
    {
        return new ArrayList<String>();
    }

    public SceneObject clone()
    {
        return super.clone();
    }

    public SceneObject cloneTree()
    {
        return super.cloneTree();
    }

}
