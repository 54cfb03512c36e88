package com.microchip.gfx.composer.dialog;

import com.microchip.gfx.composer.asset.Asset;
import com.microchip.gfx.composer.asset.NameValidator;

/**
 * Asks for a new name of an asset. Ok is enabled only for the unchanged name or a valid asset
 * name no other asset uses; the reason a name is refused is shown under the field. getResult
 * gives the trimmed name, or null when the dialog was cancelled.
 */
public class AssetRenameDialog extends NameEntryDialog {

    private final Asset asset;
    private String result;

    public AssetRenameDialog(Asset asset) {
        super("Rename Asset");
        this.asset = asset;
        nameField.setToolTipText("A C variable name not used by another asset: a letter or underscore first, then letters, digits or underscores.");
        start(asset.getName());
    }

    /**
     * The same rule as AssetManager.renameAsset: an unchanged name (ignoring surrounding spaces)
     * is accepted, any other must pass NameValidator.validateAssetName.
     */
    @Override
    protected String checkName(String name) {
        // Compared with the stored name trimmed, so spaces around it don't make the name count as
        // changed.
        NameValidator.Result res = new NameValidator.Result();
        if (!name.equals(asset.getName().trim()))
            res = NameValidator.validateAssetName(name);
        // Null lets Ok be enabled; a reason is shown under the field instead.
        return res.valid ? null : res.reason;
    }

    @Override
    protected void accept(String name) {
        // Only accept sets result, so it stays null after a cancel.
        result = name;
    }

    /**
     * @return the new name, or null if the dialog was cancelled.
     */
    public String getResult() {
        return result;
    }
}
