package com.microchip.gfx.composer.screen;

import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.property.UIEventProperty;
import com.microchip.gfx.composer.scene.BaseTransformer;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.scene.VisibleSceneObject;
import com.microchip.gfx.composer.screen.tree.ScreenTreeModel;
import com.microchip.gfx.composer.snap.SnapModel;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.common.history.HistoryState;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.TextProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.common.property.model.Validator;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Screen class represents a single user screen.  Screen is the
 * "root" object of the scene, with all other objects being
 * children of the screen.
 *
 * Screen houses a list of {@link com.microchip.gfx.composer.layer.Layer}
 * which in turn house all screen children.
 */
public final class Screen extends VisibleSceneObject implements EventHandler {

	/**
	 * Actions.
	 */
	private static final String[][] ACTIONS = {
			{"ShowScreen", "Show Screen", "Sets this screen as the new active screen.  The currently active screen will be hidden."},
	};

	/**
	 * Ordinals index the rows of ACTIONS: SHOW is 0 and maps to the ShowScreen row.
	 */
	public enum ACTION_IDX {
		SHOW,
	}


	private static int memoryUsage = 56;

	/**
	 * The index of the active layer.
	 */
	private int activeLayer;

	/* Event properties - property nodes that expose the screen events
	 * in the property grid.
	 */
	private UIEventProperty showEventProperty;
	private UIEventProperty hideEventProperty;
	private UIEventProperty updateEventProperty;
	private UIEvent showEvent;
	private UIEvent hideEvent;
	private UIEvent updateEvent;


	private TextProperty name;
	private BooleanProperty export;
	private BooleanProperty primary;
	private BooleanProperty active;
	private BooleanProperty visible;
	private BooleanProperty persistent;
	private BooleanProperty createAtStartup;

	private final List<UIMacro> macros;

	// whether property setters propagate change notifications
	private boolean eventsEnabled;

	// The panel that holds all screen widgets
	private ScreenPanel panel;

	// The optional snap model
	private SnapModel snapModel;

	// The icon file that will appear in the scene tree
	static BufferedImage icon;

	static ImageIcon imageIcon;

	private ScreenTreeModel model;


	/**
	 * Constructs a Screen.  A Screen begins with the configured number
	 * of Layers, which actually contain all screen children.
	 */
	public Screen() {

		activeLayer = 0;

		// add layers to the screen up to the max number
		for (int i=0; i<StateManager.getInteger(StateManager.PropertyID.LIBRARY_LAYER_COUNT); i++) {
			Layer layer = new Layer();
			layer.setName("Layer" + i);
			addChild(layer, false);
		}

		// create the panel
		panel = new ScreenPanel(this);

		// create a local property category
		CategoryNode eventCat = getPropertyModel().addCategory("Events", "Events");


		// now create and add the events to the property grid

		showEvent = new UIEvent(this, "ShowEvent", "On Show");
		showEvent.setDescription("This event is generated when the corresponding screen is shown.");
		showEvent.setHelpText("Enables screen show event.");
		events.add(showEvent);

		hideEvent = new UIEvent(this, "HideEvent", "On Hide");
		hideEvent.setDescription("This event is generated when the corresponding screen is hidden.");
		hideEvent.setHelpText("Enables screen hide event.");
		events.add(hideEvent);

		updateEvent = new UIEvent(this, "UpdateEvent", "On Update");
		updateEvent.setDescription("This event is generated when the corresponding screen is updated.");
		updateEvent.setHelpText("Enables screen update event.");
		events.add(updateEvent);


		showEventProperty = new UIEventProperty(showEvent);
		eventCat.addProperty(showEventProperty);

		hideEventProperty = new UIEventProperty(hideEvent);
		eventCat.addProperty(hideEventProperty);

		updateEventProperty = new UIEventProperty(updateEvent);
		eventCat.addProperty(updateEventProperty);

		// create the screen macro list
		macros = new ArrayList<UIMacro>();

		model = new ScreenTreeModel(this);

		//register event handler
		EventManager.addHandler(this);

		// enable screen events propagation
		eventsEnabled = true;

	}

	/**
	 * Overrides parent method to remove event registrations.
	 */
	@Override
	public void destroy() {
		EventManager.removeHandler(this);
		super.destroy();
	}

	/**
	 * Gets the icon for this screen to be shown in the scene tree.
	 *
	 * @return the icon.
	 */
	public static ImageIcon getIcon() {
		return imageIcon;
	}

	/**
	 * Gets the icon for this object to be shown in the scene tree.
	 *
	 * @return the icon.
	 */
	@Override
	public ImageIcon getObjectIcon() {
		return imageIcon;
	}

	/**
	 * Generates the object's property model.
	 */
	@Override
	protected void generatePropertyModel() {

		this.propertyModel = getPropertyModel();
		CategoryNode category = propertyModel.addCategory("ScreenObject", "Screen Options");

		// name
		name = new TextProperty("Name", "Name", "") {
			@Override
			public void valueChanged(String oldValue, String value) {
				EventManager.raiseEvent(new ScreenEvents.ScreenRenamedEvent(Screen.this,
						oldValue, value));
			}
		};
		name.setValidator(new Validator() {
			@Override
			public boolean validate(Object obj) {
				// A non-String value is rejected here, so validateName never receives null from
				// this validator.
				if (!(obj instanceof String))
					return false;
				return Screen.this.validateName((String)obj);
			}
		});
		name.setHelpText("The name of this object");
		category.addProperty((Property) name);

		// Screen Generation Options
		CategoryNode screenGenCat = propertyModel.addCategory("ScreenGenerate",
				"Generator Options");

		// export
		export = new BooleanProperty("Export", "Generate", true) {
			@Override
			protected void valueChanged(Boolean oldValue, Boolean value) {
				EventManager.raiseEvent(new ScreenEvents.ScreenExportChangedEvent());
			}
		};
		export.setHelpText("Controls whether this screen will be generated into source code.");
		screenGenCat.addProperty((Property) export);

		// Create at startup option
		createAtStartup = new BooleanProperty("CreateAtStartup", "Create At Startup", false);
		createAtStartup.setHelpText("Indicates that the screen should be created when the library " +
				"initializes.  Results in faster load times and easier access to widgets contained " +
				"in the screen.  Consumes more memory at startup.");
		SingleNode createAtStartupNode = screenGenCat.addProperty((Property) createAtStartup);
		// persistent is assigned further down. This dependency reads it only when evaluated, so it
		// must not be evaluated before generatePropertyModel finishes.
		createAtStartupNode.addVisibilityDependency(new BaseNode.Dependency() {
			@Override
			public boolean validate() {
				return (Boolean)persistent.getValue();
			}
		});

		// persistent
		persistent = new BooleanProperty("Persistent", "Persistent", false);
		persistent.setHelpText("Indicates that the screen should not free its widgets and memory " +
				"when it is hidden.  This results in faster load times and persistent data, " +
				"but higher memory consumption.");
		screenGenCat.addProperty((Property) persistent);

		// primary
		primary = new BooleanProperty("Primary", "Startup Screen", false) {
			@Override
			protected void valueChanged(Boolean oldValue, Boolean value) {
				// Suppresses re-entry: setPrimary on this
				// screen, called during setPrimaryScreen, updates silently.
				eventsEnabled = false;
				SceneManager.setPrimaryScreen(Screen.this);
				eventsEnabled = true;
			}

			// Moving the startup screen also clears the old one's flag, a second step that one
			// undo would not take back, so it records no step.
			@Override
			public HistoryState.Event generateHistoryEvent(Boolean oldValue, Boolean newValue) {
				return null;
			}
		};
		primary.setHelpText("Controls whether this screen is the first screen shown when the " +
				"application starts.");
		screenGenCat.addProperty((Property) primary);

		// active screen
		active = new BooleanProperty("Active", "Active", false) {
			@Override
			protected void valueChanged(Boolean oldValue, Boolean value) {
				EventManager.raiseEvent(new ScreenEvents.ScreenActiveChangedEvent(Screen.this));
			}

			// Which screen is shown is not an edit of the design, so undo leaves it alone.
			@Override
			public HistoryState.Event generateHistoryEvent(Boolean oldValue, Boolean newValue) {
				return null;
			}
		};
		active.setHelpText("Controls whether this screen is visible in the Screen Design window.  " +
				"Use the Screen Managmeent window to modify this.");
		// Hidden from the property grid; the Screen Management window drives this property.
		active.setVisible(false);
		category.addProperty((Property) active);

		// visible
		visible = new BooleanProperty("Visible", "Visible", true) {
			@Override
			protected void valueChanged(Boolean oldValue, Boolean value) {
				EventManager.raiseEvent(new ScreenEvents.ScreenVisibilityChangedEvent(Screen.this));
			}
		};
		visible.setHelpText("Controls whether this screen is visible in the Screen Design window " +
				"tab bar.  Use the Screen Managmeent window to modify this.");
		visible.setVisible(false);
		category.addProperty((Property) visible);

	}

	/**
	 * Gets the width of the Screen.
	 *
	 * @return the screen width
	 */
	public int getWidth() {
		return StateManager.getInteger(StateManager.PropertyID.SCREEN_WIDTH);
	}

	/**
	 * Gets the height of the Screen.
	 *
	 * @return the screen height
	 */
	public int getHeight() {
		return StateManager.getInteger(StateManager.PropertyID.SCREEN_HEIGHT);
	}

	/**
	 * Gets the name of the Screen.
	 * @return the name
	 */
	@Override
	public String getName() {
		return (String)name.getValue();
	}

	/**
	 * Sets the name.
	 *
	 * @param name the name
	 */
	@Override
	public void setName(String name) {
		this.name.setValue(name);
	}

	/**
	 * Gets the visibility of the Screen.  This function checks the visible property.
	 *
	 * @return true for visible
	 */
	@Override
	public boolean getVisible() {
		return (Boolean)visible.getValue();
	}

	/**
	 * Sets the visibility.
	 *
	 * @param isVisible true if visible
	 */
	@Override
	public void setVisible(boolean isVisible) {
		// Passing true lets valueChanged raise ScreenVisibilityChangedEvent. setScreenVisible
		// passes false to change the value without it.
		visible.setValue(isVisible, true);
	}

	/**
	 * @return The model containing screen layers and widgets.
	 */
	public ScreenTreeModel getTreeModel() {
		return model;
	}

	/**
	 * Gets the estimated memory usage of the screen
	 * @return the memory usage
	 */
	public int getMemoryUsage() {
		// TODO Calculate memory based on screen data
		return memoryUsage;
	}

	/**
	 * Gets the persistent property for this screen.
	 *
	 * @return the persistent property
	 */
	public boolean getPersistent() {
		return (Boolean)persistent.getValue();
	}

	/**
	 * Gets the active layer in the screen.
	 *
	 * @return the active layer
	 */
	public Layer getActiveLayer() {
		return (Layer)getChildren().get(activeLayer);
	}

	/**
	 * Sets the active layer
	 * @param idx the index of the layer
	 */
	public void setActiveLayer(int idx) {
		// Only indexes past the end are ignored. idx must be non-negative, or getActiveLayer will
		// throw.
		if (idx >= getChildren().size())
			return;

		activeLayer = idx;
		EventManager.raiseEvent(new ScreenEvents.ScreenLayerStateChangedEvent());
	}

	/**
	 * Sets the visibility of the screen
	 * @param vis true if the screen is visible
	 */
	public void setScreenVisible(boolean vis) {
		// Sets visibility without triggering valueChanged, unlike setVisible.
		visible.setValue(vis, false);
	}

	/**
	 * Gets a layer by index.
	 *
	 * @param idx The index of the layer.
	 *
	 * @return the Layer requested or <code>null</code> if the layer
	 * 				is not available
	 */
	public Layer getLayerByIndex(int idx) {
		// idx must be non-negative; a negative index throws from List.get instead of returning
		// null.
		if (idx >= getChildren().size())
			return null;

		return (Layer)getChildren().get(idx);
	}

	/**
	 * Gets a layer by name
	 * @param name The name of the layer.
	 *
	 * @return the {@link Layer} with the name, or <code>null</code> if the
	 * 			Layer wasn't found
	 */
	public Layer getLayerByName(String name) {
		if (name == null || name.isEmpty())
			return null;

		// Every child is cast to Layer. This holds because the constructor adds only layers and
		// isCompatibleChild rejects everything.
		for (SceneObject obj : getChildren()) {
			if (obj.getName().equals(name)) {
				return (Layer)obj;
			}
		}
		return null;
	}

	/**
	 * Gets the layer index for a {@link Layer}, or -1 if the {@link Layer}
	 * is not in the screen.
	 *
	 * @param layer the {@link Layer} whose index to get
	 *
	 * @return the index of the {@link Layer} in the screen
	 */
	public int getIndexOfLayer(Layer layer) {
		if (!getChildren().contains(layer))
			return -1;

		return getChildren().indexOf(layer);
	}

	/**
	 * Gets the number of layers in the screen
	 *
	 * @return the layer count
	 */
	public int getLayerCount() {
		// This reads the current setting instead of counting children. It matches the actual layer
		// count only while LIBRARY_LAYER_COUNT is unchanged since construction.
		return StateManager.getInteger(StateManager.PropertyID.LIBRARY_LAYER_COUNT);
	}

	/**
	 * Gets a list of all layers in the screen.
	 *
	 * @return the layer list
	 */
	public List<Layer> getLayerList() {

		List<Layer> layerList = new ArrayList<Layer>();
		for (SceneObject obj : getChildren())
			layerList.add((Layer)obj);

		return layerList;
	}

	/**
	 * Gets the export boolean for the screen.
	 *
	 * @return true if the screen exports
	 */
	public boolean getExport() {
		return (Boolean)export.getValue();
	}

	/**
	 * Sets the export property
	 * @param expt True if the screen should export
	 */
	public void setExport(boolean expt) {
		// While a primary-screen update from this screen is running, eventsEnabled is false and
		// the value changes without a callback.
		export.setValue(expt, eventsEnabled);
	}

	/**
	 * Gets the primary screen property
	 * @return True if this screen is the primary screen
	 */
	public boolean getPrimary() {
		return (Boolean)primary.getValue();
	}

	/**
	 * Sets the primary screen property
	 *
	 * @param prmy True if the screen should be marked as primary
	 */
	public void setPrimary(boolean prmy) {
		primary.setValue(prmy, eventsEnabled);
	}

	/**
	 * Gets the active screen property
	 * @return True if the screen is the active screen
	 */
	public boolean getActive() {
		return (Boolean)active.getValue();
	}

	/**
	 * Sets the active screen property
	 *
	 * @param actv True to mark this screen as the active screen
	 */
	public void setActive(boolean actv) {
		active.setValue(actv);
	}

	/**
	 * Gets the visible screen property
	 * @return True if the screen is visible
	 */
	public boolean getScreenVisible() {
		return (Boolean)visible.getValue();
	}

	/**
	 * Validates all event code in this screen and its layers.
	 *
	 * @return <tt>true</tt> for success
	 *
	 * @throws Exception the error during validation
	 */
	public boolean validateAllEvents() throws Exception {

		// Stops at the first layer whose validation throws. The return value is always true.
		for (SceneObject obj : getChildren()) {

			if (!(obj instanceof Layer))
				continue;

			Layer layer = (Layer)obj;
			layer.validateAllEvents();

		}
		return true;
	}

	/**
	 * Gets the list of screen {@link UIMacro}s.
	 * @return the list of screen macros
	 */
	public List<UIMacro> getMacroList() {
		return macros;
	}

	/**
	 * Adds a {@link UIMacro} to this screen, validtaing it prior to being added.
	 *
	 * @param macro the macro to add
	 *
	 * @throws Exception the error produced during macro validation
	 */
	public void addMacro(UIMacro macro) throws Exception {

		if (macros == null)
			return;

		// Validation runs before the add, so a macro whose validation throws is never added to the
		// list.
		macro.validate();
		macros.add(macro);
	}

	/**
	 * Gets a screen {@link UIMacro} by name.
	 *
	 * @param name the name of the macro
	 *
	 * @return the matching {@link UIMacro}
	 */
	public UIMacro getMacroByName(String name) {
		if (macros == null)
			return null;

		for (UIMacro mcr : macros) {
			// The first macro with a matching name wins. A null name never matches, so it returns
			// null.
			if (mcr.getName().equals(name))
				return mcr;
		}
		return null;
	}

	/**
	 * Validates all UIMacros in the screen
	 *
	 * @return <tt>true</tt> for success
	 *
	 * @throws Exception the exception produced during validation
	 */
	public boolean validateMacros() throws Exception {

		// The method stops at the first macro that throws. The return value is always true, so
		// failures are reported only through the exception.
		for (UIMacro macro : macros)
			macro.validate();

		return true;
	}

	/**
	 * Gets the object type.
	 *
	 * @return the type
	 */
	@Override
	public String getType() {
		return "Screen";
	}

	/**
	 * Validates object name upon rename requests.
	 *
	 * @param candidate the new name to be considered
	 */
	@Override
	protected boolean validateName(String candidate) {
		// Names starting with a number are invalid.
		if (!candidate.matches("[a-zA-Z_][a-zA-Z0-9_]*"))
			return false;

		// Change in name can be valid only if no other screen contains this name.
		Screen scr = SceneManager.getScreenByName(candidate);
		// Keeping the current name is accepted, since the match found is this screen itself.
		return scr == null || scr == this;
	}

	/**
	 * Provides unique names for the Screen.
	 *
	 * @param obj
	 *
	 * @return the unique name
	 */
	@Override
	protected String generateUniqueName(Object obj) {
		return generateUniqueName();
	}

	/**
	 * Generate unique names for the Screen.
	 *
	 * @return A unique screen name
	 */
	public static String generateUniqueName() {

		int itr = 0;
		// Tries Screen0, Screen1 and so on, and returns the first unused name. With Screen0 and
		// Screen1 taken, the result is Screen2.
		String name = "Screen" + itr++;
		while (SceneManager.getScreenByName(name) != null)
			name = "Screen" + itr++;

		return name;
	}

	/**
	 * Checks if the parameter object is a valid child of the Screen.
	 *
	 * @param obj the object to validate
	 *
	 * @return false (no object is accepted as a child)
	 */
	@Override
	public boolean isCompatibleChild(SceneObject obj) {
		return false;
	}

	/**
	 * Clones the screen node only: its properties, events and macros, with empty layers.
	 * The copy has no name while this screen's name is taken, and is neither active nor primary.
	 *
	 * @return the new screen
	 */
	@Override
	public SceneObject clone() {
		Screen scr = new Screen();
		try {
			JSONObject obj = writeObjectData();
			obj.getJSONObject("properties").remove("Active");
			obj.getJSONObject("properties").remove("Primary");
			obj.put("children", new JSONArray());
			scr.readObjectData(obj, null);
		} catch (Exception e) {
			Log.printException(e);
		}
		return scr;
	}

	/**
	 * Clones the screens and all of its children.
	 *
	 * @return the new screen, its layers holding copies of this screen's widgets
	 */
	@Override
	public SceneObject cloneTree() {
		Screen scr = (Screen)clone();
		for (int i=0; i<getChildren().size(); i++) {
			try {
				scr.getLayerByIndex(i).readObjectData(getChildren().get(i).writeObjectData(), null);
			} catch (Exception e) {
				Log.printException(e);
			}
		}
		return scr;
	}


	/**
	 * Gets the names and descriptions of all actions associated with this SceneObject.
	 *
	 * @return the action map for screens.
	 */
	public static UIActionMap getActions() {

		UIActionMap map = new UIActionMap("Screen");
		map.addDefinition(ACTIONS[0][0], ACTIONS[0][1], ACTIONS[0][2]);

		return map;
	}

	/**
	 * Gets an action ID by index.
	 *
	 * @param idx the index of the action
	 *
	 * @return the action ID
	 */
	public static String GetActionID(int idx) {
		// A negative idx throws instead of returning null.
		if (idx >= ACTIONS.length)
			return null;
		else
			return ACTIONS[idx][0];
	}


	/**
	 * Converts from component relative screen coordinates to absolute screen coordinates.
	 *
	 * @param pt a component coordinate
	 *
	 * @return the screen coordinate
	 */
	public Point toScreenCoords(Point pt) {
		// Inverse of toComponentCoords. With pt (150,90) and the panel location at (100,40), the
		// result is (50,50).
		Point loc = panel.getScreenLocation();
		return new Point(pt.x - loc.x, pt.y - loc.y);
	}

	/**
	 * Converts from absolute screen coordinates to component relative screen coordinates.
	 *
	 * @param pt a {@link Screen} coordinate
	 *
	 * @return the component coordinate
	 */
	public Point toComponentCoords(Point pt) {
		Point loc = panel.getScreenLocation();
		return new Point(pt.x + loc.x, pt.y + loc.y);
	}

	/**
	 * Gets the snap model.
	 *
	 * @return the screen's snap model
	 */
	public SnapModel getSnapModel() {
		return snapModel;
	}

	/**
	 * Creates a {@link SnapModel} based on the selected source object.
	 *
	 * @param source the source {@link TransformSceneObject} from which to generate a model
	 */
	public void createSnapModel(TransformSceneObject source) {

		// The model is cleared first, so every early return leaves no snap model.
		snapModel = null;

		// Don't proceed if element is not in rooted to this scene:
		if (source.getRoot() != this)
			return;

		// Don't proceed if source is top level or locked:
		if ((source.getParent() == null) || source.isLocked())
			return;

		// The model holds the parent, if it is transformable, and all transformable siblings. The
		// source itself is excluded so it cannot snap to itself.
		List<TransformSceneObject> modelObjects = new ArrayList<TransformSceneObject>();

		// Add parent to the model list:
		SceneObject parent = source.getParent();
		if (parent instanceof TransformSceneObject) {
			modelObjects.add((TransformSceneObject) parent);
		}

		// Add siblings to the model list:
		for (SceneObject child : parent.getChildren()) {

			if ((child != source) && (child instanceof TransformSceneObject))
				modelObjects.add((TransformSceneObject) child);
		}

		// Create model, update UI, exit:
		snapModel = new SnapModel(this, modelObjects);
		panel.repaint();
	}

	/**
	 * Clears the snap model.
	 */
	public void clearSnapModel() {
		snapModel = null;
		panel.repaint();
	}

	/**
	 * Updates the screen's panels size based on library state data.
	 */
	public void updateSize() {
		panel.updateSize();
	}


	/**
	 * Repaints the panel.
	 */
	public void repaint() {
		panel.repaint();
	}

	/**
	 * Requests focus for the screen panel.
	 */
	public void requestFocus() {
		panel.requestFocus();
	}

	/**
	 * Gets the screen's ScreenPanel.
	 * @return the panel
	 */
	public ScreenPanel getPanel() {
		return panel;
	}


	/**
	 * ToDo: These methods should be in ScreenPanel
	 */
	public int getGridStartX() {

		// With loc.x 130 and GRID_X 20, the loop stops at -10, the adjustment gives 10, and the
		// result is -120. That is the first grid line at or right of the panel edge, relative to
		// the screen. GRID_X must be positive or the loop never ends.
		Point loc = panel.getScreenLocation();
		int x = loc.x;

		int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_X);
		while (x >= 0)
			x -= gridVal;

		x += gridVal; //ToDo This is a hack
		x -= loc.x;

		return x;
	}

	/**
	 * ToDo: These methods should be in ScreenPanel
	 */
	public int getGridStepsX() {

		Point loc = panel.getScreenLocation();
		Dimension sz = panel.getSize();

		int x = loc.x;

		int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_X);
		while (x >= 0)
			x -= gridVal;

		x += gridVal; //ToDo This is a hack:
		int count = 0;

		while (x <= loc.x + sz.width) {
			x += gridVal;
			count++;
		}
		return count;
	}

	/**
	 * ToDo: These methods should be in ScreenPanel
	 */
	public int getGridStartY() {

		Point loc = panel.getScreenLocation();
		int y = loc.y;

		// GRID_Y must be positive, or the loop never ends.
		int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
		while (y >= loc.y)
			y -= gridVal;

		y += gridVal; //ToDo This is a hack:
		y -= loc.y;

		return y;
	}

	/**
	 * ToDo: These methods should be in ScreenPanel
	 */
	public int getGridStepsY() {

		Point loc = panel.getScreenLocation();
		Dimension sz = panel.getSize();

		int y = loc.y;

		// GRID_Y must be positive, or the loop never ends.
		int gridVal = StateManager.getInteger(StateManager.PropertyID.GRID_Y);
		while (y >= loc.y)
			y -= gridVal;

		y += gridVal; //ToDo This is a hack:
		int count = 0;

		while (y <= loc.y + sz.height) {
			y += gridVal;
			count++;
		}
		return count;
	}






	/**
	 * Begins a recursive pick operation at the given point that returns the first object picked.
	 * The point is a component coordinate and is converted to a screen coordinate.
	 *
	 * @param pt - the point
	 *
	 * @return the picked object, or null if no objects were picked
	 */
	public TransformSceneObject pick(Point pt, List<TransformSceneObject> ignoreList) {

		// pt is a component coordinate and is converted to screen coordinates before picking.
		Point screenPoint = toScreenCoords(pt);

		// search each layer for a selectable object
		for (SceneObject obj : getChildren()) {

			if (!(obj instanceof Layer)) {
				continue;
			}

			Layer layer = (Layer) obj;
			TransformSceneObject pickedObj = layer.pick(screenPoint, ignoreList);
			if (pickedObj != null) {
				// found a selectable object
				return pickedObj;
			}
		}
		// no object was found
		return null;
	}

	/**
	 * Begins a recursive pick operation at the given point that returns the first object picked,
	 * without clipping to parent shapes.
	 * The point is a component coordinate and is converted to a screen coordinate.
	 *
	 * @param pt - the point
	 *
	 * @return the picked object, or null if no objects were picked
	 */
	public TransformSceneObject pickNoClip(Point pt, List<TransformSceneObject> ignoreList) {

		// pt is a component coordinate and is converted to screen coordinates before picking.
		Point screenPoint = toScreenCoords(pt);

		// search each layer for a selectable object
		for (SceneObject obj : getChildren()) {

			if (!(obj instanceof Layer)) {
				continue;
			}

			Layer layer = (Layer) obj;
			TransformSceneObject pickedObj = layer.pickNoClip(screenPoint, ignoreList);
			if (pickedObj != null) {
				// found a selectable object
				return pickedObj;
			}
		}
		// no object was found
		return null;
	}

	/**
	 * Overridden to return the screen root object.
	 *
	 * @return this Screen object, which houses all other scene objects
	 */
	@Override
	public final SceneObject getRoot() {
		// createSnapModel and handleEvent compare getRoot() to this to decide whether an object
		// belongs to this screen.
		return this;
	}


	/******************************************************************************************
	 *
	 *                   EVENT HANDLING
	 *
	 ******************************************************************************************/


	/**
	 * Handler name for event handling.
	 */
	public String getHandlerName() {
		return this.getClass().getSimpleName();
	}


	/**
	 * Events that are monitored.
	 */
	Class<?>[] FILTER = {
			SceneEvents.SceneObjectChildrenAddedEvent.class,
			SceneEvents.SceneObjectAboutToRemoveChildEvent.class,
			SceneEvents.SceneObjectRenamedEvent.class,
			SceneEvents.SceneObjectChildrenReorderedEvent.class,
			TransformSceneObject.TransformObjectModifiedEvent.class,
			StateManager.StateChangedEvent.class,
	};

	/**
	 * Instantiates the icon
	 */
	static {
		// If the resource cannot be read, icon and imageIcon stay null, and getIcon and
		// getObjectIcon return null.
		try {
			icon = ImageIO.read(
					Screen.class.getResource("/com/microchip/gfx/composer/resources/screen.png"));
			imageIcon = new ImageIcon(icon);
		} catch (Exception e) {
			//Do nothing
		}
	}

	/**
	 * Gets all events that this handler receives.
	 */
	public Class<?>[] getEventFilters() {
		return FILTER;
	}

	/**
	 * Handles events received.
	 */
	public void handleEvent(Event evt) throws Exception {

		// handle scene manager events
		if (evt instanceof SceneEvents.SceneObjectGenericEvent) {

			SceneEvents.SceneObjectGenericEvent scnEvt = (SceneEvents.SceneObjectGenericEvent) evt;

			// Scene events from objects rooted in another screen are ignored.
			if (scnEvt.object.getRoot() != this) {
				return;
			}

			if (evt instanceof SceneEvents.SceneObjectChildrenAddedEvent) {

				SceneEvents.SceneObjectChildrenAddedEvent objEvt
						= (SceneEvents.SceneObjectChildrenAddedEvent) scnEvt;

				for (SceneObject object : objEvt.objects) {
				}
			}

			else if (evt instanceof SceneEvents.SceneObjectAboutToRemoveChildEvent) {

				SceneEvents.SceneObjectAboutToRemoveChildEvent event =
						(SceneEvents.SceneObjectAboutToRemoveChildEvent)scnEvt;

			} else if (evt instanceof SceneEvents.SceneObjectRenamedEvent) {
				SceneEvents.SceneObjectRenamedEvent event = (SceneEvents.SceneObjectRenamedEvent)scnEvt;
			} else if (evt instanceof SceneEvents.SceneObjectChildrenReorderedEvent) {
				SceneEvents.SceneObjectChildrenReorderedEvent event =
						(SceneEvents.SceneObjectChildrenReorderedEvent)scnEvt;
			}
		} else if (evt instanceof TransformSceneObject.TransformObjectModifiedEvent) {

			TransformSceneObject.TransformObjectModifiedEvent transEvt
					= (TransformSceneObject.TransformObjectModifiedEvent) evt;
			// Only the active screen reacts. The transformer is refreshed only if it holds the
			// modified object, but the panel is repainted either way.
			if (SceneManager.getActiveScreen() == this) {

				if (panel.getTransformer() != null) {
					BaseTransformer trns = panel.getTransformer();
					if (trns.containsObject(transEvt.obj))
						trns.updateTransformer();
				}
				repaint();
			}
		} else if (evt instanceof StateManager.StateChangedEvent) {
		}
	}


	/******************************************************************************************
	 *
	 *                   PERSISTENCE
	 *
	 ******************************************************************************************/


	/**
	 * Reads Screen data from a JSONObject.  This will clear out existing macros
	 * and load layer data into the existing layers.
	 *
	 * @param obj the parent JSONObject
	 */
	@Override
	public void readData(JSONObject obj) throws Exception {

		// The tree model and macros are cleared after the base data is read, so a reload replaces
		// the macros instead of appending to them.
		super.readData(obj);

		model.clear();

		macros.clear();

		if (obj.has("macros")) {
			JSONArray macrosArr = obj.getJSONArray("macros");
			for (int i = 0; i < macrosArr.length(); i++) {
				JSONObject macObj = macrosArr.getJSONObject(i);
				UIMacro mac = new UIMacro(this, "temp");
				mac.readData(macObj);
				macros.add(mac);
			}
		}

		// The "children" key must be present: getJSONArray in org.json throws when the key is
		// missing.
		JSONArray childrenArray = obj.getJSONArray("children");
		if (childrenArray == null)
			return;

		for (int i=0; i<childrenArray.length(); i++) {
			JSONObject childObj = childrenArray.getJSONObject(i);
			String type = childObj.getString("type");
			if (type.equals("Layer")) {
				// The i-th JSON child is read into the existing layer at index i. No layers are
				// created, so a Layer entry beyond the layer count has no target. Non-Layer
				// entries are skipped but still use up an index.
				Layer layer = getLayerByIndex(i);
				layer.readObjectData(childObj, null);
			}
		}
	}

	/**
	 * Writes all properties and data for the Screen to a JSONObject.
	 *
	 * @param obj the parent JSONObject
	 */
	@Override
	public void writeData(JSONObject obj) throws Exception {

		super.writeData(obj);

		/* Write the macros*/
		if (!macros.isEmpty()) {
			JSONArray macrosArr = new JSONArray();
			for (UIMacro mac : macros) {
				JSONObject macObj = mac.writeData();
				macrosArr.put(macObj);
			}
			obj.put("macros", macrosArr);
		}

		/* Depth-first children */
		if (!getChildren().isEmpty()) {
			List<JSONObject> childObjs = new ArrayList<JSONObject>();
			// Layers are written in child order, which readData relies on when it matches entries
			// to layers by index.
			for (SceneObject child : getChildren()) {
				childObjs.add(child.writeObjectData());
			}
			obj.put("children", childObjs);
		}

	}


}
