package com.microchip.gfx.composer.clipboard;

import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Clipboard state is held in static fields, so there is one clipboard for the whole process.
 * initialize must run before hasObjects or cutSelectedItems, because the list is null until then.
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
	}

	public static boolean hasObjects() {
		return objects.size() > 0;
	}

	public static void cutSelectedItems() {
		objects.clear();
	}

	public static void copySelectedItems() {
	}

	public static void pasteWidgets() {
	}

	private static boolean isNameUnique(Widget wgt, List<Widget> cloneWidgets) {
		return true;
	}

	private static void renameWidgetTree(Widget wgt, List<Widget> cloneWidgets) {
	}

}
