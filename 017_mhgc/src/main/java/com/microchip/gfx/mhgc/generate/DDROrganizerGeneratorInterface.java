/*
 * Before code generation runs, copies the absolute address of each frame buffer placed in the
 * memory layout into the matching buffer setting of the active glcd component. The other
 * generation hooks do nothing, and validation always passes.
 */
package com.microchip.gfx.mhgc.generate;

import com.microchip.gfx.assetconverter.MemoryBlock;
import com.microchip.gfx.mhgc.asset.AssetManager;
import com.microchip.gfx.mhgc.window.DDROrganizerWindow;
import com.microchip.h3.database.component.FrameworkComponent;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.generate.GenerateInterface;
import com.microchip.mh3.generate.GenerateState;

import java.util.List;

public class DDROrganizerGeneratorInterface extends GenerateInterface {

    @Override
    public void preGenerateEvent() {
        List<MemoryBlock> frameBufferBlocks = AssetManager.getState().getMemoryManager().getAllOfType("FrameBuffer");
        
        for (MemoryBlock blk : frameBufferBlocks) {
            // Block addresses are offsets from the memory manager's base; e.g. base 0xA8000000
            // plus offset 0x1000 gives 0xA8001000.
            long startAddress = AssetManager.getState().getMemoryManager().getStartAddress() + blk.getStartAddress();
            // Every block of type FrameBuffer must be a DDROrganizerWindow.FrameBufferBlock, or
            // this cast throws ClassCastException.
            DDROrganizerWindow.FrameBufferBlock frameBlk = (DDROrganizerWindow.FrameBufferBlock)blk;
            
            FrameworkComponent glcd = (FrameworkComponent)(Object)Database.get().getComponentManager().getActiveComponent("glcd");
            String value = "0x" + Long.toHexString(startAddress).toUpperCase();        
            // The symbol name is built from the block's layer and buffer, e.g. layer 0, buffer 1
            // sets Layer0Buffer1 to "0xA8001000".
            glcd.setSymbolUserValue("Layer" + frameBlk.getLayer() + "Buffer" + frameBlk.getBuffer(), value);
        }        
    }

    @Override
    public void generateFinished() {}

    @Override
    public void processDataModel(GenerateState state) {}

    @Override
    public void preItemRemovalEvent(GenerateState state) {}

    @Override
    public boolean interfaceValidationEvent() { return true; }
}
