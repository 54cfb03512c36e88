/*
 * Builds widgets from imported widget nodes and translates imported widget action names.
 * importWidget dispatches on a node's element name to a per-type importer and adds the result to
 * its parent. It then recurses into the node's Children, so the widget tree mirrors the node tree.
 * importBaseWidget copies the properties shared by all widget types onto a widget it is given.
 * ImportActionArguments maps an action's display name to a Widget action ID and converts its named
 * arguments through AriaActionImporter.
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

    /**
     * Imports the base widget properties.
     * This method will only import the basic properties for the widget. The actual object is created in {@link #importWidget(DataNode, SceneObject)}.
     * 
     * @param node Input node that needs to be parsed.
     * @param wgt Widget object that receives the imported properties.
     * @throws Exception 
     */
    static void importBaseWidget(DataNode node, Widget wgt) throws Exception 
    {
        // Every child read below except HAlignment and VAlignment must be present, since each
        // value is taken straight from getFirstChildByName.
        DataNode propNode = node.getFirstChildByName("Properties");
        
        wgt.setName(propNode.getFirstChildByName("Name").getValue());
        // Locked, Hidden, Visible and Enabled use Boolean.valueOf, which yields true only for the
        // text true in any letter case. Every other value, including a misspelling, reads as
        // false.
        wgt.setLocked(Boolean.valueOf(propNode.getFirstChildByName("Locked").getValue()));
        wgt.setHidden(Boolean.valueOf(propNode.getFirstChildByName("Hidden").getValue()));
        
        DataNode posNode = propNode.getFirstChildByName("Position");
        
        // Position and size are gathered into a Point and a Dimension first, so setLocation and
        // setSize each receive both values in one call.
        Point pt = new Point();
        
        // Integer.valueOf throws NumberFormatException on text that is not a decimal integer, and
        // the exception propagates out of the whole import.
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
        
        // Border and background type text must equal a Widget enum constant name exactly, or
        // valueOf throws IllegalArgumentException.
        wgt.setBorderType(Widget.BorderType.valueOf(propNode.getFirstChildByName("BorderType").getValue()));
        wgt.setBackgroundType(Widget.BackgroundType.valueOf(propNode.getFirstChildByName("BackgroundType").getValue()));
        
        wgt.setLeftMargin(Integer.valueOf(propNode.getFirstChildByName("MarginLeft").getValue()));
        wgt.setTopMargin(Integer.valueOf(propNode.getFirstChildByName("MarginTop").getValue()));
        wgt.setRightMargin(Integer.valueOf(propNode.getFirstChildByName("MarginRight").getValue()));
        wgt.setBottomMargin(Integer.valueOf(propNode.getFirstChildByName("MarginBottom").getValue()));
        
        wgt.setScheme(propNode.getFirstChildByName("Scheme").getValue());
        wgt.setAlphaEnable(Boolean.valueOf(propNode.getFirstChildByName("AlphaEnable").getValue()));
        wgt.setAlphaLevel(Integer.valueOf(propNode.getFirstChildByName("AlphaAmount").getValue()));
        
        // The alignment children are optional: when absent, the widget keeps the alignment it
        // already had; when present, the text must name a Common enum constant.
        if (propNode.getFirstChildByName("HAlignment") != null) wgt.setHAlignment(Common.HAlignment.valueOf(propNode.getFirstChildByName("HAlignment").getValue()));
        if (propNode.getFirstChildByName("VAlignment") != null) wgt.setVAlignment(Common.VAlignment.valueOf(propNode.getFirstChildByName("VAlignment").getValue()));
        
    }
    
    /**
     * Imports the widget from the XML node, creates the actual object and adds it to the parent.<br>
     * After a widget is created this method calls itself recursively for each of the widgets children.
     * 
     * @param node Input node that needs to be parsed.
     * @param parent Object that receives the created widget.
     * @throws Exception 
     */
    static void importWidget(DataNode node, SceneObject parent) throws Exception 
    {
        // A null node adds nothing and returns without error.
        if (node == null) return;
        
        Widget wgt = null;
        
        // The element name picks the importer, and each case takes the widget returned by that
        // type's importer. Names must match exactly, including List and ListWheel, which carry no
        // Widget suffix.
        switch (node.getName()) {
            case "ArcWidget":              wgt = AriaArcWidgetImporter.importWidget(node); break;
            case "BarGraphWidget":         wgt = AriaBarGraphWidgetImporter.importWidget(node); break;
            case "ButtonWidget":           wgt = AriaButtonWidgetImporter.importWidget(node); break;
            case "CheckBoxWidget":         wgt = AriaCheckBoxWidgetImporter.importWidget(node); break;
            case "CircleWidget":           wgt = AriaCircleWidgetImporter.importWidget(node); break;
            case "CircularGaugeWidget":    wgt = AriaCircularGaugeWidgetImporter.importWidget(node); break;
            case "CircularSliderWidget":   wgt = AriaCircularSliderWidgetImporter.importWidget(node); break;
            case "DrawSurfaceWidget":      wgt = AriaDrawSurfaceWidgetImporter.importWidget(node); break;
            case "GradientWidget":         wgt = AriaGradientWidgetImporter.importWidget(node); break;
            case "GroupBoxWidget":         wgt = AriaGroupBoxWidgetImporter.importWidget(node); break;
            case "ImageWidget":            wgt = AriaImageWidgetImporter.importWidget(node); break;
            case "ImagePlusWidget":        wgt = AriaImagePlusWidgetImporter.importWidget(node); break;
            case "ImageSequenceWidget":    wgt = AriaImageSequenceWidgetImporter.importWidget(node); break;
            case "KeyPadWidget":           wgt = AriaKeyPadWidgetImporter.importWidget(node); break;
            case "LabelWidget":            wgt = AriaLabelWidgetImporter.importWidget(node); break;
            case "LineWidget":             wgt = AriaLineWidgetImporter.importWidget(node); break;
            case "LineGraphWidget":        wgt = AriaLineGraphWidgetImporter.importWidget(node); break;
            case "List":                   wgt = AriaListWidgetImporter.importWidget(node); break;
            case "ListWheel":              wgt = AriaListWheelWidgetImporter.importWidget(node); break;
            case "PanelWidget":            wgt = AriaPanelWidgetImporter.importWidget(node); break;
            case "PieChartWidget":         wgt = AriaPieChartWidgetImporter.importWidget(node); break;
            case "ProgressBarWidget":      wgt = AriaProgressBarWidgetImporter.importWidget(node); break;
            case "RadialMenuWidget":       wgt = AriaRadialMenuWidgetImporter.importWidget(node); break;
            case "RadioButtonWidget":      wgt = AriaRadioButtonWidgetImporter.importWidget(node); break;
            case "RectangleWidget":        wgt = AriaRectangleWidgetImporter.importWidget(node); break;
            case "ScrollBarWidget":        wgt = AriaScrollBarWidgetImporter.importWidget(node); break;
            case "SliderWidget":           wgt = AriaSliderWidgetImporter.importWidget(node); break;
            case "TextFieldWidget":        wgt = AriaTextFieldWidgetImporter.importWidget(node); break;
            case "TouchTestWidget":        wgt = AriaTouchTestWidgetImporter.importWidget(node); break;
            case "WindowWidget":           wgt = AriaWindowWidgetImporter.importWidget(node); break;
            // Any other element name stops the import with an exception naming the element, so
            // unknown widget types are never skipped silently.
            default:                       throw new Exception("Widget XML Importer - Unsupported widget type: " + node.getName());
        }
        
        // The widget joins its parent before its own children are imported, so each child is added
        // to a widget that already sits in the tree.
        parent.addChild(wgt, false);
        
        DataNode childrenNode = node.getFirstChildByName("Children");
        
        // A node without a Children element is a leaf and ends this branch of the recursion.
        if (childrenNode == null) return;
        
        // Each child is imported with this widget as its parent, so nesting depth follows the node
        // tree. An unsupported child type throws after this widget has already been added.
        for (DataNode childNode: childrenNode.getChildren()) {
            importWidget(childNode, wgt);
        }
        
    }
    
    /**
     * Sets the action ID and converts the arguments of a widget action, chosen by the template's
     * name. Each case reads arguments from actionNode under the argument names listed, through
     * AriaActionImporter's converters for integer, boolean, text, scheme and object values. Names
     * outside the cases leave the template unchanged, with no action ID assigned here.
     */
    static void ImportActionArguments(UIActionTemplate act, DataNode actionNode) 
    {
        switch (act.getName()) 
        {
            case "Set Position": 
                // The action ID comes from the ordinal of a Widget.ACTION_IDX constant, so the
                // value passed to GetActionID follows the declaration order of that enum.
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_POSITION.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "X");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Y");
                break;
            case "Set X Position": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_X.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "X");
                break;
            case "Set Y Position": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_Y.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Y");
                break;
            case "Set Width": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_WIDTH.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Width");
                break;
            case "Set Height":
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_HEIGHT.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Height");
                break;
            // Adjust Position and Adjust Size take the same arguments as Set Position and Set Size
            // but map to the TRANSLATE and RESIZE IDs instead.
            case "Adjust Position": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.TRANSLATE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "X");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Y");
                break;
            case "Set Size": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_SIZE.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Width");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Height");
                break;
            case "Adjust Size": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.RESIZE.ordinal()); 
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Width");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "Height");
                break;
            case "Set Parent":
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_PARENT.ordinal());
                // The Parent value is the name of a scene object, looked up in SceneManager. Only
                // when an object of that name already exists is an EntryScheme argument of scheme
                // type added, holding that same name.
                DataNode propertiesNode = actionNode.getFirstChildByName("Properties");
                String val = propertiesNode.getChildValue("Parent");
                SceneObject obj = SceneManager.findObject(val);
                if (obj != null) {
                    act.argumentData.put("EntryScheme", new UIActionArgumentValue("EntryScheme", UIActionArgumentValue.Type.SCHEME, val));
                }
                // The Parent argument itself is converted in every case, whether or not the lookup
                // above found the object.
                AriaActionImporter.ConvertObjectArgument(act, actionNode, "Parent");
                break;
            case "Set Enabled": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_ENABLE.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Enabled");
                break;
            case "Set Visible":
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_VISIBLE.ordinal());
                AriaActionImporter.ConvertBooleanArgument(act, actionNode, "Visible");
                break;
            case "Set Margins": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_MARGINS.ordinal());
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "LeftMargin");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "TopMargin");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "RightMargin");
                AriaActionImporter.ConvertIntegerArgument(act, actionNode, "BottomMargin");
                break;
            case "Set Border Type": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_BORDER_TYPE.ordinal());
                // Border type is carried as a text argument rather than an enum value, as is
                // background type below.
                AriaActionImporter.ConvertTextArgument(act, actionNode, "BorderType");
                break;
            case "Set Scheme": 
                // The scheme argument goes through the scheme converter rather than the text one.
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_SCHEME.ordinal());
                AriaActionImporter.ConvertSchemeArgument(act, actionNode, "Scheme");
                break;
            case "Set Background Type": 
                act.actionID = Widget.GetActionID(Widget.ACTION_IDX.SET_BACKGROUND_TYPE.ordinal());
                AriaActionImporter.ConvertTextArgument(act, actionNode, "BackgroundType");
                break;
            // Unmatched names fall through here, leaving actionID and argumentData as they were.
            default: break;
        }
    }
}
