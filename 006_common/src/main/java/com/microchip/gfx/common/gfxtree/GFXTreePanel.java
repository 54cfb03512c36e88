/*
 * Swing panel that places a GFXTreeView inside a scroll pane and turns mouse input on that view
 * into node actions. Each mouse event is first mapped to the node under the point by a depth-first
 * search over the nodes' row rectangles, then offered to an optional handler. Only if the handler
 * is absent or returns false does the panel apply its own behaviour: it toggles expansion on a
 * press in the expand box and shows the node's context menu on a right click. Tooltips come from
 * the node whose label is under the pointer.
 */
package com.microchip.gfx.common.gfxtree;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class GFXTreePanel extends JPanel 
{
    /**
     * Each method returns true to mark the event as handled, which skips the panel's default
     * action. The node passed is null when no row is under the point.
     */
    public interface GFXTreePanelMouseHandler
    {
        boolean handleMouseClicked(MouseEvent evt, GFXTreeNode selectionNode);
        boolean handleMousePressed(MouseEvent evt, GFXTreeNode selectionNode);
        boolean handleMouseReleased(MouseEvent evt, GFXTreeNode selectionNode);
    }
    
    private GFXTreeView treeView;
    private GFXTreePanelMouseHandler mouseHandler;
    
    public GFXTreePanel() 
    {
        initComponents();

        // initComponents must have run first, because treeScroll is created there.
        treeView = new GFXTreeView(this);
        treeScroll.setViewportView(treeView);
        // Sets each scroll step of the vertical bar to 16 pixels.
        treeScroll.getVerticalScrollBar().setUnitIncrement(16);

        // Registration lets Swing call getToolTipText below for the text at the mouse position.
        ToolTipManager.sharedInstance().registerComponent(this);
        
        treeView.addMouseListener(new MouseListener()
        {
            @Override public void mouseClicked(MouseEvent e)
            {
                GFXTreeNode downNode = pick(e.getPoint());

                // A handler returning true consumes the click, so no context menu is shown.
                if((mouseHandler != null) && mouseHandler.handleMouseClicked(e, downNode)) return;

                if(SwingUtilities.isRightMouseButton(e))
                {
                    if(downNode == null) return;
                
                    // Only a right click on a node opens a menu, placed at the click within the
                    // clicked component.
                    JPopupMenu menu = downNode.createContextMenu();
                    if(menu != null)
                    {
                        menu.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }
            
            @Override public void mousePressed(MouseEvent e)
            {
                GFXTreeNode downNode = pick(e.getPoint());
                               
                if((mouseHandler != null) && mouseHandler.handleMousePressed(e, downNode)) return;

                if(downNode == null) 
                {
                    return;
                }
                // Only a press inside the expand box toggles the node, and it passes true so the
                // model's listeners are told.
                if(downNode.boxRect.contains(e.getPoint()))
                {
                    if(downNode.getExpanded())
                    {
                        downNode.collapse(true);
                    }
                    else
                    {
                        downNode.expand(true);
                    }
                }
            }
            
            @Override public void mouseReleased(MouseEvent e)
            {
                // Releases have no default action; the pick only feeds the handler.
                GFXTreeNode downNode = pick(e.getPoint());
                
                if((mouseHandler != null) && mouseHandler.handleMouseReleased(e, downNode)) return;
            }

            @Override public void mouseEntered(MouseEvent e) { }
            @Override public void mouseExited(MouseEvent e) { }
        });
    }

    /**
     * A single scroll pane fills the panel in both directions, preferring 390 by 414 and free to
     * grow.
     */
    private void initComponents() 
    {
        treeScroll = new JScrollPane();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(treeScroll, GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
        );
    }
    
    public GFXTreeModel getModel()
    {
        return treeView.getModel();
    }
    
    public void setModel(GFXTreeModel model)
    {
        treeView.setModel(model);
    }
     
    public void setMouseHandler(GFXTreePanelMouseHandler handler)
    {
        mouseHandler = handler;
    }

    private GFXTreeNode _pick(GFXTreeNode node, Point pt)
    {
        // An invisible node hides its whole subtree from picking.
        if(!node.getVisible())
        {
            return null;
        }
        if(node instanceof GFXTreeRootNode)
        {
            GFXTreeRootNode root = (GFXTreeRootNode)node;
            // A hidden root has no row of its own to test, so its children are searched directly.
            if(root.getHidden())
            {
                for(int i = 0; i < node.getChildCount(); i++)
                {
                    GFXTreeNode child = node.getChildAtIndex(i);
                    GFXTreeNode pickNode = _pick(child, pt);
                    if(pickNode != null) return pickNode;
                }
                return null;
            }
        }
        // A node's own row is tested before its children, and children of a collapsed node are
        // never searched; the first match in depth-first index order wins.
        if(node.rowRect.contains(pt)) return node;
        if(node.getExpanded())
        {
            for(int i = 0; i < node.getChildCount(); i++)
            {
                GFXTreeNode child = node.getChildAtIndex(i);
                GFXTreeNode pickNode = _pick(child, pt);
                if(pickNode != null) return pickNode;
            }
        }
        return null;
    }

    /**
     * Returns null when there is no model, no root, or no visible row containing the point.
     */
    public GFXTreeNode pick(Point pt)
    {
        GFXTreeModel model = treeView.getModel();
        if(model == null) return null;
        GFXTreeRootNode root = model.getRootNode();
        if(root == null) return null;
        
        return _pick(root, pt);
    }
    
    @Override public String getToolTipText(MouseEvent evt)
    {
        GFXTreeNode node = pick(evt.getPoint());
        if(node == null) return null;
        
        // Only points over the label yield a tooltip; the icon and box areas give none.
        if(node.labelRect.contains(evt.getPoint()))
        {
            return node.getToolTipText();
        }
        return null;
    }
    
    /**
     * Revalidates and repaints both the scroll pane and the view, so the scroll pane picks up any
     * new view size and both redraw.
     */
    public void refresh()
    {
        treeScroll.revalidate();
        treeScroll.repaint();
        treeView.revalidate();
        treeView.repaint();
    }
    
    /**
     * Needs a model with a root node set; neither is checked for null here.
     */
    public void expandAll()
    {
        treeView.getModel().getRootNode().expandAll();
    }

    public void collapseAll()
    {
        treeView.getModel().getRootNode().collapseAll();
    }
    private JScrollPane treeScroll;
}
