package com.microchip.gfx.common.property.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * A category entry used for storing both individual property entries, as well
 * as property groups.
 * 
 */
public class CategoryNode extends BaseNode {
    /**
     * Holds single properties and groups in insertion order and starts expanded.
     */
    String text;
    List<BaseNode> _properties;
    boolean _expanded;
    
    /**
     * Creates an instance of the {@code CategoryNode} class.
     * 
     * @param model The parent property model.
     * @param id The ID used for the category node.
     * @param text The display text used for the category node.
     */
    public CategoryNode(PropertyModel model, final String id, final String text) {
        super(model);
        _id = id;
        this.text = text;
        _properties = new ArrayList<>();
        _expanded = true;
    }
    
    /**
     * Propagates the model to all children first, so the tree shares one model.
     */
    @Override
    public void setModel(PropertyModel model) {
        for (BaseNode node : _properties) {
            node.setModel(model);
        }
        super.setModel(model);
    }
    
    /**
     * Gets the display text used for this category node.
     * 
     * @return The display text.
     */
    public String getText() {
        return text;
    }
    
    /**
     * Sets the display text used for this category node.
     * 
     * @param text The display text.
     */
    public final void setText(final String text) {
        this.text = text;
    }
    
    /**
     * Gets the expanded state of the node.
     * 
     * @return True if expanded, and false if otherwise.
     */
    public boolean getExpanded() {
        return _expanded;
    }
    
    /**
     * Sets the expanded state of the node.
     * 
     * @param b True if expanded, and false if otherwise.
     */
    public void setExpanded(boolean b) {
        _expanded = b;
        if (getModel() != null) {
            getModel()._notifyListeners();
        }
    }
    
    /**
     * Checks to see if this node is allowed to be visible.
     * 
     * @return True if the node is visible, and false if otherwise.
     */
    @Override
    public boolean checkVisible() {
        // A category with no visible children, including an empty one, is hidden regardless of its
        // own dependencies.
        boolean vis = false;
        for (BaseNode node : _properties) {
            if (node.checkVisible()) {
                vis = true;
            }
        }
        if (!vis) {
            return false;
        }
        return super.checkVisible();
    }
    
    @Override
    public int getPropertyCount() {
        return _properties.size();
    }
    
    /**
     * Gets an iterator containing concrete property entries (single properties or groups).
     * 
     * @return The property iterator.
     */
    public Iterator<BaseNode> getPropertyIterator() {
        return _properties.iterator();
    }
    
    @Override
    public Property findProperty(final String id) {
        Iterator<BaseNode> propItr = _properties.iterator();
        while (propItr.hasNext()) {
            BaseNode ent = propItr.next();
            Property prop = ent.findProperty(id);
            if (prop != null) {
                return prop;
            }
        }
        return null;
    }
    
    @Override
    public boolean containsProperty(final Property property) {
        Iterator<BaseNode> propItr = _properties.iterator();
        while (propItr.hasNext()) {
            BaseNode ent = propItr.next();
            if (ent.containsProperty(property)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Adds a property to the current node.
     * 
     * @param property The property to add.
     * @return The newly added property bridge object.
     */
    public SingleNode addProperty(final Property property) {
        // Duplicates are matched by identity through children; a duplicate returns null and
        // nothing is added.
        if (containsProperty(property)) {
            return null;
        }
        // The child takes the current model; null is allowed and listeners are then not notified.
        SingleNode prop = new SingleNode(getModel(), property);
        _properties.add(prop);
        if (getModel() != null) {
            getModel()._notifyListeners();
        }
        return prop;
    }

    @Override
    public boolean removeProperty(String id) {
        Iterator<BaseNode> propItr = _properties.iterator();
        while (propItr.hasNext()) {
            BaseNode ent = propItr.next();
            // Stops at the first child that removed the ID; removing from the list here is safe
            // only because the loop returns immediately afterwards.
            if (ent.removeProperty(id)) {
                if (ent instanceof SingleNode) {
                    _properties.remove(ent);
                    if (getModel() != null) {
                        getModel()._notifyListeners();
                    }
                } else if (ent instanceof GroupNode) {
                    // A group is dropped only once its count of visible properties reaches zero,
                    // so a group holding only hidden properties is also removed.
                    if (ent.getPropertyCount() == 0) {
                        _properties.remove(ent);
                        if (getModel() != null) {
                            getModel()._notifyListeners();
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearProperties() {
        // Clears children without calling destroy on them.
        _properties.clear();
        if (getModel() != null) {
            getModel()._notifyListeners();
        }
    }
    
    /**
     * Adds a new empty property group to this category node.
     * 
     * @param id The group ID.
     * @param text The group display text.
     * @return The newly created group entry.
     */
    public GroupNode addPropertyGroup(final String id, final String text) {
        GroupNode grp = new GroupNode(getModel(), id, text);
        _properties.add(grp);
        if (getModel() != null) {
            getModel()._notifyListeners();
        }
        return grp;
    }
    
    /**
     * Adds a programatically generated group entry to this category node.
     * 
     * @param node The group entry.
     */
    public void addPropertyGroup(GroupNode node) {
        _properties.add(node);
        if (getModel() != null) {
            getModel()._notifyListeners();
        }
    }

    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        for (BaseNode node : _properties) {
            node.readData(obj);
        }
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        // An empty category writes nothing to the JSON object.
        if (_properties.isEmpty()) {
            return;
        }
        // Write the sub-nodes.
        for (BaseNode node : _properties) {
            node.writeData(obj);
        }
    }
}
