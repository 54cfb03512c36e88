/*
 * Builds the whole design as one DataNode tree and writes it once, as the legacy XML project.
 * Export creates the MHGC root and fills it in a fixed order: assets with memory locations and
 * folder trees, then schemes, then screens. Each screen recurses through its layers and widgets
 * via exportChildren and exportWidget, and every screen, widget and macro goes through
 * exportActionContainer. Most values come from the asset and scene managers' static getters;
 * widget properties and lists are read from the JSON each widget saves. Memory location indexes
 * pass through legacyLocation, so asset location numbers agree with the Location nodes.
 */
package com.microchip.gfx.composer.ariaexporter;

import com.microchip.gfx.assetconverter.Folder;
import com.microchip.gfx.assetconverter.Utils;
import com.microchip.gfx.composer.DesignerManager;
import com.microchip.gfx.composer.action.UIAction;
import com.microchip.gfx.composer.action.UIActionArgumentValue;
import com.microchip.gfx.composer.action.UIActionContainer;
import com.microchip.gfx.composer.action.UIActionCustom;
import com.microchip.gfx.composer.action.UIActionDefinition;
import com.microchip.gfx.composer.action.UIActionMap;
import com.microchip.gfx.composer.action.UIActionTemplate;
import com.microchip.gfx.composer.asset.AssetManager;
import com.microchip.gfx.composer.asset.MemoryLocation;
import com.microchip.gfx.composer.asset.font.FontAsset;
import com.microchip.gfx.composer.asset.font.FontManager;
import com.microchip.gfx.composer.asset.font.FontRange;
import com.microchip.gfx.composer.asset.globalpalette.GlobalPalette;
import com.microchip.gfx.composer.asset.image.ImageAsset;
import com.microchip.gfx.composer.asset.image.ImageManager;
import com.microchip.gfx.composer.asset.stringtable.StringFontMapTable;
import com.microchip.gfx.composer.asset.stringtable.StringTable;
import com.microchip.gfx.composer.asset.stringtable.StringTableEntry;
import com.microchip.gfx.composer.color.Color;
import com.microchip.gfx.composer.data.DataNodeWriter;
import com.microchip.gfx.composer.event.UIEvent;
import com.microchip.gfx.composer.layer.Layer;
import com.microchip.gfx.composer.log.Log;
import com.microchip.gfx.composer.macro.UIMacro;
import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.scene.VisibleSceneObject;
import com.microchip.gfx.composer.scheme.SchemeManager;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.composer.widget.Widget;
import com.microchip.gfx.composer.widget.WidgetFactory;
import com.microchip.gfx.composer.widget.manager.WidgetCreator;
import com.microchip.utils.odm.DataNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes the design to an XML file in the legacy project form that AriaImporter reads: an MHGC
 * category holding the assets (GAC), the schemes and the screens with their layers, widgets,
 * events and macros.
 * <p>
 * Widget properties are written under their property IDs, which are the names the legacy form
 * uses; a widget's lists (graph series, gauge arcs, list items, keypad cells...) become list nodes
 * whose items carry their fields as attributes.
 */
public class AriaExporter {

    /**
     * Element names of the widget types whose legacy name differs from the type name.
     */
    private static final Map<String, String> ELEMENT_NAMES = Map.of(
            "ListWidget", "List",
            "ListWheelWidget", "ListWheel",
            "ImageScaleWidget", "ImagePlusWidget");

    /**
     * Widget types the legacy form has no element for; such widgets are left out.
     */
    private static final List<String> UNSUPPORTED = List.of("ImageRotateWidget");

    /**
     * Saved widget lists: widget type -> {saved key, list node name, item node name}.
     */
    private static final Map<String, String[][]> LISTS = Map.of(
            "BarGraphWidget", new String[][]{{"categories", "CategoryList", "CategoryItem"}, {"seriesList", "SeriesList", "SeriesItem"}},
            "LineGraphWidget", new String[][]{{"categories", "CategoryList", "CategoryItem"}, {"seriesList", "SeriesList", "SeriesItem"}},
            "CircularGaugeWidget", new String[][]{{"arcList", "ArcList", "ArcItem"}, {"tickList", "TickList", "TickItem"}, {"labelList", "LabelList", "LabelItem"}},
            "ImageSequenceWidget", new String[][]{{"entries", "Sequence", "Entry"}},
            "KeyPadWidget", new String[][]{{"cells", "Cells", "Cell"}},
            "ListWidget", new String[][]{{"items", "List", "Item"}},
            "ListWheelWidget", new String[][]{{"items", "List", "Item"}},
            "PieChartWidget", new String[][]{{"data", "DataList", "DataItem"}},
            "RadialMenuWidget", new String[][]{{"items", "ItemList", "WidgetItem"}});

    /**
     * The tree is built completely before DataNodeWriter.write runs. An exception from any export
     * step therefore propagates before anything is written. The order of the addChild calls is the
     * order of the MHGC children in the file.
     */
    public static void Export(String path) throws Exception {
        DataNode mhgc = new DataNode("MHGC");
        mhgc.addChild(exportGAC());
        mhgc.addChild(exportSchemes());
        mhgc.addChild(exportScreens());

        DataNodeWriter.write(path, "Design", Collections.singletonList(mhgc));
    }

    /**
     * A null value leaves the node without a value rather than storing the text "null". Other
     * values go through String.valueOf, so true becomes "true" and an enum becomes its toString.
     * The node is returned so callers can chain an attribute setter, as in the Entry and Color
     * nodes.
     */
    private static DataNode addNode(DataNode parent, String name, Object value) {
        DataNode node = new DataNode(name);
        if (value != null) {
            node.setValue(String.valueOf(value));
        }
        parent.addChild(node);
        return node;
    }

    //===== ASSETS

    /**
     * The legacy form has no location for internal SRAM: location 0 is the internal flash and the
     * added locations follow it, so their indexes are one lower than in the design.
     */
    private static int legacyLocation(int idx) {
        // Worked through: design index 0 gives 0, 1 (the skipped location) also gives 0, 2 gives 1
        // and 3 gives 2. An asset placed in the location with no legacy counterpart therefore
        // lands in location 0.
        return idx > 1 ? idx - 1 : 0;
    }

    private static DataNode exportGAC() throws Exception {
        DataNode gac = new DataNode("GAC");

        DataNode locations = addNode(gac, "Locations", null);
        List<MemoryLocation> locationList = AssetManager.getMemoryLocationList();
        for (int i = 0; i < locationList.size(); i++) {
            // Index 1 is left out to match legacyLocation. The remaining locations keep their
            // order, so a four-entry list writes nodes for 0, 2 and 3 at positions 0, 1 and 2,
            // which are exactly their legacy indexes.
            if (i == 1) {
                continue;
            }
            MemoryLocation loc = locationList.get(i);
            DataNode locNode = addNode(locations, "Location", null);
            locNode.setAttribute("name", loc.getName());
            locNode.setAttribute("fileName", loc.getPath());
            locNode.setIntegerAttribute("maxSize", loc.getMaxSize());
            locNode.setAttribute("format", loc.getFormat().toString());
            locNode.setLongAttribute("offset", loc.getOffset());
        }

        DataNode assets = addNode(gac, "Assets", null);
        // Assets are written as the string table, then the global palette, then every font, then
        // every image, each in its manager's list order.
        assets.addChild(exportStringTable());
        assets.addChild(exportGlobalPalette());
        for (FontAsset font : FontManager.getFontList()) {
            assets.addChild(exportFont(font));
        }
        for (ImageAsset image : ImageManager.getImageList()) {
            assets.addChild(exportImage(image));
        }

        DataNode folderTree = addNode(gac, "FolderTree", null);
        // Only the root's subfolders are written; the root folder itself gets no Folder node. Both
        // trees get their own container node, even when they are empty.
        exportFolders(addNode(folderTree, "ImageTree", null), ImageManager.getFolderTree());
        exportFolders(addNode(folderTree, "StringTree", null), StringTable.getFolderTree());
        return gac;
    }

    /**
     * Depth first: each Folder node holds the nodes of its own subfolders, so nesting in the XML
     * mirrors the folder tree.
     */
    private static void exportFolders(DataNode node, Folder parent) {
        for (Folder folder : parent.getFolders()) {
            DataNode folderNode = addNode(node, "Folder", null);
            folderNode.setAttribute("name", folder.name);
            folderNode.setBooleanAttribute("expanded", folder.expanded);
            exportFolders(folderNode, folder);
        }
    }

    private static DataNode exportStringTable() {
        DataNode table = new DataNode("StringTable");
        table.setAttribute("encoding", StringTable.getEncoding().toString());

        DataNode languages = addNode(table, "Languages", null);
        for (int i = 0; i < StringTable.getLanguageCount(); i++) {
            DataNode language = addNode(languages, "Language", null);
            language.setAttribute("name", StringTable.getLanguageName(i));
            language.setBooleanAttribute("enabled", StringTable.getLanguageEnabled(i));
        }

        DataNode strings = addNode(table, "Strings", null);
        for (StringTableEntry entry : StringTable.getStringList()) {
            DataNode string = addNode(strings, "String", null);
            string.setAttribute("name", entry.getName());
            string.setAttribute("desc", entry.getDescription());
            string.setAttribute("folder", entry.getFolder().getPath());

            DataNode entries = addNode(string, "Entries", null);
            List<String> texts = entry.getStringList();
            for (int i = 0; i < texts.size(); i++) {
                // index is the text's position in the entry's list, so the order of the texts
                // survives alongside the Language nodes written above.
                addNode(entries, "Entry", texts.get(i)).setIntegerAttribute("index", i);
            }
        }
        return table;
    }

    private static DataNode exportGlobalPalette() {
        DataNode palette = new DataNode("GlobalPalette");
        palette.setBooleanAttribute("generate", GlobalPalette.getGenerate());
        for (int i = 0; i < GlobalPalette.getColorCount(); i++) {
            // dnOrder records each color's position in the palette, from 0 upward.
            addNode(palette, "Color", GlobalPalette.getColor(i)).setIntegerAttribute("dnOrder", i);
        }
        return palette;
    }

    private static DataNode exportFont(FontAsset font) {
        DataNode node = new DataNode("Font");
        String sourceName = font.getSourceFileName();
        node.setAttribute("name", font.getName());
        node.setAttribute("sourceName", sourceName);
        // The extension is everything after the last dot. "arial.ttf" gives "ttf", while a name
        // with no dot gives the whole name, because lastIndexOf returns -1.
        node.setAttribute("ext", sourceName.substring(sourceName.lastIndexOf('.') + 1));
        node.setIntegerAttribute("location", legacyLocation(font.getMemoryLocationIndex()));
        node.setIntegerAttribute("size", font.getSize());
        // bold and italic are always written as false; only antialias comes from the font.
        node.setBooleanAttribute("bold", false);
        node.setBooleanAttribute("italic", false);
        node.setBooleanAttribute("antialias", font.getAntialias());

        addNode(node, "Data", Utils.Base64.encode(font.getSourceData()));

        DataNode ranges = addNode(node, "Ranges", null);
        for (FontRange range : font.getFilteredRanges(false)) {
            DataNode rangeNode = addNode(ranges, "Range", null);
            rangeNode.setAttribute("name", range.getName());
            rangeNode.setIntegerAttribute("start", range.getStartIndex());
            rangeNode.setIntegerAttribute("end", range.getEndIndex());
        }

        DataNode strings = addNode(node, "Strings", null);
        // String to font mappings are looked up by the font's name. Each mapping is written as a
        // String node with one Language child carrying the language index.
        for (StringFontMapTable.StringFontMap map : StringFontMapTable.getFontMaps(font.getName())) {
            DataNode string = addNode(strings, "String", null);
            string.setAttribute("name", map.name);
            addNode(string, "Language", null).setIntegerAttribute("index", map.language);
        }
        return node;
    }

    private static DataNode exportImage(ImageAsset image) {
        DataNode node = new DataNode("Image");
        node.setAttribute("name", image.getName());
        node.setAttribute("sourceName", image.getDataCache().fileName);
        node.setAttribute("folder", image.getFolder().getPath());
        node.setIntegerAttribute("location", legacyLocation(image.getMemoryLocationIndex()));

        ImageAsset.ImageFormat format = image.getOutputFormat();
        // The legacy form has a single Raw output format with a separate compression setting. RLE
        // becomes Raw with "RLE" and Raw becomes Raw with "None"; any other format is written by
        // its toString.
        if (format == ImageAsset.ImageFormat.Raw || format == ImageAsset.ImageFormat.RLE) {
            node.setAttribute("outputFormat", "Raw");
            node.setAttribute("rawCompressionType", format == ImageAsset.ImageFormat.RLE ? "RLE" : "None");
        } else {
            node.setAttribute("outputFormat", format.toString());
        }
        node.setAttribute("outputColorMode", image.getOutputColorMode().toString());
        node.setAttribute("outputPixelMode", image.getOutputImage().getPixelMode().toString());
        // directBlit is always written as false.
        node.setBooleanAttribute("directBlit", false);
        node.setBooleanAttribute("preprocessEnable", image.getPreprocessEnable());
        node.setAttribute("preprocessAddress", image.getPreprocessAddress());
        node.setBooleanAttribute("preprocessAutoAddress", image.getAutoAddressEnable());
        node.setAttribute("preprocessOutputMode", image.getPreprocessOutputMode().toString());
        node.setBooleanAttribute("preprocessPadding", image.getPreprocessPadding());

        addNode(node, "Data", Utils.Base64.encode(image.getDataCache().fileData));

        Color mask = image.getMaskColor();
        DataNode maskNode = addNode(node, "MaskColor", null);
        maskNode.setBooleanAttribute("enabled", image.getMaskEnabled());
        // Each mask channel is its own child node, with the number in a value attribute rather
        // than as node text.
        addNode(maskNode, "Red", null).setAttribute("value", String.valueOf(mask.red));
        addNode(maskNode, "Green", null).setAttribute("value", String.valueOf(mask.green));
        addNode(maskNode, "Blue", null).setAttribute("value", String.valueOf(mask.blue));
        addNode(maskNode, "Alpha", null).setAttribute("value", String.valueOf(mask.alpha));

        DataNode gacImage = addNode(node, "GACImage", null);
        gacImage.setIntegerAttribute("width", image.getWidth());
        gacImage.setIntegerAttribute("height", image.getHeight());
        return node;
    }

    //===== SCHEMES

    private static DataNode exportSchemes() {
        DataNode schemes = new DataNode("Schemes");
        for (String name : SchemeManager.getSchemeNameList()) {
            // Schemes are serialised by SchemeManager itself, in the order of its name list.
            schemes.addChild(SchemeManager.createSchemeNode(SchemeManager.getScheme(name)));
        }
        return schemes;
    }

    //===== SCREENS

    private static DataNode exportScreens() throws Exception {
        DataNode screens = new DataNode("Screens");
        for (Screen scr : SceneManager.getScreenList()) {
            screens.addChild(exportScreen(scr));
        }
        return screens;
    }

    private static DataNode exportScreen(Screen scr) throws Exception {
        DataNode node = new DataNode("Screen");

        DataNode props = addNode(node, "Properties", null);
        addNode(props, "Name", scr.getName());
        addNode(props, "Primary", scr.getPrimary());
        addNode(props, "Active", scr.getActive());
        addNode(props, "Visible", scr.getScreenVisible());
        DataNode size = addNode(props, "Size", null);
        addNode(size, "Width", scr.getWidth());
        addNode(size, "Height", scr.getHeight());

        DataNode layers = addNode(node, "Layers", null);
        for (Layer layer : scr.getLayerList()) {
            // dnOrder takes the layer's index from the screen, not from a loop counter.
            layers.addChild(exportLayer(layer, scr.getIndexOfLayer(layer)));
        }

        // Screen events come after the layers and before the macros.
        node.addChild(exportEvents(scr));

        DataNode macros = addNode(node, "Macros", null);
        for (UIMacro macro : scr.getMacroList()) {
            // Macros share the event writer. They are written as Macro nodes and additionally
            // carry a description attribute.
            DataNode macroNode = exportActionContainer("Macro", macro);
            macroNode.setAttribute("description", macro.getDescription());
            macros.addChild(macroNode);
        }
        return node;
    }

    /**
     * Design layers have no scheme and no background of their own (a background is a widget): the
     * layer takes the default scheme when the design has it, since a layer without a scheme makes
     * the importer add one.
     */
    private static DataNode exportLayer(Layer layer, int idx) throws Exception {
        DataNode node = new DataNode("Layer");
        node.setIntegerAttribute("dnOrder", idx);

        DataNode props = addNode(node, "Properties", null);
        addNode(props, "Name", layer.getName());
        addNode(props, "Visible", layer.getVisible());
        addNode(props, "AlphaEnable", layer.getAlphaEnable());
        addNode(props, "AlphaAmount", layer.getAlphaLevel());
        String scheme = SchemeManager.getDefaultScheme().getName();
        // If no scheme is registered under the default scheme's name, an empty string is written.
        addNode(props, "Scheme", SchemeManager.getScheme(scheme) != null ? scheme : "");
        // Always None: any background the layer has is exported as a widget among its children.
        addNode(props, "BackgroundType", Widget.BackgroundType.None);

        node.addChild(exportChildren(layer));
        return node;
    }

    private static DataNode exportChildren(SceneObject parent) throws Exception {
        DataNode children = new DataNode("Children");
        for (SceneObject child : parent.getChildren()) {
            // Every child of a layer or widget is cast to Widget. Any other SceneObject type would
            // throw ClassCastException and abort the whole export.
            Widget wgt = (Widget) child;
            // Skipping an unsupported widget also drops its entire subtree, since exportChildren
            // never recurses into it.
            if (UNSUPPORTED.contains(wgt.getType())) {
                Log.write("Composer", Log.Severity.Warning, Log.Level.USER, "Widget " + wgt.getName()
                        + " is not exported: the XML project file has no " + wgt.getType() + ".");
                continue;
            }
            children.addChild(exportWidget(wgt));
        }
        return children;
    }

    private static DataNode exportWidget(Widget wgt) throws Exception {
        String type = wgt.getType();
        // ListWidget becomes a List element; any type not in ELEMENT_NAMES keeps its type name as
        // the element name.
        DataNode node = new DataNode(ELEMENT_NAMES.getOrDefault(type, type));
        // Everything below except Locked, Hidden, events and children is read from the widget's
        // saved JSON, not from its getters.
        JSONObject obj = wgt.writeObjectData();

        DataNode props = addNode(node, "Properties", null);
        addNode(props, "Locked", wgt.getLocked());
        addNode(props, "Hidden", wgt.getHidden());
        JSONObject propObj = obj.getJSONObject("properties");
        // Keys come in the JSON object's key set iteration order. Nested objects become group
        // nodes one level deep, and any other value is written through addNode's String.valueOf.
        for (String key : propObj.keySet()) {
            Object value = propObj.get(key);
            if (value instanceof JSONObject) {
                // property groups: Position, Size, Origin
                DataNode group = addNode(props, key, null);
                for (String part : ((JSONObject) value).keySet()) {
                    addNode(group, part, ((JSONObject) value).get(part));
                }
            } else {
                addNode(props, key, value);
            }
        }
        // a window's title is its StringID in the legacy form
        if (type.equals("WindowWidget")) {
            addNode(props, "StringID", propObj.get("Title"));
        }

        // getOrDefault with an empty array skips types that have no saved lists. The has check
        // skips a list key that the widget's JSON lacks, so no empty list node is written.
        for (String[] list : LISTS.getOrDefault(type, new String[0][])) {
            if (obj.has(list[0])) {
                node.addChild(exportList(obj.getJSONArray(list[0]), list[1], list[2]));
            }
        }

        node.addChild(exportEvents(wgt));
        // Child widgets recurse through exportChildren, so nested widgets end up inside their
        // parent's element after its events.
        node.addChild(exportChildren(wgt));
        return node;
    }

    /**
     * Each item's fields become attributes; a list inside an item (a graph series' values)
     * becomes DataItem nodes.
     */
    private static DataNode exportList(JSONArray arr, String listName, String itemName) {
        DataNode list = new DataNode(listName);
        for (int i = 0; i < arr.length(); i++) {
            // Each list item must be a JSON object; getJSONObject throws otherwise.
            JSONObject item = arr.getJSONObject(i);
            DataNode itemNode = addNode(list, itemName, null);
            for (String key : item.keySet()) {
                Object value = item.get(key);
                // For example, a series item {"name":"A","values":[1,2]} becomes a SeriesItem with
                // name="A" and two DataItem children, value="1" and value="2". The array's own key
                // is not written. Object elements put each of their fields on the DataItem
                // instead.
                if (value instanceof JSONArray) {
                    JSONArray data = (JSONArray) value;
                    for (int j = 0; j < data.length(); j++) {
                        DataNode dataNode = addNode(itemNode, "DataItem", null);
                        if (data.get(j) instanceof JSONObject) {
                            JSONObject dataObj = data.getJSONObject(j);
                            for (String field : dataObj.keySet()) {
                                dataNode.setAttribute(field, String.valueOf(dataObj.get(field)));
                            }
                        } else {
                            dataNode.setAttribute("value", String.valueOf(data.get(j)));
                        }
                    }
                } else {
                    // Scalars are written as text, so true becomes "true" and 3 becomes "3".
                    itemNode.setAttribute(key, String.valueOf(value));
                }
            }
        }
        return list;
    }

    //===== EVENTS AND ACTIONS

    private static DataNode exportEvents(VisibleSceneObject obj) {
        DataNode events = new DataNode("Events");
        for (UIEvent evt : obj.getEventList()) {
            events.addChild(exportActionContainer("Event", evt));
        }
        return events;
    }

    /**
     * Events and macros use the same layout: name, pretty_name and enabled attributes plus an
     * Actions list. Every action gets type and name attributes.
     */
    private static DataNode exportActionContainer(String nodeName, UIActionContainer container) {
        DataNode node = new DataNode(nodeName);
        node.setAttribute("name", container.getName());
        node.setAttribute("pretty_name", container.getPrettyName());
        node.setBooleanAttribute("enabled", container.getEnabled());

        DataNode actions = addNode(node, "Actions", null);
        for (UIAction action : container.getActionList()) {
            DataNode actionNode = addNode(actions, "Action", null);
            actionNode.setAttribute("type", action.getType());
            actionNode.setAttribute("name", action.getName());

            if (action instanceof UIActionTemplate) {
                UIActionTemplate template = (UIActionTemplate) action;
                actionNode.setAttribute("targetName", template.targetName);
                actionNode.setAttribute("targetType", template.targetType);
                // actionName is the definition's name from kindName, not the stored actionID,
                // unless no definition is found.
                actionNode.setAttribute("actionName", kindName(template));
                actionNode.setAttribute("screenName", template.screenName);

                DataNode args = addNode(actionNode, "Properties", null);
                for (UIActionArgumentValue arg : template.getArgumentValues()) {
                    // Each argument becomes a child node named after the argument, with its value
                    // as text.
                    addNode(args, arg.name, arg.value);
                }
            } else if (action instanceof UIActionCustom) {
                // Custom actions carry their code as Text. Actions that are neither template nor
                // custom get only type and name.
                addNode(actionNode, "Text", ((UIActionCustom) action).getCode());
            }
        }
        return node;
    }

    /** The action's kind as the legacy file names it: the name of its definition. */
    private static String kindName(UIActionTemplate template) {
        UIActionMap map = null;
        // The definition map is chosen by target type: Context uses the global actions, Screen the
        // screen actions, and any other type the widget factory registered under that type name.
        if (template.targetType.equals("Context")) {
            map = DesignerManager.getGlobalActions();
        } else if (template.targetType.equals("Screen")) {
            map = Screen.getActions();
        } else {
            WidgetFactory factory = WidgetCreator.getFactory(template.targetType);
            if (factory != null) {
                map = factory.getActionDefinitions();
            }
        }
        UIActionDefinition def = map != null ? map.getDefinition(template.actionID) : null;
        // Falls back to the raw actionID when there is no factory for the type or no definition
        // for the ID. For example, an unknown target type gives a null factory and so writes the
        // actionID.
        return def != null ? def.name : template.actionID;
    }
}
