/*
 * Holds an ordered list of categories, each holding property nodes, and provides lookup, row
 * counting, change notification and serialization over them. Lookups by id scan categories in
 * insertion order and return the first match. Every property update is fanned out to all
 * registered listeners. Saving adds one "Properties" child under the given parent and passes it to
 * each category. Loading reads that child back through the categories already present, so
 * categories must be added before readData is called. copyTo chains the two through a temporary
 * node, and history events go to the history interface only when one was supplied.
 */
package com.microchip.gfx.lecommon.property.model;

import com.microchip.gfx.lecommon.history.HistoryState;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PropertyModel {

    /**
     * Receives no details of what changed, so listeners must query the model again.
     */
    public interface Listener {
        public void modelChanged();
    }

    public interface Owner {
        public PropertyModel getPropertyModel();

        public void modelPropertyModified();
    }

    /**
     * getType defaults to Open, so subclasses override it only to report Help.
     */
    public static abstract class ButtonAction {

        public enum Type {
            Open,
            Help
        }

        public abstract void handleButtonAction();

        public Type getType() {
            return Type.Open;
        }
    }

    private static class Dependency {
        Property target;
        Property dependent;
    }

    Owner _owner;
    List<PropertyModel.Dependency> _dependencies;
    /**
     * A set, so registering the same listener twice yields one notification, in no fixed order.
     */
    Set<PropertyModel.Listener> _modelListeners;
    /**
     * Insertion order here decides lookup precedence and the order categories are written and
     * read.
     */
    List<CategoryNode> _categories;
    Component _component;
    HistoryState.HistoryInterface history;

    public PropertyModel(Owner owner, HistoryState.HistoryInterface historyIntf) {
        _owner = owner;
        _categories = new LinkedList<CategoryNode>();
        _modelListeners = new HashSet<PropertyModel.Listener>();
        _dependencies = new ArrayList<PropertyModel.Dependency>();
        history = historyIntf;
    }

    /**
     * Destroys every entry of every category but leaves the category lists in place.
     */
    public void destroy() {
        for (CategoryNode cat : _categories) {
            for (BaseNode entry : cat._properties) {
                entry.destroy();
            }
        }
    }

    public Owner getOwner() {
        return _owner;
    }

    public void addHistoryEvent(HistoryState.Event evt) {
        // Without a history interface, events are silently dropped.
        if (history != null) {
            history.addEvent(evt);
        }
    }

    public Component getComponent() {
        return _component;
    }

    public void setComponent(Component c) {
        // Null is ignored, so once a component is set it cannot be cleared through this method.
        if (c != null && c != _component) {
            _component = c;
        }
    }

    /**
     * Returns the first match in category order, so an equal id in a later category is shadowed,
     * and returns null when none matches.
     */
    public Property getProperty(String id) {
        Iterator<CategoryNode> catItr = _categories.iterator();
        while (catItr.hasNext()) {
            CategoryNode cat = catItr.next();
            Property property = cat.findProperty(id);
            if (property != null) {
                return property;
            }
        }
        return null;
    }

    /**
     * An existing id wins: that category is returned and the new name is ignored.
     */
    public CategoryNode addCategory(String id, String name) {
        CategoryNode cat = findCategory(id);
        if (cat != null) {
            return cat;
        }

        CategoryNode newCat = new CategoryNode(this, id, name);
        _categories.add(newCat);
        return newCat;
    }

    public void addCategory(CategoryNode cat) {
        if (cat == null) {
            return;
        }

        // A null category or a duplicate id is silently skipped, and the passed object is not
        // added.
        if (findCategory(cat.getID()) != null) {
            return;
        }

        _categories.add(cat);
    }

    public CategoryNode findCategory(String id) {
        Iterator<CategoryNode> catItr = _categories.iterator();
        while (catItr.hasNext()) {
            CategoryNode cat = catItr.next();

            if (cat.getID().equals(id)) {
                return cat;
            }
        }
        return null;
    }

    /**
     * Counts table rows: one per visible category header, plus, when visibleOnly is set and the
     * category is expanded, one per visible single entry and one per visible group header, plus
     * the group's count when that group is expanded. Example: an expanded category holding one
     * visible property and an expanded group of three gives 1+1+1+3 = 6 with visibleOnly true, and
     * 1 with it false.
     */
    public int getPropertyCount(boolean visibleOnly) {
        int count = 0;

        Iterator<CategoryNode> catItr = _categories.iterator();
        while (catItr.hasNext()) {
            CategoryNode cat = catItr.next();

            if (!cat.checkVisible()) {
                continue;
            }

            count++;

            // entries are only counted for expanded categories when visibleOnly is set
            if (!visibleOnly || !cat._expanded) {
                continue;
            }

            Iterator<BaseNode> entItr = cat.getPropertyIterator();
            while (entItr.hasNext()) {
                BaseNode ent = entItr.next();

                if (!ent.checkVisible()) {
                    continue;
                }

                if (ent.isGroup()) {
                    GroupNode grp = (GroupNode) ent;
                    count++; // header

                    if (grp.getExpanded()) {
                        count += grp.getPropertyCount();
                    }
                } else {
                    count++;
                }
            }
        }
        return count;
    }

    public Iterator<CategoryNode> getCategoryIterator() {
        return _categories.iterator();
    }

    public void addPropertyModelListener(PropertyModel.Listener l) {
        _modelListeners.add(l);
    }

    public void removePropertyModelListener(PropertyModel.Listener l) {
        _modelListeners.remove(l);
    }

    void _notifyListeners() {
        for (PropertyModel.Listener l : _modelListeners) {
            l.modelChanged();
        }
    }

    /**
     * The property argument is not used; any update notifies every listener.
     */
    public void propertyUpdated(Property property) {
        _notifyListeners();
    }

    /**
     * Copying onto itself is skipped; otherwise the state is written into a throwaway "Dummy" node
     * and read back through the target's own categories.
     */
    public void copyTo(PropertyModel model) {
        if (this == model) {
            return;
        }

        DataNode dummyParent = new DataNode("Dummy");
        writeData(dummyParent);
        model.readData(dummyParent);
    }

    /**
     * A missing "Properties" child counts as success with nothing read; reading stops at the first
     * category that fails and returns its result, leaving later categories unread.
     */
    public OrderedDataModel.LoadResult readData(DataNode parentNode) {

        OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);

        DataNode propertyModelNode = parentNode.getFirstChildByName("Properties");
        if (propertyModelNode == null) {
            return res;
        }

        for (CategoryNode cat : _categories) {
            res = cat.readData(propertyModelNode);
            if (!res.result) {
                return res;
            }
        }

        return res;
    }

    /**
     * Each call adds a new "Properties" child, so writing twice to one parent leaves two, and
     * readData uses only the first.
     */
    public void writeData(DataNode parentNode) {

        DataNode propertyModelNode = new DataNode("Properties");
        parentNode.addChild(propertyModelNode);

        for (CategoryNode cat : _categories) {
            cat.writeData(propertyModelNode);
        }
    }
}
