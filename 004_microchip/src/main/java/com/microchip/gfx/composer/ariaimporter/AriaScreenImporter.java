/*
 * Rebuilds the scene's screens from an imported design. importScreens clears every existing
 * screen, then importScreen builds one Screen per Screen node, fills its properties, layers,
 * events and macros, and only then adds it to SceneManager. importLayer copies properties onto a
 * layer the new Screen already owns at a given index. It may add a full-screen panel for a fill
 * background and hands each child node to AriaWidgetImporter. Screen size goes into StateManager's
 * shared properties rather than onto the screen.
 */
package com.microchip.gfx.composer.ariaimporter;

import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scheme.Scheme;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.state.StateManager;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.gfx.composer.widgettoolbox.panel.Panel;
import com.microchip.utils.odm.DataNode;

import java.util.List;

public class AriaScreenImporter
{
    /**
     * Imports the layer properties from the XML node into the existing layer of the screen
     * and then imports all the widgets of the layer.
     * 
     * @param node Input node that needs to be parsed.
     * @param idx Index of the layer in the screen.
     * @param scr Screen that owns the layer.
     * @throws Exception 
     */
    private static void importLayer(DataNode node, int idx, Screen scr) throws Exception 
    {
        Layer layer;
        
        // Layers are not created here; a dnOrder index with no existing layer on the new screen
        // skips that layer together with all its widgets.
        layer = scr.getLayerByIndex(idx);
        if (layer == null) return;
        
        DataNode propNode = node.getFirstChildByName("Properties");
        
        layer.setName(propNode.getFirstChildByName("Name").getValue());
            
        layer.setVisible(Boolean.valueOf(propNode.getFirstChildByName("Visible").getValue()));
        layer.setAlphaEnable(Boolean.valueOf(propNode.getFirstChildByName("AlphaEnable").getValue()));
        layer.setAlphaLevel(Integer.valueOf(propNode.getFirstChildByName("AlphaAmount").getValue()));
        
        String schemeName = propNode.getFirstChildByName("Scheme").getValue();
        // One fallback scheme serves every layer of every screen that names no scheme. It is
        // created by the first such layer and reused afterwards, with its Base color copied from
        // its Background color.
        if (schemeName.isEmpty() && (SchemeManager.getScheme("AriaImport_LayerScheme") == null)) {
            // create a scheme with the defaults
            Scheme schm = SchemeManager.createScheme("AriaImport_LayerScheme");
            schm.setColor(Scheme.ColorName.Base, schm.getColor(Scheme.ColorName.Background));
        }
        
        // The scheme name is applied only through this panel, so a layer whose background type is
        // not Fill gets no scheme from the import.
        if (propNode.getFirstChildByName("BackgroundType").getValue().equals("Fill")) {
            // fill the layer background with a panel widget
            Widget wgt = WidgetCreator.createWidget(Panel.Factory().getName());
            // The name joins the screen name and layer index, e.g. Main_Layer0_FillPanel for layer
            // 0 of a screen named Main.
            wgt.setName(scr.getName() + "_Layer" + idx + "_FillPanel");
            wgt.setSize(SceneManager.getScreenSize());
            // The layer's own scheme, or the fallback when the layer names none.
            wgt.setScheme(schemeName.isEmpty() ? "AriaImport_LayerScheme" : schemeName);
            // The panel is added ahead of the widgets imported below.
            layer.addChild(wgt, false);
        }
            
        DataNode childrenNode = node.getFirstChildByName("Children");
        
        for (DataNode childNode: childrenNode.getChildren()) {
            AriaWidgetImporter.importWidget(childNode, layer);
        }
        
    }
    
    
    private static void importScreen(DataNode node) throws Exception 
    {
        
        Screen scr = new Screen();
        
        DataNode propNode = node.getFirstChildByName("Properties");
        
        scr.setName(propNode.getFirstChildByName("Name").getValue());
        
        scr.setPrimary(Boolean.valueOf(propNode.getFirstChildByName("Primary").getValue()));
        scr.setActive(Boolean.valueOf(propNode.getFirstChildByName("Active").getValue()));
        scr.setVisible(Boolean.valueOf(propNode.getFirstChildByName("Visible").getValue()));
        
        DataNode szNode = propNode.getFirstChildByName("Size");
        
        // Each screen overwrites the shared width and height, so after a multi-screen import the
        // last screen's size remains. The size is set before this screen's layers are imported.
        StateManager.setInteger(StateManager.PropertyID.SCREEN_WIDTH, Integer.valueOf(szNode.getFirstChildByName("Width").getValue()));
        StateManager.setInteger(StateManager.PropertyID.SCREEN_HEIGHT, Integer.valueOf(szNode.getFirstChildByName("Height").getValue()));

        DataNode layersNode = node.getFirstChildByName("Layers");
        
        List<DataNode> layerNodes = layersNode.getChildrenByName("Layer");
        for (DataNode layerNode: layerNodes) {
            // Layer nodes are matched to screen layers by their dnOrder attribute, not by their
            // position in the list.
            importLayer(layerNode, layerNode.getIntegerAttribute("dnOrder"), scr);
        }
        
        DataNode eventsNode = node.getFirstChildByName("Events");
        
        if ((eventsNode != null) && (eventsNode.getChildCount() > 0)) {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");
            for (DataNode eventNode : eventNodes) {
                // Only events the new Screen already defines under the node's name are imported;
                // other names are skipped.
                UIEvent event = scr.getEventByName(eventNode.getAttribute("name"));
                if (event == null) continue;
                AriaEventImporter.ImportEvent(event, eventNode.getAttribute("name"), node);
            }
        }
        
        DataNode macrosNode = node.getFirstChildByName("Macros");
        
        if ((macrosNode != null) && (macrosNode.getChildCount() > 0)) {
            List<DataNode> macroNodes = macrosNode.getChildrenByName("Macro");
            for (DataNode macroNode : macroNodes) {
                UIMacro macro = new UIMacro(scr, macroNode.getAttribute("name"));
                AriaMacroImporter.ImportMacro(macro, macroNode);
                // Added unvalidated, as a design's load does: its targets may be this screen or a
                // later one, not yet in the scene.
                scr.getMacroList().add(macro);
            }
        }
        
        // The screen joins the scene only after all its parts are imported. An exception before
        // this leaves it out, while screens imported earlier stay in the scene.
        SceneManager.addScreen(scr);
    }

    static void importScreens(DataNode node) throws Exception 
    {
        if (node == null) return;
        
        // All existing screens are removed before any new screen is parsed, so a failure partway
        // leaves the scene with only the screens imported so far.
        SceneManager.removeAllScreens();
        
        List<DataNode> screenNodes = node.getChildrenByName("Screen");
        for (DataNode screenNode: screenNodes) {
            importScreen(screenNode);
        }
    }
    
    
}
