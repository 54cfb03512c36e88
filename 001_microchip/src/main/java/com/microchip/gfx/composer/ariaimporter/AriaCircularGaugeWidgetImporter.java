/*
 * Converts a circular gauge described by an Aria .ugfx node into a Composer CircularGauge, and
 * maps Aria gauge action names onto the gauge's action IDs and arguments. importWidget creates the
 * widget through WidgetCreator and lets the shared base importer fill the common widget fields
 * first. It then copies scalar settings from the Properties child and rebuilds the optional arc,
 * tick and label lists from element attributes. Last, it hands the node to AriaEventImporter for
 * the ValueChangedEvent. importActionArguments switches on the action's display name: each case
 * picks an action ID from the gauge Factory and converts one argument, and any other name goes to
 * the generic widget handler.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.circulargauge.CircularGauge;
import com.microchip.gfx.composer.widgettoolbox.circulargauge.Factory;
import com.microchip.utils.odm.DataNode;

import java.util.List;

/**
 * Imports Gauge widgets from ARIA into Composer
 *
 */
public class AriaCircularGaugeWidgetImporter {

    /**
     * Imports a Gauge widget.
     *  
     * @param node The XML node from the Aria .ugfx file describing this widget.
     * @return The created Widget or null  
     * @throws Exception Import failed
     */
    static Widget importWidget(DataNode node) throws Exception {
        // A null node yields a null widget rather than an exception, so callers must check the
        // result.
        if (node == null) {
            return null;
        }
        // Create the widget
        CircularGauge gge = (CircularGauge) WidgetCreator.createWidget(CircularGauge.Factory().getName());

        // Fields common to every widget are imported by the shared importer before any
        // gauge-specific setter runs.
        AriaWidgetImporter.importBaseWidget(node, gge);

        // Properties
        DataNode propNode = node.getFirstChildByName("Properties");
        // propNode is used without a null check, so a widget node lacking a Properties child makes
        // this first call throw, and the exception leaves importWidget.
        gge.setRadius(propNode.getChildIntegerValue("Radius"));
        gge.setStartAngle(propNode.getChildIntegerValue("StartAngle"));
        gge.setCenterAngle(propNode.getChildIntegerValue("CenterAngle"));
        gge.setStartValue(propNode.getChildIntegerValue("StartValue"));
        gge.setEndValue(propNode.getChildIntegerValue("EndValue"));
        gge.setValue(propNode.getChildIntegerValue("Value"));
        // The tick label font is found through the string ID in the string-to-font map using
        // language index 0. The action path below uses StringTable.getDefaultLanguage() and checks
        // for null, but here the lookup result is passed to the setter unchecked.
        String stringName = propNode.getChildValue("StringID");
        FontAsset fnt = StringFontMapTable.getFontAsset(stringName, 0);
        gge.setTickLabelFont(fnt);
        gge.setTicksVisible(propNode.getChildBooleanValue("TicksVisible"));
        gge.setTickLength(propNode.getChildIntegerValue("TickLength"));
        gge.setTickValue(propNode.getChildIntegerValue("TickValue"));
        gge.setTickLabelsVisible(propNode.getChildBooleanValue("TickLabelsVisible"));
        gge.setHandVisible(propNode.getChildBooleanValue("HandVisible"));
        gge.setHandRadius(propNode.getChildIntegerValue("HandRadius"));
        gge.setCenterCircleVisible(propNode.getChildBooleanValue("CenterCircleVisible"));
        gge.setCenterCircleRadius(propNode.getChildIntegerValue("CenterCircleRadius"));
        gge.setCenterCircleThickness(propNode.getChildIntegerValue("CenterCircleThickness"));

        //Advanced
        DataNode arcListNode = node.getFirstChildByName("ArcList");
        // Each of the three lists is optional: when its element is absent the loop is skipped and
        // the gauge keeps the collections it was created with.
        if (arcListNode != null) {
            List<DataNode> itemNodes = arcListNode.getChildrenByName("ArcItem");
            // Each ArcItem becomes one ArcListItem appended in document order. Numeric attributes
            // are parsed in base 10, so start="-45" gives -45. A non-numeric value throws
            // NumberFormatException and aborts the whole import.
            for (DataNode entry : itemNodes) {
                CircularGauge.ArcListItem arc = new CircularGauge.ArcListItem();
                // type and scheme are stored as the raw attribute strings, with no validation at
                // this point.
                arc.type = entry.getAttribute("type");
                arc.start = Integer.parseInt(entry.getAttribute("start"), 10);
                arc.end = Integer.parseInt(entry.getAttribute("end"), 10);
                arc.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
                arc.thickness = Integer.parseInt(entry.getAttribute("thickness"), 10);
                arc.scheme = entry.getAttribute("scheme");
                gge.addAdvancedArc(arc);
            }
        }
        //Advanced
        DataNode tickListNode = node.getFirstChildByName("TickList");
        if (tickListNode != null) {
            List<DataNode> itemNodes = tickListNode.getChildrenByName("TickItem");
            for (DataNode entry : itemNodes) {
                CircularGauge.TicksListItem tick = new CircularGauge.TicksListItem();
                // The XML attributes start and end fill the fields startValue and endValue, so the
                // attribute names differ from the field names.
                tick.startValue = Integer.parseInt(entry.getAttribute("start"), 10);
                tick.endValue = Integer.parseInt(entry.getAttribute("end"), 10);
                tick.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
                tick.length = Integer.parseInt(entry.getAttribute("length"), 10);
                tick.interval = Integer.parseInt(entry.getAttribute("interval"), 10);
                tick.scheme = entry.getAttribute("scheme");
                gge.addTick(tick);
            }
        }
        DataNode labelListNode = node.getFirstChildByName("LabelList");
        if (labelListNode != null) {
            List<DataNode> itemNodes = labelListNode.getChildrenByName("LabelItem");
            for (DataNode entry : itemNodes) {
                CircularGauge.LabelsListItem label = new CircularGauge.LabelsListItem();
                label.startValue = Integer.parseInt(entry.getAttribute("start"), 10);
                label.endValue = Integer.parseInt(entry.getAttribute("end"), 10);
                label.radius = Integer.parseInt(entry.getAttribute("radius"), 10);
                label.interval = Integer.parseInt(entry.getAttribute("interval"), 10);
                // The position attribute must spell a LabelPosition constant exactly, including
                // case. Otherwise valueOf throws IllegalArgumentException, and a null value throws
                // NullPointerException.
                label.position = CircularGauge.LabelPosition.valueOf(entry.getAttribute("position"));
                label.scheme = entry.getAttribute("scheme");
                gge.addTickLabel(label);
            }
        }

        // Events
        AriaEventImporter.ImportEvent(gge.getEventByName("ValueChangedEvent"), "ValueChangedEvent", node);

        // The returned gauge already carries any ValueChangedEvent actions. When the node has no
        // matching Event element, the event importer leaves the widget's event as it was created.
        return gge;
    }

    /**
     * Imports widget-specific Action arguments
     * 
     * @param act Action template
     * @param actionNode XML node defining this action
     */
    static void importActionArguments(UIActionTemplate act, DataNode actionNode) {
        // Get all the arguments. Note that there might be 0 arguments
        switch (act.getName()) {
        // String switch cases compare with equals, so the Aria display name must match character
        // for character. Each action ID comes from the Factory through the ordinal of an
        // ACTION_IDX constant, so reordering that enum changes which ID each case selects.
        case "Set Radius":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_RADIUS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Radius");
            break;

        case "Set Start Angle":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_START_ANGLE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "StartAngle");
            break;

        case "Set Center Angle":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_CENTER_ANGLE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CenterAngle");
            break;

        case "Set Value":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_VALUE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Value");
            break;

        case "Set Start Value":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_START_VALUE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "StartValue");
            break;

        case "Set End Value":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_END_VALUE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "EndValue");
            break;

        // The Show/Hide cases convert a boolean argument. The Set cases in this switch convert an
        // integer, except for the tick label font.
        case "Show/Hide Ticks":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SHOW_TICKS.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "TicksVisible");
            break;

        case "Set Tick Length":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_TICK_LENGTH.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "TickLength");
            break;

        case "Set Tick Value":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_TICK_VALUE.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "TickValue");
            break;

        case "Show/Hide Tick Labels":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SHOW_TICK_LABELS.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "TickLabelsVisible");
            break;

        // This case builds its argument by hand instead of through a converter. It reads
        // TickLabelsStringID, resolves the font for the default language, and stores the font
        // asset's name under the key "Font" with type FONT.
        case "Set Tick Label String ID":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_TICK_LABEL_FONT.ordinal());
            // An action node without a Properties child makes propertiesNode null, and the next
            // call throws.
            DataNode propertiesNode = actionNode.getFirstChildByName("Properties");
            String value = propertiesNode.getChildValue("TickLabelsStringID");
            FontAsset ast = StringFontMapTable.getFontAsset(value, StringTable.getDefaultLanguage());
            // When no font is found, the action keeps its new actionID but gets no Font argument.
            if (ast != null) {
                act.argumentData.put("Font", new UIActionArgumentValue("Font",
                        UIActionArgumentValue.Type.FONT, ast.getName()));
            }
            break;

        case "Show/Hide Hand":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SHOW_HAND.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "HandVisible");
            break;

        case "Set Hand Radius/Length":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_HAND_RADIUS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "HandRadius");
            break;

        case "Show/Hide Center Circle":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SHOW_CENTER_CIRCLE.ordinal());
            AriaActionImporter.ConvertBooleanArgument(act, actionNode, "CenterCircleVisible");
            break;

        case "Set Center Circle Radius":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_CENTER_CIRCLE_RADIUS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CenterCircleRadius");
            break;

        case "Set Center Circle Thickness":
            act.actionID = CircularGauge.Factory().getActionID(Factory.ACTION_IDX.SET_CENTER_CIRCLE_THICKNESS.ordinal());
            AriaActionImporter.ConvertIntegerArgument(act, actionNode, "CenterCircleThickness");
            break;

        // Names not listed above, such as actions shared by all widgets, are resolved by the
        // generic widget importer.
        default:
            AriaWidgetImporter.ImportActionArguments(act, actionNode);
            break;
        }
    }

}
