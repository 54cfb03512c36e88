/*
 * Keeps the editor's current selection in one static set and raises selection events through
 * EventManager as it changes; many calls that would leave it unchanged raise a refresh event
 * instead. initialize must run before any other method, because it creates the set and registers
 * the handler that listens for scene changes. destroy unregisters that handler but leaves the set
 * in place. The handler deselects an object when its parent is about to remove it. Callers read
 * the selection through getSelectedObjects, which returns a copy, never the set itself.
 */
package com.microchip.gfx.composer.select;

import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.manager.EventManager;
import com.microchip.gfx.composer.scene.SceneEvents;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.utils.event.Event;
import com.microchip.utils.event.EventHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectionManager {
   /**
    * A HashSet, so each object is held at most once and order is not kept; it stays null until
    * initialize runs.
    */
   private static Set<SelectableSceneObject> selectedObjects;

   private static SelectionManagerEventHandler evtHandler;

   public static void initialize() {
      selectedObjects = new HashSet<SelectableSceneObject>();
      evtHandler = new SelectionManagerEventHandler();
   }

   public static void destroy() {
      evtHandler.destroy();
      evtHandler = null;
   }

   public static List<SelectableSceneObject> getSelectedObjects() {
      return new ArrayList<SelectableSceneObject>(selectedObjects);
   }

   public static void selectObject(SelectableSceneObject obj) {
      // If the object is already selected, nothing happens, even when others are selected too:
      // with {A,B}, selecting A leaves {A,B} and raises no event.
      if ((obj != null) && !(selectedObjects.contains(obj))) {
         deselectAllObjects();
         selectedObjects.add(obj);
         List<SelectableSceneObject> objectList = new ArrayList<>();
         objectList.add(obj);
         EventManager.raiseEvent(new SelectionEvents.ObjectSelectedEvent(objectList));
      }
   }

   public static void selectAllObjects() {
      List<SelectableSceneObject> objects = new ArrayList<SelectableSceneObject>();

      // Gathers only Widget descendants from each layer of the active screen, then hands them to
      // selectObjects, which replaces the current selection.
      for (Layer layer : SceneManager.getActiveScreen().getLayerList()) {
         for (SceneObject obj : layer.getDescendents()) {
            if (obj instanceof Widget) {
               objects.add((SelectableSceneObject)obj);
            }
         }
      }

      selectObjects(objects);
   }

   /**
    * Four outcomes: an empty list clears the selection. If nothing is selected yet, the list is
    * taken with one selected event. A list with the same members only refreshes; the comparison is
    * as sets, so order and duplicates don't matter. Anything else raises a deselect event for the
    * old set, replaces it, and raises a selected event for the new one.
    */
   public static void selectObjects(List<SelectableSceneObject> objs) {
      if(objs.isEmpty()) {
         deselectAllObjects();
      } else {
         if(selectedObjects.isEmpty()) {
            selectedObjects.addAll(objs);
            List<SelectableSceneObject> objectList = new ArrayList<>();
            objectList.addAll(objs);
            EventManager.raiseEvent(new SelectionEvents.ObjectSelectedEvent(objectList));
         } else {
            if(selectedObjects.equals(new HashSet<>(objs))) {
               refresh();
            } else {
               // deselect event is raised before the set is replaced
               EventManager.raiseEvent(new SelectionEvents.ObjectsDeselectedEvent(new ArrayList<>(selectedObjects)));
               selectedObjects.clear();
               selectedObjects.addAll(objs);
               EventManager.raiseEvent(new SelectionEvents.ObjectSelectedEvent(new ArrayList<>(selectedObjects)));
            }
         }
      }
   }

   public static void additiveSelectObject(SelectableSceneObject obj) {
      if(obj == null) {
         refresh();
      } else {
         List<SelectableSceneObject> objectsToAdd = new ArrayList<>();
         objectsToAdd.add(obj);
         additiveSelectObjects(objectsToAdd);
      }
   }

   public static void additiveSelectObjects(List<SelectableSceneObject> objs) {
      if(objs.isEmpty()) {
         refresh();
      } else {
         List<SelectableSceneObject> oldSelection = new ArrayList<>(selectedObjects);
         selectedObjects.addAll(objs);
         // Adding to a set grows it only by new members, so equal sizes mean nothing was added.
         // {A} plus [A,B] goes from size 1 to 2 and raises deselected [A], then selected [A,B];
         // {A} plus [A] only refreshes.
         if(oldSelection.size() == selectedObjects.size()) {
            refresh();
         } else {
            EventManager.raiseEvent(new SelectionEvents.ObjectsDeselectedEvent(oldSelection));
            EventManager.raiseEvent(new SelectionEvents.ObjectSelectedEvent(new ArrayList<>(selectedObjects)));
         }
      }
   }

   public static void toggleObject(SelectableSceneObject obj) {
      List<SelectableSceneObject> adds = new ArrayList<>();
      List<SelectableSceneObject> removes = new ArrayList<>();
      if(!selectedObjects.contains(obj)) {
         selectedObjects.add(obj);
         adds.add(obj);
         EventManager.raiseEvent(new SelectionEvents.ObjectSelectedEvent(adds));
      } else {
         selectedObjects.remove(obj);
         removes.add(obj);
         EventManager.raiseEvent(new SelectionEvents.ObjectsDeselectedEvent(removes));
      }
   }

   public static void toggleObjects(List<SelectableSceneObject> objs) {
      if((objs == null) || objs.isEmpty()) {
         return;
      }
      List<SelectableSceneObject> adds = new ArrayList<>();
      List<SelectableSceneObject> removes = new ArrayList<>();

      // Splits the list by membership before anything changes, so each object is judged against
      // the selection as it stood at the call.
      Iterator<SelectableSceneObject> objItr = objs.iterator();
      while(objItr.hasNext()) {
         SelectableSceneObject obj = objItr.next();
         if(!selectedObjects.contains(obj)) {
            adds.add(obj);
         } else {
            removes.add(obj);
         }
      }
      EventManager.raiseEvent(new SelectionEvents.ObjectsDeselectedEvent(removes));
      // Adds are applied before removes, so additiveSelectObjects still sees the removed objects
      // as selected. With {A,B} selected and a toggle of [B,C], the events are: deselected [B];
      // then deselected [A,B] and selected [A,B,C]; then deselected [B], leaving {A,C}. With
      // nothing to add, the middle step is a refresh.
      additiveSelectObjects(adds);
      deselectObjects(removes);
   }

   public static void deselectObject(SelectableSceneObject obj) {
      List<SelectableSceneObject> objectList = new ArrayList<>();
      // Raises no event when obj isn't selected.
      if(selectedObjects.contains(obj)) {
         selectedObjects.remove(obj);
         objectList.add(obj);
         EventManager.raiseEvent(new SelectionEvents.ObjectsDeselectedEvent(objectList));
      }
   }

   public static void deselectObjects(List<SelectableSceneObject> objs) {
      List<SelectableSceneObject> objectList = new ArrayList<>();
      Iterator<SelectableSceneObject> objItr = objs.iterator();
      while(objItr.hasNext()) {
         SelectableSceneObject obj = objItr.next();
         if(selectedObjects.contains(obj)) {
            selectedObjects.remove(obj);
            objectList.add(obj);
         }
      }
      // A list with no selected members gives a refresh rather than an empty deselect event.
      if(objectList.isEmpty()) {
         refresh();
      } else {
         EventManager.raiseEvent(new SelectionEvents.ObjectsDeselectedEvent(objectList));
      }

   }

   public static void deselectAllObjects() {
      List<SelectableSceneObject> objectList = new ArrayList<>();
      if (selectedObjects.isEmpty()) {
         return;
      } else {
         objectList.addAll(selectedObjects);
         selectedObjects.clear();
         EventManager.raiseEvent(new SelectionEvents.ObjectsDeselectedEvent(objectList));
      }
   }

   public static void refresh() {
      EventManager.raiseEvent(new SelectionEvents.WidgetSelectionRefreshEvent());
   }

   private static class SelectionManagerEventHandler implements EventHandler {
      public SelectionManagerEventHandler() {
         super();
         // Registers itself on construction, so creating the handler in initialize is all it takes
         // to start receiving events.
         EventManager.addHandler(this);
      }

      public void destroy() {
         EventManager.removeHandler(this);
      }

      @Override
      public String getHandlerName() {
         return this.getClass().getSimpleName();
      }

      /**
       * The only event class this handler lists; handleEvent casts every event it receives to this
       * type.
       */
      Class<?>[] FILTER = {
            SceneEvents.SceneObjectAboutToRemoveChildEvent.class
      };

      @Override
      public Class<?>[] getEventFilters() {
         return FILTER;
      }

      @Override
      public void handleEvent(Event evt) throws Exception {
         SceneEvents.SceneObjectAboutToRemoveChildEvent scnEvt = (SceneEvents.SceneObjectAboutToRemoveChildEvent)evt;

         // Only a selectable child that is already selected gets deselected, so removing other
         // children raises no selection event.
         if (scnEvt.child instanceof SelectableSceneObject) {
            if (true == selectedObjects.contains((SelectableSceneObject)scnEvt.child)) {
               deselectObject((SelectableSceneObject)scnEvt.child);
            }
         }
      }
   }
}
