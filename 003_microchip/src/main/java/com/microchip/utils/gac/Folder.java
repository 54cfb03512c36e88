/*
 * Builds the named folder trees that group image and string items. A folder stores only its parent
 * and its child folders. Its items are not stored; they are gathered from the GACState as the
 * entries whose getFolder returns this folder. size and getObject treat the child folders followed
 * by those items as one indexed list. readData and writeData persist the tree as nested Folder
 * nodes.
 */
package com.microchip.utils.gac;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Folder {

    public enum ItemType {
        Image,
        String
    };

    public String name = "";
    public Folder parent = null;
    public List<Folder> folders = new ArrayList<>();
    public ItemType type;
    public GACState state;
    public boolean expanded = false;

    public Folder() {
    }

    public Folder(Asset.Type type) {

    }

    // utility funcs
    public static boolean isAncestorOf(Folder sub, Folder obj) {
        // Returns true when sub is a strict ancestor of obj, found by walking up obj's parent
        // chain. A folder is never its own ancestor.
        if (sub == null || obj == null) {
            return false;
        }
        if (obj.parent == null) {
            return false;
        }
        if (sub == obj.parent) {
            return true;
        }
        return isAncestorOf(sub, obj.parent);
    }

    public static boolean isAncestorOf(Folder sub, List<Folder> objs) {
        // Returns true only when every folder in objs lies strictly below sub. A null or empty
        // list, or one that contains sub itself, gives false.
        if (objs == null || objs.isEmpty() || sub == null) {
            return false;
        }
        for (Folder obj : objs) {
            if (obj == sub) {
                return false;
            }
            if (!isAncestorOf(sub, obj)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDescendantOf(Folder sub, Folder obj) {
        // Searches depth first through obj's child lists for sub, so it relies on the folders
        // lists rather than the parent links.
        if (sub == null || obj == null) {
            return false;
        }
        if (sub == obj) {
            return false;
        }

        for (Folder child : obj.folders) {
            if (sub == child) {
                return true;
            }
            if (isDescendantOf(sub, child)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDescendantOf(Folder sub, List<Folder> objs) {
        if (objs == null || objs.isEmpty() || sub == null) {
            return false;
        }
        for (Folder obj : objs) {
            if (obj == sub) {
                return false;
            }
            if (!isDescendantOf(sub, obj)) {
                return false;
            }
        }
        return true;
    }

    // instance funcs
    public Folder getParent() {
        return parent;
    }

    /**
     * Returns this folder's own type, or else the first non-null type found by walking up the
     * parents, or null if none is set. getState resolves the state the same way.
     */
    public ItemType getType() {
        // this
        if (type != null) {
            return type;
        }
        // ancestors
        if (type == null && parent != null) {
            return parent.getType();
        }
        return null;
    }

    public GACState getState() {
        // this
        if (state != null) {
            return state;
        }
        // ancestors
        if (state == null && parent != null) {
            return parent.getState();
        }
        return null;
    }

    // logical tree functions
    public int size() {
        return folders.size() + getAssets().size();
    }

    public Object getObject(int idx) {
        // With 2 folders and 3 items, indexes 0 and 1 return folders and index 3 returns the item
        // at position 1 of getAssets.
        if (idx < folders.size()) {
            return folders.get(idx);
        }
        return getAssets().get(idx - folders.size());
    }

    public Folder addFolder(String name) {
        // Returns the existing child of the same name instead of adding a duplicate. The sort
        // after each add uses case-sensitive String.compareTo, so "Zeta" comes before "alpha".
        for (Folder fld : folders) {
            if (fld.name.equals(name)) {
                return fld;
            }
        }
        Folder fld = new Folder();
        fld.name = name;
        fld.parent = this;
        folders.add(fld);
        // sort child folders
        Collections.sort(folders, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Folder fld1 = (Folder) o1;
                Folder fld2 = (Folder) o2;
                return fld1.name.compareTo(fld2.name);
            }
        });
        return fld;
    }

    public boolean addFolder(Folder folder) {
        // Returns false on a name clash, including when folder is already a child of this one.
        // Otherwise folder is first detached from its old parent, so it is listed under only one
        // parent.
        for (Folder fld : folders) {
            if (fld.name.equals(folder.name)) {
                return false;
            }
        }
        if (folder.parent != null) {
            folder.parent.removeFolder(folder);
        }
        folder.parent = this;
        folders.add(folder);
        // sort child folders
        Collections.sort(folders, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Folder fld1 = (Folder) o1;
                Folder fld2 = (Folder) o2;
                return fld1.name.compareTo(fld2.name);
            }
        });
        return true;
    }

    public void removeFolder(String name) {
        for (Folder fld : folders) {
            if (fld.name.equals(name)) {
                // The break is needed: removing inside a for-each would make its iterator throw
                // ConcurrentModificationException on the next step.
                folders.remove(fld);
                break;
            }
        }
    }

    public void removeFolder(Folder folder) {
        folders.remove(folder);
    }

    public boolean containsFolder(String name) {
        for (Folder fld : folders) {
            if (fld.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public String getPath() {
        // For a root "root" with child "a" this gives "root/a/"; an unnamed root gives "/a/".
        String path = "";
        if (parent != null) {
            path += parent.getPath();
        }
        path += name + "/";
        return path;
    }

    /**
     * The first segment must equal this folder's name, and the rest is handed to the child named
     * by the second segment. For example, "root/a/b" on "root" passes "a/b/" to a. String.split
     * drops the trailing empty segment, leaving ["a","b"], so a passes "b/" to b, which returns
     * itself.
     */
    public Folder findPath(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        String[] names = path.split("/");
        if (names.length == 0 && name.isEmpty()) {
            return this;
        }
        if (!names[0].equals(name)) {
            return null;
        }
        if (names.length == 1 && names[0].equals(name)) {
            return this;
        }
        // recursively search

        StringBuilder builder = new StringBuilder();
        for (int i = 1; i < names.length; i++) {
            builder.append(names[i]);
            builder.append("/");
        }
        for (Folder child : folders) {
            if (child.name.equals(names[1])) {
                return child.findPath(builder.toString());
            }
        }
        return null;
    }

    private boolean matchPaths(String[] l, String[] r) {
        if (l.length != r.length) {
            return false;
        }
        for (int i = 0; i < l.length; i++) {
            if (!l[i].equals(r[i])) {
                return false;
            }
        }
        return true;
    }

    public List<Folder> getFolders() {
        return Collections.unmodifiableList(folders);
    }

    public List<FolderTreeItem> getAssets() {
        // Returns null when no folder up the chain has a type. Each call builds a fresh list,
        // sorted by lower-cased item name.
        ItemType treeType = getType();
        if (treeType == null) {
            return null;
        }
        List<FolderTreeItem> nodes = getState().getFolderNodeByType(treeType);
        List<FolderTreeItem> result = new ArrayList<>();
        for (FolderTreeItem node : nodes) {
            if (node.getFolder() == this) {
                result.add(node);
            }
        }
        Collections.sort(result, new Comparator<FolderTreeItem>() {
            @Override
            public int compare(FolderTreeItem o1, FolderTreeItem o2) {
                return o1.getItemName().toLowerCase().compareTo(o2.getItemName().toLowerCase());
            }
        });
        return result;
    }

    /**
     * Keeps only the topmost folders by removing each one that lies below another folder in the
     * list; the list must support iterator removal. The scan restarts after each removal. For
     * example, [root, child, grandchild] loses child and then grandchild, leaving [root].
     */
    public static void trimToAncestors(List<Folder> folders) {
        Iterator<Folder> subItr = folders.iterator();
        while (subItr.hasNext()) {
            Folder sub = subItr.next();
            Iterator<Folder> objItr = folders.iterator();
            while (objItr.hasNext()) {
                Folder obj = objItr.next();
                if (isDescendantOf(sub, obj)) {
                    subItr.remove();
                    // restart iterators
                    subItr = folders.iterator();
                    break;
                }
            }
        }
    }

    // data store funcs
    public void readData(DataNode node) {
        List<DataNode> children = node.getChildrenByName("Folder");
        for (DataNode child : children) {
            Folder fld = new Folder();
            fld.name = child.getAttribute("name");
            fld.expanded = child.getBooleanAttribute("expanded");
            // The folder is attached before its children are read, so its parent is already set
            // during the recursion. A name that clashes with an existing sibling is rejected by
            // addFolder.
            addFolder(fld);
            fld.readData(child);
        }
    }

    /**
     * This folder's own name and expanded flag are not written, only its children.
     */
    public void writeRootData(DataNode node) {
        Iterator<Folder> itr = folders.iterator();
        while (itr.hasNext()) {
            Folder child = itr.next();
            child.writeData(node);
        }
    }

    public void writeData(DataNode node) {
        DataNode folderNode = new DataNode("Folder");
        folderNode.setAttribute("name", name);
        folderNode.setBooleanAttribute("expanded", expanded);
        node.addChild(folderNode);
        Iterator<Folder> itr = folders.iterator();
        while (itr.hasNext()) {
            Folder child = itr.next();
            child.writeData(folderNode);
        }
    }
}
