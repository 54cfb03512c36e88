/*
 * Dock window whose left side is a JTree rebuilt from StringTable's folder tree and strings, and
 * whose right side is a form for the one selected string. All data lives in StringTable,
 * StringFontMapTable and the Folder objects. The panel writes changes there or raises
 * FolderTreeChangedEvent, and handleEvent answers the resulting events with rebuildTree or
 * refreshDetails. While either of those fills the widgets, the updating flag stops the tree
 * selection, combo and description listeners and the expansion tracking from writing values back.
 * The field current holds the string shown; showSelection sets it from the tree selection, and
 * refreshDetails clears it once the string is gone.
 */
package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.window.DockWindow;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Dock window editing the strings of the string table: a folder tree of the strings (new, rename,
 * delete, new folder) and, for the selected string, its folder, description, text in each
 * language and the font drawing it in each language, with a preview.
 */
public class StringAssetPanel extends DockWindow implements EventHandler {

    @Override
    public String getDockID() {
        return "StringWindow";
    }

    @Override
    public String getWindowName() {
        return "String Assets";
    }

    @Override
    public String getOptionKey() {
        return "STRING_WINDOW";
    }

    private final JTree tree = new JTree();
    private final JButton newButton = StringTablePanel.toolButton("doc_new.png", "Add New String");
    private final JButton newFolderButton = StringTablePanel.toolButton("open_folder.png", "Create New Virtual Folder");
    private final JButton renameButton = StringTablePanel.toolButton("doc_edit.png", "Rename Selected Item");
    private final JButton deleteButton = StringTablePanel.toolButton("delete_icon2.png", "Delete Selected Items");

    private final JComboBox<String> folderCombo = new JComboBox<>();
    private final JTextField descriptionField = new JTextField();
    /**
     * The model keeps no data; each cell is read from StringTable or StringFontMapTable through
     * current.
     */
    private final TextTableModel textModel = new TextTableModel();
    private final JTable textTable = new JTable(textModel);
    private final JPanel previewPanel;

    // The string shown on the right, or null.
    private StringTableEntry current;
    // Set while the panel rebuilds or shows values, so listeners do not write back.
    private boolean updating;

    public StringAssetPanel() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(800, 400));

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(newButton);
        toolBar.add(newFolderButton);
        toolBar.add(renameButton);
        toolBar.add(deleteButton);

        // With asksAllowsChildren set to true, a node is a leaf when it does not allow children.
        // Empty folders, built with allowsChildren true, therefore still show as folders, and
        // strings show as leaves.
        tree.setModel(new DefaultTreeModel(null, true));
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                                                          boolean leaf, int row, boolean hasFocus) {
                // Each node holds either a Folder or a StringTableEntry; the root folder, the one
                // without a parent, is shown as "Strings".
                Object obj = ((DefaultMutableTreeNode) value).getUserObject();
                String text;
                if (obj instanceof Folder) {
                    text = ((Folder) obj).getParent() == null ? "Strings" : ((Folder) obj).name;
                } else {
                    text = ((StringTableEntry) obj).getName();
                }
                // The computed text is passed instead of the node, so the label shows it rather
                // than the user object's toString.
                return super.getTreeCellRendererComponent(t, text, sel, expanded, leaf, row, hasFocus);
            }
        });
        // Expansion is stored in each Folder's expanded field so that rebuildTree can open the
        // same folders again.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent e) {
                setExpanded(e.getPath(), true);
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent e) {
                setExpanded(e.getPath(), false);
            }
        });
        // Selection changes made by rebuildTree are ignored; it calls showSelection itself once
        // the new selection is set.
        tree.getSelectionModel().addTreeSelectionListener(e -> {
            if (!updating) {
                showSelection();
            }
        });

        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(toolBar, BorderLayout.NORTH);
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        treePanel.setPreferredSize(new Dimension(250, 0));

        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 5, 3, 5);
        c.anchor = GridBagConstraints.WEST;
        form.add(new JLabel("Folder:"), c);
        c.gridy = 1;
        form.add(new JLabel("Description:"), c);
        // Column 1 holds the fields, and weightx and fill let them take the spare width.
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        form.add(folderCombo, c);
        c.gridy = 1;
        form.add(descriptionField, c);
        folderCombo.setToolTipText("The virtual folder the string is listed in.");
        descriptionField.setToolTipText("A description of this string (appears in code comments).");

        // refreshDetails refills this combo with removeAllItems and addItem, which fire this
        // listener; updating keeps those calls from moving the string. The item is a folder path,
        // which findPath turns back into a Folder.
        folderCombo.addActionListener(e -> {
            if (!updating && current != null) {
                current.setFolder(StringTable.getFolderTree().findPath((String) folderCombo.getSelectedItem()));
            }
        });
        // The description is stored on Enter and on focus loss; storeDescription writes only when
        // the text differs.
        descriptionField.addActionListener(e -> storeDescription());
        descriptionField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                storeDescription();
            }
        });

        textTable.setFont(new Font("Tahoma", Font.PLAIN, 14));
        textTable.setRowHeight(22);
        textTable.getTableHeader().setReorderingAllowed(false);
        textTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The text of the selected language (the first when none is selected) in its font.
        previewPanel = new JPanel() {
            @Override
            public void paint(Graphics g) {
                g.setColor(Color.white);
                g.fillRect(0, 0, getWidth(), getHeight());
                if (current == null || StringTable.getLanguageCount() == 0) {
                    return;
                }
                // No selected row gives -1, so the preview falls back to language 0.
                int lang = Math.max(0, textTable.getSelectedRow());
                BufferedImage img = current.render(lang, Common.HAlignment.Left, Color.black);
                if (img != null) {
                    // Drawn 5 pixels from the left and centred vertically: in an 80-pixel panel a
                    // 20-pixel image is drawn at y 30. A null image leaves the panel blank.
                    g.drawImage(img, 5, (getHeight() - img.getHeight()) / 2, null);
                }
            }
        };
        previewPanel.setPreferredSize(new Dimension(0, 80));
        textTable.getSelectionModel().addListSelectionListener(e -> previewPanel.repaint());

        JPanel details = new JPanel(new BorderLayout());
        details.add(form, BorderLayout.NORTH);
        details.add(new JScrollPane(textTable), BorderLayout.CENTER);
        details.add(previewPanel, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, details);
        add(split, BorderLayout.CENTER);

        newButton.addActionListener(e -> newString());
        newFolderButton.addActionListener(e -> newFolder());
        renameButton.addActionListener(e -> renameSelected());
        deleteButton.addActionListener(e -> deleteSelected());

        // The tree is filled before the handler is registered.
        rebuildTree();
        EventManager.addHandler(this);
    }

    /**
     * One row per language: its name, the string's text there in printable form, and the font
     * drawing it ("" for none).
     */
    class TextTableModel extends AbstractTableModel {

        private final String[] columns = {"Language", "Text", "Font"};

        @Override
        public int getRowCount() {
            // With no string shown the table has no rows, so getValueAt, which uses current
            // without a check, is never called then.
            return current == null ? 0 : StringTable.getLanguageCount();
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Language names are read-only; text and font cells can be edited.
            return column > 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                return StringTable.getLanguageName(row);
            } else if (column == 1) {
                // Stored text is turned into printable form for the cell; setValueAt applies
                // StringUtils.PrintToString before storing an edit.
                return StringUtils.StringToPrint(current.getStringList().get(row));
            }
            // Fonts are looked up by string name and language index; a string with no font shows
            // "".
            String font = StringFontMapTable.getFont(current.getName(), row);
            return font == null ? "" : font;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (current == null) {
                return;
            }
            if (column == 1) {
                // StringTable takes the language by name, so the row is turned into a name first.
                StringTable.setStringText(current.getName(), StringTable.getLanguageName(row),
                                          StringUtils.PrintToString((String) value));
            } else if (column == 2) {
                // The value comes from the font combo built in refreshDetails, whose first item is
                // "".
                StringFontMapTable.addMapping(current.getName(), row, (String) value);
            }
        }
    }

    //===== TREE

    /**
     * Builds the tree again from the folder tree and the strings, keeping the folders' expansion
     * and the selection.
     */
    void rebuildTree() {
        // The selection is kept as user objects because the old TreePaths point at nodes that are
        // about to be replaced.
        List<Object> selected = getSelectedObjects();
        // Set before the root is replaced so that the selection and expansion events fired
        // meanwhile are ignored.
        updating = true;

        DefaultMutableTreeNode root = addNode(null, StringTable.getFolderTree());
        ((DefaultTreeModel) tree.getModel()).setRoot(root);

        // Preorder visits a parent before its children, so by the time a child folder is checked
        // its parent has already been expanded or left closed.
        Enumeration<?> nodes = root.preorderEnumeration();
        List<TreePath> selection = new ArrayList<>();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            Object obj = node.getUserObject();
            TreePath path = new TreePath(node.getPath());
            // A folder opens only under open folders, as the user left them.
            if (obj instanceof Folder && ((Folder) obj).expanded
                && (path.getParentPath() == null || tree.isExpanded(path.getParentPath()))) {
                tree.expandPath(path);
            }
            // List.contains matches by equals, so folders and strings that still exist are
            // selected again and deleted ones drop out.
            if (selected.contains(obj)) {
                selection.add(path);
            }
        }
        tree.setSelectionPaths(selection.toArray(new TreePath[0]));

        updating = false;
        // One showSelection for the whole rebuild, after the flag is cleared so it is not ignored.
        showSelection();
    }

    private DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, Folder folder) {
        // Folder nodes allow children and string nodes do not, which is what makes them folders
        // and leaves under the model's asksAllowsChildren.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(folder, true);
        if (parent != null) {
            parent.add(node);
        }
        // Subfolders are added before the folder's strings, so folders list first under each node.
        for (Folder child : folder.getFolders()) {
            addNode(node, child);
        }
        for (Object ent : folder.getAssets()) {
            node.add(new DefaultMutableTreeNode(ent, false));
        }
        return node;
    }

    private void setExpanded(TreePath path, boolean expanded) {
        Object obj = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        // The tree collapses its old nodes while it is rebuilt; only the user's changes count.
        if (!updating && obj instanceof Folder) {
            ((Folder) obj).expanded = expanded;
        }
    }

    /**
     * Returns an empty list, never null, when nothing is selected.
     */
    private List<Object> getSelectedObjects() {
        List<Object> objs = new ArrayList<>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (TreePath path : paths) {
                objs.add(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
            }
        }
        return objs;
    }

    /**
     * Matches by identity and selects the first node found; an object with no node leaves the
     * selection unchanged.
     */
    private void selectObject(Object obj) {
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node.getUserObject() == obj) {
                TreePath path = new TreePath(node.getPath());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
                return;
            }
        }
    }

    /**
     * The folder new items go in: the selected folder, the folder of the selected string, or the
     * root.
     */
    private Folder getTargetFolder() {
        List<Object> objs = getSelectedObjects();
        // With no selection or several selected items, new items go to the root.
        if (objs.size() != 1) {
            return StringTable.getFolderTree();
        }
        Object obj = objs.get(0);
        return obj instanceof Folder ? (Folder) obj : ((StringTableEntry) obj).getFolder();
    }

    //===== ACTIONS

    void newString() {
        Folder folder = getTargetFolder();
        // The name is taken from StringTable's next free name, so new strings need no prompt; the
        // user renames them afterwards.
        String name = StringTable.getNextAvailableName();
        StringTable.addString(name);

        StringTableEntry ent = StringTable.getString(name);
        // Marking the folder expanded lets the next rebuildTree open it, so the new string is
        // visible when it is selected, provided the folders above it are open.
        folder.expanded = true;
        ent.setFolder(folder);
        selectObject(ent);
    }

    /**
     * The name is made unique within the parent: "New Folder", then "New Folder1", and so on.
     */
    void newFolder() {
        Folder parent = getTargetFolder();
        String name = "New Folder";
        int i = 1;
        // Example: when "New Folder" and "New Folder1" exist, the loop tries "New Folder1", then
        // "New Folder2", and stops there.
        while (parent.containsFolder(name)) {
            name = "New Folder" + (i++);
        }

        Folder folder = parent.addFolder(name);
        parent.expanded = true;
        // Folders raise no event of their own, so this event makes the handlers rebuild; the
        // String item type lets them skip folder trees of other asset kinds.
        EventManager.raiseEvent(new AssetEvents.FolderTreeChangedEvent(Folder.ItemType.String));
        selectObject(folder);
    }

    void renameSelected() {
        List<Object> objs = getSelectedObjects();
        // Renaming needs exactly one selected item, matching the button's enabled state.
        if (objs.size() != 1) {
            return;
        }

        Object obj = objs.get(0);
        if (obj instanceof StringTableEntry) {
            StringTableEntry ent = (StringTableEntry) obj;
            String name = (String) JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(this), "String name:",
                    "Rename String", JOptionPane.PLAIN_MESSAGE, null, null, ent.getName());
            // showInputDialog returns null when the dialog is cancelled.
            if (name == null) {
                return;
            }
            // setStringName takes an index, so the string's index is looked up by its current
            // name.
            NameValidator.Result res = StringTable.setStringName(StringTable.getStringIndex(ent.getName()), name);
            if (!res.valid) {
                StringTablePanel.showError(this, "String Rename Failed", "Please provide a valid string name.<br><br>" + res.reason);
            }
            return;
        }

        Folder folder = (Folder) obj;
        // The root folder cannot be renamed.
        if (folder.getParent() == null) {
            return;
        }
        String name = (String) JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(this), "Folder name:",
                "Rename Folder", JOptionPane.PLAIN_MESSAGE, null, null, folder.name);
        // Cancel, or a name that is unchanged once trimmed, returns without a message.
        if (name == null || name.trim().equals(folder.name)) {
            return;
        }
        name = name.trim();
        // Rejected names are empty ones, names holding "/" or "\", and names already used by a
        // sibling folder.
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || folder.getParent().containsFolder(name)) {
            StringTablePanel.showError(this, "Folder Rename Failed", "Please provide a folder name that is not empty, holds no slash and is not used by another folder beside it.");
            return;
        }
        // The name is set directly on the folder, and the event that follows makes the tree show
        // it.
        folder.name = name;
        EventManager.raiseEvent(new AssetEvents.FolderTreeChangedEvent(Folder.ItemType.String));
    }

    /**
     * Deletes the selected strings and folders after confirmation. The strings of a deleted folder
     * (and of its subfolders) are kept and move to the deleted folder's parent.
     */
    void deleteSelected() {
        List<Object> objs = getSelectedObjects();
        // The root can't be deleted; when it was the only item selected, nothing happens.
        objs.remove(StringTable.getFolderTree());
        if (objs.isEmpty()) {
            return;
        }

        int used = 0;
        for (Object obj : objs) {
            // Only directly selected strings with a reference count above zero are counted;
            // strings inside selected folders are kept, so they are not.
            if (obj instanceof StringTableEntry && ((StringTableEntry) obj).getReferenceCount() > 0) {
                used++;
            }
        }
        String msg = "Are you sure you want to delete the selected items?  <b>This action cannot be undone.</b>";
        if (used > 0) {
            msg += "<br><br>" + used + " of the selected strings are used by widgets.";
        }
        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), "<html>" + msg + "</html>",
                "Remove Selected Entries?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }

        List<Folder> folders = new ArrayList<>();
        for (Object obj : objs) {
            if (obj instanceof StringTableEntry) {
                // Strings are removed first, so they are already gone when the folder loop below
                // moves the remaining strings.
                StringTable.removeString(((StringTableEntry) obj).getName());
            } else {
                folders.add((Folder) obj);
            }
        }

        Folder.trimToAncestors(folders);
        for (Folder folder : folders) {
            // A string's folder or any folder above it being deleted moves it up. Example:
            // deleting folder A while string s sits in A/B moves s to A's parent, because A is an
            // ancestor of B.
            for (StringTableEntry ent : StringTable.getStringList()) {
                if (ent.getFolder() == folder || Folder.isAncestorOf(folder, ent.getFolder())) {
                    ent.setFolder(folder.getParent());
                }
            }
            // The folder is detached from its parent only after its strings have moved out.
            folder.getParent().removeFolder(folder);
        }
        // One event for the whole deletion; the history is then cleared, as the dialog warns the
        // action cannot be undone.
        EventManager.raiseEvent(new AssetEvents.FolderTreeChangedEvent(Folder.ItemType.String));
        DesignerManager.getHistory().clear();
    }

    private void storeDescription() {
        // Nothing is written while the panel is filling the field or when no string is shown.
        if (current == null || updating) {
            return;
        }
        String desc = descriptionField.getText();
        // A null description counts as "", so leaving the field empty does not write an empty
        // description over null.
        String old = current.getDescription() == null ? "" : current.getDescription();
        if (!desc.equals(old)) {
            StringTable.setStringDescription(current.getName(), desc);
        }
    }

    //===== DETAILS

    /**
     * Shows the selected string on the right, when exactly one string is selected.
     */
    private void showSelection() {
        List<Object> objs = getSelectedObjects();
        StringTableEntry ent = null;
        if (objs.size() == 1 && objs.get(0) instanceof StringTableEntry) {
            ent = (StringTableEntry) objs.get(0);
        }
        // The field still holds the old string's text, so it is stored before current changes;
        // without this a description typed without Enter or focus loss would be lost.
        if (ent != current) {
            storeDescription();
            current = ent;
        }

        // Rename needs one item that is not the root; delete needs at least one item and is off
        // only when the root alone is selected.
        renameButton.setEnabled(objs.size() == 1 && !objs.contains(StringTable.getFolderTree()));
        deleteButton.setEnabled(!objs.isEmpty() && !(objs.size() == 1 && objs.contains(StringTable.getFolderTree())));
        refreshDetails();
    }

    /**
     * Shows the current string's folder, description, texts and fonts again; the folder and font
     * choices follow the folder tree and the font assets.
     */
    void refreshDetails() {
        // A string removed from StringTable is no longer shown.
        if (current != null && !StringTable.getStringList().contains(current)) {
            current = null;
        }
        updating = true;

        folderCombo.removeAllItems();
        addFolderPaths(StringTable.getFolderTree());
        // The selected path must equal one of the strings added by addFolderPaths; with no string
        // shown, nothing is selected.
        folderCombo.setSelectedItem(current == null ? null : current.getFolder().getPath());
        folderCombo.setEnabled(current != null);
        descriptionField.setText(current == null || current.getDescription() == null ? "" : current.getDescription());
        descriptionField.setEnabled(current != null);

        // The row is saved because fireTableDataChanged clears the table's selection.
        int row = textTable.getSelectedRow();
        // An open editor is cancelled so its value is not written into the row after the reload.
        if (textTable.isEditing()) {
            textTable.getCellEditor().cancelCellEditing();
        }
        textModel.fireTableDataChanged();
        // The font editor is rebuilt each time so its choices follow FontManager's current list;
        // the leading "" is the choice of no font.
        JComboBox<String> fonts = new JComboBox<>();
        fonts.addItem("");
        for (FontAsset font : FontManager.getFontList()) {
            fonts.addItem(font.getName());
        }
        textTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(fonts));
        if (row >= 0 && row < textTable.getRowCount()) {
            textTable.setRowSelectionInterval(row, row);
        }

        updating = false;
        previewPanel.repaint();
    }

    private void addFolderPaths(Folder folder) {
        // Root first, then each folder followed by its subfolders, depth first.
        folderCombo.addItem(folder.getPath());
        for (Folder child : folder.getFolders()) {
            addFolderPaths(child);
        }
    }

    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    /**
     * Event types sent to handleEvent. FolderTreeChangedEvent arrives for every item type and is
     * filtered further there.
     */
    Class<?>[] FILTER = {
        AssetEvents.AssetStateLoadedEvent.class,
        AssetEvents.FolderTreeChangedEvent.class,
        AssetEvents.AssetAddedEvent.class,
        AssetEvents.AssetRemovedEvent.class,
        AssetEvents.AssetRenamedEvent.class,
        AssetEvents.AssetModifiedEvent.class,
        StringEvents.StringAddedEvent.class,
        StringEvents.StringRemovedEvent.class,
        StringEvents.StringRenamedEvent.class,
        StringEvents.StringModifiedEvent.class,
        LanguageEvents.LanguageAddedEvent.class,
        LanguageEvents.LanguageRemovedEvent.class,
        LanguageEvents.LanguageRenamedEvent.class,
        StringFontMapTable.StringFontMapClearedEvent.class,
        StringFontMapTable.StringFontMappingAddedEvent.class,
        StringFontMapTable.StringFontMappingRemovedEvent.class,
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    /**
     * Changes to the strings, their folders or the languages rebuild the tree; a changed text,
     * description or font of the shown string, or a changed font asset, is shown again. A text
     * being edited is only repainted, so the edit that raised the event can finish.
     */
    @Override
    public void handleEvent(Event evt) throws Exception {
        // Folder trees of other asset kinds don't concern this panel.
        if (evt instanceof AssetEvents.FolderTreeChangedEvent
            && ((AssetEvents.FolderTreeChangedEvent) evt).type != Folder.ItemType.String) {
            return;
        }

        if (evt instanceof StringEvents.StringModifiedEvent
            || evt instanceof StringFontMapTable.StringFontMappingAddedEvent
            || evt instanceof StringFontMapTable.StringFontMappingRemovedEvent
            || evt instanceof AssetEvents.AssetModifiedEvent) {
            textTable.repaint();
            previewPanel.repaint();
            // While a cell is being edited, the table and preview are only repainted, because
            // refreshDetails would cancel the edit.
            if (!textTable.isEditing()) {
                refreshDetails();
            }
        } else if (evt instanceof AssetEvents.AssetAddedEvent
                   || evt instanceof AssetEvents.AssetRemovedEvent
                   || evt instanceof AssetEvents.AssetRenamedEvent
                   || evt instanceof StringFontMapTable.StringFontMapClearedEvent) {
            // Added, removed or renamed assets change the font choices, so only the details are
            // rebuilt.
            refreshDetails();
        } else {
            // Everything else, such as loaded state, folder changes, added, removed or renamed
            // strings, and language changes, rebuilds the tree, which ends by showing the details
            // again.
            rebuildTree();
        }
    }
}
