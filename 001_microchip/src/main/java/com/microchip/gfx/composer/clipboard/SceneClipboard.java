package com.microchip.gfx.composer.clipboard;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Clipboard state is held in static fields, so there is one clipboard for the whole process.
 * initialize must run before hasObjects or cutSelectedItems, because the list is null until then.
 * The clipboard holds widgets outside the scene: copies of the copied widgets, or the cut widgets
 * themselves, each at its screen location. Every paste adds fresh copies of them.
 */
public class SceneClipboard {

	public static class ListChangedEvent extends Event {
		public List<SceneObject> objects;

		public ListChangedEvent(List<SceneObject> items) {
			// The event copies the list, so later clipboard changes do not alter an event already
			// raised.
			objects = new ArrayList<>(items);
		}
	}

	static private List<SceneObject> objects;

	public static void initialize() {
		objects = new ArrayList<>();
	}

	public static void destroy() {
		clear();
	}

	public static boolean hasObjects() {
		return objects.size() > 0;
	}

	/**
	 * The selected widgets without those whose ancestor is selected too; layers are not copied.
	 */
	private static List<SceneObject> selectedWidgets() {
		List<SceneObject> selected = new ArrayList<>();
		for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
			if (obj instanceof Widget)
				selected.add(obj);
		}
		SceneObject.trimToAncestors(selected);
		return selected;
	}

	private static void clear() {
		for (SceneObject obj : objects)
			obj.destroy();
		objects.clear();
	}

	public static void cutSelectedItems() {
		List<SceneObject> selected = selectedWidgets();
		if (selected.isEmpty())
			return;
		clear();
		for (SceneObject obj : selected) {
			// Adjusting space leaves the widget at its screen location.
			obj.getParent().removeChild(obj, true);
			objects.add(obj);
		}
		EventManager.raiseEvent(new ListChangedEvent(objects));
	}

	public static void copySelectedItems() {
		List<SceneObject> selected = selectedWidgets();
		if (selected.isEmpty())
			return;
		clear();
		DesignerManager.runUnrecorded(() -> {
			for (SceneObject obj : selected) {
				Widget copy = (Widget) obj.cloneTree();
				copy.setLocation(((Widget) obj).getLocation(true));
				objects.add(copy);
			}
		});
		EventManager.raiseEvent(new ListChangedEvent(objects));
	}

	/**
	 * Adds copies of the clipboard widgets to the active layer of the active screen and selects
	 * them. Names already used in the design are replaced by unique ones.
	 */
	public static void pasteWidgets() {
		Screen scr = SceneManager.getActiveScreen();
		if (scr == null || objects.isEmpty())
			return;

		DesignerManager.runUnrecorded(() -> {
			List<Widget> cloneWidgets = new ArrayList<>();
			List<SelectableSceneObject> pasted = new ArrayList<>();
			for (SceneObject obj : objects) {
				Widget wgt = (Widget) obj.cloneTree();
				renameWidgetTree(wgt, cloneWidgets);
				pasted.add(wgt);
			}
			scr.getActiveLayer().addChildren(new ArrayList<SceneObject>(pasted), false);
			SelectionManager.selectObjects(pasted);
		});
	}

	/**
	 * A name is unique when no object of the design and no other widget being pasted has it.
	 */
	private static boolean isNameUnique(Widget wgt, List<Widget> cloneWidgets) {
		if (SceneManager.findObject(wgt.getName()) != null)
			return false;
		for (Widget other : cloneWidgets) {
			if (other != wgt && other.getName().equals(wgt.getName()))
				return false;
		}
		return true;
	}

	/**
	 * Gives the widget and its descendants unique names (type name and the first free index) and
	 * adds them to cloneWidgets.
	 */
	private static void renameWidgetTree(Widget wgt, List<Widget> cloneWidgets) {
		int itr = 0;
		while (!isNameUnique(wgt, cloneWidgets))
			wgt.setName(wgt.getType() + itr++);
		cloneWidgets.add(wgt);

		for (SceneObject child : wgt.getChildren())
			renameWidgetTree((Widget) child, cloneWidgets);
	}

}
