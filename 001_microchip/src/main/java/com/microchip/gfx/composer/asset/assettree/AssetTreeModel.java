package com.microchip.gfx.composer.asset.assettree;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model over the folder tree of one item type. The nodes are the objects themselves: the
 * Folders, and the items (FolderTreeItem, e.g. ImageAsset) inside them. A folder lists its
 * subfolders first, then its items, in the order Folder.size and Folder.getObject give.
 * The root is read from the type's manager on each call, so a new design's tree is picked up by
 * the next update.
 */
public class AssetTreeModel implements TreeModel {

    private final Folder.ItemType type;
    private final List<TreeModelListener> listeners = new ArrayList<>();
    /**
     * Set by the AssetTree constructor; update and updateNonDestructive need it.
     */
    AssetTree tree;

    public AssetTreeModel(Folder.ItemType type) {
        this.type = type;
    }

    @Override
    public Object getRoot() {
        // Every type other than Image is taken to be a string folder tree.
        return type == Folder.ItemType.Image ? ImageManager.getFolderTree() : StringTable.getFolderTree();
    }

    @Override
    public Object getChild(Object parent, int index) {
        // Index i follows getIndexOfChild: subfolders first, then items.
        return ((Folder) parent).getObject(index);
    }

    @Override
    public int getChildCount(Object parent) {
        if (!(parent instanceof Folder))
            return 0;
        // Subfolders and items together.
        return ((Folder) parent).size();
    }

    /**
     * Folders are never leaves, so an empty folder still shows as a folder.
     */
    @Override
    public boolean isLeaf(Object node) {
        return !(node instanceof Folder);
    }

    /**
     * Nodes are renamed through dialogs, not edited in the tree, so edits are ignored.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {}

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (!(parent instanceof Folder))
            return -1;
        Folder fld = (Folder) parent;
        // Subfolders take the first indexes and items follow. With 2 subfolders, the first item is
        // index 2. This must match Folder.getObject.
        int idx = fld.getFolders().indexOf(child);
        if (idx >= 0)
            return idx;
        idx = fld.getAssets().indexOf(child);
        return idx < 0 ? -1 : fld.getFolders().size() + idx;
    }

    @Override
    public void addTreeModelListener(TreeModelListener l) {
        listeners.add(l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }

    /**
     * Rebuilds the tree from the folder tree. JTree drops its selection and expansion; the
     * expansion is put back from the folders' expanded flags.
     */
    public void update() {
        // A structure change from the root makes JTree drop its expansion, so it is reapplied
        // right after.
        fireStructureChanged();
        tree.updateTreeExpansion();
    }

    /**
     * Rebuilds the tree like update, and selects again the objects that were selected and are
     * still in the tree (e.g. after an item was moved to another folder or renamed).
     */
    public void updateNonDestructive() {
        // The selection is read before the rebuild, which clears it.
        List<Object> selected = tree.getSelectedObjects();
        fireStructureChanged();
        tree.updateTreeExpansion();

        List<TreePath> paths = new ArrayList<>();
        for (Object obj : selected) {
            TreePath path = tree.findObject(obj);
            if (path != null)
                paths.add(path);
        }
        // An empty array clears the selection when none of the objects remain.
        tree.setSelectionPaths(paths.toArray(new TreePath[0]));
    }

    private void fireStructureChanged() {
        TreeModelEvent e = new TreeModelEvent(this, new Object[]{ getRoot() });
        // Listeners are called on a copy, so one may add or remove listeners while the event is
        // sent.
        for (TreeModelListener l : new ArrayList<>(listeners))
            l.treeStructureChanged(e);
    }
}
