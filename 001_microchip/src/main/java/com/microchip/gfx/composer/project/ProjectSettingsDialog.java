/*
 * Builds a modal window that shows categorized project settings in a property table. The
 * constructor first lets initComponents create the OK button and an empty properties panel. It
 * then puts a PropertyTableCombo in that panel, fills a PropertyModel with categories, groups and
 * properties, and hands the finished model to the table. Some groups and rows are visible only
 * while a boolean property is true, through visibility dependencies that read that property's
 * current value. The color mode is seeded from StateManager and every other property starts from a
 * literal default written here, while pressing OK only hides the window.
 */
package com.microchip.gfx.composer.project;

import com.microchip.gfx.composer.Designer;
import com.microchip.gfx.composer.property.ColorModeProperty;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.ui.UI;
import com.microchip.gfx.common.property.basetypes.BooleanProperty;
import com.microchip.gfx.common.property.basetypes.ComboProperty;
import com.microchip.gfx.common.property.basetypes.IntegerProperty;
import com.microchip.gfx.common.property.model.BaseNode;
import com.microchip.gfx.common.property.model.CategoryNode;
import com.microchip.gfx.common.property.model.GroupNode;
import com.microchip.gfx.common.property.model.PropertyModel;
import com.microchip.gfx.common.property.model.SingleNode;
import com.microchip.gfx.common.property.table.PropertyTableCombo;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

public class ProjectSettingsDialog extends JDialog implements PropertyModel.Owner
{

    /**
     * Renders the model built in the constructor; it is created only after initComponents has set
     * up propertiesPanel, which holds it.
     */
    private PropertyTableCombo propertyTable;

    public ProjectSettingsDialog() {
        // The true flag makes the dialog modal and owned by the root window, so a caller's
        // setVisible(true) blocks until the dialog is hidden again.
        super(UI.getRootWindow(), true);
        // Must run first: it creates propertiesPanel, which the table is added to below, and it
        // ends with pack(), so the centering call that follows works with the packed size.
        initComponents();
        UI.centerWindow(this);
        setIconImage(UI.getMHCIcon());

        setTitle("Global Project Settings");

        propertyTable = new PropertyTableCombo();
        // propertiesPanel was given a BorderLayout in initComponents, so CENTER lets the table
        // take all of the panel's space.
        propertiesPanel.add(propertyTable, BorderLayout.CENTER);

        // The dialog registers itself as the model's owner through PropertyModel.Owner.
        PropertyModel model = new PropertyModel(this, null);
        CategoryNode settingsCat;
        settingsCat = model.addCategory("general", "General Settings");
        List<String> hardwareLayers = new ArrayList<String>();
        hardwareLayers.add("1");
        hardwareLayers.add("2");
        hardwareLayers.add("3");
        // Arguments are key, label, choices and initial selection; the initial "1" is the first of
        // the three listed choices.
        ComboProperty layerCombo = new ComboProperty("layerCombo", "Hardware Layers", hardwareLayers, "1");
        settingsCat.addProperty(layerCombo);
        
        List<String> preemptionLevels = new ArrayList<String>();
        preemptionLevels.add("0");
        preemptionLevels.add("1");
        preemptionLevels.add("2");
        
        // Starts at "0", the first listed level, which the help text describes as fully blocking
        // mode.
        ComboProperty preemptionCombo = new ComboProperty("preemptCombo", "Preemption Level", preemptionLevels, "0");
        preemptionCombo.setHelpText("Controls the library preemption setting.  Zero means the graphics library operates in " +
                "fully blocking mode.  Raise this if the graphics stack is starving other Harmony subsystems.");
        settingsCat.addProperty(preemptionCombo);
        
        BooleanProperty externStreamBool = new BooleanProperty("externStreamBool", "External Streaming Interface", false);
        externStreamBool.setHelpText("Indicates that the library should enable the external media streaming interface.  " +
                "This interface allows the library to stream data from hardware peripherals like file systems or " +
                "external memory storage devices.");
        settingsCat.addProperty(externStreamBool);

        BooleanProperty assertBool = new BooleanProperty("assertBool", "Enable Asserts", false);
        assertBool.setHelpText("Indicates that the library should enable assertions for error handling purposes.  " +
                "Disable for smaller code size and increased speed.");
        settingsCat.addProperty(assertBool);

        CategoryNode colorCat = model.addCategory("colorSettings", "Color Settings");
        // Enum valueOf needs the stored string to match a ColorMode constant name exactly; any
        // other string throws IllegalArgumentException and a null string throws
        // NullPointerException, which would abort building the dialog.
        ColorModeProperty colorProp = new ColorModeProperty("colorMode", "Color Mode", 
                Designer.ColorMode.valueOf(StateManager.getString(StateManager.PropertyID.PROJECT_COLOR_MODE)));
        colorCat.addProperty(colorProp);

        final CategoryNode rendererCat = model.addCategory("rendererCat", "Renderer Settings");
        // Defaults to 64 KB.
        IntegerProperty scratchBufferSize = new IntegerProperty("scratchBufferSize", "Scratch Buffer Size (KB)", 64);
        scratchBufferSize.setHelpText("Configures the amount of memory dedicated to the renderer.  " +
                "Larger sizes means the renderer can perform larger screen updates in fewer passes " +
                "when necessary.");
        // Accepted range is 1 through 1024 KB, so a value such as 2048 falls outside the
        // validator's bounds.
        scratchBufferSize.setValidator(new IntegerProperty.IntegerValidator(1, 1024));
        rendererCat.addProperty(scratchBufferSize);

        CategoryNode memorySettings = model.addCategory("memorySizeSettings", "Memory Size Settings");
        IntegerProperty varSizeProp = new IntegerProperty("varSize", "General Heap Size (KB)", 10);
        varSizeProp.setHelpText("Configures the amount of memory dedicated to internal general memory manager.");
        // Same 1 to 1024 KB range as the scratch buffer, against a default of 10.
        varSizeProp.setValidator(new IntegerProperty.IntegerValidator(1, 1024));
        memorySettings.addProperty(varSizeProp);
        
        BooleanProperty varFitMode = new BooleanProperty("varFitMode", "Use Best Fit Mode", false);
        memorySettings.addProperty(varFitMode);
        
        
        
        // Declared final so the anonymous dependency classes below can capture it; it controls
        // both the fixed pool group and the fixed heap debug row.
        final BooleanProperty useFixedHeaps = new BooleanProperty("useFixedHeaps", "Use Fixed Memory Pools", true);
        useFixedHeaps.setHelpText("Configures the internal memory manager to enable efficient fixed-size memory pools in addition to the general memory manager.");
        memorySettings.addProperty(useFixedHeaps);
        
        // Every fixed pool count added below goes into this group, so hiding the group hides all
        // six counts together.
        GroupNode fixedPoolGroup = memorySettings.addPropertyGroup("fixedPoolGroup", "Fixed Pool Sizes");
        fixedPoolGroup.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                // Evaluated each time the model checks visibility, so it follows the checkbox's
                // current value; the cast expects the value to be a Boolean, and a null value
                // would throw when unboxed.
                return (Boolean)useFixedHeaps.getValue();
            }
        });
        
        // Counts are slots, not bytes: the default 256 slots of 16 bytes amount to 4096 bytes for
        // this pool.
        IntegerProperty fixed16Size = new IntegerProperty("fixed16Size", "16 Byte Count", 256);
        fixed16Size.setHelpText("Sets the number of available 16 byte memory slots.");
        fixedPoolGroup.addProperty(fixed16Size);
        
        IntegerProperty fixed32Size = new IntegerProperty("fixed32Size", "32 Byte Count", 256);
        fixed32Size.setHelpText("Sets the number of available 32 byte memory slots.");
        fixedPoolGroup.addProperty(fixed32Size);
        
        // The 64 byte pool defaults to 196 slots, or 12544 bytes.
        IntegerProperty fixed64Size = new IntegerProperty("fixed64Size", "64 Byte Count", 196);
        fixed64Size.setHelpText("Sets the number of available 64 byte memory slots.");
        fixedPoolGroup.addProperty(fixed64Size);
        
        IntegerProperty fixed128Size = new IntegerProperty("fixed128Size", "128 Byte Count", 128);
        fixed128Size.setHelpText("Sets the number of available 128 byte memory slots.");
        fixedPoolGroup.addProperty(fixed128Size);
        
        IntegerProperty fixed196Size = new IntegerProperty("fixed196Size", "196 Byte Count", 196);
        fixed196Size.setHelpText("Sets the number of available 196 byte memory slots.");
        fixedPoolGroup.addProperty(fixed196Size);
        
        IntegerProperty fixed256Size = new IntegerProperty("fixed256Size", "256 Byte Count", 256);
        fixed256Size.setHelpText("Sets the number of available 256 byte memory slots.");
        fixedPoolGroup.addProperty(fixed256Size);
        
        
        
        CategoryNode memoryDebugSettings = model.addCategory("memoryDebugSettings", "Memory Debug Settings");
        BooleanProperty zeroizeMalloc = new BooleanProperty("zeroizeMalloc", "Zeroize Allocations", false);
        zeroizeMalloc.setHelpText("Indicates that all allocations should be zeroed after allocation.  " +
                "Can make code more secure against errors but decreases speed.");
        memoryDebugSettings.addProperty(zeroizeMalloc);
        
        // Final because three visibility dependencies below read it.
        final BooleanProperty debugAllocator = new BooleanProperty("debugAllocator", "Use Debug Allocator", false);
        debugAllocator.setHelpText("Turns on memory pool debugging features."); 
        memoryDebugSettings.addProperty(debugAllocator);
        
        BooleanProperty debugTracking = new BooleanProperty("debugTracking", "Use Allocation Tracking", false);
        debugTracking.setHelpText("Turns on allocation debug information.  This information tracks where allocations " +
                "occur and can help find memory leaks.  Increases memory usage and decreases performance.");
        // addProperty returns the row's SingleNode, and the visibility rule is attached to that
        // node rather than to the property itself.
        SingleNode debugTrackingNode = memoryDebugSettings.addProperty(debugTracking);
        debugTrackingNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean)debugAllocator.getValue();
            }
        });
        
        List<String> variableDebugLevel = new ArrayList<String>();
        variableDebugLevel.add("0");
        variableDebugLevel.add("1");
        variableDebugLevel.add("2");
        // Levels are offered as the strings "0" to "2", starting at "0".
        ComboProperty varDebugLevel = new ComboProperty("varDebugLevel", "Variable Heap Debug Level", variableDebugLevel, "0");
        varDebugLevel.setHelpText("Sets debugging granularity for the variable heap.  " +
                "A higher value means more validation steps and decreased performance.  " +
                "Useful for tracking memory errors.");
        SingleNode varDebugLevelNode = memoryDebugSettings.addProperty(varDebugLevel);
        varDebugLevelNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                return (Boolean)debugAllocator.getValue();
            }
        });
                
        BooleanProperty fixedDebug = new BooleanProperty("fixedDebug", "Fixed Heap Debug Mode", false);
        fixedDebug.setHelpText("Sets debugging granularity for the fixed heap.  " +
                "A higher value means more validation steps and decreased performance.  " +
                "Useful for tracking memory errors.");
        SingleNode fixedDebugNode = memoryDebugSettings.addProperty(fixedDebug);
        fixedDebugNode.addVisibilityDependency(new BaseNode.Dependency() {
            @Override
            public boolean validate() {
                // Both flags must be true: with the debug allocator on but fixed heaps off, this
                // row stays hidden, as it does whenever the debug allocator is off.
                return (Boolean)debugAllocator.getValue() && (Boolean)useFixedHeaps.getValue();
            }
        });


        // Done last so the table receives the model only after every category, group and
        // dependency has been added.
        propertyTable.setModel(model);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        okButton = new javax.swing.JButton();
        propertiesPanel = new javax.swing.JPanel();

        // Closing the window disposes the dialog, whereas the OK button only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Width 407 and height 250 in pixels.
        setMinimumSize(new java.awt.Dimension(407, 250));

        okButton.setText("Ok");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        propertiesPanel.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the panel stretches across the full width, and below it the OK button keeps
        // a fixed width of 100 and is pushed right by a gap that can grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(propertiesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 452, Short.MAX_VALUE)
                        .addComponent(okButton, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically the panel takes all spare height, preferring 616 pixels, with the OK button
        // on its own row underneath.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(propertiesPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(okButton)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Hiding instead of disposing keeps the dialog and its model intact and returns control to
        // a caller blocked in setVisible(true).
        setVisible(false);
    }//GEN-LAST:event_okButtonActionPerformed

    @Override
    public PropertyModel getPropertyModel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void modelPropertyModified() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton okButton;
    /**
     * Filled in the constructor with the property table, after initComponents has created it.
     */
    private javax.swing.JPanel propertiesPanel;
    // End of variables declaration//GEN-END:variables
}
