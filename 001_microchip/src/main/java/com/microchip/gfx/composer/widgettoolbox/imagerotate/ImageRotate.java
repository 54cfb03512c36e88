package com.microchip.gfx.composer.widgettoolbox.imagerotate;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.ImageAssetProperty;
import com.microchip.gfx.composer.property.PositionProperty;
import com.microchip.gfx.composer.property.ScreenRepaintTrigger;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The widget implementation.
 */
public final class ImageRotate extends Widget implements EventHandler {

    /**
     * Fixed per-widget figure reported by getMemoryUsage, independent of image size or angle.
     */
    private static int memoryUsage = 172;

    private ImageAssetProperty image;
    private PositionProperty origin;
    private IntegerProperty angle;
    private ComboProperty filter;
    private BooleanProperty cached;

    private SchemeHelper schm;

    private BufferedImage cache;
    /**
     * Set whenever anything that affects the rotated output changes; paint() only rebuilds the
     * cache while this is true.
     */
    boolean cacheInvalid;

    private static Factory factory = new Factory();

    /**
     * Starts invalid so the first paint() call always builds the cache.
     */
    public ImageRotate(String name) {
        super(name);
        createPropertyModel();
        setBorderType(Widget.BorderType.None);
        cacheInvalid = true;
        // Register as an event handler
        EventManager.addHandler(this);
    }

    /**
     * When the widget is destroyed, unregister the <code>EventHandler</code> event handler.
     */
    @Override
    public void destroy() {
        // Unregisters before the base teardown so no asset event reaches a destroyed widget.
        EventManager.removeHandler(this);
        super.destroy();
    }

    @Override
    public int getMemoryUsage() {
        return memoryUsage;
    }

    public static WidgetFactory Factory() {
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }

    private void createPropertyModel() {
        // Any property model change marks the cache stale, not just the rotate-specific
        // properties.
        getPropertyModel().addPropertyModelListener(new PropertyModel.Listener() {
            @Override
            public void modelChanged() {
                cacheInvalid = true;
            }
        });

        final Property schemeProp = getPropertyModel().getProperty("Scheme");
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public PropertyModel.ButtonAction.Type getType() {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction() {
                // Keeps at most one helper dialog per widget; a second press focuses the open one
                // instead.
                if(schm == null) {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);

                    // attach a window close listener to null out the instance
                    schm.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosed(WindowEvent evt) {
                            // DISPOSE_ON_CLOSE fires windowClosed, so clearing the field here lets
                            // the next press open a fresh dialog.
                            schm = null;
                        }
                    });
                } else {
                    schm.requestFocus();
                }
            }
        });

        CategoryNode category = getPropertyModel().addCategory("ImageRotate", "ImageRotate");
        image = new ImageAssetProperty("Image", "Image", true);
        image.addTrigger(new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        image.setHelpText("Assigns an image asset to this image rotate widget.");
        category.addProperty(image);

        // Default origin is (50, 50) in image coordinates, and the rotation pivots on this point.
        origin = new PositionProperty(getPropertyModel(), "Origin", "Origin", 50, 50) {
            @Override
            public void positionChanged(Point pt) {
                EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent()); 
                cacheInvalid = true;
            }
        };
        origin.getX().setHelpText("The origin or anchor position in X to rotate the image around.");
        origin.getY().setHelpText("The origin or anchor position in Y to rotate the image around.");
        category.addPropertyGroup(origin);

        ButtonProperty centerButton = new ButtonProperty("Center", "Center Origin", "Center");
        centerButton.addTrigger(new ButtonProperty.ButtonPressedTrigger() {
            @Override
            public void onButtonTriggered() {
                // Without an assigned image there are no bounds to center on, so the origin is
                // left unchanged.
                if(image.getImage() == null) {
                    return;
                }

                Point pt = new Point();
                // Integer division; a 101x51 image gives origin (50, 25).
                pt.x = image.getImage().getWidth() / 2;
                pt.y = image.getImage().getHeight() / 2;
                origin.set(pt, true);
            }
        });
        centerButton.setHelpText("Centers the origin values in the center of the image asset bounds.");
        origin.addProperty(centerButton);

        angle = new IntegerProperty("Angle", "Angle", 0);
        angle.addTrigger(new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        angle.setHelpText("The angle (degrees) rotate the image data.  "
                + "Positive values rotate in the counter-clockwise direction.");
        category.addProperty(angle);

        List<String> values = new ArrayList<String>();
        values.add("Nearest Neighbor");
        values.add("Bilinear");
        // Paint compares the selected value against the literal "Bilinear", so renaming these
        // entries changes the filter choice.
        filter = new ComboProperty("Filter", "Filter", values, values.get(0));
        filter.addTrigger(new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        filter.setHelpText("Sets the filter to use when rotating an image.  "
                + "This is usually a compromise between speed and precision.");
        category.addProperty(filter);
    }// createPropertyModel()

    /**
     * Gets the origin (or center) position to which the image will be rotated around.
     */
    public Point getOrigin() {
        return origin.get();
    }

    /**
     * Sets the origin (or center) position to which the image will be rotated around.
     *
     * @param org the new origin position.
     */
    public void setOrigin(Point org) {
        origin.set(org, true);
    }

    /**
     * Gets the angle in which to rotate the image.
     *
     * @return the degree in which to rotate the image counter-clockwise.
     */
    public int getAngle() {
        return (Integer) angle.getValue();
    }

    /**
     * Sets the angle in which to rotate the image.
     *
     * @param val the degree in which to rotate the image counter-clockwise.
     */
    public boolean setAngle(int val) {
        return angle.setValue(val);
    }

    /**
     * Gets the image asset to use.
     *
     * @return the <code>ImageAsset</code> assigned to this widget.
     */
    public ImageAsset getImage() {
        return image.getImage();
    }

    /**
     * Gets the name of the image to use.
     *
     * @return a <code>String</code> object representing the name.
     */
    public String getImageName() {
        return image.getImageName();
    }

    /**
     * Sets the name of the image to use.
     *
     * @param val is a <code>String</code> object representing the name.
     */
    public boolean setImage(String val) {
        return image.setValue(val);
    }

    /**
     * Gets the filter operator name.
     *
     * @return a <code>String</code> object representing the filter.
     */
    public String getFilter() {
        return (String) filter.getValue();
    }

    /**
     * Sets the filter operator to apply when rotating.
     *
     * @param val a <code>String</code> object representing the filter.
     */
    public boolean setFilter(String val) {
        return filter.setValue(val);
    }

    /**
     * A cache to store the image and paint the graphics to.
     */
    public BufferedImage getCache() {
        return cache;
    }

    public void setCache(BufferedImage img) {
        cache = img;
    }

    /**
     * Repaints the cache if it is invalid and returns it.
     *
     * @return <code>BufferedImage</code> object to use as the cache.
     */
    @Override
    public BufferedImage paint() {

        // Returns the stored image unchanged, which may be null if paint has never built it and
        // the cache was marked valid.
        if(!cacheInvalid) {
            return cache;
        }

        // Paint.paint reads cacheInvalid, so the flag must still be true during this call and be
        // cleared only afterwards.
        Paint.paint(this);
        cacheInvalid = false;
        return cache;
    }

    
    /**
     * Gets the specific code generator flags that are supported.
     * @return a list of flag names
     */
    @Override
    public List<String> getConfigurationFlags(){
        return new ArrayList<String>();
    }

    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Only AssetModifiedEvent is delivered, which is why handleEvent can cast without a type
     * check.
     */
    Class[] FILTER = {AssetEvents.AssetModifiedEvent.class};

    @Override
    public Class[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        AssetEvents.AssetModifiedEvent astEvt = (AssetEvents.AssetModifiedEvent) evt;
        // Reference comparison: only a change to the very asset assigned to this widget
        // invalidates the cache.
        if(astEvt.asset == image.getImage()) {
            cacheInvalid = true;
        }
    }
}
