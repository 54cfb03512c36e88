/*
 * Shows and edits the string table's languages and encoding in a dock window. Every cell is read
 * live from StringTable's static state through the table model, so the panel keeps no copy of the
 * data. Cell edits, toolbar buttons and the encoding combo write straight into StringTable. The
 * panel registers itself with EventManager, and each event in FILTER triggers refresh, which
 * re-reads the rows, the encoding and the button state. Removing a language or importing a CSV
 * also clears the designer's undo history.
 */
package com.microchip.gfx.composer.asset.stringtable;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.asset.AssetEvents;
import com.microchip.gfx.composer.asset.NameValidator;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.options.Options;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.window.DockWindow;
import com.microchip.mh3.environment.Environment;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;

/**
 * Dock window configuring the string table: its languages (add, remove, rename, enable, default),
 * the encoding of the string data, and CSV import and export of the whole table.
 */
public class StringTablePanel extends DockWindow implements EventHandler {

    @Override
    public String getDockID() {
        return "StringTableWindow";
    }

    @Override
    public String getWindowName() {
        return "String Table";
    }

    @Override
    public String getOptionKey() {
        return "STRING_TABLE_WINDOW";
    }

    /**
     * The model holds no rows of its own: row index equals the language index in StringTable, so
     * anything that changes the languages must be followed by a fireTableDataChanged.
     */
    private final LanguageTableModel model = new LanguageTableModel();
    private final JTable table = new JTable(model);
    private final JComboBox<StringTable.Encoding> encodingCombo = new JComboBox<>(StringTable.Encoding.values());
    private final JButton addButton = toolButton("doc_new.png", "Add Language");
    private final JButton removeButton = toolButton("delete_icon2.png", "Remove Selected Language");
    private final JButton importButton = toolButton("open_icon.png", "Import String Table From CSV File");
    private final JButton exportButton = toolButton("export.png", "Export String Table To CSV File");

    // Set while the panel shows the table's values, so the encoding combo does not write back.
    private boolean updating;

    public StringTablePanel() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500, 300));

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(addButton);
        toolBar.add(removeButton);
        toolBar.addSeparator();
        toolBar.add(importButton);
        toolBar.add(exportButton);

        JPanel encodingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        encodingPanel.add(new JLabel("Encoding:"));
        encodingPanel.add(encodingCombo);
        encodingCombo.setToolTipText("The character encoding of the generated string data.");

        JPanel top = new JPanel(new BorderLayout());
        top.add(toolBar, BorderLayout.NORTH);
        top.add(encodingPanel, BorderLayout.CENTER);
        add(top, BorderLayout.NORTH);

        table.setFont(new Font("Tahoma", Font.PLAIN, 14));
        table.setRowHeight(22);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Any change of selection re-evaluates whether the remove button may be enabled.
        table.getSelectionModel().addListSelectionListener(e -> refreshButtons());
        add(new JScrollPane(table), BorderLayout.CENTER);

        addButton.addActionListener(e -> addLanguage());
        removeButton.addActionListener(e -> removeLanguage());
        importButton.addActionListener(e -> importCSV());
        exportButton.addActionListener(e -> exportCSV());
        // setSelectedItem in refresh also fires this listener, so the updating flag is what keeps
        // a displayed value from being written back as a user change.
        encodingCombo.addActionListener(e -> {
            if (!updating) {
                StringTable.setEncoding((StringTable.Encoding) encodingCombo.getSelectedItem());
            }
        });

        // The first refresh fills the combo and button state before any event arrives; from
        // registration on, matching events keep the panel current.
        refresh();
        EventManager.addHandler(this);
    }

    /**
     * A toolbar button showing the resource icon, as the string asset panel's buttons are too.
     */
    static JButton toolButton(String icon, String tip) {
        JButton button = new JButton(new ImageIcon(StringTablePanel.class.getResource("/com/microchip/gfx/composer/resources/" + icon)));
        button.setToolTipText(tip);
        button.setFocusable(false);
        button.setPreferredSize(new Dimension(28, 28));
        return button;
    }

    /**
     * One row per language, in table order.
     */
    class LanguageTableModel extends AbstractTableModel {

        private final String[] columns = {"Language", "Enabled", "Default"};

        @Override
        public int getRowCount() {
            // Asked on every repaint, so the row count follows StringTable even between refreshes.
            return StringTable.getLanguageCount();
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
        public Class<?> getColumnClass(int column) {
            // Declaring Boolean for the two last columns makes JTable render and edit them as
            // check boxes.
            return column == 0 ? String.class : Boolean.class;
        }

        /**
         * The default language is always enabled and only another language can be made default.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // With language 0 as default, row 0 can only be renamed, while every other row can be
            // renamed, enabled, disabled or made default.
            return column == 0 || row != StringTable.getDefaultLanguage();
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                return StringTable.getLanguageName(row);
            } else if (column == 1) {
                return StringTable.getLanguageEnabled(row);
            }
            // Only the default language's row returns true, so exactly one Default box is ticked.
            return row == StringTable.getDefaultLanguage();
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 0) {
                // StringTable validates the name; on rejection the error dialog appears and the
                // cell keeps showing whatever getLanguageName returns.
                NameValidator.Result res = StringTable.setLanguageName(row, (String) value);
                if (!res.valid) {
                    showError(StringTablePanel.this, "Language Rename Failed", "Please provide a valid language name.<br><br>" + res.reason);
                }
            } else if (column == 1) {
                StringTable.setLanguageEnabled(row, (Boolean) value);
            } else if ((Boolean) value) {
                StringTable.setDefaultLanguage(row);
                // No event tells of a new default language.
                StateManager.setDirtyState(true);
                // The whole table is redrawn because the old default row's tick must clear and its
                // Enabled cell becomes editable again.
                fireTableDataChanged();
            }
        }
    }

    /**
     * Adds a language named Language1, Language2... (the first not used); it is renamed in the
     * table.
     */
    void addLanguage() {
        // Picks the lowest free number: with Language1 and Language2 present the new one is
        // Language3, and with only Language2 present it is Language1.
        int i = 1;
        while (StringTable.containsLanguage("Language" + i)) {
            i++;
        }
        StringTable.addLanguage("Language" + i);

        // Selects the last row, which the code takes to be the newly added language.
        int row = StringTable.getLanguageCount() - 1;
        table.setRowSelectionInterval(row, row);
    }

    /**
     * Removes the selected language, with its text in every string, after confirmation. The last
     * language cannot be removed.
     */
    void removeLanguage() {
        int row = table.getSelectedRow();
        // Repeats refreshButtons' rule so the last remaining language is never removed, even if
        // this is called with the button state out of date.
        if (row < 0 || StringTable.getLanguageCount() < 2) {
            return;
        }

        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this),
                "<html>Remove the language \"" + StringTable.getLanguageName(row) + "\" and its text in every string?"
                + "  <b>This action cannot be undone.</b></html>",
                "Remove Language", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        // Closing the dialog or choosing No, the preselected option, leaves the table untouched.
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }

        StringTable.removeLanguage(row);
        // Clears the undo history, matching the dialog's warning that the removal cannot be
        // undone.
        DesignerManager.getHistory().clear();
    }

    void importCSV() {
        JFileChooser fc = createChooser("Import String Table");
        if (fc.showOpenDialog(SwingUtilities.getWindowAncestor(this)) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        Object[] options = {"Yes", "No"};
        int choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this),
                "<html>Importing replaces every string and language of the table.  <b>This action cannot be undone.</b></html>",
                "Import String Table", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }

        File file = fc.getSelectedFile();
        // The folder is remembered once the user confirms, whether or not the import then
        // succeeds.
        rememberPath(file);
        try {
            StringTable.importFromCSV(file.getAbsolutePath());
            Log.write("Composer", Log.Severity.Info, "Imported string table: " + file.getAbsolutePath());
        } catch (Exception ex) {
            Log.write("Composer", Log.Severity.Error, "Failed to import string table: " + file.getAbsolutePath());
            Log.printException(ex);
            showError(this, "String Table Import Failed", "The file could not be read as a string table.<br><br>" + ex.getMessage());
        }
        // Runs after the try, so the history is cleared after a failed import as well as a
        // successful one.
        DesignerManager.getHistory().clear();
    }

    void exportCSV() {
        JFileChooser fc = createChooser("Export String Table");
        if (fc.showSaveDialog(SwingUtilities.getWindowAncestor(this)) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File file = fc.getSelectedFile();
        // The check ignores case: "strings" becomes "strings.csv", while "Table.CSV" is kept as it
        // is.
        if (!file.getName().toLowerCase().endsWith(".csv")) {
            file = new File(file.getPath() + ".csv");
        }
        rememberPath(file);
        try {
            StringTable.exportToCSV(file.getAbsolutePath());
            Log.write("Composer", Log.Severity.Info, "Exported string table: " + file.getAbsolutePath());
        } catch (Exception ex) {
            Log.write("Composer", Log.Severity.Error, "Failed to export string table: " + file.getAbsolutePath());
            Log.printException(ex);
            showError(this, "String Table Export Failed", "The file could not be written.<br><br>" + ex.getMessage());
        }
    }

    // Opens in the folder last used for assets, or the project's folder.
    private JFileChooser createChooser(String title) {
        String path = Options.get("LastUsedAssetPath");
        // Falls back to the project folder when the option was never set or the folder no longer
        // exists.
        if (path == null || !new File(path).exists()) {
            path = Environment.projectConfigurationPath();
        }
        JFileChooser fc = new JFileChooser(path);
        fc.setDialogTitle(title);
        fc.setFileFilter(new FileNameExtensionFilter("CSV Files (*.csv)", "csv"));
        return fc;
    }

    private void rememberPath(File file) {
        // Stores the folder holding the chosen file, not the file itself, so the next chooser
        // opens there.
        Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(file.getAbsoluteFile().getParent()));
    }

    /**
     * Shows an error over the window holding the panel; the message may hold HTML.
     */
    static void showError(Component panel, String title, String msg) {
        Object[] options = {"OK"};
        // The message is wrapped in html so callers can use <br> and <b> in it.
        JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(panel), "<html>" + msg + "</html>", title,
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
    }

    private void refreshButtons() {
        // Same rule as removeLanguage: a selected row and at least two languages.
        removeButton.setEnabled(table.getSelectedRow() >= 0 && StringTable.getLanguageCount() > 1);
    }

    /**
     * Shows the table's languages and encoding again, keeping the selected row where it still
     * exists.
     */
    public void refresh() {
        // fireTableDataChanged clears the selection, so the row is saved first; with three rows
        // and row 2 selected, removing row 2 leaves two rows and no selection.
        int row = table.getSelectedRow();
        model.fireTableDataChanged();
        if (row >= 0 && row < table.getRowCount()) {
            table.setRowSelectionInterval(row, row);
        }

        // Stops the combo's action listener from writing the shown encoding back to StringTable.
        updating = true;
        encodingCombo.setSelectedItem(StringTable.getEncoding());
        updating = false;
        refreshButtons();
    }

    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    /**
     * A change of default language has no event here; setValueAt redraws the table itself for that
     * case.
     */
    Class<?>[] FILTER = {
        AssetEvents.AssetStateLoadedEvent.class,
        LanguageEvents.LanguageAddedEvent.class,
        LanguageEvents.LanguageRemovedEvent.class,
        LanguageEvents.LanguageRenamedEvent.class,
        LanguageEvents.LanguageEnabledEvent.class,
        StringEvents.StringTableEncodingChangedEvent.class,
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    @Override
    public void handleEvent(Event evt) throws Exception {
        // Every filtered event, whatever its type, leads to the same full refresh.
        refresh();
    }
}
