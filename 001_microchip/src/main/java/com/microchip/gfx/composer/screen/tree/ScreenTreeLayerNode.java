/*
 * Mirrors one layer's widgets as nodes of the screen tree and keeps them in step with the scene
 * through the event manager. The constructor registers the node as a handler and destroy
 * unregisters it, recursing into its widget nodes, so a node dropped without destroy keeps
 * receiving events. Scene events are acted on only when their object is this node's layer: added
 * widgets get whole node subtrees, a removed child's node is destroyed, and a reorder re-sorts the
 * nodes by the layer's child indices. Each handled change notifies the tree model and raises a
 * scene repaint.
 */
package com.microchip.gfx.composer.screen.tree;

import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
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

public class ScreenTreeLayerNode extends GFXTreeNode implements EventHandler {

	public Layer layer;
	/**
	 * Holds only widget nodes; rebuild fills it in the layer's child order, and added widgets are
	 * appended at the end until a reorder event sorts it again.
	 */
	private List<ScreenTreeWidgetNode> children;

	public ScreenTreeLayerNode(ScreenTreeModel model, Layer layer) {
		this.layer = layer;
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

	/**
	 * Two layer nodes are equal when their layers share a name and belong to the same screen
	 * instance; because indexOf and contains go through equals, a node for another layer with an
	 * equal name on the same screen counts as this node.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScreenTreeLayerNode)) return false;
		
		ScreenTreeLayerNode layerNode = (ScreenTreeLayerNode)o;
		if (getID().equals(layerNode.getID())) {
			if (layer.getScreen() == layerNode.layer.getScreen()) {
				return true;
			}
		}
		
		return false;
	}

	public String getLabel() {
		return layer.getName();
	}

	@Override
	public String getID() {
		return layer.getName();
	}

	/**
	 * The rename goes straight to the layer, since both the ID and the label are read from the
	 * layer name, and the model is told so the row is laid out again.
	 */
	public void setID(String id) {
		layer.setName(id);
		if (getModel() != null) {
			getModel().notifyNodeStructureChanged(this);
		}
	}
	
	/**
	 * Selection is not stored on the node; it is checked against the selection manager each time
	 * the tree asks.
	 */
	public boolean getSelected() {
		return SelectionManager.getSelectedObjects().contains(layer);
	}

	public BufferedImage getIcon() {
		return (BufferedImage) Layer.getIcon().getImage();
	}
	
	public void setIcon(BufferedImage icon) {
		// do nothing -- the shared layer icon is always used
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
	 * Scans every child and remembers the last visible one, so with children a (visible), b
	 * (visible) and c (hidden) only b gives true; a non-widget node or one that is not a child
	 * gives false.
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
	 * Old widget nodes are destroyed first so their handlers are unregistered. Then one node is
	 * made per Widget child of the layer, in layer order, skipping other children; each new node
	 * starts without child nodes of its own.
	 */
	public void rebuild() {
		for (ScreenTreeWidgetNode widgetNode : children) {
			widgetNode.destroy();
		}
		children.clear();
		for (SceneObject obj : layer.getChildren()) {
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
	 * then keeps only those aimed at this layer.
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

	public void handleEvent(Event evt) throws Exception {
		if (evt instanceof SceneEvents.SceneGenericEvent) {
			SceneEvents.SceneObjectGenericEvent scnEvt = (SceneEvents.SceneObjectGenericEvent)evt;
			// Events for any other object are ignored, leaving changes inside widgets to the
			// widget nodes.
			if (scnEvt.object != layer) return;
			
			if (evt instanceof SceneEvents.SceneObjectChildrenAddedEvent) {
				SceneEvents.SceneObjectChildrenAddedEvent addEvt = (SceneEvents.SceneObjectChildrenAddedEvent)evt;
				for (SceneObject obj : addEvt.objects) {
					if (!(obj instanceof Widget)) continue;
					// The widget comes with its children (read from a design or pasted), as it
					// does to a widget node.
					children.add(ScreenTreeWidgetNode.createNodeTree((ScreenTreeModel)model, this, (Widget)obj));
				}	
				expand(true);
				model.notifyNodeStructureChanged(this);
				EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
			}
			else if (evt instanceof SceneEvents.SceneObjectAboutToRemoveChildEvent) {
				SceneEvents.SceneObjectAboutToRemoveChildEvent rmEvt = (SceneEvents.SceneObjectAboutToRemoveChildEvent)evt;
				// Matches by name, so the first node whose widget name equals the removed child's
				// name goes. The break right after remove is needed, since continuing the for-each
				// over the changed list would throw ConcurrentModificationException.
				for (GFXTreeNode node : children) {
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
				SceneEvents.SceneObjectRenamedEvent objEvt = (SceneEvents.SceneObjectRenamedEvent)scnEvt;
				model.notifyNodeStructureChanged(this);
				EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
			}
			else if (evt instanceof SceneEvents.SceneObjectChildrenReorderedEvent) {
				// reorder the widget nodes to match the layer's child order
				Collections.sort(children, new Comparator<ScreenTreeWidgetNode>() {
					@Override
					public int compare(ScreenTreeWidgetNode o1, ScreenTreeWidgetNode o2) {
						// Each comparison looks up both widgets' current positions in the layer;
						// indices 2 and 0 give a positive result, so o1 is placed after o2.
						return Integer.compare(layer.getChildIndex(o1.widget), layer.getChildIndex(o2.widget));
					}
				});
				model.notifyTreeStructureChanged();
				EventManager.raiseEvent(new SceneEvents.SceneRepaintEvent());
			}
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
