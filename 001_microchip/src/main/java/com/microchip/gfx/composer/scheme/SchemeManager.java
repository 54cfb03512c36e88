/*
 * Keeps the color schemes of a project in a static map keyed by name, and follows every change to
 * it (add, rename, edit, copy, delete) with scheme events raised through EventManager, ending with
 * a list-updated event. initialize must run before the other calls, since it creates the map and
 * the separate fallback scheme, and destroy releases that fallback scheme and unregisters the
 * handler. Schemes persist as a JSON document through DataManager and can also be exchanged as an
 * XML scheme table. Some operations open SchemeEditDialog or CopySchemeDialog and store a result
 * only when the dialog reports one.
 */
package com.microchip.gfx.composer.scheme;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.data.DataNodeWriter;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeManager {
  /**
   * Held apart from _schemes: initialize builds it in RGB_888 mode and nothing here adds it to the
   * map, so getScheme never returns it.
   */
  private static Scheme defaultScheme;
  /**
   * readData can replace this from the JSON "defaultScheme" key, and renameScheme refuses to
   * rename a scheme that currently has this name.
   */
  private static String _defaultSchemeName = "defaultScheme";
  /**
   * Keys are kept equal to each scheme's getName() by the methods here; the map is null until
   * initialize runs, which is why deleteAllSchemes checks for null.
   */
  static Map<String, Scheme> _schemes;
  private static SchemeEventHandler handler = null;

  private static class SchemeEventHandler implements EventHandler {
    @Override
    public String getHandlerName() {
      return this.getClass().getSimpleName();
    }

    /**
     * Registers interest only in state-change events with EventManager.
     */
    Class<?>[] FILTER = new Class<?>[]{
      StateManager.StateChangedEvent.class,
    };

    @Override
    public Class<?>[] getEventFilters() {
      return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
    }
  }

  /**
   * Calling this again replaces the map, dropping any stored schemes without destroying them or
   * raising events.
   */
  public static void initialize() {
    _schemes = new HashMap<>();
    defaultScheme = new Scheme(_defaultSchemeName, Designer.ColorMode.RGB_888);
    handler = new SchemeEventHandler();
    EventManager.addHandler(handler);
  }

  public static void destroy() {
    EventManager.removeHandler(handler);
    defaultScheme.destroy();
    handler = null;
  }

  public static Scheme getDefaultScheme() {
    return defaultScheme;
  }

  public static boolean containsScheme(Scheme scheme) {
    return _schemes.containsValue(scheme);
  }

  public static Scheme getScheme(String name) {
    if (_schemes.containsKey(name)) {
      return _schemes.get(name);
    }
    return null;
  }

  /**
   * Returns a new sorted copy of the keys, compared case-insensitively, so "alpha", "Beta",
   * "gamma" sort in that order; "abc" and "ABC" compare equal and keep map order.
   */
  public static List<String> getSchemeNameList() {
    List<String> schemeNames = new ArrayList<>(_schemes.keySet());
    Collections.sort(schemeNames, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        return o1.toLowerCase().compareTo(o2.toLowerCase());
      }
    });
    return schemeNames;
  }

  /**
   * Stores under the default name, replacing any scheme already held under that key.
   */
  public static Scheme createDefaultScheme() {
    Scheme scheme = new Scheme(_defaultSchemeName);
    
    _schemes.put(scheme.getName(), scheme);

    EventManager.raiseEvent(new SchemeEvents.SchemeAddedEvent(scheme));
    EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());

    return scheme;
  }

  public static Scheme createScheme() {
    String newName = "NewScheme";
    int count = 0;
    // Suffixes accumulate: with "NewScheme" and "NewScheme_1" taken, the second pass builds
    // "NewScheme_1_2", not "NewScheme_2".
    while (_schemes.containsKey(newName)) {
      newName = newName + "_" + (++count);
    }

    Scheme newScheme = new Scheme(newName);

    SchemeEditDialog cfg = new SchemeEditDialog(newScheme);
    cfg.setVisible(true);
    // A false result discards the new scheme and returns null, so nothing is stored and no event
    // is raised.
    if (!cfg.getResult()) {
      return null;
    }

    newScheme = cfg.getScheme();

    // The dialog hands back the scheme to keep, which is stored under whatever name it now
    // carries.
    if (newScheme != null) {
      _schemes.put(newScheme.getName(), newScheme);

      EventManager.raiseEvent(new SchemeEvents.SchemeAddedEvent(newScheme));
      EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
    }

    return newScheme;
  }

  public static Scheme createScheme(String name) {
    String newName = name;
    int count = 0;
    // Same suffixing as above; importSchemeTable uses this to add a scheme under a free name, e.g.
    // "Dark" becomes "Dark_1" when "Dark" is taken.
    while (_schemes.containsKey(newName)) {
      newName = newName + "_" + (++count);
    }

    Scheme newScheme = new Scheme(newName);
    _schemes.put(newScheme.getName(), newScheme);

    EventManager.raiseEvent(new SchemeEvents.SchemeAddedEvent(newScheme));
    EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());

    return newScheme;
  }

  public static void renameScheme(String oldName, String newName) {
    if (oldName.equals(_defaultSchemeName)) {
      return;
    }

    // An unknown oldName is ignored silently; if newName is already a key, that entry is replaced
    // by this scheme.
    Scheme scheme = _schemes.get(oldName);
    if (scheme == null) {
      return;
    }

    // Removing before putting keeps the entry when oldName and newName are the same.
    _schemes.remove(oldName);
    _schemes.put(newName, scheme);

    scheme.setName(newName);

    EventManager.raiseEvent(new SchemeEvents.SchemeRenamedEvent(scheme, oldName, newName));
    EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
  }

  public static void deleteScheme(String name) {
    if (!_schemes.containsKey(name)) {
      return;
    }

    Scheme scheme = _schemes.get(name);
    // The scheme is destroyed before removal, so the removed event carries an already destroyed
    // scheme.
    scheme.destroy();

    _schemes.remove(name);

    EventManager.raiseEvent(new SchemeEvents.SchemeRemovedEvent(scheme));
    EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
  }

  public static void copyScheme(String schemeName) {
    if (!_schemes.containsKey(schemeName)) {
      return;
    }

    String newName = schemeName;

    while (_schemes.containsKey(newName)) {
      newName += "_copy";
    }

    // The dialog starts from the source name and returns the chosen new name, or null to abort;
    // the clone is then stored under that name.
    CopySchemeDialog dcsd = new CopySchemeDialog(schemeName);
    dcsd.setVisible(true);
    String name = dcsd.getResult();

    if (name == null) {
      return;
    }

    Scheme schemeToCopy = _schemes.get(schemeName);
    Scheme newScheme = schemeToCopy.clone();
    newScheme.setName(name);

    _schemes.put(newScheme.getName(), newScheme);

    EventManager.raiseEvent(new SchemeEvents.SchemeAddedEvent(newScheme));
    EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
  }

  public static void editScheme(String name) {
    if (!_schemes.containsKey(name)) {
      return;
    }

    SchemeEditDialog cfg = new SchemeEditDialog(_schemes.get(name));
    cfg.setVisible(true);
    if (!cfg.getResult()) {
      return;
    }

    Scheme newScheme = cfg.getScheme();
    if (newScheme != null) {
      // The old key goes first because the dialog may have changed the name; a renamed event is
      // raised only when it did, and a repaint follows the list update.
      _schemes.remove(name);
      _schemes.put(newScheme.getName(), newScheme);

      if (!newScheme.getName().equals(name)) {
        EventManager.raiseEvent(new SchemeEvents.SchemeRenamedEvent(newScheme, name, newScheme.getName()));
      }

      EventManager.raiseEvent(new SchemeEvents.SchemeModifiedEvent(newScheme));
      EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
      EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
    }
  }

  /**
   * The scheme as a Scheme node of a scheme table or legacy project file: Properties holding the
   * name and one node per scheme color, its channels as fractions from 0 to 1.
   */
  public static DataNode createSchemeNode(Scheme scheme) {
    DataNode propNode = new DataNode("Properties");
    addValueNode(propNode, "Name", scheme.getName());

    for (Scheme.ColorName name : Scheme.ColorName.values()) {
      Color clr = scheme.getColor(name);
      DataNode clrNode = new DataNode(name.toString());
      // Gray is scaled from 0–255 to a fraction, e.g. gray 255 is written as 1.0 and 128 as about
      // 0.502; the other channels are written as the Color fields hold them.
      addValueNode(clrNode, "Gray", String.valueOf(clr.getGray() / 255f));
      addValueNode(clrNode, "Red", String.valueOf(clr.red));
      addValueNode(clrNode, "Green", String.valueOf(clr.green));
      addValueNode(clrNode, "Blue", String.valueOf(clr.blue));
      addValueNode(clrNode, "Alpha", String.valueOf(clr.alpha));
      propNode.addChild(clrNode);
    }

    DataNode schemeNode = new DataNode("Scheme");
    schemeNode.addChild(propNode);
    return schemeNode;
  }

  private static void addValueNode(DataNode parent, String name, String value) {
    DataNode node = new DataNode(name);
    node.setValue(value);
    parent.addChild(node);
  }

  /**
   * Reads the colors of a Scheme node's Properties; a grayscale project takes the Gray channel.
   */
  private static void readSchemeColors(Scheme scheme, DataNode propNode) {
    for (Scheme.ColorName name : Scheme.ColorName.values()) {
      DataNode node = propNode.getFirstChildByName(name.toString());
      // Each color is built from the four RGBA children, and only when the global mode is GS_8 is
      // its gray then set from the stored Gray fraction.
      Color clr = new Color(Float.valueOf(node.getChildValue("Red")),
                            Float.valueOf(node.getChildValue("Green")),
                            Float.valueOf(node.getChildValue("Blue")),
                            Float.valueOf(node.getChildValue("Alpha")));
      if (Scheme.getGlobalColorMode() == Designer.ColorMode.GS_8) {
        clr.setGray(Float.valueOf(node.getChildValue("Gray")));
      }
      scheme.setColor(name, clr);
    }
  }

  public static void exportSchemeTable(String path) throws Exception {
    exportSchemeTable(path, null);
  }

  /**
   * Writes the schemes named in the filter (all of them for a null filter) to an XML scheme
   * table: a "Schemes" category of Scheme nodes, the file ImportSchemeDialog reads.
   */
  public static void exportSchemeTable(String path, List<String> filter) throws Exception {
    DataNode schemesNode = new DataNode("Schemes");
    // Iterating the sorted name list writes the schemes in case-insensitive name order.
    for (String name : getSchemeNameList()) {
      if (filter == null || filter.contains(name)) {
        schemesNode.addChild(createSchemeNode(_schemes.get(name)));
      }
    }
    DataNodeWriter.write(path, "SchemeTable", Collections.singletonList(schemesNode));
  }

  public static void importSchemeTable(String path) throws Exception {
    importSchemeTable(path, null, false, false);
  }

  /**
   * Reads the schemes named in the filter (all of them for a null filter) from an XML scheme
   * table. clearExisting removes every scheme first; otherwise a scheme whose name is taken
   * either gets a new name (append) or overwrites the colors of the existing one.
   */
  public static void importSchemeTable(String path, List<String> filter, boolean clearExisting, boolean append) throws Exception {
    OrderedDataModel model = new OrderedDataModel("SchemeTable", path);
    // Loading comes before clearExisting is applied, so a file that fails to load throws before
    // any existing scheme is deleted.
    model.load();

    if (clearExisting) {
      deleteAllSchemes();
    }

    for (DataNode schemeNode : model.getCategory("Schemes").getChildrenByName("Scheme")) {
      DataNode propNode = schemeNode.getFirstChildByName("Properties");
      String name = propNode.getChildValue("Name");
      if (filter != null && !filter.contains(name)) {
        continue;
      }

      Scheme scheme = _schemes.get(name);
      // With append set, a taken name gets a suffix through createScheme, which raises added and
      // list events; otherwise the existing scheme's colors are overwritten in place.
      if (scheme == null || append) {
        scheme = createScheme(name);
      }
      readSchemeColors(scheme, propNode);

      EventManager.raiseEvent(new SchemeEvents.SchemeModifiedEvent(scheme));
    }

    // One repaint is raised after every imported scheme has had its modified event.
    EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
  }

  public static void deleteAllSchemes() {
    if (_schemes != null) {
      // The per-scheme removed events are raised while the map still holds all schemes; clearing
      // only afterwards also avoids changing the key set during iteration.
      for (Object key : _schemes.keySet()) {
        Scheme scheme = _schemes.get(key);
        scheme.destroy();

        EventManager.raiseEvent(new SchemeEvents.SchemeRemovedEvent(scheme));
        EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
      }

      _schemes.clear();

      EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
    }
  }

  public static void reset() {
    deleteAllSchemes();
  }

  public static void readData() throws Exception {
    // Existing schemes are cleared first; schemes in the file are added without added events, one
    // per name, with a later duplicate name overwriting an earlier one.
    deleteAllSchemes();

    JSONObject obj = DataManager.readJSONObject("schemes.json");

    if (obj.has("defaultScheme")) {
      _defaultSchemeName = obj.getString("defaultScheme");
    }

    if (obj.has("schemes")) {
      JSONArray schemes = obj.getJSONArray("schemes");
      for (int i = 0; i < schemes.length(); i++) {
        JSONObject schmObj = schemes.getJSONObject(i);
        Scheme schm = new Scheme(schmObj.getString("name"));
        schm.readData(schmObj);
        _schemes.put(schm.getName(), schm);
      }
    }

    EventManager.raiseEvent(new SchemeEvents.SchemeListUpdated());
  }

  public static void writeData() throws Exception {
    JSONObject obj = new JSONObject();

    // An empty map writes an empty object with no "defaultScheme" key, so a later readData keeps
    // whatever default name is already set.
    if (!_schemes.isEmpty()) {
      obj.put("defaultScheme", _defaultSchemeName);
      JSONArray schemes = new JSONArray();
      obj.put("schemes", schemes);

      for (String key : _schemes.keySet()) {
        Scheme scheme = _schemes.get(key);
        JSONObject schmObj = scheme.writeData();
        schemes.put(schmObj);
      }
    }

    DataManager.writeJSONObject("schemes.json", obj);
  }

  public static List<String> getConfigurationFlags() {
    return new ArrayList<>();
  }

  public static List<Integer> getUniqueColorList() {
    List<Integer> colors = new ArrayList<>();

    for (Scheme schm : _schemes.values()) {
      for (Scheme.ColorName value : Scheme.ColorName.values()) {
        Color clr = schm.getColor(value);
        // Each color is packed as RGBA_8888 and the low 32 bits are cast to int, so a value of
        // 0x80000000 or above becomes negative; duplicates are skipped and order follows map
        // iteration.
        long val = clr.toInteger(Designer.ColorMode.RGBA_8888);
        int intVal = (int)(val & 0xFFFFFFFFL);
        if (!colors.contains(intVal)) {
          colors.add(intVal);
        }
      }
    }

    return colors;
  }
  
  public static void storePaletteColors () {
    // Delegates to every stored scheme; the fallback scheme is not included.
    for (Scheme schm : _schemes.values()) {
      schm.storePaletteValues();
    }
  }
  
  public static void matchPaletteColors () {
    // Same delegation as storePaletteColors, over the stored schemes only.
    for (Scheme schm : _schemes.values()) {
      schm.matchPaletteValues();
    }
  }
}
