package com.microchip.utils.gac;

/**
 * Name validator class.
 */
public class NameValidator {
	
	/**
	 * Private constructor.
	 */
	private NameValidator() { }
	
	/**
	 * Checks for C language reserved keywords.
	 * @param name Name to check.
	 * @return True if reserved word detected, false otherwise.
	 */
	private static boolean checkReservedWords(String name) {
        // The match is exact and case-sensitive, so "Int" is not treated as reserved.
        switch (name)
        {
            case "auto":
            case "if":
            case "break":
            case "int":
            case "case":
            case "long":
            case "char":
            case "register":
            case "continue":
            case "return":
            case "default":
            case "short":
            case "do":
            case "sizeof":
            case "double":
            case "static":
            case "else":
            case "struct":
            case "entry":
            case "switch":
            case "extern":
            case "typedef":
            case "float":
            case "union":
            case "for":
            case "unsigned":
            case "goto":
            case "while":
            case "enum":
            case "void":
            case "const":
            case "signed":
            case "volatile":
                return true;
        }
        return false;
	}
	
	/**
	 * Imports a user provided asset name to compliant format
	 * and makes sure it is unique.
	 * @param state Group state.
	 * @param name Name to import.
	 * @return Next available name based on the formatted name, or on "asset" if not valid.
	 */
	public static String importAssetName(GACState state, String name) {
		
		// The name must not be null, since trim() would throw.
		String newName = name.trim();
		if (newName.isEmpty() || newName.matches("^\\s*$"))
			return state.getNextAvailableName("asset");
		
		// Remove spaces
		newName = newName.replace(" ", "");
		// The underscore prefix is applied before the extension is removed. "3d.png" becomes
		// "_3d.png" and then "_3d", while ".png" becomes just "_".
		if (!(Character.isLetter(newName.charAt(0)) || newName.charAt(0) == '_'))
			newName = "_" + newName;
		
		// Remove extension
		int loc = newName.lastIndexOf(".");
		// Only the text after the last dot is removed, so "a.b.c" becomes "a.b" and then "a_b".
		if (loc >= 0)
			newName = newName.substring(0, loc);
		
		// Remove any invalid characters
		char[] chars = newName.toCharArray();
		for (int i=0; i<chars.length; i++) {
			Character c = chars[i];
			String charText = c.toString();
			
			// Anything other than an ASCII letter, digit or underscore becomes '_'. "my-icon"
			// becomes "my_icon", and a non-ASCII letter accepted by isLetter above is also
			// replaced.
			if (!charText.matches("[a-z0-9A-Z_]"))
				chars[i] = '_';
		}
		newName = String.valueOf(chars);
		
		// A reserved word falls back to the base name "asset", so "int" yields the next name
		// available for "asset".
		if (!newName.matches("^[a-zA-Z_][a-zA-Z0-9_]*") || checkReservedWords(newName))
			return state.getNextAvailableName("asset");
		
		return state.getNextAvailableName(newName);
	}
	
	/**
	 * Reformats a user provided asset name to compliant format.
	 * This method does not require group state.
	 * @param name Name to reformat.
	 * @return Formatted name string, "asset" if not valid, or empty if name is blank.
	 */
	public static String reformatAssetName(String name) {
		
		// A blank name gives an empty string here, whereas importAssetName falls back to "asset".
		String newName = name.trim();
		if (newName.isEmpty() || newName.matches("^\\s*$"))
			return "";
		
		// Remove spaces
		newName = newName.replace(" ", "");
		if (!(Character.isLetter(newName.charAt(0)) || newName.charAt(0) == '_'))
			newName = "_" + newName;
		
		// Remove extension
		int loc = newName.lastIndexOf(".");
		if (loc >= 0)
			newName = newName.substring(0, loc);
		
		// Remove any invalid characters
		char[] chars = newName.toCharArray();
		for (int i=0; i<chars.length; i++) {
			Character c = chars[i];
			String charText = c.toString();
			
			if (!charText.matches("[a-z0-9A-Z_]"))
				chars[i] = '_';
		}
		newName = String.valueOf(chars);
		
		// This returns "asset" unchanged, since no state is available to make it unique.
		if (!newName.matches("^[a-zA-Z_][a-zA-Z0-9_]*") || checkReservedWords(newName))
			return "asset";
		
		return newName;
	}
	
	/**
	 * Generic name validation result returned by some validation classes.
	 */
	public static class NameValidationResult {
		public boolean result;
		public String msg;
		
		public NameValidationResult() {
			// The no-argument form means success, and msg stays null.
			result = true;
		}
		
		public NameValidationResult(boolean result) {
			this.result = result;
		}
		
		public NameValidationResult(boolean result, String msg) {
			this.result = result;
			this.msg = msg;
		}
	}
	
	/**
	 * Validates an asset name to ensure its compliance with
	 * C language naming requirements and that it is unique.
	 * @param state Group state.
	 * @param name Name to check.
	 * @return True if valid, false if invalid. Message is returned on failure.
	 */
	public static NameValidationResult validateAssetName(GACState state, String name) {
		
		NameValidationResult res = new NameValidationResult();
		// The name is judged by its trimmed form, so surrounding spaces pass. Callers should store
		// the trimmed name.
		String newName = name.trim();
		// matches() needs the whole string to fit the pattern, so inner spaces, hyphens or a
		// leading digit fail.
		if (!newName.matches("^[a-zA-Z_][a-zA-Z0-9_]*")) {
			res.result = false;
			res.msg = "Name does not conform to required C variable name format.";
			return res;
		}
		
		// Keywords are checked only after the format passes, so "int" gets the keyword message
		// rather than the format one.
		if (checkReservedWords(newName)) {
			res.result = false;
			res.msg = "Name matches a C language reserved keyword.";
			return res;
		}
		
		// Check that name is unique
		if (state.getAssetByName(newName) != null) {
			res.result = false;
			res.msg = "Name is not unique.";
			return res;
		}
		
		// All checks passed, and msg is left null.
		return res;
	}
	
	/**
	 * Validates a variable name to ensure its compliance with
	 * C language naming requirements.
	 * No requirement for asset list.
	 * @param name Name to check.
	 * @return True if valid, false if invalid. Message is returned on failure.
	 */
	public static NameValidationResult validateVariableName(String name) {
		
		NameValidationResult res = new NameValidationResult();
		String newName = name.trim();
		// These are the same rules and order as validateAssetName, without the uniqueness check.
		if (!newName.matches("^[a-zA-Z_][a-zA-Z0-9_]*")) {
			res.result = false;
			res.msg = "Name does not conform to required C variable name format.";
			return res;
		}
		
		if (checkReservedWords(newName)) {
			res.result = false;
			res.msg = "Name matches a C language reserved keyword.";
			return res;
		}
		
		return res;
	}
}
