/*
 * Event types raised by the selection manager: a shared base class, events carrying the objects
 * just selected or deselected, and a refresh event with no payload. The two list-carrying events
 * copy the list they are given, so later changes to the caller's list leave the event unchanged.
 */
package com.microchip.gfx.composer.select;

import com.microchip.gfx.composer.scene.SelectableSceneObject;
import com.microchip.utils.event.Event;

import java.util.ArrayList;
import java.util.List;

public class SelectionEvents {
   public static class SelectEvent extends Event { }

   public static class ObjectSelectedEvent extends SelectionEvents.SelectEvent {
      public List<SelectableSceneObject> objects;

      public ObjectSelectedEvent(List<SelectableSceneObject> objs) {
         super();
         objects = new ArrayList<SelectableSceneObject>(objs);
      }
   }

   public static class ObjectsDeselectedEvent extends SelectEvent {
      public List<SelectableSceneObject> objects;

      public ObjectsDeselectedEvent(List<SelectableSceneObject> objs) {
         super();
         objects = new ArrayList<SelectableSceneObject>(objs);
      }
   }

   public static class WidgetSelectionRefreshEvent extends SelectEvent {
      public WidgetSelectionRefreshEvent() {
         super();
      }
   }
}
