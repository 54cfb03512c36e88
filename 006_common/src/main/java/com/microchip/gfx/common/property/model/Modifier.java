package com.microchip.gfx.common.property.model;

/**
 * Modifier for a specified property type. A property with a modifier stores
 * the modified value instead of the value it was given, for example to clamp
 * it to a range.
 *
 * @param <T> Type of the value to modify.
 */
public interface Modifier<T> {

    /**
     * Gets the value to store in place of the new value.
     *
     * @param oldValue The value stored before the change.
     * @param newValue The value being set.
     * @return The value to store.
     */
    T modify(T oldValue, T newValue);
}
