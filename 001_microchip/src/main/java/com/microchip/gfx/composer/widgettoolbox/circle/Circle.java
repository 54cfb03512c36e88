package com.microchip.gfx.composer.widgettoolbox.circle;

import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Circle class. 
 */
public class Circle extends Widget
{
    /**
     * Fixed figure reported by getMemoryUsage, the same for every circle whatever its properties.
     */
    private static int memoryUsage = 168;
            
    /**
     * Origin X.
     */
    private IntegerProperty originX;
    /**
     * Origin Y.
     */
    private IntegerProperty originY;
    /**
     * Radius.
     */
    private IntegerProperty radius;
    /**
     * Line thickness (linewidth).
     */
    private IntegerProperty thickness;
    /**
     * Filled.
     */
    private BooleanProperty filled;
    /**
     * Scheme Helper.
     */
    private SchemeHelper schm;
    
    /**
     * Factory instance for this widget.
     */
    private static Factory factory = new Factory();
    
    /**
     * Constructor.
     * @param name the widget's name
     */
    public Circle(String name) 
    {
        // The base constructor must run first, since createPropertyModel looks up the existing
        // "Scheme" property in the base model.
        super(name);
        
        createPropertyModel();
        
        // Set up default border and background
        this.setBorderType(BorderType.None);
        this.setBackgroundType(BackgroundType.None);
        // With the default origin (50,50) and radius 50, a 101x101 size fits the whole circle,
        // pixels 0 through 100 on each axis.
        this.setSize(new Dimension(101,101));
    }
    
    @Override
    public int getMemoryUsage()
    {
        return memoryUsage;
    }
    
    /**
     * Return the class factory.
     * @return the class factory
     */
    public static WidgetFactory Factory()
    {
        return factory;
    }
    
    @Override
    public WidgetFactory getFactory()
    {
        return factory;
    }

    /**
     * Create the property model.
     */
    private void createPropertyModel() 
    {
        // Replace scheme property button action
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        // Replaces the base button action so the Scheme button opens the circle's scheme helper as
        // a Help action.
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() 
        {
            @Override
            public PropertyModel.ButtonAction.Type getType() 
            {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() 
            {
                // At most one helper dialog is open per widget; a second click brings the open one
                // to the front instead of opening another.
                if(schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);

                    // The dialog disposes on close, which fires windowClosed and clears the field
                    // so the next click builds a fresh dialog.
                    schm.addWindowListener(new WindowAdapter() 
                    {
                        @Override
                        public void windowClosed(WindowEvent evt) 
                        {
                            schm = null;
                        }
                    });
                }
                else
                {
                    schm.requestFocus();
                }
            }
        });

        // Each property below repaints the widget when its value changes and is listed under this
        // category in the order added.
        CategoryNode category = getPropertyModel().addCategory("Circle", "Circle");
        
        /* Add custom properties */
        
        this.originX = new IntegerProperty("OriginX","X",50);
        this.originX.addTrigger(new WidgetRepaintTrigger(this));
        this.originX.setHelpText("The origin X position.");
        category.addProperty(this.originX);                 
        
        this.originY = new IntegerProperty("OriginY","Y",50);
        this.originY.addTrigger(new WidgetRepaintTrigger(this));
        this.originY.setHelpText("The origin Y position.");
        category.addProperty(this.originY);                 
        
        this.radius = new IntegerProperty("Radius","Radius",50);
        this.radius.addTrigger(new WidgetRepaintTrigger(this));
        this.radius.setHelpText("The circle radius.");
        category.addProperty(this.radius);
        
        this.thickness = new IntegerProperty("Thickness","Thickness",1);
        this.thickness.addTrigger(new WidgetRepaintTrigger(this));
        this.thickness.setHelpText("The thickness of the circle outline.");
        category.addProperty(this.thickness);
        
        // Set after the thickness property is added; the default value 1 satisfies the rule as
        // long as radius is at least 1.
        this.thickness.setValidator(
                new Validator() 
                {
                    @Override
                    public boolean validate(Object obj) 
                    {
                        Integer val = (Integer) obj;

                        // Thickness must lie in 1..radius, checked against the radius at the time
                        // of the change; a later smaller radius is not rechecked here, so
                        // thickness can end up above it.
                        return ((val >= 1) && (val <= (Integer) radius.getValue()));
                    }
                });
        
        this.filled = new BooleanProperty("Filled","Filled",false);
        this.filled.addTrigger(new WidgetRepaintTrigger(this));
        this.filled.setHelpText("Fills the circle.");
        category.addProperty(this.filled);                 
    }
    
    /**
     * Get the widget's origin X.
     * @return The widget's origin X.
     */
    public int getOriginX()
    {
        return (Integer) this.originX.getValue();
    }
    
    /**
     * Set the widget's origin X.
     * @param x New origin X value.
     * @return true if successful.
     */
    public boolean setOriginX(int x)
    {
        return this.originX.setValue(x);
    }
    
    /**
     * Get the widget's origin Y.
     * @return The widget's origin Y.
     */
    public int getOriginY()
    {
        return (Integer) this.originY.getValue();
    }
    
    /**
     * Set the widget's origin Y.
     * @param y New origin Y value.
     * @return true if successful.
     */
    public boolean setOriginY(int y)
    {
        return this.originY.setValue(y);
    }
    
    /**
     * Get the widget's radius.
     * @return The widget's radius.
     */
    public int getRadius()
    {
        return (Integer) this.radius.getValue();
    }
    
    /**
     * Set the widget's radius.
     * @param rad New radius value.
     * @return true if successful.
     */
    public boolean setRadius(int rad)
    {
        return this.radius.setValue(rad);
    }
    
    /**
     * Get the widget's line thickness.
     * @return The widget's line thickness
     */
    public int getThickness()
    {
        return (Integer) this.thickness.getValue();
    }
    
    /**
     * Set the widget's line thickness.
     * @param thk New line thickness value.
     * @return true if successful.
     */
    public boolean setThickness(int thk)
    {
        return this.thickness.setValue(thk);
    }
    
    /**
     * Get the widget's filled flag.
     * @return The widget's filled flag.
     */
    public boolean getFilled()
    {
        return (Boolean) this.filled.getValue();
    }
    
    /**
     * Set the widget's filled flag.
     * @param b New filled flag value.
     * @return true if successful.
     */
    public boolean setFilled(boolean b)
    {
        return this.filled.setValue(b);
    }
    
    /**
     * Return this widget's image.
     * @return the image
     */
    @Override
    public BufferedImage paint() 
    {
        return Paint.paint(this);
    }

    @Override
    public List<String> getConfigurationFlags() 
    {
        // The circle adds no configuration flags; a new empty list is returned on each call.
        return new ArrayList<String>();
    }
}
