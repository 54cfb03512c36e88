/*
 * Predicate reporting whether a value of type T is acceptable.
 */
package com.microchip.gfx.lecommon.property.model;

public interface Validator<T> {

    public boolean validate(T value);

}
