package com.microchip.gfx.composer.asset.ddr;

import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.odm.DataNode;

/**
 * Represents a section of memory used for a particular purpose.<br>
 * The memory block may or may not be linked to an existing asset.<br>
 * <br>
 * All memory block addresses are relative to 0. The true address
 * depends on the location of the memory manager.
 *
 */
public abstract class MemoryBlock implements Comparable<MemoryBlock> {
	
	/**
	 * No-op by default; subclasses release their own resources here.
	 */
	public void destroy() {};
	
	/** @return the memory block type */
	public abstract String getType();
	
	/** @return user facing name of the memory block */
	public abstract String getName();
	
    /** set user facing name of the memory block */
    public abstract void setName(String str);
	
    public abstract boolean canRename();
    
	/** @return the relative start address */
	public abstract long getStartAddress();
	
	/** set the relative start address */
	public abstract void setStartAddress(long addr);
	
	/** @return the size of the memory block */
	public abstract long getSize();

	/** set the size of the memory block */
	public abstract void setSize(long sz);
	
	/** 
	 * @return <code>true</code> if the block can be moved by the memory manager
	 * @see #isManaged()
	 */
	public abstract boolean isMovable();
	
	/** 
	 * @return <code>true</code> if the block is allowed to be resized
	 * @see #isManaged()
	 */
	public abstract boolean isResizable();
	
	/** 
	 * @return <code>true</code> if the memory manager can assign the memory block an address
	 */
	public abstract boolean isManaged();
	
    /** 
     * @param b <code>true</code> to allow the memory manager to assign an address
     */
    public abstract void setManagable(boolean b);
	
    
    /**
     * Only enabled blocks take part in layout, size totals and getBlockList.
     */
    public abstract boolean getEnabled();

    public abstract void setEnabled(boolean b);
    
	/** @return <code>true</code> if the block can be removed by the memory manager */
	public abstract boolean isRemovable();
	
	/** @return <code>true</code> if the block can be serialized */
    public boolean serializable() {
        return true;
    };
	
	protected abstract DataNode createDataNode();
	
	/** called when this block is assigned an existing data node */
	protected abstract void readData(DataNode blockNode) throws Exception;
	
	/** called when another data node is assigned to this block */
	protected abstract void writeData(DataNode blocksNode) throws Exception;
	
	@Override
    public int compareTo(MemoryBlock blk) {
		// Orders by start address only, so blocks at the same address compare as equal.
		// Collections.sort is stable and keeps them in their current list order.
		return Long.compare(getStartAddress(), blk.getStartAddress());
	}
	
	/**
	 * raises a memory block state changed event
	 */
	public void notifyStateChanged() {
		// MemoryManager's handler reacts to this event by re-sorting its blocks and running a new
		// layout.
		EventManager.raiseEvent(new MemoryEvents.MemoryBlockStateChangedEvent());
	}
}
