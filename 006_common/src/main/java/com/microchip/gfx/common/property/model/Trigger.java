package com.microchip.gfx.common.property.model;

import java.util.Objects;

/**
 * Trigger for notifying an object of a change, identified by an ID.
 */
public abstract class Trigger implements Comparable<Trigger> {
    private String id;

    /**
     * Creates a trigger.
     *
     * @param id The trigger name.
     */
    public Trigger(String id) {
        this.id = id;
    }

    /**
     * Gets the name of the trigger.
     *
     * @return The trigger name.
     */
    public final String getID() {
        return id;
    }

    /**
     * Compares this trigger with the specified trigger by their IDs.
     *
     * @param o The trigger to compare with. This must be nonnull.
     * @return The result of comparing the IDs.
     */
    @Override
    public int compareTo(Trigger o) {
        // Triggers sort by ID, which matches equals, so sorted and hashed collections agree on
        // duplicates.
        return id.compareTo(o.id);
    }

    /**
     * Checks if the specified object is equal to this trigger.
     *
     * @param o Trigger object containing the current value.
     * @return True if the trigger object is equal to this trigger; and false if
     * it is not.
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses only the ID, so two different trigger subclasses with the same ID count as
        // the same trigger.
        if (!(o instanceof Trigger)) {
            return false;
        }
        // Throws when this trigger's ID is null, although hashCode accepts a null ID.
        return (id.equals(((Trigger) o).getID()));
    }

    /**
     * Gets the hash code for this trigger.
     *
     * @return The hash code.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        // Hashing the ID alone keeps hashCode consistent with equals.
        hash = 43 * hash + Objects.hashCode(this.id);
        return hash;
    }
}
