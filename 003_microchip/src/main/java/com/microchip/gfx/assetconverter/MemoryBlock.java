package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;

/**
 * Base class for structures in the memory manager.<br>
 * The subclasses of MemoryBlock are read from and written to DataNodes using readData() / writeData().
 */
public abstract class MemoryBlock implements Comparable<MemoryBlock> {

    /**
     * Does nothing by default; subclasses holding resources can override it.
     */
    public void destroy() { }

    abstract public GACState getState();

    abstract public String getType();
    abstract public String getName();
    abstract public void setName(String name);
    abstract public boolean canRename();

    abstract public long getStartAddress();
    abstract public void setStartAddress(long addr);

    abstract public long getSize();
    abstract public void setSize(long sz);
    
    abstract public boolean isMovable();

    /**
     * Does nothing by default; subclasses whose movability can change override it.
     */
    public void setMovable(boolean b) { }

    abstract public boolean isResizable();

    /**
     * Does nothing by default; subclasses whose resizability can change override it.
     */
    public void setResizeable(boolean b) { }

    abstract public boolean isManaged();
    abstract public void setManagable(boolean b);
    
    abstract public boolean getEnabled();
    abstract public void setEnabled(boolean b);

    public abstract boolean isRemovable();

    /**
     * True by default; subclasses return false to keep a block out of saved data.
     */
    public boolean serializable() {
        return true;
    }

    protected abstract DataNode createDataNode();
    protected abstract void readData(DataNode blockNode) throws Exception;
    protected abstract void writeData(DataNode blocksNode) throws Exception;

    /**
     * Orders blocks by start address only, so blocks sharing an address compare as equal.
     */
    @Override
    public int compareTo(MemoryBlock blk) {
        return Long.compare(getStartAddress(), blk.getStartAddress());
    }

    /**
     * Forwards to the memory manager of this block's state, so getState must return a state with a
     * manager.
     */
    public void notifyStateChanged() {
        getState().getMemoryManager().blockStateChanged(this);
    }
}
