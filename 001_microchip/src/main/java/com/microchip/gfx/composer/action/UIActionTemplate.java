/*
 * Action that refers to a definition by actionID on a target found by targetType and targetName,
 * with screenName naming the screen that holds a widget target. Argument values are kept in a map
 * keyed by argument name. readData and writeData round-trip these fields under the keys
 * targetName, targetType, actionName, screenName and arguments. Rename events update targetName
 * and screenName. validate checks that the target still exists and reports failure through inner
 * exception classes whose messages read this template's fields.
 */
package com.microchip.gfx.composer.action;

import com.microchip.gfx.composer.scene.SceneManager;
import com.microchip.gfx.composer.scene.SceneObject;
import com.microchip.gfx.composer.screen.Screen;
import com.microchip.gfx.common.property.model.PropertyModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UIActionTemplate extends UIAction {

    public String targetName;       //name of screen or widget
    public String targetType;       //Screen, Context or widget type
    public String actionID;         //UIActionDefinition String ID
    public String screenName;       //Name of screen for widget
    public PropertyModel model;
    /**
     * Keyed by argument name; readData keys each value by its own name rather than by the JSON
     * key.
     */
    public Map<String, UIActionArgumentValue> argumentData;

    public UIActionTemplate(String name) {
        super(name);
        // The target fields stay null until readData sets them, which the container's
        // readActionData does right after construction.
        this.argumentData = new HashMap<>();
    }

    public UIActionTemplate(String name, String targetName, String targetType, String actionName, String screenName, JSONObject properties) {
        super(name);

        this.targetName = targetName;
        this.targetType = targetType;
        this.actionID = actionName;
        this.screenName = screenName;
        this.argumentData = new HashMap<>();

        try {
            for(String key : properties.keySet()) {
                // getJSONObject throws when a value is not a JSON object. That ends the loop
                // through the catch below, keeping the values read before it and dropping the
                // rest.
                properties.getJSONObject(key);
                UIActionArgumentValue newVal = UIActionArgumentValue.ReadData(key, properties);
                argumentData.put(key, newVal);
            }

        } catch (Exception e){

        }
    }

    /**
     * Create a new template action based on parameters.
     *
     * @param name Pretty name of this action
     * @param targetName Name of target object, may be a screen or widget
     * @param targetType type of target object
     * @param actionName Action ID of UIActionMap definition
     * @param screenName name of screen containing target object
     * @param args a map of argument values, each of which is copied
     */
    public UIActionTemplate(String name, String targetName, String targetType, String actionName, String screenName, Map<String, UIActionArgumentValue> args) {
        super(name);
        this.targetName = targetName;
        this.targetType = targetType;
        this.actionID = actionName;
        this.screenName = screenName;
        this.argumentData = new HashMap<>();

        // Each entry gets a new UIActionArgumentValue built from the old one, so the two maps
        // never share a value object.
        for (String key : args.keySet()) {
            UIActionArgumentValue oldVal = args.get(key);
            UIActionArgumentValue newVal = new UIActionArgumentValue(oldVal);
            argumentData.put(key, newVal);
        }
    }

    public List<UIActionArgumentValue> getArgumentValues() {
        // A new list, so changing it does not affect argumentData; its order follows HashMap
        // iteration, not insertion order.
        return new ArrayList<>(argumentData.values());
    }

    @Override
    public void destroy() {

    }

    @Override
    public String getType() {
        return "template";
    }

    @Override
    public UIAction clone() {
        // The unmodifiable view is only read by the constructor, which copies each value, so the
        // clone shares no value objects with this template.
        return new UIActionTemplate(getName(), targetName, targetType, actionID, screenName, Collections.unmodifiableMap(argumentData));
    }

    @Override
    public void readData(JSONObject obj) throws Exception {
        super.readData(obj);

        // getString throws if any of these three keys is missing; the JSON key "actionName" fills
        // the field actionID.
        this.targetName = obj.getString("targetName");
        this.targetType = obj.getString("targetType");
        this.actionID = obj.getString("actionName");
        // writeData leaves out an empty or null screenName, so a missing key reads as empty.
        this.screenName = obj.optString("screenName", "");
        // Required here; writeData always writes it while argumentData is non-null, even when the
        // map is empty.
        JSONObject argumentsObj = obj.getJSONObject("arguments");
        // A fresh map, so argument values held before reading are discarded.
        this.argumentData = new HashMap<>();

        for (String key : argumentsObj.keySet()) {
            UIActionArgumentValue val = UIActionArgumentValue.ReadData(key, argumentsObj);
            argumentData.put(val.name, val);
        }
    }

    @Override
    public JSONObject writeData() throws Exception {
        JSONObject actionObj = super.writeData();

        actionObj.put("targetName", targetName);
        actionObj.put("targetType", targetType);
        actionObj.put("actionName", actionID);

        if(screenName != null && !screenName.isEmpty()) {
            actionObj.put("screenName", screenName);
        }

        // Written even for an empty map, so that readData's getJSONObject finds the key.
        if (argumentData != null) {
            JSONObject argumentObj = new JSONObject();
            actionObj.put("arguments", argumentObj);
            for (String key : argumentData.keySet()) {
                UIActionArgumentValue val = argumentData.get(key);
                val.writeData(argumentObj);
            }
        }
        return actionObj;
    }

    /**
     * Follows a rename of the target in its screen; a widget being read or pasted is named before
     * it is placed, and that naming is not followed.
     */
    @Override
    public void widgetNameChanged(String oldName, String newName) {
        // Nothing changes when the target is a screen, when targetName differs from oldName, or
        // when no screen is found under screenName. For example, "btn1" becomes "btn2" only once
        // that screen holds a descendant named "btn2".
        Screen scr = SceneManager.getScreenByName(screenName);
        if (!targetType.equals("Screen") && targetName.equals(oldName) && scr != null
                && scr.findDescendentByName(newName) != null)
            targetName = newName;
    }

    @Override
    public void screenNameChanged(String oldName, String newName) {
        // The two checks are independent. A screen target named oldName gets the new name, and any
        // template whose screenName matches also follows, so widget targets keep pointing at their
        // renamed screen.
        if (targetType.equals("Screen") && targetName.equals(oldName))
            targetName = newName;
        if (oldName.equals(screenName))
            screenName = newName;
    }

    @Override
    public boolean validate(String owner, String origin) throws Exception {
        // A "Context" target needs no lookup and always passes. A "Screen" target must name an
        // existing screen. Any other type needs its screen and then a descendant named targetName.
        // Failure is thrown, never returned as false.
        if (!targetType.equals("Context")) {
            if (targetType.equals("Screen")) {
                if (SceneManager.getScreenByName(targetName) == null) {
                    throw new ScreenMissingException(origin, owner);
                }
            } else {
                Screen scr = SceneManager.getScreenByName(screenName);

                if (scr == null) {
                    throw new ScreenMissingException(origin, owner);
                }

                SceneObject wgt = scr.findDescendentByName(targetName);

                if (wgt == null) {
                    throw new WidgetMissingException(origin, owner);
                }
            }

        }

        return true;
    }

    /**
     * A non-static inner class, so toString reads screenName, actionID and targetName from the
     * enclosing template when the message is built, not when the exception was thrown. Empty or
     * null parts are left out: with origin and screenName empty and actionID "Show", the message
     * ends "Action: Show - Target screen "Help" does not exist." when targetName is "Help".
     */
    public class ScreenMissingException extends Exception {
        String owner;
        String origin;

        public ScreenMissingException(String owner, String origin) {
            this.owner = owner;
            this.origin = origin;
        }

        @Override
        public String toString() {
            String outMsg = "Template action failed to validate for action: ";

            if (screenName != null && !screenName.isEmpty()){
                outMsg+= "Screen: " + screenName + " ";
            }

            if(origin != null && !origin.isEmpty()){
                outMsg+= "Origin: " + origin + " ";
            }

            if (actionID != null && !actionID.isEmpty()){
                outMsg+= "Action: " + actionID + " ";
            }

            outMsg += "- Target screen \"" + targetName + "\" does not exist.";
            return (outMsg);
        }
    }

    /**
     * Built like ScreenMissingException, with a different opening phrase and a missing widget
     * named by targetName.
     */
    public class WidgetMissingException extends Exception {
        String owner;
        String origin;

        public WidgetMissingException(String owner, String origin) {
            this.owner = owner;
            this.origin = origin;
        }

        @Override
        public String toString() {
            String outMsg = "Template action failed to validate. ";

            if (screenName != null && !screenName.isEmpty()){
                outMsg+= "Screen: " + screenName + " ";
            }

            if(origin != null && !origin.isEmpty()){
                outMsg+= "Origin: " + origin + " ";
            }

            if (actionID != null && !actionID.isEmpty()){
                outMsg+= "Action: " + actionID + " ";
            }

            outMsg += "- Target widget \"" + targetName + "\" does not exist.";
            return (outMsg);
        }
    }

    /**
     * Adds the scheme name to the same message pattern and reports that scheme missing instead of
     * the target.
     */
    public class SchemeMissingException extends Exception {
        String owner;
        String origin;
        String scheme;

        public SchemeMissingException(String owner, String origin, String scheme) {
            this.owner = owner;
            this.origin = origin;
            this.scheme = scheme;
        }

        @Override
        public String toString() {
            String outMsg = "Template action failed to validate. ";

            if (screenName != null && !screenName.isEmpty()){
                outMsg+= "Screen: " + screenName + " ";
            }

            if(origin != null && !origin.isEmpty()){
                outMsg+= "Origin: " + origin + " ";
            }

            if (actionID != null && !actionID.isEmpty()){
                outMsg+= "Action: " + actionID + " ";
            }

            outMsg += "- Scheme \"" + scheme + "\" does not exist.";
            return (outMsg);
        }
    }

    /**
     * Adds an asset type and an asset name to the same message pattern and reports that asset
     * missing instead of the target.
     */
    public class AssetMissingException extends Exception {
        String owner;
        String origin;
        String assetType;
        String assetName;

        public AssetMissingException(String owner, String origin, String type, String assetName) {
            this.owner = owner;
            this.origin = origin;
            this.assetType = type;
            this.assetName = assetName;
        }

        @Override
        public String toString() {
            String outMsg = "Template action failed to validate. ";

            if (screenName != null && !screenName.isEmpty()){
                outMsg+= "Screen: " + screenName + " ";
            }

            if(origin != null && !origin.isEmpty()){
                outMsg+= "Origin: " + origin + " ";
            }

            if (actionID != null && !actionID.isEmpty()){
                outMsg+= "Action: " + actionID + " ";
            }

            outMsg += "- " + assetType + " + Asset \"" + assetName + "\" does not exist.";
            return (outMsg);
        }
    }
}
