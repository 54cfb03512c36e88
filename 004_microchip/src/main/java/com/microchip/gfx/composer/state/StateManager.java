/*
 * StateManager holds the composer's global settings as a static table of typed properties keyed by
 * PropertyID. All of them sit in one "State" category of a PropertyModel, so the whole set is
 * loaded from and saved to state.json in one pass. initialize must run before any getter, setter
 * or file call, because it builds the maps, the model and the separate dirty flag; destroy only
 * undoes the dirty registration made in IDE mode. The typed setters pass a value to the stored
 * property and raise a StateChangedEvent through EventManager only when that property's setValue
 * returns true. readData resets every property, loads the file and then raises StateLoadedEvent,
 * and the editor factories build standalone properties whose triggers write edits back through the
 * setters.
 */
package com.microchip.gfx.composer.state;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.ColorModeProperty;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.ValueUpdatedTrigger;
import com.microchip.mh3.state.State;
import com.microchip.utils.event.Event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class StateManager {

  /**
   * Keys for every setting; initialize uses each constant's name as both the id and the label of
   * its property, and the String overloads look a key up with valueOf, so a string must match a
   * constant name exactly or IllegalArgumentException is thrown.
   */
  public static enum PropertyID {
      DIRTY_DISABLED,
      IMPORT_ENABLED,
      EXPORT_ENABLED,
      SNAP_ENABLED,
      SNAP_TOGGLED,
      GRID_ENABLED,
      GRID_TOGGLED,
      GRID_X,
      GRID_Y,
      GRID_COLOR,
      CUT_ENABLED,
      COPY_ENABLED,
      PASTE_ENABLED,
      UNDO_ENABLED,
      REDO_ENABLED,
      CLIP_ENABLED,
      CLIP_TOGGLED,
      INFO_ENABLED,
      INFO_TOGGLED,
      PREVIEW_LANGUAGE,
      PROJECT_COLOR_MODE,
      ENABLE_EXTERNAL_MEDIA,
      ENABLE_INPUT_HANDLING,
      ENABLE_INPUT_CODE_GENERATION,
      INPUT_ORIENTATION,      
      PREEMPTION_LEVEL,
      CANVAS_WIDTH,
      CANVAS_HEIGHT,
      ZOOM_LEVEL,  
      LIBRARY_LAYER_COUNT,
      SCREEN_WIDTH,
      SCREEN_HEIGHT,
      ASSERT_ENABLE,
      INCLUDE_1BPP_FONT,
      INCLUDE_8BPP_FONT,            
      ENABLE_AUTO_WIDGET_SELECTION,
      ENABLE_ARC_WIDGET,
      ENABLE_BARGRAPH_WIDGET,
      ENABLE_BUTTON_WIDGET,
      ENABLE_CHECKBOX_WIDGET,
      ENABLE_CIRCLE_WIDGET,
      ENABLE_CIRCULARGAUGE_WIDGET,
      ENABLE_CIRCULARSLIDER_WIDGET,
      ENABLE_DRAWSURFACE_WIDGET,
      ENABLE_GRADIENT_WIDGET,
      ENABLE_GROUPBOX_WIDGET,
      ENABLE_IMAGE_WIDGET,
      ENABLE_IMAGEROTATE_WIDGET,
      ENABLE_IMAGESCALE_WIDGET,
      ENABLE_IMAGESEQUENCE_WIDGET,
      ENABLE_KEYPAD_WIDGET,
      ENABLE_LABEL_WIDGET,
      ENABLE_LINE_WIDGET,
      ENABLE_LINEGRAPH_WIDGET,
      ENABLE_LIST_WIDGET,
      ENABLE_LISTWHEEL_WIDGET,
      ENABLE_PIECHART_WIDGET,
      ENABLE_PROGRESSBAR_WIDGET,
      ENABLE_RADIALMENU_WIDGET,
      ENABLE_RADIOBUTTON_WIDGET,
      ENABLE_RECTANGLE_WIDGET,
      ENABLE_SCROLLBAR_WIDGET,
      ENABLE_SLIDER_WIDGET,
      ENABLE_TEXTFIELD_WIDGET,
      ENABLE_TOUCHTEST_WIDGET,
      ENABLE_WINDOW_WIDGET,
      IMAGE_CACHE_SIZE,
      ENABLE_IMAGE_DECODE_CACHE,
      ENABLE_IMAGE_LOOKUP_CACHE,
      ENABLE_IMAGE_MASK_CACHE,
      ENABLE_IMAGE_BLEND_CACHE,
      FONT_CACHE_SIZE,
      ENABLE_DEBUG_ALLOCATOR,
      ENABLE_ALLOC_ZEROIZE,
      ENABLE_ALLOC_TRACKING,
      VARIABLE_HEAP_DEBUG_LEVEL,
      VARIABLE_HEAP_SIZE,
      VARIABLE_HEAP_USE_BEST_FIT,
      ENABLE_FIXED_HEAP,
      FIXED_HEAP_ENABLE_DEBUG,
      FIXED_HEAP_SIZE_16,
      FIXED_HEAP_SIZE_32,      
      FIXED_HEAP_SIZE_64,      
      FIXED_HEAP_SIZE_128,      
      FIXED_HEAP_SIZE_196,      
      FIXED_HEAP_SIZE_256,      
      ENABLE_ALPHA_BLENDING,
      SCRATCH_BUFFER_SIZE,
      RENDER_LEFTRIGHT,
      GENERATE_PATH,
      GENERATE_NAME,
      GENERATE_USE_AUTOMATIC_NAME

    }
  
  
  
  /**
   * Common base type of the three events this class raises through EventManager.
   */
  public static class StateEvent extends Event {}
  
  public static class StateChangedEvent extends StateEvent {
    /**
     * Names the setting that changed; listeners read the new value back from StateManager, since
     * the event carries no value.
     */
    public PropertyID propertyID;
    
    public StateChangedEvent(PropertyID id) { propertyID = id; }
  }
  
  
  public static class DirtyStateChangedEvent extends StateEvent {
    /**
     * The value that was passed to setDirtyState and accepted by the dirty flag.
     */
    public boolean state;
    
    public DirtyStateChangedEvent(boolean dirtyState) { state = dirtyState; }
  }
  
  /**
   * Raised once at the end of readData after all values are replaced; readData itself raises no
   * per-property StateChangedEvent for the loaded values.
   */
  public static class StateLoadedEvent extends StateEvent {}
  
  /**
   * Kept outside both the properties map and the model category, so readData never resets it and
   * writeData never stores it; it starts false on each initialize.
   */
  private static BooleanProperty dirty;
  /**
   * Set only in IDE mode; the same instance is kept so destroy can hand it back to
   * State.removeDirtyInterface.
   */
  private static MHCDirtyInterface dirtyInterface;
  /**
   * Package-visible model holding the single "State" category; readData and writeData go through
   * it to move every registered property to and from JSON.
   */
  static PropertyModel model;
  /**
   * One property object per key; every getter and setter does a plain get on this map, so calling
   * them before initialize throws NullPointerException.
   */
  private static Map<PropertyID, Property> properties;
  /**
   * Keys created with persistent set to true, plus PROJECT_COLOR_MODE; only boolean properties
   * also get setPersistent called on the property object, while integer, string and color mode
   * properties are recorded only here.
   */
  private static Set<PropertyID> persistentProperties;
  
  /**
   * Reports this class's dirty flag to State under a fixed name, with the same DIRTY_DISABLED
   * override as getDirtyState, so both views of the flag always agree.
   */
  private static class MHCDirtyInterface implements State.DirtyInterface {
    
    @Override
    public String getName() { return "LEGATO_MHGC"; }

    @Override
    public boolean getDirtyState() {
      if (getBoolean(PropertyID.DIRTY_DISABLED)) {
        return false;
      }
      return (Boolean)dirty.getValue();
    }
  };
  
  
  /**
   * Builds fresh maps, a fresh model and a fresh dirty flag on every call, so any earlier values
   * are dropped; the second argument of each create call is the default and the third marks the
   * key persistent. Always returns true.
   */
  public static boolean initialize() {
    properties = new HashMap<>();
    persistentProperties = new HashSet<>();
    model = new PropertyModel(null, null);
    CategoryNode stateCat = model.addCategory("State", "State");
    
    dirty = new BooleanProperty("Dirty", "Dirty", false);
    
    // This first group is created non-persistent: DIRTY_DISABLED and the command enable flags are
    // held for the running session and are left out of persistentProperties.
    createBooleanProperty(PropertyID.DIRTY_DISABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.IMPORT_ENABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.EXPORT_ENABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.CUT_ENABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.COPY_ENABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.PASTE_ENABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.UNDO_ENABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.REDO_ENABLED, false, false, stateCat);
    createBooleanProperty(PropertyID.CLIP_ENABLED, true, false, stateCat);
    createBooleanProperty(PropertyID.INFO_ENABLED, true, false, stateCat);
    createBooleanProperty(PropertyID.SNAP_ENABLED, true, false, stateCat);
    createBooleanProperty(PropertyID.GRID_ENABLED, true, false, stateCat);

    // From here most settings are persistent, beginning with the snap, grid, clip and info view
    // settings.
    createBooleanProperty(PropertyID.SNAP_TOGGLED, false, true, stateCat);
    createBooleanProperty(PropertyID.GRID_TOGGLED, true, true, stateCat);
    createIntegerProperty(PropertyID.GRID_X, 10, true, stateCat);
    createIntegerProperty(PropertyID.GRID_Y, 10, true, stateCat);
    createIntegerProperty(PropertyID.GRID_COLOR, 0x7F77BA8E, true, stateCat);
    createBooleanProperty(PropertyID.CLIP_TOGGLED, false, true, stateCat);
    createBooleanProperty(PropertyID.INFO_TOGGLED, true, true, stateCat);
    
    createIntegerProperty(PropertyID.PREVIEW_LANGUAGE, 0, true, stateCat);


    // Built directly instead of through a helper because it is a ColorModeProperty; its value is
    // held as the enum name string, which getProjectColorMode parses back, and it starts as
    // RGB_565.
    ColorModeProperty defaultColorMode = new ColorModeProperty(
    PropertyID.PROJECT_COLOR_MODE.toString(), PropertyID.PROJECT_COLOR_MODE.toString(), Designer.ColorMode.RGB_565);
    stateCat.addProperty(defaultColorMode);
    properties.put(PropertyID.PROJECT_COLOR_MODE, defaultColorMode);
    persistentProperties.add(PropertyID.PROJECT_COLOR_MODE);

    createIntegerProperty(PropertyID.PREEMPTION_LEVEL, 0, true, stateCat);
    createIntegerProperty(PropertyID.CANVAS_WIDTH, 400, true, stateCat);
    createIntegerProperty(PropertyID.CANVAS_HEIGHT, 400, true, stateCat);
    createIntegerProperty(PropertyID.ZOOM_LEVEL, 1, true, stateCat);      
    createIntegerProperty(PropertyID.LIBRARY_LAYER_COUNT, 1, true, stateCat);
    createIntegerProperty(PropertyID.SCREEN_WIDTH, 480, true, stateCat);    
    createIntegerProperty(PropertyID.SCREEN_HEIGHT, 272, true, stateCat);        
    createBooleanProperty(PropertyID.ASSERT_ENABLE, false, true, stateCat);

    createBooleanProperty(PropertyID.ENABLE_EXTERNAL_MEDIA, false, true, stateCat);    
    
    createBooleanProperty(PropertyID.INCLUDE_1BPP_FONT, false, true, stateCat);
    createBooleanProperty(PropertyID.INCLUDE_8BPP_FONT, false, true, stateCat);
            
    createBooleanProperty(PropertyID.ENABLE_AUTO_WIDGET_SELECTION, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_ARC_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_BARGRAPH_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_BUTTON_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_CHECKBOX_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_CIRCLE_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_CIRCULARGAUGE_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_CIRCULARSLIDER_WIDGET, true, true, stateCat);    
    createBooleanProperty(PropertyID.ENABLE_DRAWSURFACE_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_GRADIENT_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_GROUPBOX_WIDGET, true, true, stateCat);    
    createBooleanProperty(PropertyID.ENABLE_IMAGE_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_IMAGEROTATE_WIDGET, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_IMAGESCALE_WIDGET, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_IMAGESEQUENCE_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_KEYPAD_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_LABEL_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_LINE_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_LINEGRAPH_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_LIST_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_LISTWHEEL_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_PIECHART_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_PROGRESSBAR_WIDGET, true, true, stateCat);
    // The radial menu flag is the one widget flag created non-persistent, and it defaults to off;
    // the image rotate and scale flags also default to off but are persistent.
    createBooleanProperty(PropertyID.ENABLE_RADIALMENU_WIDGET, false, false, stateCat);
    createBooleanProperty(PropertyID.ENABLE_RADIOBUTTON_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_RECTANGLE_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_SCROLLBAR_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_SLIDER_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_TEXTFIELD_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_TOUCHTEST_WIDGET, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_WINDOW_WIDGET, true, true, stateCat);
    
    createBooleanProperty(PropertyID.ENABLE_DEBUG_ALLOCATOR, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_ALLOC_ZEROIZE, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_ALLOC_TRACKING, false, true, stateCat);
    createIntegerProperty(PropertyID.VARIABLE_HEAP_DEBUG_LEVEL, 0, true, stateCat);
    // Default variable heap size is 4 * 1024 = 4096.
    createIntegerProperty(PropertyID.VARIABLE_HEAP_SIZE, 4 * 1024, true, stateCat);
    createBooleanProperty(PropertyID.VARIABLE_HEAP_USE_BEST_FIT, true, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_FIXED_HEAP, true, true, stateCat);
    createBooleanProperty(PropertyID.FIXED_HEAP_ENABLE_DEBUG, false, true, stateCat);
    createIntegerProperty(PropertyID.FIXED_HEAP_SIZE_16, 300, true, stateCat);
    createIntegerProperty(PropertyID.FIXED_HEAP_SIZE_32, 96, true, stateCat);
    createIntegerProperty(PropertyID.FIXED_HEAP_SIZE_64, 96, true, stateCat);
    createIntegerProperty(PropertyID.FIXED_HEAP_SIZE_128, 32, true, stateCat);
    createIntegerProperty(PropertyID.FIXED_HEAP_SIZE_196, 48, true, stateCat);
    createIntegerProperty(PropertyID.FIXED_HEAP_SIZE_256, 24, true, stateCat);

    createIntegerProperty(PropertyID.IMAGE_CACHE_SIZE, 128, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_IMAGE_DECODE_CACHE, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_IMAGE_LOOKUP_CACHE, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_IMAGE_MASK_CACHE, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_IMAGE_BLEND_CACHE, false, true, stateCat);
    createIntegerProperty(PropertyID.FONT_CACHE_SIZE, 256, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_ALPHA_BLENDING, true, true, stateCat);
    createIntegerProperty(PropertyID.SCRATCH_BUFFER_SIZE, 16, true, stateCat);
    createBooleanProperty(PropertyID.RENDER_LEFTRIGHT, false, true, stateCat);
    
    // Input
    createBooleanProperty(PropertyID.ENABLE_INPUT_HANDLING, false, true, stateCat);
    createBooleanProperty(PropertyID.ENABLE_INPUT_CODE_GENERATION, false, true, stateCat);
    createIntegerProperty(PropertyID.INPUT_ORIENTATION, 0, true, stateCat);    
    
    createStringProperty(PropertyID.GENERATE_PATH, "", true, stateCat);    
    createBooleanProperty(PropertyID.GENERATE_USE_AUTOMATIC_NAME, false, true, stateCat);   
    createStringProperty(PropertyID.GENERATE_NAME, "", true, stateCat);    
    
    
    // Dirty reporting to State is hooked up only when the application runs in IDE mode; in other
    // modes dirtyInterface stays null.
    if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {    
      dirtyInterface = new MHCDirtyInterface();
      State.addDirtyInterface(dirtyInterface);
    }

    return true;
  }
  
  /**
   * Outside IDE mode this does nothing, and in every mode the properties map and model stay in
   * place, so getters keep working after destroy.
   */
  public static void destroy() {
    if (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE) {    
      State.removeDirtyInterface(dirtyInterface);
      dirtyInterface = null;
    }
  }
  
  /**
   * Creates the property with the enum name as id and label, and registers it in the category so
   * the model reads and writes it, in the map for lookups, and in the persistent set when asked.
   */
  private static void createBooleanProperty(PropertyID id, boolean def, boolean persistent, CategoryNode cat) {
    BooleanProperty prop = new BooleanProperty(id.toString(), id.toString(), def);
    prop.setPersistent(persistent);
    cat.addProperty(prop);    
    properties.put(id, prop);
    if (persistent)
      persistentProperties.add(id);
  }
  
  /**
   * Same registration as the boolean helper, except setPersistent is not called, so persistence is
   * recorded only in persistentProperties.
   */
  private static void createStringProperty(PropertyID id, String def, boolean persistent, CategoryNode cat) {
    TextProperty prop = new TextProperty(id.toString(), id.toString(), def);
    cat.addProperty(prop);    
    properties.put(id, prop);
    if (persistent)
      persistentProperties.add(id);
  }  
  
  /**
   * Integer counterpart of the string helper; persistence again is recorded only in
   * persistentProperties.
   */
  private static void createIntegerProperty(PropertyID id, Integer def, boolean persistent, CategoryNode cat) {
    IntegerProperty prop = new IntegerProperty(id.toString(), id.toString(), def);
    cat.addProperty(prop);       
    properties.put(id, prop);
    if (persistent)
      persistentProperties.add(id);
  }   
  
  /**
   * While DIRTY_DISABLED is true this reports false whatever the stored flag holds.
   */
  public static boolean getDirtyState() {
    if (getBoolean(PropertyID.DIRTY_DISABLED)) {
      return false;
    }
    return (Boolean)dirty.getValue();
  }
    
  /**
   * While DIRTY_DISABLED is true the flag is left untouched and false is returned, so once the
   * override is cleared the earlier flag value shows again. Otherwise DirtyStateChangedEvent is
   * raised only when dirty.setValue returns true, and the return value tells the caller whether
   * that happened.
   */
  public static boolean setDirtyState(boolean val) {
    if (getBoolean(PropertyID.DIRTY_DISABLED)) {
      return false; // dirty state disabled
    }
    if (dirty.setValue(val)) {
      EventManager.raiseEvent(new DirtyStateChangedEvent(val));
      return true;
    }
    return false;    
  }
  
  /**
   * valueOf turns the name into a key, so an unknown name throws IllegalArgumentException and a
   * null name throws NullPointerException.
   */
  public static Object getValue(String id) {
    PropertyID prop = PropertyID.valueOf(id);
    return properties.get(prop).getValue();
  }
    
  public static Object getValue(PropertyID id) {
    return properties.get(id).getValue();
  }
  
  /**
   * No type check here; the stored property decides whether to accept the value, and a rejected or
   * unchanged value, where setValue returns false, raises no event.
   */
  public static void setValue(PropertyID id, Object value) {
    if (!properties.get(id).setValue(value))
      return;
    
    EventManager.raiseEvent(new StateChangedEvent(id));
  }

  /**
   * The cast fails with ClassCastException when the key holds a non-integer property, for example
   * getInteger("GRID_ENABLED").
   */
  public static Integer getInteger(String id) {
    PropertyID prop = PropertyID.valueOf(id);
    return (Integer)properties.get(prop).getValue();
  }
      
  public static Integer getInteger(PropertyID id) {
    return (Integer)properties.get(id).getValue();
  }
  
  /**
   * Same accept-then-notify rule as setValue; the Integer parameter gives only compile-time
   * typing, since the property still decides.
   */
  public static void setInteger(PropertyID id, Integer value) {
    if (!properties.get(id).setValue(value))
      return;
    
    EventManager.raiseEvent(new StateChangedEvent(id));
  }
  
  /**
   * Like getInteger(String), a key holding a non-boolean property fails the cast.
   */
  public static Boolean getBoolean(String id) {
    PropertyID prop = PropertyID.valueOf(id);
    return (Boolean)properties.get(prop).getValue();
  }
  
  public static Boolean getBoolean(PropertyID id) {
    return (Boolean)properties.get(id).getValue();
  }
  
  /**
   * Used by the boolean editor trigger, so edits made in an editor arrive here and raise
   * StateChangedEvent.
   */
  public static void setBoolean(PropertyID id, Boolean value) {
    if (!properties.get(id).setValue(value))
      return;
    
    EventManager.raiseEvent(new StateChangedEvent(id));
  }

  public static String getString(String id) {
    PropertyID prop = PropertyID.valueOf(id);
    return (String)properties.get(prop).getValue();
  }

  /**
   * The cast fails for any key that is not a text property; GENERATE_PATH and GENERATE_NAME are
   * the string-valued keys.
   */
  public static String getString(PropertyID id) {
    return (String)properties.get(id).getValue();
  }

  public static void setString(PropertyID id, String value) {
    if (!properties.get(id).setValue(value))
      return;

    EventManager.raiseEvent(new StateChangedEvent(id));
  }
  
  /**
   * Read a /state.json configuration file.
   */
  public static void readData() throws Exception {    
    // Reset all properties to default
    for(PropertyID key : properties.keySet()) {
      // Resetting first means that any setting missing from the file ends at its default instead
      // of keeping the previous project's value; non-persistent keys such as DIRTY_DISABLED are
      // reset as well.
      Property prop = properties.get(key);
      prop.resetToDefault();
    }
    
    // The file name is resolved by DataManager, and any read or parse failure propagates out as
    // the declared Exception before StateLoadedEvent is raised.
    JSONObject obj = DataManager.readJSONObject("state.json");
    model.readData(obj);
    
    EventManager.raiseEvent(new StateLoadedEvent());
  }
  
  /**
   * Serialises the whole model into a new JSONObject and writes it to state.json; which properties
   * end up in the file is decided by model.writeData.
   */
  public static void writeData() throws Exception {    
    JSONObject obj = new JSONObject();
    model.writeData(obj);
    
    DataManager.writeJSONObject("state.json", obj);
  } 
  
  /**
   * Answers from the set filled at creation, so it reflects the third create argument, plus
   * PROJECT_COLOR_MODE, rather than any flag on the property object.
   */
  public static boolean isPropertyPersistent(PropertyID id) {
    return persistentProperties.contains(id);
  }
  
  /**
   * Stores the enum name as a string through the two-argument setValue and returns its result;
   * unlike the generic setters it raises no StateChangedEvent.
   */
  public static boolean setProjectColorMode(Designer.ColorMode mode) {
    ColorModeProperty colorMode = (ColorModeProperty)properties.get(PropertyID.PROJECT_COLOR_MODE);
    return colorMode.setValue(mode.toString(), true);
  }
  
  public static Designer.ColorMode getProjectColorMode() {
    // valueOf requires the stored string to be the exact name of a ColorMode constant, as
    // setProjectColorMode and the default both provide.
    return Designer.ColorMode.valueOf((String)getValue(PropertyID.PROJECT_COLOR_MODE));
  }
  
  /**
   * Returns a new property seeded with the current value, not the stored one, so later changes to
   * the state do not update the editor; edits flow one way, back through setBoolean.
   */
  public static BooleanProperty getBooleanPropertyEditor(String id, String text, final PropertyID propID) {        
    BooleanProperty property = new BooleanProperty(id, text, getBoolean(propID));
    property.addTrigger(new ValueUpdatedTrigger<Boolean> ("valueUpdate") {
      @Override
      public void valueUpdated(Boolean oldVal, Boolean newVal) {	      
	      // Writing through the setter rather than to the property directly is what raises
	      // StateChangedEvent for listeners.
	      StateManager.setBoolean(propID, newVal);	            
      }        
    });
    
    return property;
  }
  
  /**
   * Integer counterpart of the boolean editor; the editor is again a copy seeded once from
   * getInteger.
   */
  public static IntegerProperty getIntegerPropertyEditor(String id, String text, final PropertyID propID) {
    IntegerProperty property = new IntegerProperty(id, text, getInteger(propID));
    property.addTrigger(new ValueUpdatedTrigger<Integer> ("valueUpdate") {
      @Override
      public void valueUpdated(Integer oldVal, Integer newVal) {
        StateManager.setInteger(propID, newVal);
      }        
    });     
    
    return property;
  }
  
  public static ComboProperty getComboToIntegerPropertyEditor(String id, String text, List<String> options, final PropertyID propID) {       
    // The selected entry starts as the stored integer in decimal text, for example 2 becomes "2",
    // so the options must be decimal strings for the current value to match an entry.
    ComboProperty property = new ComboProperty(id, text, options, String.valueOf(getInteger(propID)));
    property.addTrigger(new ValueUpdatedTrigger<String> ("valueUpdate") {
      @Override
      public void valueUpdated(String oldVal, String newVal) {
        // Integer.valueOf parses the chosen option, so an option that is not a decimal integer
        // string throws NumberFormatException here instead of updating the state.
        StateManager.setInteger(propID, Integer.valueOf(newVal));
      }        
    });       
    
    return property;
  }
  

}
