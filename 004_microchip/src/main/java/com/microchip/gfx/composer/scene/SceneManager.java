/*
 * Keeps the project's screens in one static, ordered list and tracks which screen is primary and
 * which is active. These are flags on each Screen, found by scanning the list; setPrimaryScreen
 * and setActiveScreen clear every flag and set one, and when given null they fall back to the
 * nearest enabled or visible neighbour. initialize must run first, because the list is null until
 * then; only getScreenCount and getScreenAtIndex check for that. Changes are announced as
 * ScreenEvents through EventManager. readData and writeData store the screen order in screens.json
 * and each screen in screens/<name>.json.
 */
package com.microchip.gfx.composer.scene;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents;
import com.microchip.gfx.composer.asset.stringtable.StringEvents;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.layer.Layer;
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
	 * List order is the screen order shown to the user and saved by writeData; the list is null
	 * before initialize and after destroy.
	 */
	private static List<Screen> screens;
	
	/**
	 * Listens for canvas size and zoom changes on the active screen and marks the project dirty
	 * when scene children are added or removed: those record no undo step to mark it.
	 */
	private static class ScreenManagerHandler implements EventHandler
	{
		@Override
		public String getHandlerName()
		{
			return ScreenManagerHandler.this.getClass().getSimpleName();
		 }
		
		/**
		 * Symbol, asset, language and string events are also delivered, but handleEvent takes no
		 * branch for them.
		 */
		Class<?> FILTER[] = {StateManager.StateChangedEvent.class,
							 DatabaseEvents.SymbolValueChangedEvent.class,
							 AssetEvents.AssetRenamedEvent.class,
							 LanguageEvents.LanguageRenamedEvent.class,
							 StringEvents.StringRenamedEvent.class,
							 SceneEvents.SceneObjectChildrenAddedEvent.class,
							 SceneEvents.SceneObjectChildrenRemovedEvent.class};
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
				if (SceneManager.getActiveScreen() == null)
					return;  // No active screen, nothing to update.
				
				final StateManager.StateChangedEvent stateEvt = (StateManager.StateChangedEvent)evt;
				final Screen scr = SceneManager.getActiveScreen();
				if (stateEvt.propertyID == StateManager.PropertyID.CANVAS_WIDTH ||
					stateEvt.propertyID == StateManager.PropertyID.CANVAS_HEIGHT)
				{
					// Centring is queued with invokeLater, so it runs on a later pass of the Swing
					// event queue, after the size update.
					scr.updateSize();
					
					SwingUtilities.invokeLater(new Runnable () {
						@Override
						public void run()
						{
							DesignerManager.getScreenWindow().centerActiveScreen();
						}
					});
				}
				else if (stateEvt.propertyID == StateManager.PropertyID.ZOOM_LEVEL)
				{
					// Example: view 1000x800, visible 400x300, position (100,50) gives centre
					// (300,200), so x=0.3 and y=0.25; if the view grows to 2000x1600, the centre
					// becomes (600,400) and the new position is (400,250).
					final ScreenPanel.ScreenContainer container = DesignerManager.getScreenWindow().getActiveContainer();

					Dimension size = container.getViewport().getViewSize();
					Rectangle rect = container.getVisibleRect();
					Point viewPt = container.getViewport().getViewPosition();

					// Keep the view centred on the same relative point across the zoom change.
					viewPt.x += rect.width / 2;
					viewPt.y += rect.height / 2;
					// The float cast keeps the fraction from being cut to 0 by integer division.
					final float x = viewPt.x / (float)size.width;
					final float y = viewPt.y / (float)size.height;

					scr.updateSize();

					SwingUtilities.invokeLater(new Runnable () {
						@Override
						public void run()
						{
							// The view size is read again inside the deferred task, so that it
							// reflects the size after updateSize.
							Dimension size = container.getViewport().getViewSize();

							int newX = (int)(size.width * x);
							int newY = (int)(size.height * y);

							// Uses the visible rectangle captured before the zoom, so the visible
							// area is taken to be the same size.
							newX -= rect.width / 2;
							newY -= rect.height / 2;

							container.getViewport().setViewPosition(new Point(newX, newY));
						}
					});
				}
				
			}
			else if (evt instanceof SceneEvents.SceneObjectChildrenAddedEvent
					|| evt instanceof SceneEvents.SceneObjectChildrenRemovedEvent)
			{
				StateManager.setDirtyState(true);
			}
		}
	}
	
	private static ScreenManagerHandler screenManagerHandler;
	
	/**
	 * Creates the empty list and registers the handler; always returns true.
	 */
	public static boolean initialize()
	{		
		screens = new ArrayList<>();
		
		screenManagerHandler = new ScreenManagerHandler();
		EventManager.addHandler(screenManagerHandler);
		
		return true;
	}
	
	/**
	 * Destroys every screen, then nulls the list, so most methods cannot be called again until
	 * initialize runs.
	 */
	public static void destroy()
	{
		for (Screen screen : screens)
		    screen.destroy();
		
		screens.clear();
		screens = null;
		
		EventManager.removeHandler(screenManagerHandler);
	}
	
	/**
	 * Screen dimensions come from StateManager, so they are shared by all screens.
	 */
	public static int getScreenWidth()
	{
		return StateManager.getInteger(StateManager.PropertyID.SCREEN_WIDTH);
	}
	
	public static int getScreenHeight()
	{
		return StateManager.getInteger(StateManager.PropertyID.SCREEN_HEIGHT);
	}
	
	public static Dimension getScreenSize()
	{
		final Dimension dim = new Dimension();
		dim.width = StateManager.getInteger(StateManager.PropertyID.SCREEN_WIDTH);
		dim.height = StateManager.getInteger(StateManager.PropertyID.SCREEN_HEIGHT);
		return dim;
	}
	
	public static int getScreenCount()
	{
		if (screens == null)
			return 0;
	    return screens.size();
	}
	
	/**
	 * Returns the internal list itself; changes made through it raise no events.
	 */
	public static List<Screen> getScreenList()
	{
		return screens;
	}
	
	/**
	 * "Enabled" here means the export flag is set; _nearestEnabledNeighbor picks from this list.
	 */
	public static List<Screen> getEnabledScreenList()
	{
		final List<Screen> list = new ArrayList<>();
		for (Screen scr : screens)
		{
			if (scr.getExport() == true)
				list.add(scr);
		}
		return list;
	}
	
	/**
	 * _nearestActiveNeighbor picks from this list, so a hidden screen is never chosen as the
	 * fallback active screen.
	 */
	public static List<Screen> getVisibleScreenList()
	{
		final List<Screen> list = new ArrayList<>();
		for (Screen scr : screens)
		{
			if (scr.getScreenVisible() == true)
				list.add(scr);
		}
		return list;
	}
	
	public static Screen getScreenAtIndex(int idx)
	{
		if (screens == null)
			return null;
		if ((idx < 0) || (idx > (screens.size() - 1)))
			return null;
		return screens.get(idx);
	}
	
	public static Screen getScreenByName(String name)
	{
		for (Screen screen : screens)
		{
			if (screen.getName().equals(name))
			    return screen;
		}
		return null;
	}
	
	public static Screen getScreenByNameIgnoreCase(String name)
	{
		for (Screen screen : screens)
		{
			// Compares lowercased copies of both names.
			if (screen.getName().toLowerCase().equals(name.toLowerCase()))
			    return screen;
		}
		return null;
	}
	
	/**
	 * If several screens carry the flag, the first in list order wins; the same holds for
	 * getActiveScreen.
	 */
	public static Screen getPrimaryScreen()
	{
		for (Screen screen : screens)
		{
		    if (screen.getPrimary())
		    	return screen;
		}
		return null;
	}
	
	public static Screen getActiveScreen()
	{
		for (Screen screen : screens)
		{
			if (screen.getActive())
			    return screen;
		}
		return null;
	}
	
	public static void createNewScreen()
	{
		final CreateScreenDialog dialog = new CreateScreenDialog(false);
		dialog.setVisible(true);
		final String name = dialog.getResult();
		// A null result from the dialog ends here without adding a screen.
		if (name == null)
			return;
		
		final Screen scr = new Screen();
		scr.setName(name);
		addScreen(scr);
	}
	
	public static void addScreen(Screen screen)
	{
		// Appends at the end of the list.
		addScreen(screen, screens.size());
	}
	
	public static void addScreen(Screen screen, int position)
	{
	    // A screen already listed, or a negative position, is ignored; a position past the end is
	    // clamped, so with 3 screens, position 10 becomes 3.
	    if (screens.contains(screen))
	    	return;
	    if (position < 0)
	    	return;
	    if (position >= screens.size())
	    	position = screens.size();
	    
	    // The first screen added becomes primary; setPrimaryScreen has no listed screens to clear,
	    // so it just sets this one's flag and raises its event before the add event.
	    if (screens.isEmpty())
	    	setPrimaryScreen(screen);
	    
		getActiveScreen();
		getPrimaryScreen();
		screens.add(position, screen);
		// The new screen always becomes active, which clears the object selection.
		setActiveScreen(screen);
	    
	    EventManager.raiseEvent(new ScreenEvents.ScreenAddedEvent(screen));
	}
	
	/**
	 * Adds a copy of the screen, with copies of its widgets, under a name asked from the user.
	 * Widget names are unique among all screens, so the copied widgets get new names.
	 */
	public static void duplicateScreen(Screen screen)
	{
		final CreateScreenDialog dialog = new CreateScreenDialog(true);
		dialog.setVisible(true);
		final String name = dialog.getResult();
		if (name == null)
			return;
		
		final Screen primary = getPrimaryScreen();
		// The copy is a tree clone of the source screen and starts with the same widget names.
		final Screen scr = (Screen)screen.cloneTree();
		scr.setName(name);
		addScreen(scr);
		// Reading an unexported screen's flags makes the copy primary, so the primary screen is set again.
		setPrimaryScreen(primary);
		
		for (SceneObject obj : scr.getDescendents())
		{
			// The copy is appended last, so findObject finds the source screen's object first for
			// any shared name, and the copy is renamed; layers keep their names.
			if (!(obj instanceof Layer) && findObject(obj.getName()) != obj)
				obj.setName(obj.generateUniqueName(obj.getType()));
		}
	}
	
	public static boolean removeSelectedScreens(ArrayList<String> screenNames)
	{
		// An empty list returns false; otherwise the result is true even when a name matches no
		// screen, since removeScreen(null) just returns false.
		if(screenNames.isEmpty())
			return false;
		
		Iterator<String> iterate = screenNames.iterator();
		while (iterate.hasNext())
		{
			// Each removal destroys the screen and may move the active and primary flags to a
			// neighbour.
			removeScreen(getScreenByName(iterate.next()), true);
		}
		return true;
	}
	
	public static SceneObject findObject(String name)
	{
		for (Screen scr : screens)
		{
			// Returns the first match in screen order.
			final SceneObject obj = scr.findDescendentByName(name);
			if (obj != null)
				return obj;
		}
		return null;
	}
	
	public static boolean removeObjects(List<SceneObject> objects)
	{
		if (objects == null)
			return false;
		
		for (SceneObject obj : objects)
		{
			// Objects with no parent are skipped and not destroyed; the others are detached from
			// their parent, then destroyed.
			SceneObject parent = obj.getParent();
			if (parent == null)
				continue;
			parent.removeChild(obj, true);
			
			obj.destroy();
		}
		
		// Any non-null list, including an empty one, gives true.
		return true;
	}
	
	public static boolean removeScreen(Screen screen, boolean destroy)
	{
		if (screen == null)
			return false;
		
	    getActiveScreen();
		getPrimaryScreen();
		screens.indexOf(screen);
	    
	    // The flags are moved while the screen is still listed, so the neighbour lookup finds its
	    // index and picks a screen beside it.
	    if (screen.getActive())
	    {
	    	setActiveScreen(null);
	    }
	    if (screen.getPrimary())
	    {
	    	setPrimaryScreen(null);
	    }
	    
	    screens.remove(screen);
	    
	    EventManager.raiseEvent(new ScreenEvents.ScreenRemovedEvent(screen));
	    
	    // With destroy false, the removed screen object is left intact for the caller.
	    if (destroy)
	    	screen.destroy();
	    
	    return true;
	}
	
	public static void removeAllScreens()
	{
		// Removing through the iterator allows removal during the loop. Each step moves the flags
		// to a remaining neighbour, which is removed in turn, and each screen gets its own removed
		// event.
		final Iterator<Screen> itr = screens.iterator();
		while (itr.hasNext())
		{
			final Screen scr = itr.next();
			if (scr.getActive())
				setActiveScreen(null);
			if (scr.getPrimary())
				setPrimaryScreen(null);
			itr.remove();
			EventManager.raiseEvent(new ScreenEvents.ScreenRemovedEvent(scr));
			scr.destroy();
		}
	}
	
	/**
	 * Swaps the screen with the one at screenIndex + direction; for example, index 2 with
	 * direction -1 swaps entries 2 and 1. An index outside the list makes List.get or set throw.
	 */
	public static void changeScreenOrder(int screenIndex, int direction)
	{
		final Screen screenToMove = screens.get(screenIndex);
		
		screens.set(screenIndex, screens.get(screenIndex + direction));
		screens.set(screenIndex + direction, screenToMove);
		
		EventManager.raiseEvent(new ScreenEvents.ScreenListReorderedEvent());
	}
	
	/**
	 * Reset the scene manager with a fresh set of data.
	 */
	public static void reset()
	{
		// Unlike removeAllScreens, no flags are moved and a single removed event with a null
		// screen is raised; the list is kept, not nulled.
		if (screens != null)
		{
			for (Screen screen : screens)
			    screen.destroy();
			screens.clear();
		}
		EventManager.raiseEvent(new ScreenEvents.ScreenRemovedEvent(null));
	}
	
	public static void toggleScreenExport(Screen exp)
	{
		if (exp.getExport() == false)
		{
			exp.setExport(true);
			// getPrimaryScreen checks every screen's flag, so the enabled screen becomes primary
			// only when no screen at all is primary.
			if (getPrimaryScreen() == null)
				exp.setPrimary(true);
		}
		else
		{
			if (exp.getPrimary() == true)
			{
				// Only disabling the primary screen asks for confirmation; answering No leaves
				// everything unchanged.
				final int choice = JOptionPane.showConfirmDialog(UI.getRootWindow(),
										   "You are about to disable export of your primary screen.\n" +
										   "Another enabled screen will selected automatically.\n" +
										   "Continue?",
										   "Disabling Primary Screen",
										   JOptionPane.YES_NO_OPTION);
				if (choice == JOptionPane.YES_OPTION)
				{
					// The neighbour is chosen while exp is still enabled, so its index is found:
					// with enabled [A,B,C] and primary B, A becomes primary. With only one enabled
					// screen, the neighbour is null and no screen stays primary.
					setPrimaryScreen(_nearestEnabledNeighbor(exp));
					EventManager.raiseEvent(new ScreenEvents.ScreenPrimaryChangedEvent());
					exp.setExport(false);
				}
			}
			else
				exp.setExport(false);
		}
		
	}
	
	public static void setPrimaryScreen(Screen scr)
	{
		// The old primary must be read before the flags are cleared, because getPrimaryScreen
		// reads those flags.
		final Screen oldPrimary = getPrimaryScreen();
		Screen primary;
		for (Screen screen : screens)
			screen.setPrimary(false);
		if (scr == null)
		{
			// Falls back to the enabled screen nearest the old primary; with fewer than two
			// enabled screens, no screen is primary.
			primary = _nearestEnabledNeighbor(oldPrimary);
			if (primary != null)
				primary.setPrimary(true);
		}
		else
		{
			primary = scr;
			scr.setPrimary(true);
		}
		// The event is raised even when the primary screen has not changed.
		EventManager.raiseEvent(new ScreenEvents.ScreenPrimaryChangedEvent());
	}
	
	/**
	 * While the flags are being cleared, any nested call to setActiveScreen returns at once.
	 */
	private static boolean _settingActive = false;
	
	public static void setActiveScreen(Screen screen)
	{
		if (_settingActive)
			return;
		
		getActiveScreen();
		Screen active = null;
		// With nothing active, indexOf gives -1, so the first visible screen is chosen when at
		// least two are visible.
		if (screen == null) // Determine closest neighbor.
			active = _nearestActiveNeighbor(getActiveScreen());
		else if (getActiveScreen() == screen)
		{
			EventManager.raiseEvent(new ScreenEvents.ScreenActiveChangedEvent(screen));
			return;
		}
		else
			active = screen;
		
		// The selection is cleared before switching, so no selected objects are kept from the old
		// screen.
		SelectionManager.deselectAllObjects();
		
		_settingActive = true;
		for (Screen scr : screens)
			scr.setActive(false);
		_settingActive = false;
		
		// A null result leaves no screen active.
		if (active != null)
			active.setActive(true);
	}
	
	public static void setScreenVisible(Screen screen, boolean visible)
	{
		// The neighbour is found before the visibility changes, so the screen's own position in
		// the visible list can still be found.
		final Screen next = _nearestActiveNeighbor(screen);
		
		screen.setScreenVisible(visible);
		
		if (!visible && screen == getActiveScreen())
		{
			setActiveScreen(next);
		}
		
		// The event carries the fallback screen when hiding, and the screen itself when showing.
		if (!visible)
			EventManager.raiseEvent(new ScreenEvents.ScreenVisibilityChangedEvent(next));
		else
			EventManager.raiseEvent(new ScreenEvents.ScreenVisibilityChangedEvent(screen));
	}
	
	/**
	 * Find the enabled screen that is nearest beside the input screen.
	 * If none are found, return null.
	 */
	private static Screen _nearestEnabledNeighbor(Screen screen)
	{
		final List<Screen> enabledScreens = getEnabledScreenList();
		// At least two are needed, because the result must differ from the input; a single enabled
		// screen gives null even if it is not the input.
		if (enabledScreens.size() > 1)
		{
			// Example with enabled [A,B,C,D]: C gives B, A gives B, D gives C, and a screen not in
			// the list gives A.
			final int index = enabledScreens.indexOf(screen);
			if (index < 0)
				return enabledScreens.get(0);
			if (index == 0)
				return enabledScreens.get(1);
			if (index == (enabledScreens.size() - 1))
				return enabledScreens.get(enabledScreens.size() - 2);
			return enabledScreens.get(index - 1);
		}
		else
			return null;
	}
	
	/**
	 * Find the visible screen that is nearest beside the input screen.
	 * If none are found, return null.
	 */
	private static Screen _nearestActiveNeighbor(Screen screen)
	{
		final List<Screen> visibleScreens = getVisibleScreenList();
		if (visibleScreens.size() > 1)
		{
			// Same choice rule as _nearestEnabledNeighbor, applied to the visible screens instead.
			final int index = visibleScreens.indexOf(screen);
			if (index < 0)
				return visibleScreens.get(0);
			if (index == 0)
				return visibleScreens.get(1);
			if (index == (visibleScreens.size() - 1))
				return visibleScreens.get(visibleScreens.size() - 2);
			return visibleScreens.get(index - 1);
		}
		else
			return null;
	}
	
	public static void readData() throws Exception
	{
		final List<String> screenNames = new ArrayList<>();
		
		// reset destroys the screens already loaded before any file is read.
		reset();
		
		// screens.json holds objects with a "name" key; for example, {"name":"Main"} leads to
		// screens/Main.json, and the screens are loaded in the array's order.
		String text = DataManager.readTextFile("screens.json");
		final JSONArray arr = new JSONArray(text);
		for (int i = 0; i < arr.length(); i++)
		{
			final JSONObject obj = arr.getJSONObject(i);
			String screenName = obj.getString("name");
			screenNames.add(screenName);
		}
		
		// Read each screen data.
		for (final String name : screenNames)
		{
			final Screen scr = new Screen();
			text = DataManager.readTextFile("screens/" + name + ".json");
			final JSONObject obj = new JSONObject(text);
			scr.readObjectData(obj, null);
			screens.add(scr);
		}
		
		if (screens.isEmpty() == false)
		{
			// The primary flags come from the stored files: the first flagged screen keeps its
			// flag and the others are cleared; if none is flagged, the first screen becomes
			// primary.
			final Screen primary = getPrimaryScreen();
			if (primary == null)
				screens.get(0).setPrimary(true);
			else
			{
			    for (Screen scr : screens)
			    	scr.setPrimary(false);
			    primary.setPrimary(true);
			}
		}
		
		EventManager.raiseEvent(new ScreenEvents.ScreenPrimaryChangedEvent());
		
		if (screens.isEmpty() == false)
		{
			final Screen active = getActiveScreen();
			if (active == null)
				setActiveScreen(screens.get(0));
			else
			{
			    // The flag is cleared first; otherwise setActiveScreen would find the screen
			    // already active and only raise an event, without clearing other flags or the
			    // selection.
			    active.setActive(false);
			    setActiveScreen(active);
			}
		}
		
		EventManager.raiseEvent(new ScreenEvents.ScreenListReorderedEvent());
		
		SwingUtilities.invokeLater(new Runnable ()
		{
			@Override
			public void run()
			{
				DesignerManager.getScreenWindow().centerActiveScreen();
			}
		});

	}
	
	public static void writeData() throws Exception
	{
		// Names are written in list order, so the screen order survives a reload; each file name
		// comes from its screen's name.
		final JSONArray arr = new JSONArray();
		for (final Screen scr : screens)
		{
			JSONObject obj = new JSONObject();
			obj.put("name", scr.getName());
			arr.put(obj);
		}
		DataManager.writeJSONArray("screens.json", arr);
		for (final Screen scr : screens)
		{
			DataManager.writeJSONObject("screens/" + scr.getName() + ".json", scr.writeObjectData());
		}
	}
	
	/**
	 * Create a default scene, which contains a single screen.
	 */
	public static void createDefaultScene()
	{
		// Unlike reset, no removed event is raised here; addScreen then makes the new screen both
		// primary and active, since the list is empty.
		for (Screen screen : screens)
		    screen.destroy();
		screens.clear();
		
		final Screen scr = new Screen();
		scr.setName("Screen");
		addScreen(scr);
	}
}
