package com.microchip.gfx.composer.action;

import com.microchip.gfx.composer.screen.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
A collection of UIActionDefinition objects, grouped by IDs
 */
public class UIActionMap {

    private String id;
    private Map<String, UIActionDefinition> definitions;

    public UIActionMap(String id) {
        this.id = id;
        definitions = new HashMap<>();
    }

    /**
     * Add action definition to action map
     * @param id internally used assigned ID
     * @param name Pretty name
     * @param desc Menu help
     * @return true if definition added to action map
     */
    public boolean addDefinition(String id, String name, String desc) {
        // The first definition for an id wins; a duplicate leaves the existing one unchanged and
        // returns false.
        if (definitions.containsKey(id)) {
            return false;
        }
        UIActionDefinition def = new UIActionDefinition(id, name, desc);
        definitions.put(id, def);
        return true;
    }

    /**
     * Add action definition to action map
     * @param name Pretty name and internal ID
     * @param desc Menu help
     * @return true if definition added to action map
     */
    public boolean addDefinition(String name, String desc) {
        // Only spaces are stripped to form the id, e.g. "Set Visible" becomes "SetVisible", so
        // "SetVisible" and "Set Visible" collide.
        String id = name.replace(" ", "");
        if (definitions.containsKey(id)) {
            return false;
        }
        UIActionDefinition def = new UIActionDefinition(id, name, desc);
        definitions.put(id, def);
        return true;
    }

    /**
     * Return an action definition based on an ID, if it exists in this action map
     * @param id Internal ID used to identify definition to search for
     * @return action definition
     */
    public UIActionDefinition getDefinition(String id) {
        return definitions.get(id);
    }

    /**
     * @return count of definitions stored in this action map
     */
    public int getDefinitionCount() {
        return definitions.size();
    }

    /**
     * @return a set of definition IDs, each element describing an internal  ID for a corresponding definition
     */
    public Set<String> getDefinitionIDs() {
        // The returned set is the map's live key view; removing from it removes definitions.
        return definitions.keySet();
    }

    /**
     * Return an action definition based on an index
     * @param idx index to search
     * @return UIActionDefinition at parameter idx
     */
    public UIActionDefinition getDefinitionAtIndex(int idx) {
        // Order comes from the HashMap, so an index is not tied to insertion order; a negative idx
        // throws rather than returning null.
        if (idx >= definitions.size()) {
            return null;
        }
        // A fresh key list is built on each call, so looping over all indexes costs time quadratic
        // in the count.
        String key = (String)new ArrayList(definitions.keySet()).get(idx);
        return definitions.get(key);
    }

    /**
     * Add integer argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     * @param defValue default value of argument
     */
    public void addIntegerArgument(String defID, String id, String name, String help, Integer defValue) {

        // Arguments for an unknown definition id are dropped without notice, in this and every add
        // method below.
        if (!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.INTEGER, id, name, help, defValue);

        def.addArgument(arg);
    }

    /**
     * Add boolean argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     * @param defValue default value of argument
     */
    public void addBooleanArgument(String defID, String id, String name, String help, Boolean defValue){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.BOOLEAN, id, name, help, defValue);

        def.addArgument(arg);
    }

    /**
     * Add text argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     * @param defValue default value of argument
     */
    public void addTextArgument(String defID, String id, String name, String help, String defValue){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.TEXT, id, name, help, defValue);

        def.addArgument(arg);
    }

    /**
     * Add enum (combo) argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     * @param enumClass list of selectable items, each element defined from a standard Enum
     * @param defValue default combo text string initially selected
     */
    public void addEnumArgument(String defID, String id, String name, String help, Class<? extends Enum<?>> enumClass, String defValue){
        if(!definitions.containsKey(defID)) return;

        // Arrays.toString gives "[A, B, C]"; removing the first and last characters and splitting
        // on ", " yields {"A", "B", "C"}.
        String argsString = Arrays.toString(enumClass.getEnumConstants());
        // This relies on each constant's toString; one containing ", " would be split into extra
        // entries.
        String[] vals = argsString.replaceAll("^.|.$", "").split(", ");

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.COMBO, id, name, help, defValue);
        arg.vals = vals;

        def.addArgument(arg);
    }

    /**
     * Add combo argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     * @param vals list of selectable items, each element defined from a preset list
     * @param defValue default combo text string initially selected
     */
    public void addComboArgument(String defID, String id, String name, String help, List<String> vals, String defValue){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.COMBO, id, name, help, defValue);

        // The list is copied into an array, so later changes to vals do not reach the argument.
        arg.vals = vals.toArray(new String[0]);

        def.addArgument(arg);
    }

    /**
     * Add string argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     */
    public void addStringArgument(String defID, String id, String name, String help){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        // This and the following asset-style arguments have no default value.
        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.STRING, id, name, help, null);

        def.addArgument(arg);

    }

    /**
     * Add image argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     */
    public void addImageArgument(String defID, String id, String name, String help){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.IMAGE, id, name, help, null);

        def.addArgument(arg);

    }

    /**
     * Add font argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     */
    public void addFontArgument(String defID, String id,String name, String help){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.FONT, id, name, help, null);

        def.addArgument(arg);
    }

    /**
     * Add scheme argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     */
    public void addSchemeArgument(String defID, String id, String name, String help){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.SCHEME, id, name, help, null);

        def.addArgument(arg);
    }

    /**
     * Add language argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     */
    public void addLanguageArgument(String defID, String id, String name, String help){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.LANGUAGE, id, name, help, null);

        def.addArgument(arg);
    }

    /**
     * Add scene graph object argument to action definition specified by defID, if it exists.
     * @param defID internal ID of action definition to add argument to
     * @param id internal ID of argument to be added to definition
     * @param name pretty name of argument
     * @param help menu help text of argument
     */
    public void addObjectArgument(String defID, String id, String name, String help, Screen scr){
        if(!definitions.containsKey(defID)) return;

        UIActionDefinition def = definitions.get(defID);

        UIActionArgumentDescription arg = new UIActionArgumentDescription<>(UIActionArgumentDescription.Type.OBJECT, id, name, help, null);

        // The screen is kept so the argument can refer to objects within it.
        arg.scr = scr;

        def.addArgument(arg);
    }
}
