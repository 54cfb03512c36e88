/*
 * Swing panel that puts a property table in a scroll pane above a help panel, in a vertical split.
 * The constructor builds the layout first, then creates the table and routes its help callbacks to
 * the help widget, so help text reported by the table shows in the lower pane. setModel and the
 * help methods forward to the two widgets.
 */
package com.microchip.gfx.lecommon.property.table;

import com.microchip.gfx.lecommon.property.model.PropertyModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PropertyTableCombo extends JPanel {

    PropertyTableWidget propertyTable;
    PropertyTableHelpWidget propertyTableHelp;

    public PropertyTableCombo() {

        initComponents();

        // Scrolls 20 pixels per arrow or wheel unit.
        propertyTableContainer.getVerticalScrollBar().setUnitIncrement(20);

        propertyTable = new PropertyTableWidget();
        // The callbacks read the propertyTableHelp field when invoked, not when created, so they
        // reach the help widget assigned a few lines below.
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
        propertyTableHelpContainer.add(propertyTableHelp, BorderLayout.CENTER);

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        splitPane = new JSplitPane();
        propertyTableContainer = new JScrollPane();
        propertyTableHelpContainer = new JPanel();

        setPreferredSize(new Dimension(100, 200));

        splitPane.setDividerLocation(0.75);
        splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A weight of 0.5 shares extra height evenly between table and help when the panel is
        // resized.
        splitPane.setResizeWeight(0.5);
        splitPane.setInheritsPopupMenu(true);
        splitPane.setLastDividerLocation(150);

        propertyTableContainer.setBorder(null);
        // Together with the help pane's 50-pixel minimum, this bounds how far the divider can be
        // dragged.
        propertyTableContainer.setMinimumSize(new Dimension(100, 150));
        propertyTableContainer.setPreferredSize(new Dimension(100, 150));
        splitPane.setTopComponent(propertyTableContainer);

        propertyTableHelpContainer.setMinimumSize(new Dimension(100, 50));
        propertyTableHelpContainer.setPreferredSize(new Dimension(100, 50));
        propertyTableHelpContainer.setLayout(new BorderLayout());
        splitPane.setBottomComponent(propertyTableHelpContainer);

        // The split pane is the only component on both axes, so it fills the whole panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(splitPane)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(splitPane)
        );
    }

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

    private JScrollPane propertyTableContainer;
    private JPanel propertyTableHelpContainer;
    private JSplitPane splitPane;
}
