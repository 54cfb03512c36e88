package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Memory manager allocates blocks of memory in a block of external memory.
 * It manages the layout of content and is responsible for ensuring no blocks
 * overlap.
 */
public class MemoryManager
{
    /**
     * Internal memory block structure.
     */
    private static class Block
    {
        public long start;
        public long size;
        
        /**
         * Class constructor.
         */
        public Block() { start = 0; size = 0; }
        
        /**
         * Class constructor.
         * @param start Block start address.
         * @param size Block size.
         */
        public Block(long start, long size)
        {
            this.start = start;
            this.size = size;
        }
        
        /**
         * Checks if this block and a target block overlap with each other.
         * @param blk Second block to check against this block.
         * @return True if overlap is detected, false otherwise.
         */
        public boolean overlaps(Block blk)
        {
            // Ranges are half-open, [start, start + size). Blocks at 0 size 16 and at 16 size 16
            // touch without overlapping. A zero-size block overlaps a block only if its start lies
            // strictly inside that block.
            if (start >= blk.start && start < blk.start + blk.size)
                return true;
            if (blk.start >= start && blk.start < start + size)
                return true;
            return false;
        }
    }
    
    /**
     * Group associated with this memory block manager.
     */
    private GACState state;
    
    /**
     * Start address of memory table.
     * Usually 0.
     */
    private Long startAddress;
    
    /**
     * Total size of memory available.
     */
    private Long size;
    
    /**
     * List of memory blocks.
     */
    private List<MemoryBlock> blocks;
    
    /**
     * Set to true when events should be sent.
     */
    private boolean eventsEnabled;
    
    /**
     * Memory block factories.
     */
    private Map<String, MemoryBlockFactory> factories;
    
    /**
     * Memory manager constructor.
     * @param state Associated GAC state object.
     */
    public MemoryManager(GACState state)
    {
        this.state = state;
        // The boxed startAddress and size must never be set to null, because reconfigure,
        // getNextFreeBlock and saveState unbox them.
        startAddress = 0L;
        size = 0L;
        blocks = new ArrayList<>();
        factories = new HashMap<>();
        eventsEnabled = true;
    }
    
    /**
     * Destroys selected group instance.
     */
    public void destroy()
    {
        // Clear factories
        factories.clear();
        
        // Destroy all blocks
        blocks.clear();
    }
    
    /**
     * Adds a new memory block factory.
     * @param factory Factory to add to memory manager.
     * @return True on success, false on failure.
     */
    public boolean addFactory(MemoryBlockFactory factory)
    {
        if (factory == null)
            return false;
        // A second factory with the same type replaces the first.
        factories.put(factory.getType(), factory);
        return true;
    }
    
    /**
     * Removes memory block factory.
     * @param factory Factory to remove from memory manager.
     */
    public void removeFactory(MemoryBlockFactory factory)
    {
        if (factory == null)
            return;
        // This removes whatever factory is registered under this type, even if it is a different
        // instance.
        factories.remove(factory.getType());
    }
    
    /**
     * Gets table start address.
     * @return Table start address.
     */
    public Long getStartAddress() { return startAddress; }
    
    /**
     * Sets table start address.
     * @param addr New table start address.
     */
    public void setStartAddress(Long addr)
    {
        startAddress = addr;
        notifyListeners();
    }
    
    /**
     * Gets table size.
     * @return Table size.
     */
    public Long getSize() { return size; }
    
    /**
     * Sets table size.
     * @param sz New table size.
     */
    public void setSize(Long sz)
    {
        size = sz;
        notifyListeners();
    }
    
    /**
     * Adds memory block to memory manager.
     * @param blk Memory block to add to memory manager.
     */
    public void addBlock(MemoryBlock blk)
    {
        // Duplicates are detected with equals(), so adding the same block twice is a no-op.
        if (blocks.contains(blk))
            return; // Block already in memory manager
        blocks.add(blk);
        // The list is kept ordered by start address through MemoryBlock.compareTo.
        Collections.sort(blocks);
        // A disabled block takes no part in layout, so adding one does not trigger a relayout.
        if (blk.getEnabled())
            notifyListeners();
    }
    
    /**
     * Removes a memory block from memory manager.
     * @param blk Memory block instance to remove.
     */
    public void removeBlock(MemoryBlock blk)
    {
        // Listeners are notified even if the block was not in the list.
        blocks.remove(blk);
        notifyListeners();
    }
    
    /**
     * Gets list of enabled memory blocks managed by memory manager
     * @return List of enabled memory blocks.
     */
    public List<MemoryBlock> getBlockList()
    {
        // The result is a new list, so callers may change it without affecting the manager.
        // Disabled blocks are left out.
        List<MemoryBlock> list = new ArrayList<>(blocks.size());
        for (MemoryBlock blk : blocks)
        {
            if (blk.getEnabled())
                list.add(blk);
        }
        return list;
    }
    
    /**
     * Called by memory block when block state changes.
     * This forces the memory manager to recalculate the memory layout.
     * @param blk Memory block whose state has changed.
     */
    void blockStateChanged(MemoryBlock blk)
    {
        Collections.sort(blocks);
        notifyListeners();
    }
    
    /**
     * Notifies all listeners when memory content changes.
     */
    void notifyListeners()
    {
        // This guards against re-entry. reconfigure moves blocks and listeners may call back in,
        // and those nested notifications are dropped instead of recursing.
        if (!eventsEnabled)
            return;
        
        eventsEnabled = false;
        
        // Reconfigure blocks
        reconfigure();
        
        // Notify anyone listening for changes
        for (GACListener l : state.getListeners())
        {
            // One failing listener does not stop the others from being notified.
            try
            {
                l.memoryManagerUpdated();
            }
            catch (Exception ex)
            {
                // Listener had an exception
            }
        }            
        eventsEnabled = true;
    }
    
    /**
     * Removes all removable memory blocks of a given type.
     * @param type Memory block type.
     */
    public void removeAllOfType(String type)
    {
        // An empty list returns early, and listeners are notified only if at least one block was
        // actually removed.
        int oldSize = blocks.size();
        if (oldSize == 0)
            return;
        Iterator<MemoryBlock> itr = blocks.iterator();
        while (itr.hasNext())
        {
            MemoryBlock blk = itr.next();
            // Non-removable blocks are kept even when their type matches.
            if (blk.getType().equals(type) && blk.isRemovable())
                itr.remove();
        }
        if (oldSize != blocks.size())
            notifyListeners();
    }
    
    /**
     * Gets list of blocks with set start addresses.
     * These are immovable blocks including memory and non managed blocks.
     * @return List of non managed memory blocks.
     */
    private List<MemoryBlock> getImmovableBlocks()
    {
        List<MemoryBlock> immovableBlocks = new ArrayList<>(getBlockList());
        Iterator<MemoryBlock> itr = immovableBlocks.iterator();
        while (itr.hasNext())
        {
            MemoryBlock blk = itr.next();
            // This keeps blocks that are unmanaged or not movable, and drops only
            // managed-and-movable ones. It is the exact complement of getManagedBlocks, so every
            // enabled block is in exactly one of the two lists.
            if (!(!blk.isManaged() || !blk.isMovable()))
                itr.remove();
        }
        return immovableBlocks;
    }
    
    /**
     * Gets list of managed blocks with changeable start addresses.
     * These are user managed blocks whose layout is handled by the memory manager.
     * @return List of managed memory blocks.
     */
    private List<MemoryBlock> getManagedBlocks()
    {
        List<MemoryBlock> managedBlocks = new ArrayList<>(getBlockList());
        Iterator<MemoryBlock> itr = managedBlocks.iterator();
        while (itr.hasNext())
        {
            MemoryBlock blk = itr.next();
            // Only enabled blocks that are both managed and movable are laid out by reconfigure.
            if (!(blk.isManaged() && blk.isMovable()))
                itr.remove();
        }
        return managedBlocks;
    }
    
    /**
     * Function checks if a target block defines a valid block.
     * @param blk Block to check.
     * @return True if block is valid, false otherwise.
     */
    public final boolean isBlockValid(MemoryBlock blk)
    {
        List<MemoryBlock> immovableBlocks = getImmovableBlocks();
        long blkStart = blk.getStartAddress();
        long blkSize = blk.getSize();
        if (blkStart > size - blkSize)
            return false;
        // A zero-size block that passes the range check above is valid and is never tested for
        // overlap.
        if (blkSize == 0)
            return true;
        // Only immovable blocks are compared here. Managed blocks get their addresses from
        // reconfigure.
        for (MemoryBlock testBlk : immovableBlocks)
        {
            // Identity comparison is used so that a block is never reported as overlapping itself.
            if (testBlk == blk)
                continue;
            long targetStart = testBlk.getStartAddress();
            long targetSize = testBlk.getSize();
            if (blkStart >= targetStart && blkStart < targetStart + targetSize)
                return false;
            if (targetStart >= blkStart && targetStart < blkStart + blkSize)
                return false;
        }
        return true;
    }
    
    /**
     * Checks that immovable blocks remain valid.
     * @return True if immovable blocks are not overlapping any other blocks, false otherwise.
     */
    private boolean immovableBlocksValid()
    {
        List<MemoryBlock> immovableBlocks = getImmovableBlocks();
        for (MemoryBlock blk : immovableBlocks)
        {
            if (!isBlockValid(blk))
                return false; // Invalid block
        }
        return true;
    }
    
    /**
     * Checks that the total size of all enabled blocks is less than the total size.
     * @return True if all blocks can be fit in memory, false otherwise.
     */
    private boolean blocksCanFit()
    {
        long totalSize = 0;
        for (MemoryBlock blk : blocks)
        {
            if (blk.getEnabled())
                totalSize += blk.getSize();
        }
        // The comparison is strict, so an exact fit fails. With size 1024, two enabled blocks of
        // 512 return false. Enabled blocks count whether they are managed or not.
        return totalSize < size;
    }
    
    /**
     * Validates the locations of all immovable blocks.
     * @return True if all immovable blocks are valid, false otherwise.
     */
    public boolean areLocationsValid()
    {
        return immovableBlocksValid();
    }
    
    /**
     * Validates that current memory allocation will not exceed available space.
     * @return True if all blocks can be fit in memory, false otherwise.
     */
    public boolean areSizesValid()
    {
        return blocksCanFit();
    }
    
    /**
     * Gets previous free memory block.
     * @param blocks List of blocks to parse.
     * @param index Current block index.
     * @return Allocation table block information.
     */
    private Block getPreviousFreeBlock(List<MemoryBlock> blocks, int index)
    {
        Block blk = new Block();
        if (index == 0)
        {
            // No previous free blocks
            if (blocks.get(0).getStartAddress() == 0)
                return null;
            
            blk.start = 0;
            blk.size = blocks.get(0).getStartAddress() - 1;
            if (blk.size < 4)
                return null; // No room
            // The size is rounded down to a multiple of 4, so 10 becomes 8.
            blk.size = blk.size - blk.size % 4; // Align down to 4 bytes
        }
        else
        {
            MemoryBlock curr = blocks.get(index);
            MemoryBlock prev = blocks.get(index-1);
            if (curr.getStartAddress() - prev.getStartAddress() < 4)
                return null; // No room
            blk.start = prev.getStartAddress() + prev.getSize();
            // The address is rounded up to a multiple of 4 only when it is not aligned already, so
            // 13 becomes 16 and 16 stays 16.
            if (blk.start % 4 != 0)
                blk.start = blk.start - blk.start % 4 + 4; // Align up to 4 bytes
            blk.size = curr.getSize() - blk.start;
        }
        return blk;
    }
    
    /**
     * Gets next free memory block.
     * @param blocks List of blocks to parse.
     * @param index Current block index.
     * @return Allocation table block information.
     */
    private Block getNextFreeBlock(List<MemoryBlock> blocks, int index)
    {
        Block blk = new Block();
        // After the last block, the free space runs to the end of the table.
        if (index == blocks.size() - 1)
        {
            blk.start = blocks.get(index).getStartAddress() + blocks.get(index).getSize();
            if (blk.start % 4 != 0)
                blk.start = blk.start - blk.start % 4 + 4; // Align up to 4 bytes
            if (blk.start >= startAddress + size)
                return null; // No room
            blk.size = size - blk.start;
        }
        else
        {
            MemoryBlock curr = blocks.get(index);
            MemoryBlock next = blocks.get(index+1);
            // A gap under 4 bytes counts as no room. It is measured before the start is aligned
            // up.
            if (next.getStartAddress() - (curr.getStartAddress() + curr.getSize()) < 4)
                return null; // No room
            blk.start = curr.getStartAddress() + curr.getSize();
            if (blk.start % 4 != 0)
                blk.start = blk.start - blk.start % 4 + 4; // Align up to 4 bytes
            blk.size = next.getStartAddress() - blk.start;
        }
        return blk;
    }
    
    /**
     * Searches for the smallest free space following a block in the allocation table.
     * @param blocks List of blocks to parse.
     * @param newBlock Block to add.
     * @return Index at which the new block should be inserted.
     */
    private int findBestFit(List<MemoryBlock> blocks, MemoryBlock newBlock)
    {
        // With an empty list the block goes first, and reconfigure places index 0 at address 0.
        if (blocks.isEmpty())
            return 0; // No blocks, new block should be allocated at location 0;
        
        if (blocks.size() == 1)
        {
            // With a single block, no gaps are measured. The new block goes in front if it fits
            // below the existing block's start, and after it otherwise.
            if (blocks.get(0).getStartAddress() >= newBlock.getSize())
                return 0; // Block goes before first memory block
            else
                return 1; // Block goes after only existing block
        }
        else
        {
            // Check the free space after each block
            int bestFit = -1;
            long bestSize = Long.MAX_VALUE;
            for (int i=0; i<blocks.size(); i++)
            {
                Block nextBlock = getNextFreeBlock(blocks, i);
                if (nextBlock == null || nextBlock.size < newBlock.getSize())
                    continue; // No block to the right
                // The comparison is strict, so ties keep the earliest gap.
                if (nextBlock.size < bestSize)
                {
                    // Found new best size
                    bestSize = nextBlock.size;
                    bestFit = i;
                }
            }
            
            // When no block has room after it, bestFit is still -1; the space before the first
            // block is then the last choice, else this returns -1.
            if (bestFit == -1)
                return blocks.get(0).getStartAddress() >= newBlock.getSize() ? 0 : -1;
            return bestFit + 1; // Block goes after the block with the smallest free space
        }
    }
    
    /**
     * Reconfigures all managed blocks within the available memory space.
     * @return True on success, false if with current available space, size, and
     * ordering not all blocks can fit into memory.
     */
    private boolean reconfigure()
    {
        // Do not needlessly reconfigure if not allocated
        if (size == 0)
            return false;
        
        // Run through all blocks with set starting addresses
        // and find the free space that we can fit the block
        // into, sorting by size
        List<MemoryBlock> finalBlockList = new ArrayList<>();
        
        // Add all non managed blocks
        List<MemoryBlock> immovableBlocks = getImmovableBlocks();
        for (MemoryBlock blk : immovableBlocks)
            finalBlockList.add(blk);
        // Immovable blocks keep their addresses and seed the layout in address order.
        Collections.sort(finalBlockList, new Comparator<MemoryBlock>() {
            @Override
            public int compare(MemoryBlock o1, MemoryBlock o2) {
                return Long.compare(o1.getStartAddress(), o2.getStartAddress());
            }
        });
        
        // Get all managed blocks
        List<MemoryBlock> managedBlocks = getManagedBlocks();
        
        // Set allocated blocks to max start address
        for (MemoryBlock blk : managedBlocks)
            blk.setStartAddress(Long.MAX_VALUE);
        
        // Sort managed blocks by size
        Collections.sort(managedBlocks, new Comparator<MemoryBlock>() {
            @Override
            public int compare(MemoryBlock o1, MemoryBlock o2) {
                // Comparing o2 to o1 sorts in descending order, so the largest managed block is
                // placed first.
                return Long.compare(o2.getSize(), o1.getSize());
            }
        });
        
        // Add all managed blocks in order to best fit location
        for (MemoryBlock managedBlock : managedBlocks)
        {
            // finalBlockList grows with each insert, so later blocks are fitted around the ones
            // already placed.
            int bestFit = findBestFit(finalBlockList, managedBlock);
            if (bestFit == -1)
                return false; // Not enough space to add block
            
            // Insert block
            finalBlockList.add(bestFit, managedBlock);

            // Update start addresses based on size and previous block
            long addr = 0;
            // The block is placed right after the previous entry and aligned up to 4. A previous
            // entry at 0 with size 10 gives 10, which becomes 12. Index 0 is always placed at
            // address 0.
            if (bestFit != 0)
            {
                MemoryBlock prev = finalBlockList.get(bestFit-1);
                addr = prev.getStartAddress() + prev.getSize();
                if (addr % 4 != 0)
                    addr = addr - addr % 4 + 4; // Align up to 4 bytes
            }
            // Any notification this triggers is dropped, because notifyListeners has disabled
            // events while reconfigure runs.
            managedBlock.setStartAddress(addr);
        }
        
        // Sort blocks by start address
        Collections.sort(blocks, new Comparator<MemoryBlock>() {
            // The master list is left ordered by the addresses just assigned.
            @Override
            public int compare(MemoryBlock o1, MemoryBlock o2) {
                return Long.compare(o1.getStartAddress(), o2.getStartAddress());
            }
        });
        
        return true;
    }
    
    /**
     * Moves a memory block up in the memory layout.
     * @param blk Block to move.
     */
    public void moveBlockUp(MemoryBlock blk)
    {
        if (!blocks.contains(blk))
            return;
        // The index counts disabled blocks too, since it is taken from the full list.
        int index = blocks.indexOf(blk);
        if (index == 0)
            return;
        blocks.remove(blk);
        blocks.add(index-1, blk);
        notifyListeners();
    }
    
    /**
     * Moves a memory block down in the memory layout.
     * @param blk Block to move.
     */
    public void moveBlockDown(MemoryBlock blk)
    {
        if (!blocks.contains(blk))
            return;
        int index = blocks.indexOf(blk);
        if (index == blocks.size() - 1)
            return;
        blocks.remove(blk);
        blocks.add(index+1, blk);
        notifyListeners();
    }
    
    /**
     * Saves state to save file.
     * @param node Data node to store save data to.
     */
    public void saveState(DataNode node)
    {
        // Nothing is written for an empty manager.
        if (blocks.isEmpty())
            return;
        
        DataNode memoryManagerNode = new DataNode("MemoryManager");
        DataNode blocksNode = new DataNode("Blocks");
        memoryManagerNode.setLongAttribute("address", startAddress);
        memoryManagerNode.setLongAttribute("size", size);
        for (MemoryBlock blk : blocks)
        {
            if (!blk.serializable())
                continue;
            
            // A block that fails to write is skipped, and the remaining blocks are still saved.
            try
            {
                blk.writeData(blocksNode);
            }
            catch (Exception ex)
            {
                // Block data is skipped on failure
            }
        }
        // The MemoryManager node is attached only if at least one block wrote data. Otherwise node
        // is left unchanged.
        if (blocksNode.getChildCount() > 0)
        {
            memoryManagerNode.addChild(blocksNode);
            node.addChild(memoryManagerNode);
        }
    }
    
    /**
     * Loads state from save file.
     * @param node Data node to load save data from.
     */
    public void loadState(DataNode node)
    {
        // Existing blocks are discarded before loading.
        blocks.clear();
        startAddress = node.getLongAttribute("address");
        size = node.getLongAttribute("size");
        DataNode blocksNode = node.getFirstChildByName("Blocks");
        List<DataNode> blockNodes = blocksNode.getChildren();
        for (DataNode blockNode : blockNodes)
        {
            // Node names with no registered factory are skipped silently, so factories must be
            // added before loading.
            if (!factories.containsKey(blockNode.getName()))
                continue;
            MemoryBlock blk = factories.get(blockNode.getName()).create();
            try
            {
                blk.readData(blockNode);
            }
            catch (Exception ex)
            {
                // Block is still added on read failure
            }
            // A block whose read failed is still added, holding whatever values it had after
            // create().
            blocks.add(blk);
        }
        // Blocks are added directly rather than through addBlock, so a single relayout and
        // notification runs after all of them are loaded.
        notifyListeners();
    }
}
