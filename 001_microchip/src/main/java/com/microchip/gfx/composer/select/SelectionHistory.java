/*
 * Undo and redo records for selection changes, each a HistoryState.Event that builds its own
 * object lists when constructed and never marks the document dirty. The select, toggle and
 * transition records undo and redo by calling SelectionManager's static methods. The toggle and
 * transition records keep both sides of the change, so undo and redo run the same two steps with
 * the sides swapped.
 */
package com.microchip.gfx.composer.select;

import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.common.history.HistoryState;

import java.util.ArrayList;
import java.util.List;

public class SelectionHistory {

   public static class ObjectSelectEvent extends HistoryState.Event {
      private List<SelectableSceneObject> objects;

      public ObjectSelectEvent(SelectableSceneObject object) {
         super();
         objects = new ArrayList<>();
         objects.add(object);
      }

      public ObjectSelectEvent(List<SelectableSceneObject> objects) {
         super();
         // A null list gives an empty record, and redoing that record calls selectObjects with an
         // empty list, which clears the whole selection.
         this.objects = (objects == null) ? new ArrayList<>() : new ArrayList<>(objects);
      }

      @Override
      public void destroy() {
      }
      @Override
      public String getType() {
         return "ObjectSelect";
      }
      @Override
      public boolean undo() {
         // Removes only this record's objects; if none of them is still selected, deselectObjects
         // raises a refresh event instead.
         SelectionManager.deselectObjects(objects);
         return true;
      }
      @Override
      public boolean redo() {
         // selectObjects replaces the whole selection, so anything else selected at redo time is
         // deselected.
         SelectionManager.selectObjects(objects);
         return true;
      }
      @Override
      public boolean setDirty() {
         return false;
      }
   }

   public static class ObjectDeselectEvent extends HistoryState.Event {
      private final List<Object> objects;

      public ObjectDeselectEvent(Object object) {
         super();
         objects = new ArrayList<>();
         objects.add(object);
      }

      public ObjectDeselectEvent(List<Object> objects) {
         super();
         this.objects = new ArrayList<>(objects);
      }

      @Override
      public void destroy() {
      }
      @Override
      public String getType() {
         return "ObjectDeselect";
      }
      @Override
      public boolean undo() {
         return true;
      }
      @Override
      public boolean redo() {
         return true;
      }
      @Override
      public boolean setDirty() {
         return false;
      }
   }

   public static class ObjectSelectToggleEvent extends HistoryState.Event {
      private final List<SelectableSceneObject> selected;
      private final List<SelectableSceneObject> deselected;

      public ObjectSelectToggleEvent(List<SelectableSceneObject> selected, List<SelectableSceneObject> deselected) {
         super();
         this.selected = new ArrayList<>(selected);
         this.deselected = new ArrayList<>(deselected);
      }

      @Override
      public void destroy() {
      }
      @Override
      public String getType() {
         return "ObjectSelectToggle";
      }
      @Override
      public boolean undo() {
         // Undo first drops what the toggle added, then adds back what it removed without clearing
         // other members: with {A,B} selected, toggling A and C stores selected [C] and deselected
         // [A], and undo returns to {A,B}.
         SelectionManager.deselectObjects(selected);
         SelectionManager.additiveSelectObjects(deselected);
         return true;
      }
      @Override
      public boolean redo() {
         SelectionManager.deselectObjects(deselected);
         SelectionManager.additiveSelectObjects(selected);
         return true;
      }
      @Override
      public boolean setDirty() {
         return false;
      }
   }

   public static class ObjectSelectTransitionEvent extends HistoryState.Event {
      private final List<SelectableSceneObject> oldSelection;
      private final List<SelectableSceneObject> newSelection;

      public ObjectSelectTransitionEvent(List<SelectableSceneObject> oldSelection, List<SelectableSceneObject> newSelection) {
         super();
         this.oldSelection = new ArrayList<>(oldSelection);
         this.newSelection = new ArrayList<>(newSelection);
      }

      @Override
      public void destroy() {
      }
      @Override
      public String getType() {
         return "ObjectSelectTransition";
      }
      @Override
      public boolean undo() {
         // The second step goes through selectObjects, which replaces the selection outright, so
         // an empty oldSelection leaves nothing selected.
         SelectionManager.deselectObjects(newSelection);
         SelectionManager.selectObjects(oldSelection);
         return true;
      }
      @Override
      public boolean redo() {
         SelectionManager.deselectObjects(oldSelection);
         SelectionManager.selectObjects(newSelection);
         return true;
      }
      @Override
      public boolean setDirty() {
         return false;
      }
   }

}
