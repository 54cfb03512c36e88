/*
 * Turns Aria XML widget elements into composer widgets and converts the arguments of the common
 * widget actions. importWidget picks a per-type importer by the element name, attaches the widget
 * it returns to the given parent, then recurses into the optional "Children" element, so the scene
 * tree mirrors the XML nesting. Per-type importers, such as the window importer, call
 * importBaseWidget to fill in the properties every widget shares before reading their own.
 * ImportActionArguments is the fallback that type-specific action converters, such as the window
 * importer's, use for names they do not handle: it sets the widget action ID and hands each
 * argument to AriaActionImporter.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.widget.Common;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.utils.odm.DataNode;

import java.awt.Dimension;
import java.awt.Point;

public class AriaWidgetImporter
{
   // Reads the properties shared by all widgets from the <Properties> node.
   static void importBaseWidget(DataNode node, Widget wgt) throws Exception
   {
      // Every property below except the two alignments is required. A child that
      // getFirstChildByName cannot find makes the chained getValue call fail, and the exception
      // propagates out of importWidget.
      DataNode propNode = node.getFirstChildByName("Properties");

      wgt.setName(propNode.getFirstChildByName("Name").getValue());

      // Boolean.valueOf returns true only for "true" in any letter case. Any other text gives
      // false, for example "1", "yes" or an empty value.
      wgt.setLocked(Boolean.valueOf(propNode.getFirstChildByName("Locked").getValue()));
      wgt.setHidden(Boolean.valueOf(propNode.getFirstChildByName("Hidden").getValue()));

      DataNode posNode = propNode.getFirstChildByName("Position");
      Point pt = new Point();
      // Integer.valueOf accepts only decimal text with an optional sign. An empty or non-numeric
      // coordinate throws NumberFormatException and stops the import.
      pt.x = Integer.valueOf(posNode.getFirstChildByName("X").getValue());
      pt.y = Integer.valueOf(posNode.getFirstChildByName("Y").getValue());
      wgt.setLocation(pt);

      DataNode szNode = propNode.getFirstChildByName("Size");
      Dimension sz = new Dimension();
      sz.width = Integer.valueOf(szNode.getFirstChildByName("Width").getValue());
      sz.height = Integer.valueOf(szNode.getFirstChildByName("Height").getValue());
      wgt.setSize(sz);

      wgt.setVisible(Boolean.valueOf(propNode.getFirstChildByName("Visible").getValue()));
      wgt.setEnabled(Boolean.valueOf(propNode.getFirstChildByName("Enabled").getValue()));

      // Enum valueOf needs the exact constant name, case included. Any other text throws
      // IllegalArgumentException, so the XML value must match the BorderType and BackgroundType
      // names verbatim.
      wgt.setBorderType(Widget.BorderType.valueOf(propNode.getFirstChildByName("BorderType").getValue()));
      wgt.setBackgroundType(Widget.BackgroundType.valueOf(propNode.getFirstChildByName("BackgroundType").getValue()));

      wgt.setLeftMargin(Integer.valueOf(propNode.getFirstChildByName("MarginLeft").getValue()));
      wgt.setTopMargin(Integer.valueOf(propNode.getFirstChildByName("MarginTop").getValue()));
      wgt.setRightMargin(Integer.valueOf(propNode.getFirstChildByName("MarginRight").getValue()));
      wgt.setBottomMargin(Integer.valueOf(propNode.getFirstChildByName("MarginBottom").getValue()));

      wgt.setScheme(propNode.getFirstChildByName("Scheme").getValue());

      wgt.setAlphaEnable(Boolean.valueOf(propNode.getFirstChildByName("AlphaEnable").getValue()));
      // The XML key "AlphaAmount" is the source of the alpha level; there is no "AlphaLevel" key.
      wgt.setAlphaLevel(Integer.valueOf(propNode.getFirstChildByName("AlphaAmount").getValue()));

      // alignment is optional
      if (propNode.getFirstChildByName("HAlignment") != null)
      {
         wgt.setHAlignment(Common.HAlignment.valueOf(propNode.getFirstChildByName("HAlignment").getValue()));
      }

      if (propNode.getFirstChildByName("VAlignment") != null)
      {
         wgt.setVAlignment(Common.VAlignment.valueOf(propNode.getFirstChildByName("VAlignment").getValue()));
      }
   }

   // Creates the widget described by the node, adds it to the parent and
   // imports its children recursively.
   static void importWidget(DataNode node, SceneObject parent) throws Exception
   {
      // A null node is ignored without touching the parent, so callers can pass the result of an
      // optional child lookup straight in.
      if (node == null)
      {
         return;
      }

      Widget wgt = null;

      // NOTE:  case-sensitive here.
      switch (node.getName())
      {
         case "ArcWidget"            : wgt = AriaArcWidgetImporter.importWidget(node);            break;
         case "BarGraphWidget"       : wgt = AriaBarGraphWidgetImporter.importWidget(node);       break;
         case "ButtonWidget"         : wgt = AriaButtonWidgetImporter.importWidget(node);         break;
         case "CheckBoxWidget"       : wgt = AriaCheckBoxWidgetImporter.importWidget(node);       break;
         case "CircularGaugeWidget"  : wgt = AriaCircularGaugeWidgetImporter.importWidget(node);  break;
         case "CircularSliderWidget" : wgt = AriaCircularSliderWidgetImporter.importWidget(node); break;
         case "DrawSurfaceWidget"    : wgt = AriaDrawSurfaceWidgetImporter.importWidget(node);    break;
         case "GradientWidget"       : wgt = AriaGradientWidgetImporter.importWidget(node);       break;
         case "GroupBoxWidget"       : wgt = AriaGroupBoxWidgetImporter.importWidget(node);       break;
         case "ImageWidget"          : wgt = AriaImageWidgetImporter.importWidget(node);          break;
         case "ImageSequenceWidget"  : wgt = AriaImageSequenceWidgetImporter.importWidget(node);  break;
         case "KeyPadWidget"         : wgt = AriaKeyPadWidgetImporter.importWidget(node);         break;
         case "LabelWidget"          : wgt = AriaLabelWidgetImporter.importWidget(node);          break;
         case "LineWidget"           : wgt = AriaLineWidgetImporter.importWidget(node);           break;
         case "LineGraphWidget"      : wgt = AriaLineGraphWidgetImporter.importWidget(node);      break;
         // Element names are matched exactly. "List" and "ListWheel" carry no "Widget" suffix, so
         // "ListWidget" would fall through to the default and fail.
         case "List"                 : wgt = AriaListWidgetImporter.importWidget(node);           break;
         case "ListWheel"            : wgt = AriaListWheelWidgetImporter.importWidget(node);      break;
         case "PanelWidget"          : wgt = AriaPanelWidgetImporter.importWidget(node);          break;
         case "PieChartWidget"       : wgt = AriaPieChartWidgetImporter.importWidget(node);       break;
         case "ProgressBarWidget"    : wgt = AriaProgressBarWidgetImporter.importWidget(node);    break;
         case "RadioButtonWidget"    : wgt = AriaRadioButtonWidgetImporter.importWidget(node);    break;
         case "RectangleWidget"      : wgt = AriaRectangleWidgetImporter.importWidget(node);      break;
         case "ScrollBarWidget"      : wgt = AriaScrollBarWidgetImporter.importWidget(node);      break;
         case "SliderWidget"         : wgt = AriaSliderWidgetImporter.importWidget(node);         break;
         case "TextFieldWidget"      : wgt = AriaTextFieldWidgetImporter.importWidget(node);      break;
         case "TouchTestWidget"      : wgt = AriaTouchTestWidgetImporter.importWidget(node);      break;
         case "WindowWidget"         : wgt = AriaWindowWidgetImporter.importWidget(node);         break;

         // The exception propagates up through every recursive call, so one unknown type anywhere
         // in the tree ends the whole import. Widgets that were already attached to their parents
         // stay attached.
         default                     : throw new Exception("Widget XML Importer - Unsupported widget type: " + node.getName());
      }

      // add as child to the parent... then recurse on another level down.
      parent.addChild(wgt, false);

      // look for the children of this node... recurse on that node to add them into
      // the parent just created.
      DataNode childrenNode = node.getFirstChildByName("Children");
      // Leaf widgets have no "Children" element and stop here, after they have already been added
      // to the parent.
      if (childrenNode == null)
      {
         return;
      }

      // Each child is imported with the widget just created as its parent. Siblings are added in
      // the order getChildren returns them, and the recursion depth equals the XML nesting depth.
      for (DataNode childNode : childrenNode.getChildren())
      {
         importWidget(childNode, wgt);
      }
   }


   // Sets the action ID for the common widget actions and converts
   // each of their arguments.
   static void ImportActionArguments(UIActionTemplate act, DataNode actionNode)
   {
      // Cases match the action's display name exactly. Each case converts only the argument names
      // listed for it.
      switch (act.getName())
      {
         case "Set Position":
         {
            // The ID comes from the ordinal of ACTION_IDX, so reordering that enum changes the IDs
            // given to every imported action.
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_POSITION.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "X");
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Y");
         }
         break;

         case "Set X Position":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_X.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "X");
         }
         break;

         case "Set Y Position":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_Y.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Y");
         }
         break;

         case "Set Width":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_WIDTH.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Width");
         }
         break;

         case "Set Height":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_HEIGHT.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Height");
         }
         break;

         case "Adjust Position":
         {
            // "Adjust Position" maps to TRANSLATE and "Adjust Size" to RESIZE. The display names
            // and the index names differ, so match by case label, not by enum name.
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.TRANSLATE.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "X");
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Y");
         }
         break;

         case "Set Size":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_SIZE.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Width");
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Height");
         }
         break;

         case "Adjust Size":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.RESIZE.ordinal());

            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Width");
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Height");
         }
         break;

         case "Set Parent":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_PARENT.ordinal());

            // the parent reference is read from the "Parent" value of the "Properties" record.
            DataNode propertiesNode = actionNode.getFirstChildByName("Properties");
            // The "Parent" value sits under a "Properties" child of the action node. If that child
            // is absent, getChildValue is called on null and throws.
            String val = propertiesNode.getChildValue("Parent");

            // The scene lookup only decides whether the extra argument is added.
            // ConvertObjectArgument below runs whether or not the object is found.
            SceneObject obj = SceneManager.findObject(val);

            if (obj != null)
            {
               act.argumentData.put("EntryScheme", new UIActionArgumentValue("EntryScheme", UIActionArgumentValue.Type.SCHEME, val));
            }

            AriaActionImporter.ConvertObjectArgument(act, actionNode, "Parent");

         }
         break;

         case "Set Enabled":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_ENABLE.ordinal());

            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Enabled");
         }
         break;

         case "Set Visible":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_VISIBLE.ordinal());

            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Visible");
         }
         break;

         case "Set Margins":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_MARGINS.ordinal());

            // These argument names, such as "LeftMargin", differ from the property keys
            // importBaseWidget reads, such as "MarginLeft".
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "LeftMargin");
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "TopMargin");
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "RightMargin");
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "BottomMargin");
         }
         break;

         case "Set Border Type":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_BORDER_TYPE.ordinal());

            // The border type stays text here. Unlike importBaseWidget, nothing parses it to the
            // enum, so an unknown value is not rejected at this point.
            AriaActionImporter.ConvertTextArgument(act, actionNode, "BorderType");
         }
         break;

         case "Set Scheme":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_SCHEME.ordinal());

            AriaActionImporter.ConvertSchemeArgument(act, actionNode, "Scheme");
         }
         break;

         case "Set Background Type":
         {
            act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_BACKGROUND_TYPE.ordinal());

            AriaActionImporter.ConvertTextArgument(act, actionNode, "BackgroundType");
         }
         break;

         // Unrecognized action names leave actionID and argumentData untouched and raise no error.
         default:
         {
            // do nothing.
         }
      }
   }
}
