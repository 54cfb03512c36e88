/*
 * Represents one widget in the screen tree, holding nodes for its Widget children and reacting to
 * scene events whose object is its widget. Each node registers itself with the event manager on
 * construction and unregisters in destroy, which also destroys its whole subtree. createNodeTree
 * builds a full subtree for a newly added widget, while rebuild recreates only the direct child
 * nodes. Drag and drop resolves dragged nodes back to scene objects by name through the scene
 * manager and asks the widget to adopt them; the tree picks up that change only through the
 * children-added event.
 */
package com.microchip.gfx.composer.screen.tree;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.select.SelectionEvents;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.common.gfxtree.GFXTreeNode;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScreenTreeWidgetNode extends GFXTreeNode implements EventHandler {

	/**
	 * Public so the layer node's reorder comparator can read each child node's widget.
	 */
	public Widget widget;
	/**
	 * Package-private so createNodeTree can fill a new node's list directly while building a
	 * subtree.
	 */
	List<ScreenTreeWidgetNode> children;
	
	public ScreenTreeWidgetNode(ScreenTreeModel model, Widget widget) {
		this.widget = widget;
		setModel(model);
		children = new ArrayList<ScreenTreeWidgetNode>();
		
		EventManager.addHandler(this);
	}
	
	@Override
	public void destroy() {
		for (ScreenTreeWidgetNode node : children) {
			node.destroy();
		}
		parent = null;
		children.clear();

		EventManager.removeHandler(this);
	}

	public String getLabel() {
		return widget.getName();
	}

	@Override
	public String getID() {
		return widget.getName();
	}

	/**
	 * Renames the widget itself, because both the ID and the label are read from the widget name.
	 */
	public void setID(String id) {
		widget.setName(id);
		if (getModel() != null) {
			getModel().notifyNodeStructureChanged(this);
		}
	}
	
	public boolean getSelected() {
		return SelectionManager.getSelectedObjects().contains(widget);
	}

	/**
	 * The icon comes from the widget's factory, so all widgets made by one factory share it.
	 */
	public BufferedImage getIcon() {
		return widget.getFactory().getIcon();
	}
	
	public void setIcon(BufferedImage icon) {
		// do nothing -- icon set by factory
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}
	
	public int getChildCount() {
		return children.size();
	}

	public GFXTreeNode getChildAtIndex(int idx) {
		return children.get(idx);
	}

	public int getIndexOfChild(GFXTreeNode node) {
		return children.indexOf(node);
	}

	public boolean canDrag() {
		return true;
	}
	
	/**
	 * One failing node rejects the whole drop, and an empty list is accepted. Nodes are resolved
	 * by name, so a node whose name finds no Widget in the scene fails the first test.
	 */
	public boolean canAcceptDrop(List<GFXTreeNode> nodes) {
		//lets check we allow this drop.
		for (GFXTreeNode node : nodes) {
		
			//get the node id -- which is the same as the object ID;
			String id = node.getID();
			SceneObject obj = SceneManager.findObject(id);
			if ((obj == null) || !(obj instanceof Widget) ||   //failed test 1
				( obj == widget ) ||                            //failed test 2
				SceneObject.isAncestorOf((Widget)obj, widget) ||//failed test 3
				  widget.hasChild((Widget)obj)) { //failed test 4. Can't drop if already child! 
				return false; //we don't allow the drop.
			}
		}
		return true;
	}
	
	/**
	 * Unlike canAcceptDrop, unresolved or non-widget nodes are skipped silently, and the result is
	 * always true. This node's children list is not changed here; it changes only when handleEvent
	 * later gets a children-added event for this widget.
	 */
	public boolean acceptDrop(List<GFXTreeNode> nodes) {
		List<SceneObject> objs = new ArrayList<SceneObject>();
		for (GFXTreeNode node : nodes) {

			//get the node id -- which is the same as the object ID;
			String id = node.getID();
			SceneObject obj = SceneManager.findObject(id);
			if ((obj != null) && (obj instanceof Widget)) {
				objs.add(obj);
			}
		}
		widget.addChildren(objs, true);
		return true;
	}
	
	public List<GFXTreeNode> getVisibleChildren() {
		List<GFXTreeNode> visibleChildren = new ArrayList<GFXTreeNode>();
		for (ScreenTreeWidgetNode child : children) {
			if (child.getVisible()) {
				visibleChildren.add(child);
			}
		}
		return visibleChildren;
	}
	
	/**
	 * Scans every child and remembers the last visible one; with children a (visible), b (visible)
	 * and c (hidden) only b gives true, and a non-widget node or one that is not a child gives
	 * false.
	 */
	public boolean isLastVisibleChild(GFXTreeNode node) {
		GFXTreeNode lastChild = null;
		
		if ((node == null) || 
			 !(node instanceof ScreenTreeWidgetNode)) return false;
		
		ScreenTreeWidgetNode widgetNode = (ScreenTreeWidgetNode)node;
		
		if (!children.contains(widgetNode)) return false;
		
		for (GFXTreeNode child : children) {
			if (child.getVisible()) {
				lastChild = child;
			}
		}
		return (node == lastChild);
	}

	/**
	 * Builds one level only: each new node covers a direct Widget child, in the widget's child
	 * order, and has no child nodes of its own. The old nodes are destroyed first so their
	 * handlers are unregistered.
	 */
	public void rebuild() {
		for (ScreenTreeWidgetNode widgetNode : children) {
			widgetNode.destroy();
		}
		children.clear();
		
		for (SceneObject obj : widget.getChildren()) {
			if (!(obj instanceof Widget)) continue;
			Widget wgt = (Widget)obj;
			ScreenTreeWidgetNode widgetNode = new ScreenTreeWidgetNode((ScreenTreeModel)model, wgt);
			children.add(widgetNode);
			widgetNode.setParent(this);
		}
		model.notifyNodeStructureChanged(this);		
	}
	
	public String getHandlerName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * Every node registers itself, so each of these events reaches every live node; handleEvent
	 * keeps only those whose object is this node's widget.
	 */
	Class<?>[] FILTER = { 
			SceneEvents.SceneObjectChildrenAddedEvent.class,
			SceneEvents.SceneObjectAboutToRemoveChildEvent.class,
			SceneEvents.SceneObjectRenamedEvent.class, 
			SceneEvents.SceneObjectChildrenReorderedEvent.class,
			SelectionEvents.SelectEvent.class	
	};
	
	public Class<?>[] getEventFilters() {
		return FILTER;
	}

	// builds a node for the widget and, recursively, for all of its children
	static ScreenTreeWidgetNode createNodeTree(ScreenTreeModel model, GFXTreeNode parent, Widget obj) {
		// Like rebuild(), this skips children of the widget that are not themselves Widgets.
		ScreenTreeWidgetNode widgetNode = new ScreenTreeWidgetNode(model, obj);
		// Only the parent link is set here; the caller must add the returned node to its own
		// children list, as both event handlers do.
		widgetNode.setParent(parent);
		// expanded, as the nodes of widgets added one by one are
		widgetNode.expand(false);
		// Recursion goes as deep as the widget nesting, and each node made along the way registers
		// its own event handler.
		for (SceneObject childObj : obj.getChildren()) {
			if (!(childObj instanceof Widget)) continue;
			widgetNode.children.add(
					createNodeTree(model, widgetNode, (Widget)childObj));
		}
		return widgetNode;
	}
	
	public void handleEvent(Event evt) throws Exception {
		if (evt instanceof SceneEvents.SceneObjectChildrenAddedEvent) {
			SceneEvents.SceneObjectChildrenAddedEvent addEvt = (SceneEvents.SceneObjectChildrenAddedEvent)evt;
			// Additions to other widgets are handled by their own nodes or by a layer node.
			if (addEvt.object != widget) return;
			
			for (SceneObject obj : addEvt.objects) {
				if (!(obj instanceof Widget)) continue;
				children.add(createNodeTree((ScreenTreeModel)model, this, (Widget)obj));
			}
			
			expandAll();
			model.notifyTreeStructureChanged();
			EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
		}
		else if (evt instanceof SceneEvents.SceneObjectAboutToRemoveChildEvent) {
			SceneEvents.SceneObjectAboutToRemoveChildEvent rmEvt = (SceneEvents.SceneObjectAboutToRemoveChildEvent)evt;
			if (rmEvt.object != widget) return;
			
			// Matches by name, so the first node whose widget name equals the removed child's name
			// goes. The break right after remove is needed, since continuing the for-each over the
			// changed list would throw ConcurrentModificationException.
			for (ScreenTreeWidgetNode node : children) {
				if (node.getID().equals(rmEvt.child.getName())) {
					children.remove(node);
					node.setParent(null);
					node.destroy();
					break;
				}
			}
			model.notifyTreeStructureChanged();
			EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
		}
		else if (evt instanceof SceneEvents.SceneObjectRenamedEvent) {
			SceneEvents.SceneObjectRenamedEvent objEvt = (SceneEvents.SceneObjectRenamedEvent)evt;
			// Only a rename of this node's own widget changes its row, so other renames are
			// ignored.
			if (objEvt.object != widget) return;
			model.notifyNodeStructureChanged(this);
			EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
		}
		else if (evt instanceof SceneEvents.SceneObjectChildrenReorderedEvent) {
			SceneEvents.SceneObjectChildrenReorderedEvent objEvt = (SceneEvents.SceneObjectChildrenReorderedEvent)evt;
			if (objEvt.object != widget) return;
			// reorder the child nodes to match the widget's child order, as the layer node does
			Collections.sort(children, new Comparator<ScreenTreeWidgetNode>() {
				@Override
				public int compare(ScreenTreeWidgetNode o1, ScreenTreeWidgetNode o2) {
					// Each comparison looks up both widgets' current positions among this widget's
					// children; indices 1 and 3 give a negative result, so o1 stays before o2.
					return Integer.compare(widget.getChildIndex(o1.widget), widget.getChildIndex(o2.widget));
				}
			});
			model.notifyTreeStructureChanged();
			EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
		}
		else if (evt instanceof SelectionEvents.SelectEvent) {
			// Selection changes only affect highlighting, so a repaint is asked for instead of a
			// structure change; every live node reacts, so one selection event yields one repaint
			// request per node.
			model.notifyRepaintNeeded();
			EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
		}
	}
}
