package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.window.Window;
import com.microchip.utils.odm.DataNode;

public class AriaWindowWidgetImporter
{
   // Creates a window widget from the parsed XML node, reading the common
   // widget properties followed by the window-specific ones.
   static Widget importWidget(DataNode node) throws Exception
   {
      if (node == null)
      {
         return null;
      }

      // The widget is created through the registered factory name, so the cast relies on that
      // factory producing a Window.
      Window win = (Window)(WidgetCreator.createWidget(Window.Factory().getName()));

      // The common properties are read first; the window-specific values come from the same
      // Properties node.
      AriaWidgetImporter.importBaseWidget(node, win);

      DataNode propNode = node.getFirstChildByName("Properties");

      // The title is taken from the "StringID" value.
      win.setTitle(propNode.getChildValue("StringID"));

      win.setIcon(propNode.getChildValue("Icon"));
      win.setMargin(propNode.getChildIntegerValue("Margin"));

      return win;
   }


   // Converts the arguments of window-specific actions; all other actions
   // are handled by the common widget importer.
   static void importActionArguments(UIActionTemplate act, DataNode actionNode)
   {
      switch (act.getName())
      {
         case "Set Title":
         {
            AriaActionImporter.ConvertStringArgument(act, actionNode, "Title");
         }
         break;

         case "Set Icon":
         {
            AriaActionImporter.ConvertImageArgument(act, actionNode, "IconImage");
         }
         break;

         case "Set Icon Margin":
         {
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "IconMargin");
         }
         break;

         default:
         {
            // Any name not matched above, including every common widget action, is handled by the
            // shared importer.
            AriaWidgetImporter.ImportActionArguments(act, actionNode);
         }
      }
   }


}
