/*
 * Defines a widget that shows one image asset, centred at natural size or fitted into its margins,
 * then shifted by X/Y offsets and optionally scaled with a chosen filter. Rendering is delegated
 * to Paint, which writes into this widget's cache. paint() reuses that cache until cacheInvalid is
 * set. The flag is set by any model change, any property trigger, or an asset-modified event for
 * the current image. The constructor registers with EventManager, and destroy() must run to
 * unregister it. The Scheme property gets a help button that opens at most one SchemeHelper dialog
 * at a time.
 */
package com.microchip.gfx.composer.widgettoolbox.imagescale;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The image scale widget.
 */
public final class ImageScale extends Widget implements EventHandler
{
    /**
     * Fixed figure reported by getMemoryUsage for every instance, whatever the properties are set
     * to.
     */
    private static int memoryUsage = 172;
    private ImageAssetProperty image;
    private IntegerProperty transX;
    private IntegerProperty transY;
    private IntegerProperty transWidth;
    private IntegerProperty transHeight;
    private BooleanProperty resize;
    private BooleanProperty preserveAspect;
    private ComboProperty filter;
    /**
     * Holds the open helper dialog, or null when none is open; the window listener clears it on
     * close so the next click opens a new one.
     */
    private SchemeHelper schm;
    /**
     * Written by Paint through setCache on each redraw and returned by paint() until invalidated.
     */
    private BufferedImage cache;
    /**
     * Starts true and is set true by property triggers, model changes and matching asset events;
     * only paint() clears it, after redrawing.
     */
    boolean cacheInvalid;

    /**
     * One factory shared by all instances and returned by both the static and the instance
     * accessor.
     */
    private static Factory factory = new Factory();

    public ImageScale(String name)
    {
        super(name);
        // Builds the properties before the flag and event registration so that handleEvent can
        // always read the image property.
        createPropertyModel();
        setBorderType(Widget.BorderType.None);
        // Forces the first paint() call to render rather than return a null cache.
        cacheInvalid = true;
        // Registers this widget for event delivery; destroy() removes it again, otherwise the
        // manager would keep calling a discarded widget.
        EventManager.addHandler(this);
    }

    @Override
    public void destroy()
    {
        EventManager.removeHandler(this);
        super.destroy();
    }

    @Override
    public int getMemoryUsage()
    {
        return memoryUsage;
    }

    public static WidgetFactory Factory()
    {
        return factory;
    }

    @Override
    public WidgetFactory getFactory()
    {
        return factory;
    }

    private void createPropertyModel()
    {
        // Model-wide listener that marks the cache stale on any structural or value change,
        // alongside the per-property triggers below.
        getPropertyModel().addPropertyModelListener(new PropertyModel.Listener()
        {
            @Override
            public void modelChanged()
            {
                cacheInvalid = true;
            }

        });

        // Looks up the existing Scheme property rather than creating one, and turns its button
        // into a help button.
        Property schemeProp = getPropertyModel().getProperty("Scheme");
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
                // Reuses one dialog; a second click only focuses the already open window.
                if (schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    // The dialog disposes on close, which fires windowClosed and resets schm to
                    // null.
                    schm.addWindowListener(new java.awt.event.WindowAdapter()
                    {
                        @Override
                        public void windowClosed(java.awt.event.WindowEvent evt)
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

        CategoryNode category = getPropertyModel().addCategory("ImageScale", "ImageScale"); // Category Name, Category Description

        image = new ImageAssetProperty("Image", "Image", true);
        // Each trigger keeps the base repaint behaviour through the super call and also marks the
        // cache stale, so the next paint() redraws with the new value.
        image.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        
        image.setHelpText("Assigns an image asset to this image scale widget.");

        category.addProperty(image);

        // The four transform values sit in their own group under the ImageScale category.
        GroupNode offsetGroup = category.addPropertyGroup("Transform", "Transform");

        transX = new IntegerProperty("TransX", "X", 0);
        transX.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transX.setHelpText("Sets the X transform value.");
        offsetGroup.addProperty(transX);

        transY = new IntegerProperty("TransY", "Y", 0);
        transY.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transY.setHelpText("Sets the Y transform value.");
        offsetGroup.addProperty(transY);

        // Width and height are only tested against zero by Paint; any nonzero value sends drawing
        // through the scaling path even when resizing is off.
        transWidth = new IntegerProperty("TransWidth", "Width", 0);
        transWidth.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transWidth.setHelpText("Sets the width transform value.");
        offsetGroup.addProperty(transWidth);

        transHeight = new IntegerProperty("TransHeight", "Height", 0);
        transHeight.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transHeight.setHelpText("Sets the height transform value.");
        offsetGroup.addProperty(transHeight);

        // When true, Paint fits the image into the widget bounds minus margins instead of drawing
        // it at natural size.
        resize = new BooleanProperty("Resize", "Resize To Fit", false);        
        resize.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        resize.setHelpText("Resize the image to fill the size of the widget area.");
        category.addProperty(resize);

        preserveAspect = new BooleanProperty("PreserveAspect", "Preserve Aspect Ratio", false);
        preserveAspect.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        preserveAspect.setHelpText("Preserves the aspect ratio of an image while resizing it.");
        preserveAspect.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        }); 

        SingleNode node = category.addProperty(preserveAspect);

        // Aspect ratio is only offered while resizing is on, because Paint only applies it in that
        // branch.
        node.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                return (Boolean) resize.getValue();
            }
        });

        // The list order sets the combo default, and Paint compares against the exact string
        // "Bilinear", so renaming an entry changes which filter is used.
        List<String> values = new ArrayList<String>();
        values.add("Nearest Neighbor");
        values.add("Bilinear");

        filter = new ComboProperty("Filter", "Filter", values, values.get(0));
        filter.addTrigger(new ScreenRepaintTrigger()
        {
            @Override
            public void valueUpdated(Object oldValue, Object newValue)
            {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        filter.setHelpText("Sets the filter to use when resizing an image.  This is usually a compromise between speed and precision.");

        node = category.addProperty(filter);
        // Like preserve aspect, the filter only matters when resizing, so it is hidden otherwise.
        node.addVisibilityDependency(new BaseNode.Dependency()
        {
            @Override
            public boolean validate()
            {
                return (Boolean) resize.getValue();
            }
        });
    }

    public int getTransX()
    {
        // Casts the stored Object back to Integer; the property is created with an int default, so
        // the value is expected to stay an Integer.
        return (Integer) transX.getValue();
    }

    public boolean setTransX(int val)
    {
        // Returns whatever the property's setValue reports; the trigger then invalidates the
        // cache.
        return transX.setValue(val);
    }

    public int getTransY()
    {
        return (Integer) transY.getValue();
    }

    public boolean setTransY(int val)
    {
        return transY.setValue(val);
    }

    public com.microchip.gfx.composer.asset.image.ImageAsset getImage()
    {
        return image.getImage();
    }

    public String getImageName()
    {
        return image.getImageName();
    }

    /**
     * Takes the image asset's name, not an asset object; getImage resolves it to the ImageAsset.
     */
    public boolean setImage(String val)
    {
        return image.setValue(val);
    }

    public String getFilter()
    {
        return (String) filter.getValue();
    }

    public boolean setFilter(String val)
    {
        return filter.setValue(val);
    }

    public int getTransHeight()
    {
        return (Integer) transHeight.getValue();
    }

    public boolean setTransHeight(int val)
    {
        return transHeight.setValue(val);
    }

    public boolean getPreserveAspect()
    {
        return (Boolean) preserveAspect.getValue();
    }

    public boolean setPreserveAspect(boolean val)
    {
        return preserveAspect.setValue(val);
    }

    public int getTransWidth()
    {
        return (Integer) transWidth.getValue();
    }

    public boolean setTransWidth(int val)
    {
        return transWidth.setValue(val);
    }

    public boolean getResize()
    {
        return (Boolean) resize.getValue();
    }

    public boolean setResize(boolean val)
    {
        return resize.setValue(val);
    }

    public BufferedImage getCache()
    {
        return cache;
    }

    /**
     * Called by Paint before it draws, so the cache already points at the image being drawn into.
     */
    public void setCache(BufferedImage img)
    {
        cache = img;
    }

    @Override
    public BufferedImage paint()
    {
       // A valid cache is returned without rendering; it is null only before the first paint.
       if (!cacheInvalid)
        {
            return cache;
        }

        // Renders into a new image and stores it through setCache, so cache is replaced, not
        // modified.
        Paint.paint(this);

        // Cleared only after rendering, so a trigger firing mid-render would be overwritten.
        cacheInvalid = false;
        return cache;
    }

    @Override
    public java.util.List<String> getConfigurationFlags()
    {
        return new ArrayList<String>();
    }

    @Override
    public String getHandlerName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * The only event type this handler subscribes to, which is why handleEvent can cast without
     * checking.
     */
    Class<?>[] FILTER =
    {
        AssetEvents.AssetModifiedEvent.class
    };

    @Override
    public Class<?>[] getEventFilters()
    {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception
    {
        AssetEvents.AssetModifiedEvent astEvt = (AssetEvents.AssetModifiedEvent) evt;

        // Identity comparison: only a modification of the exact asset object currently assigned
        // invalidates the cache.
        if (astEvt.asset == image.getImage())
        {
            cacheInvalid = true;
        }
    }
}
