/*
 * A widget that shows one image asset, either at its own size changed by X/Y/Width/Height deltas,
 * or resized to fill the widget with the aspect ratio optionally kept. Its settings live in the
 * property model, and Paint.paint reads them through the getters. The rendered image is kept in
 * cache and reused until cacheInvalid is set by a model change, a property trigger, or an
 * AssetModifiedEvent for this widget's image. The constructor registers the widget with
 * EventManager, and destroy unregisters it, so the two calls must stay paired.
 */
package com.microchip.gfx.composer.widgettoolbox.imagescale;

import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.image.ImageAsset;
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

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public final class ImageScale extends Widget implements EventHandler{

    /**
     * A fixed figure shared by every instance and returned unchanged by getMemoryUsage.
     */
    private static int memoryUsage = 172;
    //instance properties
    private ImageAssetProperty image;
    private IntegerProperty transX;
    private IntegerProperty transY;
    private IntegerProperty transWidth;
    private IntegerProperty transHeight;
    private BooleanProperty resize;
    private BooleanProperty preserveAspect;
    private ComboProperty filter;
    /**
     * The open scheme help window, or null when none is showing; it lets at most one window be
     * open per widget.
     */
    private SchemeHelper schm = null;

    //instance data
    private BufferedImage cache;
    
    /**
     * True means paint() must render again. Listeners and triggers set it, and only paint() clears
     * it.
     */
    boolean cacheInvalid;
    /**
     * One factory instance is shared by the static Factory() accessor and getFactory().
     */
    private static Factory factory = new Factory();
    
    public ImageScale(String name) {
        super(name);

        //construct group, category, property containers
        createPropertyModel();

        //behavioral setup
        setBorderType(BorderType.None);
        // Starting invalid makes the first paint() render instead of returning a null cache.
        cacheInvalid = true;
        // Registration lets handleEvent see asset changes; destroy must remove it, or the manager
        // keeps calling a dead widget.
        EventManager.addHandler(this);
    }
    
    @Override
    public void destroy ()  
    {
        // The handler is removed before the base teardown runs.
        EventManager.removeHandler(this);
        super.destroy ();
    }
    @Override
    public int getMemoryUsage ()    
    {
        return memoryUsage;
    }
    //FACTORY
    public static WidgetFactory Factory(){
        return factory;
    }

    @Override
    public WidgetFactory getFactory() {
        return factory;
    }
       
    //PROPERTIES CALLBACK
    private void createPropertyModel(){
        // Any change in the model marks the cache stale, on top of the per-property triggers
        // below.
        getPropertyModel().addPropertyModelListener(new PropertyModel.Listener() {
            @Override
            public void modelChanged() {
                cacheInvalid = true;
    	    }
        });
        
        //handle help button on scheme property
        Property schmProperty = getPropertyModel().getProperty("Scheme");
        // The help button on the inherited "Scheme" property opens a non-modal helper window
        // centred on the root window.
        schmProperty.setButtonAction(new PropertyModel.ButtonAction() {
            @Override
            public Type getType() 
            {
                return Type.Help;
            }

            @Override
            public void handleButtonAction() 
            {
                // A first press creates and shows the window; later presses only bring the
                // existing window forward.
                if (schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(),false);
                    
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
                    schm.addWindowListener(new WindowAdapter() 
                    {
                        @Override
                        public void windowClosed(WindowEvent evt)
                        {
                            // Clearing the reference on close lets the next press open a new
                            // window.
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
        
        //construct category
        CategoryNode category = getPropertyModel().addCategory(ImageScale.class.getSimpleName(), ImageScale.class.getSimpleName());
        image = new ImageAssetProperty("Image", "Image", true);
        // Each trigger keeps the base repaint behaviour by calling super first, then marks the
        // cache stale.
        image.addTrigger(new ScreenRepaintTrigger(){
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        image.setHelpText("Assigns an image asset to this image scale widget.");
        category.addProperty(image);
        
        // These four values are deltas: Paint adds Width/Height to the asset's own size and shifts
        // the centred result by X/Y, so all zero draws the image at native size in the centre.
        GroupNode offsetGroup = category.addPropertyGroup("Transform","Transform");

        transX = new IntegerProperty ("TransX","X",0);
        transX.addTrigger(new ScreenRepaintTrigger(){
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transX.setHelpText("Sets the X transform value.");
        offsetGroup.addProperty(transX);
        
        transY = new IntegerProperty ("TransY","Y",0);
        transY.addTrigger(new ScreenRepaintTrigger(){
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transY.setHelpText("Sets the Y transform value.");
        offsetGroup.addProperty(transY);
        
        transWidth = new IntegerProperty("TransWidth","Width",0);  
        transWidth.addTrigger(new ScreenRepaintTrigger(){
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transWidth.setHelpText("Sets the width transform value.");
        offsetGroup.addProperty(transWidth);

        transHeight = new IntegerProperty("TransHeight","Height",0);  
        transHeight.addTrigger(new ScreenRepaintTrigger(){
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        transHeight.setHelpText("Sets the height transform value.");
        offsetGroup.addProperty(transHeight);
        
        // When true, Paint ignores the transform deltas for placement and fits the image inside
        // the widget's margins.
        resize = new BooleanProperty("Resize", "Resize To Fit", false);
        resize.addTrigger(new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        resize.setHelpText("Resize the image to fill the size of the widget area.");
        category.addProperty(resize);
        
        preserveAspect = new BooleanProperty("PreserveAspect", "Preserve Aspect Ratio", false);
        preserveAspect.addTrigger(new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        preserveAspect.setHelpText("Preserves the aspect ratio of an image while resizing it.");
        preserveAspect.addTrigger(new ScreenRepaintTrigger() {
            
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        // Preserve Aspect Ratio is shown only while Resize To Fit is on, since Paint reads it only
        // in the resize branch.
        SingleNode node6 = category.addProperty(preserveAspect);
        node6.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate()
            {
                return ((Boolean)resize.getValue());
            }
        });
        
        
        //filter list
        List<String> values = new ArrayList<>();
        // Paint compares the value against the literal "Bilinear", so renaming this entry would
        // make it fall back to nearest neighbour; the first entry is the default.
        values.add("Nearest Neighbor");
        values.add("Bilinear");
       
        //filter property
        filter = new ComboProperty(
            "Filter", 
            "Filter",
            values,
            values.get(0) 
        );
        filter.addTrigger (new ScreenRepaintTrigger() {
            @Override
            public void valueUpdated(Object oldValue, Object newValue) {
                super.valueUpdated(oldValue, newValue);
                cacheInvalid = true;
            }
        });
        filter.setHelpText("Sets the filter to use when resizing an image.  This is usually a compromise between speed and precision.");
        category.addProperty(filter);
        
    }
    
    //x property
    public int getTransX() {
        // Getters cast the stored property value, and setters return whatever the property's
        // setValue returns.
        return (Integer)transX.getValue();
    }
    public boolean setTransX(int val) {
        return transX.setValue(val);
    }
    
    //y property
    public int getTransY() {
        return (Integer)transY.getValue();
    }
    public boolean setTransY(int val) {
        return transY.setValue(val);
    }
    
    //image property
    public ImageAsset getImage() {
        return image.getImage();
    }
    public String getImageName() {
        return image.getImageName();
    }
    /**
     * The image is set by asset name, and getImage resolves it to the asset, which may be null
     * when none is set.
     */
    public boolean setImage(String val) {
        return image.setValue(val);
    }    
    
    public String getFilter() {
        return (String)filter.getValue();
    }
    public boolean setFilter(String val) {
        return filter.setValue(val);
    }
    
    //transform height property
    public int getTransHeight() {
        return (Integer)transHeight.getValue();
    }
    public boolean setTransHeight(int val) {
        return transHeight.setValue(val);
    }
    
    public boolean getPreserveAspect(){
        return (Boolean)preserveAspect.getValue();
    }    
    public boolean setPreserveAspect(boolean val){
        return preserveAspect.setValue(val);
    }
    
    //transform width property
    public int getTransWidth() {
        return (Integer)transWidth.getValue();
    }
    public boolean setTransWidth(int val) {
        return transWidth.setValue(val);
    }
    

    
    public boolean getResize(){
        return (Boolean)resize.getValue();
    }    
    public boolean setResize(boolean val){
        return resize.setValue(val);
    }

    //cache property
    public BufferedImage getCache() {
        return cache;
    }
    /**
     * Called by Paint.paint with a new buffer on every render.
     */
    public void setCache(BufferedImage img){
        cache = img;
    }
    
    /**
     * A valid cache is returned as is; otherwise Paint.paint builds a new buffer and stores it
     * through setCache, and the flag is cleared only after that succeeds, so a render that throws
     * is tried again next time.
     */
    @Override
    public BufferedImage paint() {
        if (!cacheInvalid) {
            return cache;
        }
        
        //paint it
        Paint.paint(this);

        cacheInvalid = false;

        return cache;
    }
    
    @Override
    public List<String> getConfigurationFlags(){
        // Returns a new empty list on each call.
        return new ArrayList<>();
    }
    
    @Override 
    public String getHandlerName()  
    {
        return this.getClass().getSimpleName();
    }
    /**
     * Only AssetModifiedEvent is subscribed, which is what makes the unchecked cast in handleEvent
     * hold.
     */
    Class<?>[] FILTER = new Class<?>[]{
        AssetEvents.AssetModifiedEvent.class
    };
    @Override 
    public Class<?>[] getEventFilters ()   
    {
        return FILTER;
    }
    @Override   
    public void handleEvent(Event evt) throws Exception {
        AssetEvents.AssetModifiedEvent astEvt = (AssetEvents.AssetModifiedEvent)evt;
        // Identity comparison: only a change to the exact asset object this widget shows marks the
        // cache stale.
        if (astEvt.asset == image.getImage())   
        {
            cacheInvalid = true;
        }
    }
    
}
