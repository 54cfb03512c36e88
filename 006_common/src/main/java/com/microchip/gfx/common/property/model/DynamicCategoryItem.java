package com.microchip.gfx.common.property.model;

/**
 * An item of a {@link DynamicCategoryNode}. The properties of the item are
 * held by one group node, which the category removes along with the item.
 */
public class DynamicCategoryItem {

    /**
     * The group holding the properties of this item, added to the dynamic
     * category.
     */
    public final GroupNode group;

    /**
     * Creates an instance of the {@code DynamicCategoryItem} class.
     *
     * @param group The group holding the properties of this item.
     */
    public DynamicCategoryItem(GroupNode group) {
        // The field is final, so destroy always acts on the group passed in here.
        this.group = group;
    }

    /**
     * Destroys the properties of the item's group before the group is removed.
     */
    public void destroy() {
        group.destroy();
    }
}
