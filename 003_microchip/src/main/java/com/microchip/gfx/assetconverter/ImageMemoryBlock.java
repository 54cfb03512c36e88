/*
 * Represents the preprocessed buffer of one image asset as a block in the memory manager. Its name
 * and size are not stored on their own but are re-read from the asset on each call. Address,
 * movability, management, enabling, output mode and padding are held here. Each setter that
 * changes a value reports the change both to the asset's GACState and to the memory manager. The
 * block cannot be renamed, resized or removed, and it is marked as not serializable.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;

/**
 * Preprocessed data / image contributes here.
 */
public class ImageMemoryBlock extends MemoryBlock {

    /**
     * Supplies the name, the buffer size and the GACState through which every effective setter
     * reports the asset as modified.
     */
    ImageAsset ast;
    private String name;
    private boolean enabled;
    private boolean movable;
    private boolean managed;
    private long size;
    private long address;
    private GACState.ColorMode preprocessOutputMode;
    private boolean preprocessPadding;

    /**
     * A new block starts disabled, movable, at address 0, with RGBA_8888 output and no padding;
     * managed keeps its default of false.
     */
    public ImageMemoryBlock(ImageAsset ast) {
        this.ast = ast;
        name = ast.getName();
        enabled = false;
        movable = true;
        address = 0;
        preprocessOutputMode = GACState.ColorMode.RGBA_8888;
        preprocessPadding = false;
        size = ast.getPreprocessBufferSize();
    }

    @Override
    public GACState getState() {
        return ast.state;
    }

    @Override
    public String getType() {
        return "Preprocessed Image";
    }

    /**
     * Re-reading the asset's name here means a renamed asset shows up without this block being
     * updated; setName ignores its argument, and canRename returns false.
     */
    @Override
    public String getName() {
        name = ast.getName();
        return name;
    }

    @Override
    public void setName(String name) {
        // not supported for this
    }

    @Override
    public boolean canRename() {
        return false;
    }

    @Override
    public long getStartAddress() {
        return address;
    }

    /**
     * The equality check makes a repeated address a no-op, so neither the asset-modified nor the
     * memory-manager notification fires for it.
     */
    @Override
    public void setStartAddress(long addr) {
        if (address == addr) {
            return;
        }
        address = addr;
        ast.state.notifyAssetModified(ast);
        notifyStateChanged();
    }

    /**
     * The size is recomputed from the asset on every call, so any value from the constructor or
     * from readData is replaced here; setSize ignores its argument.
     */
    @Override
    public long getSize() {
        size = ast.getPreprocessBufferSize();
        return size;
    }

    @Override
    public void setSize(long sz) {
        // not supported for this
    }

    @Override
    public boolean isMovable() {
        return movable;
    }

    /**
     * Overrides the MemoryBlock default, which ignores the call.
     */
    public void setMovable(boolean b) {
        if (movable == b) {
            return;
        }
        movable = b;
        ast.state.notifyAssetModified(ast);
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
        if (managed == b) {
            return;
        }
        managed = b;
        ast.state.notifyAssetModified(ast);
        notifyStateChanged();
    }

    @Override
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Unlike the other setters, this one tells the memory manager before marking the asset
     * modified.
     */
    @Override
    public void setEnabled(boolean b) {
        if (enabled == b) {
            return;
        }
        enabled = b;
        notifyStateChanged();
        ast.state.notifyAssetModified(ast);
    }

    public GACState.ColorMode getPreprocessOutputMode() {
        return preprocessOutputMode;
    }

    public void setPreprocessOutputMode(GACState.ColorMode mode) {
        if (preprocessOutputMode == mode) {
            return;
        }
        preprocessOutputMode = mode;
        ast.state.notifyAssetModified(ast);
        notifyStateChanged();
    }

    public boolean getPreprocessPadding() {
        return preprocessPadding;
    }

    public void setPreprocessPadding(boolean b) {
        if (preprocessPadding == b) {
            return;
        }
        preprocessPadding = b;
        ast.state.notifyAssetModified(ast);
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

    // This block is not serialized, so no node is created.
    @Override
    protected DataNode createDataNode() {
        return null;
    }

    /**
     * Restores name, movability, address, size, enabled, managed and padding from attributes, with
     * no notifications. The name and size are overwritten again by the next getName or getSize
     * call.
     */
    @Override
    public void readData(DataNode blockNode) {
        name = blockNode.getAttribute("name");
        movable = blockNode.getBooleanAttribute("movable");
        address = blockNode.getIntegerAttribute("address");
        size = blockNode.getIntegerAttribute("size");
        enabled = blockNode.getBooleanAttribute("enabled");
        managed = blockNode.getBooleanAttribute("managed");
        preprocessPadding = blockNode.getBooleanAttribute("preprocessPadding");
    }

    @Override
    public void writeData(DataNode blocksNode) {
        DataNode node = createDataNode();
        blocksNode.addChild(node);
        node.setAttribute("name", getName());
        node.setBooleanAttribute("movable", isMovable());
        node.setLongAttribute("address", getStartAddress());
        node.setLongAttribute("size", getSize());
        node.setBooleanAttribute("managed", isManaged());
        node.setBooleanAttribute("enabled", getEnabled());
        node.setBooleanAttribute("preprocessPadding", getPreprocessPadding());
    }
}
