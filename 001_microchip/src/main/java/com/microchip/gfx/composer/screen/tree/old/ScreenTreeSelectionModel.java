/*
 * Keeps the tree's selection as an ordered list of tree paths and rebuilds it from
 * SelectionManager's selected objects when selection events arrive. The add and set methods drop
 * Screen paths and keep a Layer path only when it would be the sole selection. Each change is
 * reported to every registered listener as one TreeSelectionEvent carrying added and removed paths
 * with the old and new lead. The lead is the last path in the list, while getSelectionPath returns
 * the first. Row queries go through the row mapper, so setRowMapper must be called before they run
 * on a nonempty selection.
 */
package com.microchip.gfx.composer.screen.tree.old;

import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.select.SelectionEvents;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ScreenTreeSelectionModel implements TreeSelectionModel, EventHandler, TreeSelectionListener {

	List<PropertyChangeListener> propertyListeners = new ArrayList<PropertyChangeListener>();
	List<TreeSelectionListener> selectionListeners = new ArrayList<TreeSelectionListener>();
	boolean outgoingEventsEnabled;
	/**
	 * When false, ObjectSelected and ObjectsDeselected events are ignored; a
	 * WidgetSelectionRefreshEvent still rebuilds the selection.
	 */
	boolean incomingEventsEnabled;

	/**
	 * Index 0 is what getSelectionPath returns and the last index is the lead, so insertion order
	 * matters.
	 */
	List<TreePath> selectedPaths = new ArrayList<TreePath>();
	RowMapper mapper;
	ScreenTree screenTree;

	/**
	 * Registers itself as a selection listener, whose valueChanged does nothing, and as an
	 * EventManager handler so handleEvent receives selection events until destroy is called.
	 */
	public ScreenTreeSelectionModel(ScreenTree screenTree) {
		super();
		this.outgoingEventsEnabled = true;
		this.incomingEventsEnabled = true;
		selectionListeners.add(this);
		this.screenTree = screenTree;

		EventManager.addHandler(this);

	}

	public void destroy() {
		EventManager.removeHandler(this);
	}

	/**
	 * Returns the most recently added path, e.g. for [A, B, C] the lead is C, or null when nothing
	 * is selected.
	 */
	private TreePath getLead() {

		if (this.selectedPaths == null || this.selectedPaths.isEmpty()) {
			return null;
		}
		return selectedPaths.get(selectedPaths.size() - 1);
	}

	public void setSelectionMode(int mode) {
		// ignore
	}

	public int getSelectionMode() {
		return 0;
	}

	/**
	 * Replaces the whole selection with one path; a null or Screen path leaves the selection and
	 * listeners untouched. Every old path is reported as removed even if it equals the new one.
	 */
	public void setSelectionPath(TreePath path) {
		if (path == null)
			return;
		if (path.getLastPathComponent() instanceof Screen)
			return; // ignore

		TreePath oldLead = getLead();

		// remove old paths
		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
		selectedPaths.clear();

		// add new paths
		selectedPaths.add(path);

		List<TreePath> adds = new ArrayList<TreePath>();
		adds.add(path);

		// notify tree
		generateSelectionEvent(adds, removes, oldLead, path);

	}

	/**
	 * Replaces the selection after filtering, e.g. [widget A, layer L, screen S] becomes [A],
	 * while [L] alone stays [L]. A null or empty array changes nothing; if every path is filtered
	 * out, the selection ends empty and only removals are reported.
	 */
	public void setSelectionPaths(TreePath[] paths) {
		if (paths == null || paths.length == 0) {
			return;
		}
		TreePath oldLead = getLead();
		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);

		// remove old paths
		selectedPaths.clear();

		// add new paths
		for (TreePath path : paths) {
			Object obj = path.getLastPathComponent();
			if (obj instanceof Screen)
				continue; // ignore screen objs
			// Layer paths are dropped here only when more than one path is passed, so a single
			// Layer path can still be selected on its own.
			if (paths.length > 1 && obj instanceof Layer)
				continue; // ignore layer objs

			selectedPaths.add(path);
		}

		TreePath newLead = getLead();
		// The selection list itself is passed as the added paths.
		generateSelectionEvent(selectedPaths, removes, oldLead, newLead);
	}

	/**
	 * Appends one path, which becomes the new lead; only paths ending in a SelectableSceneObject
	 * are accepted.
	 */
	public void addSelectionPath(TreePath path) {
		if (path == null)
			return;
		if (!(path.getLastPathComponent() instanceof SelectableSceneObject))
			return;

		TreePath oldLead = getLead();
		if (!selectedPaths.isEmpty()) {
			// dont allow layer paths to be part of multiple selection
			if (selectedPaths.get(0).getLastPathComponent() instanceof Layer || path.getLastPathComponent() instanceof Layer)
				return;
		}

		selectedPaths.add(path);

		TreePath newLead = getLead();

		List<TreePath> adds = new ArrayList<TreePath>();
		adds.add(path);

		generateSelectionEvent(adds, null, oldLead, newLead);

	}

	/**
	 * Appends several paths under the Layer rule: with nothing selected, [L] keeps L but [L, A]
	 * keeps only A; with a selection already present, every Layer path is skipped. Each path must
	 * end in a SceneObject because of the cast.
	 */
	public void addSelectionPaths(TreePath[] paths) {
		TreePath oldLead = getLead();

		List<TreePath> adds = new ArrayList<TreePath>();

		// NOTE: layer paths are not allowed to be part of multiple selection
		if (selectedPaths.isEmpty()) {
			// nothing previously selected, so allow a single layer path
			for (TreePath path : paths) {
				SceneObject obj = (SceneObject) path.getLastPathComponent();
				if ((paths.length == 1 && obj instanceof Layer) || !(obj instanceof Layer)) {
					selectedPaths.add(path);
					adds.add(path);
				}
			}
		} else {
			// something else already selected, so limit paths to non-layer
			// paths
			SceneObject oldobj = (SceneObject) oldLead.getLastPathComponent();
			// Nothing is added when the current lead is a Layer.
			if (oldobj instanceof Layer)
				return; // ignore, previous selection was a layer path

			// now, we know the previous selected object was not a layer
			for (TreePath path : paths) {
				SceneObject obj = (SceneObject) path.getLastPathComponent();
				if (obj instanceof Layer)
					continue; // ignore
				selectedPaths.add(path);
				adds.add(path);
			}

		}
		TreePath newLead = getLead();
		generateSelectionEvent(adds, null, oldLead, newLead);
	}

	public void removeSelectionPath(TreePath path) {
		// Matching uses TreePath equality, unlike isPathSelected.
		if (!selectedPaths.contains(path))
			return; // path is not present
		TreePath oldLead = getLead();

		selectedPaths.remove(path);

		TreePath newLead = getLead();

		List<TreePath> removes = new ArrayList<TreePath>();
		removes.add(path);

		generateSelectionEvent(null, removes, oldLead, newLead);
	}

	/**
	 * Paths that are not selected are skipped; if none match, generateSelectionEvent sends
	 * nothing.
	 */
	public void removeSelectionPaths(TreePath[] paths) {
		List<TreePath> removes = new ArrayList<TreePath>();

		TreePath oldLead = getLead();

		for (TreePath path : paths) {
			if (!selectedPaths.contains(path))
				continue; // ignore
			// contained, so remove and add to notify list
			removes.add(path);
			selectedPaths.remove(path);
		}

		TreePath newLead = getLead();

		generateSelectionEvent(null, removes, oldLead, newLead);
	}

	public TreePath getSelectionPath() {

		if (selectedPaths.isEmpty()) {
			return null;
		}

		return selectedPaths.get(0);
	}

	public TreePath[] getSelectionPaths() {
		return getPathArray(selectedPaths);
	}

	public int getSelectionCount() {
		return selectedPaths.size();
	}

	/**
	 * A path counts as selected when its last component is the same object, by identity, as the
	 * last component of any selected path.
	 */
	public boolean isPathSelected(TreePath path) {

		// compare the last path element instead of the whole treepath
		// object, because the treepath may be different but still
		// point to the same object
		for (TreePath tpath : selectedPaths) {
			if (tpath.getLastPathComponent() == path.getLastPathComponent()) {
				return true;
			}
		}
		return false;
	}

	public boolean isSelectionEmpty() {
		return selectedPaths.isEmpty();
	}

	public void clearSelection() {
		// No event is sent when the selection is already empty.
		if (selectedPaths.isEmpty())
			return;
		// generate event
		TreePath oldLead = getLead();
		List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);

		// clear paths
		selectedPaths.clear();

		generateSelectionEvent(null, removes, oldLead, null);

	}

	public void setRowMapper(RowMapper newMapper) {
		this.mapper = newMapper;
	}

	public RowMapper getRowMapper() {
		return mapper;
	}

	/**
	 * With nothing selected, getPathArray gives null and that null goes to the mapper.
	 */
	public int[] getSelectionRows() {
		TreePath[] paths = getPathArray(selectedPaths);
		return mapper.getRowsForPaths(paths);
	}

	/**
	 * Returns -1 for an empty selection; otherwise 999999 is the starting value that the first
	 * real row replaces, e.g. rows [4, 2, 7] give 2.
	 */
	public int getMinSelectionRow() {

		int min = 999999;

		if (selectedPaths.isEmpty()) {
			return -1;
		}

		TreePath[] paths = getPathArray(selectedPaths);
		int rows[] = mapper.getRowsForPaths(paths);

		for (int row : rows) {
			if (row < min) {
				min = row;
			}
		}

		return min;
	}

	/**
	 * Returns -1 for an empty selection, else the largest mapped row, e.g. rows [4, 2, 7] give 7.
	 */
	public int getMaxSelectionRow() {
		int max = -1;

		if (selectedPaths.isEmpty()) {
			return max;
		}

		TreePath[] paths = getPathArray(selectedPaths);
		int rows[] = mapper.getRowsForPaths(paths);

		for (int row : rows) {
			if (row > max) {
				max = row;
			}
		}
		return max;
	}

	/**
	 * Row -1 is never selected; otherwise maps every selected path to its row and looks for a
	 * match.
	 */
	public boolean isRowSelected(int row) {

		if (row == -1 || selectedPaths.isEmpty())
			return false;

		TreePath paths[] = new TreePath[this.selectedPaths.size()];
		int i = 0;
		for (TreePath path : selectedPaths) {
			paths[i++] = path;
		}

		if (paths.length == 0)
			return false;

		int[] rows = mapper.getRowsForPaths(paths);

		for (int r : rows) {
			if (r == row) {
				return true;
			}
		}
		return false;

	}

	public void resetRowSelection() {
		// NONE
	}

	/**
	 * Maps only the lead path, so it returns the lead's row, or -1 when nothing is selected.
	 */
	public int getLeadSelectionRow() {

		if (selectedPaths.isEmpty()) {
			return -1;
		}

		TreePath[] paths = new TreePath[1];
		paths[0] = getLead();
		return mapper.getRowsForPaths(paths)[0];
	}

	public TreePath getLeadSelectionPath() {
		return getLead();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyListeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyListeners.remove(listener);
	}

	private void notifyPropertyChangeListeners() {
		// NOT USED
	}

	public void addTreeSelectionListener(TreeSelectionListener x) {
		selectionListeners.add(x);
	}

	public void removeTreeSelectionListener(TreeSelectionListener x) {
		selectionListeners.remove(x);
	}

	public void valueChanged(TreeSelectionEvent e) {
		// NONE

	}

	/**
	 * Builds parallel arrays with adds first, flagged true, then removes, flagged false, e.g. adds
	 * [A, B] and removes [C] give paths [A, B, C] and flags [true, true, false]. A null list
	 * counts as empty, and no event is sent when both are empty.
	 */
	private void generateSelectionEvent(List<TreePath> adds, List<TreePath> removes, TreePath oldLead, TreePath newLead) {
		int pathSize = 0;

		if (adds != null)
			pathSize += adds.size();
		if (removes != null)
			pathSize += removes.size();

		TreePath pathArray[] = new TreePath[pathSize];
		boolean[] boolArray = new boolean[pathSize];

		int i = 0;
		if (adds != null) {
			for (TreePath path : adds) {
				pathArray[i] = path;
				boolArray[i] = true; // selected
				i++;
			}
		}

		if (removes != null) {
			for (TreePath path : removes) {
				pathArray[i] = path;
				boolArray[i] = false; // not selected
				i++;
			}
		}

		if (pathArray.length == 0)
			return;

		TreeSelectionEvent evt = new TreeSelectionEvent(this, pathArray, boolArray, oldLead, newLead);

		notifySelectionListeners(evt);
	}

	/**
	 * Listeners are called in registration order, starting with this instance itself.
	 */
	private void notifySelectionListeners(TreeSelectionEvent evt) {
		for (TreeSelectionListener l : selectionListeners) {
			l.valueChanged(evt);
		}
	}

	/**
	 * Returns null, not an empty array, for an empty list, so getSelectionPaths is null when
	 * nothing is selected.
	 */
	private TreePath[] getPathArray(List<TreePath> list) {
		if (list.isEmpty()) {
			return null;
		}
		TreePath[] paths = new TreePath[list.size()];
		int i = 0;

		for (TreePath path : list) {
			paths[i++] = path;
		}
		return paths;

	}

	/**
	 * Clears first, which sends a removal event, then selects each object's tree path through the
	 * tree in SelectionManager's order.
	 */
	private void _updateSelection() {
		clearSelection();
		List<SelectableSceneObject> objs = SelectionManager.getSelectedObjects();
		Iterator<SelectableSceneObject> itr = objs.iterator();
		while (itr.hasNext()) {
			_selectObject(itr.next());
		}
	}

	private void _selectObject(SelectableSceneObject obj) {
		screenTree.addSelectionPath(obj.getTreePath());
	}

	/**
	 * The outgoing flag is false only while the rebuild runs.
	 */
	public void updateObjectSelection() {
		this.outgoingEventsEnabled = false;
		_updateSelection();
		this.outgoingEventsEnabled = true;
	}

	public String getHandlerName() {
		return getClass().getSimpleName();
	}

	/**
	 * These three event classes are what getEventFilters reports to EventManager.
	 */
	Class<?>[] FILTER = { SelectionEvents.ObjectSelectedEvent.class, SelectionEvents.ObjectsDeselectedEvent.class,
			SelectionEvents.WidgetSelectionRefreshEvent.class };

	public Class<?>[] getEventFilters() {
		return FILTER;
	}

	/**
	 * Both selection and deselection events rebuild the whole selection from SelectionManager
	 * rather than applying a single change.
	 */
	public void handleEvent(Event evt) throws Exception {

		if (evt instanceof SelectionEvents.ObjectSelectedEvent) {
			if (!incomingEventsEnabled)
				return;

			outgoingEventsEnabled = false;
			_updateSelection();
			outgoingEventsEnabled = true;
		} else if (evt instanceof SelectionEvents.ObjectsDeselectedEvent) {
			if (!incomingEventsEnabled)
				return;

			outgoingEventsEnabled = false;
			_updateSelection();
			outgoingEventsEnabled = true;
		}

		else if (evt instanceof SelectionEvents.WidgetSelectionRefreshEvent) {
			updateObjectSelection();
		}

	}

}
