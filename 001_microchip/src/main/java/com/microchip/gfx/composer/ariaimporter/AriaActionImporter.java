/*
 * Turns the event and action data of an imported node tree into UIActionContainer contents.
 * ReadActionContainerData resets the container, copies its enabled flag and names, and builds one
 * action per child of the Actions node. Template actions go through readTemplateAction, custom
 * ones through readCustomAction, and any other type is skipped. readTemplateAction picks the
 * action ID itself for Context and Screen targets, and otherwise hands the action to the importer
 * class that matches the target type's factory name. The public Convert*Argument helpers are
 * shared with those importers: each reads one named value from the action's Properties child and
 * stores it as a typed argument.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionContainer;
import com.microchip.gfx.composer.action.UIActionCustom;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widgettoolbox.arc.Arc;
import com.microchip.gfx.composer.widgettoolbox.bargraph.BarGraph;
import com.microchip.gfx.composer.widgettoolbox.button.Button;
import com.microchip.gfx.composer.widgettoolbox.checkbox.CheckBox;
import com.microchip.gfx.composer.widgettoolbox.circle.Circle;
import com.microchip.gfx.composer.widgettoolbox.circulargauge.CircularGauge;
import com.microchip.gfx.composer.widgettoolbox.circularslider.CircularSlider;
import com.microchip.gfx.composer.widgettoolbox.drawsurface.DrawSurface;
import com.microchip.gfx.composer.widgettoolbox.gradient.Gradient;
import com.microchip.gfx.composer.widgettoolbox.groupbox.GroupBox;
import com.microchip.gfx.composer.widgettoolbox.image.Image;
import com.microchip.gfx.composer.widgettoolbox.imagescale.ImageScale;
import com.microchip.gfx.composer.widgettoolbox.imagesequence.ImageSequence;
import com.microchip.gfx.composer.widgettoolbox.keypad.KeyPad;
import com.microchip.gfx.composer.widgettoolbox.label.Label;
import com.microchip.gfx.composer.widgettoolbox.line.Line;
import com.microchip.gfx.composer.widgettoolbox.linegraph.LineGraph;
import com.microchip.gfx.composer.widgettoolbox.list.List;
import com.microchip.gfx.composer.widgettoolbox.listwheel.ListWheel;
import com.microchip.gfx.composer.widgettoolbox.panel.Panel;
import com.microchip.gfx.composer.widgettoolbox.piechart.PieChart;
import com.microchip.gfx.composer.widgettoolbox.progressbar.ProgressBar;
import com.microchip.gfx.composer.widgettoolbox.radialmenu.RadialMenu;
import com.microchip.gfx.composer.widgettoolbox.radiobutton.RadioButton;
import com.microchip.gfx.composer.widgettoolbox.rectangle.Rectangle;
import com.microchip.gfx.composer.widgettoolbox.scrollbar.ScrollBar;
import com.microchip.gfx.composer.widgettoolbox.slider.Slider;
import com.microchip.gfx.composer.widgettoolbox.textfield.TextField;
import com.microchip.gfx.composer.widgettoolbox.touchtest.TouchTest;
import com.microchip.gfx.composer.widgettoolbox.window.Window;
import com.microchip.utils.odm.DataNode;

/**
 * Holds only static methods and no state; the widget importers call back into its Convert*Argument
 * helpers while they fill a UIActionTemplate.
 */
public class AriaActionImporter 
{
    /**
     * Copies the target fields from the node's attributes, then chooses a branch by exact match on
     * targetType, so the action ID and arguments are set by whichever branch matches; when no
     * branch matches, neither actionID nor any argument is assigned here. The widget branches
     * compare against each widget factory's getName(), so the node's targetType must hold that
     * same string; for example, the value of Arc.Factory().getName() routes the action to
     * AriaArcWidgetImporter.
     */
    private static void readTemplateAction(UIActionTemplate act, DataNode actionNode)
    {
        act.targetName = actionNode.getAttribute("targetName");
        act.targetType = actionNode.getAttribute("targetType");
        act.screenName = actionNode.getAttribute("screenName");
        
        // Context targets become DesignerManager's set-language action, and the chosen language is
        // read from the Properties child under "Language".
        if (act.targetType.equals("Context"))       
        {
            act.actionID = DesignerManager.GetActionID(DesignerManager.ACTION_IDX.SET_LANGUAGE.ordinal());

            ConvertLanguageArgument(act, actionNode, "Language");
        }
        else if (act.targetType.equals("Screen"))  
        {
            // Screen targets always become the screen SHOW action, and no argument is read for
            // them here.
            act.actionID = Screen.GetActionID(Screen.ACTION_IDX.SHOW.ordinal());
        }        
        else if (act.targetType.equals(Arc.Factory().getName()))  
        {
            // Each widget importer, as AriaArcWidgetImporter shows, sets actionID itself from the
            // node's actionName attribute and adds the arguments that this action needs.
            AriaArcWidgetImporter.importActionArguments(act, actionNode);
        }        
        else if (act.targetType.equals(BarGraph.Factory().getName()))        
        {
            AriaBarGraphWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Button.Factory().getName()))        
        {
            AriaButtonWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(CheckBox.Factory().getName()))        
        {
            AriaCheckBoxWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Circle.Factory().getName()))        
        {
            AriaCircleWidgetImporter.importActionArguments(act, actionNode);
        }        
        else if (act.targetType.equals(CircularGauge.Factory().getName()))  
        {
            AriaCircularGaugeWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(CircularSlider.Factory().getName()))        
        {
            AriaCircularSliderWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(DrawSurface.Factory().getName()))        
        {
            AriaDrawSurfaceWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Gradient.Factory().getName()))  
        {
            AriaGradientWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(GroupBox.Factory().getName()))  
        {
            AriaGroupBoxWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(ImageScale.Factory().getName()))        
        {
            AriaImagePlusWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(ImageSequence.Factory().getName()))        
        {
            AriaImageSequenceWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Image.Factory().getName()))        
        {
            AriaImageWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(KeyPad.Factory().getName()))  
        {
            AriaKeyPadWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Label.Factory().getName()))        
        {
            AriaLabelWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(LineGraph.Factory().getName()))        
        {
            AriaLineGraphWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Line.Factory().getName()))        
        {
            AriaLineWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(ListWheel.Factory().getName()))        
        {
            AriaListWheelWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(List.Factory().getName()))        
        {
            AriaListWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Panel.Factory().getName()))        
        {
            AriaDrawSurfaceWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(PieChart.Factory().getName()))        
        {
            AriaPieChartWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(ProgressBar.Factory().getName()))        
        {
            AriaProgressBarWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(RadialMenu.Factory().getName()))        
        {
            AriaRadialMenuWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(RadioButton.Factory().getName()))        
        {
            AriaRadioButtonWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Rectangle.Factory().getName()))        
        {
            AriaRectangleWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(ScrollBar.Factory().getName()))        
        {
            AriaScrollBarWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Slider.Factory().getName()))        
        {
            AriaSliderWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(TextField.Factory().getName()))        
        {
            AriaTextFieldWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(TouchTest.Factory().getName()))        
        {
            AriaTouchTestWidgetImporter.importActionArguments(act, actionNode);
        }
        else if (act.targetType.equals(Window.Factory().getName()))        
        {
            AriaWindowWidgetImporter.importActionArguments(act, actionNode);
        }
    }      
    
    /**
     * Custom actions carry their code as the value of the node's Text child; a node without that
     * child leaves textNode null, and the next call then fails with a NullPointerException.
     */
    private static void readCustomAction(UIActionCustom act, DataNode actionNode)
    {
        DataNode textNode = actionNode.getFirstChildByName("Text");
        act.setCode(textNode.getValue());
    }      
    
    /**
     * Rebuilds the container from one event node, adding one action for each child of its Actions
     * node whose type is "template" or "custom".
     */
    public static void ReadActionContainerData(UIActionContainer act, DataNode eventNode)
    {
        // Clearing first means that a null event node leaves the container disabled and empty
        // rather than still holding the state it had before.
        act.setEnabled(false);
        act.removeAllActions();

        if (eventNode == null)
        {
            return;
        }
        
        act.setEnabled(eventNode.getBooleanAttribute("enabled"));
        act.setName(eventNode.getAttribute("name"));
        act.setPrettyName(eventNode.getAttribute("pretty_name"));

        DataNode actionsNode = eventNode.getFirstChildByName("Actions");
        // Without an Actions child the container keeps the enabled flag and the names just read,
        // but it holds no actions.
        if (actionsNode == null) return;

        // Actions are added in the order in which their nodes appear under Actions.
        java.util.List<DataNode> actionNodes = actionsNode.getChildren();
        for (DataNode actionNode : actionNodes)
        {
            // name becomes the action's own name, and type picks how the node is read; a type
            // other than "template" or "custom" adds nothing.
            String name = actionNode.getAttribute("name");
            String type = actionNode.getAttribute("type");

            if (type.equals("template"))
            {
                // The action's kind is its "actionName": the importers switch on the action's
                // name, so it bears its kind while they read it, then the name the file gave it.
                UIActionTemplate action = new UIActionTemplate(actionNode.getAttribute("actionName"));
                readTemplateAction(action, actionNode);
                action.setName(name);
                act.addAction(action);
            }
            else if (type.equals("custom"))
            {
                // readCustomAction reads only the Text child, so the action can take the name from
                // the file at once.
                UIActionCustom action = new UIActionCustom(name);
                readCustomAction(action, actionNode);
                act.addAction(action);
            }
        }
    }

    /**
     * Each Convert* helper takes the same steps: find the action's Properties child, read the
     * child whose name is the argument name, and put a UIActionArgumentValue under that same name
     * with a type tag. For example, ConvertIntegerArgument(act, node, "Radius") stores
     * Properties/Radius as an INTEGER argument keyed "Radius". The action node must have a
     * Properties child, or the lookup on propertiesNode fails with a NullPointerException.
     */
    public static void ConvertIntegerArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        Integer value = propertiesNode.getChildIntegerValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.INTEGER, value));
    }

    /**
     * Same steps, with the value read through getChildBooleanValue and tagged BOOLEAN.
     */
    public static void ConvertBooleanArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        Boolean value = propertiesNode.getChildBooleanValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.BOOLEAN, value));
    }

    /**
     * TEXT and STRING arguments are both read as the raw child string; only the type tag differs
     * between the two methods.
     */
    public static void ConvertTextArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        String value = propertiesNode.getChildValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.TEXT, value));
    }
    
    public static void ConvertStringArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        String value = propertiesNode.getChildValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.STRING, value));
    }

        
    /**
     * The IMAGE, LANGUAGE, SCREEN, OBJECT and SCHEME helpers also keep the raw string value of the
     * child; the type tag is the only thing that differs between them.
     */
    public static void ConvertImageArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        String value = propertiesNode.getChildValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.IMAGE, value));
    }        
        
    /**
     * readTemplateAction calls this for the "Language" value of a Context target.
     */
    public static void ConvertLanguageArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        String value = propertiesNode.getChildValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.LANGUAGE, value));
    }        

    /**
     * Stores the value read as the screen reference, tagged SCREEN.
     */
    public static void ConvertScreenArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        String value = propertiesNode.getChildValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.SCREEN, value));
    }
    
    public static void ConvertObjectArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        String value = propertiesNode.getChildValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.OBJECT, value));
    }        
    
    public static void ConvertSchemeArgument(UIActionTemplate act, DataNode actNode, String name)
    {
        DataNode propertiesNode = actNode.getFirstChildByName("Properties");
        String value = propertiesNode.getChildValue(name);
        act.argumentData.put(name, new UIActionArgumentValue(name, UIActionArgumentValue.Type.SCHEME, value));
    }            
}
