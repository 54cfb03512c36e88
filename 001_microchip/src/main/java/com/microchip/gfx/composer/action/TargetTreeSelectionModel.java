/*
 * Keeps the selection for a tree of TargetTreeNode objects in an ordered list: the first path is
 * what getSelectionPath returns, and the last path added is the lead. Each set, add, remove or
 * clear method first records the old lead, then edits the list, then passes the added and removed
 * paths to generateSelectionEvent. That method builds a single TreeSelectionEvent and hands it to
 * every registered TreeSelectionListener. No method ever selects a path that ends at the node
 * named "Other Screens", and the add methods skip or reject Layer paths whenever other paths are,
 * or would be, selected. Row queries are answered by the RowMapper given to setRowMapper.
 */
package com.microchip.gfx.composer.action;

import com.microchip.gfx.composer.action.TargetTreeModel.TargetTreeNode;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.widget.Widget;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.RowMapper;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TargetTreeSelectionModel implements TreeSelectionModel {

    List<PropertyChangeListener> propertyListeners;
    /**
     * Called in registration order by notifySelectionListeners; duplicates are kept, so a listener
     * added twice is called twice.
     */
    List<TreeSelectionListener> selectionListeners;
    /**
     * Selection in insertion order: index 0 is the path getSelectionPath returns and the last
     * index is the lead; the add methods do not filter out paths that are already selected.
     */
    List<TreePath> selectedPaths;
    /**
     * Null until setRowMapper is called; every row query below dereferences it.
     */
    RowMapper mapper;
    
    public TargetTreeSelectionModel() {
        propertyListeners = new ArrayList<PropertyChangeListener>();
        selectionListeners = new ArrayList<TreeSelectionListener>();
        selectedPaths = new ArrayList<TreePath>();
    }
    
    /**
     * The lead is the most recently appended path, so removing it makes the previous entry the
     * lead; null when nothing is selected.
     */
    private TreePath getLead(){
        if (selectedPaths == null || selectedPaths.isEmpty()) return null;
        return selectedPaths.get(selectedPaths.size()-1);
    }
    
    @Override
    public void setSelectionMode(int i) {
        //We can't change the selection mode for this TreeSelection Model
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    /**
     * Replaces the whole selection with one path; the event lists the new path as added and every
     * previous path as removed, so re-selecting the current path reports it both ways. Null,
     * non-TargetTreeNode and "Other Screens" paths leave the selection unchanged.
     */
    @Override
    public void setSelectionPath(TreePath treePath) {
        if (treePath == null) return;
        if (!(treePath.getLastPathComponent() instanceof TargetTreeNode)) return;
        TargetTreeNode node = (TargetTreeNode)treePath.getLastPathComponent();
        if (node.name.equals("Other Screens")) return;
        TreePath oldLead = getLead();
        // Copied before clear() so the event can still report what was deselected.
        List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
        selectedPaths.clear();
        selectedPaths.add(treePath);
        List<TreePath> adds = new ArrayList<TreePath>();
        adds.add(treePath);
        generateSelectionEvent(adds, removes, oldLead, treePath);
    }

    /**
     * A null or empty array leaves the selection as it is rather than clearing it; otherwise the
     * old paths are replaced by those that end in a TargetTreeNode other than "Other Screens".
     */
    @Override
    public void setSelectionPaths(TreePath[] treePaths) {
        if(treePaths == null || treePaths.length == 0) return;
        
        TreePath oldLead = getLead();
        List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
        selectedPaths.clear();
        for (TreePath treePath : treePaths){
            Object obj = treePath.getLastPathComponent();
            if (obj instanceof TargetTreeNode){
                TargetTreeNode node = (TargetTreeNode) treePath.getLastPathComponent();
                if (node.name.equals("Other Screens")) continue;
                if (treePaths.length > 0 && (obj instanceof Layer)) continue; 
                selectedPaths.add(treePath);
            }
        }
        TreePath newLead = getLead();
        // Passing the live list is fine because generateSelectionEvent copies it into an array
        // before any listener runs.
        generateSelectionEvent(selectedPaths, removes, oldLead, newLead);
    }

    /**
     * Appends one path, making it the new lead; the event has no removed paths. Nothing happens
     * for null, a path not ending in a Widget, the "Other Screens" node, or, when something is
     * already selected, if the first selected path or the new path ends in a Layer.
     */
    @Override
    public void addSelectionPath(TreePath treePath) {
        if (treePath == null) return;
        if (!(treePath.getLastPathComponent() instanceof Widget)) return;
        TargetTreeNode node = (TargetTreeNode) treePath.getLastPathComponent();
        if (node.name.equals("Other Screens")) return;
        TreePath oldLead = getLead();
        if (!selectedPaths.isEmpty() && 
                (selectedPaths.get(0).getLastPathComponent() instanceof Layer ||
                treePath.getLastPathComponent() instanceof Layer)) return;
        selectedPaths.add(treePath);
        TreePath newLead = getLead();
        List<TreePath> adds = new ArrayList<TreePath>();
        adds.add(treePath);
        generateSelectionEvent(adds, null, oldLead, newLead);
    }

    /**
     * On an empty selection, several non-Layer paths may be added, but a Layer only if it is the
     * sole path given. For example, [layerA] selects layerA, while [layerA, widgetB] selects only
     * widgetB.
     */
    @Override
    public void addSelectionPaths(TreePath[] treePaths) {
        TreePath oldLead = getLead();
        List<TreePath> adds = new ArrayList<TreePath>();
        if (selectedPaths.isEmpty()){
            //the current selection was completely empty so we can select
            // several widgets or a single layer
            for(TreePath treePath : treePaths){
                // Each path must end at an object that is both a SceneObject and a TargetTreeNode,
                // or these casts throw ClassCastException.
                SceneObject obj = (SceneObject) treePath.getLastPathComponent();
                TargetTreeNode node = (TargetTreeNode) treePath.getLastPathComponent();
                // Hitting "Other Screens" stops the loop; paths added before it stay selected and
                // are reported in the event.
                if (node.name.equals("Other Screens")) break;
                if ((treePaths.length == 1 && (obj instanceof Layer)) || !(obj instanceof Layer)){
                    selectedPaths.add(treePath);
                    adds.add(treePath);
                }
            }
        }
        else
        {
            // The selection is non-empty in this branch, so getLead() is not null here.
            SceneObject oldobj = (SceneObject)oldLead.getLastPathComponent();
            if (oldobj instanceof Layer) return; //we can't perform multi-selection if the lead is a Layer
            for(TreePath treePath : treePaths){
                SceneObject obj = (SceneObject) treePath.getLastPathComponent();
                TargetTreeNode node = (TargetTreeNode) treePath.getLastPathComponent();
                // Unlike the empty-selection branch, this uses continue, so paths after "Other
                // Screens" are still added.
                if (node.name.equals("Other Screens")) continue;
                if (!(obj instanceof Layer)){
                    selectedPaths.add(treePath);
                    adds.add(treePath);
                }
            }
        }
        TreePath newLead = getLead();
        // If nothing qualified, adds is empty and generateSelectionEvent sends no event.
        generateSelectionEvent(adds, null, oldLead, newLead);
    }

    /**
     * contains and remove use TreePath.equals, so an equal but distinct path object still matches;
     * unselected paths cause no event.
     */
    @Override
    public void removeSelectionPath(TreePath treePath) {
        if(!selectedPaths.contains(treePath)) return;
        TreePath oldLead = getLead();
        selectedPaths.remove(treePath);
        TreePath newLead = getLead();
        List<TreePath> removes = new ArrayList<TreePath>();
        removes.add(treePath);
        generateSelectionEvent(null, removes, oldLead, newLead);
    }

    /**
     * ArrayList.remove drops only the first equal entry, so a path that was selected twice stays
     * selected once; no event is sent if none of the paths were selected.
     */
    @Override
    public void removeSelectionPaths(TreePath[] treePaths) {
        List<TreePath> removes = new ArrayList<TreePath>();
        TreePath oldLead = getLead();
        for(TreePath treePath : treePaths){
           if (selectedPaths.contains(treePath)){
               removes.add(treePath);
               selectedPaths.remove(treePath);
           }
        }
        TreePath newLead = getLead();
        generateSelectionEvent(null, removes, oldLead, newLead);
    }

    /**
     * Returns the first selected path, which differs from the lead once more than one path is
     * selected.
     */
    @Override
    public TreePath getSelectionPath() {
        if (selectedPaths.isEmpty()) return null;
        return selectedPaths.get(0);
    }

    @Override
    public TreePath[] getSelectionPaths() {
        // Returns null rather than an empty array when nothing is selected, because that is what
        // getPathArray returns.
        return getPathArray(selectedPaths);
    }

    @Override
    public int getSelectionCount() {
        return selectedPaths.size();
    }

    /**
     * Compares only the last components, by identity, so a different path that ends at the same
     * node object counts as selected.
     */
    @Override
    public boolean isPathSelected(TreePath treePath) {
        for (TreePath tpath : selectedPaths){
            if (tpath.getLastPathComponent() == treePath.getLastPathComponent())
                return true;
        }
        return false;
    }

    @Override
    public boolean isSelectionEmpty() {
        return selectedPaths.isEmpty();
    }

    @Override
    public void clearSelection() {
        if (selectedPaths.isEmpty()) return;
        TreePath oldLead = getLead();
        List<TreePath> removes = new ArrayList<TreePath>(selectedPaths);
        selectedPaths.clear();
        generateSelectionEvent(null, removes, oldLead, null);
    }

    @Override
    public void setRowMapper(RowMapper rm) {
        mapper = rm;
    }

    @Override
    public RowMapper getRowMapper() {
        return mapper;
    }

    /**
     * With an empty selection this passes null to getRowsForPaths.
     */
    @Override
    public int[] getSelectionRows() {
        TreePath[] paths = getPathArray(selectedPaths);
        return mapper.getRowsForPaths(paths);
    }

    /**
     * Starts from 999999 and lowers it for each mapped row; for example, rows {4, 2, 7} give 2.
     */
    @Override
    public int getMinSelectionRow() {
        int min = 999999;
        if (selectedPaths.isEmpty()) return -1;
        TreePath[] paths = getPathArray(selectedPaths);
        int[] rows = mapper.getRowsForPaths(paths);
        for (int row : rows){
            if (row < min) min = row;
        }
        return min;
    }

    /**
     * Starts from -1 and raises it for each mapped row; for example, rows {4, 2, 7} give 7.
     */
    @Override
    public int getMaxSelectionRow() {
        int max = -1;
        if (selectedPaths.isEmpty()) return max;
        TreePath[] paths = getPathArray(selectedPaths);
        int[] rows = mapper.getRowsForPaths(paths);
        for (int row : rows){
            if (row > max) max = row;
        }
        return max;
    }

    /**
     * -1 never matches; otherwise every selected path is mapped to a row and compared with i.
     */
    @Override
    public boolean isRowSelected(int i) {
        if (i == -1 || selectedPaths.isEmpty()) return false;
        TreePath[] paths = new TreePath[selectedPaths.size()];
        int x = 0;
        for (TreePath path : selectedPaths){
            paths[x++] = path;
        }
        if (paths.length == 0) return false;
        int[] rows = mapper.getRowsForPaths(paths);
        for (int row : rows){
            if (row == i) return true;
        }
        return false;
    }

    /**
     * Does nothing; rows are recomputed through the mapper on every query, so no stored row state
     * exists to reset.
     */
    @Override
    public void resetRowSelection() {
        int x = 0; //do Nothing
    }

    /**
     * Maps only the lead, that is, the last path added, to its row.
     */
    @Override
    public int getLeadSelectionRow() {
        if (selectedPaths.isEmpty()) return -1;
        TreePath[] paths = new TreePath[1];
        paths[0] = getLead();
        return mapper.getRowsForPaths(paths)[0];
    }

    @Override
    public TreePath getLeadSelectionPath() {
        return getLead();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pl) {
        propertyListeners.add(pl);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pl) {
        propertyListeners.remove(pl);
    }

    private void notifyPropertyChangeListeners(){
        //NYI: we never notify anyone about property changing
    }

    @Override
    public void addTreeSelectionListener(TreeSelectionListener tl) {
        selectionListeners.add(tl);
    }

    @Override
    public void removeTreeSelectionListener(TreeSelectionListener tl) {
        selectionListeners.remove(tl);
    }

    /**
     * Fills parallel arrays with the added paths first, flagged true, then the removed paths,
     * flagged false. For example, adds [a] and removes [b, c] give paths [a, b, c] and flags
     * [true, false, false]. Either list may be null, and when both are empty no event is sent.
     */
    private void generateSelectionEvent(List<TreePath> adds, List<TreePath> removes, TreePath oldLead, TreePath newLead){
        int pathSize = 0;
        if (adds != null) pathSize += adds.size();
        if (removes != null) pathSize += removes.size();
        TreePath[] pathArray = new TreePath[pathSize];
        boolean[] boolArray = new boolean[pathSize];
        int i = 0;
        if (adds != null){
            for (TreePath path : adds){
                pathArray[i] = path;
                boolArray[i] = true;
                i++;
            }
        }
        if (removes != null){
            for (TreePath path : removes){
                pathArray[i] = path;
                boolArray[i] = false;
                i++;
            }
        }
        if (pathArray.length == 0) return;
        TreeSelectionEvent evt = new TreeSelectionEvent(this, pathArray, boolArray,oldLead, newLead);
        notifySelectionListeners(evt);
    }

    private void notifySelectionListeners(TreeSelectionEvent evt) {
        for (TreeSelectionListener l : selectionListeners){
            l.valueChanged(evt);
        }
    }
    
    /**
     * Returns null for an empty list, so callers that index the result check for emptiness first.
     */
    private TreePath[] getPathArray(List<TreePath> list){
        if (list.isEmpty()) return null;
        TreePath[] paths = new TreePath[list.size()];
        int x = 0;
        for (TreePath path : list){
            paths[x++] = path;
        }
        return paths;
    }
}
