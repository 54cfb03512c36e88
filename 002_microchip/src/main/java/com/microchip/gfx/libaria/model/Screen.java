/*
 * Builds a screen model from a parsed design node tree, then writes C setup code for it into the
 * shared code database. parseScreenNode reads the required Properties child and the optional
 * Events, Layers and Macros children. generateCode runs on a parsed screen. It registers a create
 * function, appends lines to the "initVars" and "initCode" entries, builds show/hide event
 * callbacks and macro definitions, and hands each layer its index. The static generateActionCode
 * turns "Show Screen" and "Set Orientation" action templates into C statements, sharing a lookup
 * history with the caller.
 */
package com.microchip.gfx.libaria.model;

import com.microchip.utils.odm.DataNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Screen {

    Global.Orientation orientation;
    Boolean mirror;
    boolean primary;
    boolean persistent;
    boolean createAtStartup;

    boolean showEventEnable;
    boolean hideEventEnable;

    List<Action> showEventActions = new ArrayList<>();
    List<Action> hideEventActions = new ArrayList<>();

    List<Layer> layers = new ArrayList<>();
    List<Macro> macros = new ArrayList<>();

    String name;

    /**
     * Instances are built only through parseScreenNode within this package.
     */
    Screen() {
    }

    /**
     * Properties children are read without null checks, while the Events, Layers and Macros
     * children may be absent. Boolean.valueOf gives true only for "true" in any case, so any other
     * text reads as false. Orientation.valueOf throws on a name the enum lacks.
     */
    static Screen parseScreenNode(DataNode screenNode, UIModel uiModel) throws Exception {
        Screen screen = new Screen();

        DataNode properties = screenNode.getFirstChildByName("Properties");

        screen.name = properties.getFirstChildByName("Name").getValue();
        screen.orientation = Global.Orientation.valueOf(properties.getFirstChildByName("Orientation").getValue());
        screen.mirror = Boolean.valueOf(properties.getFirstChildByName("Mirror").getValue());
        screen.primary = Boolean.valueOf(properties.getFirstChildByName("Primary").getValue());
        screen.persistent = Boolean.valueOf(properties.getFirstChildByName("Persistent").getValue());
        screen.createAtStartup = Boolean.valueOf(properties.getFirstChildByName("CreateAtStartup").getValue());

        screen.showEventEnable = Boolean.valueOf(properties.getFirstChildByName("ShowEvent").getValue());
        screen.hideEventEnable = Boolean.valueOf(properties.getFirstChildByName("HideEvent").getValue());

        DataNode eventsNode = screenNode.getFirstChildByName("Events");

        if (eventsNode != null) {
            List<DataNode> eventNodes = eventsNode.getChildrenByName("Event");

            for (DataNode evtNode : eventNodes) {
                // Actions are kept only when the matching enable flag is set. An assignment
                // replaces the list, so if several ShowEvent nodes carry Actions, the last one
                // wins.
                if (evtNode.getAttribute("name").equals("ShowEvent") && screen.showEventEnable) {
                    DataNode actionsNode = evtNode.getFirstChildByName("Actions"); // a missing node means there are no actions

                    if (actionsNode == null) {
                        continue;
                    }

                    screen.showEventActions = Action.generateActionList(actionsNode, screen.name);
                } else if (evtNode.getAttribute("name").equals("HideEvent") && screen.hideEventEnable) {
                    DataNode actionsNode = evtNode.getFirstChildByName("Actions"); // a missing node means there are no actions

                    if (actionsNode == null) {
                        continue;
                    }

                    screen.hideEventActions = Action.generateActionList(actionsNode, screen.name);
                }
            }

        }

        DataNode layersNode = screenNode.getFirstChildByName("Layers");

        if (layersNode != null) {
            List<DataNode> layerNodes = layersNode.getChildrenByName("Layer");

            for (DataNode layerNode : layerNodes) {
                Layer layer = Layer.parseLayerNode(layerNode, uiModel);

                // A null from parseLayerNode is skipped, so the layers list holds no nulls.
                if (layer != null) {
                    screen.layers.add(layer);
                }
            }
        }

        DataNode macrosNode = screenNode.getFirstChildByName("Macros");

        if (macrosNode != null) {
            List<DataNode> macroNodes = macrosNode.getChildrenByName("Macro");

            for (DataNode macroNode : macroNodes) {
                String name = macroNode.getAttribute("name");
                String description = macroNode.getAttribute("description");
                boolean enabled = macroNode.getBooleanAttribute("enabled");
                DataNode actions = macroNode.getFirstChildByName("Actions");
                // Disabled macros are dropped here, so every stored Macro is enabled. Their
                // Actions node is read first but never used.
                if (!enabled) {
                    continue;
                }
                Macro macro = new Macro(name, screen.name, description, enabled, actions);
                screen.macros.add(macro);
            }
        }

        return screen;
    }

    /**
     * Layers are searched in list order, and the first match wins. Null means no layer holds the
     * name.
     */
    Widget findWidget(String name) {
        for (Layer layer : layers) {
            Widget wgt = layer.findWidget(name);

            if (wgt != null) {
                return wgt;
            }
        }
        return null;
    }

    /**
     * idx is the screen's position. It becomes the screen's ID value and, for a primary screen,
     * the active screen index.
     */
    void generateCode(UIModel model, int idx) throws Exception {
        CodeDatabase.ScreenCreateFunction func = new CodeDatabase.ScreenCreateFunction();
        func.name = this.name;

        func.functionName = "ScreenCreate_" + this.name;

        model.codeDatabase.screenFunctions.add(func);

        // The local declaration is shared by all screens' setup code. The contains check keeps it
        // to one line however many screens generate.
        if (!model.codeDatabase.codeMap.get("initVars").code.contains("    laScreen* screen;")) {
            model.codeDatabase.codeMap.get("initVars").code.add("    laScreen* screen;");
        }

        String strPersistent = "FALSE";
        String strStartup = "FALSE";

        // The startup flag can be TRUE only for a persistent screen. For example, persistent false
        // with createAtStartup true still emits laScreen_New(LA_FALSE, LA_FALSE, ...).
        if (persistent) {
            strPersistent = "TRUE";

            if (this.createAtStartup) {
                strStartup = "TRUE";
            }
        }

        model.codeDatabase.codeMap.get("initCode").code.add("    screen = laScreen_New(LA_" + strPersistent + ", LA_" + strStartup + ", &" + func.functionName + ");");

        // DEGREES_0 emits no call. Any orientation not matched below keeps the 0 constant.
        if (orientation != Global.Orientation.DEGREES_0) {
            String val = "LA_SCREEN_ORIENTATION_0";

            switch (orientation) {
                case DEGREES_90:
                    val = "LA_SCREEN_ORIENTATION_90";
                    break;
                case DEGREES_180:
                    val = "LA_SCREEN_ORIENTATION_180";
                    break;
                case DEGREES_270:
                    val = "LA_SCREEN_ORIENTATION_270";
                    break;
                default:
                    break;
            }

            model.codeDatabase.codeMap.get("initCode").code.add("    laScreen_SetOrientation(screen, " + val + ");");
        }

        if (mirror) {
            model.codeDatabase.codeMap.get("initCode").code.add("    laScreen_SetMirrored(screen, LA_TRUE);");
        }

        // The actions write their statements into mc. Event then wraps mc into a callback function
        // whose name is set on evt. The setter line goes into the create function's body, not into
        // initCode.
        if (showEventEnable) {
            // generate Show Event Function
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();

            for (Action act : showEventActions) {
                act.generateCode(model, mc);
            }

            Event evt = new Event();

            evt.generateCode(this.name, "ShowEvent", "void", "(laScreen* scr)", mc);

            func.code.add("    laScreen_SetShowEventCallback(screen, &" + evt.name + ");");

            model.codeDatabase.events.add(evt);
        }

        if (hideEventEnable) {
            // generate Hide Event Function
            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();

            for (Action act : hideEventActions) {
                act.generateCode(model, mc);
            }

            Event evt = new Event();

            evt.generateCode(this.name, "HideEvent", "void", "(laScreen* scr)", mc);

            func.code.add("    laScreen_SetHideEventCallback(screen, &" + evt.name + ");");

            model.codeDatabase.events.add(evt);
        }

        if (showEventEnable || hideEventEnable) {
            func.code.add(" "); // create a space between the setters and the widget creation calls if there is anything to separate!
        }

        // The screen is added only after its orientation and mirror setters, followed by a blank
        // separator line.
        model.codeDatabase.codeMap.get("initCode").code.add("    laContext_AddScreen(screen);");
        model.codeDatabase.codeMap.get("initCode").code.add(" ");

        model.codeDatabase.addID("screen \"" + this.name + "\"", this.name, idx);

        // Each layer gets its index within this screen and a null parent.
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).generate(model, this.name, null, i);
        }

        // If several screens are primary, the last one generated sets the active index.
        if (primary) {
            model.activeScreenIdx = idx;
        }

        for (Macro macro : macros) { // Generated Macro for this screen

            CodeDatabase.MacroDefinition mc = new CodeDatabase.MacroDefinition();

            mc.name = macro.name;
            mc.description = macro.description;
            mc.header = "void " + this.name + "_" + macro.name + "(void);";
            mc.screenName = this.name;
            // A non-null lastLookup lets generateActionCode emit a screen lookup on the first Set
            // Orientation whose target differs from the empty string.
            mc.history.lastLookup = ""; // indicator to widget generateActionMethods to update this

            if ((macro.actions != null) && !macro.actions.isEmpty()) {
                for (Action action : macro.actions) {
                    action.generateCode(model, mc);
                }
            }

            model.codeDatabase.macros.add(mc);
        }
    }

    /**
     * Returns null for any action name other than the two handled here. Otherwise it returns an
     * entry holding the comment lines from Widget.generateActionCommentCode, followed by the
     * statements.
     */
    public static CodeDatabase.ActionEntry generateActionCode(ActionTemplate action, Set<String> localVariables, UIModel model, CodeDatabase.History history) {

        CodeDatabase.ActionEntry entry = new CodeDatabase.ActionEntry();

        if ((!action.actionName.equals("Show Screen"))
                && (!action.actionName.equals("Set Orientation"))) {
            return null;
        }

        Widget.generateActionCommentCode(action, entry.code);

        switch (action.actionName) {
            case "Show Screen":
                entry.code.add("laContext_SetActiveScreen(" + action.targetName + "_ID);");
                break;

            case "Set Orientation":

                // localVariables is a Set, so repeated Set Orientation actions still declare the
                // variable once.
                localVariables.add("laScreen* screen;");

                String screenName = action.targetName;

                // When lastLookup is null, no lookup is emitted, and the statement uses whatever
                // screen holds. Otherwise a lookup is emitted only when the target changes. For
                // example, two Set Orientation actions on "Main" emit screen =
                // laContext_GetScreen(Main_ID); once, since the first sets lastLookup to "Main".
                if (history.lastLookup != null) {
                    if (!history.lastLookup.equals(action.targetName)) {
                        entry.code.add("screen = laContext_GetScreen(" + screenName + "_ID);");
                        history.lastLookup = action.targetName;
                    }
                }

                String val;

                // Values other than the three named rotations, including DEGREES_0, map to the 0
                // orientation constant.
                switch (action.arguments.getFirstChildByName("Orientation").getValue()) {
                    case "DEGREES_90":
                        val = "LA_SCREEN_ORIENTATION_90";
                        break;
                    case "DEGREES_180":
                        val = "LA_SCREEN_ORIENTATION_180";
                        break;
                    case "DEGREES_270":
                        val = "LA_SCREEN_ORIENTATION_270";
                        break;
                    case "DEGREES_0":
                    default:
                        val = "LA_SCREEN_ORIENTATION_0";
                        break;
                }

                entry.code.add("laScreen_SetOrientation(screen, " + val + ");");

                break;
            default:
                return null;
        }

        return entry;
    }

}
