/*
 * A dockable Swing window for managing font assets. The left side lists the fonts held by
 * FontManager, with a property table below the list. The right side shows a tabbed editor for
 * preview, string associations and glyph ranges, and it appears only while exactly one font is
 * selected. A change of selection, or an event from EventManager, goes through rebuildPanel, which
 * loads the chosen FontAsset into _font, fills the memory-location combo and property table, and
 * rebuilds both table models. The constructor registers the panel with EventManager, and destroy
 * must be called to remove it. The string table flattens every string into a header row followed
 * by one row per language, and three static helpers map a flat row back to its string and
 * language.
 */
package com.microchip.gfx.composer.asset.font;

import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.asset.stringtable.StringUtils;
import com.microchip.gfx.composer.dialog.AssetRenameDialog;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.window.DockWindow;
import com.microchip.gfx.common.property.table.PropertyTableCombo;
import com.microchip.mh3.environment.Environment;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/*******************************************************************************
 * Font Asset Panel
 * 
 *******************************************************************************/
public class FontAssetPanel extends DockWindow implements EventHandler {
  /**
   * Built in the constructor and installed on fontList. It keeps no copy of the fonts: every size
   * or element request reads FontManager again.
   */
  FontListModel       model;

  /**
   * Constant identity strings returned to DockWindow: dock id, visible title and option key.
   */
  public String getDockID() { return "FontWindow"; }

  public String getWindowName() { return "Font Assets"; }

  public String getOptionKey() { return "FONT_WINDOW"; }

  /**
   * Plus and minus icons, loaded from class-path resources in the constructor.
   */
  Icon                minimized         = null;
  Icon                maximized         = null;
  /**
   * Directory where both file choosers open. It starts at FontManager's included-font path and,
   * after each approved choice, becomes the folder of the first chosen file.
   */
  String              lastUsedFontPath;
  /**
   * The one font the editor tabs, preview, range model and string model all work on. rebuildPanel
   * and editFontPressed set it. It stays null until a single font is first selected, and it keeps
   * its last value when the selection changes to none or to several fonts.
   */
  FontAsset           _font;

  /**
   * Custom-painted canvas placed in previewPanel; see the paint override in the constructor.
   */
  JPanel              fontPreviewPanel;
  /**
   * Shown in propertiesPanel only while one font is selected; rebuildPanel swaps in that font's
   * property model.
   */
  PropertyTableCombo  propertyTable;

  /**
   * Guard for locationComboActionPerformed. rebuildPanel sets it to false while refilling the
   * combo, because removeAllItems, addItem and setSelectedIndex fire action events that would
   * otherwise write a location back to AssetManager.
   */
  boolean             locationEventsEnabled;

  /**
   * initComponents must run first, because every later statement uses components it creates.
   */
  public FontAssetPanel() {
    initComponents();

    lastUsedFontPath = FontManager.getIncludedFontPath();

    // The canvas paints a white background, measures the preview text in _font, and centres it
    // vertically. The x offset comes from the alignment combo. Example: in a 400x200 area with a
    // 100x20 string, y is 100 - 10 = 90, and x is 0 for Left, 200 - 50 = 150 for Center and 400 -
    // 100 = 300 for Right.
    fontPreviewPanel = new JPanel() {
      @Override
      public void paint(Graphics g) {
        Rectangle rect = getVisibleRect();
        Rectangle strRect = StringUtils.GetStringRectangle(previewTextField.getText(), _font);
        
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, rect.width, rect.height);

        // Center is the default; combo index 1 keeps it and only computes the centred x.
        Common.HAlignment halign = Common.HAlignment.Center;
        Point pt = new Point();
        pt.y = rect.height / 2 - strRect.height / 2;
        
        if (halignCombo.getSelectedIndex() == 0) {
          halign = Common.HAlignment.Left;
          pt.x = 0;
        } else if (halignCombo.getSelectedIndex() == 1)
          pt.x = rect.width / 2 - strRect.width / 2;
        else if (halignCombo.getSelectedIndex() == 2) {
          halign = Common.HAlignment.Right;
          pt.x = rect.width - strRect.width;
        } 

        // The same alignment is passed to the renderer. Nothing is drawn when StringUtils returns
        // no image, which leaves only the white fill.
        BufferedImage img = StringUtils.Render(previewTextField.getText(), _font, halign, java.awt.Color.black);
        if (img != null) {
          g.drawImage(img, pt.x, pt.y, null);
        }
      }
    };
    // previewPanel uses a BorderLayout set in initComponents, so the canvas fills the whole
    // bordered area.
    previewPanel.add(fontPreviewPanel, BorderLayout.CENTER);

    propertyTable = new PropertyTableCombo();

    minimized = new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/plusbutton.png"));
    maximized = new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/minusbutton.png"));

    model = new FontListModel();
    fontList.setModel(model);
    // Runs once the selection settles, since adjusting events return early. The mouse position is
    // converted into list coordinates and passed to locationToIndex. If the list is not on screen,
    // getLocationOnScreen throws and the handler returns. If no index is found, as with an empty
    // list, the panel is not rebuilt either.
    fontList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(final ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) return;
        Point objPt;
        Point pt = java.awt.MouseInfo.getPointerInfo().getLocation();
        try {
          objPt = fontList.getLocationOnScreen();
        } catch (Exception ex) {
          return;
        }
        pt.x -= objPt.x;
        pt.y -= objPt.y;
        int idx = fontList.locationToIndex(pt);
        if (idx == -1) return;

        // The editor and property table are attached only for a single selection; zero or several
        // selected fonts empty both containers.
        int[] indices = fontList.getSelectedIndices();
        if ((indices == null) || (indices.length == 0) || (indices.length > 1)) {
          configContainer.removeAll();
          propertiesPanel.removeAll();
        } else {
          // removeAll on configContainer detaches fontConfigPanel, so it is added back only when
          // it has no parent; this avoids adding it twice.
          if (fontConfigPanel.getParent() == null) configContainer.add(fontConfigPanel);
          propertiesPanel.add(propertyTable,BorderLayout.CENTER);
        }

        // rebuildPanel runs before revalidate and repaint so the newly attached panels lay out
        // with the new font's data.
        rebuildPanel();

        configContainer.revalidate();
        configContainer.repaint();

        refreshToolbarButtons();
      }
    });
    // rowAtPoint and columnAtPoint return -1 for a point outside every cell. A single click on the
    // empty area therefore clears the range selection. The table fills the viewport height, so
    // that empty area can receive clicks.
    customRangeTable.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1) {
          JTable target = (JTable) e.getSource();
          int row = target.rowAtPoint(e.getPoint());
          int column = target.columnAtPoint(e.getPoint());
          if ((row < 0) || (column < 0)) {
            customRangeTable.getSelectionModel().clearSelection();
            e.consume();
          }
        }
      }
    });
    // Keeps the remove button enabled exactly when at least one range row is selected.
    customRangeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting()) return;

        int[] rows = customRangeTable.getSelectedRows();

        customRemoveButton.setEnabled(false);
        if ((rows != null) && (rows.length > 0)) customRemoveButton.setEnabled(true);
      }
    });

    // From here on EventManager holds this panel as a handler until destroy removes it.
    EventManager.addHandler(this);
    
    // Location events are enabled only once construction is complete.
    locationEventsEnabled = true;
  }
  
  /**
   * Undoes the constructor's registration with EventManager; call it when the window is discarded.
   */
  public void destroy() {
    EventManager.removeHandler(this);
  }

  /**
   * Creates and lays out every child component. jSplitPane1 holds the toolbar, font list and
   * property panel on the left and configContainer on the right. fontConfigPanel wraps the
   * Preview, Strings and Glyphs tabs and is attached to configContainer later, only for a single
   * selection. Sizes given here are GroupLayout minimum, preferred and maximum hints.
   */
  private void initComponents() {
    fontConfigPanel = new JPanel();
    jTabbedPane1 = new JTabbedPane();
    jPanel3 = new JPanel();
    previewTextField = new JTextField();
    previewTextLabel = new JLabel();
    jLabel1 = new JLabel();
    halignCombo = new JComboBox<>();
    previewPanel = new JPanel();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    jPanel2 = new JPanel();
    jLabel2 = new JLabel();
    jScrollPane2 = new JScrollPane();
    stringTable = new JTable();
    jPanel4 = new JPanel();
    jScrollPane3 = new JScrollPane();
    customRangeTable = new JTable();
    jToolBar2 = new JToolBar();
    customAddButton = new JButton();
    customRemoveButton = new JButton();
    fileLabel = new JLabel();
    locationCombo = new JComboBox<>();
    fileLabel1 = new JLabel();
    dataSizeLabel1 = new JLabel();
    fileNameValue = new JLabel();
    dataSizeValue = new JLabel();
    addSysFontButton = new JButton();
    jSplitPane1 = new JSplitPane();
    jPanel1 = new JPanel();
    jToolBar1 = new JToolBar();
    newButton = new JButton();
    reimportFontButton = new JButton();
    deleteButton = new JButton();
    jSplitPane3 = new JSplitPane();
    jScrollPane1 = new JScrollPane();
    fontList = new JList<>();
    propertiesPanel = new JPanel();
    configContainer = new JPanel();

    jTabbedPane1.setPreferredSize(new Dimension(443, 200));

    // Default sample text. Pressing Enter in the field repaints the preview.
    previewTextField.setText("The quick brown fox jumped over the lazy dog.");
    previewTextField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        previewTextFieldActionPerformed(evt);
      }
    });

    previewTextLabel.setText("Preview Text:");

    jLabel1.setText("Horizontal Alignment:");

    // The item order Left, Center, Right must match the index tests 0, 1, 2 in the canvas paint
    // method. Index 1 makes Center the initial choice.
    halignCombo.setModel(new DefaultComboBoxModel<>(new String[] {"Left", "Center", "Right"}));
    halignCombo.setSelectedIndex(1);
    halignCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        halignComboActionPerformed(evt);
      }
    });

    previewPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
    previewPanel.setLayout(new BorderLayout());

    // The HTML text lets the note wrap onto two lines inside the label.
    jLabel5.setText("<html>Empty rectangles indicate that this font is missing the required data to render a character.<br>Use the Glyphs tab or assign an appropriate string to this font to repair this issue.</html>");

    jLabel6.setText("Note:");
    jLabel6.setVerticalAlignment(SwingConstants.TOP);
    jLabel6.setVerticalTextPosition(SwingConstants.TOP);

    GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
    jPanel3.setLayout(jPanel3Layout);
    jPanel3Layout.setHorizontalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(previewPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addComponent(previewTextLabel, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(previewTextField))
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(halignCombo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
              .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
            .addGap(0, 414, Short.MAX_VALUE)))
        .addContainerGap())
      );
    jPanel3Layout.setVerticalGroup(
      jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel3Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addComponent(previewTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
          .addGroup(jPanel3Layout.createSequentialGroup()
            .addGap(3, 3, 3)
            .addComponent(previewTextLabel, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addComponent(halignCombo)
          .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(previewPanel, GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
      );

    jTabbedPane1.addTab("Preview", jPanel3);

    jLabel2.setText("String Associations:");

    // Placeholder rows and titles; rebuildStringTable replaces this model with a StringTableModel.
    stringTable.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[] {"Title 1", "Title 2", "Title 3", "Title 4"}));
    jScrollPane2.setViewportView(stringTable);

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 880, Short.MAX_VALUE)
          .addGroup(jPanel2Layout.createSequentialGroup()
            .addComponent(jLabel2)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
      );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel2Layout.createSequentialGroup()
        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
        .addContainerGap())
      );

    jTabbedPane1.addTab("Strings", jPanel2);

    // Placeholder model; _rebuildTables replaces it with a RangeTableModel whenever a single font
    // is loaded.
    customRangeTable.setModel(new DefaultTableModel(
      new Object [][] {
        {null, null, null, null, null, null},
        {null, null, null, null, null, null},
        {null, null, null, null, null, null},
        {null, null, null, null, null, null}
      },
      new String [] {
        "Name", "Start Index", "Start Character", "End Index", "End Character", "Count"
      }
    ) {
      Class[] types = new Class [] {
        String.class, Integer.class, Object.class, Integer.class, String.class, Integer.class
      };

      @Override
      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    // Stretches the table over the whole viewport, so clicks below the last row still reach the
    // table's mouse listener.
    customRangeTable.setFillsViewportHeight(true);
    jScrollPane3.setViewportView(customRangeTable);

    jToolBar2.setFloatable(false);
    jToolBar2.setRollover(true);

    customAddButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/new_icon_large.png"))); // NOI18N
    customAddButton.setToolTipText("Create New Custom Import Range");
    customAddButton.setMaximumSize(new Dimension(31, 23));
    customAddButton.setMinimumSize(new Dimension(31, 23));
    customAddButton.setPreferredSize(new Dimension(31, 23));
    customAddButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        customAddButtonActionPerformed(evt);
      }
    });
    jToolBar2.add(customAddButton);

    customRemoveButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/delete_icon2.png"))); // NOI18N
    customRemoveButton.setToolTipText("Delete Selected Custom Range");
    customRemoveButton.setMaximumSize(new Dimension(31, 23));
    customRemoveButton.setMinimumSize(new Dimension(31, 23));
    customRemoveButton.setPreferredSize(new Dimension(31, 23));
    customRemoveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        customRemoveButtonActionPerformed(evt);
      }
    });
    jToolBar2.add(customRemoveButton);

    GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
    jPanel4.setLayout(jPanel4Layout);
    jPanel4Layout.setHorizontalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 880, Short.MAX_VALUE)
          .addGroup(jPanel4Layout.createSequentialGroup()
            .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(0, 0, Short.MAX_VALUE)))
        .addContainerGap())
      );
    jPanel4Layout.setVerticalGroup(
      jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel4Layout.createSequentialGroup()
        .addGap(2, 2, 2)
        .addComponent(jToolBar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
        .addGap(4, 4, 4)
        .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
        .addContainerGap())
      );

    jTabbedPane1.addTab("Glyphs", jPanel4);

    GroupLayout fontConfigPanelLayout = new GroupLayout(fontConfigPanel);
    fontConfigPanel.setLayout(fontConfigPanelLayout);
    fontConfigPanelLayout.setHorizontalGroup(
      fontConfigPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 909, Short.MAX_VALUE)
      );
    fontConfigPanelLayout.setVerticalGroup(
      fontConfigPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
      );

    fileLabel.setText("Original File Name:");
    fileLabel.setPreferredSize(new Dimension(89, 25));

    // Placeholder entries; rebuildPanel replaces them with the memory-location names.
    locationCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    locationCombo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        locationComboActionPerformed(evt);
      }
    });

    fileLabel1.setText("Memory Location:");
    fileLabel1.setPreferredSize(new Dimension(89, 25));

    dataSizeLabel1.setText("Size (bytes):");
    dataSizeLabel1.setPreferredSize(new Dimension(61, 25));

    fileNameValue.setText("filename");
    fileNameValue.setPreferredSize(new Dimension(40, 25));

    dataSizeValue.setHorizontalAlignment(SwingConstants.LEFT);
    dataSizeValue.setText("999999999");
    dataSizeValue.setPreferredSize(new Dimension(54, 25));

    addSysFontButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/system_font_icon.png"))); // NOI18N
    addSysFontButton.setToolTipText("Add Installed Font");
    addSysFontButton.setFocusable(false);
    addSysFontButton.setHorizontalTextPosition(SwingConstants.CENTER);
    addSysFontButton.setMaximumSize(new Dimension(28, 28));
    addSysFontButton.setMinimumSize(new Dimension(28, 28));
    addSysFontButton.setPreferredSize(new Dimension(28, 28));
    addSysFontButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    addSysFontButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        addSysFontButtonActionPerformed(evt);
      }
    });

    setMinimumSize(new Dimension(100, 100));

    // The left pane, holding the toolbar and font list, starts 325 pixels wide.
    jSplitPane1.setDividerLocation(325);
    jSplitPane1.setPreferredSize(new Dimension(400, 300));

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);
    jToolBar1.setMaximumSize(new Dimension(72, 28));
    jToolBar1.setMinimumSize(new Dimension(72, 28));
    jToolBar1.setPreferredSize(new Dimension(100, 28));

    newButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/doc_new.png"))); // NOI18N
    newButton.setToolTipText("Add Font From File");
    newButton.setFocusable(false);
    newButton.setHorizontalTextPosition(SwingConstants.CENTER);
    newButton.setMaximumSize(new Dimension(28, 28));
    newButton.setMinimumSize(new Dimension(28, 28));
    newButton.setPreferredSize(new Dimension(28, 28));
    newButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    newButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        newButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(newButton);
    jToolBar1.add(addSysFontButton);

    reimportFontButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/reimport_icon.png"))); // NOI18N
    reimportFontButton.setToolTipText("Replace Existing Font Data With New Source Font");
    // Reimport and delete start disabled; refreshToolbarButtons enables them according to how many
    // fonts are selected.
    reimportFontButton.setEnabled(false);
    reimportFontButton.setFocusable(false);
    reimportFontButton.setHorizontalTextPosition(SwingConstants.CENTER);
    reimportFontButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    reimportFontButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        reimportFontButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(reimportFontButton);

    deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/delete_icon2.png"))); // NOI18N
    deleteButton.setToolTipText("Delete Selected Fonts");
    deleteButton.setEnabled(false);
    deleteButton.setFocusable(false);
    deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);
    deleteButton.setMaximumSize(new Dimension(28, 28));
    deleteButton.setMinimumSize(new Dimension(28, 28));
    deleteButton.setPreferredSize(new Dimension(28, 28));
    deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    deleteButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        deleteButtonActionPerformed(evt);
      }
    });
    jToolBar1.add(deleteButton);

    // Vertical split between the font list and the property panel; the 0.5 resize weight shares
    // extra height equally between them.
    jSplitPane3.setDividerLocation(0.5);
    jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane3.setResizeWeight(0.5);

    fontList.setFont(new Font("Tahoma", Font.PLAIN, 14)); // NOI18N
    jScrollPane1.setViewportView(fontList);

    jSplitPane3.setLeftComponent(jScrollPane1);

    propertiesPanel.setLayout(new BorderLayout());
    jSplitPane3.setRightComponent(propertiesPanel);

    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(jToolBar1, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
          .addComponent(jSplitPane3))
        )
      );
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jPanel1Layout.createSequentialGroup()
        .addGap(0, 0, 0)
        .addComponent(jToolBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jSplitPane3, GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE))
      );

    jSplitPane1.setLeftComponent(jPanel1);

    // BorderLayout lets the single attached fontConfigPanel fill the right pane.
    configContainer.setLayout(new BorderLayout());
    jSplitPane1.setRightComponent(configContainer);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1000, Short.MAX_VALUE)
      );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 598, Short.MAX_VALUE)
        .addGap(2, 2, 2))
      );
  }

  private void newButtonActionPerformed(ActionEvent evt) {
    addFontPressed();
  }

  /**
   * Shows a confirm dialog with the installed font families, a style choice and a size spinner
   * running from 1 to 500 with a default of 11. Anything other than OK returns without importing.
   * An import failure is written to the log with the family name, and no dialog is shown to the
   * user.
   */
  private void addSysFontButtonActionPerformed(ActionEvent evt) {
    JComboBox<String> family = new JComboBox<>(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    // The style index is the java.awt.Font style: PLAIN, BOLD, ITALIC, BOLD | ITALIC.
    JComboBox<String> style = new JComboBox<>(new String[] {"Plain", "Bold", "Italic", "Bold Italic"});
    javax.swing.JSpinner size = new javax.swing.JSpinner(new javax.swing.SpinnerNumberModel(11, 1, 500, 1));
    Object[] fields = {"Font:", family, "Style:", style, "Size:", size};
    // showConfirmDialog lays the label and component pairs of the array out one below another as
    // the message.
    if (JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this), fields, "Add Installed Font", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) return;
    try {
      // The spinner model was built from int values, so its value unboxes as an Integer. The style
      // combo's index is passed directly as the Font style.
      FontManager.importInstalledFont(new Font((String) family.getSelectedItem(), style.getSelectedIndex(), (Integer) size.getValue()));
    } catch (Exception ex) {
      com.microchip.gfx.composer.log.Log.write("Composer", com.microchip.gfx.composer.log.Log.Severity.Error, "Failed to import installed font: " + family.getSelectedItem());
      com.microchip.gfx.composer.log.Log.printException(ex);
    }
  }

  private void deleteButtonActionPerformed(ActionEvent evt) {
    removeFontPressed();
  }

  /**
   * Repainting previewPanel also repaints the canvas inside it, so the new text is rendered.
   */
  private void previewTextFieldActionPerformed(ActionEvent evt) {
    previewPanel.repaint();
  }

  /**
   * The range dialog's result is read after setVisible returns. A null result means no range is
   * added. Otherwise the range goes to _font and the values are refreshed with their tables
   * rebuilt.
   */
  private void customAddButtonActionPerformed(ActionEvent evt) {
    FontRangeAddDialog fad = new FontRangeAddDialog();
    fad.setLocationRelativeTo(SwingUtilities.getWindowAncestor(this));
    fad.setVisible(true);
    if (fad.getResult() != null) {
      fad.getResult();
      _font.addRange(fad.getResult());
      _updateValues(true);
    }
  }

  /**
   * Removes ranges from the highest selected row to the lowest, so each removal leaves the lower
   * indices still to be removed unchanged. Example: with rows 1 and 3 selected, 3 goes first and
   * then 1; in ascending order, removing 1 would shift the old row 3 down to index 2.
   */
  private void customRemoveButtonActionPerformed(ActionEvent evt) {
    int[] selectedRows = customRangeTable.getSelectedRows();
    if ((selectedRows == null) || (selectedRows.length == 0)) return;
    for (int i = selectedRows.length - 1; i >= 0; i--) {
      _font.removeRange(selectedRows[i]);
    }

    _updateValues(true);
  }

  private void reimportFontButtonActionPerformed(ActionEvent evt) {
    reimportFont();
  }

  /**
   * Stores the combo's index as the memory location of the selected font. The index matches a
   * location because rebuildPanel fills the combo in AssetManager's list order. The cast works
   * because the list model's elements are font names.
   */
  private void locationComboActionPerformed(ActionEvent evt) {
    if (!locationEventsEnabled) return;
    String font = (String) fontList.getSelectedValue();
    com.microchip.gfx.composer.asset.AssetManager.setAssetLocation(font, locationCombo.getSelectedIndex());
  }

  /**
   * The canvas reads the combo index while painting, so a repaint is enough to apply a new
   * alignment.
   */
  private void halignComboActionPerformed(ActionEvent evt) {
    previewPanel.repaint();
  }

  /**
   * Read-only list model that reads FontManager's font list live. Because it caches nothing, the
   * JList sees additions and removals only after rebuild fires a change event.
   */
  private final class FontListModel implements ListModel {
    private final List<ListDataListener> _listeners = new ArrayList<>();

    public FontListModel() {
    }

    /**
     * Fires CONTENTS_CHANGED over the whole range 0..size-1 to every registered listener. With no
     * fonts the range is 0..-1.
     */
    public void rebuild() {
      int size = getSize();
      ListDataEvent evt = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, size - 1);
      for (ListDataListener l : _listeners)
        l.contentsChanged(evt);
    }

    public int getSize() {
      return FontManager.getFontList().size();
    }

    /**
     * Each element is the font's name, not the FontAsset itself.
     */
    public Object getElementAt(int index) {
      return FontManager.getFontList().get(index).getName();
    }

    public void addListDataListener(ListDataListener l) {
      _listeners.add(l);
    }

    public void removeListDataListener(ListDataListener l) {
      _listeners.remove(l);
    }
  }

  /**
   * Lets the user choose one or more files starting in lastUsedFontPath. Each file is passed to
   * FontManager.importFileFont in its own try block, so one failure is logged with its message and
   * stack trace while the remaining files are still imported.
   */
  void addFontPressed() {
    // The chooser is built at the project configuration path, but setCurrentDirectory below moves
    // it to lastUsedFontPath.
    JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
    fc.setDialogTitle("Import Font File");
    fc.setMultiSelectionEnabled(true);

    String path = lastUsedFontPath;
    File file = new File(path);
    fc.setCurrentDirectory(file);
    // accept returns true for every entry, so the chooser lists all files under the "*.*"
    // description.
    fc.setFileFilter(new javax.swing.filechooser.FileFilter() {
      @Override
      public boolean accept(File candidate) {
        if (candidate.isDirectory()) return true;
        return true;
      }

      @Override
      public String getDescription() {
        return "*.*";
      }
    });

    int returnVal = fc.showOpenDialog(SwingUtilities.getWindowAncestor(this));

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      File[] files = fc.getSelectedFiles();
      if ((files == null) || (files.length == 0)) return;
      // The directory is found by cutting the file name out of the absolute path, then passed
      // through Environment.sanitizeLogicalPath. Example: /fonts/Arial.ttf becomes /fonts/.
      lastUsedFontPath = Environment.sanitizeLogicalPath(files[0].getAbsolutePath().replace(files[0].getName(), ""));

      for(File fontFile : files) {
        try {
          FontManager.importFileFont(fontFile);
          com.microchip.gfx.composer.log.Log.write("Composer", com.microchip.gfx.composer.log.Log.Severity.Info, "Successfully imported font: " + fontFile.getAbsolutePath());
        } catch (Exception ex) {
          com.microchip.gfx.composer.log.Log.write("Composer", com.microchip.gfx.composer.log.Log.Severity.Error, "Failed to import font: " + fontFile.getAbsolutePath());
          com.microchip.gfx.composer.log.Log.write("Composer", com.microchip.gfx.composer.log.Log.Severity.Error, ex.getMessage());
          com.microchip.gfx.composer.log.Log.printException(ex);
        }
      }
    } 
  }

  /**
   * Collects the selected FontAssets first, then sums their reference counts to pick one of four
   * warnings: one font or several, referenced or not. Example: two fonts with counts 0 and 3 sum
   * to 3 and show the referenced, plural text. The default button is No. After confirmation the
   * fonts are deleted by name, the designer history is cleared and the editor panels are emptied.
   */
  void removeFontPressed() {
    int[] rows = fontList.getSelectedIndices();
    if ((rows == null) || (rows.length == 0)) return;

    int choice = 0;
    Object[] options = {"Yes", "No"};
    List<FontAsset> fonts = new ArrayList<>();
    for (int i = 0; i < rows.length; i++)
      fonts.add(FontManager.getFontList().get(rows[i]));

    int referenceCount = 0;
    for (FontAsset font : fonts)
      referenceCount += font.getReferenceCount();
    String message;
    if (rows.length == 1) {
      if (referenceCount == 0) message = "<HTML>Are you sure you want to delete this font asset?  This action can not be undone.</HTML>";
      else message = "<HTML>There are objects referencing the selected font.  If this font is deleted, all associations will be removed.<br>Are you sure you want to delete this font asset?  This action can not be undone.</HTML>";
    } else if (referenceCount == 0) message = "<HTML>Are you sure you want to delete these font assets?  This action can not be undone.</HTML>";
    else message = "<HTML>There are objects referencing one or more of the selected font assets.  If these fonts are deleted, all associations will be removed.<br>Are you sure you want to delete these font assets?  This action can not be undone.</HTML>";

    // options[1] makes No the initially focused choice.
    choice = JOptionPane.showOptionDialog(SwingUtilities.getWindowAncestor(this), message, "Confirm Font Asset Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);

    // Only Yes, index 0, proceeds; No returns 1 and closing the dialog returns -1, and both
    // return here without deleting.
    if (choice != 0) return;

    List<String> fontNames = new ArrayList<>();
    for (FontAsset font : fonts) {
      String name = font.getName();
      fontNames.add(name);
    }

    com.microchip.gfx.composer.asset.AssetManager.deleteAssets(fontNames);

    com.microchip.gfx.composer.DesignerManager.getHistory().clear();

    // Both containers are emptied directly, since the deleted font may have been the one loaded
    // into the editor.
    configContainer.removeAll();
    propertiesPanel.removeAll();

    repaint();
  }

  /**
   * Expects a selected font. With none, getSelectedIndex returns -1 and the list lookup throws. It
   * also sets _font. A null dialog result leaves the name unchanged; otherwise AssetManager
   * renames the asset from its current name.
   */
  void editFontPressed() {
    int idx = fontList.getSelectedIndex();
    _font = FontManager.getFontList().get(idx);
    AssetRenameDialog dlg = new AssetRenameDialog(_font);
    dlg.setLocationRelativeTo(SwingUtilities.getWindowAncestor(this));
    dlg.setVisible(true);
    String result = dlg.getResult();
    if (result != null) com.microchip.gfx.composer.asset.AssetManager.renameAsset(_font.getName(), result);
  }

  private class SelectRunnable implements Runnable {
    int idx;

    public SelectRunnable(int idx) {
      this.idx = idx;
    }

    public void run() {
    }
  }

  private void reimportFont() {
    reimportFontFile();
  }

  /**
   * Replaces _font's data with a single chosen file. It opens in lastUsedFontPath, or in the
   * included-font path when that is null or no longer exists. If replaceFont throws, an error
   * dialog is shown and the failure is logged, and res keeps its initial true. Only a false return
   * from replaceFont skips the refresh at the end.
   */
  private void reimportFontFile() {
    JFileChooser fc = new JFileChooser(Environment.projectConfigurationPath());
    fc.setDialogTitle("Select Source Font File");

    String path = lastUsedFontPath;
    // The fallback is needed because the saved path may point to a folder that has since been
    // removed.
    if ((path == null) || !(new File(path)).exists()) path = FontManager.getIncludedFontPath();

    File file = new File(path);
    fc.setCurrentDirectory(file);
    fc.setFileFilter(new javax.swing.filechooser.FileFilter() {
      @Override
      public boolean accept(File candidate) {
        if (candidate.isDirectory()) return true;
        return true;
      }

      @Override
      public String getDescription() {
        return "*.ttf";
      }
    });

    int returnVal = fc.showOpenDialog(SwingUtilities.getWindowAncestor(this));

    if (returnVal == JFileChooser.APPROVE_OPTION) {
      file = fc.getSelectedFile();
      if (file == null) return;
      // Same directory derivation as in addFontPressed: the file name is cut out of its absolute
      // path.
      lastUsedFontPath = Environment.sanitizeLogicalPath(file.getAbsolutePath().replace(file.getName(), ""));
      boolean res = true;
      try {
        res = FontManager.replaceFont(_font, file);
      } catch (Exception ex) {
        Object[] options = {"Ok"};
        JOptionPane.showOptionDialog((JDialog) SwingUtilities.getWindowAncestor(this), "An error occured while importing the selected font file.  See the output window for more information.", "Failed to Import Font File", JOptionPane.YES_NO_OPTION, 64, null, options, options[0]);

        com.microchip.gfx.composer.log.Log.write("Composer", com.microchip.gfx.composer.log.Log.Severity.Info, "Failed to import font: " + file.getAbsolutePath());
        com.microchip.gfx.composer.log.Log.printException(ex);
      }
      if (!res) return;

      _updateValues(false);
    } 
  }

  /**
   * Both buttons are disabled first and then re-enabled by count. One selected font enables
   * reimport and delete, several enable only delete, and none leaves both off. Reimport works on
   * the single _font.
   */
  private void refreshToolbarButtons() {
    int[] indices = fontList.getSelectedIndices();
    reimportFontButton.setEnabled(false);
    deleteButton.setEnabled(false);

    if (indices.length == 1) {
      reimportFontButton.setEnabled(true);
      deleteButton.setEnabled(true);
    } else if (indices.length > 1) {
      deleteButton.setEnabled(true);
    } 
  }

  /**
   * Notifies the list first, so it reflects FontManager even when the method returns early. It
   * returns early unless exactly one font is selected, leaving _font and the tables as they were.
   * Otherwise it loads the selected font, refills the location combo with location events off,
   * binds the property table, and rebuilds the range and string tables.
   */
  private void rebuildPanel() {
    model.rebuild();

    int[] indices = fontList.getSelectedIndices();
    if ((indices == null) || (indices.length == 0) || (indices.length > 1)) {
      return;
    } 

    // With exactly one selection, getSelectedIndex is that single index.
    int idx = fontList.getSelectedIndex();
    _font = FontManager.getFontList().get(idx);

    // Must be turned off before removeAllItems, because clearing and refilling the combo fires
    // action events.
    locationEventsEnabled = false;
    locationCombo.removeAllItems();
    List<MemoryLocation> locs = com.microchip.gfx.composer.asset.AssetManager.getMemoryLocationList();
    for (MemoryLocation loc : locs) {
      locationCombo.addItem(loc.getName());
    }
    // AssetManager's stored location is an index into the same memory-location list that filled
    // the combo.
    locationCombo.setSelectedIndex(com.microchip.gfx.composer.asset.AssetManager.getAssetLocation(_font.getName()));
    locationEventsEnabled = true;
    
    propertyTable.setModel(_font.getPropertyModel());

    _updateValues(false);
    _setPreviewFont();
    _rebuildTables();
    repaint();
  }

  private void _setPreviewFont() {
    int style = 0;
  }

  final void _updateValues(boolean rebuildTables) {
  }

  /**
   * A new RangeTableModel with auto set to false makes the glyph table read _font's current
   * ranges. setModel rebuilds the table's columns, so the centred renderer for columns 1 to 5 has
   * to be applied again after every swap. The button state is refreshed because the new model has
   * no selected rows, and then the string table is rebuilt.
   */
  private void _rebuildTables() {
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    customRangeTable.setModel(new RangeTableModel(false));
    customRangeTable.getColumnModel().getColumn(1).setCellRenderer(renderer);
    customRangeTable.getColumnModel().getColumn(2).setCellRenderer(renderer);
    customRangeTable.getColumnModel().getColumn(3).setCellRenderer(renderer);
    customRangeTable.getColumnModel().getColumn(4).setCellRenderer(renderer);
    customRangeTable.getColumnModel().getColumn(5).setCellRenderer(renderer);
    refreshCustomButtonState();

    rebuildStringTable();
  }

  /**
   * The remove button is enabled only while one or more range rows are selected.
   */
  void refreshCustomButtonState() {
    int count = customRangeTable.getSelectedRowCount();

    customRemoveButton.setEnabled(count > 0);

  }

  /**
   * Table view over _font.getFilteredRanges(auto). It re-reads the list on every call, so the row
   * count and cells always follow the font. When auto is true, the Name header is blank and names
   * cannot be edited.
   */
  class RangeTableModel implements TableModel {
    boolean                   auto;
    List<TableModelListener> _listeners = new ArrayList<>();

    public RangeTableModel(boolean autogenerated) {
      auto = autogenerated;
    }

    public int getRowCount() {
      return _font.getFilteredRanges(auto).size();
    }

    /**
     * Six columns: name, start index, start character, end index, end character, count.
     */
    public int getColumnCount() {
      return 6;
    }

    public String getColumnName(int columnIndex) {
      switch (columnIndex) {
        case 0:
          if (auto) return "";
          return "Name";
        case 1:
          return "Start Index";
        case 2:
          return "Start Character";
        case 3:
          return "End Index";
        case 4:
          return "End Character";
        case 5:
          return "Count";
        default:
          return null;
      }
    }

    /**
     * JTable picks its default renderer and editor for each column from these classes.
     */
    public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
        case 0:
          return String.class;
        case 1:
          return Integer.class;
        case 2:
          return Character.class;
        case 3:
          return Integer.class;
        case 4:
          return Character.class;
        case 5:
          return Integer.class;
      }
      return null;
    }

    /**
     * Count is derived from the start and end indexes, so it is never editable; Name is read-only
     * only in the auto view.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if ((columnIndex == 0) && (auto)) return false;
      if (columnIndex == 5) return false;
      return true;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      // Every column reads the same row of the filtered range list.
      if (columnIndex == 0) return ((FontRange) (_font.getFilteredRanges(auto).get(rowIndex))).getName();
      if (columnIndex == 1) return Integer.valueOf(_font.getFilteredRanges(auto).get(rowIndex).getStartIndex());
      // Character.toChars turns the code point into chars and only the first is returned. Example:
      // start index 65 shows 'A'. A code point above 0xFFFF yields two chars, so only its leading
      // surrogate appears.
      if (columnIndex == 2) {
        char[] chr = Character.toChars(_font.getFilteredRanges(auto).get(rowIndex).getStartIndex());
        return Character.valueOf(chr[0]);
      } 
      if (columnIndex == 3) return Integer.valueOf(_font.getFilteredRanges(auto).get(rowIndex).getEndIndex());
      if (columnIndex == 4) {
        char[] chr = Character.toChars(_font.getFilteredRanges(auto).get(rowIndex).getEndIndex());
        return Character.valueOf(chr[0]);
      } 
      // The count includes both ends: start 65 and end 90 give 90 - 65 + 1 = 26.
      if (columnIndex == 5) {
        int start = _font.getFilteredRanges(auto).get(rowIndex).getStartIndex();
        int end = _font.getFilteredRanges(auto).get(rowIndex).getEndIndex();
        return Integer.valueOf(end - start + 1);
      } 
      return null;
    }

    /**
     * Columns 1 and 2 both set the start and columns 3 and 4 both set the end. The Integer is cast
     * to char first, so values wrap modulo 65536: 65601 is stored as 65. The count column is
     * ignored. Listeners hear about the single cell that changed.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
        _font.getFilteredRanges(auto).get(rowIndex).setName((String) aValue);
        _notifyListeners(rowIndex, columnIndex);
      } else if ((columnIndex == 1) || (columnIndex == 2)) {
        int val = ((Integer) aValue).intValue();
        _font.getFilteredRanges(auto).get(rowIndex).setStartIndex((char) val);

        _notifyListeners(rowIndex, columnIndex);
      } else if ((columnIndex == 3) || (columnIndex == 4)) {
        int val = ((Integer) aValue).intValue();
        _font.getFilteredRanges(auto).get(rowIndex).setEndIndex((char) val);

        _notifyListeners(rowIndex, columnIndex);
      }
    }

    public void addTableModelListener(TableModelListener l) {
      _listeners.add(l);
    }

    public void removeTableModelListener(TableModelListener l) {
      _listeners.remove(l);
    }

    /**
     * Sends every listener an event for one cell, built from the row and column just written.
     */
    private void _notifyListeners(int row, int col) {
      javax.swing.event.TableModelEvent evt = new javax.swing.event.TableModelEvent(this, row, col);
      Iterator lItr = _listeners.iterator();
      while (lItr.hasNext()) {
        ((TableModelListener) lItr.next()).tableChanged(evt);
      }
    }
  }

  /**
   * Maps a flat string-table row to a language index. Each string takes a block of 1 + langCount
   * rows, a header followed by its languages, spanning min to min + langCount. Example with 2
   * languages: rows 3 to 5 are the second block, and row 5 gives 5 - 4 = 1. A header row gives -1,
   * because Java's % keeps the sign. Rows past the last block return 0.
   */
  static int getLanguageRow(int row) {
    int min = 0;
    int max;
    int langCount = com.microchip.gfx.composer.asset.stringtable.StringTable.getLanguageCount();

    for (com.microchip.gfx.composer.asset.stringtable.StringTableEntry entry : com.microchip.gfx.composer.asset.stringtable.StringTable.getStringList()) {
      max = min + langCount;
      if ((row >= min) && (row <= max)) {
        row -= (min + 1);
        return row % langCount;
      }
      min = max + 1;
    }
    return 0;
  }

  /**
   * Header rows sit at 0, 1 + langCount, 2(1 + langCount) and so on; with 2 languages these are 0,
   * 3 and 6. Any row beyond the last block returns false.
   */
  static boolean isHeaderRow(int row) {
    int count = 0;
    int langCount = com.microchip.gfx.composer.asset.stringtable.StringTable.getLanguageCount();
    for (com.microchip.gfx.composer.asset.stringtable.StringTableEntry entry : com.microchip.gfx.composer.asset.stringtable.StringTable.getStringList()) {
      if (row == count) return true;
      count += (1 + langCount);
    }
    return false;
  }

  /**
   * Returns the index of the block that contains the row, which is the string's position in the
   * list. Example with 2 languages: row 4 lies in block 3..5, so it returns 1. Rows past the end
   * return 0.
   */
  static int getStringRow(int row) {
    int count = 0;
    int min = 0;
    int max;
    int langCount = com.microchip.gfx.composer.asset.stringtable.StringTable.getLanguageCount();

    for (com.microchip.gfx.composer.asset.stringtable.StringTableEntry entry : com.microchip.gfx.composer.asset.stringtable.StringTable.getStringList()) {
      max = min + langCount;
      if ((row >= min) && (row <= max)) return count;
      min = max + 1;
      count++;
    }
    return 0;
  }

  /**
   * Three-column view over the whole string table, flattened with the block layout the static
   * helpers decode. Columns are the string or language name, the text for that language, and
   * whether that string and language are mapped to the current _font. It re-reads StringTable on
   * every call, so it holds no copy of the strings.
   */
  class StringTableModel implements TableModel {
    List<TableModelListener> _listeners;

    public StringTableModel() {
      _listeners = new ArrayList<>();
    }
    private final String[] columns = {"Name", "Value", "Bound"};

    /**
     * Each string contributes one header row plus one row per language. Example: 3 strings and 2
     * languages give 3 * 3 = 9 rows.
     */
    public int getRowCount() {
      int count = 0;
      int langCount = com.microchip.gfx.composer.asset.stringtable.StringTable.getLanguageCount();
      for (com.microchip.gfx.composer.asset.stringtable.StringTableEntry entry : com.microchip.gfx.composer.asset.stringtable.StringTable.getStringList())
        count += (1 + langCount);
      return count;
    }

    public int getColumnCount() {
      return columns.length;
    }

    public String getColumnName(int columnIndex) {
      return columns[columnIndex];
    }

    public Class<?> getColumnClass(int columnIndex) {
      switch (columnIndex) {
        case 0:
          return String.class;
        case 1:
          return String.class;
        case 2:
          return Boolean.class;
      }
      return null;
    }

    /**
     * In a header row only the name can be edited, which renames the string. Language rows allow
     * editing the text and the bound flag, but not the language name.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (isHeaderRow(rowIndex)) return columnIndex == 0;
      return (columnIndex == 1) || (columnIndex == 2);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex == 0) {
        if (isHeaderRow(rowIndex)) return com.microchip.gfx.composer.asset.stringtable.StringTable.getStringName(getStringRow(rowIndex));
        else {
          int idx = getLanguageRow(rowIndex);
          return com.microchip.gfx.composer.asset.stringtable.StringTable.getLanguageName(idx);
        } 
      } 
      if (columnIndex == 1) {
        if (isHeaderRow(rowIndex)) return "";
        int idx = getLanguageRow(rowIndex);
        String name = com.microchip.gfx.composer.asset.stringtable.StringTable.getStringName(getStringRow(rowIndex));
        String language = com.microchip.gfx.composer.asset.stringtable.StringTable.getLanguageName(idx);
        // Text passes through StringUtils.StringToPrint for display; setValueAt applies
        // PrintToString to edits, so the two conversions must stay paired.
        return StringUtils.StringToPrint(com.microchip.gfx.composer.asset.stringtable.StringTable.getStringText(name, language));
      } 
      if (columnIndex == 2) {
        int idx = getLanguageRow(rowIndex);
        String name = com.microchip.gfx.composer.asset.stringtable.StringTable.getStringName(getStringRow(rowIndex));
        // Bound is true only when the font mapped to this string and language index resolves to
        // the very same FontAsset object as _font.
        String fontName = com.microchip.gfx.composer.asset.stringtable.StringFontMapTable.getFont(name, idx);
        FontAsset asset = FontManager.getFontByName(fontName);
        return ((asset != null) && (asset == _font));
      } 
      return null;
    }

    /**
     * A header edit renames the string, and a name the validator rejects shows its reason in an
     * error dialog. A value edit stores the text after PrintToString. A bound edit maps this
     * string and language to _font's name, or stores an empty font name when it is unchecked.
     * Listeners are notified in every case.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      if (isHeaderRow(rowIndex)) {
        if (columnIndex == 0) {
          int row = getStringRow(rowIndex);
          com.microchip.gfx.composer.asset.NameValidator.Result res = com.microchip.gfx.composer.asset.stringtable.StringTable.setStringName(row, (String) aValue);
          if (!res.valid) {
            Object[] options = {"OK"};
            JOptionPane.showOptionDialog((JDialog) SwingUtilities.getWindowAncestor(FontAssetPanel.this), "<html>Please provide a valid asset name.<br><br>" + res.reason + "</html>", "Font Rename Failed", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
          }
        }
      } else if (columnIndex == 1) {
        int idx = getLanguageRow(rowIndex);
        String name = com.microchip.gfx.composer.asset.stringtable.StringTable.getStringName(getStringRow(rowIndex));
        String language = com.microchip.gfx.composer.asset.stringtable.StringTable.getLanguageName(idx);
        com.microchip.gfx.composer.asset.stringtable.StringTable.setStringText(name, language, StringUtils.PrintToString((String) aValue));
      } else if (columnIndex == 2) {
        int idx = getLanguageRow(rowIndex);
        String name = com.microchip.gfx.composer.asset.stringtable.StringTable.getStringName(getStringRow(rowIndex));
        if (((Boolean) aValue).booleanValue()) com.microchip.gfx.composer.asset.stringtable.StringFontMapTable.addMapping(name, idx, _font.getName());
        else com.microchip.gfx.composer.asset.stringtable.StringFontMapTable.addMapping(name, idx, "");
      } 

      notifyListeners(rowIndex, columnIndex);
    }

    public void addTableModelListener(TableModelListener l) {
      _listeners.add(l);
    }

    public void removeTableModelListener(TableModelListener l) {
      _listeners.remove(l);
    }

    public void notifyListeners(int row, int col) {
      javax.swing.event.TableModelEvent evt = new javax.swing.event.TableModelEvent(this, row, col);
      for (TableModelListener l : _listeners) {
        l.tableChanged(evt);
      }
    }
  }

  /**
   * Returns one shared blank label whose background and foreground both use the table's grid
   * colour, so the cell shows as a solid block.
   */
  class MinimizeRenderer extends DefaultTableCellRenderer {
    JLabel label;

    public MinimizeRenderer() {
      label = new JLabel();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      label.setIcon(null);
      label.setOpaque(true);
      label.setHorizontalAlignment(SwingConstants.CENTER);
      label.setBackground(table.getGridColor());
      label.setForeground(table.getGridColor());
      return label;
    } 
  }

  /**
   * Indents header rows 10 pixels and language rows 20, so languages sit under their string.
   * Unselected language rows get a light grey background, while headers use the table's colours. A
   * single label is reused for every cell and reset on each call.
   */
  class NameRenderer extends DefaultTableCellRenderer {
    JLabel label;
    int    nameMargin;
    int    languageMargin;

    public NameRenderer() {
      label = new JLabel();
      nameMargin = 10;
      languageMargin = 20;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (isHeaderRow(row)) label.setBorder(BorderFactory.createEmptyBorder(0, nameMargin, 0, 0));
      else label.setBorder(BorderFactory.createEmptyBorder(0, languageMargin, 0, 0));
      if (value != null) label.setText(value.toString());
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setOpaque(true);
      label.setFont(table.getFont());
      if (isSelected) {
        label.setBackground(table.getSelectionBackground());
        label.setForeground(table.getSelectionForeground());
      } else if (!isHeaderRow(row)) {
        label.setBackground(new Color(225, 225, 225));
        label.setForeground(java.awt.SystemColor.textText);
      } else {
        label.setBackground(table.getBackground());
        label.setForeground(table.getForeground());
      } 
      return label;
    } 
  }

  /**
   * Left-indents the cell by the given margin. In column 1, unselected header rows are shaded
   * light grey, which marks the empty value cell of a string header.
   */
  class MarginRenderer extends DefaultTableCellRenderer {
    JLabel label;
    int margin;

    public MarginRenderer(int margin) {
      label = new JLabel();
      // The constructor argument is what decides the margin.
      this.margin = 10;
      this.margin = margin;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      label.setBorder(BorderFactory.createEmptyBorder(0, margin, 0, 0));
      if (value != null) label.setText(value.toString());
      label.setHorizontalAlignment(SwingConstants.LEFT);
      label.setOpaque(true);
      label.setFont(table.getFont());
      if (isSelected) {
        label.setBackground(table.getSelectionBackground());
        label.setForeground(table.getSelectionForeground());
      } else if ((isHeaderRow(row)) && (column == 1)) {
        label.setBackground(new Color(225, 225, 225));
        label.setForeground(java.awt.SystemColor.textText);
      } else {
        label.setBackground(table.getBackground());
        label.setForeground(table.getForeground());
      } 
      return label;
    } 
  }

  /**
   * Language rows get a centred checkbox that shows the bound flag, with its colours following
   * selection. Header rows get a label painted light grey in both background and foreground, so
   * the cell shows as a plain grey bar.
   */
  class BoundRenderer extends DefaultTableCellRenderer {
    JLabel label;
    JCheckBox check;

    public BoundRenderer() {
      label = new JLabel();
      check = new JCheckBox();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (!isHeaderRow(row)) {
        int stringRow = getStringRow(row);
        getLanguageRow(row);
        com.microchip.gfx.composer.asset.stringtable.StringTable.getStringName(stringRow);


        check.setHorizontalAlignment(SwingConstants.CENTER);
        check.setSelected(((Boolean) value).booleanValue());

        if (isSelected) {
          check.setBackground(table.getSelectionBackground());
          check.setForeground(table.getSelectionForeground());
        } else {
          check.setBackground(table.getBackground());
          check.setForeground(table.getForeground());
        }

        return check;
      } 
      label.setOpaque(true);
      if (isSelected) {
        label.setBackground(table.getSelectionBackground());
        label.setForeground(table.getSelectionForeground());
      } else {
        label.setBackground(new Color(225, 225, 225));
        label.setForeground(new Color(225, 225, 225));
      } 
      return label;
    }
  }

  /**
   * Installs a new StringTableModel each time, so the table re-reads StringTable and the current
   * _font. setModel recreates the columns, so the renderers and widths are set again. The name
   * column is fixed at 240 pixels and bound at 80, while the value column starts at 120 and may
   * grow.
   */
  public void rebuildStringTable() {
    stringTable.setModel(new StringTableModel());
    stringTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
      }
    });
    stringTable.getColumnModel().getColumn(0).setCellRenderer(new NameRenderer());
    stringTable.getColumnModel().getColumn(0).setWidth(240);
    stringTable.getColumnModel().getColumn(0).setPreferredWidth(240);
    stringTable.getColumnModel().getColumn(0).setMinWidth(240);
    stringTable.getColumnModel().getColumn(0).setMaxWidth(240);
    stringTable.getColumnModel().getColumn(1).setCellRenderer(new MarginRenderer(10));
    stringTable.getColumnModel().getColumn(1).setWidth(120);
    stringTable.getColumnModel().getColumn(1).setPreferredWidth(120);
    stringTable.getColumnModel().getColumn(1).setMinWidth(120);
    stringTable.getColumnModel().getColumn(2).setCellRenderer(new BoundRenderer());
    stringTable.getColumnModel().getColumn(2).setWidth(80);
    stringTable.getColumnModel().getColumn(2).setPreferredWidth(80);
    stringTable.getColumnModel().getColumn(2).setMinWidth(80);
    stringTable.getColumnModel().getColumn(2).setMaxWidth(80);
  }

  /**
   * indexOf compares by equals. The index found is passed straight to the list selection, and the
   * selection listener takes it from there.
   */
  public void selectFontAsset(FontAsset asset) {
    List<FontAsset> fonts = FontManager.getFontList();
    int index = fonts.indexOf(asset);
    fontList.setSelectedIndex(index);
  }
  
  /**
   * The simple class name identifies this handler to EventManager.
   */
  public String getHandlerName() { return this.getClass().getSimpleName(); }

  /**
   * Event classes this handler reports through getEventFilters; every class that handleEvent acts
   * on appears here.
   */
  Class<?>[] FILTER = {
    com.microchip.gfx.composer.state.StateManager.StateChangedEvent.class,
    com.microchip.gfx.composer.asset.AssetEvents.AssetStateLoadedEvent.class,
    com.microchip.gfx.composer.asset.AssetEvents.AssetAddedEvent.class,
    com.microchip.gfx.composer.asset.AssetEvents.AssetRemovedEvent.class,
    com.microchip.gfx.composer.asset.AssetEvents.AssetModifiedEvent.class,
    com.microchip.gfx.composer.asset.AssetEvents.AssetsClearedEvent.class,
    com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationAddedEvent.class,
    com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationRemovedEvent.class,
    com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationRenamedEvent.class,
    com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationReorderedEvent.class,    
    com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationModifiedEvent.class,    
    com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageAddedEvent.class,
    com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageRemovedEvent.class,
    com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageRenamedEvent.class,
    com.microchip.gfx.composer.asset.stringtable.StringEvents.StringTableEncodingChangedEvent.class,
    com.microchip.gfx.composer.asset.stringtable.StringEvents.StringAddedEvent.class,
    com.microchip.gfx.composer.asset.stringtable.StringEvents.StringRemovedEvent.class,
    com.microchip.gfx.composer.asset.stringtable.StringEvents.StringRenamedEvent.class,
    com.microchip.gfx.composer.asset.stringtable.StringEvents.StringModifiedEvent.class,
  };
  
  /**
   * Returns the shared FILTER array itself, not a copy.
   */
  public Class<?>[] getEventFilters() { return FILTER; }
  
  /**
   * Dispatches on the event's class. State changes are ignored. Removal or clearing of assets
   * first clears the list selection, so rebuildPanel finds no selected index and does not index
   * into a font list that has just shrunk. Every other listed event simply rebuilds the panel.
   */
  public void handleEvent(Event evt) throws Exception {
    // Ignore state change events
    if(evt instanceof com.microchip.gfx.composer.state.StateManager.StateChangedEvent) return;
    
    // Asset, memory-location, language and string changes can alter the location combo, property
    // model or string table of the loaded font, so each one triggers a full rebuild.
    if(
      (evt instanceof com.microchip.gfx.composer.asset.AssetEvents.AssetStateLoadedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.AssetEvents.AssetModifiedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationAddedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationRemovedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationRenamedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationReorderedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.memorylocation.MemoryEvents.MemoryLocationModifiedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageAddedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageRemovedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.LanguageEvents.LanguageRenamedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.StringEvents.StringTableEncodingChangedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.StringEvents.StringAddedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.StringEvents.StringRemovedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.StringEvents.StringRenamedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.stringtable.StringEvents.StringModifiedEvent)) {
      rebuildPanel();
    }
    else if(
      (evt instanceof com.microchip.gfx.composer.asset.AssetEvents.AssetsClearedEvent) ||
      (evt instanceof com.microchip.gfx.composer.asset.AssetEvents.AssetRemovedEvent)) {
      // Clearing first also removes the editor's basis for showing a font that may no longer
      // exist.
      fontList.clearSelection();
      rebuildPanel();
    }
    else if(evt instanceof com.microchip.gfx.composer.asset.AssetEvents.AssetAddedEvent) {
      rebuildPanel();
    }    
  }
  
  // Variables declaration - do not modify                     
  private JButton addSysFontButton;
  /**
   * Right pane of the main split. It holds fontConfigPanel only while exactly one font is
   * selected.
   */
  private JPanel configContainer;
  private JButton customAddButton;
  private JTable customRangeTable;
  private JButton customRemoveButton;
  private JLabel dataSizeLabel1;
  private JLabel dataSizeValue;
  private JButton deleteButton;
  private JLabel fileLabel;
  private JLabel fileLabel1;
  private JLabel fileNameValue;
  /**
   * Holds the Preview, Strings and Glyphs tabs. It is attached to and removed from configContainer
   * as the selection changes.
   */
  private JPanel fontConfigPanel;
  /**
   * Raw JList whose model is FontListModel, so selected values are font names.
   */
  private JList fontList;
  private JComboBox<String> halignCombo;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JScrollPane jScrollPane3;
  private JSplitPane jSplitPane1;
  private JSplitPane jSplitPane3;
  private JTabbedPane jTabbedPane1;
  private JToolBar jToolBar1;
  private JToolBar jToolBar2;
  /**
   * Filled with memory-location names in AssetManager's order; its index is used as the asset's
   * location.
   */
  private JComboBox locationCombo;
  private JButton newButton;
  /**
   * Bordered container that holds the custom-painted preview canvas.
   */
  private JPanel previewPanel;
  private JTextField previewTextField;
  private JLabel previewTextLabel;
  /**
   * Lower half of the left split. It shows propertyTable only for a single selection.
   */
  private JPanel propertiesPanel;
  private JButton reimportFontButton;
  private JTable stringTable;
  // End of variables declaration                   
}
