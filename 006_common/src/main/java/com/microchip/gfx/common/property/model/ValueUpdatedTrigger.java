package com.microchip.gfx.common.property.model;

/**
 * Trigger for updating a value.
 *
 * @param <T> Type of the value.
 */
public abstract class ValueUpdatedTrigger<T> extends Trigger {
    /**
     * Creates a trigger to update a value.
     *
     * @param id Name of the trigger to create.
     */
    public ValueUpdatedTrigger(String id) {
        // Triggers with the same ID are equal, so a second trigger registered under an existing ID
        // can be treated as a duplicate.
        super(id);
    }

    /**
     * Called when a value is updated.
     *
     * @param oldValue Old value before the update.
     * @param newValue New value for the update.
     */
    public abstract void valueUpdated(T oldValue, T newValue);
}
