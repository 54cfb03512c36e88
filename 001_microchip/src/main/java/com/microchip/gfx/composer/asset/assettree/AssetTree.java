package com.microchip.gfx.composer.asset.assettree;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.assetconverter.FolderTreeItem;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.manager.EventManager;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * Tree of the folders and items of one item type (e.g. the image assets). Several objects can be
 * selected. Folder expansion is kept in each folder's expanded flag, so it survives a rebuild of
 * the model. Selected folders and items can be dragged onto a folder (or onto an item, meaning its
 * folder) to move them there; the folder under the drag is the highlighted object.
 */
@SuppressWarnings("serial")
public class AssetTree extends JTree {

    /**
     * The transfer carries the live list of dragged objects. It is used only inside this tree,
     * which also checks its own dragged field.
     */
    private static final DataFlavor FLAVOR = new DataFlavor(List.class, "java/AssetTree");

    private final Folder.ItemType type;
    private Object highlightedObject;
    private List<Object> dragged;
    /**
     * True while updateTreeExpansion runs, so the expansion listener leaves the folders' flags
     * alone.
     */
    private boolean applyingExpansion;

    public AssetTree(Folder.ItemType type) {
        super(new AssetTreeModel(type));
        this.type = type;
        // The model needs the tree to reapply expansion and selection after a rebuild.
        getModel().tree = this;

        // Copies user expansion into the folders' flags; updateTreeExpansion's own changes are not
        // copied, since JTree may open a parent on the way to a child.
        addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                // Only folders are expanded or collapsed, since items are leaves, so the cast
                // holds.
                if (!applyingExpansion)
                    ((Folder) event.getPath().getLastPathComponent()).expanded = true;
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                if (!applyingExpansion)
                    ((Folder) event.getPath().getLastPathComponent()).expanded = false;
            }
        });

        setDragEnabled(true);
        // ON drops land on a node, never between nodes, so the target is always a folder or an
        // item.
        setDropMode(DropMode.ON);
        setTransferHandler(new MoveHandler());
        // JTree sets its drop location only while a drop there would be accepted.
        addPropertyChangeListener("dropLocation", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                JTree.DropLocation loc = getDropLocation();
                // No drop location (drag left, or not accepted) clears the highlight.
                setHighlightedObject(loc == null ? null : getTargetFolder(loc.getPath()));
            }
        });
    }

    @Override
    public AssetTreeModel getModel() {
        return (AssetTreeModel) super.getModel();
    }

    /**
     * @return the selected folders and items, in selection order; empty when nothing is selected.
     */
    public List<Object> getSelectedObjects() {
        List<Object> objs = new ArrayList<>();
        // JTree returns null, not an empty array, when nothing is selected.
        TreePath[] paths = getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths)
                objs.add(path.getLastPathComponent());
        }
        return objs;
    }

    /**
     * @return the selected item when exactly one item (not a folder) is selected, otherwise null.
     */
    public FolderTreeItem getSelectedItem() {
        List<Object> objs = getSelectedObjects();
        if (objs.size() != 1 || !(objs.get(0) instanceof FolderTreeItem))
            return null;
        return (FolderTreeItem) objs.get(0);
    }

    /**
     * Path from the root to a folder or item of this tree, or null when it is not in the tree
     * (e.g. a deleted asset).
     */
    public TreePath findObject(Object obj) {
        if (obj instanceof Folder)
            return getFolderPath((Folder) obj);

        if (!(obj instanceof FolderTreeItem))
            return null;
        Folder fld = ((FolderTreeItem) obj).getFolder();
        TreePath path = getFolderPath(fld);
        // An item whose folder doesn't list it, or whose folder is not under the root, is not in
        // the tree.
        if (path == null || !fld.getAssets().contains(obj))
            return null;
        return path.pathByAddingChild(obj);
    }

    private TreePath getFolderPath(Folder fld) {
        if (fld == null)
            return null;
        // A folder without a parent is in the tree only if it is the current root; a detached
        // folder or another design's root gives null.
        if (fld.getParent() == null)
            return fld == getModel().getRoot() ? new TreePath(fld) : null;

        TreePath parentPath = getFolderPath(fld.getParent());
        // One unreachable ancestor makes the whole path null.
        return parentPath == null ? null : parentPath.pathByAddingChild(fld);
    }

    /**
     * Selects the folder or item, opening its folders and scrolling it into view.
     */
    public void selectObject(Object obj) {
        TreePath path = findObject(obj);
        if (path == null)
            return;
        setSelectionPath(path);
        scrollPathToVisible(path);
    }

    /**
     * Expands and collapses the folders as their expanded flags say. Flagged folders are expanded
     * first (which opens their parents), then the others are collapsed deepest first, so a
     * folder inside a collapsed one stays open for when its parent is opened again.
     */
    public void updateTreeExpansion() {
        Object root = getModel().getRoot();
        // With no Folder root there is nothing to expand.
        if (!(root instanceof Folder))
            return;

        applyingExpansion = true;
        List<TreePath> collapsed = new ArrayList<>();
        applyExpansion(new TreePath(root), collapsed);
        // applyExpansion adds parents before their children, so reversing collapses the deepest
        // folders first.
        Collections.reverse(collapsed);
        for (TreePath path : collapsed)
            collapsePath(path);
        applyingExpansion = false;
    }

    private void applyExpansion(TreePath path, List<TreePath> collapsed) {
        Folder fld = (Folder) path.getLastPathComponent();
        // expandPath also opens every collapsed ancestor, which is why collapsing runs afterwards.
        if (fld.expanded)
            expandPath(path);
        else
            collapsed.add(path);

        for (Folder child : fld.getFolders())
            applyExpansion(path.pathByAddingChild(child), collapsed);
    }

    /**
     * @return the folder a drag is over, or null when no drag is over the tree.
     */
    public Object getHighlightedObject() {
        return highlightedObject;
    }

    /**
     * Repaints only when the highlighted object changes, compared by identity.
     */
    private void setHighlightedObject(Object obj) {
        // Two equal but different folders still count as a change.
        if (highlightedObject == obj)
            return;
        highlightedObject = obj;
        repaint();
    }

    /**
     * The folder a drop on this path goes to: the folder itself, or an item's folder.
     */
    private static Folder getTargetFolder(TreePath path) {
        if (path == null)
            return null;
        Object obj = path.getLastPathComponent();
        // Any node on a path that is not a Folder is taken to be a FolderTreeItem.
        return obj instanceof Folder ? (Folder) obj : ((FolderTreeItem) obj).getFolder();
    }

    /**
     * Moves the dragged objects within this tree. Only drags started in this tree are taken, and a
     * folder can't be dropped into itself or a folder inside it.
     */
    private class MoveHandler extends TransferHandler {

        @Override
        public int getSourceActions(JComponent c) {
            // Only moving is offered; the tree never copies objects.
            return MOVE;
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // The selection at drag start is stored so canImport can refuse drags that did not
            // start in this tree.
            dragged = getSelectedObjects();
            // The Transferable keeps its own reference, so it still returns the list after
            // exportDone clears dragged.
            final List<Object> objs = dragged;
            return new Transferable() {
                @Override
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] { FLAVOR };
                }

                @Override
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return FLAVOR.equals(flavor);
                }

                @Override
                public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                    if (!isDataFlavorSupported(flavor))
                        throw new UnsupportedFlavorException(flavor);
                    return objs;
                }
            };
        }

        @Override
        protected void exportDone(JComponent source, Transferable data, int action) {
            // Runs after every drag, whether dropped or cancelled, so a later drag from outside is
            // refused.
            dragged = null;
            setHighlightedObject(null);
        }

        @Override
        public boolean canImport(TransferSupport support) {
            // Pastes are not drops and are refused, as are drags without this tree's flavor.
            if (!support.isDrop() || dragged == null || !support.isDataFlavorSupported(FLAVOR))
                return false;

            Folder target = getTargetFolder(((JTree.DropLocation) support.getDropLocation()).getPath());
            if (target == null)
                return false;
            for (Object obj : dragged) {
                // Dropping a folder onto itself or into a folder inside it would make the folder
                // its own ancestor.
                if (obj == target || (obj instanceof Folder && Folder.isAncestorOf((Folder) obj, target)))
                    return false;
            }
            return true;
        }

        @Override
        public boolean importData(TransferSupport support) {
            // Checked again because importData can be reached without a preceding canImport.
            if (!canImport(support))
                return false;

            Folder target = getTargetFolder(((JTree.DropLocation) support.getDropLocation()).getPath());
            List<Folder> folders = new ArrayList<>();
            for (Object obj : dragged) {
                if (obj instanceof Folder)
                    folders.add((Folder) obj);
            }
            // A folder moves with its contents, so folders and items inside another dragged
            // folder stay where they are in it.
            Folder.trimToAncestors(folders);

            boolean foldersMoved = false;
            for (Folder fld : folders) {
                // Folders already in the target are skipped; only a move that addFolder reports
                // raises the tree event.
                if (fld.getParent() != target)
                    foldersMoved |= target.addFolder(fld);
            }
            for (Object obj : dragged) {
                if (!(obj instanceof FolderTreeItem))
                    continue;
                FolderTreeItem item = (FolderTreeItem) obj;
                // Items already in the target, or inside a moved folder, are left where they are.
                if (item.getFolder() != target && !insideAny(item.getFolder(), folders))
                    item.setFolder(target);
            }

            // The target is opened so the moved objects are visible after the rebuild.
            target.expanded = true;
            // Only folder moves raise FolderTreeChangedEvent; item moves just rebuild this tree.
            if (foldersMoved)
                EventManager.raiseEvent(new AssetEvents.FolderTreeChangedEvent(type));
            // The rebuild keeps the moved objects selected in their new places.
            getModel().updateNonDestructive();
            return true;
        }

        private boolean insideAny(Folder fld, List<Folder> folders) {
            for (Folder f : folders) {
                if (f == fld || Folder.isAncestorOf(f, fld))
                    return true;
            }
            return false;
        }
    }
}
