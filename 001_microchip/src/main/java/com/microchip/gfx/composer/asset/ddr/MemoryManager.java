/*
 * Keeps one static list of memory blocks and lays them out inside a region whose addresses are
 * relative to zero. Disabled blocks are ignored. Enabled blocks that are unmanaged or immovable
 * keep their addresses, and the rest are placed largest first into the smallest aligned gap that
 * holds them. Changes to the region, the list or a block's state run notifyListeners, which lays
 * the blocks out again and then raises a manager-updated event. initialize must run first, since
 * every field is null until then.
 */
package com.microchip.gfx.composer.asset.ddr;

import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;
import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Controls all details concerning memory allocation.<br>
 * All movable memory blocks are arranged using a best-fit policy.<br>
 * <br>
 * Custom memory block structures can be created through a memory factory.
 *
 */
public class MemoryManager {	
	private static Long startAddress;
	private static Long size;
	private static List<MemoryBlock> blocks;
	/**
	 * This is a re-entry guard for notifyListeners and is false only while a layout is running.
	 */
	private static boolean eventsEnabled;
	/**
	 * Factories are keyed by their type string, which loadState matches against each saved child
	 * node's name. A second factory with the same type replaces the first.
	 */
	private static Map<String, MemoryBlockFactory> factories;
	private static MemManagerEventHandler handler;
	
	/**
	 * A free address range after a block, with start and size in the same relative units as block
	 * addresses.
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
		 * Both ranges are treated as half-open, so ranges that only touch, such as [0,8) and
		 * [8,12), do not overlap.
		 */
		public boolean overlaps(Block blk) {
			if ((this.start >= blk.start) && (this.start < (blk.start+blk.size))) {
				return true;
			}
			if ((blk.start >= this.start) && (blk.start < (this.start+this.size))) {
				return true;
			}
			return false;
		}
	}
	
	public static void initialize() {
		startAddress = Long.valueOf(0);
		size = Long.valueOf(0);
		blocks = new ArrayList<MemoryBlock>();
		factories = new HashMap<String, MemoryBlockFactory>();
		handler = new MemManagerEventHandler();
		eventsEnabled = true;
	}
	
	public static void destroy() {
		handler.destroy();
	    factories.clear();
		blocks.clear();
	}
	
	/** Add a memory block factory. Each factory creates a specific block type. */
	public static boolean addFactory(MemoryBlockFactory factory) {
		if (factory == null) {
			return false;
		}
		factories.put(factory.getType(), factory);
		return true;
	}
	
	/** Remove a memory block factory. Each factory creates a specific block type. */
	public static void removeFactory(MemoryBlockFactory factory) {
		if (factory == null) {
			return;
		}
		factories.remove(factory.getType());
	}
	
	/** @return the virtual start address (memory space 0) */
	public static Long getStartAddress() {
		return startAddress;
	}
	
	/**
	 * Changing the region start or size runs a full layout even when the value is unchanged.
	 */
	public static void setStartAddress(Long addr) {
	    startAddress = addr;
	    notifyListeners();
	}
	
	public static Long getSize() {
		return size;
	}
	
	public static void setSize(Long sz) {
		size = sz;
		notifyListeners();
	}
	
	public static void addBlock(MemoryBlock blk) {
		// Duplicate adds are ignored, and the list is kept sorted by start address through
		// MemoryBlock.compareTo.
		if (blocks.contains(blk)) {
			return;
		}
		blocks.add(blk);
		Collections.sort(blocks);
		// A disabled block takes no part in layout, so adding one needs no reconfigure.
		if (blk.getEnabled()) {
		    notifyListeners();
		}
	}
	
	public static void removeBlock(MemoryBlock blk) {
		blocks.remove(blk);
		notifyListeners();
	}
	
	/** @return list of all enabled blocks */
	public static List<MemoryBlock> getBlockList() {
	    // A new list is built on each call, so callers may change it without altering the
	    // manager's list.
	    final List<MemoryBlock> list = new ArrayList<MemoryBlock>(blocks.size());
	    for (MemoryBlock blk : blocks) {
	        if (blk.getEnabled()) {
	            list.add(blk);
	        }
	    }
		return list;
	}
	
	static void notifyListeners() {
        // Reconfigure moves managed blocks, and each move raises a block state-changed event. If
        // that event is handled while the layout is running, the handler's nested call returns
        // here instead of starting another layout.
        if (!eventsEnabled) {
            return;
        }
        eventsEnabled = false;
		reconfigure();
		EventManager.raiseEventLater(new MemoryEvents.MemoryManagerUpdatedEvent());
        eventsEnabled = true;
    }
	
	public static void removeAllOfType(String type) {
		final int oldSize = blocks.size();
	    if (oldSize == 0) {
	        return;
	    }
		final Iterator<MemoryBlock> itr = blocks.iterator();
		while (itr.hasNext()) {
			final MemoryBlock blk = itr.next();
			// Only removable blocks of the given type are removed, so image blocks, which report
			// that they are not removable, stay.
			if (blk.getType().equals(type)) {
			    if (blk.isRemovable()) {
			        itr.remove();
			    }
			}	
		}
		if (oldSize != blocks.size()) {
            notifyListeners();
        }
	}
	
	/** @return immovable blocks */
	private static List<MemoryBlock> getImmovableBlocks() {
		// Immovable here means any enabled block the manager may not place: one that is unmanaged,
		// or one that is managed but not movable.
		final List<MemoryBlock> immovableBlocks = new ArrayList<MemoryBlock>(getBlockList());
		final Iterator<MemoryBlock> itr = immovableBlocks.iterator();
		while (itr.hasNext()) {
			MemoryBlock blk = itr.next();
			if (blk.isManaged() && blk.isMovable()) {
				itr.remove();
			}
		}
		return immovableBlocks;
	}
	
	private static List<MemoryBlock> getManagedBlocks() {
		final List<MemoryBlock> managedBlocks = new ArrayList<MemoryBlock>(getBlockList());
		final Iterator<MemoryBlock> itr = managedBlocks.iterator();
		while (itr.hasNext()) {
			final MemoryBlock blk = itr.next();
			if (!blk.isManaged() || !blk.isMovable()) {
				itr.remove();
			}
		}
		return managedBlocks;
	}
	
	/**
	 * Checks that the block lies within the region and does not overlap any enabled immovable
	 * block other than itself. Managed movable blocks are not checked against.
	 */
	public static boolean isBlockValid(MemoryBlock blk) {
		final List<MemoryBlock> immovableBlocks = getImmovableBlocks();
		final long blkStart = blk.getStartAddress();
		final long blkSize = blk.getSize();
		// With a region size of 100, a block of size 8 may start at most at 92, so a start of 96
		// fails.
		if (blkStart > (size - blkSize)) {
			return false;
		}
		if (blkSize == 0) {
		    return true;
		}
		for (MemoryBlock testBlk : immovableBlocks) {
			if (testBlk == blk) {
				continue;
			}
			final long targetStart = testBlk.getStartAddress();
			final long targetSize = testBlk.getSize();
			// The two tests catch an overlap whichever block starts first, treating each range as
			// half-open.
			if (blkStart >= targetStart && blkStart < targetStart + targetSize) {
				return false;
			}
			if (targetStart >= blkStart && targetStart < blkStart + blkSize) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean immovableBlocksValid() {
		final List<MemoryBlock> immovableBlocks = getImmovableBlocks();
		for (MemoryBlock blk : immovableBlocks) {
			if (!isBlockValid(blk)) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean blocksCanFit() {
		long totalSize = 0;
		for (MemoryBlock blk : blocks) {
		    if (blk.getEnabled()) {
		        totalSize += blk.getSize();
		    }
		}
		// The test is strictly less than, so blocks whose sizes add up exactly to the region size
		// are reported as not fitting.
		return totalSize < size;
	}
	
	public static boolean areLocationsValid() {
		return immovableBlocksValid();
	}
	
	public static boolean areSizesValid() {
		return blocksCanFit();
	}
	
	private static Block getPreviousFreeBlock(List<MemoryBlock> blocks, int index) {
		final Block blk = new Block();
		if (index == 0) {
			if (blocks.get(0).getStartAddress() == 0) {
				return null;
			} else {
				blk.start = 0;
				blk.size = blocks.get(0).getStartAddress()-1;
				if (blk.size < 4) {
					return null;
				}
				blk.size -= (blk.size%4);
			}
		} else {
			final MemoryBlock curr = blocks.get(index);
			final MemoryBlock prev = blocks.get(index-1);
			final long freeSize  = curr.getStartAddress() - prev.getStartAddress();
			if (freeSize < 4) {
				return null;
			}
			blk.start = prev.getStartAddress() + prev.getSize();
			if ((blk.start%4) != 0) {
				blk.start = blk.start - (blk.start%4) + 4;
			}
			blk.size = curr.getSize() - blk.start;
		}
		return blk;
	}
	
	/**
	 * Returns the free gap after the block at index, with its start rounded up to a multiple of 4,
	 * or null when no gap is usable. With a region of 100, a last block at 0 with size 6 gives a
	 * gap starting at 8 with size 92.
	 */
	private static Block getNextFreeBlock(List<MemoryBlock> blocks, int index) {
		final Block blk = new Block();
		if (index == blocks.size()-1) {
			blk.start = blocks.get(index).getStartAddress() + blocks.get(index).getSize();
			if ((blk.start%4) != 0) {
				blk.start = blk.start - (blk.start%4) + 4;
			}
			if (blk.start >= startAddress + size) {
				return null;
			}
			blk.size = (size-blk.start);
		} else {
			final MemoryBlock curr = blocks.get(index);
			final MemoryBlock next = blocks.get(index+1);
			final long freeSize = next.getStartAddress() - (curr.getStartAddress() + curr.getSize());
			// Gaps under 4 are dropped before the start is aligned. The gap size then runs from
			// the aligned start to the next block.
			if (freeSize < 4) {
				return null;
			}
			blk.start = curr.getStartAddress() + curr.getSize();
			if ((blk.start%4) != 0) {
				blk.start = blk.start - (blk.start%4) + 4;
			}
			blk.size = (next.getStartAddress() - blk.start);
		}
		return blk;
	}
	
	/**
	 * Returns the insertion index into the address-sorted list. Empty gives 0. A single block
	 * gives 0 when its start is at least the new size, else 1. Otherwise it returns the index
	 * after the block with the smallest trailing gap that can hold the new block; with no such gap
	 * the result is 0 when the new block fits before the first block, else -1.
	 */
	private static int findBestFit(List<MemoryBlock> blocks, MemoryBlock newBlock) {
		if (blocks.isEmpty()) {
			return 0;
		}
		if (blocks.size() == 1) {
			if (blocks.get(0).getStartAddress() >= newBlock.getSize()) {
				return 0;
			}
			return 1;
		}
		int bestFit = -1;
		long bestSize = Long.MAX_VALUE;
		for (int i = 0; i < blocks.size(); ++i) {
			final Block nextBlock = getNextFreeBlock(blocks, i);
			if (nextBlock == null) {
				continue;
			}
			if (nextBlock.size >= newBlock.getSize() && nextBlock.size < bestSize) {
				bestSize = nextBlock.size;
				bestFit = i;
			}
		}
		if (bestFit == -1) {
			return blocks.get(0).getStartAddress() >= newBlock.getSize() ? 0 : -1;
		}
		return bestFit + 1;
	}
	
	/**
	 * reconfigure all managed block locations
	 */
	private static boolean reconfigure() {
		// With a region size of zero, nothing is placed and every address stays as it was.
		if (size == 0) {
			return false;
		}
		final List<MemoryBlock> finalBlockList = new ArrayList<MemoryBlock>();
		
		// Fixed blocks go in first, sorted by address, so the gaps between them are the free space
		// that managed blocks are fitted into.
		final List<MemoryBlock> immovableBlocks = getImmovableBlocks();
		for (MemoryBlock blk : immovableBlocks) {
			finalBlockList.add(blk);
		}
		// sort all immovable blocks
		Collections.sort(finalBlockList, new Comparator<MemoryBlock>() {
			@Override
			public int compare(MemoryBlock o1, MemoryBlock o2) {
				return Long.compare(o1.getStartAddress(), o2.getStartAddress());
			}
		});
	
		final List<MemoryBlock> managedBlocks = getManagedBlocks();
		// reset addresses
		for (MemoryBlock blk : managedBlocks) {
			// Every managed block is first set to Long.MAX_VALUE, so any block the loop does not
			// reach keeps that value rather than an old address.
			blk.setStartAddress(Long.MAX_VALUE);
		}
		
		// sort managed blocks by size
		Collections.sort(managedBlocks, new Comparator<MemoryBlock>() {
			@Override
			public int compare(MemoryBlock o1, MemoryBlock o2) {
				return Long.compare(o2.getSize(), o1.getSize());
			}
		});
		
		// calculate all addresses
		for (MemoryBlock managedBlock : managedBlocks) {
			// The block is inserted at the returned index. Its address is the end of the block
			// before it, rounded up to a multiple of 4: a previous block at 100 with size 10 ends
			// at 110, which gives 112. Index 0 gives address 0.
			final int bestFit = findBestFit(finalBlockList, managedBlock);
			// A block that fits nowhere stops the layout, and it and every block after it in size
			// order keep Long.MAX_VALUE.
			if (bestFit == -1) {
				return false;
			}
			finalBlockList.add(bestFit, managedBlock);
			long addr = 0;
			if (bestFit != 0) {
				final MemoryBlock prev = finalBlockList.get(bestFit-1);
				addr = (prev.getStartAddress() + prev.getSize());
				if (addr%4 != 0) {
					addr = addr - (addr%4) + 4;
				}
			}
			managedBlock.setStartAddress(addr);
		}
		// sort all blocks by start address
		Collections.sort(blocks, new Comparator<MemoryBlock>() {
			@Override
			public int compare(MemoryBlock o1, MemoryBlock o2) {
				return Long.compare(o1.getStartAddress(), o2.getStartAddress());
			}
		});
		return true;
	}
	
	public static void moveBlockUp(MemoryBlock blk) {
		if (!blocks.contains(blk)) {
			return;
		}
		final int index = blocks.indexOf(blk);
		if (index == 0) {
			return;
		}
		blocks.remove(blk);
		blocks.add(index-1, blk);
		notifyListeners();
	}
	
	public static void moveBlockDown(MemoryBlock blk) {
		if (!blocks.contains(blk)) {
			return;
		}
		final int index = blocks.indexOf(blk);
		if (index == blocks.size()-1) {
			return;
		}
		blocks.remove(blk);
		blocks.add(index+1, blk);
		notifyListeners();
	}

	public static void saveState(DataNode node) {
		if (blocks.isEmpty()) {
			return;
		}
		final DataNode memoryManagerNode = new DataNode("MemoryManager");
		final DataNode blocksNode = new DataNode("Blocks");
		
		memoryManagerNode.setLongAttribute("address", startAddress);
		memoryManagerNode.setLongAttribute("size", size);
		
		for (MemoryBlock blk : blocks) {
			if (!blk.serializable()) {
			    continue;
			}
			try {
			    blk.writeData(blocksNode);
			} catch (Exception e) {
			    Log.write("Composer", Log.Severity.Error, "Failed to save a memory block.");
			    Log.printException(e);
			}
		}
		// The manager node is attached only if at least one block wrote a child; a failing block
		// write is logged and skipped.
		if (blocksNode.getChildCount() > 0) {
			memoryManagerNode.addChild(blocksNode);
			node.addChild(memoryManagerNode);
		}
	}
	
	/**
	 * Replaces the list with blocks rebuilt from the saved node. For each child of the required
	 * Blocks node, the factory whose type matches the child's name creates a block, which then
	 * reads its data from the child. Children with no matching factory are skipped.
	 */
	public static void loadState(DataNode node) {
		blocks.clear();
		startAddress = node.getLongAttribute("address");
		size = node.getLongAttribute("size");
		final DataNode blocksNode = node.getFirstChildByName("Blocks");
		final List<DataNode> blockNodes = blocksNode.getChildren();
		for (DataNode blockNode: blockNodes) {
			if (!factories.containsKey(blockNode.getName())) {
				continue;
			}
			final MemoryBlock blk = factories.get(blockNode.getName()).create();
			try {
			    blk.readData(blockNode);
			} catch (Exception e) {
			}
			// The new blocks are added unsorted. The layout run by notifyListeners below sorts
			// them when the region size is non-zero.
			blocks.add(blk);
		}
		notifyListeners();
	}
	
	/**
	 * Registers itself on construction and listens only for block state-changed events. Each such
	 * event resorts the blocks by address and runs the layout again.
	 */
	private static class MemManagerEventHandler implements EventHandler {		
		public MemManagerEventHandler() {
			EventManager.addHandler(this);
		}
		
		public void destroy() {
			EventManager.removeHandler(this);
		}

		@Override
		public String getHandlerName() {
			return getClass().getSimpleName();
		}

		private static final Class[] FILTER = {
			MemoryEvents.MemoryBlockStateChangedEvent.class,
		};

		@Override
		public Class<?>[] getEventFilters() {
			return FILTER;
		}

		@Override
		public void handleEvent(Event evt) throws Exception {
			if (evt instanceof MemoryEvents.MemoryBlockStateChangedEvent) {
				Collections.sort(blocks);
				notifyListeners();
			}
		}

	}
}
