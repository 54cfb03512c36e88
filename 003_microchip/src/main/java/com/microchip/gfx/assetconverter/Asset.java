/*
 * Holds the fields every converter asset shares and moves them to and from a DataNode tree.
 * Subclasses supply loadData, toDataArray and getDataSize. readData and writeData handle name,
 * source file name, extension, location and the raw bytes, which travel Base64-encoded in a child
 * node named Data. Referrers sit in a set, so getReferenceCount counts distinct ones, and destroy
 * clears them and drops the state and bytes.
 */
package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.HashSet;
import java.util.Set;

/**
 * This is the base class for all assets
 */
abstract public class Asset
{
    public enum Type 
    {
        IMAGE,
        PALETTE,
        FONT,
        STRINGTABLE,
        BINARY,
        GLOBAL_PALETTE
    };

    public static interface AssetReference {}

    Type type;
    String name;
    String path;
    String sourceName; //The original name of the file that defined this asset.
    String ext;
    int location;
    /**
     * Starts at -1, and nothing in this class assigns it, so getAddress returns -1 until other
     * code sets it.
     */
    long address = -1;

    //Each time this asset is referenced, is added to this set.
    Set<AssetReference> references;
    
    /**
     * Raw asset bytes: null until loaded or read, and null again after destroy.
     */
    byte data[];

    GACState state;

    Asset(GACState state)
    {
        this.state = state;
        this.location = 0;
        
        references = new HashSet<>();
        name = "";
    }

    /**
     * After this, state is null, so methods that notify through it, such as
     * BinaryAsset.setDescription, must not be called on the destroyed asset.
     */
    public void destroy()
    {
        references.clear();
        state = null;
        data = null;
    }

    public final Type getType()
    {
        return type;
    }
    public final String getName()
    {
        return name;
    }
    public String getDescription()
    {
        return "";
    }
    public final String getFileName()
    {
        return sourceName;
    }
    /**
     * Cuts at the last period only: "logo.v2.png" gives "logo.v2", a name with no period comes
     * back whole, and ".png" gives an empty string.
     */
    public final String getFileNameNoExtension()
    {
        if(sourceName == null)
            return "";

        int period = sourceName.lastIndexOf('.');

        if(period == -1)
            return sourceName;

        return sourceName.substring(0, period);
    }
    public final String getExtension()
    {
        return ext;
    }
    
    public final int getLocation()
    {
        return location;
    }

    public final long getAddress()
    {
        return address;
    }

    /**
     * Adding the same reference twice keeps one entry, so the count rises only once.
     */
    public void addReference(AssetReference ref)
    {
        references.add(ref);
    }

    public void removeReference(AssetReference ref)
    {
        references.remove(ref);
    }
    public int getReferenceCount()
    {
        return references.size();
    }

    public abstract GACState.LoadResult loadData(GACState state);
    public abstract byte[] toDataArray();
    public abstract int getDataSize();

    /**
     * Name and location are required and are checked in that order, so a node lacking both reports
     * the missing name. On failure, fields already read stay assigned.
     */
    OrderedDataModel.LoadResult readData(DataNode node)
    {
        OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);

        if(node.hasAttribute("name"))
        {
            name = node.getAttribute("name");
        }
        else
        {
            res.result = false;
            res.msg = "Missing name attribute";
            return res;
        }

        sourceName = node.getAttribute("sourceName");
        ext = node.getAttribute("ext");
        if(node.hasAttribute("location"))
        {
            location = node.getIntegerAttribute("location");
        }
        else
        {
            res.result = false;
            res.msg = "Missing location attribute";
            return res;
        }

        //Read in base64 encoded file data.
        DataNode dataNode = node.getFirstChildByName("Data");
    
        // With no Data child, or an empty one, data keeps its previous value, which is null on a
        // fresh asset. A value that decodes to null or zero bytes fails the load.
        if(dataNode != null && !dataNode.getValue().isEmpty())
        {
            data = Utils.Base64.decode(dataNode.getValue());

            if(data == null || data.length == 0)
            {
                res.result = false;
                res.msg = "Missing asset data.";
                return res;
            }
        }
        return res;
    }
    /**
     * Mirrors readData: location is written as a decimal string that getIntegerAttribute reads
     * back. sourceName and ext are written only when non-empty, and Data only when data is
     * non-null.
     */
    void writeData(DataNode node)
    {
        node.setAttribute("name", name);

        if(sourceName != null && !sourceName.isEmpty())
        {
            node.setAttribute("sourceName", sourceName);
        }
        if(ext != null && !ext.isEmpty())
        {
            node.setAttribute("ext", ext);
        }

        node.setAttribute("location", String.valueOf(location));

        //Write out the binary data, encoded in Base64.
        if(data != null)
        {
            DataNode dataNode = new DataNode("Data");

            dataNode.setValue(Utils.Base64.encode(data));

            node.addChild(dataNode); 
        }        
    }
}
