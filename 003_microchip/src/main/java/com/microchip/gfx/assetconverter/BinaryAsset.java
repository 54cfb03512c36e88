/*
 * Wraps the raw bytes of any file as a BINARY asset with an optional text description. loadData
 * fills data from the file at path, and toDataArray hands back that same array. writeData nests
 * every field, description included, under a new Binary child of the given node, while readData
 * reads the same attributes from whichever node it is handed.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A BinaryAsset is an asset which main purpose is to encapsulate arbitrary 
 * binary data.
 * 
 */
public class BinaryAsset extends Asset
{
   String description;

   public static final String BINARY_NODE = "Binary";

   public BinaryAsset(GACState state)
   {
        super(state);
        type = Type.BINARY;
        description = "";
   }

   /**
    * path must already be set. A read error returns at once with the IOException kept in ex;
    * otherwise the result is returned as constructed unless data is null.
    */
   @Override
   public GACState.LoadResult loadData(GACState state)
    {
        File file = new File(path);

        GACState.LoadResult res = new GACState.LoadResult();

        try
        {
            this.data = Files.readAllBytes(file.toPath());
        }
        catch(IOException ex)
        {
            res.result = false;
            res.msg = "Encountered exception";
            res.ex = ex;
            return res;
        }

        if(this.data == null)
        {
            res.result = false;
            res.msg = "Failed to load file data.";
        }
        return res;
    }

    @Override
    public byte[] toDataArray()
    {
        return data;
    }

    /**
     * Needs data to be loaded or read first, since it takes the length of the array.
     */
    @Override
    public int getDataSize()
    {
        return toDataArray().length;
    }

    @Override
    public String getDescription()
    {
        return description;
    }
    /**
     * Notifies state, so this must not be called after destroy has set state to null.
     */
    public void setDescription(String desc)
    {
        description = desc;
        state.notifyAssetModified(this);
    }

    @Override
    OrderedDataModel.LoadResult readData(DataNode node)
    {
        // When the base fields fail, the description is not read and the base result is returned
        // as is.
        OrderedDataModel.LoadResult res = super.readData(node);

        if(res.result == false)
            return res;

        if(node.hasAttribute("description"))
            description = node.getAttribute("description");
        
        return res;
    }

     @Override
    void writeData(DataNode node)
    {
        // The base attributes and Data child go on the Binary child, not on node itself. An empty
        // description is left out, so reading it back keeps the default empty string.
        DataNode binaryNode = new DataNode(BINARY_NODE);

        node.addChild(binaryNode);

        super.writeData(binaryNode);

        if(description != null && !description.isEmpty())
            binaryNode.setAttribute("description", description);

    }   
}
