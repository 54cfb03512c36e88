/*
 * Builds the application's main editor frame: a menu bar, a toolbar, a status bar and a dock area
 * run by one docking control, which hosts the designer views obtained from DesignerManager and is
 * shared with the asset and tool panels. Most menu and toolbar actions forward to static managers
 * (StateManager, DesignerManager, DesignState, SceneClipboard, SelectionManager) and do not change
 * the widgets directly. The frame registers itself with EventManager, and the events it receives
 * bring the toolbar, menu state, title, dock title and cursor labels in line with the shared
 * state. Window geometry goes to Options and the dock layout goes to an XML file under the user's
 * home folder. Both are restored during construction and written on move, resize and shutdown. The
 * constructor's order matters: widgets, then control, then dockables and panels, then the default
 * layout, then the stored state.
 */
package com.microchip.gfx.composer.window;

import bibliothek.gui.DockController;
import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.CLocation;
import bibliothek.gui.dock.common.DefaultSingleCDockable;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.binary.BinaryAssetPanel;
import com.microchip.gfx.composer.asset.font.FontAssetPanel;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPaletteAssetPanel;
import com.microchip.gfx.composer.asset.image.ImageAssetPanel;
import com.microchip.gfx.composer.asset.memorylocation.MemoryConfigurationPanel;
import com.microchip.gfx.composer.asset.stringtable.StringAssetPanel;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTablePanel;
import com.microchip.gfx.composer.clipboard.SceneClipboard;
import com.microchip.gfx.composer.colorpicker.ColorPickerDialog_RGBA8888;
import com.microchip.gfx.composer.data.DataManager;
import com.microchip.gfx.composer.dialog.CanvasDialog;
import com.microchip.gfx.composer.event.EventManagerWindow;
import com.microchip.gfx.composer.generator.SilentGenerator;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.gfx.composer.manager.CursorManager.PositionUpdatedEvent;
import com.microchip.gfx.composer.manager.CursorManager.PositionValidEvent;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.options.Options;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.scene.TransformSceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents.ScreenActiveChangedEvent;
import com.microchip.gfx.composer.screen.ScreenEvents.ScreenRenamedEvent;
import com.microchip.gfx.composer.screen.ScreenEvents.ScreenVisibilityChangedEvent;
import com.microchip.gfx.composer.select.SelectionEvents.ObjectSelectedEvent;
import com.microchip.gfx.composer.select.SelectionEvents.ObjectsDeselectedEvent;
import com.microchip.gfx.composer.select.SelectionManager;
import com.microchip.gfx.composer.state.DesignState;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.state.StateManager.DirtyStateChangedEvent;
import com.microchip.gfx.composer.state.StateManager.PropertyID;
import com.microchip.gfx.composer.state.StateManager.StateChangedEvent;
import com.microchip.gfx.composer.state.StateManager.StateLoadedEvent;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.json.JSONObject;

/**
 * Main frame and event handler. StateManager holds the editing state, and this class both writes
 * to it from its actions and reads it back when events arrive. Toolbar buttons and their menu
 * twins therefore stay in step through that shared state and not through direct links between the
 * widgets.
 */
public final class MainWindow extends javax.swing.JFrame implements EventHandler {
    
    /**
     * File name of the dock layout. saveWindowState writes it and loadWindowState reads it, both
     * in the ".mhgc" folder under the "user.home" system property.
     */
    private static final  String WIN_LAYOUT      = "legato_layout.xml";
    
    /**
     * Lowest zoom level. _updateToolBar disables zoom out once the level is at or below it. The
     * zoom handlers add or subtract one with no bounds check of their own, so the enabled state of
     * the buttons and menu items is what keeps the level inside 1..4.
     */
    private static final int MIN_ZOOM = 1;
    /**
     * Highest zoom level. At level 4, _updateToolBar finds 4 < 4 false and disables both zoom-in
     * controls.
     */
    private static final int MAX_ZOOM = 4;
    
    /**
     * Docking control owned by this frame. Every dockable and every asset panel is attached to it.
     * shutdown destroys it and sets it to null, so any use must happen between construction and
     * shutdown.
     */
    CControl control;
    /**
     * Dockable that hosts the screen designer view. It is also the dock whose title handleEvent
     * rewrites with the active screen's name. The first constructor argument of each dockable is
     * its unique id, which the persisted XML layout uses to find it again.
     */
    DefaultSingleCDockable screenDock;
    DefaultSingleCDockable toolboxDock;
    DefaultSingleCDockable treeDock;
    DefaultSingleCDockable propertiesDock;
    DefaultSingleCDockable screenManagerDock;
    DefaultSingleCDockable schemeManagerDock;
    /**
     * Console dockable. Unlike the other six, it is explicitly made closeable. toggleConsoleWindow
     * and showConsoleWindow therefore re-add it and place it again when it is no longer visible.
     */
    DefaultSingleCDockable consoleDock;
    
    /**
     * Asset and tool panels. Each gets the shared control in the constructor. Each takes part in
     * the reset, store and load calls issued by resetMainDockAreas, storeWindowState and
     * loadWindowState, and is opened through showWindow from a menu handler.
     */
    MemoryConfigurationPanel memoryPanel;
    DDROrganizerWindow ddrOrganizerWindow;
    ImageAssetPanel imageFrame;
    FontAssetPanel fontFrame;
    StringTablePanel stringTableFrame;
    StringAssetPanel stringAssetFrame;
    BinaryAssetPanel binaryFrame;
    GlobalPaletteAssetPanel paletteFrame;
    EventManagerWindow eventFrame;
    HeapConfigWindow heapFrame;
   
    /**
     * Kept in a field so that shutdown can remove the same listener instance that
     * initWindowListener added.
     */
    WindowAdapter winListener;
    
    /**
     * Sets the frame icon from a classpath image, looked up relative to DesignerManager's class.
     * If the lookup throws, the method returns and the frame keeps its default icon. An
     * IOException while decoding is ignored in the same way.
     */
    private void loadIcon() {
        InputStream imgStream;
        
        String iconPath = "/com/microchip/gfx/composer/resources/mhc_icon32.png";
        try {
            imgStream = DesignerManager.class.getResourceAsStream(iconPath);
        }
        catch (Exception ex) {
            return;
        }
        try {
	    	BufferedImage mhcIcon = ImageIO.read(imgStream);
            setIconImage(mhcIcon);
        }
        catch (IOException e) {
        }
    }    
    
    /**
     * Builds the whole window. initComponents must run first because every later step uses the
     * widget fields it creates. The control must exist before the panels receive it and before
     * resetMainDockAreas and loadWindowState use it. The caller's title is shown only until
     * updateTitle replaces it a few steps later.
     */
    public MainWindow(String title) {
        
        initComponents();
        loadIcon();
        // Blanks the cursor coordinate labels, replacing the "0" set by initComponents. They stay
        // blank until a PositionUpdatedEvent brings a point.
        xValue.setText("");
        yValue.setText("");        
        // Turns off the docking library's core warning before the first control is created below.
        disableCoreWarning();
        setTitle(title);
        // Installs the close handling before any docking work, so a close request during startup
        // already goes through DesignerManager.exit.
        initWindowListener();
        
        // The control is created with this frame as its owner. Its content area fills the center
        // of dockArea, which initComponents gives a BorderLayout for this purpose.
        control = new CControl(this);
        dockArea.add(control.getContentArea(), BorderLayout.CENTER);
        // From here on, EventManager passes the event types listed in FILTER to handleEvent.
        // handleEvent touches screenDock and the toolbar widgets, which are created either before
        // this call or just after it.
        EventManager.addHandler(this);
        
        // Each dockable wraps one view taken from DesignerManager, so DesignerManager must have
        // built these views before the main window is constructed.
        screenDock = new DefaultSingleCDockable("ScreenDesigner", "Screen Designer");
        screenDock.add(DesignerManager.getScreenWindow());

        toolboxDock = new DefaultSingleCDockable("ToolBox", "Widget Tool Box");
        toolboxDock.add(DesignerManager.getToolBoxWindow());

        treeDock = new DefaultSingleCDockable("TreeWindow", "Screen Tree");
        treeDock.add(DesignerManager.getWidgetTreeWindow());

        propertiesDock = new DefaultSingleCDockable("PropertiesEditor", "Properties Editor");
        propertiesDock.add(DesignerManager.getPropertiesWindow());

        screenManagerDock = new DefaultSingleCDockable("ScreenManagerWindow", "Screens");
        screenManagerDock.add(DesignerManager.getScreenManagerWindow());

        schemeManagerDock = new DefaultSingleCDockable("SchemeManagerWindow", "Schemes");
        schemeManagerDock.add(DesignerManager.getSchemeManagerWindow());

        consoleDock = new DefaultSingleCDockable("ConsoleWindow", "Console");
        consoleDock.add(DesignerManager.getConsoleWindow());
        consoleDock.setCloseable(true);
        
        // Each panel is given the shared control through setControl right after it is created.
        // Their reset, store and load calls come later from resetMainDockAreas, storeWindowState
        // and loadWindowState.
        memoryPanel = new MemoryConfigurationPanel();
        memoryPanel.setControl(control);
                
        imageFrame = new ImageAssetPanel();
        imageFrame.setControl(control);
        
        fontFrame = new FontAssetPanel();
        fontFrame.setControl(control);
        
        stringTableFrame = new StringTablePanel();
        stringTableFrame.setControl(control);
        
        stringAssetFrame = new StringAssetPanel();
        stringAssetFrame.setControl(control);
        
        binaryFrame = new BinaryAssetPanel();
        binaryFrame.setControl(control);
        
        paletteFrame = new GlobalPaletteAssetPanel();
        paletteFrame.setControl(control);
        
        eventFrame = new EventManagerWindow();
        eventFrame.setControl(control);
        
        heapFrame = new HeapConfigWindow();
        heapFrame.setControl(control);

        // Hides the alignment separators, buttons and Edit menu items at startup. Their action
        // handlers stay wired, and _updateToolBar still sets their enabled state, so showing them
        // again needs only setVisible(true).
        alignSeparator.setVisible(false);
        alignToolSeparator.setVisible(false);
        alignToolSeparator2.setVisible(false);
        alignBottomButton.setVisible(false);
        editAlignBottomItem.setVisible(false);
        alignTopButton.setVisible(false);
        editAlignTopItem.setVisible(false);
        alignLeftButton.setVisible(false);
        editAlignLeftItem.setVisible(false);
        alignRightButton.setVisible(false);
        editAlignRightItem.setVisible(false);
        alignCenterButton.setVisible(false);
        editAlignCenterItem.setVisible(false);
        alignMiddleButton.setVisible(false);
        editAlignMiddleItem.setVisible(false);

        // Deploys the default grid layout first. loadWindowState then replaces it with the stored
        // XML layout when that file can be read. If reading fails, the default layout set here
        // remains.
        resetMainDockAreas();
        // Overwrites the title given to the constructor with one built from the current archive
        // name and the dirty state.
        updateTitle();

        // Restores geometry, dock layout and panel state. This runs before the component listener
        // below is attached, so the moves and resizes made while loading are not written back by
        // that listener.
        this.loadWindowState();
        
        // Every move or resize of the frame writes the geometry to Options and asks each panel to
        // store its state. storeWindowState skips the position and size fields while the frame is
        // maximized.
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e) {
                MainWindow.this.storeWindowState();
            }
            @Override
            public void componentResized(ComponentEvent e) {
                MainWindow.this.storeWindowState();
            }
        });
        
        // The test button is created in initComponents and hidden here. Its handler builds a macro
        // from a fixed list of widget names.
        testButton.setVisible(false);

        // The View menu items do the jobs of the matching toolbar buttons.
        viewCanvasItem.addActionListener(this::canvasSizeButtonActionPerformed);
        // Zoom from the View menu reuses the toolbar handlers, so it follows the same plus-one and
        // minus-one rule and the same enabling by _updateToolBar.
        viewZoomInItem.addActionListener(this::zoomInButtonActionPerformed);
        viewZoomOutItem.addActionListener(this::zoomOutButtonActionPerformed);
        viewGridColorItem.addActionListener(this::gridColorButtonActionPerformed);
        // The check box menu items write the same StateManager flags as the toolbar toggles. The
        // matching toolbar toggle is brought into line the next time _updateToolBar runs on a
        // state event.
        viewSnapItem.addActionListener(evt -> StateManager.setBoolean(PropertyID.SNAP_TOGGLED, viewSnapItem.isSelected()));
        viewGridItem.addActionListener(evt -> StateManager.setBoolean(PropertyID.GRID_TOGGLED, viewGridItem.isSelected()));
        viewClipItem.addActionListener(evt -> StateManager.setBoolean(PropertyID.CLIP_TOGGLED, viewClipItem.isSelected()));
        // Fills the language submenu each time it opens. removeAll comes first so that items from
        // an earlier opening do not pile up. It also keeps each item's position in the popup equal
        // to its language index, which the item's action handler depends on.
        languagePreviewMenu.addMenuListener(new MenuListener() {
            @Override
            public void menuSelected(MenuEvent e) {
                languagePreviewMenu.removeAll();
                addLanguageItems(languagePreviewMenu);
            }

            @Override
            public void menuDeselected(MenuEvent e) {
            }

            @Override
            public void menuCanceled(MenuEvent e) {
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        resetZoomButton = new javax.swing.JButton();
        mainToolBar = new javax.swing.JToolBar();
        newButton = new javax.swing.JButton();
        openButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        separator1 = new javax.swing.JToolBar.Separator();
        undoButton = new javax.swing.JButton();
        redoButton = new javax.swing.JButton();
        jSeparator7 = new javax.swing.JToolBar.Separator();
        cutButton = new javax.swing.JButton();
        copyButton = new javax.swing.JButton();
        pasteButton = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        alignLeftButton = new javax.swing.JButton();
        alignCenterButton = new javax.swing.JButton();
        alignRightButton = new javax.swing.JButton();
        alignToolSeparator = new javax.swing.JToolBar.Separator();
        alignTopButton = new javax.swing.JButton();
        alignMiddleButton = new javax.swing.JButton();
        alignBottomButton = new javax.swing.JButton();
        alignToolSeparator2 = new javax.swing.JToolBar.Separator();
        canvasSizeButton = new javax.swing.JButton();
        centerViewButton = new javax.swing.JButton();
        jSeparator9 = new javax.swing.JToolBar.Separator();
        zoomInButton = new javax.swing.JButton();
        zoomOutButton = new javax.swing.JButton();
        jSeparator8 = new javax.swing.JToolBar.Separator();
        snapToggle = new javax.swing.JToggleButton();
        gridToggle = new javax.swing.JToggleButton();
        gridSpinnerX = new javax.swing.JSpinner();
        gridSpinnerY = new javax.swing.JSpinner();
        gridColorButton = new javax.swing.JButton();
        jSeparator5 = new javax.swing.JToolBar.Separator();
        clipToggle = new javax.swing.JToggleButton();
        infoToggle = new javax.swing.JToggleButton();
        jSeparator6 = new javax.swing.JToolBar.Separator();
        languageButton = new javax.swing.JButton();
        jSeparator18 = new javax.swing.JToolBar.Separator();
        generateButton = new javax.swing.JButton();
        testButton = new javax.swing.JButton();
        // A horizontally stretchable filler with a maximum width of 9999. It takes up the spare
        // toolbar width, which pushes the coordinate panel and zoom label added after it to the
        // right end of the toolbar.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(9999, 0), new java.awt.Dimension(0, 0));
        coordinatePanel = new javax.swing.JPanel();
        xLabel = new javax.swing.JLabel();
        xValue = new javax.swing.JLabel();
        yLabel = new javax.swing.JLabel();
        yValue = new javax.swing.JLabel();
        jSeparator15 = new javax.swing.JToolBar.Separator();
        zoomLabel = new javax.swing.JLabel();
        dockArea = new javax.swing.JPanel();
        statusPanel = new javax.swing.JPanel();
        statusBar = new javax.swing.JLabel();
        jButton6 = new javax.swing.JButton();
        mainMenuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        fileNewItem = new javax.swing.JMenuItem();
        fileOpenItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        fileSaveItem = new javax.swing.JMenuItem();
        fileSaveAsItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        fileImportItem = new javax.swing.JMenuItem();
        fileExportItem = new javax.swing.JMenuItem();
        jSeparator20 = new javax.swing.JPopupMenu.Separator();
        filePreferencesItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        fileGenerate = new javax.swing.JMenuItem();
        jSeparator17 = new javax.swing.JPopupMenu.Separator();
        fileExitItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        editUndoItem = new javax.swing.JMenuItem();
        editRedoItem = new javax.swing.JMenuItem();
        jSeparator10 = new javax.swing.JPopupMenu.Separator();
        editCutSelectedItem = new javax.swing.JMenuItem();
        editCopySelectedItem = new javax.swing.JMenuItem();
        editPasteSelectedItem = new javax.swing.JMenuItem();
        alignSeparator = new javax.swing.JPopupMenu.Separator();
        editAlignLeftItem = new javax.swing.JMenuItem();
        editAlignCenterItem = new javax.swing.JMenuItem();
        editAlignRightItem = new javax.swing.JMenuItem();
        editAlignTopItem = new javax.swing.JMenuItem();
        editAlignMiddleItem = new javax.swing.JMenuItem();
        editAlignBottomItem = new javax.swing.JMenuItem();
        viewMenu = new javax.swing.JMenu();
        viewCanvasItem = new javax.swing.JMenuItem();
        centerViewItem = new javax.swing.JMenuItem();
        jSeparator11 = new javax.swing.JPopupMenu.Separator();
        viewZoomInItem = new javax.swing.JMenuItem();
        viewZoomOutItem = new javax.swing.JMenuItem();
        jSeparator12 = new javax.swing.JPopupMenu.Separator();
        viewSnapItem = new javax.swing.JCheckBoxMenuItem();
        viewGridItem = new javax.swing.JCheckBoxMenuItem();
        viewGridColorItem = new javax.swing.JMenuItem();
        jSeparator13 = new javax.swing.JPopupMenu.Separator();
        viewClipItem = new javax.swing.JCheckBoxMenuItem();
        viewScreenInfoItem = new javax.swing.JCheckBoxMenuItem();
        jSeparator14 = new javax.swing.JPopupMenu.Separator();
        languagePreviewMenu = new javax.swing.JMenu();
        projectMenu = new javax.swing.JMenu();
        projectSettingsItem = new javax.swing.JMenuItem();
        assetMenu = new javax.swing.JMenu();
        assetMemoryLocationItem = new javax.swing.JMenuItem();
        assetMemoryOrganizerItem = new javax.swing.JMenuItem();
        assetImageItem = new javax.swing.JMenuItem();
        assetFontItem = new javax.swing.JMenuItem();
        assetStringTableItem = new javax.swing.JMenuItem();
        assetStringMenu = new javax.swing.JMenuItem();
        assetBinaryItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        toolsEventItem = new javax.swing.JMenuItem();
        toolsPaletteItem = new javax.swing.JMenuItem();
        toolsHeapItem = new javax.swing.JMenuItem();
        windowMenu = new javax.swing.JMenu();
        windowConsoleItem = new javax.swing.JMenuItem();
        jSeparator16 = new javax.swing.JPopupMenu.Separator();
        windowResetDockItem = new javax.swing.JMenuItem();

        resetZoomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/zoom_reset.png"))); // NOI18N
        resetZoomButton.setToolTipText("Reset Zoom");
        resetZoomButton.setFocusable(false);
        resetZoomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        resetZoomButton.setMaximumSize(new java.awt.Dimension(29, 27));
        resetZoomButton.setMinimumSize(new java.awt.Dimension(29, 27));
        resetZoomButton.setPreferredSize(new java.awt.Dimension(29, 27));
        resetZoomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        resetZoomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetZoomButtonActionPerformed(evt);
            }
        });

        // Closing the frame does nothing by itself. initWindowListener sets the same value again
        // and sends the close request to DesignerManager.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        mainToolBar.setFloatable(false);
        mainToolBar.setRollover(true);
        mainToolBar.setMaximumSize(new java.awt.Dimension(320, 27));
        mainToolBar.setPreferredSize(new java.awt.Dimension(100, 27));

        newButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/new_icon.png"))); // NOI18N
        newButton.setToolTipText("Create New Design");
        newButton.setBorderPainted(false);
        newButton.setFocusable(false);
        newButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        newButton.setMaximumSize(new java.awt.Dimension(26, 28));
        newButton.setMinimumSize(new java.awt.Dimension(26, 28));
        newButton.setOpaque(false);
        newButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(newButton);

        openButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/open_icon.png"))); // NOI18N
        openButton.setToolTipText("Open Existing Design");
        openButton.setBorderPainted(false);
        openButton.setFocusable(false);
        openButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        openButton.setMaximumSize(new java.awt.Dimension(26, 28));
        openButton.setMinimumSize(new java.awt.Dimension(26, 28));
        openButton.setOpaque(false);
        openButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        openButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(openButton);

        saveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/save_icon24.png"))); // NOI18N
        saveButton.setToolTipText("Save Design");
        saveButton.setBorderPainted(false);
        saveButton.setFocusable(false);
        saveButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        saveButton.setMaximumSize(new java.awt.Dimension(26, 28));
        saveButton.setMinimumSize(new java.awt.Dimension(26, 28));
        saveButton.setOpaque(false);
        saveButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(saveButton);

        separator1.setMinimumSize(new java.awt.Dimension(5, 0));
        mainToolBar.add(separator1);

        undoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/edit-undo-7.png"))); // NOI18N
        undoButton.setToolTipText("Undo");
        undoButton.setBorderPainted(false);
        // Undo, redo, cut, copy, paste and alignment all start disabled. _updateToolBar enables
        // them later from the UNDO_ENABLED, REDO_ENABLED, CUT_ENABLED, COPY_ENABLED and
        // PASTE_ENABLED flags and from the current selection.
        undoButton.setEnabled(false);
        undoButton.setFocusable(false);
        undoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        undoButton.setOpaque(false);
        undoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        undoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                undoButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(undoButton);

        redoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/edit-redo-7.png"))); // NOI18N
        redoButton.setToolTipText("Redo");
        redoButton.setBorderPainted(false);
        redoButton.setEnabled(false);
        redoButton.setFocusable(false);
        redoButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        redoButton.setOpaque(false);
        redoButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        redoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                redoButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(redoButton);

        jSeparator7.setMinimumSize(new java.awt.Dimension(5, 0));
        mainToolBar.add(jSeparator7);

        cutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/edit-cut-4.png"))); // NOI18N
        cutButton.setToolTipText("Cut Selected Objects");
        cutButton.setBorderPainted(false);
        cutButton.setEnabled(false);
        cutButton.setFocusable(false);
        cutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        cutButton.setOpaque(false);
        cutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        cutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(cutButton);

        copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/edit-copy-3.png"))); // NOI18N
        copyButton.setToolTipText("Copy Selected Objects");
        copyButton.setBorderPainted(false);
        copyButton.setEnabled(false);
        copyButton.setFocusable(false);
        copyButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        copyButton.setOpaque(false);
        copyButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(copyButton);

        pasteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/edit-paste-6.png"))); // NOI18N
        pasteButton.setToolTipText("Paste Selected Objects");
        pasteButton.setBorderPainted(false);
        pasteButton.setEnabled(false);
        pasteButton.setFocusable(false);
        pasteButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        pasteButton.setMaximumSize(new java.awt.Dimension(22, 33));
        pasteButton.setMinimumSize(new java.awt.Dimension(22, 33));
        pasteButton.setOpaque(false);
        pasteButton.setPreferredSize(new java.awt.Dimension(22, 33));
        pasteButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        pasteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(pasteButton);

        jSeparator4.setMinimumSize(new java.awt.Dimension(5, 0));
        mainToolBar.add(jSeparator4);

        alignLeftButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/align_left.png"))); // NOI18N
        alignLeftButton.setToolTipText("Align Selected Left");
        alignLeftButton.setBorderPainted(false);
        alignLeftButton.setEnabled(false);
        alignLeftButton.setFocusable(false);
        alignLeftButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        alignLeftButton.setMaximumSize(new java.awt.Dimension(22, 33));
        alignLeftButton.setMinimumSize(new java.awt.Dimension(22, 33));
        alignLeftButton.setOpaque(false);
        alignLeftButton.setPreferredSize(new java.awt.Dimension(22, 33));
        alignLeftButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        alignLeftButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignLeftButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(alignLeftButton);

        alignCenterButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/align_center.png"))); // NOI18N
        alignCenterButton.setToolTipText("Align Selected Center");
        alignCenterButton.setBorderPainted(false);
        alignCenterButton.setEnabled(false);
        alignCenterButton.setFocusable(false);
        alignCenterButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        alignCenterButton.setMaximumSize(new java.awt.Dimension(22, 33));
        alignCenterButton.setMinimumSize(new java.awt.Dimension(22, 33));
        alignCenterButton.setOpaque(false);
        alignCenterButton.setPreferredSize(new java.awt.Dimension(22, 33));
        alignCenterButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        alignCenterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignCenterButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(alignCenterButton);

        alignRightButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/align_right.png"))); // NOI18N
        alignRightButton.setToolTipText("Align Selected Right");
        alignRightButton.setBorderPainted(false);
        alignRightButton.setEnabled(false);
        alignRightButton.setFocusable(false);
        alignRightButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        alignRightButton.setMaximumSize(new java.awt.Dimension(22, 33));
        alignRightButton.setMinimumSize(new java.awt.Dimension(22, 33));
        alignRightButton.setOpaque(false);
        alignRightButton.setPreferredSize(new java.awt.Dimension(22, 33));
        alignRightButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        alignRightButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignRightButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(alignRightButton);
        mainToolBar.add(alignToolSeparator);

        alignTopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/align_top.png"))); // NOI18N
        alignTopButton.setToolTipText("Align Selected Top");
        alignTopButton.setBorderPainted(false);
        alignTopButton.setEnabled(false);
        alignTopButton.setFocusable(false);
        alignTopButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        alignTopButton.setMaximumSize(new java.awt.Dimension(22, 33));
        alignTopButton.setMinimumSize(new java.awt.Dimension(22, 33));
        alignTopButton.setOpaque(false);
        alignTopButton.setPreferredSize(new java.awt.Dimension(22, 33));
        alignTopButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        alignTopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignTopButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(alignTopButton);

        alignMiddleButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/align_middle.png"))); // NOI18N
        alignMiddleButton.setToolTipText("Align Selected Middle");
        alignMiddleButton.setBorderPainted(false);
        alignMiddleButton.setEnabled(false);
        alignMiddleButton.setFocusable(false);
        alignMiddleButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        alignMiddleButton.setMaximumSize(new java.awt.Dimension(22, 33));
        alignMiddleButton.setMinimumSize(new java.awt.Dimension(22, 33));
        alignMiddleButton.setOpaque(false);
        alignMiddleButton.setPreferredSize(new java.awt.Dimension(22, 33));
        alignMiddleButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        alignMiddleButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignMiddleButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(alignMiddleButton);

        alignBottomButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/align_bottom.png"))); // NOI18N
        alignBottomButton.setToolTipText("Align Selected Bottom");
        alignBottomButton.setBorderPainted(false);
        alignBottomButton.setEnabled(false);
        alignBottomButton.setFocusable(false);
        alignBottomButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        alignBottomButton.setMaximumSize(new java.awt.Dimension(22, 33));
        alignBottomButton.setMinimumSize(new java.awt.Dimension(22, 33));
        alignBottomButton.setOpaque(false);
        alignBottomButton.setPreferredSize(new java.awt.Dimension(22, 33));
        alignBottomButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        alignBottomButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                alignBottomButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(alignBottomButton);
        mainToolBar.add(alignToolSeparator2);

        canvasSizeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/canvas.png"))); // NOI18N
        canvasSizeButton.setToolTipText("Adjust Canvas Size");
        canvasSizeButton.setBorderPainted(false);
        canvasSizeButton.setFocusable(false);
        canvasSizeButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        canvasSizeButton.setMaximumSize(new java.awt.Dimension(29, 27));
        canvasSizeButton.setMinimumSize(new java.awt.Dimension(29, 27));
        canvasSizeButton.setOpaque(false);
        canvasSizeButton.setPreferredSize(new java.awt.Dimension(29, 27));
        canvasSizeButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        canvasSizeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                canvasSizeButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(canvasSizeButton);

        centerViewButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/center_view.png"))); // NOI18N
        centerViewButton.setToolTipText("Center View");
        centerViewButton.setBorderPainted(false);
        centerViewButton.setFocusable(false);
        centerViewButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        centerViewButton.setMaximumSize(new java.awt.Dimension(29, 27));
        centerViewButton.setMinimumSize(new java.awt.Dimension(29, 27));
        centerViewButton.setOpaque(false);
        centerViewButton.setPreferredSize(new java.awt.Dimension(29, 27));
        centerViewButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        centerViewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                centerViewButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(centerViewButton);

        jSeparator9.setMinimumSize(new java.awt.Dimension(5, 0));
        mainToolBar.add(jSeparator9);

        zoomInButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/zoom_in.png"))); // NOI18N
        zoomInButton.setToolTipText("Zoom In");
        zoomInButton.setBorderPainted(false);
        zoomInButton.setFocusable(false);
        zoomInButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        zoomInButton.setMaximumSize(new java.awt.Dimension(29, 27));
        zoomInButton.setMinimumSize(new java.awt.Dimension(29, 27));
        zoomInButton.setOpaque(false);
        zoomInButton.setPreferredSize(new java.awt.Dimension(29, 27));
        zoomInButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        zoomInButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomInButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(zoomInButton);

        zoomOutButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/zoom_out.png"))); // NOI18N
        zoomOutButton.setToolTipText("Zoom Out");
        zoomOutButton.setBorderPainted(false);
        zoomOutButton.setFocusable(false);
        zoomOutButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        zoomOutButton.setMaximumSize(new java.awt.Dimension(29, 27));
        zoomOutButton.setMinimumSize(new java.awt.Dimension(29, 27));
        zoomOutButton.setOpaque(false);
        zoomOutButton.setPreferredSize(new java.awt.Dimension(29, 27));
        zoomOutButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        zoomOutButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoomOutButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(zoomOutButton);

        jSeparator8.setMinimumSize(new java.awt.Dimension(5, 0));
        mainToolBar.add(jSeparator8);

        // Each toolbar toggle has a matching View menu check box. Both write the same StateManager
        // flag, and _updateToolBar sets the selected state of both from it.
        snapToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/snap_icon.png"))); // NOI18N
        snapToggle.setToolTipText("Toggle Line Snapping");
        snapToggle.setBorderPainted(false);
        snapToggle.setFocusable(false);
        snapToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        snapToggle.setMaximumSize(new java.awt.Dimension(26, 28));
        snapToggle.setMinimumSize(new java.awt.Dimension(26, 28));
        snapToggle.setOpaque(false);
        snapToggle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        snapToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                snapToggleActionPerformed(evt);
            }
        });
        mainToolBar.add(snapToggle);

        gridToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/grid_icon.png"))); // NOI18N
        gridToggle.setToolTipText("Show Grid");
        gridToggle.setBorderPainted(false);
        gridToggle.setFocusable(false);
        gridToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        gridToggle.setMaximumSize(new java.awt.Dimension(26, 28));
        gridToggle.setMinimumSize(new java.awt.Dimension(26, 28));
        gridToggle.setOpaque(false);
        gridToggle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gridToggleActionPerformed(evt);
            }
        });
        mainToolBar.add(gridToggle);

        // The grid size spinner starts at 5, allows 5 to 50 and steps by 1. Because the model is
        // built from int arguments, its values are Integer objects, which gridSpinnerXStateChanged
        // relies on when it casts.
        gridSpinnerX.setModel(new javax.swing.SpinnerNumberModel(5, 5, 50, 1));
        gridSpinnerX.setToolTipText("Adjust Grid Size in X");
        gridSpinnerX.setMaximumSize(new java.awt.Dimension(44, 22));
        gridSpinnerX.setMinimumSize(new java.awt.Dimension(44, 22));
        gridSpinnerX.setPreferredSize(new java.awt.Dimension(44, 22));
        // A change event fires for any change of the model value, including one made by setValue
        // in _updateToolBar. In that case the same value is written back to StateManager.
        gridSpinnerX.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                gridSpinnerXStateChanged(evt);
            }
        });
        mainToolBar.add(gridSpinnerX);

        gridSpinnerY.setModel(new javax.swing.SpinnerNumberModel(5, 5, 50, 1));
        gridSpinnerY.setToolTipText("Adjust Grid Size in Y");
        gridSpinnerY.setMaximumSize(new java.awt.Dimension(44, 22));
        gridSpinnerY.setMinimumSize(new java.awt.Dimension(44, 22));
        gridSpinnerY.setPreferredSize(new java.awt.Dimension(44, 22));
        gridSpinnerY.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                gridSpinnerYStateChanged(evt);
            }
        });
        mainToolBar.add(gridSpinnerY);

        gridColorButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/color_picker.png"))); // NOI18N
        gridColorButton.setToolTipText("Select Grid Line Color");
        gridColorButton.setBorderPainted(false);
        gridColorButton.setFocusable(false);
        gridColorButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        gridColorButton.setOpaque(false);
        gridColorButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        gridColorButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gridColorButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(gridColorButton);

        jSeparator5.setMinimumSize(new java.awt.Dimension(5, 0));
        mainToolBar.add(jSeparator5);

        clipToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/application-edit.png"))); // NOI18N
        clipToggle.setToolTipText("Toggle Object Clipping");
        clipToggle.setBorderPainted(false);
        clipToggle.setFocusable(false);
        clipToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        clipToggle.setOpaque(false);
        clipToggle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        clipToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clipToggleActionPerformed(evt);
            }
        });
        mainToolBar.add(clipToggle);

        infoToggle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/info_icon.png"))); // NOI18N
        infoToggle.setToolTipText("Toggle Screen Info Indicators");
        infoToggle.setBorderPainted(false);
        infoToggle.setFocusable(false);
        infoToggle.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        infoToggle.setOpaque(false);
        infoToggle.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        infoToggle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                infoToggleActionPerformed(evt);
            }
        });
        mainToolBar.add(infoToggle);

        jSeparator6.setMinimumSize(new java.awt.Dimension(5, 0));
        mainToolBar.add(jSeparator6);

        languageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/language.png"))); // NOI18N
        languageButton.setToolTipText("String Language Preview Selection");
        languageButton.setBorderPainted(false);
        languageButton.setFocusable(false);
        languageButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        languageButton.setOpaque(false);
        languageButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // The language popup is driven by the mouse release, which gives the point where the popup
        // is shown. The button's action handler does nothing.
        languageButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                languageButtonMouseReleased(evt);
            }
        });
        languageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                languageButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(languageButton);
        mainToolBar.add(jSeparator18);

        generateButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/generate.png"))); // NOI18N
        generateButton.setBorderPainted(false);
        generateButton.setFocusable(false);
        generateButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        generateButton.setOpaque(false);
        generateButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        generateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generateButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(generateButton);

        testButton.setText("Test");
        testButton.setFocusable(false);
        testButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        testButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        testButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testButtonActionPerformed(evt);
            }
        });
        mainToolBar.add(testButton);
        mainToolBar.add(filler1);

        coordinatePanel.setMaximumSize(new java.awt.Dimension(120, 27));
        coordinatePanel.setMinimumSize(new java.awt.Dimension(120, 27));
        coordinatePanel.setOpaque(false);
        coordinatePanel.setPreferredSize(new java.awt.Dimension(120, 27));

        xLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12)); // NOI18N
        xLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        xLabel.setText("X:");
        xLabel.setToolTipText("Mouse Position in X");
        xLabel.setMaximumSize(new java.awt.Dimension(16, 27));
        xLabel.setMinimumSize(new java.awt.Dimension(16, 27));
        xLabel.setPreferredSize(new java.awt.Dimension(16, 27));

        xValue.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12)); // NOI18N
        xValue.setText("0");
        xValue.setToolTipText("Mouse Position in X");
        xValue.setMaximumSize(new java.awt.Dimension(6, 24));
        xValue.setMinimumSize(new java.awt.Dimension(6, 24));
        xValue.setPreferredSize(new java.awt.Dimension(6, 24));

        yLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12)); // NOI18N
        yLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        yLabel.setText("Y:");
        yLabel.setToolTipText("Mouse Position in Y");
        yLabel.setMaximumSize(new java.awt.Dimension(16, 24));
        yLabel.setMinimumSize(new java.awt.Dimension(16, 24));

        yValue.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12)); // NOI18N
        yValue.setText("0");
        yValue.setToolTipText("Mouse Position in Y");
        yValue.setMaximumSize(new java.awt.Dimension(6, 24));
        yValue.setMinimumSize(new java.awt.Dimension(6, 24));
        yValue.setPreferredSize(new java.awt.Dimension(6, 24));

        javax.swing.GroupLayout coordinatePanelLayout = new javax.swing.GroupLayout(coordinatePanel);
        coordinatePanel.setLayout(coordinatePanelLayout);
        // The group layout gives each caption a fixed 20-pixel slot and each value a fixed
        // 30-pixel slot, because preferred is set and min and max follow it. This overrides the
        // 6-pixel sizes set on the value labels. For example, five-digit coordinates get 30 pixels
        // and not 6.
        coordinatePanelLayout.setHorizontalGroup(
            coordinatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(coordinatePanelLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(xLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(xValue, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6)
                .addComponent(yLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(yValue, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        coordinatePanelLayout.setVerticalGroup(
            coordinatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(coordinatePanelLayout.createSequentialGroup()
                .addGroup(coordinatePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(xValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(yLabel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(yValue, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(xLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addGap(3, 3, 3))
        );

        mainToolBar.add(coordinatePanel);
        mainToolBar.add(jSeparator15);

        zoomLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12)); // NOI18N
        zoomLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The starting text before any state event. After that, _updateToolBar writes the zoom
        // level followed by "00%".
        zoomLabel.setText("100%");
        zoomLabel.setMaximumSize(new java.awt.Dimension(33, 24));
        zoomLabel.setMinimumSize(new java.awt.Dimension(50, 24));
        zoomLabel.setPreferredSize(new java.awt.Dimension(50, 24));
        mainToolBar.add(zoomLabel);

        dockArea.setBackground(SystemColor.controlDkShadow);
        // BorderLayout is required, because the constructor places the docking content area at
        // BorderLayout.CENTER.
        dockArea.setLayout(new java.awt.BorderLayout());

        statusBar.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14)); // NOI18N
        statusBar.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        statusBar.setMaximumSize(new java.awt.Dimension(4, 24));
        statusBar.setMinimumSize(new java.awt.Dimension(4, 24));

        // Status bar button that toggles between the console and the screen designer, through
        // toggleConsoleWindow.
        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/microchip/gfx/composer/resources/window_icon.png"))); // NOI18N
        jButton6.setToolTipText("Toggle Console Window");
        jButton6.setMaximumSize(new java.awt.Dimension(24, 24));
        jButton6.setMinimumSize(new java.awt.Dimension(24, 24));
        jButton6.setPreferredSize(new java.awt.Dimension(24, 24));
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // The status label stretches to take the row's width, and the console button keeps a fixed
        // 24 pixels at its right edge.
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addComponent(statusBar, javax.swing.GroupLayout.DEFAULT_SIZE, 1219, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jButton6, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(statusBar, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton6, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        fileMenu.setText("File");

        fileNewItem.setText("New");
        fileNewItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileNewItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileNewItem);

        fileOpenItem.setText("Open");
        fileOpenItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileOpenItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileOpenItem);
        fileMenu.add(jSeparator1);

        fileSaveItem.setText("Save");
        fileSaveItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileSaveItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileSaveItem);

        fileSaveAsItem.setText("Save As");
        fileSaveAsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileSaveAsItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileSaveAsItem);
        fileMenu.add(jSeparator2);

        fileImportItem.setText("Import");
        fileImportItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileImportItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileImportItem);

        fileExportItem.setText("Export");
        fileExportItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileExportItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileExportItem);
        fileMenu.add(jSeparator20);

        filePreferencesItem.setText("Settings");
        filePreferencesItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filePreferencesItemActionPerformed(evt);
            }
        });
        fileMenu.add(filePreferencesItem);
        fileMenu.add(jSeparator3);

        fileGenerate.setText("Generate Code");
        fileGenerate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileGenerateActionPerformed(evt);
            }
        });
        fileMenu.add(fileGenerate);
        fileMenu.add(jSeparator17);

        fileExitItem.setText("Exit");
        fileExitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileExitItemActionPerformed(evt);
            }
        });
        fileMenu.add(fileExitItem);

        mainMenuBar.add(fileMenu);

        editMenu.setText("Edit");

        editUndoItem.setText("Undo");
        editUndoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editUndoItemActionPerformed(evt);
            }
        });
        editMenu.add(editUndoItem);

        editRedoItem.setText("Redo");
        editRedoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editRedoItemActionPerformed(evt);
            }
        });
        editMenu.add(editRedoItem);
        editMenu.add(jSeparator10);

        editCutSelectedItem.setText("Cut Selected Items");
        editCutSelectedItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editCutSelectedItemActionPerformed(evt);
            }
        });
        editMenu.add(editCutSelectedItem);

        editCopySelectedItem.setText("Copy Selected Items");
        editCopySelectedItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editCopySelectedItemActionPerformed(evt);
            }
        });
        editMenu.add(editCopySelectedItem);

        editPasteSelectedItem.setText("Paste Selected Items");
        editPasteSelectedItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editPasteSelectedItemActionPerformed(evt);
            }
        });
        editMenu.add(editPasteSelectedItem);
        editMenu.add(alignSeparator);

        editAlignLeftItem.setText("Align Selected Left");
        editAlignLeftItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editAlignLeftItemActionPerformed(evt);
            }
        });
        editMenu.add(editAlignLeftItem);

        editAlignCenterItem.setText("Align Selected Center");
        editAlignCenterItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editAlignCenterItemActionPerformed(evt);
            }
        });
        editMenu.add(editAlignCenterItem);

        editAlignRightItem.setText("Align Selected Right");
        editAlignRightItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editAlignRightItemActionPerformed(evt);
            }
        });
        editMenu.add(editAlignRightItem);

        editAlignTopItem.setText("Align Selected Top");
        editAlignTopItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editAlignTopItemActionPerformed(evt);
            }
        });
        editMenu.add(editAlignTopItem);

        editAlignMiddleItem.setText("Align Selected Middle");
        editAlignMiddleItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editAlignMiddleItemActionPerformed(evt);
            }
        });
        editMenu.add(editAlignMiddleItem);

        editAlignBottomItem.setText("Align Selected Bottom");
        editAlignBottomItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editAlignBottomItemActionPerformed(evt);
            }
        });
        editMenu.add(editAlignBottomItem);

        mainMenuBar.add(editMenu);

        viewMenu.setText("View");

        // This item gets no listener here. The constructor attaches
        // canvasSizeButtonActionPerformed to it, as it does for zoom in, zoom out, grid color and
        // the snap, grid and clip check boxes.
        viewCanvasItem.setText("Adjust Canvas Size");
        viewMenu.add(viewCanvasItem);

        centerViewItem.setText("Center View");
        centerViewItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                centerViewItemActionPerformed(evt);
            }
        });
        viewMenu.add(centerViewItem);
        viewMenu.add(jSeparator11);

        viewZoomInItem.setText("Zoom In");
        viewMenu.add(viewZoomInItem);

        viewZoomOutItem.setText("Zoom Out");
        viewMenu.add(viewZoomOutItem);
        viewMenu.add(jSeparator12);

        // The check boxes start selected. The first _updateToolBar call replaces these values with
        // the SNAP_TOGGLED, GRID_TOGGLED, CLIP_TOGGLED and INFO_TOGGLED flags.
        viewSnapItem.setSelected(true);
        viewSnapItem.setText("Line Snapping");
        viewMenu.add(viewSnapItem);

        viewGridItem.setSelected(true);
        viewGridItem.setText("Show Grid");
        viewMenu.add(viewGridItem);

        viewGridColorItem.setText("Edit Grid Color");
        viewMenu.add(viewGridColorItem);
        viewMenu.add(jSeparator13);

        viewClipItem.setSelected(true);
        viewClipItem.setText("Object Clipping");
        viewMenu.add(viewClipItem);

        viewScreenInfoItem.setSelected(true);
        viewScreenInfoItem.setText("Screen Information");
        viewScreenInfoItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewScreenInfoItemActionPerformed(evt);
            }
        });
        viewMenu.add(viewScreenInfoItem);
        viewMenu.add(jSeparator14);

        // The submenu is empty here. The menu listener added in the constructor fills it with one
        // item per string table language each time it opens.
        languagePreviewMenu.setText("String Preview Language");
        viewMenu.add(languagePreviewMenu);

        mainMenuBar.add(viewMenu);

        projectMenu.setText("Project");

        projectSettingsItem.setText("Project Settings");
        projectSettingsItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                projectSettingsItemActionPerformed(evt);
            }
        });
        projectMenu.add(projectSettingsItem);

        mainMenuBar.add(projectMenu);

        assetMenu.setText("Asset");

        assetMemoryLocationItem.setText("Memory Locations");
        assetMemoryLocationItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assetMemoryLocationItemActionPerformed(evt);
            }
        });
        assetMenu.add(assetMemoryLocationItem);

        assetMemoryOrganizerItem.setText("DDR Organizer");
        assetMemoryOrganizerItem.setEnabled(false);
        assetMemoryOrganizerItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assetMemoryOrganizerItemActionPerformed(evt);
            }
        });
        assetMenu.add(assetMemoryOrganizerItem);

        assetImageItem.setText("Images");
        assetImageItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assetImageItemActionPerformed(evt);
            }
        });
        assetMenu.add(assetImageItem);

        assetFontItem.setText("Fonts");
        assetFontItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assetFontItemActionPerformed(evt);
            }
        });
        assetMenu.add(assetFontItem);

        assetStringTableItem.setText("String Table Configuration");
        assetStringTableItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assetStringTableItemActionPerformed(evt);
            }
        });
        assetMenu.add(assetStringTableItem);

        assetStringMenu.setText("Strings");
        assetStringMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assetStringMenuActionPerformed(evt);
            }
        });
        assetMenu.add(assetStringMenu);

        assetBinaryItem.setText("Binaries");
        assetBinaryItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assetBinaryItemActionPerformed(evt);
            }
        });
        assetMenu.add(assetBinaryItem);

        mainMenuBar.add(assetMenu);

        toolsMenu.setText("Tools");

        toolsEventItem.setText("Event Manager");
        toolsEventItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toolsEventItemActionPerformed(evt);
            }
        });
        toolsMenu.add(toolsEventItem);

        toolsPaletteItem.setText("Global Palette");
        toolsPaletteItem.setEnabled(false);
        toolsPaletteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toolsPaletteItemActionPerformed(evt);
            }
        });
        toolsMenu.add(toolsPaletteItem);

        toolsHeapItem.setText("Heap Estimator");
        toolsHeapItem.setEnabled(false);
        toolsHeapItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                toolsHeapItemActionPerformed(evt);
            }
        });
        toolsMenu.add(toolsHeapItem);

        mainMenuBar.add(toolsMenu);

        windowMenu.setText("Window");

        windowConsoleItem.setText("Console");
        windowConsoleItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                windowConsoleItemActionPerformed(evt);
            }
        });
        windowMenu.add(windowConsoleItem);
        windowMenu.add(jSeparator16);

        windowResetDockItem.setText("Reset Dock Areas");
        windowResetDockItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                windowResetDockItemActionPerformed(evt);
            }
        });
        windowMenu.add(windowResetDockItem);

        mainMenuBar.add(windowMenu);

        setJMenuBar(mainMenuBar);

        // The content pane stacks three rows: the toolbar at a fixed height of 27, the dock area
        // taking the free height (preferred 516), and the status panel at its preferred height.
        // All three stretch to the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(statusPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(dockArea, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(mainToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(mainToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(dockArea, javax.swing.GroupLayout.DEFAULT_SIZE, 516, Short.MAX_VALUE)
                .addGap(1, 1, 1)
                .addComponent(statusPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // pack gives a first size. loadWindowState then replaces it with either the stored size or
        // 1200 by 900.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Undo is applied to DesignerManager's history. Whether the button is clickable comes from the
     * UNDO_ENABLED flag through _updateToolBar.
     */
    private void undoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_undoButtonActionPerformed
            DesignerManager.getHistory().undo();
    }//GEN-LAST:event_undoButtonActionPerformed

    private void redoButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_redoButtonActionPerformed
            DesignerManager.getHistory().redo();
    }//GEN-LAST:event_redoButtonActionPerformed

    /**
     * Writes only the flag. The View menu check box picks up the new value when _updateToolBar
     * next runs.
     */
    private void snapToggleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_snapToggleActionPerformed
        StateManager.setBoolean(PropertyID.SNAP_TOGGLED, snapToggle.isSelected());
    }//GEN-LAST:event_snapToggleActionPerformed

    /**
     * Besides writing the flag, this shows or hides the two spinners and the color button at once,
     * using the same rule _updateToolBar applies: they are visible only while the grid toggle is
     * selected.
     */
    private void gridToggleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gridToggleActionPerformed
        StateManager.setBoolean(PropertyID.GRID_TOGGLED, gridToggle.isSelected());

        gridSpinnerX.setVisible(gridToggle.isSelected());
        gridSpinnerY.setVisible(gridToggle.isSelected());
        gridColorButton.setVisible(gridToggle.isSelected());
    }//GEN-LAST:event_gridToggleActionPerformed

    /**
     * Copies the spinner value into GRID_X. The cast is valid because the spinner model was built
     * with int arguments.
     */
    private void gridSpinnerXStateChanged(ChangeEvent evt) {//GEN-FIRST:event_gridSpinnerXStateChanged
        StateManager.setInteger(PropertyID.GRID_X, (Integer)gridSpinnerX.getValue());
    }//GEN-LAST:event_gridSpinnerXStateChanged

    /**
     * Opens the color picker with the current grid color and stores the chosen color as a packed
     * ARGB integer.
     */
    private void gridColorButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_gridColorButtonActionPerformed
        // The second argument true makes the top 8 bits count as alpha. A stored value of
        // 0x80FF0000 therefore gives red 255, green 0, blue 0 and alpha 128, and all four go to
        // the dialog.
        Color clr = new Color(StateManager.getInteger(PropertyID.GRID_COLOR), true);

        ColorPickerDialog_RGBA8888 dcd = new ColorPickerDialog_RGBA8888(clr.getRed(), clr.getGreen(), clr.getBlue(), clr.getAlpha());
        dcd.setLocationRelativeTo(MainWindow.this);
        dcd.setVisible(true);
        // The result is read right after setVisible returns, so the dialog has to block until it
        // is closed. A false result means the user cancelled, and the stored color is left as it
        // was.
        if (!dcd.getResult()) return;

        clr = dcd.getColor().toPaintColor(Designer.ColorMode.RGBA_8888);

        // getRGB packs the color back into one ARGB integer, which is the form that the reads
        // above and in _updateToolBar expect.
        StateManager.setInteger(PropertyID.GRID_COLOR, clr.getRGB());
    }//GEN-LAST:event_gridColorButtonActionPerformed

    /**
     * Cut, copy and paste go straight to SceneClipboard. Their enabled state comes from flags that
     * handleEvent sets on selection and clipboard events.
     */
    private void cutButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cutButtonActionPerformed
            SceneClipboard.cutSelectedItems();
    }//GEN-LAST:event_cutButtonActionPerformed

    private void copyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_copyButtonActionPerformed
            SceneClipboard.copySelectedItems();
    }//GEN-LAST:event_copyButtonActionPerformed

    private void pasteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pasteButtonActionPerformed
            SceneClipboard.pasteWidgets();
    }//GEN-LAST:event_pasteButtonActionPerformed

    private void clipToggleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_clipToggleActionPerformed
        StateManager.setBoolean(PropertyID.CLIP_TOGGLED, clipToggle.isSelected());
    }//GEN-LAST:event_clipToggleActionPerformed

    /**
     * Builds a new popup on every mouse release and shows it at the release point, so it always
     * lists the current languages.
     */
    private void languageButtonMouseReleased(MouseEvent evt) {//GEN-FIRST:event_languageButtonMouseReleased
        JPopupMenu menu = new JPopupMenu();
        addLanguageItems(menu);

        menu.show(evt.getComponent(), evt.getX(), evt.getY());
    }//GEN-LAST:event_languageButtonMouseReleased

    /**
     * Adds one item per string table language to the menu (the toolbar's popup or the View
     * submenu); choosing one sets the preview language.
     */
    private void addLanguageItems(Container menu) {
        // Adds one item per language and marks the active preview language in bold. A click on an
        // item finds the item's position in its parent container and stores that position as
        // PREVIEW_LANGUAGE. This works only because the container holds nothing but these items,
        // in language order. For example, with three languages, clicking the second item writes 1.
        int activeLanguage = StateManager.getInteger(PropertyID.PREVIEW_LANGUAGE);
        
        // This runs each time the popup or the submenu opens, so the items always reflect the
        // current language count and names.
        for (int i = 0; i < StringTable.getLanguageCount(); i++) {
            JMenuItem langItem = new JMenuItem(StringTable.getLanguageName(i));

            // Only the item whose index equals the stored preview language is bolded. If the
            // stored index is at or beyond the language count, no item is bold.
            if (i == activeLanguage) {
                Font fnt = langItem.getFont();
                fnt = fnt.deriveFont(Font.BOLD);
                langItem.setFont(fnt);
            }
            langItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JMenuItem item = (JMenuItem)e.getSource();
                    // An item that has been removed from its menu has no parent, and clicking it
                    // then changes nothing.
                    if (item.getParent() == null) return;

                    Container c = item.getParent();

                    // The index is found by identity comparison against the parent's children, and
                    // not from the loop variable i above, so the handler stays correct wherever
                    // the container comes from, as long as the order holds.
                    for (int i = 0; i < c.getComponentCount(); i++) {
                        if (c.getComponent(i) == item) {
                            StateManager.setInteger(PropertyID.PREVIEW_LANGUAGE, i);
                            return;
                        }
                    }
                }
            });

            menu.add(langItem);
        }
    }

    private void languageButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_languageButtonActionPerformed
    }//GEN-LAST:event_languageButtonActionPerformed

    /**
     * Copies the spinner value into GRID_Y, with the same Integer cast as the X spinner.
     */
    private void gridSpinnerYStateChanged(ChangeEvent evt) {//GEN-FIRST:event_gridSpinnerYStateChanged
        StateManager.setInteger(PropertyID.GRID_Y, (Integer)gridSpinnerY.getValue());
    }//GEN-LAST:event_gridSpinnerYStateChanged

    /**
     * Writes the same INFO_TOGGLED flag as the View menu's Screen Information item, so either
     * control can switch the indicators.
     */
    private void infoToggleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_infoToggleActionPerformed
        StateManager.setBoolean(PropertyID.INFO_TOGGLED, infoToggle.isSelected());
    }//GEN-LAST:event_infoToggleActionPerformed

    /**
     * Menu items and toolbar buttons for new, open and save call the shared helpers fileNew,
     * fileOpen and fileSave, so both paths behave the same.
     */
    private void fileOpenItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileOpenItemActionPerformed
            fileOpen();
    }//GEN-LAST:event_fileOpenItemActionPerformed

    private void filePreferencesItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_filePreferencesItemActionPerformed
        PreferencesWindow win = new PreferencesWindow();
        win.setVisible(true);
    }//GEN-LAST:event_filePreferencesItemActionPerformed

    private void fileNewItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileNewItemActionPerformed
        fileNew();
    }//GEN-LAST:event_fileNewItemActionPerformed

    private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        fileNew();
    }//GEN-LAST:event_newButtonActionPerformed

    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        fileSave();
    }//GEN-LAST:event_saveButtonActionPerformed

    private void openButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openButtonActionPerformed
        fileOpen();
    }//GEN-LAST:event_openButtonActionPerformed

    private void fileSaveItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileSaveItemActionPerformed
        fileSave();
    }//GEN-LAST:event_fileSaveItemActionPerformed

    /**
     * Exit follows the same path as closing the window, through DesignerManager.exit.
     */
    private void fileExitItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileExitItemActionPerformed
            DesignerManager.exit();
    }//GEN-LAST:event_fileExitItemActionPerformed

    /**
     * Save As goes directly to DesignState. There is no toolbar twin for it.
     */
    private void fileSaveAsItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileSaveAsItemActionPerformed
        DesignState.saveAs();
    }//GEN-LAST:event_fileSaveAsItemActionPerformed

    /**
     * Shows the canvas dialog and stores the chosen width and height. The result is read as soon
     * as setVisible returns, and null means the dialog was cancelled and nothing is changed.
     */
    private void canvasSizeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_canvasSizeButtonActionPerformed
        CanvasDialog cnv = new CanvasDialog();
        cnv.setVisible(true);

        Dimension dim = cnv.getResult();
        if (dim == null) return;

        // Width and height are written as two separate StateManager calls, one after the other.
        StateManager.setInteger(PropertyID.CANVAS_WIDTH, dim.width);
        StateManager.setInteger(PropertyID.CANVAS_HEIGHT, dim.height);
    }//GEN-LAST:event_canvasSizeButtonActionPerformed

    /**
     * The toolbar button and the View menu item both ask the screen window to center the active
     * screen.
     */
    private void centerViewButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_centerViewButtonActionPerformed
            DesignerManager.getScreenWindow().centerActiveScreen();
    }//GEN-LAST:event_centerViewButtonActionPerformed

    private void centerViewItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_centerViewItemActionPerformed
            DesignerManager.getScreenWindow().centerActiveScreen();
    }//GEN-LAST:event_centerViewItemActionPerformed

    /**
     * Reads the level and writes it plus one. Nothing here checks MAX_ZOOM. _updateToolBar
     * disables this button at level 4, so from level 3 one click gives 4 and then the button turns
     * off.
     */
    private void zoomInButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomInButtonActionPerformed
        int zoom_level = StateManager.getInteger(PropertyID.ZOOM_LEVEL);
        StateManager.setInteger(PropertyID.ZOOM_LEVEL, zoom_level + 1);
    }//GEN-LAST:event_zoomInButtonActionPerformed

    /**
     * Writes the level minus one. _updateToolBar disables this control at level 1, and the View
     * menu item shares this handler.
     */
    private void zoomOutButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_zoomOutButtonActionPerformed
        int zoom_level = StateManager.getInteger(PropertyID.ZOOM_LEVEL);
        StateManager.setInteger(PropertyID.ZOOM_LEVEL, zoom_level - 1);
    }//GEN-LAST:event_zoomOutButtonActionPerformed

    private void resetZoomButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetZoomButtonActionPerformed
    }//GEN-LAST:event_resetZoomButtonActionPerformed

    /**
     * Aligns every selected object that can be transformed. Other selected objects are skipped.
     * The objects are gathered into a separate list first, so the aligning loop does not walk the
     * selection collection itself.
     */
    private void alignLeftButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alignLeftButtonActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignLeft();
        }
    }//GEN-LAST:event_alignLeftButtonActionPerformed

    /**
     * Center alignment over the transformable part of the selection, using the same
     * gather-then-apply steps as the other alignment handlers.
     */
    private void alignCenterButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alignCenterButtonActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignCenter();
        }
    }//GEN-LAST:event_alignCenterButtonActionPerformed

    /**
     * Right alignment. The selected objects that are TransformSceneObject are copied into a list
     * first, and alignRight is then called on each one.
     */
    private void alignRightButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alignRightButtonActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignRight();
        }
    }//GEN-LAST:event_alignRightButtonActionPerformed

    /**
     * Top alignment. The filter and order are the same as for left alignment, and only the method
     * called on each object differs.
     */
    private void alignTopButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alignTopButtonActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignTop();
        }
    }//GEN-LAST:event_alignTopButtonActionPerformed

    /**
     * Middle alignment. Selected objects that are not TransformSceneObject are left untouched.
     */
    private void alignMiddleButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alignMiddleButtonActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignMiddle();
        }
    }//GEN-LAST:event_alignMiddleButtonActionPerformed

    /**
     * Bottom alignment. An empty selection yields an empty list, and nothing happens.
     */
    private void alignBottomButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_alignBottomButtonActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignBottom();
        }
    }//GEN-LAST:event_alignBottomButtonActionPerformed

    /**
     * The Edit menu alignment items repeat the toolbar handlers step for step. A change to the
     * alignment behavior has to be made in both places.
     */
    private void editAlignLeftItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editAlignLeftItemActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignLeft();
        }
    }//GEN-LAST:event_editAlignLeftItemActionPerformed

    /**
     * Menu counterpart of alignCenterButtonActionPerformed. It has the same filtering and
     * ordering.
     */
    private void editAlignCenterItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editAlignCenterItemActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignCenter();
        }
    }//GEN-LAST:event_editAlignCenterItemActionPerformed

    /**
     * Menu counterpart of alignRightButtonActionPerformed.
     */
    private void editAlignRightItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editAlignRightItemActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignRight();
        }
    }//GEN-LAST:event_editAlignRightItemActionPerformed

    /**
     * Menu counterpart of alignTopButtonActionPerformed.
     */
    private void editAlignTopItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editAlignTopItemActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignTop();
        }
    }//GEN-LAST:event_editAlignTopItemActionPerformed

    /**
     * Menu counterpart of alignMiddleButtonActionPerformed.
     */
    private void editAlignMiddleItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editAlignMiddleItemActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignMiddle();
        }
    }//GEN-LAST:event_editAlignMiddleItemActionPerformed

    /**
     * Menu counterpart of alignBottomButtonActionPerformed.
     */
    private void editAlignBottomItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editAlignBottomItemActionPerformed

        List<TransformSceneObject> transObjs = new ArrayList<>();

        for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
            if (obj instanceof TransformSceneObject) {
                transObjs.add((TransformSceneObject)obj);
            }
        }

        for (TransformSceneObject transObj : transObjs) {
            transObj.alignBottom();
        }
    }//GEN-LAST:event_editAlignBottomItemActionPerformed

    /**
     * Rebuilds the default dock grid and moves every asset panel back to the frame's center.
     */
    private void windowResetDockItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_windowResetDockItemActionPerformed
        resetMainDockAreas();
    }//GEN-LAST:event_windowResetDockItemActionPerformed

    /**
     * The status bar button switches between console and screen designer. The Window menu item
     * below only brings the console up.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        toggleConsoleWindow();
    }//GEN-LAST:event_jButton6ActionPerformed

    private void windowConsoleItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_windowConsoleItemActionPerformed
        showConsoleWindow();
    }//GEN-LAST:event_windowConsoleItemActionPerformed

    /**
     * Each asset or tool menu item opens its panel through showWindow. The panel objects are
     * created once in the constructor and reused.
     */
    private void assetMemoryLocationItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_assetMemoryLocationItemActionPerformed
        memoryPanel.showWindow();
    }//GEN-LAST:event_assetMemoryLocationItemActionPerformed

    private void assetFontItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_assetFontItemActionPerformed
        fontFrame.showWindow();
    }//GEN-LAST:event_assetFontItemActionPerformed

    private void assetBinaryItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_assetBinaryItemActionPerformed
        binaryFrame.showWindow();
    }//GEN-LAST:event_assetBinaryItemActionPerformed

    private void assetImageItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_assetImageItemActionPerformed
    imageFrame.showWindow();    
}//GEN-LAST:event_assetImageItemActionPerformed

    private void assetStringTableItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_assetStringTableItemActionPerformed
    stringTableFrame.showWindow();
}//GEN-LAST:event_assetStringTableItemActionPerformed

    private void assetStringMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_assetStringMenuActionPerformed
    stringAssetFrame.showWindow();
}//GEN-LAST:event_assetStringMenuActionPerformed

    /**
     * This handler opens the global palette panel. Its menu item starts disabled in
     * initComponents.
     */
    private void toolsPaletteItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_toolsPaletteItemActionPerformed
        paletteFrame.showWindow();
}//GEN-LAST:event_toolsPaletteItemActionPerformed

    private void toolsEventItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_toolsEventItemActionPerformed
        eventFrame.showWindow();
    }//GEN-LAST:event_toolsEventItemActionPerformed

    private void editCopySelectedItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editCopySelectedItemActionPerformed
        SceneClipboard.copySelectedItems();
    }//GEN-LAST:event_editCopySelectedItemActionPerformed

    private void editCutSelectedItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editCutSelectedItemActionPerformed
        SceneClipboard.cutSelectedItems();
    }//GEN-LAST:event_editCutSelectedItemActionPerformed

    private void editPasteSelectedItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editPasteSelectedItemActionPerformed
        SceneClipboard.pasteWidgets();
    }//GEN-LAST:event_editPasteSelectedItemActionPerformed

    private void fileImportItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileImportItemActionPerformed
        DesignerManager.importCommand();
    }//GEN-LAST:event_fileImportItemActionPerformed

    private void fileExportItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileExportItemActionPerformed
        DesignerManager.exportCommand();
    }//GEN-LAST:event_fileExportItemActionPerformed

    private void editUndoItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editUndoItemActionPerformed
        DesignerManager.getHistory().undo();
    }//GEN-LAST:event_editUndoItemActionPerformed

    private void editRedoItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editRedoItemActionPerformed
        DesignerManager.getHistory().redo();
    }//GEN-LAST:event_editRedoItemActionPerformed

    /**
     * This handler opens the heap panel. Its menu item starts disabled in initComponents.
     */
    private void toolsHeapItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_toolsHeapItemActionPerformed
        heapFrame.showWindow();
    }//GEN-LAST:event_toolsHeapItemActionPerformed

    /**
     * Writes the same flag as the toolbar info toggle.
     */
    private void viewScreenInfoItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewScreenInfoItemActionPerformed
        StateManager.setBoolean(PropertyID.INFO_TOGGLED, viewScreenInfoItem.isSelected());
    }//GEN-LAST:event_viewScreenInfoItemActionPerformed

    private void assetMemoryOrganizerItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_assetMemoryOrganizerItemActionPerformed
    }//GEN-LAST:event_assetMemoryOrganizerItemActionPerformed

    /**
     * A new settings window is created and shown on each click.
     */
    private void projectSettingsItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_projectSettingsItemActionPerformed
        ProjectSettingsWindow win = new ProjectSettingsWindow();
        win.setVisible(true);        
    }//GEN-LAST:event_projectSettingsItemActionPerformed

    /**
     * Runs the code generator. Harmony mode is switched on only when DesignerManager reports IDE
     * mode. Any exception is reported as a user-level error with a fixed message and then printed
     * through Log.
     */
    private void generateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_generateButtonActionPerformed
        SilentGenerator gen = new SilentGenerator();
        gen.setHarmonyMode(DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE);
        
        try {
            gen.generate();
        }
        
        catch (Exception ex) {
            Log.write("Graphics Composer Code Generator", Log.Severity.Error, Log.Level.USER,
                "An error occured while generating the code for this design.");
            Log.printException(ex);
        }        
    }//GEN-LAST:event_generateButtonActionPerformed

    /**
     * Uses the same generator setup as the toolbar button. An exception thrown here is caught and
     * dropped, and not written to the log.
     */
    private void fileGenerateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileGenerateActionPerformed
        SilentGenerator gen = new SilentGenerator();
        gen.setHarmonyMode (DesignerManager.getApplicationMode() == DesignerManager.ApplicationMode.IDE);
        
        try {
            gen.generate();
        } catch (Exception e) {}
              
    }//GEN-LAST:event_fileGenerateActionPerformed

    /**
     * For each action definition offered by the target widget's factory, this builds an action
     * template and adds it to wgt's "PressedEvent". The named object must exist and be a Widget. A
     * definition named Show on target ButtonWidget0 would produce an action named "Show
     * (ButtonWidget0)".
     */
    private void generateTestActions(Widget wgt, String targetName) {
        Widget target = (Widget)SceneManager.findObject(targetName);
        
        UIActionMap map = target.getFactory().getActionDefinitions();
        
        for (String id : map.getDefinitionIDs()) {
            UIActionDefinition def = map.getDefinition(id);
            PropertyModel model = def.generatePropertyModel();
            
            // Dynamically generate the properties object
            JSONObject propertiesObj = new JSONObject();            
            try {
                // The property model writes its values into the empty object. An exception here is
                // ignored, and processing goes on with whatever was written.
                model.writeData(propertiesObj);
            }
            catch (Exception e) {}
            
            // Only the nested "properties" object is kept. With org.json, getJSONObject throws
            // when that key is missing, for example when writeData failed before adding it.
            propertiesObj = propertiesObj.getJSONObject("properties");
            
            String actionName = def.name + " (" + target.getName() + ")";
            
            // The template records the target's name and type, the definition id and the active
            // screen's name, so there must be an active screen when this runs.
            UIActionTemplate at = new UIActionTemplate(actionName, target.getName(), target.getType(), 
                def.id, SceneManager.getActiveScreen().getName(), propertiesObj);
            
            wgt.getEventByName("PressedEvent").addAction(at);
        }
    }
    
    /**
     * Same steps as the Widget version, but each template is added to the macro instead of to a
     * widget event.
     */
    private void generateTestActions(UIMacro macro, String targetName) {
        Widget target = (Widget)SceneManager.findObject(targetName);
        
        UIActionMap map = target.getFactory().getActionDefinitions();
        
        for (String id : map.getDefinitionIDs()) {
            UIActionDefinition def = map.getDefinition(id);
            PropertyModel model = def.generatePropertyModel();
            
            // Dynamically generate the properties object
            JSONObject propertiesObj = new JSONObject();            
            try {
                model.writeData(propertiesObj);
            }
            catch (Exception e) {}
            
            propertiesObj = propertiesObj.getJSONObject("properties");
            
            String actionName = def.name + " (" + target.getName() + ")";
            
            UIActionTemplate at = new UIActionTemplate(actionName, target.getName(), target.getType(), 
                def.id, SceneManager.getActiveScreen().getName(), propertiesObj);
            
            macro.addAction(at);
        }
    }
    
    /**
     * Builds a macro named "Test_Macro" on the screen named "Screen0" and fills it with every
     * action of each widget in the fixed list. The screen and each named widget must exist. An
     * exception from addMacro is ignored, and the actions are still added to the macro object.
     */
    private void testButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_testButtonActionPerformed
        Screen target = SceneManager.getScreenByName("Screen0");
        
        UIMacro macro = new UIMacro(target, "Test_Macro");
        
        try {
            target.addMacro(macro);
        } catch (Exception e) {}
        
        generateTestActions(macro, "ArcWidget0");
        generateTestActions(macro, "BarGraphWidget0");
        generateTestActions(macro, "ButtonWidget0");
        generateTestActions(macro, "CheckBoxWidget0");
        generateTestActions(macro, "CircleWidget0");
        generateTestActions(macro, "CircularGaugeWidget0");
        generateTestActions(macro, "CircularSliderWidget0");
        generateTestActions(macro, "DrawSurfaceWidget0");
        generateTestActions(macro, "GradientWidget0");
        generateTestActions(macro, "GroupBoxWidget0");
        generateTestActions(macro, "ImageWidget0");
        generateTestActions(macro, "ImageSequenceWidget0");
        generateTestActions(macro, "KeyPadWidget0");
        generateTestActions(macro, "LabelWidget0");
        generateTestActions(macro, "LineWidget0");
        generateTestActions(macro, "LineGraphWidget0");
        generateTestActions(macro, "ListWidget0");
        generateTestActions(macro, "ListWheelWidget0");
        generateTestActions(macro, "PanelWidget0");
        generateTestActions(macro, "PieChartWidget0");
        generateTestActions(macro, "ProgressBarWidget0");
        generateTestActions(macro, "RadioButtonWidget0");
        generateTestActions(macro, "RectangleWidget0");
        generateTestActions(macro, "ScrollBarWidget0");
        generateTestActions(macro, "SliderWidget0");
        generateTestActions(macro, "TextFieldWidget0");
        generateTestActions(macro, "TouchTestWidget0");
        generateTestActions(macro, "WindowWidget0");
    }//GEN-LAST:event_testButtonActionPerformed

    /**
     * Tears down the window in an order that matters. The handler is removed first, so no event
     * reaches widgets that are being torn down. The window listener is removed next.
     * saveWindowState then runs while the control still exists, because it calls writeXML. Only
     * after that is the control destroyed and cleared and the frame disposed.
     */
    public void shutdown() {
        EventManager.removeHandler(this);
        fontFrame.destroy();
        paletteFrame.destroy();

        removeWindowListener(winListener);
        saveWindowState();
        control.destroy(); 
        control = null;
        removeAll();
        dispose();
    }

    /**
     * Returns null after shutdown has run.
     */
    public CControl getControl() {
        return control;
    }

    private void disableCoreWarning() {
        DockController.disableCoreWarning();
    }

    /**
     * Sends a close request to DesignerManager.exit. With DO_NOTHING_ON_CLOSE, the frame stays
     * open unless that call closes or disposes it.
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    private void initWindowListener() {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        winListener = new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                DesignerManager.exit();
            }

            @Override
            public void windowClosed(WindowEvent e) { }
        };

        addWindowListener(winListener);
    }

    /**
     * Shows text in the status label until setStatusText is called again or clearStatusText
     * empties it.
     */
    public void setStatusText(String text) {
        statusBar.setText(text);
    }

    public void clearStatusText() {
        statusBar.setText("");
    }

    /**
     * Copies every toolbar-related flag from StateManager onto the toolbar and its menu twins. It
     * runs on dirty, loaded and changed state events. Save in the File menu follows the dirty
     * state. The toolbar save button is not touched here.
     */
    private void _updateToolBar() {
        fileSaveItem.setEnabled(StateManager.getDirtyState());

        snapToggle.setEnabled(StateManager.getBoolean(PropertyID.SNAP_ENABLED));
        snapToggle.setSelected(StateManager.getBoolean(PropertyID.SNAP_TOGGLED));

        gridToggle.setEnabled(StateManager.getBoolean(PropertyID.GRID_ENABLED));
        gridToggle.setSelected(StateManager.getBoolean(PropertyID.GRID_TOGGLED));

        // Visibility follows the grid toggle's new selected state, the same rule
        // gridToggleActionPerformed applies on a click.
        gridSpinnerX.setVisible(gridToggle.isSelected());
        gridSpinnerX.setValue(StateManager.getInteger(PropertyID.GRID_X));

        gridSpinnerY.setVisible(gridToggle.isSelected());
        gridSpinnerY.setValue(StateManager.getInteger(PropertyID.GRID_Y));

        gridColorButton.setVisible(gridToggle.isSelected());
        // Built without the alpha flag, so the swatch shows only the color's RGB part. The swatch
        // image is opaque RGB in any case.
        updateColorButton((new Color(StateManager.getInteger(PropertyID.GRID_COLOR))));

        cutButton.setEnabled(StateManager.getBoolean(PropertyID.CUT_ENABLED));
        copyButton.setEnabled(StateManager.getBoolean(PropertyID.COPY_ENABLED));
        pasteButton.setEnabled(StateManager.getBoolean(PropertyID.PASTE_ENABLED));

        editCutSelectedItem.setEnabled(StateManager.getBoolean(PropertyID.CUT_ENABLED));
        editCopySelectedItem.setEnabled(StateManager.getBoolean(PropertyID.COPY_ENABLED));
        editPasteSelectedItem.setEnabled(StateManager.getBoolean(PropertyID.PASTE_ENABLED));

        undoButton.setEnabled(StateManager.getBoolean(PropertyID.UNDO_ENABLED));
        redoButton.setEnabled(StateManager.getBoolean(PropertyID.REDO_ENABLED));

        editUndoItem.setEnabled(StateManager.getBoolean(PropertyID.UNDO_ENABLED));
        editRedoItem.setEnabled(StateManager.getBoolean(PropertyID.REDO_ENABLED));

        clipToggle.setEnabled(StateManager.getBoolean(PropertyID.CLIP_ENABLED));
        clipToggle.setSelected(StateManager.getBoolean(PropertyID.CLIP_TOGGLED));

        infoToggle.setEnabled(StateManager.getBoolean(PropertyID.INFO_ENABLED));
        infoToggle.setSelected(StateManager.getBoolean(PropertyID.INFO_TOGGLED));

        viewScreenInfoItem.setEnabled(StateManager.getBoolean(PropertyID.INFO_ENABLED));
        viewScreenInfoItem.setSelected(StateManager.getBoolean(PropertyID.INFO_TOGGLED));

        viewSnapItem.setEnabled(StateManager.getBoolean(PropertyID.SNAP_ENABLED));
        viewSnapItem.setSelected(StateManager.getBoolean(PropertyID.SNAP_TOGGLED));
        viewGridItem.setEnabled(StateManager.getBoolean(PropertyID.GRID_ENABLED));
        viewGridItem.setSelected(StateManager.getBoolean(PropertyID.GRID_TOGGLED));
        viewClipItem.setEnabled(StateManager.getBoolean(PropertyID.CLIP_ENABLED));
        viewClipItem.setSelected(StateManager.getBoolean(PropertyID.CLIP_TOGGLED));

        // Zoom
        int zoom_level = StateManager.getInteger(PropertyID.ZOOM_LEVEL);
        // At level 1 only zoom in is enabled, at 2 and 3 both are, and at 4 only zoom out is.
        zoomInButton.setEnabled(zoom_level < MAX_ZOOM);
        zoomOutButton.setEnabled(zoom_level > MIN_ZOOM);
        viewZoomInItem.setEnabled(zoom_level < MAX_ZOOM);
        viewZoomOutItem.setEnabled(zoom_level > MIN_ZOOM);

        // Turns the level into a percentage by text concatenation: level 3 gives "300%". This
        // matches level × 100 for whole levels.
        String zoomString = zoom_level + "00%";
        zoomLabel.setText(zoomString);

        // Alignment
        boolean alignButton = !SelectionManager.getSelectedObjects().isEmpty();
        
        if (!SelectionManager.getSelectedObjects().isEmpty()) {
            for (SelectableSceneObject obj : SelectionManager.getSelectedObjects()) {
                if (obj instanceof Layer) {
                    alignButton = false;
                }
            }
        }
        
        alignLeftButton.setEnabled(alignButton);
        alignCenterButton.setEnabled(alignButton);
        alignRightButton.setEnabled(alignButton);
        alignTopButton.setEnabled(alignButton);
        alignMiddleButton.setEnabled(alignButton);
        alignBottomButton.setEnabled(alignButton);

        editAlignLeftItem.setEnabled(alignButton);
        editAlignCenterItem.setEnabled(alignButton);
        editAlignRightItem.setEnabled(alignButton);
        editAlignTopItem.setEnabled(alignButton);
        editAlignMiddleItem.setEnabled(alignButton);
        editAlignBottomItem.setEnabled(alignButton);
    }

    /**
     * Builds the title from the fixed application name, the current archive name and the dirty
     * mark. With archive "demo" and unsaved changes, the result is the fixed name, then " - demo",
     * then "*". A null or empty archive name leaves only the fixed name and the possible "*".
     */
    void updateTitle() {
        String appName = DataManager.getCurrentArchive();
        String title;

        if (appName == null || appName.isEmpty()) title = "MPLAB Harmony Graphics Composer (Legato)";
        else title = "MPLAB Harmony Graphics Composer (Legato) - " + appName;

        if (StateManager.getDirtyState()) {
            title += "*";
        }

        this.setTitle(title);
    }

    /**
     * Draws an 18 by 18 swatch for the grid color button. fillRect with width 17 covers pixels 0
     * to 16. drawRect with width 17 then outlines pixels 0 to 17, so the dark gray border runs
     * along the image's outer edge.
     */
    void updateColorButton(Color clr) {
        BufferedImage img = new BufferedImage(18, 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = (Graphics2D)img.getGraphics();

        g2.setColor(clr);
        g2.fillRect(0, 0, 17, 17);
        g2.setColor(Color.darkGray);
        g2.drawRect(0, 0, 17, 17);

        ImageIcon icon = new ImageIcon(img);
        gridColorButton.setIcon(icon);
    }

    /**
     * Starts a new design. Any exception from DesignState is caught here and dropped.
     */
    private void fileNew() {
            try {
                DesignState.newDesign();
            } catch (Exception e) {
            }
    }

    /**
     * Shared by the Open menu item and the toolbar button.
     */
    private void fileOpen() {
        DesignState.open();
    }

    /**
     * Shared by the Save menu item and the toolbar button.
     */
    private void fileSave() {
        DesignState.save();
    }
    
    /**
     * Lays out the default docks on a 10 by 10 grid. The left column is 2 wide: tree in rows 0–3,
     * screens in rows 4–6, schemes in rows 7–9. The screen designer takes 6 columns over all 10
     * rows. The right column holds the toolbox in rows 0–3 and properties in rows 4–9. The widths
     * add up to 2+6+2=10.
     */
    public void resetMainDockAreas() {
        final CGrid grid = new CGrid(control);
        grid.add(0, 0, 2, 4, treeDock);
        grid.add(0, 4, 2, 3, screenManagerDock);
        grid.add(0, 7, 2, 3, schemeManagerDock);
        grid.add(2, 0, 6, 10, screenDock);
        grid.add(8, 0, 2, 4, toolboxDock);
        grid.add(8, 4, 2, 6, propertiesDock);

        // deploy replaces whatever layout the content area held, so a layout loaded earlier is
        // discarded.
        control.getContentArea().deploy(grid);
        control.addDockable(consoleDock);
        // The console is added to the control separately and sent to the minimized area on the
        // south edge, not into the grid.
        consoleDock.setLocation(CLocation.base().minimalSouth());
        consoleDock.setVisible(true);
        

        int x = this.getX();
        int y = this.getY();
        int width = this.getWidth();
        int height = this.getHeight();

        // Each panel is reset around the frame's center point, using integer division. A frame at
        // (100, 50) with size 1200 by 900 gives a center of (700, 500).
        int centerX = x + (width / 2);
        int centerY = y + (height / 2);

        memoryPanel.reset(centerX, centerY);        
        imageFrame.reset(centerX, centerY);
        fontFrame.reset(centerX, centerY);
        stringTableFrame.reset(centerX, centerY);
        stringAssetFrame.reset(centerX, centerY);
        binaryFrame.reset(centerX, centerY);
        paletteFrame.reset(centerX, centerY);
        heapFrame.reset(centerX, centerY);
        eventFrame.reset(centerX, centerY);
   }

    /**
     * Saves the frame's position, size and maximized flag to Options, and then asks each panel to
     * store its own state.
     */
    private void storeWindowState() {
        // Position and size are saved only in the normal state, so the stored values remain the
        // restore bounds while the frame is maximized or iconified.
        if (this.getExtendedState() == JFrame.NORMAL) {
            Options.set("WINDOW_X", String.valueOf(this.getX()));
            Options.set("WINDOW_Y", String.valueOf(this.getY()));
            Options.set("WINDOW_WIDTH", String.valueOf(this.getWidth()));
            Options.set("WINDOW_HEIGHT", String.valueOf(this.getHeight()));
        }

        // The flag is true only for an exact MAXIMIZED_BOTH. A combined state, such as maximized
        // plus iconified, stores false.
        if (this.getExtendedState() == (JFrame.MAXIMIZED_BOTH)) Options.set("WINDOW_MAXIMIZED", String.valueOf(true));
        else Options.set("WINDOW_MAXIMIZED", String.valueOf(false));

        memoryPanel.store();
        imageFrame.store();
        fontFrame.store();
        stringTableFrame.store();
        stringAssetFrame.store();
        binaryFrame.store();
        paletteFrame.store();
        heapFrame.store();
        eventFrame.store();
    }

    /**
     * Writes the geometry to Options and then the dock layout to the XML file. mkdir creates the
     * folder when needed and does nothing when it already exists. An IOException from writeXML is
     * ignored, and the layout file is then simply not updated.
     */
    public void saveWindowState() {
        storeWindowState();
    
        String home = System.getProperty("user.home");
        File mhc = new File(home + File.separator + ".mhgc");
        mhc.mkdir();
        
        File cfg = new File(home + File.separator + ".mhgc" + File.separator + WIN_LAYOUT);
        try {
            control.writeXML(cfg);
        } catch (IOException e) {
        }
        
    }

    /**
     * Restores window geometry, dock layout and panel state, in that order.
     */
    public void loadWindowState() {
        // A missing WINDOW_WIDTH means first use. The frame is then set to 1200 by 900 and
        // centered on the default screen: on a 1920 by 1080 display it goes to (360, 90).
        if (Options.get("WINDOW_WIDTH") == null) {
            GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            int width = gd.getDisplayMode().getWidth();
            int height = gd.getDisplayMode().getHeight();

            setSize(1200, 900);
            Point pos = new Point((width / 2) - (this.getWidth() / 2), (height / 2) - (this.getHeight() / 2));
            setLocation(pos);
        } else {
            String x = Options.get("WINDOW_X");
            String y = Options.get("WINDOW_Y");
            String width = Options.get("WINDOW_WIDTH");
            String height = Options.get("WINDOW_HEIGHT");

            // The four geometry keys are read together because storeWindowState writes them
            // together. Integer.valueOf throws NumberFormatException if any of them is absent or
            // not a number.
            this.setLocation(new Point(Integer.valueOf(x),Integer.valueOf(y)));
            this.setSize(Integer.valueOf(width),Integer.valueOf(height));

            String maximized = Options.get("WINDOW_MAXIMIZED");

            // Maximizing comes after setLocation and setSize, so the stored normal bounds become
            // the frame's restore bounds.
            if (maximized != null && maximized.equals("true")) {
                setExtendedState(JFrame.MAXIMIZED_BOTH);
            }                
        }
        
        String home = System.getProperty("user.home");
        File mhc = new File(home + File.separator + ".mhgc");
        mhc.mkdir();
        
        File cfg = new File(home + File.separator + ".mhgc" + File.separator + WIN_LAYOUT);
        try {
            // The stored XML layout replaces the default grid deployed earlier. A missing or
            // unreadable file raises an IOException, which is ignored, and the default layout then
            // stays.
            control.readXML(cfg);
        } catch (IOException e) {
        }
        
        memoryPanel.load();
        imageFrame.load();
        fontFrame.load();
        stringTableFrame.load();
        stringAssetFrame.load();
        binaryFrame.load();
        paletteFrame.load();
        heapFrame.load();
        eventFrame.load();
    }

    /**
     * If the console has dropped out of the layout, it is re-added and minimized to the south
     * edge. After that, a console that is not on screen is brought to the front. Otherwise the
     * screen designer is brought forward, so repeated clicks alternate between the two.
     */
    private void toggleConsoleWindow() {
        if (!consoleDock.isVisible()) {
            control.addDockable(consoleDock);
            consoleDock.setLocation(CLocation.base().minimalSouth());
            consoleDock.setVisible(true);        
        }
        if (!consoleDock.isShowing()) consoleDock.toFront();
        else screenDock.toFront();
    }
    
    /**
     * Like toggleConsoleWindow, but it only brings the console forward and never switches back to
     * the screen designer.
     */
    public void showConsoleWindow() {
        if (!consoleDock.isVisible()) {
            control.addDockable(consoleDock);
            consoleDock.setLocation(CLocation.base().minimalSouth());
            consoleDock.setVisible(true);        
        }
        if (!consoleDock.isShowing()) consoleDock.toFront();
    }

    /**
     * Gives other code access to the panel created in the constructor. The same object is returned
     * on every call.
     */
    public ImageAssetPanel getImageAssetPanel() {
        return imageFrame;
    }
    
    public StringAssetPanel getStringAssetPanel() {
        return stringAssetFrame;
    }
    
    public FontAssetPanel getFontAssetPanel() {
        return fontFrame;
    }
    
    public BinaryAssetPanel getBinaryAssetPanel() {
        return binaryFrame;
    }

    /**
     * The simple class name, "MainWindow", identifies this handler to EventManager.
     */
    @Override
    public String getHandlerName() {
        return this.getClass().getSimpleName();
    }
    
    /**
     * The event types this handler receives. Each type has its own branch in handleEvent, so a new
     * type added here needs a branch there as well.
     */
    Class<?>[] FILTER = {
        DirtyStateChangedEvent.class,
        StateLoadedEvent.class,
        StateChangedEvent.class,

        ScreenRenamedEvent.class,
        ScreenActiveChangedEvent.class,
        ScreenVisibilityChangedEvent.class,

        ObjectSelectedEvent.class,
        ObjectsDeselectedEvent.class,

        SceneClipboard.ListChangedEvent.class,
        PositionUpdatedEvent.class,
        PositionValidEvent.class
    };
    
    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    /**
     * Sends each event type to its own update. Dirty changes refresh both the toolbar and the
     * title. Loaded and changed states refresh the toolbar only. The three screen events rename
     * the designer dock. Selection and clipboard events write the enable flags into StateManager,
     * and the buttons follow when _updateToolBar next runs. Cursor events update or blank the
     * coordinate labels.
     */
    @Override
    public void handleEvent(Event evt) throws Exception {
        if (evt instanceof DirtyStateChangedEvent) {
            _updateToolBar();
            updateTitle();
        }

        else if (evt instanceof StateLoadedEvent || evt instanceof StateChangedEvent) {
            _updateToolBar();
        }

        else if (evt instanceof ScreenRenamedEvent) {
            Screen scr = SceneManager.getActiveScreen();

            // With no active screen the dock shows its plain title. Otherwise the screen's name is
            // appended, for example "Screen Designer - Screen0".
            if (scr == null) screenDock.setTitleText("Screen Designer");
            else screenDock.setTitleText("Screen Designer - " + scr.getName());
        }

        else if (evt instanceof ScreenActiveChangedEvent) {
            Screen scr = SceneManager.getActiveScreen();

            if (scr == null) screenDock.setTitleText("Screen Designer");
            else screenDock.setTitleText("Screen Designer - " + scr.getName());
        }

        else if (evt instanceof ScreenVisibilityChangedEvent) {
            Screen scr = SceneManager.getActiveScreen();

            if (scr == null) screenDock.setTitleText("Screen Designer");
            else screenDock.setTitleText("Screen Designer - " + scr.getName());
        }

        else if (evt instanceof ObjectSelectedEvent) {
            // Any selection turns cut and copy on. They stay on until an ObjectsDeselectedEvent
            // arrives.
            StateManager.setBoolean(PropertyID.CUT_ENABLED, true);
            StateManager.setBoolean(PropertyID.COPY_ENABLED, true);
        }

        else if (evt instanceof ObjectsDeselectedEvent) {
            StateManager.setBoolean(PropertyID.CUT_ENABLED, false);
            StateManager.setBoolean(PropertyID.COPY_ENABLED, false);
        }

        else if (evt instanceof SceneClipboard.ListChangedEvent) {
            SceneClipboard.ListChangedEvent event = (SceneClipboard.ListChangedEvent)evt;
            // Paste is enabled exactly when the clipboard's object list is not empty.
            StateManager.setBoolean(PropertyID.PASTE_ENABLED, !event.objects.isEmpty());
        }

        else if (evt instanceof PositionUpdatedEvent) {
            PositionUpdatedEvent curEvt = (PositionUpdatedEvent)evt;

            // A null point means the cursor has no valid position, so both labels are blanked and
            // the method returns.
            if (curEvt.point == null) {
                xValue.setText("");
                yValue.setText("");
                return;
            }

            xValue.setText(String.valueOf(curEvt.point.x));
            yValue.setText(String.valueOf(curEvt.point.y));
        }

        else if (evt instanceof PositionValidEvent) {
            // This event blanks the labels whatever it carries. Only a PositionUpdatedEvent with a
            // point fills them again.
            xValue.setText("");
            yValue.setText("");
        }
    }

    /**
     * A stretchable spacer that pushes the coordinate panel and zoom label to the toolbar's right
     * end.
     */
    private Box.Filler filler1;
    private javax.swing.JButton alignBottomButton;
    private javax.swing.JButton alignCenterButton;
    private javax.swing.JButton alignLeftButton;
    private javax.swing.JButton alignMiddleButton;
    private javax.swing.JButton alignRightButton;
    private javax.swing.JPopupMenu.Separator alignSeparator;
    private javax.swing.JToolBar.Separator alignToolSeparator;
    private javax.swing.JToolBar.Separator alignToolSeparator2;
    private javax.swing.JButton alignTopButton;
    private javax.swing.JMenuItem assetBinaryItem;
    private javax.swing.JMenuItem assetFontItem;
    private javax.swing.JMenuItem assetImageItem;
    private javax.swing.JMenuItem assetMemoryLocationItem;
    private javax.swing.JMenuItem assetMemoryOrganizerItem;
    private javax.swing.JMenu assetMenu;
    private javax.swing.JMenuItem assetStringMenu;
    private javax.swing.JMenuItem assetStringTableItem;
    private javax.swing.JButton canvasSizeButton;
    private javax.swing.JButton centerViewButton;
    private javax.swing.JMenuItem centerViewItem;
    private javax.swing.JToggleButton clipToggle;
    private javax.swing.JPanel coordinatePanel;
    private javax.swing.JButton copyButton;
    private javax.swing.JButton cutButton;
    private javax.swing.JPanel dockArea;
    private javax.swing.JMenuItem editAlignBottomItem;
    private javax.swing.JMenuItem editAlignCenterItem;
    private javax.swing.JMenuItem editAlignLeftItem;
    private javax.swing.JMenuItem editAlignMiddleItem;
    private javax.swing.JMenuItem editAlignRightItem;
    private javax.swing.JMenuItem editAlignTopItem;
    private javax.swing.JMenuItem editCopySelectedItem;
    private javax.swing.JMenuItem editCutSelectedItem;
    private javax.swing.JMenu editMenu;
    private javax.swing.JMenuItem editPasteSelectedItem;
    private javax.swing.JMenuItem editRedoItem;
    private javax.swing.JMenuItem editUndoItem;
    private javax.swing.JMenuItem fileExitItem;
    private javax.swing.JMenuItem fileExportItem;
    private javax.swing.JMenuItem fileGenerate;
    private javax.swing.JMenuItem fileImportItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JMenuItem fileNewItem;
    private javax.swing.JMenuItem fileOpenItem;
    private javax.swing.JMenuItem filePreferencesItem;
    private javax.swing.JMenuItem fileSaveAsItem;
    private javax.swing.JMenuItem fileSaveItem;
    private javax.swing.JButton generateButton;
    private javax.swing.JButton gridColorButton;
    private javax.swing.JSpinner gridSpinnerX;
    private javax.swing.JSpinner gridSpinnerY;
    private javax.swing.JToggleButton gridToggle;
    private javax.swing.JToggleButton infoToggle;
    /**
     * The status bar button that runs toggleConsoleWindow.
     */
    private javax.swing.JButton jButton6;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator10;
    private javax.swing.JPopupMenu.Separator jSeparator11;
    private javax.swing.JPopupMenu.Separator jSeparator12;
    private javax.swing.JPopupMenu.Separator jSeparator13;
    private javax.swing.JPopupMenu.Separator jSeparator14;
    private javax.swing.JToolBar.Separator jSeparator15;
    private javax.swing.JPopupMenu.Separator jSeparator16;
    private javax.swing.JPopupMenu.Separator jSeparator17;
    private javax.swing.JToolBar.Separator jSeparator18;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator20;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JToolBar.Separator jSeparator4;
    private javax.swing.JToolBar.Separator jSeparator5;
    private javax.swing.JToolBar.Separator jSeparator6;
    private javax.swing.JToolBar.Separator jSeparator7;
    private javax.swing.JToolBar.Separator jSeparator8;
    private javax.swing.JToolBar.Separator jSeparator9;
    private javax.swing.JButton languageButton;
    private javax.swing.JMenu languagePreviewMenu;
    private javax.swing.JMenuBar mainMenuBar;
    private javax.swing.JToolBar mainToolBar;
    private javax.swing.JButton newButton;
    private javax.swing.JButton openButton;
    private javax.swing.JButton pasteButton;
    private javax.swing.JMenu projectMenu;
    private javax.swing.JMenuItem projectSettingsItem;
    private javax.swing.JButton redoButton;
    private javax.swing.JButton resetZoomButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JToolBar.Separator separator1;
    private javax.swing.JToggleButton snapToggle;
    /**
     * The status text label, written only by setStatusText and clearStatusText.
     */
    private javax.swing.JLabel statusBar;
    private javax.swing.JPanel statusPanel;
    private javax.swing.JButton testButton;
    private javax.swing.JMenuItem toolsEventItem;
    private javax.swing.JMenuItem toolsHeapItem;
    private javax.swing.JMenu toolsMenu;
    private javax.swing.JMenuItem toolsPaletteItem;
    private javax.swing.JButton undoButton;
    private javax.swing.JMenuItem viewCanvasItem;
    private javax.swing.JCheckBoxMenuItem viewClipItem;
    private javax.swing.JMenuItem viewGridColorItem;
    private javax.swing.JCheckBoxMenuItem viewGridItem;
    private javax.swing.JMenu viewMenu;
    private javax.swing.JCheckBoxMenuItem viewScreenInfoItem;
    private javax.swing.JCheckBoxMenuItem viewSnapItem;
    private javax.swing.JMenuItem viewZoomInItem;
    private javax.swing.JMenuItem viewZoomOutItem;
    private javax.swing.JMenuItem windowConsoleItem;
    private javax.swing.JMenu windowMenu;
    private javax.swing.JMenuItem windowResetDockItem;
    private javax.swing.JLabel xLabel;
    /**
     * Shows the cursor's x coordinate from PositionUpdatedEvent, and is blank when no position is
     * valid.
     */
    private javax.swing.JLabel xValue;
    private javax.swing.JLabel yLabel;
    private javax.swing.JLabel yValue;
    private javax.swing.JButton zoomInButton;
    private javax.swing.JLabel zoomLabel;
    private javax.swing.JButton zoomOutButton;
    // End of variables declaration//GEN-END:variables
}
