package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

/**
 * Handler for allocated memory block in external memory.
 */
public abstract class MemoryBlock implements Comparable<MemoryBlock>
{
    /**
     * Destroys selected memory block.
     */
    public void destroy()
    {
        
    }
    
    /**
     * Gets state object associated with group.
     * @return State object.
     */
    public abstract GACState getState();
    
    /**
     * Gets memory block type.
     * @return Memory block type.
     */
    public abstract String getType();
    
    /**
     * Gets memory block name.
     * @return Memory block name.
     */
    public abstract String getName();
    
    /**
     * Sets memory block name.
     * @param name New memory block name.
     */
    public abstract void setName(String name);
    
    /**
     * Gets flag indicating if memory block name can be changed.
     * @return True if block can be renamed, false otherwise.
     */
    public abstract boolean canRename();
    
    /**
     * Gets memory block start address.
     * @return Memory block start address.
     */
    public abstract long getStartAddress();
    
    /**
     * Sets memory block start address.
     * Some memory block types do not allow address changes.
     * @param address New start address.
     */
    public abstract void setStartAddress(long address);
    
    /**
     * Gets memory block size in bytes.
     * @return Memory block size in bytes.
     */
    public abstract long getSize();
    
    /**
     * Sets memory block size in bytes.
     * @param size Memory block size in bytes.
     */
    public abstract void setSize(long size);
    
    /**
     * Flag indicating if memory block start address can be changed or not.
     * @return True if start address can be changed, false otherwise.
     */
    public abstract boolean isMovable();
    
    /**
     * Flag indicating if memory block size can be changed or not.
     * @return True if size can be changed, false otherwise.
     */
    public abstract boolean isResizable();
    
    /**
     * Flag indicating if memory block location was manually set or decided by the resource manager.
     * When set to true, memory block is managed by the resource manager.
     * Manually assigned memory blocks will see changes in layout, but managed memory blocks will be directly affected.
     * @return True if memory block is managed by the memory manager, false if set manually.
     */
    public abstract boolean isManaged();
    
    /**
     * Sets memory block as managable or not.
     * @param managable True to have block managed, false to be set manually.
     */
    public abstract void setManagable(boolean managable);
    
    /**
     * Flag indicating if memory block is enabled or not.
     * Some memory blocks are mandatory but not always enabled in the final product.
     * @return True if enabled, false if disabled.
     */
    public abstract boolean getEnabled();
    
    /**
     * Enables or disables memory block.
     * @param enabled True to enable, false to disable.
     */
    public abstract void setEnabled(boolean enabled);
    
    /**
     * Flag indicating if memory block can be removed from the memory manager.
     * Some memory blocks are mandatory but not always enabled in the final product .
     * @return True if block can be removed from memory manager, false otherwise.
     */
    public abstract boolean isRemovable();

    /**
     * Flag indicating if memory block can be serialized.
     * @return True if block can be serialized, false otherwise.
     */
    public boolean serializable() { return true; }
    
    /**
     * Creates a data node associated with this block in save data file.
     * @return Data node containing save data from this block, null if no data saved.
     */
    protected abstract DataNode createDataNode();
    
    /**
     * Reads data from memory block.
     * @param node Data node to read from.
     * @throws Exception If an error occurs.
     */
    protected abstract void readData(DataNode node) throws Exception;
    
    /**
     * Writes data to memory block.
     * @param node Data node to write to.
     * @throws Exception If an error occurs.
     */
    protected abstract void writeData(DataNode node) throws Exception;
    
    /**
     * Default compare to for memory blocks allows sorting.
     * @param blk Block to compare to.
     * @return Comparison value.
     */
    @Override
    public int compareTo(MemoryBlock blk) { return Long.compare(getStartAddress(), blk.getStartAddress()); }
    
    /**
     * Notifies memory manager of state change forcing memory manager
     * to recalculate the memory layout.
     */
    public void notifyStateChanged()
    {
        // The block must already belong to a state whose memory manager holds it. The manager
        // re-sorts its list and runs a full relayout, so this can change the start address of this
        // and other managed blocks. A call made while the manager is already notifying listeners
        // is ignored rather than nested.
        getState().getMemoryManager().blockStateChanged(this);
    }
}
