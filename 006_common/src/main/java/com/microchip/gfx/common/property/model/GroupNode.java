package com.microchip.gfx.common.property.model;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;

import org.json.JSONObject;

/**
 * A group entry for holding a collective list of properties. The properties
 * can be collapsed into a single entry if desired.
 * 
 */
public class GroupNode extends BaseNode {
    List<SingleNode> _properties;
    CategoryNode parent;
    boolean _expanded;
    PropertyModel.ButtonAction _buttonAction;
    String text;
    
    /**
     * Creates an instance of the {@code GroupNode} class.
     * 
     * @param model The parent property model.
     * @param id The ID used for the group.
     * @param text The display text used for the group.
     */
    public GroupNode(PropertyModel model, String id, String text) {
        super(model);
        _id = id;
        _properties = new ArrayList<>();
        _expanded = false;
        this.text = text;
        _buttonAction = null;
    }
    
    @Override
    public void setModel(PropertyModel model) {
        for (SingleNode node : _properties) {
            node.setModel(model);
        }
        super.setModel(model);
    }

    /**
     * Destroys the children but leaves them in the list.
     */
    @Override
    public void destroy() {
        for (SingleNode prop : _properties) {
            prop.destroy();
        }
    }
    
    @Override
    public boolean isGroup() {
        return true;
    }
    
    /**
     * Gets the display text used for this group.
     * 
     * @return The display text.
     */
    public String getText() {
        return text;
    }
    
    /**
     * Sets the display text used for this group.
     * 
     * @param text The display text.
     */
    public final void setText(final String text) {
        this.text = text;
    }
    
    /**
     * Gets the expanded state of the node. If the node is expanded, all the 
     * properties contained inside the group can be visible.
     * 
     * @return True if expanded, and false if otherwise.
     */
    public boolean getExpanded() {
        return _expanded;
    }
    
    /**
     * Sets the expanded state of the node. If expanded, all the properties 
     * contained inside the group can be visible.
     * 
     * @param b True if expanded, and false if otherwise.
     */
    public void setExpanded(boolean b) {
        _expanded = b;
        // Assumes a model is set; unlike CategoryNode this throws when the model is null.
        getModel()._notifyListeners();
    }
    
    @Override
    public boolean checkVisible() {
        // A group whose properties are all hidden, or an empty group, is itself hidden.
        boolean vis = false;
        for (SingleNode node : _properties) {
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
        // Counts only visible properties, so this can be smaller than the stored list, which
        // getProperty indexes.
        int count = 0;
        for (BaseNode prop : _properties) {
            if (prop.checkVisible()) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Gets the property bridge entry.
     * 
     * @param idx The property index.
     * @return The property bridge entry.
     */
    public SingleNode getProperty(final int idx) {
        // An out-of-range index returns null instead of throwing.
        if (idx < 0 || idx >= _properties.size()) {
            return null;
        }
        return _properties.get(idx);
    }
    
    @Override
    public boolean containsProperty(final Property property) {
        Iterator<SingleNode> itr = _properties.iterator();
        while (itr.hasNext()) {
            SingleNode p = itr.next();
            if (p.getProperty() == property) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public Property findProperty(final String id) {
        Iterator<SingleNode> itr = _properties.iterator();
        while (itr.hasNext()) {
            SingleNode p = itr.next();
            // Compares the property's own ID; a property with a null ID throws here.
            if (p.getProperty().getID().equals(id)) {
                return p.getProperty();
            }
        }
        return null;
    }
    
    /**
     * Adds a property to this property group.
     * 
     * @param property The property to add.
     * @return The newly added property bridge object.
     */
    public SingleNode addProperty(final Property property) {
        // A duplicate is detected by reference identity and returns null.
        if (containsProperty(property)) {
            return null;
        }
        SingleNode prop = new SingleNode(getModel(), property);
        _properties.add(prop);
        // Requires a model; there is no null check, unlike CategoryNode.
        getModel()._notifyListeners();
        return prop;
    }
    
    @Override
    public boolean removeProperty(final String id) {
        // Removes only the first match and returns immediately, which avoids concurrent
        // modification.
        for (SingleNode prop : _properties) {
            // Compares the node's ID, not the wrapped property's ID as findProperty does.
            if (prop.getID().equals(id)) {
                _properties.remove(prop);
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void clearProperties() {
        _properties.clear();
        getModel()._notifyListeners();
    }
    
    /**
     * Gets a list of currently valid properties in this group.
     * 
     * @return A list containing the valid properties.
     */
    public List<BaseNode> getValidProperties() {
        List<BaseNode> props = new ArrayList<>();
        for (BaseNode prop : _properties) {
            if (prop.checkVisible()) {
                props.add(prop);
            }
        }
        return props;
    }
    
    /**
     * Gets a summary rendering of the visible properties in this group,
     * built from their string values.
     * 
     * @param maxWidth The maximum width of any summary text.
     * @param maxHeight The maximum height of any summary text.
     * @return A summary rendering of this group.
     */
    public Component getSummaryComponent(final int maxWidth, final int maxHeight) {
        JLabel summary = new JLabel();
        summary.setText(getSummary());
        return summary;
    }
    
    /**
     * Gets a text-based summary of all the properties containing items in this
     * group.
     * 
     * @return The group summary.
     */
    public String getSummary() {
        // Joins non-empty values of visible properties, for example values "a" and "b" give
        // "[a,b]", while no values give "".
        String summary = "";
        for (SingleNode node : _properties) {
            if (!node.checkVisible()) {
                continue;
            }
            String propString = node.getProperty().toString();
            if (propString != null && !propString.isEmpty()) {
                if (summary.isEmpty()) {
                    summary = propString;
                }
                else {
                    summary += "," + propString;
                }
            }
        }
        if (!summary.isEmpty()) {
            summary = "[" + summary + "]";
        }
        return summary;
    }
    
    /**
     * Gets the button action corresponding with this group.
     * 
     * @return The button action object.
     */
    public PropertyModel.ButtonAction getButtonAction() {
        return _buttonAction;
    }
    
    /**
     * Sets the button action corresponding with this group.
     * 
     * @param action The button action object.
     */
    public void setButtonAction(final PropertyModel.ButtonAction action) {
        _buttonAction = action;
    }
    
    @Override
    public void readData(JSONObject obj) throws Exception {
        for (BaseNode node : _properties) {
            node.readData(obj);
        }
    }

    @Override
    public void writeData(JSONObject obj) throws Exception {
        if (_properties.isEmpty()) {
            return;
        }
        for (BaseNode node : _properties) {
            node.writeData(obj);
        }
    }
}
