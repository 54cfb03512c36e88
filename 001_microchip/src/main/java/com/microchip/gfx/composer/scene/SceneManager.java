/*
 * Static registry of the project's screens. It keeps them in an ordered list and tracks the active
 * and primary screen through flags stored on each `Screen`. When one of those screens leaves, it
 * picks a replacement from the nearest neighbour in list order. It also loads and saves the list
 * as `screens.json` plus one `screens/<name>.json` per screen, and reacts to canvas size and zoom
 * changes by resizing and repositioning the active screen's view. `initialize` must run before any
 * other method because it creates the list. `destroy` sets the list back to null.
 */
package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.screen.CreateScreenDialog;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.gfx.composer.screen.ScreenPanel;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.h3.database.DatabaseEvents;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class SceneManager
{
	/**
	 * Ordered screen list; its order is the save and load order and decides which neighbour
	 * replaces a removed screen. It is null before `initialize` and after `destroy`; only
	 * `getScreenCount` and `getScreenAtIndex` check for that, and every for-each loop over it
	 * would throw `NullPointerException`.
	 */
	private static List<Screen> screens;
	private static ScreenManagerHandler screenManagerHandler;
	
	/**
	 * Screen Manager Handler
	 */
	private static class ScreenManagerHandler implements EventHandler
	{
		@Override
		public String getHandlerName()
		{
			return getClass().getSimpleName();
		}

		Class<?>[] FILTER = new Class<?>[] 
		{
			StateManager.StateChangedEvent.class,
			DatabaseEvents.SymbolValueChangedEvent.class,
			AssetEvents.AssetRenamedEvent.class, 
			LanguageEvents.LanguageRenamedEvent.class,
			StringEvents.StringRenamedEvent.class,
		};
		
		@Override
		public Class<?>[] getEventFilters() 
		{ 
			return FILTER; 
		}
		
		@Override
		public void handleEvent(Event evt) throws Exception
		{
			if (evt instanceof StateManager.StateChangedEvent)
			{
				// With no active screen there is no view to resize or recenter.
				if (getActiveScreen() == null) 
				{
					return;
				}
				
				StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;
				final Screen scr = getActiveScreen();
				
				if (stateEvt.propertyID == StateManager.PropertyID.CANVAS_WIDTH ||
					stateEvt.propertyID == StateManager.PropertyID.CANVAS_HEIGHT)
				{
					scr.updateSize();
					// Centering is queued on the Swing event thread so that it runs after work
					// already queued by `updateSize` and uses the new size.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run()
						{
							DesignerManager.getScreenWindow().centerActiveScreen();
						}
					});
				}
				else if (stateEvt.propertyID == StateManager.PropertyID.ZOOM_LEVEL)
				{
					final ScreenPanel.ScreenContainer container = DesignerManager.getScreenWindow().getActiveContainer();
					
					// before updating the size, retrieve sizes
					Dimension size = container.getViewport().getViewSize();
					final Rectangle rect = container.getVisibleRect();
					Point viewPt = container.getViewport().getViewPosition();
					viewPt.x += rect.width / 2;
					viewPt.y += rect.height / 2;
					// Stores the view centre as a fraction of the view size. Example: view
					// 1000x800, position (200,100), visible area 400x300 gives centre (400,250),
					// so x=0.4 and y=0.3125.
					final float x = viewPt.x / (float)(size.width);
					final float y = viewPt.y / (float)(size.height);
					// now update the size to force a re-layout (and repaint()) of screen container bounds
					scr.updateSize();
					// the new size is only known later, so the view position is restored afterwards
					SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
						// get updated screen container and figure new view position based on this new size
						Dimension size = container.getViewport().getViewSize();
						// Continuing the example at a view size of 2000x1600: newX = 2000*0.4 -
						// 200 = 600 and newY = 1600*0.3125 - 150 = 350, so the same point stays
						// centred after the zoom.
						int newX = (int)(size.width * x);
						int newY = (int)(size.height * y);
						newX -= rect.width / 2;
						newY -= rect.height / 2;
						// now update the view position
						container.getViewport().setViewPosition(new Point(newX, newY));
					}});
				}			
			}
		}
	};
	
	/**
	 * Initialize the SceneManager
	 */
	public static boolean initialize()
	{
		// Registers the handler so canvas size and zoom changes reach the active screen.
		screens = new ArrayList<Screen>();
		screenManagerHandler = new ScreenManagerHandler();
		EventManager.addHandler(screenManagerHandler);
		return true;
	}
	
	public static void destroy()
	{
		for (Screen screen : screens)
		{
			screen.destroy();
		}
		
		screens.clear();
		// After this, any method that loops over `screens` throws `NullPointerException` until
		// `initialize` runs again.
		screens = null;
		
		EventManager.removeHandler(screenManagerHandler);
	}
	
	/**
	 * Gets the default dimension values of a screen
	 */
	public static int getScreenWidth()
	{
		// Read from `StateManager` on each call rather than cached, so changes to the state apply
		// at once.
		return StateManager.getInteger(StateManager.PropertyID.SCREEN_WIDTH);
	}
	
	public static int getScreenHeight()
	{
		return StateManager.getInteger(StateManager.PropertyID.SCREEN_HEIGHT);
	}
	
	public static Dimension getScreenSize()
	{
		Dimension dim = new Dimension();
		dim.width = StateManager.getInteger(StateManager.PropertyID.SCREEN_WIDTH);
		dim.height = StateManager.getInteger(StateManager.PropertyID.SCREEN_HEIGHT);
		return dim;
	}
	
	/**
	 * Utility functions to get information on screens
	 */
	public static int getScreenCount()
	{
		if (screens == null) 
		{
			return 0;
		}
		return screens.size();
	}
	
	// Get the list
	public static List<Screen> getScreenList()
	{
		// Returns the live list, not a copy; adding or removing through it skips the events and
		// flag handling done by `addScreen` and `removeScreen`.
		return screens;
	}

	/**
	 * Retrieves only those screens that are enabled
	 */
	public static List<Screen> getEnabledScreenList()
	{
		List<Screen> list = new ArrayList<Screen>();
		
		for (Screen scr : screens)
		{
			// A screen counts as enabled when its export flag is set.
			if (scr.getExport())
			{
				list.add(scr);
			}
		}
		
		return list;
	}
	
	/**
	 * Retrieves only those screens that are visible
	 */
	public static List<Screen> getVisibleScreenList()
	{
		List<Screen> list = new ArrayList<Screen>();
		
		for (Screen scr : screens)
		{
			if (scr.getScreenVisible())
			{
				list.add(scr);
			}
		}
		
		return list;
	}
		
	// Get the screen based on the index
	public static Screen getScreenAtIndex(int idx)
	{
		if (screens == null) 
		{
			return null;
		}
		
		// Valid indexes are 0 to size-1; for example, with 3 screens, index 3 or -1 returns null.
		if (idx < 0 || idx > screens.size() - 1) 
		{
			return null;
		}
		
		return screens.get(idx);
	}
	
	// Get the screen specified by this name
	public static Screen getScreenByName(String name)
	{
		for (Screen screen : screens)
		{
			// Case-sensitive match; when several screens share a name, the first in list order is
			// returned.
			if (screen.getName().equals(name))
			{
				return screen;
			}
		}
		
		return null;
	}
	
	public static Screen getScreenByNameIgnoreCase(String name)
	{
		for (Screen screen : screens)
		{
			// Both sides are lowercased before comparing, so `name` must not be null.
			if (screen.getName().toLowerCase().equals(name.toLowerCase()))
			{
				return screen;
			}
		}
		
		return null;
	}
	
	// Get the primary screen
	public static Screen getPrimaryScreen()
	{
		for (Screen screen : screens)
		{
			// Returns the first flagged screen in list order; `setPrimaryScreen` clears every
			// other flag, so normally at most one is set.
			if (screen.getPrimary()) 
			{
				return screen;
			}
		}
		
		return null;
	}
	
	// Get the active screen
	public static Screen getActiveScreen()
	{
		for (Screen screen : screens)
		{
			if (screen.getActive()) 
			{
				return screen;
			}
		}
		
		return null;
	}
	
	public static void createNewScreen()
	{
		CreateScreenDialog dialog = new CreateScreenDialog(false);
		dialog.setVisible(true);
		
		String name = dialog.getResult();
		
		// A null result from the dialog means no screen is created.
		if (name == null) 
		{
			return;
		}
		
		Screen scr = new Screen();
		scr.setName(name);
		addScreen(scr);
	}
	
	/**
	 * Methods that modify the screen collection
	 */
	
	// Append a new screen and make it active
	public static void addScreen(Screen screen)
	{
		addScreen(screen, screens.size());
	}
	
	public static void addScreen(Screen screen, int position)
	{
		// Adding the same instance twice or a negative position is ignored. A position past the
		// end is clamped: with 2 screens, position 5 becomes 2.
		if (screens.contains(screen) || position < 0) 
		{
			return;
		}
		
		if (position >= screens.size())
		{
			position = screens.size();
		}
		
		// The first screen added becomes primary. `setPrimaryScreen` runs before the insert, so
		// only this screen ends up flagged.
		if (screens.isEmpty())
		{
			setPrimaryScreen(screen);
		}
		
		Screen activeScreen = getActiveScreen();
		Screen primaryScreen = getPrimaryScreen();
		
		screens.add(position, screen);
		
		// Each new screen becomes active, and through `setActiveScreen` that also clears the
		// current selection.
		setActiveScreen(screen);
		
		EventManager.raiseEvent(new ScreenEvents.ScreenAddedEvent(screen));
	}
	
	public static void duplicateScreen(Screen screen)
	{
		
	}
	
	// Remove all selected screens from the list, then destroy them
	public static boolean removeSelectedScreens(ArrayList<String> screenNames)
	{
		if (screenNames.isEmpty())
		{
			return false;
		}
		
		Iterator<String> iterate = screenNames.iterator();
		while (iterate.hasNext())
		{
			// A name with no match passes null, which `removeScreen` rejects by returning false;
			// that result is ignored, so the method still returns true.
			removeScreen(getScreenByName(iterate.next()), true);
		}
		
		return true;
	}
	
	public static SceneObject findObject(String name)
	{
		for (Screen scr : screens)
		{
			SceneObject obj = scr.findDescendentByName(name);
			if (obj != null)
			{
				return obj;
			}
		}
		
		return null;
	}
	
	public static boolean removeObjects(List<SceneObject> objects)
	{
		if (objects == null) 
		{
			return false;
		}

		for (SceneObject obj : objects)
		{
			SceneObject parent = obj.getParent();
			
			// Objects without a parent are skipped and are not destroyed.
			if (parent == null) 
			{
				continue;
			}
			
			parent.removeChild(obj, true);
			obj.destroy();
		}
		
		return true;
	}
	
	public static boolean removeScreen(Screen screen, boolean destroy)
	{
		if (screen == null) 
		{
			return false;
		}

		Screen active = getActiveScreen();
		Screen primary = getPrimaryScreen();
		int index = screens.indexOf(screen);
		
		// The active and primary roles are handed on before the screen leaves the list. The
		// neighbour search needs this screen's position; after removal its index would be -1, and
		// the first screen in the list would be chosen instead of an adjacent one.
		if (screen.getActive())
		{
			setActiveScreen(null);
		}
		
		if (screen.getPrimary())
		{
			setPrimaryScreen(null);
		}

		screens.remove(screen);
		
		// The event is raised before `destroy`, so handlers see a screen that is not yet
		// destroyed.
		EventManager.raiseEvent(new ScreenEvents.ScreenRemovedEvent(screen));
		
		if (destroy)
		{
			screen.destroy();
		}
		
		return true;
	}
	
	public static void removeAllScreens()
	{
		Iterator<Screen> itr = screens.iterator();
		
		while (itr.hasNext())
		{
			Screen scr = itr.next();
			
			if (scr.getActive())
			{
				setActiveScreen(null);
			}
			
			if (scr.getPrimary())
			{
				setPrimaryScreen(null);
			}
			
			// Removal goes through the iterator. Any other structural change to `screens` during
			// this loop would make the next `itr.next()` throw `ConcurrentModificationException`.
			itr.remove();
			
			EventManager.raiseEvent(new ScreenEvents.ScreenRemovedEvent(scr));
			
			scr.destroy();
		}
	}
	
	// Swap a screen with its neighbor in the given direction
	public static void changeScreenOrder(int screenIndex, int direction)
	{
		// There is no bounds check. `direction` is expected to be ±1 with both indexes in range;
		// for example, index 2 with direction -1 swaps positions 1 and 2, while index 0 with -1
		// throws `IndexOutOfBoundsException`.
		Screen screenToMove = screens.get(screenIndex);
		screens.set(screenIndex, screens.get(screenIndex + direction));
		screens.set(screenIndex + direction, screenToMove);
		EventManager.raiseEvent(new ScreenEvents.ScreenListReorderedEvent());
	}
	
	public static void reset()
	{
		if (screens != null)
		{
			for (Screen screen : screens)
			{
				screen.destroy();
			}
			
			screens.clear();
		}
		
		// Raised with a null screen even when the list was already empty, so handlers of this
		// event must accept null.
		EventManager.raiseEvent(new ScreenEvents.ScreenRemovedEvent(null));
	}
	
	public static void toggleScreenExport(Screen screen)
	{
		if (!screen.getExport())
		{
			screen.setExport(true);
			
			// the first screen enabled becomes primary
			if (getPrimaryScreen() == null)
			{
				screen.setPrimary(true);
			}
		}
		else
		{
			if (screen.getPrimary())
			{
				// about to disable primary screen
				int result = JOptionPane.showConfirmDialog(
						UI.getRootWindow(),
						"You are about to disable export of your primary screen.\nAnother enabled screen will selected automatically.\nContinue?",
						"Disabling Primary Screen",
						JOptionPane.YES_NO_OPTION);
				
				// Choosing No leaves the screen exported and primary. The replacement is found
				// while the screen is still enabled, so its own index locates an adjacent screen.
				// With only one enabled screen, the project ends up with no primary.
				if (result == JOptionPane.YES_OPTION)
				{
					setPrimaryScreen(_nearestEnabledNeighbor(screen));
					EventManager.raiseEvent(new ScreenEvents.ScreenPrimaryChangedEvent());
					screen.setExport(false);
				}
			}
			else
			{
				screen.setExport(false);
			}
		}
	}
	
	public static void setPrimaryScreen(Screen scr)
	{
		Screen oldPrimary = getPrimaryScreen();
		Screen primary = null;
		
		// Every flag is cleared first, so at most one screen is primary afterwards.
		for (Screen screen : screens)
		{
			screen.setPrimary(false);
		}
		
		if (scr == null) 
		{
			// For null, the old primary's nearest enabled neighbour takes over. If fewer than two
			// screens are enabled, none does.
			primary = _nearestEnabledNeighbor(oldPrimary);
			if (primary != null)
			{
				primary.setPrimary(true);
			}
		} 
		else
		{
			primary = scr;
			scr.setPrimary(true);
		}
		
		EventManager.raiseEvent(new ScreenEvents.ScreenPrimaryChangedEvent());
	}
	
	public static void setActiveScreen(Screen screen)
	{
		Screen screenToActivate;
		if (screen == null) 
		{
			// For null, the active role moves to the nearest visible neighbour of the current
			// active screen, or to no screen when fewer than two are visible.
			screenToActivate = _nearestActiveNeighbor(getActiveScreen());
		} 
		else if (getActiveScreen() == screen) 
		{
			// unchanged; still fire a notification
			EventManager.raiseEvent(new ScreenEvents.ScreenActiveChangedEvent(screen));
			return;
		}
		else
		{
			screenToActivate = screen;
		}
		
		// Objects selected on the screen being left are deselected before the switch.
		SelectionManager.deselectAllObjects();
		
		for (Screen scr : screens)
		{
			scr.setActive(false);
		}
		
		if (screenToActivate != null)
		{
			screenToActivate.setActive(true);
		}
	}
	
	/**
	 * Shows or hides a screen in the window
	 */
	public static void setScreenVisible(Screen screen, boolean visible)
	{
		// The neighbour is found before the visibility change. A hidden screen drops out of the
		// visible list, and its index of -1 would pick the first visible screen instead of an
		// adjacent one.
		Screen next = _nearestActiveNeighbor(screen);
		
		screen.setScreenVisible(visible);
		
		if (!visible && screen == getActiveScreen())
		{
			setActiveScreen(next);
		}
		
		if (!visible)
		{
			// When hiding, the event carries the neighbour, which may be null; when showing, it
			// carries the screen itself.
			EventManager.raiseEvent(new ScreenEvents.ScreenVisibilityChangedEvent(next));
		}
		else
		{
			EventManager.raiseEvent(new ScreenEvents.ScreenVisibilityChangedEvent(screen));
		}
	}
	
	/**
	 * Searches for the nearest neighbor in the enabled screen list
	 */
	private static Screen _nearestEnabledNeighbor(Screen screen)
	{
		// Fewer than two enabled screens gives null even if the given screen is not among them.
		// Otherwise the rule is: not found gives the first, the first gives the second, the last
		// gives the one before it, and a middle screen gives the previous one. For [A,B,C,D]: A→B,
		// B→A, D→C.
		List<Screen> enabledScreens = getEnabledScreenList();
		
		if (enabledScreens.size() <= 1) 
		{
			return null;
		}
		
		int index = enabledScreens.indexOf(screen);
		
		if (index < 0)
		{
			return enabledScreens.get(0);
		}
		else if (index == 0)
		{
			return enabledScreens.get(1);
		}
		else if (index == enabledScreens.size()-1)
		{
			return enabledScreens.get(enabledScreens.size() - 2);
		}
		else
		{
			return enabledScreens.get(index - 1);
		}
	}
	
	/**
	 * Searches for the nearest neighbor in the visible screen list
	 */
	private static Screen _nearestActiveNeighbor(Screen screen)
	{
		// Same neighbour rule as `_nearestEnabledNeighbor`, applied to the visible list instead of
		// the enabled list.
		List<Screen> visibleScreens = getVisibleScreenList();
		
		if (visibleScreens.size() <= 1) 
		{
			return null;
		}
		
		int index = visibleScreens.indexOf(screen);
		
		if (index < 0)
		{
			return visibleScreens.get(0);
		}
		else if (index == 0)
		{
			return visibleScreens.get(1);
		}
		else if (index == visibleScreens.size()-1)
		{
			return visibleScreens.get(visibleScreens.size() - 2);
		}
		else
		{
			return visibleScreens.get(index - 1);
		}
	}
	
	public static void readData() throws Exception
	{
		List<String> screenNames = new ArrayList<String>();
		// Clears and destroys the existing screens before loading, so a load replaces the scene
		// rather than merging into it.
		reset();
		
		// initialize as a json array
		String text  = DataManager.readTextFile("screens.json");
		// `screens.json` holds only an array of objects with a name; each screen's content is read
		// from `screens/<name>.json`.
		JSONArray arr = new JSONArray(text);
		
		// iterate over the array
		for (int i = 0; i < arr.length(); i++)
		{
			JSONObject obj = arr.getJSONObject(i);
			String screenName = obj.getString("name");
			screenNames.add(screenName);
		}
		
		// now that we have a list of screens, we can load each one
		for (String name : screenNames)
		{
			Screen scr = new Screen();

			text = DataManager.readTextFile("screens/" + name + ".json");
			JSONObject obj = new JSONObject(text);

			scr.readObjectData(obj, null);
			screens.add(scr);
		}
		
		if (!screens.isEmpty())
		{
			// Normalizes the loaded flags: with no primary the first screen becomes primary;
			// otherwise all flags are cleared and the first primary found is kept.
			Screen primary = getPrimaryScreen();
			if (primary == null)
			{
				screens.get(0).setPrimary(true);
			}
			else
			{
				for (Screen scr : screens)
				{
					scr.setPrimary(false);
				}
				
				primary.setPrimary(true);
			}
		}
		EventManager.raiseEvent(new ScreenEvents.ScreenPrimaryChangedEvent());
		
		if (!screens.isEmpty())
		{
			Screen active = getActiveScreen();
			if (active == null) 
			{
				active = screens.get(0);
			} 
			else 
			{
				// The flag is cleared first because `setActiveScreen` returns early when given the
				// already-active screen. Clearing it forces the full path, which clears the
				// selection and the active flags on every other screen.
				active.setActive(false);
			}
			
			setActiveScreen(active);
		}

		EventManager.raiseEvent(new ScreenEvents.ScreenListReorderedEvent());
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run()
			{
				DesignerManager.getScreenWindow().centerActiveScreen();				
			}
		});
	}
	
	public static void writeData() throws Exception
	{
		// initialize as an array
		JSONArray arr = new JSONArray();
		
		// iterate over screens and add a simple object
	 	for (Screen scr : screens)
		{
	 		JSONObject obj = new JSONObject();
	 		obj.put("name", scr.getName());
	 		// add the object
	 		arr.put(obj);
		}
	 	
	 	// now we can write out the list of screens
	 	DataManager.writeJSONArray("screens.json", arr);
		
		// now write out each screen's data
		for (Screen scr : screens)
		{
			// The per-file naming matches the path `readData` builds from each name.
			DataManager.writeJSONObject("screens/" + scr.getName() + ".json", scr.writeObjectData());
		}
	}
	
	public static void createDefaultScene()
	{
		// Screens are destroyed and cleared without raising removal events. `addScreen` then makes
		// the single new screen primary and active, and raises `ScreenAddedEvent`.
		for (Screen screen : screens)
		{
			screen.destroy();
		}
		
		screens.clear();
		
		Screen scr = new Screen();
		scr.setName("Screen");
		addScreen(scr);
	}
}
