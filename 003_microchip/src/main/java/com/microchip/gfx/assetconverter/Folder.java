package com.microchip.gfx.assetconverter;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Folder
 * 
 * Describes a folder in the file tree where resources can be
 * moved around to control how they appear in the UI.
 */
public class Folder
{
  /** Enumerator to describe the type of item within the folder */
  public static enum ItemType 
  {
    Image, String
  }
  
  /** This folder's parent */
  public Folder parent = null;
  
  /** Name of this folder */
  public String name = "";
  
  /** Subfolders that this folder contains */
  public List<Folder> folders = new ArrayList<>();
  
  /** Type of items held by this folder */
  public ItemType type;
  
  /** Reference to the GACState */
  public GACState state;
  
  /** Indicates whether the folder node is expanded */
  public boolean expanded = false;
  
  /** Lists the items of each type for folders without a GACState (the designer's trees) */
  public static final Map<ItemType, Supplier<List<? extends FolderTreeItem>>> itemLists = new EnumMap<>(ItemType.class);
  
  /** Constructor */
  public Folder()
  {
    
  }
  
  /** Constructor taking an asset type, which is not used */
  public Folder(Asset.Type type)
  {
    
  }
  
  /** Checks if sub is an ancestor of obj */
  public static boolean isAncestorOf(Folder sub, Folder obj)
  {
    // Walks up the parent chain; a folder is never its own ancestor.
    if (sub == null || obj == null)
      return false;
    
    if (obj.parent == null)
      return false;
    
    if (sub == obj.parent)
      return true;
    
    return isAncestorOf(sub, obj.parent);
  }
  
  /** Checks sub is an ancestor of all nodes in a list of paths */
  public static boolean isAncestorOf(Folder sub, List<Folder> objs)
  {
    // An empty list returns false, and so does a list that contains sub itself.
    if (objs == null || objs.isEmpty() || sub == null)
      return false;
    
    for (Folder obj : objs)
    {
      if (obj == sub)
        return false;
      
      if (!isAncestorOf(sub, obj))
        return false;
    }
    
    return true;
  }
  
  /** Checks if sub is a descendant of obj */
  public static boolean isDescendantOf(Folder sub, Folder obj)
  {
    if (sub == null || obj == null)
      return false;
    
    // A folder is not its own descendant; the search goes depth-first through all subfolders.
    if (sub == obj)
      return false;
    
    for (Folder child : obj.folders)
    {
      if (sub == child)
        return true;
      
      if (isDescendantOf(sub, child))
        return true;
    }
    
    return false;
  }
  
  /** Checks sub is a descendant of all nodes in a list of paths */
  public static boolean isDescendantOf(Folder sub, List<Folder> objs)
  {
    if (objs == null || objs.isEmpty() || sub == null)
      return false;
    
    for (Folder obj : objs)
    {
      if (obj == sub)
        return false;
      
      if (!isDescendantOf(sub, obj))
        return false;
    }
    
    return true;
  }
  
  /** Gets the parent folder */
  public Folder getParent()
  {
    return parent;
  }
  
  /** Gets this folder's type */
  public ItemType getType()
  {
    // The type and state are inherited: a folder without its own value uses the nearest ancestor
    // that has one, or null at the root.
    if (type != null)
      return type;
    
    if (type == null && parent != null)
      return parent.getType();
    
    return null;
  }
  
  /** Gets a reference to the GACState */
  public GACState getState()
  {
    if (state != null)
      return state;
    
    if (state == null && parent != null)
      return parent.getState();
    
    return null;
  }
  
  /** Gets the number of view items in the folder */
  public int size()
  {
    // View order is subfolders first, then assets; getObject uses the same order, so for 2 folders
    // index 3 is the second asset.
    return folders.size() + getAssets().size();
  }
  
  /** Gets an item at a specific index */
  public Object getObject(int idx)
  {
    if (idx < folders.size())
      return folders.get(idx);
    
    return getAssets().get(idx - folders.size());
  }
  
  /** Adds a folder */
  public Folder addFolder(String name)
  {
    // An existing folder with the same name is returned instead of creating a duplicate.
    for (Folder fld : folders)
    {
      if (fld.name.equals(name))
        return fld;
    }
    
    Folder fld = new Folder();
    fld.name = name;
    fld.parent = this;
    folders.add(fld);
    
    // Subfolders are kept sorted by name with a case-sensitive comparison.
    Collections.sort(folders, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        Folder fld1 = (Folder)o1;
        Folder fld2 = (Folder)o2;
        
        return fld1.name.compareTo(fld2.name);
      }
    });
    
    return fld;
  }
  
  /** Adds a folder */
  public boolean addFolder(Folder folder)
  {
    // Refuses a name clash and returns false without detaching the folder from its current parent.
    for (Folder fld : folders)
    {
      if (fld.name.equals(folder.name))
        return false;
    }
    
    // Detaches the folder from its old parent so that it is listed under one parent only.
    if (folder.parent != null)
      folder.parent.removeFolder(folder);
    
    folder.parent = this;
    folders.add(folder);
    
    Collections.sort(folders, new Comparator() {
      @Override
      public int compare(Object o1, Object o2) {
        Folder fld1 = (Folder)o1;
        Folder fld2 = (Folder)o2;
        
        return fld1.name.compareTo(fld2.name);
      }
    });
    
    return true;
  }
   
  /** Remove a folder */
  public void removeFolder(String name)
  {
    for (Folder fld : folders)
    {
      if (fld.name.equals(name))
      {
        folders.remove(fld);
        return;
      }
    }
  }
  
  /** Remove a folder */
  public void removeFolder(Folder folder)
  {
    folders.remove(folder);
  }
  
  /** Returns a flag asserting the existence of a subfolder */
  public boolean containsFolder(String name)
  {
    for (Folder fld : folders)
    {
      if (fld.name.equals(name))
        return true;
    }
    
    return false;
  }
  
  /** Gets the path to this folder */
  public String getPath()
  {
    String path = "";
    
    if (parent != null)
      path += parent.getPath();
    
    // Every segment ends in a slash, so a root named "" with child "a" gives "/a/".
    path += name + "/";
    
    return path;
  }
  
  /** Gets a folder from a specific path */
  public Folder findPath(String path)
  {
    if (path == null || path.isEmpty())
      return null;
    
    // Trailing empty segments are dropped by split, so "a/b/" gives ["a", "b"]; the first segment
    // must match this folder's own name, with the root matched by "".
    String[] names = path.split("/");
    
    if (names.length == 0 && name.isEmpty()) // match
      return this;
    
    // Check if current name matches
    if (!names[0].equals(name))
      return null;
    
    if (names.length == 1 && names[0].equals(name)) // match
      return this;
    
    StringBuilder str = new StringBuilder();
    
    for (int i=1; i<names.length; i++)
    {
      str.append(names[i]);
      str.append("/");
    }
    
    // Check subfolders
    for (Folder child : folders)
    {
      if (child.name.equals(names[1]))
        return child.findPath(str.toString());
    }
    
    return null;
  }
  
  /** Matches two string arrays */
  private boolean matchPaths(String[] l, String[] r)
  {
    if (l.length != r.length)
      return false;
    
    for (int i=0; i<l.length; i++)
    {
      if (!l[i].equals(r[i]))
        return false;
    }
    
    return true;
  }
  
  /** Gets list of folders */
  public List<Folder> getFolders()
  {
    return Collections.unmodifiableList(folders);
  }
  
  /** Gets list of assets in the folder */
  public List<FolderTreeItem> getAssets()
  {
    ItemType treeType = getType();
    if (treeType == null)
      return null;
    
    List<? extends FolderTreeItem> nodes = getState() != null ? getState().getFolderNodeByType(treeType)
        : itemLists.getOrDefault(treeType, Collections::emptyList).get();
    List<FolderTreeItem> result = new ArrayList<>();
    
    for (FolderTreeItem node : nodes)
    {
      if (node.getFolder() == this)
        result.add(node);
    }
    
    Collections.sort(result, new Comparator<FolderTreeItem>()
    {
      @Override
      public int compare(FolderTreeItem o1, FolderTreeItem o2) 
      {
        // Assets are ordered by name ignoring case, unlike subfolders.
        return o1.getItemName().toLowerCase().compareTo(o2.getItemName().toLowerCase());
      }
    });
    
    return result;
  }
  
  /** Trims a list of folders to only contain ancestors */
  public static void trimToAncestors(List<Folder> folders)
  {
    // Drops every folder that lies under another folder in the list; the outer iterator restarts
    // after each removal because the inner scan uses a separate iterator over the same list.
    Iterator<Folder> subItr = folders.iterator();
    while (subItr.hasNext())
    {
      Folder sub = subItr.next();
      Iterator<Folder> objItr = folders.iterator();

      while (objItr.hasNext())
      {
        Folder obj = objItr.next();
        if (Folder.isDescendantOf(sub, obj))
        {
          subItr.remove();
          subItr = folders.iterator();
          break;
        }
      }
    }
  }
    
  /**
   * Reads data describing the folder tree and initializes
   * this folder's state.
   * @param node Data node describing the tree
   */
  public void readData(DataNode node)
  {
    List<DataNode> children = node.getChildrenByName("Folder");
    for (DataNode child : children)
    {
      Folder fld = new Folder();
      fld.name = child.getAttribute("name");
      fld.expanded = child.getBooleanAttribute("expanded");
      
      // The folder is attached before its children are read, so it may be rejected by a name clash
      // and still have its subtree read into it, detached.
      this.addFolder(fld);
      fld.readData(child);
    }
  }
  
  /**
   * Writes data describing the folder tree starting at this folder.
   * @param node Data node to populate
   */
  public void writeRootData(DataNode node)
  {
    // The root folder itself is not written; only its subfolders are, matching readData, which
    // reads children into an existing root.
    for (Folder child : folders)
      child.writeData(node);
  }
  
  /**
   * Writes data describing this folder.
   * @param node Data node to populate
   */
  public void writeData(DataNode node)
  {
    DataNode folderNode = new DataNode("Folder");
    folderNode.setAttribute("name", name);
    folderNode.setBooleanAttribute("expanded", expanded);
    
    node.addChild(folderNode);
    
    for (Folder child : folders)
      child.writeData(folderNode);
  }
}
