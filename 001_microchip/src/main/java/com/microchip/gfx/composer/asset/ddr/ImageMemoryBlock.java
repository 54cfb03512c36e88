/*
 * Exposes an image asset's preprocessed buffer as a memory block that the memory manager can
 * place. The name and size come from the asset, so setName and setSize do nothing, and the block
 * reports that it cannot be renamed, resized or removed. Each setter returns early when the value
 * is unchanged. Otherwise it stores the value, raises an asset-modified event for the asset, and
 * raises a block state-changed event, which the manager's handler answers by resorting and laying
 * out its blocks again. The block is never serialized, so the manager's save step skips it.
 */
package com.microchip.gfx.composer.asset.ddr;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.odm.DataNode;

public class ImageMemoryBlock extends MemoryBlock {
	/**
	 * The wrapped asset supplies the name and size, and it is the subject of every asset-modified
	 * event raised here.
	 */
	ImageAsset ast;
	private boolean enabled;
	private boolean movable;
	/**
	 * The constructor does not set this, so a new block starts unmanaged and keeps its own address
	 * until setManagable(true) is called.
	 */
	private boolean managed;
	private long address;
	
    private Designer.ColorMode preprocessOutputMode;
    private boolean preprocessPadding;
	
	public ImageMemoryBlock(ImageAsset ast) {
		this.ast = ast;
		// The manager leaves disabled blocks out of its block list, its size total and its layout
		// until setEnabled(true) is called.
		enabled = false;
		movable = true;
		address = 0;
		
		preprocessOutputMode = Designer.ColorMode.RGBA_8888;
        preprocessPadding = false;
	}
	
	@Override
	public String getType() {
		return "Preprocessed Image";
	}
	
	@Override
	public String getName() {
		return ast.getName();
	}
	
	@Override
	public void setName(String name) {
	    return;
	}
	
	@Override
	public boolean canRename() {
	    return false;
	}
	
	@Override
	public long getStartAddress() {
		return address;
	}
	
	@Override
	public void setStartAddress(long addr) {
		if (this.address == addr) {
			return;
		}
		this.address = addr;
		EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(ast));
		notifyStateChanged();
	}
	
	@Override
	public long getSize() {
		// The size is read from the asset on each call rather than cached, so a change to the
		// asset's buffer size shows up at the next layout.
		return this.ast.getPreprocessBufferSize();
	}
	
	@Override
	public void setSize(long sz) {
		return;
	}
	
	@Override
	public boolean isMovable() {
		return movable;
	}
	
	public void setMovable(boolean b) {
		if (this.movable == b) {
			return;
		}
		this.movable = b;
        EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(ast));
		notifyStateChanged();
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
	public void setManagable(boolean b) {
		if (this.managed == b) {
			return;
		} 
		this.managed = b;
        EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(ast));
		notifyStateChanged();
	}

	@Override
	public boolean getEnabled() {
	    return enabled;
	}
	
	@Override
	public void setEnabled(boolean b) {
	    if (enabled == b) {
	        return;
	    }
	    enabled = b;
	    notifyStateChanged();
        EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(ast));
	}
	
	public Designer.ColorMode getPreprocessOutputMode() {
	    return preprocessOutputMode;
	}
	
	public void setPreprocessOutputMode(Designer.ColorMode mode) {
        if (this.preprocessOutputMode == mode) {
            return;
        }
        this.preprocessOutputMode = mode;
        EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(ast));
        notifyStateChanged();
	}
	
	public boolean getPreprocessPadding() {
	    return preprocessPadding;
	}
	
	public void setPreprocessPadding(boolean b) {
        if (this.preprocessPadding == b) {
            return;
        }
        this.preprocessPadding = b;
        EventManager.raiseEvent(new AssetEvents.AssetModifiedEvent(ast));
        notifyStateChanged();
	}
	
	@Override
	public boolean isRemovable() {
		return false;
	}
	
	
	@Override
	public boolean serializable() {
		return false;
	}
	
	@Override
	protected DataNode createDataNode() {
		return null;
	}

	@Override
	public void readData(DataNode blockNode) {
	    return;
	}

	@Override
	public void writeData(DataNode blocksNode) {
	    return;
	}
}
