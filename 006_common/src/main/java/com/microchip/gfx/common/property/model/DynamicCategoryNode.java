package com.microchip.gfx.common.property.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * A dynamic category of properties that can dynamically add and remove child
 * category items.
 *
 * @param <T> The dynamic category item type.
 */
public abstract class DynamicCategoryNode<T extends DynamicCategoryItem> extends CategoryNode {
    /**
     * Items are kept in creation order; rebuild adds and removes only at the end.
     */
    public List<T> items;
    
    /**
     * Creates an instance of the {@code DynamicCategoryNode} class.
     * 
     * @param model The parent property model.
     * @param id The ID used for the category node. Refer to {@link CategoryNode}.
     * @param text The display text used for the category node. Refer to {@link CategoryNode}.
     */
    public DynamicCategoryNode(PropertyModel model, String id, String text) {
        super(model, id, text);
        this.items = new ArrayList<>();
    }
    
    /**
     * Rebuilds the categories based on the new number of desired categories
     * specified in the {@code count} parameter.
     * 
     * @param count The number of categories needed.
     */
    public void rebuild(int count) {
        // For example, 5 items rebuilt to 3 destroys items 4 and 3; rebuilt to 7 creates items
        // with IDs 5 and 6.
        int delta = count - items.size();
        if (delta < 0) {
            while (items.size() > count) {
                // Destroy the model entries.
                Iterator<BaseNode> nodes = getPropertyIterator();
                // The last item goes first, so the remaining items keep their indices.
                T item = items.get(items.size() - 1);
                item.destroy();
                while (nodes.hasNext()) {
                    BaseNode node = nodes.next();
                    // Matches the item's group by identity and removes it through the iterator to
                    // avoid concurrent modification.
                    if (node == item.group) {
                        nodes.remove();
                        break;
                    }
                }
                items.remove(item);
            }
        }
        else if (delta > 0) {
            // Create the model entries.
            while (items.size() < count) {
                items.add(createItem(items.size()));
            }
        }
        // Unlike the parent class, there is no null check; rebuilding without a model throws.
        getModel()._notifyListeners();
    }
    
    /**
     * Creates an item of the desired category type, and automatically
     * includes it under the dynamic category settings.
     * 
     * @param id The ID of the item.
     * @return The category item.
     */
    public abstract T createItem(final int id);
    
    /**
     * Reading and writing are empty here, so dynamic items are not persisted through this node.
     */
    @Override
    public void readData(JSONObject obj) throws Exception {}
    
    @Override
    public void writeData(JSONObject obj) throws Exception {}
}
