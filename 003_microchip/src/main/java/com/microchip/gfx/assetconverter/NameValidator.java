package com.microchip.gfx.assetconverter;

/**
 * Static-only helpers; the private constructor prevents instances.
 */
public class NameValidator {
    private NameValidator() {}
    
    /**
     * C keywords plus "entry". Matching is case-sensitive, so "Int" is not reserved.
     */
    private static boolean checkReservedWords(String name) {
        switch (name) {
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
            default:
                return false;
        }
    }

    /**
     * Import an asset's name and do our best to make it a valid C variable
     * name. If no valid conversion could be found, generate a generic name.
     * 
     * @param name The name to convert.
     * @return A filtered name that is safe to use as a C variable name.
     */
    public static String importAssetName(GACState state, String name) {
        // Turns an asset name into a C identifier base and passes it to
        // state.getNextAvailableName. Example: "my image.png" becomes "myimage", and "3d.png"
        // becomes "_3d".
        String newName = name.trim();

        // A blank name falls back to the base "asset".
        if (newName.isEmpty() || newName.matches("^\\s*$")) {
            return state.getNextAvailableName("asset");
        }

        // Only spaces are removed; other inner whitespace such as tabs becomes '_' below.
        newName = newName.replace(" ", "");     ///< replace spaces with blank!

        // first character must be a letter or underscore
        if (!Character.isLetter(newName.charAt(0)) && newName.charAt(0) != '_') {
            // This runs before the extension is cut, so ".png" becomes "_.png" and then "_", never
            // an empty string.
            newName = "_" + newName;
        }

        // extract name w/out extension, if there is one.
        int loc = newName.lastIndexOf(".");
        if (loc >= 0) {
            newName = newName.substring(0, loc);
        }

        // change anything we don't understand to be a _
        char[] chars = newName.toCharArray();
        // each character is checked on its own, since matches() tests the whole string
        for (int i = 0; i < chars.length; i++) {
            Character c = chars[i];
            String str = c.toString();
            // Non-ASCII letters such as 'é' fail this class and become '_', even though isLetter
            // accepted them as a first character.
            if (!str.matches("[a-z0-9A-Z_]")) {
                chars[i] = '_';
            }
        }

        newName = String.valueOf(chars);

        // A name that equals a keyword after filtering, such as "int", falls back to the base
        // "asset".
        if (!newName.matches("^[a-zA-Z_][a-zA-Z0-9_]*") || checkReservedWords(newName)) {
            return state.getNextAvailableName("asset");
        }
        
        return state.getNextAvailableName(newName);
    }
    
    /**
     * Reforms an asset name so it uses current rules for name validation.
     * 
     * @param name The name to convert.
     * @return A filtered name that is safe to use as a C variable name.
     */
    public static String reformatAssetName(String name) {
        // Same filtering as importAssetName but with no uniqueness step: "" for a blank name and
        // "asset" when the result is not a valid identifier.
        String newName = name.trim();

        if (newName.isEmpty() || newName.matches("^\\s*$")) {
            return "";
        }

        newName = newName.replace(" ", "");     ///< replace spaces with blank!

        // first character must be a letter or underscore
        if (!Character.isLetter(newName.charAt(0)) && newName.charAt(0) != '_') {
            newName = "_" + newName;
        }

        // extract name w/out extension, if there is one.
        int loc = newName.lastIndexOf(".");
        if (loc >= 0) {
            newName = newName.substring(0, loc);
        }

        // change anything we don't understand to be a _
        char[] chars = newName.toCharArray();
        // each character is checked on its own, since matches() tests the whole string
        for (int i = 0; i < chars.length; i++) {
            Character c = chars[i];
            String str = c.toString();
            if (!str.matches("[a-z0-9A-Z_]")) {
                chars[i] = '_';
            }
        }

        newName = String.valueOf(chars);

        if (!newName.matches("^[a-zA-Z_][a-zA-Z0-9_]*") || checkReservedWords(newName)) {
            return "asset";
        }
        
        return newName;
    }
    
    /**
     * The default constructor means valid, with msg left null.
     */
    public static class NameValidationResult {
        public boolean result;
        public String msg;
        
        public NameValidationResult() {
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
     * Checks a name without changing it. The trimmed name is checked, so surrounding whitespace
     * alone does not make a name fail.
     */
    public static NameValidationResult validateAssetName(GACState state, String name) {
        NameValidationResult res = new NameValidationResult();
        
        String newName = name.trim();
        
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
        
        // asset names must be unique
        if (state.getAssetByName(newName) != null) {
            res.result = false;
            res.msg = "Name is not unique.";
            return res;
        }
            
        return res;
    }
    
    /**
     * Perform only simple validation check for user entered variable names
     * such as for Screen or File.
     * 
     * @param name
     * @return 
     */
    public static NameValidationResult validateVariableName(String name) {
        // Same format and keyword checks as validateAssetName, with no uniqueness check.
        NameValidationResult res = new NameValidationResult();
        
        String newName = name.trim();
        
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
