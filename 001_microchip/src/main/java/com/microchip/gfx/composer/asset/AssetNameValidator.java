package com.microchip.gfx.composer.asset;

import com.microchip.gfx.common.property.model.Property;
import com.microchip.gfx.common.property.model.Validator;

/**
 * Validate a new asset name: it must be unchanged, or a valid asset name
 * that no other asset uses.
 *
 */
public class AssetNameValidator extends Validator<String> {
	/**
	 * The property's current value must be a non-null String. Whitespace is trimmed only for the
	 * unchanged-name test. A name already used by another asset fails before the format check.
	 */
	@Override
	public boolean validate(String newName) {
		if(newName == null || newName.isEmpty()) {
			return false;
		}

		Property prop = getProperty();
		String oldName = (String)prop.getValue();
		
		if(oldName.trim().equals(newName.trim())) {
			return true;
		}

		Asset ast = AssetManager.getAssetByName(newName);
		
		if(ast != null) {
			return false;
		}

		NameValidator.Result res = new NameValidator.Result();
		res = NameValidator.validateAssetName(newName);
		return res.valid;
		
	}
}
