package com.microchip.gfx.composer.widgettoolbox.radialmenu;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.WidgetRepaintTrigger;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ButtonProperty;
import com.microchip.gfx.common.property.basetypes.EnumProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.Validator;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Provides a custom widget where user can view other widget items as a series of
 * a 3D elliptical path.  Items farther from the center of the widget will follow
 * a gradual scale of size and transparency.  User can also control 
 * the number of items shown, the angle of tilt and size of the elliptical 
 * path. 
 */
public final class RadialMenu extends Widget implements EventHandler
{
    // Class specific Fields
    public enum ScaleType
    {
        /**
         * Off keeps each item's original size and alpha. Gradual interpolates between min and max
         * by angle. Prominent uses max for the front item and min for all others.
         */
        Off,
        Gradual,
        Prominent
    }
    
    /**
     * List of possible types for this widget type's 3D ellipse shape
     */
    public enum EllipseType
    {
        /**
         * Allows for any theta angle
         */
        Default,
        /**
         * Allows for any theta angle, with a flatter elliptical profile.
         */
        Orbital,
        /**
         * Rollodex locks theta to 90-degrees, and there's only an 'b' axis in the
         * elliptical path.
         */
        Rollodex
    }
    
    /**
     * This class represents an individual item that's shown within the RadialMenu of
     * widget.
     */
    public static class WidgetItem
    {
        /**
         * parameter that holds the t value (degrees from 0) of the current item
         */
       
        public int t;
        /**
         * This represents the name of the Image object that will be drawn as the
         * shown item.
         */
        public String image;
        /**
         * current width and height of the visible image item.  This may be a scaled 
         * down or up version from its original size
         */
        public Dimension currentSize;
        /**
         * current alpha amount of the visible image item.  This may be a scaled 
         * down or up version from its original alpha setting
         */
        public int currentAlphaAmount;
        /**
         * original size of the visible image item 
         */
        public Dimension originalSize;
        /**
         * original alpha amount of the visible image item
         */
        public int originalAlphaAmount;
        
        /**
         * WidgetItem constructor.
         * @param parentName, the Parent Radial menu where this item was created.
         * @param i, the index position of this Item in the Item list of the Radial Menu.
         */
        public WidgetItem(String parentName, int i)
        {
            // Neither parentName nor i is stored. A new item starts at the prominent angle, fully
            // opaque, with a 60x60 size.
            this.image = "";
            this.t = RadialMenu.PROMINENT_ANGLE;
            this.originalSize = new Dimension(DEFAULT_ITEM_WIDTH, DEFAULT_ITEM_HEIGHT);
            this.currentSize = new Dimension(DEFAULT_ITEM_WIDTH, DEFAULT_ITEM_HEIGHT);
            this.originalAlphaAmount = 255;
        }
    }
    
    public static int PROMINENT_ANGLE = 90;
    public static int BACKGROUND_ANGLE = 270;
    public static int MIN_THETA = 0;
    public static int MAX_THETA = 90;
    public static int DEFAULT_NUM_ITEMS = 5;
    public static int HIGHLIGHT_MARGIN = 2;
    public static int DEFAULT_MENU_WIDTH = 200;
    public static int DEFAULT_MENU_HEIGHT = 150;
    public static int DEFAULT_ITEM_WIDTH = 60;
    public static int DEFAULT_ITEM_HEIGHT = 60;
    public static int DEFAULT_TOUCH_AREA_WIDTH = DEFAULT_MENU_WIDTH;
    public static int DEFAULT_TOUCH_AREA_HEIGHT = DEFAULT_MENU_HEIGHT/2;
    
    // This widget type's memory usage
    private static int memoryUsage = 1024;
    private static int listItemSize = 512;
    
    // Properties Fields
    // This defines the angle of tilt for the ellipse.  This will rotate the shape
    // by such angle amount.  This will not be used when ellipseType is Rollodex
    private IntegerProperty theta;
    private IntegerProperty alpha;  // Half-length of horizontal axis of ellipse
    private IntegerProperty beta;   // Half-lenth of vertical axis of ellipse
    private EnumProperty sizeScale; // if GRADUAL, scale size of all visible items per slice angle and position
    private EnumProperty alphaScale; // if GRADUAL, scale alpha amount of all visible items per slice angle and position
    private EnumProperty ellipseType;   // The user can determine the type of ellipse shape
    private IntegerProperty minSizePercent;   // As a percent of the original size
    private IntegerProperty maxSizePercent;  // As a percent of the original size
    private IntegerProperty minAlphaAmount;      
    private IntegerProperty maxAlphaAmount;
    private BooleanProperty ellipseVisible;   //Show or hide the ellipse shape
    private BooleanProperty highlightProminent;   //Highlight the prominent item
    private ButtonProperty itemListConfigure;
    // List of Items that have been loaded into the menu
    private List<WidgetItem> itemList;
    // slice List of the Items that have been loaded into the menu
    private List<WidgetItem> shownList;
    // Items that are rendered transparent & scaled down
    private List<WidgetItem> hiddenList;
    // Total number of Items loaded into the menu, should mirror the same as
    // the capacity of the internal data structure holding the items
    private IntegerProperty totalItems;
    // Total number of WidgetItems that will fit in the elliptical path
    private IntegerProperty itemsShown;
    // WidgetItems determined to be the apppropriate size that will allow enough
    // space among the width cause by the Ellipse shape
    private WidgetItem tallestWidget;
    private WidgetItem widestWidget;
    // User option to show the Rectangle encasing the area where the menu can be
    // swipped
    private BooleanProperty showTouchArea;
    private IntegerProperty touchX;  // Auto-calculated offset of the touch area
    private IntegerProperty touchY;  // Auto-calculated offset of the touch area
    private IntegerProperty touchWidth;  // As a percent of the widget size
    private IntegerProperty touchHeight;  // As a percent of the widget size
    private UIEventProperty itemSelectedEventProperty;
    private UIEvent itemSelectedEvent;
    private UIEventProperty itemProminenceChangedEventProperty;
    private UIEvent itemProminenceChangedEvent;
    private SchemeHelper schm;

    public RadialMenu(String name)
    {
        super(name);
     
        itemList = new ArrayList<WidgetItem>(); 
        shownList = new ArrayList<WidgetItem>();
        hiddenList = new ArrayList<WidgetItem>();
        tallestWidget = null;
        widestWidget = null;
        
        setBorderType(Widget.BorderType.None);
        setBackgroundType(Widget.BackgroundType.None);
        
        itemSelectedEvent = new UIEvent(this, "ItemSelectedEvent", "Item Selected");
        itemSelectedEvent.setDescription("This event is generated when an item is selected.");
        itemSelectedEvent.setHelpText("Enables Item Selected UIEvent.");
        events.add(itemSelectedEvent);
        
        itemProminenceChangedEvent = new UIEvent(this, "ItemProminenceChangedEvent", "Item Prominence Changed");
        itemProminenceChangedEvent.setDescription("This event is generated when a new item becomes prominent (closest to the front).");
        itemProminenceChangedEvent.setHelpText("Enables Item Prominence Changed UIEvent.");
        events.add(itemProminenceChangedEvent);

        // The registration is undone in destroy; without that, asset events would keep reaching a
        // discarded widget.
        EventManager.addHandler(this);
        
        // Default items are created before createPropertyModel, because totalItems takes its
        // initial value (5) from itemList.size() and the itemsShown validator reads the same list.
        for (int i = 0; i < DEFAULT_NUM_ITEMS; i++)
        {
            WidgetItem item = new WidgetItem(name, i);
            itemList.add(item);
        }
        createPropertyModel();
        setSize(new Dimension(DEFAULT_MENU_WIDTH,DEFAULT_MENU_HEIGHT));
        // This is set last, so the first paint renders, whatever the calls above have done to the
        // flag.
        cacheInvalid = true;
    }
    
    @Override
    public void destroy()
    {
        EventManager.removeHandler(this);
        super.destroy();
    }
    
    BufferedImage cache;
    boolean cacheInvalid;
    
    @Override
    public BufferedImage paint()
    {
        // cacheInvalid is cleared only after Paint.paint returns, so if painting throws, the next
        // call paints again.
        if (!cacheInvalid)
            return cache;

        // Painting works out the ellipse axes, touch area and item count, which are no edits of
        // the user's: they record no undo step.
        DesignerManager.runUnrecorded(() -> Paint.paint(this));
        
        cacheInvalid = false;
        return cache;
    }

    
    @Override
    public int getMemoryUsage()
    {
        // Fixed cost plus 512 per item, so the 5 default items give 1024 + 2560 = 3584.
        return memoryUsage + itemList.size() * listItemSize;
    }
    
    private static Factory factory = new Factory();

    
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
     * Integer division drops the remainder, so 7 shown items give 51 degrees and leave a 3-degree
     * gap. Zero shown items return 0 instead of dividing by zero.
     */
    public int getSliceAngle()
    {    
        if((int)itemsShown.getValue() == 0)
            return 0;
        
        return (360/(int)itemsShown.getValue());
    }
    
    /**
     * Given a range (a,b) and a floating point percentage the function calculates 
     * the correspondong integer that is interpolated between the points a and b.
     * @param a, the first number of a linear range
     * @param b, the second number of a linear range
     * @param percent, the distance of the calculated number from a, as a percent form of b - a
     * @return the correspondng and interpolated integer
     */
    public static int lerp(int a, int b, float percent)
    {
        // Percent at or below 0 returns a, and at or above 1 returns b. For a = 30, b = 100 and
        // percent 0.5, the result is 30 + round(35) = 65.
        if(percent <= 0)
            return a;
        else if(percent >= 1)
            return b; 
        
        float intlerp = 0.0f; 
        intlerp = Math.abs(b-a); 
        intlerp *= percent;
        int result = 0;
        
        if(b < a)
            result = b + Math.round(intlerp);
        else
            result = a + Math.round(intlerp);
        
        return result;
    } 

    /**
     * Normalizes angle to be between 0 and 360
     * @param t, the angle in degrees
     * @return the normalized angle
     */
    public static int normalize(int t)
    {
        // Only one wrap is applied, so the result is in [0, 360) only for inputs from -360 up to
        // 719.
        if(t >= 360)
            t -= 360;
        
        if(t < 0)
            t += 360;
        
        return t;
    }
    
    /**
     * Constrain a number between two floating point numbers
     * @param min, the smallest possible number
     * @param max, the largest possible number
     * @return the clamped number
     */
    public static double clamp(double min, double max, double val)
    {
        // Argument order is min, max, then value; if min is greater than max, min is returned.
        return Math.max(min, Math.min(max, val));
    }
    
    /**
     * return the weight of the angle between minimum and maximum
     * @param t
     * @return the weight of the angle between minimum and maximum
     */
    public int weighAngle(int t)
    {
        int angle = 0;
        t = normalize(t);
        
        if(t >= PROMINENT_ANGLE && t <= BACKGROUND_ANGLE)
            angle = t - PROMINENT_ANGLE;
        else if( t < PROMINENT_ANGLE)
            angle = PROMINENT_ANGLE - t; 
        else 
            angle = 450 - t;
        
        // Distance 0 gives weight 0 (front) and distance 180 gives 100 (back); t = 180 gives 50.
        float percent = ((float)angle/180.0f * 100);
        
        // Clamp the angle weight between minumum and maximum
        percent = (float) clamp(0, 100, percent); 
        
        // Round off to the nearest integer
        return (Math.round(percent)); 
    }
    
    /**
     * this function shifts the position of all menu items depending on the direction
     * of mouse scroll
     * @param angle, the angle in degrees 
     */
    public void rotateMenuItems(int angle)
    {
        // A zero angle moves nothing, and an empty list has nothing to move.
        if(angle == 0 || itemList.size() == 0)
            return;
        
        List<WidgetItem> itemsToHide = new ArrayList<WidgetItem>();
        itemsToHide.clear();

        // Search for items to hide or keep on track
        for (WidgetItem item : shownList)
        {   
            // Swapping only happens when some items are hidden. An item is swapped out if it is
            // within |angle| of BACKGROUND_ANGLE on the side the shift moves it across; the sign
            // test keeps items on the far side in place.
            if((int)itemsShown.getValue() < itemList.size())
            {
                //  Look for items to hide in opposite direction to mouse scroll
                if(Math.abs(item.t - BACKGROUND_ANGLE) < Math.abs(angle) && 
                    (item.t - BACKGROUND_ANGLE)*angle >= 0 )
                {
                    // Items to be hidden will be compensated with hidden items, 
                    // retreived in the proper scrolling direction
                    if(angle > 0)
                        hiddenList.add(item); // Add item to the end of the stack 
                    else
                        hiddenList.add(0, item); // Add item to top of the stack
                    
                    itemsToHide.add(item);
                }
            }
            
            // shift respective to the angle by mouse scroll direction
            item.t -= angle;
            item.t = normalize(item.t);
        }
        
        // Replace hidden Items with visible items of appropriate angle
        for (WidgetItem itemToHide : itemsToHide)
        {   
            WidgetItem itemToShow;
            
            // retreive hidden item and a corresponding angle based on the 
            // direction to the mouse scroll
            if(angle > 0)
                itemToShow = hiddenList.get(0);
            else
                itemToShow = hiddenList.get(hiddenList.size() -1);
            
            if(itemToShow != null)
            {
                hiddenList.remove(itemToShow);
                shownList.add(0,itemToShow);
                // The incoming item takes the already shifted angle of the outgoing one, and the
                // outgoing item is parked at BACKGROUND_ANGLE like the other hidden items.
                itemToShow.t = itemToHide.t;
                itemToHide.t = BACKGROUND_ANGLE;
            }
            
            // remove the item  from the shownList set
            shownList.remove(itemToHide);
        }
        
        itemsToHide.clear();
    }
    
    /**
     * Determines if item is currently the most forward facing item
     * @param t, the angle 
     * @return true if t is within one slice angle of PROMINENT_ANGLE
     */
    public boolean isProminent(int t)
    {
        int angle = getSliceAngle();

        if(Math.abs(t - PROMINENT_ANGLE) < angle)
            return true;
        
        return false;
    }
    /**
     * does the slicing and rearrangement of menu and switches hidden and visible items
     * based on the slice angle of each item
     */
    public void respaceItems()
    {
        if(itemList.size() <= 0)
            return;
        
        int angle = getSliceAngle();
        int frontLastIndex = 0;
        int backFirstIndex = 0;
        int sliceCount = 0;
        int percent = 0;
        
        shownList.clear();
        hiddenList.clear();
        
        //into slices
        frontLastIndex = ((int)itemsShown.getValue())%2 == 0 ? 
            (int)itemsShown.getValue()/2 : 
            (int)itemsShown.getValue()/2 + 1;
        
        // Items are split by list index. The first ceil(itemsShown/2) items go on the front of the
        // ellipse, the last floor(itemsShown/2) go on the back, and everything between is hidden.
        // For example, with 8 items and 5 shown, frontLastIndex is 3 and backFirstIndex is 7 - 2 =
        // 5, so indices 0-2 and 6-7 are shown and 3-5 are hidden.
        backFirstIndex = (itemList.size()-1) - (int)itemsShown.getValue()/2;
        
        int i = 0;
        
        for (WidgetItem item : itemList)
        {
            // A null entry still advances i, so slot positions stay tied to list index rather than
            // to the count of real items.
            if(item == null)
            {
                i++;
                continue;
            }
            
            // The hidden range is skipped when every item is shown. With 5 of 5 shown,
            // frontLastIndex 3 and backFirstIndex 2 make an empty range anyway.
            if(i >= frontLastIndex && i <= backFirstIndex && 
                (int)itemsShown.getValue() != itemList.size())
            {
                // Hidden items are parked at the back with alpha 0 and their original size, so
                // they are ready to be swapped in by rotateMenuItems.
                item.t = BACKGROUND_ANGLE; 
                item.currentSize.setSize(item.originalSize);
                item.currentAlphaAmount = 0;
                hiddenList.add(item);
            }
            else
            {
                // Position the item on the ellipse
                item.t = PROMINENT_ANGLE + normalize(sliceCount++ * angle);
                // t is 90 plus sliceCount times the slice angle, with no wrap after adding 90.
                // With 5 shown the slots are 90, 162, 234, 306 and 378, so the tail items land
                // just before the prominent slot. percent is 100 at the prominent angle and falls
                // to 0 at BACKGROUND_ANGLE; for t = 162, weighAngle gives 40, so percent is 60.
                percent = 100 - weighAngle(item.t); 
                
                // Determine the current transparency amount of item
                if(alphaScale.matches(ScaleType.Gradual.toString()))
                {
                    item.currentAlphaAmount = lerp((int)minAlphaAmount.getValue(), 
                        (int)maxAlphaAmount.getValue(),
                        percent/100.0f);
                }
                else if(alphaScale.matches(ScaleType.Off.toString()))
                {
                    item.currentAlphaAmount = item.originalAlphaAmount;
                }
                else
                {
                    // isProminent is true only for slot 0 here, because every other slot is at
                    // least one slice angle away from PROMINENT_ANGLE.
                    if(isProminent(item.t))
                        item.currentAlphaAmount = (int)maxAlphaAmount.getValue();
                    else
                        item.currentAlphaAmount = (int)minAlphaAmount.getValue();
                }
                
                // Determine the current size percent of the item
                if(sizeScale.matches(ScaleType.Gradual.toString()))
                {
                    // The multiply runs before the divide so the integer percent does not truncate
                    // to zero first. For a width of 60 and min 30, max 100 at percent 60, lerp
                    // gives 72 and the width becomes 60 * 72 / 100 = 43.
                    item.currentSize.width = 
                        item.originalSize.width *
                        lerp((int)minSizePercent.getValue(), 
                        (int)maxSizePercent.getValue(),
                        percent/100.0f) /100;
                    
                    item.currentSize.height = 
                        item.originalSize.height *
                        lerp((int)minSizePercent.getValue(), 
                        (int)maxSizePercent.getValue(),
                        percent/100.0f)/100;
                }
                else if(sizeScale.matches(ScaleType.Off.toString()))
                {
                    item.currentSize.setSize(item.originalSize);
                }
                else
                {
                    if(isProminent(item.t))
                    {
                        item.currentSize.width = 
                            item.originalSize.width * 
                                (int)maxSizePercent.getValue()/100;

                        item.currentSize.height = 
                            item.originalSize.height * 
                                (int)maxSizePercent.getValue()/100;
                    }
                    else
                    {
                        item.currentSize.width = 
                            item.originalSize.width * 
                                (int)minSizePercent.getValue()/100;

                        item.currentSize.height = 
                            item.originalSize.height * 
                                (int)minSizePercent.getValue()/100;
                    }
                }
                
                // Mark the item as shown
                shownList.add(item);
            }
            
            i++; 
        }
    }
   
    /**
     * updates the widestItem and tallestItem objects by going through each 
     * item in the dataset
     * @return false if the item list is empty, true otherwise
     */
    public boolean updateWidestTallest()
    {
        if(itemList.isEmpty())
            return false;
        
        widestWidget = null;
        tallestWidget = null;
        
        for (WidgetItem item : itemList)
        {   
            if(item == null)
                continue;
            
            // Only a strictly larger item replaces the one held, so on a tie the earlier item
            // stays. The comparison uses currentSize, not originalSize.
            if(widestWidget == null)
                widestWidget = item;
            else if(item.currentSize.width > widestWidget.currentSize.width)
                widestWidget = item;
            if(tallestWidget == null)
                tallestWidget = item;
            else if(item.currentSize.height > tallestWidget.currentSize.height)
                tallestWidget = item;
        }
        return true;
    }
   
    /**
     * sets the touch area and updates the alpha and beta axes of the ellipse
     * based on theta, the ellipse type and the item sizes
     * @return false if the data set is empty or no tallest item is known
     */
    public boolean updateEllipse()
    {
        // (100 - touchWidth)/2 is divided first, so the box is horizontally centred with integer
        // truncation. A width of 80% on a 200-px widget gives 10 * 200 / 100 = 20.
        int touch_X = (100 - (int)touchWidth.getValue())/2 * 
            getWidth()/100;
        
        // The box is anchored to the bottom edge. A height of 50% on a 150-px widget gives 50 *
        // 150 / 100 = 75, the default of touchY.
        int touch_Y = (100 - (int)touchHeight.getValue()) * 
            getHeight()/100;
        
        // The touch offsets are stored before the early return, so they stay current even when the
        // ellipse cannot be computed.
        touchX.setValue(touch_X);
        touchY.setValue(touch_Y);
        
        // tallestWidget is assigned only by updateWidestTallest, so it must already have been
        // called for this method to go on.
        if(itemList.isEmpty() || tallestWidget == null)
            return false;
        
        double cosine = 0;
        double sine = 0;
        double b = 0, a = 0;
        int scale = 0;
        int widest = 0;
        int tallest = 0;
        int aLimit = 0;
        int bLimit = 0;
        
        if(updateWidestTallest() == false)
            return false;
  
        sine = (Math.sin(Math.toRadians((int)theta.getValue())));
        cosine = (Math.cos(Math.toRadians((int)theta.getValue())));

        // Determine possible proportions tallest and widest items
        scale = (((String)sizeScale.getValue()).compareTo(ScaleType.Off.toString())) != 0 ?
            (int)maxSizePercent.getValue() : 100;

        widest = widestWidget.currentSize.width;
        tallest = ((tallestWidget.currentSize.height * scale)/100);
        
        // Ellipse axis may be shorter by a few pixels due to highlighted Item
        if((boolean)highlightProminent.getValue())
        {
            // A margin is added on both sides of the item, which adds 4 px to each dimension.
            widest += HIGHLIGHT_MARGIN * 2;
            tallest += HIGHLIGHT_MARGIN * 2;
        }
        
        if(ellipseType.matches(EllipseType.Default.toString()))
        {
            // The default ellipse leaves half an item free at each edge. On 200x150 with 60-px
            // items, a = 100 - 30 = 70 and b = 75 - 30 = 45.
            b = (getHeight()/2 - tallest/2);
            a = (getWidth() /2 - widest /2);
            
            theta.setLocked(false);
            alpha.setValue((int)clamp(0, getWidth()/ 2, a));
            beta.setValue((int)clamp(0, getHeight()/2, b));
        }
        else if(ellipseType.matches(EllipseType.Orbital.toString()))
        {
            // The half sizes are integer-divided before the trigonometric factor is applied. At
            // theta 0 the sine is 0, so b and its limit are 0 and the track is a flat line.
            b = Math.abs((getHeight()/2 - tallest/2)*sine - (widest/2)*sine);
            a = Math.abs((getWidth() /2 - widest/2)*cosine - (widest/2)*sine);
            
            aLimit = (int) (cosine*getWidth()/2.0);
            bLimit = (int) (sine*getHeight()/2.0);
            
            theta.setLocked(false);
            alpha.setValue(( int)clamp(0, aLimit, a));
            beta.setValue(( int)clamp(0, bLimit, b));
        }
        else //ellipseType == EllipseType.Rollodex
        {
            b = (0);
            a = ( getHeight()/2 - tallest/2);
            
            // Rollodex forces and locks theta at 90, and the other two types unlock it again. The
            // single axis is sized from the height and clamped to half the height.
            theta.setValue(90);
            theta.setLocked(true);
                
            beta.setValue((int)b);
            alpha.setValue(( int)clamp(0, getHeight()/2, a));
        }
    
        // totalItems is kept in step with the list only when this method gets this far.
        totalItems.setValue(itemList.size());
        
        return true;
    }
    
    
    /**
     * initialize Property model
     */
    private void createPropertyModel()
    {
        getPropertyModel().addPropertyModelListener(new PropertyModel.Listener()
        {
            @Override
            public void modelChanged()
            {
                // Any property change drops the cached image, so the next paint redraws.
                cacheInvalid = true;
            }
        }); 
        
        Property schemeProp = getPropertyModel().getProperty("Scheme");
        
        schemeProp.setButtonAction(new PropertyModel.ButtonAction() 
        {
            @Override
            public Type getType()
            {
                return PropertyModel.ButtonAction.Type.Help;
            }

            @Override
            public void handleButtonAction()
            {
                // Only one scheme dialog is open at a time; pressing again focuses it.
                // windowClosed clears the reference, so the next press after the dialog is
                // disposed creates a new one.
                if (schm == null)
                {
                    schm = new SchemeHelper(UI.getRootWindow(), false);
                    schm.setLocationRelativeTo(UI.getRootWindow());
                    schm.setVisible(true);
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
        
        
        
        
        CategoryNode category = getPropertyModel().addCategory("Radial Menu", "Radial Menu");

        ellipseVisible = new BooleanProperty("EllipseVisible", "Ellipse Visible", true);
        ellipseVisible.addTrigger(new WidgetRepaintTrigger(this));
        ellipseVisible.setHelpText("Show/Hide the elliptical track of menu");
        category.addProperty(ellipseVisible);
        
        highlightProminent = new BooleanProperty("HighlightProminent", "Highlight Prominent", false);
        highlightProminent.addTrigger(new WidgetRepaintTrigger(this));
        highlightProminent.setHelpText("Highlight the prominent item");
        category.addProperty(highlightProminent);
        
        ellipseType = new EnumProperty("EllipseType", "Ellipse Type", EllipseType.class, EllipseType.Default.ordinal());
        ellipseType.addTrigger(new WidgetRepaintTrigger(this));
        ellipseType.setHelpText("Determines the ellipitcal track type." +
            "  'Default' is a best fit to widget rectangle." +
            "  'Orbital' gives a flatter ellipse." +
            "  'Rollodex' is strictly vertical.");
        category.addProperty(ellipseType);
        
        theta = new IntegerProperty("Theta", "Theta", 0);
        theta.addTrigger(new WidgetRepaintTrigger(this));
        theta.setHelpText("The angle (in degrees) of tilt relative to the y-axis of the ellipse.  This should be between 0 and 90.");
        theta.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                // Theta is limited to 0-90 degrees, which keeps both sine and cosine non-negative
                // in updateEllipse.
                return ((val >= MIN_THETA ) && (val <= MAX_THETA));
            }
        });
        category.addProperty(theta);
        
        alpha = new IntegerProperty("Alpha", "a", 100);
        alpha.setLocked(true);
        alpha.setHelpText("This is the half-length of the 0-180 axis of the ellipse and its auto-calculated based on the widget size");
        category.addProperty(alpha);
        
        beta = new IntegerProperty("Beta", "b", 80);
        beta.setHelpText("This is the half-length of the 90-270 axis of the ellipse and its auto-calculated based on the widget size");
        beta.setLocked(true);
        category.addProperty(beta);
        
        GroupNode sizeGroup = category.addPropertyGroup("SizeGroup", "Size Scale Configuration");
        
        sizeScale = new EnumProperty("SizeScale", "Size Scale", ScaleType.class, ScaleType.Gradual.ordinal());
        sizeScale.addTrigger(new WidgetRepaintTrigger(this));
        sizeScale.setHelpText("Determines if the size of items are scaled from the " +
            "closest (prominent) and farthest items.  Set to 'None' for no size variation.  " +
            "Set to 'Gradual' for varying size.  Set to 'Prominent' for scaling the prominent item only.");
        sizeGroup.addProperty(sizeScale);
        
        minSizePercent = new IntegerProperty("MinimumSizeModifier", "Minimum Size Modifier", 30);
        minSizePercent.addTrigger(new WidgetRepaintTrigger(this));
        minSizePercent.setHelpText("The smallest size in percentage relative to the " +
            "default size of each widget item.  If size scale is set to GRADUAL, this would be" +
            " the size scale of the item furthest in the background.");
        minSizePercent.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                return ((val >= 1) && (val <= 200));
            }
        });
        sizeGroup.addProperty(minSizePercent);
        
        maxSizePercent = new IntegerProperty("MaximumSizeModifier", "Maximum Size Modifier", 100);
        maxSizePercent.addTrigger(new WidgetRepaintTrigger(this));
        maxSizePercent.setHelpText("The largest size in percentage relative to the " +
            "default size of each widget item.  If size scale is set to GRADUAL or PROMINENT," +
            " this would be the size scale of the item closest in front.");
        maxSizePercent.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                return ((val >= 1) && (val <= 200));
            }
        });
        sizeGroup.addProperty(maxSizePercent);
        
        GroupNode alphaGroup = category.addPropertyGroup("AlphaGroup", "Alpha Scale Configuration");
        
        alphaScale = new EnumProperty("AlphaScale", "Alpha Scale", ScaleType.class, ScaleType.Gradual.ordinal());
        alphaScale.addTrigger(new WidgetRepaintTrigger(this));
        alphaScale.setHelpText("Determines if the alpha value of the items are scaled from the " +
            "closest (prominent) and farthest items.  Set to 'None' for no size variation.  " +
            "Set to 'Gradual' for varying size.  Set to 'Prominent' for scaling the prominent item only.");
        alphaGroup.addProperty(alphaScale);
        
        minAlphaAmount = new IntegerProperty("MinimumAlphaValue", "Minimum Alpha Value", 128);
        minAlphaAmount.addTrigger(new WidgetRepaintTrigger(this));
        minAlphaAmount.setHelpText("The alpha value, if alpha scale is set to GRADUAL, of the item " +
            "furthest in the background.  If alpha scale is set to PROMINENT, this value is used as the " +
            "alpha value of every item except for the prominent item.");
        minAlphaAmount.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                return ((val >= 0) && (val <= 255));
            }
        });
        alphaGroup.addProperty(minAlphaAmount);
        
        maxAlphaAmount = new IntegerProperty("MaximumAlphaValue", "Maximum Alpha Value", 255);
        maxAlphaAmount.addTrigger(new WidgetRepaintTrigger(this));
        maxAlphaAmount.setHelpText("The alpha value, if alpha scale is set to GRADUAL or PROMINENT," +
            " of the item closest in the front (at the prominent position).");
        maxAlphaAmount.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                return ((val >= 0) && (val <= 255));
            }
        });
        alphaGroup.addProperty(maxAlphaAmount);
        
        GroupNode itemGroup = category.addPropertyGroup("ItemGroup", "Item List Configuration");
        
        itemsShown = new IntegerProperty("ItemsShown", 
            "Total Number of Items Shown", DEFAULT_NUM_ITEMS);
        itemsShown.addTrigger(new WidgetRepaintTrigger(this));
        itemsShown.setHelpText("The current total number of widget items shown at " +
            "any time in the menu.  This number should be less than or equal to the total items available");
        itemsShown.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                // The upper bound is read from itemList when the value is validated, so it follows
                // later changes to the list.
                return ((val >= 0) && (val <= itemList.size()));
            }
        });
        itemGroup.addProperty(itemsShown);
        
        totalItems = new IntegerProperty("TotalItems", "Total Number of Widget Items", itemList.size());
        totalItems.addTrigger(new WidgetRepaintTrigger(this));
        totalItems.setHelpText("The current total number of widget items in the menu.");
        totalItems.setLocked(true);
        itemGroup.addProperty(totalItems);
        
        itemListConfigure = new ButtonProperty("WidgetItemsConfigure", "Widget Items Configuration Dialog", "Open");
        itemListConfigure.setHelpText("Press button to launch Widget Items Dialog.");
        itemListConfigure.addTrigger(new ButtonProperty.ButtonPressedTrigger()
        {
            @Override
            public void onButtonTriggered()
            {
                RadialMenuItemsConfigureDialog itemConfig = new RadialMenuItemsConfigureDialog (RadialMenu.this, itemList);
                itemConfig.setVisible(true);
                
                //Automatically adjust the number of items shown to be smaller
                //than the number of items in the list
                if(itemList.isEmpty())
                    itemsShown.setValue(0);
                else if ((int) itemsShown.getValue() > itemList.size())
                    itemsShown.setValue(itemList.size());
                
                cacheInvalid = true;
            }
        });

        itemGroup.addProperty(itemListConfigure);
        
        GroupNode touchGroup = category.addPropertyGroup("TouchArea", "Touch Area Configuration");
        
        showTouchArea = new BooleanProperty("ShowTouchArea", "Show Touch Area", false);
        showTouchArea.addTrigger(new WidgetRepaintTrigger(this));
        showTouchArea.setHelpText("Draw a rectangle to denote the touch area.  " +
            "This is for viewing within the Screen Designer only.  The generated widget code" +
            " will not draw this rectangle.");
        touchGroup.addProperty(showTouchArea);
        
        touchX = new IntegerProperty("TouchX", "Touch Area X Offset", 0);
        touchX.addTrigger(new WidgetRepaintTrigger(this));
        touchX.setHelpText("This is the X-coordinate in local space of the touch-allowed area of the widget, this is auto-calculated based on the touch width percent");
        touchX.setLocked(true);
        touchGroup.addProperty(touchX);
        
        // The initial value 75 equals (100 - 50) * 150 / 100, what updateEllipse computes for the
        // default 150-px height and 50% touch height.
        touchY = new IntegerProperty("TouchY", "Touch Area Y Offset", DEFAULT_TOUCH_AREA_HEIGHT);
        touchY.addTrigger(new WidgetRepaintTrigger(this));
        touchY.setHelpText("This is the Y-coordinate in local space of the touch-allowed area of the widget, this is auto-calculated based on the touch height percent");
        touchY.setLocked(true);
        touchGroup.addProperty(touchY);
        
        touchWidth = new IntegerProperty("TouchWidth", "Touch Area Width Percent", 100);
        touchWidth.addTrigger(new WidgetRepaintTrigger(this));
        touchWidth.setHelpText("This is the percentage of the width of the touch-allowed area as compare to the entire menu widget");
        touchWidth.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                return ((val >= 0) && (val <= 100));
            }
        });
        touchGroup.addProperty(touchWidth);
        
        touchHeight = new IntegerProperty(
            "TouchHeight", "Touch Area Height Percent", 50);
        touchHeight.addTrigger(new WidgetRepaintTrigger(this));
        touchHeight.setHelpText("This is the percentage of the height of the touch-allowed area as compare to the entire menu widget");
        touchHeight.setValidator(new Validator()
        {
            @Override
            public boolean validate(Object obj)
            {
                Integer val = (Integer) obj;
                return ((val >= 0) && (val <= 100));
            }
        });
        touchGroup.addProperty(touchHeight);
        
        CategoryNode events = getPropertyModel().addCategory("Events", "Events");
        itemSelectedEventProperty = new UIEventProperty(itemSelectedEvent);
        events.addProperty(itemSelectedEventProperty);
        
        itemProminenceChangedEventProperty = new UIEventProperty(itemProminenceChangedEvent);
        events.addProperty(itemProminenceChangedEventProperty);
    }
    
    public EllipseType getEllipseType()
    {
        return EllipseType.valueOf((String)ellipseType.getValue());
    }

    public boolean setEllipseType(EllipseType val)
    {
        return ellipseType.setValue(val.toString());
    }
    
    /**
     * Returns a read-only view, so it reflects later changes to the list, while the items in it
     * remain mutable.
     */
    public List<WidgetItem> getHiddenList()
    {
        return Collections.unmodifiableList(hiddenList);
    }

    public int getAlpha()
    {
        return (int) alpha.getValue();
    }

    public List<WidgetItem> getShownList()
    {
        return Collections.unmodifiableList(shownList);
    }

    public int getMinAlphaAmount()
    {
        return (int) minAlphaAmount.getValue();
    }

    public boolean setMinAlphaAmount(int val)
    {
        return minAlphaAmount.setValue(val);
    }

    public int getMaxSizePercent()
    {
        return (int) maxSizePercent.getValue();
    }

    public boolean setMaxSizePercent(int val)
    {
        return maxSizePercent.setValue(val);
    }

    public int getMaxAlphaAmount()
    {
        return (int) maxAlphaAmount.getValue();
    }

    public boolean setMaxAlphaAmount(int val)
    {
        return maxAlphaAmount.setValue(val);
    }

    public boolean getShowTouchArea()
    {
        return (boolean)showTouchArea.getValue();
    }

    public boolean setShowTouchArea(boolean val)
    {
        return showTouchArea.setValue(val);
    }

    public int getTouchHeight()
    {
        return (int) touchHeight.getValue();
    }

    public boolean setTouchHeight(int val)
    {
        return touchHeight.setValue(val);
    }

    public boolean getHighlightProminent()
    {
        return (boolean)highlightProminent.getValue();
    }

    public boolean setHighlightProminent(boolean val)
    {
        return highlightProminent.setValue(val);
    }

    public List<WidgetItem> getItemList()
    {
        return Collections.unmodifiableList(itemList);
    }

    public int getTouchX()
    {
        return (int) touchX.getValue();
    }

    public boolean setTouchX(int val)
    {
        return touchX.setValue(val);
    }

    public int getTheta()
    {
        return (int) theta.getValue();
    }

    public boolean setTheta(int val)
    {
        return theta.setValue(val);
    }

    public ScaleType getAlphaScale()
    {
        return ScaleType.valueOf((String)alphaScale.getValue());
    }

    public boolean setAlphaScale(ScaleType val)
    {
        return alphaScale.setValue(val.toString());
    }

    public int getTouchY()
    {
        return (int) touchY.getValue();
    }

    public boolean setTouchY(int val)
    {
        return touchY.setValue(val);
    }

    public int getItemsShown()
    {
        return (int) itemsShown.getValue();
    }

    public boolean setItemsShown(int val)
    {
        return itemsShown.setValue(val);
    }

    public int getBeta()
    {
        return (int) beta.getValue();
    }

    public int getTouchWidth()
    {
        return (int) touchWidth.getValue();
    }

    public boolean setTouchWidth(int val)
    {
        return touchWidth.setValue(val);
    }

    public boolean getEllipseVisible()
    {
        return (boolean)ellipseVisible.getValue();
    }

    public boolean setEllipseVisible(boolean val)
    {
        return ellipseVisible.setValue(val);
    }

    public int getMinSizePercent()
    {
        return (int) minSizePercent.getValue();
    }

    public boolean setMinSizePercent(int val)
    {
        return minSizePercent.setValue(val);
    }

    public int getTotalItems()
    {
        return (int) totalItems.getValue();
    }
    
     /**
      * Neither clearItems nor addItem updates totalItems or the shown and hidden lists;
      * updateEllipse and respaceItems bring those in line.
      */
     public void clearItems()
    {
        itemList.clear();
    }
    
     public void addItem(RadialMenu.WidgetItem item)
    {
        itemList.add(item);
    }

    public ScaleType getSizeScale()
    {
        return ScaleType.valueOf((String)sizeScale.getValue());
    }

    public boolean setSizeScale(ScaleType val)
    {
        return sizeScale.setValue(val.toString());
    }
    

    @Override
    public void readData(JSONObject obj) throws Exception
    {
        super.readData(obj);
        
        // Without an "items" key the current list, such as the constructor's defaults, is kept
        // unchanged.
        if( obj.has("items") ==  false )
            return;
        
        itemList.clear();
        
        JSONArray itemArray = obj.getJSONArray("items");
        if(itemArray != null) 
        {
            for (int i = 0; i < itemArray.length(); i++)
            {
                JSONObject itemObj = itemArray.getJSONObject(i);
                WidgetItem item = new WidgetItem(name.toString(), i);
                
                String imageName = itemObj.getString("image");
                item.image = imageName;
                // org.json's getInt also accepts the numeric string that writeData stores for t.
                item.t = itemObj.getInt("t"); 
                item.currentSize = new Dimension(itemObj.getInt("currentWidth"), itemObj.getInt("currentHeight"));
                item.originalSize = new Dimension(itemObj.getInt("originalWidth"), itemObj.getInt("originalHeight"));
                // currentAlphaAmount is not stored; respaceItems recomputes it.
                item.originalAlphaAmount = itemObj.getInt("originalAlpha");

                itemList.add(item);
            }
        } 
    }
    
    @Override
    public void writeData(JSONObject obj) throws Exception
    {
        super.writeData(obj);
        
        // An empty list writes an empty "items" array.
        if (itemList.isEmpty())
        {
            obj.put("items", new JSONArray());
            return;
        }
  
        JSONArray itemArray = new JSONArray();
                
        for (RadialMenu.WidgetItem item : itemList)
        {
            JSONObject itemObj = new JSONObject();
            
            itemObj.put("image", item.image);
            // t is written as a string, unlike the other numeric fields.
            itemObj.put("t",Integer.toString(item.t)); 
            itemObj.put("currentWidth", item.currentSize.width);
            itemObj.put("currentHeight", item.currentSize.height);
            itemObj.put("originalWidth", item.originalSize.width);
            itemObj.put("originalHeight", item.originalSize.height);
            itemObj.put("originalAlpha", item.originalAlphaAmount);

            itemArray.put(itemObj);
        }
        obj.put("items", itemArray);
    }
    
    @Override
    public List<String> getConfigurationFlags()
    {

        // A new, empty list is returned on each call.
        return new ArrayList<String>();
    }
    
    @Override
    public String getHandlerName()
    {
        return this.getClass().getSimpleName();
    }

    /**
     * Restricts this handler to asset-modified events, so it repaints when an image used by an
     * item changes.
     */
    Class<?>[] FILTER = new Class<?>[]{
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
        // The unchecked cast relies on FILTER, so only AssetModifiedEvent instances reach this
        // handler.
        AssetEvents.AssetModifiedEvent astEvt = (AssetEvents.AssetModifiedEvent) evt;

        for (WidgetItem item : itemList)
        {
            // Images are matched by reference. One matching item is enough to invalidate the
            // cache, so the loop stops there.
            if (astEvt.asset == ImageManager.getImageByName(item.image))
            {
                cacheInvalid = true;
                break;
            }
        }
    }
}
