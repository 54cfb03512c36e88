package com.microchip.gfx.composer.asset;

/**
 * Name rules for assets and other user entered C identifiers. The rules themselves (C variable
 * name format, C reserved words) are the asset converter's; this adds what the designer keeps
 * itself: uniqueness among the assets of AssetManager.
 */
public class NameValidator {
    /**
     * Only static checks; not meant to be created.
     */
    private NameValidator() {}

    /**
     * Outcome of a check. The default constructor means valid, with reason left null.
     */
    public static class Result {
        /**
         * True for a new Result; set false together with a reason when a check fails.
         */
        public boolean valid;
        public String reason;

        public Result() {
            valid = true;
        }
    }

    /**
     * Turns an imported name (usually a file name) into a valid asset name not used by another
     * asset, e.g. "my image.png" becomes "myimage", "3d.png" becomes "_3d", and a blank or
     * unusable name becomes "asset"; a name already taken gets "_1", "_2"... appended.
     */
    public static String importAssetName(String name) {
        String newName = com.microchip.gfx.assetconverter.NameValidator.reformatAssetName(name);
        if (newName.isEmpty()) {
            newName = "asset";
        }
        // Uniqueness is checked against the assets AssetManager holds now. Two names imported in a
        // row only differ if the first asset was added before the second call.
        return AssetManager.getNextAvailableName(newName);
    }

    /**
     * Checks a new asset name without changing it: a valid C variable name that no asset uses.
     */
    public static Result validateAssetName(String name) {
        // The format is checked first, so a malformed name reports the format reason and is never
        // looked up.
        Result res = validateVariableName(name);
        if (!res.valid) {
            return res;
        }

        // asset names must be unique
        if (AssetManager.getAssetByName(name.trim()) != null) {
            res.valid = false;
            res.reason = "Name is not unique.";
        }
        return res;
    }

    /**
     * Checks only the C variable name format and reserved words, for names such as memory
     * locations or strings.
     */
    public static Result validateVariableName(String name) {
        // The converter's result flag and message become valid and reason; its message may also be
        // set on a valid name.
        com.microchip.gfx.assetconverter.NameValidator.NameValidationResult gacRes =
                com.microchip.gfx.assetconverter.NameValidator.validateVariableName(name);
        Result res = new Result();
        res.valid = gacRes.result;
        res.reason = gacRes.msg;
        return res;
    }
}
