/*
 * Holds an asset whose bytes are a file's entire contents, plus an optional free-text description.
 * loadData reads the file at the inherited path, and toDataArray and getDataSize expose those
 * bytes directly. Serialization wraps the base attributes in a child node named by TYPE_NAME and
 * adds the description there. readData reads the description back only after the base fields load
 * successfully.
 */
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class BinaryAsset extends Asset
{
    String description;
    /**
     * Name of the child node that writeData creates for this asset.
     */
    public final static String TYPE_NAME = "Binary";

    public BinaryAsset(GACState state)
    {
        super(state);
        this.type = Type.BINARY;
        description = "";
    }

    @Override
    public GACState.LoadResult loadData(GACState state) {
        File file = new File(path);
        GACState.LoadResult res = new GACState.LoadResult();
        try {
            data = Files.readAllBytes(file.toPath());
        }
        catch (IOException ex)
        {
            res.result = false;
            res.msg = "Encountered exception";
            res.ex = ex;
            return res;
        }

        if (data == null) {
            res.result = false;
            res.msg = "Failed to load file data.";
            return res;
        }

        return res;
    }
    
    @Override
    public byte[] toDataArray()
    {
        return data;
    }
    
    @Override
    public int getDataSize()
    {
        return toDataArray().length;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Notifies the owning state of the change, so this must not be called after destroy has
     * cleared state.
     */
    public void setDescription(String desc) {
        this.description = desc;
        state.notifyAssetModified(this);
    }

    @Override
    OrderedDataModel.LoadResult readData(DataNode node) {
        OrderedDataModel.LoadResult res = super.readData(node);
        if(!res.result)
        {
            return res;
        }
        if (node.hasAttribute("description")) {
            description = node.getAttribute("description");
        }
        return res;
    }
    
    @Override
    void writeData(DataNode node)
    {
        DataNode binaryNode = new DataNode(BinaryAsset.TYPE_NAME);
        node.addChild(binaryNode);
        super.writeData(binaryNode);
        if (description != null && !description.isEmpty()) {
            binaryNode.setAttribute("description", description);
        }
    }
}
