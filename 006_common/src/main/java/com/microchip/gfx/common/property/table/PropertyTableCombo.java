/*
 * Builds a panel with a scrollable property table above a help pane, split vertically. The
 * constructor creates the table and forwards its help requests to the help widget, so selecting
 * properties in the table can fill or clear the help text. The public methods pass a model to the
 * table, or text and visibility to the help widget.
 */
package com.microchip.gfx.common.property.table;

import com.microchip.gfx.common.property.model.PropertyModel;

public class PropertyTableCombo extends javax.swing.JPanel {

    PropertyTableWidget propertyTable;
    PropertyTableHelpWidget propertyTableHelp;

    public PropertyTableCombo() {
        // Must run first, since it creates the scroll pane and help container that the following
        // lines fill.
        initComponents();
        // A wheel or arrow step then scrolls 20 pixels instead of the scroll pane's default step.
        propertyTableContainer.getVerticalScrollBar().setUnitIncrement(20);
        
        propertyTable = new PropertyTableWidget();
        // The callbacks read propertyTableHelp only when called, so it can be assigned after this
        // at 706; a help request made before then would find the field null.
        propertyTable.setHelpInterface(new PropertyTableWidget.HelpInterface() {

            @Override
            public void setHelpText(String name, String type, String attrs, String description) {
                propertyTableHelp.setHelpText(name, type, attrs, description);
            }

            @Override
            public void clearHelpText() {
                propertyTableHelp.clearHelpText();
            }
        });

        propertyTableContainer.setViewportView(propertyTable);
        propertyTableHelp = new PropertyTableHelpWidget();
        propertyTableHelpContainer.add(propertyTableHelp, java.awt.BorderLayout.CENTER);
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

        splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The table gets 80% of any extra height and the help pane 20%; growing the panel by 100
        // pixels adds 80 to the table.
        splitPane.setResizeWeight(0.8);
        splitPane.setInheritsPopupMenu(true);

        propertyTableContainer.setBorder(null);
        propertyTableContainer.setMinimumSize(new java.awt.Dimension(100, 150));
        propertyTableContainer.setPreferredSize(new java.awt.Dimension(100, 150));
        splitPane.setTopComponent(propertyTableContainer);

        propertyTableHelpContainer.setMinimumSize(new java.awt.Dimension(100, 50));
        propertyTableHelpContainer.setPreferredSize(new java.awt.Dimension(100, 50));
        propertyTableHelpContainer.setLayout(new java.awt.BorderLayout());
        splitPane.setBottomComponent(propertyTableHelpContainer);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The split pane fills the panel: preferred size 261 by 292, with no upper limit, so it
        // stretches with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 261, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(splitPane, javax.swing.GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only the table receives the model; the help pane is not cleared here.
     */
    public void setModel(PropertyModel model) {
        propertyTable.setModel(model);
    }
    
    public PropertyTableWidget getTable() {
        return propertyTable;
    }
    
    public void clearHelpText() {
        propertyTableHelp.clearHelpText();
    }

    public void showHelpText(boolean b) {
        propertyTableHelp.showHelpText(b);
    }
    
    public void setHelpText(String name, String type, String attrs, String description) {
        propertyTableHelp.setHelpText(name, type, attrs, description);
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JScrollPane propertyTableContainer;
    private javax.swing.JPanel propertyTableHelpContainer;
    private javax.swing.JSplitPane splitPane;
    // End of variables declaration//GEN-END:variables
}
