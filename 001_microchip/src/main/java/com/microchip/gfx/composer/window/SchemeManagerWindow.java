/*
 * Builds a dock that shows a single-selection list of scheme names under a toolbar, where each
 * toolbar button has a matching popup-menu entry. The actions call SchemeManager directly and
 * never edit the list themselves. The list is rebuilt in handleEvent when a scheme event arrives,
 * and that method also picks the selection to keep. Enabled states are recomputed on every
 * selection change and every rebuild. Renaming, deleting and an edit that renames a scheme also
 * clear the undo history.
 */
package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scheme.CopySchemeDialog;
import com.microchip.gfx.composer.scheme.ImportSchemeDialog;
import com.microchip.gfx.composer.scheme.SchemeEvents;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.mh3.environment.Environment;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileFilter;

/**
 * The "Schemes" dock: lists the design's schemes and creates, copies, edits, renames and deletes
 * them through SchemeManager, and imports or exports a scheme table. The list follows the scheme
 * events.
 */
public class SchemeManagerWindow extends JPanel implements EventHandler {

    private final DefaultListModel<String> listModel = new DefaultListModel<>();
    private final JList<String> schemeList = new JList<>(listModel);
    private final JToolBar toolBar = new JToolBar();
    private final JPopupMenu popupMenu = new JPopupMenu();
    /**
     * These buttons need a selection or a non-empty list. updateButtons toggles them, and their
     * menu entries follow through the listener added in addButton.
     */
    private JButton copyButton;
    private JButton editButton;
    private JButton renameButton;
    private JButton deleteButton;
    private JButton exportButton;
    /**
     * Exists only in the popup menu, with no toolbar button, so updateButtons enables it directly.
     */
    private JMenuItem deleteAllItem;

    public SchemeManagerWindow() {
        initComponents();
        // refresh calls updateButtons, which uses the buttons, so initComponents must run first.
        refresh(null);

        EventManager.addHandler(this);
    }

    private void initComponents() {
        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        // Toolbar and popup order match because each addButton call appends to both; the
        // separators are added to each one separately.
        addButton("doc_new.png", "New Scheme", "New Scheme...", e -> SchemeManager.createScheme());
        copyButton = addButton("edit-copy-3.png", "Copy Scheme", "Copy Scheme...", e -> SchemeManager.copyScheme(getSelected()));
        editButton = addButton("application-edit.png", "Edit Scheme", "Edit Scheme...", e -> editSelected());
        renameButton = addButton("doc_edit.png", "Rename Scheme", "Rename Scheme...", e -> renameSelected());
        deleteButton = addButton("delete_icon2.png", "Delete Scheme", "Delete Scheme", e -> deleteSelected());
        toolBar.addSeparator();
        popupMenu.addSeparator();
        addButton("open_icon.png", "Import Scheme Table", "Import Scheme Table...", e -> importTable());
        exportButton = addButton("document-export.png", "Export Scheme Table", "Export Scheme Table...", e -> exportTable());
        popupMenu.addSeparator();
        deleteAllItem = new JMenuItem("Delete All Schemes");
        deleteAllItem.addActionListener(e -> deleteAll());
        popupMenu.add(deleteAllItem);

        schemeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        schemeList.addListSelectionListener(e -> updateButtons());
        schemeList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The null check stops a double click with nothing selected from editing.
                if (e.getClickCount() == 2 && getSelected() != null) {
                    editSelected();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Swing reports the popup trigger on mouse press on some platforms and on release
                // on others, so both events are checked.
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(schemeList), BorderLayout.CENTER);
    }

    /**
     * Adds a toolbar button and a popup menu entry running the same action; returns the button.
     */
    private JButton addButton(String icon, String tip, String menuText, ActionListener action) {
        // Icon names are resolved against the composer resources folder on the classpath.
        JButton button = new JButton(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/" + icon)));
        button.setToolTipText(tip);
        // The button cannot take focus, so clicking it leaves keyboard focus on the list.
        button.setFocusable(false);
        button.addActionListener(action);
        toolBar.add(button);

        JMenuItem item = new JMenuItem(menuText);
        item.addActionListener(action);
        // The menu entry follows the enabled state of its button.
        button.addPropertyChangeListener("enabled", e -> item.setEnabled(button.isEnabled()));
        popupMenu.add(item);
        return button;
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            int idx = schemeList.locationToIndex(e.getPoint());
            // locationToIndex returns the nearest row even below the last one. The cell-bounds
            // check makes a right click on empty space keep the current selection instead of
            // selecting the last scheme.
            if (idx >= 0 && schemeList.getCellBounds(idx, idx).contains(e.getPoint())) {
                schemeList.setSelectedIndex(idx);
            }
            // The menu opens anywhere on the list, and its entries act on whatever is selected at
            // that moment.
            popupMenu.show(schemeList, e.getX(), e.getY());
        }
    }

    private String getSelected() {
        return schemeList.getSelectedValue();
    }

    /**
     * Rebuilds the list from SchemeManager and selects the given name, or keeps the current
     * selection when it is null.
     */
    private void refresh(String select) {
        // The selection must be read before clear empties the list.
        if (select == null) {
            select = getSelected();
        }
        listModel.clear();
        for (String name : SchemeManager.getSchemeNameList()) {
            listModel.addElement(name);
        }
        // When the name is no longer listed, as after a delete, nothing is left selected.
        schemeList.setSelectedValue(select, true);
        // Also needed because export and delete-all depend on the list size, which a selection
        // change does not report.
        updateButtons();
    }

    private void updateButtons() {
        boolean selected = getSelected() != null;
        copyButton.setEnabled(selected);
        editButton.setEnabled(selected);
        renameButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
        exportButton.setEnabled(!listModel.isEmpty());
        deleteAllItem.setEnabled(!listModel.isEmpty());
    }

    private void renameSelected() {
        String oldName = getSelected();
        String newName = (String)JOptionPane.showInputDialog(UI.getRootWindow(), "New scheme name:", "Rename Scheme",
                JOptionPane.QUESTION_MESSAGE, null, null, oldName);
        // Cancel returns null, and an unchanged name needs no work.
        if (newName == null || newName.equals(oldName)) {
            return;
        }
        // renameScheme re-keys the map before the scheme's own validator sees the name, so the
        // name is checked first.
        if (!CopySchemeDialog.validateName(newName)) {
            JOptionPane.showMessageDialog(UI.getRootWindow(),
                    "<HTML>The name \"" + newName + "\" is already used by another scheme or is not a valid name.<br>"
                    + "A scheme name starts with a letter or underscore, followed by letters, digits or underscores.",
                    "Invalid Scheme Name", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The list is rebuilt by handleEvent when the scheme event arrives, not here.
        SchemeManager.renameScheme(oldName, newName);
        clearHistory();
    }

    private void editSelected() {
        String name = getSelected();
        SchemeManager.editScheme(name);
        // The dialog may have renamed the scheme.
        if (SchemeManager.getScheme(name) == null) {
            clearHistory();
        }
    }

    /**
     * Scheme changes cannot be undone, and the undo steps recorded before may name a scheme that
     * is gone or renamed, so the history is cleared, as the asset windows do.
     */
    private static void clearHistory() {
        DesignerManager.getHistory().clear();
    }

    private void deleteSelected() {
        String name = getSelected();
        if (JOptionPane.showConfirmDialog(UI.getRootWindow(), "Delete the scheme \"" + name + "\"?", "Delete Scheme",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            SchemeManager.deleteScheme(name);
            clearHistory();
        }
    }

    private void deleteAll() {
        if (JOptionPane.showConfirmDialog(UI.getRootWindow(), "Delete all schemes?", "Delete All Schemes",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            SchemeManager.deleteAllSchemes();
            clearHistory();
        }
    }

    /**
     * Scheme tables are XML files; the chooser shows folders and *.xml files.
     */
    private JFileChooser createChooser(String title) {
        // The chooser starts in the project configuration folder.
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle(title);
        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File path) {
                // The match is case-sensitive, so a file ending in .XML is not listed.
                return path.isDirectory() || path.getName().endsWith(".xml");
            }

            @Override
            public String getDescription() {
                return "*.xml";
            }
        });
        return fc;
    }

    private void importTable() {
        JFileChooser fc = createChooser("Select Scheme Table File to Import");
        // A typed name may not exist, so the import dialog opens only for an existing file;
        // otherwise nothing happens.
        if (fc.showOpenDialog(UI.getRootWindow()) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile().exists()) {
            new ImportSchemeDialog(fc.getSelectedFile().getAbsolutePath()).setVisible(true);
        }
    }

    private void exportTable() {
        JFileChooser fc = createChooser("Select Scheme Table File to Export");
        // Suggests schemes.xml in the starting folder.
        fc.setSelectedFile(new File("schemes.xml"));
        if (fc.showSaveDialog(UI.getRootWindow()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String path = fc.getSelectedFile().getAbsolutePath();
        // The extension is added when missing; for example, "mytable" becomes "mytable.xml".
        if (!path.endsWith(".xml")) {
            path += ".xml";
        }
        try {
            SchemeManager.exportSchemeTable(path);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(UI.getRootWindow(),
                    "<HTML>An error occured while attempting to export the scheme table.<br><br>" + e,
                    "Export Error Occured", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    /**
     * A single event class; handleEvent tells added and renamed events apart from the rest.
     */
    Class<?>[] FILTER = new Class<?>[]{SchemeEvents.SchemeEvent.class};

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        // A new scheme becomes the selection, and a renamed one stays selected under its new name.
        if (evt instanceof SchemeEvents.SchemeAddedEvent) {
            refresh(((SchemeEvents.SchemeAddedEvent)evt).scheme.getName());
        } else if (evt instanceof SchemeEvents.SchemeRenamedEvent
                && ((SchemeEvents.SchemeRenamedEvent)evt).oldName.equals(getSelected())) {
            refresh(((SchemeEvents.SchemeRenamedEvent)evt).newName);
        } else {
            // Deletes and any other scheme events keep the old selection if its name is still
            // listed.
            refresh(null);
        }
    }
}
