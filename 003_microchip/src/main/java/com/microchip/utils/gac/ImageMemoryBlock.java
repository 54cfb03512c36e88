package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

/**
 * Presents an image asset's preprocessed pixel buffer as a memory block, with its size taken from
 * the asset's preprocess buffer size and its name from the asset. Each setter returns early if the
 * value is unchanged; otherwise it stores the new value and fires both the asset-modified notice
 * and notifyStateChanged. The block cannot be renamed, resized or removed, is not serializable,
 * and its data-node methods do nothing, so its settings are not saved through them. A new block
 * starts disabled, movable and unmanaged at address 0, with RGBA_8888 output and no padding.
 */
public class ImageMemoryBlock  extends MemoryBlock
{
    ImageAsset ast;
    
    private boolean enabled;
    
    private boolean movable;
    private boolean managed;
    private long address;
    
    private GACState.ColorMode preprocessOutputMode;
    private boolean preprocessPadding;
    
    public ImageMemoryBlock(ImageAsset ast)
    {
        this.ast = ast;
        this.enabled = false;
        this.movable = true;
        this.address = 0;
        this.preprocessOutputMode = GACState.ColorMode.RGBA_8888;
        this.preprocessPadding = false;
    }

    @Override
    public GACState getState() {
        return ast.state;
    }

    @Override
    public String getType() {
        return "Preprocessed Image";
    }

    @Override
    public String getName() {
        return ast.getName();
    }

    /**
     * Intentionally empty: canRename returns false, and the name always comes from the asset.
     */
    @Override
    public void setName(String name)
    { 
        
    }

    @Override
    public boolean canRename() {
        return false;
    }

    @Override
    public long getStartAddress() {
        return this.address;
    }

    @Override
    public void setStartAddress(long addr) 
    {
        if(address == addr)
        {
            return;
        }
        address = addr;
        ast.state.notifyAssetModified(ast);
        this.notifyStateChanged();
    }

    /**
     * Computed from the asset each time, so it changes with the asset's preprocessing settings
     * instead of being stored here.
     */
    @Override
    public long getSize()
    {
        return ast.getPreprocessBufferSize();
    }

    /**
     * Ignored, since the size always follows the asset; isResizable reports false to match.
     */
    @Override
    public void setSize(long size) {
        
    }

    @Override
    public boolean isMovable() {
        return this.movable;
    }

    public void setMovable(boolean value)
    { 
        if(movable == value)
        {
            return;
        }
        movable = value;
        
        ast.state.notifyAssetModified(ast);
        this.notifyStateChanged();
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public boolean isManaged() {
        return managed;
    }

    @Override
    public void setManagable(boolean value)
    { 
        if(managed == value)
        {
            return;
        }
        managed = value;
        
        ast.state.notifyAssetModified(ast);
        this.notifyStateChanged();
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Unlike the other setters, this one fires the block's state-change notice before the
     * asset-modified notice.
     */
    @Override
    public void setEnabled(boolean value)
    {
        if(enabled == value)
        {
            return;
        }
        enabled = value;
        
        this.notifyStateChanged();
        
        ast.state.notifyAssetModified(ast);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean serializable() {
        return false;
    }

    /**
     * Returns null, consistent with serializable() being false.
     */
    @Override
    protected DataNode createDataNode() {
        return null;
    }

    @Override
    public void readData(DataNode blockNode) {
        
    }

    @Override
    public void writeData(DataNode blocksNode)
    {
        
    }

    public GACState.ColorMode getPreprocessOutputMode()
    {
        return preprocessOutputMode;
    }
    /**
     * Picks the color mode of the preprocessed output; a change notifies the state so the block
     * size and layout can be recomputed.
     */
    public void setPreprocessOutputMode(GACState.ColorMode mode)
    {
        if(preprocessOutputMode == mode)
        {
            return;
        }
        preprocessOutputMode = mode;
        
        ast.state.notifyAssetModified(ast);
        this.notifyStateChanged();
    }
    
    public boolean getPreprocessPadding()
    {
        return preprocessPadding;
    }
    
    public void setPreprocessPadding(boolean value)
    {
        if(preprocessPadding == value)
        {
            return;
        }
        preprocessPadding = value;
        
        ast.state.notifyAssetModified(ast);
        this.notifyStateChanged();
    }
}
