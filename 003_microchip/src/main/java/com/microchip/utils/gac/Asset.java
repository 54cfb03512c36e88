/*
 * Defines the shared base for the assets a GACState holds: a type, the raw bytes, name, source
 * file name, extension, an integer location, an address and a set of references that counts the
 * current holders. Subclasses fill the type and supply loading and byte output through loadData,
 * toDataArray and getDataSize. readData and writeData move the common fields to and from DataNode
 * attributes, with the bytes Base64-encoded in a child named "Data". Subclasses extend those two
 * methods to add their own attributes.
 */
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.util.HashSet;
import java.util.Set;

public abstract class Asset {

    /**
     * Marker type with no methods; holders add and remove themselves through addReference and
     * removeReference, so getReferenceCount reports how many distinct holders the asset has.
     */
    public interface AssetReference
    {
        
    }
    
    public enum Type
    {
        IMAGE,
        PALETTE,
        FONT,
        STRINGTABLE,
        BINARY,
        GLOBAL_PALETTE
    }

    Type type;
    GACState state;
    /**
     * Raw asset bytes; null until a subclass loads them or readData decodes a Data child.
     */
    byte[] data;
    /**
     * File name including its extension; getFileNameNoExtension derives the bare name from it.
     */
    String sourceName;
    /**
     * Read by BinaryAsset.loadData as the file to load.
     */
    String path;
    int location;
    String name;
    String ext;
    Set<AssetReference> references;

    /**
     * Starts at -1; getAddress returns it unchanged.
     */
    long address = -1;

    /**
     * type, data, sourceName, path and ext are left null here; a subclass constructor must set
     * type.
     */
    Asset(GACState state) {
        this.state = state;
        this.location = 0;
        this.references = new HashSet<>();
        this.name = "";
    }

    /**
     * Drops the owning state and the bytes, so the asset must not be used afterwards; for example
     * BinaryAsset.setDescription notifies state.
     */
    public void destroy()
    {
        this.references.clear();
        this.state = null;
        this.data = null;
    }

    public final Type getType() {
        return type;
    }

    public final String getName() {
        return name;
    }

    public String getDescription() {
        return "";
    }

    public final String getFileName() {
        return sourceName;
    }

    /**
     * Cuts at the last period only, e.g. "archive.tar.gz" gives "archive.tar". A name with no
     * period is returned whole, and a null name gives "".
     */
    public final String getFileNameNoExtension() {
        if (sourceName == null) {
            return "";
        }
        int period = sourceName.lastIndexOf('.');
        if (period == -1) {
            return sourceName;
        }
        return sourceName.substring(0, period);
    }

    public final String getExtension() {
        return ext;
    }

    public final int getLocation() {
        return location;
    }

    public final long getAddress() {
        return address;
    }

    /**
     * references is a HashSet, so adding the same reference twice counts once, and removing an
     * absent one changes nothing.
     */
    public void addReference(AssetReference ref) {
        references.add(ref);
    }

    public void removeReference(AssetReference ref) {
        references.remove(ref);
    }

    public int getReferenceCount() {
        return references.size();
    }

    public abstract GACState.LoadResult loadData(GACState state);
    public abstract byte[] toDataArray();
    public abstract int getDataSize();

    /**
     * name is checked before any field is assigned, so a missing name leaves the asset untouched.
     * A missing location fails after name, sourceName and ext are already set. The Data child is
     * optional: an empty value leaves data as it was. A non-empty value that decodes to null or
     * zero bytes fails.
     */
    OrderedDataModel.LoadResult readData(DataNode node) {
        OrderedDataModel.LoadResult res = new OrderedDataModel.LoadResult(true);

        if (!node.hasAttribute("name")) {
            res.result = false;
            res.msg = "Missing name attribute";
            return res;
        }
        name = node.getAttribute("name");
        // Unlike name and location, sourceName and ext have no presence check.
        sourceName = node.getAttribute("sourceName");
        ext = node.getAttribute("ext");
        if(!node.hasAttribute("location")) {
            res.result = false;
            res.msg = "Missing location attribute";
            return res;           
        }
        location = node.getIntegerAttribute("location");
        DataNode dataNode = node.getFirstChildByName("Data");
        if (dataNode != null) {
            if (!dataNode.getValue().isEmpty()) {
                data = Utils.Base64.decode(dataNode.getValue());
                if (data == null || data.length == 0) {
                    res.result = false;
                    res.msg = "Missing asset data.";
                    return res;
                }
            }
        }

        return res;
    }

    /**
     * Mirrors readData: sourceName and ext are omitted when null or empty, location is always
     * written as a decimal string, and a Data child is added only when bytes exist.
     */
    void writeData(DataNode node) {
        node.setAttribute("name", name);
        if (sourceName != null && !sourceName.isEmpty()) {
            node.setAttribute("sourceName", sourceName);
        }
        if (ext != null && !ext.isEmpty()) {
            node.setAttribute("ext", ext);
        }
        node.setAttribute("location", String.valueOf(location));

        if (data != null) {
            DataNode dataNode = new DataNode("Data");
            dataNode.setValue(Utils.Base64.encode(data));
            node.addChild(dataNode);
        }
    }

}
