package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SortOrder;

/**
 * this class is not a singleton; each instance manages its own memory range
 */
public class MemoryManager {
    /**
     * Placement state. startAddress and size describe the managed range; blocks holds enabled and
     * disabled blocks together.
     */
    private GACState state;
    private Long startAddress;
    private Long size;
    private List<MemoryBlock> blocks;
    private boolean eventsEnabled;
    // initialize to default of largest to smallest
    private SortOrder sortTactic = SortOrder.DESCENDING;
    
    private Map<String, MemoryBlockFactory> factories;
    
    /**
     * A free-space gap as a start/size pair. overlaps treats ranges as half-open [start, start +
     * size), so two ranges that only touch at an edge do not overlap.
     */
    private static class Block {
        public long start;
        public long size;
        
        public Block() {
            start = 0;
            size = 0;
        }
        
        public Block(long start, long size) {
            this.start = start;
            this.size = size;
        }
        
        /**
         * A zero-size range whose start lies inside the other range still counts as overlapping,
         * because only the start is tested against the other range.
         */
        public boolean overlaps(Block blk) {
            // check if I am inside blk
            if ((this.start >= blk.start) && this.start < blk.start + blk.size) {
                return true;
            }

            // check if blk is inside me
            if ((blk.start >= this.start) && blk.start < this.start + this.size) {
                return true;
            }
            
            return false;
        }
    }
    
    /**
     * Start address and size begin at 0, and reconfigure does nothing while size is 0, so no block
     * is placed until setSize gives a nonzero value.
     */
    public MemoryManager(GACState state) {
        this.state = state;
        startAddress = 0L;
        size = 0L;
        blocks = new ArrayList<>();
        factories = new HashMap<>();
        eventsEnabled = true;
    }
    
    /**
     * Listeners are left alone here; after this, loadState finds no factory and skips every stored
     * block.
     */
    public void destroy() {
        factories.clear();
        blocks.clear();
    }
    
    /**
     * Changing the tactic repositions managed blocks at once, but listeners are not notified by
     * this call.
     */
    public void setSortTactic(SortOrder tactic) {
        sortTactic = tactic;
        
        reconfigure();
    }
    
    public SortOrder getSortTactic() {
        return sortTactic;
    }
    
    /**
     * Factories are keyed by getType(), so a second factory with the same type replaces the first;
     * false is returned only for null.
     */
    public boolean addFactory(MemoryBlockFactory factory) {
        if (factory == null) return false;
        
        factories.put(factory.getType(), factory);
        return true;
    }
    
    public void removeFactory(MemoryBlockFactory factory) {
        if (factory == null) return;

        factories.remove(factory.getType());
    }
     
    public Long getStartAddress() {
        return startAddress;
    }
    
    /**
     * This sets the starting address of the memory manager and let's the GUI
     * know that we're done doing stuff
     * @param addr 
     */
    public void setStartAddress(Long addr) {
        startAddress = addr;
        notifyListeners();
    }
    
    public Long getSize() {
        return size;
    }
    
    /**
     * Set the total size of the memory block allowed by the memory manager 
     * and let's the GUI know that we're done doing stuff
     * @param sz 
     */
    public void setSize(Long sz) {
        size = sz;
        notifyListeners();
    }
    
    /**
     * This adds a new memory block to the list of managed blocks and let's
     * the GUI know that we're done doing stuff, but only if the new block is
     * enabled.
     * @param blk 
     */
    public void addBlock(MemoryBlock blk) {
        // contains() compares with equals, so a block equal to one already held is ignored without
        // notification.
        if (blocks.contains(blk)) return;       ///< duplicate!
        
        blocks.add(blk);
        Collections.sort(blocks);
        // A disabled block takes no space, so adding one does not reconfigure or notify.
        if (blk.getEnabled()) {
            notifyListeners();
        }
    }   
    
    public void removeBlock(MemoryBlock blk) {
        blocks.remove(blk);
        notifyListeners();
    }
    
    /**
     * Returns the first block whose name, size and start address all match exactly, or null when
     * none does.
     */
    public MemoryBlock getBlock(String name, long size, long offset) {
        for (MemoryBlock blk : blocks) {
            String astName = blk.getName();
            long astSize = blk.getSize();
            long astOffs = blk.getStartAddress();
            
            if (astName.equals(name) && (astSize == size) && (astOffs == offset)) {
                return blk;
            }
        }
        
        return null;
    }
    
    public int getBlockIndex(MemoryBlock blk) {
        return blocks.indexOf(blk);
    }
    
    /**
     * Builds a new list each call, so changing the result never changes the manager's blocks.
     */
    public List<MemoryBlock> getBlockList() {
        List<MemoryBlock> list = new ArrayList<>(blocks.size());
        
        // disabled blocks are not included!!
        for (MemoryBlock blk : blocks) {
            if (blk.getEnabled()) {
                list.add(blk);
            }
        }
        
        return list;
    }
    
    /**
     * can be called from memory block to notify manager that the state of it's
     * underlying data has changed. the blocks are re-sorted and the listeners
     * are notified.
     * @param blk 
     */
    void blockStateChanged(MemoryBlock blk) {
        Collections.sort(blocks);
        notifyListeners();
    }
    
    /**
     * notifies all listeners the memory has re-arranged
     */
    void notifyListeners() {
        // eventsEnabled guards against re-entry. A listener that calls back into a setter during
        // memoryManagerUpdated changes state but starts no nested reconfigure or notification.
        if (eventsEnabled == false) return;
        
        eventsEnabled = false;
        
        reconfigure();
        
        // An exception from one listener is swallowed so the rest are still told and eventsEnabled
        // is restored below.
        for (GACListener l : state.getListeners()) {
            try {
                l.memoryManagerUpdated();
            } catch (Exception e) {
                // some type of exception due to most likely one
                // of the listeners!
            }
        }
        
        eventsEnabled = true;
    }

    /**
     * This goes through the list of memory blocks and removes any which match
     * the given type and are "removable".
     * @param type 
     */    
    public void removeAllOfType(String type) {
        // Only blocks that match the type and report isRemovable are dropped; listeners are
        // notified only when at least one was removed.
        int oldSize = blocks.size();
        
        if (oldSize == 0) return;
        
        Iterator<MemoryBlock> itr = blocks.iterator();
        while (itr.hasNext()) {
            MemoryBlock blk = itr.next();
            
            if (blk.getType().equals(type) && blk.isRemovable()) {
                itr.remove();
            }
        }
        
        if (oldSize != blocks.size()) {
            notifyListeners();
        }
    }

    /**
     * Built from getBlockList, so disabled blocks of the type are never returned.
     */
    public final List<MemoryBlock> getAllOfType(String type) {
        List<MemoryBlock> typeBlocks = new ArrayList<>(getBlockList());
            
        // filter out any types we don't really care about.    
        Iterator<MemoryBlock> itr = typeBlocks.iterator();
        while (itr.hasNext()) {
            MemoryBlock blk = itr.next();
            
            if (!blk.getType().equals(type)) {
                itr.remove();
            }
        }
        
        return typeBlocks;        
    }

    /**
     * This rebuilds the list containing all enabled blocks that are either
     * immovable or unmanaged
     * <p>
     * @return list of all immovable or unmanaged blocks
     */    
    private List<MemoryBlock> getImmovableBlocks() {
        // Immovable here means enabled and not both managed and movable. Over the enabled blocks
        // this is the exact complement of getManagedBlocks.
        List<MemoryBlock> immovableBlocks = new ArrayList<>(getBlockList());
            
        // filter out any types we don't really care about.    
        Iterator<MemoryBlock> itr = immovableBlocks.iterator();
        while (itr.hasNext()) {
            MemoryBlock blk = itr.next();
            
            // only blocks that are both managed and movable are removed
            if (blk.isManaged() && blk.isMovable()) {
                itr.remove();
            }
        }
        
        return immovableBlocks;
    }    

    /**
     * This rebuilds the list containing all movable memory blocks
     * <p>
     * @return list of all managed blocks
     */   
    private List<MemoryBlock> getManagedBlocks() {
        List<MemoryBlock> managedBlocks = new ArrayList<>(getBlockList());
            
        // filter out any types we don't really care about.    
        Iterator<MemoryBlock> itr = managedBlocks.iterator();
        while (itr.hasNext()) {
            MemoryBlock blk = itr.next();
            
            if (!(blk.isManaged() && blk.isMovable())) {
                itr.remove();
            }
        }
        
        return managedBlocks;        
    }

    /**
     * Checks that the given block does not overlap any of the immovable
     * blocks.
     * @param blk
     * @return false if the block's location collides with another block
     */
    public final boolean isBlockValid(MemoryBlock blk) {
        List<MemoryBlock> immovableBlocks = getImmovableBlocks();
        
        long blkStart = blk.getStartAddress();
        long blkSize = blk.getSize();
        
        if (blkStart > size - blkSize) return false;        ///< blocks locations are always relative to memmgr
        if (blkSize == 0) return true;  ///< let's not confuse things for blocks
                                        ///< with 0 size!
        
        // n^2 comparison
        for (MemoryBlock testBlk : immovableBlocks) {
            if (testBlk == blk) continue;   // skip the victim
            
            long targetStart = testBlk.getStartAddress();
            long targetSize = testBlk.getSize();
            
            // i shouldn't start inside another block and vice-versa of course
            if ((blkStart >= targetStart) && blkStart < (targetStart + targetSize)) return false;
            if ((targetStart >= blkStart) && targetStart < (blkStart + blkSize)) return false;
        }
        
        return true;
    }
    
    /**
     * Checks every immovable block for collisions with the other immovable
     * blocks.
     * @return false if an immovable block collision has occurred
     * */    
    private boolean immovableBlocksValid() {
        List<MemoryBlock> immovableBlocks = getImmovableBlocks();
        
        for (MemoryBlock blk : immovableBlocks) {
            if (isBlockValid(blk) == false) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Only enabled blocks count, and the test is strict: with size 100, blocks of 60 and 40 total
     * 100 and report that they do not fit.
     */
    private boolean blocksCanFit() {
        long totalSize = 0;
        
        for (MemoryBlock blk : blocks) {
            if (blk.getEnabled()) totalSize += blk.getSize();
        }
        
        return (totalSize < size);
    }
    
    public boolean areLocationsValid() {
        return immovableBlocksValid();
    }
    
    public boolean areSizesValid() {
        return blocksCanFit();
    }
    
    /**
     * If index == 0, the previous free block is the address space from 0 to
     * the first element in the block list.  null is returned if there is no
     * usable space.
     * <p>
     * NOTE: we round the beginning address to the nearest 4 bytes to make sure 
     * this block's size is also on the nearest 4 byte boundary.
     * @param blocks
     * @param index
     * @return 
     */
    private Block getPreviousFreeBlock(List<MemoryBlock> blocks, int index) {
        Block blk = new Block();
        
        if (index == 0) {
            if (blocks.get(0).getStartAddress() == 0) return null;
            
            blk.start = 0;
            blk.size = blocks.get(0).getStartAddress() - 1;
            
            if (blk.size < 4) return null;      ///< too small to use

            blk.size -= (blk.size % 4);
        } else {
            MemoryBlock curr = blocks.get(index);
            MemoryBlock prev = blocks.get(index - 1);

            if (curr.getStartAddress() - prev.getStartAddress() < 4) return null;

            // find max address that can fit in b/w prev and curr
            blk.start = (prev.getStartAddress() + prev.getSize());
            // align this to next 4 byte boundary
            if (blk.start % 4 != 0) {
                blk.start = ((blk.start - (blk.start % 4)) + 4);
            }

            blk.size = (curr.getSize() - blk.start);
        }
        
        return blk;
    }
    
    /**
     * If the blocks list is such that the last block's address + size fill
     * up the remaining address space, null will be returned.  This signifies to
     * the user that the new block cannot be added.
     * <p>
     * NOTE: we round the beginning address to the nearest 4 bytes to make sure 
     * this block's size is also on the nearest 4 byte boundary.
     * @param blocks
     * @param index
     * @return 
     */
    private Block getNextFreeBlock(List<MemoryBlock> blocks, int index) {
        // Gap after the block at index, with its start rounded up to 4. Example: the last block
        // starts at 0 with size 13 and size is 100, so the gap starts at 16 with size 84. For the
        // last block, null means the aligned start reached startAddress + size; for a middle
        // block, null means the raw gap is under 4 bytes.
        Block blk = new Block();
        
        if (index == blocks.size() - 1) {
            blk.start = blocks.get(index).getStartAddress() + blocks.get(index).getSize();
            // align this to next 4 byte boundary
            if (blk.start % 4 != 0) {
                blk.start = ((blk.start - (blk.start % 4)) + 4);
            }            
            
            if (blk.start >= startAddress + size) return null;
            
            blk.size = (size - blk.start);
        } else {
            MemoryBlock curr = blocks.get(index);
            MemoryBlock next = blocks.get(index + 1);
            
            if (next.getStartAddress() - (curr.getStartAddress() + curr.getSize()) < 4) return null;    ///< can't fit anything
            
            blk.start = (curr.getStartAddress() + curr.getSize());
            // align this to next 4 byte boundary
            if (blk.start % 4 != 0) {
                blk.start = ((blk.start - (blk.start % 4)) + 4);
            }            
            blk.size = (next.getStartAddress() - blk.start);
        }
        
        return blk;
    }
    
    /**
     * This iterates through the list of all free blocks and picks the one
     * with the smallest amount of free space. return index of best fit.
     * <p>
     * NOTE:  this assumes you call this function only after reconfiguring any
     * existing blocks in the list
     * <p>
     * @param blocks
     * @param newBlock
     * @return 
     */
    private int findBestFit(List<MemoryBlock> blocks, MemoryBlock newBlock) {
        // Returns an insertion index into blocks, not a block index. With a single block, 0 is
        // returned when that block's start address is at least the new block's size.
        if (blocks.isEmpty()) {
            return 0;           ///< no blocks, just insert at beginning!
        }

        if (blocks.size() == 1) {
            // if the free space before the only block is large enough for
            // the new block, insert before it.
            if (blocks.get(0).getStartAddress() >= newBlock.getSize()) {
                return 0;
            }
            
            return 1;
        }
        
        int bestFit = -1;
        long bestSize = Long.MAX_VALUE;
        
        // find the block which has the smallest amount of free space
        // so we can move the new block into it
        //
        for (int i = 0; i < blocks.size(); i++) {
            Block nextBlock = getNextFreeBlock(blocks, i);

            // Strict less-than, so among equal gaps the earliest one wins.
            if (nextBlock != null && nextBlock.size >= newBlock.getSize() && nextBlock.size < bestSize) {
                bestSize = nextBlock.size;
                bestFit = i;
            } 
        }
        
        // With no gap after a block that holds it, the space before the first block is the last
        // choice.
        if (bestFit == -1) return blocks.get(0).getStartAddress() >= newBlock.getSize() ? 0 : -1;
        
        // since we start counting by block offsets and want a drop
        // offset, we need to return the next block index
        return (bestFit + 1);
    }
        
    /**
     * Set while reconfigure runs so that calls reached during repositioning return at once instead
     * of recursing.
     */
    private boolean reconfiguring = false;
    
    /**
     * Places all managed movable blocks around the immovable blocks.
     * @return true if the blocks were placed; false if nothing was done or
     * a block could not be placed
     */
    private boolean reconfigure() {
        // Also returns false while size is 0, so no placement happens before a range size is set.
        if (size == 0 || reconfiguring) return false;
   
        reconfiguring = true;
        
        // 1. pack together all blocks
        List<MemoryBlock> finalBlockList = new ArrayList<>();
        List<MemoryBlock> immovableBlocks = getImmovableBlocks();
        
        // insert all the immovable blocks into the list
        for (MemoryBlock blk : immovableBlocks) {
            finalBlockList.add(blk);
        }
        
        // sort by their start offsets
        Collections.sort(finalBlockList, new Comparator<MemoryBlock>() {
            @Override
            public int compare(MemoryBlock o1, MemoryBlock o2) {
                return Long.compare(o1.getStartAddress(), o2.getStartAddress());        ///< returns ASCENDING order by start address
            }
        });
       
        List<MemoryBlock> managedBlocks = getManagedBlocks();
        
        // 2. add all managed blocks to finalBlockList list, starting at
        // offset 0 and fill upwards
        
        /*
        1) all blocks have their starting address set to MAX_VALUE
        2) sort all managed blocks by their size according to the sort tactic
        3) move all managed blocks from the sorted list to the final list
           based on finding the best fit for each in the final list
        */

        // reset all offsets to 'invalid'
        for (MemoryBlock blk : managedBlocks) {
            // Marks each managed block as unplaced until the loop below gives it an address.
            blk.setStartAddress(Long.MAX_VALUE);
        }

        // sort the managed blocks by size if requested
        // for any other tactic the blocks are processed in list order
        if (sortTactic == SortOrder.DESCENDING) {
            Collections.sort(managedBlocks, new Comparator<MemoryBlock>() {
                @Override
                public int compare(MemoryBlock o1, MemoryBlock o2) {
                    return Long.compare(o2.getSize(), o1.getSize());        ///< returns DESCENDING order by size
                }
            });  
        } else if (sortTactic == SortOrder.ASCENDING) {
            Collections.sort(managedBlocks, new Comparator<MemoryBlock>() {
                @Override
                public int compare(MemoryBlock o1, MemoryBlock o2) {
                    return Long.compare(o1.getSize(), o2.getSize());        ///< returns ASCENDING order by size
                }
            });              
        }

        // now insert each block into the finalBlockList, starting from the top
        // and working our way down 
        for (MemoryBlock managedBlock : managedBlocks) {        
            // Each search sees only the blocks placed so far, so the sort tactic decides which
            // blocks get the tighter gaps.
            int bestFit = findBestFit(finalBlockList, managedBlock);
            
            if (bestFit == -1) {
                reconfiguring = false;
                return false;       ///< can't fit, abort now!
            }
            
            finalBlockList.add(bestFit, managedBlock);
            
            // set block address based on adjusting it's offset by the found available
            // free block space
            long addr = 0;
            // The address is the end of the preceding list entry rounded up to 4. Example: prev at
            // 16 with size 10 ends at 26, so the block goes at 28. Index 0 places the block at 0.
            if (bestFit != 0) {
                MemoryBlock prev = finalBlockList.get(bestFit - 1);
                
                addr = (prev.getStartAddress() + prev.getSize());
                // align this to next 4 byte boundary
                if (addr % 4 != 0) {
                    addr = ((addr - (addr % 4)) + 4);
                }    
            }
            
            managedBlock.setStartAddress(addr);
        }

        // now sort the blocks so it's easy to generate the managed space
        Collections.sort(blocks, new Comparator<MemoryBlock>() {
            @Override
            public int compare(MemoryBlock o1, MemoryBlock o2) {
                return Long.compare(o1.getStartAddress(), o2.getStartAddress());        ///< returns ASCENDING order by start address
            }
        });
        
        reconfiguring = false;
        
        return true;
    }
    
    public void moveBlockUp(MemoryBlock blk) {
        if (blocks.contains(blk) == false) return;
        
        // Index taken before removal, so re-inserting at index - 1 puts the block one slot
        // earlier.
        int index = blocks.indexOf(blk);
        if (index == 0) return;     ///< already at top
        
        blocks.remove(blk);
        blocks.add(index - 1, blk);
        
        // notifyListeners reconfigures, and reconfigure re-sorts the list by start address.
        notifyListeners();
    }
    
    public void moveBlockDown(MemoryBlock blk) {
        if (blocks.contains(blk) == false) return;
        
        int index = blocks.indexOf(blk);
        if (index == blocks.size() - 1) return;     ///< already at bottom
        
        blocks.remove(blk);
        blocks.add(index + 1, blk);
        
        notifyListeners();        
    }
    
    /**
     * Nothing is written when there are no blocks or none could be serialized. A block whose
     * writeData throws is left out.
     */
    public void saveState(DataNode node) {
        // let's check for any blocks to include in the list
        if (blocks.isEmpty()) return;
        
        DataNode memoryManagerNode = new DataNode("MemoryManager");
        DataNode blocksNode = new DataNode("Blocks");
        
        memoryManagerNode.setLongAttribute("address", startAddress);
        memoryManagerNode.setLongAttribute("size", size);
        
        for (MemoryBlock blk : blocks) {
            if (blk.serializable() == false) continue;
            
            try {
                blk.writeData(blocksNode);
            } catch (Exception e) {
                // don't save this block
            }
        }
        
        if (blocksNode.getChildCount() > 0) {
            memoryManagerNode.addChild(blocksNode);
            node.addChild(memoryManagerNode);
        }
    }
    
    /**
     * Existing blocks are dropped first. node must have a "Blocks" child.
     */
    public void loadState(DataNode node) {
        blocks.clear();
        
        startAddress = node.getLongAttribute("address");
        size = node.getLongAttribute("size");
        
        DataNode blocksNode = node.getFirstChildByName("Blocks");
        
        // this will contain all factory child nodes
        List<DataNode> blockNodes = blocksNode.getChildren();
        
        for (DataNode blockNode : blockNodes) {
            // make sure we have a valid factory!
            if (!factories.containsKey(blockNode.getName())) continue;
            
            MemoryBlock blk = factories.get(blockNode.getName()).create();
            
            try {
                blk.readData(blockNode);
            } catch (Exception e) {
                // something went wrong!
            }

            // Added even if readData threw, keeping whatever state the block reached.
            blocks.add(blk);
        }
        
        notifyListeners();
    }
}
