/*
 * A dockable Swing panel that shows the 256-entry global palette as a grid and lets the user edit
 * entries, import them from an image, auto-calculate them from the design, or reset them.
 * GlobalPaletteModel reads and writes GlobalPalette directly and holds no colors itself; each of
 * the 32 rows shows eight entries, each as a hex-text column followed by a swatch column. Each
 * edit path (double-click dialog, image import, auto-calculation, reset) changes GlobalPalette
 * first and then calls refreshTable. Import and auto-calculation also wrap the change in
 * SchemeManager.storePaletteColors and matchPaletteColors so widget schemes are remapped. The
 * panel registers with EventManager in its constructor and repaints when asset, memory-location,
 * language or string events arrive, until destroy unregisters it.
 */
package com.microchip.gfx.composer.asset.globalpalette;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.Utils;
import com.microchip.gfx.composer.asset.AssetEvents.AssetEvent;
import com.microchip.gfx.composer.asset.AssetEvents.AssetStateLoadedEvent;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationAddedEvent;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationModifiedEvent;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationRemovedEvent;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationRenamedEvent;
import com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationReorderedEvent;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageAddedEvent;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageEnabledEvent;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageRemovedEvent;
import com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageRenamedEvent;
import com.microchip.gfx.composer.asset.stringtable.StringEvents.StringAddedEvent;
import com.microchip.gfx.composer.asset.stringtable.StringEvents.StringModifiedEvent;
import com.microchip.gfx.composer.asset.stringtable.StringEvents.StringRemovedEvent;
import com.microchip.gfx.composer.asset.stringtable.StringEvents.StringRenamedEvent;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_ARGB8888;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_GS8;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_RGB332;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_RGB565;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_RGB888;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_RGBA5551;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.options.Options;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.state.StateManager.StateChangedEvent;
import com.microchip.gfx.composer.state.StateManager.StateLoadedEvent;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.composer.window.DockWindow;
import com.microchip.mh3.environment.Environment;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dockable window for viewing and editing the global palette. The table
 * is refreshed when project events are received.
 */
public class GlobalPaletteAssetPanel extends DockWindow implements EventHandler {


    /**
     * User interface table model.
     */
    GlobalPaletteModel model;

    /**
     * Constant identifiers this window hands back through its DockWindow overrides: dock ID,
     * display name and option key.
     */
    @Override
    public String getDockID() {
        return "PaletteWindow";
    }

    @Override
    public String getWindowName() {
        return "Global Palette";
    }

    @Override
    public String getOptionKey() {
        return "PALETTE_WINDOW";
    }

    /**
     * The order matters: initComponents must create tableScroll before a table can be placed in
     * it, and the table must exist before rebuildTable, whose renderers read its colors.
     */
    public GlobalPaletteAssetPanel() {
        initComponents();

        // Replaces the JTable made by initComponents, so the placeholder model and any settings
        // made there are dropped.
        table = new javax.swing.JTable();
        // With no header, the repeated "Index"/"Color" column names are never shown.
        table.setTableHeader(null);
        tableScroll.setViewportView(table);
        // Cell selection lets one palette entry be highlighted rather than a whole row of eight.
        table.setCellSelectionEnabled(true);
        table.setFont(new Font("Tahoma", Font.PLAIN, 14));
        // A double-click on either cell of a pair opens the color dialog for that entry, for
        // example row 2, column 7 gives index 2*8 + 7/2 = 19.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    JTable target = (JTable) e.getSource();
                    int row = target.rowAtPoint(e.getPoint());
                    int column = target.columnAtPoint(e.getPoint());
                    e.consume();
                    // rowAtPoint and columnAtPoint return -1 when the click lands outside any
                    // cell, so no index is computed then.
                    if (row < 0 || column < 0) {
                        e.consume();
                        return;
                    }
                    int idx = getIndex(row, column);
                    editCellColor(idx);
                }
            }
        });

        table.addComponentListener(new ComponentAdapter(){
            @Override
            public void componentResized(ComponentEvent evt) {

            }
        });

        // Only focusLost does anything: the selection is cleared when the table loses focus, so no
        // highlighted cell lingers.
        table.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent e) {
                table.getSelectionModel().clearSelection();
            }
        });

        // Installs the real model, renderers and editor on the table that was just created.
        rebuildTable();

        // Registration comes last so handleEvent never sees a half-built panel; it stays
        // registered until destroy is called.
        EventManager.addHandler(this);
    }

    /**
     * Must be called when the panel is discarded, or EventManager keeps a reference and goes on
     * delivering events to it.
     */
    public void destroy() {
        EventManager.removeHandler(this);
    }

    /**
     * Read-only view over GlobalPalette with 32 rows and 16 columns. Even columns carry the
     * index/hex text and odd columns the swatch, and both members of a pair map to the same
     * palette entry. The model stores no colors, so a repaint always shows the current palette.
     */
    class GlobalPaletteModel extends AbstractTableModel {

        /**
         * Listener list kept here instead of in AbstractTableModel's own list; notifyListeners and
         * rebuild deliver events only to these entries.
         */
        List<TableModelListener> _listeners;

        public GlobalPaletteModel(){
            _listeners = new ArrayList<TableModelListener>();
        }

        /**
         * Sixteen names give eight index/color pairs per row; getColumnCount is derived from this
         * array, so it sets the grid width.
         */
        private final String[] columns = {
            "Index", "Color", "Index", "Color", "Index", "Color", "Index", "Color",
            "Index", "Color", "Index", "Color", "Index", "Color", "Index", "Color"
        };

        /**
         * 32 rows of 8 entries cover palette indexes 0 to 255.
         */
        @Override
        public int getRowCount(){
            return 32;
        }



        @Override
        public int getColumnCount(){
            return columns.length;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return columns[ columnIndex ];
        }

        /**
         * Even columns are typed String for the text editor installed on them; swatch columns stay
         * Object and use the renderer set in rebuildTable.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex){
            if ((columnIndex % 2) == 0){
                return String.class;
            }
            return Object.class;
        }

        /**
         * No cell can be edited in place; changes go through the double-click color dialogs.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        /**
         * Both columns of a pair return the same palette value as an int; for column 5 of row 1
         * the column becomes 4 and the index 1*8 + 4/2 = 10.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Moving odd columns back to their even partner gives the same col/2 that getIndex
            // would compute anyway.
            if ((columnIndex % 2) > 0){
                columnIndex--;
            }
            return GlobalPalette.getColor(getIndex(rowIndex, columnIndex));
        }

        /**
         * Writes back only for even columns and expects a hex String.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex){
            if ((columnIndex % 2) > 0){
                // ignore editing for color selection column
                return;
            }
            // A non-String value throws ClassCastException. Integer.parseInt with radix 16 throws
            // NumberFormatException for text that is not hex or whose value is above 7FFFFFFF; for
            // example "FF0000FF" is rejected even though it is 32 bits.
            String val = (String)aValue;
            GlobalPalette.setColor(getIndex(rowIndex, columnIndex), Integer.parseInt(val, 16));
        }

        /**
         * Overridden so that JTable's registration lands in _listeners, the list the two notify
         * methods walk.
         */
        @Override
        public void addTableModelListener(final TableModelListener l){
            _listeners.add(l);
        }

        @Override
        public void removeTableModelListener(final TableModelListener l){
            _listeners.remove(l);
        }

        /**
         * Fires a single-cell update for the given row and column to every listener in
         * registration order.
         */
        public void notifyListeners(int row, int col){
            TableModelEvent evt = new TableModelEvent(this, row, col);
            Iterator<TableModelListener> itr = _listeners.iterator();
            while (itr.hasNext()){
                itr.next().tableChanged(evt);
            }
        }

        /**
         * Sends one UPDATE event for rows 0 to 999 and column 0; this range covers all 32 rows.
         * The event source is the outer model field, which rebuildTable sets to the current
         * instance.
         */
        public void rebuild(){
            // The listeners are kept in _listeners, so the event goes to them directly.
            TableModelEvent evt = new TableModelEvent(model, 0, 999, 0, TableModelEvent.UPDATE);
            for (TableModelListener l : _listeners)
                l.tableChanged(evt);
        }
    }

    /**
     * Renders the even columns as right-aligned monospaced hex text in the project color mode,
     * with the entry index as tooltip. One label is reused for every cell this renderer paints.
     */
    class ColorValueRenderer extends DefaultTableCellRenderer {

        JLabel label = new JLabel();
        /**
         * Default right padding in pixels, replaced by the constructor argument.
         */
        int margin = 10;

        /**
         * Reads the outer table's colors, so it can only be built after the table field is set;
         * rebuildTable passes a margin of 10 for an empty border on the right side.
         */
        public ColorValueRenderer(int margin){
            this.margin = margin;
            label.setFont(new Font("Courier New", Font.PLAIN, 14));
            label.setOpaque(true);
            label.setBackground(table.getBackground());
            label.setForeground(table.getForeground());
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, margin));
        }

        /**
         * The value is the palette int from getValueAt; unboxing to int throws if it is null.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            int val = (int)value;

            com.microchip.gfx.composer.color.Color clr = new com.microchip.gfx.composer.color.Color();
            // ANDing an int with the int literal 0xffffffff keeps all 32 bits, so rgba equals val
            // here.
            int rgba = val & 0xffffffff;
            clr.fromInteger(rgba, Designer.ColorMode.RGBA_8888);

            // The stored value is always read as RGBA_8888, then printed in the mode the project
            // uses, so the text changes when the project color mode changes.
            String text = clr.toHexString(getGlobalColorMode());
            label.setText(text);

            label.setToolTipText(String.valueOf(getIndex(row, column)));

            // Both branches reset the colors because the label is shared; without the else, a
            // selected cell's colors would carry over to later cells.
            if (isSelected) {
                label.setBackground(table.getSelectionBackground());
                label.setForeground(table.getSelectionForeground());
            } else {
                label.setBackground(table.getBackground());
                label.setForeground(table.getForeground());
            }

            return label;
        }
    }

    /**
     * Reads the project color mode from StateManager on each call. Enum valueOf throws
     * IllegalArgumentException for a string that names no constant and NullPointerException for
     * null.
     */
    static Designer.ColorMode getGlobalColorMode(){
        String mode = StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE);
        return Designer.ColorMode.valueOf(mode);
    }

    /**
     * Paints the odd columns as a solid block of the entry's color, with the index as tooltip. The
     * selection state is not used, so a selected swatch still shows its own color.
     */
    static class ColorCellRenderer extends DefaultTableCellRenderer {

        /**
         * Static, so every ColorCellRenderer instance, one per swatch column, shares this single
         * label.
         */
        static JLabel label = null;

        public ColorCellRenderer() {
            // Later constructions find the label already built and keep its settings.
            if (label != null) {
                return;
            }
            label = new JLabel();
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setOpaque(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {


            // Tooltip is the palette index, computed the same way as for the text column, so both
            // cells of a pair show one number.
            label.setToolTipText(String.valueOf(getIndex(row, column)));

            int val = (int) value;

            com.microchip.gfx.composer.color.Color clr = new com.microchip.gfx.composer.color.Color();

            // The long mask gives the unsigned 32-bit value, and intValue turns it back into the
            // same bits, so clr gets the stored RGBA_8888 value unchanged.
            Long rgba = val & 0xffffffffL;
            clr.fromInteger(rgba.intValue(), Designer.ColorMode.RGBA_8888);
            // Foreground and background are the same color, so the label shows only a flat swatch
            // converted through the project color mode.
            label.setBackground(clr.toPaintColor(getGlobalColorMode()));
            label.setForeground(clr.toPaintColor(getGlobalColorMode()));

            return label;
        }
    }

    /**
     * Can be called again to install a new model. The renderers and editor have to be set after
     * setModel, because setting a model can recreate the table's columns and drop settings made on
     * the old ones.
     */
    public final void rebuildTable() {

        model = new GlobalPaletteModel();
        table.setModel(model);

        // One text field and one DefaultCellEditor are shared by all eight even columns.
        JTextField textField = new JTextField();
        textField.setFont(table.getFont());
        textField.setBorder(new LineBorder(Color.BLACK));
        DefaultCellEditor dce = new DefaultCellEditor(textField);

        // Each pass configures pair i: column 2i for text and column 2i+1 for the swatch; eight
        // passes reach column 15, the last in the model.
        for (int i = 0; i < 8; i++) {
            table.getColumnModel().getColumn(i * 2).setCellEditor(dce);
            table.getColumnModel().getColumn(i * 2).setPreferredWidth(60);
            // Each text column gets its own ColorValueRenderer, and so its own label.
            table.getColumnModel().getColumn(i * 2).setCellRenderer(new ColorValueRenderer(10));
            table.getColumnModel().getColumn(i * 2 + 1).setCellRenderer(new ColorCellRenderer());
            // Min, max and preferred widths all set to 40 make swatch columns fixed, so extra
            // width goes to the text columns.
            table.getColumnModel().getColumn(i * 2 + 1).setPreferredWidth(40);
            table.getColumnModel().getColumn(i * 2 + 1).setMinWidth(40);
            table.getColumnModel().getColumn(i * 2 + 1).setMaxWidth(40);
        }

    }

    /**
     * Prompts for an image file and configures the global palette from
     * the unique colors found in it.
     */
    void importImage() {
        // A single "Ok" button makes the first dialog purely informational; its return value is
        // not used and the file chooser always follows.
        Object[] options = new Object[]{
            "Ok"
        };
        JOptionPane.showOptionDialog(
                this,
                ""
                + "<HTML>Please select an image to import to configure the global palette.  Any supported image format may be used.<br>"
                + "The first 256 unique colors of the source image will be used to configure the palette values.  If the image contains fewer<br>"
                + "than 256 unique colors then the available colors will be used and the remaining palette values will be filled with zeros.</HTML>",
                "Import Image",
                JOptionPane.YES_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options,
                options[0]);

        // Starts in the project configuration folder; setCurrentDirectory below may override it.
        JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
        fc.setDialogTitle("Select Image File");
        // The last folder used for assets is used only if it still exists on disk; otherwise the
        // chooser falls back to the project configuration path.
        String path = Options.get("LastUsedAssetPath");
        if (path != null && new File(path).exists()) {
        } else {
            path = Environment.projectConfigurationPath();
        }
        File file = new File(path);
        fc.setCurrentDirectory(file);
        // Both branches of accept return true, so folders and every file are listed, matching the
        // "*.*" description.
        fc.setFileFilter(new FileFilter() {
            @Override
            public boolean accept(File path) {
                if (path.isDirectory()) {
                    return true;
                }
                return true;
            }

            @Override
            public String getDescription() {
                return "*.*";
            }
        });
        // Nothing happens unless the user confirms with Open; Cancel or closing the chooser skips
        // the whole import.
        int rVal = fc.showOpenDialog(UI.getRootWindow());
        if (rVal == JFileChooser.APPROVE_OPTION) {
            File imgFile = fc.getSelectedFile();
            // A name typed for a file that is not there ends the import with no change.
            if (imgFile == null || imgFile.exists() == false) {
                return;
            }
            // Saves the folder of the chosen file, found by removing the file name from its
            // absolute path, so the next asset dialog opens there.
            Options.set("LastUsedAssetPath", Environment.sanitizeLogicalPath(imgFile.getAbsolutePath().replace(imgFile.getName(), "")));

            BufferedImage bimg = null;
            byte[] data;
            try {
                // The file is read into memory and decoded from a byte stream.
                data = Utils.readFileToArray(imgFile);
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                bimg = ImageIO.read(stream);
                // ImageIO.read returns null when no installed reader knows the format; the import
                // then ends silently with the palette unchanged.
                if (bimg == null) {
                    return;
                }
            } catch (IOException ex) {
                return;
            }

            // Store the current palette colors so that they can be
            // remapped after the palette changes.
            SchemeManager.storePaletteColors();

            // Must come after storePaletteColors and before matchPaletteColors, which works from
            // the colors saved before this call.
            GlobalPalette.setFromImage(bimg);

            // Update colors in widget schemes so they match up with
            // the new global palette entries.
            SchemeManager.matchPaletteColors();
            // The model reads GlobalPalette directly, so a refresh is enough to show the imported
            // colors.
            refreshTable();
        }
    }

    /**
     * Called after every palette change here and on matching events. The update event is followed
     * by revalidate and a full repaint, so cells outside the event's column are redrawn too.
     */
    public void refreshTable() {
        model.rebuild();
        table.revalidate();
        table.repaint();
    }


    /**
     * Maps a cell to a palette index: eight entries per row, two columns per entry. For example
     * row 31, column 15 gives 248 + 7 = 255, the last entry.
     */
    private static int getIndex(int row, int col){
        return (row * 8) + (col / 2);
    }

    /**
     * Opens a color picker for the project's color mode, seeded with the current entry, and writes
     * the result back as RGBA_8888. The table is refreshed whether or not a dialog was shown or
     * confirmed.
     */
    private void editCellColor(int idx) {

        // Palette entries are stored as RGBA_8888 ints and are unpacked into a Color object so the
        // dialog can receive components in the project mode.
        int rgba = GlobalPalette.getColor(idx);

        com.microchip.gfx.composer.color.Color clr = new com.microchip.gfx.composer.color.Color();
        clr.fromInteger(rgba & 0xffffffff, Designer.ColorMode.RGBA_8888);
        Designer.ColorMode mode = getGlobalColorMode();

        // Each case builds the dialog for one mode. Its color is read only after setVisible
        // returns, and only if getResult is true, so cancelling leaves the entry as it was.
        switch (mode) {
            // Grayscale mode seeds the dialog with the gray level alone.
            case GS_8:

                ColorPickerDialog_GS8 cpd = new ColorPickerDialog_GS8(clr.getGray());
                cpd.setLocationRelativeTo(this);
                cpd.setVisible(true);
                if (cpd.getResult() == true) {
                    GlobalPalette.setColor(idx, cpd.getColor().toInteger(Designer.ColorMode.RGBA_8888));
                }
                break;

            // The channel values passed in are those for the project mode, for example red, green
            // and blue for RGB_332, while the result is always converted back to RGBA_8888 for
            // storage.
            case RGB_332:

                ColorPickerDialog_RGB332 cpd1 = new ColorPickerDialog_RGB332(clr.getRed(mode),
                        clr.getGreen(mode),
                        clr.getBlue(mode));
                cpd1.setLocationRelativeTo(this);
                cpd1.setVisible(true);
                if (cpd1.getResult() == true) {
                    com.microchip.gfx.composer.color.Color res = cpd1.getColor();
                    int packed = res.toInteger(Designer.ColorMode.RGBA_8888);
                    GlobalPalette.setColor(idx, packed & 0xffffffff);
                }
                break;

            case RGB_565:

                ColorPickerDialog_RGB565 cpd2 = new ColorPickerDialog_RGB565(clr.getRed(mode),
                        clr.getGreen(mode),
                        clr.getBlue(mode));
                cpd2.setLocationRelativeTo(this);
                cpd2.setVisible(true);
                if (cpd2.getResult() == true) {
                    com.microchip.gfx.composer.color.Color res = cpd2.getColor();
                    int packed = res.toInteger(Designer.ColorMode.RGBA_8888);
                    GlobalPalette.setColor(idx, packed & 0xffffffff);
                }
                break;

            // Modes with alpha also pass the alpha channel; the stored value keeps the alpha
            // returned by the dialog.
            case RGBA_5551:
                ColorPickerDialog_RGBA5551 cpd3 = new ColorPickerDialog_RGBA5551(clr.getRed(mode),
                        clr.getGreen(mode),
                        clr.getBlue(mode),
                        clr.getAlpha(mode));
                cpd3.setLocationRelativeTo(this);
                cpd3.setVisible(true);
                if (cpd3.getResult() == true) {
                    com.microchip.gfx.composer.color.Color res = cpd3.getColor();
                    int packed = res.toInteger(Designer.ColorMode.RGBA_8888);
                    GlobalPalette.setColor(idx, (int) (packed & 0xffffffff));
                }
                break;

            case RGB_888:
                ColorPickerDialog_RGB888 cpd4 = new ColorPickerDialog_RGB888(clr.getRed(mode),
                        clr.getGreen(mode),
                        clr.getBlue(mode));
                cpd4.setLocationRelativeTo(this);
                cpd4.setVisible(true);
                if (cpd4.getResult() == true) {
                    com.microchip.gfx.composer.color.Color res = cpd4.getColor();
                    int packed = res.toInteger(Designer.ColorMode.RGBA_8888);
                    GlobalPalette.setColor(idx, (int) (packed & 0xffffffff));
                }
                break;

            case RGBA_8888:

                ColorPickerDialog_RGBA8888 cpd5 = new ColorPickerDialog_RGBA8888(clr.getRed(mode),
                        clr.getGreen(mode),
                        clr.getBlue(mode),
                        clr.getAlpha(mode));
                cpd5.setLocationRelativeTo(this);
                cpd5.setVisible(true);
                if (cpd5.getResult() == true) {
                    com.microchip.gfx.composer.color.Color res = cpd5.getColor();
                    int packed = res.toInteger(Designer.ColorMode.RGBA_8888);
                    GlobalPalette.setColor(idx, (int) (packed & 0xffffffff));
                }
                break;

            // For ARGB_8888 the dialog is still seeded with separate channels, and the result is
            // stored in RGBA_8888 order like every other mode.
            case ARGB_8888:

                ColorPickerDialog_ARGB8888 cpd6 = new ColorPickerDialog_ARGB8888(clr.getRed(mode),
                        clr.getGreen(mode),
                        clr.getBlue(mode),
                        clr.getAlpha(mode));
                cpd6.setLocationRelativeTo(this);
                cpd6.setVisible(true);
                if (cpd6.getResult() == true) {
                    com.microchip.gfx.composer.color.Color res = cpd6.getColor();
                    int packed = res.toInteger(Designer.ColorMode.RGBA_8888);
                    GlobalPalette.setColor(idx, (int) (packed & 0xffffffff));
                }
                break;

        }
        // A mode not named in the switch shows no dialog, but the refresh still runs.
        refreshTable();
    }

    // <editor-fold defaultstate="collapsed" desc="GUI Members Declaration">
    private javax.swing.JButton addButton;
    /**
     * Swing components created and configured in initComponents; only the toolbar items and the
     * table area are placed in the layout.
     */
    private javax.swing.JButton autoCalculateButton;
    private javax.swing.JCheckBox enableBox;
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.JButton importButton;
    private javax.swing.JButton infoButton;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton resetButton;
    private javax.swing.JTable table;
    private javax.swing.JScrollPane tableScroll;
    // </editor-fold>

    private void initComponents() {

        // The order of creation matches the field list; the table made here is replaced in the
        // constructor.
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        infoButton = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        importButton = new javax.swing.JButton();
        autoCalculateButton = new javax.swing.JButton();
        resetButton = new javax.swing.JButton();
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0));
        enableBox = new javax.swing.JCheckBox();
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0), new java.awt.Dimension(10, 0));
        tableScroll = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();

        // Icons are loaded from the classpath, and ImageIcon receives null if a resource path is
        // not found.
        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/doc_new.png"))); // NOI18N
        addButton.setToolTipText("Add New Image Asset");
        addButton.setFocusable(false);
        addButton.setHorizontalTextPosition(SwingConstants.CENTER);
        addButton.setMaximumSize(new java.awt.Dimension(32, 32));
        addButton.setMinimumSize(new java.awt.Dimension(32, 32));
        addButton.setPreferredSize(new java.awt.Dimension(32, 32));
        addButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/delete_icon2.png"))); // NOI18N
        removeButton.setToolTipText("Delete Selected Image");
        removeButton.setFocusable(false);
        removeButton.setHorizontalTextPosition(SwingConstants.CENTER);
        removeButton.setMaximumSize(new java.awt.Dimension(32, 32));
        removeButton.setMinimumSize(new java.awt.Dimension(32, 32));
        removeButton.setPreferredSize(new java.awt.Dimension(32, 32));
        removeButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        infoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/application-edit.png"))); // NOI18N
        infoButton.setToolTipText("Edit Selected Image");
        infoButton.setFocusable(false);
        infoButton.setHorizontalTextPosition(SwingConstants.CENTER);
        infoButton.setMaximumSize(new java.awt.Dimension(32, 32));
        infoButton.setMinimumSize(new java.awt.Dimension(32, 32));
        infoButton.setPreferredSize(new java.awt.Dimension(32, 32));
        infoButton.setVerticalTextPosition(SwingConstants.BOTTOM);

        // Preferred size for the whole panel; the layout below lets both children grow past it.
        setPreferredSize(new java.awt.Dimension(800, 550));

        // A fixed, non-floating toolbar that highlights buttons on hover.
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setMaximumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setMinimumSize(new java.awt.Dimension(72, 28));
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 28));

        // Toolbar buttons are not focusable, so clicking them does not take focus from the table,
        // whose focusLost handler would clear the selection.
        importButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/export.png"))); // NOI18N
        importButton.setToolTipText("Import From Image File");
        importButton.setFocusable(false);
        importButton.setHorizontalTextPosition(SwingConstants.CENTER);
        importButton.setMaximumSize(new java.awt.Dimension(28, 28));
        importButton.setMinimumSize(new java.awt.Dimension(28, 28));
        importButton.setPreferredSize(new java.awt.Dimension(28, 28));
        importButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        // Each toolbar control forwards its action to a private handler method further down.
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(importButton);

        autoCalculateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/setting.png"))); // NOI18N
        autoCalculateButton.setToolTipText("Auto-Calculate Palette");
        autoCalculateButton.setFocusable(false);
        autoCalculateButton.setHorizontalTextPosition(SwingConstants.CENTER);
        autoCalculateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        autoCalculateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoCalculateButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(autoCalculateButton);

        resetButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/edit-undo-7.png"))); // NOI18N
        resetButton.setToolTipText("Reset To Default");
        resetButton.setFocusable(false);
        resetButton.setHorizontalTextPosition(SwingConstants.CENTER);
        resetButton.setMaximumSize(new java.awt.Dimension(28, 28));
        resetButton.setMinimumSize(new java.awt.Dimension(28, 28));
        resetButton.setPreferredSize(new java.awt.Dimension(28, 28));
        resetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        jToolBar1.add(resetButton);
        jToolBar1.add(filler1);

        // The Enable Global Palette checkbox sits after the reset button and a fixed 10-pixel
        // filler; the fillers after it absorb the remaining width.
        enableBox.setText("Enable Global Palette");
        enableBox.setFocusable(false);
        enableBox.setHorizontalAlignment(SwingConstants.CENTER);
        enableBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        enableBox.setIconTextGap(10);
        enableBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableBoxActionPerformed(evt);
            }
        });
        jToolBar1.add(enableBox);
        jToolBar1.add(filler2);
        jToolBar1.add(filler3);

        // The scroll pane has no border, so the grid sits flush with the toolbar.
        tableScroll.setBorder(null);

        // A four-by-four placeholder model; it is dropped when the constructor replaces the table.
        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tableScroll.setViewportView(table);

        // GroupLayout on the panel itself: horizontally both children span the full width,
        // vertically the toolbar sits on top with no gap and the scroll pane takes the rest.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jToolBar1, javax.swing.GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
            .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 771, Short.MAX_VALUE)
        );
        // The toolbar keeps its preferred height, and only the scroll pane grows vertically.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jToolBar1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(tableScroll, javax.swing.GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE))
        );

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Import button handler; all the work is in importImage.
     */
    private void importButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_importButtonActionPerformed
        importImage();
    }//GEN-LAST:event_importButtonActionPerformed

    /**
     * Resets only after the user confirms; the palette is not remapped through SchemeManager here,
     * unlike import and auto-calculation.
     */
    private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        Object[] options = new Object[]{
            "Yes",
            "No"
        };
        // showOptionDialog returns the index of the button pressed, so "Yes" returns 0, equal to
        // YES_OPTION; "No" returns 1 and closing the dialog returns CLOSED_OPTION, -1.
        int choice = JOptionPane.showOptionDialog(
                this,
                "Are you sure you want to reset the global palette to its default values?",
                "Reset Global Palette?",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);

        // Any answer but Yes leaves the palette untouched.
        if (choice != JOptionPane.YES_OPTION) {
            return;
        }
        // The default values come from GlobalPalette; the table is then refreshed to show them.
        GlobalPalette.resetToDefault();
        refreshTable();
    }//GEN-LAST:event_resetButtonActionPerformed

    /**
     * Runs the auto-calculation after the user confirms. It copies the design's unique colors,
     * saves the current palette for remapping, computes in a SwingWorker while a dialog is open,
     * then remaps schemes and refreshes.
     */
    private void autoCalculateButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_autoCalculateButtonActionPerformed

        Object[] options = new Object[]{
            "Yes",
            "No"
        };
        int choice = JOptionPane.showOptionDialog(
                UI.getRootWindow(),
                ""
                + "<HTML>The global palette auto-calculation algorithm analyzes the current design and calculates a palette based"
                + "<br>on an aggregate of the colors present.  If more than 256 colors exist then the most similar colors are averaged"
                + "<br>until the color count is reduced to an acceptable level.  Color posterization may occur for designs with a high"
                + "<br>color count.  For low color count designs this algorithm may help provide a better color match than the default palette.<br><br>"
                + "Warning:  Depending on the number of unique colors in the project this algorithm can take a long time to execute.<br><br>"
                + "Are you sure you want to discard the current palette values and run the auto-calculation algorithm?</HTML>",
                "Auto-Calculate Global Palette?",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[0]);

        if (choice != JOptionPane.YES_OPTION) {
            return;
        }

        // The unique colors are taken before the palette changes and copied into a plain int array
        // for the algorithm; the array is effectively final, so the local worker class can capture
        // it.
        List<Integer> colors = SchemeManager.getUniqueColorList();
        int[] colorList = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorList[i] = colors.get(i).intValue();
        }

        // Store the current palette colors so that they can be
        // remapped after the palette changes.
        SchemeManager.storePaletteColors();

        // Created before the worker starts so done() always has a dialog to dispose.
        final AutoCalculateDialog dlg = new AutoCalculateDialog();
        dlg.setLocationRelativeTo(this);

        // The algorithm runs in a SwingWorker while the modal dialog
        // is shown; the dialog is closed when the worker finishes.
        class AutoCalculateWorker extends SwingWorker {

            /**
             * Runs on a worker thread, not the event dispatch thread, so the UI keeps painting the
             * dialog during a long calculation; the returned value is not read.
             */
            @Override
            protected Object doInBackground() throws Exception {

                GlobalPalette.autocalculate(colorList);
                return true;
            }

            /**
             * SwingWorker runs done() on the event dispatch thread once doInBackground has
             * returned or thrown, which closes the dialog and lets setVisible(true) below return.
             */
            @Override
            protected void done() {
                dlg.dispose();  // this ends the modal dialog
                dlg.setVisible(false);
            }
        }

        AutoCalculateWorker worker = new AutoCalculateWorker();
        worker.execute();
        // Per the comment, setVisible(true) does not return until done() disposes the dialog, so
        // the remapping below runs on the finished palette.
        dlg.setVisible(true);   // blocks while the modal dialog is open

        // Update colors in widget schemes so they match up with
        // the new global palette entries.
        SchemeManager.matchPaletteColors();
        // Shows the newly calculated palette once the schemes have been remapped to it.
        refreshTable();

    }//GEN-LAST:event_autoCalculateButtonActionPerformed

    private void enableBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableBoxActionPerformed

    }//GEN-LAST:event_enableBoxActionPerformed

    /**
     * The handler name given to the event system is the simple class name,
     * "GlobalPaletteAssetPanel".
     */
    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    /**
     * Event classes returned by getEventFilters, that is, the types this panel lists as wanting to
     * receive.
     */
    Class<?>[] FILTER = {
        StateChangedEvent.class,
        StateLoadedEvent.class,
        AssetEvent.class,
        MemoryLocationAddedEvent.class,
        MemoryLocationRemovedEvent.class,
        MemoryLocationRenamedEvent.class,
        MemoryLocationReorderedEvent.class,
        MemoryLocationModifiedEvent.class,
        LanguageAddedEvent.class,
        LanguageRemovedEvent.class,
        LanguageRenamedEvent.class,
        LanguageEnabledEvent.class,
        StringAddedEvent.class,
        StringRemovedEvent.class,
        StringRenamedEvent.class,
        StringModifiedEvent.class
    };

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    /**
     * State change and state load events fall into empty branches and cause no refresh. Every
     * other type tested here leads to a full table refresh.
     */
    @Override
    public void handleEvent(Event evt) throws Exception {
        if (evt instanceof StateChangedEvent) {
        } else if (evt instanceof StateLoadedEvent) {
        } else if (evt instanceof AssetStateLoadedEvent
                || evt instanceof AssetEvent
                || evt instanceof MemoryLocationAddedEvent
                || evt instanceof MemoryLocationRemovedEvent
                || evt instanceof MemoryLocationRenamedEvent
                || evt instanceof MemoryLocationReorderedEvent
                || evt instanceof MemoryLocationModifiedEvent
                || evt instanceof LanguageAddedEvent
                || evt instanceof LanguageRemovedEvent
                || evt instanceof LanguageRenamedEvent
                || evt instanceof LanguageEnabledEvent
                || evt instanceof StringAddedEvent
                || evt instanceof StringRemovedEvent
                || evt instanceof StringRenamedEvent
                || evt instanceof StringModifiedEvent) {
            // A single refresh covers every listed event, since the model always reads live
            // palette values.
            refreshTable();
        }
    }
}
