/*
 * Accepts or rejects a candidate value; Property.setValue refuses any value that fails.
 */
package com.microchip.gfx.common.property.model;

public interface Validator<T> {
	boolean validate(T source);
}
