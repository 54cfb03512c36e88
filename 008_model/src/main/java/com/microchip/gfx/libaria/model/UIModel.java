/*
 * Loads a graphics design from the "MHGC" category of an ordered data model into schemes, screens
 * and project settings, and can also build a GACState that holds the asset data. At generation
 * time it fills the per-library argument map with C code fragments and template values, and it
 * registers generated asset files. parseDataModel must run before generateCode: it sets
 * mhgcCategory, which generateCode checks first, and it fills the lists that generateCode walks.
 * The genAriaDesign and genAriaAssets symbols decide which parts are parsed and which are
 * generated. An inner factory adds reserved memory blocks to the asset memory manager, and each
 * block reports the model's current gacState as its state.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.gfx.assetconverter.Asset;
import com.microchip.gfx.assetconverter.GACState;
import com.microchip.gfx.assetconverter.Generate;
import com.microchip.gfx.assetconverter.ImageAsset;
import com.microchip.gfx.assetconverter.MemoryBlock;
import com.microchip.gfx.assetconverter.MemoryBlockFactory;
import com.microchip.gfx.assetconverter.Result;
import com.microchip.mh3.database.Database;
import com.microchip.mh3.environment.Environment;
import com.microchip.mh3.generate.GenerateState;
import com.microchip.mh3.log.Log;
import com.microchip.utils.odm.DataNode;
import com.microchip.utils.odm.OrderedDataModel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UIModel {

    /**
     * Null until parseDataModel finds the category; while it is null, generateCode returns true at
     * once and produces nothing.
     */
    DataNode mhgcCategory;

    /**
     * Filled in document order; a Scheme node whose parse returns null is skipped, and findScheme
     * returns the first scheme whose name matches.
     */
    public List<Scheme> schemes;

    /**
     * Created lazily by generateDefaultPaletteScheme and kept out of schemes; generateCode emits
     * it after every listed scheme.
     */
    public Scheme defaultPaletteScheme;

    // Screens
    public List<Screen> screens;

    /**
     * A value of -1 means no active screen; generateCode emits the set-active-screen call only
     * when the value is zero or greater.
     */
    int activeScreenIdx = -1;

    // Assets
    int defaultLanguage = 0;

    // Code Generation
    public CodeDatabase codeDatabase;

    // GAC data
    public GACState gacState;

    // Mhg data
    public Color.ColorMode projectColorMode;
    /**
     * Set only when GENERATE_GLOBAL_PALETTE is present in the design properties; otherwise it
     * stays false.
     */
    public Boolean globalPalette = false;
    /**
     * Zero means no preemption call is emitted; a positive value such as 2 yields
     * laContext_SetPreemptionLevel(LA_PREEMPTION_LEVEL_2);.
     */
    public int preemptionLevel = 0;
    /**
     * Names of application media functions; a null or empty value leaves the matching template key
     * unset.
     */
    public String appMediaOpen;
    public String appMediaRead;
    public String appMediaClose;

    /**
     * True selects the GCU plus GPU draw pipeline in the init code, and false selects GCU only.
     */
    public Boolean hardwareAcceleration = true;

    // for creation of unique IDs
    int nextWidgetID;

    /**
     * Both lists start empty, so the find methods and the generation loops work even when no
     * design was parsed.
     */
    public UIModel() {
        schemes = new ArrayList<>();
        screens = new ArrayList<>();
    }

    /**
     * Returns true whenever it completes; parse errors surface as exceptions. When the MHGC
     * category is missing it returns before touching any other field, so gacState keeps whatever
     * value it already had.
     */
    public boolean parseDataModel(OrderedDataModel ODM) throws Exception {
        mhgcCategory = ODM.getCategory("MHGC");

        if (mhgcCategory == null) {
            return true;
        }

        // mhg data
        Boolean processDesign = (Boolean) (Database.get().getComponentManager().getSymbolValue((String) null, "aria_gfx_library", "genAriaDesign"));
        if (processDesign) {
            // The State and Properties nodes and PROJECT_COLOR_MODE are used with no null check,
            // unlike the optional properties below, so the design must contain them.
            DataNode gacState = mhgcCategory.getFirstChildByName("State");

            DataNode gacProps = gacState.getFirstChildByName("Properties");

            // valueOf throws IllegalArgumentException unless the text exactly matches a ColorMode
            // constant name.
            projectColorMode = Color.ColorMode.valueOf(gacProps.getFirstChildByName("PROJECT_COLOR_MODE").getValue());

            // Each optional property keeps its field default when its node is absent.
            if (gacProps.getFirstChildByName("GENERATE_GLOBAL_PALETTE") != null) {
                globalPalette = Boolean.valueOf(gacProps.getFirstChildByName("GENERATE_GLOBAL_PALETTE").getValue());
            }

            if (gacProps.getFirstChildByName("PREEMPTION_LEVEL") != null) {
                // Integer.valueOf throws NumberFormatException when the stored text is not a
                // decimal integer.
                preemptionLevel = Integer.valueOf(gacProps.getFirstChildByName("PREEMPTION_LEVEL").getValue());
            }

            if (gacProps.getFirstChildByName("EXTERNAL_MEDIA_OPEN") != null) {
                appMediaOpen = gacProps.getFirstChildByName("EXTERNAL_MEDIA_OPEN").getValue();
            }

            if (gacProps.getFirstChildByName("EXTERNAL_MEDIA_READ") != null) {
                appMediaRead = gacProps.getFirstChildByName("EXTERNAL_MEDIA_READ").getValue();
            }

            if (gacProps.getFirstChildByName("EXTERNAL_MEDIA_CLOSE") != null) {
                appMediaClose = gacProps.getFirstChildByName("EXTERNAL_MEDIA_CLOSE").getValue();
            }

            if (gacProps.getFirstChildByName("HARDWARE_ACCELERATION") != null) {
                hardwareAcceleration = Boolean.valueOf(gacProps.getFirstChildByName("HARDWARE_ACCELERATION").getValue());
            }

            // The Schemes node is optional, but the Screens node below is dereferenced without a
            // check.
            DataNode schemesNode = mhgcCategory.getFirstChildByName("Schemes");
            if (schemesNode != null) {
                List<DataNode> evts = schemesNode.getChildrenByName("Scheme");
                for (DataNode evt : evts) {
                    Scheme scm = Scheme.parseSchemeNode(this, evt);
                    if (scm != null) {
                        schemes.add(scm);
                    }
                }
            }

            DataNode screensNode = mhgcCategory.getFirstChildByName("Screens");
            List<DataNode> screenNodes = screensNode.getChildrenByName("Screen");

            for (DataNode screenNode : screenNodes) {
                // Schemes are parsed first, so every parsed scheme is already in the list when
                // each screen is parsed.
                Screen screen = Screen.parseScreenNode(screenNode, this);
                if (screen != null) {
                    screens.add(screen);
                }
            }

        }

        // When this is false, gacState is cleared, and the design branch of generateCode checks
        // gacState for null before using it.
        Boolean processAssets = (Boolean) (Database.get().getComponentManager().getSymbolValue((String) null, "aria_gfx_library", "genAriaAssets"));
        // Unboxed like processDesign, so the genAriaAssets symbol must hold a non-null Boolean.
        if (processAssets) {
            // generate necessary file data
            gacState = new GACState();
            // The reserved block factory is registered on the new state before readData runs, so
            // it is in place while the saved state is read.
            gacState.getMemoryManager().addFactory(new ReservedBlockFactory());

            // read data model
            if (mhgcCategory != null) {
                gacState.readData(mhgcCategory);

                if (projectColorMode != null) {
                    // The project mode is mapped to the GAC enum by constant name, so both enums
                    // must share the name or valueOf throws. This runs only when design parsing
                    // set projectColorMode.
                    gacState.setGlobalPaletteMode(GACState.ColorMode.valueOf(projectColorMode.toString()));
                }
            } else {
                gacState = null; // if no data model exists, reset for a blank new project
            }
        } else {
            gacState = null;
        }

        return true;
    }

    /**
     * Linear search that returns the first screen whose name equals the argument exactly, or null
     * when none does.
     */
    public Screen findScreen(String name) {
        for (Screen scr : screens) {
            if (scr.name.equals(name)) {
                return scr;
            }
        }

        return null;
    }

    /**
     * Same lookup over schemes; generateDefaultPaletteScheme relies on its null result to detect a
     * free name.
     */
    public Scheme findScheme(String name) {
        for (Scheme schm : schemes) {
            if (schm.name.equals(name)) {
                return schm;
            }
        }

        return null;
    }

    /**
     * Idempotent: the first call creates the scheme and later calls return the same name. If
     * "defaultPaletteScheme" and "defaultPaletteScheme_1" both exist, the loop appends "_1" twice
     * and yields "defaultPaletteScheme_1_1". The new scheme is not added to schemes, so findScheme
     * never matches it and the loop ends.
     */
    public String generateDefaultPaletteScheme() {
        if(defaultPaletteScheme != null)
        {
            return defaultPaletteScheme.name;
        }

        defaultPaletteScheme = new Scheme();

        // Copies the project color mode, which is null unless design parsing ran.
        defaultPaletteScheme.mode = projectColorMode;
        defaultPaletteScheme.name = "defaultPaletteScheme";

        while(findScheme(defaultPaletteScheme.name) != null)
        {
            defaultPaletteScheme.name += "_1";
        }

        return defaultPaletteScheme.name;
    }

    /**
     * Handles only the "Set String Language" action and returns null for any other action before
     * it writes anything. With a Language argument of English, the entry holds the action comment
     * lines followed by laContext_SetStringLanguage(language_English);.
     */
    public static CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {
        CodeDatabase.ActionEntry ent = new CodeDatabase.ActionEntry();

        if (!action.actionName.equals("Set String Language")) {
            return null;
        }

        // The comment lines go into the entry before the call line, so they precede it in the
        // output.
        Widget.generateActionCommentCode(action, ent.code);

        switch (action.actionName) {
            case "Set String Language":
                ent.code.add("laContext_SetStringLanguage(language_" + action.arguments.getChildValue("Language") + ");");
                break;

            default:
                return null;
        }

        return ent;
    }

    /**
     * Returns false when the library has no generator values or a binary asset copy fails, and
     * true otherwise. args is the map object held in gs.values, so every put below is visible to
     * the templates that read it.
     */
    public boolean generateCode(String pluginPath, GenerateState gs) throws Exception {
        Map<String, Object> args = (Map) gs.values.get("aria_gfx_library");

        if (args == null) {
            return false; // not loaded, fail quietly
        }

        if (mhgcCategory == null) {
            return true; // loaded, but nothing to do...
        }

        // Each flag is unboxed only where its branch is tested; processMacros, processEvents and
        // generateMediaIntf are read only when design output is enabled.
        Boolean processDesign = (Boolean) args.get("genAriaDesign");
        Boolean processAssets = (Boolean) args.get("genAriaAssets");
        Boolean processEvents = (Boolean) args.get("genAriaEvents");
        Boolean processMacros = (Boolean) args.get("genAriaMacros");
        Boolean generateMediaIntf = (Boolean) args.get("genAriaMediaIntf");

        // Generate design information
        if (processDesign) {
            // A new CodeDatabase on each run keeps code from an earlier generation from piling up.
            codeDatabase = new CodeDatabase();

            // Four named code maps are registered; later steps append lines through
            // codeMap.get("initCode"), and the export loop turns each non-empty map into a
            // template key named by its symbol.
            CodeDatabase.CodeMap codemap = new CodeDatabase.CodeMap();
            codemap.symbol = "ARIA_INIT_GLOBAL_VARS";
            codeDatabase.codeMap.put("initGlobalVars", codemap);

            codemap = new CodeDatabase.CodeMap();
            codemap.symbol = "ARIA_INIT_LOCAL_VARS";
            codeDatabase.codeMap.put("initLocalVars", codemap);

            codemap = new CodeDatabase.CodeMap();
            codemap.symbol = "ARIA_INIT_VARS";
            codeDatabase.codeMap.put("initVars", codemap);

            codemap = new CodeDatabase.CodeMap();
            codemap.symbol = "ARIA_INIT_CODE";
            codeDatabase.codeMap.put("initCode", codemap);

            // generate all schemes
            for (Scheme schm : schemes) {
                // Each scheme receives gacState, which is null when asset processing was disabled
                // during parsing.
                schm.generateCode(codeDatabase, gacState);
            }

            // generate default palette scheme
            if(defaultPaletteScheme != null) {
                defaultPaletteScheme.generateCode(codeDatabase, gacState);
            }

            if (hardwareAcceleration) {
                codeDatabase.codeMap.get("initCode").code.add("    GFX_Set(GFXF_DRAW_PIPELINE_MODE, GFX_PIPELINE_GCUGPU);");
            } else {
                codeDatabase.codeMap.get("initCode").code.add("    GFX_Set(GFXF_DRAW_PIPELINE_MODE, GFX_PIPELINE_GCU);");
            }

            // gacState is null when asset processing was disabled during parsing.
            if (gacState != null && gacState.getGenerateGlobalPalette()) {
                codeDatabase.codeMap.get("initCode").code.add("    GFX_Set(GFXF_GLOBAL_PALETTE, globalColorPalette);");
            }

            // Write preprocessed asset data
            List<String> createAssetPreprocessCode = new ArrayList<>();
            boolean preprocess = false;
            // generate for all:
            if (gacState != null) {
                for (Asset ast : gacState.getAssetListByType(Asset.Type.IMAGE)) {
                    ImageAsset imgAst = (ImageAsset) ast;
                    if (imgAst.getPreprocessEnable()) {
                        if (!preprocess) {
                            // Generate preprocess code
                            createAssetPreprocessCode.add(" ");
                            createAssetPreprocessCode.add("    // process images configured for preprocessing");
                            preprocess = true;
                        }
                        // Generate force preprocess line
                        createAssetPreprocessCode.add("    laUtils_PreprocessImage(&" + imgAst.getName() + "," + "0x" +
                            imgAst.getFinalPreprocessAddress() + "," + "GFX_COLOR_MODE_" +
                            imgAst.getPreprocessOutputMode().toString() + "," + "GFX_" +
                            String.valueOf(imgAst.getPreprocessPadding()).toUpperCase() +
                            "," + "&laContext_GetActive()->memIntf);");
                    }
                }
            }

            if (preprocess) {
                args.put("preProcessAssetsCode", CodeDatabase.listToString(createAssetPreprocessCode));
            }

            // Write string table set
            if (gacState != null) {
                // The string table is installed only when the asset state holds at least one
                // string.
                if (!gacState.getStringList().isEmpty()) {
                    codeDatabase.codeMap.get("initCode").code.add("    laContext_SetStringTable(&stringTable);");
                    codeDatabase.codeMap.get("initCode").code.add("");
                }
            }

            // generate for all screens
            int maxLayerCount = 0;

            // Screens are generated in list order with their index. maxLayerCount ends as the
            // largest layer count, so screens with 1, 3 and 2 layers give "3", and no screens give
            // "0".
            for (int i = 0; i < screens.size(); i++) {
                screens.get(i).generateCode(this, i);

                if (screens.get(i).layers.size() > maxLayerCount) {
                    maxLayerCount = screens.get(i).layers.size();
                }
            }

            args.put("ARIA_MAX_LAYERS", String.valueOf(maxLayerCount));
            args.put("ARIA_SCREEN_COUNT", String.valueOf(screens.size()));

            // A global palette forces the 8-bit grayscale context mode; otherwise the mode comes
            // from PROJECT_COLOR_MODE, read during parsing.
            if (gacState != null && gacState.getGenerateGlobalPalette()) {
                args.put("ARIA_CONTEXT_COLOR_MODE", "GFX_COLOR_MODE_GS_8");
            } else {
                args.put("ARIA_CONTEXT_COLOR_MODE", "GFX_COLOR_MODE_" + projectColorMode.toString());
            }

            if (preemptionLevel > 0) {
                codeDatabase.codeMap.get("initCode").code.add("    laContext_SetPreemptionLevel(LA_PREEMPTION_LEVEL_" + String.valueOf(preemptionLevel) + ");");
            }

            if (activeScreenIdx >= 0) {
                // useRTOSExtensions must be present in args; comparing its text to "true" matches
                // both a Boolean true and the string "true".
                if (args.get("useRTOSExtensions").toString().equals("true")) {
                    codeDatabase.codeMap.get("initCode").code.add("    laContext_SetActiveScreen_RTOS(" + activeScreenIdx + ");");
                } else {
                    codeDatabase.codeMap.get("initCode").code.add("    laContext_SetActiveScreen(" + activeScreenIdx + ");");
                }
            }

            // Falls back to 0 when there is no asset state, so gacState is non-null whenever the
            // language lookup below runs; index 0 emits no call.
            defaultLanguage = gacState != null ? gacState.getDefaultLanguage() : 0;
            if (defaultLanguage > 0) {
                codeDatabase.codeMap.get("initCode").code.add("    laContext_SetStringLanguage(language_" + gacState.getStringLanguage(defaultLanguage) + ");");
                codeDatabase.codeMap.get("initCode").code.add("");
            }

            // The global ID block is exported only when at least one global ID was recorded during
            // scheme or screen generation.
            if (!codeDatabase.globalIDs.isEmpty()) {
                args.put("ARIA_GLOBAL_IDS", codeDatabase.generateIDCode());
            }

            // Exports every code map, including lines the schemes and screens appended, and skips
            // maps that stayed empty so their template symbols remain unset.
            for (String key : codeDatabase.codeMap.keySet()) {
                if (!codeDatabase.codeMap.get(key).code.isEmpty()) {
                    args.put(codeDatabase.codeMap.get(key).symbol, CodeDatabase.listToString(codeDatabase.codeMap.get(key).code));
                }
            }

            if (!codeDatabase.screenFunctions.isEmpty()) {
                List<String> funcDefs = new ArrayList<>();
                for (CodeDatabase.ScreenCreateFunction scf : codeDatabase.screenFunctions) {
                    // Forward declarations, so the init code can call each screen function before
                    // its body appears.
                    funcDefs.add(("static void " + scf.functionName + "(laScreen* screen);"));
                }

                args.put("ARIA_INIT_LOCAL_FUNC_DEFS", CodeDatabase.listToString(funcDefs));
            }

            List<String> createFuncsCode = new ArrayList<>();
            if (!codeDatabase.screenFunctions.isEmpty()) {
                for (CodeDatabase.ScreenCreateFunction scf : codeDatabase.screenFunctions) {
                    // Each body is laid out as signature, brace, local variables, a spacer line,
                    // code, closing brace and a spacer line.
                    createFuncsCode.add(("static void " + scf.functionName + "(laScreen* screen)"));
                    createFuncsCode.add("{");

                    createFuncsCode.addAll(scf.vars);
                    createFuncsCode.add(" ");
                    createFuncsCode.addAll(scf.code);
                    createFuncsCode.add("}");
                    createFuncsCode.add(" ");
                }
            }
            // Set even when there are no screen functions, in which case it holds the conversion
            // of an empty list.
            args.put("ARIA_INIT_LOCAL_FUNCS", CodeDatabase.listToString(createFuncsCode));
        }

        // generate asset code
        if (processAssets) {
            // generate necessary file data
            if (gacState != null) {
                // Generated files are written to the Java temp directory, and the source and
                // header templates are taken from the plugin path.
                gacState.setPaths(System.getProperty("java.io.tmpdir"), (pluginPath + "/gac_source.c.ftl"), (pluginPath + "/gac_header.h.ftl"));
                Result res = Generate.generateState(gacState);

                if (res != null) {
                    // Result values are merged into args before the file loop, which then reads
                    // GAC_ASSETS_PATH from args.
                    args.putAll(res.values);

                    for (String str : res.files.keySet()) {
                        // .bin and .hex files are copied into the project configuration directory,
                        // overwriting any existing copy. A failed copy logs the error and returns
                        // false, which skips the remaining files and all macro and event output.
                        if (str.endsWith(".bin") || str.endsWith(".hex")) {
                            try {
                                Files.copy(
                                        Paths.get(System.getProperty("java.io.tmpdir") + "/" + str),
                                        Paths.get(Environment.projectConfigurationPath() + "/" + str),
                                        StandardCopyOption.REPLACE_EXISTING
                                );
                            } catch (Exception e) {
                                Log.printException(e);
                                return false;
                            }
                        } else {
                            // Every other result file is registered as a generated project file,
                            // typed HEADER for .h and SOURCE for anything else.
                            GenerateState.FileEntry fe = new GenerateState.FileEntry();

                            fe.type = GenerateState.LogicalType.SOURCE;
                            if (str.endsWith(".h")) {
                                fe.type = GenerateState.LogicalType.HEADER;
                            }

                            String dest = (String) args.get("GAC_ASSETS_PATH");

                            // GAC_ASSETS_PATH must be a non-empty string, and its last character
                            // is dropped. With configuration "default" and a path of
                            // "/gfx/assets/", projectPath is "config/default/gfx/assets" and
                            // destFullPath is "/gfx/assets/" plus the file name.
                            fe.projectPath = "config/" + (String) gs.variables.get("__CONFIGURATION_NAME") + dest.substring(0, dest.length() - 1);
                            fe.sourcePath = (String) res.files.get(str);
                            fe.markup = true;
                            fe.outputName = str;
                            fe.namespace = "aria_gfx_library";
                            fe.instance = 0;
                            fe.overwrite = true;

                            fe.destPath = dest;
                            fe.destFullPath = fe.destPath + fe.outputName;

                            gs.files.add(fe);
                        }
                    }
                }
            }
        }

        // Generate and add macro code
        if (processDesign) {
            // Macros and events are emitted only under design output, because codeDatabase is
            // built only in that branch.
            if (processMacros) {
                if (!codeDatabase.macros.isEmpty()) {
                    String definitions = "";
                    String source = "";

                    // Each macro adds a comment block with its name and description, then its
                    // header and a blank line; its code lines go to the source text, each ending
                    // in a newline, with a blank line after each macro.
                    for (CodeDatabase.MacroDefinition macro : codeDatabase.macros) {
                        // put header into definitions section
                        definitions += ("/*\n");
                        definitions += (" * User Defined Macro - " + macro.name + "\n");
                        definitions += (" *\n");
                        definitions += (Macro.generateDescriptionBlock(macro.description));
                        definitions += ("*/\n");
                        definitions += (macro.header);
                        definitions += ("\n\n");

                        // put code into source section
                        List<String> macroCode = Macro.generateCode(macro.name, "", macro);
                        for (String code : macroCode) {
                            source += code;
                            source += "\n";
                        }
                        source += "\n";
                    }

                    args.put("ARIA_MACRO_HEADERS", definitions);
                    args.put("ARIA_MACRO_FUNCTIONS", source);
                }
            }
            // END Macros!

            // Generate and add event code
            if (processEvents) {
                if (!codeDatabase.events.isEmpty()) {
                    String definitions = "";
                    String source = "";

                    // Each event adds its description as a line comment, then its header as a
                    // declaration ending in a semicolon, then a blank line; its code lines go to
                    // the source text.
                    for (Event evt : codeDatabase.events) {
                        definitions += ("// " + evt.description + "\n");
                        definitions += evt.header + ";\n";
                        definitions += ("\n");

                        for (String str : evt.code) {
                            source += str + "\n";
                        }
                        source += "\n";
                    }
                    source += "\n";

                    args.put("ARIA_EVENT_HEADERS", definitions);
                    args.put("ARIA_EVENT_FUNCTIONS", source);
                }
            }
            // END Events!

            // Memory Interface
            if (generateMediaIntf && gacState != null && gacState.getMemoryLocationCount() > 1) {
                args.put("ARIA_MEMORY_INTERFACE", true);

                if (appMediaOpen != null && !appMediaOpen.isEmpty()) {
                    args.put("ARIA_MEDIA_OPEN_FUNCTION", appMediaOpen);
                }

                if (appMediaRead != null && !appMediaRead.isEmpty()) {
                    args.put("ARIA_MEDIA_READ_FUNCTION", appMediaRead);
                }

                if (appMediaClose != null && !appMediaClose.isEmpty()) {
                    args.put("ARIA_MEDIA_CLOSE_FUNCTION", appMediaClose);
                }
            }
            // END Media Interface

        }

        return true;
    }

    /**
     * Non-static inner class, so each block it creates can reach the owning model. The type string
     * matches the node name that ReservedBlock.createDataNode uses.
     */
    private class ReservedBlockFactory implements MemoryBlockFactory {

        @Override
        public String getType() {
            return "ReservedUserBlock";
        }

        @Override
        public MemoryBlock create() {
            // A new block starts renameable, at address 0 with size 0, fixed in place and not
            // resizable.
            return new ReservedBlock("Reserved Block");
        }

    }

    /**
     * Each setter returns early when the value is unchanged, so notifyStateChanged fires only on a
     * real change.
     */
    private class ReservedBlock extends MemoryBlock {

        private String name;
        private boolean renameable;
        private long startAddress;
        private long size;
        private boolean movable;
        private boolean resizable;

        public ReservedBlock(String name) {
            this.name = name;
            renameable = true;
        }

        /**
         * Reads the model's gacState field on every call, so after parseDataModel assigns a new
         * state, existing blocks report that new state.
         */
        @Override
        public GACState getState() {
            return gacState;
        }

        @Override
        public String getType() {
            return "Reserved";
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            if (this.name.equals(name)) {
                return;
            }
            this.name = name;
            notifyStateChanged();
        }

        @Override
        public boolean canRename() {
            return renameable;
        }

        @Override
        public long getStartAddress() {
            return startAddress;
        }

        @Override
        public void setStartAddress(long addr) {
            if (startAddress == addr) {
                return;
            }
            startAddress = addr;
            notifyStateChanged();
        }

        @Override
        public long getSize() {
            return size;
        }

        @Override
        public void setSize(long sz) {
            if (size == sz) {
                return;
            }
            size = sz;
            notifyStateChanged();
        }

        @Override
        public boolean isMovable() {
            return movable;
        }

        @Override
        public void setMovable(boolean b) {
            if (movable == b) {
                return;
            }
            movable = b;
            notifyStateChanged();
        }

        @Override
        public boolean isResizable() {
            return resizable;
        }

        @Override
        public void setResizeable(boolean b) {
            if (resizable == b) {
                return;
            }
            resizable = b;
            notifyStateChanged();
        }

        /**
         * A reserved block always reports itself as enabled; setEnabled ignores its argument.
         */
        @Override
        public boolean getEnabled() {
            return true;
        }

        @Override
        public void setEnabled(boolean b) {
        }

        @Override
        public boolean isRemovable() {
            return true;
        }

        /**
         * Always unmanaged and always removable; setManagable ignores its argument.
         */
        @Override
        public boolean isManaged() {
            return false;
        }

        @Override
        public void setManagable(boolean b) {
        }

        @Override
        protected DataNode createDataNode(
        ) {
            return new DataNode("ReservedUserBlock");
        }

        /**
         * Reads the same six attribute names that writeData writes, so a written block reads back
         * with its name, flags, address and size.
         */
        @Override
        public void readData(DataNode blockNode) {
            name = blockNode.getAttribute("name");
            renameable = blockNode.getBooleanAttribute("renameable");

            startAddress = blockNode.getLongAttribute("address");
            size = blockNode.getLongAttribute("size");
            movable = blockNode.getBooleanAttribute("movable");
            resizable = blockNode.getBooleanAttribute("resizable");
        }

        @Override
        public void writeData(DataNode blocksNode) {
            // Each call adds a new child node, so writing twice into the same parent produces two
            // block entries.
            DataNode node = createDataNode();
            blocksNode.addChild(node);

            node.setAttribute("name", getName());
            node.setBooleanAttribute("renameable", canRename());
            node.setLongAttribute("address", getStartAddress());
            node.setLongAttribute("size", getSize());
            node.setBooleanAttribute("movable", isMovable());
            node.setBooleanAttribute("resizable", isResizable());
        }

    }

}
