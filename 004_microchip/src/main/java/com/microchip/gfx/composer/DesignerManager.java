/*
 * Acts as the static hub of the graphics designer. It starts the event bus, log, options, the
 * subsystem managers, the widget factories and the windows in a fixed order, and later tears them
 * down. There are two start-up paths: one runs when the core is not headless (IDE mode) and the
 * other runs standalone. Each stores its mode in a static field, and exit() reads that field to
 * pick the matching shutdown. All state lives in static fields that every caller shares. The
 * single instance exists so it can be registered as an event handler that turns save, load, state,
 * asset and string events into a save or a scene repaint.
 */
package com.microchip.gfx.composer;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.ariaexporter.AriaExporter;
import com.microchip.gfx.composer.ariaimporter.AriaImporter;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.clipboard.SceneClipboard;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.database.DatabaseInterface;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.generate.DesignerGeneratorInterface;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.CursorManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.manager.FontRangeManager;
import com.microchip.gfx.composer.manager.PropertyManager;
import com.microchip.gfx.composer.newprojectwizard.WelcomeDialog;
import com.microchip.gfx.composer.options.Options;
import com.microchip.gfx.composer.plugin.PluginManager;
import com.microchip.gfx.composer.preferences.PreferencesManager;
import com.microchip.gfx.composer.projectsettings.ProjectSettingsManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.DesignState;
import com.microchip.gfx.composer.state.GlobalChangeListener;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.toolbox.ToolBox;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.window.ConsoleWindow;
import com.microchip.gfx.composer.window.PropertiesWindow;
import com.microchip.gfx.composer.window.SchemeManagerWindow;
import com.microchip.gfx.composer.window.ScreenDesignWindow;
import com.microchip.gfx.composer.window.ScreenManagerWindow;
import com.microchip.gfx.composer.window.ScreenTreeWindow;
import com.microchip.gfx.composer.window.ToolBoxWindow;
import com.microchip.gfx.common.history.HistoryState;
import com.microchip.mh3.Core;
import com.microchip.mh3.configuration.Configuration;
import com.microchip.mh3.environment.Environment;
import com.microchip.mh3.generate.Generate;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.filechooser.FileFilter;

/**
 * Implements EventHandler so the one instance can be added to EventManager; getHandlerName and
 * getEventFilters give the bus its name and the event classes to deliver to handleEvent.
 */
public class DesignerManager implements EventHandler {
  // Singleton instance of the designer...
  private static DesignerManager _instance;
  /**
   * Directory treated as the install location: the parent folder of the plugin file in
   * initializePlugin, or the process working directory in initializeStandalone.
   */
  private static String jarPath;
  /**
   * Created only on the IDE start-up path, added to the generation core there and removed again in
   * destroyPlugin; in standalone mode it stays null.
   */
  private static DesignerGeneratorInterface _genIntf;
  
  // Windows...
  private static com.microchip.gfx.composer.window.MainWindow mainWindow;
  private static ScreenDesignWindow screenWindow;
  private static ToolBoxWindow toolBoxWindow;
  private static PropertiesWindow propWindow;
  private static ScreenTreeWindow widgetTreeWindow;
  private static ScreenManagerWindow screenManagerWindow;
  private static SchemeManagerWindow schemeManagerWindow;
  private static ConsoleWindow consoleWindow;

  /**
   * Shared undo history wrapper; created before the managers are initialized and destroyed during
   * shutdown, after which its methods do nothing because the wrapper checks its inner state for
   * null.
   */
  private static HistoryIntf history;

  /**
   * Re-entry guard for both destroy methods: while it is set, a nested destroy call returns at
   * once and show() does nothing.
   */
  private static boolean _shuttingDown;

  /**
   * Created only on the IDE path and destroyed only in destroyPlugin.
   */
  private static DatabaseInterface databaseInterface;
  
  // Globals...
  private static UIEvent languageChangedEvent;

  // Application mode...
  private static ApplicationMode appMode;
  /**
   * Records which start-up path ran; it is null before start-up, after shutdown and in a headless
   * core, and exit() then takes neither shutdown path.
   */
  public enum ApplicationMode {
    Standalone,
    IDE;
  }

  public static ApplicationMode getApplicationMode() {
    return appMode;
  }

  public static com.microchip.gfx.composer.window.MainWindow getMainWindow() {
    return mainWindow;
  }

  public static ScreenDesignWindow getScreenWindow() {
    return screenWindow;
  }

  public static ToolBoxWindow getToolBoxWindow() {
    return toolBoxWindow;
  }

  public static PropertiesWindow getPropertiesWindow() {
    return propWindow;
  }
  
  public static ScreenManagerWindow getScreenManagerWindow() {
    return screenManagerWindow;
  }

  public static SchemeManagerWindow getSchemeManagerWindow() {
    return schemeManagerWindow;
  }

  public static ScreenTreeWindow getWidgetTreeWindow() {
    return widgetTreeWindow;
  }
  
  public static ConsoleWindow getConsoleWindow() {
    return consoleWindow;
  }

  /**
   * Returns null until a start-up method has run and again once a shutdown has completed.
   */
  public static DesignerManager getInstance() { return _instance; }

  /**
   * Full IDE start-up. The event manager is created and given this handler before anything can
   * raise events. The log and options open before anything writes to them or reads
   * SHOW_SPLASH_SCREEN. Managers and widget factories exist before the windows that show them are
   * built. Dirty state is cleared only after every window and manager is built, so whatever they
   * change while starting does not leave the design marked modified.
   */
  private static void _initializeIDE(String pluginPath) {
    appMode = ApplicationMode.IDE;
    _genIntf = new DesignerGeneratorInterface();
    EventManager.initialize();
    EventManager.addHandler(_instance);

    // In IDE mode the working path starts at the host configuration folder.
    workingPath = new File(Configuration.getConfigurationPath());
    
    new Log();
    Log.initialize();
    Options.open();
    
    consoleWindow = new ConsoleWindow();

    FontRangeManager.initialize(pluginPath);

    // The one event returned by getGlobalEvents; until this runs that list would contain null.
    languageChangedEvent = new UIEvent(null, "LanguageChanged", "Language Changed");
    languageChangedEvent.setDescription("This event is generated when the global language ID changes.");
    languageChangedEvent.setHelpText("Enables language changed event.");

    history = new HistoryIntf();
    AssetManager.initialize();
    WidgetCreator.initialize();
    ToolBox.initialize();
    SelectionManager.initialize();
    SceneClipboard.initialize();
    CursorManager.initialize();
    StateManager.initialize();
    PropertyManager.initialize();
    SchemeManager.initialize();
    SceneManager.initialize();
    databaseInterface = new DatabaseInterface();

    // Runs after WidgetCreator and ToolBox are initialized, since it adds a factory to the first
    // and an item to the second for each widget type.
    loadWidgets();

    screenWindow = new ScreenDesignWindow();
    toolBoxWindow = new ToolBoxWindow();
    propWindow = new PropertiesWindow();
    widgetTreeWindow = new ScreenTreeWindow();
    screenManagerWindow = new ScreenManagerWindow();
    schemeManagerWindow = new SchemeManagerWindow();

    // Built after every other window, so those static references are already set when it is
    // constructed.
    mainWindow = new com.microchip.gfx.composer.window.MainWindow("MPLAB\u00ae Harmony Graphics Composer");
    mainWindow.setVisible(true);
    
    // Preferences and project settings start only once the main window is visible.
    PreferencesManager.initialize();
    ProjectSettingsManager.initialize();

    // Add the generator interface to the generator core...
    Generate.addInterface(_genIntf);
    
    // The design is marked unmodified and the history unlocked once all components are in place.
    StateManager.setDirtyState(false);
    
    history.unlock();

    new GlobalChangeListener();
    GlobalChangeListener.initialize();

    // Cleared before show(), which returns early while this flag is set.
    _shuttingDown = false;

    show();

    // The welcome dialog appears only when the option exists and Boolean.valueOf reads it as true;
    // that parse accepts "true" in any letter case and gives false for any other text.
    if(Options.get("SHOW_SPLASH_SCREEN") != null && Boolean.valueOf(Options.get("SHOW_SPLASH_SCREEN"))) {
      WelcomeDialog dlg = new WelcomeDialog();
      dlg.setLocationRelativeTo(mainWindow);
      dlg.setVisible(true);

      // The choice is read right after setVisible returns.
      WelcomeDialog.Result res = dlg.result;
      // CreateNew starts a new design, Loaded opens a design and Default reads the archive named
      // after the configuration; any other result leaves the design unchanged.
      if(res == WelcomeDialog.Result.CreateNew) {
        try {
          DesignState.newDesign();
        } catch (Exception ex) {
          Log.write("Composer", Log.Severity.Error, "Failed to create new design.");
          Log.printException(ex);
        }
      } else if(res == WelcomeDialog.Result.Loaded) {
        DesignState.open();
      } else if(res == WelcomeDialog.Result.Default) {
        try {
          // Example: a configuration named app at path P gives the archive P/app_design.zip.
          DataManager.setCurrentArchive(Configuration.getConfigurationPath() + "/" + Configuration.getName() + "_design.zip");
          DataManager.readArchive();
          // Only a successful read reaches this line; on failure the error is logged and start-up
          // ends without a loaded design.
          StateManager.setDirtyState(false);
        } catch(Exception ex) {
          Log.write("Composer", Log.Severity.Error, "Failed to load data model.");
          Log.printException(ex);
        }
      }
    }
  }

  /**
   * In a headless core, initializePlugin sets only _instance and jarPath; appMode stays null.
   */
  private static void _initializeHeadless() {

  }
  
  // Initialize the designer plugin...
  public static void initializePlugin(String path) {   
    // A second call while already running only brings the existing main window forward instead of
    // building everything again.
    if(_instance != null) {
      show();
      return;
    }
    
    _instance = new DesignerManager();
    
    // Example: a plugin path /opt/x/plugins/designer.jar gives jarPath /opt/x/plugins.
    jarPath = new File(path).getParentFile().getPath();

    // Initialize the application based on mode...
    Core.Type coreType = Core.getInstance().getType();
    // The core type chooses the path: headless cores get the empty start-up, all others the full
    // IDE one.
    if(coreType == Core.Type.Headless) {
      _initializeHeadless();
    } else {
      _initializeIDE(jarPath);
    }
  }

  /**
   * Standalone start-up. It follows the IDE order with these differences: the look and feel is set
   * first and a UI object is created. No generator interface or database interface is made. A
   * non-empty dataPath is opened directly instead of offering the welcome dialog. The only return
   * statement yields 0.
   */
  public static int initializeStandalone(String dataPath) {
    appMode = ApplicationMode.Standalone;
    _instance = new DesignerManager();

    jarPath = System.getProperty("user.dir");

    // Set look & feel...
    try {
      // Requests the Windows look and feel by class name; if the runtime cannot load or use it,
      // the exception is swallowed and Swing keeps its default.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } catch(ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
      // Keep the default look & feel...
    }

    // Create the event manager...
    EventManager.initialize();
    EventManager.addHandler(_instance);

    new Log();
    Log.initialize();
    consoleWindow = new ConsoleWindow();
    Options.open();

    // The relative path is resolved against the process working directory, which is also jarPath
    // here.
    FontRangeManager.initialize("../../../..");

    new UI();

    languageChangedEvent = new UIEvent(null, "LanguageChanged", "Language Changed");
    languageChangedEvent.setDescription("This event is generated when the global language ID changes.");
    languageChangedEvent.setHelpText("Enables language changed event.");

    history = new HistoryIntf();
    AssetManager.initialize();
    WidgetCreator.initialize();
    ToolBox.initialize();
    SelectionManager.initialize();
    SceneClipboard.initialize();
    CursorManager.initialize();
    StateManager.initialize();
    PropertyManager.initialize();
    SchemeManager.initialize();
    SceneManager.initialize();

    loadWidgets();

    // The working path starts at the same directory as jarPath.
    workingPath = new File(DesignerManager.getJarPath());

    screenWindow = new ScreenDesignWindow();
    toolBoxWindow = new ToolBoxWindow();
    widgetTreeWindow = new ScreenTreeWindow();
    propWindow = new PropertiesWindow();
    screenManagerWindow = new ScreenManagerWindow();
    schemeManagerWindow = new SchemeManagerWindow();
    
    mainWindow = new com.microchip.gfx.composer.window.MainWindow("MPLAB\u00ae Harmony Graphics Composer");
    mainWindow.setVisible(true);

    PreferencesManager.initialize();
    ProjectSettingsManager.initialize();

    StateManager.setDirtyState(false);

    // A null or empty dataPath falls through to the welcome dialog check; anything else is opened
    // directly.
    if((dataPath != null) && !dataPath.isEmpty()) {
      DesignState.open(dataPath);
    } else {
      // Should we show the splash screen?
      if(Options.get("SHOW_SPLASH_SCREEN") != null && Boolean.valueOf(Options.get("SHOW_SPLASH_SCREEN"))) {
        WelcomeDialog dlg = new WelcomeDialog();
        dlg.setLocationRelativeTo(mainWindow);
        dlg.setVisible(true);

        WelcomeDialog.Result res = dlg.result;
        // This path has no Default branch; any result other than CreateNew or Loaded leaves the
        // design as it is.
        if(res == WelcomeDialog.Result.CreateNew) {
          try {
            DesignState.newDesign();
          } catch(Exception ex) {
            Log.write("Composer", Log.Severity.Error, "Failed to create new design.");
            Log.printException(ex);
          }
        } else if(res == WelcomeDialog.Result.Loaded) {
          DesignState.open();
        }
      } else {
        StateManager.setDirtyState(false);
      }
    }

    history.unlock();

    new GlobalChangeListener();
    GlobalChangeListener.initialize();

    _shuttingDown = false;

    return 0;
  }
  
  /**
   * IDE shutdown. The guard is set first and cleared on every early return, so a nested call is
   * ignored while a cancelled shutdown leaves the designer usable. Listeners and this event
   * handler are removed before the managers are destroyed, so no events are delivered to partly
   * destroyed components. Windows go next, then the managers. Finally options close and the mode
   * and instance are cleared.
   */
  public static void destroyPlugin() {
    if(_shuttingDown) {
      return;
    }
    
    _shuttingDown = true;
    
    if(_instance == null) {
      _shuttingDown = false;
      return;
    }

    // Check for save...
    if(DesignState.promptForSave() == false) {
      _shuttingDown = false;
      return;
    }

    // Removing listeners...
    GlobalChangeListener.destroy();
    databaseInterface.destroy();
    
    EventManager.removeHandler(_instance);
    mainWindow.shutdown();

    // Destroy the screen window...
    screenWindow.destroy();

    Log.write("Composer", Log.Severity.Info, "Shutting down...");

    // Destroy all components...
    getHistory().clear();
    PluginManager.unloadPlugins();
    Generate.removeInterface(_genIntf);
    PropertyManager.destroy();
    WidgetCreator.destroy();
    ToolBox.destroy();
    history.destroy();
    // Clearing these references makes the window getters return null from here on.
    if(screenWindow != null) {
      screenWindow = null;
    }
    if(widgetTreeWindow != null) {
      widgetTreeWindow = null;
    }
    if(toolBoxWindow != null) {
      toolBoxWindow = null;
    }
    if(propWindow != null) {
      propWindow = null;
    }
    if(screenManagerWindow != null) {
      screenManagerWindow = null;
    }
    if(schemeManagerWindow != null) {
      schemeManagerWindow = null;
    }

    SceneManager.destroy();
    SchemeManager.destroy();
    CursorManager.destroy();
    SelectionManager.destroy();
    SceneClipboard.destroy();
    AssetManager.destroy();
    StateManager.destroy();
    PropertyManager.destroy();
    EventManager.destroy();
    
    languageChangedEvent = null;
    
    Options.close();
    
    // With appMode and _instance null, exit(), show() and a repeated destroy call all do nothing
    // until a start-up method runs again.
    appMode = null;
    _instance = null;

    // Cleared last so the guard stays up for the whole teardown.
    _shuttingDown = false;
  }

  /**
   * Routes to the shutdown matching the start-up path; with appMode null it does nothing.
   */
  public static void exit() {
    if(appMode == ApplicationMode.IDE) {
      destroyPlugin();
    } else if(appMode == ApplicationMode.Standalone) {
      destroyStandalone();
    }
  }
  
  /**
   * Standalone shutdown uses the same re-entry guard as destroyPlugin.
   */
  public static void destroyStandalone() {
    if(_shuttingDown) {
      return;
    }

    _shuttingDown = true;

    if(_instance == null) {
      _shuttingDown = false;
      return;
    }

    // This path differs from destroyPlugin: it logs before removing listeners and destroys the
    // screen window only when present. It has no generator or database interface to remove. It
    // also shuts down the log and disposes of the main window at the end.
    if(DesignState.promptForSave() == false) {
      _shuttingDown = false;
      return;
    }

    Log.write("Composer", Log.Severity.Info, "Shutting down...");

    // Removing listeners...
    GlobalChangeListener.destroy();
    EventManager.removeHandler(_instance);
    mainWindow.shutdown();

    // History is emptied while the windows still exist, before any of them is destroyed.
    getHistory().clear();

    // Destroy the screen window...
    if(screenWindow != null) {
      screenWindow.destroy();
      screenWindow = null;
    }
    if(widgetTreeWindow != null) {
      widgetTreeWindow = null;
    }
    if(toolBoxWindow != null) {
      toolBoxWindow = null;
    }
    if(propWindow != null) {
      propWindow = null;
    }
    if(screenManagerWindow != null) {
      screenManagerWindow = null;
    }
    if(schemeManagerWindow != null) {
      schemeManagerWindow = null;
    }

    // Destroy all components...
    PluginManager.unloadPlugins();
    PropertyManager.destroy();
    WidgetCreator.destroy();
    ToolBox.destroy();
    history.destroy();
    SceneManager.destroy();
    SchemeManager.destroy();
    CursorManager.destroy();
    SelectionManager.destroy();
    SceneClipboard.destroy();
    AssetManager.destroy();
    EventManager.destroy();
    languageChangedEvent = null;

    // Shutdown log window...
    Log.shutdown();
    Options.close();
    _instance = null;
    appMode = null;

    // The main window is disposed after all other statics are reset; its reference is kept.
    mainWindow.dispose();
    _shuttingDown = false;
  }
  
  public static String getJarPath() {
    return jarPath;
  }
  
  /**
   * Empties the current design by resetting scenes and schemes and clearing assets; history and
   * dirty state are not touched.
   */
  public static void resetAll() {
    SceneManager.reset();
    AssetManager.clear();
    SchemeManager.reset();
  }
  
  // Make the designer visible...
  public static void show() {
    // Does nothing before start-up, after shutdown, or while a shutdown is running.
    if(_instance == null || _shuttingDown) {
      return;
    }

    mainWindow.requestFocus();
  }
  
  // Hide the designer...
  public static void hide() {
    // Hiding runs the full IDE shutdown, including the save prompt, rather than merely making the
    // window invisible.
    destroyPlugin();
  }
  
  // History accessor...
  public static HistoryIntf getHistory() {
    return history;
  }

  /**
   * Runs the job with the undo history locked. The history records property edits only, so the
   * properties set while objects are added, moved to another parent or removed record no step
   * that undo could take back.
   */
  public static void runUnrecorded(Runnable job) {
    // unlock is called, even if the job throws, only when lock() returned true. With history null
    // or already destroyed, lock() returns false and the job runs without any locking.
    boolean locked = history != null && history.lock();
    try {
      job.run();
    } finally {
      if (locked) {
        history.unlock();
      }
    }
  }

  /**
   * Builds a new one-element list on each call; the element is null before start-up and after
   * shutdown.
   */
  public static List<UIEvent> getGlobalEvents() {
    List<UIEvent> eventList = new ArrayList();
    eventList.add(languageChangedEvent);
    return eventList;
  }
  
  /**
   * Each row is id, display name and description; a row's index equals the ordinal of its
   * ACTION_IDX constant.
   */
  private static final String[][] ACTIONS = {
    {"SetStringLanguage", "Set String Language", "Sets the active string language."}
  };
  /**
   * Ordinals index ACTIONS, so the constants must stay in the same order as its rows.
   */
  public static enum ACTION_IDX {
    SET_LANGUAGE;
  }
  
  /**
   * Defines the language action in a map named Global and attaches one language argument to it
   * under the same action id.
   */
  public static UIActionMap getGlobalActions() {
    UIActionMap map = new UIActionMap("Global");
    
    map.addDefinition(ACTIONS[ACTION_IDX.SET_LANGUAGE.ordinal()][0],
                      ACTIONS[ACTION_IDX.SET_LANGUAGE.ordinal()][1],
                      ACTIONS[ACTION_IDX.SET_LANGUAGE.ordinal()][2]);

    map.addLanguageArgument(ACTIONS[ACTION_IDX.SET_LANGUAGE.ordinal()][0],
                            "Language", "Language", "The global string language to use.");
    
    return map;
  }
  
  /**
   * Returns the id column of row idx, or null when idx is at or past the end; e.g. 0 gives
   * "SetStringLanguage" and 1 gives null.
   */
  public static String GetActionID(int idx) {
    if(idx >= ACTIONS.length)
      return null;
    
    return ACTIONS[idx][0];
  }

  // Create default empty design...
  private static void createEmptyDesign() {
    SchemeManager.createDefaultScheme();

    Screen scr = new Screen();
    scr.setName("default");
   
    SceneManager.addScreen(scr);
    scr.setScreenVisible(true);

    SchemeManager.createDefaultScheme();

    StateManager.setDirtyState(true);
  }

  // Create premade design...
  private static void createPremadeDesign() {
    SchemeManager.createDefaultScheme();

    Screen scr = new Screen();
    scr.setName("Welcome");

    SceneManager.addScreen(scr);
        
    // Reference the bundled font resource...
    _instance.getClass().getResourceAsStream("/com/microchip/gfx/composer/resources/NotoSans-Regular.ttf");
  }

  // History interface class...
  public static class HistoryIntf implements HistoryState.HistoryInterface {

    /**
     * Null after destroy(); every method below checks for that, so calls after shutdown are
     * ignored, and lock and isLocked then return false.
     */
    private HistoryState state = null;

    /**
     * Reads appMode at construction. History debug messages reach the log only in standalone mode,
     * where initializeStandalone sets the mode before creating the history.
     */
    public HistoryIntf() {
      state = new HistoryState();

      if(DesignerManager.getApplicationMode() == ApplicationMode.Standalone) {
        state.setLogInterface(new HistoryState.LogInterface() {
          public void writeMessage(String str) {
            Log.write("ComposerHistory", Log.Severity.Info, Log.Level.DEBUG, str);
          };
        });
      }

      state.addListener(new HistoryState.Listener() {
        // Mirrors the step counts into two flags; e.g. 2 undo and 0 redo steps enable undo and
        // disable redo. The dirty flag is only ever set here, never cleared.
        public void historyStateChanged(int numUndoEvents, int numRedoEvents, boolean setDirty) {
          if(setDirty) {
            StateManager.setDirtyState(true);
          }

          StateManager.setBoolean(StateManager.PropertyID.UNDO_ENABLED, (numUndoEvents > 0));
          StateManager.setBoolean(StateManager.PropertyID.REDO_ENABLED, (numRedoEvents > 0));
        }
      });
    }

    /**
     * Safe to call twice: the second call finds state null and does nothing.
     */
    public void destroy() {
      if(state != null) {
        state.destroy();
        state = null;
      }
    }

    public void clear() {
      if(state != null) {
        state.clear();
      }
    }

    public boolean lock() {
      if(state == null) {
        return false;
      }
      return state.lock();
    }

    public boolean isLocked() {
      if(state == null) {
        return false;
      }
      return state.isLocked();
    }

    public void unlock() {
      if(state == null) {
        return;
      }
      state.unlock();
    }

    public void undo() {
      if(state == null) {
        return;
      }
      state.undo();
    }

    public void redo() {
      if(state == null) {
        return;
      }
      state.redo();
    }

    public void addListener(HistoryState.Listener l) {
      if(state == null) {
        return;
      }
      state.addListener(l);
    }

    public void removeListener(HistoryState.Listener l) {
      if(state == null) {
        return;
      }
      state.removeListener(l);
    }

    public void addEvent(HistoryState.Event evt) {
      if(state == null) {
        return;
      }
      state.addEvent(evt);
    }

  }

  /**
   * Starting folder chosen during start-up; setWorkingPath can replace it later.
   */
  private static File workingPath;

  public static File getWorkingPath() {
    return workingPath; 
  }

  public static void setWorkingPath(File path) { 
    workingPath = path; 
  }

  // This is the global import command handler (used by multiple UI elements)...
  public static void importCommand() {
    // The history stays locked through both dialogs and the import, and is unlocked after the
    // dialogs are closed or cancelled.
    getHistory().lock(); // lock history while importing...

    JFileChooser fc = new JFileChooser();
    fc.setDialogTitle("Browse for MPLAB Harmony Graphics Composer XML File");
    // IDE mode starts in the project configuration folder. Standalone mode starts in the current
    // data directory, or else the canonical current directory. If either step throws, it falls
    // back to the plain relative ".".
    if(getApplicationMode() == ApplicationMode.IDE) {
      fc.setCurrentDirectory(new File(Environment.projectConfigurationPath()));
    } else {
      try {         
        String dir = DataManager.getCurrentDirectory();
        if(dir != null) {
          fc.setCurrentDirectory(new File(dir));
        } else {
          fc.setCurrentDirectory(new File(".").getCanonicalFile());
        }
      } catch(Exception ex) {
        fc.setCurrentDirectory(new File("."));
      }
    }
    // Directories stay visible so the user can navigate; files are shown only when their path ends
    // in .xml or .prj, compared case-sensitively.
    fc.setFileFilter(new FileFilter() {
      @Override
      public boolean accept(File path) {
        if(path.isDirectory()) {
          return true;
        }
        String name = path.toString();
        return (name.endsWith(".xml") || name.endsWith(".prj"));
      }

      @Override
      public String getDescription() {
        return "*.xml;*.prj";
      }
    });
    int rVal = fc.showOpenDialog(UI.getRootWindow());
    if(rVal == JFileChooser.APPROVE_OPTION) {
      File file = fc.getSelectedFile();
      String npath = file.getAbsolutePath();
      // A name with neither extension gets .xml appended, e.g. design becomes design.xml.
      if(npath.endsWith(".prj") || npath.endsWith(".xml")) {
        // No action needed...
      } else {
        npath += ".xml";
      }

      // Confirm overwriting the existing data...
      Object[] options = {"Yes", "No"};
      // With custom options, showOptionDialog returns the chosen index. "Yes" at index 0 equals
      // YES_OPTION. "No" (index 1) or closing the dialog (CLOSED_OPTION) skips the import.
      int choice = JOptionPane.showOptionDialog(UI.getRootWindow(),
          "Importing will erase any existing screens and assets.  Continue?", "Overwrite Existing Data?", 
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

      if(choice == JOptionPane.YES_OPTION) {
        try {
          AriaImporter.Import(npath);
          
          // Raising this event makes handleEvent request a scene repaint of the imported design.
          EventManager.raiseEvent(new StateManager.StateLoadedEvent());
        } catch(Exception ex) {
          Log.write("Aria Project Importer", Log.Severity.Error, "Failed to import legacy Aria project.");
          Log.printException(ex);
        }
      }
    }

    getHistory().unlock(); // unlock history when done...
  }

  /**
   * The default file name first points into the project configuration folder; in standalone mode
   * it is replaced by one in the current data directory.
   */
  public static void exportCommand() {      
    String defaultName = Environment.projectConfigurationPath() + File.separator + "composer_export.xml";

    // The chooser is constructed with the IDE default before the standalone override below, so
    // that override only changes the preselected file.
    JFileChooser fc = new JFileChooser(defaultName);
    fc.setDialogTitle("Select File Location for MPLAB Harmony Graphics Composer XML File");

    if(getApplicationMode() == ApplicationMode.Standalone) {      
      if(DataManager.getCurrentDirectory() != null) { 
        defaultName = DataManager.getCurrentDirectory() + File.separator + "composer_export.xml";
      } else {
        // Example: with separator "/", this gives .//composer_export.xml, which resolves to the
        // current directory.
        defaultName = "./" + File.separator + "composer_export.xml";
      }
    }

    File file = new File(defaultName);	    
    fc.setSelectedFile(file);
    fc.setFileFilter(new FileFilter() {
      @Override
      public boolean accept(File path) {
        if(path.isDirectory()) {
          return true;
        }
        String name = path.toString();
        return name != null && name.endsWith(".xml");
      }

      @Override
      public String getDescription() {
        return "*.xml";
      }
    });
    int rVal = fc.showSaveDialog(UI.getRootWindow());
    if(rVal == JFileChooser.APPROVE_OPTION) {
      file = fc.getSelectedFile();
      String npath = file.getAbsolutePath();
      // A name not ending in .xml gets it appended, e.g. out becomes out.xml.
      if(!npath.endsWith(".xml")) {
        npath += ".xml";
      }
      file = new File(npath);

      try {
        // A failed export is logged with the target path; nothing else is rolled back.
        AriaExporter.Export(file.getAbsolutePath());
      } catch(Exception ex) {
        Log.write("Aria Project Exporter", Log.Severity.Error, "Failed to export the design to " + npath + ".");
        Log.printException(ex);
      }
    }
  }

  @Override
  public String getHandlerName() {
    return getClass().getSimpleName();
  }
  
  /**
   * Event classes the bus delivers to handleEvent; a type listed here is ignored unless
   * handleEvent also has a branch for it.
   */
  private static final Class<?>[] FILTER = {Core.GlobalSaveEvent.class, StateManager.StateChangedEvent.class, 
                                            StateManager.StateLoadedEvent.class, AssetEvents.AssetEvent.class,
                                            StringEvents.StringModifiedEvent.class};

  @Override
  public Class<?>[] getEventFilters() {
    return FILTER;
  }

  @Override
  public void handleEvent(Event evt) throws Exception {
    // A global save writes the design. A change to the project color mode, any state load, and any
    // asset or string change request a scene repaint. Other state changes are ignored.
    if(evt instanceof Core.GlobalSaveEvent) {
      DesignState.save();
    } else if(evt instanceof StateManager.StateChangedEvent) {
      StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;
      if(stateEvt.propertyID == StateManager.PropertyID.PROJECT_COLOR_MODE) {
        EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
      }
    } else if(evt instanceof StateManager.StateLoadedEvent) {
      EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
    } else if(evt instanceof AssetEvents.AssetEvent ||
	      evt instanceof StringEvents.StringModifiedEvent) {
      EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
    }
  }
  
  // Load all the default widgets...
  private static void loadWidgets() {
    WidgetFactory factory = new com.microchip.gfx.composer.widgettoolbox.arc.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.bargraph.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.button.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.checkbox.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.circle.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.circulargauge.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.circularslider.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.drawsurface.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.gradient.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.groupbox.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());    
    
    factory = new com.microchip.gfx.composer.widgettoolbox.image.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.imagerotate.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.imagescale.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.imagesequence.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.keypad.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.label.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.line.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.linegraph.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.list.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.listwheel.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());

    factory = new com.microchip.gfx.composer.widgettoolbox.panel.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.piechart.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.progressbar.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.radialmenu.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.radiobutton.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());

    factory = new com.microchip.gfx.composer.widgettoolbox.rectangle.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());

    factory = new com.microchip.gfx.composer.widgettoolbox.scrollbar.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.slider.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.textfield.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.touchtest.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
    
    factory = new com.microchip.gfx.composer.widgettoolbox.window.Factory();
    WidgetCreator.addFactory(factory);
    ToolBox.addWidgetItem(factory.getName());
  }
  
}
