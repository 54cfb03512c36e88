/*
 * Builds a panel that stacks a scrollable property table above a help area in a vertical split
 * pane, and sends help text from the table to that area. The constructor runs the generated layout
 * first. It then creates the table widget, wires the table's help callbacks, places the table in
 * the scroll pane, and finally creates the help widget inside the lower container. Callers give it
 * a PropertyModel through setModel, reach the table through getTable, and can drive the help area
 * directly with the three help methods.
 */
package com.microchip.gfx.common.property.table;

import com.microchip.gfx.common.property.model.PropertyModel;

import java.awt.BorderLayout;

public class PropertyTableCombo extends javax.swing.JPanel {

    /**
     * Creates new form PropertyTableCombo
     */
    public PropertyTableCombo() {
        initComponents();
        // Sets each arrow or wheel step of the table's scroll bar to 20 pixels.
        propertyTableContainer.getVerticalScrollBar().setUnitIncrement(20);
        propertyTable = new PropertyTableWidget();
        // The callbacks read propertyTableHelp each time they run, not when they are created, so
        // they forward to the help widget that is assigned below once construction finishes.
        propertyTable.setHelpInterface(new PropertyTableWidget.HelpInterface() {
            @Override
            public void setHelpText(String helpName, String helpType, String helpAttrs, String helpText) {
                propertyTableHelp.setHelpText(helpName, helpType, helpAttrs, helpText);
            }

            @Override
            public void clearHelpText() {
                propertyTableHelp.clearHelpText();
            }
        });
        propertyTableContainer.setViewportView(propertyTable);

        // The help widget is created after the table and added at CENTER of the lower container's
        // BorderLayout, so it fills that half.
        propertyTableHelp = new PropertyTableHelpWidget();
        propertyTableHelpContainer.add(propertyTableHelp, BorderLayout.CENTER);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        splitPane = new javax.swing.JSplitPane();
        propertyTableContainer = new javax.swing.JScrollPane();
        propertyTableHelpContainer = new javax.swing.JPanel();

        setPreferredSize(new java.awt.Dimension(100, 200));

        splitPane.setDividerLocation(0.75);
        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A weight of 0.5 shares extra height evenly between the table and the help area when the
        // panel is resized; the minimum sizes set below, 150 and 50 pixels, bound where the
        // divider can go.
        splitPane.setResizeWeight(0.5);
        splitPane.setInheritsPopupMenu(true);
        splitPane.setLastDividerLocation(150);

        propertyTableContainer.setBorder(null);
        propertyTableContainer.setMinimumSize(new java.awt.Dimension(100, 150));
        propertyTableContainer.setPreferredSize(new java.awt.Dimension(100, 150));
        splitPane.setTopComponent(propertyTableContainer);

        propertyTableHelpContainer.setMinimumSize(new java.awt.Dimension(100, 50));
        propertyTableHelpContainer.setPreferredSize(new java.awt.Dimension(100, 50));
        propertyTableHelpContainer.setLayout(new java.awt.BorderLayout());
        splitPane.setBottomComponent(propertyTableHelpContainer);

        // The split pane fills the whole panel in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitPane)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitPane)
        );
    }// </editor-fold>//GEN-END:initComponents
    
    /**
     * Only the table receives the model; the help area is fed through the help callbacks.
     */
    public void setModel(PropertyModel m) {
        propertyTable.setModel(m);
    }

    public PropertyTableWidget getTable() {
        return propertyTable;
    }

    PropertyTableWidget propertyTable;
    PropertyTableHelpWidget propertyTableHelp;

    /**
     * These three forward straight to the help widget, the same one that the table's help
     * callbacks update.
     */
    public void clearHelpText() {
        propertyTableHelp.clearHelpText();
    }

    public void showHelpText(boolean shouldShow) {
        propertyTableHelp.showHelpText(shouldShow);
    }

    public void setHelpText(String helpName, String helpType, String helpAttrs, String helpText) {
        propertyTableHelp.setHelpText(helpName, helpType, helpAttrs, helpText);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane propertyTableContainer;
    private javax.swing.JPanel propertyTableHelpContainer;
    private javax.swing.JSplitPane splitPane;
    // End of variables declaration//GEN-END:variables
}
