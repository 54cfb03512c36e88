/*
 * Builds a dock with the heap settings editor above a table of byte figures for each screen and
 * widget, and two summary labels under it. The constructor builds the editors from the state,
 * fills the table and then registers for events. refresh recomputes the table and the estimate.
 * updateSummary only rereads the configured size and compares it with the stored estimate. Edits
 * in the settings table reach updateSummary through modelPropertyModified, and a loaded design
 * rebuilds the editors before either update runs. The two sums used for the labels are static and
 * package-visible, so they need no window instance.
 */
package com.microchip.gfx.composer.window;

import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.screen.ScreenEvents;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.state.StateManager.PropertyID;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.common.property.table.PropertyTableCombo;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The heap estimator: edits the library's heap settings (stored in the design state) and sets
 * the heap they configure against an estimate of what the design's screens and widgets take.
 * A persistent screen keeps its widgets once shown, while any other screen frees them when it is
 * hidden, so the estimate is all persistent screens plus the largest other screen. Only screens
 * that are generated count.
 */
public class HeapConfigWindow extends DockWindow implements EventHandler, PropertyModel.Owner {

    // The fixed pools' block sizes in bytes, with the state holding each pool's block count.
    private static final int[] POOL_SIZES = {16, 32, 64, 128, 196, 256};
    /**
     * Runs parallel to POOL_SIZES: index i pairs a block size with the state key of its count.
     * Both getFixedHeapSize and buildSettings walk the two arrays by the same index, so they must
     * keep the same length and order.
     */
    private static final PropertyID[] POOL_IDS = {PropertyID.FIXED_HEAP_SIZE_16, PropertyID.FIXED_HEAP_SIZE_32,
        PropertyID.FIXED_HEAP_SIZE_64, PropertyID.FIXED_HEAP_SIZE_128, PropertyID.FIXED_HEAP_SIZE_196,
        PropertyID.FIXED_HEAP_SIZE_256};

    /**
     * The event classes this handler receives; handleEvent treats a state load on its own and
     * handles every other one alike.
     */
    private static final Class<?>[] FILTER = {StateManager.StateLoadedEvent.class, ScreenEvents.ScreenEvent.class,
        SceneEvents.SceneObjectChildrenAddedEvent.class, SceneEvents.SceneObjectChildrenRemovedEvent.class};

    /**
     * Property editor for the heap settings; buildSettings gives it a fresh model each time it
     * runs.
     */
    private final PropertyTableCombo settingsTable = new PropertyTableCombo();
    /**
     * Replaced on every buildSettings call and handed to the property framework through
     * getPropertyModel.
     */
    private PropertyModel model;
    /**
     * Rows are only ever refilled from scratch by refresh; overriding isCellEditable keeps the
     * JTable from editing them.
     */
    private final DefaultTableModel usageModel = new DefaultTableModel(new Object[]{"Screen", "Object", "Type", "Bytes", "Notes"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JLabel configuredLabel = new JLabel();
    private final JLabel estimateLabel = new JLabel();
    /**
     * Last value from refresh; updateSummary compares against it without recomputing, so it can
     * lag behind the design while the window is hidden.
     */
    private int estimate;

    @Override
    public String getDockID() {
        return "HeapWindow";
    }

    @Override
    public String getWindowName() {
        return "Heap Estimator";
    }

    @Override
    public String getOptionKey() {
        return "HEAP_WINDOW";
    }

    public HeapConfigWindow() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(640, 600));

        JButton refreshButton = new JButton("Refresh");
        refreshButton.setToolTipText("Recalculates the estimate from the current design");
        refreshButton.addActionListener(evt -> refresh());

        JPanel labels = new JPanel(new GridLayout(0, 1));
        labels.add(configuredLabel);
        labels.add(estimateLabel);
        JPanel summary = new JPanel(new BorderLayout(8, 0));
        summary.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        summary.add(labels, BorderLayout.CENTER);
        summary.add(refreshButton, BorderLayout.EAST);

        JTable usageTable = new JTable(usageModel);
        // Sorting changes the view only; usageModel keeps refresh's order of each screen followed
        // by its widgets.
        usageTable.setAutoCreateRowSorter(true);
        JPanel usagePanel = new JPanel(new BorderLayout());
        usagePanel.add(new JScrollPane(usageTable), BorderLayout.CENTER);
        usagePanel.add(summary, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, settingsTable, usagePanel);
        // Extra height is shared equally between the settings and the usage panes.
        split.setResizeWeight(0.5);
        add(split, BorderLayout.CENTER);

        // The editors and the table are ready before the handler is registered, so an event
        // arriving afterwards finds both in place.
        buildSettings();
        refresh();
        EventManager.addHandler(this);
    }

    @Override
    public void showWindow() {
        // The estimate is not kept current while the window is hidden, so it is recomputed just
        // before the dock appears.
        refresh();
        super.showWindow();
    }

    /**
     * The heap the settings configure, in bytes: the variable heap plus, when enabled, every
     * fixed pool's block count times its block size.
     */
    static int getConfiguredHeapSize() {
        // Example: a variable heap of 20000 with pools enabled and counts of 10 at 16 bytes and 4
        // at 64 bytes gives 20000 + 160 + 256 = 20416. With pools disabled the counts are ignored
        // and the result is 20000.
        int size = StateManager.getInteger(PropertyID.VARIABLE_HEAP_SIZE);
        if (StateManager.getBoolean(PropertyID.ENABLE_FIXED_HEAP)) {
            size += getFixedHeapSize();
        }
        return size;
    }

    private static int getFixedHeapSize() {
        int size = 0;
        for (int i = 0; i < POOL_SIZES.length; i++) {
            size += POOL_SIZES[i] * StateManager.getInteger(POOL_IDS[i]);
        }
        return size;
    }

    /**
     * The bytes a screen takes while shown: the screen's own figure plus each widget in it.
     */
    private static int getScreenMemoryUsage(Screen scr) {
        // The screen's own figure comes first; only descendants that are widgets add bytes, so
        // other scene objects count nothing.
        int size = scr.getMemoryUsage();
        for (SceneObject obj : scr.getDescendents()) {
            if (obj instanceof Widget) {
                size += ((Widget)obj).getMemoryUsage();
            }
        }
        return size;
    }

    /**
     * The heap the design needs at most, in bytes: every generated persistent screen plus the
     * largest generated screen that is not persistent.
     */
    static int getEstimatedHeapUsage() {
        int persistent = 0;
        int largest = 0;
        // Example: persistent screens of 3000 and 1000 bytes and other screens of 5000 and 8000
        // give 4000 + 8000 = 12000. With no screens the estimate is 0.
        for (Screen scr : SceneManager.getEnabledScreenList()) {
            if (scr.getPersistent()) {
                persistent += getScreenMemoryUsage(scr);
            } else {
                largest = Math.max(largest, getScreenMemoryUsage(scr));
            }
        }
        return persistent + largest;
    }

    /**
     * Rebuilds the settings editors, which read the state only when made.
     */
    private void buildSettings() {
        // A new model on each call, so a loaded design's values replace the old editors rather
        // than being merged into them.
        model = new PropertyModel(this, null);

        CategoryNode sizeCat = model.addCategory("memorySizeSettings", "Memory Size Settings");
        IntegerProperty varSize = StateManager.getIntegerPropertyEditor("varSize", "Variable Heap Size", PropertyID.VARIABLE_HEAP_SIZE);
        varSize.setHelpText("Configures the amount of memory, in bytes, dedicated to the internal general memory manager.");
        // The variable heap must be at least 1 byte, while the pool counts below allow 0.
        varSize.setValidator(new IntegerProperty.IntegerValidator(1, Integer.MAX_VALUE));
        sizeCat.addProperty(varSize);

        BooleanProperty bestFit = StateManager.getBooleanPropertyEditor("varFitMode", "Use Best Fit Mode", PropertyID.VARIABLE_HEAP_USE_BEST_FIT);
        bestFit.setHelpText("Makes the general memory manager pick the smallest free block that fits an allocation.");
        sizeCat.addProperty(bestFit);

        final BooleanProperty useFixedHeap = StateManager.getBooleanPropertyEditor("useFixedHeaps", "Use Fixed Memory Pools", PropertyID.ENABLE_FIXED_HEAP);
        useFixedHeap.setHelpText("Configures the internal memory manager to enable efficient fixed-size memory pools in addition to the general memory manager.");
        sizeCat.addProperty(useFixedHeap);

        GroupNode poolGroup = sizeCat.addPropertyGroup("fixedPoolGroup", "Fixed Pool Sizes");
        // The pool counts show only while the fixed-pools switch editor reads true. The dependency
        // reads that editor's value, so it follows the edit as it is made.
        poolGroup.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean)useFixedHeap.getValue();
            }
        });
        for (int i = 0; i < POOL_SIZES.length; i++) {
            // Ids and labels come from the block size; for example, 64 gives the id "fixed64Size"
            // and the label "64 Byte Count".
            IntegerProperty count = StateManager.getIntegerPropertyEditor("fixed" + POOL_SIZES[i] + "Size", POOL_SIZES[i] + " Byte Count", POOL_IDS[i]);
            count.setHelpText("Sets the number of available " + POOL_SIZES[i] + " byte memory slots.");
            count.setValidator(new IntegerProperty.IntegerValidator(0, Integer.MAX_VALUE));
            poolGroup.addProperty(count);
        }

        CategoryNode debugCat = model.addCategory("memoryDebugSettings", "Memory Debug Settings");
        BooleanProperty zeroize = StateManager.getBooleanPropertyEditor("zeroizeMalloc", "Zeroize Allocations", PropertyID.ENABLE_ALLOC_ZEROIZE);
        zeroize.setHelpText("Indicates that all allocations should be zeroed after allocation.  " +
                "Can make code more secure against errors but decreases speed.");
        debugCat.addProperty(zeroize);

        final BooleanProperty debugAllocator = StateManager.getBooleanPropertyEditor("debugAllocator", "Use Debug Allocator", PropertyID.ENABLE_DEBUG_ALLOCATOR);
        debugAllocator.setHelpText("Turns on memory pool debugging features.");
        debugCat.addProperty(debugAllocator);
        // Shared by the tracking and debug-level editors, which show only while the debug
        // allocator editor reads true.
        BaseNode.Dependency debugOn = new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean)debugAllocator.getValue();
            }
        };

        BooleanProperty tracking = StateManager.getBooleanPropertyEditor("debugTracking", "Use Allocation Tracking", PropertyID.ENABLE_ALLOC_TRACKING);
        tracking.setHelpText("Turns on allocation debug information.  This information tracks where allocations " +
                "occur and can help find memory leaks.  Increases memory usage and decreases performance.");
        debugCat.addProperty(tracking).addVisibilityDependency(debugOn);

        ComboProperty varDebugLevel = StateManager.getComboToIntegerPropertyEditor("varDebugLevel", "Variable Heap Debug Level",
                Arrays.asList("0", "1", "2"), PropertyID.VARIABLE_HEAP_DEBUG_LEVEL);
        varDebugLevel.setHelpText("Sets debugging granularity for the variable heap.  " +
                "A higher value means more validation steps and decreased performance.  " +
                "Useful for tracking memory errors.");
        debugCat.addProperty(varDebugLevel).addVisibilityDependency(debugOn);

        BooleanProperty fixedDebug = StateManager.getBooleanPropertyEditor("fixedDebug", "Fixed Heap Debug Mode", PropertyID.FIXED_HEAP_ENABLE_DEBUG);
        fixedDebug.setHelpText("Turns on validation of the fixed heap.  Decreases performance.  Useful for tracking memory errors.");
        SingleNode fixedDebugNode = debugCat.addProperty(fixedDebug);
        // Without fixed pools there is no fixed heap to check.
        fixedDebugNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean)debugAllocator.getValue() && (Boolean)useFixedHeap.getValue();
            }
        });

        // The model is set last, so the table shows the finished tree of categories and groups.
        settingsTable.setModel(model);
    }

    /**
     * Lists every generated screen and its widgets with their bytes, then updates the totals.
     */
    private void refresh() {
        // Clearing first means each refresh lists only the screens and widgets of the current
        // design.
        usageModel.setRowCount(0);
        for (Screen scr : SceneManager.getEnabledScreenList()) {
            // The screen's own row repeats its name in the object column and shows only the
            // screen's own bytes, without its widgets; a persistent screen is marked in the notes.
            usageModel.addRow(new Object[]{scr.getName(), scr.getName(), scr.getType(), scr.getMemoryUsage(),
                scr.getPersistent() ? "Persistent" : ""});
            for (SceneObject obj : scr.getDescendents()) {
                if (obj instanceof Widget) {
                    Widget wgt = (Widget)obj;
                    usageModel.addRow(new Object[]{scr.getName(), wgt.getName(), wgt.getType(), wgt.getMemoryUsage(),
                        notes(wgt.getMemoryDesc())});
                }
            }
        }
        // The estimate is not the total of the Bytes column. When there are several non-persistent
        // screens, only the largest of them counts.
        estimate = getEstimatedHeapUsage();
        updateSummary();
    }

    private void updateSummary() {
        int configured = getConfiguredHeapSize();
        // The fixed part is worked out again just to split the label; with pools off it is 0 and
        // the variable part equals the configured size. Example: configured 20416 with fixed 416
        // shows variable 20000 + fixed pools 416.
        int fixed = StateManager.getBoolean(PropertyID.ENABLE_FIXED_HEAP) ? getFixedHeapSize() : 0;
        configuredLabel.setText("Configured heap: " + configured + " bytes (variable " + (configured - fixed)
                + " + fixed pools " + fixed + ")");
        // An equal estimate counts as fitting; only a strictly larger one turns the label red.
        if (estimate > configured) {
            estimateLabel.setText("Estimated need: " + estimate + " bytes, more than the configured heap");
            estimateLabel.setForeground(Color.RED);
        } else {
            estimateLabel.setText("Estimated need: " + estimate + " bytes");
            // Borrowing the other label's colour restores the normal colour after a red warning.
            estimateLabel.setForeground(configuredLabel.getForeground());
        }
    }

    /**
     * The widgets describe their extra allocations as comma-separated items, e.g. "Allocates 5
     * list items,Internal scroll bar".
     */
    private static String notes(String desc) {
        List<String> items = new ArrayList<>();
        // Blank items are dropped and the others trimmed. So "Allocates 5 list items, ,Internal
        // scroll bar" becomes "Allocates 5 list items; Internal scroll bar", and an empty
        // description gives an empty note.
        for (String item : desc.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return String.join("; ", items);
    }

    @Override
    public PropertyModel getPropertyModel() {
        return model;
    }

    /**
     * A heap setting was edited here (and already stored), so the configured size changed.
     */
    @Override
    public void modelPropertyModified() {
        // The estimate does not depend on the heap settings, so only the configured side of the
        // summary is redone.
        updateSummary();
    }

    @Override
    public String getHandlerName() {
        return getClass().getSimpleName();
    }

    @Override
    public Class<?>[] getEventFilters() {
        return FILTER;
    }

    /**
     * A loaded design brings its own heap settings; screen and widget changes alter the estimate,
     * which is only worked out while the window is shown.
     */
    @Override
    public void handleEvent(Event evt) throws Exception {
        // After a load the old editors hold the previous design's values, so they are rebuilt
        // before the totals are updated.
        if (evt instanceof StateManager.StateLoadedEvent) {
            buildSettings();
        }
        // While the window is hidden only the configured size is redone; the table and the
        // estimate wait for the refresh in showWindow.
        if (getDockable().isVisible()) {
            refresh();
        } else {
            updateSummary();
        }
    }
}
