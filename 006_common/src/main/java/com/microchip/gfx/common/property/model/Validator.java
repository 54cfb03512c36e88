package com.microchip.gfx.common.property.model;

/**
 * Validator for a specified property type.
 *
 * @param <T> Type of the value to validate.
 */
public abstract class Validator<T> {
    private Property property;

    /**
     * Sets the specified property for this validator.
     *
     * @param prop Property to set.
     */
    void setProperty(Property prop) {
        // Package-private, so only classes in the model package attach a validator to its
        // property.
        property = prop;
    }

    /**
     * Gets the associated property.
     *
     * @return Associated property.
     */
    public Property getProperty() {
        return property;
    }

    /**
     * Determines if the specified value is valid.
     *
     * @param value Value to validate.
     * @return True if the value is valid; else false.
     */
    public abstract boolean validate(T value);
}
