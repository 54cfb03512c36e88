package com.microchip.gfx.composer.toolbox;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * One collapsible section of the toolbox: a header with the category name (the component name)
 * and a column of items, one per widget type. Clicking an item selects it as the current tool
 * (clicking it again clears the tool); dragging it onto a screen places the widget where it is
 * dropped.
 */
public class ToolBoxCategory extends JPanel {

    private final JLabel header;
    private final JPanel items;

    public ToolBoxCategory(String name) {
        super(new BorderLayout());
        // ToolBox finds categories by this name, which is compared to the factory type.
        setName(name);

        // Zero rows means any number of items in a single column, each row the same height.
        items = new JPanel(new GridLayout(0, 1));

        header = new JLabel(name, UIManager.getIcon("Tree.expandedIcon"), JLabel.LEADING);
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        header.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlShadow")),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        // A click on the header shows or hides the items.
        header.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (evt.getButton() == MouseEvent.BUTTON1) {
                    items.setVisible(!items.isVisible());
                    // The icon is chosen after the toggle, so it shows the new state.
                    header.setIcon(UIManager.getIcon(items.isVisible() ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
                    // The panel's height changes with the items, so the layout must be redone.
                    revalidate();
                    repaint();
                }
            }
        });
        add(header, BorderLayout.NORTH);
        add(items, BorderLayout.CENTER);
    }

    /**
     * Adds an item for the widget type name, shown with its pretty name and icon (which may be
     * null).
     */
    void addItem(String name, String prettyName, BufferedImage icon) {
        items.add(new Item(name, prettyName, icon));
        // Items can be added after the category is shown, so the layout is refreshed here.
        revalidate();
    }

    /**
     * A toolbox entry; it paints a selection background while its widget type is the current tool.
     */
    private static class Item extends JLabel {

        private final String name;

        Item(String name, String prettyName, BufferedImage icon) {
            // A null icon gives a text-only entry.
            super(prettyName, icon != null ? new ImageIcon(icon) : null, JLabel.LEADING);
            this.name = name;
            setBorder(BorderFactory.createEmptyBorder(2, 12, 2, 2));
            setIconTextGap(6);

            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    if (evt.getButton() != MouseEvent.BUTTON1) {
                        return;
                    }
                    // Clicking the selected item a second time clears the tool instead of
                    // selecting it again.
                    if (Item.this.name.equals(ToolBox.getSelectedTool())) {
                        ToolBox.clearSelectedTool(true);
                    } else {
                        ToolBox.selectTool(Item.this.name);
                    }
                }
            });

            // Dragging hands the widget type name over as a string; the screen accepts link drops
            // only, and the widget is created once the drop has succeeded.
            final DragSourceAdapter dropListener = new DragSourceAdapter() {
                @Override
                public void dragDropEnd(DragSourceDropEvent evt) {
                    if (evt.getDropSuccess()) {
                        // The drop location is in display coordinates, which is what
                        // dropSelectedTool expects.
                        ToolBox.dropSelectedTool(evt.getLocation());
                    }
                }
            };
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK,
                    new DragGestureListener() {
                        @Override
                        public void dragGestureRecognized(DragGestureEvent evt) {
                            // Selected at drag start so there is a current tool when the drop
                            // ends. After a failed drop the tool stays selected.
                            ToolBox.selectTool(Item.this.name);
                            evt.startDrag(DragSource.DefaultLinkDrop, new StringSelection(Item.this.name), dropListener);
                        }
                    });
        }

        @Override
        protected void paintComponent(Graphics g) {
            // The background is filled before super paints, so the text and icon are drawn on top
            // of it.
            if (name.equals(ToolBox.getSelectedTool())) {
                g.setColor(UIManager.getColor("List.selectionBackground"));
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            super.paintComponent(g);
        }
    }
}
